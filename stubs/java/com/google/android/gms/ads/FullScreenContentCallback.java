/* Stand-in for Google Mobile Ads (not served at a version that fits): no ad ever loads, so callers take their failed-load path. */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
