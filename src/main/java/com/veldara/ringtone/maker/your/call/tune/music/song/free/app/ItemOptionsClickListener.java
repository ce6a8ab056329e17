/*
 * Opens the per-row options dialog when a row's options view is tapped. It stores the dialog and
 * its views on the adapter, where the delete, share and set-ringtone handlers find them, and
 * passes itself to each so they can read the adapter and row position.
 */
package com.veldara.ringtone.maker.your.call.tune.music.song.free.app;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

class ItemOptionsClickListener implements View.OnClickListener {

    final RingtoneListAdapter adapter;
    final int position;

    ItemOptionsClickListener(RingtoneListAdapter ringtoneListAdapter, int position) {
        this.adapter = ringtoneListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A new dialog replaces any earlier one on each tap; the button handlers close whichever
        // dialog is stored here.
        adapter.optionsDialog = new Dialog(RingtoneListAdapter.getContext(adapter));
        adapter.optionsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View dialogView = ((LayoutInflater) RingtoneListAdapter.getContext(adapter).getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_options, null, false);
        adapter.optionsDialog.setContentView(dialogView);
        adapter.optionsDialog.show();
        adapter.deleteButton = dialogView.findViewById(R.id.dialog_btn1);
        adapter.titleText = dialogView.findViewById(R.id.dialog_text);
        adapter.shareButton = dialogView.findViewById(R.id.dialog_btn5);
        adapter.setRingtoneButton = dialogView.findViewById(R.id.dialog_btn4);
        // The title shows the name at this row's position.
        adapter.titleText.setText((CharSequence) RingtoneListAdapter.getFileNames(adapter).get(this.position));
        adapter.deleteButton.setOnClickListener(new DeleteClickListener(this));
        adapter.shareButton.setOnClickListener(new ShareClickListener(this));
        adapter.setRingtoneButton.setOnClickListener(new SetRingtoneClickListener(this));
    }
}
