/*
 * Builds a scrolling question page from a CommonTopic: it inflates a shared layout and fills in
 * the stem, the answer-photo slots, the feedback tags and the micro-video list. Per-type content
 * is left to subclasses through updateSubTopicView and setupTypeSpecificViews. The constructor
 * stores the topic, configs, activity type and callback, then calls initViews, which looks up the
 * views and calls refreshView; refreshView runs bindData, then the subclass hook, then rebuilds
 * the video list. picViews mirrors the children of picProcessLayout in the same order, so every
 * slot insertion or removal must touch both at the same index. Picture, feedback and video actions
 * leave the view through TopicCallback or PlugManager calls.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.study.adapter.FeedbackTagAdapter;
import com.iflytek.elpmobile.framework.ui.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.study.view.flowtag.FlowTagLayout;
import com.iflytek.elpmobile.framework.ui.study.view.flowtag.FlowTagSelectionListener;
import com.iflytek.elpmobile.framework.ui.widget.FixedScrollview;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.NetworkUtils2;
import com.iflytek.elpmobile.framework.utils.StudyUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 显示所有题型的基础View
 */

public abstract class BaseQuestionContentView extends FixedScrollview implements View.OnClickListener, HomeworkAddPicView.AddPicClickListener, FlowTagSelectionListener
{
    /**
     * Tag set on each inflated micro-video row. index is the row's position in
     * topic.getMicroVideos(), and VideoClickListener reads it back to find the row's URL.
     */
    public static class MicroVideoViewHolder
    {
        int index;
        TextView titleView;
        ImageView thumbView;
    }

    /**
     * Host hooks. onPicAddRequest fires after an empty picture slot is tapped. onFeedbackSubmit
     * reports the whole current tag selection each time it changes.
     */
    public interface TopicCallback
    {
        void onPicAddRequest();

        void onFeedbackSubmit(String topicId, String subTopicIndex, List<CommonTopic.TopicFeedback> feedbacks);

        void onNavigate(String module, String target);
    }

    protected FontModeHtmlTextView stemDescText;

    protected FontModeHtmlTextView rightAnswerText;

    protected FontModeHtmlTextView answerParseText;

    protected LinearLayout optionsLayout;

    protected LinearLayout parseViewLayout;

    protected ImageView resultImage;

    protected LinearLayout answerLayout;

    protected LinearLayout photoProcessLayout;

    protected TextView photoProcessTips;

    protected LinearLayout picProcessLayout;

    /**
     * Slot most recently tapped to add a picture, set in onAddClick before onPicAddRequest so
     * later code can tell which slot made the request.
     */
    protected HomeworkAddPicView selectedPicView;

    protected LinearLayout videoParseLayout;

    protected LinearLayout videoListLayout;

    protected View feedbackContainer;

    protected FlowTagLayout feedbackTagLayout;

    protected FeedbackTagAdapter feedbackAdapter;

    protected Context context;

    /**
     * Picture slots in the same order as the children of picProcessLayout. Their indices are also
     * used as indices into the current sub-topic's saved answer pictures.
     */
    protected ArrayList<HomeworkAddPicView> picViews;

    protected CommonTopic topic;

    protected HashMap<String, CommonHomeworkConfig> configs;

    protected StudyUtils.ActivityType activityType;

    /**
     * Index into topic.getSubTopics(), copied from topic.getSubTopicIndex() on each bindData.
     */
    protected int subTopicIndex;

    protected CommonSubTopic currentSubTopic;

    protected TopicCallback callback;

    public BaseQuestionContentView(Context context,
                                   StudyUtils.ActivityType activityType,
                                   CommonTopic topic,
                                   HashMap<String, CommonHomeworkConfig> configs,
                                   TopicCallback callback)
    {
        super(context);
        this.context = context;
        this.topic = topic;
        this.configs = configs;
        this.activityType = activityType;
        this.callback = callback;
        // initViews runs inside this constructor, so subclass overrides of updateSubTopicView and
        // setupTypeSpecificViews are called before the subclass's own field initializers and
        // constructor body have run.
        initViews();
    }

