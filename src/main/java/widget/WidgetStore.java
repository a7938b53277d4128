/*
 * Saves and loads WidgetConfig objects as Gson JSON in a private preferences file, keyed by the
 * widget id written in decimal.
 */
package widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps each photo-frame widget's WidgetConfig, as JSON under its widget id.
 */
public class WidgetStore {
    private final SharedPreferences prefs;

    public WidgetStore(Context context) {
        prefs = context.getSharedPreferences("photo_frame_widgets", Context.MODE_PRIVATE);
    }

    public void save(WidgetConfig config) {
        // apply commits to memory at once and writes to disk in the background. A config whose
        // widgetId was never set is stored under key "0".
        prefs.edit().putString(String.valueOf(config.widgetId), new Gson().toJson(config)).apply();
    }

    /**
     * The widget's config, or null when none was saved.
     */
    public WidgetConfig load(int widgetId) {
        String json = prefs.getString(String.valueOf(widgetId), null);
        // Gson fills the object field by field, so a field missing from stored JSON keeps its
        // initializer, such as the empty photoPaths list.
        return json == null ? null : new Gson().fromJson(json, WidgetConfig.class);
    }
}
