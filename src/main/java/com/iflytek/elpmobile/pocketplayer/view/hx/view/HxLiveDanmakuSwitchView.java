/*
 * Provides a tappable danmaku button that cycles through three modes: 0 off, 1 on and 2
 * selected-only. Each mode change updates the icon and posts a matching IM event. Clicks advance
 * the mode and show a toast. The recover event reapplies the current mode silently, but only when
 * the room view model says chat is shown. The block event forces the off state and hides the
 * button without changing mStatus, so a later recover restores the mode the user last chose.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;

/**
 * Description: 弹幕开关控件<br>
 */

public class HxLiveDanmakuSwitchView extends AxObserverFramelayout implements View.OnClickListener {

    /**
     * The current mode, kept in the range 0 to 2, and starting at 1 so danmaku begins switched on.
     */
    private int mStatus = 1;

    private ImageView ivSwitch;


    public HxLiveDanmakuSwitchView(@NonNull Context context) {
        super(context);
    }

    public HxLiveDanmakuSwitchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_live_danmaku_switch_layout;
    }

    @Override
    protected void initViews(View rootView) {
        ivSwitch = rootView.findViewById(R.id.iv_switch);
        setOnClickListener(this);
    }

    @Override
    protected void setObserver() {
        // Passing false reapplies the stored mode, including its event, without a toast.
        addEventHandler("HX_LIVE_RECOVER_MSG_LIST", (e) -> {
            HXRoomViewModel viewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
            if (!viewModel.isShowChat()) {
                return;
            }
            setSwitchStatus(false);
            setVisibility(VISIBLE);
        });
        addEventHandler("HX_LIVE_BLOCK_MSG_LIST", (e) -> {
            hideDanmaku();
            setVisibility(GONE);
        });
    }

    @Override
    public void onClick(View v) {
        // Wraps after the last mode: 2 + 1 = 3 is greater than 2, so the mode goes back to 0,
        // giving the sequence 1→2→0→1.
        int status = mStatus + 1;
        mStatus = status > 2 ? 0 : status;
        setSwitchStatus(true);

        OperateRecordUtils.switchHxDanmaku();
    }

    /**
     * Switches on mStatus to set the icon and post the event together, so the icon and the message
     * list stay in step.
     */
    private void setSwitchStatus(boolean isShowToast) {
        String msg = "";
        switch (mStatus) {
            case 0:
                hideDanmaku();
                msg = "弹幕已关闭";
                break;
            case 1:
                showDanmaku();
                msg = "弹幕已开启";
                break;
            case 2:
                showSelectedDanmaku();
                msg = "开启弹幕精选";
                break;
        }
        // Only user clicks pass true, so restoring a mode after a recover event produces no toast.
        if (isShowToast) {
            KDKTCommonToast.showShort(msg);
        }
    }

    private void hideDanmaku() {
        ivSwitch.setImageResource(R.drawable.kdkt_zb_hx_danmaku_off);
        KDKTIMManager.getInstance().postEvent("HX_LIVE_HIDE_MSG_LIST");
    }

    private void showDanmaku() {
        ivSwitch.setImageResource(R.drawable.kdkt_zb_hx_danmaku_on);
        KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_MSG_LIST");
    }

    private void showSelectedDanmaku() {
        ivSwitch.setImageResource(R.drawable.kdkt_zb_hx_danmaku_selected);
        KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_SELECTED_MESSAGE");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
