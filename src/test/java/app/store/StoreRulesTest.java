/*
 * Checks that ScrollOffsetListener reports the absolute distance from the top as a list scrolls
 * down and back. Also checks that AppComparator keeps a consistent order when apps have no
 * component.
 */
package app.store;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovan.select.activities.SelectAppsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import apps.AppInfo;

/** The scroll offset the store's lists report, and the sort rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {
    @Test
    public void scrollOffsetIsTheDistanceFromTheTopBothWays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Ten rows of 100 px in a 300 px list give 1000 px of content and 700 px of possible
        // scroll, so the 250 px scrolled below is never clamped.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 10;
            }
        });
        List<Integer> reported = new ArrayList<>();
        // Records every offset the listener reports. Only the latest one is asserted.
        list.addOnScrollListener(new ScrollOffsetListener() {
            @Override
            public void onScrollOffset(int offset) {
                reported.add(offset);
            }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(300, 300));
        // Measures and lays out the list by hand, so it has rows attached before scrollBy runs.
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 300);
        for (int i = 0; i < 5; i++) {
            list.scrollBy(0, 50);
        }
        // Five scrolls of 50 px put the top at 250.
        assertEquals(250, (int) reported.get(reported.size() - 1));
        for (int i = 0; i < 5; i++) {
            list.scrollBy(0, -50);
        }
        // Scrolling the same 250 px back must bring the report to exactly 0, not to a running
        // total.
        assertEquals(0, (int) reported.get(reported.size() - 1));
    }

    @Test
    public void appsWithoutComponentSortWithoutBreakingTheContract() {
        SelectAppsActivity.AppComparator comparator = new SelectAppsActivity.AppComparator();
        AppInfo none = new AppInfo("b", null, null, null, null);
        AppInfo none2 = new AppInfo("a", null, null, null, null);
        AppInfo app = new AppInfo("c", null, null, null, new ComponentName("p", "p.C"));
        // Two apps without a component compare as equal even though their labels differ, so labels
        // are not consulted in that case.
        assertEquals(0, comparator.compare(none, none2));
        List<AppInfo> apps = new ArrayList<>(List.of(app, none, none2));
        Collections.sort(apps, comparator);
        // The one app with a component sorts after the two without.
        assertEquals(app, apps.get(2));
    }
}
