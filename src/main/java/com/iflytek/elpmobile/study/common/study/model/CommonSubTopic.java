/*
 * Models one sub-question of a homework: the reference answer, options, scores and class
 * statistics, plus the user's answer held in a VacationHomeworkSavaOneAnswerModel that setters
 * create on first use. Choosing options by index turns those indexes into option ids and writes
 * them as the model's text, and the boolean overloads then broadcast a 40002 message telling
 * whether that text is non-empty. Adding a picture URL appends to the model's picture list, which
 * getUserAnswerUrl and getLastPic read from its first and last ends. Score getters round the
 * stored doubles to one or two decimals, and comment info is kept as raw JSON text and parsed on
 * demand.
 */
package com.iflytek.elpmobile.study.common.study.model;

import android.os.Message;
import android.text.TextUtils;

import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.model.VacationHomeworkSavaOneAnswerModel;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonSubTopic implements Serializable {


    private int answerIndex;
    private List<Integer> answerIndexArray = new ArrayList<Integer>();
    private String answer;
    private String desc;
    private double clazzAvaMarkScore;
    private double mClazzCorrectRatio = 0;
    private double score;

    private Object knowledages;
    private ArrayList<OptionInfo> options;
    private String resultType ;

    /**
     * -1 means no option chosen; setUserAnswerIndex(-1) also clears the model text to an empty
     * string.
     */
    private int userAnswerIndex = -1;
    private List<Integer> userAnswerIndexArray = new ArrayList<>();
    /**
     * Separate from the model text read by getTextUserAnswer; setting one never changes the other.
     */
    private String userTextAnswer;
    private String userAnswerUrl;
    private VacationHomeworkSavaOneAnswerModel userAnswerModel;

    /**
     * Raw JSON text; getCommentUrlList parses it each time it is called.
     */
    private String mCommentInfo;

    private double mMarkScore = 0;

    private boolean isHandup = false;


    public String getAnswer() {
        return answer;
    }

    public int getAnswerIndex() {
        return answerIndex;
    }

    public List<Integer> getAnswerIndexArray() {
        return answerIndexArray;
    }
    /**
     * 平均得分保留一位小数
     */
    public double getClazzAvaMarkScore() {
        // Locale.US forces '.' as the decimal separator; under a locale that writes "3,5",
        // Double.parseDouble would throw NumberFormatException.
        NumberFormat nFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        if (0 != clazzAvaMarkScore) {
            // Rounds to one decimal by formatting and parsing back: 3.46 becomes "3.5" and then
            // 3.5; a stored 0 skips formatting and returns 0.
            return Double.parseDouble(nFormat.format(clazzAvaMarkScore));
        }
        return 0;
    }

    public double getClazzCorrectRatio() {
        return mClazzCorrectRatio;
    }

    /**
     * Returns the "pics" array from the comment JSON, or null when the text is empty, has no
     * "pics" key or fails to parse.
     */
    public JSONArray getCommentUrlList() {
        if (!TextUtils.isEmpty(mCommentInfo)) {
            try {
                JSONObject json = new JSONObject(mCommentInfo);
                if (json.has("pics")) {
                    return json.getJSONArray("pics");
                }
            } catch (Exception e) {
                // invalid comment info: no picture list
            }

        }
        return null;
    }

    public String getDesc() {
        return desc;
    }

    public Object getKnowledages() {
        return knowledages;
    }

    /**
     * Reads the newest picture, since setUserAnswerUrl appends to the end; after adding "a" then
     * "b" this returns "b" while getUserAnswerUrl returns "a".
     */
    public String getLastPic() {
        if (userAnswerModel != null && userAnswerModel.getPicList() != null && userAnswerModel.getPicList().size() > 0) {
            return getUserAnswerModel().getPicList().get(getUserAnswerModel().getPicList().size() - 1).getUrl();
        }
        return null;
    }

    public double getMarkScore() {
        NumberFormat nFormat = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        if (0 != mMarkScore) {
            return Double.parseDouble(nFormat.format(mMarkScore));
        }
        return 0;
    }

    public ArrayList<OptionInfo> getOptions() {
        return options;
    }

    public String getResultType() {
        return resultType;
    }

    /**
     * 作业分数保留两位小数
     */
    public double getScore() {
        // Same format-and-parse rounding with two decimals: 87.456 becomes "87.46" and then 87.46.
        NumberFormat nFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        if (0 != score) {
            return Double.parseDouble(nFormat.format(score));
        }
        return 0;
    }

    public String getTextUserAnswer() {
        if (userAnswerModel != null) {
            return userAnswerModel.getText();
        }
        return null;
    }

    public int getUserAnswerIndex() {
        return userAnswerIndex;
    }

    public List<Integer> getUserAnswerIndexArray() {
        return userAnswerIndexArray;
    }

    public VacationHomeworkSavaOneAnswerModel getUserAnswerModel() {
        return userAnswerModel;
    }

    public List<VacationHomeworkSavaOneAnswerModel.AnswerPic> getUserAnswerPicList() {
        if (userAnswerModel != null) {
            return userAnswerModel.getPicList();
        }
        return null;
    }

    /**
     * Reads the first picture in the model's list, not the userAnswerUrl field; null when there is
     * no model or no picture.
     */
    public String getUserAnswerUrl() {
        if (userAnswerModel != null && userAnswerModel.getPicList() != null && userAnswerModel.getPicList().size() > 0) {
            return userAnswerModel.getPicList().get(0).getUrl();
        }
        return null;
    }

    public String getUserTextAnswer() {
        return userTextAnswer;
    }

    public boolean isIsHandup() {
        return isHandup;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswerIndex(int answerIndex) {
        this.answerIndex = answerIndex;
    }

    public void setAnswerIndexArray(List<Integer> answerIndexArray) {
        this.answerIndexArray = answerIndexArray;
    }

    public void setClazzAvaMarkScore(double clazzAvaMarkScore) {
        this.clazzAvaMarkScore = clazzAvaMarkScore;
    }

    public void setClazzCorrectRatio(double clazzCorrectRatio) {
        mClazzCorrectRatio = clazzCorrectRatio;
    }

    public void setCommentInfo(String commentInfo) {
        mCommentInfo = commentInfo;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIsHandup(boolean isHandup) {
        this.isHandup = isHandup;
    }

    public void setKnowledages(Object knowledages) {
        this.knowledages = knowledages;
    }

    public void setMarkScore(double markScore) {
        this.mMarkScore = markScore;
    }

    public void setOptions(ArrayList<OptionInfo> options) {
        this.options = options;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setTextUserAnswer(String text) {
        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        userAnswerModel.setText(text);
    }

    /**
     * Sets the index first so the model text already reflects the new choice when the broadcast
     * reads it.
     */
    public void setUserAnswerIndex(int userAnswerIndex, boolean operateUnSubmitTopicCnt) {
        this.setUserAnswerIndex(userAnswerIndex);
        if (operateUnSubmitTopicCnt) {
            Message operateMsg = Message.obtain();
            operateMsg.what = 40002;
            // The model is non-null here because setUserAnswerIndex creates it; obj is a Boolean
            // that is true when an answer text exists.
            operateMsg.obj = !TextUtils.isEmpty(userAnswerModel.getText());
            EngineManager.getInstance().getFrameworkManager().broadcastMessage(operateMsg);
        }
    }

    public void setUserAnswerIndexArray(List<Integer> userAnswerIndexArray, boolean operateUnSubmitTopicCnt) {
        this.setUserAnswerIndexArray(userAnswerIndexArray);
        if (operateUnSubmitTopicCnt) {
            Message operateMsg = Message.obtain();
            operateMsg.what = 40002;
            // Same as the single-index overload: the delegate has already rewritten the text and
            // created the model, so getText cannot hit a null model.
            operateMsg.obj = !TextUtils.isEmpty(userAnswerModel.getText());
            EngineManager.getInstance().getFrameworkManager().broadcastMessage(operateMsg);
        }
    }

    public void setUserAnswerModel(VacationHomeworkSavaOneAnswerModel userAnswerModel) {
        this.userAnswerModel = userAnswerModel;
    }

    /**
     * Appends a picture rather than replacing the list, so repeated calls build up several
     * pictures; the field keeps only the latest URL.
     */
    public void setUserAnswerUrl(String userAnswerUrl) {
        this.userAnswerUrl = userAnswerUrl;
        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        VacationHomeworkSavaOneAnswerModel.AnswerPic answerPic = new VacationHomeworkSavaOneAnswerModel.AnswerPic();
        answerPic.setUrl(userAnswerUrl);
        // A missing list is replaced by a new one and set back on the model so the added picture
        // is kept.
        List<VacationHomeworkSavaOneAnswerModel.AnswerPic> picList = userAnswerModel.getPicList();
        if (picList == null) {
            picList = new ArrayList<>();
        }
        picList.add(answerPic);
        userAnswerModel.setPicList(picList);
    }

    public void setUserTextAnswer(String userTextAnswer) {
        this.userTextAnswer = userTextAnswer;
    }

    public void setUserAnswerIndex(int userAnswerIndex) {
        this.userAnswerIndex = userAnswerIndex;

        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        // An index is written as text only when options exist and the index is in range; index 1
        // with three options stores the id of the second option, while index 5 leaves the earlier
        // text unchanged.
        if (userAnswerIndex == -1) {
            userAnswerModel.setText("");
        } else {
            if (options != null && options.size() > userAnswerIndex) {
                userAnswerModel.setText(options.get(userAnswerIndex).getId());
            }
        }
    }

    public void setUserAnswerIndexArray(List<Integer> indexs) {
        this.userAnswerIndexArray = indexs;
        // Sorts the caller's list in place and keeps that same list, so the caller sees the new
        // order; a null list throws NullPointerException here.
        Collections.sort(indexs);
        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        // With no options the text stays as it was; otherwise every index must be below
        // options.size(), or ArrayList.get throws IndexOutOfBoundsException.
        if (options != null && options.size() > 0) {
            StringBuilder sb = new StringBuilder();
            // Ids are joined with no separator in ascending index order, so choosing [2, 0] writes
            // the id of option 0 followed by the id of option 2.
            for (int userAnswerIndex : indexs) {
                sb.append(options.get(userAnswerIndex).getId());
            }
            userAnswerModel.setText(sb.toString());
        }
    }


    /**
     * Joins the two parts once for the field and once for the new picture, then appends it exactly
     * as the single-argument form does.
     */
    public void setUserAnswerUrl(String prefixURL, String suffixURL) {
        this.userAnswerUrl = prefixURL + suffixURL;
        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        VacationHomeworkSavaOneAnswerModel.AnswerPic answerPic = new VacationHomeworkSavaOneAnswerModel.AnswerPic();
        answerPic.setUrl(prefixURL + suffixURL);
        List<VacationHomeworkSavaOneAnswerModel.AnswerPic> answerPics = userAnswerModel.getPicList();
        if (answerPics == null) {
            answerPics = new ArrayList<>();
        }
        answerPics.add(answerPic);
        userAnswerModel.setPicList(answerPics);
    }


}
