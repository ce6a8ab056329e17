/*
 * Builds a spoken name ringtone: the user types a name and picks a prefix and a postfix from popup
 * menus, and text-to-speech either speaks the phrase or writes it to a WAV file in a "My Name
 * Ringtone" folder. Save and share both build the phrase from the on-screen labels, synthesize it
 * to a randomly numbered file, and record the path in savedFilePath and generatedFileName, which
 * openViewActivity passes on to View_activity. After a save, a remote-config flag decides whether
 * an interstitial ad is shown first; openViewActivity then runs from the ad callbacks or after a
 * timed wait. A native ad, gated by another flag, loads from a primary unit with a second unit as
 * fallback and replaces a placeholder image. The activity owns the TextToSpeech engine and the
 * current native ad and releases both in onDestroy.
 */
package com.veldara.ringtone.maker.your.call.tune.music.song.free.app;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

/**
 * Registers itself as the listener for both popup menus, so onMenuItemClick has to tell prefix and
 * postfix choices apart through isPrefixMode.
 */
public class MainActivity extends Activity implements PopupMenu.OnMenuItemClickListener {
    SharedPreferences preferences;
    /**
     * Read from the "posi" preference in onCreate, with 0 when the key is absent.
     */
    int savedPosition;
    /**
     * Static, so the count of successful play taps carries over across instances of this activity
     * for the life of the process.
     */
    public static int playCount = 0;
    /**
     * Created in onCreate and shut down in onDestroy. Language and pitch are set only once the
     * asynchronous init callback reports success.
     */
    TextToSpeech tts;
    private FirebaseAnalytics analytics;

