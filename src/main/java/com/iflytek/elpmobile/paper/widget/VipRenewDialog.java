/*
 * Shows a non-cancelable bottom dialog reminding the user to renew a membership, filled with four
 * text lines from a reminder object. present checks that the reminder carries at least four
 * content strings and passes them, with the reminder id, redirect URL and subject code, to
 * presentDialog, which shows the dialog only on a live Activity and logs an exposure event. The
 * renew button notifies the listener and, when a redirect URL exists, opens the payment page with
 * the subject code appended, closes the dialog and logs again. The close button notifies the
 * listener and dismisses.
 */
package com.iflytek.elpmobile.paper.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.modle.UrlParamInfo;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.paper.model.VipRemindInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

import java.util.List;
import java.util.Map;

public class VipRenewDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = VipRenewDialog.class.getSimpleName();

    private TextView tvContent1;
    private TextView tvContent2;
    private TextView tvGuideTip;
    private TextView tvExpireSubject;
    private TextView tvRenew;
    private ImageView ivClose;
    private Context context;
    private VipRenewListener listener;

    private String content1Text;
    private String content2Text;
    private String guideText;
    private String expireText;

    /**
     * Passed back to the listener on both renew and close.
     */
    private String remindId;

    //  支付页跳转地址
    private String redirectUrl;

    /**
     * Added to the payment URL as the subjectCode query parameter.
     */
    private String subjectCode ;

    /**
     * Serialised into the log events; when null, the log after opening the payment page is
     * skipped.
     */
    private VipRemindInfo remindInfo;
    public VipRenewDialog(Context context, String content1Text, String content2Text , String guideText,
                          String expireText ,String remindId ,String redirectUrl, String subjectCode,
                          VipRemindInfo remindInfo ,
                          VipRenewListener listener) {
        super(context, R.style.MyDialog);
        // Must come before the content view is set in initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.context = context;
        this.content1Text = content1Text;
        this.content2Text = content2Text;
        this.guideText = guideText;
        this.expireText = expireText;
        this.remindId = remindId;
        this.redirectUrl = redirectUrl ;
        this.subjectCode = subjectCode ;
        this.remindInfo = remindInfo ;
        this.listener = listener;

        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_vip_renew, null);
        setContentView(view);
        // With both cancel paths off, back and outside touches do nothing; only the close button
        // or a renew with a URL dismisses.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        Window dialogWindow = getWindow();
        // Pinned to the bottom at full screen width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tvContent1 = (TextView) view.findViewById(R.id.tv_content1);
        tvContent2 = (TextView) view.findViewById(R.id.tv_content2);
        tvGuideTip = (TextView) view.findViewById(R.id.tv_guide_tip);
        tvExpireSubject = (TextView) view.findViewById(R.id.tv_expire_subject);
        tvRenew = (TextView) view.findViewById(R.id.tv_renew);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);

        tvRenew.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        tvContent1.setText(content1Text);
        tvContent2.setText(content2Text);
        tvGuideTip.setText(guideText);
        tvExpireSubject.setText(expireText);
    }

    @Override
    public void onClick(View v) {
        // The listener is told first; the dialog is dismissed only inside openPayPage, so with an
        // empty URL a renew tap leaves it open.
        if (v.getId() == R.id.tv_renew) {
            if (listener != null) {
                listener.onRenew(this.remindId);
            }
            if(!TextUtils.isEmpty(redirectUrl)){
                openPayPage(redirectUrl);
            }

        } else if (v.getId() == R.id.iv_close) {
            if (listener != null) {
                listener.onClose(this.remindId);
            }
            dismiss();
        }
    }

    private void openPayPage(String redirectUrl) {
        // Builds the final URL before dispatch, so the payment page receives the subject code.
        String url = appendSubjectCode(redirectUrl, subjectCode);

        // Any failure while building or dispatching the request is printed and skipped; the dialog
        // is still dismissed below.
        try {
            UrlParamInfo urlParamInfo = new UrlParamInfo();
            urlParamInfo.setUrl(url);
            // 以 h5 支付模块打开
            urlParamInfo.setModule("ax_h5_pay");
            PlugManager.getInstance().dispatchByTagSimple(context , ProductTag.KDKT.getValue(), GsonUtils.toJson(urlParamInfo));
        }catch (Exception e){
            e.printStackTrace();
        }
        dismiss(); // 关闭当前 弹窗
        if (remindInfo == null) {
            return;
        }
        // 上报dialog 消失日志
        try {
            Gson gson = new Gson();
            String vipRemindInfoJson = gson.toJson(remindInfo);
            // Logged with code "1002" on this path, while presentDialog uses "1001" when the
            // dialog is shown; the section number is turned into a string.
            OperateRecord.logRenewalBannerExpose("1002", remindInfo.getRemindSection()+"", vipRemindInfoJson, remindInfo.getSubjectCode());
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Chooses the separator by whether the URL already has query parameters. Example: "pay?a=1"
     * with "S1" gives "pay?a=1&subjectCode=S1"; "pay" gives "pay?subjectCode=S1".
     */
    private String appendSubjectCode(String url, String subjectCode) {
        Map<String, String> paramMap = StringUtils.parseQueryParams(url);
        if(paramMap == null || paramMap.size() == 0){
            return url + "?subjectCode=" + subjectCode;
        }
        return url + "&subjectCode=" + subjectCode;
    }

    public interface VipRenewListener {
        void onRenew(String remindId);

        void onClose(String remindId);
    }

    public static void present(Context context, VipRemindInfo vipRemindInfo, VipRenewListener listener) {
        // Fewer than four content strings, or none at all, means no dialog is shown.
        if (vipRemindInfo.getUserRemindInfo() == null || vipRemindInfo.getUserRemindInfo().getContentList() == null || vipRemindInfo.getUserRemindInfo().getContentList().size() < 4) {
            return;
        }
        // Entries 0 to 3 become the two content lines, the guide tip and the expiry text; any
        // further entries are ignored.
        List<String> contents = vipRemindInfo.getUserRemindInfo().getContentList();
        String content1Text = contents.get(0);
        String content2Text = contents.get(1);

        String guideText = contents.get(2);
        String expireText = contents.get(3);

        String remindId = vipRemindInfo.getRemindId();

        String redirectUrl = vipRemindInfo.getUserVipRedirectUrl();

        String subjectCode = vipRemindInfo.getSubjectCode();

        presentDialog(context, content1Text, content2Text, guideText, expireText ,remindId ,redirectUrl,subjectCode ,vipRemindInfo ,listener);
    }

    public static void presentDialog(Context context, String content1Text, String content2Text, String guideText, String expireText,
                                     String remindId, String redirectUrl, String subjectCode ,VipRemindInfo remindInfo,
                                     VipRenewListener listener) {

        // A context that is not an Activity shows nothing and logs nothing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // Showing a dialog on a finishing or destroyed Activity would fail, so both states are
            // excluded.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                VipRenewDialog vipRenewDialog = new VipRenewDialog(context, content1Text, content2Text, guideText, expireText, remindId ,redirectUrl, subjectCode  ,remindInfo ,listener);
                vipRenewDialog.show();

                // 上报dialog 出现日志
                try {
                    Gson gson = new Gson();
                    String vipRemindInfoJson = gson.toJson(remindInfo);
                    OperateRecord.logRenewalBannerExpose("1001", remindInfo.getRemindSection()+"", vipRemindInfoJson, remindInfo.getSubjectCode());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
