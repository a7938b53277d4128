/*
 * Binds a list of clock-theme entries into a RecyclerView grid, and inflates each entry's layout
 * as a preview inside the row's root frame. Plain entries use the first inflater. Their
 * AnalogClock children are tinted with wallpaper colours when a preference asks for it and the
 * launcher's icon cache holds a colour scheme. Custom entries use the second inflater and are left
 * untouched. Each bound row is tagged with its theme key, shows a check mark when its entry is
 * selected, and gets a click listener built from this adapter and its position. release() empties
 * the entries and drops both inflaters, after which the adapter reports zero items.
 */
package com.welrovan.os14.widget.clock;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AnalogClock;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.IconCache;
import com.welrovan.os14.launcher.LauncherAppState;
import com.welrovan.os14.launcher.R;
import com.welrovan.os14.launcher.Utilities;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import colors.WallpaperColorScheme;

public final class ClockThemeAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    /**
     * Package-visible; stays null until setOnItemClickListener is called.
     */
    AdapterView.OnItemClickListener onItemClickListener;
    private List<ClockThemeItem> items;
    /**
     * Used instead of inflater for entries whose customLayout flag is set; the colour tinting in
     * onBindViewHolder never touches those previews.
     */
    private LayoutInflater customInflater;

    /**
     * The list reference is kept, not copied, so later changes the caller makes to it show up in
     * getItemCount and in binding.
     */
    public ClockThemeAdapter(LayoutInflater inflater, ArrayList<ClockThemeItem> items, LayoutInflater customInflater) {
        this.items = items;
        this.inflater = inflater;
        this.customInflater = customInflater;
    }

    /**
     * Resets every entry's fields before emptying the list. onBindViewHolder and
     * onCreateViewHolder read the nulled list and inflaters, so they are not to run after this.
     */
    public final void release() {
        inflater = null;
        customInflater = null;
        List<ClockThemeItem> list = items;
        if (list != null) {
            Iterator<ClockThemeItem> it = list.iterator();
            while (it.hasNext()) {
                ClockThemeItem next = it.next();
                next.themeKey = null;
                next.layoutRes = 0;
                next.selected = false;
                next.customLayout = false;
            }
            // The list is cleared before the field is nulled, so any other holder of the same list
            // also sees it empty.
            list.clear();
            items = null;
        }
    }

    public final void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public final int getItemCount() {
        // A released adapter (items null) reports zero rows, so the RecyclerView requests no
        // bindings.
        return items != null ? items.size() : 0;
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions: they are unique within the list but shift when entries are inserted
        // or removed.
        return position;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        View view = viewHolder.itemView;
        ViewGroup frameLayout = view.findViewById(R.id.theme_root_view);
        // Rows are recycled, so the previous preview is removed before the new one is added;
        // without this, previews would stack up in the frame.
        frameLayout.removeAllViews();
        ClockThemeItem item = items.get(position);
        View preview;
        if (item.customLayout) {
            // Inflated with a null parent, so the layout is not attached until addView below.
            preview = customInflater.inflate(item.layoutRes, null);
        } else {
            ViewGroup clockGroup = (ViewGroup) inflater.inflate(item.layoutRes, null);
            preview = clockGroup;
            Context context = inflater.getContext();
            // Defaults to false, so with no stored value every hand and dial tint is cleared
            // rather than set.
            boolean followWallpaper = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("clock_color_adapter_wallpaper", false);
            IconCache iconCache = LauncherAppState.getInstanceNoCreate().getIconCache();
            // A null icon cache skips all tinting and leaves the inflated preview as it is.
            if (iconCache != null) {
                try {
                    // The scheme is only tested for presence; the colours come from
                    // WallpaperColorScheme's static lists. Any failure, such as a foreground list
                    // with fewer than ten entries, is swallowed by the outer catch and leaves the
                    // remaining children untinted.
                    if (iconCache.getColorScheme() != null) {
                        int dialColor = WallpaperColorScheme.getBackgroundColors().get(2);
                        int hourColor = WallpaperColorScheme.getForegroundColors().get(9);
                        int minuteColor = WallpaperColorScheme.getForegroundColors().get(7);
                        Field declaredField;
                        // Only direct children are checked, so an AnalogClock nested deeper in the
                        // layout is not tinted.
                        for (int childIndex = 0; childIndex < clockGroup.getChildCount(); childIndex++) {
                            View child = clockGroup.getChildAt(childIndex);
                            if (child instanceof AnalogClock) {
                                AnalogClock analogClock = (AnalogClock) child;
                                // Here the platform tint setters are used; passing null clears a
                                // tint list instead of setting one.
                                if (Utilities.ATLEAST_T) {
                                    if (followWallpaper) {
                                        analogClock.setHourHandTintList(ColorStateList.valueOf(hourColor));
                                        // The clock at child index 1 gets its dial tinted with the
                                        // minute colour. For example, in a group of three clocks,
                                        // indexes 0 and 2 get dialColor and index 1 gets
                                        // minuteColor.
                                        if (childIndex == 1) {
                                            analogClock.setDialTintList(ColorStateList.valueOf(minuteColor));
                                        } else {
                                            analogClock.setDialTintList(ColorStateList.valueOf(dialColor));
                                        }
                                        analogClock.setMinuteHandTintList(ColorStateList.valueOf(minuteColor));
                                    } else {
                                        analogClock.setHourHandTintList(null);
                                        analogClock.setDialTintList(null);
                                        analogClock.setMinuteHandTintList(null);
                                    }
                                } else {
                                    // Older platforms have no tint setters, so the hand drawables are tinted via reflection
                                    try {
                                        // Each drawable is read in its own try, so a failed field
                                        // lookup skips only that drawable and the next one is
                                        // still processed.
                                        declaredField = analogClock.getClass().getDeclaredField("mHourHand");
                                        declaredField.setAccessible(true);
                                        Drawable hourHand = (Drawable) declaredField.get(analogClock);
                                        if (followWallpaper) {
                                            // SRC_IN keeps the drawable's alpha shape and fills it
                                            // with the given colour.
                                            hourHand.setColorFilter(new PorterDuffColorFilter(hourColor, PorterDuff.Mode.SRC_IN));
                                        } else {
                                            hourHand.clearColorFilter();
                                        }
                                    } catch (Exception ignored) {
                                    }
                                    try {
                                        declaredField = analogClock.getClass().getDeclaredField("mMinuteHand");
                                        declaredField.setAccessible(true);
                                        Drawable minuteHand = (Drawable) declaredField.get(analogClock);
                                        if (followWallpaper) {
                                            minuteHand.setColorFilter(new PorterDuffColorFilter(minuteColor, PorterDuff.Mode.SRC_IN));
                                        } else {
                                            minuteHand.clearColorFilter();
                                        }
                                    } catch (Exception ignored) {
                                    }
                                    try {
                                        declaredField = analogClock.getClass().getDeclaredField("mDial");
                                        declaredField.setAccessible(true);
                                        Drawable dial = (Drawable) declaredField.get(analogClock);
                                        if (followWallpaper) {
                                            // Same index-1 rule as in the tint-list branch above.
                                            if (childIndex == 1) {
                                                dial.setColorFilter(new PorterDuffColorFilter(minuteColor, PorterDuff.Mode.SRC_IN));
                                            } else {
                                                dial.setColorFilter(new PorterDuffColorFilter(dialColor, PorterDuff.Mode.SRC_IN));
                                            }
                                        } else {
                                            dial.clearColorFilter();
                                        }
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        }
        // The preview is added even when tinting failed or was skipped.
        frameLayout.addView(preview);
        // Only the "more" entry has a background; a recycled row drops it.
        if (TextUtils.equals(item.themeKey, "kk_clock_theme_key_default_more")) {
            view.findViewById(R.id.theme_background).setBackgroundResource(R.drawable.clock_theme_more_background);
        } else {
            view.findViewById(R.id.theme_background).setBackgroundResource(0);
        }
        // The row view is tagged with the theme key, replacing any tag the recycled row still
        // held.
        view.setTag(item.themeKey);
        ImageView imageView = view.findViewById(R.id.check_state);
        // Visibility is set in both branches because the row may be recycled from a selected
        // entry.
        if (item.selected) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ic_check_mark);
        } else {
            imageView.setVisibility(View.GONE);
        }
        // A new listener is built on every bind and captures the position at bind time, so it
        // stays correct only until the list is rebound.
        view.setOnClickListener(new ClickPositionListener(this, position));
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Every row uses the same grid item layout, inflated against the parent without attaching;
        // the preview is filled in during binding.
        return new ThemeViewHolder(inflater.inflate(R.layout.item_clock_theme_grid, viewGroup, false));
    }

    /**
     * Holds only the item view; binding looks up its child views by id on each call.
     */
    static final class ThemeViewHolder extends RecyclerView.ViewHolder {
        public ThemeViewHolder(@NonNull View view) {
            super(view);
        }
    }
}
