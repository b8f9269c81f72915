/*
 * Builds and drives the answer area for one sub-question of a subjective topic: a text box, up to
 * MAX_PIC_COUNT picture slots and an optional self-assessment score. The constructor selects the
 * sub-topic from topic.getSubTopicIndex(), and the views are filled only when that index is not
 * -1. refreshViews uses isSubmitRequired to choose between a read-only display and an editable
 * mode shaped by the config flags can_text_input, take_picture_uploading and need_self_assessment.
 * An add request stores the tapped slot and asks the host through StemCallback.onAddPicRequested;
 * the host later calls onIndexSelected, which puts the sub-topic's last picture in that slot.
 * Deletion passes through a confirm dialog into removePic, which edits the slot views and the
 * sub-topic's answer model at the same index.
 */
package com.iflytek.elpmobile.study.common.study.view.stem;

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
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeEditText;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeTextView;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.HomeworkAddPicView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubjectiveOptionView extends LinearLayout implements
        HomeworkAddPicView.Listener, TextWatcher {

    // 答案方式显示
    private FontModeTextView answerWayText;
    // 图片答案方式显示
    private FontModeTextView photoAnswerWayText;
    // 图片答案方式----文本答案
    private FontModeEditText photoAnswerEdit;
    // 图片答案方式----我的图片答案
    private LinearLayout photoMyAnswerLayout;


    /**
     * Holds the picture slots; its child order must stay equal to picViews, because removePic and
     * onPicClick use one index for both.
     */
    private LinearLayout picLayout;
    private LinearLayout textAnswerLayout;
    private LinearLayout photoAnswerLayout;
    private TextView picTipsText;
    private TextView notSupportTipsText;



    // 当前选中的添加图片控件
    private HomeworkAddPicView curAddPicView;
    /**
     * Slots in display order, matched by getCurTime() when a delete or click arrives from a slot.
     */
    private ArrayList<HomeworkAddPicView> picViews;

    private SubjectiveScoreView scoreView;

    /**
     * Only STUDY allows text input and editing.
     */
    private StudyUtils.ActivityType activityType;
    /**
     * Flags are read with CommonConfigHelper.getConfig by key name.
     */
    private HashMap<String, CommonHomeworkConfig> configMap;

    private StemView.StemCallback stemCallback;

    /**
     * The read-only loops in refreshViews use a literal 3, the same cap.
     */
    private static final int MAX_PIC_COUNT = 3;
    private CommonTopic topic;
    private CommonSubTopic subTopic;
    /**
     * -1 means no sub-topic: subTopic stays null and initViews skips refreshViews, so the slot
     * list is never created.
     */
    private int subTopicIndex;

    public SubjectiveOptionView(Context context, CommonTopic topic,
            HashMap<String, CommonHomeworkConfig> configMap, StudyUtils.ActivityType activityType,
            StemView.StemCallback stemCallback) {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);

        this.topic = topic;
        this.activityType = activityType;
        this.configMap = configMap;
        subTopicIndex  = topic.getSubTopicIndex();
        if (subTopicIndex != -1) {
            subTopic = topic.getSubTopics().get(subTopicIndex);
        }
        this.stemCallback = stemCallback;
        initViews();
    }

    /**
     * Appends to picLayout and picViews together, keeping the two aligned.
     */
    private void addPicView(boolean canAddPic) {
        HomeworkAddPicView view = new HomeworkAddPicView(getContext());
        view.setAddEnable(canAddPic);
        view.setAddPicClickListener(this);
        picLayout.addView(view);
        picViews.add(view);
    }

    /**
     * Finds the slot whose getCurTime() equals the id from onDelete and removes it from both
     * picViews and picLayout. The user picture at that index is removed from the answer model only
     * when the picture list is long enough to hold it, and only then is the topic marked not
     * submit-done.
     */
    private void removePic(long curTime) {
        if (picViews != null && picViews.size() > 0) {
            for (int i = 0; i < picViews.size(); i++) {
                if (curTime == picViews.get(i).getCurTime()) {
                    picViews.remove(i);
                    picLayout.removeViewAt(i);

                    if ((topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList() != null) && (topic.getSubTopics().get(
                            subTopicIndex).getUserAnswerPicList().size() > i)) {
                        topic.getSubTopics().get(subTopicIndex).getUserAnswerModel().removePicAt(i);
                        topic.setSubmitDone(false);
                    }
                }
            }
        }

        // Two slots left with a picture in the second means no empty slot remains, so one is
        // added. Example: three pictures give three slots with no add slot; deleting one leaves
        // two filled slots, and a third empty slot is appended.
        if (picLayout.getChildCount() == 2) {
            HomeworkAddPicView addPicView = (HomeworkAddPicView) picLayout.getChildAt(1);
            if (addPicView.isHasPic()) {
                // 添加下个添加图片控件，可点击
                addPicView(true);
            }
        } else if (picLayout.getChildCount() == 1) {
            HomeworkAddPicView addPicView = (HomeworkAddPicView) picLayout.getChildAt(0);
            if (!addPicView.isHasPic() && TextUtils.isEmpty(photoAnswerEdit.getText().toString())
                    && activityType == StudyUtils.ActivityType.STUDY) {
                photoAnswerEdit.setEnabled(true);
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent and then added with addView, so the layout's root parameters
        // are not applied.
        View topView = inflater.inflate(R.layout.common_subjective_study_new, null);

        answerWayText = (FontModeTextView) topView.findViewById(R.id.txt_answer_way);
        photoAnswerWayText = (FontModeTextView) topView.findViewById(R.id.photo_answer_way);
        photoAnswerEdit = (FontModeEditText) topView.findViewById(R.id.photo_answer_text);
        photoMyAnswerLayout = (LinearLayout) topView.findViewById(R.id.photo_my_answer);
        picLayout = (LinearLayout) topView.findViewById(R.id.layout_pic);

        textAnswerLayout = (LinearLayout) topView.findViewById(R.id.layout_text_answer);
        photoAnswerLayout = (LinearLayout) topView.findViewById(R.id.layout_photo_answer);
        picTipsText = (TextView) topView.findViewById(R.id.txt_pic_tips);
        notSupportTipsText = (TextView) topView.findViewById(R.id.txt_not_support_tips);

        scoreView = topView.findViewById(R.id.subjective_score);

        this.addView(topView);
        // With no sub-topic there is nothing to show, so the view stays as inflated.
        if (subTopic != null) {
            refreshViews();
        }
    }

    /**
     * Returns true while the answer can still be edited. Outside STUDY it always returns false,
     * which gives read-only. In STUDY with need_commit_answer set, it returns true only until
     * topic.isSubmit() is true. In STUDY without that flag it always returns true.
     */
    private boolean isSubmitRequired() {
        if (activityType == StudyUtils.ActivityType.STUDY) {
            if (CommonConfigHelper.getConfig(configMap, "need_commit_answer")) {
                return !topic.isSubmit();
            } else {
                return true;
            }
        }
        return false;
    }

    private void refreshViews() {
        String userAnswer = subTopic.getTextUserAnswer();

        // Slots are rebuilt from scratch each time, so both the layout and the list are cleared
        // first.
        picLayout.removeAllViews();
        if (picViews == null) {
            picViews = new ArrayList<HomeworkAddPicView>();
        } else {
            picViews.clear();
        }

        // Read-only mode shows the saved answer and hides the input prompts.
        if (!isSubmitRequired()) {
            photoMyAnswerLayout.setVisibility(View.VISIBLE);
            picTipsText.setVisibility(View.GONE);
            answerWayText.setVisibility(View.GONE);
            photoAnswerWayText.setVisibility(View.GONE);

            // A saved text answer is shown disabled and without its edit background; an empty one
            // shows the placeholder "未作答".
            if (!TextUtils.isEmpty(userAnswer)) {
                photoAnswerEdit.setText(userAnswer);
                photoAnswerEdit.setEnabled(false);
                photoAnswerEdit.setBackgroundDrawable(null);
                textAnswerLayout.setVisibility(View.VISIBLE);
            } else {
                photoAnswerEdit.setVisibility(View.VISIBLE);
                photoAnswerEdit.setText("未作答");
            }

            // Teacher comment pictures take priority over the user's own pictures; each source is
            // capped at three slots, and both are shown with showPic(url, true).
            if (subTopic.getCommentUrlList() != null && subTopic.getCommentUrlList().length() > 0) {
                for (int i = 0; i < subTopic.getCommentUrlList().length(); i++) {
                    if (i >= 3) {
                        break;
                    }
                    HomeworkAddPicView view = new HomeworkAddPicView(getContext());
                    view.showPic(subTopic.getCommentUrlList().optString(i), true);
                    view.setAddPicClickListener(this);
                    picLayout.addView(view);
                    picViews.add(view);
                }
                photoAnswerLayout.setVisibility(View.VISIBLE);
            } else if ((subTopic.getUserAnswerPicList() != null) && (subTopic
                    .getUserAnswerPicList().size() > 0)) {
                for (int i = 0; i < subTopic.getUserAnswerPicList().size(); i++) {
                    if (i >= 3) {
                        break;
                    }
                    HomeworkAddPicView view = new HomeworkAddPicView(getContext());
                    view.showPic(subTopic.getUserAnswerPicList().get(i).getUrl(), true);
                    view.setAddPicClickListener(this);
                    picLayout.addView(view);
                    picViews.add(view);
                }
                photoAnswerLayout.setVisibility(View.VISIBLE);
            } else {
                // With no pictures at all, the picture row is hidden.
                picLayout.setVisibility(View.GONE);
            }
            this.setVisibility(View.VISIBLE);
        } else {
            // The text box is enabled only for can_text_input in STUDY. Because the watcher is
            // added before the saved text is set at the end of this branch, that setText also runs
            // afterTextChanged.
            if (CommonConfigHelper.getConfig(configMap, "can_text_input") && activityType == StudyUtils.ActivityType.STUDY) {
                textAnswerLayout.setVisibility(View.VISIBLE);
                photoAnswerEdit.setEnabled(true);
                photoAnswerEdit.addTextChangedListener(this);
            } else {
                textAnswerLayout.setVisibility(View.GONE);
            }

            if (CommonConfigHelper.getConfig(configMap, "take_picture_uploading")) {
                photoAnswerLayout.setVisibility(View.VISIBLE);
                picTipsText.setVisibility(View.VISIBLE);

                // Existing user pictures disable the text box and fill up to three slots with
                // showPic(url, false).
                if (topic.getSubTopics().get(
                        subTopicIndex).getUserAnswerPicList() != null && topic.getSubTopics()
                        .get(
                                subTopicIndex).getUserAnswerPicList().size() > 0) {
                    photoAnswerEdit.setEnabled(false);
                    for (int i = 0; i < topic.getSubTopics().get(
                            subTopicIndex).getUserAnswerPicList().size(); i++) {
                        if (i >= 3) {
                            break;
                        }
                        HomeworkAddPicView view = new HomeworkAddPicView(
                                getContext());
                        view.showPic(topic.getSubTopics().get(
                                subTopicIndex).getUserAnswerPicList().get(i)
                                .getUrl(), false);
                        view.setAddPicClickListener(this);
                        picLayout.addView(view);
                        picViews.add(view);
                    }

                    // An empty add slot follows only while there is room. Example: two pictures
                    // give three slots, while three pictures give no add slot.
                    if (topic.getSubTopics().get(
                            subTopicIndex).getUserAnswerPicList().size() < MAX_PIC_COUNT) {
                        addPicView(true);
                    }
                } else {
                    // With no pictures yet, a single empty slot is shown.
                    addPicView(true);
                }
            } else {
                photoAnswerLayout.setVisibility(View.GONE);
            }

            if (CommonConfigHelper.getConfig(configMap, "need_self_assessment")) {
                scoreView.setVisibility(View.VISIBLE);
                // The self-assessment reuses the text answer field: it is preselected from the
                // field, and a new choice writes the tag value back into it.
                scoreView.setCheckedChange(topic.getSubTopics().get(subTopicIndex).getTextUserAnswer());
                scoreView.setmCheckedCallBack(new SubjectiveScoreView.CheckedCallBack() {
                    @Override
                    public void onScoreChecked(String scoreTag) {
                        topic.getSubTopics().get(subTopicIndex).setTextUserAnswer(scoreTag);
                    }
                });

            } else {
                // With no self-assessment and neither input type allowed, a not-supported tip is
                // shown instead.
                if (!CommonConfigHelper.getConfig(configMap, "can_text_input") && !CommonConfigHelper
                        .getConfig(configMap, "take_picture_uploading")) {
                    notSupportTipsText.setVisibility(View.VISIBLE);
                } else {
                    notSupportTipsText.setVisibility(View.GONE);
                }
            }

            if (!TextUtils.isEmpty(userAnswer)) {
                photoAnswerEdit.setText(userAnswer);
                // A saved text answer blocks adding a picture in the first slot.
                if (picLayout.getChildCount() > 0) {
                    HomeworkAddPicView addPicView = (HomeworkAddPicView) picLayout.getChildAt(0);
                    addPicView.setAddEnable(false);
                }
            }
        }
    }

    @Override
    public void onDelete(final long curTime) {
        // removePic runs only from the confirm callback; cancelling leaves the slot and the model
        // unchanged.
        CommonDialog.showConfirmDialog(getContext(), "温馨提示", getResources().getString(R
                        .string.dialog_CANCEL), "删除", "是否删除该张图片",
                null, new CommandCallback() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();

                        removePic(curTime);
                    }
                });
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The typed text is stored first, so the checks below read the updated sub-topic.
        topic.getSubTopics().get(subTopicIndex).setTextUserAnswer(s.toString());
        // Submit-done is set when both text and picture URL are empty, or when the text is
        // non-empty, there is no URL, and it equals getUserTextAnswer(). Example: with no URL and
        // getUserTextAnswer() "abc", typing "abc" gives true and "abcd" gives false.
        if (TextUtils.isEmpty(s.toString()) && TextUtils.isEmpty(topic.getSubTopics().get(
                subTopicIndex).getUserAnswerUrl()) || (!TextUtils.isEmpty(s.toString())
                && TextUtils.isEmpty(
                topic.getSubTopics().get(subTopicIndex).getUserAnswerUrl()) && TextUtils.equals(
                s
                        .toString(),
                topic.getSubTopics().get(
                        subTopicIndex).getUserTextAnswer()))) {
            topic.setSubmitDone(true);
        } else {
            topic.setSubmitDone(false);
        }

        // The first slot can add a picture only while both text and picture URL are empty.
        if (CommonConfigHelper.getConfig(configMap, "take_picture_uploading")) {
            if (TextUtils.isEmpty(s.toString()) && TextUtils.isEmpty(topic.getSubTopics().get(
                    subTopicIndex).getUserAnswerUrl())) {
                if (picLayout.getChildCount() > 0) {
                    HomeworkAddPicView addPicView = (HomeworkAddPicView) picLayout
                            .getChildAt(0);
                    addPicView.setAddEnable(true);
                }
            } else {
                if (picLayout.getChildCount() > 0) {
                    HomeworkAddPicView addPicView = (HomeworkAddPicView) picLayout
                            .getChildAt(0);
                    addPicView.setAddEnable(false);
                }
            }
        }
    }

    /**
     * Not needed here; only afterTextChanged reacts to edits.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onPicClick(HomeworkAddPicView view) {
        // pos stays 0 when no slot matches, so the viewer opens at the first picture.
        int i = 0;
        int pos = 0;
        if (picViews != null && picViews.size() > 0) {
            for (i = 0; i < picViews.size(); i++) {
                if (view.getCurTime() == picViews.get(i).getCurTime()) {
                    pos = i;
                    break;
                }
            }
        }

        ArrayList<String> urlList = new ArrayList<String>();
        List<CommonSubTopic> subTopics = topic.getSubTopics();
        CommonSubTopic subTopic = subTopics.get(subTopicIndex);

        // In read-only mode, comment pictures are shown instead of the user's, capped at
        // MAX_PIC_COUNT. Otherwise every user picture is passed without a cap.
        if (!isSubmitRequired()
                && (subTopic.getCommentUrlList() != null) && (subTopic.getCommentUrlList().length() > 0)) {
            for (i = 0; (i < subTopic.getCommentUrlList().length()); i++) {
                if (i >= MAX_PIC_COUNT) {
                    break;
                }
                urlList.add(subTopic.getCommentUrlList().optString(i));
            }
        } else {
            if (subTopic.getUserAnswerPicList().size() > 0) {
                for (i = 0; i < subTopic.getUserAnswerPicList().size(); i++) {
                    urlList.add(subTopic.getUserAnswerPicList().get(i).getUrl());
                }
            }
        }

        // The viewer reads the list under "urlList" and the start position under "index", sent as
        // the "goImgPage" function through PlugManager.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("urlList", urlList);
        bundle.putInt("index", pos);
        PlugManager.getInstance().callFunction(getContext(), ProductTag.ZXB.getValue(),
                ProductTag.APP.getValue(), "goImgPage", null, bundle, null);
    }

    @Override
    public void onAddClick(HomeworkAddPicView view) {
        // Stored so that onIndexSelected knows which slot receives the chosen picture.
        curAddPicView = view;
        String logText = "mCurAddPicView == " + curAddPicView;
        if (stemCallback != null) {
            stemCallback.onAddPicRequested();
        }
    }

    /**
     * Acts only when the given index equals this topic's index, so calls meant for other topics
     * are ignored. It disables the text box, shows subTopic.getLastPic() in the stored slot with
     * its show-click listener cleared, and appends an empty slot while fewer than MAX_PIC_COUNT
     * slots exist. Example: two slots become three, and three stay three.
     */
    public void onIndexSelected(int subTopicIndex) {
        if(this.topic.getIndex() == subTopicIndex) {
            photoAnswerEdit.setEnabled(false);
            if (curAddPicView != null) {
                curAddPicView.setImgShowClickListener(null);
                curAddPicView.showPic(subTopic.getLastPic(),false);
                String logText = "setImg == " + subTopic.getLastPic();
            }

            if (picLayout.getChildCount() < MAX_PIC_COUNT) {
                String logText = "addNewPics == " + picLayout.getChildCount();
                addPicView(true);
            }
        }
    }
}
