/*
 * Lists the device's music from the media store, sorted by display name. Each row has a button
 * that previews the track, and tapping a row opens the file in an editor activity. A cursor,
 * adapter and MediaPlayer are created in onStart and released in onStop, so list binding and
 * playback rely on them only between those calls. Playback state lives in activity fields: the
 * selected, playing and previous positions plus the last row view. The adapter's listeners read
 * and change these fields through static accessors. When a remote config flag says yes, a native
 * ad is loaded into a placeholder frame.
 */
package com.veldara.ringtone.maker.your.call.tune.music.song.free.app.Cutter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.veldara.ringtone.maker.your.call.tune.music.song.free.app.InterstitialAdManager;
import com.veldara.ringtone.maker.your.call.tune.music.song.free.app.R;
import com.veldara.ringtone.maker.your.call.tune.music.song.free.app.Splash_Ad_Code;

import java.io.File;
import java.io.IOException;

public class TrimAudioActivity extends Activity {

	private ListView listView;
	private Cursor cursor;
	private MediaPlayer mediaPlayer;
	private SongListAdapter adapter;
	/**
	 * The row whose play button was tapped last, or -1 before any tap.
	 */
	private int selectedPosition = -1;
	/**
	 * While true, getView leaves a row's text alone and only sets its icon.
	 */
	private boolean refreshing = false;
	/**
	 * The row drawn with the pause icon, or -1 when no row is playing.
	 */
	private int playingPosition = -1;
	/**
	 * The row whose file is loaded in the player, or -1 when none is loaded or the last load
	 * failed.
	 */
	private int previousPosition = -1;
	/**
	 * The row view that was bound for previousPosition when its file was loaded.
	 */
	private View currentRowView;
	/**
	 * Incremented on each row tap before the editor starts, so the first launch brings it to 0.
	 */
	public static int editorLaunches = -1;
	public ProgressDialog progressDialog;
	InterstitialAdManager helper;
	ImageView placeholderImage;
	String trueFlag ="true";
	private NativeAd nativeAd;

	Uri contentUri = null;

