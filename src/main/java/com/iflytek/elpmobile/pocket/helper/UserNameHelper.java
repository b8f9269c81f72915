/*
 * Picks the name to show for the current user from UserManager. It returns an empty string when no
 * name is found or when reading user data throws.
 */
package com.iflytek.elpmobile.pocket.helper;

import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.ParentInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;

public final class UserNameHelper {

    public static String getDisplayName(boolean ignoreNick) {
        String result = "";
        try {
            // A non-null nickname wins unless ignoreNick is set, even when it is empty. Next comes
            // a student's own name, then an organisation-less parent's account name. For other
            // parents it uses the current child's name, falling back to the parent's name.
            boolean showNickName = !ignoreNick && UserManager.getInstance().getNickName() != null;
            if (showNickName) {
                result = UserManager.getInstance().getNickName();
            } else if (UserManager.getInstance().isStudent()) {
                ChildInfo student = UserManager.getInstance().getStudentInfo();
                if (student != null) {
                    result = student.getName();
                }
            } else if (!UserManager.getInstance().isHasOrg()) {
                ParentInfo parent = UserManager.getInstance().getParentInfo();
                result = parent.getUserInfo().getName();
            } else {
                ParentInfo parent = UserManager.getInstance().getParentInfo();
                if (parent != null) {
                    ChildInfo child = parent.getCurrChild();
                    if (child != null) {
                        result = child.getName();
                    } else {
                        result = parent.getName();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
