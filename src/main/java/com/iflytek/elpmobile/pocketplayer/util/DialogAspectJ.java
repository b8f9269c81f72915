/*
 * Mirrors each woven call that shows or dismisses a Dialog or PopupWindow into the shared
 * DialogManager. Each advice runs after the call returns or throws, takes the window from the
 * call's target, and forwards it. PopupWindow shows also forward the View passed as the call's
 * first argument.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;

import com.iflytek.zhixue.activitydialog.DialogManager;

import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class DialogAspectJ {

    /**
     * The one instance returned by aspectOf, so all advice runs on the same object.
     */
    private static final DialogAspectJ ajc$perSingletonInstance = new DialogAspectJ();

    public static DialogAspectJ aspectOf() {
        return ajc$perSingletonInstance;
    }

    /**
     * Returns the call's target when it is a Dialog, else null, so a null join point or a target
     * of another type reaches DialogManager as null.
     */
    private Dialog getJoinPointDialog(org.aspectj.lang.JoinPoint point) {
        if (point != null && point.getTarget() instanceof Dialog) {
            return (Dialog) point.getTarget();
        }
        return null;
    }

    /**
     * PopupWindow counterpart of getJoinPointDialog, with the same null result for a missing or
     * mismatched target.
     */
    private PopupWindow getJoinPopupWindow(org.aspectj.lang.JoinPoint point) {
        if (point != null && point.getTarget() instanceof PopupWindow) {
            return (PopupWindow) point.getTarget();
        }
        return null;
    }

    @After(value = "call(void android.app.Dialog.show(..))")
    public void onShowDialog(org.aspectj.lang.JoinPoint joinPoint) {
        Dialog dialog = getJoinPointDialog(joinPoint);
        DialogManager.getInstance().addDialog(dialog);
    }

    @After(value = "call(void android.app.Dialog.dismiss(..))")
    public void onDismissDialog(org.aspectj.lang.JoinPoint joinPoint) {
        Dialog dialog = getJoinPointDialog(joinPoint);
        DialogManager.getInstance().removeDialog(dialog);
    }

    @After(value = "call(void android.widget.PopupWindow.showAtLocation(..)) || call(void android.widget.PopupWindow.showAsDropDown(..))")
    public void onShowPopupWindow(org.aspectj.lang.JoinPoint joinPoint) {
        PopupWindow popupWindow = getJoinPopupWindow(joinPoint);
        View parentView = null;
        Object[] pointArgs = joinPoint.getArgs();
        // Both showAtLocation and showAsDropDown take the parent or anchor View first, so args[0]
        // is that View; if it is missing or of another type, null is passed.
        if (pointArgs != null && pointArgs.length > 0 && pointArgs[0] instanceof View) {
            parentView = (View) pointArgs[0];
        }
        DialogManager.getInstance().addPopupWindow(popupWindow, parentView);
    }

    @After(value = "call(void android.widget.PopupWindow.dismiss(..))")
    public void onDismissPopupWindow(org.aspectj.lang.JoinPoint joinPoint) {
        PopupWindow popupWindow = getJoinPopupWindow(joinPoint);
        DialogManager.getInstance().removePopupWindow(popupWindow);
    }
}
