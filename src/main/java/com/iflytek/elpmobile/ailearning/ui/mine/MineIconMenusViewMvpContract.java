/*
 * Declares the MVP roles for the mine page icon menu list. The view type also extends the model's
 * callback interface, so a view can act as the model's callback.
 */
package com.iflytek.elpmobile.ailearning.ui.mine;

import com.iflytek.elpmobile.ailearning.ui.mine.model.MineIconMenusViewMvpModel;
import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

/**
 * 【我的】页面 Recycle View的契约类
 */
public class MineIconMenusViewMvpContract {

    public interface IMineIconMenusViewModel {

    }

    public interface MineIconMenusView extends MvpView , MineIconMenusViewMvpModel.OnMineIconMenusViewMvpModelCallback {

    }

    public static abstract class MineIconMenusViewPresenter extends MvpBasePresenter<MineIconMenusView> {

    }

}
