/*
 * Copies the video named by the intent's data into a new .mp4 file in the app's external clips
 * folder and reports progress as it goes. Save disables itself and runs the copy in a ThreadPools
 * task. Each buffer written posts a progress fraction to the UI thread. A finished copy sets the
 * bar to 100, and a failed one deletes the partial file.
 */
package com.videoclip;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.welrovan.os14.launcher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.settings.SettingsClickListener;
import app.support.ThreadPools;
import app.ui.VideoClipProgressRunnable;

/**
 * The video clip screen for the video in the intent's data: Save writes it to the external
 * "clips" folder, the bar showing the progress; Back closes.
 */
public class VideoClipActivity extends Activity {
    /** The screen's views. */
    public static final class Binding {
        /**
         * getBinding exposes this to code outside the activity, so it can reach the bar.
         */
        public final ProgressBar progressBar;

        Binding(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }
    }

    private Binding binding;

    public Binding getBinding() {
        return binding;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button back = new Button(this);
        back.setText(R.string.video_clip_back);
        back.setOnClickListener(new SettingsClickListener(this, 5));
        ProgressBar bar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        binding = new Binding(bar);
        Button save = new Button(this);
        save.setText(R.string.video_clip_save);
        save.setOnClickListener(v -> {
            // Disabled before the copy starts, so a second tap cannot start a second copy.
            save.setEnabled(false);
            ThreadPools.execute(this::save);
        });
        root.addView(back);
        root.addView(bar);
        root.addView(save);
        setContentView(root);
    }

    private void save() {
        Uri video = getIntent().getData();
        // The current time in milliseconds names the file, so each save writes a new one.
        File out = new File(getExternalFilesDir("clips"), System.currentTimeMillis() + ".mp4");
        try (AssetFileDescriptor fd = getContentResolver().openAssetFileDescriptor(video, "r");
             InputStream in = fd.createInputStream(); OutputStream os = new FileOutputStream(out)) {
            // getLength returns -1 when the length is unknown; 1 is then used instead, and the
            // fraction caps at 1.0 from the first buffer.
            long total = Math.max(1, fd.getLength());
            long done = 0;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                os.write(buffer, 0, n);
                done += n;
                // The fraction of bytes copied: 8192 of 32768 gives 0.25.
                runOnUiThread(new VideoClipProgressRunnable(this, Math.min(1.0, (double) done / total)));
            }
            // 100 is the bar's default maximum, so this shows the bar full.
            runOnUiThread(() -> binding.progressBar.setProgress(100));
        } catch (Exception e) {
            // Any failure removes the partial output; nothing is shown to the user.
            out.delete();
        }
    }
}
