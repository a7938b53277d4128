/*
 * Immutable pair of display strings, temperature and condition, fixed at construction with no
 * parsing or checks.
 */
package com.weather.widget;

/**
 * The weather a widget shows for a place. There is no weather service here, so nothing makes one
 * and the views show that there is no data.
 */
public final class WeatherWidget {
    public final String temperature;
    public final String condition;

    public WeatherWidget(String temperature, String condition) {
        this.temperature = temperature;
        this.condition = condition;
    }
}
