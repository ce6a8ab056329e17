/*
 * Shares the tapped row's saved file through the system chooser, attaching it as a FileProvider
 * content URI with a promotional subject and text.
 */
package com.veldara.ringtone.maker.your.call.tune.music.song.free.app;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

class ShareClickListener implements View.OnClickListener {
    final ItemOptionsClickListener itemListener;

    ShareClickListener(ItemOptionsClickListener itemOptionsClickListener) {
        this.itemListener = itemOptionsClickListener;
    }

    @Override
    public void onClick(View view) {
        try {
            // Ad flags are cleared before another app takes the foreground.
            AppOpenManager.adsAllowed = false;
            SampleApplication.adsAllowed = false;
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("audio/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, "My Name Ringtone Maker");
            intent.putExtra(Intent.EXTRA_TEXT, "Find your Name RingTone using My Name Ringtone Maker App.\n Download from Play Store : https://play.google.com/store/apps/details?id=" + RingtoneListAdapter.getContext(this.itemListener.adapter).getPackageName());
            // The authority is the package name plus .provider, which must match the manifest's
            // provider; getUriForFile throws if the file is outside its configured paths, landing
            // in the error toast.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(RingtoneListAdapter.getContext(this.itemListener.adapter), RingtoneListAdapter.getContext(this.itemListener.adapter).getApplicationContext().getPackageName() + ".provider", this.itemListener.adapter.files[this.itemListener.position]));
            RingtoneListAdapter.getContext(this.itemListener.adapter).startActivity(Intent.createChooser(intent, "Share Image via"));
            // The dialog is closed only once the chooser has started; on an exception it stays
            // open.
            this.itemListener.adapter.optionsDialog.cancel();
        } catch (Exception unused) {
            Toast.makeText(RingtoneListAdapter.getContext(this.itemListener.adapter), "Error in Sharing", Toast.LENGTH_SHORT).show();
        }
    }
}
