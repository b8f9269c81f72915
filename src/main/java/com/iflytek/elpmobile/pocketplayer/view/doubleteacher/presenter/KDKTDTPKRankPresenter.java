package com.iflytek.elpmobile.pocketplayer.view.doubleteacher.presenter;

import com.iflytek.elpmobile.pocketplayer.helper.DTPkHelper;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.IDTPKView;

/**
 * Forwards PK class requests to a DTPkHelper that is built at construction; attachView stores
 * the view and rebuilds that helper with it.
 */
public class KDKTDTPKRankPresenter {

    public KDKTDTPKRankPresenter(IDTPKView view) {
        mDTPkHelper = new DTPkHelper(view);
    }

    public KDKTDTPKRankPresenter() {
        mDTPkHelper = new DTPkHelper(mView);
    }

    private IDTPKView mView;

    private DTPkHelper mDTPkHelper;

    public void attachView(IDTPKView pkView) {
        mView = pkView;
        mDTPkHelper = new DTPkHelper(pkView);
    }

    public void detachView() {
        mView = null;
        mDTPkHelper = null;
    }

    public void getPKClass() {
        mDTPkHelper.getPKClass();
    }
}
