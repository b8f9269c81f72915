/*
 * Creates its model at construction with itself as the callback. The callback interface declares
 * no methods, so this class has nothing to implement for it.
 */
package com.iflytek.elpmobile.ailearning.ui.mine.presenter;

import com.iflytek.elpmobile.ailearning.ui.mine.MineIconMenusViewMvpContract;
import com.iflytek.elpmobile.ailearning.ui.mine.model.MineIconMenusViewMvpModel;

/**
 * 【我的】界面 Model 和 View 层的管理者，实现View层业务逻辑处理
 */
public class MineIconMenusViewPresenterImpl extends MineIconMenusViewMvpContract.MineIconMenusViewPresenter implements MineIconMenusViewMvpModel.OnMineIconMenusViewMvpModelCallback{

    private MineIconMenusViewMvpModel model = new MineIconMenusViewMvpModel(this);
}
