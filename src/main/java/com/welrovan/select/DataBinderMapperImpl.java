/*
 * Lets data binding build AppItemBinding for the plugin_app_item layout, and chains to the base
 * adapters' mapper for everything else.
 */
package com.welrovan.select;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import z3.AppItemBinding;

/**
 * Maps this module's one binding layout, plugin_app_item, to its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The tag that the layout's root view must carry before the binding is created.
     */
    private static final String TAG = "layout/plugin_app_item_0";

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Any other layout id gives null rather than an error.
        if (layoutId != R.layout.plugin_app_item) {
            return null;
        }
        if (!TAG.equals(view.getTag())) {
            throw new IllegalArgumentException("The tag for plugin_app_item is invalid. Received: " + view.getTag());
        }
        return new AppItemBinding(view, component);
    }

    /**
     * Bindings over several root views are never offered; this always returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Unknown tags map to 0.
        return TAG.equals(tag) ? R.layout.plugin_app_item : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0, the all-properties id, has a name.
        return localId == 0 ? "_all" : null;
    }
}
