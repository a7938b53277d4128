/*
 * Stores one place name under the key "current" in a private preferences file; setting a place
 * replaces the one saved before.
 */
package com.weather.widget;

import android.content.Context;

/** The saved weather location: one place, kept in preferences. */
public final class WeatherPlaces {
    private static final String PREFS = "weather_places";

    /** A weather location, by the name the user gave it. */
    public static final class Place {
        public final String name;

        public Place(String name) {
            this.name = name;
        }
    }

    /** The saved place, or null when none is saved. */
    public static Place getCurrent(Context context) {
        // When no name is saved, no Place is built and the method returns null.
        String name = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("current", null);
        return name == null ? null : new Place(name);
    }

    public static void setCurrent(Context context, Place place) {
        // apply writes to disk later but updates memory at once, so a getCurrent call right after
        // sees the new place.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("current", place.name).apply();
    }
}