    /**
     * Fills the shared widgets from topic. A null topic returns at once, leaving the layout as
     * inflated and currentSubTopic unset.
     */
    private void bindData()
    {
        if (topic == null)
        {
            return;
        }

        // The stem is filled here only for single topics; multi-in-one topics leave stemDescText
        // as it is.
        if (!topic.isIsMulityTopicInOne())
        {
            if (TextUtils.isEmpty(topic.getDesc()))
            {
                stemDescText.setVisibility(GONE);
            } else
            {
                // The category name is put in brackets inside a grey font tag. For example, a
                // topic at index 2 with one sub-topic shows "3." then the bracketed category and
                // the description, while a non-subjective topic with several sub-topics gets no
                // number.
                String title = String.format("<font color=\"#c5c9ce\">【%s】</font>", topic.getSection().getCategoryName());
                if (topic.getSubTopics().size() > 1 && !StudyUtils.isSubjectiveType(topic.getSection().getCategoryCode()))
                {
                    stemDescText.setHtmlText(title + topic.getDesc());
                } else
                {
                    stemDescText.setHtmlText((topic.getIndex() + 1) + "." + title + topic.getDesc());
                }
            }
        }

        subTopicIndex = topic.getSubTopicIndex();
        // A stored sub-topic index outside the sub-topic list makes this get throw.
        currentSubTopic = topic.getSubTopics().get(subTopicIndex);

        updateSubTopicView();

        // Slots are rebuilt on every bind, so both the layout and picViews are emptied first to
        // keep them aligned.
        picProcessLayout.removeAllViews();
        if (picViews == null)
        {
            picViews = new ArrayList<>();
        } else
        {
            picViews.clear();
        }
        // The answer-photo section is used only when the topic's quality equals 99 and the
        // no_answer_steps config is off; otherwise it is hidden.
        if (99 == topic.getQuality() && !CommonConfigHelper.getConfig(configs, "no_answer_steps"))
        {
            if (isEditable())
            {
                photoProcessTips.setText(getResources().getString(R.string.str_selfstudy_photo_tip));
                photoProcessLayout.setVisibility(View.VISIBLE);
                if (currentSubTopic.getUserAnswerPicList() != null && currentSubTopic.getUserAnswerPicList().size() > 0)
                {
                    // At most three saved pictures become slots. With two saved, two filled slots
                    // are added, then one empty add slot because 2 < 3. With three or more saved,
                    // no add slot is added.
                    for (int i = 0; i < currentSubTopic.getUserAnswerPicList().size() && i < 3; ++i)
                    {
                        HomeworkAddPicView view = new HomeworkAddPicView(getContext());
                        view.showImage(currentSubTopic.getUserAnswerPicList().get(i).getUrl(), false);
                        view.setAddPicClickListener(this);
                        picProcessLayout.addView(view);
                        picViews.add(view);
                    }
                    if (topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size() < 3)
                    {
                        addPicView(true);
                    }
                } else
                {
                    addPicView(true);
                }
            } else
            {
                // Read-only case. REFERENCE mode hides the section. Otherwise up to three saved
                // pictures are shown under a fixed label, and the section is hidden when there are
                // none.
                if (StudyUtils.ActivityType.REFERENCE.equals(activityType))
                {
                    photoProcessLayout.setVisibility(GONE);
                } else if (currentSubTopic.getUserAnswerPicList() != null && currentSubTopic.getUserAnswerPicList().size() > 0)
                {
                    for (int i = 0; i < currentSubTopic.getUserAnswerPicList().size() && i < 3; ++i)
                    {
                        HomeworkAddPicView view = new HomeworkAddPicView(getContext());
                        view.showImage(currentSubTopic.getUserAnswerPicList().get(i).getUrl(), true);
                        view.setAddPicClickListener(this);
                        picProcessLayout.addView(view);
                        picViews.add(view);
                    }

                    photoProcessTips.setText("作答过程");
                    photoProcessLayout.setVisibility(View.VISIBLE);
                } else
                {
                    photoProcessLayout.setVisibility(View.GONE);
                }
            }
        } else
        {
            photoProcessLayout.setVisibility(View.GONE);
        }

        // Feedback tags show only in STUDY mode with a non-empty feedback list. The selection is
        // cleared before new data is set so earlier picks don't carry over.
        if (StudyUtils.ActivityType.STUDY.equals(activityType) && !CollectionUtils2.isEmpty(topic.getTopicFeedbacks()))
        {
            feedbackContainer.setVisibility(View.VISIBLE);
            feedbackTagLayout.setOnTagSelectListener(this);
            feedbackTagLayout.clearSelection();
            feedbackAdapter.setFeedbacks(topic.getTopicFeedbacks());
        } else
        {
            feedbackContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Finds slots by getCurTime, the value each slot carries. It removes the match at the same
     * index from picViews, from the layout and, when that many saved pictures exist, from the
     * answer model; that last removal also marks the topic as not submitted.
     */
    private void removePicByTime(long curTime)
    {
        if (picViews != null && picViews.size() > 0)
        {
            for (int i = 0; i < picViews.size(); i++)
            {
                if (curTime == picViews.get(i).getCurTime())
                {
                    picViews.remove(i);
                    picProcessLayout.removeViewAt(i);
                    if (topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList() != null && topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size() > i)
                    {
                        topic.getSubTopics().get(subTopicIndex).getUserAnswerModel().removePicAt(i);
                        topic.setSubmitDone(false);
                    }
                }
            }
        }
        // When exactly two slots remain and the second holds an image, an empty add slot is
        // appended. For example, deleting one of three full slots leaves two full ones and brings
        // the add slot back, while deleting one of two full slots plus an add slot leaves the add
        // slot as the second child, so nothing is added.
        if (picProcessLayout.getChildCount() == 2 && ((HomeworkAddPicView) picProcessLayout.getChildAt(1)).isImageSet())
        {
            addPicView(true);
        }
    }

    /**
     * The slot is removed only after the user confirms the dialog.
     */
    @Override
    public void onDeleteClick(final long curTime)
    {
        CommonDialog.showConfirmDialog(getContext(), "温馨提示", getResources().getString(R.string.dialog_CANCEL), "删除", "是否删除该张图片", null, new CommandCallback()
        {
            @Override
            public void commandHandler()
            {
                super.commandHandler();
                removePicByTime(curTime);
            }
        });
    }

    /**
     * The position is the tapped slot's index in picViews and falls back to 0 when no slot
     * matches. The URL list is built from the saved answer pictures, not from the slots.
     */
    @Override
    public void onImageClick(HomeworkAddPicView view)
    {
        int position = 0;
        if (picViews != null && picViews.size() > 0)
        {
            for (int i = 0; i < picViews.size(); i++)
            {
                if (view.getCurTime() == picViews.get(i).getCurTime())
                {
                    position = i;
                    break;
                }
            }
        }

        ArrayList<String> showPicList = new ArrayList<String>();
        if (topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size() > 0)
        {
            for (int i = 0; i < topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size(); ++i)
            {
                showPicList.add(topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().get(i).getUrl());
            }
        }

        Bundle params = new Bundle();
        params.putStringArrayList("urlList", showPicList);
        params.putInt("index", position);
        // Opens the image viewer through PlugManager's goImgPage function with the urlList and
        // index bundle keys.
        PlugManager.getInstance().callFunction(getContext(), ProductTag.HOMEWORK.getValue(), ProductTag.APP.getValue(), "goImgPage", null, params, null);
    }

    /**
     * Clears the selected flag on every adapter item, then sets it for each position in
     * positionList. The full selection, which may be empty, is sent with a 1-based sub-topic
     * number as a string; for example, sub-topic index 0 is sent as "1".
     */
    @Override
    public void onSelectionChanged(FlowTagLayout parent, List<Integer> positionList)
    {
        List<CommonTopic.TopicFeedback> selectedFeedbacks = new ArrayList<>();
        for (int i = 0; i < parent.getAdapter().getCount(); ++i)
        {
            ((CommonTopic.TopicFeedback) parent.getAdapter().getItem(i)).setIsSelected(false);
        }
        if (positionList != null && positionList.size() > 0)
        {
            for (Integer position : positionList)
            {
                CommonTopic.TopicFeedback feedback = (CommonTopic.TopicFeedback) parent.getAdapter().getItem(position);
                feedback.setIsSelected(true);
                selectedFeedbacks.add(feedback);
            }
        }

        if (callback != null)
        {
            callback.onFeedbackSubmit(topic.getTopicId(), (topic.getSubTopicIndex() + 1) + "", selectedFeedbacks);
        }
    }

    @Override
    public void onAddClick(HomeworkAddPicView view)
    {
        selectedPicView = view;
        if (callback != null)
        {
            callback.onPicAddRequest();
        }
    }

    /**
     * Appends to both the layout and picViews so they stay aligned. picViews must already exist,
     * which bindData ensures before any slot is added.
     */
    protected void addPicView(boolean isEnable)
    {
        HomeworkAddPicView view = new HomeworkAddPicView(getContext());
        view.setAddEnable(isEnable);
        view.setAddPicClickListener(this);
        picProcessLayout.addView(view);
        picViews.add(view);
    }

    /**
     * Every view lookup must finish before refreshView, because bindData and the subclass hooks
     * write to these fields.
     */
    protected void initViews()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.assignment_common_base_content_view, this);

        stemDescText = (FontModeHtmlTextView) findViewById(R.id.txt_stem_desc);

        rightAnswerText = (FontModeHtmlTextView) findViewById(R.id.txt_right_answer);
        answerParseText = (FontModeHtmlTextView) findViewById(R.id.txt_answer_parse);
        answerLayout = (LinearLayout) findViewById(R.id.layout_answer);

        optionsLayout = (LinearLayout) findViewById(R.id.layout_options);
        parseViewLayout = (LinearLayout) findViewById(R.id.layout_parse_view);
        resultImage = (ImageView) findViewById(R.id.img_result);

        photoProcessLayout = (LinearLayout) findViewById(R.id.layout_photo_process);
        picProcessLayout = (LinearLayout) findViewById(R.id.layout_pic_process);
        photoProcessTips = (TextView) findViewById(R.id.txt_photo_process_tips);

        videoParseLayout = (LinearLayout) findViewById(R.id.layout_video_parse);
        videoListLayout = (LinearLayout) findViewById(R.id.layout_videolist);

        feedbackContainer = findViewById(R.id.feedback_container);
        feedbackTagLayout = (FlowTagLayout) findViewById(R.id.feedback_flow_tag);
        feedbackAdapter = new FeedbackTagAdapter(getContext());
        feedbackTagLayout.setTagCheckedMode(2);
        feedbackTagLayout.setAdapter(feedbackAdapter);

        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);

