/*
 * Stand-in for Google Mobile Ads, which is not served here. No ad service is rebuilt: every load
 * answers "no fill".
 */
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
