/*
 * A variant of KDKTAIClassPKResultView for the rank screen. It overrides initView to inflate the
 * rank layout and bind the inherited view fields from it. Result audio and the result title are
 * turned into no-ops, so only the scores, class names and progress remain.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.rank;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.result.KDKTAIClassPKResultProgressView;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.result.KDKTAIClassPKResultView;

public class KDKTAIClassPKRankResultView extends KDKTAIClassPKResultView {

    public KDKTAIClassPKRankResultView(@NonNull Context context) {
        super(context);
    }

    public KDKTAIClassPKRankResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KDKTAIClassPKRankResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Fills the same inherited fields from the rank layout's ids, so inherited code that reads
     * them works against this layout.
     */
    @Override
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_ai_class_pk_rank_result_view, this, true);
        tvResult = ((TextView) findViewById(R.id.tv_pk_result));
        ivClass = ((ImageView) findViewById(R.id.iv_class_icon));
        tvClass = ((TextView) findViewById(R.id.tv_class_name));
        ivPKClass = ((ImageView) findViewById(R.id.iv_pk_class_icon));
        tvPKClass = ((TextView) findViewById(R.id.tv_pk_class_name));
        progressView = ((KDKTAIClassPKResultProgressView) findViewById(R.id.pk_result_progress));
    }

    /**
     * Empty on purpose in this variant: no result audio plays, whatever time is passed.
     */
    @Override
    public void playPKResultAudio(int time) {
    }

    /**
     * Empty on purpose in this variant: no result title is shown for any resIndex.
     */
    @Override
    public void showResultTitle(int resIndex) {
    }
}
