/*
 * Supplies the parent-side values for the user center screen built on BaseNewUCenterFragment.
 * These are the avatar, a tag line and a header string assembled from the parent's or current
 * child's name, all read from the UserManager singleton on each call. Incoming messages are
 * dispatched on their what code to inherited refresh methods or direct top bar updates.
 */
package com.iflytek.elpmobile.ailearning.ui.usercenter.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.elpmobile.ailearning.ui.usercenter.protecteyes.ProtectEyeHelper;
import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.ParentInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;

public class ParentNewUCenterFragment extends BaseNewUCenterFragment {

    /**
     * Stores tags in the arguments bundle under the key "tag", so any reader of these arguments
     * must use that same key.
     */
    public static ParentNewUCenterFragment newInstance(String tags) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tags);
        ParentNewUCenterFragment fragment = new ParentNewUCenterFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getAvatarUrl() {
        return UserManager.getInstance().getUserAvatar();
    }

    @Override
    protected String getUserTagText() {
        return UserManager.getInstance().getUserAvatarBoard();
    }

    @Override
    protected String getHeaderBgUrl() {
        // Without an org, the parent's own user-info name is returned directly (null while the
        // parent or user info is not loaded), and none of the fallback below applies.
        if (!UserManager.getInstance().isHasOrg()) {
            ParentInfo noOrgParent = UserManager.getInstance().getParentInfo();
            if (noOrgParent == null || noOrgParent.getUserInfo() == null) {
                return null;
            }
            return noOrgParent.getUserInfo().getName();
        }
        // With an org, the parent's own name is used. When it is null or empty, the current
        // child's name plus "的家长" is used instead, so a child named A yields "A的家长". With no
        // current child, the empty or null name is returned as is, and a missing parent gives
        // null.
        ParentInfo parent = UserManager.getInstance().getParentInfo();
        if (parent != null) {
            String desc = parent.getName();
            if (TextUtils.isEmpty(desc)) {
                ChildInfo info = parent.getCurrChild();
                if (info != null) {
                    desc = info.getName() + "的家长";
                }
            }
            return desc;
        }
        return null;
    }

    @Override
    public void onMessageMsg(Message msg) {
        // Codes that match no case are ignored; each case reads fresh values from UserManager or
        // the getters above at the moment the message arrives.
        switch (msg.what) {
            case 33:
                topBar.setAvatar(getAvatarUrl());
                break;
            // These four codes share one handler and all rerun initData.
            case 7009:
            case 10020:
            case 10046:
            case 60004:
                initData();
                break;
            case 10025:
                setAvatarInfo();
                break;
            case 30002:
                // 护眼模式的监听
                updateMenuPrompt("protect_eye", ProtectEyeHelper.remainingText(mContext));
                break;
            case 10043:
            case 10045:
                notifyMenuChanged();
                break;
            case 10041:
                loadVipInfo();
                break;
            case 10001:
                topBar.setUserName(UserManager.getInstance().getAXName());
                break;
            case 60005:
                refreshAuthLabel();
                break;
        }
    }

    /**
     * Sets the prompt of the menu item keyed "ax_parent_auth" from isParentModel, showing 家长模式
     * when true and 学生模式 otherwise; it is reached only through code 60005.
     */
    private void refreshAuthLabel(){
        if (UserManager.getInstance().isParentModel()) {
            updateMenuPrompt("ax_parent_auth", "家长模式");
        } else {
            updateMenuPrompt("ax_parent_auth", "学生模式");
        }

    }
}
