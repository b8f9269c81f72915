/*
 * Shows a tag-keyed EasyFloat bubble over the current activity while a question queue is active,
 * and reacts to queue query results. setQueueInfo stores the queue state and posts showFloat to a
 * main-looper handler, which creates or re-shows the bubble and refreshes its icons from that
 * state. scheduleExpand and collapseFloat share the MSG_SHOW_FLOAT message: collapsing cancels a
 * pending expand and tucks the bubble toward the right edge, and the delayed message slides it
 * back out. Tapping the bubble notifies the callback and queries the queue with this object as the
 * QueueCallback, which then opens the chat page or shows a toast.
 */
package com.iflytek.elpmobile.ailearning.ui.qa;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.network.ApiUrls;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.framework.qa.QAFloatType;
import com.iflytek.elpmobile.framework.qa.QaManager;
import com.iflytek.elpmobile.framework.qa.QueueCallback;
import com.iflytek.elpmobile.framework.qa.QueueInfo;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.pocket.ui.h5.UniformWebActivity;
import com.iflytek.elpmobile.pocketplayer.util.GifUtils;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.anim.DefaultAnimator;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;

import java.lang.ref.WeakReference;

/**
 * 历史问答浮窗
 */
public class QaFloatView implements QueueCallback {
    private static final String TAG_FLOAT = "qa_tip_float";
    private static final int MSG_SHOW_FLOAT = 1;

    /**
     * Holds its owner weakly so delayed messages do not keep the float view alive; a message that
     * arrives after the owner is collected is dropped.
     */
    static class FloatHandler extends Handler {
        private WeakReference<QaFloatView> owner;

        public FloatHandler(Looper looper, QaFloatView owner) {
            super(looper);
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            QaFloatView view = owner.get();
            if (view == null){
                return;
            }

            if (msg.what == MSG_SHOW_FLOAT){
                view.expandFloat();
            }
        }
    }

    private final Handler handler;
    private final QaFloatCallback callback;

    private Context context;
    private QueueInfo queueInfo;
    private QaHistoryListDialog historyDialog;

    /**
     * The context must be an Activity, since every EasyFloat lookup casts it; the handler uses the
     * main looper so float work runs on the UI thread whichever thread calls in.
     */
    public QaFloatView(Context context, QaFloatCallback callback){
        this.context = context;
        this.callback = callback;
        handler = new FloatHandler(Looper.getMainLooper(), this);
    }

    /**
     * The callback is told first, then QaManager is asked for the queue state, and its answer
     * comes back to onQueueUpdate or onQueueFail on this object.
     */
    private void closeQa() {
        if (callback != null){
            callback.onCloseRequested();
        }

        QaManager.getInstance().queryQueue(this, null);
    }

