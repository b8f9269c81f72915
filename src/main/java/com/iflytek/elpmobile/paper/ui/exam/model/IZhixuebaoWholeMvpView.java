/*
 * MVP view callbacks: config loading success, config failure with a message, and one further
 * success notice.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import com.iflytek.elpmobile.framework.mvp.MvpView;

public interface IZhixuebaoWholeMvpView extends MvpView {

    void onLoadConfigSuccess();

    void onLoadConfigFailed(String msg);

    void onSobotConfigSuccessed();

}
