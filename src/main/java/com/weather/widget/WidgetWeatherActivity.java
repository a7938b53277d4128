/*
 * Shows an edit box for a place name and a save button, built in code with no layout file. The box
 * starts with the stored current place, if there is one. Saving trims the text, stores it as the
 * current place through WeatherPlaces, reloads every still-live weather view registered through
 * registerView, then closes the screen. Views are held in a static list of weak references, so
 * registering a view does not keep it alive, and views already collected are skipped.
 */
package com.weather.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.welrovan.os14.launcher.R;
import com.welrovan.toolboxlib.views.ToolboxWeatherView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The weather screen: names the place the weather views show. Saving it reloads the views
 * registered with registerView.
 */
public class WidgetWeatherActivity extends Activity {
    private static final ArrayList<WeakReference<ToolboxWeatherView>> views = new ArrayList<>();

    public static void launch(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets callers holding a non-activity context, such as a widget
        // view, start this screen.
        context.startActivity(new Intent(context, WidgetWeatherActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void registerView(ToolboxWeatherView view) {
        views.add(new WeakReference<>(view));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText place = new EditText(this);
        place.setId(R.id.weather_place);
        place.setHint(R.string.weather_place);
        WeatherPlaces.Place current = WeatherPlaces.getCurrent(this);
        if (current != null) {
            place.setText(current.name);
        }
        Button save = new Button(this);
        save.setId(R.id.weather_save);
        save.setText(R.string.weather_save);
        save.setOnClickListener(v -> {
            // Whitespace-only input is saved as an empty place name. No check stops it.
            WeatherPlaces.setCurrent(this, new WeatherPlaces.Place(place.getText().toString().trim()));
            for (WeakReference<ToolboxWeatherView> ref : views) {
                ToolboxWeatherView view = ref.get();
                if (view != null) {
                    view.reload();
                }
            }
            finish();
        });
        root.addView(place);
        root.addView(save);
        setContentView(root);
    }
}
