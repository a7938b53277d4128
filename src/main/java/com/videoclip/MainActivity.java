/*
 * Shows a start screen with two buttons: one opens the system content picker for videos, the other
 * closes the screen. onPickClicked launches the picker and onCloseClicked finishes the activity. A
 * chosen video goes to VideoClipActivity as the intent's data.
 */
package com.videoclip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welrovan.os14.launcher.R;

import app.listeners.KeyClickListener;
import app.listeners.SwitchClickListener;

/** The video clip start screen: pick a video to clip, or close. */
public class MainActivity extends Activity {
    /**
     * Request code that ties the picker launch to its result in onActivityResult.
     */
    private static final int PICK_VIDEO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button pick = new Button(this);
        pick.setText(R.string.video_clip_pick);
        pick.setOnClickListener(new KeyClickListener(this, 5));
        Button close = new Button(this);
        close.setText(R.string.video_clip_close);
        close.setOnClickListener(new SwitchClickListener(this, 5));
        root.addView(pick);
        root.addView(close);
        setContentView(root);
    }

    public static void onPickClicked(MainActivity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), PICK_VIDEO);
    }

    public static void onCloseClicked(MainActivity activity) {
        activity.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a Uri, starts nothing and leaves this screen open.
        if (requestCode == PICK_VIDEO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            startActivity(new Intent(this, VideoClipActivity.class).setData(data.getData()));
        }
    }
}
