/*
 * Holds one subject's score together with how it compares with the class, the grade and the union
 * group, each comparison stored as a ScoreGapRank. The static parser builds a list of these from a
 * "scoreGapInfos" JSON array, skipping null elements and leaving a rank null when its JSON object
 * is absent. The list is then sorted by one of two comparators, picked by the current user's VIP
 * state. Callers then use the getters that take an ExamDataType to choose which of the three ranks
 * to read. A sample builder supplies fixed numbers.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

import com.iflytek.elpmobile.paper.utils.ScoreGapInfoComparator;
import com.iflytek.elpmobile.paper.utils.ScoreGapInfoComparator2;
import com.iflytek.elpmobile.paper.utils.SubjectType;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreGapInfo {

    private static final String TAG = "ScoreGapInfo";

    /**
     * Derived from subjectCode by the parser through SubjectType.getTypeByCode, so the two should
     * be set together.
     */
    private SubjectType subjectType;
    private String subjectCode;
    private String subjectName;
    private double score;
    /**
     * Each of the three ranks may be null when the reply had no matching object; the getters below
     * differ in whether they check that.
     */
    private ScoreGapRank classRank;
    private ScoreGapRank gradeRank;
    private ScoreGapRank unionRank;

    /**
     * TypeClass reads classRank, TypeGrade reads gradeRank and TypeEntrance reads unionRank; any
     * other type gives 0. The chosen rank must be non-null because it is read directly.
     */
    public double getAverageScore(ExamReportEnums.ExamDataType examDataType) {
        switch (examDataType) {
            case TypeClass:
                return classRank.getAvgScore();
            case TypeGrade:
                return gradeRank.getAvgScore();
            case TypeEntrance:
                return unionRank.getAvgScore();
            default:
                break;
        }
        return 0;
    }

    public ScoreGapRank getClassRank() {
        return classRank;
    }

    /**
     * Same type-to-rank mapping as getAverageScore, with the same need for the chosen rank to be
     * set.
     */
    public double getDifferAverageScore(ExamReportEnums.ExamDataType examDataType) {
        switch (examDataType) {
            case TypeClass:
                return classRank.getDifferAvgScore();
            case TypeGrade:
                return gradeRank.getDifferAvgScore();
            case TypeEntrance:
                return unionRank.getDifferAvgScore();
            default:
                break;
        }
        return 0;
    }

    /**
     * Returns 0 both for an unmapped type and for a mapped rank that is null, so 0 alone does not
     * show which of the two happened.
     */
    public double getDifferHighestScore(ExamReportEnums.ExamDataType examDataType) {
        switch (examDataType) {
            case TypeClass:
                if(null != classRank) {
                    return classRank.getDifferHighScore();
                }
                break;
            case TypeGrade:
                if(null != gradeRank) {
                    return gradeRank.getDifferHighScore();
                }
                break;
            case TypeEntrance:
                if(null != unionRank) {
                    return unionRank.getDifferHighScore();
                }
                break;
            default:
                break;
        }
        return 0;
    }

    public ScoreGapRank getGradeRank() {
        return gradeRank;
    }

    /**
     * Like getDifferHighestScore, a null rank or an unmapped type yields 0 instead of throwing.
     */
    public double getHighestScore(ExamReportEnums.ExamDataType examDataType) {
        switch (examDataType) {
            case TypeClass:
                if(null != classRank) {
                    return classRank.getHighScore();
                }
                break;
            case TypeGrade:
                if(null != gradeRank) {
                    return gradeRank.getHighScore();
                }
                break;
            case TypeEntrance:
                if(null != unionRank) {
                    return unionRank.getHighScore();
                }
                break;
            default:
                break;
        }
        return 0;
    }

    public double getScore() {
        return score;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public SubjectType getSubjectType() {
        return subjectType;
    }

    public ScoreGapRank getUnionRank() {
        return unionRank;
    }

    public void setClassRank(ScoreGapRank classRank) {
        this.classRank = classRank;
    }

    public void setGradeRank(ScoreGapRank gradeRank) {
        this.gradeRank = gradeRank;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setSubjectType(SubjectType subjectType) {
        this.subjectType = subjectType;
    }

    public void setUnionRank(ScoreGapRank unionRank) {
        this.unionRank = unionRank;
    }

    /**
     * Four numbers for one comparison group: its average and highest scores, plus the subject
     * score's difference from each. The parser fills them from optDouble with per-group defaults.
     */
    public static class ScoreGapRank {
        private double avgScore;
        private double differAvgScore;
        private double differHighScore;
        private double highScore;

        public double getAvgScore() {
            return avgScore;
        }

        public double getDifferAvgScore() {
            return differAvgScore;
        }

        public double getDifferHighScore() {
            return differHighScore;
        }

        public double getHighScore() {
            return highScore;
        }

        public void setAvgScore(double avgScore) {
            this.avgScore = avgScore;
        }

        public void setDifferAvgScore(double differAvgScore) {
            this.differAvgScore = differAvgScore;
        }

        public void setDifferHighScore(double differHighScore) {
            this.differHighScore = differHighScore;
        }

        public void setHighScore(double highScore) {
            this.highScore = highScore;
        }
    }

    /**
     * Builds sample data with fixed numbers for every rank. The differences match score minus the
     * group figure: 144 − 158.9 = −14.9 and 144 − 196.5 = −52.5. Only scoreGapInfo1 is added to
     * the returned list.
     */
    public static List<ScoreGapInfo> getExampleScoreGapInfo() {
        List<ScoreGapInfo> list = new ArrayList<ScoreGapInfo>();
        ScoreGapInfo scoreGapInfo = new ScoreGapInfo();
        ScoreGapRank classRank = new ScoreGapRank();
        classRank.setAvgScore(158.9);
        classRank.setDifferAvgScore(-14.9);
        classRank.setDifferHighScore(-52.5);
        classRank.setHighScore(196.5);
        scoreGapInfo.setClassRank(classRank);
        ScoreGapRank gradeRank = new ScoreGapRank();
        gradeRank.setAvgScore(158.9);
        gradeRank.setDifferAvgScore(-14.9);
        gradeRank.setDifferHighScore(-52.5);
        gradeRank.setHighScore(196.5);
        scoreGapInfo.setGradeRank(gradeRank);
        ScoreGapRank unionRank = new ScoreGapRank();
        unionRank.setAvgScore(158.9);
        unionRank.setDifferAvgScore(-14.9);
        unionRank.setDifferHighScore(-52.5);
        unionRank.setHighScore(196.5);
        scoreGapInfo.setUnionRank(unionRank);
        scoreGapInfo.setScore(144);
        scoreGapInfo.setSubjectCode("");
        scoreGapInfo.setSubjectName("总分");
        ScoreGapInfo scoreGapInfo1 = new ScoreGapInfo();
        ScoreGapRank classRank1 = new ScoreGapRank();
        classRank1.setAvgScore(158.9);
        classRank1.setDifferAvgScore(-14.9);
        classRank1.setDifferHighScore(-52.5);
        classRank1.setHighScore(196.5);
        scoreGapInfo1.setClassRank(classRank1);
        ScoreGapRank gradeRank1 = new ScoreGapRank();
        gradeRank1.setAvgScore(158.9);
        gradeRank1.setDifferAvgScore(-14.9);
        gradeRank1.setDifferHighScore(-52.5);
        gradeRank1.setHighScore(196.5);
        scoreGapInfo1.setGradeRank(gradeRank1);
        ScoreGapRank unionRank1 = new ScoreGapRank();
        unionRank1.setAvgScore(158.9);
        unionRank1.setDifferAvgScore(-14.9);
        unionRank1.setDifferHighScore(-52.5);
        unionRank1.setHighScore(196.5);
        scoreGapInfo1.setUnionRank(unionRank1);
        scoreGapInfo1.setScore(144);
        scoreGapInfo1.setSubjectCode("");
        scoreGapInfo1.setSubjectName("总分");
        list.add(scoreGapInfo1);

        return list;
    }

    /**
     * Parses info into a list and always returns a list, possibly empty, never null. subjectCode
     * is used only to set up the comparator for non-VIP users.
     */
    public static List<ScoreGapInfo> parseScoreGapInfoFromJson(String info, String subjectCode) {
        List<ScoreGapInfo> scoreGapInfos = new ArrayList<ScoreGapInfo>();
        try {
            JSONObject infoObj = new JSONObject(info);
            // optJSONArray returns null for a missing or non-array key, so the loop is skipped and
            // an empty list is sorted and returned.
            JSONArray scoreGapInfoArray = infoObj.optJSONArray("scoreGapInfos");
            if (null != scoreGapInfoArray && scoreGapInfoArray.length() > 0) {
                for (int i = 0; i < scoreGapInfoArray.length(); i++) {
                    // A non-object element gives null here, and the check below drops it without
                    // adding an entry.
                    JSONObject scoreGapInfoObj = scoreGapInfoArray.optJSONObject(i);
                    ScoreGapInfo scoreGapInfo = new ScoreGapInfo();
                    ScoreGapRank classRank = new ScoreGapRank();
                    if (null != scoreGapInfoObj) {
                        JSONObject classRankObj = scoreGapInfoObj.optJSONObject("classRank");
                        if (null != classRankObj) {
                            // Class averages and highs default to -1 when absent, while the grade
                            // and union ones below default to 0. For example, a classRank object
                            // without "avgScore" gives -1, but the same gap in gradeRank gives 0.
                            classRank.setAvgScore(classRankObj.optDouble("avgScore", -1));
                            classRank.setDifferAvgScore(classRankObj.optDouble("differAvgScore", 0));
                            classRank.setDifferHighScore(classRankObj.optDouble("differHighScore", 0));
                            classRank.setHighScore(classRankObj.optDouble("highScore", -1));
                            // The rank is attached only when its JSON object exists; otherwise the
                            // field stays null and the getters that do not check it will throw.
                            scoreGapInfo.setClassRank(classRank);
                        }
                        ScoreGapRank gradeRank = new ScoreGapRank();
                        JSONObject gradeRankObj = scoreGapInfoObj.optJSONObject("gradeRank");
                        if (null != gradeRankObj) {
                            gradeRank.setAvgScore(gradeRankObj.optDouble("avgScore", 0));
                            gradeRank.setDifferAvgScore(gradeRankObj.optDouble("differAvgScore", 0));
                            gradeRank.setDifferHighScore(gradeRankObj.optDouble("differHighScore", 0));
                            gradeRank.setHighScore(gradeRankObj.optDouble("highScore", 0));
                            scoreGapInfo.setGradeRank(gradeRank);
                        }
                        ScoreGapRank unionRank = new ScoreGapRank();
                        JSONObject unionRankObj = scoreGapInfoObj.optJSONObject("unionRank");
                        if (null != unionRankObj) {
                            unionRank.setAvgScore(unionRankObj.optDouble("avgScore", 0));
                            unionRank.setDifferAvgScore(unionRankObj.optDouble("differAvgScore", 0));
                            unionRank.setDifferHighScore(unionRankObj.optDouble("differHighScore", 0));
                            unionRank.setHighScore(unionRankObj.optDouble("highScore", 0));
                            scoreGapInfo.setUnionRank(unionRank);
                        }
                        // A missing score becomes -1, which stays distinct from a real score of 0.
                        scoreGapInfo.setScore(scoreGapInfoObj.optDouble("score", -1));
                        String subjectCodeFromInfoObj = scoreGapInfoObj.optString("subjectCode", "");
                        // An empty or missing subject code is replaced by "00" before the
                        // SubjectType lookup, so the stored code and type both come from the
                        // replaced value: {"subjectName":"x"} is stored with code "00" and
                        // getTypeByCode("00").
                        if ("".equals(subjectCodeFromInfoObj)) {
                            subjectCodeFromInfoObj = "00";
                        }
                        scoreGapInfo.setSubjectCode(subjectCodeFromInfoObj);
                        scoreGapInfo.setSubjectType(SubjectType.getTypeByCode(subjectCodeFromInfoObj));
                        scoreGapInfo.setSubjectName(scoreGapInfoObj.optString("subjectName", ""));
                        scoreGapInfos.add(scoreGapInfo);
                    }
                }
            }
        } catch (JSONException e) {
            // On a JSON error the entries parsed before the failure are kept. They are logged and
            // then sorted like a full result.
            String error = "parseUserSubjetcLevelsInfoFromJson JSONException: " + e;
            Log.e(TAG, error, e);
        }
        // Users who are neither formal nor experience VIPs get ScoreGapInfoComparator built with
        // the caller's subjectCode; everyone else gets ScoreGapInfoComparator2. Either way the
        // list is sorted in place before it is returned.
        if(!CommonUserInfo.isFormalVip() && !CommonUserInfo.isExperienceVip())
            Collections.sort(scoreGapInfos, new ScoreGapInfoComparator(subjectCode));
        else
            Collections.sort(scoreGapInfos, new ScoreGapInfoComparator2());
        return scoreGapInfos;
    }
}
