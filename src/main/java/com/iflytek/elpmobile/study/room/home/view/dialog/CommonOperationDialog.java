/*
 * Builds and shows the app's alert dialogs through static helpers, each synchronized on the class,
 * so nested helper calls re-enter the same lock. Private create methods choose the dialog class by
 * button count (OneButtonDefineDialog, base DefineDialog for two, ThirdButtonDefineDialog), fill
 * or hide the title and attach an extra view. Public show methods add defaults and delegate down a
 * chain. Most text-only helpers end in showExtraTextDialog or showConfirmDialogWithExtraTextFull,
 * which put the message in an inflated extra-text view below the title. Each public method returns
 * the dialog it built, so callers can change or dismiss it later.
 */
package com.iflytek.elpmobile.study.room.home.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.study.room.home.R;

public class CommonOperationDialog {


	/**
	 * Builds a one-button dialog that closes itself when the button is pressed but cannot be
	 * cancelled with back. A null or empty title hides the title view, since TextUtils.isEmpty
	 * covers both, and a null alert hides the button.
	 */
	private static synchronized DefineDialog createOneButtonDialog(Context context, String title, String alert, final DialogCallback callback, View extraView) {
		OneButtonDefineDialog dialog = new OneButtonDefineDialog(context);
		if(!TextUtils.isEmpty(title)) {
            TextView tv = (TextView) dialog.findViewById(R.id.title);
            tv.setText(title);
        } else {
		    dialog.findViewById(R.id.title).setVisibility(View.GONE);
        }
		dialog.setAutoDismiss(true);
		dialog.setCancelable(false);//设置只能点击确定或者取消按钮消失
		dialog.setFirstButton(alert, callback);
		dialog.setExtraView(extraView);
		return dialog;
	}

	/**
	 * Uses the base DefineDialog, whose layout has two buttons. alert labels the first (left)
	 * button and rightText the second, and a null label hides that button. autoDismiss keeps its
	 * default of true unless a caller changes it afterwards.
	 */
	private static synchronized DefineDialog createTwoButtonDialog(Context context, String title, String alert,
																   final DialogCallback callback, String rightText,
                                                                   final DialogCallback rightCallback, View extraView) {
		DefineDialog dialog = new DefineDialog(context);
        if(!TextUtils.isEmpty(title)) {
            TextView tv = (TextView) dialog.findViewById(R.id.title);
            tv.setText(title);
        } else {
            dialog.findViewById(R.id.title).setVisibility(View.GONE);
        }
        dialog.setFirstButton(alert, callback);
        dialog.setSecondButton(rightText, rightCallback);
        dialog.setExtraView(extraView);
		return dialog;
	}

	/**
	 * Each content, callback and isSelected triple configures one button. A null content hides
	 * that button, and isSelected sets the button's selected view state.
	 */
	private static synchronized DefineDialog createThreeButtonDialog(Context context, String title, String content1, DialogCallback callback1, boolean isSelected1,
																	 String content2, DialogCallback callback2, boolean isSelected2,
																	 String content3, DialogCallback callback3, boolean isSelected3, View extraView) {
		ThirdButtonDefineDialog dialog = new ThirdButtonDefineDialog(context);
		if(!TextUtils.isEmpty(title)) {
			TextView tv = (TextView) dialog.findViewById(R.id.title);
			tv.setText(title);
		} else {
			dialog.findViewById(R.id.title).setVisibility(View.GONE);
		}

		dialog.configureFirstButton(content1, isSelected1, callback1);
		dialog.configureSecondButton(content2, isSelected2, callback2);
		dialog.configureThirdButton(content3, isSelected3, callback3);

		dialog.setExtraView(extraView);
		return dialog;
	}

