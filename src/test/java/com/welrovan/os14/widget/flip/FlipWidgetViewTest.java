package com.welrovan.os14.widget.flip;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherKKWidgetHost;
import com.welrovan.os14.widget.clock.ClockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FlipWidgetViewTest {
    @Test
    public void theConfigSheetAddsAndRemovesPagesAndTheWidgetPagesThroughThem() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        int id = launcher.allocateWidgetId();
        launcher.mWorkspace.addWidget(LauncherKKWidgetHost.TYPE_FLIP, id);
        ShadowLooper.idleMainLooper();
        FlipWidgetView flip = (FlipWidgetView) launcher.mWorkspace.getCurrentCellLayout().getChildAt(3);
        flip.recyclerView.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        FlipWidgetConfigBottomSheet sheet = (FlipWidgetConfigBottomSheet)
                launcher.getSupportFragmentManager().findFragmentByTag("FlipWidgetFrame");
        ViewGroup root = (ViewGroup) sheet.getView();

        root.getChildAt(1).performClick();
        ((ViewGroup) root.getChildAt(2)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        String saved = launcher.getSharedPreferences("flip_widget_config_pref", 0).getString("flip_widget_cfg_widget_key_" + id, "");
        assertEquals((id + 1) + ";" + LauncherKKWidgetHost.TYPE_CLOCK + ";;", saved);
        assertEquals(2, flip.adapter.getItemCount());
        flip.recyclerView.measure(0, 0);
        flip.recyclerView.layout(0, 0, 400, 200);
        assertEquals(ClockView.class, flip.recyclerView.getChildAt(0).getClass());

        RecyclerView pages = (RecyclerView) root.getChildAt(0);
        pages.measure(0, 0);
        pages.layout(0, 0, 400, 400);
        ((ViewGroup) pages.getChildAt(0)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", launcher.getSharedPreferences("flip_widget_config_pref", 0).getString("flip_widget_cfg_widget_key_" + id, null));
        assertEquals(1, flip.adapter.getItemCount());
    }

    @Test
    public void theStoredListKeepsIdAndTypePairsAndSkipsWhatIsNotOne() {
        Context context = RuntimeEnvironment.getApplication();
        FlipWidgetView.saveWidgetConfig(context, new ArrayList<>(Arrays.asList(5, 0)), new ArrayList<>(Arrays.asList(12, 34)), 3);
        assertEquals("12;5;;34;0;;", context.getSharedPreferences("flip_widget_config_pref", 0).getString("flip_widget_cfg_widget_key_3", ""));
        FlipWidgetView.saveWidgetConfig(context, new ArrayList<>(Arrays.asList(1)), new ArrayList<Integer>(), 3);
        assertEquals("12;5;;34;0;;", context.getSharedPreferences("flip_widget_config_pref", 0).getString("flip_widget_cfg_widget_key_3", ""));
        context.getSharedPreferences("flip_widget_config_pref", 0).edit()
                .putString("flip_widget_cfg_widget_key_3", "12;5;;x;1;;7;;34;0;;").commit();

        ArrayList<Integer> types = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();
        FlipWidgetView.loadWidgetConfig(context, types, ids, 3);
        assertEquals(Arrays.asList(5, 0), types);
        assertEquals(Arrays.asList(12, 34), ids);
    }
}
