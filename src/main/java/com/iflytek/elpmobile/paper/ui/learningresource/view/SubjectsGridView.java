/*
 * Grid that shows subjects as an icon with a name, backed by a private adapter. setSubjects copies
 * the given list into the adapter and refreshes the grid. Rows are recycled through a view holder
 * that skips reloading an icon already showing for the same subject name.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.study.errorbook.utils.SubjectIcons;

import java.util.ArrayList;

public class SubjectsGridView extends GridView {

    private SubjectGridAdapter adapter;

    public SubjectsGridView(Context context) {
        this(context, null);
    }

    public SubjectsGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubjectsGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        adapter = new SubjectGridAdapter(context);
        setAdapter(adapter);
    }

    public void setSubjects(ArrayList<SubjectBean> subjects) {
        adapter.replaceSubjects(subjects);
    }

    private static class SubjectGridAdapter extends BaseAdapter {

        private ArrayList<SubjectBean> subjects;
        private LayoutInflater inflater;

        public SubjectGridAdapter(Context ctx) {
            // The application context keeps the inflater from holding on to the grid's own
            // context.
            inflater = LayoutInflater.from(ctx.getApplicationContext());
            subjects = new ArrayList<>();
        }

        /**
         * Clears and copies, so later changes to the caller's list do not reach the grid until
         * this is called again.
         */
        private void replaceSubjects(ArrayList<SubjectBean> subjects) {
            this.subjects.clear();
            this.subjects.addAll(subjects);
            notifyDataSetChanged();
        }

        @Override
        public SubjectBean getItem(int position) {
            return subjects.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so click handlers must rely on the position, not the id.
            return 0;
        }

        @Override
        public int getCount() {
            return subjects.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SubjectViewHolder holder = null;

            // A new row is inflated only when none is recycled; the holder rides in the view's tag
            // so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                holder = new SubjectViewHolder();
                convertView = inflater.inflate(R.layout.zx_subject_item_view, null);

                holder.iconView = convertView.findViewById(R.id.img_subject_icon);
                holder.nameView = convertView.findViewById(R.id.txt_subject_name);
                convertView.setTag(holder);
            } else {
                holder = (SubjectViewHolder) convertView.getTag();
            }

            holder.bind(getItem(position));

            return convertView;
        }

    }

    private static class SubjectViewHolder {

        ImageView iconView;
        TextView  nameView;

        public void bind(SubjectBean subject) {
            // A null subject leaves the row showing whatever it held before.
            if (subject == null) {
                return;
            }

            // The icon's tag records which subject name it shows, so a recycled row for the same
            // name keeps its image; getName must not return null here.
            if (!subject.getName().equals(iconView.getTag())) {
                iconView.setImageResource(SubjectIcons.getSubjectIconRes(subject.getCode()));
                iconView.setTag(subject.getName());
            }

            nameView.setText(subject.getName());
        }

    }

}
