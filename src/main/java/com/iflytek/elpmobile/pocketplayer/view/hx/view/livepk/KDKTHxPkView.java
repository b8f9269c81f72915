/*
 * Shows the group PK entry button and a one-time tip, driven by live-room events. On
 * "HX_LIVE_INIT_FINISH", pkInit shows or hides the view from the view model's team PK flag and
 * broadcasts that state. Tapping iv_pk logs the click and opens a reused KDKTLivePkStaticsDialog.
 * The PK-start and close-dialog events dismiss that dialog, and the start-fail event dismisses it
 * and hides the view too. showTips shows the tip image once, guarded by a stored preference, and
 * makes it invisible after 4000 ms.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.livepk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SPUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;

/**
 * 小组pk展示
 */
public class KDKTHxPkView extends AxObserverFramelayout implements View.OnClickListener {
    private KDKTLivePkStaticsDialog mPkRankDialog;

    private ImageView ivPk;
    private ImageView ivTips;

    public KDKTHxPkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_live_pk_view;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        ivPk = view.findViewById(R.id.iv_pk);
        ivTips = view.findViewById(R.id.iv_tips);

        ivPk.setOnClickListener(this);

        // 首次点击
        ViewUtils.setImageViewSrc(ivTips, R.drawable.kdkt_zb_hx_live_pk_tip);
    }

    @Override
    public void onClick(View v) {
        // Quick repeated taps on the same view id are dropped before any logging or dialog work.
        if (ClickUtils.isFastDoubleClick(v.getId())) {
            return;
        }

        int i = v.getId();
        if (i == R.id.iv_pk) {
            OperateRecordUtils.clickHxLivePKBtn();
            showPkDialog();
        }
    }

    @Override
    protected void setObserver() {
        super.setObserver();

        addEventHandler("HX_LIVE_SHOW_PK_TIPS", e -> showTips());
        addEventHandler("HX_LIVE_INIT_FINISH", this::pkInit);
        addEventHandler("HX_LIVE_SHOW_PK_START", s-> closePkDialog());
        addEventHandler("HX_LIVE_CLOSE_PK_DIALOG", s-> closePkDialog());
        addEventHandler("HX_LIVE_SHOW_PK_START_FAIL", s -> hidePk());
    }


    /**
     * 展示pk
     */
    private void pkInit(Object data) {
        // isEnablePk reads the view model on every call, so visibility follows the latest init
        // info.
        setVisibility(isEnablePk() ? VISIBLE : GONE);

        // The same flag is broadcast so other components know whether the PK entry is showing.
        KDKTIMManager.getInstance().postEvent("HX_LIVE_PK_VIEW_STATUS", isEnablePk());
    }

    private void hidePk() {
        closePkDialog();
        setVisibility(GONE);
        // Broadcasting false keeps listeners in step with the hidden entry.
        KDKTIMManager.getInstance().postEvent("HX_LIVE_PK_VIEW_STATUS", false);
    }

    private boolean isEnablePk() {
        HXRoomViewModel viewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());

        return viewModel.getTeamPKInitInfo().isEnableTeamPK();
    }

    // 关闭pk弹框
    private void closePkDialog() {
        // Only a dialog that is currently shown is dismissed. Allowing state loss lets dismissal
        // go through even after the host has saved its state.
        if (mPkRankDialog != null && mPkRankDialog.isVisible()) {
            mPkRankDialog.dismissAllowingStateLoss();
        }
    }

    // 显示pk弹框
    private void showPkDialog() {
        // A single dialog instance is created lazily and reused for later opens.
        if (mPkRankDialog == null) {
            mPkRankDialog = new KDKTLivePkStaticsDialog();
        }

        UiMessageUtils.getInstance().send(219);
        mPkRankDialog.show(getContext());
    }

    // 显示提示信息
    private void showTips() {
        if (!isEnablePk()) {
            return;
        }

        // The flag lives in SharedPreferences through SPUtils, so the tip shows at most once
        // across app launches.
        if (SPUtils.getInstance().getBoolean("teamPkShowed", false)) {
            return;
        }

        UiMessageUtils.getInstance().send(218);

        // The flag is saved before the tip is shown, so even an interrupted display counts as
        // shown.
        SPUtils.getInstance().put("teamPkShowed", true);

        ivTips.setVisibility(VISIBLE);
        // INVISIBLE rather than GONE keeps the tip's space in the layout.
        mHandler.postDelayed(() -> ivTips.setVisibility(INVISIBLE), 4000);
    }
}
