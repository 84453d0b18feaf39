/* Stand-in for Google Mobile Ads (not served at a version that fits): no ad ever loads, so callers take their failed-load path. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The code the real SDK reports when there is no ad to serve. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

}
