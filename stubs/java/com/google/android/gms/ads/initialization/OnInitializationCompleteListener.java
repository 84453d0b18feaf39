/* Stand-in for Google Mobile Ads (not served at a version that fits): no ad ever loads, so callers take their failed-load path. */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
