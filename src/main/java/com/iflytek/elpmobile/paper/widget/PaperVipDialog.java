/*
 * A no-title dialog in the MyDialog style that shows a content text and a detail text with a
 * confirm button that closes it. The static showDialog builds and shows it only for an Activity
 * that is neither finishing nor destroyed; for any other context it does nothing.
 */
package com.iflytek.elpmobile.paper.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.iflytek.elpmobile.R;

public class PaperVipDialog extends Dialog implements View.OnClickListener {
    private TextView detailView;
    private TextView contentView;

    public static void showDialog(Context context, String content, String detail){
        // Contexts that are not an Activity are skipped, so no dialog is created for them.
        if(context instanceof Activity){
            Activity activity = (Activity) context;
            // Showing a dialog for a finishing or destroyed activity would fail, so the call
            // returns early.
            if(activity.isFinishing() || activity.isDestroyed()){
                return;
            }

            PaperVipDialog dialog = new PaperVipDialog(context);
            dialog.setContentAndDetail(content, detail);
            dialog.show();

        }
    }

    /**
     * The text views are looked up in initView, which the constructor always runs, so this can
     * follow construction directly.
     */
    public void setContentAndDetail(String content, String detail){
        detailView.setText(detail);
        contentView.setText(content);
    }

    public PaperVipDialog(Context context){
        super(context, R.style.MyDialog);
        // The no-title feature must be requested before setContentView, which is why it precedes
        // initView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    private void initView(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.dialog_vip, null);
        this.setContentView(view);
        this.setCanceledOnTouchOutside(true);

        view.findViewById(R.id.confirm).setOnClickListener(this);
        detailView = (TextView) view.findViewById(R.id.detail);
        contentView = (TextView) view.findViewById(R.id.content);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
