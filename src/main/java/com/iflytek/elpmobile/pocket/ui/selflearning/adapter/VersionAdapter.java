/*
 * Lists textbook presses as selectable rows for landscape selection and tracks one selected press
 * by its code. setList keeps the previous code when the new list still has it; otherwise it uses
 * the first press, or an empty code for an empty list. Clicking a different row updates the code,
 * redraws all rows and passes that press's code and its storage list of stages to the listener.
 * getSelectData and getSelectPos find the current code by linear search.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.PressStageInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.List;

/**
 * 教材版本-适配器(横屏)
 */
public class VersionAdapter extends RecyclerView.Adapter<VersionAdapter.VersionViewHolder> {
    /**
     * Null before setList and after reset, and getItemCount reports 0 in both cases.
     */
    private List<PressStageInfo> pressList;
    private String selectCode = "";
    private OnPressChangeListener listener;


    public VersionAdapter(OnPressChangeListener listener) {
        this.listener = listener;
    }

    /**
     * 判断code是否存在于list中
     */
    private boolean constainsCodeInList(String code, List<PressStageInfo> list) {
        // Returns false for a null or empty list. The match uses TextUtils.equals, so null equals
        // null.
        if (!ListUtils2.isEmpty(list)) {
            for (PressStageInfo stage : list) {
                if (TextUtils.equals(code, stage.getPressCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return (pressList == null) ? 0 : pressList.size();
    }

    /**
     * 获取列表数据
     */
    public List<PressStageInfo> getList() {
        return pressList;
    }

    /**
     * 获取当前教材版本code
     */
    public String getSelectCode() {
        return selectCode;
    }

    /**
     * 根据当前code获取对应教材版本数据
     */
    public PressStageInfo getSelectData() {
        // Returns null for an empty list or for a code that is not in it.
        if (!ListUtils2.isEmpty(pressList)) {
            for (PressStageInfo press : pressList) {
                if (TextUtils.equals(selectCode, press.getPressCode())) {
                    return press;
                }
            }
        }
        return null;
    }

    /**
     * 根据当前code获取对应教材版本在列表中的下标值
     */
    public int getSelectPos() {
        // Returns the index of the first press with the selected code. When none matches, and for
        // an empty list, it returns 0, which looks the same as a match on the first row. Example:
        // code B in [A, B, C] gives 1, and code D gives 0.
        if (!ListUtils2.isEmpty(pressList)) {
            int pos = 0;
            for (int i=0; i<pressList.size(); i++) {
                PressStageInfo press = pressList.get(i);
                if (TextUtils.equals(selectCode, press.getPressCode())) {
                    pos = i;
                    break;
                }
            }
            return pos;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull VersionViewHolder holder, int position) {
        VersionViewHolder viewHolder = holder;
        PressStageInfo pressInfo = pressList.get(position);;

        //设置数据
        viewHolder.nameView.setText(pressInfo.getPressName());

        //监听器
        if (TextUtils.equals(selectCode, pressInfo.getPressCode())) {
            viewHolder.nameView.setSelected(true);
        } else {
            viewHolder.nameView.setSelected(false);
        }
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the press that is already selected are ignored. Otherwise the listener
                // gets the storage list of the press bound to this row, read at click time.
                if (!TextUtils.equals(selectCode, pressInfo.getPressCode())) {
                    selectCode = pressInfo.getPressCode();
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onPressChanged(pressInfo.getPressCode(), pressInfo.getStorageList());
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public VersionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the subject row layout, so the press name goes into the same tv_name view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_subject_landscape, parent, false);
        return new VersionViewHolder(view);
    }


    public static class VersionViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public VersionViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * 设置list数据
     */
    public void setList(List<PressStageInfo> newList, String lastSelectCode) {
        this.pressList = newList;

        //判断last选中code, 是不是存在于返回的list中, 如果存在, 则使用last, 如果不存在, 则使用第一个元素
        if (!constainsCodeInList(lastSelectCode, newList)) {
            // Example: a last code of B with [A, B] keeps B. A last code of C gives A, and a null
            // or empty list gives "".
            selectCode = !ListUtils2.isEmpty(newList) ? newList.get(0).getPressCode() : "";
        } else {
            selectCode = lastSelectCode;
        }
        notifyDataSetChanged();
    }

    /**
     * 重置
     */
    public void reset() {
        // Clears the list and the selection together, so getSelectData returns null and no row is
        // highlighted.
        pressList = null;
        selectCode = "";
        notifyDataSetChanged();
    }

    /**
     * 设置当前选中version的code, 不影响当前list
     */
    public void setSelectCode(String code) {
        // Does not refresh the rows or call the listener. getSelectData returns null if the code
        // is not in the list.
        selectCode = code;
    }

    /**
     * 更改code接口
     */
    public interface OnPressChangeListener {
        //selectCode: 教材版本code, pressList: 对应学段列表信息
        void onPressChanged(String selectCode, List<PressStageInfo.StageInfo> pressList);
    }
}
