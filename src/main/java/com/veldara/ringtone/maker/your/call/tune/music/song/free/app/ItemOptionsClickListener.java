package com.veldara.ringtone.maker.your.call.tune.music.song.free.app;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Opens the per-row options dialog and wires its three buttons to the row at the captured
 * position.
 */
class ItemOptionsClickListener implements View.OnClickListener {

    final RingtoneListAdapter adapter;
    final int position;

    ItemOptionsClickListener(RingtoneListAdapter ringtoneListAdapter, int i) {
        this.adapter = ringtoneListAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        adapter.optionsDialog = new Dialog(RingtoneListAdapter.getContext(adapter));
        // Transparent window background so the custom layout's own shape shows instead of the
        // default dialog frame.
        adapter.optionsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Inflated with a null parent, so root layout params from the XML are ignored.
        View inflate = ((LayoutInflater) RingtoneListAdapter.getContext(adapter).getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_options, null, false);
        adapter.optionsDialog.setContentView(inflate);
        adapter.optionsDialog.show();
        adapter.deleteButton = (TextView) inflate.findViewById(R.id.dialog_btn1);
        adapter.titleText = (TextView) inflate.findViewById(R.id.dialog_text);
        adapter.cancelButton = (TextView) inflate.findViewById(R.id.dialog_btn5);
        adapter.setRingtoneButton = (TextView) inflate.findViewById(R.id.dialog_btn4);
        adapter.titleText.setText((CharSequence) RingtoneListAdapter.getFileNames(adapter).get(this.position));
        adapter.deleteButton.setOnClickListener(new DeleteClickListener(this));
        // dialog_btn5 is stored as cancelButton but starts a share.
        adapter.cancelButton.setOnClickListener(new ShareClickListener(this));
        adapter.setRingtoneButton.setOnClickListener(new SetRingtoneClickListener(this));
    }
}
