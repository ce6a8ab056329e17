package com.veldara.ringtone.maker.your.call.tune.music.song.free.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.veldara.ringtone.maker.your.call.tune.music.song.free.app.Cutter.TrimAudioActivity;

/**
 * The launcher screen: loads the remote config, asks for the permissions that the features need,
 * and leads to the name ringtone maker, the saved ringtones and the song cutter.
 */
public class Splash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // This is set before any button leads to a screen that reads the ad switches.
        Splash_Ad_Code.remoteConfig = FirebaseRemoteConfig.getInstance();

        // Reading songs for the cutter and posting push notifications need runtime grants.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS}, 1);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }

        findViewById(R.id.splash_name_ringtone).setOnClickListener(new OpenListener(MainActivity.class));
        findViewById(R.id.splash_my_ringtones).setOnClickListener(new OpenListener(Save.class));
        findViewById(R.id.splash_cutter).setOnClickListener(new OpenListener(TrimAudioActivity.class));
    }

    /**
     * One listener class serves every button and opens the screen it was given; as an inner class
     * it reaches Splash.this.
     */
    class OpenListener implements View.OnClickListener {
        final Class<?> screen;

        OpenListener(Class<?> screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View view) {
            startActivity(new Intent(Splash.this, screen));
        }
    }
}
