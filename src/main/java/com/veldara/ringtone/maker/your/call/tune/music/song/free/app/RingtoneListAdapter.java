/*
 * Backs a list of saved ringtone names and exposes its context, name list, file array, folder path
 * and current options dialog to the row listeners. Each row gets an options listener bound to its
 * position. On API 29 and above the adapter also copies a file into MediaStore and sets it as the
 * default ringtone, through a static entry point called by the set-ringtone handler.
 */
package com.veldara.ringtone.maker.your.call.tune.music.song.free.app;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class RingtoneListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Names shown in the rows; getCount and getItem read it, and the listeners use the same index
     * into files.
     */
    private ArrayList fileNames;
    /**
     * The options dialog of the latest row tapped, set by the options listener and closed by the
     * button handlers.
     */
    Dialog optionsDialog;
    TextView deleteButton;
    TextView shareButton;
    TextView setRingtoneButton;
    TextView titleText;
    /**
     * Files of the saved folder, indexed by row position for sharing and deleting; the delete
     * handler relists it.
     */
    File[] files;
    /**
     * Folder that holds the saved files, chosen by API level in the constructor.
     */
    String folderPath;

    /**
     * Static accessors let the listener classes reach private state.
     */
    static Context getContext(RingtoneListAdapter ringtoneListAdapter) {
        return ringtoneListAdapter.context;
    }

    static ArrayList getFileNames(RingtoneListAdapter ringtoneListAdapter) {
        return ringtoneListAdapter.fileNames;
    }

    static void insertRingtone(RingtoneListAdapter ringtoneListAdapter, File file) {
        ringtoneListAdapter.insertRingtoneUsingMediaStore(file);
    }

    // On API 29+, copies the file into MediaStore and makes it the default ringtone
    private void insertRingtoneUsingMediaStore(File file) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.TITLE, file.getName());
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(file.getAbsolutePath()));
        contentValues.put(MediaStore.MediaColumns.SIZE, file.length());
        contentValues.put(MediaStore.MediaColumns.ARTIST, this.context.getString(R.string.app_name));
        contentValues.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
        if (Build.VERSION.SDK_INT >= 29) {
            // The new row's URI is both the copy target and the ringtone set below.
            Uri insert = this.context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, contentValues);
            // Any exception while opening or writing shows the error toast and returns early.
            try (OutputStream openOutputStream = this.context.getContentResolver().openOutputStream(insert)) {
                // The whole file is read into one buffer sized to its length, then written in a
                // single call.
                int length = (int) file.length();
                byte[] bytes = new byte[length];
                try {
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(new FileInputStream(file));
                    bufferedInputStream.read(bytes, 0, length);
                    bufferedInputStream.close();
                    openOutputStream.write(bytes);
                    openOutputStream.close();
                    openOutputStream.flush();
                } catch (IOException unused) {
                    Toast.makeText(this.context, "Something went wrong.Try again", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (Exception unused2) {
                Toast.makeText(this.context, "Something went wrong.Try again", Toast.LENGTH_SHORT).show();
                return;
            }
            // Runs only when the MediaStore insert and the copy succeeded.
            RingtoneManager.setActualDefaultRingtoneUri(this.context, RingtoneManager.TYPE_RINGTONE, insert);
            Toast.makeText(this.context, "Ringtone Changed successfully", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Looks up the MIME type from the path's extension, e.g. a path ending in .mp3 gives
     * audio/mpeg; it returns null when no type is known.
     */
    public static String getMimeType(String path) {
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(path);
        if (fileExtensionFromUrl != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl);
        }
        return null;
    }

    public RingtoneListAdapter(Context context, ArrayList fileNames, File[] files) {
        this.context = context;
        this.fileNames = fileNames;
        this.files = files;
        if (Build.VERSION.SDK_INT >= 29) {
            // On API 29 and above the folder lives under the app's own external files directory;
            // below that, under the shared external storage root.
            this.folderPath = context.getExternalFilesDir(null) + "/My Name Ringtone/";
            return;
        }
        this.folderPath = Environment.getExternalStorageDirectory().toString() + "/My Name Ringtone/";
    }

    @Override
    public int getCount() {
        return this.fileNames.size();
    }

    @Override
    public Object getItem(int i) {
        return this.fileNames.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        // Recycled rows are reused; only the text and listener are rebound.
        if (convertView == null) {
            rowView = LayoutInflater.from(this.context).inflate(R.layout.item_done_layout, parent, false);
        } else {
            rowView = convertView;
        }
        ((TextView) rowView.findViewById(R.id.item_done_text)).setText((CharSequence) this.fileNames.get(position));
        // A new listener per bind keeps a recycled row from holding an old position.
        rowView.findViewById(R.id.item_done_options).setOnClickListener(new ItemOptionsClickListener(this, position));
        return rowView;
    }
}
