// Stand-in for CameraView's VideoResult: the file written, or null when a descriptor was used.
package com.otaliastudios.cameraview;

import java.io.File;

public class VideoResult {
    private final File file;

    public VideoResult(File file) { this.file = file; }

    public File getFile() { return file; }
}
