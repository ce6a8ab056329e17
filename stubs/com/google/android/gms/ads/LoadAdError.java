/*
 * Stand-in for Google Mobile Ads, which is not served here. No ad service is rebuilt: every load
 * answers "no fill".
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    static LoadAdError noFill() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.");
    }
}
