/*
 * Command payload that carries per-small-class MVP messages under systemInfo. getMvpMessage
 * returns the message of the first entry whose code matches, or an empty string when the info, the
 * list or a match is missing.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.user;

import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.entity.command.KDKTBaseCommand;

import java.io.Serializable;
import java.util.List;

public class KDKTCommandMVP extends KDKTBaseCommand {

    public String ext;
    public SmallClassMVPInfo systemInfo;

    public static class SmallClassMVPInfo implements Serializable {

        public String pkId;
        public List<MVPInfo> MVPInfos;
    }

    public static class MVPInfo implements Serializable {

        public String smallClassCode;
        public String MVPMessage;
    }

    /**
     * Returns the MVP message of the given small class, or an empty string if there is none.
     */
    public String getMvpMessage(String scc) {
        if (systemInfo != null && systemInfo.MVPInfos != null) {
            for (MVPInfo info : systemInfo.MVPInfos) {
                // Null entries are skipped. TextUtils.equals treats two nulls as equal, so a null
                // code matches an entry with a null code. Later duplicates are ignored.
                if (info != null && TextUtils.equals(scc, info.smallClassCode)) {
                    return info.MVPMessage;
                }
            }
        }
        return "";
    }

}
