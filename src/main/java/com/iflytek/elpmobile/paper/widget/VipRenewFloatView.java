/*
 * Shows an inline banner that prompts a membership purchase or renewal, with a renew button that
 * opens a payment page and a close button that hides the banner. show() makes the view visible,
 * stores the purchase link, subject code and tracking id, picks the tip and button text by
 * FloatStyle and logs an exposure event. Tapping renew appends the subject code to the stored link
 * and wraps it with a module name into JSON. It then hands that JSON to PlugManager for dispatch
 * and logs a click event with the same tracking id.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.modle.UrlParamInfo;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.vip.VipType;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

import java.util.Map;

/**
 * 纸笔会员续费浮层提醒
 */
public class VipRenewFloatView extends LinearLayout implements View.OnClickListener {

    private TextView tipView;
    private TextView renewButton;
    private ImageView closeButton;

    private String subjectCode;
    private String buyUrl;
    private String operateRecordId;

    private Context context;

    public enum FloatStyle {
        EXPERIENCE_VIP_DOWNLOAD_LIMIT,//体验vip下载受限
        ADVENNT_THREE_DAY,//vip三天后过期
        OVERDUE_SEVEN_DAY,//vip过期七天
        NO_VIP//无vip权限
    }

    public VipRenewFloatView(Context context) {
        this(context, null);
    }

    public VipRenewFloatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_vip_renew_float, this);
        this.context = context;
        bindViews();
    }

    private void bindViews() {
        tipView = (TextView) findViewById(R.id.tv_tip);
        renewButton = (TextView) findViewById(R.id.tv_renew);
        closeButton = (ImageView) findViewById(R.id.iv_close);

        renewButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * @param style               提醒样式
     * @param days                期限
     * @param buyUrl              跳转链接
     * @param subjectCode         科目编码
     * @param operateRecordReport 埋点
     */
    public void show(FloatStyle style, int days, String buyUrl, String subjectCode,
                     String operateRecordReport) {
        // Visibility and the stored fields are set before the style branches, so a style that
        // matches no branch still shows the view with its previous texts and still logs an
        // exposure.
        this.setVisibility(VISIBLE);
        this.subjectCode = subjectCode;
        this.buyUrl = buyUrl;
        operateRecordId = operateRecordReport;
        if (style == FloatStyle.EXPERIENCE_VIP_DOWNLOAD_LIMIT) {
            String tip = getResources().getString(R.string.paper_vip_renew_expericence_tip);
            tipView.setText(tip);
            renewButton.setText(getResources().getString(R.string.paper_vip_buy));
        } else if (style == FloatStyle.ADVENNT_THREE_DAY) {
            // For days 3, keyStr is "3天后", three characters long, so the span below colours
            // characters 2 to 4 of the formatted tip.
            String keyStr = days + "天后";
            String content = String.format(getResources().getString(R.string.paper_vip_renew_advent_tip), keyStr);
            SpannableString ss = new SpannableString(content);
            // The colour span starts at fixed offset 2 of the formatted text and covers keyStr's
            // length, so it lines up with keyStr only where the string resource puts its
            // placeholder after two leading characters.
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pager_color_FF2600)),
                    2, 2 + keyStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tipView.setText(ss);
            renewButton.setText(getResources().getString(R.string.paper_vip_renew));
        } else if (style == FloatStyle.OVERDUE_SEVEN_DAY) {
            // The overdue text is built the same way: days 7 gives "已过期7天", five characters long,
            // coloured from offset 2 through 6.
            String keyStr = "已过期" + days + "天";
            String content = String.format(getResources().getString(R.string.paper_vip_renew_overdue_tip), keyStr);
            SpannableString ss = new SpannableString(content);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pager_color_FF2600)),
                    2, 2 + keyStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tipView.setText(ss);
            renewButton.setText(getResources().getString(R.string.paper_vip_renew));
        } else if (style == FloatStyle.NO_VIP) {
            String tip = getResources().getString(R.string.paper_vip_renew_no_vip_tip);
            tipView.setText(tip);
            renewButton.setText(getResources().getString(R.string.paper_vip_buy));
        }
        // An exposure is logged on every call to show(), including repeat calls while the view is
        // already visible.
        OperateRecord.logVipBuryGuideExpose(VipType.SECRETPAPER_DOWNLOAD.getValue(), operateRecordId, "1");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_renew) {
            // With no stored link a renew tap does nothing and logs no click.
            if (TextUtils.isEmpty(buyUrl)) {
                return;
            }
            jumpToPay(buyUrl);

        } else if (v.getId() == R.id.iv_close) {
            // Closing only hides the view; the stored link, code and tracking id stay for the next
            // show().
            this.setVisibility(GONE);
        }
    }

    private void jumpToPay(String purchaseUrl) {
        String url = appendSubjectCode(purchaseUrl, subjectCode);
        try {
            UrlParamInfo mUrlParamInfo;
            mUrlParamInfo = new UrlParamInfo();
            mUrlParamInfo.setUrl(url);
            mUrlParamInfo.setModule("ax_h5_pay");
            String jsonStr = GsonUtils.toJson(mUrlParamInfo);
            PlugManager.getInstance().dispatchByTagSimple(context, ProductTag.KDKT.getValue(), jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dispatch errors are caught and printed above, and the click is logged after the try
        // block, so it is recorded even when dispatch throws.
        OperateRecord.logVipBuryGuideClick(VipType.SECRETPAPER_DOWNLOAD.getValue(), operateRecordId, "1");
    }

    /**
     * h5链接拼接学科参数
     *
     * @param url         url
     * @param subjectCode 学科编码
     */
    private String appendSubjectCode(String url, String subjectCode) {
        // Picks the separator from the parsed query parameters: a link with none gets
        // "?subjectCode=" plus the code, and a link with any gets "&subjectCode=" plus the code;
        // the code is appended without URL encoding.
        Map<String, String> params = StringUtils.parseQueryParams(url);
        if (params == null || params.size() == 0) {
            return url + "?" + "subjectCode" + "=" + subjectCode;
        } else {
            return url + "&" + "subjectCode" + "=" + subjectCode;
        }
    }

}
