// Stand-in for the modified CameraView's ControlParser: preview flags and zoom.
package com.otaliastudios.cameraview.controls;

public class ControlParser {
    private boolean showPreview;
    private double zoom;

    public boolean canShowPreview() { return showPreview; }

    public boolean getShowPreview() { return showPreview; }

    public void setShowPreview(boolean showPreview) { this.showPreview = showPreview; }

    public double getZoom() { return zoom; }
}
