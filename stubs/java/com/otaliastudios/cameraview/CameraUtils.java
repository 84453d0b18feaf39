/* Stand-in for the camera library's CameraUtils (the camera is a device): the one check the app calls. */
package com.otaliastudios.cameraview;

import android.content.Context;
import android.content.pm.PackageManager;

public class CameraUtils {
    /** Whether the device has a camera the Camera2 engine can use. */
    public static boolean checkCamera2Support(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
