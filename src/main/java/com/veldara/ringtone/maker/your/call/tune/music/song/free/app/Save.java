package com.veldara.ringtone.maker.your.call.tune.music.song.free.app;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the saved ringtones of the ringtone folder; each row's options act on its file.
 */
public class Save extends Activity {
    public static File folder;
    /**
     * Index-aligned with the adapter's files and its own name list, which is a separate list.
     */
    public static ArrayList savedNames = new ArrayList();

    /**
     * The folder that saved ringtones go to, as MainActivity names it.
     */
    public static File ringtoneFolder(Context context) {
        // From Android Q on, this is the app's own external files folder, which needs no storage
        // permission and is removed with the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new File(context.getExternalFilesDir(null), "My Name Ringtone");
        }
        return new File(Environment.getExternalStorageDirectory(), "My Name Ringtone");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        folder = ringtoneFolder(this);
        // One listing gives both the files and their names, so the two stay in the same order.
        File[] files = folder.listFiles();
        // listFiles gives null when the folder is missing or unreadable, for example before
        // anything is saved. That case shows as an empty list.
        if (files == null) {
            files = new File[0];
        }
        savedNames = new ArrayList();
        for (File file : files) {
            savedNames.add(file.getName());
        }
        ListView listView = findViewById(R.id.saved_list);
        // The adapter gets a copy, so a later change to savedNames does not change its list.
        listView.setAdapter(new RingtoneListAdapter(this, new ArrayList(savedNames), files));
    }
}
