/*
 * Models one sub-question for display and answering: its options, correct answer, the user's
 * choice, scores, class statistics and a teacher comment. The user's answer is kept in a lazily
 * created VacationHomeworkSavaOneAnswerModel that several setters share. setUserAnswerIndex,
 * setUserAnswerIndexArray and setTextUserAnswer all overwrite its text, so the last call wins,
 * while each setUserAnswerUrl call appends a picture. The score getters round through a US-locale
 * DecimalFormat. getCommentUrlList parses the comment as JSON and hands any failure to the
 * exception and logging aspects prepared in the static initialiser.
 */
package com.iflytek.elpmobile.framework.ui.study.model;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.model.VacationHomeworkSavaOneAnswerModel;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONArray;
import org.json.JSONObject;

public class CommonSubTopic implements Serializable {

    private String resultType;            // 结果类型
    /**
     * A value of -1 means no option is chosen, and setUserAnswerIndex treats it as clearing the
     * stored answer text.
     */
    private int userAnswerIndex = -1;     // 用户选择的答案下标
    private double score;                 // 分数

    private String desc;               // 栏目题目描述
    private String answer;             // 答案所在的id
    private int answerIndex;           // 答案索引

    private double clazzAvaMarkScore;

    private ArrayList<OptionInfo> options;
    /**
     * These start as empty lists rather than null, so callers can iterate them before any setter
     * runs. The setters replace them with the caller's list.
     */
    private List<Integer> answerIndexArray = new ArrayList<>();
    private List<Integer> userAnswerIndexArray = new ArrayList<>();

    private String userTextAnswer;            // 作答文本

    private String userAnswerUrl;

    /**
     * Created on first use by any answer setter. Getters that read it return null until then.
     */
    private VacationHomeworkSavaOneAnswerModel userAnswerModel;

    private Object knowledages;

    public Object getKnowledages() {
        return knowledages;
    }
    private double mMarkScore = 0;
    private double mClazzCorrectRatio = 0;
    private String mCommentInfo;
    private boolean isHandup = false;

    public boolean isIsHandup() {
        return isHandup;
    }

    public void setIsHandup(boolean isHandup) {
        this.isHandup = isHandup;
    }

    public void setCommentInfo(String commentInfo) {
        mCommentInfo = commentInfo;
    }

    public void setMarkScore(double markScore) {
        mMarkScore = markScore;
    }

    public void setClazzCorrectRatio(double clazzCorrectRatio) {
        mClazzCorrectRatio = clazzCorrectRatio;
    }

    /**
     * Static description of the catch clause in getCommentUrlList. It is built once by the static
     * initialiser, so each caught exception only needs a dynamic join point.
     */
    private static JoinPoint.StaticPart handleJoinPoint;

    /**
     * Uses the AspectJ runtime Factory to build the join point for a catch of java.lang.Exception
     * in this class. It must run before getCommentUrlList can report a failure, which the static
     * block guarantees.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("CommonSubTopic.java", CommonSubTopic.class);
        handleJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic", "java.lang.Exception", "e"), 294);
    }


    static {
        initJoinPoints();
    }

    public List<Integer> getAnswerIndexArray() {
        return answerIndexArray;
    }

    public void setAnswerIndexArray(List<Integer> answerIndexArray) {
        this.answerIndexArray = answerIndexArray;
    }

    public List<Integer> getUserAnswerIndexArray() {
        return userAnswerIndexArray;
    }

    /**
     * Sorts the given list in place, so the caller's list is reordered too. It then writes the
     * concatenated option ids, in ascending index order, as the answer text: indices [2, 0] with
     * option ids A, B, C give "AC". Every index must be below options.size() or get throws, and
     * with no options the text is left unchanged.
     */
    public void setUserAnswerIndexArray(List<Integer> userAnswerIndexArray) {
        this.userAnswerIndexArray = userAnswerIndexArray;
        Collections.sort(userAnswerIndexArray);
        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }

