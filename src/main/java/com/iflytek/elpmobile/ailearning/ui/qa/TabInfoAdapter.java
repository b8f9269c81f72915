/*
 * RecyclerView adapter that shows one row of tabs, either grades or subjects, with at most one
 * selected position. The caller feeds in the selection, the free subject codes, the per-subject
 * remaining counts and the disabled codes through setters, and onBindViewHolder reads them on each
 * bind. A tap only reports the type, the position and whether that position differs from the
 * current selection. The adapter never changes mSelectedPos itself, so the caller must call
 * setSelectPos and refresh the list. On subject tabs the selected tab shows either the free badge
 * or the remaining count, while unselected tabs can show only the free badge.
 */
package com.iflytek.elpmobile.ailearning.ui.qa;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.qa.QaLeftTime;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

public class TabInfoAdapter extends RecyclerView.Adapter<TabInfoAdapter.TabItemViewHolder> {
  public static final int TYPE_GRADE = 1;
  public static final int TYPE_SUBJECT = 2;
  private Context mContext;
  /**
   * Any value other than TYPE_SUBJECT is bound the same way as a grade tab.
   */
  private int mType;  //1 年级  2 科目
  private List<TabInfo> mList;
  private OnTabItemClickListener mListener;

  /**
   * This value is not checked against mList. Any value other than -1 must be a valid index, or
   * getSelectCode and getSelectName throw.
   */
  private int mSelectedPos = -1;  //被选中的位置，-1 表示未选中

  private List<String> mFreeSubjectList;
  private List<QaLeftTime> mLeftTimes;
  /**
   * Null and empty both leave every tab enabled.
   */
  private List<String> unableCodeList;


  public TabInfoAdapter(Context context, int type, List<TabInfo> list) {
    this.mContext = context;
    this.mType = type;
    this.mList = list;
  }


  /**
   * Linear search where the first match wins, and the result is null when no entry matches.
   * dataList must not be null, which the caller checks first.
   */
  private QaLeftTime getLeftTimeDataByCode(List<QaLeftTime> dataList, String code) {
    for (QaLeftTime tmpItem : dataList) {
      if (TextUtils.equals(tmpItem.getSubjectCode(), code)) {
        return tmpItem;
      }
    }
    return null;
  }

  /**
   * The free badge takes priority over the remaining count. This method only ever shows tvFree, so
   * it relies on onBindViewHolder having hidden it already.
   */
  private void setLeftTimeShowOrHidden(TextView tvLeftTime, TextView tvFree, String code) {
    if (showFree(code)) {  //显示免费
      tvFree.setVisibility(View.VISIBLE);
      tvLeftTime.setVisibility(View.GONE);
    } else {
      if (!CollectionUtils2.isEmpty(mLeftTimes)) {
        QaLeftTime qaLeftTime = getLeftTimeDataByCode(mLeftTimes, code);
        if (qaLeftTime != null && qaLeftTime.isShowCount()) {
          tvLeftTime.setVisibility(View.VISIBLE);
          // The string resource is formatted with aqCount. For example, a count of 3 fills the
          // resource's placeholder with 3.
          String tmp = String.format(mContext.getResources().getString(R.string.str_qa_left_times), qaLeftTime.getAqCount());
          tvLeftTime.setText(tmp);
        } else {
          tvLeftTime.setVisibility(View.GONE);
        }
      } else {
        tvLeftTime.setVisibility(View.GONE);
      }
    }
  }

  private boolean showFree(String code) {
    // A null or empty list means no subject is free. TextUtils.equals treats two nulls as equal,
    // so a null code matches a null entry.
    if (!CollectionUtils2.isEmpty(mFreeSubjectList)) {
      for (String tmpCode : mFreeSubjectList) {
        if (TextUtils.equals(tmpCode, code)) {
          return true;
        }
      }
    }
    return false;

  }


  @Override
  public int getItemCount() {
    // A null list shows zero rows instead of throwing.
    return mList != null ? mList.size() : 0;
  }

  public String getSelectCode() {
    // Returns "" when nothing is selected, when the list is empty, or when the selected item is
    // null.
    if (mSelectedPos != -1 && mList != null && mList.size() != 0 && mList.get(mSelectedPos) != null) {
      return mList.get(mSelectedPos).getCode();
    } else {
      return "";
    }
  }

