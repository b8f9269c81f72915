/*
 * Binds study-progress items into rows showing subject and tag, this week's resource, a subject
 * icon, and either an arrow or a reset button. A row click reaches onProgressClick only when the
 * item cannot be reset and has a resource id. The reset button always forwards to onResetClick.
 * Both calls are skipped when no listener was given.
 */
package com.iflytek.elpmobile.ailearning.ui.routestudy;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.elpmobile.framework.ui.routestudy.modle.StudyProgressInfo;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.pocket.R;

public class ProgressHomeSubjectAdapter  extends CommonAdapter<StudyProgressInfo> {

    private final ProgressListener2 listener;

    public ProgressHomeSubjectAdapter(Context context,ProgressListener2 listener){
        super(context);
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_adjust_progress_home;
    }

    @Override
    protected void convert(ViewHolder holder,final StudyProgressInfo item, int position) {
        // The tag name is appended after "·" only when non-empty; e.g. subject "S" with tag "T"
        // shows "S·T".
        holder.setText(R.id.tv_subject_name, item.getSubjectName() + (TextUtils.isEmpty(item.getTagName())?"":"·"+item.getTagName()));
        // The placeholder text appears whenever the resource id is empty, even if a resource name
        // is present.
        holder.setText(R.id.resource_name,TextUtils.isEmpty(item.getResourceId())?"暂无本周推荐":item.getResourceName());
        holder.setImageResource(R.id.subject_tag_icon,getSubjectIcon(item.getSubjectCode()));
        // The arrow and the reset button are mutually exclusive, switched by the same canReset
        // flag.
        holder.setVisible(R.id.right_arrow,!item.isCanReset());
        holder.setVisible(R.id.tv_reset_progress, item.isCanReset());
        holder.getView(R.id.clContainer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resettable rows and rows without a resource ignore taps on the container; only
                // the reset button acts for them.
                if (!item.isCanReset()) {
                    if (!TextUtils.isEmpty(item.getResourceId())) {
                        if (listener != null) {
                            listener.onProgressClick(item);
                        }
                    }
                }
            }
        });
        holder.getView(R.id.tv_reset_progress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onResetClick(item);
                }
            }
        });
    }

    /**
     * Maps seven fixed subject codes to icons; any other code, including null, returns 0.
     */
    private int getSubjectIcon(String subjectCode){
        int iconResId = 0;
        if (TextUtils.equals("01",subjectCode)){
            iconResId = R.drawable.ic_subject_chinese;
        } else if (TextUtils.equals("02",subjectCode)) {
            iconResId = R.drawable.ic_subject_math;
        } else if (TextUtils.equals("03",subjectCode)) {
            iconResId = R.drawable.ic_subject_english;
        } else if (TextUtils.equals("05",subjectCode)) {
            iconResId = R.drawable.ic_subject_physical;
        } else if (TextUtils.equals("06",subjectCode)) {
            iconResId = R.drawable.ic_subject_chemical;
        } else if (TextUtils.equals("13",subjectCode)) {
            iconResId = R.drawable.ic_subject_creature;
        } else if (TextUtils.equals("19",subjectCode)) {
            iconResId = R.drawable.ic_subject_science;
        }
        return iconResId;
    }

}