	/**
	 * Puts extraText into an inflated extra-text layout that becomes the body, then builds a
	 * one-button dialog. Unlike the other create methods, it also applies cancelable, the dismiss
	 * listener and the autoDismiss flag, and calls show() itself.
	 */
	private static synchronized DefineDialog createExtraTextDialog(Context context, String title, String extraText,
																   String buttonAlert, final DialogCallback callback,
                                                                   boolean cancelable, DialogInterface.OnDismissListener listener,
																   boolean dismiss) {
		View extraView = LayoutInflater.from(context).inflate(R.layout.zxs_home_ui_default_define_dialog_extra_text, null);
		TextView tv = (TextView) extraView.findViewById(R.id.extra_text);
		tv.setText(extraText);

		OneButtonDefineDialog dialog = new OneButtonDefineDialog(context);
        if(!TextUtils.isEmpty(title)) {
            // Reuses tv for the title view; the body text was already set on the extra view above.
            tv = (TextView) dialog.findViewById(R.id.title);
            tv.setText(title);
        } else {
            dialog.findViewById(R.id.title).setVisibility(View.GONE);
        }
        dialog.setFirstButton(buttonAlert, callback);
        dialog.setExtraView(extraView);

		// With dismiss false, pressing the button runs the callback but leaves the dialog open, so
		// the callback has to close it.
		dialog.setAutoDismiss(dismiss);
		dialog.setCancelable(cancelable);
		dialog.setOnDismissListener(listener);
		dialog.show();
		return dialog;
	}

	public static synchronized DefineDialog showMessageById(Context context, int textId) {
		return showMessage(context, context.getString(textId));
	}

	/**
	 * Resolves textId and delegates to showConfirmDialog, which binds callback to the confirm
	 * (second) button and cancelCallback to the cancel (first) one.
	 */
	public static synchronized DefineDialog showConfirmById(Context context, int textId, DialogCallback callback, DialogCallback cancelCallback) {
		return showConfirmDialog(context, context.getString(textId), callback, cancelCallback);
	}

	/**
	 * Shows a message with no callback, so the button only closes the dialog. The back key also
	 * closes it, because the chain passes cancelable true.
	 */
	public static synchronized DefineDialog showMessage(Context context,
			String text) {
		return showMessageWithCallback(context, text, null);
	}

	public static synchronized DefineDialog showMessageWithCallback(
			Context context, String text, DialogCallback callback) {
		// Passes a null title, so the title view is hidden. text becomes the body and the
		// dialog_YES string labels the button.
		return showButtonDialog(context, null, text, context.getString(R.string.dialog_YES), callback);
	}

	/**
	 * Shows a one-button dialog with no title whose body is the caller's view. Because it goes
	 * through createOneButtonDialog, it cannot be cancelled with back.
	 */
	public static synchronized DefineDialog showCustomView(
			Context context, String alert, DialogCallback callback, View extraView) {
		return showCustomDialog(context, null, alert, callback, extraView);
	}

	public static synchronized DefineDialog showConfirmDialog(Context context,
			String text, DialogCallback callback, DialogCallback cancelCallback) {
		// Argument order swaps the callbacks: the cancel label and cancelCallback go to the first
		// button, the yes label and callback to the second, and text becomes the body. Example:
		// showConfirmDialog(ctx, "Delete?", ok, cancel) gives first button dialog_CANCEL running
		// cancel, and second button dialog_YES running ok.
		return showConfirmDialogWithTitle(context, null, context.getString(R.string.dialog_CANCEL), context.getString(R.string.dialog_YES), text, cancelCallback, callback);
	}

    /**
     * Shows the dialog exactly as createOneButtonDialog built it, so it stays non-cancelable.
     */
    public static synchronized DefineDialog showCustomDialog(Context context, String title,
                                                             String alert, final DialogCallback callback, View extraView) {
		DefineDialog dialog = createOneButtonDialog(context, title, alert, callback, extraView);
		dialog.show();
		return dialog;
	}

	public static synchronized DefineDialog showCancelableCustomDialog(Context context,
			String title, String alert, DialogCallback callback, View extraView, boolean cancelable) {
		DefineDialog dialog = createOneButtonDialog(context, title, alert, callback, extraView);
		// Overrides the cancelable false set inside createOneButtonDialog; it only takes effect
		// because it runs after creation.
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}

	public static synchronized DefineDialog showButtonDialog(Context context, String title,
			String alert, String buttonAlert, DialogCallback callback) {
		// Shortcut with cancelable true. alert is the body text, buttonAlert labels the button,
		// and a null title hides the title view.
		return showCancelableButtonDialog(context, title, alert, buttonAlert, callback, true);
	}

