/*
 * Wraps a list of ChapterDTOList entries so it can travel both by Java serialization and in an
 * Android Parcel. writeToParcel writes the list as a typed list, and the Parcel constructor reads
 * it back with ChapterDTOList.CREATOR. The two must change together, because a field added to one
 * side alone shifts every later read.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class SourceExtentInfo implements Serializable, Parcelable {

    private ArrayList<ChapterDTOList> chapterDTOList;

    protected SourceExtentInfo(Parcel in) {
        // A null list is written as a -1 length marker and comes back here as null, not as an
        // empty list.
        this.chapterDTOList = in.createTypedArrayList(ChapterDTOList.CREATOR);
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances from a Parcel.
     */
    public static final Creator<SourceExtentInfo> CREATOR = new Creator<SourceExtentInfo>() {
        @Override
        public SourceExtentInfo createFromParcel(Parcel in) {
            return new SourceExtentInfo(in);
        }

        @Override
        public SourceExtentInfo[] newArray(int size) {
            return new SourceExtentInfo[size];
        }
    };

    public ArrayList<ChapterDTOList> getChapterDTOList() {
        return chapterDTOList;
    }

    public void setChapterDTOList(ArrayList<ChapterDTOList> chapterDTOList) {
        this.chapterDTOList = chapterDTOList;
    }

    @Override
    public String toString() {
        return "SourceExtentInfo{" +
                "chapterDTOList=" + chapterDTOList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.chapterDTOList);
    }
}
