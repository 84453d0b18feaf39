package unnamed;

import android.content.Context;

import java.text.NumberFormat;

/**
 * Turns stored setting names into display text. Names are matched case-sensitively, and any name
 * not listed comes back unchanged, so an unknown value shows its raw name instead of failing.
 */
public final class LocalizedLabels {

    /**
     * All methods are static; this instance holds no state.
     */
    public static final LocalizedLabels INSTANCE = new LocalizedLabels();

    /**
     * Only these exact "WxH" strings get a label, with the smaller side first. For example
     * "1080x1920" gives "1080P (1080x1920)", while "1920x1080" comes back as is. The labels are
     * not localized, so no Context is needed.
     */
    public static final String formatResolution(String cameraResolution) {
        en1.h(cameraResolution, "name");
        return switch (cameraResolution) {
            case "2160x3840" -> "4K (" + cameraResolution + ")";
            case "1080x1920" -> "1080P (" + cameraResolution + ")";
            case "720x1280" -> "720P (" + cameraResolution + ")";
            case "480x720" -> "480P (" + cameraResolution + ")";
            case "288x352" -> "CIF (" + cameraResolution + ")";
            case "240x320" -> "QVGA (" + cameraResolution + ")";
            case "144x176" -> "QCIF (" + cameraResolution + ")";
            default -> cameraResolution;
        };
    }

    /**
     * Shows the factor as a number scaled by 100, with no percent sign added.
     */
    public static final String formatZoomLevel(Context context, float zoomLevel) {
        en1.h(context, "c");
        // Only an exact zero maps to the "off" text. -0.0f also compares equal here, while NaN
        // falls through to formatting.
        if (zoomLevel == 0.0f) {
            String string = context.getString(AppStringIds.off);
            en1.g(string, "getString(...)");
            return string;
        }
        // For example 0.5f gives 50 and 1.25f gives 125.
        float f = zoomLevel * 100;
        // Uses the default locale's grouping and decimal separator, so output differs between
        // locales.
        String format = NumberFormat.getInstance().format(Float.valueOf(f));
        en1.g(format, "format(...)");
        return format;
    }

    /**
     * OFF and ON reuse the same strings as the flash mode labels.
     */
    public static final String localizeAudioChannel(Context context, String audioChannel) {
        en1.h(context, "c");
        en1.h(audioChannel, "name");
        switch (audioChannel) {
            case "OFF":
                String string = context.getString(AppStringIds.off);
                en1.g(string, "getString(...)");
                return string;
            case "MONO":
                String string2 = context.getString(AppStringIds.mono);
                en1.g(string2, "getString(...)");
                return string2;
            case "STEREO":
                String string3 = context.getString(AppStringIds.stereo);
                en1.g(string3, "getString(...)");
                return string3;
            case "ON":
                String string4 = context.getString(AppStringIds.on);
                en1.g(string4, "getString(...)");
                return string4;
            default:
                return audioChannel;
        }
    }

    public static final String localizeAudioSource(Context context, String audioSource) {
        en1.h(context, "c");
        en1.h(audioSource, "name");
        switch (audioSource) {
            case "CAMCORDER":
                String string = context.getString(AppStringIds.audio_source_camcorder);
                en1.g(string, "getString(...)");
                return string;
            case "DEFAULT_AUDIO":
                String string2 = context.getString(AppStringIds.audio_source_default_audio);
                en1.g(string2, "getString(...)");
                return string2;
            case "EXTERNAL_MIC":
                String string3 = context.getString(AppStringIds.audio_source_external_mic);
                en1.g(string3, "getString(...)");
                return string3;
            case "OPTIMIZE_FOR_VOICE_RECOGNITION":
                String string4 = context.getString(AppStringIds.audio_source_optimise_for_voice_recognition);
                en1.g(string4, "getString(...)");
                return string4;
            case "OPTIMIZE_FOR_VOICE_CALL":
                String string5 = context.getString(AppStringIds.audio_source_optimise_for_voice);
                en1.g(string5, "getString(...)");
                return string5;
            case "UNCOMPRESSED":
                String string6 = context.getString(AppStringIds.audio_source_uncompressed);
                en1.g(string6, "getString(...)");
                return string6;
            default:
                return audioSource;
        }
    }

