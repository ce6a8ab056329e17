/*
 * Reads the saved file's path and name from the extras that RingdroidEditActivity.onSave puts in,
 * shows the name and plays the file on each tap. It keeps one MediaPlayer, which a new tap or
 * onDestroy releases.
 */
package com.veldara.ringtone.maker.your.call.tune.music.song.free.app;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

/**
 * Shows a just saved ringtone, plays it, and leads to the saved list.
 */
public class View_activity extends Activity {
    MediaPlayer mediaPlayer;
    String filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view);
        filePath = getIntent().getStringExtra("destinationFileName");
        ((TextView) findViewById(R.id.view_file_name)).setText(getIntent().getStringExtra("FileName"));

        findViewById(R.id.view_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
        findViewById(R.id.view_my_ringtones).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(View_activity.this, Save.class));
            }
        });
    }

    void play() {
        // Releasing first makes a second tap start the file again, rather than leaving two players
        // running at once.
        releasePlayer();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException | RuntimeException e) {
            // A player that failed to load stays in the field until the next tap or onDestroy
            // releases it.
            Toast.makeText(this, "Can't play this file", Toast.LENGTH_SHORT).show();
        }
    }

    void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }
}
