/*
 * A centred, wrap-content dialog in the MyDialog style that shows a fixed layout and closes on an
 * outside touch or a tap on its cancel image.
 */
package com.iflytek.elpmobile.paper.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.R;

public class CalPositonDialog extends Dialog implements View.OnClickListener {
    private ImageView cancelButton;

    public CalPositonDialog(@NonNull Context context){
        super(context, R.style.MyDialog);
        initView();
    }

    private void initView(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.paper_cal_position_dialog, null);
        this.setContentView(view);
        // Touching outside the content cancels the dialog, so the cancel image is not the only way
        // to close it.
        this.setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        // Sizing the window to wrap content keeps the dialog only as large as its layout.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        cancelButton  = (ImageView) view.findViewById(R.id.cal_position_dialog_cancel);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
