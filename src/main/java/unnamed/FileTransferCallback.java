/*
 * A callback that receives an item with a source file and a target file and returns a boolean.
 */
package unnamed;

import java.io.File;

public interface FileTransferCallback {
    boolean onTransfer(Object item, File from, File to);
}
