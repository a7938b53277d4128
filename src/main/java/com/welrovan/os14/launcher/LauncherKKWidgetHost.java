/*
 * Turns a saved widget type number into the view that shows it on the home screen, and lists the
 * types the picker offers with their default cell sizes. Workspace asks createView for each placed
 * item and skips it when null comes back; findKind gives the default span for new and loaded
 * items. The search, folder and battery widgets are built here from plain views wrapped in
 * LauncherKKWidgetHostView, which adds the hold-to-edit handling; the frame and folder kinds need
 * the context to be the Launcher.
 */
package com.welrovan.os14.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalnorio.lib.base.widgets.BatteryChangeReceiver;
import com.example.search.SearchActivity;
import com.welrovan.os14.launcher.folder.FolderSuperConfigActivity;
import com.welrovan.os14.launcher.folder.FolderSuperLayout;
import com.welrovan.os14.launcher.folder.SuperFolderBgItem;
import com.welrovan.os14.widget.battery.BatteryCircleView;
import com.welrovan.os14.widget.clock.ClockView;
import com.welrovan.os14.widget.ParallaxWallpaperDisplayWidgetView;
import com.welrovan.os14.widget.flip.FlipWidgetView;
import com.welrovan.os14.widget.rahmen.RahmenWidgetView;

import app.widget.FrameWidgetHostView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import v3.SearchStyleSaver;

/**
 * Makes the views of the launcher's own widgets. A new kind is one line in KINDS and one case in
 * createView.
 */
public class LauncherKKWidgetHost {
    /**
     * The type numbers are stored in the workspace preferences as each widget's type, so changing
     * one makes saved widgets of that kind unknown and loadItems drops them.
     */
    public static final int TYPE_CLOCK = 8081;
    public static final int TYPE_SEARCH = 8082;
    public static final int TYPE_BATTERY = 8083;
    public static final int TYPE_FLIP = 8084;
    public static final int TYPE_PHOTO_FRAME = 8091;
    public static final int TYPE_FRAME = 8092;
    public static final int TYPE_FOLDER = 8085;
    public static final int TYPE_PARALLAX_WALLPAPER = 8111;

    /** The widgets the widgets view offers, with the cells each takes. */
    public static final List<WidgetKind> KINDS = Arrays.asList(
            new WidgetKind(TYPE_CLOCK, R.string.widget_clock, 2, 2),
            new WidgetKind(TYPE_SEARCH, R.string.widget_search, 4, 1),
            new WidgetKind(TYPE_BATTERY, R.string.widget_battery, 2, 2),
            new WidgetKind(TYPE_FLIP, R.string.widget_flip, 4, 2),
            new WidgetKind(TYPE_PHOTO_FRAME, R.string.widget_photo_frame, 2, 2),
            new WidgetKind(TYPE_FRAME, R.string.widget_frame, 4, 2),
            new WidgetKind(TYPE_FOLDER, R.string.widget_folder, 4, 1),
            new WidgetKind(TYPE_PARALLAX_WALLPAPER, R.string.widget_parallax_wallpaper, 4, 4));

    public static final class WidgetKind {
        public final int type;
        /**
         * A string resource id for the widget's name.
         */
        public final int label;
        public final int spanX;
        public final int spanY;

        WidgetKind(int type, int label, int spanX, int spanY) {
            this.type = type;
            this.label = label;
            this.spanX = spanX;
            this.spanY = spanY;
        }
    }

    /**
     * Linear search of KINDS; null for a type that is not listed, which loadItems uses to skip
     * unknown saved entries.
     */
    public static WidgetKind findKind(int type) {
        for (WidgetKind kind : KINDS) {
            if (kind.type == type) {
                return kind;
            }
        }
        return null;
    }

    /**
     * Returns null for an unknown type, or for a folder without folder info; Workspace.bindWidget
     * then places nothing. widgetId keys the per-widget settings several kinds read.
     */
    public LauncherKKWidgetHostView createView(Context context, int widgetType, ItemInfo info, int widgetId) {
        switch (widgetType) {
            case TYPE_CLOCK:
                return new ClockView(context);
            case TYPE_SEARCH:
                return createSearchView(context, widgetId);
            case TYPE_BATTERY:
                return createBatteryView(context);
            case TYPE_FLIP:
                return new FlipWidgetView(context, widgetId, 2);
            case TYPE_PHOTO_FRAME:
                return new RahmenWidgetView(context, widgetId);
            case TYPE_FRAME:
                // The cast requires context to be the Launcher activity, here and in the folder
                // case.
                return new FrameWidgetHostView((Launcher) context, widgetId);
            case TYPE_FOLDER:
                // A flip widget's pages have no item info, so a folder there gets no page.
                return info instanceof FolderInfo ? createFolderView((Launcher) context, (FolderInfo) info) : null;
            case TYPE_PARALLAX_WALLPAPER:
                return new ParallaxWallpaperDisplayWidgetView(context);
            default:
                return null;
        }
    }

