/*
 * Connects a paging fragment to its model. The constructor builds the model and registers itself
 * as its listener. x starts a page request only while a view is attached. Parsed lists and
 * failures are likewise handed to the view only if it is still attached.
 */
package com.iflytek.elpmobile.pocket.ui.base.mvppaging;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.umeng.commonsdk.debug.E;

import java.util.List;

/**
 * 基于MVP的分页刷新列表页面Presenter
 *
 */

public abstract class MvpBasePagingPresenter<V extends MvpBasePagingFragment>
        extends MvpBasePresenter<V>
        implements MvpBasePagingModel.OnMvpBasePagingModelListener<E> {

    protected MvpBasePagingModel model;

    public MvpBasePagingPresenter() {
        // createModel is called from the constructor, before subclass fields are initialised.
        model = createModel();
        model.setOnMvpBasePagingModelListener(this);
    }

    public abstract MvpBasePagingModel createModel();

    @Override
    public void onParseFinish(List<E> list) {
        // Results that arrive after the view detaches are dropped.
        if (isViewAttached()) {
            getView().showData(list);
        }
    }

    @Override
    public void onRequestFailure(BaseRequest request, int errorCode, String desc) {
        if (isViewAttached()) getView().onRequestFailure(request, errorCode, desc);
    }

    public void x(int pindex) {
        // With no attached view, no request is sent at all.
        if (isViewAttached()) {
            model.startRequest(pindex);
        }
    }
}
