/*
 * Draws two concentric translucent circles that grow from the view's centre in an endless
 * 1.5-second linear loop. The animator's listener computes the shared radius and alpha and
 * invalidates, and onDraw paints from those values. onSizeChanged must run first to set the centre
 * and maximum radius, startAnim begins the loop and destroy stops it.
 */
package com.welrovan.os14.launcher;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class RippleAnimView extends View {

    private int mColor1 = 0xFF65A7F0;
    private int mColor2 = 0xFF5A97D6;

    /**
     * Written by the animator listener and read by onDraw.
     */
    float mRadius;
    int mAlpha;

    private float cx, cy;
    float maxRadius;
    /**
     * The inner circle appears once the outer radius passes this value and always trails it by the
     * same amount.
     */
    private float midRadius = 100.0F;
    private int duration = 1500;

    private Paint mPaint1 = new Paint();
    private Paint mPaint2;
    private ValueAnimator mValueAnim;
    private boolean isStart;

    public RippleAnimView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RippleAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint1.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint1.setAntiAlias(true);
        mPaint1.setColor(mColor1);
        mPaint1.setAlpha(0x2a);

        mPaint2 = new Paint();
        mPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint2.setAntiAlias(true);
        mPaint2.setColor(mColor2);
        mPaint2.setAlpha(0x2a);

        mValueAnim = ValueAnimator.ofFloat(0,1f);
        mValueAnim.setDuration(duration);
        mValueAnim.setInterpolator(new LinearInterpolator());
        mValueAnim.setRepeatCount(ValueAnimator.INFINITE);
        mValueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // With maxRadius 300 and fraction 0.2, the radius is 60, which is at most 100, so
                // alpha is (int)(42 * 0.2) = 8. At fraction 0.5 the radius is 150, so alpha is
                // (int)(42 * 0.5) = 21.
                mRadius = maxRadius * valueAnimator.getAnimatedFraction();
                if(mRadius<=midRadius){
                    mAlpha = (int)(0x2a*valueAnimator.getAnimatedFraction());
                }else{
                    mAlpha = (int)(0x2a*(1f-valueAnimator.getAnimatedFraction()));
                }
                invalidate();
            }
        });
    }


    /**
     * Removing the listeners stops further invalidation; isStart is left true, so a later
     * startAnim returns without restarting.
     */
    public final void destroy(){
        if(mValueAnim !=null) {
            mValueAnim.cancel();
            mValueAnim.removeAllUpdateListeners();
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint1.setAlpha(mAlpha);
        canvas.drawCircle(cx, cy, mRadius, mPaint1);
        if(mRadius>midRadius) {
            mPaint2.setAlpha(mAlpha);
            canvas.drawCircle(cx, cy, mRadius-midRadius, mPaint2);
        }
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cx = w / 2f;
        cy = h / 2f;
        // For a 400-px-wide view, cx is 200 and maxRadius is 300, so the inner circle ends at 200,
        // the half width.
        maxRadius = cx + midRadius;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public final void startAnim() {
        if(isStart){
            return;
        }
        if(mValueAnim !=null) {
            if(!mValueAnim.isStarted()) {
                mValueAnim.start();
            }else{
                mValueAnim.resume();
            }
            isStart = true;
        }
    }
}
