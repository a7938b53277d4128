/*
 * Draws an analog clock widget from stacked face, overlay and hand images, turns the hands to the
 * current time and restyles them from a stored theme key. The themeApplier runnable picks
 * drawables from built-in resources or from arrays in a separately installed theme package, and
 * also decides whether the second hand runs. HandRotationTask sets the hand angles, while a
 * separate ticker drives the second hand between minute-level time callbacks. Attaching to the
 * window posts the first rotation and theme pass and registers for time callbacks and an update
 * broadcast; detaching undoes these. A click starts the clock app found at construction, if any.
 */
package com.welrovan.os14.widget.clock;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.preference.PreferenceManager;

import prefs.PreferenceHelper;

import app.support.TimeChangeNotifier;

import com.welrovan.os14.launcher.IconCache;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.LauncherKKWidgetHostView;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;
import com.welrovan.os14.launcher.setting.data.SettingData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import colors.WallpaperColorScheme;

/**
 * Time callbacks are registered both on attach and whenever the window becomes visible, and
 * unregistered on detach or when the window goes GONE.
 */
public class ClockView extends LauncherKKWidgetHostView implements View.OnClickListener, TimeChangeNotifier.TimeChangeListener {

    /**
     * Ticker for the second hand; null while the second hand is hidden.
     */
    private Runnable secondTicker;
    /**
     * Resolved once in the constructor; it is null when none of the known clock activities is
     * installed and exported, and then clicks do nothing.
     */
    private final Intent launchIntent;
    /**
     * These come from the inflated layout; a theme pass only swaps their drawables and z-order,
     * and a rotation pass only turns the three hands.
     */
    private ImageView faceView;
    private ImageView overlayView;
    private ImageView hourView;
    private ImageView minuteView;
    private ImageView secondView;
    /**
     * Reads the current time on every run, so extra posts only cost a redundant redraw.
     */
    final HandRotationTask rotationUpdater;
    /**
     * Built with the no-argument constructor, so its posts run on the looper of the thread that
     * constructed the view.
     */
    final Handler uiHandler;

    /**
     * Static, so every ClockView shares one value, and the last theme applied in any instance
     * decides whether HandRotationTask turns the second hand and whether a newly attached view
     * starts its ticker.
     */
    private static boolean secondsHidden;

