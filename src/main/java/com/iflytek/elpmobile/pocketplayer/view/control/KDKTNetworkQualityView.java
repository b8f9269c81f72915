/*
 * Shows network quality with an icon and a label, plus a feedback link, a live-feedback button and
 * a refresh button. It registers with TICManager and KDKTIMManager on attach and removes both on
 * detach. TRTC quality callbacks are reduced to one level, the teacher's when present, and
 * rendered by updateNetworkQuality. onRecvFeedBackStatus stores the current VideoInfo and shows
 * the feedback link only when the topic has no feedback recorded yet. Refresh spins the icon,
 * then, unless throttled, may rejoin the class audio and always refreshes the whiteboard.
 */
package com.iflytek.elpmobile.pocketplayer.view.control;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTAIClassActivity;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnRecvFeedBackListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTTICManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.VideoInfo;
import com.iflytek.elpmobile.pocketplayer.presenter.classroom.KDKTCsClassroomPresenter;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.view.board.aipractise.takephoto.FeedBackAlertFragment;
import com.iflytek.elpmobile.pocketplayer.view.board.aipractise.takephoto.FeedBackFragment;
import com.tencent.teduboard.TEduBoardController;
import com.tencent.ticsdk.core.TICManager;
import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;

/**
 * 网络状况显示控件
 */
public class KDKTNetworkQualityView extends LinearLayout implements TICManager.TICEventListener, OnRecvFeedBackListener {

    private ImageView mIvType;//网络状况图标
    private TextView mTvQuality;//网络状况
    /**
     * Visible only after onRecvFeedBackStatus finds no recorded feedback for the current topic;
     * the setters below can override this.
     */
    private View mFeedBack;//反馈

	/**
	 * Read only for KEY_FEEDBACK1, to decide whether the first-time feedback alert is shown.
	 */
	private SharedPreferences mSharedPreferences;
    /**
     * Last non-null VideoInfo received. It is passed to FeedBackFragment on click and stays null
     * until the first such callback.
     */
    private VideoInfo mQuestions;

    public KDKTNetworkQualityView(Context context) {
        this(context, null);
    }

    public KDKTNetworkQualityView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTNetworkQualityView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor ends here, so children and click listeners are set up once per
        // instance.
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        // With attachToRoot true, the inflated children are added directly to this layout, so the
        // findViewById calls below resolve them.
        LayoutInflater.from(getContext()).inflate(R.layout.kdkt_zb_network_quality_view, this, true);
        mIvType = (ImageView) findViewById(R.id.iv_type);
        mTvQuality = (TextView) findViewById(R.id.tv_quality);
        mFeedBack = findViewById(R.id.tv_feedback);
        mFeedBack.setOnClickListener(v -> {
            // When the context is not a FragmentActivity, the click does nothing.
            if (getContext() instanceof FragmentActivity) {
                FeedBackFragment.show(((FragmentActivity) getContext()) .getSupportFragmentManager(), mQuestions);
            }
        });
        mIvRefresh = (ImageView) findViewById(R.id.iv_refresh);
        mIvRefresh.setOnClickListener(v -> {
            // The spin starts before the throttle check, so even taps that are ignored animate.
            startRotationAnimation();
            // When isFastDoubleClick returns true for this id with 5000, everything after the
            // animation is skipped.
            if (ClickUtils.isFastDoubleClick(R.id.iv_refresh, 5000)) {
                return;
            }
            Activity topActivity = ActivityUtils.getTopActivity();
            // Only in HX mode with KDKTAIClassActivity on top does the refresh do the following,
            // in order: check login, rejoin the room, route audio to the speaker, switch to media
            // volume and unmute all remote audio.
            if (KDKTManager.getInstance().isHx() && topActivity instanceof KDKTAIClassActivity) {
                KdktSdkPluginManager.getInstance().writeInfoLog("KDKTNetworkQualityView", "onRefresh 刷新 订阅声音");
                KDKTTICManager.getInstance().checkNeedLogin(false);
                //加入课堂房间
                if (KDKTManager.getInstance().aiRecord != null) {
                    // getSelfLiveBoardView() must return non-null here, or this line throws.
                    KDKTCsClassroomPresenter.joinClassRoom(KDKTManager.getInstance().aiRecord.roomId, KDKTTICManager.getInstance().getSelfLiveBoardView().getBoardCallback());
                }
                KDKTTICManager.getInstance().setAudioRouteSpeaker();
                KDKTTICManager.getInstance().setSystemVolumeTypeMedia();
                KDKTTICManager.getInstance().muteAllRemoteAudio(false);
            }
            // The whiteboard refresh runs on every tap that is not throttled, in any mode, once a
            // board controller exists.
            TEduBoardController boardController = TICManager.getInstance().getBoardController();
            if (boardController != null) {
                boardController.refresh();
            }
        });