	/**
	 * Links the asset views from the custom layout to the ad and fills them. A missing body or
	 * call to action is made INVISIBLE, which keeps its layout space, while a missing icon is made
	 * GONE.
	 */
	private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {

		adView.setMediaView(adView.findViewById(R.id.ad_media));

		// Set other ad assets.
		adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
		adView.setBodyView(adView.findViewById(R.id.ad_body));
		adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
		adView.setIconView(adView.findViewById(R.id.ad_app_icon));


		// The headline and mediaContent are guaranteed to be in every NativeAd.
		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
		adView.getMediaView().setMediaContent(nativeAd.getMediaContent());



		// These assets aren't guaranteed to be in every NativeAd, so it's important to
		// check before trying to display them.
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
			((ImageView) adView.getIconView()).setImageDrawable(
					nativeAd.getIcon().getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}

		// This method tells the Google Mobile Ads SDK that you have finished populating your
		// native ad view with this native ad.
		adView.setNativeAd(nativeAd);

		// Get the video controller for the ad.
		VideoController vc = nativeAd.getMediaContent().getVideoController();

		// Only ads with video content get lifecycle callbacks, and the callback given here only
		// calls through to super on video end.
		if (vc.hasVideoContent()) {
			// Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
			// VideoController will call methods on this object when events occur in the video
			// lifecycle.
			vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
				@Override
				public void onVideoEnd() {
					super.onVideoEnd();
				}
			});
		}
	}
	/**
	 * These static accessors are how the adapter and its listeners read and change the playback
	 * state. Each one takes the activity explicitly.
	 */
	static int getSelectedPosition(TrimAudioActivity obj) {

		return obj.selectedPosition;
	}

	static int getPlayingPosition(TrimAudioActivity obj) {

		return obj.playingPosition;
	}

	static int getPreviousPosition(TrimAudioActivity obj) {

		return obj.previousPosition;

	}

	static View getCurrentRowView(TrimAudioActivity obj) {

		return obj.currentRowView;

	}
	static void setSelectedPosition(TrimAudioActivity obj,
										   int selectedPosition) {
		obj.selectedPosition = selectedPosition;
	}

	static void setRefreshing(TrimAudioActivity obj,
									 boolean refreshing) {

		obj.refreshing = refreshing;
	}

	static void setPlayingPosition(TrimAudioActivity obj,
										  int playingPosition) {

		obj.playingPosition = playingPosition;

	}

	static void setPreviousPosition(TrimAudioActivity obj,
										   int pos) {

		obj.previousPosition = pos;

	}

	static void setCurrentRowView(TrimAudioActivity obj,
										 View currentRowView) {

		obj.currentRowView = currentRowView;

	}

	static MediaPlayer getPlayer(TrimAudioActivity obj) {
		return obj.mediaPlayer;
	}

	static boolean isRefreshing(TrimAudioActivity obj) {
		return obj.refreshing;

	}

	static Cursor getCursor(TrimAudioActivity obj) {
		return obj.cursor;
	}

	static NativeAd getNativeAd(TrimAudioActivity trimAudioActivity) {
		return trimAudioActivity.nativeAd;
	}

	static void setNativeAd(TrimAudioActivity trimAudioActivity, NativeAd nativeAd) {
		trimAudioActivity.nativeAd = nativeAd;
	}

	static void bindNativeAd(TrimAudioActivity trimAudioActivity, NativeAd nativeAd, NativeAdView nativeAdView) {
		trimAudioActivity.populateNativeAdView(nativeAd, nativeAdView);
	}

	/**
	 * The ad unit id comes from a string resource, and video starts unmuted. A failed load does
	 * nothing, so the placeholder image stays visible.
	 */
	public void loadNativeAd() {

		AdLoader.Builder builder = new AdLoader.Builder(this,getResources().getString(R.string.trim_native));

		builder.forNativeAd(
				new NativeAd.OnNativeAdLoadedListener() {

					@Override
					public void onNativeAdLoaded(NativeAd loadedAd) {
						// If this callback occurs after the activity is destroyed, you must call
						// destroy and return or you may get a memory leak.
						if (isDestroyed() || isFinishing() || isChangingConfigurations()) {
							// Destroying the late ad and returning means no view is touched on an
							// activity that is going away.
							loadedAd.destroy();
							return;
						}


						// Any ad already held is destroyed before the new one replaces it, so only
						// one is kept.
						if(getNativeAd(TrimAudioActivity.this)!=null){

							getNativeAd(TrimAudioActivity.this).destroy();

						}
						setNativeAd(TrimAudioActivity.this,loadedAd);

						FrameLayout frameLayout =
								findViewById(R.id.fl_adplaceholder);
						NativeAdView adView = (NativeAdView) getLayoutInflater()
								.inflate(R.layout.custom_trim_native_ad, null);


						bindNativeAd(TrimAudioActivity.this,loadedAd,adView);



						// Clearing the frame stops repeated loads from stacking ad views. Hiding
						// the placeholder image lets the ad take its place.
						frameLayout.removeAllViews();
						frameLayout.addView(adView);
						placeholderImage.setVisibility(View.GONE);
						frameLayout.setVisibility(View.VISIBLE);

					}
				});

		VideoOptions videoOptions = new VideoOptions.Builder()
				.setStartMuted(false)
				.build();

		NativeAdOptions adOptions = new NativeAdOptions.Builder()
				.setVideoOptions(videoOptions)
				.build();

		builder.withNativeAdOptions(adOptions);


		AdLoader adLoader = builder.withAdListener(
				new AdListener() {
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
					}
				}).build();

		adLoader.loadAd(new AdRequest.Builder().build());
	}


	public void onBackPressed(){
		// Back simply finishes the activity.
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pick);
		listView = findViewById(R.id.list);
		progressDialog = new ProgressDialog(this);
		helper=new InterstitialAdManager(TrimAudioActivity.this);
		placeholderImage = findViewById(R.id.placeholderImage);
		// The ad loads only when remote config exists and MNR_trim_native equals "yes" in any
		// letter case.
		if (Splash_Ad_Code.remoteConfig != null) {
			if (Splash_Ad_Code.remoteConfig.getString("MNR_trim_native").equalsIgnoreCase("yes")) {
				loadNativeAd();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// All columns are queried, only rows with a non-zero IS_MUSIC are kept, and results are
		// ordered by DISPLAY_NAME. Adapter position N reads cursor row N.
		cursor = getContentResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
				MediaStore.Audio.Media.IS_MUSIC + "!=0", null,
				MediaStore.Audio.Media.DISPLAY_NAME);

		adapter = new SongListAdapter();
		listView.setAdapter(adapter);
		// A fresh player is created on every start because onStop releases the previous one.
		mediaPlayer = new MediaPlayer();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stop, reset and release free the player. The cursor is closed here too, so onStart must
		// query again before the list binds.
		mediaPlayer.stop();
		mediaPlayer.reset();
		mediaPlayer.release();
		// No row shows a pause icon after the activity comes back, and the new player holds no
		// row's source.
		playingPosition = -1;
		previousPosition = -1;
		cursor.close();
	}

	@Override
	protected void onDestroy() {
		if (nativeAd != null) {
			nativeAd.destroy();
		}
		super.onDestroy();
	}

	class SongListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			TrimAudioActivity obj = TrimAudioActivity.this;
			// The row count is the count of the current query's rows.
			return getCursor(obj).getCount();
		}

		public String getArtist(int position) {
			TrimAudioActivity obj = TrimAudioActivity.this;
			// Every accessor moves the shared cursor before reading it, so none of them depends on
			// where an earlier call left the cursor.
			getCursor(obj).moveToPosition(position);
			return getCursor(obj).getString(
					getCursor(obj).getColumnIndex(
							MediaStore.Audio.Media.ARTIST));
		}

		@Override
		public String getItem(int position) {
			TrimAudioActivity obj = TrimAudioActivity.this;
			getCursor(obj).moveToPosition(position);
			return getCursor(obj).getString(
					getCursor(obj).getColumnIndex(
							MediaStore.Audio.Media.DISPLAY_NAME));
		}

		public Uri getFileUri(int position) {
			TrimAudioActivity obj = TrimAudioActivity.this;
			Cursor localCursor = getCursor(obj);
			localCursor.moveToPosition(position);
			// Builds a file URI from the path in the DATA column, and both the editor and the
			// player use it.
			return Uri.fromFile(new File(localCursor.getString(localCursor
					.getColumnIndex(MediaStore.Audio.Media.DATA))));
		}

		@Override
		public long getItemId(int position) {
			TrimAudioActivity obj = TrimAudioActivity.this;
			getCursor(obj).moveToPosition(position);
			return getCursor(obj).getLong(
					getCursor(obj).getColumnIndex(MediaStore.Audio.Media._ID));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View localView = convertView;
			// A recycled view is reused, and a row is inflated only when none is passed in.
			if (convertView == null)
				localView = getLayoutInflater().inflate(R.layout.list, null);
			ImageView btnPlay = localView.findViewById(R.id.play);
			LinearLayout rowLayout = localView.findViewById(R.id.llRowView);
			TextView artistText = localView.findViewById(R.id.artist);
			TextView songNameText = localView.findViewById(R.id.title);
			// Text is filled only during normal binding. A refresh rebind keeps whatever text the
			// view already shows.
			if (!isRefreshing(TrimAudioActivity.this)) {

				songNameText.setText(getItem(position));
				artistText.setText(getArtist(position));
			}
			// The icon depends only on playingPosition, so a scrolled-in row that is playing shows
			// pause.
			btnPlay.setImageResource((getPlayingPosition(TrimAudioActivity.this) == position) ?
					 R.drawable.ic_pause_black: R.drawable.ic_play_black);
			// Tapping the row opens the selected song in the editor.
			rowLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						editorLaunches++;
						Intent intent = new Intent(Intent.ACTION_EDIT, getFileUri(position));
						intent.putExtra("was_get_content_intent", false);
						// The editor is started by explicit package and class name with request
						// code 1. The file URI is the intent's data, and was_get_content_intent is
						// false.
						intent.setClassName("com.veldara.ringtone.maker.your.call.tune.music.song.free.app",
								"com.veldara.ringtone.maker.your.call.tune.music.song.free.app.Cutter.RingdroidEditActivity");
						startActivityForResult(intent, 1);
					} catch (Exception e) {
						Log.e("Cutter", "Couldn't start editor");
					}

				}
			});

			// Each bind makes a new listener that holds this position, the button and the row
			// view.
			btnPlay.setOnClickListener(new RowClickListener(position,btnPlay,parent,localView));

			return localView;
		}

		/**
		 * Handles a play button tap. Tapping the loaded row toggles it, and tapping another row
		 * loads and plays that row's file.
		 */
		class RowClickListener implements View.OnClickListener
		{

			final int position;
			final ImageView playButton;
			final ViewGroup parent;
			final View row;

			RowClickListener(int position,ImageView playButton,ViewGroup parent,View row)
			{
				this.position= position;
				this.playButton = playButton;
				this.parent = parent;
				this.row = row;
			}
			public void onClick(View view)
			{


				setSelectedPosition(TrimAudioActivity.this ,position);
				// For the same row, pausing also seeks to 0. So tapping row 3 three times plays
				// it, stops and rewinds it, then plays it again from the start.
				if (getPreviousPosition(TrimAudioActivity.this) == getSelectedPosition(TrimAudioActivity.this)) {

					if (getPlayer(TrimAudioActivity.this).isPlaying()) {

						getPlayer(TrimAudioActivity.this).pause();
						getPlayer(TrimAudioActivity.this).seekTo(0);
						playButton.setImageResource(R.drawable.ic_play_black);
						setPlayingPosition(TrimAudioActivity.this,-1);
					} else {

						getPlayer(TrimAudioActivity.this).start();
						setPlayingPosition(TrimAudioActivity.this,position);
						playButton.setImageResource(R.drawable.ic_pause_black);

					}

				} else {

					// The stored row view is bound again, for the row it shows now, with refreshing
					// on, so only its icon resets to play and its text is left untouched.
					if (getPreviousPosition(TrimAudioActivity.this) != -1) {

						// Reset the play icon on the previously playing row.
						setRefreshing(TrimAudioActivity.this,true);
						// getPositionForView gives the stored view's current adapter position,
						// which is passed to getView along with that same view.
						View rowView = getView(listView.getPositionForView(getCurrentRowView(TrimAudioActivity.this)), getCurrentRowView(TrimAudioActivity.this), parent);
						((ImageView)rowView.findViewById(R.id.play)).setImageResource(R.drawable.ic_play_black);
						setRefreshing(TrimAudioActivity.this,false);

					}

					// Stop and reset return the player to idle so that a new data source can be
					// set.
					getPlayer(TrimAudioActivity.this).stop();
					getPlayer(TrimAudioActivity.this).reset();
					try{
						try {
							getPlayer(TrimAudioActivity.this).setDataSource(
									TrimAudioActivity.this,getFileUri(position));
							// On S and above preparation is asynchronous. The prepared listener
							// registered just below then starts playback and shows the pause icon.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
								getPlayer(TrimAudioActivity.this).prepareAsync();
							} else {
								getPlayer(TrimAudioActivity.this).prepare();
							}
							getPlayer(TrimAudioActivity.this).setOnPreparedListener(new PreparedHandler());
							getPlayer(TrimAudioActivity.this).setOnCompletionListener(new CompletionHandler());
						}
						catch(RuntimeException e){
							Toast.makeText(TrimAudioActivity.this, "Failed", Toast.LENGTH_SHORT).show();
							setPreviousPosition(TrimAudioActivity.this, -1);
							return;
						}
					} catch (IOException e) {
						e.printStackTrace();
						setPreviousPosition(TrimAudioActivity.this, -1);
						return;
					}
					// The row is recorded as loaded only after its source was set and preparation
					// began without an exception.
					setPreviousPosition(TrimAudioActivity.this,getSelectedPosition(TrimAudioActivity.this));
					setCurrentRowView(TrimAudioActivity.this,row);
				}
			}

			/**
			 * Starts playback once the player is ready and marks this listener's row as playing.
			 */
			class PreparedHandler implements MediaPlayer.OnPreparedListener
			{
				@Override
				public void onPrepared(MediaPlayer mp)
				{
					getPlayer(TrimAudioActivity.this).start();
					setPlayingPosition(TrimAudioActivity.this,position);
					playButton.setImageResource(
							R.drawable.ic_pause_black);
				}
			}

			/**
			 * Rewinds and shows the play icon when the track ends. previousPosition is kept, so
			 * tapping the same row again takes the toggle branch and plays from the start.
			 */
			class CompletionHandler implements MediaPlayer.OnCompletionListener
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					playButton.setImageResource(
							R.drawable.ic_play_black);
					getPlayer(TrimAudioActivity.this).seekTo(0);
					setPlayingPosition(TrimAudioActivity.this,-1);
				}
			}
		}
	}
}