    /**
     * Builds the float only once per tag, so the click listener is attached a single time; an
     * existing float is just re-shown if hidden. It starts px180 in from the right edge and px760
     * up from the bottom.
     */
    private void showFloat() {
        if (EasyFloat.getFloatView((Activity) context, TAG_FLOAT) == null){
            int locationX = OSUtils.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.px180);
            int locationY = OSUtils.getScreenHeight() - context.getResources().getDimensionPixelSize(R.dimen.px760);
            EasyFloat.with(context)
                    .setLayout(R.layout.view_qa_float_view_layout)
                    .setShowPattern(ShowPattern.CURRENT_ACTIVITY)
                    .setSidePattern(SidePattern.RESULT_RIGHT)
                    .setTag(TAG_FLOAT)
                    .setDragEnable(false)
                    .hasEditText(false)
                    .setLocation(locationX, locationY)
                    .setMatchParent(false, false)
                    .setAnimator(new DefaultAnimator())
                    .setFilter(MainActivity.class)
                    .show();

            // The view is fetched again after show() to attach the click handler; if none exists
            // yet, the bubble is left without a listener.
            View rootView = EasyFloat.getFloatView((Activity) context, TAG_FLOAT);
            if (rootView != null){
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeat clicks inside the 2000 ms window checked by ClickFilter are
                        // dropped, so quick taps do not send several queue queries.
                        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 2000)){
                            return;
                        }
                        closeQa();
                    }
                });
            }
        } else {
            // Boolean.FALSE.equals treats a null result as not hidden, so the float is re-shown
            // only on an explicit false.
            if (Boolean.FALSE.equals(EasyFloat.isShow((Activity) context, TAG_FLOAT))){
                EasyFloat.show((Activity) context, TAG_FLOAT);
            }
        }
        // Runs on both paths so a reused float also picks up a changed queue state.
        updateIcons();
    }

    /**
     * Slides the bubble back out only when its x is at or beyond screen width minus px90, where
     * collapseFloat leaves it: rotation runs from -70 to 0 degrees and translationX from width
     * minus px90 to width minus px180, both over 500 ms. If the screen were 1080 wide and the
     * dimensions 90 and 180, a float at x 990 would animate from 990 to 900.
     */
    private void expandFloat() {
        try {
            View floatView = EasyFloat.getFloatView((Activity) context, TAG_FLOAT);
            if (floatView != null) {
                if (floatView.getX() >= OSUtils.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.px90)) {
                    ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(EasyFloat.getFloatView((Activity) context, TAG_FLOAT), "rotation", -70, 0);
                    rotateAnim.setDuration(500).start();

                    ObjectAnimator translateAnim = ObjectAnimator.ofFloat(EasyFloat.getFloatView((Activity) context, TAG_FLOAT), "translationX", OSUtils.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.px90), OSUtils.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.px180));
                    translateAnim.setDuration(500).start();
                }
            }
        } catch (Exception e) {
            // handled by ExceptionAspectJ
        }
    }

    @Override
    public void onQueueUpdate(QueueInfo info) {
        // Queue answers can arrive after the activity is gone, so they are ignored unless it is
        // still alive.
        if (!ActivityUtils.isActivityAlive(context)){
            return;
        }

        // No info, a QA_HIDE tip type or an empty history chat id all leave no conversation to
        // reopen, so a session-ended toast replaces the page.
        if (info == null || info.getShowTip() == QAFloatType.QA_HIDE.getTypeValue()
                || TextUtils.isEmpty(info.getHistoryChatId())) {
            ToastUtils.showToast(context, "该会话已结束，如需提问请前往小鹰爱问", 2000);
        } else {
            // The history chat id is formatted into ApiUrls.answerMainUrl to build the address of
            // the web page that is opened.
            UniformWebActivity.start(context, String.format(ApiUrls.answerMainUrl, info.getHistoryChatId()), "小鹰爱问");
        }
    }

    @Override
    public void onQueueFail(int error, String msg) {
        if (!ActivityUtils.isActivityAlive(context)){
            return;
        }

        // Error code 10001 also hides the float; every error's message is shown as a toast.
        if (error == 10001) {
            hideFloat();
        }
        ToastUtils.showToast(context, msg, 2000);
    }

    /**
     * Cancelling first means repeated calls restart the 2000 ms delay instead of queueing several
     * expands.
     */
    public void scheduleExpand() {
        try {
            handler.removeMessages(MSG_SHOW_FLOAT);
            handler.sendEmptyMessageDelayed(MSG_SHOW_FLOAT, 2000);
        } catch (Exception e) {
            // handled by ExceptionAspectJ
        }
    }

    /**
     * Cancels any pending expand so it cannot undo this collapse, then tucks the bubble only if
     * its x is at or left of width minus px180: rotation 0 to -70 degrees and translationX from
     * width minus px180 to width minus px90, both 500 ms and started together.
     */
    public void collapseFloat() {
        try {
            handler.removeMessages(MSG_SHOW_FLOAT);
            View floatView = EasyFloat.getFloatView((Activity) context, TAG_FLOAT);
            if (floatView != null) {
                if (floatView.getX() <= OSUtils.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.px180)) {
                    ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(EasyFloat.getFloatView((Activity) context, TAG_FLOAT), "rotation", 0, -70);
                    rotateAnim.setDuration(500).start();

                    ObjectAnimator translateAnim = ObjectAnimator.ofFloat(EasyFloat.getFloatView((Activity) context, TAG_FLOAT), "translationX", OSUtils.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.px180), OSUtils.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.px90));
                    translateAnim.setDuration(500).start();
                }
            }
        } catch (Exception e) {
            // handled by ExceptionAspectJ
        }
    }

    /**
     * Hides without removing the view, so showFloat can later re-show the same float and keep its
     * click listener.
     */
    public void hideFloat() {
        try {
            EasyFloat.hide((Activity) context, TAG_FLOAT);
        } catch (Exception e) {
            // handled by ExceptionAspectJ
        }
    }

    /**
     * All pending messages are cleared before removal so a delayed expand cannot run against a
     * dismissed float.
     */
    public void dismissFloat() {
        try {
            if (handler != null){
                handler.removeCallbacksAndMessages(null);
            }
            EasyFloat.dismiss((Activity) context, TAG_FLOAT);
        } catch (Exception e) {
            // handled by ExceptionAspectJ
        }
    }

    /**
     * The state is stored before posting so the posted showFloat, and updateIcons through it, read
     * the newest value on the main looper.
     */
    public void setQueueInfo(QueueInfo queueInfo) {
        this.queueInfo = queueInfo;
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    showFloat();
                } catch (Exception e) {
                    // handled by ExceptionAspectJ
                }
            }
        });
    }

    /**
     * Does nothing until both a queue state and a float view exist. The skin gif goes into
     * img_show_hide, and img_state gets the queue-end drawable only for QA_QUEUE_END, otherwise
     * the queueing drawable.
     */
    public void updateIcons() {
        View floatView = EasyFloat.getFloatView((Activity) context, TAG_FLOAT);
        if (queueInfo == null || floatView == null) {
            return;
        }

        GifUtils.loadGif(SkinUtils.getRawFilePath(R.raw.ic_qa_history_float_sobot, "gif"),
                -1, (ImageView) floatView.findViewById(R.id.img_show_hide));

        if (queueInfo.getShowTip() == QAFloatType.QA_QUEUE_END.getTypeValue()) {
            SkinUtils.setViewBackground(floatView.findViewById(R.id.img_state), R.drawable.ic_qa_history_float_queue_end);
        } else {
            SkinUtils.setViewBackground(floatView.findViewById(R.id.img_state), R.drawable.ic_qa_history_float_queueing);
        }
    }

    public void checkFloatView() {
        View floatView = EasyFloat.getFloatView((Activity) context, TAG_FLOAT);
        if (floatView == null) {
            floatView = EasyFloat.getFloatView((Activity) context, TAG_FLOAT);
        }
    }
}
