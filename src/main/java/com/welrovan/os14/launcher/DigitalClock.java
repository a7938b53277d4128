/*
 * Shows the current time as hours and minutes in a TextView, choosing the 12-hour or 24-hour form
 * from the system setting. While the view is attached it is registered with TimeChangeNotifier,
 * whose tick and change callbacks redraw the text. A ContentObserver on Settings.System refreshes
 * mFormat. Both registrations are undone on detach, so attach and detach must stay paired.
 */
package com.welrovan.os14.launcher;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import app.support.TimeChangeNotifier;

import java.util.Calendar;
import java.util.TimeZone;

public class DigitalClock extends TextView implements TimeChangeNotifier.TimeChangeListener {
    private Calendar mCalendar;
    private FormatChangeObserver mFormatChangeObserver;
    String mFormat;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so onChange
     * runs on that thread and the constructor must run on a thread that has a looper.
     */
    private final class FormatChangeObserver extends ContentObserver {
        public FormatChangeObserver() {
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            mFormat = DateFormat.is24HourFormat(getContext()) ? "k:mm" : "h:mm";
        }
    }

    public DigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        // If Calendar.getInstance fails, mCalendar stays null and onTimeChange leaves the text
        // unchanged.
        try {
            mCalendar = Calendar.getInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mFormatChangeObserver = new FormatChangeObserver();
        mFormat = DateFormat.is24HourFormat(getContext()) ? "k:mm" : "h:mm";
    }

    @Override
    protected final void onAttachedToWindow() {
        TimeChangeNotifier.register(getContext(), this);
        getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mFormatChangeObserver);
        // The observer is unregistered while the view is detached, so the format is read again
        // before drawing; at 13:05 the text becomes "1:05" in 12-hour mode and "13:05" in 24-hour
        // mode.
        mFormatChangeObserver.onChange(false);
        onTimeChange();
        super.onAttachedToWindow();
    }

    @Override
    public final void onDateChange() {
    }

    @Override
    protected final void onDetachedFromWindow() {
        TimeChangeNotifier.unregister(this);
        getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
        super.onDetachedFromWindow();
    }

    @Override
    public final void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(DigitalClock.class.getName());
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(DigitalClock.class.getName());
    }

    @Override
    public final void onTimeChange() {
        if (mCalendar != null) {
            // Setting the zone again on each update picks up a time-zone change without rebuilding
            // the calendar.
            mCalendar.setTimeZone(TimeZone.getDefault());
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            setText(DateFormat.format(mFormat, mCalendar));
        }
    }

    @Override
    public final void onTimeTick() {
        onTimeChange();
    }

    @Override
    public final void removeSecondUpdate() {
    }
}
