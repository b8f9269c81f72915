/*
 * Splits VIP subject entries into two lists, those about to expire and those already expired; both
 * start null until set, and the getters return the stored lists themselves.
 */
package com.iflytek.elpmobile.ailearning.ui.usercenter.model;

import java.io.Serializable;
import java.util.List;

public class RemindSubjects implements Serializable {

    List<VipSubjectInfo.SubjectInfo> upcomingExpireList;//即将过期的列表

    List<VipSubjectInfo.SubjectInfo> expiredList;//已经过期的列表

    public List<VipSubjectInfo.SubjectInfo> getExpiredList() {
        return expiredList;
    }

    public void setExpiredList(List<VipSubjectInfo.SubjectInfo> expiredList) {
        this.expiredList = expiredList;
    }


    public List<VipSubjectInfo.SubjectInfo> getUpcomingExpireList() {
        return upcomingExpireList;
    }

    public void setUpcomingExpireList(List<VipSubjectInfo.SubjectInfo> upcomingExpireList) {
        this.upcomingExpireList = upcomingExpireList;
    }
}
