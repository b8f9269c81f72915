/*
 * A slot view for one topic that shows a right-aligned feedback entry text. Tapping the entry
 * builds a FeedbackDialog for the topic, hands it the tags and submit listener held at that
 * moment, and shows it. setFeedbacks and setOnFeedBackListener only store their values, so they
 * must be called before the tap for it to use them.
 */
package com.iflytek.elpmobile.paper.widget.topicfeedback.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.widget.feedback.dialog.FeedbackDialog;
import com.iflytek.elpmobile.paper.widget.topicfeedback.model.TopicFeedback;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.view.control.SlotBaseView;

import java.util.ArrayList;

/**
 * The feedback slot under a topic: tapping it opens the feedback dialog with this view's tags.
 */
public class TopicFeedbackView extends SlotBaseView {

    private final CommonTopic topic;
    private ArrayList<TopicFeedback> feedbacks;
    private FeedbackDialog.SubmitListener listener;

    public TopicFeedbackView(Context context, CommonTopic topic, int flag) {
        super(context, flag);
        this.topic = topic;
        TextView entry = new TextView(context);
        entry.setText(R.string.paper_topic_feedback);
        entry.setGravity(Gravity.END);
        addView(entry, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        entry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showFeedbackDialog();
            }
        });
    }

    public void setFeedbacks(ArrayList<TopicFeedback> feedbacks) {
        this.feedbacks = feedbacks;
    }

    public void setOnFeedBackListener(FeedbackDialog.SubmitListener listener) {
        this.listener = listener;
    }

    private void showFeedbackDialog() {
        // A new dialog is created on every tap. Changes to the tags or listener made after a
        // dialog opens therefore reach only the next dialog.
        FeedbackDialog dialog = new FeedbackDialog(getContext(), topic);
        dialog.setTags(feedbacks);
        dialog.setSubmitListener(listener);
        dialog.show();
    }
}
