/*
 * Removes every entry belonging to one widget from widget_box_pref, collecting all removals into a
 * single edit.
 */
package widgetdata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-widget data of the launcher's own widgets, kept in "widget_box_pref" under keys that name
 * the widget id ("<kind>_<id>_<field>").
 */
public class WidgetDataStore {
    private final SharedPreferences mPrefs;

    public WidgetDataStore(Context context) {
        mPrefs = context.getSharedPreferences("widget_box_pref", Context.MODE_PRIVATE);
    }

    public void deleteWidget(int widgetId, Context context) {
        SharedPreferences.Editor editor = mPrefs.edit();
        for (String key : mPrefs.getAll().keySet()) {
            // Requiring an underscore on both sides stops partial id matches. With id 5,
            // "clock_5_color" is removed but "clock_15_color" is kept.
            if (key.contains("_" + widgetId + "_")) {
                editor.remove(key);
            }
        }
        // The removals reach the preferences together in one apply.
        editor.apply();
    }
}
