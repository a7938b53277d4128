/*
 * Paints a translucent panel for launcher surfaces. When blur applies, the provider's wallpaper
 * bitmap is shifted by the scroll offset and the translation, composited into a rectangle or
 * rounded shape, and then tinted; otherwise the shape is filled with a light or dark colour. The
 * constructor reads preferences, picks per-style colours through applyColors and sets up a
 * RenderScript blur script. After that, state changes from three directions: preference callbacks
 * toggle the blur flags and dark mode, provider callbacks update the offset and reapply colours,
 * and setters change translation, insets and radius. Each change ends in invalidateSelf, and
 * startListening must be paired with stopListening.
 */
package com.welrovan.os14.launcher.blur;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.welrovan.os14.launcher.Utilities;

import app.blur.BlurWallpaperProvider;
import app.blur.InsetsListener;

/**
 * Drawable that paints a slice of the provider's blurred wallpaper, clipped to the bounds (rounded
 * when cornerRadius > 0) and tinted per style. With no bitmap, blur disabled, or the style's blur
 * preference off, it paints a flat colour instead.
 */
public final class BlurDrawable extends Drawable implements SharedPreferences.OnSharedPreferenceChangeListener, BlurWallpaperProvider.WallpaperListener, InsetsListener {
    /**
     * Style codes select the tint colours in applyColors and which preference gates blurring in
     * draw.
     */
    private static final int DOCK = 1;
    private static final int FOLDER = 2;
    private static final int WIDGET = 3;
    private static final int SEARCH_BAR = 4;
    private static final int SHORTCUTS = 5;
    private static final int OVERLAY_NOTIFICATION = 6;
    private static final int OVERLAY_NOTIFICATION_DIM = 7;

    /**
     * Preference keys read through readBoolean. The dock, widget and search flags default to true
     * when unset; folder blur and dark mode default to false.
     */
    private static final String DARK_MODE = "dark_mode";
    private static final String PREFERENCE_BLUR_DOCK = "preference_blur_dock";
    private static final String PREFERENCE_BLUR_FOLDER = "preference_blur_folder";
    private static final String PREFERENCE_BLUR_WIDGET = "preference_blur_widget";
    private static final String PREFERENCE_BLUR_SEARCH = "preference_blur_search";

    /**
     * Last dark-mode value read by onSharedPreferenceChanged. While it differs from darkMode, a
     * DARK_MODE change only refreshes this cache and leaves the tint alone.
     */
    public boolean darkModeCached;
    /** Text over this drawable is dark: the light tint is on (dark mode off). */
    public boolean darkTextMode;
    /**
     * Optional callback, given darkTextMode after each dark-mode change that is applied; null is
     * allowed and skipped.
     */
    public OnColorModeChange onColorModeChange;
    /**
     * Colour of the flat fill in light mode; applyColors overwrites it for the folder, widget,
     * shortcut and overlay styles.
     */
    public int colorLight = 0x33FFFFFF;
    public final Paint tintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF boundsRect = new RectF();
    public final Path clipPath = new Path();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint overlayPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint clipFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BlurWallpaperProvider source;
    /**
     * Returned by getAlpha only; setAlpha never writes it, so getAlpha always reports 255.
     */
    private int alpha = 0xff;
    /**
     * Above zero, shapes are built by buildClipPath with rounded corners; zero or less draws a
     * plain rectangle.
     */
    private float cornerRadius;
    private boolean visible = true;
    /**
     * Own copy filled by setInsets; only left and right are used, to narrow the clip path.
     */
    private Rect insets = new Rect();
    /**
     * Horizontal scroll offset pushed by the provider, subtracted from the bitmap's x position in
     * draw.
     */
    private float offset;
    private float translationX;
    private float translationY;
    private Context context;
    /**
     * Fill and tint colour in dark mode; the overlay styles raise it to 0x60000000.
     */
    private int colorDark = 0x50000000;
    private boolean darkMode;
    private int style;
    /**
     * Stays null when script blur is unsupported or RenderScript setup threw; onWallpaperChanged
     * checks it before use.
     */
    private ScriptIntrinsicBlur blurScript;
    /**
     * Per-style blur switches, refreshed from preferences by applyColors and
     * onSharedPreferenceChanged; draw reads only the one matching the style.
     */
    private boolean blurDock;
    private boolean blurWidget;
    private boolean blurSearch;
    private boolean blurFolder;
    private SharedPreferences prefs;

