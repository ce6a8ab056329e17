/*
 * Loads the song named by the intent into a SongFile and keeps the selection in startMs and endMs.
 * updateDisplay places both markers from those values, at creation and on each layout change of
 * the track. Marker touches and key moves arrive as MarkerListener callbacks; msPerPixel turns
 * them into milliseconds, and moveMarker clamps them. Play and stop share one MediaPlayer, and
 * stopAtEnd ends playback at the end marker. Saving writes the selection with SongFile.write and
 * hands the new file to View_activity.
 */
package com.veldara.ringtone.maker.your.call.tune.music.song.free.app.Cutter;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.veldara.ringtone.maker.your.call.tune.music.song.free.app.R;
import com.veldara.ringtone.maker.your.call.tune.music.song.free.app.Save;
import com.veldara.ringtone.maker.your.call.tune.music.song.free.app.View_activity;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Cuts a song into a ringtone: a start and an end marker on a track choose the part, which can be
 * played and then saved into the ringtone folder.
 */
public class RingdroidEditActivity extends Activity implements MarkerView.MarkerListener {

	private File songFile;
	private SongFile song;
	private View track;
	private MarkerView startMarker;
	private MarkerView endMarker;
	private TextView startTimeText;
	private TextView endTimeText;
	private Button playButton;
	private MediaPlayer player;
	/**
	 * Posts stopAtEnd; stopPlaying removes it so that a pending stop cannot end a later playback.
	 */
	private final Handler handler = new Handler();
	/**
	 * The selection in milliseconds of the song; the markers stand at the matching places of the
	 * track.
	 */
	int startMs;
	int endMs;
	/**
	 * Set in onPress; onDrag measures from this touch and time, not from the previous move, so
	 * rounding errors don't add up over a drag.
	 */
	private float touchStartX;
	private int touchStartMs;