        View settingBtn = findViewById(R.id.iv_live_feedback);
        settingBtn.setOnClickListener(v -> {
            if (getContext() instanceof FragmentActivity) {
                LiveFeedBackFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager());
            }
        });

        // Built from the application context, so the preferences lookup does not depend on the
        // hosting activity.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both registrations follow attach, and onDetachedFromWindow removes them, so a
        // re-attached view keeps getting updates.
        TICManager.getInstance().addEventListener(this);
        KDKTIMManager.getInstance().addObserver(this);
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
        boolean wifi = false;//标识，网络类型
        try {
            //获取网络类型
            NetworkUtils.NetworkType netWorkType = NetworkUtils.getNetworkType();
            if (NetworkUtils.NetworkType.NETWORK_WIFI.equals(netWorkType))
                wifi = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null local report and no teacher match leaves LEVEL_ONE, which is shown as "good".
        int quality = NetworkQuality.LEVEL_ONE;//当前网络状况
        if (trtcQuality != null) {//存在网络状况，则赋值为当前状况
            quality = trtcQuality.quality;
        }
        if (arrayList != null) {//存在老师网络状况
            // The teacher's entry overrides the local value and ends the loop. Example: local 1
            // with [{teacher, 5}] gives 5.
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
        // A null VideoInfo does not clear mQuestions, so the feedback page keeps the last known
        // topic.
        if (videoInfos != null) {
            mQuestions = videoInfos;
        }
        // Hides the link when show is false or there is no info, even though a non-null info has
        // already been stored above.
        if (!show || videoInfos == null) {
            mFeedBack.setVisibility(View.GONE);
            return;
        }
        boolean hasFeedBack = false;
        // Topics are checked in mAiStudyCorrectedTopics when isCorrection is 1, otherwise in
        // mAiStudyTopics. There is no break, so the loop only sets the flag. Example: topicId "a"
        // with list ["b", "a"] sets hasFeedBack to true.
        for (String topicId : videoInfos.isCorrection == 1 ? KDKTManager.getInstance().mAiStudyCorrectedTopics : KDKTManager.getInstance().mAiStudyTopics) {
            if (TextUtils.equals(topicId, videoInfos.topicId)) {
                hasFeedBack = true;
            }
        }
        // When feedback already exists, the button is hidden.
        if (hasFeedBack) {
            mFeedBack.setVisibility(View.GONE);
        } else {
            // The alert appears on every such call while KEY_FEEDBACK1 is absent (read as -1);
            // nothing in this view writes that key.
            if (mSharedPreferences.getInt("KEY_FEEDBACK1", -1) == -1 && getContext() instanceof FragmentActivity) {
                FeedBackAlertFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager());
            }
            mFeedBack.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Assigned in initView and used by startRotationAnimation. It is the same view that
     * setRefreshVisibility looks up by id.
     */
    ImageView mIvRefresh;//刷新按钮

    /**
     * 设置直播反馈按钮
     */
    public void setIvFeedbackVisibility(int visibility) {
        // Looks the button up by id on every call; iv_live_feedback must exist in the inflated
        // layout.
        findViewById(R.id.iv_live_feedback).setVisibility(visibility);
    }

    /**
     * 刷新按钮
     */
    public void setRefreshVisibility(int visibility) {
        findViewById(R.id.iv_refresh).setVisibility(visibility);
    }

    /**
     * 设置反馈按钮
     */
    public void setTextFeedBackVisibility(int visibility) {
        // Can be overridden later by onRecvFeedBackStatus, which sets this same view's visibility.
        mFeedBack.setVisibility(visibility);
    }

    /**
     * 网络状态文字
     */
    public void setTvQualityVisibility(int visibility){
        findViewById(R.id.tv_quality).setVisibility(visibility);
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
        // Levels 4 and 5 on Wi-Fi both give "bad" with wifi_bad. On mobile, 5 gives "bad" with
        // network_bad and 4 gives "poor" with network_poor. Level 3 gives "normal" and level 6
        // gives "none". Anything else, including unlisted values such as 0, gives "good".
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
     * Spins the refresh icon from 0 to 1080 degrees over 2000 ms, which is three full turns. A new
     * animator is created on each call, so rapid taps restart the spin.
     */
    public void startRotationAnimation() {
        try {
            if (mIvRefresh != null) {
                float f0 = 0.0F;
                float f1 = 1080.0F;
                ObjectAnimator animator = ObjectAnimator.ofFloat(mIvRefresh, "rotation", f0, f1);
                long d = 2000L;
                animator.setDuration(d);
                animator.start();
            }
        } catch (Exception ex) {
            //由ExceptionAspectJ统一处理
        }
    }
    /**
     * Raw TRTC quality ints run 1 (best) to 5 (worst), with 6 for disconnected;
     * updateNetworkQuality switches directly on these values.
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
