/*
 * Keeps DialogManager informed of which dialogs and popup windows are showing by advising woven
 * calls. After Dialog.show, PopupWindow.showAtLocation or showAsDropDown it adds the receiver, and
 * after either dismiss it removes it. The single aspect instance is built in the static
 * initializer. If building it fails, the error is kept and getInstance throws it wrapped in
 * NoAspectBoundException.
 */
package com.iflytek.elpmobile.framework.utils;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;

import com.iflytek.zhixue.activitydialog.DialogManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.After;

@Aspect
public class DialogAspectJ2 {

    public static DialogAspectJ2 instance;

    /**
     * Holds whatever the static initializer threw, so getInstance can report the cause instead of
     * a bare missing-instance error.
     */
    private static Throwable initError;

    static {
        try {
            DialogAspectJ2.init();
        } catch (Throwable error) {
            initError = error;
        }
    }

    private static void init() {
        instance = new DialogAspectJ2();
    }

    /**
     * The name AspectJ weaving gives the accessor; the same instance as getInstance.
     */
    public static DialogAspectJ2 aspectOf() {
        return getInstance();
    }

    public static DialogAspectJ2 getInstance() {
        if (instance == null) {
            throw new NoAspectBoundException("com.iflytek.elpmobile.framework.utils.DialogAspectJ", initError);
        }
        return instance;
    }

    private Dialog getDialogTarget(JoinPoint point) {
        // The target of a call join point is the receiving object. For a null join point or any
        // receiver that is not a Dialog, null is passed on to DialogManager.
        return (point != null && point.getTarget() instanceof Dialog) ? (Dialog)point.getTarget() : null;
    }

    private PopupWindow getPopupTarget(JoinPoint point) {
        return (point != null && point.getTarget() instanceof PopupWindow) ? (PopupWindow)point.getTarget() : null;
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    @After("call(void android.app.Dialog.dismiss(..))")
    public void onDialogDismiss(JoinPoint joinPoint) {
        Dialog dialog = getDialogTarget(joinPoint);
        DialogManager.getInstance().removeDialog(dialog);
    }

    @After("call(void android.widget.PopupWindow.dismiss(..))")
    public void onPopupDismiss(JoinPoint joinPoint) {
        PopupWindow popupWindow = getPopupTarget(joinPoint);
        DialogManager.getInstance().removePopupWindow(popupWindow);
    }

    @After("call(void android.app.Dialog.show(..))")
    public void onDialogShow(JoinPoint joinPoint) {
        Dialog dialog = getDialogTarget(joinPoint);
        DialogManager.getInstance().addDialog(dialog);
    }

    @After("call(void android.widget.PopupWindow.showAtLocation(..)) || call(void android.widget.PopupWindow.showAsDropDown(..))")
    public void onPopupShow(JoinPoint joinPoint) {
        PopupWindow popupWindow = getPopupTarget(joinPoint);
        Object[] args = joinPoint.getArgs();
        View parentView = null;
        // Both showAtLocation and showAsDropDown take the parent or anchor View as their first
        // argument. If it is absent or not a View, null is passed.
        if (args != null && args.length > 0 && args[0] instanceof View) {
            parentView = (View)args[0];
        }
        DialogManager.getInstance().addPopupWindow(popupWindow, parentView);
    }

}
