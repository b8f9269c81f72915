/*
 * Manages one tagged EasyFloat button over the current Activity that opens a PK or ranking page.
 * handleRefresh records whether the new-message badge should show, then either refreshes or hides
 * the float. refreshFloat reloads the PK info from MainDialogDisposeManager and posts showFloat to
 * a main-looper handler, which creates the float the first time or re-shows a hidden one. A click
 * reloads the PK info, clears the badge and launches either the PK end web page or the rank page.
 * The context must be an Activity, because every EasyFloat lookup casts it.
 */
package com.iflytek.elpmobile.ailearning.ui.floatview;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.main.MainDialogDisposeManager;
import com.iflytek.elpmobile.ailearning.ui.main.MainNetWorkHelper;
import com.iflytek.elpmobile.ailearning.ui.main.modle.MainDialogInfo;
import com.iflytek.elpmobile.ailearning.ui.main.view.PkDialogUtils;
import com.iflytek.elpmobile.ailearning.ui.qa.QaFloatCallback;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;
import com.lzf.easyfloat.EasyFloat;
import com.lzf.easyfloat.anim.DefaultAnimator;
import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;

import java.lang.ref.WeakReference;

public class RankFloatView {
    /**
     * Tag that identifies this float in EasyFloat; every lookup, show, hide and dismiss uses it.
     */
    public static final String TASK_TIP_TAG = "task_tip_float";
    /**
     * Controls the visibility of the img_new_message badge. handleRefresh sets it and a successful
     * click clears it.
     */
    private boolean hasNewMessage = false;
    private Context context;
    private MainDialogInfo.PKPopInfo pkPopInfo;
    private MainDialogInfo.RankPopInfo rankPopInfo;
    private final MainNetWorkHelper mainPopupHelper;
    /**
     * Bound to the main looper, so showFloat and the edge animation run on the UI thread whichever
     * thread calls refreshFloat.
     */
    private final Handler handler;
    private static final int MSG_REFRESH = 1000;

    public RankFloatView(Context context, QaFloatCallback qaFloatCallback) {
        this.context = context;
        handler = new RankFloatHandler(Looper.getMainLooper(), this);
        mainPopupHelper = new MainNetWorkHelper();
    }

    /**
     * Static with a weak reference to its owner, so queued messages do not keep the RankFloatView
     * alive. Messages that arrive after the owner has been collected are dropped.
     */
    static class RankFloatHandler extends Handler {
        private WeakReference<RankFloatView> owner;

        public RankFloatHandler(Looper looper, RankFloatView view) {
            super(looper);
            owner = new WeakReference<>(view);
        }
        @Override
        public void handleMessage(Message msg) {
            final RankFloatView view = owner.get();
            if (view == null) return;
            switch (msg.what) {
                case MSG_REFRESH:
                    view.animateFloatToEdge();
                    break;
                default:
                    break;
            }
        }
    }

    private boolean hasRankInfo() {
        return rankPopInfo != null && !TextUtils.isEmpty(rankPopInfo.getClazzId());
    }

