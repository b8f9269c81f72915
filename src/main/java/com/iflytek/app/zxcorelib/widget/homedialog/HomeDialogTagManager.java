/*
 * Keeps one process-wide ordered list of pending dialog tags plus the tag of the dialog now
 * showing. Callers add tags and read the oldest with getFirst, while HomeDialog sets current and
 * removes its own entry when shown.
 */
package com.iflytek.app.zxcorelib.widget.homedialog;

import android.text.TextUtils;

import java.util.ArrayList;

public class HomeDialogTagManager {
    private static HomeDialogTagManager instance;
    private ArrayList<HomeDialogTagInfo> infos = new ArrayList<>();
    private HomeDialogTagInfo currentInfo;

    public static HomeDialogTagManager getInstance() {
        if (null != instance) {
            return instance;
        } else {
            instance = new HomeDialogTagManager();
        }
        return instance;
    }

    public void add(HomeDialogTagInfo info) {
        // A null info, a null ProductTag or an empty id is silently ignored, and an entry with the
        // same ProductTag instance and an equal id is never added twice.
        if (info != null && info.getProductTag() != null && !TextUtils.isEmpty(info.getId())) {
            for (HomeDialogTagInfo tagInfo : infos) {
                if (info.getProductTag() == tagInfo.getProductTag() && TextUtils.equals(info.getId(), tagInfo.getId())) {
                    return;
                }
            }
            infos.add(info);
        }
    }

    public HomeDialogTagInfo getCurrent() {
        return currentInfo;
    }

    public HomeDialogTagInfo getFirst() {
        if (infos != null && infos.size() > 0) {
            return infos.get(0);
        }
        return null;
    }

    public void clear() {
        infos.clear();
        currentInfo = null;
    }


    public void remove(HomeDialogTagInfo info) {
        if (info != null) {
            for (HomeDialogTagInfo tagInfo : infos) {
                if (tagInfo.getProductTag() == info.getProductTag() && TextUtils.equals(tagInfo.getId(), info.getId())) {
                    infos.remove(tagInfo);
                    // Returning right after the removal leaves the for-each loop before its
                    // iterator advances over the changed list, so only the first match is removed.
                    return;
                }
            }
        }
    }

    public void setCurrent(HomeDialogTagInfo current) {
        this.currentInfo = current;
    }
}
