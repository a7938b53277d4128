/*
 * Lists every launcher activity by label in a ListView and returns the tapped one's ComponentName
 * under the "component" extra with RESULT_OK. The package query runs through ThreadPools.execute,
 * and its copied result goes back through runOnUiThread in an ActionRunner. onIconListLoaded is
 * the static entry that refills the ResolveInfo list and the label adapter together.
 */
package com.welrovan.editlib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import app.dispatch.ActionRunner;
import app.support.ThreadPools;

/**
 * Picks the app whose icon to use: lists the launchable apps (loaded in the background); a tap
 * returns the app's component as "component".
 */
public class ChangeIconSelectActivity extends Activity {
    private final ArrayList<ResolveInfo> apps = new ArrayList<>();
    private ArrayAdapter<CharSequence> labels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        labels = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(labels);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Position indexes both apps and labels. Before loading, both are empty, so no row
            // exists to tap.
            setResult(RESULT_OK, new Intent().putExtra("component", apps.get(position).activityInfo.getComponentName()));
            finish();
        });
        setContentView(list);
        ThreadPools.execute(() -> {
            Intent launchable = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            // Only the query runs in the background. The adapter must be changed on the main
            // thread, hence runOnUiThread.
            runOnUiThread(new ActionRunner(1, this, new ArrayList<>(getPackageManager().queryIntentActivities(launchable, 0))));
        });
    }

    public static void onIconListLoaded(ChangeIconSelectActivity activity, ArrayList list) {
        // Clearing both first keeps them the same length, so a repeated load does not duplicate
        // rows.
        activity.apps.clear();
        activity.labels.clear();
        for (Object app : list) {
            activity.apps.add((ResolveInfo) app);
            activity.labels.add(((ResolveInfo) app).loadLabel(activity.getPackageManager()));
        }
    }
}
