/*
 * Builds Splash and clicks its three feature buttons in turn: name ringtone must open
 * MainActivity, my ringtones Save, and cutter TrimAudioActivity. The buttons and screens arrays
 * are paired by index. Each call to getNextStartedActivity removes the intent it returns, so each
 * click is checked only against the intent it started.
 */
package com.veldara.ringtone.maker.your.call.tune.music.song.free.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.veldara.ringtone.maker.your.call.tune.music.song.free.app.Cutter.TrimAudioActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void startScreenLeadsToTheThreeFeatures() {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        int[] buttons = {R.id.splash_name_ringtone, R.id.splash_my_ringtones, R.id.splash_cutter};
        Class<?>[] screens = {MainActivity.class, Save.class, TrimAudioActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            splash.findViewById(buttons[i]).performClick();
            Intent started = shadowOf(splash).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }
}