    public static final String localizeCameraEngine(Context context, String cameraEngine) {
        en1.h(context, "c");
        en1.h(cameraEngine, "name");
        // Only CAMERA2 and CAMERA1 are localized; any other engine name is returned unchanged.
        if (en1.c(cameraEngine, "CAMERA2")) {
            String string = context.getString(AppStringIds.camera_engine2);
            en1.g(string, "getString(...)");
            return string;
        }
        if (!en1.c(cameraEngine, "CAMERA1")) {
            return cameraEngine;
        }
        String string2 = context.getString(AppStringIds.camera_engine1);
        en1.g(string2, "getString(...)");
        return string2;
    }

    /**
     * Only FRONT and BACK are localized.
     */
    public static final String localizeCameraFacing(Context context, String cameraFacing) {
        en1.h(context, "c");
        en1.h(cameraFacing, "name");
        if (en1.c(cameraFacing, "FRONT")) {
            String string = context.getString(AppStringIds.front);
            en1.g(string, "getString(...)");
            return string;
        }
        if (!en1.c(cameraFacing, "BACK")) {
            return cameraFacing;
        }
        String string2 = context.getString(AppStringIds.back);
        en1.g(string2, "getString(...)");
        return string2;
    }

    /**
     * OFF, AUTO and ON share their strings with the other settings.
     */
    public static final String localizeFlashMode(Context context, String flashMode) {
        en1.h(context, "c");
        en1.h(flashMode, "name");
        switch (flashMode) {
            case "OFF":
                String string = context.getString(AppStringIds.off);
                en1.g(string, "getString(...)");
                return string;
            case "AUTO":
                String string2 = context.getString(AppStringIds.auto);
                en1.g(string2, "getString(...)");
                return string2;
            case "ON":
                String string3 = context.getString(AppStringIds.on);
                en1.g(string3, "getString(...)");
                return string3;
            case "TORCH":
                String string4 = context.getString(AppStringIds.torch);
                en1.g(string4, "getString(...)");
                return string4;
            default:
                return flashMode;
        }
    }

    /**
     * EXPOSURE_CORRECTION uses the same string as the long-press gesture, and NONE shares its
     * string with every gesture.
     */
    public static final String localizeTapGesture(Context context, String tapGesture) {
        en1.h(context, "c");
        en1.h(tapGesture, "name");
        if (en1.c(tapGesture, "NONE")) {
            String string = context.getString(AppStringIds.gesture_none_value);
            en1.g(string, "getString(...)");
            return string;
        }
        if (!en1.c(tapGesture, "EXPOSURE_CORRECTION")) {
            return tapGesture;
        }
        String string2 = context.getString(AppStringIds.gesture_exposure_correction_value);
        en1.g(string2, "getString(...)");
        return string2;
    }

    public static final String localizeSwipeGesture(Context context, String swipeGesture) {
        en1.h(context, "c");
        en1.h(swipeGesture, "name");
        if (en1.c(swipeGesture, "NONE")) {
            String string = context.getString(AppStringIds.gesture_none_value);
            en1.g(string, "getString(...)");
            return string;
        }
        if (!en1.c(swipeGesture, "ZOOM")) {
            return swipeGesture;
        }
        String string2 = context.getString(AppStringIds.gesture_zoom_value);
        en1.g(string2, "getString(...)");
        return string2;
    }

