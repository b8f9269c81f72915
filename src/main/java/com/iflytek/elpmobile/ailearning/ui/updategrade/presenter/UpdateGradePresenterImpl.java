/*
 * Supplies a fixed list of five grades and sends the selected grade to the server through the
 * app's network manager. A loading indicator shows while the request runs. If the view is still
 * attached when the result arrives, loading stops and, on success, the cached tag info grade is
 * updated before the view's callback; if detached, the result is dropped.
 */
package com.iflytek.elpmobile.ailearning.ui.updategrade.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.ui.updategrade.UpdateGradeContract;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;

import java.util.ArrayList;
import java.util.List;

public class UpdateGradePresenterImpl extends UpdateGradeContract.UpdateGradePresenter {
    @Override
    public List<GradeInfo> getGradeList() {
        // Built fresh on each call; the order 08 to 12 decides which grade the adapter falls back
        // to, the first one.
        List<GradeInfo> gradeList = new ArrayList<>();
        GradeInfo gradeInfo1 = new GradeInfo("08", "八年级", "七升八暑假");
        GradeInfo gradeInfo2 = new GradeInfo("09", "九年级", "八升九暑假");
        GradeInfo gradeInfo3 = new GradeInfo("10", "高一", "九升高一暑假");
        GradeInfo gradeInfo4 = new GradeInfo("11", "高二", "高一升高二暑假");
        GradeInfo gradeInfo5 = new GradeInfo("12", "高三", "高二升高三暑假");
        gradeList.add(gradeInfo1);
        gradeList.add(gradeInfo2);
        gradeList.add(gradeInfo3);
        gradeList.add(gradeInfo4);
        gradeList.add(gradeInfo5);
        return gradeList;
    }

    @Override
    public void updateGrade(Context context, GradeInfo gradeInfo) {
        getView().showLocalLoading("正在设置");
        // Only the grade argument is filled in; the four null arguments are passed unchanged.
        AppEngine.getInstance().getNetworkManager().updateUserBasicInfo(gradeInfo, null, null, null, null, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int code, String msg) {
                // Skipped when the view has detached, so a closed screen gets no callbacks and its
                // loading indicator is not touched.
                if (isViewAttached()) {
                    getView().stopLocalLoading();
                    getView().onGradeUpdateFailed(code, msg);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (isViewAttached()) {
                    getView().stopLocalLoading();
                    UserManager userManager = UserManager.getInstance();
                    VirtualTagInfo tagInfo = userManager.getTagInfo();
                    // The local tag info is updated only when it exists and the grade has a
                    // non-empty name; otherwise success is still reported with the cached grade
                    // unchanged.
                    if (tagInfo != null && gradeInfo != null && !TextUtils.isEmpty(gradeInfo.gradeName)) {
                        tagInfo.setGradeName(gradeInfo.gradeName);
                        tagInfo.setGradeCode(gradeInfo.gradeCode);
                    }
                    getView().onGradeUpdateSuccess();
                }
            }

            @Override
            public void onErrorWithData(int code, String msg, Object errorData) {
                // Errors that carry extra data are handed to CallbackUtils together with this
                // callback itself.
                CallbackUtils.notifyCallback(this, code, msg, errorData);
            }
        });
    }
}
