/*
 * Data binding mapper for this module that defines no bindings of its own. It lists three
 * dependency mappers, turns binding ids into property names, and returns null from both
 * getDataBinder overloads.
 */
package com.iflytek.elpmobile.ailearning;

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
   * Created empty, so get returns 0 for every layout id and the tag checks below never throw.
   */
  private static final SparseIntArray requiredTagIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The list always has the same three mappers, and a new instance of each is made on every
    // call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.iflytek.elpmobile.pocket.DataBinderMapperImpl());
    result.add(new com.iflytek.elpmobile.pocketplayer.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id other than 0 to 10.
    return BrIdNames.namesById.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    if(requiredTagIds.get(layoutId) > 0) {
      if(view.getTag() == null) {
          throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0 before the map is read. The map is empty, so every other tag also gives
    // 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.layoutIdsByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Returns early for a null or empty array, before views[0] is read in the tag check.
    if(views == null || views.length == 0) {
        return null;
    }
    if(requiredTagIds.get(layoutId) > 0) {
      if(views[0].getTag() == null) {
          throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  private static class BrIdNames {
    /**
     * Ids 0 to 10 map to property names, with 0 being "_all".
     */
    static final SparseArray<String> namesById = new SparseArray<String>(11);

    static {
      namesById.put(0, "_all");
      namesById.put(1, "info");
      namesById.put(2, "integral");
      namesById.put(3, "integralMsg");
      namesById.put(4, "integralReachLimitMsg");
      namesById.put(5, "integralScene");
      namesById.put(6, "isIntegralLimited");
      namesById.put(7, "isNormal");
      namesById.put(8, "message");
      namesById.put(9, "score");
      namesById.put(10, "submessage");
    }
  }

  private static class LayoutIds {
    /**
     * Built empty with capacity 0 and never filled.
     */
    static final HashMap<String, Integer> layoutIdsByName = new HashMap<String, Integer>(0);
  }
}
