/*
 * Shows the outcome of a class-versus-class contest: a title and prompt, both class names with
 * their scores, which class icon is selected, and a progress bar. After inflating its layout, the
 * view registers a handler for the "UPDATE_AI_CLASS_PK_INFO" event. That handler reads the current
 * contest info from the KDKTManager singleton and hands it to showPKResultInfo, which passes it on
 * to the other show methods. The sign of getPKResult decides the title, prompt, title colour, icon
 * selection and whether the win sound plays, with zero meaning a draw.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.result;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.KDKTObserverFrameLayout;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.util.soundpool.HXSound;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.pk.AIClassPKInfo;

public class KDKTAIClassPKResultView extends KDKTObserverFrameLayout {

    public KDKTAIClassPKResultView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTAIClassPKResultView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTAIClassPKResultView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TextView tvTitle;
    public TextView tvPrompt;
    public TextView tvResult;
    public ImageView ivClass;
    public TextView tvClass;
    public ImageView ivPKClass;
    public TextView tvPKClass;
    public KDKTAIClassPKResultProgressView progressView;

    /**
     * Called once from the three-argument constructor, so every view field is set before any
     * handler can fire. The event handler ignores its data argument and always reads the manager's
     * latest info, so if that info is null the update does nothing.
     */
    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_ai_class_pk_result_view, this, true);
        tvTitle = (TextView) findViewById(R.id.tv_pk_result_title);
        tvPrompt = (TextView) findViewById(R.id.tv_pk_result_prompt);
        tvResult = (TextView) findViewById(R.id.tv_pk_result);
        ivClass = (ImageView) findViewById(R.id.iv_class_icon);
        tvClass = (TextView) findViewById(R.id.tv_class_name);
        ivPKClass = (ImageView) findViewById(R.id.iv_pk_class_icon);
        tvPKClass = (TextView) findViewById(R.id.tv_pk_class_name);
        progressView = findViewById(R.id.pk_result_progress);
        // Split display is enabled here, before any progress value is set.
        progressView.setShowSplit(true);
        getObserver().addEventHandler("UPDATE_AI_CLASS_PK_INFO", data -> {
            AIClassPKInfo pkInfo = KDKTManager.getInstance().aiClassPKInfo;
            showPKResultInfo(pkInfo);
        });
    }

    /**
     * Only a positive result plays a sound, so draws and losses are silent. Each call loads the
     * win clip through HXSound and then plays it, so every update event that carries a win plays
     * it again.
     */
    public void playPKResultAudio(int pkResult) {
        if (pkResult > 0) {
            HXSound.sound().load(R.raw.kdkt_ai_class_pk_win).play(getContext());
        }
    }

    /**
     * 设置班级图标
     * @param win
     */
    public void showImagePKResult(int win){
        // Example: win 2 selects only ivClass, win -1 selects only ivPKClass, and win 0 leaves
        // both unselected.
        ivClass.setSelected(win > 0);
        ivPKClass.setSelected(win < 0);
    }

    /**
     * 显示比拼进度
     * @param info 比拼信息
     */
    public void showPKProgress(AIClassPKInfo info){
        // Expects a non-null info; the only caller here, showPKResultInfo, has already checked it.
        progressView.setProgress(info.getResultScore());
    }

    /**
     * 显示比赛结果
     * @param info 比赛信息
     */
    public void showPKResult(AIClassPKInfo info){
        if(info == null){
            return;
        }
        tvClass.setText(info.getClassName());
        tvPKClass.setText(info.getPKClassName());
        // With a score of 12 and a PK score of 9, this shows "12 - 9"; %s takes the string form of
        // whatever the getters return.
        tvResult.setText(String.format("%s - %s", info.getScore(), info.getPKScore()));
    }

    /**
     * 显示比赛信息
     */
    public void showPKResultInfo(AIClassPKInfo info){
        if(info == null){
            return;
        }
        int pkResult = info.getPKResult();//PK结果：0-平局；大于0-胜；小于0-负
        // Sound, title, icons, names and progress are all taken from this one info object, so the
        // parts of the view shown together stay consistent.
        playPKResultAudio(pkResult);
        showResultTitle(pkResult);
        showImagePKResult(pkResult);
        showPKResult(info);
        showPKProgress(info);
    }

    /**
     * 显示比拼结果标题
     * @param win 结果
     */
    public void showResultTitle(int win){
        int title, prompt;
        // Example: win 3 picks the win texts, win -2 the lose texts, and 0 the draw texts.
        if(win > 0){
            title = R.string.kdkt_zb_ai_class_pk_result_win;
            prompt = R.string.kdkt_zb_ai_class_pk_prompt_win;
        }else if(win < 0){
            title = R.string.kdkt_zb_ai_class_pk_result_lose;
            prompt = R.string.kdkt_zb_ai_class_pk_prompt_lose;
        }else{
            title = R.string.kdkt_zb_ai_class_pk_result_draw;
            prompt = R.string.kdkt_zb_ai_class_pk_prompt_draw;
        }
        tvTitle.setText(getResources().getString(title));
        // Only a win uses the FD9D00 colour resource; a loss and a draw share the 05C1AE one.
        tvTitle.setTextColor(getResources().getColor(win > 0 ? R.color.kdkt_zb_color_FD9D00 : R.color.kdkt_zb_color_05C1AE));
        tvPrompt.setText(getResources().getString(prompt));
    }
}
