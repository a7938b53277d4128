/*
 * A view that is VISIBLE or GONE according to EyeProtectionActivity.isFilterOn. It re-checks on
 * any change to the eye-protection preferences and on TimeChangeNotifier's time-change and tick
 * callbacks. It listens only while attached: it registers in onAttachedToWindow, unregisters in
 * onDetachedFromWindow, and updates once on attach so it starts out correct.
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;

import com.welrovan.sidebar.EyeProtectionActivity;

import app.support.TimeChangeNotifier;

/**
 * The eye-protection filter over the home screen: shown while EyeProtectionActivity.isFilterOn
 * holds, checked again when its settings change and as the time passes.
 */
public class EyeProtectionFilterView extends View implements TimeChangeNotifier.TimeChangeListener,
        SharedPreferences.OnSharedPreferenceChangeListener {

    public EyeProtectionFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(EyeProtectionActivity.PREFS, Context.MODE_PRIVATE);
    }

    private void update() {
        setVisibility(EyeProtectionActivity.isFilterOn(getContext()) ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        prefs().registerOnSharedPreferenceChangeListener(this);
        TimeChangeNotifier.register(getContext(), this);
        update();
    }

    @Override
    protected void onDetachedFromWindow() {
        prefs().unregisterOnSharedPreferenceChangeListener(this);
        TimeChangeNotifier.unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Any key change re-checks the whole rule, so the key itself is never inspected.
        update();
    }

    @Override
    public void onTimeChange() {
        update();
    }

    @Override
    public void onTimeTick() {
        // Re-checking as time passes shows or hides the filter when a scheduled window starts or
        // ends while the view is up.
        update();
    }

    /**
     * Needs nothing, because isFilterOn depends only on the hour and minute.
     */
    @Override
    public void onDateChange() {
    }

    @Override
    public void removeSecondUpdate() {
    }
}
