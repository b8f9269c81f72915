/*
 * Static helpers for confirm and tip dialogs. Every public method except showMessage ends in
 * createTwoButtonDialog or createOneButtonDialog. Those set the title, fill the body, wire the
 * buttons, set cancelability and show the dialog. Most public methods are aliases that differ only
 * in name or in which settings they fix. Unless the caller passes them, dialogs are cancelable,
 * two-button dialogs use autoDismiss true, and buttons take the default texts below. The builders
 * return the dialog, but every public method drops it.
 */
package com.iflytek.app.zxuilib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.zxuilib.R;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.app.zxuilib.widget.dialog.DefineDialog;
import com.iflytek.app.zxuilib.widget.dialog.OneButtonDefineDialog;

/**
 * 通用对话框：标题、内容（文字或自定义 View）和一到两个按钮。
 * 两个按钮时 first 在左、second 在右；按钮文字为 null 时隐藏该按钮。
 */
public class CommonDialog {

    /**
     * Default texts for the left button, the right button and the single tip button.
     */
    private static final String DEFAULT_CANCEL = "取消";
    private static final String DEFAULT_OK = "确定";
    private static final String DEFAULT_KNOWN = "知道了";

    /**
     * The title view is cast and used without a null check, so the dialog layout must contain
     * R.id.title. A null or empty title hides it.
     */
    private static void setTitle(DefineDialog dialog, String title) {
        TextView titleView = (TextView) dialog.findViewById(R.id.title);
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    private static View createMessageView(Context context, CharSequence message) {
        // Inflated without a parent, since setExtraView places it. A null message leaves the text
        // empty.
        View view = LayoutInflater.from(context).inflate(R.layout.ui_default_define_dialog_message, null);
        TextView textView = (TextView) view.findViewById(R.id.dialog_message);
        textView.setText(message);
        return view;
    }

    private static DefineDialog createTwoButtonDialog(Context context, String title, String leftText, String rightText,
                                                      CharSequence message, View contentView,
                                                      CommandCallback leftCallback, CommandCallback rightCallback,
                                                      boolean cancelable, boolean autoDismiss) {
        DefineDialog dialog = new DefineDialog(context);
        setTitle(dialog, title);
        // A non-null contentView wins and message is ignored. With neither, an empty message view
        // is shown.
        dialog.setExtraView(contentView != null ? contentView : createMessageView(context, message));
        dialog.setFirstButton(leftText, leftCallback);
        dialog.setSecondButton(rightText, rightCallback);
        dialog.setCancelable(cancelable);
        // autoDismiss is chosen only by callers of the ten-argument overloads; every other
        // two-button entry passes true.
        dialog.setAutoDismiss(autoDismiss);
        dialog.show();
        return dialog;
    }

    private static DefineDialog createOneButtonDialog(Context context, String title, CharSequence message, View contentView,
                                                      String buttonText, CommandCallback callback, boolean cancelable) {
        // Built as a OneButtonDefineDialog but returned as its DefineDialog supertype. It has no
        // second button and no autoDismiss setting.
        OneButtonDefineDialog dialog = new OneButtonDefineDialog(context);
        setTitle(dialog, title);
        dialog.setExtraView(contentView != null ? contentView : createMessageView(context, message));
        dialog.setFirstButton(buttonText, callback);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * 简短提示
     */
    public static void showMessage(Context context, String message) {
        // A toast rather than a dialog, with 2000 passed as the duration.
        CustomToast.showToast(context, message, 2000);
    }

    // ---- 两个按钮 ----

    public static void showConfirmDialog(Context context, String message, CommandCallback leftCallback, CommandCallback rightCallback) {
        // No title; the left and right buttons take the default cancel and OK texts. Cancelable
        // and auto-dismissing.
        createTwoButtonDialog(context, null, DEFAULT_CANCEL, DEFAULT_OK, message, null, leftCallback, rightCallback, true, true);
    }

    /**
     * Title and button texts come from the caller; still cancelable and auto-dismissing.
     */
    public static void showConfirmDialog(Context context, String title, String leftText, String rightText, String message,
                                         CommandCallback leftCallback, CommandCallback rightCallback) {
        createTwoButtonDialog(context, title, leftText, rightText, message, null, leftCallback, rightCallback, true, true);
    }

    public static void showConfirmDialog(Context context, String title, String leftText, String rightText, String message,
                                         CommandCallback leftCallback, CommandCallback rightCallback, boolean cancelable) {
        createTwoButtonDialog(context, title, leftText, rightText, message, null, leftCallback, rightCallback, cancelable, true);
    }

    /**
     * Full form, where a non-null contentView replaces message.
     */
    public static void showConfirmDialog(Context context, String title, String leftText, String rightText, String message,
                                         CommandCallback leftCallback, CommandCallback rightCallback, View contentView,
                                         boolean cancelable, boolean autoDismiss) {
        createTwoButtonDialog(context, title, leftText, rightText, message, contentView, leftCallback, rightCallback, cancelable, autoDismiss);
    }

    /**
     * Same as the full showConfirmDialog, except that message is a CharSequence, so styled text
     * reaches the message view.
     */
    public static void showSpannableConfirmDialog(Context context, String title, String leftText, String rightText, CharSequence message,
                                                  CommandCallback leftCallback, CommandCallback rightCallback, View contentView,
                                                  boolean cancelable, boolean autoDismiss) {
        createTwoButtonDialog(context, title, leftText, rightText, message, contentView, leftCallback, rightCallback, cancelable, autoDismiss);
    }

    /**
     * This method and the following aliases down to showTwoButtonDialog forward their arguments
     * unchanged to the matching showConfirmDialog overload.
     */
    public static void showConfirm(Context context, String title, String leftText, String rightText, String message,
                                   CommandCallback leftCallback, CommandCallback rightCallback) {
        showConfirmDialog(context, title, leftText, rightText, message, leftCallback, rightCallback);
    }

    public static void showDialog(Context context, String title, String leftText, String rightText, String message,
                                  CommandCallback leftCallback, CommandCallback rightCallback) {
        showConfirmDialog(context, title, leftText, rightText, message, leftCallback, rightCallback);
    }

    public static void showDialog(Context context, String title, String leftText, String rightText, String message,
                                  CommandCallback leftCallback, CommandCallback rightCallback, boolean cancelable) {
        showConfirmDialog(context, title, leftText, rightText, message, leftCallback, rightCallback, cancelable);
    }

    public static void showChoiceDialog(Context context, String title, String leftText, String rightText, String message,
                                        CommandCallback leftCallback, CommandCallback rightCallback) {
        showConfirmDialog(context, title, leftText, rightText, message, leftCallback, rightCallback);
    }

    public static void showChoiceDialog(Context context, String title, String leftText, String rightText, String message,
                                        CommandCallback leftCallback, CommandCallback rightCallback, boolean cancelable) {
        showConfirmDialog(context, title, leftText, rightText, message, leftCallback, rightCallback, cancelable);
    }

    public static void showTwoButtonDialog(Context context, String title, String leftText, String rightText, String message,
                                           CommandCallback leftCallback, CommandCallback rightCallback) {
        showConfirmDialog(context, title, leftText, rightText, message, leftCallback, rightCallback);
    }

    // ---- 两个按钮 + 自定义内容 View ----

    public static void showChoiceDialog(Context context, String title, String leftText, String rightText,
                                        CommandCallback leftCallback, CommandCallback rightCallback, View contentView, boolean cancelable) {
        // Message is null, so contentView carries the body; a null contentView leaves an empty
        // message view.
        createTwoButtonDialog(context, title, leftText, rightText, null, contentView, leftCallback, rightCallback, cancelable, true);
    }

    /**
     * showCustomDialog, showContentViewDialog, showCustomViewDialog and showViewDialog all forward
     * unchanged to this showChoiceDialog.
     */
    public static void showCustomDialog(Context context, String title, String leftText, String rightText,
                                        CommandCallback leftCallback, CommandCallback rightCallback, View contentView, boolean cancelable) {
        showChoiceDialog(context, title, leftText, rightText, leftCallback, rightCallback, contentView, cancelable);
    }

    public static void showContentViewDialog(Context context, String title, String leftText, String rightText,
                                             CommandCallback leftCallback, CommandCallback rightCallback, View contentView, boolean cancelable) {
        showChoiceDialog(context, title, leftText, rightText, leftCallback, rightCallback, contentView, cancelable);
    }

    public static void showCustomViewDialog(Context context, String title, String leftText, String rightText,
                                            CommandCallback leftCallback, CommandCallback rightCallback, View contentView, boolean cancelable) {
        showChoiceDialog(context, title, leftText, rightText, leftCallback, rightCallback, contentView, cancelable);
    }

    public static void showViewDialog(Context context, String title, String leftText, String rightText,
                                      CommandCallback leftCallback, CommandCallback rightCallback, View contentView, boolean cancelable) {
        showChoiceDialog(context, title, leftText, rightText, leftCallback, rightCallback, contentView, cancelable);
    }

    // ---- 一个按钮 ----

    public static void showConfirmDialog(Context context, String title, String message, String buttonText, CommandCallback callback) {
        // Unlike the two-button overloads, message comes before the button text here.
        createOneButtonDialog(context, title, message, null, buttonText, callback, true);
    }

    /**
     * The body comes from contentView only, since message is null.
     */
    public static void showConfirmDialog(Context context, String title, String buttonText, CommandCallback callback,
                                         View contentView, boolean cancelable) {
        createOneButtonDialog(context, title, null, contentView, buttonText, callback, cancelable);
    }

    /**
     * Always cancelable; the overload below takes cancelable from the caller.
     */
    public static void show(Context context, String title, String message, String buttonText, CommandCallback callback) {
        createOneButtonDialog(context, title, message, null, buttonText, callback, true);
    }

    public static void show(Context context, String title, String message, String buttonText, CommandCallback callback, boolean cancelable) {
        createOneButtonDialog(context, title, message, null, buttonText, callback, cancelable);
    }

    /**
     * showAlertDialog, showMessageDialog, the five-argument showSingleButtonDialog and
     * showTipDialog forward unchanged to show.
     */
    public static void showAlertDialog(Context context, String title, String message, String buttonText, CommandCallback callback) {
        show(context, title, message, buttonText, callback);
    }

    public static void showMessageDialog(Context context, String title, String message, String buttonText, CommandCallback callback) {
        show(context, title, message, buttonText, callback);
    }

    public static void showSingleButtonDialog(Context context, String title, String message, String buttonText, CommandCallback callback) {
        show(context, title, message, buttonText, callback);
    }

    public static void showSingleButtonDialog(Context context, String title, String message, String buttonText,
                                              CommandCallback callback, boolean cancelable) {
        show(context, title, message, buttonText, callback, cancelable);
    }

    public static void showTipDialog(Context context, String title, String message, String buttonText, CommandCallback callback) {
        show(context, title, message, buttonText, callback);
    }

    /**
     * No title, the default tip button text and a null callback, which is passed as is to
     * setFirstButton.
     */
    public static void showTipDialog(Context context, String message) {
        show(context, null, message, DEFAULT_KNOWN, null);
    }

    /**
     * Same as the one-argument tip, but with the caller's callback on the button.
     */
    public static void showTip(Context context, String message, CommandCallback callback) {
        show(context, null, message, DEFAULT_KNOWN, callback);
    }
}
