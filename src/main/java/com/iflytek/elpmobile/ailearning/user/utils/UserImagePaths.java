/*
 * Builds paths for four user image files under a tmp folder in AppInfo.APP_PATH: temporary and
 * kept versions of the info background and of the head portrait. Each method creates the folder
 * when it is missing, without checking whether mkdirs succeeds. It then returns the path; the
 * image file itself is never created.
 */
package com.iflytek.elpmobile.ailearning.user.utils;

import com.iflytek.elpmobile.framework.core.AppInfo;

import java.io.File;

public class UserImagePaths {

    public static String getTempUserInfoBgPath(){
        String filePath = AppInfo.APP_PATH + File.separator  +"tmp";
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Concatenating the File uses its path string, giving APP_PATH, then tmp, then
        // tempUserInfoBg.jpg, joined by the platform separator.
        filePath = file + File.separator + "tempUserInfoBg.jpg";
        return filePath;
    }

    public static String getUserInfoBgPath(){
        String filePath = AppInfo.APP_PATH + File.separator  +"tmp";
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        filePath = file + File.separator + "UserInfoBg.jpg";
        return filePath;
    }

    public static String getHeadPortraitPath(){
        String filePath = AppInfo.APP_PATH + File.separator  +"tmp";
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        filePath = file + File.separator + "HeadPortrait.jpg";
        return filePath;
    }

    public static String getTempHeadPortraitPath(){
        String filePath = AppInfo.APP_PATH + File.separator  +"tmp";
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        filePath = file + File.separator + "tempHeadPortrait.jpg";
        return filePath;
    }
}
