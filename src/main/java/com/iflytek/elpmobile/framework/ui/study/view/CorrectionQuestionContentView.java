package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CorrectionQuestionContentView extends BaseQuestionContentView
        implements TextWatcher {

    private FontModeEditText answerEditText;
    private ImageView photoButton;
    private TextView commitButton;
    private LinearLayout homeworkLayout;
    private LinearLayout resultLayout;
    private LinearLayout illegalTipsLayout;

    private final static String NON_ASCII_PATTERN = "[^\\u0000-\\u007F\\u3000\\u200d]+";

    public CorrectionQuestionContentView(Context context,
                                         StudyUtils.ActivityType type, CommonTopic topic,
                                         HashMap<String, CommonHomeworkConfig> configMap,
                                         TopicCallback callback) {
        super(context, type, topic, configMap, callback);
    }

    private boolean validateAnswer(CharSequence value) {
        boolean legal = false;
        if (TextUtils.isEmpty(value)) {
            legal = true;
        } else {
            Pattern pattern = Pattern.compile(NON_ASCII_PATTERN);
            int index = 0;
            int count = 0;

            SpannableString spannableString = new SpannableString(value);
            while (index < value.length()) {
                Matcher matcher = pattern.matcher(value.subSequence(index, index + 1));
                if (matcher.matches()) {
                    count++;
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_fca20a)), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new BackgroundColorSpan(Color.YELLOW), index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                index++;
            }
            answerEditText.setText(spannableString);

            if (count == 0) {
                legal = true;
            }
        }

        return legal;
    }

    @Override
    protected void updateSubTopicView() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.correct_photo_answer, null);
        answerEditText = (FontModeEditText) view
                .findViewById(R.id.photo_answer_text);
        photoButton = (ImageView) view.findViewById(R.id.photo_answer_img);
        resultLayout = view
                .findViewById(R.id.layout_get_result);
        homeworkLayout = view
                .findViewById(R.id.layout_do_homework);
        illegalTipsLayout = view.findViewById(R.id.layout_illegal_tips);
        commitButton = (TextView) view.findViewById(R.id.btn_commit_text);
        optionsLayout.addView(view);

        setupEditMode();
    }

    @Override
    public void onClick(View v) {
        if (v == photoButton) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("module", "zpg_photo_marking_with_id");
            map.put("id", topic.getPigaiInstanceId());
            PlugManager.getInstance().dispatchByTagSimple(getContext(), "zpg",
                    new Gson().toJson(map));
        } else if (v == commitButton) {
            if (validateAnswer(answerEditText.getText())) {
                illegalTipsLayout.setVisibility(View.INVISIBLE);
                CommonDialog.showConfirmDialog(getContext(),
                        "温馨提示",
                        getResources().getString(R.string.dialog_CANCEL),
                        getResources().getString(R.string.dialog_YES),
                        "提交答案后将无法修改，是否继续？",
                        null,
                        new CommandCallback() {
                            @Override
                            public void commandHandler() {
                                super.commandHandler();
                                if (callback != null) {
                                    callback.onNavigate(topic.getPigaiInstanceId(), answerEditText
                                            .getText().toString());
                                }
                            }
                        });
            } else {
                illegalTipsLayout.setVisibility(View.VISIBLE);
                answerEditText.setSelection(answerEditText.getText().length());
            }
        }
    }

    private void setupEditMode() {
        if (activityType == StudyUtils.ActivityType.STUDY) {
            if (TextUtils.isEmpty(currentSubTopic.getTextUserAnswer())) {
                homeworkLayout.setVisibility(View.VISIBLE);
                resultLayout.setVisibility(View.GONE);
            } else {
                homeworkLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.VISIBLE);
            }
            this.setBackgroundColor(Color.WHITE);
            answerEditText.setEnabled(true);
            answerEditText.addTextChangedListener(this);
            photoButton.setOnClickListener(this);
            commitButton.setOnClickListener(this);
        }
    }

    @Override
    protected void onOptionSelected(int index) {
        topic.getIndex();
    }

    @Override
    protected void setupTypeSpecificViews() {
        if (activityType == StudyUtils.ActivityType.PARSE) {
            homeworkLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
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
        if (!TextUtils.isEmpty(s.toString().trim())) {
            commitButton.setVisibility(View.VISIBLE);
            illegalTipsLayout.setVisibility(View.INVISIBLE);
            photoButton.setBackgroundResource(R.drawable.btn_photo_disable);
            photoButton.setOnClickListener(null);
        } else {
            if (TextUtils.isEmpty(s.toString().trim()) && !s.toString().trim().equalsIgnoreCase(s.toString())) {
                answerEditText.setText("");
            }
            commitButton.setVisibility(View.GONE);
            illegalTipsLayout.setVisibility(View.INVISIBLE);
            photoButton.setBackgroundResource(R.drawable.btn_photo);
            photoButton.setOnClickListener(this);
        }
    }
}
