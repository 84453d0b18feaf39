// Stand-in for the modified CameraView's listener: the callbacks the app overrides.
package com.otaliastudios.cameraview;

public abstract class CameraListener {
    public void onCameraBind() {}
    public void onCameraOpened(CameraOptions options) {}
    public void onCameraClosed() {}
    public void onCameraError(CameraException exception) {}
    public void onCameraFaceButtonClicked() {}
    public void onCameraSettingsButtonClicked() {}
    public void onPreviewCloseButtonClicked() {}
    public void onPreviewStopRecordingButtonClicked() {}
    public void onPreviewVisibilityButtonClicked() {}
    public void onStartRecordingButtonClicked() {}
    public void onVideoRecordingStart() {}
    public void onVideoRecordingEnd(CameraView.StopAction stopAction) {}
    public void onVideoTaken(VideoResult result) {}
}
