/*
 * Handles the options dialog's delete button by closing that dialog and asking for confirmation,
 * wiring YES and NO to the two delete handlers that hold this listener.
 */
package com.veldara.ringtone.maker.your.call.tune.music.song.free.app;

import android.app.AlertDialog;
import android.view.View;

class DeleteClickListener implements View.OnClickListener {
    final ItemOptionsClickListener itemListener;

    DeleteClickListener(ItemOptionsClickListener itemOptionsClickListener) {
        this.itemListener = itemOptionsClickListener;
    }

    @Override
    public void onClick(View view) {
        this.itemListener.adapter.optionsDialog.cancel();
        // Any failure while building or showing the confirmation is swallowed, so the user just
        // sees no dialog.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(RingtoneListAdapter.getContext(this.itemListener.adapter));
            builder.setTitle("Delete Ringtone");
            builder.setMessage("Do you want to delete permanently");
            builder.setPositiveButton("YES", new ConfirmDeleteListener(this));
            builder.setNegativeButton("NO", new CancelDeleteListener(this));
            builder.create().show();
        } catch (Exception unused) {
        }
    }
}
