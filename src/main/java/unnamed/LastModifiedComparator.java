package unnamed;

import java.io.File;
import java.util.Comparator;

/** Compares files by their last-modified timestamp. */
public final class LastModifiedComparator implements Comparator<File> {
  @Override
  public int compare(File file1, File file2) {
    // lastModified returns 0 for a missing file or an I/O error.
    return Long.compare(file1.lastModified(), file2.lastModified());
  }
}
