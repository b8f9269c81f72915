/*
 * Floating microphone button that is visible only while RECORD_AUDIO permission is missing and
 * shows a short tip popup. The visibility check runs in initViews, on the "HX_LIVE_PAGE_RESUME"
 * event, and through a callback handed to the popup. The tip is shown either by a tap on the root
 * layout or by the "HX_LIVE_SHOW_MIC_PERMISSION_TIPS" event, which needs the permission to be
 * permanently denied. showPopupWindow posts a show at 600 ms and a dismiss at 3000 ms on the
 * inherited mHandler, and it sets mIsShowTip, which later blocks the event path.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermission;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermissionUtils;

import java.util.Arrays;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class HxLiveMicPermissionSwitchView extends AxObserverFramelayout implements View.OnClickListener {
    private static final String TAG = "HxLiveMicPermissionSwitchView";
    private static JoinPoint.StaticPart ajc$tjp_0;
    private FrameLayout mRootLayout;
    /**
     * Set by showPopupWindow and never cleared here, so after any popup, including one from a tap,
     * showTip returns early for the life of this view.
     */
    private boolean mIsShowTip = false;
    /**
     * Created on first use and reused for every later show.
     */
    HxMicPermissionTipPopWindow mTipPopWindow;

    static {
        ajc$preClinit();
    }

    public HxLiveMicPermissionSwitchView(@NonNull Context context) {
        super(context);
    }

    public HxLiveMicPermissionSwitchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HxLiveMicPermissionSwitchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setMargRight(boolean isChat) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        if (isChat) {
            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.px445);
        } else {
            layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.px325);
        }
        setLayoutParams(layoutParams);
    }

    private void showOrHide() {
        // GONE rather than INVISIBLE, so the button takes no layout space once permission is
        // granted.
        boolean hasPermission = KDKTPermissionUtils.isHasPermission(getContext(), KDKTPermission.Group.RECORD_AUDIO);

        if (!hasPermission) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    private void showPopupWindow() {
        if (mTipPopWindow == null) {
            // Passes the visibility check as a callback so the popup can refresh this button.
            mTipPopWindow = new HxMicPermissionTipPopWindow(getContext(),() -> showOrHide());
        }
        mIsShowTip = true;
        // The show fires 600 ms after the call and the dismiss at 3000 ms, so the tip stays about
        // 2.4 s; repeated calls post further pairs without cancelling earlier ones.
        mHandler.postDelayed(() -> {
            mTipPopWindow.showPopupWindow(mRootLayout);
        }, 600);
        mHandler.postDelayed(() -> {
            // The join point is built before dismiss so that DialogAspectJ is notified in the
            // finally block even if dismiss throws.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, mTipPopWindow);
            try {
                mTipPopWindow.dismiss();
            } finally {
                DialogAspectJ.aspectOf().onDismissPopupWindow(joinPoint);
            }
        }, 3000);
    }

    private void showTip() {
        if (mIsShowTip) return;
        // Casts the context to Activity, so this view must live in an Activity context or this
        // throws ClassCastException; only a permanent denial leads to the tip.
        boolean microphonePermission = KDKTPermissionUtils.checkMorePermissionPermanentDenied((Activity) getContext(), Arrays.asList(KDKTPermission.Group.RECORD_AUDIO));
        if (microphonePermission) {
            UiMessageUtils.getInstance().send(218);
            showPopupWindow();
        }
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("HxLiveMicPermissionSwitchView.java", HxLiveMicPermissionSwitchView.class);
        ajc$tjp_0 = factory.makeSJP("method-call", factory.makeMethodSig("1", "dismiss", "com.iflytek.elpmobile.pocketplayer.view.hx.view.HxMicPermissionTipPopWindow", "", "", "", "void"), 104);
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_live_mic_permission_switch;
    }

    @Override
    protected void initViews(View rootView) {
        // Must be found here, because onClick compares ids against it and the popup is anchored to
        // it.
        mRootLayout = rootView.findViewById(R.id.mic_permission_root);
        mRootLayout.setOnClickListener(this);
        showOrHide();
    }

    @Override
    public void onClick(View v) {
        // A second click on the same id within 2000 ms is ignored.
        if (ClickUtils.isFastDoubleClick(v.getId(), 2000)) return;
        if (v.getId() == mRootLayout.getId()) {
            KdktSdkPluginManager.getInstance()
                    .writeInfoLog(HxLiveMicPermissionSwitchView.TAG, "慧学大班课直播中学生点击常驻麦克风按钮");
            showPopupWindow();
        }
    }

    @Override
    protected void setObserver() {
        // Handlers are keyed by event name; the payload is ignored in both.
        addEventHandler("HX_LIVE_SHOW_MIC_PERMISSION_TIPS", o -> showTip());
        addEventHandler("HX_LIVE_PAGE_RESUME", o -> showOrHide());
    }
}