    /**
     * The search bar in the style chosen for this widget id; a tap opens the search page.
     */
    private static LauncherKKWidgetHostView createSearchView(Context context, int widgetId) {
        // The style is saved per widget id, so two search widgets can differ; any value other than
        // "google_style", including none, gives the plain hint style.
        boolean google = TextUtils.equals(new SearchStyleSaver(context).getStyle(widgetId), "google_style");
        LauncherKKWidgetHostView view = new LauncherKKWidgetHostView(context, null);
        TextView bar = new TextView(context);
        bar.setText(google ? "Google" : context.getString(R.string.search_hint));
        bar.setTextColor(google ? 0xFF4285F4 : 0xFFFFFFFF);
        bar.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(google ? 0xFFFFFFFF : 0x80000000);
        background.setCornerRadius(100);
        bar.setBackground(background);
        // 12 dp in pixels: at density 2.0 this is 24 px on every side around the bar.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, SearchActivity.class));
            }
        });
        return view;
    }

    /**
     * The folder's card with its saved background; a swipe up opens the folder when its settings
     * ask for that gesture, a tap starts the app at the place tapped (or fills an empty place).
     */
    private static LauncherKKWidgetHostView createFolderView(final Launcher launcher, final FolderInfo info) {
        // Inflated without a parent; the host view below adds it with full-size layout params.
        final FolderSuperLayout folder = (FolderSuperLayout) LayoutInflater.from(launcher).inflate(R.layout.folder_icon_super, null);
        folder.setupShortcutItems(info);
        // The background image is read from the cache folder as "<name>.png"; with no saved item
        // the layout keeps its own background.
        SuperFolderBgItem bg = FolderSuperConfigActivity.Companion.getSuperFolderBgItem((int) info.id, launcher);
        if (bg != null) {
            folder.setBg(new File(launcher.getCacheDir(), bg.getName() + ".png").getPath());
        }
        final GestureDetector swipe = new GestureDetector(launcher, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Negative velocityY is an upward fling, and it must be more vertical than
                // horizontal, so a sideways page swipe never opens the folder. The gesture setting
                // is read at every fling, so a change applies without rebuilding the view.
                if (velocityY < 0 && Math.abs(velocityY) > Math.abs(velocityX)
                        && FolderSuperConfigActivity.Companion.isSuperFolderSwipeOpenGesture((int) info.id, launcher)) {
                    launcher.openFolder(info);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Maps the tap onto the folder's cell grid: with spanX 4, spanY 1, a 400x100 px
                // view and a tap at (250, 50), row is 0 and column 2, so place 2 is passed to
                // startFolderPlace.
                int row = (int) (e.getY() * folder.getSpanY() / folder.getHeight());
                launcher.startFolderPlace(info, row * folder.getSpanX() + (int) (e.getX() * folder.getSpanX() / folder.getWidth()));
                return true;
            }
        });
        LauncherKKWidgetHostView view = new LauncherKKWidgetHostView(launcher, null) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                // The detector sees every event before super, which after a hold turns the rest
                // into a cancel for the children, so flings are judged on the raw touch.
                swipe.onTouchEvent(event);
                boolean handled = super.dispatchTouchEvent(event);
                // A folder that opens on a swipe up keeps its vertical swipes from scrolling the page.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                        && FolderSuperConfigActivity.Companion.isSuperFolderSwipeOpenGesture((int) info.id, launcher)) {
                    startNestedScroll(SCROLL_AXIS_VERTICAL);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    // Ends the nested scroll on every up or cancel, whether or not one was
                    // started.
                    stopNestedScroll();
                }
                return handled;
            }
        };
        // Needed so the startNestedScroll call above reaches a scrolling parent.
        view.setNestedScrollingEnabled(true);
        view.addView(folder, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * A battery ring that follows the level BatteryChangeReceiver passes on.
     */
    private static LauncherKKWidgetHostView createBatteryView(Context context) {
        final BatteryCircleView circle = new BatteryCircleView(context, null);
        // Fed by the broadcast registered on attach; it never registers itself.
        final BroadcastReceiver levelReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                // Converts the level to degrees of the ring: level 50 of scale 100 gives 180. A
                // missing or non-positive scale counts as 100, so there is no division by zero.
                circle.setProgress(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 360f / (scale > 0 ? scale : 100));
            }
        };
        LauncherKKWidgetHostView view = new LauncherKKWidgetHostView(context, null) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                // Registered on attach and unregistered on detach, so the receiver lives only
                // while the widget is shown and each attach pairs with one unregister.
                getContext().registerReceiver(levelReceiver, new IntentFilter("com.dalnorio.lib.BATTERY_CHANGE"));
                // The last battery state is sticky: pass it on once so the ring starts filled.
                Intent last = getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                if (last != null) {
                    new BatteryChangeReceiver().onReceive(getContext(), last);
                }
            }

            @Override
            protected void onDetachedFromWindow() {
                getContext().unregisterReceiver(levelReceiver);
                super.onDetachedFromWindow();
            }
        };
        // A 16 dp inset keeps the ring clear of the cell edges.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.addView(circle, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return view;
    }
}
