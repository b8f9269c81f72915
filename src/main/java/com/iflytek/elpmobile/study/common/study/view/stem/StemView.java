/*
 * Renders the stem of a study question: an HTML description with optional category and number
 * prefixes, an option area chosen by question type, a row of answer-process picture slots and a
 * result mark. The constructor or bindTopicWithCount first stores the topic, config map, activity
 * type and callback. refreshOptionContainer then builds the option view, and initView fills the
 * stem text, picture slots and result image. picViews and picProcessLayout's children are added
 * and removed together, so index i means the same slot in both. Adding a picture goes out through
 * StemCallback.onAddPicRequested, and updateSubTopicState later shows the new picture in the slot
 * remembered in selectedPicView.
 */
package com.iflytek.elpmobile.study.common.study.view.stem;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils.ActivityType;
import com.iflytek.elpmobile.study.common.study.view.HomeworkAddPicView;
import com.iflytek.elpmobile.study.common.study.view.OptionItemView;
import com.iflytek.elpmobile.study.common.study.view.control.SlotBaseView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通用题题干
 */
public class StemView extends SlotBaseView implements HomeworkAddPicView.Listener {
    protected LinearLayout photoProcessLayout;
    protected LinearLayout picProcessLayout;
    protected ImageView resultImage;
    protected HomeworkAddPicView selectedPicView;
    /**
     * Picture slots in the same order as picProcessLayout's children; removePic and onPicClick
     * rely on matching indexes.
     */
    protected ArrayList<HomeworkAddPicView> picViews;
    protected TextView photoProcessTips;
    /**
     * Upper bound on answer-process pictures shown, and the point at which no add slot is
     * appended.
     */
    private static final int MAX_PIC_COUNT = 3;
    private CommonSubTopic currentSubTopic;
    private CommonTopic topic;
    private HashMap<String, CommonHomeworkConfig> configMap;
    /**
     * Index into topic.getSubTopics() for the sub topic whose pictures are shown; initView and
     * bindTopicWithCount re-read it from the topic.
     */
    private int subTopicIndex;
    private StudyUtils.ActivityType activityType;
    /**
     * Set to true in the constructor; when false, the 【category】 prefix is left out of the stem.
     */
    private boolean showTopicCategory;
    /**
     * Total used in the "sort/total. [category]" number form; 0 selects the plain "sort." form.
     */
    private int topicCount;
    /**
     * Assigned only in bindTopicWithCount from "show_number_in_topic", so it stays false for a
     * view that is only constructed.
     */
    private boolean showTopicNumber;
    private FontModeHtmlTextView stemDescView;
    private LinearLayout optionsContainer;
    /**
     * Current option view, or null when no study type could be resolved; setOptionStyle skips
     * styling when null.
     */
    private LinearLayout optionView;
    private StemCallback stemCallback;


    /**
     * A null topic is allowed here: createOptionView then returns null and initView returns at
     * once, so the view shows only the inflated layout until bindTopic is called.
     */
    public StemView(Context context, int imageWidth,
                    CommonTopic topic, HashMap<String, CommonHomeworkConfig> configMap, ActivityType activityType, StemCallback stemCallback) {
        super(context, imageWidth);
        this.topic = topic;
        this.configMap = configMap;
        if (null != topic) {
            subTopicIndex = topic.getSubTopicIndex();
        }
        this.activityType = activityType;
        this.stemCallback = stemCallback;
        showTopicCategory = true;
        this.setOrientation(LinearLayout.VERTICAL);
        inflateLayout(context);
        initView();
    }

