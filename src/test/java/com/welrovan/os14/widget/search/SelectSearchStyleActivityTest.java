package com.welrovan.os14.widget.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import com.welrovan.os14.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectSearchStyleActivityTest {
    @Test
    public void tapOnAStyleSavesItForTheWidgetAndAsksTheLauncherForTheView() {
        Intent intent = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7).putExtra("is_drop_widget", true);
        SelectSearchStyleActivity activity = Robolectric.buildActivity(SelectSearchStyleActivity.class, intent).setup().get();

        activity.findViewById(R.id.layout_search_google).performClick();

        assertEquals("google_style", activity.getSharedPreferences("search_widget_style_pref", Context.MODE_PRIVATE)
                .getString("search_widget_style_7", null));
        List<Intent> sent = Shadows.shadowOf(activity.getApplication()).getBroadcastIntents();
        Intent create = sent.get(sent.size() - 1);
        assertEquals("action_create_search_widget_view", create.getAction());
        assertEquals("com.welrovan.os14.launcher", create.getPackage());
        assertEquals(7, create.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertTrue(create.getBooleanExtra("is_drop_widget", false));
        assertTrue(activity.isFinishing());
    }
}
