// Stand-in for CameraView's CameraOptions: what the app reads of an opened camera.
package com.otaliastudios.cameraview;

public class CameraOptions {
    private final boolean startRecordingWhenCameraOpens;

    public CameraOptions(boolean startRecordingWhenCameraOpens) {
        this.startRecordingWhenCameraOpens = startRecordingWhenCameraOpens;
    }

    public boolean getStartRecordingWhenCameraOpens() { return startRecordingWhenCameraOpens; }
}
