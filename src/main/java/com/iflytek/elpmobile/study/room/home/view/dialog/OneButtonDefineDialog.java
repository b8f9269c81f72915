/*
 * One-button dialog: after the base constructor, it swaps in the single-button layout and rebinds
 * the content, bottom, first-button and extra fields to that layout's views.
 */
package com.iflytek.elpmobile.study.room.home.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;

import com.iflytek.elpmobile.study.room.home.R;

public class OneButtonDefineDialog extends DefineDialog {

    public OneButtonDefineDialog(Context context) {
        super(context);

        setContentView(LayoutInflater.from(context).inflate(R.layout.zxs_home_ui_default_one_define_dialog, null));

        contentLayout = findViewById(R.id.dialog_content);
        bottomLayout = findViewById(R.id.layout_bottom);
        firstButton = findViewById(R.id.dialog_button_first);
        extraLayout = findViewById(R.id.dialog_extra_layout);

    }
}
