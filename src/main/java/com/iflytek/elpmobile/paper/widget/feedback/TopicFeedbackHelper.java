/*
 * Fetches a list of feedback tags over the network and gives each TopicFeedbackView it creates its
 * own copy of those tags. The constructor starts the request, so views can be created before the
 * reply arrives. Such views get a null list and are hidden. They are kept in a weak map so the
 * success callback can later hand them the tags and make them visible. Each view takes the submit
 * listener held when it is created, so setListener has to be called before createView for a view
 * to receive it.
 */
package com.iflytek.elpmobile.paper.widget.feedback;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.paper.widget.feedback.dialog.FeedbackDialog;
import com.iflytek.elpmobile.paper.widget.topicfeedback.model.TopicFeedback;
import com.iflytek.elpmobile.paper.widget.topicfeedback.views.TopicFeedbackView;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.view.control.SlotBaseView;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicFeedbackHelper {

    private Context context;

    private String requestParam;
    private String requestType;

    /**
     * Null until the first successful reply, which creates or clears it and then refills it.
     */
    private ArrayList<TopicFeedback> feedbacks;
    /**
     * Weak keys let views that are released elsewhere be garbage collected, since this helper does
     * not hold them strongly.
     */
    private WeakHashMap<TopicFeedbackView, CommonTopic> viewTopics;

    private FeedbackDialog.SubmitListener listener;

    public TopicFeedbackHelper(Context context, String requestType, String requestParams) {
        this.context = context;
        this.requestParam = requestParams;
        this.requestType = requestType;
        loadFeedbacks();
    }

    @NonNull
    private ArrayList<TopicFeedback> copyFeedbacks(ArrayList<TopicFeedback> feedbacks) {
        ArrayList<TopicFeedback> feedbacksCopy = new ArrayList<>();
        for (TopicFeedback feedback : feedbacks) {
            TopicFeedback feedbackTemp = new TopicFeedback();
            feedbackTemp.setCode(feedback.getCode());
            feedbackTemp.setName(feedback.getName());
            feedbacksCopy.add(feedbackTemp);
        }
        return feedbacksCopy;
    }

    private ArrayList<TopicFeedback> getFeedbacks() {
        // Returns null, not an empty list, while nothing has loaded or the reply held no tags.
        if (CollectionUtils2.isEmpty(feedbacks)) return null;
        return copyFeedbacks(feedbacks);
    }

    private void loadFeedbacks() {
        // The request is asynchronous, so views made by createView before the reply still need the
        // refresh at the end of onSuccess.
        EngineManager.getInstance().getNetworkManager().requestFeedbackTags(context, requestParam, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                if ( feedbacks == null ){
                    feedbacks = new ArrayList<>();
                }
                else{
                    feedbacks.clear();
                }

                try {
                    // On a parse error, items parsed before the bad entry stay in the list and the
                    // rest are skipped. A missing name becomes "" and a missing code becomes 0.
                    JSONArray jsonArray = new JSONArray(data.toString());
                    for ( int i = 0;i<jsonArray.length();i++ ){
                        TopicFeedback topicFeedback = new TopicFeedback();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        topicFeedback.setName(jsonObject.optString("name"));
                        topicFeedback.setCode(jsonObject.optInt("code"));
                        feedbacks.add(topicFeedback);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // With no recorded views, or no tags parsed, there is nothing to refresh.
                if (viewTopics == null || viewTopics.isEmpty() || CollectionUtils2.isEmpty(feedbacks)) {
                    return;
                }

                // refresh views created before the tags were loaded
                for (Map.Entry<TopicFeedbackView, CommonTopic> entry : viewTopics.entrySet()) {
                    // Each view gets a fresh copy so their selection state stays separate.
                    entry.getKey().setFeedbacks(copyFeedbacks(feedbacks));
                    entry.getKey().setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onErrorWithData(int stateCode, String message, Object data) {
                CallbackUtils.notifyCallback(this, stateCode, message, data);
            }

            @Override
            public void onFailed(int stateCode, String exception) {
            }
        });
    }

    private void bindFeedbackView(TopicFeedbackView feedbackView) {
        feedbackView.setOnFeedBackListener(listener);

        // Before the tags arrive this yields null, so the view is hidden and given null until the
        // success callback fills and shows it.
        ArrayList<TopicFeedback> feedbacks = getFeedbacks();
        if (CollectionUtils2.isEmpty(feedbacks)) {
            feedbackView.setVisibility(View.GONE);
        }
        feedbackView.setFeedbacks(feedbacks);
    }

    public SlotBaseView createView(CommonTopic topic, int paperCategory) {
        TopicFeedbackView feedbackView = new TopicFeedbackView(context,topic, paperCategory);
        bindFeedbackView(feedbackView);

        if (viewTopics == null) {
            viewTopics = new WeakHashMap<>();
        }
        // Registered so a later reply can update this view.
        viewTopics.put(feedbackView, topic);

        return feedbackView;
    }

    public void setListener(FeedbackDialog.SubmitListener listener) {
        this.listener = listener;
    }
}
