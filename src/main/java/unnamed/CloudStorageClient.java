package unnamed;

import java.io.OutputStream;
import java.util.List;

/**
 * Shared cloud storage contract for Drive- and Dropbox-backed repositories.
 */
public interface CloudStorageClient {

    Object listFiles(Continuation2 continuation);

    Object deleteFiles(List files, Continuation2 continuation);

    Object uploadFile(DriveFile driveFile, FoldOperation foldOperation, Continuation2 continuation);

    Object renameFile(String fileId, String newName, Continuation2 continuation);

    Object downloadToStream(String fileId, OutputStream outputStream, Continuation2 continuation);
}
