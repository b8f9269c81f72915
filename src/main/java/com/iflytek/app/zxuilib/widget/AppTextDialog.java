/*
 * Builds, shows and returns a one-button dialog whose body is a TextView made in code, with the
 * dialog padding, 15sp text and the dialog text colour.
 */
package com.iflytek.app.zxuilib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.zxuilib.R;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.app.zxuilib.widget.dialog.OneButtonDefineDialog;

/**
 * Text dialogs.
 */
public class AppTextDialog {

    /**
     * Shows a message (under its title, when there is one) with a single button, which closes the
     * dialog and then calls callback.
     */
    public static OneButtonDefineDialog showTipDialog(Context context, String title, String message, String buttonText,
                                                      CommandCallback callback, boolean cancelable) {
        OneButtonDefineDialog dialog = new OneButtonDefineDialog(context);
        TextView titleView = dialog.findViewById(R.id.title);
        // The title view is optional here. When the layout has none, the title is skipped; an
        // empty title hides it.
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
        TextView text = new TextView(context);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.base_dialog_padding);
        text.setPadding(padding, padding, padding, padding);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        text.setTextColor(context.getResources().getColor(R.color.base_dialog_text));
        text.setText(message);
        dialog.setExtraView(text);
        dialog.setFirstButton(buttonText, callback);
        dialog.setCancelable(cancelable);
        // Shown before it is returned, so the caller receives a dialog already on screen that it
        // can dismiss later.
        dialog.show();
        return dialog;
    }
}
