/*
 * A dialog with a fixed layout holding up to three text buttons, an optional close control, a
 * content area whose background can be swapped, and one slot for a caller-supplied view. The
 * constructor inflates the layout and looks up every view, so any setter can be called before
 * show(). Each button setter either hides its button for null text, or shows it and installs a
 * listener that dismisses only when both the shared needDismiss flag and that button's own flag
 * are true, and then runs the callback. The flags are read at click time, so changing them after a
 * button is set still takes effect.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.pocket.R;

public class PocketDefineDialog extends Dialog {
    protected Button firstButton, secondButton, thirdButton;
    protected LinearLayout layoutBottom, extraLayout, content;

    protected Context mContext;
    protected View extraView;

    // 点击后是否dismiss
    protected boolean needDismiss = true;
    /**
     * Per-button dismiss flags, combined with needDismiss by AND; all default to true, so by
     * default every button closes the dialog.
     */
    protected boolean firstClickDismiss = true;
    protected boolean secondClickDismiss = true;
    protected boolean thirdClickDismiss = true;

    public PocketDefineDialog(Context context) {
        super(context, R.style.DefineAlertDialogStyle);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        setContentView(inflater.inflate(R.layout.pocket_ui_close_define_dialog, null));

        content = findViewById(R.id.dialog_content);
        layoutBottom = findViewById(R.id.layout_bottom);
        firstButton = findViewById(R.id.dialog_button_first);
        secondButton = findViewById(R.id.dialog_button_second);
        thirdButton = findViewById(R.id.dialog_button_third);
        extraLayout = (LinearLayout) findViewById(R.id.dialog_extra_layout);
        // Assigning layoutClose here is fine even though the field is declared further down,
        // because field order in the class body does not matter to the constructor.
        layoutClose = (RelativeLayout) findViewById(R.id.ll_close);
    }

    /**
     * Clears the container first so it holds at most one extra view; extraView keeps a reference
     * for getExtraView.
     */
    public void addExtraView(View view) {
        extraLayout.removeAllViews();
        extraLayout.addView(view);
        extraView = view;
    }

    public View getExtraView() {
        return extraView;
    }

    private RelativeLayout layoutClose;

    /**
     * The close control always dismisses, ignoring needDismiss and the per-button flags, and only
     * then runs the callback; hiding it keeps any listener set earlier but the view is gone.
     */
    public void setCloseButton(boolean isShow, final CommandCallback handler) {
        if (!isShow) {
            layoutClose.setVisibility(View.GONE);
        } else {
            layoutClose.setVisibility(View.VISIBLE);
            layoutClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                    if (handler != null) {
                        handler.commandHandler();
                    }
                }
            });
        }
    }

    public void setContentBackGround(int resBackGround) {
        content.setBackgroundResource(resBackGround);
    }

    /**
     * Only null hides the button; an empty string still shows an empty button.
     */
    public void setFirstButton(String text, final CommandCallback handler) {
        if (text == null) {
            firstButton.setVisibility(View.GONE);
        } else {
            firstButton.setVisibility(View.VISIBLE);
            firstButton.setText(text);
            firstButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Example: needDismiss true and firstClickDismiss false leaves the dialog
                    // open, but the handler below still runs.
                    if (needDismiss && firstClickDismiss) {
                        // dismiss() comes before the callback, so the handler runs with the dialog
                        // already closing.
                        dismiss();
                    }
                    if (handler != null) {
                        handler.commandHandler();
                    }
                }
            });
        }
    }

    public void setFirstClickDismiss(boolean firstClickDismiss) {
        this.firstClickDismiss = firstClickDismiss;
    }

    /**
     * Master switch for the three buttons: false keeps the dialog open whatever the per-button
     * flags say.
     */
    public void setNeedDismiss(boolean need) {
        this.needDismiss = need;
    }

    /**
     * Same pattern as setFirstButton, gated by secondClickDismiss.
     */
    public void setSecondButton(String text, final CommandCallback handler) {
        if (text == null) {
            secondButton.setVisibility(View.GONE);
        } else {
            secondButton.setVisibility(View.VISIBLE);
            secondButton.setText(text);
            secondButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (needDismiss && secondClickDismiss) {
                        dismiss();
                    }
                    if (handler != null) {
                        handler.commandHandler();
                    }
                }
            });
        }
    }

    public void setSecondClickDismiss(boolean secondClickDismiss) {
        this.secondClickDismiss = secondClickDismiss;
    }

    /**
     * Same pattern as setFirstButton, gated by thirdClickDismiss.
     */
    public void setThirdButton(String text, final CommandCallback handler) {
        if (text == null) {
            thirdButton.setVisibility(View.GONE);
        } else {
            thirdButton.setVisibility(View.VISIBLE);
            thirdButton.setText(text);
            thirdButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (needDismiss && thirdClickDismiss) {
                        dismiss();
                    }
                    if (handler != null) {
                        handler.commandHandler();
                    }
                }
            });
        }
    }

    public void setThirdClickDismiss(boolean thirdClickDismiss) {
        this.thirdClickDismiss = thirdClickDismiss;
    }
}
