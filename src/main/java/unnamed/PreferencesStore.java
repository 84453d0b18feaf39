/*
 * Reads and writes small app settings in Android SharedPreferences: a unique id from the default
 * preferences, a terms-accepted flag in its own private file, and a pin code in another. Each
 * method null-checks its context first, and writes use apply, which saves asynchronously instead
 * of blocking the caller.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

public final class PreferencesStore {

    public static final PreferencesStore INSTANCE = new PreferencesStore();

    public static final SharedPreferences getDefaultPreferences(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        Intrinsics.checkNotNullExpressionValue(preferences, "getDefaultSharedPreferences(...)");
        return preferences;
    }

    public static final String getUniqueId(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Returns null when no id has been stored; nothing here writes this key.
        return getDefaultPreferences(context).getString("KEY_UNIQUE_ID", null);
    }

    public static final boolean hasAcceptedTerms(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Mode 0 is Context.MODE_PRIVATE; a missing flag reads as false, so terms count as
        // unaccepted until setTermsAccepted stores true.
        return context.getSharedPreferences("terms_and_conditions_pref", 0).getBoolean("terms_and_conditions", false);
    }

    public static final void setTermsAccepted(Context context, boolean accepted) {
        Intrinsics.checkNotNullParameter(context, "context");
        context.getSharedPreferences("terms_and_conditions_pref", 0)
                .edit()
                .putBoolean("terms_and_conditions", accepted)
                .apply();
    }

    public static final String getPinCode(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        String string = context.getSharedPreferences("pin_code_pref", 0).getString("pin_code", "");
        // A null stored value becomes the empty string, so callers never receive null; an unset
        // pin also reads as empty.
        return string == null ? "" : string;
    }

    public static final void setPinCode(Context context, String pin) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(pin, "value");
        context.getSharedPreferences("pin_code_pref", 0).edit().putString("pin_code", pin).apply();
    }

    public static final void clearPinCode(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Removes the key rather than writing an empty string, though getPinCode reads both cases
        // the same way.
        context.getSharedPreferences("pin_code_pref", 0).edit().remove("pin_code").apply();
    }
}
