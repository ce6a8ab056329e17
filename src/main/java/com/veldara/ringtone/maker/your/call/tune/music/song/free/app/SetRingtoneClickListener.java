/*
 * Makes the tapped row's saved file the default phone ringtone. On API 23 and above it first needs
 * the write-settings permission and, without it, sends the user to that system screen and returns.
 * With permission, API 29 and above goes through the adapter's MediaStore copy; older levels
 * insert a MediaStore row pointing at the file path and set that URI as the ringtone. The options
 * dialog is dismissed after every branch except the permission redirect.
 */
package com.veldara.ringtone.maker.your.call.tune.music.song.free.app;

import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class SetRingtoneClickListener implements View.OnClickListener {
    final ItemOptionsClickListener itemListener;

    SetRingtoneClickListener(ItemOptionsClickListener itemOptionsClickListener) {
        this.itemListener = itemOptionsClickListener;
    }

    @Override
    public void onClick(View view) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 23) {
            // Without write-settings access the default ringtone cannot be changed, so the user is
            // sent to grant it.
            if (!Settings.System.canWrite(RingtoneListAdapter.getContext(this.itemListener.adapter))) {
                // Both ad flags are cleared before leaving for the settings screen.
                SampleApplication.adsAllowed = false;
                AppOpenManager.adsAllowed = false;
                Toast.makeText(RingtoneListAdapter.getContext(this.itemListener.adapter), "Please enable permission to set ringtone", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + RingtoneListAdapter.getContext(this.itemListener.adapter).getPackageName()));
                // Needed if the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                RingtoneListAdapter.getContext(this.itemListener.adapter).startActivity(intent);
                return;
            }
            // The file is resolved from folderPath and the row's name in the name list.
            File file = new File(this.itemListener.adapter.folderPath, (String) RingtoneListAdapter.getFileNames(this.itemListener.adapter).get(this.itemListener.position));
            // This string form is used only for the MIME lookup on API 30 and above.
            String filePath = this.itemListener.adapter.folderPath + "/" + ((String) RingtoneListAdapter.getFileNames(this.itemListener.adapter).get(this.itemListener.position));
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            contentValues.put(MediaStore.MediaColumns.TITLE, file.getName());
            // Size and duration are fixed values, not read from the file.
            contentValues.put(MediaStore.MediaColumns.SIZE, 215454);
            // API 30 and above derives the MIME type from the extension; lower levels always
            // record audio/mp3.
            if (sdkInt >= 30) {
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, RingtoneListAdapter.getMimeType(filePath));
            } else {
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            }
            contentValues.put(MediaStore.MediaColumns.ARTIST, "Madonna");
            contentValues.put(MediaStore.MediaColumns.DURATION, 230);
            // Marks the entry as a ringtone only, not a notification, alarm or music track.
            contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            contentValues.put(MediaStore.Audio.Media.IS_ALARM, false);
            contentValues.put(MediaStore.Audio.Media.IS_MUSIC, false);
            // The values built above are not passed here; insertRingtone builds its own and copies
            // the bytes.
            if (sdkInt >= 29) {
                RingtoneListAdapter.insertRingtone(this.itemListener.adapter, file);
            } else {
                // Picks the internal or external audio table from where the path lives.
                Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
                Uri uri = RingtoneListAdapter.getContext(this.itemListener.adapter).getContentResolver().insert(contentUriForPath, contentValues);
                // A null URI means the insert failed, so the ringtone is left unchanged.
                if (uri == null) {
                    Toast.makeText(RingtoneListAdapter.getContext(this.itemListener.adapter), "Something went wrong.Try again", Toast.LENGTH_SHORT).show();
                } else {
                    RingtoneManager.setActualDefaultRingtoneUri(RingtoneListAdapter.getContext(this.itemListener.adapter), RingtoneManager.TYPE_RINGTONE, uri);
                    Toast.makeText(RingtoneListAdapter.getContext(this.itemListener.adapter), "Ringtone Changed successfully", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            File file = new File(this.itemListener.adapter.folderPath, (String) RingtoneListAdapter.getFileNames(this.itemListener.adapter).get(this.itemListener.position));
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            contentValues.put(MediaStore.MediaColumns.TITLE, (String) RingtoneListAdapter.getFileNames(this.itemListener.adapter).get(this.itemListener.position));
            contentValues.put(MediaStore.MediaColumns.SIZE, 215454);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            contentValues.put(MediaStore.MediaColumns.ARTIST, "Madonna");
            contentValues.put(MediaStore.MediaColumns.DURATION, 230);
            contentValues.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            contentValues.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            contentValues.put(MediaStore.Audio.Media.IS_ALARM, false);
            contentValues.put(MediaStore.Audio.Media.IS_MUSIC, false);
            Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
            Uri insert = RingtoneListAdapter.getContext(this.itemListener.adapter).getApplicationContext().getContentResolver().insert(contentUriForPath, contentValues);
            if (insert == null) {
                Toast.makeText(RingtoneListAdapter.getContext(this.itemListener.adapter), "Something went wrong.Try again", Toast.LENGTH_SHORT).show();
            } else {
                RingtoneManager.setActualDefaultRingtoneUri(RingtoneListAdapter.getContext(this.itemListener.adapter), RingtoneManager.TYPE_RINGTONE, insert);
                Toast.makeText(RingtoneListAdapter.getContext(this.itemListener.adapter), "Ringtone Changed successfully", Toast.LENGTH_SHORT).show();
            }
        }
        // Reached after each insert outcome; the permission branch returned earlier and leaves the
        // dialog open.
        this.itemListener.adapter.optionsDialog.dismiss();
    }
}
