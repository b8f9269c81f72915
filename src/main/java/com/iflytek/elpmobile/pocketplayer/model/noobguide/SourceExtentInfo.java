/*
 * Wraps the list of chapters, the root of the chapter, section, subject and model tree. The getter
 * returns the stored list itself.
 */
package com.iflytek.elpmobile.pocketplayer.model.noobguide;

import java.io.Serializable;
import java.util.ArrayList;

public class SourceExtentInfo implements Serializable {

    public ArrayList<ChapterDTOList> getChapterDTOList() {
        return chapterDTOList;
    }

    public void setChapterDTOList(ArrayList<ChapterDTOList> chapterDTOList) {
        this.chapterDTOList = chapterDTOList;
    }

    private ArrayList<ChapterDTOList> chapterDTOList;

}