    public static final String localizeDoubleTapGesture(Context context, String doubleTapGesture) {
        en1.h(context, "c");
        en1.h(doubleTapGesture, "name");
        if (en1.c(doubleTapGesture, "NONE")) {
            String string = context.getString(AppStringIds.gesture_none_value);
            en1.g(string, "getString(...)");
            return string;
        }
        if (!en1.c(doubleTapGesture, "AUTO_FOCUS")) {
            return doubleTapGesture;
        }
        String string2 = context.getString(AppStringIds.gesture_auto_focus_value);
        en1.g(string2, "getString(...)");
        return string2;
    }

    public static final String localizeLongPressGesture(Context context, String longPressGesture) {
        en1.h(context, "c");
        en1.h(longPressGesture, "name");
        if (en1.c(longPressGesture, "NONE")) {
            String string = context.getString(AppStringIds.gesture_none_value);
            en1.g(string, "getString(...)");
            return string;
        }
        if (!en1.c(longPressGesture, "EXPOSURE_CORRECTION")) {
            return longPressGesture;
        }
        String string2 = context.getString(AppStringIds.gesture_exposure_correction_value);
        en1.g(string2, "getString(...)");
        return string2;
    }

    /**
     * The ByName wrappers take the name before the Context, the reverse of the methods they call.
     */
    public static final String localizeResolution(String name) {
        en1.h(name, "name");
        return formatResolution(name);
    }

    public static final String localizeAudioChannelByName(String name, Context context) {
        en1.h(name, "name");
        en1.h(context, "c");
        return localizeAudioChannel(context, name);
    }

    public static final String localizeAudioSourceByName(String name, Context context) {
        en1.h(name, "name");
        en1.h(context, "c");
        return localizeAudioSource(context, name);
    }

    public static final String localizeCameraEngineByName(String name, Context context) {
        en1.h(name, "name");
        en1.h(context, "c");
        return localizeCameraEngine(context, name);
    }

    public static final String localizeCameraFacingByName(String name, Context context) {
        en1.h(name, "name");
        en1.h(context, "c");
        return localizeCameraFacing(context, name);
    }

    public static final String localizeFlashModeByName(String name, Context context) {
        en1.h(name, "name");
        en1.h(context, "c");
        return localizeFlashMode(context, name);
    }

    /**
     * Takes the zoom value before the Context, like the ByName wrappers.
     */
    public static final String localizeZoomLevel(float zoomLevel, Context context) {
        en1.h(context, "c");
        return formatZoomLevel(context, zoomLevel);
    }

    public static final String localizeRenderTargetByName(String name, Context context) {
        en1.h(name, "name");
        en1.h(context, "c");
        return localizeRenderTarget(context, name);
    }

    public static final String localizeTapGestureByName(String name, Context context) {
        en1.h(name, "name");
        en1.h(context, "c");
        return localizeTapGesture(context, name);
    }

    public static final String localizeSwipeGestureByName(String name, Context context) {
        en1.h(name, "name");
        en1.h(context, "c");
        return localizeSwipeGesture(context, name);
    }

    public static final String localizeDoubleTapGestureByName(String name, Context context) {
        en1.h(name, "name");
        en1.h(context, "c");
        return localizeDoubleTapGesture(context, name);
    }

    public static final String localizeLongPressGestureByName(String name, Context context) {
        en1.h(name, "name");
        en1.h(context, "c");
        return localizeLongPressGesture(context, name);
    }

    /**
     * Only TEXTURE, SURFACE and GL_SURFACE are localized.
     */
    public static final String localizeRenderTarget(Context context, String renderTarget) {
        en1.h(context, "c");
        en1.h(renderTarget, "name");
        switch (renderTarget) {
            case "TEXTURE":
                String string = context.getString(AppStringIds.texture);
                en1.g(string, "getString(...)");
                return string;
            case "SURFACE":
                String string2 = context.getString(AppStringIds.surface);
                en1.g(string2, "getString(...)");
                return string2;
            case "GL_SURFACE":
                String string3 = context.getString(AppStringIds.gl_surface);
                en1.g(string3, "getString(...)");
                return string3;
            default:
                return renderTarget;
        }
    }
}
