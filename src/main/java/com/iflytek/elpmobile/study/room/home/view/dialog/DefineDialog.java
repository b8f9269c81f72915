/*
 * Provides a custom two-button dialog whose layout has a content area, an extra-view slot and a
 * bottom row with first and second buttons. The constructor inflates the layout and caches its
 * views in protected fields; subclasses swap the content view and rebind those fields. A button
 * click first dismisses when autoDismiss and that button's own flag are both true, then calls its
 * DialogCallback. The flags are read at click time, so setting them after the buttons are
 * configured still takes effect.
 */
package com.iflytek.elpmobile.study.room.home.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.study.room.home.R;

public class DefineDialog extends Dialog {

    protected View extraView;
    /**
     * Master switch read on each click; when it is false, no button dismisses, whatever the
     * per-button flags say.
     */
    protected boolean autoDismiss = true;
    protected boolean dismissOnFirstButton = true;
    protected boolean dismissOnSecondButton = true;
    protected Context context;

    protected LinearLayout contentLayout;
    protected LinearLayout bottomLayout;
    protected TextView firstButton;
    protected TextView secondButton;

    protected LinearLayout extraLayout;

    public DefineDialog(Context context) {
        super(context, R.style.DefineAlertDialogStyle);
        this.context = context;
        // 去除dialog 顶部的默认留白（Theme.Dialog）
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Comes after requestWindowFeature, because Android requires window features to be
        // requested before content is set.
        setContentView(LayoutInflater.from(context).inflate(R.layout.zxs_home_ui_default_define_dialog, null));

        contentLayout = findViewById(R.id.dialog_content);
        bottomLayout = findViewById(R.id.layout_bottom);
        firstButton = findViewById(R.id.dialog_button_first);
        secondButton = findViewById(R.id.dialog_button_second);
        extraLayout = findViewById(R.id.dialog_extra_layout);
    }

    /**
     * Clears the slot first, so only the latest extra view is shown.
     */
    public void setExtraView(View extraView) {
        extraLayout.removeAllViews();
        extraLayout.addView(extraView);
        this.extraView = extraView;
    }

    public View getExtraView() {
        return extraView;
    }

    // 设置dialog 背景
    public void setContentBackground(int resId) {
        contentLayout.setBackgroundResource(resId);
    }

    /**
     * A null text hides the button and leaves any earlier click listener attached. Otherwise the
     * button is shown and gets a new listener that replaces the old one.
     */
    public void setFirstButton(String text, final DialogCallback callback) {
        if(text == null) {
            firstButton.setVisibility(View.GONE);
        } else {
            firstButton.setVisibility(View.VISIBLE);
            firstButton.setText(text);
            firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before running the callback, so the dialog is already closing when
                    // the callback runs.
                    if(autoDismiss && dismissOnFirstButton) {
                        dismiss();
                    }
                    if(callback != null) {
                        callback.onClick();
                    }
                }
            });
        }
    }

    public void setDismissOnFirstButton(boolean dismissOnFirstButton) {
        this.dismissOnFirstButton = dismissOnFirstButton;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setSecondButton(String text, final DialogCallback callback) {
        if(text == null) {
            secondButton.setVisibility(View.GONE);
        } else {
            secondButton.setVisibility(View.VISIBLE);
            secondButton.setText(text);
            secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(autoDismiss && dismissOnSecondButton) {
                        dismiss();
                    }
                    if(callback != null) {
                        callback.onClick();
                    }
                }
            });
        }
    }

    public void setDismissOnSecondButton(boolean dismissOnSecondButton) {
        this.dismissOnSecondButton = dismissOnSecondButton;
    }
}
