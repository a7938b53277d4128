/*
 * Maps layout resource IDs to their generated binding classes for six layouts: card_manager,
 * hot_word, recent_apps, search, taboola_news_layout and top_sites. localIdMap turns a layout ID
 * into a local number from 1 to 6. getDataBinder then checks that the view's tag has the form
 * "layout/<name>_0" before constructing the matching binding. LayoutIdMap does the reverse lookup
 * from tag to layout ID for getLayoutId. Layouts outside the map give null or 0 and are left to
 * the mapper returned by collectDependencies.
 */
package com.example.search;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Any layout ID that is not put here reads back as 0, which both getDataBinder overloads treat
     * as "not handled here".
     */
    private static final SparseIntArray localIdMap = new SparseIntArray(6);

    public DataBinderMapperImpl()
    {
    }

    @Override
    public final List<DataBinderMapper> collectDependencies()
    {
        ArrayList dependencies = new ArrayList(1);
        // Registers the library's base adapters mapper as a dependency so its layouts can be
        // resolved alongside these.
        dependencies.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return dependencies;
    }

    @Override
    public final String convertBrIdToString(int id)
    {
        // Only ID 0 is known, mapped to "_all"; any other ID gives null.
        return BrIdMap.brIds.get(id);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId)
    {
        int localId = localIdMap.get(layoutId);
        // A local ID of 0 means the layout is unknown here, so the method returns null and leaves
        // it to other mappers.
        if (localId > 0)
        {
            Object tag = view.getTag();
            // Every known layout is expected to carry its tag on the root view; an untagged view
            // throws instead of being bound.
            if (tag == null)
            {
                throw new RuntimeException("view must have a tag");
            }
            // Each case constructs its binding only when the tag names the same layout, so a view
            // inflated from a different layout throws instead of being bound to the wrong class.
            switch (localId)
            {
            default:
                return null;

            case 1:
                if ("layout/card_manager_0".equals(tag))
                {
                    return new databinding.CardManagerBindingImpl(view, component);
                } else
                {
                    throw new IllegalArgumentException("The tag for card_manager is invalid. Received: " + tag);
                }

            case 2:
                if ("layout/hot_word_0".equals(tag))
                {
                    return new databinding.HotWordBindingImpl(view, component);
                } else
                {
                    throw new IllegalArgumentException("The tag for hot_word is invalid. Received: " + tag);
                }

            case 3:
                if ("layout/recent_apps_0".equals(tag))
                {
                    return new databinding.RecentAppsBindingImpl(view, component);
                } else
                {
                    throw new IllegalArgumentException("The tag for recent_apps is invalid. Received: " + tag);
                }

            case 4:
                if ("layout/search_0".equals(tag))
                {
                    return new databinding.SearchBindingImpl(view, component);
                } else
                {
                    throw new IllegalArgumentException("The tag for search is invalid. Received: " + tag);
                }

            case 5:
                if ("layout/taboola_news_layout_0".equals(tag))
                {
                    return new databinding.TaboolaNewsLayoutBindingImpl(view, component);
                } else
                {
                    throw new IllegalArgumentException("The tag for taboola_news_layout is invalid. Received: " + tag);
                }

            case 6:
                // Case 6 leaves the switch and is handled by the top_sites tag check below.
                break;
            }
            if ("layout/top_sites_0".equals(tag))
            {
                return new databinding.TopSitesBindingImpl(view, component);
            } else
            {
                throw new IllegalArgumentException("The tag for top_sites is invalid. Received: " + tag);
            }
        } else
        {
            return null;
        }
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View views[], int layoutId)
    {
        // This multi-root variant returns null for every layout here; it only throws when a known
        // layout's first view has no tag.
        if (views != null && views.length != 0 && localIdMap.get(layoutId) > 0 && views[0].getTag() == null)
        {
            throw new RuntimeException("view must have a tag");
        } else
        {
            return null;
        }
    }

    @Override
    public final int getLayoutId(String tag)
    {
        // Returns 0 for a null or unrecognized tag, the same value used to mean "not handled".
        if (tag == null)
        {
            return 0;
        }
        Integer layoutId = LayoutIdMap.tagToLayoutId.get(tag);
        if (layoutId != null)
        {
            return layoutId.intValue();
        } else
        {
            return 0;
        }
    }

    static 
    {
        // These six numbers must match the cases in getDataBinder; a layout added here without a
        // case there returns null.
        localIdMap.put(R.layout.card_manager, 1);
        localIdMap.put(R.layout.hot_word, 2);
        localIdMap.put(R.layout.recent_apps, 3);
        localIdMap.put(R.layout.search, 4);
        localIdMap.put(R.layout.taboola_news_layout, 5);
        localIdMap.put(R.layout.top_sites, 6);
    }

    private static final class LayoutIdMap
    {

        /**
         * Reverse lookup from root tag to layout ID, used by getLayoutId.
         */
        static final HashMap<String, Integer> tagToLayoutId = new HashMap<>(6);

        static 
        {
            tagToLayoutId.put("layout/card_manager_0", R.layout.card_manager);
            tagToLayoutId.put("layout/hot_word_0", R.layout.hot_word);
            tagToLayoutId.put("layout/recent_apps_0", R.layout.recent_apps);
            tagToLayoutId.put("layout/search_0", R.layout.search);
            tagToLayoutId.put("layout/taboola_news_layout_0", R.layout.taboola_news_layout);
            tagToLayoutId.put("layout/top_sites_0", R.layout.top_sites);
        }
    }

    private static final class BrIdMap
    {

        static final SparseArray<String> brIds;

        static 
        {
            (brIds = new SparseArray<>(1)).put(0, "_all");
        }
    }

}
