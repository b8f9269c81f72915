/*
 * Pairs a type string with an info string, both set without checks, and prints them for logging
 * through toString.
 */
package com.iflytek.elpmobile.modules.webshadow.modules;

public class ExerciseInfos {

    private String mType;
    private String mInfo;

    public String getmInfo() {
        return mInfo;
    }

    public String getmType() {
        return mType;
    }

    public void setmInfo(String mInfo) {
        this.mInfo = mInfo;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes, for example mType='null'.
        return "ExerciseInfos{" +
                "mType='" + mType + '\'' +
                ", mInfo='" + mInfo + '\'' +
                '}';
    }
}
