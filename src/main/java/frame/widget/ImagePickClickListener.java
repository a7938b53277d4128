/*
 * Handles a click on the single preview image: it resets crop entry 0 to Uri.EMPTY and starts
 * ImageSelectorActivity for a result with request code 24318, the same code SlotPickClickListener
 * uses.
 */
package frame.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gallery.imageselector.ImageSelectorActivity;

final class ImagePickClickListener implements View.OnClickListener {
    final FrameWidgetView frame;
    ImagePickClickListener(FrameWidgetView frame) {
        this.frame = frame;
    }
    @Override
    public final void onClick(View v) {
        Context context = frame.context;
        Intent intent = new Intent(context, ImageSelectorActivity.class);
        frame.frameBean.getFrame_item_crop().put(0, Uri.EMPTY);
        ((Activity) context).startActivityForResult(intent, 24318);
    }
}