  public String getSelectName() {
    if (mSelectedPos != -1 && mList != null && mList.size() != 0 && mList.get(mSelectedPos) != null) {
      return mList.get(mSelectedPos).getName();
    } else {
      return "";
    }
  }

  public int getSelectedPos() {
    return mSelectedPos;
  }

  public void resetUnableCodeList() {
    // This stores a new empty list rather than null, and binding then enables every tab in the
    // same way null does.
    unableCodeList = new ArrayList<>();
  }

  public void setFreeSubjectList(List<String> mFreeSubjectList) {
    this.mFreeSubjectList = mFreeSubjectList;
  }

  public void setLeftTimes(List<QaLeftTime> mLeftTimes) {
    this.mLeftTimes = mLeftTimes;
  }

  public void setSelectPos(int pos) {
    this.mSelectedPos = pos;
  }

  public void setUnableCodeList(List<String> unableCodeList) {
    this.unableCodeList = unableCodeList;
  }

  public void setmListener(OnTabItemClickListener mListener) {
    this.mListener = mListener;
  }

  @Override
  public void onBindViewHolder(@NonNull TabItemViewHolder holder, int position) {
    TabInfo tmpItem = mList.get(position);

    holder.tvTab.setText(tmpItem.getName());
    if (unableCodeList != null) {
      // A disabled tab does not fire its click listener, because Android does not deliver clicks
      // to disabled views.
      holder.tvTab.setEnabled(!unableCodeList.contains(tmpItem.getCode()));
    } else {
      holder.tvTab.setEnabled(true);
    }
    // Sets the selected state for the item layout's styling, true only on the position equal to
    // mSelectedPos.
    holder.tvTab.setSelected(mSelectedPos != position ? false : true);
    holder.tvTab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mListener != null) {
          // The position is captured at bind time. If tab 2 is selected, tapping tab 2 reports
          // false and tapping tab 0 reports true.
          mListener.onTabItemClick(mType, position, position != mSelectedPos);
        }
      }
    });

    //科目列表Item才显示免费和剩余次数
    if (mType == TYPE_SUBJECT) {
      // The badge is reset first because holders are recycled and may still show it from an
      // earlier item.
      holder.tvFree.setVisibility(View.GONE);
      if (mSelectedPos == position) {  //是被选中的item
        setLeftTimeShowOrHidden(holder.tvLeftTimes, holder.tvFree, tmpItem.getCode());
      } else {
        // An unselected subject tab may show the free badge but never the remaining count.
        if (showFree(tmpItem.getCode())) {
          holder.tvFree.setVisibility(View.VISIBLE);
        }
        holder.tvLeftTimes.setVisibility(View.GONE);
      }
    } else {
      // Grade tabs hide both extras, again to clear any state left by a recycled holder.
      holder.tvLeftTimes.setVisibility(View.GONE);
      holder.tvFree.setVisibility(View.GONE);
    }
  }

  @NonNull
  @Override
  public TabItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // The parent is passed with attachToRoot set to false, so the item gets its layout parameters
    // without being added to the parent here.
    View viewX = LayoutInflater.from(mContext).inflate(R.layout.rv_item_tabinfo, parent, false);
    return new TabItemViewHolder(viewX);
  }

  public interface OnTabItemClickListener {
    /**
     * @param type       年级或者科目
     * @param pos
     * @param isReSelect 是否为重新选中，如果为 true，则要重新刷新RV
     */
    void onTabItemClick(int type, int pos, boolean isReSelect);
  }

  /**
   * Caches the tab label and the two extra text views so each bind avoids repeated findViewById
   * lookups.
   */
  public static class TabItemViewHolder extends RecyclerView.ViewHolder {
    public TextView tvTab;
    public TextView tvLeftTimes;
    public TextView tvFree;

    public TabItemViewHolder(@NonNull View itemView) {
      super(itemView);
      tvTab = itemView.findViewById(R.id.tv_tab);
      tvLeftTimes = itemView.findViewById(R.id.tv_left_times);
      tvFree = itemView.findViewById(R.id.tv_free);
    }
  }
}
