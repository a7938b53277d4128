/*
 * Serves as an abstract base for launcher widgets drawn over a blurred, rounded BlurDrawable whose
 * text colour follows the drawable's light or dark mode. The constructor casts the context to
 * Launcher, builds the drawable from the launcher's wallpaper provider, registers itself for
 * colour mode changes and takes its first dark flag from the drawable. Layout and the translation
 * setters pass the widget's screen position to the drawable, and attach and detach start and stop
 * its listening. animateVisibility expands or collapses a child group by animating its height from
 * its measured size, with update and end handled by separate listener classes.
 */
package com.welrovan.os14.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.blur.BlurDrawable;
import com.welrovan.os14.launcher.setting.data.SettingData;
import com.welrovan.os14.launcher.util.PathInterpolatorV16;

import coroutines.ColorUtils2;

public abstract class BlurConstraintLayoutWidget extends ConstraintLayout implements BlurDrawable.OnColorModeChange {
    private ValueAnimator animator;
    private int blurType;
    private RectF clipRectF;
    private Path clipPath;
    private float cornerRadius;
    protected boolean darkMode;
    private Launcher launcher;
    private int[] location;
    private BlurDrawable blurDrawable;
    private int lastX;
    private int lastY;
    /**
     * Set when an animation starts: 1 while showing, 0 while hiding.
     */
    int visibilityState;

    // Not usable: always fails with a NullPointerException.
    public BlurConstraintLayoutWidget() {
        super(null);
        throw null;
    }

    public BlurConstraintLayoutWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.BlurConstraintLayoutWidget);
        this.blurType = array.getInt(R.styleable.BlurConstraintLayoutWidget_blurType, 5);
        this.cornerRadius = array.getDimension(R.styleable.BlurConstraintLayoutWidget_blurCornerRadius, getResources().getDimensionPixelSize(R.dimen.top_shadow_bar_height));
        array.recycle();
        // Overwritten a few lines below by the drawable's darkTextMode, so the drawable's value is
        // the one that holds.
        this.darkMode = SettingData.getNightModeEnable(context);
        this.location = new int[2];
        this.lastX = -1;
        this.lastY = -1;
        this.clipPath = new Path();
        this.clipRectF = new RectF();
        // The context must be a Launcher; any other context throws a ClassCastException here.
        this.launcher = (Launcher) context;
        this.blurDrawable = new BlurDrawable(this.launcher.mBlurWallpaperProvider, this.cornerRadius, this.blurType);
        this.blurDrawable.onColorModeChange = this;
        this.darkMode = this.blurDrawable.darkTextMode;
        setBackgroundDrawable(this.blurDrawable);
    }

    public final void animateVisibility(ViewGroup viewGroup, boolean show) {
        // Measures the group at the widget's exact width with unlimited height to get its full
        // content height, even when the group is hidden.
        viewGroup.measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int measuredHeight = viewGroup.getMeasuredHeight();
        // Showing animates from 0 to the full height and hiding from the full height to 0. Only
        // showing changes visibility here, so the group is visible before it grows.
        int from = show ? 0 : measuredHeight;
        int to = show ? measuredHeight : 0;
        if (show) {
            viewGroup.setVisibility(View.VISIBLE);
            this.visibilityState = 1;
        } else {
            this.visibilityState = 0;
        }
        this.animator = ValueAnimator.ofInt(new int[]{from, to});
        this.animator.addUpdateListener(new AnimatorUpdateListener(viewGroup, measuredHeight));
        this.animator.addListener(new AnimatorStateListener(this, viewGroup));
        // Duration is 2.6 ms per dp of height. For example, 300 px at density 2.0 is 150 dp, which
        // gives 390 ms.
        this.animator.setDuration((long) ((measuredHeight * 2.6f) / getResources().getDisplayMetrics().density));
        // Uses the framework PathInterpolator on Lollipop and later, and PathInterpolatorV16 on
        // older releases.
        this.animator.setInterpolator(Utilities.ATLEAST_LOLLIPOP ? new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f) : new PathInterpolatorV16());
        this.animator.start();
    }

    public final int getTextColor() {
        // Dark mode means dark text, so black; otherwise white.
        return this.darkMode ? Color.BLACK : Color.WHITE;
    }

    public final float getBlurStrengthLow() {
        TypedValue typedValue = new TypedValue();
        // Resolves references and reads the dimension resource as a float.
        getResources().getValue(R.dimen.blur_strength_low, typedValue, true);
        return typedValue.getFloat();
    }

    @Override
    public final void draw(Canvas canvas) {
        this.clipRectF.set(0.0f, 0.0f, getWidth(), getHeight());
        ColorUtils2.setRoundPath(this.clipPath, this.clipRectF, null, this.cornerRadius);
        if (Utilities.ATLEAST_KITKAT) {
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
            canvas.clipPath(this.clipPath);
        }
        super.draw(canvas);
    }

    public final float getBlurStrengthHigh() {
        TypedValue typedValue = new TypedValue();
        getResources().getValue(R.dimen.blur_strength_high, typedValue, true);
        return typedValue.getFloat();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.blurDrawable != null) {
            this.blurDrawable.startListening();
        }
        // When the "dark_mode" preference is on, the add-city icon gets a fixed tint on attach.
        // refresh later replaces it with black or white.
        if (this.launcher.getSharedPrefs().getBoolean("dark_mode", false)) {
            View addCityView = findViewById(R.id.go_to_add_cityl);
            if (addCityView != null && (addCityView instanceof ImageView)) {
                ((ImageView) addCityView).setColorFilter(-2130706433);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.blurDrawable != null) {
            this.blurDrawable.stopListening();
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            try {
                // Sends the screen y only when it has changed and is on the screen. Any failure is
                // ignored.
                if (this.blurDrawable != null && this.location != null && this.location.length != 0) {
                    getLocationOnScreen(this.location);
                    // Skips the update when y is unchanged or lies below the device's available
                    // height. The -1 start makes the first on-screen layout send its y.
                    if (this.lastY != this.location[1] && this.launcher.getDeviceProfile().availableHeightPx >= this.location[1]) {
                        this.lastY = this.location[1];
                        this.blurDrawable.setPositionY(this.lastY);
                    }
                }
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public void refresh(boolean darkMode) {
        // The flag is stored only while a drawable exists, but the icon tint below is applied
        // either way.
        if (this.blurDrawable != null) {
            this.darkMode = darkMode;
        }
        View addCityView = findViewById(R.id.go_to_add_cityl);
        // instanceof is false for null, so a missing icon is skipped without a separate check.
        if (addCityView instanceof ImageView) {
            ((ImageView) addCityView).setColorFilter(darkMode ? Color.BLACK : Color.WHITE);
        }
    }

    // Only moves the blurred background to the on-screen position; the view itself is not translated.
    @Override
    public final void setTranslationX(float f) {
        if (this.blurDrawable != null) {
            getLocationOnScreen(this.location);
            if (this.location[0] != this.lastX) {
                this.lastX = this.location[0];
                this.blurDrawable.setPositionX(this.lastX);
            }
        }
    }

    @Override
    public final void setTranslationY(float f) {
        // Matches setTranslationX for the vertical axis, and shares lastY with onLayout, so either
        // path suppresses a repeat of the same y.
        if (this.blurDrawable != null) {
            getLocationOnScreen(this.location);
            if (this.location[1] != this.lastY) {
                this.lastY = this.location[1];
                this.blurDrawable.setPositionY(this.lastY);
            }
        }
    }
}
