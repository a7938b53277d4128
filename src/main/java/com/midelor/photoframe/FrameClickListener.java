/*
 * Handles a tap on one frame tile: it records the chosen frame name for the widget, then moves on
 * to picking or cropping photos. The widget id is read from the host activity's intent and stored
 * on the activity. A new WidgetConfig holding that id and the frame name is then saved. If the
 * intent already carries selected images, they go straight to cropping. Otherwise the image
 * selector opens, and its result comes back to the activity's onActivityResult.
 */
package com.midelor.photoframe;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gallery.imageselector.ImageSelectorActivity;

import java.util.ArrayList;

import widget.WidgetConfig;
import widget.WidgetStore;

final class FrameClickListener implements View.OnClickListener {

    final SelectRahmenActivity.FrameAdapter adapter;
    final SelectRahmenActivity.FrameItem frame;

    FrameClickListener(SelectRahmenActivity.FrameAdapter frameAdapter,
            SelectRahmenActivity.FrameItem frame) {
        this.adapter = frameAdapter;
        this.frame = frame;
    }

    @Override
    public final void onClick(View v) {

        String frameName = frame.getName();
        // The id falls back to NO_ID (0) when the intent has no "widget_id" extra. The activity
        // keeps the id for onActivityResult and for the crop intent below.
        SelectRahmenActivity.setWidgetId(this.adapter.activity,
                this.adapter.activity.getIntent().getIntExtra("widget_id", SelectRahmenActivity.NO_ID));
        this.adapter.activity.getIntent().getBooleanExtra("is_drop_widget", false);

        WidgetStore ws = new WidgetStore(this.adapter.activity);
        final int id = SelectRahmenActivity.getWidgetId(this.adapter.activity);
        WidgetConfig config = new WidgetConfig();
        config.setWidgetId(id);
        config.setFrame(frameName);
        ws.save(config);

        ArrayList<String> paths = this.adapter.activity.getIntent().getStringArrayListExtra("is_select_images");
        ArrayList<Uri> uris = this.adapter.activity.getIntent().getParcelableArrayListExtra("is_select_images_uri");
        // Either list alone is enough to skip the selector, and a null list is passed on as it is.
        if (paths == null && uris == null) {
            Intent i = new Intent(this.adapter.activity, ImageSelectorActivity.class);
            // Request code 2. The activity's onActivityResult acts on any OK result that has data,
            // without checking this code.
            this.adapter.activity.startActivityForResult(i, 2);
        } else {
            Intent cropIntent = new Intent(this.adapter.activity, CropPhotoActivity.class);
            cropIntent.putExtra("widget_id", SelectRahmenActivity.getWidgetId(this.adapter.activity));
            cropIntent.putExtra("is_select_images", paths);
            cropIntent.putExtra("is_select_images_uri", uris);
            adapter.activity.startActivity(cropIntent);
            // The picker finishes once cropping starts, so it is not left on the back stack.
            adapter.activity.finish();
        }
    }
}
