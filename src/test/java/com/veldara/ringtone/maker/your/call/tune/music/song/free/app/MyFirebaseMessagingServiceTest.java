/*
 * Creates MyFirebaseMessagingService under Robolectric, hands onMessageReceived a RemoteMessage
 * built from a data map, and reads what it posted from the NotificationManager shadow. message
 * builds the map with title T, message M and, when given, an image URL. The picture test serves a
 * 3 by 2 PNG from a local HTTP server, so the URL is fetched without leaving the machine.
 */
package com.veldara.ringtone.maker.your.call.tune.music.song.free.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.graphics.Bitmap;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    /**
     * Returning the manager rather than a notification lets a test count what was posted,
     * including none.
     */
    private static NotificationManager receive(Map<String, String> data) {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
        return service.getSystemService(NotificationManager.class);
    }

    private static Map<String, String> message(String image) {
        Map<String, String> data = new HashMap<>();
        data.put("title", "T");
        data.put("message", "M");
        if (image != null) {
            data.put("image", image);
        }
        return data;
    }

    @Test
    public void dataMessageBecomesANotificationThatOpensSplash() {
        NotificationManager manager = receive(message(null));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("AT_MNR_ID", notification.getChannelId());
        assertEquals("T", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("M", notification.extras.getString(Notification.EXTRA_TEXT));
        // The auto-cancel flag is tested by bit mask, since other flags may be set alongside it.
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        assertEquals(R.drawable.ic_baseline_music_note_24, notification.getSmallIcon().getResId());
        // The content intent is a PendingIntent; its shadow returns the Intent it was made from,
        // whose component must be Splash.
        assertEquals(Splash.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void imageUrlGivesThePicture() throws IOException {
        Bitmap picture = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system choose a free port, read back later through getAddress; a backlog
        // of 0 takes the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/p.png", exchange -> {
            // The declared length is the PNG's exact byte count, so the client reads one whole
            // image.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/p.png";
            Notification notification = shadowOf(receive(message(url))).getAllNotifications().get(0);
            Bitmap shown = notification.extras.getParcelable(Notification.EXTRA_PICTURE);
            // A width of 3 and a height of 2 show that the served bytes were decoded into the
            // picture.
            assertEquals(3, shown.getWidth());
            assertEquals(2, shown.getHeight());
        } finally {
            // A delay of 0 stops the server at once, and the finally block stops it even when an
            // assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void messageWithNoDataPostsNothing() {
        // An empty map, with neither title nor message, must post no notification.
        assertEquals(0, shadowOf(receive(new HashMap<>())).getAllNotifications().size());
    }
}
