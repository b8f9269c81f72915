/*
 * Shows a non-cancelable promotional dialog built from a NewWelfareInfo. The static showDialog
 * checks the Activity first. The constructor then inflates the layout and fills the prompt text,
 * and onClick turns each button press into a listener callback followed by dismissal. The prompt
 * joins the info's subject names with a separator, or uses a fixed label when the list is empty,
 * formats them with the day count, and colors the leading run of names. Confirm opens the task
 * center URL in PocketWebDetailActivity and passes the same URL to the listener, while close only
 * calls onClose.
 */
package com.iflytek.elpmobile.ailearning.ui.main.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.main.MainPopupListener;
import com.iflytek.elpmobile.ailearning.ui.main.modle.NewWelfareInfo;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;

public class NewWelfareDialog extends Dialog implements View.OnClickListener {
    private ImageView ivTopBg;
    private ImageView ivDialogTopBg;
    private ImageView ivRightStar, ivLeftStar;
    private TextView btnConfirm;
    private TextView tvPrompt;
    private ImageView ivClose;
    private Context context;
    private MainPopupListener listener;
    /**
     * Read during construction by fillPrompt and again on confirm, so it must be non-null when the
     * dialog is built.
     */
    private final NewWelfareInfo welfareInfo;

    public NewWelfareDialog(Context context, NewWelfareInfo welfareInfo, MainPopupListener listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.welfareInfo = welfareInfo;
        this.listener = listener;
        initViews();
    }

    /**
     * Must run after initViews has bound tvPrompt, since it writes the formatted text straight
     * into it.
     */
    private void fillPrompt() {
        String subjectNames = "";
        if (!CollectionUtils2.isEmpty(welfareInfo.getSubjects())) {
            // The separator is added only between items, so subjects named A and B give "A、B",
            // which is three characters long.
            for (int i = 0; i < welfareInfo.getSubjects().size(); i++) {
                subjectNames += welfareInfo.getSubjects().get(i).getSubjectName();
                if (i < welfareInfo.getSubjects().size() - 1) {
                    subjectNames += "、";
                }
            }
        } else {
            subjectNames = "全科";
        }

        // The resource string takes the joined names and getDays() as its two format arguments, in
        // that order.
        String promptFormat = getContext().getResources().getString(R.string.str_new_welfare_prompt);
        tvPrompt.setText(String.format(promptFormat, subjectNames, welfareInfo.getDays()));
        String message = tvPrompt.getText().toString();
        if(TextUtils.isEmpty(message))return;
        int start = 0;
        // Tints characters 0 to subjectNames.length() of the formatted message, so with "A、B"
        // characters 0 to 3 are colored. The tint covers the names only when the format places
        // them first.
        int end = subjectNames.length();
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_E14F34));
        SpannableString spannableString = new SpannableString(message);
        spannableString.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrompt.setText(spannableString);
        tvPrompt.setMovementMethod(LinkMovementMethod.getInstance()); //开始响应点击事件
        // The transparent highlight keeps a press on the text from drawing a colored background
        // once the movement method is set.
        tvPrompt.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_new_welfare, null);
        setContentView(view);
        // Back-key and outside-touch cancel are off, so the confirm and close buttons are the
        // in-dialog ways out.
        setCancelable(false);
        btnConfirm = view.findViewById(R.id.btn_confirm);
        ivTopBg = view.findViewById(R.id.top_bg);
        ivDialogTopBg = view.findViewById(R.id.dialog_top_bg);
        ivLeftStar = view.findViewById(R.id.left_star);
        ivRightStar = view.findViewById(R.id.right_star);
        ivClose = view.findViewById(R.id.iv_close);
        tvPrompt = view.findViewById(R.id.tv_title);
        btnConfirm.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        ViewUtils2.setBackgroundResource(context, ivTopBg, R.drawable.bg_new_welfare_top);
        ViewUtils2.setBackgroundResource(context, ivDialogTopBg, R.drawable.bg_new_welfare_top_bg);
        ViewUtils2.setBackgroundResource(context, ivLeftStar, R.drawable.ic_new_welfare_left_star);
        ViewUtils2.setBackgroundResource(context, ivRightStar, R.drawable.ic_new_welfare_right_star);
        // Runs last because it depends on tvPrompt having been found above.
        fillPrompt();
    }

    public static NewWelfareDialog showDialog(Context context, NewWelfareInfo welfareInfo, MainPopupListener listener) {
        // Returns null without showing when the context is not an Activity, or that Activity is
        // finishing or destroyed. This avoids attaching a window to an Activity that is going
        // away, and callers must handle the null.
        if (!(context instanceof Activity)
                || ((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
            return null;
        }

        NewWelfareDialog newWelfareDialog = new NewWelfareDialog(context, welfareInfo, listener);
        newWelfareDialog.show();
        return newWelfareDialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm) {
            // Reports the click, opens the task center page, then hands the same URL to the
            // listener before dismissing.
            EmbeddingPointReporter.reportNewWelfareConfirmClick();
            PocketWebDetailActivity.launch(getContext(), welfareInfo.getTaskCenterUrl(), null);
            if (listener != null) {
                listener.onResult(welfareInfo.getTaskCenterUrl());
            }
            this.dismiss();
        } else if (v.getId() == R.id.iv_close) {
            if (listener != null) {
                listener.onClose();
            }
            this.dismiss();
        }
    }

}
