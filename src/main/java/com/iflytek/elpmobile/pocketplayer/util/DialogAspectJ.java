package com.iflytek.elpmobile.pocketplayer.util;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;

import com.iflytek.zhixue.activitydialog.DialogManager;

import org.aspectj.lang.g.b;
import org.aspectj.lang.g.f_2;

/**
 * Both show and dismiss pairs below keep DialogManager's list in step; removing one advice leaves
 * entries that are never added or never removed.
 */
@f_2
public class DialogAspectJ {

    /**
     * Returns null for a null point or a non-Dialog target, and callers pass that null straight on
     * to DialogManager.
     */
    private Dialog getJoinPointDialog(org.aspectj.lang.c point) {
        if (point != null && point.getTarget() instanceof Dialog) {
            return (Dialog) point.getTarget();
        }
        return null;
    }

    private PopupWindow getJoinPopupWindow(org.aspectj.lang.c point) {
        if (point != null && point.getTarget() instanceof PopupWindow) {
            return (PopupWindow) point.getTarget();
        }
        return null;
    }

    @b(value = "call(void android.app.Dialog.show(..))")
    public void onShowDialog(org.aspectj.lang.c joinPoint) {
        Dialog dialog = getJoinPointDialog(joinPoint);
        DialogManager.getInstance().addDialog(dialog);
    }

    @b(value = "call(void android.app.Dialog.dismiss(..))")
    public void onDismissDialog(org.aspectj.lang.c joinPoint) {
        Dialog dialog = getJoinPointDialog(joinPoint);
        DialogManager.getInstance().removeDialog(dialog);
    }

    @b(value = "call(void android.widget.PopupWindow.showAtLocation(..)) || call(void android.widget.PopupWindow.showAsDropDown(..))")
    public void onShowPopupWindow(org.aspectj.lang.c joinPoint) {
        PopupWindow popupWindow = getJoinPopupWindow(joinPoint);
        View parentView = null;
        // showAtLocation and showAsDropDown both take the parent or anchor View first; anything
        // else leaves parentView null.
        Object[] pointArgs = joinPoint.e();
        if (pointArgs != null && pointArgs.length > 0 && pointArgs[0] instanceof View) {
            parentView = (View) pointArgs[0];
        }
        DialogManager.getInstance().addPopupWindow(popupWindow, parentView);
    }

    @b(value = "call(void android.widget.PopupWindow.dismiss(..))")
    public void onDismissPopupWindow(org.aspectj.lang.c joinPoint) {
        PopupWindow popupWindow = getJoinPopupWindow(joinPoint);
        DialogManager.getInstance().removePopupWindow(popupWindow);
    }
}
