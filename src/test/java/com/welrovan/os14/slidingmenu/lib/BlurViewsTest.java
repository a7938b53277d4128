/*
 * Checks that the blurred wallpaper provider, and the views that draw from it, show the part of
 * the blurred wallpaper that lies behind each view on screen. Each test starts a launcher, paints
 * a two-colour wallpaper the size of its drag layer and hands it to the provider; views are then
 * drawn into bitmaps and sampled. The red and blue helpers judge colour with a margin, so pixels
 * the blur mixes near the colour boundary count as neither. The tests sample points well inside
 * one colour or, to prove the blur, right on the boundary.
 */
package com.welrovan.os14.slidingmenu.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.welrovan.os14.launcher.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import app.blur.BlurWallpaperProvider;

/** The blurred views draw the slice of the blurred wallpaper that lies under them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurViewsTest {
    /**
     * A wallpaper of the launcher's window size: red left of x and above y, blue elsewhere; a
     * negative y counts from the screen's width.
     */
    private static Launcher launcherWithWallpaper(int splitX, int splitY) {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // Runs the pending layout pass so the drag layer has its real size before the wallpaper is
        // sized from it.
        ShadowLooper.idleMainLooper();
        if (splitY < 0) {
            // Example: with a drag layer 320 px wide, -20 becomes 300, so red stops 20 px above
            // the y that equals the width.
            splitY += launcher.getDragLayer().getWidth();
        }
        View root = launcher.getDragLayer();
        Bitmap wallpaper = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int x = 0; x < root.getWidth(); x++) {
            for (int y = 0; y < root.getHeight(); y++) {
                // A split of Integer.MAX_VALUE makes that comparison always true, so the colour
                // changes along one axis only.
                wallpaper.setPixel(x, y, x < splitX && y < splitY ? Color.RED : Color.BLUE);
            }
        }
        launcher.mBlurWallpaperProvider.setWallpaperBitmap(wallpaper);
        return launcher;
    }

    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static boolean blue(int pixel) {
        // Example: red 100 with blue 180 counts as blue because 180 > 160; red 120 with blue 160
        // is neither.
        return Color.blue(pixel) > Color.red(pixel) + 60;
    }

    private static boolean red(int pixel) {
        return Color.red(pixel) > Color.blue(pixel) + 60;
    }

    @Test
    public void theProviderBlursTheWallpaperItIsHanded() {
        // Red covers every x below 100 over the full height.
        Launcher launcher = launcherWithWallpaper(100, Integer.MAX_VALUE);
        Bitmap blurred = launcher.mBlurWallpaperProvider.primaryBitmap;
        assertTrue(red(blurred.getPixel(5, 50)));
        assertTrue(blue(blurred.getPixel(blurred.getWidth() - 5, 50)));
        // x 100 is the first blue column, so the blur mixes both colours there, while an unblurred
        // bitmap would be pure blue.
        int edge = blurred.getPixel(100, 50);
        assertTrue(Integer.toHexString(edge), Color.red(edge) > 40 && Color.blue(edge) > 40);
    }

    @Test
    public void theLayoutDrawsTheSliceUnderItClippedToItsCornersAndFollowsScrolling() {
        Launcher launcher = launcherWithWallpaper(150, Integer.MAX_VALUE);
        FrameLayout parent = new FrameLayout(launcher);
        BlurConstraintLayout layout = (BlurConstraintLayout) launcher.getLayoutInflater()
                .inflate(com.welrovan.os14.launcher.R.layout.side_bar, parent, false);
        // The side bar's clocks change with the time of day; the slice behind them is what is checked.
        layout.getChildAt(0).setVisibility(android.view.View.GONE);
        layout.getChildAt(1).setVisibility(android.view.View.GONE);
        // The layout is 100×100 at the parent's top-left and the parent sits at the drag layer's
        // origin, so layout x 75 is screen x 75, which is red because the split is at 150.
        parent.addView(layout, new FrameLayout.LayoutParams(100, 100));
        launcher.getDragLayer().addView(parent, new FrameLayout.LayoutParams(300, 100));
        ShadowLooper.idleMainLooper();

        Bitmap atStart = drawn(layout);
        assertTrue(red(atStart.getPixel(75, 50)));
        assertEquals("a rounded corner is cut away", 0, Color.alpha(atStart.getPixel(0, 0)));

        // A negative scroll moves the parent's content 100 px right, so layout x 75 now lies at
        // screen x 175, past the split.
        parent.scrollTo(-100, 0);
        // On a device the window's next draw tells the tree's scroll listeners.
        ReflectionHelpers.callInstanceMethod(layout.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertTrue("the slice at screen x 175 is blue", blue(drawn(layout).getPixel(75, 50)));

        // Side insets the window hands on narrow the blurred shape.
        assertTrue(Color.alpha(drawn(layout).getPixel(3, 50)) > 0);
        // A 10 px inset on each side: x 3 falls inside the left inset and turns transparent, while
        // x 75 still samples blue.
        layout.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(10, 0, 10, 0)).build());
        assertEquals(0, Color.alpha(drawn(layout).getPixel(3, 50)));
        assertTrue(blue(drawn(layout).getPixel(75, 50)));
    }

    @Test
    public void aWidgetLowerThanTheScreenIsWideGetsItsSliceAndFollowsDarkMode() {
        // Red down to 20 px above the screen's width, blue below.
        Launcher launcher = launcherWithWallpaper(Integer.MAX_VALUE, -20);
        // The drag layer's width is also the mark the negative split was counted from.
        int width = launcher.getDragLayer().getWidth();

        // Sets blurType to "3" for the widget, as its layout XML would.
        AttributeSet widgetStyle = Robolectric.buildAttributeSet()
                .addAttribute(com.welrovan.os14.launcher.R.attr.blurType, "3").build();
        BlurConstraintLayoutWidget widget = new BlurConstraintLayoutWidget(launcher, widgetStyle) {
        };
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 40);
        // The widget's top is 40 px below the width mark and 60 px below the split, so its middle
        // row at y 20 is screen y width + 60, in the blue part.
        params.topMargin = width + 40;
        launcher.getDragLayer().addView(widget, params);
        ShadowLooper.idleMainLooper();
        assertTrue("the slice at its own height is blue", blue(drawn(widget).getPixel(50, 20)));

        BlurWallpaperProvider provider = launcher.mBlurWallpaperProvider;
        // With dark_mode unset, the text colour is black.
        assertEquals(Color.BLACK, widget.getTextColor());
        // commit writes before returning, so the next getTextColor sees dark mode even though the
        // widget is not redrawn in between.
        PreferenceManager.getDefaultSharedPreferences(provider.context).edit().putBoolean("dark_mode", true).commit();
        assertEquals(Color.WHITE, widget.getTextColor());
    }
}
