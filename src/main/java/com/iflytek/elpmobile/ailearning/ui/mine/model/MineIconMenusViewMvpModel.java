/*
 * Holds the callback given at construction. Neither this model's contract nor the callback
 * interface declares any methods, so the callback is stored but never called here.
 */
package com.iflytek.elpmobile.ailearning.ui.mine.model;

import com.iflytek.elpmobile.ailearning.ui.mine.MineIconMenusViewMvpContract;

/**
 * 【我的】页面 Recycle View 使用的Model层
 */
public class MineIconMenusViewMvpModel implements MineIconMenusViewMvpContract.IMineIconMenusViewModel {

    private OnMineIconMenusViewMvpModelCallback mCallback;

    public MineIconMenusViewMvpModel(OnMineIconMenusViewMvpModelCallback callback){
        mCallback = callback;
    }

    public interface OnMineIconMenusViewMvpModelCallback {

    }


}
