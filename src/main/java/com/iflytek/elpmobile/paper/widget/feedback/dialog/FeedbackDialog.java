/*
 * Shows a dialog where the user picks feedback tags from a flow layout, can type text, and submits
 * both to a SubmitListener. Selection changes arrive through onTagSelected, which rebuilds the
 * selected codes and the items' selected flags each time. A submit needs either text that is not
 * blank once spaces are removed, or at least one tag; otherwise a toast is shown. Any dismissal
 * clears the tag selection, the codes and the text, so the same dialog reopens empty. This covers
 * the close button, an outside touch, and the dismissal after a submit. Tags are supplied through
 * setTags after construction.
 */
package com.iflytek.elpmobile.paper.widget.feedback.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.iflytek.app.zxcorelib.utils.AppFlavor;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.paper.widget.topicfeedback.adapter.FeedbackTagAdapter;
import com.iflytek.elpmobile.paper.widget.topicfeedback.flowtag.FlowTagLayout;
import com.iflytek.elpmobile.paper.widget.topicfeedback.flowtag.FlowTagSelectListener;
import com.iflytek.elpmobile.paper.widget.topicfeedback.model.TopicFeedback;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;

import java.util.ArrayList;
import java.util.List;

public class FeedbackDialog extends Dialog implements FlowTagSelectListener {
    private Context context;
    private View contentView;
    private FlowTagLayout tagLayout;
    private FeedbackTagAdapter tagAdapter;
    private EditText contentEdit;
    private CommonTopic topic;

    /**
     * Passed by reference to onSubmit. The dismiss handler later clears this same list, so a
     * listener that keeps it without copying sees it emptied.
     */
    private List<Integer> selectedCodes = new ArrayList<>();

    private SubmitListener submitListener;

    /**
     * Builds no views and leaves context and topic null. setTags and the submit flow rely on
     * fields set only by the other constructor.
     */
    public FeedbackDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public FeedbackDialog(@NonNull Context context, CommonTopic topic) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.topic = topic;
        // Android requires window features to be requested before content is set, so this must
        // precede initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    private void initViews() {

        // Inflated with no parent, so the root layout params are ignored and the window size is
        // set explicitly below.
        contentView = LayoutInflater.from(context).inflate(R.layout.paper_topic_feedback_dialog, null);
        setContentView(contentView);

        this.setCanceledOnTouchOutside(true);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        //################  获取并修改布局Params  ################
        int width = context.getResources().getDimensionPixelSize(R.dimen.px620);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setLayout(width, height);

        //################  设置Background  ################
        window.setBackgroundDrawableResource(R.drawable.bg_topic_feedback_dialog);

        tagLayout = (FlowTagLayout) contentView.findViewById(R.id.feedback_flow_tag);
        tagAdapter = new FeedbackTagAdapter(context);
        tagLayout.setTagCheckedMode(2);
        tagLayout.setOnTagSelectListener(this);
        tagLayout.setAdapter(tagAdapter);


        contentView.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentEdit = (EditText) contentView.findViewById(R.id.content);
        contentView.findViewById(R.id.feedback_commit_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentEdit.getText().toString();
                    // Only spaces are stripped for the check, and the text is sent unchanged. For
                    // example, "  " with no tags shows the toast, while "  " with one tag submits
                    // "  ". With no listener set, nothing happens and the dialog stays open.
                    if (!TextUtils.isEmpty(content.replace(" ", "")) || !AppFlavor.isEmpty(selectedCodes)){
                        if (submitListener!=null) {
                            submitListener.onSubmit(content,selectedCodes);
                            dismiss();
                        }
                    }else {
                        ToastUtils.show(getContext(),"请选择评价类型", Toast.LENGTH_LONG);
                    }
            }
        });

        // Resetting here makes every way of closing leave the dialog blank for its next show.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tagAdapter.clearSelection();
                selectedCodes.clear();
                contentEdit.setText(null);
            }
        });
    }

    @Override
    public void onTagSelected(FlowTagLayout parent, List<Integer> selectedList) {
        // The whole selection is rebuilt from the positions in selectedList. For example,
        // positions [0, 2] flag items 0 and 2 and leave selectedCodes holding their two codes. A
        // null or empty list leaves nothing selected.
        selectedCodes.clear();
        // reset every tag, then mark the selected ones
        for (int i = 0; i < parent.getAdapter().getCount(); i++) {
            TopicFeedback item = (TopicFeedback) parent.getAdapter().getItem(i);
            item.setIsSelected(false);
        }
        if (selectedList != null && selectedList.size() > 0) {
            for (int position : selectedList) {
                TopicFeedback selectedItem = (TopicFeedback) parent.getAdapter().getItem(position);
                selectedItem.setIsSelected(true);
                selectedCodes.add(selectedItem.getCode());
            }
        }
    }
    public void setTags(ArrayList<TopicFeedback> tags) {
        // A null or empty list is ignored, so any tags shown earlier remain.
        if (CollectionUtils2.isEmpty(tags)) return;
        tagAdapter.replaceItems(tags);
    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void show() {
        // Guarded so calling show on a dialog that is already visible does nothing.
        if (!isShowing()) {
            super.show();
        }
    }

    /**
     * Receives the untrimmed text and the dialog's live list of selected codes.
     */
    public interface SubmitListener {
       void onSubmit(String content,List<Integer> selectedCodes);
    }
}
