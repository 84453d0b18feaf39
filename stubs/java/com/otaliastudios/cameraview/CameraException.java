// Stand-in for CameraView's CameraException: a failure with a reason code.
package com.otaliastudios.cameraview;

public class CameraException extends RuntimeException {
    public static final int REASON_VIDEO_FAILED = 5;
    private final int reason;

    public CameraException(int reason) {
        super("camera error " + reason);
        this.reason = reason;
    }

    public int getReason() { return reason; }
}
