// Stand-in for CameraView's Audio control.
package com.otaliastudios.cameraview.controls;

public enum Audio { OFF, ON }
