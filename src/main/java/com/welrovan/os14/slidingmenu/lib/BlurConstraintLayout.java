/*
 * Draws a ConstraintLayout over a blurred-wallpaper BlurDrawable background and clips both to a
 * rounded rectangle. The constructor reads the blur type and corner radius from XML and picks the
 * wallpaper provider: a Launcher context supplies its own, and any other context gets the shared
 * provider, prepared, with radius 0 and type 3. Each draw rebuilds the rounded path from the
 * current size and radius before the children paint. Attaching and detaching start and stop the
 * drawable's listening, and the window insets and on-screen x position are passed to the drawable
 * so the blur lines up with the wallpaper.
 */
package com.welrovan.os14.slidingmenu.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.WindowInsets;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.blur.BlurDrawable;

import app.blur.BlurWallpaperProvider;
import coroutines.ColorUtils2;

public class BlurConstraintLayout extends ConstraintLayout {
    private int mBlurType;
    private float mCircleRadius;
    private Path mPath;
    private RectF mRectF;
    private final Rect mRect;
    /**
     * Reused buffer for getLocationOnScreen, so reading the position allocates nothing.
     */
    int[] mLocation;
    /**
     * Last screen x sent to the drawable; -1 means nothing has been sent yet.
     */
    private int mTranslationX;
    int mLocationY;

    BlurDrawable mBlurDrawable;

    public BlurConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BlurConstraintLayout);
        mBlurType = array.getInt(R.styleable.BlurConstraintLayout_blurType, 4);
        // When the attribute is absent, the corner radius falls back to the top shadow bar height,
        // in pixels.
        this.mCircleRadius = array.getDimension(R.styleable.BlurConstraintLayout_blurCornerRadius, getResources().getDimensionPixelSize(R.dimen.top_shadow_bar_height));
        array.recycle();
        this.mRect = new Rect();
        this.mLocation = new int[2];
        this.mTranslationX = -1;
        this.mLocationY = -1;
        this.mPath = new Path();
        this.mRectF = new RectF();
        if (context instanceof Launcher) {
            this.mBlurDrawable = new BlurDrawable(((Launcher) context).mBlurWallpaperProvider, this.mCircleRadius, this.mBlurType);
        } else {
            // Zeroed before the drawable is built, so the drawable and the clip path in draw both
            // get square corners.
            this.mCircleRadius = 0;
            BlurWallpaperProvider provider = BlurWallpaperProvider.getInstance(context);
            provider.prepare();
            this.mBlurDrawable = new BlurDrawable(provider, this.mCircleRadius, 3);
            this.mBlurDrawable.setContext(context);
        }
        // As the background, the drawable paints inside super.draw, under the clip set in draw.
        setBackgroundDrawable(this.mBlurDrawable);
        getViewTreeObserver().addOnScrollChangedListener(new ScrollChangedListener(this));
    }

    @Override
    public final void draw(Canvas canvas) {
        // Rebuilt on every frame so the clip follows size changes and radius changes made through
        // setRoundCorner.
        this.mRectF.set(0.0f, 0.0f, getWidth(), getHeight());
        ColorUtils2.setRoundPath(this.mPath, this.mRectF, null, this.mCircleRadius);
        if (Utilities.ATLEAST_KITKAT) {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            canvas.clipPath(this.mPath);
        }
        super.draw(canvas);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.mBlurDrawable != null) {
            this.mBlurDrawable.startListening();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.mBlurDrawable != null) {
            this.mBlurDrawable.stopListening();
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Clip bounds are reset to the full view size only when the layout changed. An exception
        // leaves the old bounds in place.
        if (changed) {
            try {
                if (this.mBlurDrawable != null) {
                    if (Utilities.ATLEAST_KITKAT) {
                        this.mRect.set(0, 0, getWidth(), getHeight());
                        setClipBounds(this.mRect);
                    }
                }
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        if (this.mBlurDrawable != null) {
            // The insets are copied before super runs, so the drawable has them even if super
            // consumes them.
            this.mBlurDrawable.setInsets(new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom()));
        }
        return super.onApplyWindowInsets(insets);
    }

    /**
     * Updates both the radius used by the clip on the next draw and the drawable's own corner
     * radius.
     */
    public final void setRoundCorner(int circleRadius) {
        this.mCircleRadius = circleRadius;
        if (this.mBlurDrawable != null) {
            this.mBlurDrawable.setCircleRadius(circleRadius);
            this.mBlurDrawable.invalidateSelf();
        }
    }

    // Only moves the blurred background to the on-screen position; the view itself is not translated.
    @Override
    public final void setTranslationX(float f) {
        if (this.mBlurDrawable != null) {
            getLocationOnScreen(this.mLocation);
            // Sends the position only when it changes. For example, x = 120 twice in a row sends
            // it once, and the -1 start makes the first call send.
            if (this.mLocation[0] != this.mTranslationX) {
                this.mTranslationX = this.mLocation[0];
                this.mBlurDrawable.setPositionX(this.mTranslationX);
            }
        }
    }
}
