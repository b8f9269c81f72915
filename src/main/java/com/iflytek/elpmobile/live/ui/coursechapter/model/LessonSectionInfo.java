/*
 * A lesson section that may be split into parts. foreach lets a caller handle the section either
 * as one unit or part by part, without checking the part list itself.
 */
package com.iflytek.elpmobile.live.ui.coursechapter.model;

import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.List;

public class LessonSectionInfo extends RecordSectionInfo {

    /**
     * Codes exposed through getType: LIVING is 1 and RECORD is 2.
     */
    public enum LiveType {
        LIVING(1),
        RECORD(2);

        int type;

        LiveType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    private String id;
    public String attachId;

    private List<LessonSectionPartInfo> sectionPartVOS;

    /**
     * Calls onPart for each non-null part only when there are at least two parts. A null, empty or
     * one-element list leads to a single onSingle(this) call, so a one-part section is handled as
     * a whole. With a null fun nothing is called.
     */
    public void foreach(Function fun) {
        if (!ListUtils2.isEmpty(sectionPartVOS) && sectionPartVOS.size() > 1) {
            for (LessonSectionPartInfo info : sectionPartVOS) {
                if (info != null && fun != null) {
                    fun.onPart(info);
                }
            }
        } else {
            if (fun != null) {
                fun.onSingle(this);
            }
        }
    }

    public String getId() {
        return id;
    }

    public List<LessonSectionPartInfo> getSectionPartVOS() {
        return sectionPartVOS;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSectionPartVOS(List<LessonSectionPartInfo> sectionPartVOS) {
        this.sectionPartVOS = sectionPartVOS;
    }

    public interface Function {
        void onSingle(LessonSectionInfo sectionInfo);

        void onPart(LessonSectionPartInfo partInfo);
    }
}
