/*
 * Exposes the ids of the fingerprint lock screen's string resources as static ints copied from the
 * generated R.string class when this class is initialized.
 */
package unnamed;

import com.garvabex.secretvideorecorderhd.R;

public abstract class FingerprintStrings {

    /**
     * These fields are not final, so an assignment anywhere changes the id every later reader
     * sees, and they are not compile-time constants.
     */
    public static int cancel_pf = R.string.cancel_pf;
    public static int description_fingerprint_icon_pf = R.string.description_fingerprint_icon_pf;
    public static int fingerprint_description_pf = R.string.fingerprint_description_pf;
    public static int fingerprint_hint_pf = R.string.fingerprint_hint_pf;
    public static int fingerprint_not_recognized_pf = R.string.fingerprint_not_recognized_pf;
    public static int fingerprint_success_pf = R.string.fingerprint_success_pf;
    public static int forgot_pf = R.string.forgot_pf;
    public static int lock_screen_title_pf = R.string.lock_screen_title_pf;
    public static int no_fingerprints_message_pf = R.string.no_fingerprints_message_pf;
    public static int no_fingerprints_title_pf = R.string.no_fingerprints_title_pf;
    public static int settings_pf = R.string.settings_pf;
    public static int sign_in_pf = R.string.sign_in_pf;
    /**
     * Read the same way as the others despite lacking the _pf suffix.
     */
    public static int save= R.string.save;

}
