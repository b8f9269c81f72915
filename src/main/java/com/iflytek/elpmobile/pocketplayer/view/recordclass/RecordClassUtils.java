/*
 * Saves an int play time in SPUtils under a key built from the manager's userId, the given userId,
 * sectionId and formId. getPlayTime reads that same key and returns 0 when nothing is stored.
 */
package com.iflytek.elpmobile.pocketplayer.view.recordclass;

import com.blankj.utilcode.util.SPUtils;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;

public class RecordClassUtils {
    public static void savePlayTime(int time, int userId, String sectionId, String formId) {
        String key = KDKTManager.getInstance().userId + userId + sectionId + formId;
        SPUtils.getInstance().put(key, time);
    }

    public static int getPlayTime(int userId, String sectionId, String formId) {
        String key = KDKTManager.getInstance().userId + userId + sectionId + formId;
        return SPUtils.getInstance().getInt(key , 0);
    }

}
