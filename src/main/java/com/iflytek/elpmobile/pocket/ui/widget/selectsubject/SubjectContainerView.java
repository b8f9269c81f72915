/*
 * Displays subjects as a four-column grid in which one subject can be selected, and reports taps
 * to a listener. The view inflates its layout, wires a GradeAdapter into the RecyclerView, and
 * forwards listener and subject updates to it. The adapter keeps the selected index and tags each
 * bound row with its position. On a tap it reads that tag back, updates the index, redraws every
 * row so only that row is highlighted, then calls the listener. Icons come from a static
 * code-to-drawable map shared by all instances.
 */
package com.iflytek.elpmobile.pocket.ui.widget.selectsubject;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.framework.cache.model.SubjectGroupInfo.SubjectInfo;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectContainerView extends LinearLayout {

    private RecyclerView rvGrade;

    private GradeAdapter mAdapter;
    /**
     * Maps subject code to icon; a code not listed here leaves the item's image empty when
     * bound.
     */
    private static Map<String, Integer> mSubjectDrawable = new HashMap<String, Integer>() {
        {
            put("01", R.drawable.ic_subject_chinese);
            put("02", R.drawable.ic_subject_math);
            put("03", R.drawable.ic_subject_english);
            put("05", R.drawable.ic_subject_physical);
            put("06", R.drawable.ic_subject_chemical);
            put("13", R.drawable.ic_subject_biology);
            put("19", R.drawable.ic_subject_science);
            put("14", R.drawable.ic_subject_geography);
        }
    };

    public SubjectContainerView(Context context) {
        this(context, null);
    }

    public SubjectContainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.ax_study_route_subject_container_view, this, true);

        rvGrade = (RecyclerView) findViewById(R.id.rv_grade);
        rvGrade.setHasFixedSize(true);
        // Four items per row.
        rvGrade.setLayoutManager(new GridLayoutManager(context, 4));
        mAdapter = new GradeAdapter();
        rvGrade.setAdapter(mAdapter);
    }

    public SubjectInfo getSelectedSubject() {
        return mAdapter == null ? null : mAdapter.getSelectedSubject();
    }

    public void setOnSelectSubjectListener(OnSubjectSelectListener listener) {
        if (mAdapter != null) {
            mAdapter.setOnSelectSubjectListener(listener);
        }
    }

    public void setSubjects(List<SubjectInfo> subjects, String selectSubject) {
        if (mAdapter != null) {
            mAdapter.setSubjects(subjects, selectSubject);
        }
    }

    /**
     * Keeps the subject list twice: mSubjectList exactly as passed in, and the base list via
     * setList, which turns null into an empty list.
     */
    public static class GradeAdapter extends BaseAdapter<SubjectInfo, RecyclerView.ViewHolder> implements OnClickListener {

        /**
         * -1 means nothing is selected; get(-1) returns null, so getSelectedSubject returns null
         * until a subject is tapped or preselected.
         */
        private int mSelectedPosition = -1;
        private OnSubjectSelectListener mListener;
        List<SubjectInfo> mSubjectList;

        @Override
        public int getItemViewType(int position) {
            // The value is the list size for every position, so all rows share one type, and
            // onCreateViewHolder ignores it anyway.
            return ListUtils2.isEmpty(mSubjectList) ? 0 : mSubjectList.size();
        }

        public SubjectInfo getSelectedSubject() {
            return get(mSelectedPosition);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SubjectInfo gradeInfo = get(position);
            if (holder instanceof SubjectViewHolder) {
                // onClick reads this position tag to know which row was tapped.
                holder.itemView.setTag(position);
                SubjectViewHolder viewHolder = (SubjectViewHolder) holder;
                viewHolder.tv.setText(gradeInfo == null ? "" : gradeInfo.getSubjectName());

                // Both the label and its container get the selected state, which is true only for
                // the row at mSelectedPosition.
                viewHolder.tv.setSelected(mSelectedPosition == position);
                viewHolder.rlSubject.setSelected(mSelectedPosition == position);

                // 没有对应图标的科目不设置图片
                Integer res = gradeInfo == null ? null : mSubjectDrawable.get(gradeInfo.getSubjectCode());
                // A code missing from the map gives null; clearing the image also stops a recycled
                // row from keeping a previous subject's icon.
                if (res != null && res != 0) {
                    viewHolder.img.setImageResource(res);
                } else {
                    viewHolder.img.setImageDrawable(null);
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.ax_subject_item,
                    parent, false);

            RecyclerView.ViewHolder holder = new SubjectViewHolder(inflate);
            // One listener, the adapter itself, serves every row.
            holder.itemView.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onClick(View v) {
            // Only rows bound by onBindViewHolder carry an Integer tag.
            if (v.getTag() instanceof Integer) {
                int position = mSelectedPosition = (int) v.getTag();

                // Redraws all rows, so the previously selected row loses its highlight and the
                // tapped row gains it.
                notifyDataSetChanged();

                if (mListener != null) {
                    // Passes the subject at the tapped position; get returns null if that position
                    // is outside the current list.
                    mListener.onSelectSubject(get(position));
                }
            }
        }

        /**
         * 设置科目选择监听
         */
        public void setOnSelectSubjectListener(OnSubjectSelectListener listener) {
            mListener = listener;
        }

        /**
         * 设置科目
         */
        public void setSubjects(List<SubjectInfo> subjects, String selectSubject) {
            mSubjectList = subjects;

            // 设置默认选中项
            if (!TextUtils.isEmpty(selectSubject) && !ListUtils2.isEmpty(mSubjectList)) {
                for (int i = 0; i < mSubjectList.size(); i++) {
                    SubjectInfo subject = mSubjectList.get(i);
                    if (subject != null && TextUtils.equals(selectSubject, subject.getSubjectCode())) {
                        mSelectedPosition = i;
                        break;
                    }
                }
            }

            // Refreshes the grid through setList, which calls notifyDataSetChanged.
            setList(mSubjectList);
        }
    }

    public static class SubjectViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rlSubject;
        public ImageView img;
        public TextView tv;

        public SubjectViewHolder(View itemView) {
            super(itemView);

            // Looks up the container, icon and label once per holder so that binding can reuse
            // them.
            rlSubject = (RelativeLayout) itemView.findViewById(R.id.rl_subject);
            img = (ImageView) itemView.findViewById(R.id.img_subject);
            tv = (TextView) itemView.findViewById(R.id.tv_subject);
        }
    }
}
