/*
 * Handles the NO button of the delete confirmation: cancelling the dialog is its only effect, so
 * the file and both name lists stay untouched.
 */
package com.veldara.ringtone.maker.your.call.tune.music.song.free.app;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener deleteListener;

    CancelDeleteListener(DeleteClickListener deleteClickListener) {
        this.deleteListener = deleteClickListener;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
