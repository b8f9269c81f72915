/*
 * Popup settings panel for a player screen: it inflates one layout, registers itself as the click
 * handler of every control, and routes each tap by view type or id. Taps on the live and chat
 * checkboxes go out through an ISettingPopListener set by the caller. The other entries open a
 * feedback fragment, a connection-test dialog or a permission-gated eye-protection fragment, or
 * send a registration report. Both the report text shown and the listener that receives the report
 * depend on the current class type held by the KDKTManager singleton. Callers pick one of three
 * show methods, each of which sets visibility or checked state before anchoring the window to the
 * end edge.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTAIClassActivity;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.FeedBackInfo;
import com.iflytek.elpmobile.pocketplayer.model.FeedBackPageType;
import com.iflytek.elpmobile.pocketplayer.model.FeedBackResourceType;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.OSUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermissionUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.OnRequestPermissionCallback;
import com.iflytek.elpmobile.pocketplayer.view.control.LiveFeedBackFragment;
import com.iflytek.elpmobile.pocketplayer.view.control.ProtectEyseFragment;
import com.iflytek.protecteye.ProtectEyesManager;

import java.util.List;

@SuppressLint("NonConstantResourceId")
public class SettingsPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Host context; several actions need it to be an Activity or FragmentActivity and quietly do
     * nothing otherwise.
     */
    private Context mContext;
    private CheckBox mRbLive;
    private CheckBox mRbChat;
    private final TextView tvFeedback;
    private TextView mRbProtect;//护眼开关
    private TextView tvReporting;//报户口
    private ISettingPopListener mSettingPopListener;
    private TextView tvConnTest;

    public SettingsPopupWindow(Context context, int height, int width) {
        super(context);

        this.mContext = context;
        setAnimationStyle(R.style.popupAnimation);

        // The constructor receives height before width, so callers must pass the arguments in that
        // order.
        setWidth(width);
        setHeight(height);
        // Focusable with outside touches enabled, so the window takes input focus and also
        // receives taps beyond its bounds.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // 0x000000 has a zero alpha byte, so the background is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0x000000));

        View view = View.inflate(context, R.layout.kdkt_zb_layout_popup_settings, null);
        mRbLive = view.findViewById(R.id.rb_live);
        mRbChat = view.findViewById(R.id.rb_chat);
        mRbProtect = view.findViewById(R.id.rb_protecteyes);//护眼
        tvReporting = view.findViewById(R.id.tv_reporting);//报户口
        mRbProtect.setOnClickListener(this);
        mRbLive.setOnClickListener(this);
        mRbChat.setOnClickListener(this);

        tvFeedback = view.findViewById(R.id.tv_feedback);
        // Feedback starts hidden; of the three show methods only showInRecord makes it visible.
        tvFeedback.setVisibility(View.GONE);
        tvFeedback.setOnClickListener(this);
        tvReporting.setOnClickListener(this);

        setContentView(view);
        // Runs after tvReporting is bound, because it sets that view's text and visibility.
        setReport();

        tvConnTest = view.findViewById(R.id.tv_conn_test);
        tvConnTest.setOnClickListener(this);
        FullScreenUtils.showFullScreen(SettingsPopupWindow.this);
    }

    /**
     * 上报户口信息
     */
    private void report() {
        // Builds a FeedBackInfo for the current class type and hands its JSON to that type's
        // listener; a class type outside the three cases sends nothing, and any exception is
        // printed and swallowed, so a failed report leaves the popup unchanged.
        try {
            FeedBackInfo feedBackInfo = new FeedBackInfo();
            feedBackInfo.pagetype = FeedBackPageType.DETAILPAGE.type;
            switch (KDKTManager.getInstance().classType) {
                case AIRECORD://AIClass
                    // In AI class mode the activity's own FeedBackInfo replaces the locally built
                    // object, including the page type set above.
                    if (mContext != null && mContext instanceof KDKTAIClassActivity) {
                        KDKTAIClassActivity mKdktAiClassActivity = (KDKTAIClassActivity) mContext;
                        feedBackInfo = mKdktAiClassActivity.getFeedBackInfo();
                    }
                    feedBackInfo.modulecode = "weekclear";
                    // The AI listener is fetched through a reference and may be null, in which
                    // case no report is sent.
                    KDKTManager.IQuitAIRecordListener mIQuitAIRecordListener = KDKTManager.getInstance().getIQuitAIRecordListenerByRef();
                    if (mIQuitAIRecordListener != null) {
                        mIQuitAIRecordListener.onEnterSubModule(feedBackInfo.createFeedBackJson());
                    }
                    break;
                case VIDEO://视频
                    feedBackInfo.modulecode = "play_video";
                    feedBackInfo.resourcetype = FeedBackResourceType.VIDEO.type;
                    if (KDKTManager.getInstance().mVideoModel != null && KDKTManager.getInstance().mVideoModel.diversionInfo != null) {
                        feedBackInfo.resourceid = KDKTManager.getInstance().mVideoModel.diversionInfo.infoId;
                    }
                    // Falls back to a fixed id when the video model, its diversion info or the
                    // info id is missing or empty.
                    if (TextUtils.isEmpty(feedBackInfo.resourceid)) {
                        feedBackInfo.resourceid = "kdkt_play_video";
                    }
                    if (KDKTManager.getInstance().mIQuitVideoPlayListener != null) {
                        KDKTManager.getInstance().mIQuitVideoPlayListener.onEnterSubModule(feedBackInfo.createFeedBackJson());
                    }
                    break;
                case PLAYBACK://回放
                    feedBackInfo.modulecode = "replay";
                    feedBackInfo.resourcetype = FeedBackResourceType.VIDEO.type;
                    // The room id, converted to text, becomes the resource id.
                    feedBackInfo.resourceid = TextUtils.isEmpty(String.valueOf(KDKTManager.getInstance().roomId)) ? "kdkt_replay" : String.valueOf(KDKTManager.getInstance().roomId);
                    if (KDKTManager.getInstance().mIQuitPlayBackListener != null) {
                        KDKTManager.getInstance().mIQuitPlayBackListener.onEnterSubModule(feedBackInfo.createFeedBackJson());
                    }
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Toggles eye protection, using mRbProtect's selected state as the record of whether it is on.
     */
    private void setEyeProtectStatus() {
        // A second tap on this control within 5000 ms of the previous one is dropped.
        if (ClickUtils.isFastDoubleClick(R.id.rb_protecteyes, 5000L)) {
            return;
        }
        if (!mRbProtect.isSelected()) {
            //打开护眼模式
            if (mContext == null) return;
            if(mContext instanceof Activity){
                Activity mActivity = (Activity) mContext;
                // Stops before the permission helper is given an activity that is finishing or
                // destroyed.
                if(mActivity.isFinishing() || mActivity.isDestroyed()) return;
            }
            // Turning protection on requires the overlay permission; the state changes only inside
            // the grant callback.
            KDKTPermissionUtils.with((Activity) mContext)
                    .permission(Manifest.permission.SYSTEM_ALERT_WINDOW)
                    .request(new OnRequestPermissionCallback("请在设置中开启悬浮框权限，以正常使用护眼模式功能。") {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            // The context is checked again because the grant may arrive after the
                            // activity has gone.
                            if (ActivityUtils.isActivityAlive(mContext) && mContext instanceof FragmentActivity) {
                                // Selected flips to true here and the fragment receives false; the
                                // removal branch below passes true, so the flag is always the
                                // opposite of the new on state.
                                mRbProtect.setSelected(!mRbProtect.isSelected());
                                ProtectEyseFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), !mRbProtect.isSelected());
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            // A denial leaves the control unselected.
                            mRbProtect.setSelected(false);
                        }
                    });
        } else {
            //移除护眼模式
            if (mContext instanceof FragmentActivity) {
                // Turning protection off needs no permission; a context that is not a
                // FragmentActivity leaves the state unchanged.
                mRbProtect.setSelected(!mRbProtect.isSelected());
                ProtectEyseFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(), !mRbProtect.isSelected());
            }
        }
    }

    /**
     * Picks the report description from the model for the current class type and shows tvReporting
     * only when that text is non-empty.
     */
    private void setReport() {
        String desc = null;
        switch (KDKTManager.getInstance().classType) {
            case AIRECORD://AIClass
                if (KDKTManager.getInstance().aiRecord != null) {
                    desc = KDKTManager.getInstance().aiRecord.reportDesc;
                }
                break;
            case VIDEO://视频
                if (KDKTManager.getInstance().mVideoModel != null) {
                    desc = KDKTManager.getInstance().mVideoModel.reportDesc;
                }
                break;
            case PLAYBACK://回放
                if (KDKTManager.getInstance().mPlayBackRoomRecord != null) {
                    desc = KDKTManager.getInstance().mPlayBackRoomRecord.reportDesc;
                }
                break;
        }
        // Hidden first, so a missing model, an unmatched class type or an empty description all
        // leave it gone.
        tvReporting.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(desc)) {
            tvReporting.setVisibility(View.VISIBLE);
            tvReporting.setText(desc);
        }
    }

    /**
     * Asks the user to open the app's settings page under the given title, returning early for a
     * null or dying activity; confirm dismisses the dialog and opens settings, while the cancel
     * handler is empty.
     */
    private void showPermissionDialog(String title) {
        if (mContext == null) return;
        if(mContext instanceof Activity){
            Activity mActivity = (Activity) mContext;
            if(mActivity.isFinishing() || mActivity.isDestroyed()) return;
        }
        new KDKTConfirmDialog(mContext)
                .setConfirmOnclick(new KDKTConfirmDialog.KDKTConfirmOnclick() {
                    @Override
                    public void onCancel(KDKTConfirmDialog dialog) {
                    }

                    @Override
                    public void onConfirm(KDKTConfirmDialog dialog) {
                        dialog.dismiss();
                        KDKTPermissionUtils.gotoDetailSettings(mContext);
                    }
                }).setCancle("取消").setConfirm("去开启").setTitle(title).show();
    }

    /**
     * Hides the live, chat and feedback entries and syncs the eye-protection state from
     * ProtectEyesManager before showing at the end edge with no offset.
     */
    public void showInAIClass(View view) {
        mRbLive.setVisibility(View.GONE);
        mRbChat.setVisibility(View.GONE);
        tvFeedback.setVisibility(View.GONE);
        mRbProtect.setSelected(ProtectEyesManager.getInstance().isOpen());
        showAtLocation(view, Gravity.END, 0, 0);
    }

    /**
     * Same as the AI class layout except that feedback is visible.
     */
    public void showInRecord(View view) {
        mRbLive.setVisibility(View.GONE);
        mRbChat.setVisibility(View.GONE);
        tvFeedback.setVisibility(View.VISIBLE);
        mRbProtect.setSelected(ProtectEyesManager.getInstance().isOpen());
        showAtLocation(view, Gravity.END, 0, 0);
    }

    /**
     * Restores both checkboxes from the caller; while chat is on the live switch is disabled, e.g.
     * show(v, true, true, 20) shows live checked but locked, shifted 20 px from the end edge.
     */
    public void show(View view, boolean live, boolean chat, int offsetX) {
        mRbLive.setChecked(live);
        mRbChat.setChecked(chat);
        mRbLive.setEnabled(!chat);
        mRbLive.setClickable(!chat);
        mRbProtect.setSelected(ProtectEyesManager.getInstance().isOpen());
        showAtLocation(view, Gravity.END, offsetX, 0);
    }

    private void updateState(boolean live) {
        // Called with the chat state, so checking chat locks the live switch and unchecking it
        // frees it; update() applies the change to the showing window.
        mRbLive.setEnabled(!live);
        mRbLive.setClickable(!live);
        update();
    }

    public ISettingPopListener getSettingPopListener() {
        return mSettingPopListener;
    }

    @Override
    public void onClick(View view) {
        // A CheckBox has already toggled itself by the time onClick runs, so isChecked is the new
        // value, which is also stored as the view's tag.
        if (view instanceof CheckBox) {
            CheckBox cbox = (CheckBox) view;
            boolean isCheck = cbox.isChecked();
            cbox.setChecked(isCheck);
            view.setTag(isCheck);
            if (cbox == mRbLive) {
                if (mSettingPopListener != null) {
                    mSettingPopListener.onVideoSwitcher(cbox.isChecked());
                }
            } else if (cbox == mRbChat) {
                if (mSettingPopListener != null) {
                    mSettingPopListener.onChartSwitcher(cbox.isChecked());
                }
            }
            // After a tap on either checkbox, the live switch is re-locked or freed from chat's
            // current state.
            updateState(mRbChat.isChecked());
        } else if (view.getId() == tvFeedback.getId()) {
            // Feedback needs a network; without one a short toast appears and nothing opens.
            if (!OSUtils.isNetworkAvailable(mContext)) {
                KDKTCommonToast.showShort("请先连接网络");
                return;
            }

            //反馈
            if (mContext instanceof FragmentActivity) {
                LiveFeedBackFragment.show(((FragmentActivity) mContext).getSupportFragmentManager());
            }
        } else if (view.getId() == R.id.rb_protecteyes) {
            //启用/关闭护眼模式
            setEyeProtectStatus();
        } else if (view.getId() == R.id.tv_conn_test) {
            //连网测试
            KDKTConnectionDetectDialog mKDKTConnectionDetectDialog = new KDKTConnectionDetectDialog(mContext);
            mKDKTConnectionDetectDialog.show();
        } else if (view.getId() == R.id.tv_reporting) {
            //报户口
            report();
        }
    }

    /**
     * With no listener set, checkbox taps still update the UI but notify no one.
     */
    public void setSettingPopListener(ISettingPopListener settingPopListener) {
        this.mSettingPopListener = settingPopListener;
    }

    /**
     * 设置popupWindow的监听器接口
     */
    public interface ISettingPopListener {
        /**
         * Receives the live checkbox's new checked state.
         */
        void onVideoSwitcher(boolean isOn);

        /**
         * Receives the chat checkbox's new checked state.
         */
        void onChartSwitcher(boolean isOn);
    }
}
