/*
 * Maps this module's data-binding layouts to their binding classes. layoutCodes turns an R.layout
 * id into a small local code. getDataBinder checks the root view's tag against that layout's
 * expected tag string and constructs the matching binding, throwing if the tag is absent or
 * different. getLayoutId goes the other way, from a tag string to an R.layout id through
 * InnerLayoutIdLookup, and convertBrIdToString names binding variable ids through InnerBrLookup.
 * collectDependencies lists four further mappers, and every table is static and filled once when
 * its class is initialized.
 */
package com.welrovan.theme;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.DetailTitleBarLayoutBinding;
import binding.IconShapeItemBinding;
import binding.LayoutWallpaperNewDetailActivityBinding;
import binding.LayoutWpDetailFragmentBinding;
import binding.LayoutWpPreviewItemBinding;
import binding.LiveWallpaperTabActivityBinding;
import binding.MineTabActivityBinding;
import binding.PlayWallpaperActivityBinding;
import binding.SetWallpaperActivityBinding;
import binding.SimpleStoreLayoutBinding;
import binding.ThemeDetailLayoutBinding;
import binding.ThemeFeedViewBinding;
import binding.ThemeLatestViewItemBinding;
import binding.ThemeLibSearchLayoutBinding;
import binding.ThemeMoreItemBinding;
import binding.ThemePreItemBinding;
import binding.ThemePreviewConfigLayoutBinding;
import binding.ThemePreviewItemBinding;
import binding.ThemePreviewLayoutBinding;
import binding.ThemeTabActivityBinding;
import binding.WallpaperCategoryViewBinding;
import binding.WallpaperEachCategoryActivityBinding;
import binding.WallpaperFeedItemViewBinding;
import binding.WallpaperLatestViewListBinding;
import binding.WallpaperPreviewBottomBarLayoutBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key. A code of 0
     * therefore means the layout is not handled by this mapper.
     */
    private static final int LAYOUT_DETAILTITLEBARLAYOUT = 1;

    private static final int LAYOUT_ICONSHAPEITEM = 2;

    private static final int LAYOUT_LAYOUTWALLPAPERNEWDETAILACTIVITY = 3;

    private static final int LAYOUT_LAYOUTWPDETAILFRAGMENT = 4;

    private static final int LAYOUT_LAYOUTWPPREVIEWITEM = 5;

    private static final int LAYOUT_LIVEWALLPAPERTABACTIVITY = 6;

    private static final int LAYOUT_MINETABACTIVITY = 7;

    private static final int LAYOUT_PLAYWALLPAPERACTIVITY = 8;

    private static final int LAYOUT_SETWALLPAPERACTIVITY = 9;

    private static final int LAYOUT_SIMPLESTORELAYOUT = 10;

    private static final int LAYOUT_THEMEDETAILLAYOUT = 11;

    private static final int LAYOUT_THEMEFEEDVIEW = 12;

    private static final int LAYOUT_THEMELATESTVIEWITEM = 13;

    private static final int LAYOUT_THEMELIBSEARCHLAYOUT = 14;

    private static final int LAYOUT_THEMEMOREITEM = 15;

    private static final int LAYOUT_THEMEPREITEM = 16;

    private static final int LAYOUT_THEMEPREVIEWCONFIGLAYOUT = 17;

    private static final int LAYOUT_THEMEPREVIEWITEM = 18;

    private static final int LAYOUT_THEMEPREVIEWLAYOUT = 19;

    private static final int LAYOUT_THEMETABACTIVITY = 20;

    private static final int LAYOUT_WALLPAPERCATEGORYVIEW = 21;

    private static final int LAYOUT_WALLPAPEREACHCATEGORYACTIVITY = 22;

    private static final int LAYOUT_WALLPAPERFEEDITEMVIEW = 23;

    private static final int LAYOUT_WALLPAPERLATESTVIEWLIST = 24;

    /**
     * 25 is the highest code. It matches the capacity given to layoutCodes and to the tag map in
     * InnerLayoutIdLookup, one slot per layout.
     */
    private static final int LAYOUT_WALLPAPERPREVIEWBOTTOMBARLAYOUT = 25;

    /**
     * Keyed by R.layout id, with the local code as the value. That code is used as the switch
     * label in both getDataBinder overloads.
     */
    private static final SparseIntArray layoutCodes = new SparseIntArray(25);

    static {
        // A layout added here also needs a constant, a case in getDataBinder and a tag entry in
        // InnerLayoutIdLookup. A code that has no case falls out of the switch and returns null.
        layoutCodes.put(R.layout.detail_title_bar_layout, LAYOUT_DETAILTITLEBARLAYOUT);
        layoutCodes.put(R.layout.icon_shape_item, LAYOUT_ICONSHAPEITEM);
        layoutCodes.put(R.layout.layout_wallpaper_new_detail_activity, LAYOUT_LAYOUTWALLPAPERNEWDETAILACTIVITY);
        layoutCodes.put(R.layout.layout_wp_detail_fragment, LAYOUT_LAYOUTWPDETAILFRAGMENT);
        layoutCodes.put(R.layout.layout_wp_preview_item, LAYOUT_LAYOUTWPPREVIEWITEM);
        layoutCodes.put(R.layout.live_wallpaper_tab_activity, LAYOUT_LIVEWALLPAPERTABACTIVITY);
        layoutCodes.put(R.layout.mine_tab_activity, LAYOUT_MINETABACTIVITY);
        layoutCodes.put(R.layout.play_wallpaper_activity, LAYOUT_PLAYWALLPAPERACTIVITY);
        layoutCodes.put(R.layout.set_wallpaper_activity, LAYOUT_SETWALLPAPERACTIVITY);
        layoutCodes.put(R.layout.simple_store_layout, LAYOUT_SIMPLESTORELAYOUT);
        layoutCodes.put(R.layout.theme_detail_layout, LAYOUT_THEMEDETAILLAYOUT);
        layoutCodes.put(R.layout.theme_feed_view, LAYOUT_THEMEFEEDVIEW);
        layoutCodes.put(R.layout.theme_latest_view_item, LAYOUT_THEMELATESTVIEWITEM);
        layoutCodes.put(R.layout.theme_lib_search_layout, LAYOUT_THEMELIBSEARCHLAYOUT);
        layoutCodes.put(R.layout.theme_more_item, LAYOUT_THEMEMOREITEM);
        layoutCodes.put(R.layout.theme_pre_item, LAYOUT_THEMEPREITEM);
        layoutCodes.put(R.layout.theme_preview_config_layout, LAYOUT_THEMEPREVIEWCONFIGLAYOUT);
        layoutCodes.put(R.layout.theme_preview_item, LAYOUT_THEMEPREVIEWITEM);
        layoutCodes.put(R.layout.theme_preview_layout, LAYOUT_THEMEPREVIEWLAYOUT);
        layoutCodes.put(R.layout.theme_tab_activity, LAYOUT_THEMETABACTIVITY);
        layoutCodes.put(R.layout.wallpaper_category_view, LAYOUT_WALLPAPERCATEGORYVIEW);
        layoutCodes.put(R.layout.wallpaper_each_category_activity, LAYOUT_WALLPAPEREACHCATEGORYACTIVITY);
        layoutCodes.put(R.layout.wallpaper_feed_item_view, LAYOUT_WALLPAPERFEEDITEMVIEW);
        layoutCodes.put(R.layout.wallpaper_latest_view_list, LAYOUT_WALLPAPERLATESTVIEWLIST);
        layoutCodes.put(R.layout.wallpaper_preview_bottom_bar_layout, LAYOUT_WALLPAPERPREVIEWBOTTOMBARLAYOUT);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 4 equals the number of mappers added below.
        List<DataBinderMapper> mappers = new ArrayList<DataBinderMapper>(4);
        // The androidx base adapters mapper comes first, followed by three mappers from other
        // packages. The order shown is the order of the returned list.
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        mappers.add(new com.da.config.DataBinderMapperImpl());
        mappers.add(new com.extra.iconshape.DataBinderMapperImpl());
        mappers.add(new com.tortadex.DataBinderMapperImpl());
        return mappers;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // An id outside 0 to 3 gives null, because SparseArray.get returns null for a missing key.
        return InnerBrLookup.sKeys.get(localId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An R.layout id that is not one of the 25 listed yields 0. Such a layout skips the tag
        // checks and reaches the final return null.
        int localizedLayoutId = layoutCodes.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only for known layouts. Each layout accepts exactly one tag string,
            // ending in _0.
            Object tag = view.getTag();
            if(tag == null) {
                // For a known layout, a view without a tag is an error rather than a null result.
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
            case  LAYOUT_DETAILTITLEBARLAYOUT:
                // equals is called on the string constant, so a tag of any other type simply fails
                // the comparison instead of causing a cast or a null dereference.
                if ("layout/detail_title_bar_layout_0".equals(tag)) {
                    return new DetailTitleBarLayoutBinding(view, bindingComponent);
                }
                // A wrong tag means the view did not come from this layout. The message includes
                // the received tag so the mismatch can be traced.
                throw new IllegalArgumentException("The tag for detail_title_bar_layout is invalid. Received: " + tag);
            case  LAYOUT_ICONSHAPEITEM:
                if ("layout/icon_shape_item_0".equals(tag)) {
                    return new IconShapeItemBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for icon_shape_item is invalid. Received: " + tag);
            case  LAYOUT_LAYOUTWALLPAPERNEWDETAILACTIVITY:
                if ("layout/layout_wallpaper_new_detail_activity_0".equals(tag)) {
                    return new LayoutWallpaperNewDetailActivityBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for layout_wallpaper_new_detail_activity is invalid. Received: " + tag);
            case  LAYOUT_LAYOUTWPDETAILFRAGMENT:
                if ("layout/layout_wp_detail_fragment_0".equals(tag)) {
                    return new LayoutWpDetailFragmentBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for layout_wp_detail_fragment is invalid. Received: " + tag);
            // This binding is built from an array of root views. The single view is wrapped in a
            // one-element array so that this layout works with either overload.
            case  LAYOUT_LAYOUTWPPREVIEWITEM:
                if ("layout/layout_wp_preview_item_0".equals(tag)) {
                    return new LayoutWpPreviewItemBinding(bindingComponent, new View[]{view});
                }
                throw new IllegalArgumentException("The tag for layout_wp_preview_item is invalid. Received: " + tag);
            // From here on, every case passes the view first and the component second, unlike the
            // array-based constructor used for code 5.
            case  LAYOUT_LIVEWALLPAPERTABACTIVITY:
                if ("layout/live_wallpaper_tab_activity_0".equals(tag)) {
                    return new LiveWallpaperTabActivityBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for live_wallpaper_tab_activity is invalid. Received: " + tag);
            case  LAYOUT_MINETABACTIVITY:
                if ("layout/mine_tab_activity_0".equals(tag)) {
                    return new MineTabActivityBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for mine_tab_activity is invalid. Received: " + tag);
            case  LAYOUT_PLAYWALLPAPERACTIVITY:
                if ("layout/play_wallpaper_activity_0".equals(tag)) {
                    return new PlayWallpaperActivityBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for play_wallpaper_activity is invalid. Received: " + tag);
            case  LAYOUT_SETWALLPAPERACTIVITY:
                if ("layout/set_wallpaper_activity_0".equals(tag)) {
                    return new SetWallpaperActivityBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for set_wallpaper_activity is invalid. Received: " + tag);
            case  LAYOUT_SIMPLESTORELAYOUT:
                if ("layout/simple_store_layout_0".equals(tag)) {
                    return new SimpleStoreLayoutBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for simple_store_layout is invalid. Received: " + tag);
            // Tags are compared as exact strings. For example, a view tagged
            // layout/theme_feed_view_0 that is passed with the theme_detail_layout id gets code
            // 11, fails here and throws, rather than receiving a ThemeFeedViewBinding.
            case  LAYOUT_THEMEDETAILLAYOUT:
                if ("layout/theme_detail_layout_0".equals(tag)) {
                    return new ThemeDetailLayoutBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for theme_detail_layout is invalid. Received: " + tag);
            case  LAYOUT_THEMEFEEDVIEW:
                if ("layout/theme_feed_view_0".equals(tag)) {
                    return new ThemeFeedViewBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for theme_feed_view is invalid. Received: " + tag);
            case  LAYOUT_THEMELATESTVIEWITEM:
                if ("layout/theme_latest_view_item_0".equals(tag)) {
                    return new ThemeLatestViewItemBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for theme_latest_view_item is invalid. Received: " + tag);
            case  LAYOUT_THEMELIBSEARCHLAYOUT:
                if ("layout/theme_lib_search_layout_0".equals(tag)) {
                    return new ThemeLibSearchLayoutBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for theme_lib_search_layout is invalid. Received: " + tag);
            case  LAYOUT_THEMEMOREITEM:
                if ("layout/theme_more_item_0".equals(tag)) {
                    return new ThemeMoreItemBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for theme_more_item is invalid. Received: " + tag);
            case  LAYOUT_THEMEPREITEM:
                if ("layout/theme_pre_item_0".equals(tag)) {
                    return new ThemePreItemBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for theme_pre_item is invalid. Received: " + tag);
            case  LAYOUT_THEMEPREVIEWCONFIGLAYOUT:
                if ("layout/theme_preview_config_layout_0".equals(tag)) {
                    return new ThemePreviewConfigLayoutBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for theme_preview_config_layout is invalid. Received: " + tag);
            // theme_preview_item and theme_preview_layout share a prefix but have separate codes,
            // 18 and 19. Only the full tag decides which binding is built.
            case  LAYOUT_THEMEPREVIEWITEM:
                if ("layout/theme_preview_item_0".equals(tag)) {
                    return new ThemePreviewItemBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for theme_preview_item is invalid. Received: " + tag);
            case  LAYOUT_THEMEPREVIEWLAYOUT:
                if ("layout/theme_preview_layout_0".equals(tag)) {
                    return new ThemePreviewLayoutBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for theme_preview_layout is invalid. Received: " + tag);
            case  LAYOUT_THEMETABACTIVITY:
                if ("layout/theme_tab_activity_0".equals(tag)) {
                    return new ThemeTabActivityBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for theme_tab_activity is invalid. Received: " + tag);
            // Cases follow the local codes, which follow the layout names in alphabetical order. A
            // new layout can be slotted in anywhere as long as the constant, the table entry, the
            // case and the tag stay consistent.
            case  LAYOUT_WALLPAPERCATEGORYVIEW:
                if ("layout/wallpaper_category_view_0".equals(tag)) {
                    return new WallpaperCategoryViewBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for wallpaper_category_view is invalid. Received: " + tag);
            case  LAYOUT_WALLPAPEREACHCATEGORYACTIVITY:
                if ("layout/wallpaper_each_category_activity_0".equals(tag)) {
                    return new WallpaperEachCategoryActivityBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for wallpaper_each_category_activity is invalid. Received: " + tag);
            case  LAYOUT_WALLPAPERFEEDITEMVIEW:
                if ("layout/wallpaper_feed_item_view_0".equals(tag)) {
                    return new WallpaperFeedItemViewBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for wallpaper_feed_item_view is invalid. Received: " + tag);
            // Example: a view inflated from wallpaper_latest_view_list maps to code 24 and lands
            // here. It gets its binding only if its tag is layout/wallpaper_latest_view_list_0.
            case  LAYOUT_WALLPAPERLATESTVIEWLIST:
                if ("layout/wallpaper_latest_view_list_0".equals(tag)) {
                    return new WallpaperLatestViewListBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for wallpaper_latest_view_list is invalid. Received: " + tag);
            case  LAYOUT_WALLPAPERPREVIEWBOTTOMBARLAYOUT:
                if ("layout/wallpaper_preview_bottom_bar_layout_0".equals(tag)) {
                    return new WallpaperPreviewBottomBarLayoutBinding(view, bindingComponent);
                }
                throw new IllegalArgumentException("The tag for wallpaper_preview_bottom_bar_layout is invalid. Received: " + tag);
            }
        }
        // Reached only when layoutId has no local code. Every code from 1 to 25 has a case that
        // either returns a binding or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below always exists.
        if(views == null || views.length == 0) {
            return null;
        }
        // Uses the same table as the single-view overload, so the same R.layout ids give the same
        // codes.
        int localizedLayoutId = layoutCodes.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is read. The remaining views go to the binding constructor
            // without a tag check.
            Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
            // layout_wp_preview_item is the only layout with an array case. Any other known code
            // matches no case here and falls through to return null, even though the single-view
            // overload builds a binding for it.
            case  LAYOUT_LAYOUTWPPREVIEWITEM:
                if ("layout/layout_wp_preview_item_0".equals(tag)) {
                    return new LayoutWpPreviewItemBinding(bindingComponent, views);
                }
                throw new IllegalArgumentException("The tag for layout_wp_preview_item is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0, the same value as an unknown tag, so 0 means "no layout" in both
        // cases.
        if (tag == null) {
            return 0;
        }
        // The result is null for a tag not in the map. It is unboxed only after the null check, so
        // an unknown tag returns 0 instead of throwing.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Keeping the table in a nested class means it is filled only when convertBrIdToString first
     * reads sKeys, following the usual Java class initialization rules.
     */
    private static class InnerBrLookup {
        /**
         * Keys run from 0 to 3, and the capacity of 4 matches that count. Id 0 maps to _all, and 1
         * to 3 map to the three named variables.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(4);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "icon_shape");
            sKeys.put(2, "live_wallpaper");
            sKeys.put(3, "pic_motion");
        }
    }

    /**
     * Initialized lazily in the same way as InnerBrLookup, on the first call to getLayoutId that
     * gets past the null check.
     */
    private static class InnerLayoutIdLookup {
        /**
         * Maps each tag string to its R.layout id for the same 25 layouts as layoutCodes. Going
         * through layoutCodes then gives the local code.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(25);

        static {
            // Keys must match, character for character, the strings compared in getDataBinder,
            // including the layout/ prefix and the _0 suffix. Otherwise getLayoutId returns 0 for
            // a tag that getDataBinder accepts.
            sKeys.put("layout/detail_title_bar_layout_0", R.layout.detail_title_bar_layout);
            sKeys.put("layout/icon_shape_item_0", R.layout.icon_shape_item);
            sKeys.put("layout/layout_wallpaper_new_detail_activity_0", R.layout.layout_wallpaper_new_detail_activity);
            sKeys.put("layout/layout_wp_detail_fragment_0", R.layout.layout_wp_detail_fragment);
            sKeys.put("layout/layout_wp_preview_item_0", R.layout.layout_wp_preview_item);
            sKeys.put("layout/live_wallpaper_tab_activity_0", R.layout.live_wallpaper_tab_activity);
            sKeys.put("layout/mine_tab_activity_0", R.layout.mine_tab_activity);
            sKeys.put("layout/play_wallpaper_activity_0", R.layout.play_wallpaper_activity);
            sKeys.put("layout/set_wallpaper_activity_0", R.layout.set_wallpaper_activity);
            sKeys.put("layout/simple_store_layout_0", R.layout.simple_store_layout);
            sKeys.put("layout/theme_detail_layout_0", R.layout.theme_detail_layout);
            sKeys.put("layout/theme_feed_view_0", R.layout.theme_feed_view);
            sKeys.put("layout/theme_latest_view_item_0", R.layout.theme_latest_view_item);
            sKeys.put("layout/theme_lib_search_layout_0", R.layout.theme_lib_search_layout);
            sKeys.put("layout/theme_more_item_0", R.layout.theme_more_item);
            sKeys.put("layout/theme_pre_item_0", R.layout.theme_pre_item);
            sKeys.put("layout/theme_preview_config_layout_0", R.layout.theme_preview_config_layout);
            sKeys.put("layout/theme_preview_item_0", R.layout.theme_preview_item);
            sKeys.put("layout/theme_preview_layout_0", R.layout.theme_preview_layout);
            sKeys.put("layout/theme_tab_activity_0", R.layout.theme_tab_activity);
            sKeys.put("layout/wallpaper_category_view_0", R.layout.wallpaper_category_view);
            sKeys.put("layout/wallpaper_each_category_activity_0", R.layout.wallpaper_each_category_activity);
            sKeys.put("layout/wallpaper_feed_item_view_0", R.layout.wallpaper_feed_item_view);
            sKeys.put("layout/wallpaper_latest_view_list_0", R.layout.wallpaper_latest_view_list);
            sKeys.put("layout/wallpaper_preview_bottom_bar_layout_0", R.layout.wallpaper_preview_bottom_bar_layout);
        }
    }
}
