/*
 * Handles the YES button of the delete confirmation. It reaches the adapter and row position
 * through the delete and options listeners, then deletes the row's file. On success it drops the
 * entry from the saved-name list and the adapter's name list, relists the folder, finishes the
 * current screen and starts Save. On failure it only shows an error toast.
 */
package com.veldara.ringtone.maker.your.call.tune.music.song.free.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import java.io.File;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener deleteListener;

    ConfirmDeleteListener(DeleteClickListener deleteClickListener) {
        this.deleteListener = deleteClickListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        // The file is picked by position in files[], so that array must follow the same order as
        // the name lists.
        File file = this.deleteListener.itemListener.adapter.files[this.deleteListener.itemListener.position];
        if (file.exists() && file.delete()) {
            Save.savedNames.remove(this.deleteListener.itemListener.position);
            RingtoneListAdapter.getFileNames(this.deleteListener.itemListener.adapter).remove(this.deleteListener.itemListener.position);
            this.deleteListener.itemListener.adapter.files = Save.folder.listFiles();
            Toast.makeText(RingtoneListAdapter.getContext(this.deleteListener.itemListener.adapter), "Deleted Successfully", Toast.LENGTH_SHORT).show();
            ((Activity) RingtoneListAdapter.getContext(this.deleteListener.itemListener.adapter)).finish();
            RingtoneListAdapter.getContext(this.deleteListener.itemListener.adapter).startActivity(new Intent(RingtoneListAdapter.getContext(this.deleteListener.itemListener.adapter), Save.class));
            return;
        }
        Toast.makeText(RingtoneListAdapter.getContext(this.deleteListener.itemListener.adapter), "Error in deleting", Toast.LENGTH_SHORT).show();
    }
}