	public static synchronized DefineDialog showTwoButtonDialog(Context context, String title, String alert,
                                                                String rightAlert, DialogCallback leftCallback,
																final DialogCallback rightCallback,
                                                                View contentView) {
        // Same as the cancelable variant with cancelable true. contentView becomes the body, and a
        // null rightAlert leaves only the first button visible.
        return showCancelableTwoButtonDialog(context, title, alert, rightAlert, leftCallback, rightCallback, contentView, true);
	}

	public static synchronized DefineDialog showCancelableTwoButtonDialog(Context context, String title,
                                                                          String alert, String rightAlert,
																		  DialogCallback leftCallback,
                                                                          final DialogCallback rightCallback,
                                                                          View contentView, boolean cancelable) {
		DefineDialog dialog = createTwoButtonDialog(context, title, alert, leftCallback, rightAlert, rightCallback, contentView);
        dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}

	public static synchronized DefineDialog showCancelableButtonDialog(Context context, String title,
			String alert, String buttonAlert, DialogCallback callback, boolean cancelable) {
	    return showButtonDialogWithListener(context, title, alert, buttonAlert, callback, cancelable, null);
	}

	public static synchronized DefineDialog showButtonDialogWithListener(Context context, String title,
			String alert, String buttonAlert, DialogCallback callback, boolean cancelable, DialogInterface.OnDismissListener listener) {
		// Always asks for auto-dismiss, so the button closes the dialog before its callback runs.
		return showExtraTextDialog(context, title, alert, buttonAlert, callback, cancelable, listener, true);
	}

    public static synchronized DefineDialog showExtraTextDialog(Context context, String title,
                                                                String extraText,String buttonAlert,
                                                                final DialogCallback callback,
                                                                boolean cancelable,
                                                                DialogInterface.OnDismissListener listener,
                                                                boolean dismiss) {
        DefineDialog dialog = createExtraTextDialog(context, title, extraText, buttonAlert, callback, cancelable, listener, dismiss);
        dialog.show();
        return dialog;
    }

