// Stand-in for the modified CameraView's SizeSelectorParser: the largest video size allowed.
package com.otaliastudios.cameraview.size;

public class SizeSelectorParser {
    public int getVideoSizeMaxWidth() { return 1920; }

    public int getVideoSizeMaxHeight() { return 1080; }
}
