/*
 * Lists a press's stages for landscape selection and tracks one selected stage by its code.
 * setList keeps the previous selection only if it is still in the new list; otherwise it uses the
 * first entry, or an empty code for an empty list. Each stage's display name is filled in at bind
 * time from StageCacheManager's cached stage levels. A click changes the code and redraws every
 * row but notifies no listener, so callers read getSelectCode or getSelectData.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.ModelLevelEntity;
import com.iflytek.elpmobile.pocket.ui.model.PressStageInfo;
import com.iflytek.elpmobile.pocket.ui.selflearning.view.PressView;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.widget.gradeStageView.StageCacheManager;

import java.util.List;

/**
 * 学段-适配器(横屏)
 */
public class StageAdapter extends RecyclerView.Adapter<StageAdapter.StageViewHolder> {
    private List<PressStageInfo.StageInfo> stageList;
    /**
     * An empty string means nothing is selected. reset restores it, and so does setList when given
     * an empty list.
     */
    private String selectCode = "";

    /**
     * 判断code是否存在于list中
     */
    private boolean constainsCodeInList(String code, List<PressStageInfo.StageInfo> list) {
        // Returns false for a null or empty list. TextUtils.equals is used, so a null code matches
        // a stage whose code is also null.
        if (!ListUtils2.isEmpty(list)) {
            for (PressStageInfo.StageInfo stage : list) {
                if (TextUtils.equals(code, stage.getStageCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return (stageList == null) ? 0 : stageList.size();
    }

    /**
     * 获取列表数据
     */
    public List<PressStageInfo.StageInfo> getList() {
        return stageList;
    }

    /**
     * Linear search of the cached stage levels. Returns an empty string when no cached level has
     * this code.
     */
    public String getNameByStageCode(String stageCode) {
        List<ModelLevelEntity> stageLevels = StageCacheManager.getInstance().getStageList();
        for (ModelLevelEntity model : stageLevels) {
            if (TextUtils.equals(stageCode, model.getCode())) {
                return model.getName();
            }
        }
        return "";
    }

    /**
     * 获取当前学段code
     */
    public String getSelectCode() {
        return selectCode;
    }

    /**
     * 根据当前code获取对应学段数据
     */
    public PressStageInfo.StageInfo getSelectData() {
        // Returns null when the list is empty or the selected code is not in it, for example after
        // setSelectCode with an unknown code.
        if (!ListUtils2.isEmpty(stageList)) {
            for (PressStageInfo.StageInfo stage : stageList) {
                if (TextUtils.equals(selectCode, stage.getStageCode())) {
                    return stage;
                }
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull StageViewHolder holder, int position) {
        StageViewHolder viewHolder = holder;
        PressStageInfo.StageInfo stageInfo = stageList.get(position);


        // Overwrites the stage's press name with the cached name before the view reads it, so the
        // label comes from the cache rather than from the stage info's own fields.
        stageInfo.setPressName(getNameByStageCode(stageInfo.getStageCode()));
        //设置数据
        viewHolder.pressView.setPressInfo(stageInfo);

        //监听器
        boolean isSelected = TextUtils.equals(selectCode, stageInfo.getStageCode());
        viewHolder.pressView.setSelected(isSelected);
        viewHolder.pressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full refresh redraws both the old and the new selected row. No callback is
                // made.
                selectCode = stageInfo.getStageCode();
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public StageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_stage_landscape, parent, false);
        return new StageViewHolder(view);
    }


    public static class StageViewHolder extends RecyclerView.ViewHolder {
        public PressView pressView;

        public StageViewHolder(View itemView) {
            super(itemView);
            pressView = itemView.findViewById(R.id.press_view);
        }
    }

    /**
     * 设置list数据
     */
    public void setList(List<PressStageInfo.StageInfo> newList, String lastSelectCode) {
        this.stageList = newList;

        //判断last选中code, 是不是存在于返回的list中, 如果存在, 则使用last, 如果不存在, 则使用第一个元素
        if (!constainsCodeInList(lastSelectCode, newList)) {
            // Example: a last code of B with the list [A, B] keeps B. A last code of C gives A,
            // and a null or empty list gives "".
            selectCode = !ListUtils2.isEmpty(newList) ? newList.get(0).getStageCode() : "";
        } else {
            selectCode = lastSelectCode;
        }
        notifyDataSetChanged();
    }

    /**
     * 重置
     */
    public void reset() {
        stageList = null;
        selectCode = "";
        notifyDataSetChanged();
    }

    /**
     * 设置当前code
     */
    public void setSelectCode(String code) {
        // Changes only the code, with no refresh, so highlights update on the next bind.
        selectCode = code;
    }
}
