/*
 * Shows one topic's exam point as a slot view: its name, how often it appeared in exams over
 * recent years, the points lost on it, its difficulty and its share of the score. The constructor
 * inflates the layout and caches the child views, then fills them from the topic's anchor point;
 * without one the whole view is hidden. When points were lost, tapping the view logs the open and
 * launches the lost-score history screen for that point and the topic's subject code.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.learningresource.BrushingLostScoreHistoryActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackage;
import com.iflytek.elpmobile.study.common.study.view.control.SlotBaseView;

/**
 * 文件描述: 适用于刷题首页视图的考点视图
 */
public class AnchorView extends SlotBaseView {

    private TextView anchorTitle;
    private TextView happenTimesText;
    private TextView mistakeText;
    private TextView difficultText;
    private TextView scoreRateText;
    private LinearLayout mistakeLayout;
    private CommonTopic topic;


    public AnchorView(Context context, int slotId, CommonTopic topic, CommonTopicPackage.Subject subject) {
        super(context, slotId);
        this.topic = topic;
        // initView must run first, because initDatas writes to the text views that it looks up,
        // and they are null until then.
        initView();
        initDatas();
    }



    /**
     * 初始化数据
     */
    private void initDatas() {
        final CommonTopicPackage.AnchorPoint anchorPoint = topic != null ? topic.getAnchorPoint() : null;
        if (null == topic || null == anchorPoint) {
            // GONE rather than INVISIBLE, so a topic without an anchor point takes no room in the
            // slot.
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(anchorPoint.getName())) {
                anchorTitle.setText(anchorPoint.getName());
            }
            // Any exception while filling the rows is printed and ends the filling early; views
            // not yet set keep the layout's own text.
            try {
                String type = "";
                if (!TextUtils.isEmpty(anchorPoint.getExamType())) {
                    type = anchorPoint.getExamType();
                }
                happenTimesText.setText("近3年" + type + "出现：" + anchorPoint.getExamCount() + "次");
                // A positive lost score both shows the mistake row and makes the whole view
                // clickable; otherwise the row is hidden but keeps its space, and no listener is
                // set here.
                if (anchorPoint.getLostScore() > 0) {
                    mistakeLayout.setVisibility(VISIBLE);
                    this.setOnClickListener(new OnClickListener() {
                        // The log call and the launch both pass an empty subject code when the
                        // topic has no subject.
                        @Override
                        public void onClick(View v) {
                            // 统计考点打开
                            OperateRecord.logStudyAnchorOpen(topic.getSubject() != null ? topic.getSubject().getCode() : "", anchorPoint.getId());
                             BrushingLostScoreHistoryActivity.launch(getContext(), anchorPoint.getId(),
                                     topic.getSubject() != null ? topic.getSubject().getCode() : "");
                        }


                    });
                } else {
                    mistakeLayout.setVisibility(INVISIBLE);
                }
                mistakeText.setText(anchorPoint.getLostScore() + "分");

                // The difficulty and the score ratio are set together, and only when a difficulty
                // level exists.
                if (null != anchorPoint.getDifficultLevel()) {
                    difficultText.setText("考点难度：" + anchorPoint.getDifficultLevel().getName());
                    scoreRateText.setText("分值占比：" + anchorPoint.getExamRatio() + "%");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.brushing_view_anchor, this, true);
        anchorTitle = (TextView) findViewById(R.id.anchor_title);
        happenTimesText = (TextView) findViewById(R.id.home_exam_happen_times);
        mistakeText = (TextView) findViewById(R.id.home_exam_mistake);
        difficultText = (TextView) findViewById(R.id.home_exam_difficult);
        scoreRateText = (TextView) findViewById(R.id.home_exam_score_rate);
        mistakeLayout = (LinearLayout) findViewById(R.id.home_exam_mistake_layout);
    }
}
