/*
 * A TextClock that keeps its own time display and gets its click listener in the constructor;
 * onClockClick opens the system alarm list.
 */
package com.weather.widget;

import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextClock;

import app.settings.SettingsClickListener;

/** The weather widget's digital clock: shows the time; a tap opens the alarms. */
public class LiuDigtalClock extends TextClock {
    public LiuDigtalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new SettingsClickListener(this, 6));
    }

    public static void onClockClick(LiuDigtalClock clock, View view) {
        // A view's context need not be an Activity, so the new-task flag is added to allow
        // starting the alarms from it.
        clock.getContext().startActivity(new Intent(AlarmClock.ACTION_SHOW_ALARMS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
