/*
 * Stand-in for Google Mobile Ads, which is not served here. No ad service is rebuilt: every load
 * answers "no fill".
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
