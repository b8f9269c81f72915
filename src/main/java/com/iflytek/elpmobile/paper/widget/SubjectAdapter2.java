/*
 * Feeds a list of subjects to an AdapterView and keeps exactly one selected when the user taps a
 * row. getView inflates or reuses a row, keeps an ItemHolder in the view's tag and calls bindItem,
 * which shows the name and styles the row by the subject's selected flag. Tapping a row updates
 * the flags on the shared subject objects and asks the view to rebind, so the selection lives in
 * the data, not in the views.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.model.ApplySubject;

import java.util.List;

public class SubjectAdapter2 extends BaseAdapter {

    /**
     * Shared with the caller; selection changes are written into these objects.
     */
    protected List<ApplySubject> subjects = null;
    protected Context context = null;
    protected LayoutInflater inflater = null;

    public SubjectAdapter2(Context context, List<ApplySubject> subjects) {
        super();
        this.context = context;
        this.subjects = subjects;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The holder must be an ItemHolder; any other ViewHolder fails the cast.
     */
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        ApplySubject subject = subjects.get(position);
        itemHolder.setSubject(subject);
        itemHolder.nameView.setText(subjects.get(position).getName());
        // Selected rows get the green text and selected background; all others the dark text and
        // normal background, so recycled rows are fully reset.
        if (subject.isSelected()) {
            itemHolder.nameView.setTextColor(Color.parseColor("#ff05c1ae"));
            itemHolder.nameView.setBackgroundResource(R.drawable.appeal_reason_tv_bg_selected);
        } else {
            itemHolder.nameView.setTextColor(Color.parseColor("#ff262729"));
            itemHolder.nameView.setBackgroundResource(R.drawable.appeal_reason_tv_bg_normal);
        }
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return subjects != null ? subjects.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end gives null; a negative one reaches get and throws.
        if (subjects != null && subjects.size() > position)
            return subjects.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        // A new row gets a holder stored as its tag; a recycled row reuses that holder, so
        // bindItem must overwrite everything it sets.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.paper_apply_dialog_subject_item, null);
            holder = new ItemHolder(convertView);
            holder.nameView = (TextView) convertView.findViewById(R.id.subject_txt);
            convertView.setTag(holder);
        } else
            holder = (ItemHolder) convertView.getTag();
        bindItem(holder, position);
        return convertView;
    }

    private class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        private ApplySubject subject;

        public ItemHolder(View itemView) {
            super(itemView);
            // The whole row is the click target.
            itemView.setOnClickListener(this);
        }

        public void setSubject(ApplySubject subject) {
            this.subject = subject;
        }

        @Override
        public void onClick(View v) {
            // Clearing every item before selecting this one keeps the selection single. Example: A
            // selected, tap B gives A false and B true. Tapping an already selected row changes
            // nothing but still refreshes.
            if (!subject.isSelected()) {
                for (ApplySubject item : subjects) {
                    item.setSelected(false);
                }
                subject.setSelected(true);
            }
            notifyDataSetChanged();
        }
    }

}
