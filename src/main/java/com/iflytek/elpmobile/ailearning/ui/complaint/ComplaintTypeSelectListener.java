/*
 * Receives the complaint type the user picks from the list.
 */
package com.iflytek.elpmobile.ailearning.ui.complaint;

public interface ComplaintTypeSelectListener {
    void onComplaintTypeSelected(ComplaintTypeItem bean);
}
