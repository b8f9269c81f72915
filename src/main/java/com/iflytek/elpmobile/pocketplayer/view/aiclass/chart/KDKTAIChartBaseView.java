/*
 * Chat entry view that inflates its layout and shows a badge with the number of new messages.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;

/**
 * 描述: 聊天入口，显示新消息数
 */
public class KDKTAIChartBaseView extends FrameLayout {

    private TextView tvCount;

    public KDKTAIChartBaseView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTAIChartBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTAIChartBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_ai_class_chart_view, this, true);
        tvCount = findViewById(R.id.tv_message_count);
        // The badge starts hidden until updateNewMessageCount reports a positive count.
        tvCount.setVisibility(GONE);
    }

    public void updateNewMessageCount(int count) {
        if (tvCount == null) {
            return;
        }
        tvCount.setVisibility(count > 0 ? VISIBLE : GONE);
        // Counts above 99 show as 99, so 150 displays "99". The text is still set when the badge
        // is hidden.
        tvCount.setText(count > 99 ? "99" : String.valueOf(count));
    }

}
