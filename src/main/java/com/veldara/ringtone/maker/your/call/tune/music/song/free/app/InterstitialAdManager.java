/*
 * Requests an interstitial ad through the Google Mobile Ads SDK and keeps the loaded ad in a
 * static field that any screen can read. Loading is asynchronous, so the field keeps any earlier
 * ad until the SDK calls back.
 */
package com.veldara.ringtone.maker.your.call.tune.music.song.free.app;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Loads the interstitial ad and keeps it, shared, until a screen shows it.
 */
public class InterstitialAdManager {
    public static InterstitialAd interstitialAd;
    private static final String AD_UNIT_ID = "ad-unit-interstitial";
    private final Context context;

    public InterstitialAdManager(Context context) {
        this.context = context;
    }

    public void loadInterstitialAd() {
        InterstitialAd.load(context, AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A failed load drops any earlier ad, so readers must expect null.
                interstitialAd = null;
            }
        });
    }
}
