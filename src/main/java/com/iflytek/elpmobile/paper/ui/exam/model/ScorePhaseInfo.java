/*
 * Holds an exam's per-score-band distributions for a school and a class, along with the user's own
 * score string. createFromJson reads the score with org.json and the two band lists with Gson,
 * then builds a fresh instance from them. getExampleScorePhaseData sends a fixed sample string
 * through the same Gson path. ScorePhaseItem describes one band, and both lists are made of it.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScorePhaseInfo extends AllSubjectExamQueryBaseModel implements Serializable{

    /**
     * Bands for the school-wide group and for the class group, filled by Gson from the JSON arrays
     * of the same names. They stay null when the key is absent.
     */
    private List<ScorePhaseItem> scoreSchoolSections;
    private List<ScorePhaseItem> scoreClassSections;
    /**
     * Set to the "userExamSubjectScore" value by createFromJson. A Gson-built instance with no
     * "myScore" key keeps the "" default, because Gson uses the public no-arg constructor, which
     * runs this initializer.
     */
    private String myScore = "";

    /**
     * Returns null, rather than throwing, when the score is missing or empty or when Gson fails.
     * JSONException escapes only when the text is not a JSON object at all.
     */
    public static ScorePhaseInfo createFromJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // optString yields "" for an absent key, so a payload without a score stops here before
        // any Gson work is done.
        String userExamSubjectScore = jsonObject.optString("userExamSubjectScore");
        if (TextUtils.isEmpty(userExamSubjectScore)){
            return null;
        }
        // Parses the whole string a second time, this time with Gson, to pick up the two section
        // lists.
        ScorePhaseInfo temp = JsonParser.getInfos(json);
        if (temp == null){
            return null;
        }
        // The result is a new object built from the parsed lists and the score string. The
        // Gson-created temp is not returned.
        ScorePhaseInfo phaseInfo = new ScorePhaseInfo(temp.getScoreSchoolSections(), temp.getScoreClassSections(), userExamSubjectScore);
        return phaseInfo;
    }

    private static class JsonParser{
        /**
         * Every Gson exception is caught and printed here, and null is returned. Callers must
         * therefore check for null; a catch for the declared JSONException never fires.
         */
        public static ScorePhaseInfo getInfos(String jsonContent) throws JSONException {
            Gson gson = new Gson();
            try {
                return gson.fromJson(jsonContent, ScorePhaseInfo.class);
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Builds a sample with ten 15-point bands from 0 to 150 for each of school and class, for
     * example minScore "15", maxScore "30", count 1. The scores are quoted strings, which Gson
     * converts into the float fields. The sample has no userExamSubjectScore, so myScore stays "".
     */
    public static ScorePhaseInfo getExampleScorePhaseData(){
        String mData = "{"
                + "\"scoreOfPhaseTitle\": \"2、15题很少人做对，你就是其中之一噢！你的学霸之气又显露出来了。\","
                + "\"scoreOfPhaseDesc\": \"你在中档题失分比较多，说明你对知识点的基本知识、难点都掌握得比较好，但个别易错点、易混淆点还存在误区。"
                + "而且，你也不够细心哦。\","
                + "\"scoreSchoolSections\": ["
                + "{"
                    + "\"minScore\": \"0\","
                    + "\"maxScore\": \"15\","
                    + "\"count\": 0,"
                    + "\"rate\": 0"
                + "},"
                + "{"
                    + "\"minScore\": \"15\","
                    + "\"maxScore\": \"30\","
                    + "\"count\": 1,"
                    + "\"rate\": 0.0294"
                + "},"
                + "{"
                    + "\"minScore\": \"30\","
                    + "\"maxScore\": \"45\","
                    + "\"count\": 1,"
                    + "\"rate\": 0.0294"
                + "},"
                + "{"
                    + "\"minScore\": \"45\","
                    + "\"maxScore\": \"60\","
                    + "\"count\": 2,"
                    + "\"rate\": 0.0588"
                + "},"
                + "{"
                    + "\"minScore\": \"60\","
                    + "\"maxScore\": \"75\","
                    + "\"count\": 2,"
                    + "\"rate\": 0.0588"
                + "},"
                + "{"
                    + "\"minScore\": \"75\","
                    + "\"maxScore\": \"90\","
                    + "\"count\": 1,"
                    + "\"rate\": 0.0294"
                + "},"
                + "{"
                    + "\"minScore\": \"90\","
                    + "\"maxScore\": \"105\","
                    + "\"count\": 0,"
                    + "\"rate\": 0"
                + "},"
                + "{"
                    + "\"minScore\": \"105\","
                    + "\"maxScore\": \"120\","
                    + "\"count\": 0,"
                    + "\"rate\": 0"
                + "},"
                + "{"
                    + "\"minScore\": \"120\","
                    + "\"maxScore\": \"135\","
                    + "\"count\": 0,"
                    + "\"rate\": 0.0294"
                + "},"
                + "{"
                    + "\"minScore\": \"135\","
                    + "\"maxScore\": \"150\","
                    + "\"count\": 0,"
                    + "\"rate\": 0"
                + "}"
            + "],"
            + "\"scoreClassSections\": ["
                + "{"
                    + "\"minScore\": \"0\","
                    + "\"maxScore\": \"15\","
                    + "\"count\": 0,"
                    + "\"rate\": 0"
                + "},"
                + "{"
                    + "\"minScore\": \"15\","
                    + "\"maxScore\": \"30\","
                    + "\"count\": 1,"
                    + "\"rate\": 0.0294"
                + "},"
                + "{"
                    + "\"minScore\": \"30\","
                    + "\"maxScore\": \"45\","
                    + "\"count\": 0,"
                    + "\"rate\": 0.0294"
                + "},"
                + "{"
                    + "\"minScore\": \"45\","
                    + "\"maxScore\": \"60\","
                    + "\"count\": 1,"
                    + "\"rate\": 0.0588"
                + "},"
                + "{"
                    + "\"minScore\": \"60\","
                    + "\"maxScore\": \"75\","
                    + "\"count\": 2,"
                    + "\"rate\": 0.0588"
                + "},"
                + "{"
                    + "\"minScore\": \"75\","
                    + "\"maxScore\": \"90\","
                    + "\"count\": 0,"
                    + "\"rate\": 0.0294"
                + "},"
                + "{"
                    + "\"minScore\": \"90\","
                    + "\"maxScore\": \"105\","
                    + "\"count\": 3,"
                    + "\"rate\": 0"
                + "},"
                + "{"
                    + "\"minScore\": \"105\","
                    + "\"maxScore\": \"120\","
                    + "\"count\": 0,"
                    + "\"rate\": 0"
                + "},"
                + "{"
                    + "\"minScore\": \"120\","
                    + "\"maxScore\": \"135\","
                    + "\"count\": 5,"
                    + "\"rate\": 0.0294"
                + "},"
                + "{"
                    + "\"minScore\": \"135\","
                    + "\"maxScore\": \"150\","
                    + "\"count\": 0,"
                    + "\"rate\": 0"
                + "}"
            + "]"
        + "}";
        // Failures are already turned into null inside getInfos, so a null result rather than this
        // catch is the failure signal.
        try {
            return JsonParser.getInfos(mData);
        } catch (JSONException e) {
            return null;
        }
    }

    public ScorePhaseInfo() {
    }

    /**
     * The third argument becomes myScore. createFromJson passes the raw userExamSubjectScore
     * string here.
     */
    public ScorePhaseInfo(final List<ScorePhaseItem> scoreSchoolSections, final List<ScorePhaseItem> scoreClassSections, final String results) {
        super();
        this.scoreSchoolSections = scoreSchoolSections;
        this.scoreClassSections = scoreClassSections;
        this.myScore = results;
    }

    public String getMyScore() {
        return myScore;
    }

    public List<ScorePhaseItem> getScoreClassSections() {
        return scoreClassSections;
    }

    public List<ScorePhaseItem> getScoreSchoolSections() {
        return scoreSchoolSections;
    }

    /**
     * One score band: its lower and upper bound, a count and a rate, copied from the JSON objects
     * by Gson through the no-arg constructor. It is Serializable so that the outer object's lists
     * can be serialized along with it.
     */
    public static class ScorePhaseItem implements Serializable{
        private float minScore ;
        private float maxScore ;
        private int count ;
        private float rate ;

        public ScorePhaseItem() {
        }

        public int getCount() {
            return count;
        }

        public float getMaxScore() {
            return maxScore;
        }

        public float getMinScore() {
            return minScore;
        }

        /**
         * Despite the "is" prefix, this returns the float rate value, such as 0.0294 for the 15–30
         * school band in the sample.
         */
        public float isRate() {
            return rate;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setMaxScore(float maxScore) {
            this.maxScore = maxScore;
        }

        public void setMinScore(float minScore) {
            this.minScore = minScore;
        }

        public void setRate(float rate) {
            this.rate = rate;
        }
    }
}
