/*
 * Shows the live class's network quality as an icon plus a text label, and opens a
 * connection-check dialog when tapped. initViews registers the view with TICManager, and
 * onDetachedFromWindow unregisters it. Each onNetworkQuality callback reduces the TRTC report to a
 * single level: the teacher's entry if one is present, otherwise the local value. That level is
 * passed to updateNetworkQuality together with a Wi-Fi flag to choose a string and a drawable. A
 * separate "HX_LIVE_PK_VIEW_STATUS" event moves the view's right margin.
 */
package com.iflytek.elpmobile.pocketplayer.view.control;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.NetworkUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvFeedBackListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.model.VideoInfo;
import com.iflytek.elpmobile.pocketplayer.view.KDKTConnectionDetectDialog;
import com.tencent.ticsdk.core.TICManager;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

/**
 * 网络状况显示控件（HX）
 */
public class HXNetworkQualityView extends AxObserverFramelayout implements TICManager.TICEventListener, OnRecvFeedBackListener {

    /**
     * Both views are assigned in initViews and written by updateNetworkQuality, so a quality
     * update must not arrive before initViews has run.
     */
    private ImageView mIvType;//网络状况图标
    private TextView mTvQuality;//网络状况

    public HXNetworkQualityView(Context context) {
        this(context, null);
    }

    public HXNetworkQualityView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int bindLayout() {
        // Layout that must contain the iv_type and tv_quality children that initViews looks up.
        return R.layout.kdkt_zb_hx_network_quality_view;
    }

