/*
 * Loads paged paper search results from the network and turns the response body into lists for a
 * listener. startSearch keeps the page number in the model: a FOOTER load asks for the next page,
 * any other mode starts again at page 1, and a failed FOOTER load steps back. Successful bodies go
 * through parseData to the quality-paper parser, which reads the JSON with Gson, logs each paper
 * and reports the list. Parse errors and network failures both reach onLoadPaperFail.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView.DropMode;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfos;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfos;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

import java.lang.reflect.Modifier;
import java.util.List;

public class SecretPaperSearchMvpModel implements SecretPaperSearchMvpContract.SecretPaperSearchMvpBaseModel {

    /**
     * Receives the results; each callback site checks it for null first.
     */
    private OnSecretPapersLoadListener mListener;

    /**
     * 当前页码（从1开始）
     */
    private int pageIndex = 1;

    /**
     * Page size sent with every request.
     */
    private final int PAGESIZE = 10;

    public SecretPaperSearchMvpModel(OnSecretPapersLoadListener l) {
        mListener = l;
    }

    private void parseData(Object body, final DropMode type){
        parseQualityPaperData(body, type);
    }

    /**
     * 精品试卷
     */
    private void parseJingPinPaperData(Object body, DropMode type) {
        if (null == body || !(body instanceof String)) {
            if(null != mListener){
                mListener.onLoadJinPinPaperComplete(type, null);
                return;
            }
        }

        try {
            Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL,
                    Modifier.TRANSIENT, Modifier.STATIC).serializeNulls().create();
            VolumeInfos infos = gson.fromJson(body.toString(), VolumeInfos.class);
            if(null != infos && null != infos.getSecretPapers()){
                if (null != mListener){
                    mListener.onLoadJinPinPaperComplete(type, infos.getSecretPapers().getList());
                }
            }else {
                if(null != mListener){
                    mListener.onLoadJinPinPaperComplete(type, null);
                }
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
            if(null != mListener){
                mListener.onLoadPaperFail(type, -10, e.getMessage());
            }
        }
    }

    /**
     * 优质试卷
     */
    private void parseQualityPaperData(Object body, DropMode type) {
        // With a listener set, a missing or non-String body is reported as a null list rather than
        // as an error.
        if (null == body || !(body instanceof String)) {
            if(null != mListener){
                mListener.onLoadQualityPaperComplete(type, null);
                return;
            }
        }

        try {
            // The Gson instance skips final, transient and static fields and keeps nulls.
            Gson gson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.FINAL,
                    Modifier.TRANSIENT, Modifier.STATIC).serializeNulls().create();
            PaperInfos infos = gson.fromJson(body.toString(), PaperInfos.class);
            if(null != infos && null != infos.getSecretPapers()){
                List<PaperBean> paperBeanList = infos.getSecretPapers().getList();
                if(paperBeanList != null){
                    // Each paper is written to the operation record as JSON, or as null for a null
                    // entry, before the list is handed on.
                    for(PaperBean paperBean : paperBeanList){
                        OperateRecord.logSecretPaperListResult(paperBean != null ? GsonUtils.toJson(paperBean) : null);
                    }
                }
                if (null != mListener){
                    mListener.onLoadQualityPaperComplete(type, infos.getSecretPapers().getList());
                }
            }else {
                if(null != mListener){
                    mListener.onLoadQualityPaperComplete(type, null);
                }
            }
        } catch (JsonParseException e) {
            // JsonParseException covers both I/O and syntax errors from fromJson. -10 is the
            // local code for this case, while network failures pass on the
            // server's own code.
            e.printStackTrace();
            if(null != mListener){
                mListener.onLoadPaperFail(type, -10, e.getMessage());
            }
        }
    }


    @Override
    public void startSearch(Context context, String subject, String key, final DropMode type, String paperType, String city, String gradeName, String year) {
        // The page moves before the request so the request carries the new number; example: after
        // page 2, a FOOTER load asks for page 3.
        if (type == DropMode.FOOTER) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        // The request tag joins a fixed prefix with the context's hash.
        String tag = "getQualityPaperList" + String.valueOf(context.hashCode());

        EngineManager.getInstance().getNetworkManager().searchPaperByKeyword(
                subject, key, city, gradeName, year, "", paperType, pageIndex,
                PAGESIZE, new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onSuccess(Object body) {
                        Logger.log(SecretPaperSearchMvpModel.this.getClass().getSimpleName(),"startSearch onSuccess: " + (body == null ? "null" : body.toString()));
                        parseData(body, type);
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg) {
                        if(null != mListener){
                            mListener.onLoadPaperFail(type, errorCode, errorMsg);
                        }
                        // Undoing the increment makes the next FOOTER load retry the same page;
                        // example: page 3 fails, the index returns to 2, and the next FOOTER load
                        // asks for 3 again.
                        if(type == DropMode.FOOTER){
                            pageIndex--;
                        }
                    }
                }, tag);

    }

    /**
     * Callbacks for search results. A null list means no data or an unusable body, not an error.
     * onLoadPaperFail carries either the network error code or -10 for a JSON parse failure.
     */
    public interface OnSecretPapersLoadListener {
        void onLoadJinPinPaperComplete(DropMode type, List<VolumeInfo> list);

        void onLoadQualityPaperComplete(DropMode type, List<PaperBean> papers);

        void onLoadPaperFail(DropMode type, int errorCode, String msg);
    }

}