        refreshView();
    }

    /**
     * Only STUDY mode is editable. With need_commit_answer on, editing ends once the topic is
     * submitted.
     */
    protected boolean isEditable()
    {
        if (activityType == StudyUtils.ActivityType.STUDY)
        {
            if (CommonConfigHelper.getConfig(configs, "need_commit_answer"))
            {
                return !topic.isSubmit();
            }

            return true;
        }

        return false;
    }

    protected abstract void updateSubTopicView();

    /**
     * Reads the row's MicroVideoViewHolder tag to pick the video by index, so each row is tagged
     * before its listener is attached.
     */
    public class VideoClickListener implements OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            MicroVideoViewHolder viewHolder = (MicroVideoViewHolder) v.getTag();
            final String url = topic.getMicroVideos().get(viewHolder.index).getUrl();

            playVideo(url);
        }
    }

    /**
     * An empty URL does nothing. With no network a toast is shown; on a non-Wi-Fi connection the
     * user must confirm first; on Wi-Fi playback starts at once. Playback is requested by sending
     * a JSON map with module and videoUrl to the HOMEWORK product tag.
     */
    protected void playVideo(final String url)
    {
        if (TextUtils.isEmpty(url))
            return;

        final Context context = getContext();

        if (!NetworkUtils2.isNetworkConnected(context))
        {
            ToastUtils.showToast(context, "网络未连接，请检查网络设置", 2000);
            return;
        }

        if (!NetworkUtils2.isWifiConnected(context))
        {
            CommonDialog.showChoiceDialog(context, "提示", "确定", "取消", context.getResources().getString(R.string.str_nowifi_tip), new CommandCallback()
            {
                @Override
                public void commandHandler()
                {
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("module", "launchVideoPlayActivity");
                    map1.put("videoUrl", url);

                    PlugManager.getInstance().dispatchByTagSimple(context, ProductTag.HOMEWORK.getValue(), new Gson().toJson(map1));
                }
            }, new CommandCallback()
            {
                @Override
                public void commandHandler()
                {

                }
            }, false);
        } else
        {
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("module", "launchVideoPlayActivity");
            map1.put("videoUrl", url);

            PlugManager.getInstance().dispatchByTagSimple(context, ProductTag.HOMEWORK.getValue(), new Gson().toJson(map1));
        }
    }

    protected abstract void onOptionSelected(int index);

    protected abstract void setupTypeSpecificViews();

    /**
     * Acts only when need_commit_answer is set. A result type other than the three listed makes
     * the icon visible with whatever background it already had.
     */
    protected void showResultIcon()
    {
        if (CommonConfigHelper.getConfig(configs, "need_commit_answer"))
        {
            resultImage.setVisibility(View.VISIBLE);
            if ("CORRECT".equals(topic.getResultType()))
            {
                resultImage.setBackgroundResource(R.drawable.img_assignment_right);
            } else if ("WRONG".equals(topic.getResultType()))
            {
                resultImage.setBackgroundResource(R.drawable.img_assignment_wrong);
            } else if ("HALFCORRECT".equals(topic.getResultType()))
            {
                resultImage.setBackgroundResource(R.drawable.img_assignment_halfcorrect);
            }
        }
    }

    /**
     * Order matters: bindData sets currentSubTopic and the photo slots before
     * setupTypeSpecificViews runs. The video rows are removed and inflated again on each call.
     */
    protected void refreshView()
    {
        bindData();

        setupTypeSpecificViews();

        if (topic != null && !CollectionUtils2.isEmpty(topic.getMicroVideos()))
        {
            videoParseLayout.setVisibility(View.VISIBLE);
            videoListLayout.removeAllViews();
            for (int index = 0; index < topic.getMicroVideos().size(); ++index)
            {
                View listItemView = LayoutInflater.from(getContext()).inflate(R.layout.mircovideo_list_item, null);
                videoListLayout.addView(listItemView);

                MicroVideoViewHolder viewHolder = new MicroVideoViewHolder();
                viewHolder.index = index;
                viewHolder.titleView = (TextView) listItemView.findViewById(R.id.txt_microvideo_title);
                viewHolder.thumbView = (ImageView) listItemView.findViewById(R.id.img_microvideo_thumb);
                viewHolder.titleView.setText(topic.getMicroVideos().get(index).getTitle());
                ImageLoader.getInstance().displayImage(topic.getMicroVideos().get(index).getThumbnail(), viewHolder.thumbView);

                listItemView.setTag(viewHolder);
                listItemView.setOnClickListener(new VideoClickListener());
            }
        }
    }
}
