/*
 * Handles a click on one frame slot: it resets that slot's crop entry to Uri.EMPTY and starts
 * ImageSelectorActivity with request code 24318, passing a fixed frame type tag and the view's
 * themeFrame and whichPhoto.
 */
package frame.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.gallery.imageselector.ImageSelectorActivity;

final class SlotPickClickListener implements View.OnClickListener {

    final FrameWidgetView frame;
    final int index;
    SlotPickClickListener(FrameWidgetView frame, int index) {
        this.frame = frame;
        this.index = index;
    }
    @Override
    public final void onClick(View v) {
        Context context = frame.context;
        Intent intent = new Intent(context, ImageSelectorActivity.class);
        intent.putExtra("type_frame", "Frame14");
        intent.putExtra("theme_frame", frame.themeFrame);
        intent.putExtra("which_photo", frame.whichPhoto);
        // index is the slot position from loadFrame, so this resets the same crop entry that
        // loadFrame read for this slot.
        frame.frameBean.getFrame_item_crop().put(index, Uri.EMPTY);
        ((Activity) context).startActivityForResult(intent, 24318);
    }
}
