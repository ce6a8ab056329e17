package com.veldara.ringtone.maker.your.call.tune.music.song.free.app;

/**
 * Flags for the app-open ad; screens that leave for another app lower them so that coming back
 * shows no ad.
 */
public class AppOpenManager {
    /**
     * Both flags start true, so the app-open ad may show until some screen lowers them.
     */
    public static boolean adsAllowed = true;
    public static boolean appOpenEnabled = true;
}
