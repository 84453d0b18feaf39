/*
 * Decides once per process whether the GL surface preview should be avoided, by matching
 * lowercased Build fields against fixed substrings and prefixes. The checks cover emulator signs,
 * several budget models from named manufacturers, and MediaTek hardware prefixes.
 * shouldAvoidGlSurfacePreview only delegates to isGlSurfaceBuggyDevice, which stores its answer in
 * a volatile static so later calls skip the string work. The check needs no setup and can be
 * called in any order.
 */
package com.otaliastudios.cameraview.util;

import android.os.Build;

import java.util.Locale;

/**
 * Identifies device/SoC combinations (and emulators) on which GL-based
 * surface previews are known to misbehave.
 * <p>
 * Usage:
 * <pre>
 *   if (GlPreviewQuirkUtil.shouldAvoidGlSurfacePreview()) {
 *       // use another preview backend
 *   }
 * </pre>
 * The check is cached.
 */
public final class GlPreviewQuirkUtil {

    private GlPreviewQuirkUtil() {}

    @SuppressWarnings("IfCanBeSwitch")
    private static volatile Boolean sCached = null;

    public static boolean isGlSurfaceBuggyDevice() {
        Boolean cached = sCached;
        if (cached != null) return cached;

        // Null Build fields become empty strings, which match no contains or startsWith test
        // below. Lowercasing with Locale.ROOT keeps matching independent of the device's language
        // setting.
        String manufacturer = android.os.Build.MANUFACTURER == null
            ? "" : android.os.Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        String device = android.os.Build.DEVICE == null
            ? "" : android.os.Build.DEVICE.toLowerCase(Locale.ROOT);
        String model = android.os.Build.MODEL == null
            ? "" : android.os.Build.MODEL.toLowerCase(Locale.ROOT);
        String product = android.os.Build.PRODUCT == null
            ? "" : android.os.Build.PRODUCT.toLowerCase(Locale.ROOT);
        String fingerprint = android.os.Build.FINGERPRINT == null
            ? "" : android.os.Build.FINGERPRINT.toLowerCase(Locale.ROOT);
        String brand = android.os.Build.BRAND == null
            ? "" : android.os.Build.BRAND.toLowerCase(Locale.ROOT);
        String hardware = android.os.Build.HARDWARE == null
            ? "" : android.os.Build.HARDWARE.toLowerCase(Locale.ROOT);

        // A device counts as an emulator if any one of these substrings appears. For example, a
        // fingerprint containing "generic" is enough on its own.
        boolean isEmulator = fingerprint.contains("generic")
            || fingerprint.contains("emulator")
            || product.contains("sdk")
            || product.contains("aosp")
            || model.contains("sdk_gphone")
            || brand.contains("generic");

        // All tests are substring or prefix matches, so a short token matches longer models too.
        // For example, the OPPO token "a5" also matches a model "a53". The MediaTek hardware
        // prefixes apply to every manufacturer.
        boolean buggy =
            // Samsung low-end models
            (manufacturer.contains("samsung")
                && (device.contains("grandprime")
                || model.contains("grand prime")
                || model.startsWith("sm-j2")
                || model.startsWith("sm-j3")
                || model.startsWith("sm-j1")
                || model.startsWith("sm-a10")
                || model.startsWith("sm-a01")))
            // Huawei/Honor budget models
            || ((manufacturer.contains("huawei")
                || brand.contains("honor"))
                && (model.contains("p8 lite")
                || model.contains("ale-l21")
                || model.contains("y5")
                || model.contains("y6")
                || model.contains("y7")))
            // OPPO/Vivo budget models
            || (manufacturer.contains("oppo")
                && (model.contains("a37")
                || model.contains("a57")
                || model.contains("a5")))
            || (manufacturer.contains("vivo")
                && (model.contains("y53")
                || model.contains("y55")
                || model.contains("y71")))
            // Xiaomi/Redmi budget
            || (manufacturer.contains("xiaomi")
                && (model.contains("redmi 4a")
                || model.contains("redmi 5a")
                || model.contains("redmi go")))
            // MediaTek hardware tags
            || hardware.startsWith("mt65")
            || hardware.startsWith("mt67")
            // Emulators / Android SDK images
            || isEmulator;

        // The result is cached only after it has been fully computed, so a reader never sees a
        // partial value.
        sCached = buggy;
        return buggy;
    }

    /**
     * Whether this device should avoid the GL-based surface preview.
     * Currently the same as {@link #isGlSurfaceBuggyDevice()}.
     */
    public static boolean shouldAvoidGlSurfacePreview() {
        return isGlSurfaceBuggyDevice();
    }
}
