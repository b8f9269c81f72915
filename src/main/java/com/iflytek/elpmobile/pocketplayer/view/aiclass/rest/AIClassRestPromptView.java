/*
 * Schedules two kinds of reminders for an AI class: a one-off night prompt that slides this view
 * in at a configured clock time and hides it three seconds later, and a recurring rest dialog
 * shown after each interval of study. Both timings are read from KDKTManager's login info in init,
 * and every delay runs as a handler message that handleMessage dispatches. Observer events can
 * pause or resume the rest countdown or block prompts. The rest dialog reports the user's choice
 * back through the IRestListener methods, which either restart the countdown or turn prompts off.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.rest;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.KDKTHandlerObserverFrameLayout;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.util.DateTimeUtils;

import java.util.Calendar;

public class AIClassRestPromptView extends KDKTHandlerObserverFrameLayout implements IRestListener {

    public static final String TAG = AIClassRestPromptView.class.getSimpleName();

    public static final String SHOW_REST_PROMPT = "SHOW_AI_REST_PROMPT";                       // 提示休息
    public static final String STOP_REST_PROMPT = "STOP_AI_REST_PROMPT";                       // 暂停/开始休息提示
    public static final String SHOW_REST_PROMPT_ENABLE = "SHOW_AI_REST_PROMPT_ENABLE";         // 设置休息提示开关

    public static final int MSG_SHOW_NIGHT_PROMPT = 1;     // 晚上提示不能听课
    public static final int MSG_DISMISS_NIGHT_PROMPT = 2;  // 移除提示不能上课
    public static final int MSG_SHOW_REST_PROMPT = 3;      // 每间隔一段时间提示一次休息

    /**
     * A pause shorter than this keeps the pending countdown when resumed; a longer one restarts it
     * from a full interval.
     */
    public static final int STOP_REST_PROMPT_INTERVAL = 5 * 60 * 1000;      // 设置暂停时间隔5分钟再提示休息
    public static final int ONE_DAY_IN_MILLIS = 24 * 60 * 60 * 1000;

    private IRestListener mListener;

    /**
     * Rest interval in ms from getIntervalTime; -1 means no rest message is ever posted.
     */
    private int mRestInterval = -1;
    /**
     * Time the countdown was paused, or -1 while running; any value of 0 or more blocks
     * showRestPrompt.
     */
    private long mStopTime = -1;
    private AIClassRestDialog mRestDialog;

    /**
     * Cleared only by noRest, after which postRestPrompt posts nothing.
     */
    private boolean needShowRestPrompt = true;  // 是否需要休息提示
    private boolean canShowRestPrompt = true;   // 当前是否能进行提示
    /**
     * True once an interval has elapsed but the dialog has not yet been shown, so a blocked prompt
     * can still appear later through showRestPrompt.
     */
    private boolean needRest = false;

    private TranslateAnimation mAnimation;

    public AIClassRestPromptView(@NonNull Context context) {
        this(context, null);
    }

    public AIClassRestPromptView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIClassRestPromptView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_ai_class_rest_prompt_view, this , true);

        // Moves from one parent width to the right of its place into its place, horizontally only.
        mAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f);
        mAnimation.setDuration(300);
        addEventHandler();
    }


    private void addEventHandler() {
        getObserver()
                .addEventHandler(SHOW_REST_PROMPT_ENABLE, o -> {
                    if (o instanceof Boolean) {
                        setCanShowRestPrompt((Boolean) o);
                    }
                })
                .addEventHandler(STOP_REST_PROMPT, o -> {
                    if (o instanceof Boolean) {
                        stopRestPrompt((Boolean) o);
                    }
                })
                .addEventHandler(SHOW_REST_PROMPT, o -> showRestPrompt());
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_SHOW_NIGHT_PROMPT:
                // 晚上提示不能听课
                showNightPrompt();
                break;
            case MSG_DISMISS_NIGHT_PROMPT:
                setVisibility(GONE);
                break;
            case MSG_SHOW_REST_PROMPT:
                // Marks the prompt as due before trying, so that if it is paused or disabled now,
                // it can still show when the pause ends or SHOW_REST_PROMPT arrives.
                needRest = true;
                showRestPrompt();
                break;
            default:
                break;
        }
    }

    private void showNightPrompt() {
        setVisibility(VISIBLE);
        clearAnimation();
        startAnimation(mAnimation);
        // Hides the night prompt again 3 s after it slides in.
        postEmptyMessageDelayed(MSG_DISMISS_NIGHT_PROMPT, 3 * 1000);
    }

    private void postRestPrompt() {
        // Resets the pause and due state and starts a fresh full interval; the post replaces any
        // rest message still pending.
        mStopTime = -1;
        needRest = false;
        if (needShowRestPrompt && mRestInterval > 0) {
            postEmptyMessageDelayed(MSG_SHOW_REST_PROMPT, mRestInterval);
        }
    }

    private void postEmptyMessageDelayed(int what, long delay) {
        // Dropping pending messages of the same kind keeps at most one of each scheduled, so
        // repeated calls restart the delay instead of stacking.
        getHandler().removeMessages(what);
        getHandler().sendEmptyMessageDelayed(what, delay);
    }

    /**
     * 获取接口返回的休息时间间隔ms
     */
    public int getIntervalTime() {
        int time = KDKTManager.getInstance().aiLoginInfo != null && KDKTManager.getInstance().aiLoginInfo.initInfo != null
                ? KDKTManager.getInstance().aiLoginInfo.initInfo.intervalTime : -1;
        // The server value is in minutes: 45 gives 45 * 60 * 1000 = 2,700,000 ms; zero, a negative
        // value or missing info gives -1.
        return time > 0 ? time * 60 * 1000 : -1;
    }

    /**
     * Returns the ms until the next start of the night window, 0 when already inside it, or -1
     * when there is no login info or no valid start hour; both Calendars use today's date with the
     * parsed hour and minute.
     */
    public long getNightRestTime() {
        if (KDKTManager.getInstance().aiLoginInfo != null && KDKTManager.getInstance().aiLoginInfo.initInfo != null) {
            String remindTime = KDKTManager.getInstance().aiLoginInfo.initInfo.remindTime;
            String remindEndTime = KDKTManager.getInstance().aiLoginInfo.initInfo.remindEndTime;
            int[] hourMinute = new int[]{-1, 0};
            int[] endHourMinute = new int[]{-1, 0};
            getRemindTime(remindTime, hourMinute);
            getRemindTime(remindEndTime, endHourMinute);
            if (hourMinute[0] < 0) {
                return -1;
            }
            Calendar start = Calendar.getInstance();
            start.set(Calendar.HOUR_OF_DAY, hourMinute[0]);
            start.set(Calendar.MINUTE, hourMinute[1]);
            start.set(Calendar.SECOND, 0);
            long current = System.currentTimeMillis();
            long t1 = start.getTimeInMillis();
            // With no valid end time, a start already passed today gives 0, so the prompt shows at
            // once.
            if (endHourMinute[0] < 0) {
                // 只有开始时间
                return Math.max(t1 - current, 0);
            }
            // 区间
            Calendar end = Calendar.getInstance();
            end.set(Calendar.HOUR_OF_DAY, endHourMinute[0]);
            end.set(Calendar.MINUTE, endHourMinute[1]);
            end.set(Calendar.SECOND, 0);
            long t2 = end.getTimeInMillis();
            // Window 13:00-14:00 at 15:00 is over for today, so the start moves to tomorrow;
            // window 21:00-06:00 at 02:00 is still inside last night's window, so the start moves
            // to yesterday and the delay clamps to 0, while at 10:00 it stays today, 11 hours
            // away.
            if (t1 < t2) {
                if (current >= t2) {
                    t1 += ONE_DAY_IN_MILLIS;
                }
            } else {
                if (current < t2) {
                    t1 -= ONE_DAY_IN_MILLIS;
                }
            }
            return Math.max(t1 - current, 0);
        }
        return -1;
    }

    /**
     * 初始化休息提示信息
     */
    public void init() {
        long nightRest = getNightRestTime();
        // A delay of 0 still schedules the night prompt, which then shows immediately.
        if (nightRest > -1) {
            String hint = String.format("21点休息提醒: %s", DateTimeUtils.getTimeLength((int) (nightRest / 1000)));
            postEmptyMessageDelayed(MSG_SHOW_NIGHT_PROMPT, nightRest);
        }

        mRestInterval = getIntervalTime();
        String hint = String.format("休息提醒间隔：%s", mRestInterval);

        // With an interval of -1 only the night prompt, if any, is scheduled.
        postRestPrompt();
    }

    public void setOnRestListener(IRestListener listener) {
        mListener = listener;
    }

    public AIClassRestPromptView setCanShowRestPrompt(boolean can) {
        canShowRestPrompt = can;
        return this;
    }

    @Override
    public void noRest() {
        // Turns off later rest prompts without posting a new one, so the countdown ends here.
        needShowRestPrompt = false;
        if (mListener != null) {
            mListener.onContinue();
        }
    }

    @Override
    public void onContinue() {
        if (mListener != null) {
            mListener.onContinue();
        }
        // Called by the rest dialog when the user carries on; starts the next full interval.
        postRestPrompt();
    }

    /**
     * 开始/暂停休息提示计数
     * 暂停时停止五分钟内可以继续原来休息提示计数
     */
    public void stopRestPrompt(boolean stop) {
        String hint = "暂停休息 : " + stop;
        if (stop) {
            mStopTime = System.currentTimeMillis();
        } else {
            // Resuming after at least five minutes restarts a full interval; a shorter pause, or a
            // resume with no pause recorded, keeps the running countdown and shows a prompt that
            // came due during the pause.
            if (mStopTime > 0 && System.currentTimeMillis() - mStopTime >= STOP_REST_PROMPT_INTERVAL) {
                postRestPrompt();
            } else {
                mStopTime = -1;
                showRestPrompt();
            }
        }
    }

    public AIClassRestPromptView showRestPrompt() {
        // Shows at most once per due interval, because needRest is cleared before onRest and the
        // dialog.
        if (mStopTime < 0 && canShowRestPrompt && needRest) {
            needRest = false;
            if (mListener != null) {
                mListener.onRest();
            }
            showRestDialog();
        }
        return this;
    }

    private void showRestDialog() {
        // One dialog is created and reused, and it reports back to this view through
        // IRestListener.
        if (mRestDialog == null) {
            mRestDialog = new AIClassRestDialog();
            mRestDialog.setOnRestListener(this);
        }
        // Outside a FragmentActivity no dialog appears, although onRest has already been sent.
        if (getContext() instanceof FragmentActivity) {
            mRestDialog.show(((FragmentActivity) getContext()).getSupportFragmentManager(), "ai_class_rest");
        }
    }

    /**
     * Parses "HH:mm" into hourMinute, leaving the defaults in place for empty text, an hour
     * outside 0-23 or a part that is not a number: "21" or "21:75" set hour 21 and keep minute 0,
     * while "21:xx" sets nothing.
     */
    private void getRemindTime(@Nullable String str, int[] hourMinute) {
        if (hourMinute != null && hourMinute.length >= 2) {
            if (TextUtils.isEmpty(str)) {
                return;
            }
            int hour;
            int minute;
            String[] times = str.split(":");
            try {
                hour = times.length > 0 ? Integer.parseInt(times[0]) : -1;
                minute = times.length > 1 ? Integer.parseInt(times[1]) : -1;
                if (hour < 0 || hour >= 24) {
                    return;
                }
                hourMinute[0] = hour;
                if (minute >= 0 && minute < 60) {
                    hourMinute[1] = minute;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
