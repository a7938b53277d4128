/*
 * Draws a circular gauge: a translucent grey full ring, a coloured arc over it whose sweep follows
 * the progress value, and a bolt bitmap centred inside. onSizeChanged computes the arc and icon
 * rectangles that onDraw uses, so a draw before the first size change would find arcBounds still
 * null. One Paint is shared by every drawing step, which is why onDraw resets its colour filter
 * and stroke on each pass. setProgress redraws at once, while setStrokeWidth only changes later
 * drawing and bounds.
 */
package com.welrovan.os14.widget.battery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.welrovan.os14.launcher.R;

public class BatteryCircleView extends View {
    private RectF arcBounds;
    /**
     * Sweep angle in degrees, measured clockwise from the top of the ring, so 360 draws a full
     * circle.
     */
    private float progress;
    /**
     * When true, the bolt is drawn solid white, because SRC_IN keeps only the bitmap's alpha and
     * fills it with the filter colour.
     */
    public boolean tinted;
    private float strokeWidth = 20;
    RectF iconBounds = new RectF();
    private Paint paint;
    private Bitmap icon;
    private PorterDuffColorFilter tintFilter;


    public BatteryCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setAntiAlias(true);
        this.paint.setDither(true);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.icon = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.stat_battery_bolt);
        this.tintFilter = new PorterDuffColorFilter(Color.WHITE,
                PorterDuff.Mode.SRC_IN);
    }

    public final void setProgress(float progress) {
        this.progress = progress;
        this.invalidate();
    }

    /**
     * No invalidate here, and the arc bounds keep their old half-stroke inset until the next
     * onSizeChanged.
     */
    public final void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The shared paint may still carry the tint filter from the previous icon draw, which
        // would recolour the rings.
        this.paint.setColorFilter(null);
        this.paint.setColor(0x80cccccc);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.strokeWidth);
        canvas.drawArc(this.arcBounds, -90.0F, 360.0F, false, this.paint);

        int color;
        // 180 degrees is half the ring: a progress of 200 draws green, and 179 draws yellow.
        if (this.progress >= 180.0F) {
            color = 0xff35c759;
        } else {
            color = 0xffffe373;
        }
        this.paint.setColor(color);
        canvas.drawArc(this.arcBounds, -90.0F, this.progress, false, this.paint);
        this.paint.setStrokeWidth(0);
        if (this.tinted) {
            this.paint.setColorFilter(this.tintFilter);
        } else {
            this.paint.setColorFilter(null);
        }
        canvas.drawBitmap(this.icon, null, this.iconBounds, this.paint);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Insetting by half the stroke keeps the whole stroke inside the padding: with a 100 px
        // view, no padding and stroke 20, the arc runs from 10 to 90.
        this.arcBounds = new RectF(
                this.getPaddingLeft() + this.strokeWidth / 2,
                this.getPaddingTop() + this.strokeWidth / 2,
                w - this.getPaddingRight() - this.strokeWidth / 2,
                h - this.getPaddingBottom() - this.strokeWidth / 2
        );
        // the icon is inset by 12% of the arc bounds on every side
        this.iconBounds.set(this.arcBounds.left + this.arcBounds.width() * 0.12F,
                this.arcBounds.top + this.arcBounds.height() * 0.12F,
                this.arcBounds.right - this.arcBounds.width() * 0.12F,
                this.arcBounds.bottom - this.arcBounds.height() * 0.12F);
        super.onSizeChanged(w, h, oldw, oldh);
    }

}
