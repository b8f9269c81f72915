/*
 * Three-button variant of DefineDialog. Its constructor replaces the base layout with a
 * three-button one and rebinds the shared fields plus thirdButton. Each configure method shows or
 * hides one button, sets its selected state and label, and attaches a handler that dismisses when
 * autoDismiss is true and then runs the callback. Unlike the base setters, these handlers ignore
 * dismissOnFirstButton and dismissOnSecondButton.
 */
package com.iflytek.elpmobile.study.room.home.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.study.room.home.R;

public class ThirdButtonDefineDialog extends DefineDialog {

    /**
     * Exists only in the three-button layout, so it is bound here rather than in the base class.
     */
    protected TextView thirdButton;

    public ThirdButtonDefineDialog(Context context) {
        super(context);

        setContentView(LayoutInflater.from(context).inflate(R.layout.zxs_home_ui_default_third_define_dialog, null));

        contentLayout = (LinearLayout) findViewById(R.id.dialog_content);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        firstButton = (TextView) findViewById(R.id.dialog_button_first);
        secondButton = (TextView) findViewById(R.id.dialog_button_second);
        thirdButton = (TextView) findViewById(R.id.dialog_button_third);
        extraLayout = (LinearLayout) findViewById(R.id.dialog_extra_layout);

    }

    /**
     * A null content hides the button. Otherwise isSelected sets its selected view state, and a
     * new click listener replaces any earlier one.
     */
    public void configureFirstButton(String content, boolean isSelected, final DialogCallback callback) {
        if (content == null) {
            firstButton.setVisibility(View.GONE);
        } else {
            firstButton.setVisibility(View.VISIBLE);
            firstButton.setSelected(isSelected);
            firstButton.setText(content);
            firstButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads autoDismiss when clicked, so calling setAutoDismiss after configuring
                    // still applies; the dismiss happens before the callback.
                    if (autoDismiss) {
                        dismiss();
                    }
                    if (callback != null) {
                        callback.onClick();
                    }
                }
            });
        }
    }

    public void configureSecondButton(String content, boolean isSelected, final DialogCallback callback) {
        if (content == null) {
            secondButton.setVisibility(View.GONE);
        } else {
            secondButton.setVisibility(View.VISIBLE);
            secondButton.setSelected(isSelected);
            secondButton.setText(content);
            secondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (autoDismiss) {
                        dismiss();
                    }
                    if (callback != null) {
                        callback.onClick();
                    }
                }
            });
        }
    }

    public void configureThirdButton(String content, boolean isSelected, final DialogCallback callback) {
        if (content == null) {
            thirdButton.setVisibility(View.GONE);
        } else {
            thirdButton.setVisibility(View.VISIBLE);
            thirdButton.setSelected(isSelected);
            thirdButton.setText(content);
            thirdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (autoDismiss) {
                        dismiss();
                    }
                    if (callback != null) {
                        callback.onClick();
                    }
                }
            });
        }
    }

}
