package com.veldara.ringtone.maker.your.call.tune.music.song.free.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Turns incoming data messages into a notification with an optional downloaded picture that opens
 * the splash screen.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {


  private void showNotification(String title, String msg, String image) {

    // Customize the notification tap action
    // Set pending intent to open the splash screen
    Intent intent = new Intent(this, Splash.class);
    // CLEAR_TOP reuses an existing splash instance and drops activities above it; FLAG_IMMUTABLE
    // is required for pending intents from Android 12.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);

    // A blocking download on the messaging callback thread; any failure or a null URL yields null
    // and the bundled music note icon is used.
    Bitmap bitmap = downloadBitmap(image);
    if (bitmap==null){
      bitmap=BitmapFactory.decodeResource(getResources(),R.drawable.ic_baseline_music_note_24);
    }
    //Set sound of notification
    Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    // Channel id must equal the one created below, or on Android 8 and later the notification is
    // not shown.
    NotificationCompat.Builder notifiBuilder=new NotificationCompat.Builder(this,"AT_MNR_ID")
        .setContentTitle(title)  //Set the title of Notification
        .setContentText(msg)//Set the text of notification
        .setLargeIcon(bitmap)
        .setAutoCancel(true)
        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap))
        .setSound(notificationSound)//Notification with Sound
        .setSmallIcon(R.drawable.ic_baseline_music_note_24)
        .setContentIntent(pendingIntent);

    /* Creates an instance of the NotificationManager service*/
    NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

    /*Check if the Android Version is Oreo or newer*/
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Add As notification channel
      NotificationChannel notificationChannel =
          new NotificationChannel("AT_MNR_ID", "AT_MNR_name", NotificationManager.IMPORTANCE_DEFAULT);
      /*Create a notification and set the notification channel.*/
      mNotificationManager.createNotificationChannel(notificationChannel);
    }
    // Fixed id 0 means each new message replaces the previous notification instead of stacking.
    mNotificationManager.notify(/*notification id*/0, notifiBuilder.build());
  }

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    super.onMessageReceived(remoteMessage);

    // Only data payloads are handled here; missing keys pass null title, text or image through.
    if (remoteMessage.getData().size() > 0) {
      Log.d("MainActivity", "Message data payload: " + remoteMessage.getData());
      showNotification(remoteMessage.getData().get("title"), remoteMessage.getData().get("message"),remoteMessage.getData().get("image"));
    }

  }

  @Override
  public void onNewToken(String token) {
    Log.e("MainActivity", "Refreshed token: " + token);
  }



  /**
   * Returns null on any error, including a malformed URL, a failed connection or undecodable data.
   */
  public Bitmap downloadBitmap(String imageUrl) {
    Bitmap bitmap = null;
    try {
      // Initialize a new url connection
      URL url = new URL(imageUrl);
      URLConnection urlConnection = url.openConnection();
      urlConnection.setDoInput(true);
      urlConnection.connect();

      // Initialize a new input stream
      InputStream stream = urlConnection.getInputStream();

      // Decode the input stream into bitmap
      bitmap = BitmapFactory.decodeStream(stream);
      stream.close();
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Return the bitmap
    return bitmap;
  }
}
