package com.iflytek.elpmobile.huixue;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.study.room.home.callback.IUserCallback;

/**
 * The signed-in user as the app's UserManager holds it, handed to HuiXueModule. The app keeps no
 * subject or textbook version per user, so those are empty.
 */
public class HXUserCallback implements IUserCallback {

    @Override
    public String getUserId() {
        return UserManager.getInstance().getUserId();
    }

    @Override
    public String getNickName() {
        return UserManager.getInstance().getName();
    }

    @Override
    public String getHeadPhotoUrl() {
        return UserManager.getInstance().getUserAvatar();
    }

    @Override
    public String getGrade() {
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        return tagInfo == null ? "" : tagInfo.getGradeName();
    }

    @Override
    public String getSubject() {
        return "";
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public String getProvinceId() {
        return UserManager.getInstance().getProvinceID();
    }

    @Override
    public String getCityId() {
        return UserManager.getInstance().getCityID();
    }
}
