/*
 * Builds a DefineDialog entirely in code. showIconDialog lays out a vertical body with the icon
 * above centred text and sets it as the dialog's extra view. It picks the text and background
 * colours by isDayMode, then wires both buttons through callback. It shows the dialog before
 * returning it, and callback turns each possibly null OnButtonClickListener into a
 * CommandCallback.
 */
package com.iflytek.app.zxcorelib.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxuilib.R;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.app.zxuilib.widget.dialog.DefineDialog;

/**
 * Ready-made dialogs.
 */
public class DialogUtils {

    /**
     * Takes no arguments; callers capture whatever state they need in the implementation.
     */
    public interface OnButtonClickListener {
        void onClick();
    }

    /**
     * Shows an icon over a message, with two buttons; each button closes the dialog and then calls
     * its listener (which may be null). isDayMode picks light or dark colours.
     */
    public static DefineDialog showIconDialog(Context context, int iconRes, String message, String firstText,
                                              String secondText, boolean isDayMode,
                                              OnButtonClickListener firstListener,
                                              OnButtonClickListener secondListener) {
        DefineDialog dialog = new DefineDialog(context);

        LinearLayout body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 16 dp to pixels for the padding on all four sides: at density 2.0 this is 32
        // px, and at 2.625 it is 42 px.
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        body.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        body.addView(icon);
        TextView text = new TextView(context);
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        // Sized in sp, so the message follows the user's font scale setting.
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setTextColor(context.getResources().getColor(isDayMode
                ? R.color.base_dialog_text : R.color.base_dialog_text_night));
        // Top padding only, so the gap between icon and text equals the body's own padding.
        text.setPadding(0, padding, 0, 0);
        body.addView(text);
        dialog.setExtraView(body);
        // The background follows isDayMode in the same way as the text colour above, so day and
        // night screens each get a matching pair.
        dialog.setContentBackground(isDayMode ? R.color.base_dialog_background : R.color.base_dialog_background_night);

        dialog.setFirstButton(firstText, callback(firstListener));
        dialog.setSecondButton(secondText, callback(secondListener));
        // Shown before returning, so the caller receives a dialog already on screen and can keep
        // it to dismiss it later.
        dialog.show();
        return dialog;
    }

    /**
     * Each button gets its own wrapper, and the wrapper checks for null at press time, so
     * DefineDialog always receives a non-null CommandCallback.
     */
    private static CommandCallback callback(final OnButtonClickListener listener) {
        return new CommandCallback() {
            @Override
            public void commandHandler() {
                // A null listener is allowed; the press then does nothing here.
                if (listener != null) {
                    listener.onClick();
                }
            }
        };
    }
}