        if (null != options && options.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int userAnswerIndex : userAnswerIndexArray) {
                sb.append(options.get(userAnswerIndex).getId());
            }
            userAnswerModel.setText(sb.toString());
        }

    }

    public int getUserAnswerIndex() {
        return userAnswerIndex;
    }

    /**
     * Stores the index and mirrors it into the answer model. An index of -1 clears the text to an
     * empty string, and an index within options writes that option's id. An index at or beyond
     * options.size(), or missing options, leaves the previous text in place.
     */
    public void setUserAnswerIndex(int userAnswerIndex) {
        this.userAnswerIndex = userAnswerIndex;
        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        if (userAnswerIndex == -1) {
            userAnswerModel.setText("");
        } else {
            if (null != options && options.size() > userAnswerIndex) {

                userAnswerModel.setText(options.get(userAnswerIndex).getId());
            }
        }
    }

    /**
     * Rounds to two decimals through a US-locale format so the output uses a dot and parses back:
     * 3.456 becomes "3.46" and returns 3.46. A locale with a comma separator would make
     * parseDouble throw, and zero skips the formatting.
     */
    public double getScore() {
        NumberFormat f = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        if (0 != score) {
            Double res = Double.parseDouble(f.format(score));
            return res;
        }
        return 0;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public ArrayList<OptionInfo> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<OptionInfo> options) {
        this.options = options;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public int getAnswerIndex() {
        return answerIndex;
    }

    public void setAnswerIndex(int answerIndex) {
        this.answerIndex = answerIndex;
    }

    /**
     * Reads the text from the shared answer model, not the userTextAnswer field that
     * getUserTextAnswer returns. It is null until a model exists.
     */
    public String getTextUserAnswer() {
        
        return null != userAnswerModel ? userAnswerModel.getText() : null;
    }

    public void setTextUserAnswer(String textUserAnswer) {
        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        userAnswerModel.setText(textUserAnswer);
    }

    /**
     * Returns the first picture's URL, while getLastPic returns the last. Both give null when
     * there is no model or no pictures.
     */
    public String getUserAnswerUrl() {
        return null != userAnswerModel && null != userAnswerModel.getPicList() && userAnswerModel.getPicList().size() > 0 ? userAnswerModel.getPicList().get(0).getUrl() : null;
    }

    public String getLastPic(){
        return null != userAnswerModel && null != userAnswerModel.getPicList() && userAnswerModel.getPicList().size() > 0 ? getUserAnswerModel().getPicList().get(getUserAnswerModel().getPicList().size() -1).getUrl() : null;
    }

    /**
     * Appends rather than replaces: each call adds one picture and creates the list when the model
     * has none. Two calls leave two entries, and getUserAnswerUrl keeps returning the first.
     */
    public void setUserAnswerUrl(String userAnswerUrl) {
        this.userAnswerUrl = userAnswerUrl;
        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        com.iflytek.elpmobile.framework.model.VacationHomeworkSavaOneAnswerModel.AnswerPic answerPic = new VacationHomeworkSavaOneAnswerModel.AnswerPic();
        answerPic.setUrl(userAnswerUrl);
        List<VacationHomeworkSavaOneAnswerModel.AnswerPic> answerPicList = userAnswerModel.getPicList();
        if(answerPicList==null){
            answerPicList = new ArrayList<>();
        }
        answerPicList.add(answerPic);
        userAnswerModel.setPicList(answerPicList);


    }

    public List<VacationHomeworkSavaOneAnswerModel.AnswerPic> getUserAnswerPicList(){
        return null != userAnswerModel ? userAnswerModel.getPicList() : null;
    }


    /**
     * Does the same append as the one-argument form, using the plain concatenation of pictureUrl
     * and pictureID as the URL with no separator added.
     */
    public void setUserAnswerUrl(String pictureUrl, String pictureID) {
        this.userAnswerUrl = pictureUrl + pictureID;
        if (userAnswerModel == null) {
            userAnswerModel = new VacationHomeworkSavaOneAnswerModel();
        }
        com.iflytek.elpmobile.framework.model.VacationHomeworkSavaOneAnswerModel.AnswerPic answerPic = new VacationHomeworkSavaOneAnswerModel.AnswerPic();
        answerPic.setUrl(pictureUrl + pictureID);
        List<VacationHomeworkSavaOneAnswerModel.AnswerPic> answerPicList = userAnswerModel.getPicList();
        if(answerPicList==null){
            answerPicList = new ArrayList<>();
        }
        answerPicList.add(answerPic);
        userAnswerModel.setPicList(answerPicList);
    }

    public String getUserTextAnswer() {
        return userTextAnswer;
    }

    public void setUserTextAnswer(String userTextAnswer) {
        this.userTextAnswer = userTextAnswer;
    }

    /**
     * Rounds to one decimal with the same US-locale format-and-parse step as getScore, so 4.27
     * gives 4.3.
     */
    public double getClazzAvaMarkScore() {

        NumberFormat f = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        if (0 != clazzAvaMarkScore) {
            Double res = Double.parseDouble(f.format(clazzAvaMarkScore));
            return res;
        }
        return 0;
    }

    public void setClazzAvaMarkScore(double clazzAvaMarkScore) {
        this.clazzAvaMarkScore = clazzAvaMarkScore;
    }

    /**
     * Applies the same one-decimal rounding to the value from setMarkScore. getClazzCorrectRatio
     * below returns its value unrounded.
     */
    public double getMarkScore() {
        NumberFormat f = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        if (0 != mMarkScore) {
            Double res = Double.parseDouble(f.format(mMarkScore));
            return res;
        }
        return 0;
    }

    public double getClazzCorrectRatio() {
        return mClazzCorrectRatio;
    }

    public VacationHomeworkSavaOneAnswerModel getUserAnswerModel() {
        return userAnswerModel;
    }

    public void setUserAnswerModel(VacationHomeworkSavaOneAnswerModel userAnswerModel) {
        this.userAnswerModel = userAnswerModel;
    }

    public void setKnowledages(Object knowledages) {
        this.knowledages = knowledages;
    }

    /**
     * Returns the "pics" array from the comment JSON. It returns null when the comment is empty,
     * has no "pics" key, or fails to parse. A parse failure goes to ExceptionAspectJ and
     * LoggerAspectJ through the prepared join point instead of being thrown.
     */
    public JSONArray getCommentUrlList(){
        if(!TextUtils.isEmpty(mCommentInfo)){
            try {
                JSONObject jsonObject = new JSONObject(mCommentInfo);
                if(jsonObject.has("pics")){
                    return jsonObject.getJSONArray("pics");
                }
            } catch (Exception e) {
                JoinPoint joinPoint = Factory.makeJP(handleJoinPoint, this, (Object) null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
            }

        }
        return null;
    }

}
