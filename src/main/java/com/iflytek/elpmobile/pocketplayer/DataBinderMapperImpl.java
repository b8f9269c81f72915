/*
 * Routes a layout resource id and its inflated view to the matching binding class. The resource id
 * is first reduced to a local constant. The root view's tag must then equal "layout/<name>_0" for
 * that layout before the binding is constructed. getLayoutId gives the reverse lookup from tag to
 * resource id, and convertBrIdToString gives it from BR id to name. collectDependencies adds the
 * base adapters mapper.
 */
package com.iflytek.elpmobile.pocketplayer;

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
  private static final int LAYOUT_KDKTZBDIALOGANSWERSCORE = 1;

  private static final int LAYOUT_KDKTZBNOTICELAYOUT = 2;

  private static final int LAYOUT_KDKTZBPREVIEWLAYOUT = 3;

  /**
   * Keys are layout resource ids. SparseIntArray.get returns 0 for a missing key, so the local
   * constants start at 1 and 0 means an unknown layout.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.kdkt_zb_dialog_answer_score, LAYOUT_KDKTZBDIALOGANSWERSCORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.kdkt_zb_notice_layout, LAYOUT_KDKTZBNOTICELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.kdkt_zb_preview_layout, LAYOUT_KDKTZBPREVIEWLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // An unknown layout id maps to 0 and falls through to return null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag throws a RuntimeException instead of returning null.
      // A tag that does not match the expected string throws IllegalArgumentException and names
      // the received tag.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_KDKTZBDIALOGANSWERSCORE: {
          if("layout/kdkt_zb_dialog_answer_score_0".equals(tag)) {
            return new AnswerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kdkt_zb_dialog_answer_score is invalid. Received: " + tag);
        }
        case  LAYOUT_KDKTZBNOTICELAYOUT: {
          if("layout/kdkt_zb_notice_layout_0".equals(tag)) {
            return new com.iflytek.elpmobile.pocketplayer.databinding.KdktZbNoticeLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kdkt_zb_notice_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_KDKTZBPREVIEWLAYOUT: {
          if("layout/kdkt_zb_preview_layout_0".equals(tag)) {
            return new LivePreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for kdkt_zb_preview_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays give null. For a known layout the first view's tag must not be null,
    // but every path still returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null or unknown tag returns 0, the same value used for an unknown layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 10 give null, because SparseArray.get returns null for a missing key.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    /**
     * Indexes match the constants in BR, so each id resolves to its field name.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "info");
      sKeys.put(2, "integral");
      sKeys.put(3, "integralMsg");
      sKeys.put(4, "integralReachLimitMsg");
      sKeys.put(5, "integralScene");
      sKeys.put(6, "isIntegralLimited");
      sKeys.put(7, "isNormal");
      sKeys.put(8, "message");
      sKeys.put(9, "score");
      sKeys.put(10, "submessage");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/kdkt_zb_dialog_answer_score_0", R.layout.kdkt_zb_dialog_answer_score);
      sKeys.put("layout/kdkt_zb_notice_layout_0", R.layout.kdkt_zb_notice_layout);
      sKeys.put("layout/kdkt_zb_preview_layout_0", R.layout.kdkt_zb_preview_layout);
    }
  }
}