    @Override
    protected void initViews(View mRoot) {
        super.initViews(mRoot);
        mIvType = (ImageView) findViewById(R.id.iv_type);
        mTvQuality = (TextView) findViewById(R.id.tv_quality);
        // The TIC listener is added here rather than on attach, and onDetachedFromWindow removes
        // it again.
        TICManager.getInstance().addEventListener(this);
        // Every tap builds and shows a fresh dialog, so repeated taps stack new dialogs.
        setOnClickListener(v -> {
            Dialog dialog = new KDKTConnectionDetectDialog(getContext());
            dialog.show();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        KDKTIMManager.getInstance().deleteObserver(this);
        TICManager.getInstance().removeEventListener(this);
    }

    @Override
    public void onTICClassroomDestroy() {

    }

    @Override
    public void onTICUserVideoAvailable(String userId, boolean isVideoAvailable) {

    }

    @Override
    public void onTICUserAudioAvailable(String userId, boolean isVideoAvailable) {

    }

    @Override
    public void onTICUserSubStreamAvailable(String userId, boolean isVideoAvailable) {

    }

    //TRTC网络状态
    @Override
    public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
        // If the type lookup throws, wifi stays false and the mobile-network icons are used.
        boolean wifi = false;//标识，网络类型
        try {
            //获取网络类型
            NetworkUtils.NetworkType netWorkType = NetworkUtils.getNetworkType();
            if (NetworkUtils.NetworkType.NETWORK_WIFI.equals(netWorkType))
                wifi = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // LEVEL_ONE is kept only when the local report is null and no teacher entry matches, so a
        // missing report shows "good".
        int quality = NetworkQuality.LEVEL_ONE;//当前网络状况
        if (trtcQuality != null) {//存在网络状况，则赋值为当前状况
            quality = trtcQuality.quality;
        }
        if (arrayList != null) {//存在老师网络状况
            // The first entry whose userId matches teacherId overrides the local value and ends
            // the loop. Example: local 2 with list [{other, 5}, {teacher, 4}] gives 4. With no
            // teacher entry, the local 2 is kept.
            for (int i = 0; i < arrayList.size(); i++) {
                TRTCCloudDef.TRTCQuality trtcQuality2 = arrayList.get(i);
                KDKTManager kdktManager = KDKTManager.getInstance();
                //遍历老师-获取网络状况
                if (trtcQuality2 != null && TextUtils.equals(trtcQuality2.userId, kdktManager.teacherId)) {
                    quality = trtcQuality2.quality;
                    break;
                }
            }
        }
        updateNetworkQuality(wifi, quality);//更新网络状况视图
    }

    @Override
    public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> arrayList, int i) {

    }

    @Override
    public void onSwitchRole(int i, String s) {

    }

    @Override
    public void onFirstVideoFrame(String s, int i, int i1) {

    }

    @Override
    public void onError(int i, String s, Bundle bundle) {

    }

    @Override
    public void onTICConnectionLost() {
    }

    @Override
    public void onTICConnectionRecovery() {
    }

    @Override
    public void onRecvFeedBackStatus(VideoInfo videoInfos, boolean show) {

    }

    //PK视图显示状态变化时调整右边距
    @Override
    protected void setObserver() {
        super.setObserver();
        // The payload is unboxed from Boolean, so it must be a non-null Boolean or the handler
        // throws.
        addEventHandler("HX_LIVE_PK_VIEW_STATUS", (bean) -> {
            boolean hasPkView = (Boolean) bean;
            setMargRight(hasPkView);
        });
    }

    private void setMargRight(boolean hasPkView) {
        // The cast requires the parent to be a FrameLayout. Calling setLayoutParams again is what
        // makes the new margin take effect.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.rightMargin = hasPkView ? getResources().getDimensionPixelSize(R.dimen.px271) : getResources().getDimensionPixelSize(R.dimen.px157);
        setLayoutParams(layoutParams);
    }

    /**
     * 更新网络状况视图
     *
     * @param isNetWork true-wifi, false-移动网络
     * @param quality   NetworkQuality.LEVEL_FIVE=5;差
     *                  NetworkQuality.LEVEL_FOUR=4;差
     *                  NetworkQuality.LEVEL_THREE=3;一般
     *                  NetworkQuality.LEVEL_TWO=2;良好
     *                  NetworkQuality.LEVEL_ONE=1;良好
     *                  NetworkQuality.LEVEL_NONE=6;断开连接
     */
    public void updateNetworkQuality(boolean isNetWork, int quality) {
        String qualityLevel;//网络质量等级
        Drawable drawable;//网络质量图标
        // Maps a level to a label and an icon. Levels 4 and 5 share a case: on Wi-Fi both show
        // "bad". On mobile, 5 shows "bad" with network_bad and 4 shows "poor" with network_poor.
        // Any value not listed, such as 0, falls to the default and shows "good".
        Resources res = getContext().getResources();

        //1-5: 质量从优到劣；6: 断开连接
        switch (quality) {
            case NetworkQuality.LEVEL_FIVE:
            case NetworkQuality.LEVEL_FOUR:
                qualityLevel = res.getString(((isNetWork || quality == NetworkQuality.LEVEL_FIVE) ?
                        (R.string.kdkt_zb_network_quality_bad) : R.string.kdkt_zb_network_quality_poor));
                drawable = (isNetWork ? res.getDrawable(R.drawable.kdkt_zb_quality_wifi_bad)
                        : res.getDrawable(quality == NetworkQuality.LEVEL_FIVE ?
                        R.drawable.kdkt_zb_quality_network_bad : R.drawable.kdkt_zb_quality_network_poor));
                break;
            case NetworkQuality.LEVEL_THREE:
                qualityLevel = res.getString(R.string.kdkt_zb_network_quality_normal);
                drawable = (isNetWork ? res.getDrawable(R.drawable.kdkt_zb_quality_wifi_normal)
                        : res.getDrawable(R.drawable.kdkt_zb_quality_network_normal));
                break;
            case NetworkQuality.LEVEL_NONE:
                qualityLevel = res.getString(R.string.kdkt_zb_network_quality_none);
                drawable = isNetWork ? res.getDrawable(R.drawable.kdkt_zb_quality_wifi_none)
                        : res.getDrawable(R.drawable.kdkt_zb_quality_network_none);
                break;
            default://LEVEL_TWO||LEVEL_ONE
                qualityLevel = res.getString(R.string.kdkt_zb_network_quality_good);
                drawable = isNetWork ? res.getDrawable(R.drawable.kdkt_zb_quality_wifi_good)
                        : res.getDrawable(R.drawable.kdkt_zb_quality_network_good);

        }
        // The icon is set as the background, not as the image content.
        mIvType.setBackground(drawable);
        mTvQuality.setText(qualityLevel);
    }

    /**
     * Levels are compared directly with the raw TRTC quality ints, running 1 (best) to 5 (worst),
     * with 6 for disconnected.
     */
    public interface NetworkQuality {
        //差
        int LEVEL_FIVE = 5;
        //差
        int LEVEL_FOUR = 4;
        //一般
        int LEVEL_THREE = 3;
        //良好
        int LEVEL_TWO = 2;
        //良好
        int LEVEL_ONE = 1;
        //断开连接
        int LEVEL_NONE = 6;
    }
}
