/*
 * Shows the recording overlay for AIChartAudioRecordView and answers its callbacks. It hit-tests
 * touch points against the record icon's screen bounds, passes volume levels to the
 * RecordVoiceView, and switches selected states and labels between the recording and cancel looks.
 * The bounds are measured once, in a task posted from the constructor, so calls that come before
 * that task runs see an empty rect.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.audio;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;

public class AIChartAudioRecordControllerView extends FrameLayout implements AIChartAudioRecordView.OnRecordListener {

    private FrameLayout flAudioRecording;
    private ImageView ivRecord;
    private LinearLayout llRecordCancel;
    private ImageView ivRecordCancel;
    private TextView tvRecord;
    private TextView tvRecordCancel;
    private RecordVoiceView recordVoiceView;

    /**
     * Screen coordinates of the record icon, set by the posted task. While it is still empty,
     * contains() is false, so every point counts as cancel.
     */
    private Rect mRecordRect = new Rect();
    private Rect mRecordCancelRect = new Rect();
    private TranslateAnimation mBottomAnimation;

    public AIChartAudioRecordControllerView(@NonNull Context context) {
        this(context, null);
    }

    public AIChartAudioRecordControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIChartAudioRecordControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_ai_class_audio_record_view, this, true);
        initView();
        // INVISIBLE, unlike GONE, still lays out the children, so the posted task reads real
        // screen positions and sizes before it hides the view with GONE.
        setVisibility(INVISIBLE);
        // Measure the on-screen bounds of the record and cancel areas once laid out
        post(() -> {
            int[] records = new int[2];
            ivRecord.getLocationOnScreen(records);
            int[] cancels = new int[2];
            llRecordCancel.getLocationOnScreen(cancels);
            mRecordRect.set(records[0], records[1], records[0] + ivRecord.getWidth(), records[1] + ivRecord.getHeight());
            mRecordCancelRect.set(cancels[0], cancels[1], cancels[0] + llRecordCancel.getWidth(), cancels[1] + llRecordCancel.getHeight());
            setVisibility(GONE);
        });
        // Slides vertically from one parent height below (fromY 1.0 relative to parent) to its own
        // position over 100 ms, with X fixed.
        mBottomAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        mBottomAnimation.setDuration(100);
    }

    private void initView() {
        flAudioRecording = findViewById(R.id.fl_audio_recording);
        ivRecord = findViewById(R.id.ll_record_controller_record);
        llRecordCancel = findViewById(R.id.ll_record_controller_cancel);
        ivRecordCancel = findViewById(R.id.iv_record_controller_cancel);
        tvRecord = findViewById(R.id.tv_record);
        tvRecordCancel = findViewById(R.id.tv_record_cancel);
        recordVoiceView = findViewById(R.id.record_voice_view);
    }

    @Override
    public boolean isInCancel(int x, int y) {
        // Any point outside the record icon counts as cancel, so this and isInRecord always return
        // opposite answers for the same point.
        return !mRecordRect.contains(x, y);
    }

    @Override
    public boolean isInRecord(int x, int y) {
        return mRecordRect.contains(x, y);
    }

    @Override
    public void onUpdateRecordVolume(int volume) {
        recordVoiceView.updateVoice(volume);
    }

    @Override
    public void onUpdateView(boolean isRecording, boolean isCancel) {
        // The slide-in plays only when the overlay goes from GONE to recording, so later calls
        // while it is already visible do not restart it.
        if (isRecording && getVisibility() == GONE) {
            ivRecord.clearAnimation();
            ivRecord.startAnimation(mBottomAnimation);
        }
        setVisibility(isRecording ? VISIBLE : GONE);
        recordVoiceView.showVoice(isRecording);
        // isCancel drives two opposite groups. When it is true, the cancel area and its label are
        // selected and shown while the record icon, recording frame and record label are
        // deselected and hidden. When it is false, each of these flips.
        llRecordCancel.setSelected(isCancel);
        ivRecordCancel.setSelected(isCancel);
        tvRecordCancel.setVisibility(isCancel ? VISIBLE : INVISIBLE);
        ivRecord.setSelected(!isCancel);
        flAudioRecording.setSelected(!isCancel);
        tvRecord.setVisibility(isCancel ? INVISIBLE : VISIBLE);
    }
}
