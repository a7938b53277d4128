/*
 * Maps the layout for lib_applist_item_layout to its generated binding class and looks up layout
 * ids by root tag. getDataBinder finds the layout's local index in layoutIds, checks the root
 * view's tag, and builds LibApplistItemLayoutBindingImpl. getLayoutId and convertBrIdToString read
 * the nested static tables. collectDependencies adds the base adapters mapper.
 */
package com.welrovan.select.list;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welrovan.select.R;

import databinding.LibApplistItemLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl
        extends DataBinderMapper {
    public DataBinderMapperImpl() {
    }

    /**
     * Tag string to layout resource id, read only by getLayoutId.
     */
    private static final class LayoutIds {
        static final HashMap<String, Integer> tagToLayoutId = new HashMap(1);

        static {
            tagToLayoutId.put("layout/lib_applist_item_layout_0", Integer.valueOf(R.layout.lib_applist_item_layout));
        }
    }

    private static final class BrIds {
        /**
         * Holds only id 0, so convertBrIdToString returns null for any other id.
         */
        static final SparseArray<String> brIdToName = new SparseArray(1);

        static {
            brIdToName.put(0, "_all");
        }
    }

    /**
     * Layout resource id to local index; SparseIntArray.get returns 0 for absent keys, so a
     * positive value marks a known layout.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(1);

    static {
        layoutIds.put(R.layout.lib_applist_item_layout, 1);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // A known layout's root without a tag fails here, before the tag text is compared.
            if (tag == null) throw new RuntimeException("view must have a tag");
            if (localizedLayoutId == 1) {
                if (!"layout/lib_applist_item_layout_0".equals(tag)) {
                    throw new IllegalArgumentException(("The tag for lib_applist_item_layout is invalid. Received: " + tag));
                } else return new LibApplistItemLayoutBindingImpl(view, component);
            }
        }
        // Layouts not in layoutIds yield null.
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No multi-root layout is registered, so after the tag check this overload returns null.
        if ((views != null) && (views.length != 0) && (layoutIds.get(layoutId) > 0) && (views[0].getTag() == null)) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        if (tag == null) return 0;
        Integer tmpVal = LayoutIds.tagToLayoutId.get(tag);
        // Unknown tags give 0, the same value as a null tag.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public final String convertBrIdToString(int localId) {
        return BrIds.brIdToName.get(localId);
    }
}
