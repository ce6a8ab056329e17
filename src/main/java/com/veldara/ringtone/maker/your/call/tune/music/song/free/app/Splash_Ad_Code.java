package com.veldara.ringtone.maker.your.call.tune.music.song.free.app;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Holds the remote config that the screens read their ad switches from; Splash sets it.
 */
public class Splash_Ad_Code {
    /**
     * This stays null until Splash.onCreate has run.
     */
    public static FirebaseRemoteConfig remoteConfig;
}