    /**
     * If RenderScript setup throws, blurScript stays null and the error is ignored.
     */
    public BlurDrawable(BlurWallpaperProvider source, float cornerRadius, int style) {
        this.source = source;
        // Preferences come from the provider's context, so every drawable built on the same
        // provider shares one preference file.
        prefs = PreferenceManager.getDefaultSharedPreferences(source.context);
        // If registration fails, preference changes no longer reach this drawable.
        try {prefs.registerOnSharedPreferenceChangeListener(this);} catch (Exception e) {}
        // style must be set before applyColors runs, because its switch selects colours and flags
        // by style.
        this.style = style;
        applyColors();
        this.cornerRadius = cornerRadius;
        // The starting text mode comes straight from the stored dark-mode flag, before any
        // listener has run.
        darkTextMode = !readBoolean(DARK_MODE, false);
        try {
            // The RenderScript context is created in every case; only the blur intrinsic depends
            // on Utilities.scriptBlurSupported.
            RenderScript rs = RenderScript.create(source.context);
            if (Utilities.scriptBlurSupported) {
                blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                // The radius is copied from the provider here and again on every wallpaper change.
                blurScript.setRadius(source.blurRadius);
            }
        } catch (Exception e){}
    }

    /**
     * Needs prefs to be set, which the constructor does before anything calls this.
     */
    private boolean readBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    /**
     * Resets the blur flags and dark mode, then sets the tint and reads the blur preference for
     * the current style. It also runs on every wallpaper change; a saved dark mode is applied again
     * at the end.
     */
    private void applyColors() {
        // These flags are reset on every call, so a style only ever has its own flag read; widget
        // starts true but is only consulted for WIDGET.
        blurDock = false;
        blurWidget = true;
        blurSearch = false;
        blurFolder = false;

        // Without prefs the switch is skipped and a fixed light tint is used.
        if (prefs != null) {
            darkMode = darkModeCached = false;
            switch (style) {
                case FOLDER:
                    // Assigning colorLight inside the call keeps the flat fill and the tint on the
                    // same colour.
                    tintPaint.setColor(colorLight = 0x63b3b3b3);
                    blurFolder = readBoolean(PREFERENCE_BLUR_FOLDER, false);
                    break;
                case SEARCH_BAR:
                    darkMode = false;
                    // darkMode was just set to false, so both branches yield 0x55eeeeee.
                    int color = source.isBlurDisabled() ? darkMode ? colorDark : 0x55eeeeee : darkMode ? 0xbb222222 : 0x55eeeeee;
                    tintPaint.setColor(color);
                    blurSearch = readBoolean(PREFERENCE_BLUR_SEARCH, true);
                    break;
                // DOCK sets no tint colour, so tintPaint keeps whatever colour it held before.
                case DOCK:
                    darkMode = false;
                    blurDock = readBoolean(PREFERENCE_BLUR_DOCK, true);
                	break;
                case WIDGET:
                    darkMode = false;
                    tintPaint.setColor(colorLight = 0x5affffff);
                    blurWidget = readBoolean(PREFERENCE_BLUR_WIDGET, true);
                	break;
                // SHORTCUTS has no blur preference, and draw never blurs this style, so it always
                // gets the flat fill.
                case SHORTCUTS:
                    darkMode = false;
                    tintPaint.setColor(colorLight = 0x59ffffff);
                	break;
                case OVERLAY_NOTIFICATION:
                    colorDark = 0x60000000;
                    tintPaint.setColor(colorLight = 0x2effffff);
                	break;
                // The dim overlay tints the blurred wallpaper with 0x40000000 through tintPaint,
                // while its flat fill still uses colorLight.
                case OVERLAY_NOTIFICATION_DIM:
                    colorDark = 0x60000000;
                    colorLight = 0x2effffff;
                    tintPaint.setColor(0x40000000);
                	break;
            }
        } else
            tintPaint.setColor(0x3effffff);
        // SRC_IN on the bitmap keeps only pixels where the clip shape was already painted, so the
        // shape must be drawn first.
        tintPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        overlayPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        // Reapplies a saved dark mode. Because both flags were just cleared, the handler passes
        // its guard and switches the tint to the dark colour with OVERLAY. For SEARCH_BAR this
        // replaces 0x55eeeeee with 0x0d000000.
        if (prefs != null && readBoolean(DARK_MODE, false)) onSharedPreferenceChanged(prefs, DARK_MODE);
    }

