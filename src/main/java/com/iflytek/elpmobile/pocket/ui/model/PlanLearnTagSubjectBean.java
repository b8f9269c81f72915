/*
 * Holds the lookup tables returned by the all-map request: grades, stages, presses, subjects and
 * several tag lists, each a list of code-name pairs. PlanLearningModel.getAllMap parses the whole
 * response into this class with Gson and hands the result to its callback. The outer class is
 * Serializable, and CodeNameBean is both Serializable and Parcelable, so single entries can also
 * be written to and read from a Parcel.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlanLearnTagSubjectBean implements Serializable {

    private List<CodeNameBean> grade;
    private List<CodeNameBean> lmsPress;
    private List<CodeNameBean> lmsStage;
    private List<CodeNameBean> press;
    /**
     * specificTag, studyTimeTag and weeklyTimesTag are typed as ArrayList rather than List, so
     * their getters and setters take and return ArrayList.
     */
    private ArrayList<CodeNameBean> specificTag;
    private List<CodeNameBean> stage;
    private ArrayList<CodeNameBean> studyTimeTag;
    private List<CodeNameBean> subject;
    private ArrayList<CodeNameBean> weeklyTimesTag;

    public List<CodeNameBean> getGrade() {
        return grade;
    }

    public List<CodeNameBean> getLmsPress() {
        return lmsPress;
    }

    public List<CodeNameBean> getLmsStage() {
        return lmsStage;
    }

    public List<CodeNameBean> getPress() {
        return press;
    }

    public ArrayList<CodeNameBean> getSpecificTag() {
        return specificTag;
    }

    public List<CodeNameBean> getStage() {
        return stage;
    }

    public ArrayList<CodeNameBean> getStudyTimeTag() {
        return studyTimeTag;
    }

    public List<CodeNameBean> getSubject() {
        return subject;
    }

    public ArrayList<CodeNameBean> getWeeklyTimesTag() {
        return weeklyTimesTag;
    }

    public void setGrade(List<CodeNameBean> grade) {
        this.grade = grade;
    }

    public void setLmsPress(List<CodeNameBean> lmsPress) {
        this.lmsPress = lmsPress;
    }

    public void setLmsStage(List<CodeNameBean> lmsStage) {
        this.lmsStage = lmsStage;
    }

    public void setPress(List<CodeNameBean> press) {
        this.press = press;
    }

    public void setSpecificTag(ArrayList<CodeNameBean> specificTag) {
        this.specificTag = specificTag;
    }

    public void setStage(List<CodeNameBean> stage) {
        this.stage = stage;
    }

    public void setStudyTimeTag(ArrayList<CodeNameBean> studyTimeTag) {
        this.studyTimeTag = studyTimeTag;
    }

    public void setSubject(List<CodeNameBean> subject) {
        this.subject = subject;
    }

    public void setWeeklyTimesTag(ArrayList<CodeNameBean> weeklyTimesTag) {
        this.weeklyTimesTag = weeklyTimesTag;
    }

    /**
     * Declares only the Parcel constructor and no no-arg one, so Gson creates entries without
     * running a constructor and then fills code and name from the JSON.
     */
    public static class CodeNameBean implements Serializable, Parcelable {

        private String code;
        private String name;

        /**
         * Reads code and then name, the same order writeToParcel writes them; changing one order
         * without the other swaps the two strings.
         */
        protected CodeNameBean(Parcel in) {
            code = in.readString();
            name = in.readString();
        }

        public static final Creator<CodeNameBean> CREATOR = new Creator<CodeNameBean>() {
            @Override
            public CodeNameBean createFromParcel(Parcel in) {
                return new CodeNameBean(in);
            }

            @Override
            public CodeNameBean[] newArray(int size1) {
                // Returns an array of size1 null slots for the platform to fill when unparceling
                // an array.
                return new CodeNameBean[size1];
            }
        };

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            // 0 marks that the parcel carries no file descriptors; only two strings are written.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(code);
            dest.writeString(name);
        }
    }
}
