/*
 * Stores one style string for each widget id under "search_widget_style_<id>". A widget with
 * nothing saved reads as "enhanced_style". Writes go through apply.
 */
package v3;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the style chosen for each search widget, by widget id, in its own preferences file.
 */
public class SearchStyleSaver {
    private final SharedPreferences prefs;

    public SearchStyleSaver(Context context) {
        prefs = context.getSharedPreferences("search_widget_style_pref", Context.MODE_PRIVATE);
    }

    public void saveStyle(int appWidgetId, String style) {
        // For example, saving for id 7 writes the key "search_widget_style_7" and replaces any
        // earlier value.
        prefs.edit().putString("search_widget_style_" + appWidgetId, style).apply();
    }

    public String getStyle(int appWidgetId) {
        return prefs.getString("search_widget_style_" + appWidgetId, "enhanced_style");
    }
}
