/*
 * Lets the user pick a folder through the system document-tree picker and lists its file names.
 * The pick returns to onActivityResult, which hands an ActionRunner the activity and the folder.
 * onDocumentFileSelected reads the names inside a ThreadPools task and posts a CallbackRunnable
 * carrying them, and onItemsLoaded replaces the list's contents.
 */
package com.tortadex.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.documentfile.provider.DocumentFile;

import com.welrovan.os14.launcher.R;

import java.util.ArrayList;

import app.dispatch.ActionRunner;
import app.dispatch.CallbackRunnable;
import app.support.ThreadPools;

/** The editor's folder screen: Open picks a folder (a document tree) and lists its files. */
public class EditActivity extends Activity {
    /**
     * Request code that ties the picker launch to its result.
     */
    private static final int PICK_FOLDER = 1;
    private ArrayAdapter<String> items;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button open = new Button(this);
        open.setText(R.string.edit_open_folder);
        open.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), PICK_FOLDER));
        ListView list = new ListView(this);
        items = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(items);
        root.addView(open);
        root.addView(list);
        setContentView(root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a tree Uri, is ignored.
        if (requestCode == PICK_FOLDER && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // onActivityResult already runs on the UI thread, so runOnUiThread runs the runner at
            // once instead of queueing it.
            runOnUiThread(new ActionRunner(2, this, DocumentFile.fromTreeUri(this, data.getData())));
        }
    }

    /** Lists the folder's file names in the background, then shows them. */
    public static void onDocumentFileSelected(EditActivity activity, DocumentFile folder) {
        ThreadPools.execute(() -> {
            ArrayList<String> names = new ArrayList<>();
            // listFiles queries the document provider, and here it runs inside the pool task, off
            // the UI thread.
            for (DocumentFile file : folder.listFiles()) {
                names.add(file.getName());
            }
            // The adapter may only be changed on the UI thread, so the names go back through
            // runOnUiThread.
            activity.runOnUiThread(new CallbackRunnable(1, activity, names));
        });
    }

    public static void onItemsLoaded(EditActivity activity, ArrayList<?> names) {
        // Clears first, so a new folder replaces the previous listing instead of adding to it;
        // each add refreshes the list by default.
        activity.items.clear();
        for (Object name : names) {
            activity.items.add(String.valueOf(name));
        }
    }
}
