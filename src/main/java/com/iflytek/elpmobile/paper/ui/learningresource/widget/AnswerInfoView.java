/*
 * Shows how many people answered a topic and their correct ratio, with the topic's subtitle as its
 * question type; both are filled once, in the constructor, after the layout is inflated.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackage;
import com.iflytek.elpmobile.study.common.study.view.control.SlotBaseView;

import java.text.DecimalFormat;

/**
 * 文件描述: 刷题首页作答情况和题目类型视图
 */
public class AnswerInfoView extends SlotBaseView {

    private TextView mAnswerinfo;
    private TextView mType;
    private CommonTopic mTopic;
    private CommonTopicPackage.Subject mSubject;

    public AnswerInfoView(Context context, int slotId, CommonTopic topic, CommonTopicPackage.Subject subject) {
        super(context, slotId);
        mTopic = topic;
        mSubject = subject;
        initView();
        initDatas();
    }

    private void initDatas() {
        // An empty subtitle leaves the type text as the layout defines it.
        if (!TextUtils.isEmpty(mTopic.getTopicSubTitle())) {
            mType.setText(mTopic.getTopicSubTitle());
        }
        mAnswerinfo.setText("共" + formatStudyPeopleCount(mTopic.getPractiseCount()) + "人作答，" + "正确率" + mTopic.getCorrectRatio() + "%");
    }

    private String formatStudyPeopleCount(long count) {
        String num;
        // Counts below 10000 are shown as plain digits; larger ones are shown in units of 10000
        // with one decimal and the 万 suffix, e.g. 12345 becomes 1.2345 and is shown as 1.2万.
        if (count < 10000l) {
            num = count + "";
        } else {
            DecimalFormat df = new DecimalFormat("#.0");
            num = df.format(count / 10000.0) + "万";
        }
        return num;
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.brushing_view_answerinfo, this, true);
        mAnswerinfo = (TextView) findViewById(R.id.answer_info);
        mType = (TextView) findViewById(R.id.type_tv);
    }
}
