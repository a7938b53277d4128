/*
 * Checks the app picker: how it lists and sorts installed apps, how it treats apps passed in as
 * already selected or filtered out, how the letter ruler jumps to a section, and what it returns
 * when done. Each test installs the same three apps through InstalledApps and opens the activity
 * with an intent built by intent(). The main looper then runs 100 ms of clock time after opening
 * and after every tap, so the list's work finishes before views are read. Selections travel in
 * both directions as lists of ComponentKey under the extra names used below.
 */
package com.welrovan.select.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midelor.compat.ComponentKey;
import com.welrovan.select.R;
import com.welrovan.select.view.RulerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChoseAppsActivityTest {
    private ComponentName cherry;
    private ComponentName apple;

    @Before
    public void installThreeApps() {
        // reset clears apps left from an earlier test, so each test starts with exactly these
        // three.
        InstalledApps.reset();
        cherry = InstalledApps.install("com.example.cherry", "Cherry");
        apple = InstalledApps.install("com.example.apple", "apple");
        // A Chinese label, which the list places by its pinyin.
        InstalledApps.install("com.example.beijing", "北京");
    }

    private ChoseAppsActivity open(Intent intent) {
        ChoseAppsActivity activity = Robolectric.buildActivity(ChoseAppsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    private static Intent intent(ComponentName... selected) {
        ArrayList<ComponentKey> keys = new ArrayList<>();
        for (ComponentName cn : selected) {
            // Each key pairs the component with the current user's handle, the same pairing the
            // result is compared against below.
            keys.add(new ComponentKey(cn, Process.myUserHandle()));
        }
        return new Intent().putParcelableArrayListExtra("extra_selected_apps", keys);
    }

    private static String name(ChoseAppsActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // A holder exists only for rows the RecyclerView has laid out.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.app_name)).getText().toString();
    }

    private static void tap(ChoseAppsActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void listsTheInstalledAppsByNameWithChineseByPinyinAndOneRulerLetterEach() {
        ChoseAppsActivity activity = open(intent());

        // Sorting ignores case and reads 北京 as pinyin starting with B, so it falls between apple
        // and Cherry.
        assertEquals(Arrays.asList("apple", "北京", "Cherry"),
                Arrays.asList(name(activity, 0), name(activity, 1), name(activity, 2)));
        RulerView ruler = activity.findViewById(R.id.rulerView);
        // The ruler's height is split into four equal slots; the middles of the second, third and
        // fourth slots give A, B and C.
        assertEquals("A", ruler.keyAt(ruler.getHeight() * 1.5f / 4));
        assertEquals("B", ruler.keyAt(ruler.getHeight() * 2.5f / 4));
        assertEquals("C", ruler.keyAt(ruler.getHeight() * 3.5f / 4));
    }

    @Test
    public void selectedAppsComeFirstAndCheckedAndFilteredPackagesAreLeftOut() {
        // Cherry arrives already selected, and the third app's package is filtered out.
        ChoseAppsActivity activity = open(intent(cherry).putExtra("extra_filter_pkgs", "com.example.beijing"));

        assertEquals("Cherry", name(activity, 0));
        assertEquals("apple", name(activity, 1));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(((android.widget.CheckBox) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.check_box)).isChecked());
    }

    @Test
    @Config(qualifiers = "w320dp-h200dp")
    public void aTapOnARulerLetterScrollsToItsSection() {
        // The w320dp-h200dp qualifier keeps the screen only 200 dp tall, so not all three rows can
        // show at once and a jump changes the first visible position.
        ChoseAppsActivity activity = open(intent());
        RulerView ruler = activity.findViewById(R.id.rulerView);
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        // A touch down at the middle of the slot for C.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, ruler.getHeight() * 3.5f / 4, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Cherry, the only C app, sits at position 2.
        assertEquals(2, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void doneReturnsExactlyTheTwoAppsTapped() {
        ChoseAppsActivity activity = open(intent());
        // Rows 0 and 2 are apple and Cherry, and the result lists them in list order.
        tap(activity, 0);
        tap(activity, 2);
        activity.findViewById(R.id.btn_done_widget).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<ComponentKey> result = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("intent_key_apps");
        assertEquals(Arrays.asList(new ComponentKey(apple, Process.myUserHandle()),
                new ComponentKey(cherry, Process.myUserHandle())), result);
    }

    @Test
    public void selectingPastTheMaximumIsRefused() {
        // A maximum of 1 lets the first tap through and refuses the second.
        ChoseAppsActivity activity = open(intent().putExtra("extra_max_select", 1));
        tap(activity, 0);
        tap(activity, 1);
        activity.findViewById(R.id.btn_done_widget).performClick();

        ArrayList<ComponentKey> result = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("intent_key_apps");
        assertEquals(Arrays.asList(new ComponentKey(apple, Process.myUserHandle())), result);
        // The refusal shows a toast with the limit filled in.
        assertEquals(activity.getString(R.string.max_apps_hint, 1), ShadowToast.getTextOfLatestToast());
        assertFalse(((android.widget.CheckBox) ((RecyclerView) activity.findViewById(R.id.recyclerView))
                .findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.check_box)).isChecked());
    }
}
