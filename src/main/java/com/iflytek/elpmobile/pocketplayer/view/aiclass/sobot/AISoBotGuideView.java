/*
 * Guide page shown before the AI Q&A opens. Both guide texts open the Q&A through OnGuideListener
 * and log which one was tapped, the back icon closes the page through the same listener, and a
 * text shows the remaining question count once it is set.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.sobot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;

/**
 * @Description: 答疑引导页
 */
public class AISoBotGuideView extends LinearLayout implements View.OnClickListener {

    private OnGuideListener mListener;

    private ImageView ivBack;
    private TextView tvGuideOne;
    private TextView tvGuideTwo;
    private TextView tvLeftTimes;

    public AISoBotGuideView(Context context) {
        this(context, null);
    }

    public AISoBotGuideView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AISoBotGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_ai_class_sobot_guide, this, true);

        ivBack = (ImageView) findViewById(R.id.iv_back_guide);
        ivBack.setOnClickListener(this);
        tvGuideOne = (TextView) findViewById(R.id.tv_guide_one);
        tvGuideOne.setOnClickListener(this);
        tvGuideTwo = (TextView) findViewById(R.id.tv_guide_two);
        tvGuideTwo.setOnClickListener(this);
        tvLeftTimes = (TextView) findViewById(R.id.tv_left_times);
    }

    /**
     * The count text appears only after this is called; the string resource takes the count as its
     * format argument.
     */
    public void setLeftTimesText(int times) {
        tvLeftTimes.setVisibility(VISIBLE);
        tvLeftTimes.setText(String.format(getContext().getResources().getString(R.string.kdkt_zb_ai_qa_left_times), times));
    }

    @Override
    public void onClick(View view) {
        // Both guide entries are disabled for 3 s after a tap, so taps within that time cannot
        // open the Q&A twice.
        if (view.getId() == tvGuideOne.getId() || view.getId() == tvGuideTwo.getId()) {
            // 开始咨询 防抖
            tvGuideOne.setEnabled(false);
            tvGuideTwo.setEnabled(false);
            postDelayed(() -> {
                tvGuideOne.setEnabled(true);
                tvGuideTwo.setEnabled(true);
            }, 3000);
            if (mListener != null) {
                mListener.onOpenSoBot();
            }
            // Logs "1" for the first guide text and "0" for the second.
            OperateRecordUtils.clickAnswerQuestionHelp(view.getId() == tvGuideOne.getId() ? "1" : "0");
        } else if (view.getId() == ivBack.getId()) {
            // 返回
            if (mListener != null) {
                mListener.onClose();
            }
            OperateRecordUtils.closeAnswerQuestionHelp();
        }
    }

    public void setOnGuideListener(OnGuideListener listener) {
        mListener = listener;
    }

    /**
     * Implemented by the host to open the Q&A or close the guide page.
     */
    public interface OnGuideListener {
        /**
         * 打开智能答疑
         */
        void onOpenSoBot();

        /**
         * 关闭当前弹窗
         */
        void onClose();
    }
}
