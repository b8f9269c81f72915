/*
 * Three-button variant that swaps in its own layout after the parent constructor and re-binds
 * every view field, including thirdButton. Its configure methods do what the inherited setters do,
 * but also set each button's selected state from the focus argument. They also use a simpler
 * dismiss rule.
 */
package com.iflytek.app.zxuilib.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxuilib.R;

/**
 * 自定义Dialog，支持多种布局
 *  包括：设置内容样式，自定义功能区
 *  支持布局数量：三个按钮布局
 *  
 */
public class ThirdButtonDefineDialog extends DefineDialog {

    protected TextView thirdButton;
    
    public ThirdButtonDefineDialog(Context context) {
        super(context);
        
        // Replacing the content after super(context) works because the no-title feature was
        // already requested before the first setContentView.
        this.setContentView(LayoutInflater.from(context).inflate(R.layout.ui_default_third_define_dialog, null));
        
        contentLayout = (LinearLayout) findViewById(R.id.dialog_content);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        
        firstButton = (TextView)findViewById(R.id.dialog_button_first);
        secondButton = (TextView)findViewById(R.id.dialog_button_second);
        thirdButton = (TextView)findViewById(R.id.dialog_button_third);
        extraLayout = (LinearLayout)findViewById(R.id.dialog_extra_layout);
    }
    
    public void configureFirstButton(String text, boolean focus, CommandCallback callback) {
        // A null label hides the button and returns before the selected state or the listener is
        // touched.
        if (text == null) {
            firstButton.setVisibility(View.GONE);
            return;
        }

        firstButton.setVisibility(View.VISIBLE);
        // setSelected changes the view's selected state, not its input focus.
        firstButton.setSelected(focus);
        firstButton.setText(text);
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only autoDismiss is checked here. The per-button flags apply only to the
                // inherited setFirstButton and setSecondButton, not to these handlers.
                if(autoDismiss)
                    dismiss();
                if (callback != null)
                    callback.commandHandler();
            }
        });
    }
    
    public void configureSecondButton(String text, boolean focus, CommandCallback callback) {
        if (text == null) {
            secondButton.setVisibility(View.GONE);
            return;
        }

        secondButton.setVisibility(View.VISIBLE);
        secondButton.setSelected(focus);
        secondButton.setText(text);
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same dismiss-then-callback order as the first button.
                if(autoDismiss)
                    dismiss();
                if (callback != null)
                    callback.commandHandler();
            }
        });
    }
    
    public void configureThirdButton(String text, boolean focus, CommandCallback callback) {
        if (text == null) {
            thirdButton.setVisibility(View.GONE);
            return;
        }

        thirdButton.setVisibility(View.VISIBLE);
        thirdButton.setSelected(focus);
        thirdButton.setText(text);
        thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // thirdButton follows the same rule: dismiss if autoDismiss is set, then call the
                // no-argument callback.
                if(autoDismiss)
                    dismiss();
                if (callback != null)
                    callback.commandHandler();
            }
        });
    }
}
