/*
 * Checks that DataBindingUtil and the app's DataBinderMapperImpl produce working bindings. The
 * first test inflates layouts from this app and from other modules, including an included layout
 * and a merge root. It compares each binding's fields with the views found by id. The second test
 * calls the mapper directly with a wrong tag, no tag, and a layout it does not map, and checks
 * what each returns or throws.
 */
package com.welrovan.os14.launcher.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.welrovan.os14.launcher.DataBinderMapperImpl;
import com.welrovan.os14.launcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataBindingLayoutsTest {
    @Test
    public void layoutsInflatedThroughTheMappersBindTheirViews() {
        // A plain platform Activity is enough; the binding sets its content view itself.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityPrimeSubSectionBinding prime = DataBindingUtil.setContentView(activity, R.layout.activity_prime_sub_section);
        assertSame(activity.findViewById(R.id.close), prime.close);
        // Each button sits in an included layout, so it is reached through that include's own
        // binding object.
        assertSame(activity.findViewById(R.id.prime_sub_all), prime.primeSubAll.primeSubAll);
        assertSame(activity.findViewById(R.id.prime_sub_unlock_feature), prime.primeSubUnlockFeature.primeSubUnlockFeature);
        assertSame(activity.findViewById(R.id.prime_sub_unlock_theme), prime.primeSubUnlockTheme.primeSubUnlockTheme);
        assertSame(activity.findViewById(R.id.prime_sub_remove_ad), prime.primeSubRemoveAd.primeSubRemoveAd);
        // bind on a root that already has a binding returns that same binding instead of making a
        // new one.
        assertSame(prime, DataBindingUtil.bind(prime.getRoot()));

        LayoutInflater inflater = LayoutInflater.from(activity);
        FlipWidgetItemEditLayoutBinding flip = FlipWidgetItemEditLayoutBinding.inflate(inflater, null);
        // The root of this layout is the colour layout view itself, so both fields hold the same
        // object.
        assertSame(flip.getRoot(), flip.widgetConfigColorLayout);
        assertEquals(R.id.widget_config_color_item7, flip.widgetConfigColorItem7.getId());

        // The theme, search and frame-editor modules are reached through the app mapper's dependencies.
        binding.WallpaperFeedItemViewBinding wallpaper = DataBindingUtil.inflate(inflater, R.layout.wallpaper_feed_item_view, null, false);
        assertEquals(R.id.image_frame, wallpaper.imageFrame.getId());
        assertEquals(R.id.like_count, wallpaper.likeCount.getId());
        databinding.HotWordBinding hotWord = DataBindingUtil.inflate(inflater, R.layout.hot_word, null, false);
        assertSame(hotWord.getRoot(), hotWord.hotWordCard);
        assertEquals(R.id.loading_view, hotWord.loadingView.getId());
        // Only the type is checked for search, which shows that the dependency mapper chose the
        // right generated class.
        assertTrue(DataBindingUtil.inflate(inflater, R.layout.search, null, false) instanceof databinding.SearchBinding);
        bindings.MainBinding main = DataBindingUtil.inflate(inflater, R.layout.main, null, false);
        assertTrue(main.widgetContainer instanceof FrameLayout);
        assertEquals(R.id.progress_text, main.progressText.getId());

        // A layout with a <merge> root binds the views it adds to the parent.
        FrameLayout parent = new FrameLayout(activity);
        // attachToParent=true is required for a merge root. Its views are added straight into
        // parent, and the binding's root is parent's first child.
        ViewDataBinding clock = DataBindingUtil.inflate(inflater, R.layout.clock_widget_ios, parent, true);
        assertTrue(clock instanceof ClockWidgetIosBindingImpl);
        assertSame(parent.getChildAt(0), clock.getRoot());
    }

    @Test
    public void mapperRefusesAViewWhoseTagIsNotItsLayouts() {
        // Called with a null component, which these lookups accept as the tests show.
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        View view = new View(Robolectric.buildActivity(Activity.class).get());
        view.setTag("layout/search_0");
        try {
            // A view whose tag names another layout is refused. The message includes both the
            // layout name and the tag that was received.
            mapper.getDataBinder(null, view, R.layout.folder_super_config_main_layout);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("The tag for folder_super_config_main_layout is invalid. Received: layout/search_0", e.getMessage());
        }
        view.setTag(null);
        try {
            // With the tag cleared, a mapped layout throws a RuntimeException saying the tag is
            // missing.
            mapper.getDataBinder(null, view, R.layout.search);
            fail();
        } catch (RuntimeException e) {
            assertEquals("view must have a tag", e.getMessage());
        }
        // search_style is not known to this mapper, so it returns null instead of throwing; its
        // tag string likewise maps to layout id 0.
        assertNull(mapper.getDataBinder(null, view, R.layout.search_style));
        assertEquals(0, mapper.getLayoutId("layout/search_style_0"));
    }
}
