/*
 * Maps this module's layout resource IDs to their binding classes for the data-binding framework.
 * A static table turns each R.layout ID into a small local constant, and getDataBinder switches on
 * that constant, checks the root view's tag and builds the matching binding. getLayoutId works the
 * other way, from tag to layout ID, and collectDependencies adds the base adapters mapper so
 * layouts outside this module are resolved there.
 */
package com.welrovan.toolboxlib;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import toolboxbinding.ToolboxItemViewBinding;
import toolboxbinding.ToolboxLibActivityLayoutBinding;
import toolboxbinding.ToolboxThemeItemBinding;
import toolboxbinding.ToolboxThemeLayoutBinding;
import toolboxbinding.ToolboxWallpaperItemBinding;
import toolboxbinding.ToolboxWallpaperLayoutBinding;
import toolboxbinding.ToolboxWeatherIos14WidgetLayoutBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local constants start at 1 because SparseIntArray.get returns 0 for an unknown key, so 0
     * always means "not one of these layouts".
     */
    private static final int LAYOUT_TOOLBOXITEMVIEW = 1;
    private static final int LAYOUT_TOOLBOXLIBACTIVITYLAYOUT = 2;
    private static final int LAYOUT_TOOLBOXTHEMEITEM = 3;
    private static final int LAYOUT_TOOLBOXTHEMELAYOUT = 4;
    private static final int LAYOUT_TOOLBOXWALLPAPERITEM = 5;
    private static final int LAYOUT_TOOLBOXWALLPAPERLAYOUT = 6;
    private static final int LAYOUT_TOOLBOXWEATHERIOS14WIDGETLAYOUT = 7;
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);
    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.welrovan.toolboxlib.R.layout.toolbox_item_view, LAYOUT_TOOLBOXITEMVIEW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.welrovan.toolboxlib.R.layout.toolbox_lib_activity_layout, LAYOUT_TOOLBOXLIBACTIVITYLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.welrovan.toolboxlib.R.layout.toolbox_theme_item, LAYOUT_TOOLBOXTHEMEITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.welrovan.toolboxlib.R.layout.toolbox_theme_layout, LAYOUT_TOOLBOXTHEMELAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.welrovan.toolboxlib.R.layout.toolbox_wallpaper_item, LAYOUT_TOOLBOXWALLPAPERITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.welrovan.toolboxlib.R.layout.toolbox_wallpaper_layout, LAYOUT_TOOLBOXWALLPAPERLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.welrovan.toolboxlib.R.layout.toolbox_weather_ios14_widget_layout, LAYOUT_TOOLBOXWEATHERIOS14WIDGETLAYOUT);
    }
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
      // A layout from another module gives 0 and falls through to return null, leaving it to
      // another mapper.
      if(localizedLayoutId > 0) {
        final Object tag = view.getTag();
        // Views inflated from these layouts carry a tag naming their layout; a view with no tag
        // cannot be checked and is rejected.
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        switch(localizedLayoutId) {
          case  LAYOUT_TOOLBOXITEMVIEW: {
            // The tag must name the same layout with a "_0" suffix; for example a view from
            // toolbox_item_view tagged "layout/toolbox_theme_item_0" throws
            // IllegalArgumentException instead of getting the wrong binding.
            if("layout/toolbox_item_view_0".equals(tag)) {
              return new ToolboxItemViewBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for toolbox_item_view is invalid. Received: " + tag);
          }
          case  LAYOUT_TOOLBOXLIBACTIVITYLAYOUT: {
            if("layout/toolbox_lib_activity_layout_0".equals(tag)) {
              return new ToolboxLibActivityLayoutBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for toolbox_lib_activity_layout is invalid. Received: " + tag);
          }
          case  LAYOUT_TOOLBOXTHEMEITEM: {
            if("layout/toolbox_theme_item_0".equals(tag)) {
              return new ToolboxThemeItemBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for toolbox_theme_item is invalid. Received: " + tag);
          }
          case  LAYOUT_TOOLBOXTHEMELAYOUT: {
            if("layout/toolbox_theme_layout_0".equals(tag)) {
              return new ToolboxThemeLayoutBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for toolbox_theme_layout is invalid. Received: " + tag);
          }
          case  LAYOUT_TOOLBOXWALLPAPERITEM: {
            if("layout/toolbox_wallpaper_item_0".equals(tag)) {
              return new ToolboxWallpaperItemBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for toolbox_wallpaper_item is invalid. Received: " + tag);
          }
          case  LAYOUT_TOOLBOXWALLPAPERLAYOUT: {
            if("layout/toolbox_wallpaper_layout_0".equals(tag)) {
              return new ToolboxWallpaperLayoutBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for toolbox_wallpaper_layout is invalid. Received: " + tag);
          }
          case  LAYOUT_TOOLBOXWEATHERIOS14WIDGETLAYOUT: {
            if("layout/toolbox_weather_ios14_widget_layout_0".equals(tag)) {
              return new ToolboxWeatherIos14WidgetLayoutBinding(view, component);
            }
            throw new IllegalArgumentException("The tag for toolbox_weather_ios14_widget_layout is invalid. Received: " + tag);
          }
        }
      }
      return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      // The multi-view form only confirms that the first view has a tag and returns null for every
      // layout in this module.
      if(views == null || views.length == 0) {
        return null;
      }
      int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
      if (localizedLayoutId > 0) {
        final Object tag = views[0].getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
      }
      return null;
    }

    @Override
    public final int getLayoutId(String tag) {
      if (tag == null) {
        return 0;
      }
      // Unknown tags map to 0, matching the "no layout" result used in getDataBinder.
      Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
      return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public final String convertBrIdToString(int localId) {
      // Only BR ID 0 is known; any other ID returns null.
      String tmpVal = InnerBrLookup.sKeys.get(localId);
      return tmpVal;
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
      ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
      // Listed so the framework also looks up layouts belonging to the base adapters library.
      result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
      return result;
    }

    private static final class InnerBrLookup {
      static final SparseArray<String> sKeys = new SparseArray<String>(1);

      static {
        sKeys.put(0, "_all");
      }
    }

    private static final class InnerLayoutIdLookup {
      /**
       * Keys must be the exact tag strings tested in getDataBinder, or getLayoutId and
       * getDataBinder disagree.
       */
      static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(7);

      static {
        sKeys.put("layout/toolbox_item_view_0", com.welrovan.toolboxlib.R.layout.toolbox_item_view);
        sKeys.put("layout/toolbox_lib_activity_layout_0", com.welrovan.toolboxlib.R.layout.toolbox_lib_activity_layout);
        sKeys.put("layout/toolbox_theme_item_0", com.welrovan.toolboxlib.R.layout.toolbox_theme_item);
        sKeys.put("layout/toolbox_theme_layout_0", com.welrovan.toolboxlib.R.layout.toolbox_theme_layout);
        sKeys.put("layout/toolbox_wallpaper_item_0", com.welrovan.toolboxlib.R.layout.toolbox_wallpaper_item);
        sKeys.put("layout/toolbox_wallpaper_layout_0", com.welrovan.toolboxlib.R.layout.toolbox_wallpaper_layout);
        sKeys.put("layout/toolbox_weather_ios14_widget_layout_0", com.welrovan.toolboxlib.R.layout.toolbox_weather_ios14_widget_layout);
      }
    }
}
