/*
 * Shows a three-column grid of ClazzInfo rows with single selection, plus a prompt overlay for
 * loading and network errors. The host passes the list and a preselected id through setClazzes,
 * reads the current pick back with getSelectedGrade, and receives clicks through
 * ClazzSelectListener. ClazzAdapter keeps the selected index. Each bound row carries its position
 * as a view tag, and a click reads that tag, moves the selection, rebinds every row and then
 * notifies the listener.
 */
package com.iflytek.elpmobile.framework.ui.usersetting.view.clazz;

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

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.usersetting.view.BaseAdapter;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.List;

/**
 * 班级选择控件容器
 *
 */

public class ClazzContainerView extends LinearLayout {

    private ClazzAdapter adapter;
    private RecyclerView recyclerView;
    private ExceptionalSituationPromptView promptView;

    public ClazzContainerView(Context context) {
        this(context, null);
    }

    public ClazzContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClazzContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reuses the grade container layout, so rv_grade and prompt_view are the ids looked up
        // below. attachToRoot true places the inflated children inside this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.ai_learning_grade_container_view, this, true);

        recyclerView = findViewById(R.id.rv_grade);
        recyclerView.setHasFixedSize(true);

        promptView = findViewById(R.id.prompt_view);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new ClazzAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void hidePrompt() {
        promptView.hidePrompt();
    }

    /**
     * On a retry tap the prompt switches to a loading message before the listener runs. The
     * listener is called with a null View, so it must not use its argument.
     */
    public void showNetworkError(final View.OnClickListener listener) {
        promptView.showTextWithImageAndButton(getContext().getString(R.string.str_connect_lost),
                R.drawable.excepion_network_error, getContext().getString(R.string.str_reconnect_school),
                new ExceptionalSituationPromptView.OnPromptClickListener() {

            @Override
            public void promptClick() {
                promptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在重新加载");
                listener.onClick(null);
            }
        });
    }

    public void showLoading(String tips) {
        promptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, tips);
    }

    public void setClazzes(List<ClazzInfo> clazzInfos, String selectedClazzId) {
        if (adapter != null) {
            adapter.setClazzData(clazzInfos, selectedClazzId);
        }
    }


    public ClazzInfo getSelectedGrade() {
        return adapter == null ? null : adapter.getSelectedClazz();
    }

    public void setOnSelectClazzListener(ClazzSelectListener listener) {
        if (adapter != null) {
            adapter.setListener(listener);
        }
    }

    public static class ClazzAdapter extends BaseAdapter<ClazzInfo, RecyclerView.ViewHolder> implements View.OnClickListener {

        /**
         * -1 until an id matches in setClazzData or a row is clicked. It stores a position, not an
         * id.
         */
        private int selectedPosition = -1;
        private ClazzSelectListener listener;

        public ClazzInfo getSelectedClazz() {
            return get(selectedPosition);
        }

        /**
         * Selects the index of the first non-null item whose id equals selectedClazzId: for ids
         * [a, b, c] and id b, the index becomes 1 before setList replaces the data. With an empty
         * list, an empty id or no match, selectedPosition keeps its earlier value.
         */
        public void setClazzData(List<ClazzInfo> clazzInfos, String selectedClazzId) {
            if (!CollectionUtils2.isEmpty(clazzInfos) && !TextUtils.isEmpty(selectedClazzId)) {
                for (int i = 0; i < clazzInfos.size(); i++) {
                    ClazzInfo clazzInfo = clazzInfos.get(i);
                    if (clazzInfo != null && TextUtils.equals(selectedClazzId, clazzInfo.getId())) {
                        selectedPosition = i;
                        break;
                    }
                }
            }

            setList(clazzInfos);
        }

        public void setListener(ClazzSelectListener listener) {
            this.listener = listener;
        }


        @Override
        public int getItemViewType(int position) {
            // There is one row type, so onCreateViewHolder always builds a GradeViewHolder.
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ClazzInfo data = get(position);
            if (holder instanceof GradeViewHolder) {
                // onClick reads this position tag back. The tag is refreshed on each bind because
                // holders are recycled across positions.
                holder.itemView.setTag(position);

                ((GradeViewHolder) holder).textView.setText(data == null ? "" : data.getName());
                ((GradeViewHolder) holder).textView.setSelected(selectedPosition == position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ai_learning_grade_item, parent, false);
            RecyclerView.ViewHolder gradeViewHolder = new GradeViewHolder(view);
            // One adapter-wide click listener serves every row; the row is identified by its tag,
            // not by the holder.
            gradeViewHolder.itemView.setOnClickListener(this);
            return gradeViewHolder;
        }

        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof Integer) {
                selectedPosition = (int) tag;
                // Rebinds all rows so the old pick loses its selected state and the new one gains
                // it. The listener then gets the item at that position, which is null for a null
                // entry.
                notifyDataSetChanged();

                if (listener != null) {
                    listener.onSelectClazz(this.get(selectedPosition));
                }
            }
        }

    }

    /**
     * Holder for one clazz row; the selected state of tv_grade marks the current pick.
     */
    public static class GradeViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public GradeViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_grade);
        }
    }
}
