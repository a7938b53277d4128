/*
 * Resolves data-binding requests for this module's thirty layouts and supplies the mappers of the
 * modules it depends on. getLayoutId turns a tag of the form "layout/<name>_0" into a layout
 * resource ID through InnerLayoutIdLookup. getDataBinder turns that ID into a local index from 1
 * to 30 through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against the same string and
 * builds that layout's binding class. convertBrIdToString names the binding-variable IDs, and
 * collectDependencies lists the mappers that answer where this one returns null. The tables are
 * filled in static initializers and must agree on every layout's name, ID and index.
 */
package com.welrovan.os14.launcher;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrovan.os14.launcher.databinding.ActivityPrimeSubSectionAllBindingImpl;
import com.welrovan.os14.launcher.databinding.ActivityPrimeSubSectionBindingImpl;
import com.welrovan.os14.launcher.databinding.ActivityPrimeSubSectionRemoveadBindingImpl;
import com.welrovan.os14.launcher.databinding.ActivityPrimeSubSectionUnlockFeatureBindingImpl;
import com.welrovan.os14.launcher.databinding.ActivityPrimeSubSectionUnlockThemeBindingImpl;
import com.welrovan.os14.launcher.databinding.ActivitySettingChooseBindingImpl;
import com.welrovan.os14.launcher.databinding.ClockWidgetIos4x2BindingImpl;
import com.welrovan.os14.launcher.databinding.ClockWidgetIos4x4BindingImpl;
import com.welrovan.os14.launcher.databinding.ClockWidgetIosBindingImpl;
import com.welrovan.os14.launcher.databinding.DownloadProgressContentDialogBindingImpl;
import com.welrovan.os14.launcher.databinding.FlipWidgetAddBindingImpl;
import com.welrovan.os14.launcher.databinding.FlipWidgetConfigItemBindingImpl;
import com.welrovan.os14.launcher.databinding.FlipWidgetConfigLayoutBindingImpl;
import com.welrovan.os14.launcher.databinding.FlipWidgetItemEditLayoutBindingImpl;
import com.welrovan.os14.launcher.databinding.FolderSuperConfigMainLayoutBindingImpl;
import com.welrovan.os14.launcher.databinding.FolderSuperConfigSectionBackgroundBindingImpl;
import com.welrovan.os14.launcher.databinding.FolderSuperConfigSectionGridBindingImpl;
import com.welrovan.os14.launcher.databinding.FolderSuperConfigSectionSwipeActionBindingImpl;
import com.welrovan.os14.launcher.databinding.FolderSuperConfigSectionTitleBindingImpl;
import com.welrovan.os14.launcher.databinding.FolderSuperConfigTabLayoutBindingImpl;
import com.welrovan.os14.launcher.databinding.FolderSuperConfigViewPagerBindingImpl;
import com.welrovan.os14.launcher.databinding.PrimeGuideActivityBindingImpl;
import com.welrovan.os14.launcher.databinding.PrimeGuideDialogLayoutBindingImpl;
import com.welrovan.os14.launcher.databinding.SuperFolderLayoutBindingImpl;
import com.welrovan.os14.launcher.databinding.ThemeIconShapeLayoutBindingImpl;
import com.welrovan.os14.launcher.databinding.ThemeSelectItemLayoutBindingImpl;
import com.welrovan.os14.launcher.databinding.ThemeSelectLayoutBindingImpl;
import com.welrovan.os14.launcher.databinding.WallpaperSelectItemLayoutBindingImpl;
import com.welrovan.os14.launcher.databinding.WallpaperSelectLayoutBindingImpl;

