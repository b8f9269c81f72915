package com.iflytek.elpmobile.study.common.study.view.stem;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeEditText;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;

import java.util.HashMap;
import java.util.regex.Pattern;

public class CorrectionOptionView extends LinearLayout implements TextWatcher, View.OnClickListener {
    private static final String ILLEGAL_CHAR_REGEX = "[^\\u0000-\\u007F\\u3000\\u200d]+";
    private static final Pattern ILLEGAL_CHAR_PATTERN = Pattern.compile(ILLEGAL_CHAR_REGEX);
    private CommonSubTopic subTopic;
    private CommonTopic topic;
    private HashMap<String, CommonHomeworkConfig> configMap;
    private StudyUtils.ActivityType activityType;
    private StemView.StemCallback stemCallback;
    private FontModeEditText answerEdit;
    private ImageView photoButton;
    private LinearLayout getResultLayout;
    private LinearLayout doHomeworkLayout;
    private LinearLayout illegalTipsLayout;
    private TextView commitButton;
    private int subTopicIndex;

    public CorrectionOptionView(Context context, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configMap,
                                StudyUtils.ActivityType activityType, StemView.StemCallback stemCallback) {
        super(context);
        setOrientation(VERTICAL);
        this.topic = topic;
        this.activityType = activityType;
        this.configMap = configMap;
        this.subTopicIndex = topic.getSubTopicIndex();
        if (subTopicIndex != -1) {
            this.subTopic = this.topic.getSubTopics().get(subTopicIndex);
        }
        this.stemCallback = stemCallback;
        initViews(context);
    }

    private void initViews(Context context) {
        View root = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.correct_photo_answer, null);
        answerEdit = (FontModeEditText) root.findViewById(R.id.photo_answer_text);
        photoButton = (ImageView) root.findViewById(R.id.photo_answer_img);
        getResultLayout = (LinearLayout) root.findViewById(R.id.layout_get_result);
        doHomeworkLayout = (LinearLayout) root.findViewById(R.id.layout_do_homework);
        illegalTipsLayout = (LinearLayout) root.findViewById(R.id.layout_illegal_tips);
        commitButton = (TextView) root.findViewById(R.id.btn_commit_text);
        addView(root);
        updateButtons();
    }

    private boolean highlightIllegalChars(CharSequence answerContent) {
        if (TextUtils.isEmpty(answerContent)) {
            return true;
        }
        SpannableString spannableString = new SpannableString(answerContent);
        int illegalCharCount = 0;
        for (int i = 0; i < answerContent.length(); i++) {
            if (ILLEGAL_CHAR_PATTERN.matcher(answerContent.subSequence(i, i + 1)).matches()) {
                illegalCharCount++;
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_fca20a)), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new BackgroundColorSpan(Color.YELLOW), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        answerEdit.setText(spannableString);
        return illegalCharCount == 0;
    }

    private void updateButtons() {
        if (activityType == StudyUtils.ActivityType.STUDY) {
            if (subTopic != null && !TextUtils.isEmpty(subTopic.getTextUserAnswer())) {
                doHomeworkLayout.setVisibility(GONE);
                getResultLayout.setVisibility(VISIBLE);
            } else {
                doHomeworkLayout.setVisibility(VISIBLE);
                getResultLayout.setVisibility(GONE);
            }
            setBackgroundColor(Color.WHITE);
            answerEdit.setEnabled(true);
            answerEdit.addTextChangedListener(this);
            photoButton.setOnClickListener(this);
            commitButton.setOnClickListener(this);
        } else if (activityType == StudyUtils.ActivityType.PARSE) {
            doHomeworkLayout.setVisibility(GONE);
            getResultLayout.setVisibility(GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(s.toString())) {
            commitButton.setVisibility(VISIBLE);
            illegalTipsLayout.setVisibility(INVISIBLE);
            photoButton.setBackgroundResource(R.drawable.btn_photo_disable);
            photoButton.setOnClickListener(null);
        } else {
            commitButton.setVisibility(GONE);
            illegalTipsLayout.setVisibility(INVISIBLE);
            photoButton.setBackgroundResource(R.drawable.btn_photo);
            photoButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != photoButton && v == commitButton) {
            if (highlightIllegalChars(answerEdit.getText())) {
                illegalTipsLayout.setVisibility(INVISIBLE);
                CommonDialog.showConfirmDialog(getContext(), "温馨提示", getResources().getString(R.string.dialog_CANCEL),
                        getResources().getString(R.string.dialog_YES), "提交答案后将无法修改，是否继续？",
                        null, new CommandCallback() {
                            @Override
                            public void commandHandler() {
                                super.commandHandler();
                                if (stemCallback != null) {
                                    stemCallback.navigate(topic.getPigaiInstanceId(),
                                            answerEdit.getText().toString());
                                }
                            }
                        });
            } else {
                illegalTipsLayout.setVisibility(VISIBLE);
                answerEdit.setSelection(answerEdit.getText().length());
            }
        }
    }
}
