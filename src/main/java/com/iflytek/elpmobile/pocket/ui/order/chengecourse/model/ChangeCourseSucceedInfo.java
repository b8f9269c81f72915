/*
 * Holds the result of a successful course change: the new course plus mini program, QQ and WeChat
 * contact details. Each value is a plain field with a getter and setter.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse.model;

import com.iflytek.elpmobile.pocket.ui.model.MiniProgramInfo;
import com.iflytek.elpmobile.pocket.ui.model.QQInfo;
import com.iflytek.elpmobile.pocket.ui.model.WxInfo;

public class ChangeCourseSucceedInfo {
    private ChangeSpecialCourseInfo course;
    private MiniProgramInfo mpInfo;
    private QQInfo qqInfo;
    private WxInfo wechatInfo;


    public ChangeSpecialCourseInfo getCourse() {
        return course;
    }

    public void setCourse(ChangeSpecialCourseInfo course) {
        this.course = course;
    }

    public MiniProgramInfo getMpInfo() {
        return mpInfo;
    }

    public void setMpInfo(MiniProgramInfo mpInfo) {
        this.mpInfo = mpInfo;
    }

    public QQInfo getQqInfo() {
        return qqInfo;
    }

    public void setQqInfo(QQInfo qqInfo) {
        this.qqInfo = qqInfo;
    }

    /**
     * The getter is spelled getWeChatInfo while the setter is setWechatInfo. Callers must use
     * these exact, differently capitalised names.
     */
    public WxInfo getWeChatInfo() {
        return wechatInfo;
    }

    public void setWechatInfo(WxInfo wechatInfo) {
        this.wechatInfo = wechatInfo;
    }
}
