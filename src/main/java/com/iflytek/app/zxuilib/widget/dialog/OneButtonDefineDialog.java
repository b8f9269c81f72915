/*
 * Single-button variant: the parent constructor builds the two-button dialog, then this replaces
 * the content with a one-button layout and re-binds the shared view fields.
 */
package com.iflytek.app.zxuilib.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxuilib.R;

/**
 * 自定义Dialog，支持多种布局
 *  包括：设置内容样式，自定义功能区
 *  支持布局数量：只有一个按钮的Dialog布局
 *  
 */
public class OneButtonDefineDialog extends DefineDialog {

    public OneButtonDefineDialog(Context context) {
        super(context);
        
        // secondButton is not re-bound, so it still refers to a view of the replaced layout, which
        // is no longer shown.
        this.setContentView(LayoutInflater.from(context).inflate(R.layout.ui_default_one_define_dialog, null));
        contentLayout = (LinearLayout) findViewById(R.id.dialog_content);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        firstButton = (TextView)findViewById(R.id.dialog_button_first);
        extraLayout = (LinearLayout)findViewById(R.id.dialog_extra_layout);
    }
}
