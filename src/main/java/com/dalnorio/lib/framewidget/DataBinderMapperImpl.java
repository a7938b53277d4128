/*
 * Turns a layout resource id or a root tag into a binding: layoutCodes gives each known layout a
 * small local code, getDataBinder checks the root's tag and builds ItemBindingImpl or
 * MainBindingImpl, and getLayoutId maps a tag back to its layout id.
 */
package com.dalnorio.lib.framewidget;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import bindings.ItemBindingImpl;
import bindings.MainBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the frame editor's layouts (main, item) and their "layout/<name>_0" tags to their bindings.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Codes start at 1 because SparseIntArray.get returns 0 for a missing key, which getDataBinder
     * reads as an unknown layout.
     */
    private static final int LAYOUT_ITEM = 1;

    private static final int LAYOUT_MAIN = 2;

    private static final SparseIntArray layoutCodes = new SparseIntArray(2);

    private static final HashMap<String, Integer> tagToLayoutId = new HashMap<>(2);

    static {
        layoutCodes.put(R.layout.item, LAYOUT_ITEM);
        layoutCodes.put(R.layout.main, LAYOUT_MAIN);
        tagToLayoutId.put("layout/item_0", R.layout.item);
        tagToLayoutId.put("layout/main_0", R.layout.main);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> mappers = new ArrayList<>(1);
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return mappers;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Id 0 is the data-binding library's id for all properties; any other id has no name here.
        return localId == 0 ? "_all" : null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        int localizedLayoutId = layoutCodes.get(layoutId);
        // A layout of another module reads as 0 here and yields null, not an exception.
        if (localizedLayoutId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        // A tagless root cannot be matched to its layout, so this fails at once instead of
        // returning null.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (localizedLayoutId == LAYOUT_ITEM) {
            if ("layout/item_0".equals(tag)) {
                return new ItemBindingImpl(view, bindingComponent);
            }
            throw new IllegalArgumentException("The tag for item is invalid. Received: " + tag);
        }
        // Only LAYOUT_MAIN reaches here, since unknown codes and LAYOUT_ITEM have already returned
        // or thrown.
        if ("layout/main_0".equals(tag)) {
            return new MainBindingImpl(view, bindingComponent);
        }
        throw new IllegalArgumentException("The tag for main is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // No layout here has several roots.
        if (views != null && views.length != 0 && layoutCodes.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null or unknown tag yields 0; e.g. "layout/main_0" gives R.layout.main, while
        // "layout/other_0" gives 0.
        Integer layoutId = tag == null ? null : tagToLayoutId.get(tag);
        return layoutId == null ? 0 : layoutId;
    }
}
