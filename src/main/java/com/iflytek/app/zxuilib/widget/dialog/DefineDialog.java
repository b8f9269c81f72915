/*
 * Shows a two-button dialog from a fixed layout with a content area, a bottom button row and a
 * slot for one caller-supplied extra view. The constructor inflates the layout and caches its
 * views in protected fields, which subclasses overwrite after swapping in their own layout. Each
 * button setter either hides the button or gives it a label and a click handler. Handlers read the
 * dismiss flags when clicked, so the flags can be changed before or after a button is set.
 */
package com.iflytek.app.zxuilib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxuilib.R;

/**
 * 自定义Dialog，支持多种布局
 *  包括：设置内容样式，自定义功能区
 *  支持布局数量：两个按钮布局
 *  
 *
 */
public class DefineDialog extends Dialog {

    protected Context context;
    
    protected View extraView;

    protected LinearLayout contentLayout;
    protected LinearLayout bottomLayout;
    
    protected TextView firstButton;
    protected TextView secondButton;
    
    protected LinearLayout extraLayout;
    
    /*first button click, dialog dismiss*/
    protected boolean firstButtonDismiss = true;
    /*second button click, dialog dismiss*/
    protected boolean secondButtonDismiss = true;
    /*button click, dialog dismiss*/
    protected boolean autoDismiss = true;
    
    public DefineDialog(Context context) {
        super(context, R.style.DefineAlertDialogStyle);
        
        this.context = context;
        // This must run before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(LayoutInflater.from(context).inflate(R.layout.ui_default_define_dialog, null));
        
        contentLayout = (LinearLayout) findViewById(R.id.dialog_content);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        
        firstButton = (TextView)findViewById(R.id.dialog_button_first);
        secondButton = (TextView)findViewById(R.id.dialog_button_second);
        extraLayout = (LinearLayout)findViewById(R.id.dialog_extra_layout);
    }
    
    /**
     * 设置 ExtraLayout 布局
     * 
     * @param view
     */
    public void setExtraView(View view) {
        // Clearing first keeps at most one view in the extra slot; extraView tracks the last one
        // set.
        extraLayout.removeAllViews();
        extraLayout.addView(view);
        
        extraView = view;
    }
    
    public View getExtraView() {
        return extraView;
    }
    
    /**
     * 设置背景
     * 
     * @param resourceId
     */
    public void setContentBackground(int resourceId) {
        contentLayout.setBackgroundResource(resourceId);
    }
    
    public void setFirstButton(String text, CommandCallback callback) {
        // A null label hides the button and returns early, leaving any earlier click listener
        // attached.
        if (text == null) {
            firstButton.setVisibility(View.GONE);
            return;
        }

        firstButton.setVisibility(View.VISIBLE);
        firstButton.setText(text);
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click dismisses only when autoDismiss and this button's own flag are both
                // true, and the dialog closes before the callback runs.
                if(autoDismiss && firstButtonDismiss)
                    dismiss();
                if(callback != null)
                    callback.commandHandler();
            }
        });
    }
    
    /**
     * first button 点击是否自动关闭Dialog
     * @param isDismiss
     */
    public void setFirstAutoDismiss(boolean isDismiss) {
        firstButtonDismiss = isDismiss;
    }
    
    /**
     * 按钮点击是否自动关闭Dialog
     * @param isDismiss
     */
    public void setAutoDismiss(boolean isDismiss) {
        autoDismiss = isDismiss;
    }
    
    public void setSecondButton(String text, CommandCallback callback) {
        if (text == null) {
            secondButton.setVisibility(View.GONE);
            return;
        }

        secondButton.setVisibility(View.VISIBLE);
        secondButton.setText(text);
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the first button, with secondButtonDismiss as the per-button flag.
                if(autoDismiss && secondButtonDismiss)
                    dismiss();
                if(callback != null)
                    callback.commandHandler();
            }
        });
    }
    
    /**
     * second button 点击是否自动关闭Dialog
     * @param isDismiss
     */
    public void setSecondAutoDismiss(boolean isDismiss) {
        secondButtonDismiss = isDismiss;
    }
}
