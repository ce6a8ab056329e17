/*
 * Drives MainActivity along the path a user takes: each test opens Splash, clicks its
 * name-ringtone button and builds MainActivity from the intent Splash started, then fills the name
 * field. Menu choices are made by clicking a button and calling the click listener of the latest
 * PopupMenu. Results are read back from labels, toasts, the TextToSpeech shadow, started intents
 * and files under the external files folder. forgetFileProviderRoots is package-visible so
 * SaveTest can call it before any share URI is built.
 */
package com.veldara.ringtone.maker.your.call.tune.music.song.free.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * getNextStartedActivity removes the intent it returns, and the clear drops anything else
     * Splash queued, so later checks on what MainActivity starts are not met by a leftover intent.
     */
    private MainActivity start(String name) {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        splash.findViewById(R.id.splash_name_ringtone).performClick();
        Intent open = shadowOf(splash).getNextStartedActivity();
        shadowOf(splash).clearNextStartedActivities();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        ((EditText) activity.findViewById(R.id.mainEditText)).setText(name);
        return activity;
    }

    /**
     * FileProvider keeps each authority's roots in a static cache, while Robolectric gives every
     * test a new external files folder: the cache is cleared so that the provider reads them anew.
     */
    static void forgetFileProviderRoots() throws ReflectiveOperationException {
        // sCache is a private static field of the androidx FileProvider class, reached by
        // reflection; if the library has no field of that name, getDeclaredField throws
        // NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Clicking the button must show a PopupMenu, and getLatestPopupMenu returns the last one
     * shown. The item is matched by exact title and its listener is called directly; a title not
     * in the menu fails the test.
     */
    private static void pick(MainActivity activity, int button, String title) {
        activity.findViewById(button).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (popup.getMenu().getItem(i).getTitle().toString().equals(title)) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /**
     * The id must name a TextView or a subclass such as Button, or the cast throws.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void prefixAndPostfixMenusSetTheLabels() {
        MainActivity activity = start("Sam");
        pick(activity, R.id.mainprefixspinner, "Hi");
        assertEquals("Hi", text(activity, R.id.mainprefixbtn));
        pick(activity, R.id.mainpostfixspinner, "Please answer the phone");
        assertEquals("Please answer the phone", text(activity, R.id.mainpostfixview));
        // None is not stored as a word: the postfix field becomes the empty string.
        pick(activity, R.id.mainpostfixspinner, "None");
        assertEquals("", activity.postfix);
    }

    @Test
    public void playSpeaksPrefixNameAndPostfix() {
        MainActivity activity = start("Sam");
        // The init listener the shadow captured is called with SUCCESS by hand, as a started
        // engine would call it, before Play is pressed.
        shadowOf(activity.tts).getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        pick(activity, R.id.mainprefixspinner, "Hi");
        pick(activity, R.id.mainpostfixspinner, "Please answer the phone");
        activity.findViewById(R.id.mainbtnPlay).performClick();
        // The spoken text joins prefix, name and postfix with three spaces each: "Hi" + "   " +
        // "Sam" + "   " + "Please answer the phone".
        assertEquals("Hi   Sam   Please answer the phone", shadowOf(activity.tts).getLastSpokenText());
    }

    @Test
    public void emptyNameIsRefused() {
        MainActivity activity = start("");
        // Play, Save and Share are each checked for their toast and for starting nothing; Share's
        // message differs from the other two.
        activity.findViewById(R.id.mainbtnPlay).performClick();
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity.tts).getLastSpokenText());
        activity.findViewById(R.id.mainbtnSave).performClick();
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.mainbtnShare).performClick();
        assertEquals("Please Enter name", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void saveWritesTheFileAndOpensTheResultScreen() {
        MainActivity activity = start("Sam");
        activity.findViewById(R.id.mainbtnSave).performClick();
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(View_activity.class.getName(), result.getComponent().getClassName());
        String name = result.getStringExtra("FileName");
        File saved = new File(result.getStringExtra("destinationFileName"));
        // The name is the typed text, one or more digits and .wav, such as Sam1.wav; the digits
        // are not fixed, so the name is read from the extra.
        assertTrue(name.matches("Sam\\d+\\.wav"));
        // The full path must be that name inside My Name Ringtone under the app's external files
        // folder.
        assertEquals(new File(activity.getExternalFilesDir(null), "My Name Ringtone/" + name), saved);
        assertTrue(saved.isFile());

        // View_activity is built from the same intent, so both extras reach it; Play there must
        // leave its mediaPlayer playing.
        View_activity view = Robolectric.buildActivity(View_activity.class, result).setup().get();
        assertEquals(name, text(view, R.id.view_file_name));
        view.findViewById(R.id.view_play).performClick();
        assertTrue(view.mediaPlayer.isPlaying());
        view.findViewById(R.id.view_my_ringtones).performClick();
        Intent list = shadowOf(view).getNextStartedActivity();
        // The list screen is built from the intent View_activity started, and the one file this
        // test saved must be its only row.
        Save save = Robolectric.buildActivity(Save.class, list).setup().get();
        ListView listView = save.findViewById(R.id.saved_list);
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals(name, listView.getAdapter().getItem(0));
    }

    @Test
    public void shareOffersTheFileThenSaveReusesIt() throws ReflectiveOperationException {
        // Cleared first so the content URI is built from this test's external files folder.
        forgetFileProviderRoots();
        MainActivity activity = start("Sam");
        activity.findViewById(R.id.mainbtnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The authority is the package name plus .provider, and the last path segment is the file
        // name.
        assertEquals(activity.getPackageName() + ".provider", stream.getAuthority());
        String name = stream.getLastPathSegment();
        assertTrue(new File(activity.getExternalFilesDir(null), "My Name Ringtone/" + name).isFile());

        // Save after Share must yield the same file name, so the file written for sharing is used
        // again.
        activity.findViewById(R.id.mainbtnSave).performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(name, result.getStringExtra("FileName"));
    }

    @Test
    public void noneFromTheMenusIsNotSpokenInSavedOrSharedFiles() {
        MainActivity activity = start("Sam");
        pick(activity, R.id.mainprefixspinner, "None");
        pick(activity, R.id.mainpostfixspinner, "None");
        // Save and Share both synthesize to a file, so the same check runs for each.
        for (int button : new int[]{R.id.mainbtnSave, R.id.mainbtnShare}) {
            activity.findViewById(button).performClick();
            // With both menus at None the text is "" + "   " + "Sam" + "   " + "", the name padded
            // by the separators on both sides.
            assertEquals("   Sam   ", shadowOf(activity.tts).getLastSynthesizeToFileText());
        }
    }

    @Test
    public void closingTheScreenShutsTheSpeechEngineDown() {
        // MainActivity is built here without Splash and then destroyed; the TextToSpeech shadow
        // must then report shutdown.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().destroy().get();
        assertTrue(shadowOf(activity.tts).isShutdown());
    }

    @Test
    public void interstitialWithNoAdShowsLoadingThenOpensTheResultScreen() {
        MainActivity activity = start("Sam");
        activity.findViewById(R.id.mainbtnSave).performClick();
        // Save's result intent is taken off the queue first, so a later started intent can only
        // come from the ad path.
        shadowOf(activity).getNextStartedActivity();
        activity.showInterstitialAd();
        assertEquals("Ad is Loading...", shadowOf(activity.loadingDialog).getMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Advancing the main looper 5.8 seconds runs the work posted within that span; afterwards
        // the loading dialog must be closed and View_activity started.
        ShadowLooper.idleMainLooper(5800, TimeUnit.MILLISECONDS);
        assertFalse(activity.loadingDialog.isShowing());
        assertEquals(View_activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesTheScreen() {
        MainActivity activity = start("Sam");
        assertTrue(activity.findViewById(R.id.frame_main_native_ad_placeholder).isShown());
        activity.findViewById(R.id.mainbtnBack).performClick();
        assertTrue(activity.isFinishing());
    }
}
