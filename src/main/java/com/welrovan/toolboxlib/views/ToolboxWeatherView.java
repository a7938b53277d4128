/*
 * Text card showing the saved weather place. The constructor sets the tap to a KeyClickListener
 * and calls reload, which either shows the no-place text or posts a WeatherLoadRunnable.
 * loadWeather writes the place name and, under it, either the widget's temperature and condition
 * or the no-data text when the widget is null.
 */
package com.welrovan.toolboxlib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.weather.widget.WeatherPlaces;
import com.weather.widget.WeatherWidget;
import com.welrovan.os14.launcher.R;

import app.listeners.KeyClickListener;
import app.wallpaper2.WeatherLoadRunnable;
import kotlin.jvm.internal.Ref;

/**
 * The toolbox weather card: the saved place and its weather. There is no weather service here,
 * so it shows the place with "no data". A tap opens the weather screen, which reloads it.
 */
public class ToolboxWeatherView extends TextView {
    public ToolboxWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new KeyClickListener(this, 4));
        reload();
    }

    public void reload() {
        // The place is held in a Kotlin Ref holder, which the posted runnable receives along with
        // the view.
        Ref.ObjectRef<WeatherPlaces.Place> place = new Ref.ObjectRef<>();
        place.element = WeatherPlaces.getCurrent(getContext());
        if (place.element == null) {
            setText(R.string.weather_no_place);
        } else {
            post(new WeatherLoadRunnable(this, null, place));
        }
    }

    public void loadWeather(WeatherWidget widget, WeatherPlaces.Place place) {
        String weather = widget == null ? getResources().getString(R.string.weather_no_data) : widget.temperature + " " + widget.condition;
        setText(place.name + "\n" + weather);
    }
}
