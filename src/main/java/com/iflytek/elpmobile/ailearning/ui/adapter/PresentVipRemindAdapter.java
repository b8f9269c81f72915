/*
 * Binds each VipPresentInfo to one row of item_present_vip_remind. The subject code picks an icon
 * drawable for the subject image, and unknown codes clear it. The VIP duration label and the send
 * time get a vertical gradient text shader, and the send time is formatted with the DD pattern
 * after a prefix. applyGradientText is public and works on any TextView.
 */
package com.iflytek.elpmobile.ailearning.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.dialog.modle.VipPresentInfo;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;

/**
 * 描述:VIP 赠送信息提示适配器
 */
public class PresentVipRemindAdapter extends CommonAdapter<VipPresentInfo> {
    public PresentVipRemindAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(ViewHolder holder, VipPresentInfo info, int position) {
        ViewUtils2.setBackgroundResource(mContext, holder.getView(R.id.present_item), R.drawable.bg_present_vip_item);
        // The subject is shown as an ImageView background, not as text, despite the variable name.
        ImageView textView = holder.getView(R.id.tv_subject_name);
        // Codes are matched as strings such as "01". TextUtils.equals accepts a null code, which
        // matches no branch and clears the background.
        if (TextUtils.equals("01", info.getSubjectCode())) {
            //语文
            ViewUtils2.setBackgroundResource(mContext, textView, R.drawable.ic_present_vip_subject_chinese);
        } else if (TextUtils.equals("02", info.getSubjectCode())) {
            //数学
            ViewUtils2.setBackgroundResource(mContext, textView, R.drawable.ic_present_vip_subject_math);
        } else if (TextUtils.equals("03", info.getSubjectCode())) {
            //英语
            ViewUtils2.setBackgroundResource(mContext, textView, R.drawable.ic_present_vip_subject_english);
        } else if (TextUtils.equals("05", info.getSubjectCode())) {
            //物理
            ViewUtils2.setBackgroundResource(mContext, textView, R.drawable.ic_present_vip_subject_physical);
        } else if (TextUtils.equals("06", info.getSubjectCode())) {
            //化学
            ViewUtils2.setBackgroundResource(mContext, textView, R.drawable.ic_present_vip_subject_chemical);
        } else if (TextUtils.equals("13", info.getSubjectCode())) {
            //生物
            ViewUtils2.setBackgroundResource(mContext, textView, R.drawable.ic_present_vip_subject_creature);
        } else if (TextUtils.equals("19", info.getSubjectCode())) {
            //科学
            ViewUtils2.setBackgroundResource(mContext, textView, R.drawable.ic_present_vip_subject_science);
        } else {
            // Resetting to 0 removes any icon left from an earlier bind of this recycled row, such
            // as a null or "04" code after a "01" row.
            textView.setBackgroundResource(0);
        }

        // The shader goes on both text views before their text is set, so the new text is drawn
        // with the gradient.
        TextView endTime = holder.getView(R.id.tv_vip_time);
        applyGradientText(endTime);
        TextView startTime = holder.getView(R.id.tv_present_time);
        applyGradientText(startTime);
        // tv_vip_time shows the server-supplied display name as is, with no formatting.
        holder.setText(R.id.tv_vip_time, info.getVipDayShowName());

        try {
            // A failed format leaves tv_present_time unchanged for this bind.
            String present_time = DateTimeUtils.formatMillis(DateTimeUtils.DateFormater.DD.getValue(), info.getSendTime());
            holder.setText(R.id.tv_present_time, "赠送时间：" + present_time);
        } catch (Exception e) {
            // handled by the woven exception aspects
        }
    }

    /**
     * Builds a vertical gradient from y=0 to y=text size in pixels, with CLAMP holding the end
     * colours past that span. For a 40px text size, the blend runs over the top 40px and glyph
     * parts below keep the second colour. A new shader object replaces the paint's shader on each
     * call, and invalidate() requests a redraw with it.
     */
    public void applyGradientText(TextView textView) {
        LinearGradient linearGradient = new LinearGradient(0, 0, 0, textView.getPaint().getTextSize(), Color.parseColor("#FFD094"), Color.parseColor("#F7B065"), Shader.TileMode.CLAMP);
        textView.getPaint().setShader(linearGradient);
        textView.invalidate();
    }

    @Override
    public int getItemLayoutId() {
        // Layout inflated per row; it must hold present_item, tv_subject_name, tv_vip_time and
        // tv_present_time.
        return R.layout.item_present_vip_remind;
    }
}
