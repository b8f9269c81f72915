/*
 * Shows class tags in a three-column grid, with a shared prompt overlay for loading and
 * connection-loss states. The view inflates its layout, wires a RecyclerView to a ClazzAdapter,
 * and forwards data, selection queries and the listener to that adapter. The adapter keeps one
 * selected position. That position is set from a matching id when data arrives or from a tapped
 * cell, and taps are reported to a ClazzSelectListener. Each cell finds its position through the
 * tag written at bind time, so a recycled holder reports the row it currently shows.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view.clazz;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.framework.ui.usersetting.view.BaseAdapter;
import com.iflytek.elpmobile.framework.ui.usersetting.view.clazz.ClazzInfo;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.pocket.R;

import java.util.List;

public class ClazzContainerView extends LinearLayout {

    private RecyclerView recyclerView;
    private ExceptionalSituationPromptView promptView;

    private ClazzAdapter adapter;

    public ClazzContainerView(Context context) {
        this(context, null);
    }

    public ClazzContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClazzContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Uses the same container layout as GradeContainerView, so rv_grade and prompt_view must
        // both exist in it.
        inflater.inflate(R.layout.ai_learning_grade_container_view_landscape, this, true);

        recyclerView = findViewById(R.id.rv_grade);
        recyclerView.setHasFixedSize(true);

        promptView = findViewById(R.id.prompt_view);

        //标签数为3列
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(manager);

        adapter = new ClazzAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * 隐藏统一提示出场景
     */
    public void hidePrompt(){
        promptView.hidePrompt();
    }

    /**
     * Replaces the list and recomputes the selection from selectClazzId alone; unlike
     * GradeAdapter, a previously tapped selection is not carried over.
     */
    public void setClazzes(List<ClazzInfo> clazzes, String selectClazzId){
        if (adapter != null){
            adapter.setClazzes(clazzes, selectClazzId);
        }
    }



    /**
     * 展示联网失败
     */
    public void showConnectLostPrompt(View.OnClickListener retryListener){
        promptView.showTextWithImageAndButton(getContext().getString(R.string.str_connect_lost),
                R.drawable.excepion_network_error,
                getContext().getString(R.string.str_reconnect_school),
                new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        // Switches the prompt to loading before retrying. The retry listener
                        // receives a null View, so it must not use its argument.
                        promptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在重新加载");
                        retryListener.onClick(null);
                    }
                });
    }

    public void showLoadingPrompt(String msg){
        promptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, msg);
    }

    public ClazzInfo getSelectedGrade(){
        return adapter == null ? null : adapter.getSelected();
    }

    public void setOnSelectClazzListener(ClazzSelectListener listener) {
        if (adapter != null){
            adapter.setOnSelectClazzListener2(listener);
        }
    }

    /**
     * selectedIndex is a position in the current list, or -1 for none. getSelected passes it
     * straight to get, so with nothing selected it returns whatever get yields for -1.
     */
    public static class ClazzAdapter extends BaseAdapter<ClazzInfo, RecyclerView.ViewHolder> implements View.OnClickListener{

        private int selectedIndex = -1;
        private ClazzSelectListener listener;

        @Override
        public int getItemViewType(int position) {
            // There is a single row type and no header rows, so every position maps straight to a
            // ClazzInfo entry.
            return 0;
        }

        public ClazzInfo getSelected(){
            return get(selectedIndex);
        }

        public void setClazzes(List<ClazzInfo> gradeList, String currentGradeCode){
            // The first entry whose id equals the code is selected; with an empty list, an empty
            // code or no match, nothing is selected.
            selectedIndex = -1;
            if (!CollectionUtils2.isEmpty(gradeList) && !TextUtils.isEmpty(currentGradeCode)){
                for (int i = 0;i < gradeList.size();i++){
                    ClazzInfo info = gradeList.get(i);
                    if (info == null){continue;}
                    // E.g. for ids [c1, c2, c2] and code c2, selectedIndex becomes 1.
                    if (TextUtils.equals(currentGradeCode, info.getId())){
                        selectedIndex = i;
                        break;
                    }
                }
            }

            //设置显示数据
            setList(gradeList);
        }

        public void setOnSelectClazzListener2(ClazzSelectListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

            RecyclerView.ViewHolder holder;

            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.ai_learning_grade_item, viewGroup, false);
            holder = new GradeViewHolder(itemView);
            //设置点击事件
            holder.itemView.setOnClickListener(this);

            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

            ClazzInfo info = get(i);

            if (viewHolder instanceof GradeViewHolder){
                // The tag is rewritten on every bind because holders are reused for other
                // positions.
                viewHolder.itemView.setTag(i);

                GradeViewHolder holder = (GradeViewHolder) viewHolder;
                // A null entry still renders, as an empty clickable cell.
                holder.gradeText.setText(info==null?"":info.getName());
                holder.gradeText.setSelected(selectedIndex == i);
            }

        }

        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if (object instanceof Integer){
                // Tapping the cell that is already selected reselects it and still notifies the
                // listener.
                selectedIndex = (Integer)object;
                //刷新点击选中的状态
                notifyDataSetChanged();
                //进行回调
                if (listener != null){
                    ClazzInfo info = get(selectedIndex);
                    // info is null when the tapped entry is null.
                    listener.onSelectClazz(info);
                }
            }
        }

    }

    public static class GradeViewHolder extends RecyclerView.ViewHolder{

        public TextView gradeText;

        public GradeViewHolder(View view){
            super(view);
            gradeText = view.findViewById(R.id.tv_grade);
        }

    }
}
