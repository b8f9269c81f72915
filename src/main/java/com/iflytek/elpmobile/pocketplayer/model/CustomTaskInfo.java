/*
 * Wraps a list of custom tasks, each a description and score, and offers a static check of whether
 * the first task is usable.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class CustomTaskInfo  implements Serializable {
    public List<CustomTask> customTaskInfo;

    public class CustomTask implements Serializable {
        public String taskDesc;
        public int score;
    }

    /**
     * Only the first entry is examined, so [{"",5},{"x",3}] yields false even though the second
     * task is complete.
     */
    public static boolean isCustionTaskAvaliable(CustomTaskInfo info){
         return (info != null && !CollectionUtils.isEmpty(info.customTaskInfo) && info.customTaskInfo.get(0) != null && !TextUtils.isEmpty(info.customTaskInfo.get(0).taskDesc) && info.customTaskInfo.get(0).score != 0);
    }
}
