/*
 * Checks the flip widget, which pages through other widgets stored for it, and its config sheet.
 * Pages live in the flip_widget_config_pref file under a key ending in the widget id, as a run of
 * "id;type;;" entries; placeFlip writes that value before adding the widget, and a hold on the
 * widget opens the sheet under the tag FlipWidgetFrame. In the sheet's root, the first child lists
 * the pages, the second opens the kind buttons held by the third, and the fourth holds colour
 * swatches. The tests drive taps, holds and swipes, then read back the stored string, the adapter
 * count and the pages drawn.
 */
package com.welrovan.os14.widget.flip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.os14.launcher.Launcher;
import com.welrovan.os14.launcher.LauncherKKWidgetHost;
import com.welrovan.os14.launcher.LauncherTest;
import com.welrovan.os14.widget.clock.ClockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FlipWidgetViewTest {
    @Test
    public void theConfigSheetAddsAndRemovesPagesAndTheWidgetPagesThroughThem() {
        Launcher launcher = LauncherTest.start();
        int id = launcher.allocateWidgetId();
        FlipWidgetView flip = placeFlip(launcher, id, "");
        // With no pages saved, the first item of the widget's list is what opens the sheet.
        flip.recyclerView.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup root = (ViewGroup) launcher.getSupportFragmentManager().findFragmentByTag("FlipWidgetFrame").getView();

        // The second child shows the page kinds, and the first kind adds a clock page.
        root.getChildAt(1).performClick();
        ((ViewGroup) root.getChildAt(2)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        String saved = launcher.getSharedPreferences("flip_widget_config_pref", 0).getString("flip_widget_cfg_widget_key_" + id, "");
        // The new page takes the id after the widget's own, so with widget id 7 the value is "8;"
        // + TYPE_CLOCK + ";;".
        assertEquals((id + 1) + ";" + LauncherKKWidgetHost.TYPE_CLOCK + ";;", saved);
        // The adapter counts one item more than the saved pages: 2 with one page here, and 1 after
        // the removal below or with no pages at all.
        assertEquals(2, flip.adapter.getItemCount());
        // The RecyclerView is measured and laid out by hand so it binds its children without a
        // real layout pass.
        flip.recyclerView.measure(0, 0);
        flip.recyclerView.layout(0, 0, 400, 200);
        assertEquals(ClockView.class, flip.recyclerView.getChildAt(0).getClass());

        // The sheet's page list is laid out the same way; the second child of its first row
        // removes that page, which empties the stored string.
        RecyclerView pages = (RecyclerView) root.getChildAt(0);
        pages.measure(0, 0);
        pages.layout(0, 0, 400, 400);
        ((ViewGroup) pages.getChildAt(0)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("", launcher.getSharedPreferences("flip_widget_config_pref", 0).getString("flip_widget_cfg_widget_key_" + id, null));
        assertEquals(1, flip.adapter.getItemCount());
    }

    /** Places a flip widget with the pages saved for it ("id;type;;..."). */
    private static FlipWidgetView placeFlip(Launcher launcher, int id, String pages) {
        launcher.getSharedPreferences("flip_widget_config_pref", 0).edit().putString("flip_widget_cfg_widget_key_" + id, pages).commit();
        launcher.mWorkspace.addWidget(LauncherKKWidgetHost.TYPE_FLIP, id);
        ShadowLooper.idleMainLooper();
        // The flip widget is the fourth view on the page.
        return (FlipWidgetView) launcher.mWorkspace.getCurrentCellLayout().getChildAt(3);
    }

    /** A hold on the widget opens its sheet. */
    private static FlipWidgetConfigBottomSheet openSheet(Launcher launcher, FlipWidgetView flip) {
        LauncherTest.hold(flip);
        return (FlipWidgetConfigBottomSheet) launcher.getSupportFragmentManager().findFragmentByTag("FlipWidgetFrame");
    }

    @Test
    public void aHoldOnTheClockOrBatteryPageOpensTheSheetAndASlowSwipeTurnsThePageWithoutIt() {
        Launcher launcher = LauncherTest.start();
        FlipWidgetView flip = placeFlip(launcher, launcher.allocateWidgetId(),
                "90;" + LauncherKKWidgetHost.TYPE_CLOCK + ";;91;" + LauncherKKWidgetHost.TYPE_BATTERY + ";;");
        // The sheet is opened and dismissed first, so the swipe below starts with no sheet shown.
        openSheet(launcher, flip).dismiss();
        ShadowLooper.idleMainLooper();

        // Holds for twice the long-press timeout while dragging up by 60% of the widget's height;
        // the asserts show this turns to the second page and opens no sheet.
        LauncherTest.touch(flip, ViewConfiguration.getLongPressTimeout() * 2, -flip.getHeight() * 0.6f);
        // Idling a second of clock time lets the page snap finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, ((LinearLayoutManager) flip.recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition());
        assertNull(launcher.getSupportFragmentManager().findFragmentByTag("FlipWidgetFrame"));
        assertNotNull(openSheet(launcher, flip));
    }

    @Test
    public void theSheetOffersNoFolderPageAndASavedOneLeavesAStartWhole() {
        Launcher launcher = LauncherTest.start();
        int id = launcher.allocateWidgetId();
        ViewGroup root = (ViewGroup) openSheet(launcher, placeFlip(launcher, id, "")).getView();
        root.getChildAt(1).performClick();
        ViewGroup kinds = (ViewGroup) root.getChildAt(2);
        for (int i = 0; i < kinds.getChildCount(); i++) {
            assertNotEquals("Folder", ((Button) kinds.getChildAt(i)).getText().toString());
        }

        // A folder page can still be in storage; a new launcher built on that value shows an item
        // count of 1, meaning no page was loaded from it.
        launcher.getSharedPreferences("flip_widget_config_pref", 0).edit()
                .putString("flip_widget_cfg_widget_key_" + id, "90;" + LauncherKKWidgetHost.TYPE_FOLDER + ";;").commit();
        Launcher again = Robolectric.buildActivity(Launcher.class).setup().get();
        assertEquals(1, ((FlipWidgetView) again.mWorkspace.getCurrentCellLayout().getChildAt(3)).adapter.getItemCount());
    }

    @Test
    public void aColourTappedInTheSheetIsThePagesBackgroundOnceItCloses() {
        Launcher launcher = LauncherTest.start();
        FlipWidgetView flip = placeFlip(launcher, launcher.allocateWidgetId(), "90;" + LauncherKKWidgetHost.TYPE_CLOCK + ";;");
        // The sixth swatch in the sheet's fourth child is tapped, and its colour becomes the page
        // background once the sheet closes.
        FlipWidgetConfigBottomSheet sheet = openSheet(launcher, flip);

        ((ViewGroup) ((ViewGroup) sheet.getView()).getChildAt(3)).getChildAt(5).performClick();
        sheet.dismiss();
        ShadowLooper.idleMainLooper();
        flip.recyclerView.measure(0, 0);
        flip.recyclerView.layout(0, 0, 400, 200);
        assertEquals(0xFF2196F3, ((ColorDrawable) flip.recyclerView.getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void theStoredListKeepsIdAndTypePairsAndSkipsWhatIsNotOne() {
        Context context = RuntimeEnvironment.getApplication();
        // Types [5, 0] with ids [12, 34] are stored as "12;5;;34;0;;", each entry giving the id
        // before the type.
        FlipWidgetView.saveWidgetConfig(context, new ArrayList<>(Arrays.asList(5, 0)), new ArrayList<>(Arrays.asList(12, 34)), 3);
        assertEquals("12;5;;34;0;;", context.getSharedPreferences("flip_widget_config_pref", 0).getString("flip_widget_cfg_widget_key_3", ""));
        // Lists of unequal length leave the stored value as it was.
        FlipWidgetView.saveWidgetConfig(context, new ArrayList<>(Arrays.asList(1)), new ArrayList<Integer>(), 3);
        assertEquals("12;5;;34;0;;", context.getSharedPreferences("flip_widget_config_pref", 0).getString("flip_widget_cfg_widget_key_3", ""));
        // The planted value mixes two good entries with "x;1;;", whose id is not a number, and
        // "7;;", which has no type; loading keeps only the two good entries, in order.
        context.getSharedPreferences("flip_widget_config_pref", 0).edit()
                .putString("flip_widget_cfg_widget_key_3", "12;5;;x;1;;7;;34;0;;").commit();

        ArrayList<Integer> types = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();
        FlipWidgetView.loadWidgetConfig(context, types, ids, 3);
        assertEquals(Arrays.asList(5, 0), types);
        assertEquals(Arrays.asList(12, 34), ids);
    }
}