    /**
     * Builds a two-button dialog whose body is ext; taking a CharSequence keeps styled text. With
     * dismiss false, both buttons leave the dialog open and the callbacks decide when to close it.
     * listener runs on every dismissal.
     */
    public static synchronized DefineDialog showTwoButtonDialogWithText(Context context,
                              String title, String alert, String rightAlert, CharSequence ext, final DialogCallback firstCallback,
                              final DialogCallback secondCallback, DialogInterface.OnDismissListener listener, boolean cancelable, boolean dismiss) {
        View extraView = LayoutInflater.from(context).inflate(R.layout.zxs_home_ui_default_define_dialog_extra_text, null);
        TextView tv = (TextView) extraView.findViewById(R.id.extra_text);
        tv.setText(ext);
        DefineDialog dialog = createTwoButtonDialog(context, title, alert, firstCallback, rightAlert, secondCallback, extraView);
        dialog.setAutoDismiss(dismiss);
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * Applies the chain defaults: no dismiss listener, cancelable, and both buttons auto-dismiss.
     * description is the body, and alert and rightAlert label the first and second buttons.
     */
    public static synchronized DefineDialog showConfirmDialogWithTitle(Context context, String title,
                                                                       String alert, String rightAlert,
                                                                       String description, final DialogCallback firstCallback, final DialogCallback secondCallback) {
        return showConfirmDialogWithExtraText(context, title, alert, rightAlert, description, firstCallback, secondCallback, null, true);
    }

    public static synchronized DefineDialog showConfirmDialogWithExtraText(Context context, String title,
                                                                           String alert, String rightAlert, String description,
                                                                           final DialogCallback firstCallback, final DialogCallback secondCallback,
                                                                           DialogInterface.OnDismissListener listener, boolean cancelable) {
        // Fixes autoDismiss at true for this path.
        return showConfirmDialogWithExtraTextFull(context, title, alert, rightAlert, description, firstCallback, secondCallback, listener, cancelable, true);
    }

    public static synchronized DefineDialog showConfirmDialogWithExtraTextFull(Context context, String title,
                                                                               String alert, String rightAlert, String description,
                                                                               final DialogCallback firstCallback, final DialogCallback secondCallback,
                                                                               DialogInterface.OnDismissListener listener,
                                                                               boolean cancelable, boolean autoDismiss) {
        View extraView = LayoutInflater.from(context).inflate(R.layout.zxs_home_ui_default_define_dialog_extra_text, null);
        TextView tv = (TextView) extraView.findViewById(R.id.extra_text);
        tv.setText(description);
        DefineDialog dialog = createTwoButtonDialog(context, title, alert, firstCallback, rightAlert, secondCallback, extraView);
        // autoDismiss false overrides both per-button flags, keeping the dialog open whichever
        // button is pressed.
        dialog.setAutoDismiss(autoDismiss);
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(listener);
        dialog.show();
        return dialog;
    }

    public static synchronized DefineDialog showConfirmDialogWithTitleCancelable(Context context, String title,
                                                                                 String alert, String rightAlert,
                                                                                 String description, final DialogCallback firstCallback,
                                                                                 final DialogCallback secondCallback, boolean cancelable) {
        // Works like showConfirmDialogWithTitle but lets the caller choose cancelable.
        return showConfirmDialogWithExtraText(context, title, alert, rightAlert, description, firstCallback, secondCallback, null, cancelable);
    }

    /**
     * Unlike the other two-button helpers, dismissal is set per button. autoDismiss stays true, so
     * dismissButtonLeft and dismissButtonRight alone decide whether each button closes the dialog.
     * Example: false, true keeps the dialog open after the first button and closes it after the
     * second.
     */
    public static synchronized DefineDialog showDialogIfNotFinishing(Context context, String title,
                String alert, String rightAlert, String description, final DialogCallback firstCallback,
                final DialogCallback secondCallback, boolean cancelable, boolean dismissButtonLeft, boolean dismissButtonRight) {

        View extraView = LayoutInflater.from(context).inflate(R.layout.zxs_home_ui_default_define_dialog_extra_text, null);
        TextView tv = (TextView) extraView.findViewById(R.id.extra_text);
        tv.setText(description);
        DefineDialog dialog = createTwoButtonDialog(context, title, alert, firstCallback, rightAlert, secondCallback, extraView);
        dialog.setCancelable(cancelable);
        dialog.setDismissOnFirstButton(dismissButtonLeft);
        dialog.setDismissOnSecondButton(dismissButtonRight);

        //Activity 正在结束时不再弹出dialog
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            // The built but unshown dialog is still returned, so callers get a non-null result
            // either way.
            return dialog;
        }

        dialog.show();
        return dialog;
    }

    /**
     * Builds a three-button dialog with a description body. The isSelected flags mark buttons as
     * selected. autoDismiss alone decides whether any button closes the dialog, because
     * ThirdButtonDefineDialog's buttons ignore the per-button flags.
     */
    public static synchronized DefineDialog showThreeButtonDialog(Context context, String title, String firstAlert,
                String secondAlert, String thirdAlert, String description, boolean isSelected1, boolean isSelected2, boolean isSelected3,
                final DialogCallback firstCallback, final DialogCallback secondCallback, final DialogCallback thirdCallback,
                DialogInterface.OnDismissListener listener, boolean cancelable, boolean autoDismiss) {
        View extraView = LayoutInflater.from(context).inflate(R.layout.zxs_home_ui_default_define_dialog_extra_text, null);
        TextView tv = (TextView) extraView.findViewById(R.id.extra_text);
        tv.setText(description);
        DefineDialog dialog = createThreeButtonDialog(context, title, firstAlert, firstCallback, isSelected1, secondAlert, secondCallback,
                isSelected2, thirdAlert, thirdCallback, isSelected3, extraView);
        dialog.setAutoDismiss(autoDismiss);
        dialog.setCancelable(cancelable);
        dialog.setOnDismissListener(listener);
        dialog.show();
        return dialog;
    }
}