    /**
     * Gives the option view full width and vertical stacking; passes a null through unchanged.
     */
    private LinearLayout createOptionLayout(Context context) {
        LinearLayout view = createOptionView(context);
        if (null != view) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setLayoutParams(params);
        }
        return view;
    }

    /**
     * Maps the question's study type to its option view, for example multichoice to
     * MultiChoiceOptionView. Unlisted types fall back to SubjectiveOptionView. Only subjective and
     * correction views receive stemCallback. Returns null when topic or configMap is null or no
     * study type is found.
     */
    @Nullable
    private LinearLayout createOptionView(Context context) {
        LinearLayout view = null;
        if (null != topic && null != configMap) {
            QuestionContentViewHelp.StudyType studyType = getStudyType(topic, configMap);
            if (null != studyType) {
                switch (studyType) {
                    case choice:
                        view = new SingleChoiceOptionView(context, topic, configMap, activityType);
                        break;
                    case multichoice:
                        view = new MultiChoiceOptionView(context, topic, configMap, activityType);
                        break;
                    case multitopic:
                        view = new MultiTopicOptionView(context, topic, configMap, activityType);
                        break;
                    case subjective:
                        view = new SubjectiveOptionView(context, topic, configMap, activityType, stemCallback);
                        break;
                    case correction:
                        view = new CorrectionOptionView(context, topic, configMap, activityType, stemCallback);
                        break;
                    default:
                        view = new SubjectiveOptionView(context, topic, configMap, activityType, stemCallback);
                        break;
                }
            }
        }
        return view;
    }

    private void inflateLayout(Context context) {
        // The layout is inflated with no parent, so it is attached through addView below once the
        // child views are looked up.
        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        View view = inflater.inflate(R.layout.question_stem_layout, null);
        stemDescView = (FontModeHtmlTextView) view.findViewById(R.id.txt_stem_desc);

        resultImage = (ImageView) view.findViewById(R.id.img_result);
        photoProcessLayout = (LinearLayout) view.findViewById(R.id.layout_photo_process);
        picProcessLayout = (LinearLayout) view.findViewById(R.id.layout_pic_process);
        photoProcessTips = (TextView) view.findViewById(R.id.txt_photo_process_tips);
        optionsContainer = (LinearLayout) view.findViewById(R.id.layout_options_container);
        // Must run after optionsContainer is found, because it adds the option view into it.
        refreshOptionContainer(context);
        this.addView(view);
    }

    /**
     * Finds the slot whose curTime matches, removes it from picViews and picProcessLayout at the
     * same index, and clears the submitted flag when the model changes.
     */
    private void removePic(long curTime) {
        if (null != picViews && picViews.size() > 0) {
            for (int i = 0; i < picViews.size(); i++) {
                if (curTime == picViews.get(i).getCurTime()) {
                    picViews.remove(i);
                    picProcessLayout.removeViewAt(i);
                    // Only a slot that has a matching entry in the sub topic's picture list
                    // touches the model; an add slot beyond the stored pictures has none.
                    if (topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList() == null || topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size() <= i) {
                        continue;
                    }
                    topic.getSubTopics().get(subTopicIndex).getUserAnswerModel().removePicAt(i);
                    topic.setSubmitDone(false);
                }
            }
        }
        // Restores the add slot after a deletion. Example: three pictures and no add slot;
        // deleting one leaves two children whose second still has a picture, so an add slot is
        // appended for a third.
        if (2 == picProcessLayout.getChildCount() && ((HomeworkAddPicView) picProcessLayout.getChildAt(1)).isHasPic()) {
            addAddButton(true);
        }
    }

    /**
     * Fills the stem HTML, rebuilds the picture slots and decides whether the result mark is
     * shown, all from the current topic and config.
     */
    private void initView() {
        if (null == topic) {
            return;
        }
        String grayColor = "#c5c9ce";
        String blackColor = "#111111";
        // The category and number are drawn in black only when both are shown; otherwise both use
        // gray.
        String categoryColor = (showTopicCategory && showTopicNumber) ? blackColor : grayColor;
        String topicName = "";
        String content;
        // A single question shows its description; a multi-question-in-one topic shows its shared
        // material instead.
        if (!topic.isIsMulityTopicInOne()) {
            if (TextUtils.isEmpty(topic.getDesc())) {
                stemDescView.setVisibility(View.GONE);
            } else {
                // topicNum starts as "." so the plain form reads like "3.".
                String topicNum = ".", descPrefix = "", categoryPrefix = "";
                if (showTopicCategory) {
                    categoryPrefix = String.format("<font color=" + categoryColor + ">【%s】</font>", topic.getSection().getCategoryName());
                }
                // 多小题且不属于显示题序的题型时，不显示题序
                if (topic.getSubTopics().size() > 1 && !StudyUtils.isCategory030405(topic.getSection().getCategoryCode())) {
                    descPrefix = "";
                } else {
                    if (showTopicNumber) {
                        // With a total, for sort 3, total 10 and category X the prefix becomes
                        // "3/10. [X]" in #777777 followed by two line breaks. The 【category】
                        // prefix is then dropped because the category is already in the number
                        // line.
                        if (topicCount > 0) {
                            topicNum = "/";
                            topicNum += topicCount + ". ";
                            topicNum += "[";
                            topicNum += topic.getSection().getCategoryName();
                            topicNum += "]";
                            content = String.format("<font color=" + "#777777" + ">%s</font><br /><br />", topic.getTopicSort() + topicNum);
                            descPrefix = content;
                            categoryPrefix = "";
                        } else {
                            content = String.format("<font color=" + categoryColor + ">%s</font>", topic.getTopicSort() + topicNum);
                            descPrefix = content;
                        }
                    }
                }
                content = descPrefix + categoryPrefix + topic.getDesc();
                stemDescView.setVisibility(View.VISIBLE);
                stemDescView.setHtmlText(content);
            }
        } else {
            if (TextUtils.isEmpty(topic.getMaterial())) {
                stemDescView.setVisibility(View.GONE);
            } else {
                String descPrefix = "";
                String categoryPrefix = "";
                if (showTopicCategory) {
                    categoryPrefix = String.format("<font color=" + categoryColor + ">【%s】</font>", topic.getSection().getCategoryName());
                }
                if (showTopicNumber) {
                    descPrefix = String.format("<font color=" + categoryColor + ">%s</font>", topic.getTopicSort() + ".");
                }
                content = descPrefix + categoryPrefix + topic.getMaterial();
                stemDescView.setVisibility(View.VISIBLE);
                stemDescView.setHtmlText(content);
            }
        }
        // Reads the index again so a re-bind picks up the topic's current sub topic.
        subTopicIndex = topic.getSubTopicIndex();
        currentSubTopic = topic.getSubTopics().get(subTopicIndex);
        // Clears old slots first so binding a topic again does not duplicate pictures.
        picProcessLayout.removeAllViews();
        if (null == picViews) {
            picViews = new ArrayList<>();
        } else {
            picViews.clear();
        }
        // Answer-process pictures apply only when quality is 99 and the "no_answer_steps" config
        // is off.
        if (99 == topic.getQuality() && !CommonConfigHelper.getConfig(configMap, "no_answer_steps")) {
            if (isEditable()) {
                photoProcessTips.setText(getResources().getString(R.string.str_selfstudy_photo_tip));
                photoProcessLayout.setVisibility(View.VISIBLE);
                boolean needAddBtn = false;
                if (null != currentSubTopic.getUserAnswerPicList() && currentSubTopic.getUserAnswerPicList().size() > 0) {
                    for (int i = 0; i < currentSubTopic.getUserAnswerPicList().size(); i++) {
                        // At most MAX_PIC_COUNT stored pictures get a slot; extra ones are not
                        // shown.
                        if (i >= MAX_PIC_COUNT) {
                            break;
                        }
                        HomeworkAddPicView addPicView = new HomeworkAddPicView(getContext());
                        addPicView.showPic(currentSubTopic.getUserAnswerPicList().get(i).getUrl(), false);
                        addPicView.setAddPicClickListener(this);
                        picProcessLayout.addView(addPicView);
                        picViews.add(addPicView);
                    }
                    // An add slot follows only while fewer than MAX_PIC_COUNT pictures are stored;
                    // with none stored, the add slot is the only slot.
                    if (topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size() < MAX_PIC_COUNT) {
                        needAddBtn = true;
                    }
                } else {
                    needAddBtn = true;
                }

                if (needAddBtn) {
                    addAddButton(true);
                }
            } else if (ActivityType.REFERENCE.equals(activityType)) {
                photoProcessLayout.setVisibility(View.GONE);
            } else if (null != currentSubTopic.getUserAnswerPicList() && currentSubTopic.getUserAnswerPicList().size() > 0) {
                //非编辑状态且有图片时显示
                for (int i = 0; i < currentSubTopic.getUserAnswerPicList().size(); i++) {
                    if (i >= MAX_PIC_COUNT) {
                        break;
                    }
                    HomeworkAddPicView addPicView = new HomeworkAddPicView(getContext());
                    addPicView.showPic(currentSubTopic.getUserAnswerPicList().get(i).getUrl(), true);
                    addPicView.setAddPicClickListener(this);
                    picProcessLayout.addView(addPicView);
                    picViews.add(addPicView);
                }
                // In read-only mode the row appears only when pictures exist, under a fixed
                // heading in place of the editing tip.
                photoProcessTips.setText("作答过程");
                photoProcessLayout.setVisibility(View.VISIBLE);
            } else {
                photoProcessLayout.setVisibility(View.GONE);
            }
        } else {
            photoProcessLayout.setVisibility(View.GONE);
        }

        // While editable there is no result yet. Otherwise the mark is shown only for choice,
        // multichoice and multitopic questions, outside reference mode, with "show_analysis" on.
        if (isEditable()) {
            resultImage.setVisibility(View.GONE);
        } else {
            QuestionContentViewHelp.StudyType studyType = getStudyType(topic, configMap);
            if ((studyType == QuestionContentViewHelp.StudyType.choice ||
                    studyType == QuestionContentViewHelp.StudyType.multichoice ||
                    studyType == QuestionContentViewHelp.StudyType.multitopic) &&
                    (!ActivityType.REFERENCE.equals(activityType)) && (CommonConfigHelper.getConfig(configMap, "show_analysis"))) {
                showResultImage();
            } else {
                resultImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Walks the whole view tree depth-first, so OptionItemViews nested in inner layouts also get
     * the button size and line spacing.
     */
    private void applyOptionStyle(ViewGroup parent, int buttonWidth, int buttonHeight, float lineSpace) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof OptionItemView) {
                ((OptionItemView) child).setButtonSize(buttonWidth, buttonHeight, lineSpace);
            } else if (child instanceof ViewGroup) {
                applyOptionStyle((ViewGroup) child, buttonWidth, buttonHeight, lineSpace);
            }
        }
    }

    /**
     * Replaces any previous option view, so a topic bound again does not keep the old options;
     * optionView may become null here.
     */
    private void refreshOptionContainer(Context context) {
        if (optionsContainer.getChildCount() > 0) {
            optionsContainer.removeAllViews();
        }
        optionView = createOptionLayout(context);
        if (null != optionView) {
            optionsContainer.addView(optionView);
        }
    }

    /**
     * Asks for confirmation first; the picture is removed only from the dialog's confirm callback,
     * matched by the slot's curTime.
     */
    @Override
    public void onDelete(final long curTime) {
        String message = "是否删除该张图片";
        CommonDialog.showConfirmDialog(getContext(), "温馨提示", getResources().getString(R.string.dialog_CANCEL), "删除", message,
                null, new CommandCallback() {
                    @Override
                    public void commandHandler() {
                        super.commandHandler();
                        removePic(curTime);
                    }
                });
    }

    /**
     * Opens the image viewer on the tapped picture. Its index in picViews is the start index, and
     * 0 is used when no slot matches. Picture slots come before any add slot, so that index lines
     * up with the URL list built from the sub topic's stored pictures.
     */
    @Override
    public void onPicClick(HomeworkAddPicView view) {
        int postion = 0;
        if (null != picViews && picViews.size() > 0) {
            for (int i = 0; i < picViews.size(); i++) {
                if (view.getCurTime() == picViews.get(i).getCurTime()) {
                    postion = i;
                    break;
                }
            }
        }

        ArrayList<String> urlList = new ArrayList<>();
        if (topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size() > 0) {
            for (int i = 0; i < topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().size(); i++) {
                urlList.add(topic.getSubTopics().get(subTopicIndex).getUserAnswerPicList().get(i).getUrl());
            }
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("urlList", urlList);
        bundle.putInt("index", postion);
        // The URL list and start index go in the bundle under "urlList" and "index" for the
        // "goImgPage" function called through PlugManager.
        PlugManager.getInstance().callFunction(getContext(), ProductTag.ZXB.getValue(), ProductTag.APP.getValue(), "goImgPage", null, bundle, null);
    }

    /**
     * Remembers the tapped slot so updateSubTopicState can show the picture there once it has been
     * added.
     */
    @Override
    public void onAddClick(HomeworkAddPicView view) {
        selectedPicView = view;
        if (stemCallback != null) {
            stemCallback.onAddPicRequested();
        }
    }

    /**
     * Appends a slot to both picProcessLayout and picViews so their indexes stay aligned.
     */
    protected void addAddButton(boolean needAdd) {
        HomeworkAddPicView addPicView = new HomeworkAddPicView(getContext());
        addPicView.setAddEnable(needAdd);
        addPicView.setAddPicClickListener(this);
        picProcessLayout.addView(addPicView);
        picViews.add(addPicView);
    }

    /**
     * Only study mode is editable; when answers must be committed, editing ends once the topic is
     * submitted.
     */
    protected boolean isEditable() {
        if (activityType == StudyUtils.ActivityType.STUDY) {
            if (CommonConfigHelper.getConfig(configMap, "need_commit_answer")) {
                return !topic.isSubmit();
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Can be called only after binding has created an option view; before that it does nothing.
     */
    public void setOptionStyle(int buttonWidth, int buttonHeight, float lineSpace) {
        if (null != optionView) {
            applyOptionStyle(optionView, buttonWidth, buttonHeight, lineSpace);
        }
    }

    /**
     * With "need_commit_answer" off, the image keeps whatever visibility it had.
     */
    protected void showResultImage() {
        if (CommonConfigHelper.getConfig(configMap, "need_commit_answer")) {
            resultImage.setVisibility(View.VISIBLE);
            // CORRECT, WRONG and HALFCORRECT each get their own background; any other result type
            // hides the image.
            if ("CORRECT".equals(topic.getResultType())) {
                resultImage.setBackgroundResource(R.drawable.img_assignment_right);
            } else if ("WRONG".equals(topic.getResultType())) {
                resultImage.setBackgroundResource(R.drawable.img_assignment_wrong);
            } else if ("HALFCORRECT".equals(topic.getResultType())) {
                resultImage.setBackgroundResource(R.drawable.img_assignment_halfcorrect);
            } else {
                resultImage.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Uses a total of 0, so the stem shows the plain "sort." number form.
     */
    public void bindTopic(Context context, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configMap, ActivityType activityType, StemCallback stemCallback) {
        bindTopicWithCount(context, topic, configMap, activityType, stemCallback, 0);
    }

    /**
     * All fields are stored before refreshOptionContainer and initView because both read them.
     * topic must not be null here, since its sub topic index is read directly.
     */
    public void bindTopicWithCount(Context context, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configMap, ActivityType activityType, StemCallback stemCallback, int topicCount) {
        this.topic = topic;
        this.configMap = configMap;
        showTopicNumber = CommonConfigHelper.getConfig(configMap, "show_number_in_topic");
        subTopicIndex = this.topic.getSubTopicIndex();
        this.activityType = activityType;
        this.stemCallback = stemCallback;
        this.topicCount = topicCount;
        refreshOptionContainer(context);
        initView();
    }

    /**
     * For choice, multichoice and multitopic, when the topic's index matches, the remembered slot
     * shows the current sub topic's last picture and an add slot is appended while fewer than
     * MAX_PIC_COUNT children exist. For subjective questions the index goes to the option view
     * instead.
     */
    public void updateSubTopicState(int subTopicIndex) {
        QuestionContentViewHelp.StudyType studyType = getStudyType(topic, configMap);
        if (null != studyType) {
            switch (studyType) {
                case choice:
                case multichoice:
                case multitopic:
                    if (topic.getIndex() == subTopicIndex) {
                        if (null != selectedPicView) {
                            selectedPicView.showPic(currentSubTopic.getLastPic(), false);
                        }
                        if (picProcessLayout.getChildCount() < MAX_PIC_COUNT) {
                            addAddButton(true);
                        }
                    }
                    break;
                case subjective:
                    if (optionView instanceof SubjectiveOptionView) {
                        ((SubjectiveOptionView) optionView).onIndexSelected(subTopicIndex);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only takes effect at the next initView, run by bindTopic or bindTopicWithCount.
     */
    public void setIsShowTopicCategory(boolean isShowTopicCategory) {
        showTopicCategory = isShowTopicCategory;
    }

    /**
     * Implemented by the host. onAddPicRequested is called when an add slot is tapped, and the
     * callback is also handed to subjective and correction option views.
     */
    public interface StemCallback {
        void navigate(String url, String userAnswer);

        void onAddPicRequested();
    }
}
