/*
 * Holds whether the volume keys and the power key are active, both true by default. The INSTANCE
 * accessors read and write static fields, so every caller shares one setting.
 */
package com.garvabex.secretvideorecorderhd;

public final class RuntimeSettings {

    public static final RuntimeSettings INSTANCE = new RuntimeSettings();
    public static boolean isVolumeKeysActive = true;
    public static boolean isPowerKeyActive = true;

    public final boolean isVolumeKeysActive() {
        return isVolumeKeysActive;
    }

    public final void setVolumeKeysActive(boolean active) {
        isVolumeKeysActive = active;
    }

    public final boolean isPowerKeyActive() {
        return isPowerKeyActive;
    }

    public final void setPowerKeyActive(boolean active) {
        isPowerKeyActive = active;
    }
}