    /**
     * Display size captured once at construction; onTimeChange and postSecondTickIfOnScreen
     * compare the view's centre against it to tell whether the clock is on screen.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Registered in onAttachedToWindow for the "action_clock_view_update" broadcast; any such
     * broadcast only schedules a new theme pass.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            refreshTheme();
        }
    };
    /**
     * Applies the theme named by the stored key; it is posted through refreshTheme, so at most one
     * pass is pending at a time.
     */
    private Runnable themeApplier = new Runnable() {
        @Override
        public final void run() {

            // The key is read on every run, so a changed setting takes effect on the next pass.
            String clockThemeKey = SettingData.getWidgetClockThemeKey(getContext());

            // Each pass starts from a neutral stack: the overlay is hidden and the hands are
            // raised above face and overlay in hour, minute, second order, so the second hand is
            // on top unless a theme below restacks them.
            overlayView.setVisibility(GONE);
            hourView.bringToFront();
            minuteView.bringToFront();
            secondView.bringToFront();
            // The first two built-in themes have no overlay and show a running second hand.
            if (TextUtils.equals(clockThemeKey, "kk_clock_theme_key_default_first")) {
                faceView.setImageResource(R.drawable.clock_theme_first_face);
                overlayView.setImageDrawable(null);
                hourView.setImageResource(R.drawable.clock_theme_first_hour);
                minuteView.setImageResource(R.drawable.clock_theme_first_minute);
                secondView.setImageResource(R.drawable.clock_theme_first_second);
                updateSecondsVisibility(false);
            } else if (TextUtils.equals(clockThemeKey, "kk_clock_theme_key_default_second")) {
                faceView.setImageResource(R.drawable.clock_theme_second_face);
                overlayView.setImageDrawable(null);
                hourView.setImageResource(R.drawable.clock_theme_second_hour);
                minuteView.setImageResource(R.drawable.clock_theme_second_minute);
                secondView.setImageResource(R.drawable.clock_theme_second_second);
                updateSecondsVisibility(false);
            } else if (TextUtils.equals(clockThemeKey, "kk_clock_theme_key_default_third") || TextUtils.equals(clockThemeKey, "kk_clock_theme_key_default_fourth") || TextUtils.equals(clockThemeKey, "kk_clock_theme_key_default_fifth")
                    || TextUtils.equals(clockThemeKey, "kk_clock_theme_key_default_6")
                    || TextUtils.equals(clockThemeKey, "kk_clock_theme_key_default_7")
                    || TextUtils.equals(clockThemeKey, "kk_clock_theme_key_default_8")
                    || TextUtils.equals(clockThemeKey, "kk_clock_theme_key_default_9")
                    || TextUtils.equals(clockThemeKey, "kk_clock_theme_key_default_10")
                    || TextUtils.equals(clockThemeKey, "kk_clock_theme_key_default_11")
                    || TextUtils.equals(clockThemeKey, "kk_clock_theme_key_default_12")) {
                // Built-in themes three to twelve share this branch: the overlay is shown and the
                // second hand enabled before the switch, then each case may disable it or restack
                // the hands.
                overlayView.setVisibility(VISIBLE);
                overlayView.setImageResource(R.drawable.clock_theme_third_overlay);
                updateSecondsVisibility(false);
                switch (clockThemeKey){
                    case "kk_clock_theme_key_default_third":
                        faceView.setImageResource(R.drawable.clock_theme_third_face);
                        overlayView.setImageResource(R.drawable.clock_theme_third_overlay);
                        hourView.setImageResource(R.drawable.clock_theme_third_hour);
                        minuteView.setImageResource(R.drawable.clock_theme_third_minute);
                        secondView.setImageDrawable(null);
                        // Theme three has no second-hand image, so the ticker is stopped as well.
                        updateSecondsVisibility(true);
                        break;
                    case "kk_clock_theme_key_default_fourth":
                        faceView.setImageResource(R.drawable.clock_theme_fourth_face);
                        overlayView.setImageResource(R.drawable.clock_theme_fourth_overlay);
                        hourView.setImageResource(R.drawable.clock_theme_fourth_hour);
                        minuteView.setImageResource(R.drawable.clock_theme_fourth_minute);
                        secondView.setImageResource(R.drawable.clock_theme_fourth_second);
                        break;
                    case "kk_clock_theme_key_default_fifth":
                        faceView.setImageResource(R.drawable.clock_theme_fifth_face);
                        overlayView.setImageResource(R.drawable.clock_theme_fifth_overlay);
                        hourView.setImageResource(R.drawable.clock_theme_fifth_hour);
                        minuteView.setImageResource(R.drawable.clock_theme_fifth_minute);
                        secondView.setImageResource(R.drawable.clock_theme_fifth_second);
                        // Raising minute then hour leaves the hands stacked second, minute, hour
                        // from bottom to top.
                        minuteView.bringToFront();
                        hourView.bringToFront();
                                break;
                    case "kk_clock_theme_key_default_6":
                        faceView.setImageResource(R.drawable.clock_theme_6_face);
                        overlayView.setImageResource(R.drawable.clock_theme_6_overlay);
                        hourView.setImageResource(R.drawable.clock_theme_6_hour);
                        minuteView.setImageResource(R.drawable.clock_theme_6_minute);
                        secondView.setImageResource(R.drawable.clock_theme_6_second);
                        // Raising hour then second leaves the hands stacked minute, hour, second
                        // from bottom to top.
                        hourView.bringToFront();
                        secondView.bringToFront();
                        break;
                    case "kk_clock_theme_key_default_7":
                        faceView.setImageResource(R.drawable.clock_theme_7_face);
                        overlayView.setImageResource(R.drawable.clock_theme_7_overlay);
                        hourView.setImageResource(R.drawable.clock_theme_7_hour);
                        minuteView.setImageResource(R.drawable.clock_theme_7_minute);
                        // Theme seven shows no second-hand image, while the second-hand mode set
                        // before the switch stays on.
                        secondView.setImageDrawable(null);
                        break;
                    case "kk_clock_theme_key_default_8":
                        faceView.setImageResource(R.drawable.clock_theme_8_face);
                        overlayView.setImageResource(R.drawable.clock_theme_8_overlay);
                        hourView.setImageResource(R.drawable.clock_theme_8_hour);
                        minuteView.setImageResource(R.drawable.clock_theme_8_minute);
                        secondView.setImageResource(R.drawable.clock_theme_8_second);
                        break;
                    case "kk_clock_theme_key_default_9":
                        faceView.setImageResource(R.drawable.clock_theme_9_face);
                        overlayView.setImageResource(R.drawable.clock_theme_9_overlay);
                        hourView.setImageResource(R.drawable.clock_theme_9_hour);
                        minuteView.setImageResource(R.drawable.clock_theme_9_minute);
                        secondView.setImageResource(R.drawable.clock_theme_9_second);
                        hourView.bringToFront();
                        secondView.bringToFront();
                        break;
                    case "kk_clock_theme_key_default_10":
                        faceView.setImageResource(R.drawable.clock_theme_10_face);
                        // Themes ten to twelve put an empty image in the overlay view, which was
                        // made visible above.
                        overlayView.setImageDrawable(null);
                        hourView.setImageResource(R.drawable.clock_theme_10_hour);
                        minuteView.setImageResource(R.drawable.clock_theme_10_minute);
                        secondView.setImageResource(R.drawable.clock_theme_10_second);
                        break;
                    case "kk_clock_theme_key_default_11":
                        faceView.setImageResource(R.drawable.clock_theme_11_face);
                        overlayView.setImageDrawable(null);
                        hourView.setImageResource(R.drawable.clock_theme_11_hour);
                        minuteView.setImageResource(R.drawable.clock_theme_11_minute);
                        secondView.setImageDrawable(null);
                        break;
                    case "kk_clock_theme_key_default_12":
                        faceView.setImageResource(R.drawable.clock_theme_12_face);
                        overlayView.setImageDrawable(null);
                        hourView.setImageResource(R.drawable.clock_theme_12_hour);
                        minuteView.setImageResource(R.drawable.clock_theme_12_minute);
                        secondView.setImageResource(R.drawable.clock_theme_12_second);
                        break;
                }
            } else {
                // Any other key is looked up in a separately installed theme package; finditem
                // stays -1 unless the key is listed there.
                int finditem = -1;
                Drawable faceDrawable;
                Drawable handHourDrawable;
                Drawable handMinuteDrawable = null;
                Drawable handSecondsDrawable = null;
                try {
                    // createPackageContext throws NameNotFoundException when that package is not
                    // installed, which sends control to the fallback in the catch block.
                    Context themeContext = getContext().createPackageContext("com.kk.kkwidget.kkclockwidgettheme", Context.CONTEXT_IGNORE_SECURITY);
                    int listResKey = 0;
                    int listResDial = 0;
                    int listResHour = 0;
                    int listResMinute = 0;
                    int listResSeconds = 0;
                    boolean systemContextCanProvideResources = themeContext != null;
                    if (systemContextCanProvideResources) {
                        Resources r = themeContext.getResources();
                        // The arrays are found by name at run time; getIdentifier returns 0 for
                        // any array that does not exist.
                        listResKey = r.getIdentifier("widget_clock_style_list_key", "array", "com.kk.kkwidget.kkclockwidgettheme");
                        listResDial = r.getIdentifier("widget_clock_style_list_dial", "array", "com.kk.kkwidget.kkclockwidgettheme");
                        listResHour = r.getIdentifier("widget_clock_style_list_hour", "array", "com.kk.kkwidget.kkclockwidgettheme");
                        listResMinute = r.getIdentifier("widget_clock_style_list_minute", "array", "com.kk.kkwidget.kkclockwidgettheme");
                        listResSeconds = r.getIdentifier("widget_clock_style_list_second", "array", "com.kk.kkwidget.kkclockwidgettheme");
                        // The second hand list is optional
                        if (listResDial == 0 || listResKey == 0 || listResHour == 0 || listResMinute == 0) {
                            // Without all four required arrays the package is ignored, and the
                            // views keep whatever the previous pass set.
                            systemContextCanProvideResources = false;
                        }
                    }
                    if (systemContextCanProvideResources) {
                        String[] styleKeyArray = themeContext.getResources().getStringArray(listResKey);
                        TypedArray dialArray = themeContext.getResources().obtainTypedArray(listResDial);
                        TypedArray handHourArray = themeContext.getResources().obtainTypedArray(listResHour);
                        TypedArray handMinuteArray = themeContext.getResources().obtainTypedArray(listResMinute);
                        // A package without a second-hand array turns the ticker off; otherwise
                        // the ticker is started here, even if the key then turns out not to be
                        // listed.
                        updateSecondsVisibility(listResSeconds == 0);
                        TypedArray handSecondsArray = secondsHidden ? null : themeContext.getResources().obtainTypedArray(listResSeconds);

                        // The arrays are parallel and indexed by style position; if any required
                        // array differs in length, nothing is applied. For example, with 5 keys, 5
                        // dials, 5 hour hands and 4 minute hands, the views are left untouched.
                        if (styleKeyArray.length == dialArray.length()
                                && styleKeyArray.length == handHourArray.length()
                                && styleKeyArray.length == handMinuteArray.length()) {

                            // Linear search for the stored key: with keys {a, b, c} and stored key
                            // b, finditem becomes 1 and entry 1 of every array is used.
                            for (int i = 0; i < styleKeyArray.length; i++) {
                                if (TextUtils.equals(clockThemeKey, styleKeyArray[i])) {
                                    finditem = i;
                                    break;
                                }
                            }
                            if (finditem != -1) {
                                faceDrawable = themeContext.getResources().getDrawable(
                                        dialArray.getResourceId(finditem, 0));
                                faceView.setImageDrawable(faceDrawable);
                                handHourDrawable = themeContext.getResources().getDrawable(
                                        handHourArray.getResourceId(finditem, 0));
                                hourView.setImageDrawable(handHourDrawable);

                                handMinuteDrawable = themeContext.getResources().getDrawable(
                                        handMinuteArray.getResourceId(finditem, 0));
                                minuteView.setImageDrawable(handMinuteDrawable);

                                // Hides the second-hand view without clearing its image when the
                                // package has no second-hand array.
                                secondView.setVisibility(secondsHidden ? INVISIBLE : VISIBLE);
                                if (!secondsHidden && handSecondsArray != null) {
                                    handSecondsDrawable = themeContext.getResources().getDrawable(
                                            handSecondsArray.getResourceId(finditem, 0));
                                    secondView.setImageDrawable(handSecondsDrawable);
                                }
                            }
                        }
                        // TypedArrays must be recycled once read; this runs whether or not a match
                        // was found.
                        dialArray.recycle();
                        handHourArray.recycle();
                        handMinuteArray.recycle();
                        if(handSecondsArray != null) {
                            handSecondsArray.recycle();
                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    // Fall back to the first built-in clock theme
                    faceView.setImageResource(R.drawable.clock_theme_first_face);
                    hourView.setImageResource(R.drawable.clock_theme_first_hour);
                    minuteView.setImageResource(R.drawable.clock_theme_first_minute);
                    secondView.setImageResource(R.drawable.clock_theme_first_second);
                    // Persisting this key means later passes take the first built-in branch and
                    // stop looking for the package; the second-hand mode is left as it was before
                    // this pass.
                    PreferenceHelper.getInstance(getContext()).putString(PreferenceHelper.getPrefsName(getContext()), "pref_widget_clock_theme_key", "kk_clock_theme_key_default_first");
                }
            }
            // Wallpaper tinting applies only under this build flag and when the
            // "clock_color_adapter_wallpaper" preference is on; only the overlay's tint is cleared
            // at the start.
            if (Utilities.IS_XDROID_LAUNCHER) {
                overlayView.clearColorFilter();
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
                if (pref.getBoolean("clock_color_adapter_wallpaper", false)) {
                    IconCache iconCache = LauncherAppState.getInstanceNoCreate().getIconCache();
                    if (iconCache != null) {
                        try {
                            // Only the scheme's presence is checked; the colours come from
                            // WallpaperColorScheme's static lists, and any exception, such as an
                            // index past the end of a list, is swallowed, which can leave the
                            // tints partly applied.
                            if (iconCache.getColorScheme() != null) {
                                faceView.setColorFilter(WallpaperColorScheme.getBackgroundColors().get(2));
                                // Themes six and nine tint the overlay with the same foreground
                                // entry as the hour hand; all other themes use the minute hand's
                                // entry.
                                if (TextUtils.equals(clockThemeKey,"kk_clock_theme_key_default_6") || TextUtils.equals(clockThemeKey,"kk_clock_theme_key_default_9")) {
                                    overlayView.setColorFilter(WallpaperColorScheme.getForegroundColors().get(9));
                                } else{
                                    overlayView.setColorFilter(WallpaperColorScheme.getForegroundColors().get(7));
                                }
                                hourView.setColorFilter(WallpaperColorScheme.getForegroundColors().get(9));
                                minuteView.setColorFilter(WallpaperColorScheme.getForegroundColors().get(7));
                            }
                        } catch (Exception e) {}
                    }
                }
            }
        }
    };

    /**
     * Inflates the layout into this view, pads it by the screen margins, wires up the image views
     * and resolves the click target; no theme or rotation is applied until the view is attached.
     */
    public ClockView(Context context) {
        super(context, null);

        // Screen size, used to check whether the clock is on screen
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        LayoutInflater.from(getContext()).inflate(R.layout.widget_clock_view, this);
        int screenMargin = (int) getResources()
                .getDimension(R.dimen.widget_clock_screen_margin);
        int screenVerticalMargin = (int) getResources()
                .getDimension(R.dimen.widget_clock_screen_vertical_margin);
        setPadding(screenMargin, screenVerticalMargin, screenMargin,
                screenVerticalMargin);
        faceView = this.findViewById(R.id.face);

        overlayView = this.findViewById(R.id.overlay);

        hourView = this.findViewById(R.id.hour);
        minuteView = this.findViewById(R.id.minute);
        secondView = this.findViewById(R.id.second);

        rotationUpdater = new HandRotationTask();
        uiHandler = new Handler();
        // Resolved only here, so a clock app installed later is not used until a new view is
        // built.
        launchIntent = findClockAppIntent(context);
        // Taps on the second hand also launch the clock app, because that view gets the same
        // listener.
        this.setOnClickListener(this);
        secondView.setOnClickListener(this);
    }

    /**
     * Switches the shared second-hand mode. Showing the hand makes its view visible, creates the
     * ticker if needed and posts an immediate tick. Hiding it cancels pending ticks and drops the
     * ticker, so a new one is built the next time seconds are shown.
     */
    protected final void updateSecondsVisibility(boolean hidden) {
        secondsHidden = hidden;
        if(!secondsHidden) {
            secondView.setVisibility(View.VISIBLE);
            if(secondTicker == null) {
                secondTicker = new ClockTickRunnable(this);
            }
            if(secondTicker != null) {
                post(secondTicker);
            }
        } else {
            removeCallbacks(secondTicker);
            secondTicker = null;
        }
    }

    /**
     * Inflation constructors: the attributes and style are ignored, and everything is set up by
     * the one-argument constructor.
     */
    public ClockView(Context context, AttributeSet attrs, int defStyle) {
        this(context);
    }

    public ClockView(Context context, AttributeSet attrs) {
        this(context);
    }

    /**
     * Tries a fixed list of known clock activities and returns a MAIN/LAUNCHER intent aimed at the
     * last one that is installed and exported, or null if none is; the loop never breaks, so a
     * later match replaces an earlier one.
     */
    public static Intent findClockAppIntent(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent result = new Intent(Intent.ACTION_MAIN).addCategory(
                Intent.CATEGORY_LAUNCHER);
        boolean found = false;
        List<ComponentName> list = new ArrayList<ComponentName>();
        list.add(new ComponentName("com.htc.android.worldclock",
                "com.htc.android.worldclock.WorldClockTabControl"));
        list.add(new ComponentName("com.android.deskclock",
                "com.android.deskclock.DeskClockTabActivity"));

        list.add(new ComponentName("com.android.deskclock",
                "com.android.deskclock.DeskClockTabActivity"));
        list.add(new ComponentName("com.google.android.deskclock",
                "com.android.deskclock.DeskClock"));
        list.add(new ComponentName("com.motorola.blur.alarmclock",
                "com.motorola.blur.alarmclock.AlarmClock"));
        list.add(new ComponentName("com.sec.android.app.clockpackage",
                "com.sec.android.app.clockpackage.ClockPackage"));
        list.add(new ComponentName("com.android.deskclock",
                "com.android.deskclock.DeskClock"));
        list.add(new ComponentName("com.android.deskclock",
                "com.android.deskclock.DeskClock"));
        list.add(new ComponentName("com.android.alarmclock",
                "com.android.alarmclock.AlarmClock"));
        list.add(new ComponentName("com.google.android.deskclock",
                "com.android.deskclock.AlarmClock"));
        list.add(new ComponentName("com.android.deskclock",
                "com.android.deskclock.AlarmsMainActivity"));
        list.add(new ComponentName("com.lge.alarm",
                "com.lge.alarm.Super_Clock"));
        list.add(new ComponentName("com.lge.clock",
                "com.lge.clock.Clock"));
        list.add(new ComponentName("com.android.deskclock",
                "com.android.deskclock.DeskClockMainActivity"));
        list.add(new ComponentName("com.android.BBKClock",
                "com.android.BBKClock.Timer"));
        list.add(new ComponentName("com.yulong.android.xtime",
                "yulong.xtime.ui.main.XTimeActivity"));
        ComponentName compName = null;
        for (int i = 0; i < list.size(); i++) {
            try {
                compName = list.get(i);
                // getActivityInfo throws NameNotFoundException for an absent package or activity,
                // which just skips that entry.
                ActivityInfo activityInfo = pm.getActivityInfo(compName, PackageManager.GET_META_DATA);
                // Activities that are not exported cannot be started from another app, so they are
                // passed over.
                if (activityInfo != null && activityInfo.exported) {
                    result.setComponent(compName);
                    found = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // Clock app not installed
            }

        }
        if (found) {
            return result;
        }
        return null;
    }

    /**
     * Does nothing when no clock app was found; a failed start, for example because the app was
     * removed after construction, is ignored.
     */
    @Override
    public final void onClick(View view) {
        if (launchIntent == null) {
            return;
        }
        try {
            getContext().startActivity(launchIntent);
        } catch (Exception e) {
            // no-op
        }
    }

    /**
     * Restarts the hand rotation and time callbacks when the window becomes visible and stops them
     * only on GONE; INVISIBLE leaves everything running.
     */
    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        if (View.VISIBLE == visibility) {
            if ((null != rotationUpdater)
                    && (null != uiHandler)) {
                uiHandler.post(rotationUpdater);
                TimeChangeNotifier.register(getContext(), this);
            }
        } else {
            if (View.GONE == visibility) {
                if ((null != rotationUpdater)
                        && (null != uiHandler)) {
                    TimeChangeNotifier.unregister(this);
                    uiHandler.removeCallbacks(rotationUpdater);
                }
            }
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Schedules a rotation and a theme pass, then starts the second ticker after a two-second
     * delay if seconds are shown. refreshTheme only posts, so the check below reads the mode left
     * by the last pass applied in any ClockView, not by this view's own theme.
     */
    @Override
    protected final void onAttachedToWindow() {
        if (uiHandler != null && rotationUpdater != null) {
            uiHandler.post(rotationUpdater);
        }
        refreshTheme();
        if(!secondsHidden) {
            // If we don't yet have a second ticker
            if (this.secondTicker == null) {
                this.secondTicker = new ClockTickRunnable(this);
            }
            // The delayed start goes through the on-screen check, so a clock whose centre lies off
            // screen gets no tick.
            this.postDelayed(() -> postSecondTickIfOnScreen(this), 2000L);
        }
        TimeChangeNotifier.register(getContext(), this);
        getContext().registerReceiver(updateReceiver, new IntentFilter("action_clock_view_update"));
        super.onAttachedToWindow();
    }

    /**
     * Undoes the attach work: time callbacks, the broadcast receiver, and any pending theme or
     * rotation pass. unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered, which the empty catch absorbs.
     */
    @Override
    protected final void onDetachedFromWindow() {
        TimeChangeNotifier.unregister(this);
        try {
            getContext().unregisterReceiver(updateReceiver);
        } catch (Exception e) {}
        if (null != uiHandler && themeApplier != null) {
            uiHandler.removeCallbacks(themeApplier);
        }
        if (null != uiHandler && rotationUpdater != null) {
            uiHandler.removeCallbacks(rotationUpdater);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Removing before posting merges bursts: three update broadcasts in quick succession leave one
     * pending pass, which reads the key when it runs.
     */
    protected final void refreshTheme() {
        if (uiHandler != null && themeApplier != null) {
            uiHandler.removeCallbacks(themeApplier);
            uiHandler.post(themeApplier);
        }
    }

    /**
     * Date changes need no work, since the hands depend only on the time of day.
     */
    @Override
    public final void onDateChange() {
    }

    /**
     * Reposts the hand rotation and, if seconds are running, restarts the ticker only while the
     * view's centre is on screen.
     */
    @Override
    public final void onTimeChange() {
        if (null != uiHandler && null != rotationUpdater) {
            uiHandler.post(rotationUpdater);
            if (secondTicker != null) {
                // Cancelling first keeps this call from stacking a second pending tick on top of
                // an existing one.
                removeCallbacks(secondTicker);
                int position[] = new int[2];
                getLocationInWindow(position);
                // The centre is in window coordinates: a 300x300 view at (100, 400) gives (250,
                // 550), which passes on a 1080x2340 screen, while a view at x = -1200 gives x =
                // -1050, fails, and its ticker stays stopped until the next time change.
                position[0] += getWidth()/2;
                position[1] += getHeight()/2;
                if(position[0] > 0 && position[0] <= screenWidth
                        && position[1] > 0 && position[1] <= screenHeight)
                post(secondTicker);
            }
        }
    }

    /**
     * The per-minute tick is handled the same way as a time change.
     */
    @Override
    public final void onTimeTick() {
        onTimeChange();
    }

    /**
     * Sets hand angles in degrees clockwise from twelve, using the 12-hour field (0 to 11). The
     * hour hand moves 30 per hour plus 0.5 per minute, and the minute hand 6 per minute. With
     * seconds shown, both also creep with the seconds and the second hand moves 6 per second; for
     * example, 3:30:45 gives hour 90 + 15 + 0.375 = 105.375, minute 180 + 4.5 = 184.5 and second
     * 270.
     */
    final class HandRotationTask implements Runnable {

        @Override
        public final void run() {
            int hours = Calendar.getInstance().get(Calendar.HOUR);
            int minutes = Calendar.getInstance().get(Calendar.MINUTE);
            int seconds = Calendar.getInstance().get(Calendar.SECOND);
            // With seconds hidden, the hands step once a minute, in line with the minute-level
            // time callbacks.
            if(secondsHidden){
                hourView.setRotation((float) hours * 30 + Float.valueOf(minutes) / 2);
                minuteView.setRotation(minutes * 6);
            } else {
                hourView.setRotation((float) hours * 30 + Float.valueOf(minutes) / 2 + Float.valueOf(seconds) / 120);
                minuteView.setRotation((float) minutes * 6 + Float.valueOf(seconds) / 10);
                secondView.setRotation((float) seconds * 6);
            }
        }
    }

    /**
     * Posts one second tick only when the ticker exists and the clock's centre lies inside the
     * screen size captured at construction; a centre exactly at 0 counts as off screen.
     */
    public static void postSecondTickIfOnScreen(ClockView clock) {
        if(clock.secondTicker != null) {
            int position[] = new int[2];
            clock.getLocationInWindow(position);
            position[0] += clock.getWidth()/2;
            position[1] += clock.getHeight()/2;
            if(position[0] > 0 && position[0] <= clock.screenWidth
                    && position[1] > 0 && position[1] <= clock.screenHeight) {
                clock.post(clock.secondTicker);
            }
        }
    }

    /**
     * Cancels a pending second tick but keeps the ticker, so onTimeChange or
     * postSecondTickIfOnScreen can restart it.
     */
    @Override
    public final void removeSecondUpdate() {
        if (secondTicker != null) {
            removeCallbacks(secondTicker);
        }
    }
}
