/*
 * Tests the saved-ringtone list screen, Save, against three small files written before each test
 * into My Name Ringtone under the app's external files folder. Save is opened through Splash's
 * my-ringtones button, and rows are read after populateItems lays them out. Each row's options
 * button opens a dialog whose buttons delete, share or set the file as ringtone. On a confirmed
 * delete Save finishes and starts itself again, so delete hands back a new Save built from that
 * intent. The ringtone tests set the write-settings app-op through the AppOpsManager shadow before
 * opening the screen.
 */
package com.veldara.ringtone.maker.your.call.tune.music.song.free.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    /**
     * Tests delete from this folder and compare its listing with the rows Save shows.
     */
    private File folder;

    @Before
    public void writeRingtones() throws IOException, ReflectiveOperationException {
        // FileProvider roots are cleared because the share test builds a content URI under this
        // test's new folder.
        MainActivityTest.forgetFileProviderRoots();
        folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "My Name Ringtone");
        folder.mkdirs();
        for (String name : new String[]{"Ann1.wav", "Bob2.wav", "Cid3.wav"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                // Each file holds its own name as bytes; Bob2.wav, for example, holds the 8 bytes
                // of "Bob2.wav", which the MediaStore test compares against.
                out.write(name.getBytes());
            }
        }
    }

    private Save open() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        splash.findViewById(R.id.splash_my_ringtones).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        shadowOf(splash).clearNextStartedActivities();
        return Robolectric.buildActivity(Save.class, intent).setup().get();
    }

    private static ListView list(Save save) {
        ListView listView = save.findViewById(R.id.saved_list);
        // The ListView has no child views until it is laid out; populateItems creates them so
        // getChildCount and getChildAt return rows.
        shadowOf(listView).populateItems();
        return listView;
    }

    private static String name(ListView listView, int row) {
        // row is a child index, so list must have populated the rows first.
        return ((TextView) listView.getChildAt(row).findViewById(R.id.item_done_text)).getText().toString();
    }

    /** Opens the options of the row with this name and clicks one of its buttons. */
    private static Dialog option(Save save, String name, int button) {
        ListView listView = list(save);
        for (int row = 0; row < listView.getChildCount(); row++) {
            if (name(listView, row).equals(name)) {
                listView.getChildAt(row).findViewById(R.id.item_done_options).performClick();
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The dialog must show the row's file name before the click, which proves the
                // options of the right row opened.
                assertEquals(name, ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
                // The dialog is returned after the click so callers can check whether that button
                // closed it.
                dialog.findViewById(button).performClick();
                return dialog;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private String[] names(Save save) {
        ListView listView = list(save);
        String[] names = new String[listView.getChildCount()];
        for (int row = 0; row < names.length; row++) {
            names[row] = name(listView, row);
        }
        // Sorted so that comparisons do not depend on the order in which Save lists the files.
        Arrays.sort(names);
        return names;
    }

    /**
     * dialog_btn1 is the delete choice, and answer picks the confirm dialog's button. The main
     * looper is idled so posted work runs. If Save started an activity, a Save built from that
     * intent comes back; otherwise the same instance does.
     */
    private Save delete(Save save, String name, int answer) {
        option(save, name, R.id.dialog_btn1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete Ringtone", shadowOf(confirm).getTitle().toString());
        confirm.getButton(answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent reopened = shadowOf(save).getNextStartedActivity();
        return reopened == null ? save : Robolectric.buildActivity(Save.class, reopened).setup().get();
    }

    @Test
    public void listShowsOneRowPerFile() {
        assertArrayEquals(new String[]{"Ann1.wav", "Bob2.wav", "Cid3.wav"}, names(open()));
    }

    @Test
    public void missingFolderGivesAnEmptyList() {
        // File.delete removes only an empty directory, so the files go first; Save must then show
        // zero rows.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        folder.delete();
        assertEquals(0, list(open()).getCount());
    }

    @Test
    public void deleteRemovesOnlyThatFileAndReopensTheList() {
        Save save = open();
        Save reopened = delete(save, "Bob2.wav", Dialog.BUTTON_POSITIVE);
        assertEquals("Deleted Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(save.isFinishing());
        // The folder listing, sorted, must hold only the two files left; a null listing would mean
        // the folder itself is gone.
        assertArrayEquals(new String[]{"Ann1.wav", "Cid3.wav"}, folder.list() == null ? null : sorted(folder.list()));
        assertArrayEquals(new String[]{"Ann1.wav", "Cid3.wav"}, names(reopened));
    }

    @Test
    public void deleteWorksForTheLastAndTheOnlyRow() {
        Save save = open();
        ListView listView = list(save);
        // The last laid-out row goes first, then each reopened Save loses its first row: 3 files,
        // then 2, 1 and 0.
        save = delete(save, name(listView, listView.getChildCount() - 1), Dialog.BUTTON_POSITIVE);
        save = delete(save, names(save)[0], Dialog.BUTTON_POSITIVE);
        save = delete(save, names(save)[0], Dialog.BUTTON_POSITIVE);
        // The folder must still exist, since list() on a missing folder returns null and length
        // would throw.
        assertEquals(0, folder.list().length);
        assertEquals(0, list(save).getCount());
    }

    @Test
    public void answeringNoKeepsTheFile() {
        Save save = open();
        // Answering no starts nothing, so delete returns the very same instance.
        assertTrue(save == delete(save, "Ann1.wav", Dialog.BUTTON_NEGATIVE));
        assertTrue(new File(folder, "Ann1.wav").exists());
        assertFalse(save.isFinishing());
    }

    @Test
    public void shareOffersTheRowsFile() {
        Save save = open();
        // dialog_btn5 is the share choice.
        Dialog options = option(save, "Cid3.wav", R.id.dialog_btn5);
        Intent chooser = shadowOf(save).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(save.getPackageName() + ".provider", stream.getAuthority());
        assertEquals("Cid3.wav", stream.getLastPathSegment());
        assertFalse(options.isShowing());
    }

    @Test
    public void setAsRingtoneWithoutTheGrantOpensTheSettingsScreen() {
        // MODE_ERRORED means the write-settings grant is refused.
        writeSettings(AppOpsManager.MODE_ERRORED);
        Save save = open();
        Dialog options = option(save, "Ann1.wav", R.id.dialog_btn4);
        assertEquals("Please enable permission to set ringtone", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(save).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        // The settings screen is opened for this package through a package: URI.
        assertEquals("package:" + save.getPackageName(), settings.getDataString());
        // In this case the options dialog stays open.
        assertTrue(options.isShowing());
    }

    @Test
    public void setAsRingtoneCopiesTheFileIntoMediaStore() throws IOException {
        writeSettings(AppOpsManager.MODE_ALLOWED);
        Save save = open();
        Dialog options = option(save, "Bob2.wav", R.id.dialog_btn4);
        assertEquals("Ringtone Changed successfully", ShadowToast.getTextOfLatestToast());
        // The ringtone setting holds a content URI string; reading it must give the bytes copied
        // from Bob2.wav, that is, its own name.
        Uri ringtone = Uri.parse(Settings.System.getString(save.getContentResolver(), Settings.System.RINGTONE));
        try (InputStream in = save.getContentResolver().openInputStream(ringtone)) {
            assertArrayEquals("Bob2.wav".getBytes(), in.readAllBytes());
        }
        assertFalse(options.isShowing());
    }

    @Test
    public void setAsRingtoneOfAFileGoneSinceListingReportsTheFailure() {
        writeSettings(AppOpsManager.MODE_ALLOWED);
        Save save = open();
        // The file is removed after the list was built, so its row is still shown but the copy
        // fails.
        new File(folder, "Bob2.wav").delete();
        option(save, "Bob2.wav", R.id.dialog_btn4);
        assertEquals("Something went wrong.Try again", ShadowToast.getTextOfLatestToast());
        // No ringtone setting may be written when the copy fails.
        assertNull(Settings.System.getString(save.getContentResolver(), Settings.System.RINGTONE));
    }

    private static void writeSettings(int mode) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The mode is recorded under OPSTR_WRITE_SETTINGS for this process's uid and the app's
        // package.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), mode);
    }

    /**
     * Sorts in place and returns the same array, so it can be used inside an expression.
     */
    private static String[] sorted(String[] names) {
        Arrays.sort(names);
        return names;
    }
}
