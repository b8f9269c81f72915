/*
 * A dialog that pairs an image and a description with two buttons, using the same style and
 * untitled window as the text dialogs.
 */
package com.iflytek.app.zxuilib.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.zxuilib.R;

public class DefineImageDialog extends Dialog {

    private ImageView image;
    private TextView description;
    private Button secondButton;
    private Button firstButton;

    public DefineImageDialog(Context context) {
        super(context, R.style.DefineAlertDialogStyle);
        // The no-title feature is requested here, before any content view is set, as Android
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

    }
    
    
    public void setDescription(String detail) {
        description.setText(detail);
    }
    
    public void setContentBackground(int resourceId) {
        // The panel is looked up by id on each call rather than cached, so a layout containing
        // dialog_content must already be set.
        View contentPanel = findViewById(R.id.dialog_content);
        contentPanel.setBackgroundResource(resourceId);
    }
    
    public void setImage(int id) {
        image.setImageResource(id);
    }
    
    public void setFirstButton(String text, CommandCallback callback) {
        // A null label hides the button and leaves any earlier listener in place.
        if (text == null) {
            firstButton.setVisibility(View.GONE);
            return;
        }

        firstButton.setVisibility(View.VISIBLE);
        firstButton.setText(text);
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
                // There is no dismiss flag here: every click closes the dialog first and then runs
                // the callback.
                dismiss();
                
                if(callback != null)
                    callback.commandHandler();
            }
        });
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
                
                dismiss();
                
                if(callback != null)
                    callback.commandHandler();
            }
        });
    }
 
}
