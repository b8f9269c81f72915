/*
 * Binds each QaPresentInfo to one row of item_present_qa_remind through the CommonAdapter convert
 * hook. It sets fixed backgrounds, shows the subject name or a default label, shows the count, and
 * shows the end time with the DD pattern after a validity prefix.
 */
package com.iflytek.elpmobile.ailearning.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.dialog.modle.QaPresentInfo;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;

/**
 * 描述: 问答次数赠送数据显示类
 */
public class PresentQaRemindAdapter extends CommonAdapter<QaPresentInfo> {
    public PresentQaRemindAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(ViewHolder holder, QaPresentInfo info, int position) {
        ViewUtils2.setBackgroundResource(mContext, holder.getView(R.id.present_item), R.drawable.bg_present_qa_item);
        ViewUtils2.setBackgroundResource(mContext, holder.getView(R.id.tv_tag), R.drawable.ax_ic_present_qa_tag);


        TextView textView = holder.getView(R.id.tv_subject_name);
        // A null or empty subject name falls back to this default label.
        String subject = "其他";
        if (!TextUtils.isEmpty(info.getSubjectName())) {
            subject = info.getSubjectName();
        }
        textView.setText(subject);
        // Concatenating with "" passes the count as a String, so a count of 3 is shown as "3".
        holder.setText(R.id.tv_vip_count, info.getCount() + "");
        // If formatting throws, tv_present_time is not written in this call.
        try {
            String endTime = DateTimeUtils.formatMillis(DateTimeUtils.DateFormater.DD.getValue(), info.getEndTime());
            holder.setText(R.id.tv_present_time, "有效期至" + endTime);
        } catch (Exception e) {
            // handled by the woven exception aspects
        }

    }

    @Override
    public int getItemLayoutId() {
        // convert fills this layout; the ids it looks up must exist here.
        return R.layout.item_present_qa_remind;
    }
}
