/*
 * Presenter for the paper search screen that holds the subject and a weak reference to the
 * context, starts searches through its model, and relays results and failures to the view only
 * while a view is attached. destroy cancels network requests tagged with the context's hash if the
 * context is still reachable.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;

import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView.DropMode;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class SecretPaperSearchPresenter extends SecretPaperSearchMvpContract.SecretPaperSearchPresenter implements SecretPaperSearchMvpModel.OnSecretPapersLoadListener {


    private final SecretPaperSearchMvpModel model;

    /**
     * Held weakly so the presenter does not keep the context alive; once it is collected, searches
     * are skipped and destroy cancels nothing.
     */
    private WeakReference<Context> contextRef;

    /**
     * Its code is sent as the subject of every search, so it must not be null when startSearch2
     * runs.
     */
    private SubjectBean subject;
    private int type;

    private final String tag = SecretPaperSearchPresenter.class.getSimpleName();

    public SecretPaperSearchPresenter(Context context, int type, SubjectBean subject) {
        this.type = type;
        this.subject = subject;
        this.contextRef = new WeakReference<>(context);
        model = new SecretPaperSearchMvpModel(this);
    }


    @Override
    public void destroy() {
        Context context = this.contextRef.get();
        if (context != null) {
            EngineManager.getInstance().getNetworkManager().cancelByTag(String.valueOf(context.hashCode()), CancelReason.CANCEL_REASON_USER);
        }
        super.destroy();
    }

    @Override
    public void onLoadJinPinPaperComplete(DropMode type, List<VolumeInfo> datas) {
        Logger.log(tag, "onLoadJinPinPaperComplete: " + (datas == null ? "null" : datas.toString()));
        // Results that arrive after the view detaches are logged and dropped.
        if(null != getView() && isViewAttached()){
            getView().onLoadJinPinPaperComplete(type, datas);
        }
    }

    @Override
    public void onLoadQualityPaperComplete(DropMode type, List<PaperBean> datas) {

        Logger.log(tag, "onLoadQualityPaperComplete: " + (datas == null ? "null" : datas.toString()));
        if(null != getView() && isViewAttached()){
            getView().onLoadQualityPaperComplete(type, datas);
        }
    }

    @Override
    public void startSearch2(String key, DropMode type, String gradeCode, String regionCode, String paperType, String evaluate) {
        // No context means no request tag, so the search is skipped and no callback reaches the
        // view.
        final Context context = contextRef.get();
        if(null != context){
            model.startSearch(context, subject.getCode(), key, type, gradeCode, regionCode, paperType, evaluate);
        }
    }

    @Override
    public void onLoadPaperFail(DropMode type, int errCode, String errMsg) {
        Logger.log(tag, "onLoadPaperFail: " + errCode + " : " + errMsg);
        if(null != getView() && isViewAttached()){
            getView().onLoadPaperFail(type, errCode, errMsg);
        }
    }
}
