/*
 * Callback for when all the requested permissions have been granted.
 */
package com.garvabex.secretvideorecorderhd;

public interface RequestPermissionListener {
    void onAllPermissionGranted();
}
