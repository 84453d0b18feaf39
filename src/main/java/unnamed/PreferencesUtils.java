package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's preferences: the default file for settings; terms and PIN in PreferencesStore's files. */
public final class PreferencesUtils {

    private PreferencesUtils() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferencesStore.getDefaultPreferences(context);
    }

    public static SharedPreferences get(Context context) {
        return getPreferences(context);
    }

    public static boolean isTermsAccepted(Context context) {
        return PreferencesStore.hasAcceptedTerms(context);
    }

    public static void setTermsAccepted(Context context, boolean accepted) {
        PreferencesStore.setTermsAccepted(context, accepted);
    }

    public static String getPin(Context context) {
        return PreferencesStore.getPinCode(context);
    }

    public static void savePin(Context context, String pin) {
        PreferencesStore.setPinCode(context, pin);
    }

    public static void clearPin(Context context) {
        PreferencesStore.clearPinCode(context);
    }
}