    // Builds a rounded rectangle, narrowed by the horizontal insets and centred on the bounds.
    private void buildClipPath(RectF bounds, float radius) {
        clipPath.reset();

        // Width after removing both horizontal insets; the height is unchanged.
        float w = bounds.width() - insets.left - insets.right;
        float h = bounds.height();

        // Centres the narrowed shape, whatever the split between the insets. For example, width
        // 100 with insets 10 and 30 gives w = 60 and left = 0 - (60 - 100) / 2 = 20, so right =
        // 80: 20 px trimmed on each side.
        float left = bounds.left - (w - bounds.width()) / 2;
        float top = bounds.top;
        float right = left + w;
        float bottom = bounds.bottom;

        // Each corner is a quadratic curve with its control point at the sharp corner, running
        // from radius along one edge to radius along the next.
        clipPath.moveTo(left, top + radius);
        clipPath.quadTo(left, top, left + radius, top);
        clipPath.lineTo(right - radius, top);
        clipPath.quadTo(right, top, right, top + radius);
        clipPath.lineTo(right, bottom - radius);
        clipPath.quadTo(right, bottom, right - radius, bottom);
        clipPath.lineTo(left + radius, bottom);
        clipPath.quadTo(left, bottom, left, bottom - radius);
        clipPath.close();
    }

