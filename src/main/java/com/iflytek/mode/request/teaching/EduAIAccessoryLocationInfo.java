/*
 * Groups a list of location entries under an int no that is 0 until set; the list starts empty and
 * is returned and replaced by reference, so edits through the getter change this object.
 */
package com.iflytek.mode.request.teaching;

import java.util.ArrayList;
import java.util.List;

public class EduAIAccessoryLocationInfo {
    private List<EduAILocationInfo> location = new ArrayList<>();
    private int no;
    public List<EduAILocationInfo> getLocation() {
        return location;
    }

    public int getNo() {
        return no;
    }

    public void setLocation(List<EduAILocationInfo> location) {
        this.location = location;
    }

    public void setNo(int no) {
        this.no = no;
    }
}
