/* Replacement for the speech view of com.github.zagum (not served): a plain View with the members VoiceDetector calls.
   d(float) takes a level sample, e() starts the bar animation, i() stops it; the setters keep the bar settings. */
package com.github.zagum.speechrecognitionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RecognitionProgressView extends View {
    public int[] colors;
    public int[] barMaxHeightsInDp;
    public int circleRadiusInDp, spacingInDp, idleStateAmplitudeInDp, rotationRadiusInDp;
    public boolean animating;
    public float lastLevel;

    public RecognitionProgressView(Context context) { super(context); }

    public RecognitionProgressView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setColors(int[] colors) { this.colors = colors; }

    public void setBarMaxHeightsInDp(int[] heights) { this.barMaxHeightsInDp = heights; }

    public void setCircleRadiusInDp(int radius) { this.circleRadiusInDp = radius; }

    public void setSpacingInDp(int spacing) { this.spacingInDp = spacing; }

    public void setIdleStateAmplitudeInDp(int amplitude) { this.idleStateAmplitudeInDp = amplitude; }

    public void setRotationRadiusInDp(int radius) { this.rotationRadiusInDp = radius; }

    /** Level sample (the library's onRmsChanged). */
    public void d(float level) { lastLevel = level; invalidate(); }

    /** Starts the bar animation (the library's play). */
    public void e() { animating = true; invalidate(); }

    /** Stops the bar animation (the library's stop). */
    public void i() { animating = false; invalidate(); }
}
