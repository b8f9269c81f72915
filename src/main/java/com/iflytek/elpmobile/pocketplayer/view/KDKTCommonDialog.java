/*
 * Builds a white, padded, vertical layout in code with a black message text above a right-aligned
 * button that dismisses the dialog; show(message) sets the text and then shows it.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with one button that closes it, e.g. an error a teacher command carries.
 */
public class KDKTCommonDialog extends Dialog {

    private final TextView mMessage;

    public KDKTCommonDialog(Context context) {
        super(context);
        // 16 dp in pixels, e.g. 32 at density 2; the same value pads the layout and sits under the
        // message.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.WHITE);

        mMessage = new TextView(context);
        mMessage.setTextColor(Color.BLACK);
        mMessage.setPadding(0, 0, 0, padding);
        root.addView(mMessage);

        Button ok = new Button(context);
        ok.setText("知道了");
        ok.setOnClickListener(v -> dismiss());
        LinearLayout.LayoutParams okParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        okParams.gravity = Gravity.END;
        root.addView(ok, okParams);
        // The content is set in the constructor, so the message view exists before show(message)
        // is called.
        setContentView(root);
    }

    public void show(String message) {
        mMessage.setText(message);
        show();
    }
}
