package com.iflytek.elpmobile.study.room.home.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * Builds and shows the two-button DefineDialog.
 */
public class DefineDialogFactory {

    /**
     * @param content    text shown in the content slot when no extraView is given; may be null
     * @param extraView  view shown in the content slot; may be null
     * @param cancelable whether back and a touch outside close the dialog
     */
    public static void showDialog(Context context, String content, String firstText, String secondText,
                                          DialogCallback firstCallback, DialogCallback secondCallback,
                                          View extraView, boolean cancelable) {
        DefineDialog dialog = new DefineDialog(context);
        if (extraView != null) {
            dialog.setExtraView(extraView);
        } else if (content != null) {
            TextView contentView = new TextView(context);
            contentView.setText(content);
            dialog.setExtraView(contentView);
        }
        dialog.setFirstButton(firstText, firstCallback);
        dialog.setSecondButton(secondText, secondCallback);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }
}
