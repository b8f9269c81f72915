/*
 * Current-user details supplied by the host app: id, nickname, avatar URL, grade, subject,
 * version, province and city ids.
 */
package com.iflytek.elpmobile.study.room.home.callback;

/**
 * 宿主应用提供的当前用户信息（HuiXueModule.setHXUserCallback 传入）
 */
public interface IUserCallback {

    String getUserId();

    String getNickName();

    String getHeadPhotoUrl();

    String getGrade();

    String getSubject();

    String getVersion();

    String getProvinceId();

    String getCityId();
}