    @Override
    public void setAlpha(int alpha) {
        // Only full opacity (255) shows the drawable; any lower value hides it completely instead
        // of fading. The stored alpha is not changed.
        visible = alpha == 255;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void draw(Canvas canvas) {
        if (!visible) return;
        // The fallback bitmap is used while the primary one is null.
        Bitmap bitmap = source.primaryBitmap != null ? source.primaryBitmap : source.fallbackBitmap;
        // Read once per frame, so a provider change between frames switches between the blurred
        // and flat paths.
        boolean blurDisabled = source.isBlurDisabled();
        Path clip = clipPath;
        Paint clipFillPaint = this.clipFillPaint;
        // One shared RectF is reused by every draw, so nothing is allocated per frame.
        RectF b = boundsRect;
        // Overlay styles always blur; the others need their preference flag.
        if (!blurDisabled && bitmap != null && ((style == DOCK && blurDock) || (style == FOLDER && blurFolder) || (style == WIDGET && blurWidget) || (style == SEARCH_BAR && blurSearch)
                || (style == OVERLAY_NOTIFICATION) || (style == OVERLAY_NOTIFICATION_DIM))
        ) {
            // Draw the wallpaper bitmap shifted by the scroll offset and translation, then tint it.
            final float x = -offset - translationX;
            final float y = -translationY;
            // Coordinates start at 0,0, so the canvas must already be translated to the drawable's
            // origin.
            b.set(0, 0, getBounds().width(), getBounds().height());
            // The search bar paints no shape first, so its SRC_IN bitmap composites against
            // whatever is already on the canvas.
            if (style != SEARCH_BAR) {
                if (cornerRadius > 0) {
                    buildClipPath(b, cornerRadius);
                    canvas.drawPath(clip, clipFillPaint);
                } else canvas.drawRect(b, clipFillPaint);
            }
            // For example, with offset 120 and translationX 0 the bitmap is drawn at x = -120, so
            // wallpaper column 120 lines up with the drawable's left edge.
            canvas.drawBitmap(bitmap, x, y, bitmapPaint);
            Paint tint = tintPaint;
            // A zero tint colour skips the tint pass entirely.
            if (tint.getColor() != 0) {
                // This style swaps in fillPaint with the light or dark colour, which draws without
                // the SCREEN mode.
                if (style == OVERLAY_NOTIFICATION) {
                    fillPaint.setColor(darkMode ? colorDark : colorLight);
                    tint = fillPaint;
                }
                if (cornerRadius > 0) {
                    buildClipPath(b, cornerRadius);
                    canvas.drawPath(clip, tint);
                } else canvas.drawRect(b, tint);
            }
        } else {
            // Flat fill used when blur is off, the bitmap is missing, or the style's preference is
            // disabled.
            final Paint fillPaint = this.fillPaint;
            b.set(0, 0, getBounds().width(), getBounds().height());
            fillPaint.setColor(darkMode ? colorDark : colorLight);
            if (cornerRadius > 0) {
                buildClipPath(b, cornerRadius);
                canvas.drawPath(clip, fillPaint);
            } else canvas.drawRect(b, fillPaint);
        }
    }

    public void setPositionX(float value) {
        // Subtracted from the bitmap's draw position, so the wallpaper slice moves against the
        // drawable's own movement.
        translationX = value;
        invalidateSelf();
    }

    public void setPositionY(float value) {
        translationY = value;
        invalidateSelf();
    }

    /**
     * Registers for offset and wallpaper callbacks; pair with stopListening.
     */
    public void startListening() {
        source.addListener(this);
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public int getOpacity() {
        // Reports TRANSLUCENT in every state, including the flat fill.
        return PixelFormat.TRANSLUCENT;
    }

    public void stopListening() {
        source.removeListener(this);
    }

    @Override
    public void onOffsetChanged(float offset) {
        // Each scroll step triggers a redraw so that the bitmap slice tracks the offset.
        this.offset = offset;
        invalidateSelf();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // This local shadows the field of the same name; the chained assignment below sets both.
        boolean darkMode;
        // Editor.clear() reports a null key: only a redraw.
        switch (key == null ? "" : key) {
            case DARK_MODE:
                // When the live and cached flags differ, only the cache is updated and the tint
                // stays as it is.
                if (this.darkMode != darkModeCached) {
                    this.darkModeCached = readBoolean(key, false);
                    return;
                }
                // Field, cache and local all take the new stored value, so the guard above passes
                // on the next change.
                this.darkMode = darkModeCached = darkMode = readBoolean(key, false);
                Paint tint = tintPaint;
                int color = 0;
                if (style == SEARCH_BAR) {
                    // The search bar uses a near-transparent tint instead of the style colours.
                    color = darkMode ? 0x0d000000 : 0x0dffffff;
                } else {
                    color = darkMode ? colorDark : colorLight;
                }

                // Dark mode tints with OVERLAY; light mode keeps SCREEN.
                tint.setXfermode(new PorterDuffXfermode(darkMode ? PorterDuff.Mode.OVERLAY : PorterDuff.Mode.SCREEN));
                tint.setColor(color);
                // Text over the panel turns dark in light mode and light in dark mode.
                darkTextMode = !darkMode;
                if (onColorModeChange != null) {
                    onColorModeChange.refresh(darkTextMode);
                }
                invalidateSelf();
                return;
            // Each blur key updates only its own flag; draw ignores the flag unless the style
            // matches.
            case PREFERENCE_BLUR_DOCK:
                blurDock = readBoolean(key, true);
                invalidateSelf();
                return;
            case PREFERENCE_BLUR_WIDGET:
                blurWidget = readBoolean(key, true);
                invalidateSelf();
                return;
            case PREFERENCE_BLUR_SEARCH:
                blurSearch = readBoolean(key, true);
                invalidateSelf();
                return;
            case PREFERENCE_BLUR_FOLDER:
                blurFolder = readBoolean(key, false);
                invalidateSelf();
                return;
        }
        // Other keys only trigger a redraw.
        invalidateSelf();
    }

    @Override
    public void onWallpaperChanged() {
        if (Utilities.scriptBlurSupported && blurScript != null) {
            try {
                // Exceptions from changing the radius are ignored, and colours are reapplied
                // regardless.
                blurScript.setRadius(source.blurRadius);
            } catch (Exception e){}
        }
        // applyColors clears dark mode and then reapplies the saved one, so the tint matches the
        // current preferences after every wallpaper change.
        applyColors();
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        try {
            // Exceptions from the base class are swallowed, in which case the bounds may stay as
            // they were.
            super.setBounds(left, top, right, bottom);
        } catch (Throwable ignore) {}
    }

    public void setCircleRadius(int radius) {
        // No invalidateSelf here: the new radius shows on the next draw from any other cause.
        cornerRadius = radius;
    }

    @Override
    public void setInsets(Rect insets) {
        // Values are copied into this drawable's own Rect, so later edits to the caller's Rect do
        // not affect it.
        this.insets.set(insets);
        invalidateSelf();
    }

    /** Told when the text over this drawable should turn dark (true) or light. */
    public interface OnColorModeChange {
        /**
         * Called with darkTextMode, so true asks for dark text.
         */
        void refresh(boolean darkMode);
    }
}
