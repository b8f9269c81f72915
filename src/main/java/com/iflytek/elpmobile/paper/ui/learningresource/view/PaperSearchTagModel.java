/*
 * Loads the tag lists a paper-search screen shows and keeps its search history, reporting each
 * result through the OnPaperSearchTagLoadListener passed at construction. History is stored in the
 * private SharedPreferences file PaperSearchHistory as a JSON string array, under a key built from
 * the subject name and the current user id, so each subject and user has its own list.
 * requestHistoryCategories reads that key and saveHistoryCategories overwrites it. Popular tags
 * come from a network request whose category depends on paperType, and the JSON reply is reduced
 * to tag names. Failures go to onLoadTagsFail, whose first argument is true only when the network
 * call itself failed.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks.TypedCallback;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.TypeBean;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PaperSearchTagModel implements PaperSearchTagMvpContract.PaperSearchTagMvpModel{
    private String token;
    private OnPaperSearchTagLoadListener tagLoadListener;
    private int paperType;
    private SubjectBean subject;


    public PaperSearchTagModel(int paperType , SubjectBean subject , OnPaperSearchTagLoadListener tagLoadListener){
        this.tagLoadListener = tagLoadListener;
        this.paperType = paperType;
        this.subject = subject;
        // The token is read once, here. If user info is unavailable, the stack trace is printed
        // and an empty token is kept, and later popular-tag requests still go out with that empty
        // token.
        try {
            token = CommonUserInfo.getInstance().getToken();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
            token = "";
        }
    }




    @Override
    public void requestHistoryCategories(Context context) {
        SharedPreferences sp = context.getSharedPreferences("PaperSearchHistory", Context.MODE_PRIVATE);
        if (sp == null){
            if (tagLoadListener != null) {
                tagLoadListener.onLoadTagsFail(false , "get SharedPreferences fail");
            }
            return;
        }
        // For example, subject name Math and user id 42 give the key Math42history.
        // saveHistoryCategories builds the same key, so reads and writes stay in step.
        String userId = UserManager.getInstance().getUserId();
        String json = sp.getString(String.format("%s%shistory" , subject.getName() , userId), "");
        // A missing key yields the empty default. That case is reported as success with a null
        // list rather than an empty one, so listeners must handle null.
        if (TextUtils.isEmpty(json)){
            if (tagLoadListener != null) {
                tagLoadListener.onHistoryTagLoadSuccess(null);
            }
            return;
        }


        JsonParser jsonParser = new JsonParser();
        // Each element is read as a string, matching the JSON array of strings that
        // saveHistoryCategories writes.
        JsonArray jsonArray = jsonParser.parse(json).getAsJsonArray();
        List<String> tagList = new ArrayList<>(jsonArray.size());

        for (JsonElement jsonElement : jsonArray) {
            tagList.add(jsonElement.getAsString());
        }
        if (tagLoadListener != null) {
            tagLoadListener.onHistoryTagLoadSuccess(tagList);
        }
    }

    @Override
    public void requestPopularCategories(Context context) {
        // paperType 1 requests the JINGPIN category, and every other value, including 0, requests
        // QUALITY.
        String category = (paperType == 1) ? "JINGPIN" : "QUALITY";
        EngineManager.getInstance().getNetworkManager().requestPaperSearchTags(context, token, category, new TypedCallback() {
            @Override
            public void onSuccess(Object result) {
                // Only a String body is parsed. Null or any other type counts as a non-network
                // failure.
                if (result == null || !(result instanceof String)) {
                    if (tagLoadListener != null) {
                        tagLoadListener.onLoadTagsFail(false , "error");
                    }
                    return;
                }
                try {
                    // The body is parsed as a JSON array of TypeBean, and only each element's name
                    // is passed on, in reply order.
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    Type dataType = new TypeToken<ArrayList<TypeBean>>() {}.getType();
                    ArrayList<TypeBean> typeList = gson.fromJson(result.toString(), dataType);
                    // Gson returns null for an empty body, and that case is reported the same way
                    // as a parse error.
                    if (typeList == null) {
                        if (tagLoadListener != null) {
                            tagLoadListener.onLoadTagsFail(false , "error");
                        }
                        return;
                    }
                    List<String> tagList = new ArrayList<>(typeList.size());
                    for (TypeBean typeBean : typeList) {
                        tagList.add(typeBean.getName());
                    }
                    if (tagLoadListener != null) {
                        tagLoadListener.onPopularTagLoadSuccess(tagList);
                    }
                } catch (JsonSyntaxException e) {
                    Logger.log(this.getClass().getSimpleName(), "requestPopularCategories JsonSyntaxException" + e.getMessage());
                    if (tagLoadListener != null) {
                        tagLoadListener.onLoadTagsFail(false , "error");
                    }
                }

            }

            @Override
            public void onFailed(int i, String s) {
                if (tagLoadListener != null) {
                    tagLoadListener.onLoadTagsFail(true , s);
                }
            }
        });
    }

    @Override
    public void saveHistoryCategories(Context context, List<String> tagList) {
        SharedPreferences sp = context.getSharedPreferences("PaperSearchHistory", Context.MODE_PRIVATE);
        if (sp == null){
            return;
        }
        String userId = UserManager.getInstance().getUserId();
        String key = String.format("%s%shistory" , subject.getName() , userId);
        // The whole list replaces any earlier history for this subject and user. commit writes
        // synchronously on the calling thread.
        String json = new Gson().toJson(tagList);
        sp.edit().putString(key, json).commit();
    }

    public interface OnPaperSearchTagLoadListener {
        void onPopularTagLoadSuccess(List<String> tags);
        void onHistoryTagLoadSuccess(List<String> tags);
        void onLoadTagsFail(Boolean isFromNetwork, String msg);
    }
}
