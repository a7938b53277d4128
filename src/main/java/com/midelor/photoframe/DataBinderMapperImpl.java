/*
 * Data-binding mapper for a module that declares no binding layouts of its own. Its tag and layout
 * tables are empty, so its lookups return null or 0, and the real work is done by the two mappers
 * returned from collectDependencies.
 */
package com.midelor.photoframe;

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
   * It is empty, so every layout id reads 0, and both getDataBinder methods return null before any
   * tag is checked.
   */
  private static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.welrovan.select.list.DataBinderMapperImpl());
    return result;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // Only id 0 is mapped, to "_all"; any other id yields null.
    return BrIds.brIdMap.get(localId);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    if(tagRequiredIds.get(layoutId) <= 0) {
      return null;
    }
    if(view.getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    if(view == null || view.length == 0) {
      return null;
    }
    if((tagRequiredIds.get(layoutId)) <= 0) {
      return null;
    }
    if((view[0].getTag()) == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // A null tag, like any tag missing from the empty map, yields 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.layoutIdMap.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  private static final class BrIds {
    static final SparseArray<String> brIdMap = new SparseArray<String>(1);

    static {
      brIdMap.put(0, "_all");
    }
  }

  private static final class LayoutIds {
    static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(0);
  }
}
