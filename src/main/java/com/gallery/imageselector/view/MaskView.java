/*
 * Draws a translucent dark veil over everything outside a centered mask bitmap, then draws the
 * mask itself on top at partial opacity. Nothing is drawn until a mask is set.
 */
package com.gallery.imageselector.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shades, over the photo being placed, what the crop will cut away: everything outside the mask
 * (drawn at its size in the middle, where the crop is taken) and the mask's opaque parts.
 */
public class MaskView extends View {
    private final Paint paint = new Paint();
    private Bitmap maskBitmap;

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 160 of 255 is the same alpha as the veil color, so the mask's opaque parts are shaded
        // like the area outside it.
        paint.setAlpha(160);
    }

    public void setMaskBitmap(Bitmap maskBitmap) {
        this.maskBitmap = maskBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (maskBitmap == null) {
            return;
        }
        // Centers the mask: a 1080 px view and an 800 px mask give left = 140.
        int left = (getWidth() - maskBitmap.getWidth()) / 2;
        int top = (getHeight() - maskBitmap.getHeight()) / 2;
        canvas.save();
        // DIFFERENCE keeps everything except the mask rectangle, so the veil skips the mask area;
        // restore then drops the clip before the mask is drawn.
        canvas.clipRect(left, top, left + maskBitmap.getWidth(), top + maskBitmap.getHeight(), Region.Op.DIFFERENCE);
        canvas.drawColor(0xA0000000);
        canvas.restore();
        canvas.drawBitmap(maskBitmap, left, top, paint);
    }
}
