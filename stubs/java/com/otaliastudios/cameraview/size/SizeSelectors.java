// Stand-in for CameraView's SizeSelectors: the selector the app builds.
package com.otaliastudios.cameraview.size;

import java.util.Collections;

public class SizeSelectors {
    public static SizeSelector closestTo(int width, int height) {
        return source -> Collections.singletonList(new Size(width, height));
    }
}