import databinding.SearchBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; every answer comes from the static tables below, so any two instances
 * behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout resource ID to this class's own index 1 to 30, which picks the branch in both
     * getDataBinder methods. SparseIntArray returns 0 for IDs that were never put, and those
     * methods treat 0 as "not one of mine". The capacity of 30 matches the number of entries put
     * in the static block.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(30);

    /**
     * The table sits in a nested class, and the language initializes such a class only when it is
     * first used, so the table is built on the first convertBrIdToString call rather than when the
     * outer class loads.
     */
    private static class InnerBrLookup {
        /**
         * The capacity of 4 matches the four IDs filled below.
         */
        static final SparseArray<String> sKeys = new SparseArray<>(4);

        static {
            // The keys must equal the numeric binding-variable IDs the binding classes use,
            // because convertBrIdToString looks them up directly; index 0 names the catch-all
            // "_all" ID.
            sKeys.put(0, "_all");
            sKeys.put(1, "icon_shape");
            sKeys.put(2, "live_wallpaper");
            sKeys.put(3, "pic_motion");
        }
    }

    /**
     * This is the tag-to-resource table read by getLayoutId, built lazily on first access for the
     * same reason as InnerBrLookup. Each key is "layout/" plus the layout name plus "_0", the same
     * string getDataBinder expects as the root view's tag.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(30);

        static {
            // Every key ends in "_0", so a tag with any other suffix gets 0 from getLayoutId.
            sKeys.put("layout/activity_prime_sub_section_0", R.layout.activity_prime_sub_section);
            sKeys.put("layout/activity_prime_sub_section_all_0", R.layout.activity_prime_sub_section_all);
            sKeys.put("layout/activity_prime_sub_section_removead_0", R.layout.activity_prime_sub_section_removead);
            sKeys.put("layout/activity_prime_sub_section_unlock_feature_0", R.layout.activity_prime_sub_section_unlock_feature);
            sKeys.put("layout/activity_prime_sub_section_unlock_theme_0", R.layout.activity_prime_sub_section_unlock_theme);
            sKeys.put("layout/activity_setting_choose_0", R.layout.activity_setting_choose);
            sKeys.put("layout/clock_widget_ios_0", R.layout.clock_widget_ios);
            sKeys.put("layout/clock_widget_ios_4x2_0", R.layout.clock_widget_ios_4x2);
            sKeys.put("layout/clock_widget_ios_4x4_0", R.layout.clock_widget_ios_4x4);
            sKeys.put("layout/download_progress_content_dialog_0", R.layout.download_progress_content_dialog);
            sKeys.put("layout/flip_widget_add_0", R.layout.flip_widget_add);
            sKeys.put("layout/flip_widget_config_item_0", R.layout.flip_widget_config_item);
            sKeys.put("layout/flip_widget_config_layout_0", R.layout.flip_widget_config_layout);
            sKeys.put("layout/flip_widget_item_edit_layout_0", R.layout.flip_widget_item_edit_layout);
            sKeys.put("layout/folder_super_config_main_layout_0", R.layout.folder_super_config_main_layout);
            sKeys.put("layout/folder_super_config_section_background_0", R.layout.folder_super_config_section_background);
            sKeys.put("layout/folder_super_config_section_grid_0", R.layout.folder_super_config_section_grid);
            sKeys.put("layout/folder_super_config_section_swipe_action_0", R.layout.folder_super_config_section_swipe_action);
            sKeys.put("layout/folder_super_config_section_title_0", R.layout.folder_super_config_section_title);
            sKeys.put("layout/folder_super_config_tab_layout_0", R.layout.folder_super_config_tab_layout);
            sKeys.put("layout/folder_super_config_view_pager_0", R.layout.folder_super_config_view_pager);
            sKeys.put("layout/prime_guide_activity_0", R.layout.prime_guide_activity);
            sKeys.put("layout/prime_guide_dialog_layout_0", R.layout.prime_guide_dialog_layout);
            // The binding class for the search layout comes from the databinding package rather
            // than this module's own databinding package, but it is registered here like the
            // others.
            sKeys.put("layout/search_0", R.layout.search);
            sKeys.put("layout/super_folder_layout_0", R.layout.super_folder_layout);
            sKeys.put("layout/theme_icon_shape_layout_0", R.layout.theme_icon_shape_layout);
            sKeys.put("layout/theme_select_item_layout_0", R.layout.theme_select_item_layout);
            sKeys.put("layout/theme_select_layout_0", R.layout.theme_select_layout);
            sKeys.put("layout/wallpaper_select_item_layout_0", R.layout.wallpaper_select_item_layout);
            sKeys.put("layout/wallpaper_select_layout_0", R.layout.wallpaper_select_layout);
        }
    }

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_prime_sub_section, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_prime_sub_section_all, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_prime_sub_section_removead, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_prime_sub_section_unlock_feature, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_prime_sub_section_unlock_theme, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting_choose, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.clock_widget_ios, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.clock_widget_ios_4x2, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.clock_widget_ios_4x4, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.download_progress_content_dialog, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.flip_widget_add, 11);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.flip_widget_config_item, 12);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.flip_widget_config_layout, 13);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.flip_widget_item_edit_layout, 14);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.folder_super_config_main_layout, 15);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.folder_super_config_section_background, 16);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.folder_super_config_section_grid, 17);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.folder_super_config_section_swipe_action, 18);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.folder_super_config_section_title, 19);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.folder_super_config_tab_layout, 20);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.folder_super_config_view_pager, 21);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prime_guide_activity, 22);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.prime_guide_dialog_layout, 23);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search, 24);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.super_folder_layout, 25);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.theme_icon_shape_layout, 26);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.theme_select_item_layout, 27);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.theme_select_layout, 28);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wallpaper_select_item_layout, 29);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.wallpaper_select_layout, 30);
    }

    /**
     * Returns a fresh list of eleven mappers on each call, including the base adapters mapper, so
     * the library can also resolve layouts and variable IDs those modules own. The capacity of 11
     * equals the number of adds.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(11);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.da.config.DataBinderMapperImpl());
        result.add(new com.example.search.DataBinderMapperImpl());
        result.add(new com.extra.iconshape.DataBinderMapperImpl());
        result.add(new com.welrovan.editlib.DataBinderMapperImpl());
        result.add(new com.welrovan.select.DataBinderMapperImpl());
        result.add(new com.welrovan.theme.DataBinderMapperImpl());
        result.add(new com.welrovan.toolboxlib.DataBinderMapperImpl());
        result.add(new com.midelor.wallpaperwall.DataBinderMapperImpl());
        result.add(new com.tortadex.DataBinderMapperImpl());
        result.add(new com.dalnorio.lib.framewidget.DataBinderMapperImpl());
        return result;
    }

    /**
     * Looks up the name of a binding-variable ID; any ID other than 0 to 3 is absent from the
     * SparseArray and returns null.
     */
    @Override
    public final String convertBrIdToString(int localId) {
        return InnerBrLookup.sKeys.get(localId);
    }

    /**
     * Builds the binding for a single root view. A layout ID that is not in the table returns null
     * so another mapper can answer. A known layout whose view has no tag throws RuntimeException,
     * and a tag that doesn't match the layout throws IllegalArgumentException. For example,
     * R.layout.search maps to 24, and only a view tagged "layout/search_0" yields a
     * SearchBindingImpl.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Zero is what SparseIntArray returns for an unregistered layout ID, and every registered
        // index is at least 1, so this test separates this module's layouts from all others.
        if (localizedLayoutId <= 0) {
            return null;
        }
        // The tag is read only after the layout is known to belong here, so layouts of other
        // modules with untagged views still return null instead of throwing.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Each case compares the string constant with equals against the tag. A tag that is not a
        // String therefore fails the comparison and throws, with the tag's text in the message.
        switch (localizedLayoutId) {
            case 1:
                if ("layout/activity_prime_sub_section_0".equals(tag)) {
                    return new ActivityPrimeSubSectionBindingImpl(view, dataBindingComponent);
                }
                // For example, passing R.layout.activity_prime_sub_section with a view tagged
                // "layout/search_0" reaches index 1, fails the comparison and throws with
                // "Received: layout/search_0".
                throw new IllegalArgumentException("The tag for activity_prime_sub_section is invalid. Received: " + tag);
            case 2:
                if ("layout/activity_prime_sub_section_all_0".equals(tag)) {
                    return new ActivityPrimeSubSectionAllBindingImpl(view, dataBindingComponent);
                }
                throw new IllegalArgumentException("The tag for activity_prime_sub_section_all is invalid. Received: " + tag);
            case 3:
                if ("layout/activity_prime_sub_section_removead_0".equals(tag)) {
                    return new ActivityPrimeSubSectionRemoveadBindingImpl(view, dataBindingComponent);
                }
                throw new IllegalArgumentException("The tag for activity_prime_sub_section_removead is invalid. Received: " + tag);
            case 4:
                if ("layout/activity_prime_sub_section_unlock_feature_0".equals(tag)) {
                    return new ActivityPrimeSubSectionUnlockFeatureBindingImpl(view, dataBindingComponent);
                }
                throw new IllegalArgumentException("The tag for activity_prime_sub_section_unlock_feature is invalid. Received: " + tag);
            case 5:
                if ("layout/activity_prime_sub_section_unlock_theme_0".equals(tag)) {
                    return new ActivityPrimeSubSectionUnlockThemeBindingImpl(view, dataBindingComponent);
                }
                throw new IllegalArgumentException("The tag for activity_prime_sub_section_unlock_theme is invalid. Received: " + tag);
            case 6:
                if ("layout/activity_setting_choose_0".equals(tag)) {
                    return new ActivitySettingChooseBindingImpl(view, dataBindingComponent);
                }
                throw new IllegalArgumentException("The tag for activity_setting_choose is invalid. Received: " + tag);
            case 7:
                if ("layout/clock_widget_ios_0".equals(tag)) {
                    // clock_widget_ios is the one layout here whose binding takes an array of root
                    // views, so the single view is wrapped in a one-element array to reach that
                    // constructor.
                    return new ClockWidgetIosBindingImpl(dataBindingComponent, new View[]{view});
                }
                throw new IllegalArgumentException("The tag for clock_widget_ios is invalid. Received: " + tag);
            case 8:
                if ("layout/clock_widget_ios_4x2_0".equals(tag)) {
                    return new ClockWidgetIos4x2BindingImpl(view, dataBindingComponent);
                }
                throw new IllegalArgumentException("The tag for clock_widget_ios_4x2 is invalid. Received: " + tag);
            case 9:
                if ("layout/clock_widget_ios_4x4_0".equals(tag)) {
                    return new ClockWidgetIos4x4BindingImpl(view, dataBindingComponent);
                }
                throw new IllegalArgumentException("The tag for clock_widget_ios_4x4 is invalid. Received: " + tag);
            case 10:
                if ("layout/download_progress_content_dialog_0".equals(tag)) {
                    return new DownloadProgressContentDialogBindingImpl(view, dataBindingComponent);
                }
                throw new IllegalArgumentException("The tag for download_progress_content_dialog is invalid. Received: " + tag);
            case 11:
                if ("layout/flip_widget_add_0".equals(tag)) {
                    return new FlipWidgetAddBindingImpl(view, dataBindingComponent);
                }
                throw new IllegalArgumentException("The tag for flip_widget_add is invalid. Received: " + tag);
            case 12:
                if ("layout/flip_widget_config_item_0".equals(tag)) {
                    return new FlipWidgetConfigItemBindingImpl(view, dataBindingComponent);
                }
                throw new IllegalArgumentException("The tag for flip_widget_config_item is invalid. Received: " + tag);
            case 13:
                if ("layout/flip_widget_config_layout_0".equals(tag)) {
                    return new FlipWidgetConfigLayoutBindingImpl(view, dataBindingComponent);
                }
                throw new IllegalArgumentException("The tag for flip_widget_config_layout is invalid. Received: " + tag);
            case 14:
                if ("layout/flip_widget_item_edit_layout_0".equals(tag)) {
                    return new FlipWidgetItemEditLayoutBindingImpl(view, dataBindingComponent);
                }
                throw new IllegalArgumentException("The tag for flip_widget_item_edit_layout is invalid. Received: " + tag);
            case 15:
                if ("layout/folder_super_config_main_layout_0".equals(tag)) {
                    return new FolderSuperConfigMainLayoutBindingImpl(view, dataBindingComponent);
                }
                throw new IllegalArgumentException("The tag for folder_super_config_main_layout is invalid. Received: " + tag);
            case 16:
                if ("layout/folder_super_config_section_background_0".equals(tag)) {
                    return new FolderSuperConfigSectionBackgroundBindingImpl(view, dataBindingComponent);
                }
                throw new IllegalArgumentException("The tag for folder_super_config_section_background is invalid. Received: " + tag);
            case 17:
                if ("layout/folder_super_config_section_grid_0".equals(tag)) {
                    return new FolderSuperConfigSectionGridBindingImpl(view, dataBindingComponent);
                }
                throw new IllegalArgumentException("The tag for folder_super_config_section_grid is invalid. Received: " + tag);
            case 18:
                if ("layout/folder_super_config_section_swipe_action_0".equals(tag)) {
                    return new FolderSuperConfigSectionSwipeActionBindingImpl(view, dataBindingComponent);
                }
                throw new IllegalArgumentException("The tag for folder_super_config_section_swipe_action is invalid. Received: " + tag);
            case 19:
                if ("layout/folder_super_config_section_title_0".equals(tag)) {
                    return new FolderSuperConfigSectionTitleBindingImpl(view, dataBindingComponent);
                }
                throw new IllegalArgumentException("The tag for folder_super_config_section_title is invalid. Received: " + tag);
            case 20:
                if ("layout/folder_super_config_tab_layout_0".equals(tag)) {
                    return new FolderSuperConfigTabLayoutBindingImpl(view, dataBindingComponent);
                }
                throw new IllegalArgumentException("The tag for folder_super_config_tab_layout is invalid. Received: " + tag);
            case 21:
                if ("layout/folder_super_config_view_pager_0".equals(tag)) {
                    return new FolderSuperConfigViewPagerBindingImpl(view, dataBindingComponent);
                }
                throw new IllegalArgumentException("The tag for folder_super_config_view_pager is invalid. Received: " + tag);
            case 22:
                if ("layout/prime_guide_activity_0".equals(tag)) {
                    return new PrimeGuideActivityBindingImpl(view, dataBindingComponent);
                }
                throw new IllegalArgumentException("The tag for prime_guide_activity is invalid. Received: " + tag);
            case 23:
                if ("layout/prime_guide_dialog_layout_0".equals(tag)) {
                    return new PrimeGuideDialogLayoutBindingImpl(view, dataBindingComponent);
                }
                throw new IllegalArgumentException("The tag for prime_guide_dialog_layout is invalid. Received: " + tag);
            case 24:
                if ("layout/search_0".equals(tag)) {
                    return new SearchBindingImpl(view, dataBindingComponent);
                }
                throw new IllegalArgumentException("The tag for search is invalid. Received: " + tag);
            case 25:
                if ("layout/super_folder_layout_0".equals(tag)) {
                    return new SuperFolderLayoutBindingImpl(view, dataBindingComponent);
                }
                throw new IllegalArgumentException("The tag for super_folder_layout is invalid. Received: " + tag);
            case 26:
                if ("layout/theme_icon_shape_layout_0".equals(tag)) {
                    return new ThemeIconShapeLayoutBindingImpl(view, dataBindingComponent);
                }
                throw new IllegalArgumentException("The tag for theme_icon_shape_layout is invalid. Received: " + tag);
            case 27:
                if ("layout/theme_select_item_layout_0".equals(tag)) {
                    return new ThemeSelectItemLayoutBindingImpl(view, dataBindingComponent);
                }
                throw new IllegalArgumentException("The tag for theme_select_item_layout is invalid. Received: " + tag);
            case 28:
                if ("layout/theme_select_layout_0".equals(tag)) {
                    return new ThemeSelectLayoutBindingImpl(view, dataBindingComponent);
                }
                throw new IllegalArgumentException("The tag for theme_select_layout is invalid. Received: " + tag);
            case 29:
                if ("layout/wallpaper_select_item_layout_0".equals(tag)) {
                    return new WallpaperSelectItemLayoutBindingImpl(view, dataBindingComponent);
                }
                throw new IllegalArgumentException("The tag for wallpaper_select_item_layout is invalid. Received: " + tag);
            case 30:
                if ("layout/wallpaper_select_layout_0".equals(tag)) {
                    return new WallpaperSelectLayoutBindingImpl(view, dataBindingComponent);
                }
                throw new IllegalArgumentException("The tag for wallpaper_select_layout is invalid. Received: " + tag);
            // Not reached for the indices stored above, since every value from 1 to 30 has a case;
            // it returns null only for an index put in the table without a matching case.
            default:
                return null;
        }
    }

    /**
     * Builds a binding from several root views. This is supported here only for clock_widget_ios
     * (index 7); any other layout of this module returns null rather than throwing.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null early, so views[0] below always exists.
        if (views == null || views.length == 0) {
            return null;
        }
        // This is the same resource-ID-to-index step as in the single-view method, so a layout of
        // another module returns null here before any tag is read.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        // Only the first root view's tag is checked; the other views in the array go to the
        // binding without a tag check.
        Object tag = views[0].getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        } else if (localizedLayoutId != 7) {
            return null;
        } else {
            // The whole array goes to the binding, so a one-element array here reaches the same
            // constructor call as the single-view method's wrapped view.
            if ("layout/clock_widget_ios_0".equals(tag)) {
                return new ClockWidgetIosBindingImpl(dataBindingComponent, views);
            }
            throw new IllegalArgumentException("The tag for clock_widget_ios is invalid. Received: " + tag);
        }
    }

    /**
     * Reverses the tag check in getDataBinder: it turns "layout/<name>_0" into the layout resource
     * ID, for example "layout/search_0" into R.layout.search.
     */
    @Override
    public final int getLayoutId(String tag) {
        Integer layoutId;
        // A null tag and a tag not in the table both return 0, the same "not found" value the
        // SparseIntArray lookups give.
        if (tag == null || (layoutId = InnerLayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return layoutId.intValue();
    }
}
