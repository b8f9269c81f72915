/*
 * Presenter that asks the model for user config and robot config at the same time and reports
 * results to the attached view. The two requests are independent, and either may answer first. A
 * cached value produces its callback before getConfig returns.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.paper.utils.ConfigGetter;

public class ZhixuebaoWholePresenter extends BasePresenter<IZhixuebaoWholeMvpView> {
    private final ZhixuebaoWholeModel zhixuebaoWholeModel;

    public ZhixuebaoWholePresenter(){
        zhixuebaoWholeModel = new ZhixuebaoWholeModel();
    }

    public void getConfig(final Context context){
        // With a null context, nothing is requested and no view callback happens.
        if (context == null){
            return;
        }
        zhixuebaoWholeModel.getUserConfig(context, new ConfigGetter.BaseConfigListener2() {
            @Override
            public void onSuccess() {
                IZhixuebaoWholeMvpView view = getView();
                // A response can arrive after the view has gone, so the view is checked before
                // every call to it.
                if (view != null && isViewAttached()){
                    view.onLoadConfigSuccess();
                }
            }

            @Override
            public void onFailed(String ErrorCode) {
                IZhixuebaoWholeMvpView view = getView();
                if (view != null && isViewAttached()){
                    view.onLoadConfigFailed(ErrorCode);
                }
            }
        });

        zhixuebaoWholeModel.getRobotConfig(context, new ConfigGetter.BaseConfigListener() {
            @Override
            public void onSuccess() {
                IZhixuebaoWholeMvpView view = getView();
                if (view != null && isViewAttached()){
                    view.onSobotConfigSuccessed();
                }
            }

            // A robot-config failure is ignored, so the view hears only about robot-config
            // success.
            @Override
            public void onFailed() {

            }
        });

    }

}
