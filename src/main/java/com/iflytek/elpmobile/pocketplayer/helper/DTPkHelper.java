/*
 * Loads class-versus-class PK data for the current room from the repository host and passes it to
 * an attached IDTPKView. Each request takes its parameters from KDKTManager, parses the JSON with
 * Gson and moves the entry that concerns the current class or user to the front. It then notifies
 * the view if one is still attached. Parse errors are caught and printed, and the view is still
 * called, with null where nothing was parsed.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.IDTPKView;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTPKClassInfo;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTPKResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DTPkHelper {

    /**
     * Static score fields shared by all instances; this class neither reads nor writes them.
     */
    public static int mTotalScore;
    public static int mOutsideScore;
    /**
     * May be null after detachView; every callback checks it, so responses arriving later are
     * ignored by the view.
     */
    IDTPKView mListener;
    public static int mOpponentScore;

    public DTPkHelper() {
    }

    public DTPkHelper(IDTPKView view) {
        mListener = view;
    }

    public void attachView(IDTPKView view) {
        mListener = view;
    }

    public void detachView() {
        mListener = null;
    }

    /**
     * 获取合班PK班级信息
     */

    public void getPKClass() {
        RequestParams params = new RequestParams();
        params.put("roomId", KDKTManager.getInstance().roomId);
        params.put("lessonId", KDKTManager.getInstance().lessonId);
        KdktSdkPluginManager.getInstance()
                .getNetworkManager()
                .get(String.format("%s%s", KDKTStaticConfig.getRepositoryHostUrl(), "/room/getPkInfo"), params, new ResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(String json) {
                        // Stays null if parsing throws, and the view is then still told of success
                        // with a null list.
                        List<DTPKClassInfo> list = null;
                        try {
                            list = GsonUtils.fromJson(json, new TypeToken<ArrayList<DTPKClassInfo>>() {
                            }.getType());
                            // Reordered before storing, so the shared KDKTManager list and the
                            // list given to the view have the same order. If parsing yields null,
                            // analysisList throws and the storing line is skipped.
                            analysisList(list);
                            KDKTManager.getInstance().dTClassList = list;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (mListener != null) {
                            mListener.onGetPKInfoSuccess(list);
                        }
                    }

                    @Override
                    public void onFailed(int code, String reason) {
                        if (mListener != null) {
                            mListener.onGetPKInfoFail(code, reason);
                        }
                    }
                });
    }

    /**
     * In the first class flagged as this class that contains the current user, swaps that user to
     * index 0; other classes are left alone. Example: users [A, B, me] become [me, B, A]. If no
     * such class exists, the list is unchanged. A null list or user list throws to the caller's
     * catch.
     */
    private void analysisList(List<DTPKClassInfo> infoList) {
        for (int i = 0; i < infoList.size(); i++) {
            DTPKClassInfo info = infoList.get(i);
            if (info != null && info.isThisClazz()) {
                for (int k = 0; k < info.getUserList().size(); k++) {
                    if (TextUtils.equals(info.getUserList().get(k).getUserId(), KDKTManager.getInstance().userId)) {
                        Collections.swap(info.getUserList(), 0, k);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 获取合班PK班级奖励结果
     */

    public void getPKResultClass() {
        RequestParams params = new RequestParams();
        params.put("roomId", KDKTManager.getInstance().roomId);
        KdktSdkPluginManager.getInstance()
                .getNetworkManager()
                .get(String.format("%s%s", KDKTStaticConfig.getRepositoryHostUrl(), "/room/getPkClazzLastReward"), params, new ResponseHandler.CommonHandler() {
                    @Override
                    public void onSuccess(String json) {
                        // Parse failure and request failure both give the view null, so it cannot
                        // tell them apart.
                        DTPKResult pkResult = null;
                        try {
                            pkResult = GsonUtils.fromJson(json, DTPKResult.class);
                            analysisList(pkResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (mListener != null) {
                            mListener.onShowPkResult(pkResult);
                        }
                    }

                    @Override
                    public void onFailed(int code, String reason) {
                        if (mListener != null) {
                            mListener.onShowPkResult(null);
                        }
                    }
                });
    }

    /**
     * Moves the first class flagged as this class to index 0 of the class list. Example: [X, mine,
     * Y] becomes [mine, X, Y]. Null results and lists with fewer than two classes are left as they
     * are.
     */
    private void analysisList(DTPKResult pkResult) {
        if (pkResult == null || pkResult.getClazzList() == null || pkResult.getClazzList().size() < 2) {
            return;
        }
        for (int i = 0; i < pkResult.getClazzList().size(); i++) {
            DTPKClassInfo info = pkResult.getClazzList().get(i);
            if (info != null && info.isThisClazz()) {
                Collections.swap(pkResult.getClazzList(), 0, i);
                return;
            }
        }

    }
}