	private final Runnable stopAtEnd = new Runnable() {
		@Override
		public void run() {
			stopPlaying();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// TrimAudioActivity hands the song's file Uri as the intent's data.
		songFile = new File(getIntent().getData().getPath());
		try {
			song = SongFile.read(songFile);
		} catch (IOException e) {
			song = null;
		}
		// SongFile.read gives null for a file that is neither WAV nor MP3 or holds no audio, so
		// the editor closes before any view is set.
		if (song == null) {
			Toast.makeText(this, "Can't read this song", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		setContentView(R.layout.activity_edit);
		((TextView) findViewById(R.id.edit_song_name)).setText(songFile.getName());
		track = findViewById(R.id.edit_track);
		startMarker = findViewById(R.id.edit_start_marker);
		endMarker = findViewById(R.id.edit_end_marker);
		startTimeText = findViewById(R.id.edit_start_time);
		endTimeText = findViewById(R.id.edit_end_time);
		playButton = findViewById(R.id.edit_play);
		startMarker.setListener(this);
		endMarker.setListener(this);
		startMs = 0;
		endMs = song.getDurationMs();

		// The markers can only be placed once the track knows its width.
		track.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom,
									   int oldLeft, int oldTop, int oldRight, int oldBottom) {
				updateDisplay();
			}
		});
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPlay();
			}
		});
		findViewById(R.id.edit_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSave();
			}
		});
		updateDisplay();
	}

	/**
	 * Milliseconds of the song that one pixel of the track stands for.
	 */
	private double msPerPixel() {
		// Dividing by the track width less one marker width makes the full duration move a marker
		// by exactly that width, and the max of 1 guards the width of 0 before layout. Example:
		// 1000 ms on a 1100 px track with 100 px markers gives 1 ms per pixel.
		return (double) song.getDurationMs() / Math.max(1, track.getWidth() - startMarker.getWidth());
	}

	/**
	 * Moves a marker to the time, keeping the start before the end and both on the track.
	 */
	private void moveMarker(MarkerView marker, int ms) {
		if (marker == startMarker) {
			// The markers may meet but never cross: the start stays between 0 and endMs, and the
			// end stays between startMs and the duration.
			startMs = Math.max(0, Math.min(ms, endMs));
		} else {
			endMs = Math.max(startMs, Math.min(ms, song.getDurationMs()));
		}
		updateDisplay();
	}

	private int markerMs(MarkerView marker) {
		return marker == startMarker ? startMs : endMs;
	}

	private void updateDisplay() {
		startMarker.setTranslationX((float) (startMs / msPerPixel()));
		endMarker.setTranslationX((float) (endMs / msPerPixel()));
		startTimeText.setText(String.format(Locale.US, "%.2f", startMs / 1000.0));
		endTimeText.setText(String.format(Locale.US, "%.2f", endMs / 1000.0));
	}

	private void onPlay() {
		if (player != null) {
			stopPlaying();
			return;
		}
		player = new MediaPlayer();
		try {
			player.setDataSource(songFile.getAbsolutePath());
			player.prepare();
			player.seekTo(startMs);
			player.start();
			// The delay is the selection's length, so playback stops at the end marker; when the
			// markers meet, it is 0.
			handler.postDelayed(stopAtEnd, endMs - startMs);
			playButton.setText("Stop");
		} catch (IOException | RuntimeException e) {
			// Releases a player that failed part way and sets the button back to Play.
			stopPlaying();
			Toast.makeText(this, "Can't play this song", Toast.LENGTH_SHORT).show();
		}
	}

	private void stopPlaying() {
		handler.removeCallbacks(stopAtEnd);
		if (player != null) {
			player.release();
			player = null;
		}
		playButton.setText("Play");
	}

	/**
	 * Writes the selection into the ringtone folder under a new name made from the song's name,
	 * then shows it on the result screen.
	 */
	private void onSave() {
		String name = songFile.getName();
		int dot = name.lastIndexOf('.');
		// A name whose only dot is its first character, or with no dot, is kept whole; the
		// extension follows the song's type, not the old name.
		String base = dot > 0 ? name.substring(0, dot) : name;
		String extension = song.isWav() ? ".wav" : ".mp3";
		File folder = Save.ringtoneFolder(this);
		folder.mkdirs();
		File out;
		int number = 1;
		// Counts up from 1 to the first free name: saving Tune.mp3 twice gives Tune ringtone
		// 1.mp3, then Tune ringtone 2.mp3.
		do {
			out = new File(folder, base + " ringtone " + number++ + extension);
		} while (out.exists());
		try {
			song.write(out, startMs, endMs);
		} catch (IOException e) {
			// If mkdirs could not make the folder, it shows up here as a failed write, and the
			// editor stays open.
			Toast.makeText(this, "Can't save the ringtone", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(this, "Saved Successfully", Toast.LENGTH_SHORT).show();
		Intent intent = new Intent(getApplicationContext(), View_activity.class);
		intent.putExtra("destinationFileName", out.getAbsolutePath());
		intent.putExtra("act_name", "RingdroidEditActivity");
		intent.putExtra("FileName", out.getName());
		startActivity(intent);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onDestroy() {
		// playButton is still null when onCreate returned early for an unreadable song.
		if (playButton != null) {
			stopPlaying();
		}
		super.onDestroy();
	}

	@Override
	public void onPress(MarkerView marker, float xPos) {
		touchStartX = xPos;
		touchStartMs = markerMs(marker);
	}

	@Override
	public void onDrag(MarkerView marker, float xPos) {
		// Example: at 2 ms per pixel, pressing at x 300 and dragging to 200 puts the marker 200 ms
		// before its time at the press.
		moveMarker(marker, touchStartMs + (int) Math.round((xPos - touchStartX) * msPerPixel()));
	}

	@Override
	public void onMarkerReleased(MarkerView marker) {
	}

	@Override
	public void onMoveLeft(MarkerView marker, int pixels) {
		moveMarker(marker, markerMs(marker) - (int) Math.round(pixels * msPerPixel()));
	}

	@Override
	public void onMoveRight(MarkerView marker, int pixels) {
		moveMarker(marker, markerMs(marker) + (int) Math.round(pixels * msPerPixel()));
	}

	@Override
	public void onCenterPressed(MarkerView marker) {
		onPlay();
	}

	@Override
	public void onMarkerFocused(MarkerView marker) {
	}

	@Override
	public void onKeyReleased() {
	}

	@Override
	public void onDrawOverlay() {
	}
}
