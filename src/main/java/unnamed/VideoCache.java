/*
 * Size-bounded file cache for videos in a cloud_videos folder under the app's cache directory.
 * fileFor and existingFile turn a key into a sanitized file name inside that folder. touch marks a
 * file as just used and then runs trim, which deletes the least recently modified files until the
 * folder's total size fits within maxSize.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class VideoCache {
    public final File directory;
    public final long maxSize;

    public VideoCache(Context context, long j) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.maxSize = j;
        File file = new File(context.getCacheDir(), "cloud_videos");
        file.mkdirs();
        this.directory = file;
    }

    public VideoCache(Context context, long j, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Kotlin default-argument bridge: when bit 2 of the mask is set, maxSize becomes 209715200
        // bytes, which is 200 × 1024 × 1024.
        this(context, (i & 2) != 0 ? 209715200L : j);
    }

    public final String sanitize(String input) {
        // Every character other than letters, digits, dot, underscore and hyphen becomes "_", so
        // "a/b c.mp4" maps to "a_b_c.mp4".
        Regex safe = new Regex("[^A-Za-z0-9._-]");
        return safe.replace(input, "_");
    }

    public final File existingFile(String key) {
        Intrinsics.checkNotNullParameter(key, "name");
        File f = new File(this.directory, sanitize(key));
        return f.exists() ? f : null;
    }

    public final File fileFor(String key) {
        Intrinsics.checkNotNullParameter(key, "name");
        return new File(this.directory, sanitize(key));
    }

    public final void touch(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        // The fresh timestamp makes this file the newest, and so the last candidate in trim's
        // eviction order.
        file.setLastModified(System.currentTimeMillis());
        trim();
    }

    public final void trim() {
        File[] listed = this.directory.listFiles();
        long totalSize = 0;

        if (listed != null) {
            for (File f : listed) {
                totalSize += f.length();
            }
        }

        if (totalSize <= this.maxSize) {
            return;
        }

        // Sorted oldest first, so eviction starts with the least recently touched files.
        File[] list = this.directory.listFiles();
        List list2 = null;
        if (list != null) {
            list2 = ArraysKt.sortedWith(list, new LastModifiedComparator());
        }

        if (list2 == null) {
            list2 = CollectionsKt.emptyList();
        }
        Iterator it = list2.iterator();
        while (it.hasNext()) {
            File f = (File) it.next();
            // With maxSize 100 and files of 60 (oldest), 50 and 30 bytes, the total of 140 drops
            // to 80 after the first delete and the loop stops.
            if (totalSize <= this.maxSize) {
                break;
            }
            long size = f.length();
            // Only a successful delete lowers the running total; otherwise the next file is tried.
            if (f.delete()) {
                totalSize -= size;
            }
        }
    }
}
