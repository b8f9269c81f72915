/*
 * Decides which VIP dialog to show for a subject from a PaperUserVipBean. checkRenewStatus fetches
 * the user's VIP info, parses it with Gson and passes it to dealVipDialog, which callers can also
 * invoke directly with a bean already in hand. dealVipDialog branches first on whether the subject
 * is on sale, then on the VIP type string. For members other than the experience type, it also
 * checks whether the renewal window has been reached. The new-style dialogs receive the bean
 * serialized as JSON.
 */
package com.iflytek.elpmobile.paper.utils;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.aop.VipCheck;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.vip.VipType;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperUserVipBean;
import com.iflytek.elpmobile.paper.widget.PaperVipDialog;
import com.iflytek.elpmobile.paper.widget.PaperVipNewDialog;

public class VipRenewCheckHelper {

    /**
     * Used only by the callback in checkRenewStatus; dealVipDialog is static and takes its own
     * context.
     */
    private Context context;

    public VipRenewCheckHelper(Context context) {
        this.context = context;
    }

    /**
     * Shows nothing for a null context or one whose activity is no longer alive. Falls back to the
     * generic reminder when the bean is null.
     */
    public static void dealVipDialog(Context context, String learnType, String fromType, PaperUserVipBean paperUserVipBean) {
        if (context == null) {
            return;
        }

        if (!ActivityUtils.isActivityAlive(context)) {
            return;
        }

        if (paperUserVipBean != null) {
            if (paperUserVipBean.isSellFlag()) {//当前科目可进行售卖
                // Type "1" gets the experience-style dialog, with 0 as the expire-days argument.
                if (TextUtils.equals("1", paperUserVipBean.getUserVipType())) {//科目经验会员
                    PaperVipNewDialog.createAndShow(context, learnType, fromType, PaperVipNewDialog.VipDialogStyle.EXPERIENCE, 0, new Gson().toJson(paperUserVipBean));
                } else {
                    //判断是否正常是否到期
                    if (isRenewalDue(paperUserVipBean)) {//续费弹窗
                        // Reached when isRenewalDue holds: type "0", the expired flag set, and
                        // expire days from 0 to 7 inclusive. So 3 days gives this dialog, while 8
                        // or -1 falls through to the normal one.
                        PaperVipNewDialog.createAndShow(context, learnType, fromType, PaperVipNewDialog.VipDialogStyle.RENEW, paperUserVipBean.getVipExpireDays(), new Gson().toJson(paperUserVipBean));

                    } else {//非期，会员营销弹窗
                        // Any other type string, unknown ones included, lands here when the
                        // renewal window has not been reached.
                        PaperVipNewDialog.createNormal(context, learnType, fromType, new Gson().toJson(paperUserVipBean));
                    }
                }
            } else {//当前科目不能进行售卖
                // The tip text differs for experience members; neither branch offers a purchase
                // dialog.
                if (TextUtils.equals("1", paperUserVipBean.getUserVipType())) {//科目经验会员

                    PaperVipDialog.showDialog(context, context.getResources().getString(R.string.paper_member_opening_reminder),
                            context.getResources().getString(R.string.paper_experience_member_tip));

                } else {
                    //非到期与未到期处理一样
                    PaperVipDialog.showDialog(context, context.getResources().getString(R.string.paper_member_opening_reminder),
                            context.getResources().getString(R.string.paper_member_opening_to_study_tip));
                }
            }
        } else {//非到期与未到期处理一样
            PaperVipDialog.showDialog(context, context.getResources().getString(R.string.paper_member_opening_reminder),
                    context.getResources().getString(R.string.paper_member_opening_to_study_tip));
        }
    }


    /**
     * @param paperUserVipBean
     * @return boolean
     * description 判断是否到达续费期限
     */
    private static boolean isRenewalDue(PaperUserVipBean paperUserVipBean) {
//我们约定到期n天为到达续费期限
        return TextUtils.equals("0", paperUserVipBean.getUserVipType())
                && paperUserVipBean.isExpire() &&
                paperUserVipBean.getVipExpireDays() > -1 && paperUserVipBean.getVipExpireDays() <= 7;
    }

    /**
     * A null or empty result is ignored, and onFailed does nothing, so a failed request shows no
     * dialog.
     */
    public void checkRenewStatus(String fromType, String subjectCode) {
        EngineManager.getInstance().getNetworkManager().getUserVipInfo(context, fromType, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result == null || TextUtils.isEmpty(result.toString())) {
                    return;
                }
                Gson gson = new Gson();
                try {
                    // A malformed body makes Gson throw, and the exception is caught and printed.
                    // The subject code is passed through as dealVipDialog's learnType.
                    PaperUserVipBean paperUserVipBean = gson.fromJson(result.toString(), PaperUserVipBean.class);
                    dealVipDialog(context, subjectCode, fromType, paperUserVipBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int i, String s) {
            }

            @Override
            public void onErrorWithData(int errorId, String message, Object data) {
                // Errors that carry data are handed to CallbackUtils together with this callback.
                CallbackUtils.notifyCallback(this, errorId, message, data);
            }
        });
    }

    /**
     * Vip检测，非会员弹出会员引导弹窗
     *
     * @param learnType
     * @param paperUserVipBean
     */
    @VipCheck(type = VipType.AILEARN_VIDEO)
    public void checkAILearnVip(Context context, String learnType, PaperUserVipBean paperUserVipBean) {

    }
}
