/*
 * Fetches the first page of exam papers and reports the result through a callback given at
 * construction. A successful network reply is unwrapped in two JSON steps and then mapped to
 * ExamPaperInfo objects by Gson. Any missing level, parse error or network failure ends in
 * onRequestPaperListFail.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.exampaper.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.ailearning.ui.homeview.exampaper.contract.ExamPaperMvpContract;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.pocket.engine.AppEngine;

import java.util.List;

import org.json.JSONObject;

/**
 * File Name       ExamPaperListModel
 * FuncDescription 请求考卷列表数据
 */
public class ExamPaperListModel implements ExamPaperMvpContract.IExamPaperMvpModel {
    private ExamPaperListModel.OnExamPaperModelCallback mCallback;
    /**
     * The request always asks for page 1 with this size, so at most four papers are fetched.
     */
    public static final  int PAGESIZE =4;
    public ExamPaperListModel(ExamPaperListModel.OnExamPaperModelCallback callback){
        mCallback=callback;
    }
    @Override
    public void requestPaperList(String stageCode, String subjectCode, String gradeCode,String termCode) {
        AppEngine.getInstance().getNetworkManager().getIndexResourceList(stageCode, subjectCode, gradeCode,termCode, 1, PAGESIZE, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onErrorWithData(int i, String s, Object o) {
                CallbackUtils.notifyCallback(this, i, s, o);
            }

            @Override
            public void onSuccess(Object o) {
                try {
                    // Expected shape: {"secretPapers": {"papersList": [ ... ]}}. optString returns
                    // "" for a missing key, which TextUtils.isEmpty treats as a failure. An object
                    // value is returned as its JSON text and parsed again on the next line.
                    if (o!=null){
                        JSONObject result=new JSONObject(o.toString());
                        String secretPapers=result.optString("secretPapers");
                        if (!TextUtils.isEmpty(secretPapers)){
                            JSONObject object =new JSONObject(secretPapers);
                            String paperList=object.optString("papersList");
                            if (!TextUtils.isEmpty(paperList)){
                                Gson gson=new Gson();
                                List<ExamPaperInfo> papers=gson.fromJson(paperList,new TypeToken<List<ExamPaperInfo>>(){}.getType());
                                if (null!=mCallback){
                                    mCallback.onRequestPaperListSuccess(papers);
                                }
                                // Returning here keeps the failure callback below from also firing
                                // after a success.
                                return;
                            }
                        }
                    }
                    if (null!=mCallback){
                        // An empty message is sent when the payload is null or a level is missing,
                        // so listeners cannot tell these cases apart.
                        mCallback.onRequestPaperListFail("");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    if (null!=mCallback){
                        mCallback.onRequestPaperListFail("");
                    }
                }
            }

            @Override
            public void onFailed(int i, String s) {
                if (null!=mCallback){
                    // Network failures pass the message from the network layer through unchanged.
                    mCallback.onRequestPaperListFail(s);
                }
            }
        },"exampaper");
    }
    public interface OnExamPaperModelCallback{
        void onRequestPaperListSuccess(List<ExamPaperInfo> paperInfos);
        void onRequestPaperListFail(String errMsg);
    }
}
