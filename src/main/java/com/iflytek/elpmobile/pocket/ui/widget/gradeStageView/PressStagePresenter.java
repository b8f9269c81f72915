/*
 * Fetches the press and stage choices for a grade, subject and province and reports them to the
 * attached IPressStageView. Every request shows loading first, and every outcome hides it. Success
 * calls onShowPressStageInfo and a network failure calls onGetPressStageFail. The view is looked
 * up through getView when each callback fires, and nothing is reported if that returns null.
 */
package com.iflytek.elpmobile.pocket.ui.widget.gradeStageView;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaPresenter2;
import com.iflytek.elpmobile.pocket.ui.model.PressStageInfo;

import java.util.List;

public class PressStagePresenter extends AreaPresenter2<PressStagePresenter.IPressStageView> {

    public interface IPressStageView {
        void onGetPressStageFail(int type, String msg);

        void onShowPressStageInfo(List<PressStageInfo> list);

        void showLoading();

        void dismissLoading();
    }


    public void getPressStageInfo(String gradeCode, String subject, String provinceId) {
        if (getView() != null) {
            getView().showLoading();
        }

        AppEngine.getInstance().getNetworkManager().requestPressStageInfo(gradeCode, subject, provinceId, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                String json = data.toString();
                // An empty body only hides loading. No result callback runs, so the view keeps
                // whatever it showed before.
                if (!TextUtils.isEmpty(json)) {
                    try {
                        Gson gson = new Gson();
                        List<PressStageInfo> list = gson.fromJson(json, new TypeToken<List<PressStageInfo>>() {
                        }.getType());

                        if (getView() != null) {
                            // dismissLoading runs before the result. In GradeStageContrainerView
                            // it hides any showing prompt, so the reverse order would hide the
                            // empty-result prompt just shown.
                            getView().dismissLoading();
                            getView().onShowPressStageInfo(list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse error likewise only hides loading and does not report a failure.
                        if (getView() != null) {
                            getView().dismissLoading();
                        }
                    }
                } else if (getView() != null) {
                    getView().dismissLoading();
                }
            }

            @Override
            public void onFailed(int i, String s) {
                if (getView() != null) {
                    // Loading is hidden before the failure is reported, so the failure prompt it
                    // shows stays visible.
                    getView().dismissLoading();
                    getView().onGetPressStageFail(i, s);
                }
            }
        });
    }
}
