/*
 * Serializable holder for one chat record response: a completion flag stored as an int, the staff
 * member's avatar and name, the list of QaChatMsg entries, and a tip text for unsupported message
 * types. All values are plain properties with no checks.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record;

import java.io.Serializable;
import java.util.List;

public class QaChatMsgResponse implements Serializable {

    /**
     * Kept as an int; this class does not interpret its values.
     */
    private int complete;
    private StaffInfo staffInfo;
    /**
     * Entries are kept in the order given and reach callers through getMsgs.
     */
    private List<QaChatMsg> msgs;

    private String unsupportTypeTip;

    public int getComplete() {
        return complete;
    }

    public List<QaChatMsg> getMsgs() {
        return msgs;
    }

    public StaffInfo getStaffInfo() {
        return staffInfo;
    }

    public String getUnsupportTypeTip() {
        return unsupportTypeTip;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public void setMsgs(List<QaChatMsg> msgs) {
        this.msgs = msgs;
    }

    public void setStaffInfo(StaffInfo staffInfo) {
        this.staffInfo = staffInfo;
    }

    public void setUnsupportTypeTip(String unsupportTypeTip) {
        this.unsupportTypeTip = unsupportTypeTip;
    }

    /**
     * Staff display data, with the avatar and name both stored as strings.
     */
    public static class StaffInfo implements Serializable {

        private String staffAvatar;
        private String staffName;

        public String getStaffAvatar() {
            return staffAvatar;
        }

        public String getStaffName() {
            return staffName;
        }

        public void setStaffAvatar(String staffAvatar) {
            this.staffAvatar = staffAvatar;
        }

        public void setStaffName(String staffName) {
            this.staffName = staffName;
        }
    }
}
