/*
 * Drives a questionnaire made of several answer sheets that share one serial number. A detail
 * request fetches the sheets, and its success handler stores them together with the serial number,
 * then shows the first sheet in the view. The view then moves between sheets by passing the sheet
 * currently shown, which is looked up by its position in the stored list. Committing builds the
 * answers from the current selections and posts them under the stored serial number. The list and
 * serial number are shared state between the loading, navigation and commit paths, and detachView
 * cuts off later view updates.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.sheet;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.KDKTStaticConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AnswerSheet;
import com.iflytek.elpmobile.pocketplayer.model.AnswerType;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KDKTMultiSheetPresenter {

    private static final String URL_MULTI_ANSWER_SHEET_DETAIL = "/room/getQuestionnaireInfo";
    private static final String URL_MULTI_ANSWER_SHEET_COMMIT = "/room/submitMultipleQuestionnaireAnswers";

    /**
     * Set to null by detachView, and every later use checks for null first.
     */
    private KDKTSheetView mSheetView;
    /**
     * Navigation finds sheets with indexOf, so it works only with objects taken from this list.
     */
    public List<AnswerSheet> mAnswerSheets = new ArrayList<>();
    /**
     * Holds -1 until a detail load succeeds, and commits send whatever value is stored here.
     */
    public long mSerialNumber = -1L;

    public KDKTMultiSheetPresenter(KDKTSheetView sheetView) {
        mSheetView = sheetView;
    }

    public void getMultiAnswerSheetDetail(long serialNumber) {
        requestAnswerSheetDetail(serialNumber);
    }

    private void requestAnswerSheetDetail(final long serialNumber) {
        RequestParams params = new RequestParams();
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("roomId", KDKTManager.getInstance().roomId);
        params.put("serialNumber", serialNumber);
        // classCode is sent as "" when there is no class info.
        params.put("classCode", KDKTManager.getInstance().mClassInfo != null ? KDKTManager.getInstance().mClassInfo.classCode : "");
        params.setUseJsonStreamer(true);

        String urlString = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_MULTI_ANSWER_SHEET_DETAIL);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(urlString, params, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                List<AnswerSheet> sheets = null;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing key makes optString return "". Any parse exception is caught and
                    // leaves sheets null, so the current state stays as it was.
                    String questionInfos = jsonObject.optString("questionInfos");
                    sheets = new Gson().fromJson(questionInfos, new TypeToken<List<AnswerSheet>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (sheets != null) {
                    List<AnswerSheet> temp = new ArrayList<>();
                    // Null entries are dropped. Each kept sheet is marked as part of a multi-sheet
                    // and gets an empty option list if it had none, so the selection helpers can
                    // loop over it.
                    for (AnswerSheet sheet : sheets) {
                        if (sheet != null) {
                            sheet.isMultiSheet = true;
                            if (sheet.optionAll == null) {
                                sheet.optionAll = new ArrayList<>();
                            }
                            temp.add(sheet);
                        }
                    }
                    // State is replaced only when at least one sheet survives and the view is
                    // still attached. For example, a reply of [null, s1, s2] stores [s1, s2] and
                    // shows s1.
                    if (temp.size() > 0 && mSheetView != null) {
                        mAnswerSheets = temp;
                        mSerialNumber = serialNumber;
                        mSheetView.setupAnswerSheet(mAnswerSheets.get(0));
                    }
                }
            }

            // A failed detail request is ignored, and the previous sheets and serial number are
            // kept.
            @Override
            public void onFailed(int statusCode, String errorMsg) {

            }
        });
    }

    public int getCurrentAnswerSheetIndex(AnswerSheet sheet) {
        // Returns -1 for a sheet that is not in the current list, for example one from an earlier
        // load.
        return mAnswerSheets.indexOf(sheet);
    }

    public boolean isLastAnswerSheet(AnswerSheet sheet) {
        // With an empty list, indexOf gives -1 and size-1 is also -1, so any sheet counts as the
        // last.
        return mAnswerSheets.indexOf(sheet) == mAnswerSheets.size() - 1;
    }

    public boolean isFirstAnswerSheet(AnswerSheet sheet) {
        return mAnswerSheets.indexOf(sheet) == 0;
    }

    public int getAnswerSheetSize() {
        return mAnswerSheets.size();
    }

    /**
     * With 3 sheets, passing the sheet at index 1 shows index 2. The last sheet, or one not in the
     * list, changes nothing.
     */
    public void showNextAnswerSheet(AnswerSheet sheet) {
        int curPosition = mAnswerSheets.indexOf(sheet);
        if (curPosition >= 0 && curPosition < mAnswerSheets.size() - 1) {
            AnswerSheet nextSheet = mAnswerSheets.get(curPosition + 1);
            if (nextSheet != null && mSheetView != null) {
                mSheetView.setupAnswerSheet(nextSheet);
            }
        }
    }

    public void showPreAnswerSheet(AnswerSheet sheet) {
        int curPosition = mAnswerSheets.indexOf(sheet);
        // The first sheet, or a sheet not found (-1), changes nothing.
        if (curPosition >= 1 && curPosition < mAnswerSheets.size()) {
            AnswerSheet preSheet = mAnswerSheets.get(curPosition - 1);
            if (preSheet != null && mSheetView != null) {
                mSheetView.setupAnswerSheet(preSheet);
            }
        }
    }

    public boolean isSheetsAnswered() {
        // True as soon as any single sheet has a selection.
        return AnswerSheetUtils.isSheetAnswered(mAnswerSheets);
    }

    /**
     * The operation is recorded right after the request is sent, before any reply comes back.
     * Sheets with no selection are left out of the answers.
     */
    public void commitSheetAnswer(int scene) {
        JSONArray answers = AnswerSheetUtils.getMultiSheetAnswers(mAnswerSheets);
        commitMultiSheetAnswers(mSerialNumber, answers, scene);
        OperateRecordUtils.commitMultiAnswerSheet();
    }

    private void commitMultiSheetAnswers(long serialNumber, JSONArray answers, int scene) {
        RequestParams params = new RequestParams();
        params.put("token", KDKTManager.getInstance().mToken);
        params.put("roomId", KDKTManager.getInstance().roomId);
        params.put("userId", KDKTManager.getInstance().userId);
        params.put("serialNumber", serialNumber);
        params.put("classCode", KDKTManager.getInstance().mClassInfo != null ? KDKTManager.getInstance().mClassInfo.classCode : "");
        params.put("answers", answers);
        params.put("scene", scene);
        params.setUseJsonStreamer(true);

        String urlString = String.format("%s%s", KDKTStaticConfig.getZBPTHostUrl(), URL_MULTI_ANSWER_SHEET_COMMIT);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(urlString, params, AnswerType.PAPER.type, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonResponese = new JSONObject(response);
                    // The body carries its own status and message, and these go to the view even
                    // when the HTTP call itself succeeded. The level is updated only when
                    // currentLevel is present. Parse errors are swallowed, so the view is not
                    // told.
                    int statusCode = jsonResponese.optInt("status");
                    String errorMsg = jsonResponese.optString("message");

                    // 更新等级
                    if (jsonResponese.has("currentLevel")) {
                        KDKTIMManager.getInstance().updateLevel(jsonResponese.optInt("currentLevel"));
                    }

                    if (mSheetView != null) {
                        mSheetView.showMultiAnswerResult(statusCode, errorMsg);
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onFailed(int statusCode, String errorMsg) {
                // On a transport failure only the message reaches the view, and the status code is
                // dropped.
                if (mSheetView != null) {
                    mSheetView.onError(errorMsg);
                }
            }
        });
    }

    /**
     * Does the same as commitSheetAnswer.
     */
    public void commitMultiSheetAnswer(int scene) {
        commitSheetAnswer(scene);
    }

    /**
     * After this, a detail response that arrives later is thrown away, because the success handler
     * only stores sheets while a view is attached.
     */
    public void detachView() {
        mSheetView = null;
    }
}
