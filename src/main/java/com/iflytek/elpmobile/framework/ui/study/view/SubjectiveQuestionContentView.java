/*
 * Builds the answer area of a subjective question for the current sub-topic. The user can answer
 * by typed text or by up to three photos; when the view is not editable, it instead shows the
 * saved answer, teacher comment images and the analysis. updateSubTopicView inflates the layout
 * and calls refreshAnswerViews, which rebuilds the picture row from scratch. Text and photos
 * exclude each other: saved photos disable the text field, and non-empty text disables adding on
 * the first picture slot. Picture slots in picViews stay in the same order as picLayout's
 * children, so index-based removal and the image viewer's start index depend on the two staying
 * aligned.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 说明：主观题题目内容布局
 */

public class SubjectiveQuestionContentView extends BaseQuestionContentView implements TextWatcher,
        HomeworkAddPicView.AddPicClickListener {

    // 控件变量
    private LinearLayout myAnswerLayout;
    /**
     * Holds the picture slots, filled images followed by at most one add slot; its children must
     * match picViews index for index.
     */
    private LinearLayout picLayout;
    private FontModeTextView answerWayText;
    private FontModeTextView photoAnswerWayText;
    /**
     * Text answer input, disabled while photos are attached.
     */
    private FontModeEditText answerEditText;
    private TextView picTipsText;
    private TextView notSupportTipsText;
    private LinearLayout textAnswerLayout;
    private LinearLayout photoAnswerLayout;


    // ------------------------公开方法------------------------

    public SubjectiveQuestionContentView(Context context, StudyUtils.ActivityType activityType,
                                         CommonTopic topic, HashMap<String, CommonHomeworkConfig> configs, TopicCallback callback) {
        super(context, activityType, topic, configs, callback);
    }

    // ------------------------私有方法------------------------

    private void removePicByTime(long curTime) {
        // Finds the slot by the time value it carries and removes it from picViews and from the
        // layout. When the saved picture list is long enough, it also removes the stored picture
        // at the same index and clears submitDone, so the changed answer counts as not submitted.
        if (picViews != null && picViews.size() > 0) {
            for (int i = 0; i < picViews.size(); i++) {
                if (curTime == picViews.get(i).getCurTime()) {
                    picViews.remove(i);
                    picLayout.removeViewAt(i);
                    if (topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList() != null && topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size() > i) {
                        topic.getSubTopics().get(subTopicIndex).getUserAnswerModel().removePicAt(i);
                        topic.setSubmitDone(false);
                    }
                }
            }
        }
        // Restores the controls after a deletion: three photos minus one leaves two filled slots,
        // so an add slot is appended again. If only an empty add slot remains and no text was
        // typed, text input is re-enabled.
        if (picLayout.getChildCount() == 2 && ((HomeworkAddPicView) picLayout.getChildAt(1)).isImageSet()) {
            addPicView2(true);
        } else if (picLayout.getChildCount() == 1 && !((HomeworkAddPicView) picLayout.getChildAt(0)).isImageSet() && TextUtils.isEmpty(answerEditText.getText().toString())) {
            answerEditText.setEnabled(true);
        }
    }

    /**
     * Appends an add slot to picLayout and picViews together, which keeps their indexes aligned;
     * enable decides whether the slot accepts add taps.
     */
    private void addPicView2(boolean enable) {
        HomeworkAddPicView addPicView = new HomeworkAddPicView(getContext());
        addPicView.setAddEnable(enable);
        addPicView.setAddPicClickListener(this);
        picLayout.addView(addPicView);
        picViews.add(addPicView);
    }

    private void refreshAnswerViews() {
        String etAnswerS = currentSubTopic.getTextUserAnswer();
        // Clearing both the layout and picViews first lets this run again without duplicating
        // slots.
        picLayout.removeAllViews();
        if (picViews == null) {
            picViews = new ArrayList<>();
        } else {
            picViews.clear();
        }

        // Read-only mode: the text answer is shown disabled and without its edit background, or
        // hidden when empty.
        if (!isEditable()) {
            // 不可编辑模式
            picTipsText.setVisibility(View.GONE);
            answerWayText.setVisibility(View.GONE);
            photoAnswerWayText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(etAnswerS)) {
                answerEditText.setText(etAnswerS);
                answerEditText.setEnabled(false);
                answerEditText.setBackgroundDrawable(null);
                textAnswerLayout.setVisibility(View.VISIBLE);
            } else {
                answerEditText.setVisibility(View.GONE);
            }

            // Teacher comment images take precedence over the student's own photos; at most three
            // of either are shown, and the row is hidden when neither exists.
            if (currentSubTopic.getCommentUrlList() != null && currentSubTopic.getCommentUrlList().length() > 0) {
                for (int i = 0; i < currentSubTopic.getCommentUrlList().length() && i < 3; i++) {
                    HomeworkAddPicView picView = new HomeworkAddPicView(getContext());
                    picView.showImage(currentSubTopic.getCommentUrlList().optString(i), true);
                    picView.setAddPicClickListener(this);
                    picLayout.addView(picView);
                    picViews.add(picView);
                }
                photoAnswerLayout.setVisibility(View.VISIBLE);
            } else {
                if (currentSubTopic.getUserAnswerPicList() != null && currentSubTopic.getUserAnswerPicList().size() > 0) {
                    for (int i = 0; i < currentSubTopic.getUserAnswerPicList().size() && i < 3; i++) {
                        HomeworkAddPicView picView = new HomeworkAddPicView(getContext());
                        picView.showImage(currentSubTopic.getUserAnswerPicList().get(i).getUrl(), true);
                        picView.setAddPicClickListener(this);
                        picLayout.addView(picView);
                        picViews.add(picView);
                    }
                    photoAnswerLayout.setVisibility(View.VISIBLE);
                } else {
                    picLayout.setVisibility(View.GONE);
                }
            }

        } else {
            // 可编辑模式
            if (CommonConfigHelper.getConfig(configs, "can_text_input")) {
                // Text input is offered only when the can_text_input config is set. The watcher is
                // attached before the saved text is restored below, so restoring it also runs
                // afterTextChanged.
                textAnswerLayout.setVisibility(View.VISIBLE);
                answerEditText.setEnabled(true);
                answerEditText.addTextChangedListener(this);
            } else {
                // 不显示
                textAnswerLayout.setVisibility(View.GONE);
            }

            if (CommonConfigHelper.getConfig(configs, "take_picture_uploading")) {
                photoAnswerLayout.setVisibility(View.VISIBLE);
                picTipsText.setVisibility(View.VISIBLE);
                // Saved photos disable the text field and are shown again, at most three. An add
                // slot follows only while there are fewer than three, so two photos give three
                // slots and three photos give no add slot.
                if (topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList() != null && topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size() > 0) {
                    answerEditText.setEnabled(false);
                    for (int i = 0; i < topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size() && i < 3; i++) {
                        HomeworkAddPicView picView = new HomeworkAddPicView(getContext());
                        picView.showImage(topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().get(i).getUrl(), false);
                        picView.setAddPicClickListener(this);
                        picLayout.addView(picView);
                        picViews.add(picView);
                    }
                    if (topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size() < 3) {
                        addPicView2(true);
                    }
                } else {
                    // With no photos yet, the row starts with a single add slot.
                    addPicView2(true);
                }
            } else {
                // 不显示
                photoAnswerLayout.setVisibility(View.GONE);
            }
            // When the config allows neither answer way, the not-supported tip is shown instead.
            if (!CommonConfigHelper.getConfig(configs, "can_text_input") && !CommonConfigHelper.getConfig(configs, "take_picture_uploading")) {
                notSupportTipsText.setVisibility(View.VISIBLE);
            } else {
                notSupportTipsText.setVisibility(View.GONE);
            }
            // Restored text blocks photo answers by disabling adding on the first slot, which is
            // the add slot when no photo was saved.
            if (!TextUtils.isEmpty(etAnswerS)) {
                answerEditText.setText(etAnswerS);
                if (picLayout.getChildCount() > 0) {
                    ((HomeworkAddPicView) picLayout.getChildAt(0)).setAddEnable(false);
                }
            }
        }
    }

    @Override
    public void onDeleteClick(final long curTime) {
        // The picture is removed only after the user confirms; cancelling leaves the slot and the
        // stored answer untouched.
        CommonDialog.showDialog(getContext(), "温馨提示", getResources().getString(R.string.dialog_CANCEL), "删除", "是否删除该张图片", null, new CommandCallback() {
            @Override
            public void commandHandler() {
                super.commandHandler();
                removePicByTime(curTime);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String temp = s.toString();
        String etAnswerS = temp.trim();
        // A field holding only whitespace is cleared: for example, "  " trims to "" and differs
        // from the raw text, so it is emptied. That setText runs this method again with an empty
        // string.
        if (TextUtils.isEmpty(etAnswerS) && !etAnswerS.equalsIgnoreCase(temp)) {
            // 不可输入空格
            if (answerEditText != null) {
                answerEditText.setText("");
            }
        }
        //保存到SubTopic
        topic.getSubTopics().get(subTopicIndex).setTextUserAnswer(etAnswerS);
        // 是否完成提交
        if ((TextUtils.isEmpty(etAnswerS) && TextUtils.isEmpty(topic.getSubTopics().get(subTopicIndex).getUserAnswerUrl()))
                || (!TextUtils.isEmpty(etAnswerS) && TextUtils.isEmpty(topic.getSubTopics().get(subTopicIndex).getUserAnswerUrl()) && TextUtils.equals(etAnswerS, topic.getSubTopics().get(subTopicIndex).getUserTextAnswer()))) {
            // submitDone is true when both the text and the picture URL are empty, or when there
            // is no picture URL and the trimmed text equals getUserTextAnswer; any other state
            // marks the topic as not submitted.
            topic.setSubmitDone(true);
        } else {
            topic.setSubmitDone(false);
        }

        //更新添加按钮是否可以点击的状态
        if (CommonConfigHelper.getConfig(configs, "take_picture_uploading")) {

            // With photo answers allowed, any typed text or saved picture URL disables adding on
            // the first slot, and clearing both enables it again.
            if (!TextUtils.isEmpty(etAnswerS) || !TextUtils.isEmpty(topic.getSubTopics().get(subTopicIndex).getUserAnswerUrl())) {
                if (picLayout.getChildCount() > 0) {
                    ((HomeworkAddPicView) picLayout.getChildAt(0)).setAddEnable(false);
                }
            } else {
                if (picLayout.getChildCount() > 0) {
                    ((HomeworkAddPicView) picLayout.getChildAt(0)).setAddEnable(true);
                }
            }
        }
    }

    @Override
    public void onImageClick(HomeworkAddPicView picView) {
        // This local shadows the field: it holds the tapped picture's position in picViews,
        // defaults to 0 when no slot matches, and becomes the viewer's start index, while
        // this.subTopicIndex below still selects the sub-topic.
        int subTopicIndex = 0;
        if (picViews != null && picViews.size() > 0) {
            for (int i = 0; i < picViews.size(); i++) {
                if (picView.getCurTime() == picViews.get(i).getCurTime()) {
                    subTopicIndex = i;
                    break;
                }
            }
        }
        ArrayList<String> urlList = new ArrayList<>();
        CommonSubTopic subTopic = topic.getSubTopics().get(this.subTopicIndex);
        // In PARSE mode with teacher comment images, the viewer gets at most three comment URLs,
        // matching what refreshAnswerViews shows; otherwise it gets every saved answer picture
        // URL.
        if (activityType == StudyUtils.ActivityType.PARSE && subTopic.getCommentUrlList() != null && subTopic.getCommentUrlList().length() > 0) {
            for (int i = 0; i < subTopic.getCommentUrlList().length() && i < 3; i++) {
                urlList.add(subTopic.getCommentUrlList().optString(i));
            }
        } else {
            if (subTopic.getUserAnswerPicList().size() > 0) {
                for (int i = 0; i < subTopic.getUserAnswerPicList().size(); i++) {
                    urlList.add(subTopic.getUserAnswerPicList().get(i).getUrl());
                }
            }
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("urlList", urlList);
        bundle.putInt("index", subTopicIndex);
        // Opens the image viewer through the plugin function goImgPage, with the URL list and
        // start index in the bundle.
        PlugManager.getInstance().callFunction(getContext(), ProductTag.APP.getValue(), ProductTag.APP.getValue(), "goImgPage", null, bundle, null);
    }

    @Override
    public void onAddClick(HomeworkAddPicView picView) {
        // The slot is remembered for onOptionSelected, which later puts the sub-topic's last
        // picture into it; picking the picture is left to callback.onPicAddRequest.
        selectedPicView = picView;
        String logMessage = "mCurAddPicView == " + selectedPicView;
        if (this.callback != null) {
            this.callback.onPicAddRequest();
        }
    }

    @Override
    protected void updateSubTopicView() {
        // --------------填充题目类型的具体布局----------------
        View topicTypeView = LayoutInflater.from(getContext()).inflate(R.layout.common_subjective_study, null);
        // The type layout is inflated fresh on every call and added to optionsLayout, so each
        // field here points at the new views before refreshAnswerViews uses them.
        answerWayText = (FontModeTextView) topicTypeView.findViewById(R.id.txt_answer_way);
        photoAnswerWayText = (FontModeTextView) topicTypeView.findViewById(R.id.photo_answer_way);
        answerEditText = (FontModeEditText) topicTypeView.findViewById(R.id.photo_answer_text);
        myAnswerLayout = (LinearLayout) topicTypeView.findViewById(R.id.photo_my_answer);
        picLayout = (LinearLayout) topicTypeView.findViewById(R.id.layout_pic);
        textAnswerLayout = (LinearLayout) topicTypeView.findViewById(R.id.layout_text_answer);
        photoAnswerLayout = (LinearLayout) topicTypeView.findViewById(R.id.layout_photo_answer);
        picTipsText = (TextView) topicTypeView.findViewById(R.id.txt_pic_tips);
        notSupportTipsText = (TextView) topicTypeView.findViewById(R.id.txt_not_support_tips);
        optionsLayout.addView(topicTypeView);
        refreshAnswerViews();
    }

    @Override
    protected void onOptionSelected(int clickSubTopIndex) {
        // Acts only when clickSubTopIndex equals the topic index. It locks text input and shows
        // getLastPic in the remembered slot with that slot's image-show click listener removed. It
        // then appends an add slot while fewer than three children exist; for example, filling the
        // add slot after two photos gives three children and no new slot.
        if (topic.getIndex() == clickSubTopIndex) {
            answerEditText.setEnabled(false);
            if (selectedPicView != null) {
                // 清除图片点击事件
                selectedPicView.setImgShowClickListener(null);
                selectedPicView.showImage(currentSubTopic.getLastPic(), false);
                String logMessage = "setImg == " + currentSubTopic.getLastPic();
            }
            if (picLayout.getChildCount() < 3) {
                String logMessage = "addNewPics == " + picLayout.getChildCount();
                addPicView2(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void setupTypeSpecificViews() {
        // Only the read-only view shows the answer and the analysis; when show_analysis is off,
        // fixed placeholder texts take their place.
        if (!isEditable()) {
            myAnswerLayout.setVisibility(View.VISIBLE);
            parseViewLayout.setVisibility(View.VISIBLE);

            if (CommonConfigHelper.getConfig(configs, "show_analysis")) {
                String analysisHtml = topic.getAnalysisHtml();
                String answerS = currentSubTopic.getAnswer();
                rightAnswerText.setHtmlText(answerS);
                answerParseText.setHtmlText(analysisHtml);
            } else {
                rightAnswerText.setHtmlText("老师暂未公布答案");
                answerParseText.setHtmlText("略");
            }
        }
    }
}
