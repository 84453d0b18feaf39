/*
 * Turns stored setting names for camera, audio, gesture and rendering options into display text.
 * Each localize method matches its name exactly against a fixed set of keys and returns the
 * matching string resource from the given Context. When nothing matches, it returns the name
 * itself. Resolution labels are built without resources, and zoom levels are scaled and then
 * number-formatted. The ByName methods take the name first and the Context second and only forward
 * the call. Every member is static, so INSTANCE holds no state.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import java.text.NumberFormat;

public final class LocalizedLabels {

    public static final LocalizedLabels INSTANCE = new LocalizedLabels();

    public static final String formatResolution(String cameraResolution) {
        // The name must not be null; checkNotNullParameter throws before the switch is reached.
        Intrinsics.checkNotNullParameter(cameraResolution, "name");
        // Keys list the shorter side first and are matched exactly. "720x1280" becomes "720P
        // (720x1280)", while "1280x720" or any unlisted size is returned unchanged.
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

    public static final String formatZoomLevel(Context context, float zoomLevel) {
        Intrinsics.checkNotNullParameter(context, "c");
        // The comparison is an exact float test, so only zero (including -0.0f) shows the off
        // label; any tiny nonzero level is formatted as a number.
        if (zoomLevel == 0.0f) {
            // The off text comes from resources, so it follows the app's resource language, while
            // nonzero values follow the NumberFormat default locale.
            String string = context.getString(AppStringIds.off);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        // The level is scaled by 100 and shown with no suffix. 0.5 gives "50", and 12.5 gives
        // "1,250" under an English default locale because of grouping.
        float f = zoomLevel * 100;
        String format = NumberFormat.getInstance().format(Float.valueOf(f));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        return format;
    }

    public static final String localizeAudioChannel(Context context, String audioChannel) {
        Intrinsics.checkNotNullParameter(context, "c");
        Intrinsics.checkNotNullParameter(audioChannel, "name");
        // Matching is case-sensitive, so "mono" or "Stereo" fall through and are returned as
        // given.
        switch (audioChannel) {
            // "OFF" and "ON" share their resources with localizeFlashMode, and "OFF" also shares
            // its resource with the zero zoom level.
            case "OFF":
                String string = context.getString(AppStringIds.off);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                return string;
            case "MONO":
                String string2 = context.getString(AppStringIds.mono);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                return string2;
            case "STEREO":
                String string3 = context.getString(AppStringIds.stereo);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                return string3;
            case "ON":
                String string4 = context.getString(AppStringIds.on);
                Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                return string4;
            default:
                return audioChannel;
        }
    }

    public static final String localizeAudioSource(Context context, String audioSource) {
        Intrinsics.checkNotNullParameter(context, "c");
        Intrinsics.checkNotNullParameter(audioSource, "name");
        // Each of the six source keys maps to its own resource. Any name outside this set,
        // including a different spelling of a key, is returned unchanged.
        switch (audioSource) {
            case "CAMCORDER":
                String string = context.getString(AppStringIds.audio_source_camcorder);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                return string;
            case "DEFAULT_AUDIO":
                String string2 = context.getString(AppStringIds.audio_source_default_audio);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                return string2;
            case "EXTERNAL_MIC":
                String string3 = context.getString(AppStringIds.audio_source_external_mic);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                return string3;
            case "OPTIMIZE_FOR_VOICE_RECOGNITION":
                String string4 = context.getString(AppStringIds.audio_source_optimise_for_voice_recognition);
                Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                return string4;
            case "OPTIMIZE_FOR_VOICE_CALL":
                String string5 = context.getString(AppStringIds.audio_source_optimise_for_voice);
                Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                return string5;
            case "UNCOMPRESSED":
                String string6 = context.getString(AppStringIds.audio_source_uncompressed);
                Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
                return string6;
            default:
                return audioSource;
        }
    }

    public static final String localizeCameraEngine(Context context, String cameraEngine) {
        Intrinsics.checkNotNullParameter(context, "c");
        Intrinsics.checkNotNullParameter(cameraEngine, "name");
        // "CAMERA2" is tested first, then "CAMERA1". Anything else, such as a lowercase "camera2",
        // is returned unchanged.
        if (Intrinsics.areEqual(cameraEngine, "CAMERA2")) {
            String string = context.getString(AppStringIds.camera_engine2);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        if (!Intrinsics.areEqual(cameraEngine, "CAMERA1")) {
            return cameraEngine;
        }
        String string2 = context.getString(AppStringIds.camera_engine1);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        return string2;
    }

    public static final String localizeCameraFacing(Context context, String cameraFacing) {
        Intrinsics.checkNotNullParameter(context, "c");
        Intrinsics.checkNotNullParameter(cameraFacing, "name");
        // Only "FRONT" and "BACK" are translated; any other facing is returned as given.
        if (Intrinsics.areEqual(cameraFacing, "FRONT")) {
            String string = context.getString(AppStringIds.front);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        if (!Intrinsics.areEqual(cameraFacing, "BACK")) {
            return cameraFacing;
        }
        String string2 = context.getString(AppStringIds.back);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        return string2;
    }

    public static final String localizeFlashMode(Context context, String flashMode) {
        Intrinsics.checkNotNullParameter(context, "c");
        Intrinsics.checkNotNullParameter(flashMode, "name");
        // Four modes are known. "TORCH" has its own label, while "OFF" and "ON" use the generic
        // off and on strings.
        switch (flashMode) {
            case "OFF":
                String string = context.getString(AppStringIds.off);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                return string;
            case "AUTO":
                String string2 = context.getString(AppStringIds.auto);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                return string2;
            case "ON":
                String string3 = context.getString(AppStringIds.on);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                return string3;
            case "TORCH":
                String string4 = context.getString(AppStringIds.torch);
                Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                return string4;
            default:
                return flashMode;
        }
    }

    public static final String localizeTapGesture(Context context, String tapGesture) {
        Intrinsics.checkNotNullParameter(context, "c");
        Intrinsics.checkNotNullParameter(tapGesture, "name");
        // The tap and long-press methods accept the same two keys, NONE and EXPOSURE_CORRECTION,
        // so both give identical labels for the same name.
        if (Intrinsics.areEqual(tapGesture, "NONE")) {
            String string = context.getString(AppStringIds.gesture_none_value);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        if (!Intrinsics.areEqual(tapGesture, "EXPOSURE_CORRECTION")) {
            return tapGesture;
        }
        String string2 = context.getString(AppStringIds.gesture_exposure_correction_value);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        return string2;
    }

    public static final String localizeSwipeGesture(Context context, String swipeGesture) {
        Intrinsics.checkNotNullParameter(context, "c");
        Intrinsics.checkNotNullParameter(swipeGesture, "name");
        // Swipe accepts only NONE and ZOOM, so a tap value such as "EXPOSURE_CORRECTION" passed
        // here comes back untranslated.
        if (Intrinsics.areEqual(swipeGesture, "NONE")) {
            String string = context.getString(AppStringIds.gesture_none_value);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        if (!Intrinsics.areEqual(swipeGesture, "ZOOM")) {
            return swipeGesture;
        }
        String string2 = context.getString(AppStringIds.gesture_zoom_value);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        return string2;
    }

    public static final String localizeDoubleTapGesture(Context context, String doubleTapGesture) {
        Intrinsics.checkNotNullParameter(context, "c");
        Intrinsics.checkNotNullParameter(doubleTapGesture, "name");
        // Double tap accepts only NONE and AUTO_FOCUS, and it shares the NONE label with the other
        // gesture methods.
        if (Intrinsics.areEqual(doubleTapGesture, "NONE")) {
            String string = context.getString(AppStringIds.gesture_none_value);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        if (!Intrinsics.areEqual(doubleTapGesture, "AUTO_FOCUS")) {
            return doubleTapGesture;
        }
        String string2 = context.getString(AppStringIds.gesture_auto_focus_value);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        return string2;
    }

    public static final String localizeLongPressGesture(Context context, String longPressGesture) {
        Intrinsics.checkNotNullParameter(context, "c");
        Intrinsics.checkNotNullParameter(longPressGesture, "name");
        // Matches localizeTapGesture key for key. Keeping the two in step keeps tap and long-press
        // labels consistent.
        if (Intrinsics.areEqual(longPressGesture, "NONE")) {
            String string = context.getString(AppStringIds.gesture_none_value);
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            return string;
        }
        if (!Intrinsics.areEqual(longPressGesture, "EXPOSURE_CORRECTION")) {
            return longPressGesture;
        }
        String string2 = context.getString(AppStringIds.gesture_exposure_correction_value);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
        return string2;
    }

    /**
     * Needs no Context, because resolution labels are built from the name itself rather than from
     * resources.
     */
    public static final String localizeResolution(String name) {
        Intrinsics.checkNotNullParameter(name, "name");
        return formatResolution(name);
    }

    /**
     * Takes the name before the Context and checks both before forwarding. The other ByName
     * methods below follow the same pattern.
     */
    public static final String localizeAudioChannelByName(String name, Context context) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(context, "c");
        return localizeAudioChannel(context, name);
    }

    /**
     * The wrapper checks both arguments itself, so a null fails here under the same parameter
     * names the target uses.
     */
    public static final String localizeAudioSourceByName(String name, Context context) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(context, "c");
        return localizeAudioSource(context, name);
    }

    public static final String localizeCameraEngineByName(String name, Context context) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(context, "c");
        return localizeCameraEngine(context, name);
    }

    public static final String localizeCameraFacingByName(String name, Context context) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(context, "c");
        return localizeCameraFacing(context, name);
    }

    public static final String localizeFlashModeByName(String name, Context context) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(context, "c");
        return localizeFlashMode(context, name);
    }

    /**
     * Forwards to formatZoomLevel with the arguments swapped, so zero still maps to the off label.
     */
    public static final String localizeZoomLevel(float zoomLevel, Context context) {
        Intrinsics.checkNotNullParameter(context, "c");
        return formatZoomLevel(context, zoomLevel);
    }

    /**
     * Forwards to localizeRenderTarget, which is declared after all the ByName wrappers.
     */
    public static final String localizeRenderTargetByName(String name, Context context) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(context, "c");
        return localizeRenderTarget(context, name);
    }

    public static final String localizeTapGestureByName(String name, Context context) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(context, "c");
        return localizeTapGesture(context, name);
    }

    public static final String localizeSwipeGestureByName(String name, Context context) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(context, "c");
        return localizeSwipeGesture(context, name);
    }

    public static final String localizeDoubleTapGestureByName(String name, Context context) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(context, "c");
        return localizeDoubleTapGesture(context, name);
    }

    public static final String localizeLongPressGestureByName(String name, Context context) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(context, "c");
        return localizeLongPressGesture(context, name);
    }

    public static final String localizeRenderTarget(Context context, String renderTarget) {
        Intrinsics.checkNotNullParameter(context, "c");
        Intrinsics.checkNotNullParameter(renderTarget, "name");
        // Three render targets are known, and GL_SURFACE must include the underscore to match. Any
        // other name is returned unchanged.
        switch (renderTarget) {
            case "TEXTURE":
                String string = context.getString(AppStringIds.texture);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                return string;
            case "SURFACE":
                String string2 = context.getString(AppStringIds.surface);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                return string2;
            case "GL_SURFACE":
                String string3 = context.getString(AppStringIds.gl_surface);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                return string3;
            default:
                return renderTarget;
        }
    }
}
