// Stand-in for Tencent IM's V2TIMManager (com.tencent.imsdk.v2.V2TIMManager), which no registry
// serves at a fitting version. Plain stand-in with no IM server: initSDK succeeds; login succeeds
// for a non-empty user (the signature is not checked) and logout ends it; groups live in this
// process: creating or joining one makes the user a member (the group listeners hear the member
// enter), quitting tells them the member left, dismissing tells them the group is gone. Results
// come on the main thread, as the SDK delivers them.
package com.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMManager {

    public static final String GROUP_TYPE_PUBLIC = "Public";
    public static final String GROUP_TYPE_AVCHATROOM = "AVChatRoom";

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final String VERSION = "stand-in";

    private final Handler main = new Handler(Looper.getMainLooper());
    private final V2TIMMessageManager messageManager = new V2TIMMessageManager(this);
    private final List<V2TIMSDKListener> sdkListeners = new CopyOnWriteArrayList<>();
    private final List<V2TIMGroupListener> groupListeners = new CopyOnWriteArrayList<>();
    private final Set<String> groups = new HashSet<>();
    private final Set<String> joined = new HashSet<>();
    private boolean initialised;
    private volatile String loginUser;
    private V2TIMUserFullInfo selfInfo = new V2TIMUserFullInfo();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return INSTANCE.messageManager;
    }

    void post(Runnable r) {
        main.post(r);
    }

    synchronized boolean isMember(String groupID) {
        return joined.contains(groupID);
    }

    /**
     * Ignores the app id and config and always returns true; the real SDK returns false when
     * initialisation fails.
     */
    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config) {
        initialised = true;
        post(() -> {
            for (V2TIMSDKListener l : sdkListeners) {
                l.onConnectSuccess();
            }
        });
        return true;
    }

    public void unInitSDK() {
        initialised = false;
        loginUser = null;
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (listener != null && !sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
    }

    public void removeIMSDKListener(V2TIMSDKListener listener) {
        sdkListeners.remove(listener);
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        if (listener != null && !groupListeners.contains(listener)) {
            groupListeners.add(listener);
        }
    }

    public void removeGroupListener(V2TIMGroupListener listener) {
        groupListeners.remove(listener);
    }

    public void login(final String userID, String userSig, final V2TIMCallback callback) {
        if (!initialised || userID == null || userID.isEmpty()) {
            post(() -> callback.onError(initialised ? 6017 : 6013, initialised ? "empty user" : "sdk not initialised"));
            return;
        }
        loginUser = userID;
        post(callback::onSuccess);
    }

    public void logout(final V2TIMCallback callback) {
        loginUser = null;
        synchronized (this) {
            joined.clear();
        }
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    public String getLoginUser() {
        return loginUser;
    }

    public String getVersion() {
        return VERSION;
    }

    public void setSelfInfo(V2TIMUserFullInfo info, final V2TIMCallback callback) {
        if (loginUser == null) {
            post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        selfInfo = info;
        post(() -> {
            callback.onSuccess();
            for (V2TIMSDKListener l : sdkListeners) {
                l.onSelfInfoUpdated(info);
            }
        });
    }

    /**
     * groupType and groupName are ignored here; the real SDK sets the group's type and name from
     * them.
     */
    public void createGroup(String groupType, String groupID, String groupName,
                            final V2TIMValueCallback<String> callback) {
        if (loginUser == null) {
            post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        final String id = groupID != null && !groupID.isEmpty() ? groupID : "@TGS#" + UUID.randomUUID().toString().substring(0, 8);
        synchronized (this) {
            if (groups.contains(id)) {
                post(() -> callback.onError(10021, "group " + id + " already exists"));
                return;
            }
            groups.add(id);
            joined.add(id);
        }
        post(() -> callback.onSuccess(id));
    }

    public void joinGroup(final String groupID, String message, final V2TIMCallback callback) {
        if (loginUser == null) {
            post(() -> callback.onError(6014, "not logged in"));
            return;
        }
        final String user = loginUser;
        synchronized (this) {
            // Creates the group if it is unknown, whereas the IM service rejects joining a group
            // that does not exist.
            groups.add(groupID);
            joined.add(groupID);
        }
        post(() -> {
            callback.onSuccess();
            List<V2TIMGroupMemberInfo> members = Collections.singletonList(new V2TIMGroupMemberInfo(user));
            for (V2TIMGroupListener l : groupListeners) {
                l.onMemberEnter(groupID, members);
            }
        });
    }

    public void quitGroup(final String groupID, final V2TIMCallback callback) {
        final String user = loginUser;
        boolean wasMember;
        synchronized (this) {
            wasMember = joined.remove(groupID);
        }
        if (!wasMember) {
            post(() -> callback.onError(10007, "not a member of " + groupID));
            return;
        }
        post(() -> {
            callback.onSuccess();
            for (V2TIMGroupListener l : groupListeners) {
                l.onMemberLeave(groupID, new V2TIMGroupMemberInfo(user));
            }
        });
    }

    /**
     * Removes the group for any caller, with no login or ownership check; the service lets only
     * permitted members dismiss a group.
     */
    public void dismissGroup(final String groupID, final V2TIMCallback callback) {
        final String user = loginUser;
        boolean existed;
        synchronized (this) {
            existed = groups.remove(groupID);
            joined.remove(groupID);
        }
        if (!existed) {
            post(() -> callback.onError(10010, "no group " + groupID));
            return;
        }
        post(() -> {
            callback.onSuccess();
            for (V2TIMGroupListener l : groupListeners) {
                l.onGroupDismissed(groupID, new V2TIMGroupMemberInfo(user));
            }
        });
    }
}