    private void showFloat() {
        // The float is created only once per Activity and tag. Later calls take the else branch
        // and only re-show it, so the badge visibility and click listener below are set only at
        // creation.
        if (EasyFloat.getFloatView((Activity) context, TASK_TIP_TAG) == null) {
            EasyFloat.with(context)
                    .setLayout(R.layout.view_pk_float_view_layout)
                    .setShowPattern(ShowPattern.CURRENT_ACTIVITY)
                    .setSidePattern(SidePattern.RESULT_RIGHT)
                    .setTag(TASK_TIP_TAG)
                    .setDragEnable(false)
                    .hasEditText(false)
                    .setLocation(OSUtils.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.px180), OSUtils.getScreenHeight() - context.getResources().getDimensionPixelSize(R.dimen.px270))
                    .setMatchParent(false, false)
                    .setAnimator(new DefaultAnimator())
                    .show();
            View floatView = EasyFloat.getFloatView((Activity) context, TASK_TIP_TAG);
            if (floatView != null) {
                floatView.findViewById(R.id.img_new_message).setVisibility(hasNewMessage ? View.VISIBLE : View.GONE);
                floatView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click on the same view within two seconds of the previous one is
                        // ignored.
                        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 2 * 1000L)) {
                            return;
                        }
                        onFloatClicked();
                    }
                });
            }
        } else {
            if (!EasyFloat.isShow((Activity) context, TASK_TIP_TAG)) {
                EasyFloat.show((Activity) context, TASK_TIP_TAG);
            }
        }
    }

    /**
     * 浮窗位于屏幕右侧边缘时，旋转并平移到完整显示的位置。
     */
    private void animateFloatToEdge() {
        try {
            View floatView = EasyFloat.getFloatView((Activity) context, TASK_TIP_TAG);
            // Animates only when the float's x is within the px90 dimension of the right edge. It
            // then rotates from -70 to 0 degrees and moves translationX from screen width minus
            // px90 to screen width minus px180, each over 500 ms.
            if (floatView != null && floatView.getX() >= OSUtils.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.px90)) {
                ObjectAnimator.ofFloat(EasyFloat.getFloatView((Activity) context, TASK_TIP_TAG), "rotation",
                        new float[]{-70, 0}).setDuration(500).start();
                ObjectAnimator.ofFloat(EasyFloat.getFloatView((Activity) context, TASK_TIP_TAG), "translationX",
                        new float[]{OSUtils.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.px90), OSUtils.getScreenWidth() - context.getResources().getDimensionPixelSize(R.dimen.px180)})
                        .setDuration(500).start();
            }
        } catch (Exception e) {
            // 异常交由 ExceptionAspectJ 切面统一处理
        }
    }

    /**
     * 显示排行榜页面
     */
    private void onFloatClicked() {
        // The click is reported with the badge state as it was before being cleared.
        EmbeddingPointReporter.reportPkRankMessage(hasNewMessage);
        pkPopInfo = MainDialogDisposeManager.getPkPopInfo();
        rankPopInfo = pkPopInfo != null ? pkPopInfo.getCreditUserPK() : null;
        // Without PK info the click does nothing past the report and leaves the badge showing.
        if (pkPopInfo == null) {
            return;
        }
        hasNewMessage = false;
        View floatView = EasyFloat.getFloatView((Activity) context, TASK_TIP_TAG);
        if (floatView != null) {
            floatView.findViewById(R.id.img_new_message).setVisibility(View.GONE);
        }
        // A finished PK opens its end-page URL. Otherwise the rank page gets both the rank info
        // and the PK info.
        if (pkPopInfo.isPkEndStatus()) {
            PocketWebDetailActivity.launch(context, pkPopInfo.getPkEndPageUrl(), null);
        } else {
            PkDialogUtils.launchRankPage(context, rankPopInfo, pkPopInfo);
        }
    }

    public void hideFloat() {
        try {
            EasyFloat.hide((Activity) context, TASK_TIP_TAG);
        } catch (Exception e) {
            // 异常交由 ExceptionAspectJ 切面统一处理
        }
    }

    public void dismissFloat() {
        try {
            if (handler != null) {
                // Clears pending posts, including a queued showFloat, before dismissing, so a
                // queued call cannot re-create the float afterwards.
                handler.removeCallbacksAndMessages(null);
            }
            EasyFloat.dismiss((Activity) context, TASK_TIP_TAG);
        } catch (Exception e) {
            // 异常交由 ExceptionAspectJ 切面统一处理
        }
    }

    public void refreshFloat() {
        pkPopInfo = MainDialogDisposeManager.getPkPopInfo();
        rankPopInfo = pkPopInfo != null ? pkPopInfo.getCreditUserPK() : null;
        // The PK fields are updated on the calling thread, but the float itself is shown on the
        // main thread through the handler.
        handler.post(new Runnable() {

            @Override
            public void run() {
                try {
                    showFloat();
                } catch (Exception e) {
                    // 异常交由 ExceptionAspectJ 切面统一处理
                }
            }
        });
    }

    /**
     * 根据 visible 显示或隐藏浮窗，msg 携带是否有新消息
     */
    public void handleRefresh(boolean visible, Message msg) {
        if (msg != null) {
            // msg.obj must hold a Boolean. Any other type throws ClassCastException, and a null
            // obj throws NullPointerException on unboxing.
            hasNewMessage = (boolean) msg.obj;
        }
        if (visible) {
            refreshFloat();
        } else {
            hideFloat();
        }
    }
}
