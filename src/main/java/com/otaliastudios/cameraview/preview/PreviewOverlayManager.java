/*
 * Creates and attaches the preview's overlay views and holds no state between calls.
 * addDateAndTimeOverlay builds a DateTimeTextView styled as small white text with a dark shadow,
 * anchors it to the bottom center of the given OverlayLayout, and marks it to draw on both the
 * preview and video snapshots. attachOverlayToWindow adds that OverlayLayout to a root view, sized
 * from the default display. The width and height are swapped depending on the camera engine's
 * sensor-to-view angle flip.
 */
package com.otaliastudios.cameraview.preview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.engine.offset.Reference;
import com.otaliastudios.cameraview.overlay.OverlayLayout;
import com.otaliastudios.cameraview.util.ConversionUtils;
import com.otaliastudios.cameraview.view.DateTimeTextView;

/**
 * Stateless helper for preview overlay management.
 */
final class PreviewOverlayManager {

    public PreviewOverlayManager() {}

    public void addDateAndTimeOverlay(@NonNull Context context, @NonNull OverlayLayout layout) {
        DateTimeTextView view = new DateTimeTextView(context);
        OverlayLayout.LayoutParams lp = new OverlayLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 10dp bottom margin keeps the text off the bottom edge. Setting both draw flags makes
        // the overlay layout render this view on screen and also into video snapshot frames.
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        lp.bottomMargin = ConversionUtils.dpToPx( 10);
        lp.drawOnPreview = true;
        lp.drawOnVideoSnapshot = true;
        view.setTextColor(Color.WHITE);
        // The shadow is a 2px blur offset 1px down, with a half-transparent black, so white text
        // stays readable over bright frames.
        view.setShadowLayer(2f, 0, 1, Color.parseColor("#80000000"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setLayoutParams(lp);
        layout.addView(view);
    }

    public void attachOverlayToWindow(@NonNull ViewGroup overlayRoot,
                                         @NonNull OverlayLayout layout,
                                         @NonNull WindowManager windowManager,
                                         @NonNull CameraView view) {
        Display d = windowManager.getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);
        // The flip answer decides the orientation of the overlay's box.
        boolean flip = view.getCameraEngine().getAngles().flip(Reference.SENSOR, Reference.VIEW);
        // For a 1080x2340 display, flip true gives 1080x2340 and flip false gives 2340x1080. The
        // display size is read fresh on every call.
        int width = flip ? size.x : size.y;
        int height = flip ? size.y : size.x;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        overlayRoot.addView(layout, lp);
    }
}
