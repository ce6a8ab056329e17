package com.veldara.ringtone.maker.your.call.tune.music.song.free.app;

import android.app.Application;

/**
 * The application; its flags tell the ad code whether a full-screen ad may show now.
 */
public class SampleApplication extends Application {
    /**
     * These static flags are shared by every screen, and both start true.
     */
    public static boolean adsAllowed = true;
    public static boolean adShowing = true;
}
