/*
 * Shows a three-task list with close and continue buttons, hidden until showWithAnimation is
 * called. The constructor inflates the layout, binds the views in initView, and fills each row's
 * name and award from KDKTManager's experience info, but only when isExpGuidance is true. Both
 * button clicks go to the single ITaskListListener. showWithAnimation also starts a two-step timed
 * change of the highlighted task on mHandler, which is cleared when the view is detached.
 */
package com.iflytek.elpmobile.pocketplayer.view.noobguide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.noobguide.ExperienceTaskInfo;
import com.iflytek.elpmobile.pocketplayer.view.RGB565ImageView;

/**
 * 零基础课程 完成任务列表 (包括三项任务)
 */
public class KDKTNoobGuideTaskListView extends FrameLayout implements View.OnClickListener {

    /**
     * Main-looper handler for the changeStatus timers; onDetachedFromWindow clears it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Context mContext;
    private ImageView ivContinue;
    private ImageView ivClose;
    private FrameLayout flTaskList;
    private TextView firstTaskName;
    private TextView firstTaskDes;
    private RGB565ImageView imgSecondTask;
    private TextView secondTaskName;
    private TextView secondTaskDes;
    private TextView thirdTaskName;
    private TextView thirdTaskDes;
    private RGB565ImageView imgThirdTask;
    /**
     * Null until setTaskListener is called; clicks are ignored while it is null.
     */
    private ITaskListListener mListener;
    private RelativeLayout secondTask;
    private RelativeLayout thirdTask;
    private RelativeLayout firstTask;
    private ImageView imgSelectSecond;
    private ImageView ivTask3Tag;

    public KDKTNoobGuideTaskListView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Callbacks for the close and continue buttons.
     */
    public interface ITaskListListener {
        void onListClose();

        void onContinue();
    }

    public KDKTNoobGuideTaskListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTNoobGuideTaskListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_noob_guide_task_list, this, true);
        mContext = context;
        // initView must run before initData, because initData writes into the text views that
        // initView binds.
        initView();
        initData();
    }

    private void initData() {
        // When not in experience guidance, every row keeps the text from its layout.
        if (!KDKTManager.getInstance().isExpGuidance()) {
            return;
        }

        //体验方案
        ExperienceTaskInfo experienceTaskInfo = KDKTManager.getInstance().experienceTaskInfo;
        //第一项任务
        firstTaskName.setText(experienceTaskInfo.getPaperWork(0));
        // Indices 0, 1 and 2 map to the first, second and third rows; each row takes its paper
        // work as name and its completion award as description.
        firstTaskDes.setText(experienceTaskInfo.getTaskCompleteAward(0));
        //第二项任务
        secondTaskName.setText(experienceTaskInfo.getPaperWork(1));
        secondTaskDes.setText(experienceTaskInfo.getTaskCompleteAward(1));

        //第三项任务
        thirdTaskName.setText(experienceTaskInfo.getPaperWork(2));
        thirdTaskDes.setText(experienceTaskInfo.getTaskCompleteAward(2));

    }

    private void initView() {
        flTaskList = findViewById(R.id.fl_task_list);
        imgSelectSecond = findViewById(R.id.img_select_second);
        secondTask = findViewById(R.id.second_task);
        thirdTask = findViewById(R.id.third_task);
        firstTask = findViewById(R.id.first_task);

        ivClose = findViewById(R.id.iv_close);
        ivContinue = findViewById(R.id.iv_continue);
        ivTask3Tag = findViewById(R.id.iv_task_3_tag);

        firstTaskName = findViewById(R.id.first_task_name);
        firstTaskDes = findViewById(R.id.first_task_des);
        secondTaskName = findViewById(R.id.second_task_name);
        secondTaskDes = findViewById(R.id.second_task_des);
        imgSecondTask = findViewById(R.id.img_second_task);
        thirdTaskName = findViewById(R.id.third_task_name);
        thirdTaskDes = findViewById(R.id.third_task_des);
        imgThirdTask = findViewById(R.id.img_third_task);


        // Starts hidden; only showWithAnimation reveals it.
        setVisibility(GONE);
        // Both buttons share this onClick, which tells them apart by view id.
        ivClose.setOnClickListener(this);
        ivContinue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks on either button do nothing.
        if (mListener == null) {
            return;
        }
        if (v.getId() == ivClose.getId()) {
            mListener.onListClose();
        } else if (v.getId() == ivContinue.getId()) {
            mListener.onContinue();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending changeStatus steps so they do not update views after detachment.
        mHandler.removeCallbacksAndMessages(null);
    }


    public void setTaskListener(ITaskListListener listener) {
        mListener = listener;
    }

    /**
     * Each call posts a new pair of changeStatus timers.
     */
    public void showWithAnimation() {
        flTaskList.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.kdkt_dialog_enter_anim));
        setVisibility(VISIBLE);
        changeStatus();
    }


    //变化状态
    private void changeStatus() {
        // At 1000 ms it shows the second-task selection mark. At 2000 ms in total it swaps the
        // second item's image to unselected and the third to selected, and sets the third row to
        // full opacity.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imgSelectSecond.setVisibility(VISIBLE);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imgSecondTask.setImageResource(R.drawable.kdkt_task_item_unselected);
                        imgThirdTask.setImageResource(R.drawable.kdkt_task_item_selected);
                        thirdTask.setAlpha(1.0f);
                    }
                }, 1000);
            }
        }, 1000);
    }

}
