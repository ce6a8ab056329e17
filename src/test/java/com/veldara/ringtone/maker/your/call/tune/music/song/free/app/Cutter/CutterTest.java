package com.veldara.ringtone.maker.your.call.tune.music.song.free.app.Cutter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldara.ringtone.maker.your.call.tune.music.song.free.app.R;
import com.veldara.ringtone.maker.your.call.tune.music.song.free.app.Splash;
import com.veldara.ringtone.maker.your.call.tune.music.song.free.app.View_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CutterTest {

    /** Adds a song to the phone's MediaStore and gives its path. */
    private static String addSong(String name, String artist) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(uri)) {
            out.write(wav(8000));
        }
        try (android.database.Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(new File(path))), new ShadowMediaPlayer.MediaInfo(1000, 0));
            return path;
        }
    }

    /** One second of 16-bit mono PCM at 8000 Hz, with a LIST chunk before the data. */
    private static byte[] wav(int frames) {
        byte[] bytes = new byte[56 + frames * 2];
        String head = "RIFF....WAVEfmt ....\u0001\u0000\u0001\u0000........\u0002\u0000\u0010\u0000LIST\u0004\u0000\u0000\u0000abcddata";
        for (int i = 0; i < head.length(); i++) {
            bytes[i] = (byte) head.charAt(i);
        }
        putInt(bytes, 16, 16);
        putInt(bytes, 24, 8000);
        putInt(bytes, 28, 16000);
        putInt(bytes, 52, frames * 2);
        for (int i = 56; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        return bytes;
    }

    private static void putInt(byte[] bytes, int pos, int value) {
        for (int i = 0; i < 4; i++) {
            bytes[pos + i] = (byte) (value >> (8 * i));
        }
    }

    /** An ID3v2 tag and 40 MPEG 1 layer III frames of 128 kbps at 44100 Hz, 417 bytes each. */
    private static byte[] mp3() {
        byte[] bytes = new byte[20 + 40 * 417];
        System.arraycopy(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, 0, 10}, 0, bytes, 0, 10);
        for (int pos = 20; pos < bytes.length; pos += 417) {
            System.arraycopy(new byte[]{(byte) 0xff, (byte) 0xfb, (byte) 0x90, 0x64}, 0, bytes, pos, 4);
        }
        return bytes;
    }

    private static RingdroidEditActivity edit(String name, byte[] content) throws IOException {
        File song = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(song.toPath(), content);
        Intent intent = new Intent(Intent.ACTION_EDIT, Uri.parse(song.getAbsolutePath()));
        return Robolectric.buildActivity(RingdroidEditActivity.class, intent).setup().get();
    }

    private static byte[] save(RingdroidEditActivity editor) throws IOException {
        editor.findViewById(R.id.edit_save).performClick();
        Intent result = shadowOf(editor).getNextStartedActivity();
        assertEquals(View_activity.class.getName(), result.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(editor.isFinishing());
        return Files.readAllBytes(new File(result.getStringExtra("destinationFileName")).toPath());
    }

    @Test
    public void songListPlaysARowAndOpensTheEditor() throws IOException {
        String path = addSong("Song.wav", "Singer");
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        splash.findViewById(R.id.splash_cutter).performClick();
        Intent open = shadowOf(splash).getNextStartedActivity();
        TrimAudioActivity list = Robolectric.buildActivity(TrimAudioActivity.class, open).setup().get();
        ListView listView = list.findViewById(R.id.list);
        shadowOf(listView).populateItems();
        android.view.View row = listView.getChildAt(0);
        assertEquals("Song.wav", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Singer", ((TextView) row.findViewById(R.id.artist)).getText().toString());

        ImageView play = row.findViewById(R.id.play);
        play.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.ic_pause_black, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertEquals(R.drawable.ic_play_black, shadowOf(play.getDrawable()).getCreatedFromResId());

        row.findViewById(R.id.llRowView).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(path, edit.getData().getPath());
        assertEquals(RingdroidEditActivity.class.getName(), edit.getComponent().getClassName());
    }

    @Test
    public void songListLoadsAgainASongThatFailedOrWasReleased() throws IOException {
        String broken = addSong("A.wav", "Singer");
        addSong("B.wav", "Singer");
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(new File(broken))), new IOException());
        ActivityController<TrimAudioActivity> controller = Robolectric.buildActivity(TrimAudioActivity.class).setup();
        ListView listView = controller.get().findViewById(R.id.list);
        for (int tap = 0; tap < 4; tap++) {
            if (tap == 3) {
                controller.stop().start();
            }
            shadowOf(listView).populateItems();
            ImageView play = listView.getChildAt(tap / 2).findViewById(R.id.play);
            play.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(tap < 2 ? R.drawable.ic_play_black : R.drawable.ic_pause_black, shadowOf(play.getDrawable()).getCreatedFromResId());
        }
        assertTrue(TrimAudioActivity.getPlayer(controller.get()).isPlaying());
    }

    @Test
    public void songListRowsKeepTheirOwnSongWhenScrolled() throws IOException {
        for (char name = 'A'; name < 'F'; name++) {
            addSong(name + ".wav", "Singer");
        }
        TrimAudioActivity list = Robolectric.buildActivity(TrimAudioActivity.class).setup().get();
        ListView listView = list.findViewById(R.id.list);
        ((ImageView) listView.getChildAt(0).findViewById(R.id.play)).performClick();
        listView.scrollListBy(listView.getChildAt(0).getHeight() + 1);
        ((ImageView) listView.getChildAt(0).findViewById(R.id.play)).performClick();
        for (int i = 0; i < listView.getChildCount(); i++) {
            listView.getChildAt(i).findViewById(R.id.llRowView).performClick();
            String title = ((TextView) listView.getChildAt(i).findViewById(R.id.title)).getText().toString();
            assertTrue(shadowOf(list).getNextStartedActivity().getDataString().contains("/" + title.replace(".wav", "-")));
        }
    }

    @Test
    public void wavCutKeepsTheSamplesBetweenTheMarks() throws IOException {
        RingdroidEditActivity editor = edit("Tune.wav", wav(8000));
        assertEquals("1.00", ((TextView) editor.findViewById(R.id.edit_end_time)).getText().toString());
        MarkerView start = editor.findViewById(R.id.edit_start_marker);
        MarkerView end = editor.findViewById(R.id.edit_end_marker);
        start.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        end.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 0, 0));
        end.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 0, 0));
        end.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, -500, 0, 0));
        assertEquals(editor.startMs, editor.endMs);
        end.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 200, 0, 0));
        assertTrue(0 < editor.startMs && editor.startMs < editor.endMs && editor.endMs < 1000);
        assertEquals(String.format("%.2f", editor.startMs / 1000.0), ((TextView) editor.findViewById(R.id.edit_start_time)).getText().toString());

        int first = editor.startMs * 8, last = editor.endMs * 8;
        byte[] cut = save(editor);
        assertEquals(44 + (last - first) * 2, cut.length);
        assertArrayEquals(Arrays.copyOfRange(wav(8000), 56 + first * 2, 56 + last * 2), Arrays.copyOfRange(cut, 44, cut.length));
    }

    @Test
    public void mp3CutKeepsWholeFrames() throws IOException {
        RingdroidEditActivity editor = edit("Tune.mp3", mp3());
        assertEquals(1044, editor.endMs);
        editor.startMs = 100;
        editor.endMs = 500;
        byte[] cut = save(editor);
        // Frames of 1152 samples at 44100 Hz: 100 ms falls in frame 3 and 500 ms in frame 19.
        assertArrayEquals(Arrays.copyOfRange(mp3(), 20 + 3 * 417, 20 + 19 * 417), cut);
    }

    @Test
    public void unreadableSongClosesTheEditor() throws IOException {
        RingdroidEditActivity editor = edit("Notes.mp3", "not a song".getBytes());
        assertEquals("Can't read this song", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }
}
