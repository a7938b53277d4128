/*
 * Shows one photo for a widget id: the first path in the WidgetConfig that WidgetStore loads for
 * it, read from the app's private files. The photo loads when the view is built and again on every
 * ACTION_UPDATE broadcast, which the view receives only while attached to a window.
 */
package com.welrovan.os14.widget.rahmen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welrovan.os14.launcher.LauncherKKWidgetHostView;

import java.io.InputStream;
import java.util.List;

import widget.WidgetConfig;
import widget.WidgetStore;

/**
 * The built-in photo-frame widget on the home screen: shows the first framed photo saved in its
 * config, again each time CropPhotoActivity announces an update.
 */
public class RahmenWidgetView extends LauncherKKWidgetHostView {
    public static final String ACTION_UPDATE = "com.xmodel.rahmen.ACTION_SHOW_RAHMEN_UPDATE_EVENT";
    private final int widgetId;
    private final ImageView photoView;
    /**
     * Any broadcast matching the action reloads the photo; the intent's extras are not read.
     */
    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showPhoto();
        }
    };

    public RahmenWidgetView(Context context, int widgetId) {
        super(context, null);
        this.widgetId = widgetId;
        photoView = new ImageView(context);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(photoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        showPhoto();
    }

    public ImageView getPhotoView() {
        return photoView;
    }

    private void showPhoto() {
        WidgetConfig config = new WidgetStore(getContext()).load(widgetId);
        List<String> photos = config == null ? null : config.getPhotoPaths();
        // A missing config, or a photo list that is null or empty, shows the system gallery icon
        // instead.
        if (photos == null || photos.isEmpty()) {
            photoView.setImageResource(android.R.drawable.ic_menu_gallery);
            return;
        }
        // openFileInput opens a file in the app's private files directory, so each stored path
        // names a file there; the stream closes once decoding is done.
        try (InputStream in = getContext().openFileInput(photos.get(0))) {
            photoView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            // On any failure, such as a missing file, the trace is printed and the image shown
            // before is kept.
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getContext().registerReceiver(updateReceiver, new IntentFilter(ACTION_UPDATE));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pairs with the registration in onAttachedToWindow, so each attach is matched by exactly
        // one unregister.
        getContext().unregisterReceiver(updateReceiver);
        super.onDetachedFromWindow();
    }
}