    /**
     * Checks WRITE_EXTERNAL_STORAGE on every call, but uses the result only below TIRAMISU. From
     * TIRAMISU on it returns true, so save and share never ask for the permission there.
     */
    private boolean hasStoragePermission() {

        int writeResult = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean writeGranted = writeResult == PackageManager.PERMISSION_GRANTED;

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        } else {
            return writeGranted;
        }
    }

    ImageView adPlaceholder;

    /**
     * Created in onCreate; showInterstitialAd asks it to load when the shared static
     * interstitialAd is still null.
     */
    InterstitialAdManager adManager;

    /**
     * Set in onCreate before any button can be tapped, because save and share build file paths
     * from it.
     */
    String saveDirectory;

    Intent intent;

    /**
     * Holds the single native ad on screen. Each newly loaded ad destroys the previous one, and
     * onDestroy destroys the last one.
     */
    private NativeAd nativeAd;

    /**
     * Wires every asset view of the inflated ad layout into the NativeAdView, fills it from the
     * ad, and only then calls setNativeAd so the SDK sees the finished layout. A missing body or
     * call-to-action becomes INVISIBLE and keeps its space, while a missing icon becomes GONE and
     * gives its space up.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());


        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }


        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);

        // The video controller exists whether or not the ad has video; lifecycle callbacks are
        // attached only when hasVideoContent reports a video.
        VideoController vc = nativeAd.getMediaContent().getVideoController();

        if (vc.hasVideoContent()) {
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }

    }


    /**
     * Passes the path and bare file name of the last synthesized WAV, plus the caller name, to
     * View_activity. It depends on savedFilePath and generatedFileName having been set by a save
     * or share first.
     */
    public void openViewActivity() {
        intent = new Intent(this.getApplicationContext(), View_activity.class);
        intent.putExtra("destinationFileName", savedFilePath);
        intent.putExtra("act_name", "MainActivity");
        intent.putExtra("FileName", generatedFileName);
        startActivity(intent);
    }

    /**
     * Shows a cached interstitial right away when one exists. Otherwise it starts a load, blocks
     * the screen with a non-cancelable dialog, and after 5800 ms either shows the ad if it arrived
     * in time or goes straight to openViewActivity. Both paths lead on to View_activity, from the
     * dismiss or failed-to-show callback or directly.
     */
    public void showInterstitialAd() {
        if (InterstitialAdManager.interstitialAd != null) {

            InterstitialAdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // The interstitial is cleared before moving on, so the next call to
                    // showInterstitialAd finds null and asks adManager for a new load.
                    System.gc();

                    // Code to be executed when the interstitial ad is closed.
                    InterstitialAdManager.interstitialAd = null;
                    SampleApplication.adShowing = true;
                    openViewActivity();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    // Code to be executed when the interstitial ad fails to show.

                    InterstitialAdManager.interstitialAd = null;
                    SampleApplication.adShowing = true;
                    openViewActivity();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    Log.d("TAG", "The ad was shown.");
                    // adShowing is false while the ad is on screen and set back to true when the
                    // ad is dismissed or fails to show.
                    SampleApplication.adShowing = false;
                }
            });

            InterstitialAdManager.interstitialAd.show(MainActivity.this);

        } else {

            // The load is asynchronous; the delayed check below is the only place that looks at
            // whether it finished.
            adManager.loadInterstitialAd();

            loadingDialog.setMessage("Ad is Loading...");

            // Show the ProgressDialog
            loadingDialog.show();

            // Not cancelable, so the user cannot leave the wait early and skip the step that opens
            // View_activity.
            loadingDialog.setCancelable(false);


            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Stops the delayed task from touching the dialog or starting an activity once
                    // this activity is gone.
                    if (MainActivity.this.isDestroyed()) {
                        return;
                    }

                    // Check whether dialog is showing or not
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    if (InterstitialAdManager.interstitialAd != null) {

                        InterstitialAdManager.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {

                                System.gc();

                                // Code to be executed when the interstitial ad is closed.
                                InterstitialAdManager.interstitialAd = null;
                                SampleApplication.adShowing = true;
                                openViewActivity();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // Code to be executed when the interstitial ad fails to show.

                                InterstitialAdManager.interstitialAd = null;
                                SampleApplication.adShowing = true;
                                openViewActivity();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                                SampleApplication.adShowing = false;
                            }
                        });

                        InterstitialAdManager.interstitialAd.show(MainActivity.this);

                    } else {
                        // When the ad still has not loaded after the wait, the user moves on
                        // without one.
                        openViewActivity();
                    }
                }
            }, 5800);

        }
    }

    /**
     * Requests a native ad from the primary unit id. On load it swaps the ad into
     * frame_main_native_ad and hides the placeholder; on failure it falls through to
     * loadFallbackNativeAd.
     */
    public void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.ad_main_native));

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

            // OnLoadedListener implementation.
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                // An ad can arrive after the activity is finishing or gone. It is destroyed at
                // once so the load callback never inflates views for a dead screen.
                if (MainActivity.this.isDestroyed()) {
                    nativeAd.destroy();
                    return;
                }

                if (MainActivity.this.isFinishing() || MainActivity.this.isChangingConfigurations()) {
                    nativeAd.destroy();
                    return;
                }

                // You must call destroy on old ads when you are done with them,
                // otherwise you will have a memory leak.
                if (MainActivity.this.nativeAd != null) {
                    MainActivity.this.nativeAd.destroy();
                }
                MainActivity.this.nativeAd = nativeAd;
                FrameLayout frameLayout = findViewById(R.id.frame_main_native_ad);
                // Inflated without a parent; the frame is emptied and then given this view, so
                // only one ad view is ever in the frame.
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
                populateNativeAdView(nativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                adPlaceholder.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
            }

        });

        // Video ads start with sound.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {

                // Only a failure of the primary unit triggers the second request, so the fallback
                // is tried at most once per loadNativeAd call.
                loadFallbackNativeAd();

            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }


    /**
     * Same flow as loadNativeAd with the fallback unit id. Its failure handler is empty, so after
     * two failures the placeholder image stays visible.
     */
    public void loadFallbackNativeAd() {

        AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.ad_main_native_fb));

        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

            // OnLoadedListener implementation.
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                if (MainActivity.this.isDestroyed()) {
                    nativeAd.destroy();
                    return;
                }

                if (MainActivity.this.isFinishing() || MainActivity.this.isChangingConfigurations()) {
                    nativeAd.destroy();
                    return;
                }

                // You must call destroy on old ads when you are done with them,
                // otherwise you will have a memory leak.
                if (MainActivity.this.nativeAd != null) {
                    MainActivity.this.nativeAd.destroy();
                }
                MainActivity.this.nativeAd = nativeAd;
                FrameLayout frameLayout = findViewById(R.id.frame_main_native_ad);
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
                populateNativeAdView(nativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
                adPlaceholder.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
            }

        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(false).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }


    File directory = null;
    /**
     * Shows the postfix menu. The flag is set right after show(), before any item can be tapped,
     * so onMenuItemClick sends the choice to the postfix.
     */
    public void menu_postfix(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.setOnMenuItemClickListener(this);

        popup.getMenuInflater().inflate(R.menu.menu_postfix, popup.getMenu());
        popup.show();
        isPrefixMode = false;

    }

    /**
     * Mirror of menu_postfix for the prefix menu; isPrefixMode = true sends the next menu choice
     * to the prefix.
     */
    public void menu_prefix(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.setOnMenuItemClickListener(this);

        popup.getMenuInflater().inflate(R.menu.menu_prefix, popup.getMenu());
        popup.show();
        isPrefixMode = true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Releases the native ad and the speech engine. tts is created in onCreate, so it is set by
     * the time this runs.
     */
    @Override
    protected void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        tts.shutdown();
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Views are looked up before any listener is attached, because the listeners and menu
        // handlers read these fields.
        nameInput = findViewById(R.id.mainEditText);
        playButton = findViewById(R.id.mainbtnPlay);
        saveButton = findViewById(R.id.mainbtnSave);
        shareButton = findViewById(R.id.mainbtnShare);

        prefixView = findViewById(R.id.mainprefixbtn);
        postfixView = findViewById(R.id.mainpostfixview);
        prefixButton = findViewById(R.id.mainprefixspinner);
        postfixButton = findViewById(R.id.mainpostfixspinner);

        closeButton = findViewById(R.id.mainbtnBack);
        random = new Random();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // From Q on, files go under the app-specific external files directory; older versions use
        // the shared storage root, which is where the write-permission check in
        // hasStoragePermission applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveDirectory = this.getExternalFilesDir(null) + "/My Name Ringtone";
        } else {
            saveDirectory = Environment.getExternalStorageDirectory().toString() + "/My Name Ringtone";
        }

        loadingDialog = new ProgressDialog(this);
        adManager = new InterstitialAdManager(this);

        // Save synthesizes a new file only while this is true; a share sets it to false.
        canSave = true;

        prefixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu_prefix(v);
            }
        });

        postfixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu_postfix(v);
            }
        });

        analytics = FirebaseAnalytics.getInstance(this);

        // A short cancelable "Loading ..." spinner that closes itself after 1200 ms unless the
        // activity is finishing or it was already dismissed.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("Loading ...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // dismiss the progress dialog
                if (!isFinishing() && progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }, 1200);


        adPlaceholder = findViewById(R.id.frame_main_native_ad_placeholder);

        // The native ad loads only if the remote config exists and MNR_main_native is "yes",
        // ignoring case. A missing config leaves the placeholder shown.
        if (Splash_Ad_Code.remoteConfig != null) {
            if (Splash_Ad_Code.remoteConfig.getString("MNR_main_native").equalsIgnoreCase("yes")) {
                loadNativeAd();
            }
        }

        // Uses the application context so the engine does not hold this activity. Until onInit
        // succeeds the engine has no language set by this code.
        tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int initStatus) {
                if (initStatus != TextToSpeech.ERROR) {

                    tts.setLanguage(Locale.ENGLISH);

                    tts.setPitch(1);
                }
            }
        });

        // Read once here from the default shared preferences.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        savedPosition= preferences.getInt("posi", 0);

        playButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                bundle.putString("Main_AT_MNR", "Main_Activity");
                analytics.logEvent("AT_MNR_play_btn", bundle);

                // Play uses the prefix and postfix fields, not the labels. On the first play
                // prefix is "hello" and postfix "none", which the check below turns into "", so
                // the name "Sam" is spoken as "hello   Sam   ".
                if (nameInput.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Text", Toast.LENGTH_LONG).show();
                } else {
                    spokenText = nameInput.getText().toString();
                    // A menu choice of "None" for the prefix is stored as "None", so it is blanked
                    // here when the phrase is spoken. The same check clears the postfix field's
                    // initial "none".
                    if (postfix.equalsIgnoreCase("None"))
                    {
                        postfix = "";
                    }
                    if (prefix.equalsIgnoreCase("None"))
                    {
                        prefix = "";
                    }
                    // Three spaces on each side separate the parts of the phrase.
                    spokenText = prefix+"   "+ spokenText+"   "+ postfix;
                    if (tts != null) {
                        // QUEUE_FLUSH drops any phrase still being spoken, so repeated taps
                        // restart the speech instead of queuing it.
                        tts.speak(spokenText, TextToSpeech.QUEUE_FLUSH, null);
                    } else {
                        Toast.makeText(MainActivity.this, "Something went wrong.Try again", Toast.LENGTH_SHORT).show();
                    }
                    ++playCount;

                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without permission the tap only requests it with code 123, and the user has to
                // tap again after granting.
                if (hasStoragePermission()) {
                    // After a share has set canSave to false, this branch is skipped. The else
                    // branch reports success and opens View_activity with the path left by that
                    // share, without synthesizing again.
                    if (canSave) {

                        if (nameInput.getText().toString().equalsIgnoreCase("")) {
                            Toast.makeText(getApplicationContext(), "Please Enter Text", Toast.LENGTH_LONG).show();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("Main_AT_MNR", "Main_Activity");
                            analytics.logEvent("AT_MNR_save_btn", bundle);

                            String text = nameInput.getText().toString();
                            File folder = new File(saveDirectory);
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }
                            // nextInt(100000 - 1) gives 0..99998, so the suffix is 1..99999. For
                            // example, the name "Sam" with 4821 gives "Sam4821.wav".
                            int randomNumber = random.nextInt(maxRandom - minRandom) + minRandom;

                            // Save reads the shown labels, not the prefix field, swaps the
                            // untouched hint text for defaults ("Hi" here, "Hello" in share) and
                            // drops "None".
                            prefix=prefixView.getText().toString();
                            postfix=postfixView.getText().toString();
                            if (postfix.equalsIgnoreCase("Enter Postfix"))
                            {
                                postfix="Your phone is Ringing";
                            }
                            else if (postfix.equalsIgnoreCase("None"))
                            {
                                postfix="";
                            }
                            if (prefix.equalsIgnoreCase("Enter Prefix"))
                            {
                                prefix="Hi";
                            }
                            else if (prefix.equalsIgnoreCase("None"))
                            {
                                prefix="";
                            }

                            String utteranceId = prefix + "   " + text + "   " + postfix;

                            // The typed text goes into the file name exactly as entered.
                            // savedFilePath and generatedFileName are read later by
                            // openViewActivity.
                            savedFilePath = saveDirectory + "/" + text + randomNumber + ".wav";
                            generatedFileName = text + randomNumber + ".wav";

                            HashMap<String, String> params = new HashMap<>();

                            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);

                            // The phrase itself is used as utterance id. Synthesis is queued and
                            // runs asynchronously, so the toast and navigation below happen
                            // without waiting for the file to be written.
                            tts.synthesizeToFile(utteranceId, params, savedFilePath);
                            Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_LONG).show();
                            // saveCompleted is reset here and in the canSave=false branch.
                            saveCompleted = false;
                            // The interstitial runs only when the config exists and
                            // MNR_main_fullad is "yes"; every other case opens View_activity
                            // directly.
                            if (Splash_Ad_Code.remoteConfig != null) {
                                if (Splash_Ad_Code.remoteConfig.getString("MNR_main_fullad").equalsIgnoreCase("yes")) {
                                    showInterstitialAd();
                                } else {
                                    openViewActivity();
                                }
                            } else {
                                openViewActivity();
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Saved Successfully", Toast.LENGTH_LONG).show();
                        saveCompleted = false;
                        if (Splash_Ad_Code.remoteConfig != null) {
                            if (Splash_Ad_Code.remoteConfig.getString("MNR_main_fullad").equalsIgnoreCase("yes")) {
                                showInterstitialAd();
                            } else {
                                openViewActivity();
                            }
                        } else {
                            openViewActivity();
                        }
                    }

                } else {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Share builds the phrase and file name like save, but defaults an untouched
                    // prefix to "Hello", and then hands the file to a chooser instead of opening
                    // View_activity.
                    if (hasStoragePermission()) {
                        if (!nameInput.getText().toString().equalsIgnoreCase("")) {

                            // Both flags are cleared before leaving the app for the share chooser.
                            AppOpenManager.appOpenEnabled = false;
                            SampleApplication.adShowing = false;

                            String text = nameInput.getText().toString();
                            boolean exists = (new File(saveDirectory)).exists();

                            if (!exists) {
                                directory = new File(saveDirectory);
                                directory.mkdirs();
                            }
                            // Uses the same 1..99999 suffix range as save. Each share writes a new
                            // file, even for the same text.
                            int randomNumber = random.nextInt(maxRandom - minRandom) + minRandom;

                            HashMap<String, String> params = new HashMap<>();

                            prefix=prefixView.getText().toString();
                            postfix=postfixView.getText().toString();
                            if (postfix.equalsIgnoreCase("Enter Postfix"))
                            {
                                postfix="Your phone is Ringing";
                            }
                            else if (postfix.equalsIgnoreCase("None"))
                            {
                                postfix="";
                            }
                            if (prefix.equalsIgnoreCase("Enter Prefix"))
                            {
                                prefix="Hello";
                            }
                            else if (prefix.equalsIgnoreCase("None"))
                            {
                                prefix="";
                            }

                            String utteranceId = prefix + "   " + text + "   " + postfix;

                            savedFilePath = saveDirectory + "/" + text + randomNumber + ".wav";
                            generatedFileName = text + randomNumber + ".wav";

                            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);

                            // The file is queued for synthesis and shared at once. Setting canSave
                            // to false makes the next save reuse this file instead of writing a
                            // new one.
                            tts.synthesizeToFile(utteranceId, params, savedFilePath);
                            canSave = false;
                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("audio/*");
                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "My Name Ringtone Maker");
                            String shareBody = "Find your Name RingTone using My Name Ringtone Maker App.\n Download from Play Store : https://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName();
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                            File file = new File(savedFilePath);
                            // The authority is the package name plus ".provider", which must match
                            // a FileProvider declared for this app covering saveDirectory, or
                            // getUriForFile throws.
                            Uri fileUri = FileProvider.getUriForFile(MainActivity.this, MainActivity.this.getApplication().getPackageName() + ".provider", file);
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                            // Any exception thrown in this handler, such as one from
                            // getUriForFile, is caught by the empty catch below, so the tap ends
                            // with no message.
                            MainActivity.this.startActivity(Intent.createChooser(sharingIntent, "Share Image via"));
                        } else {
                            Toast.makeText(getApplicationContext(), "Please Enter name", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Uses request code 456, separate from save's 123. The share has to be
                        // tapped again after the permission is granted.
                        ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 456);
                    }
                } catch (Exception e) {

                }
            }
        });
    }
    EditText nameInput;
    Button playButton, saveButton, shareButton;
    Button prefixButton, postfixButton;
    TextView prefixView, postfixView;
    Button closeButton;
    /**
     * The initial values are used only by play before any menu choice. Save and share read the
     * labels instead.
     */
    String prefix = "hello";
    String postfix = "none";
    String[] prefixValues = {"None", "Hey", "Hi", "Mister", "Miss", "Docter", "Dear", "Excuse Me", "Officer", "Detective", "Cornel", "Chief", "What's up"};
    String[] postfixValues = {"None", "Your Phone is ringing,Please answer the Phone", "Please answer the phone", "Your Phone is Ringing", "Please pick up call", "Someone is calling you,take your phone", "Please receive your call", "please check your phone,call is receiving", "Your phone is ringing please take a look"};
    /**
     * Set by menu_prefix and menu_postfix; it tells onMenuItemClick which field the chosen title
     * updates.
     */
    boolean isPrefixMode = true;
    String spokenText;
    /**
     * Bounds for the file-name suffix, used as nextInt(maxRandom - minRandom) + minRandom.
     */
    int minRandom = 1, maxRandom = 100000;
    Random random;
    String savedFilePath;
    /**
     * Starts true in onCreate and is set to false only by a successful share.
     */
    boolean canSave = true;
    boolean saveCompleted = false;
    /**
     * Static, so the last file name stays in place across activity instances until a new save or
     * share replaces it.
     */
    static String generatedFileName;
    /**
     * The wait dialog for a late interstitial, created once in onCreate and shown or dismissed
     * only by showInterstitialAd.
     */
    public ProgressDialog loadingDialog;

    /**
     * Copies the chosen menu title into both the label and the field for whichever menu was opened
     * last. A postfix "None" becomes "" in the field while the label still shows "None". Returns
     * false, so the click is reported as not consumed.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        String selectedText = item.getTitle().toString();
        if (isPrefixMode) {
            prefix = selectedText;
            prefixView.setText(selectedText);
        } else {
            postfix = selectedText;
            postfixView.setText(selectedText);
            if (postfix.equalsIgnoreCase("None"))
            {
                postfix="";
            }
        }
        return false;
    }
}
