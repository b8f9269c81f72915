/*
 * Shows the AI question-and-answer chat as a right-side dialog and turns user input into messages.
 * Text, recorded audio and picked images go to AIChartSendPresenter, which reports back through
 * the ISendChartView callbacks; those callbacks update the rows in AIChartAdapter. The scroll
 * listener, needScrollToLast and mShowLastIndex decide whether a new message scrolls the list to
 * the bottom or raises the new-message hint. Online state and keyboard state change which controls
 * are shown, and sends only go through while the send button is selected. onCreateView must run
 * before onClick, updateSwitchStatus or onSoftKeyboardStatusChanged, because those use the views
 * without null checks.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.aiclass.IAIActionDelegate;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.AIResource;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.OSUtils;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermission;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermissionUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.OnRequestPermissionCallback;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDialogFragment;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.audio.AIChartAudioRecordControllerView;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.audio.AIChartAudioRecordView;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image.AIChartImageDialog;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image.AIChartImageSelectView;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image.OnImageMessageListener;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image.mode.ImageInfo;
import com.iflytek.elpmobile.pocketplayer.view.chart.utils.ChartUtils;

import java.util.List;

/**
 * ai问答-对话框
 *
 */
public class AIChartDialog extends KDKTDialogFragment implements View.OnClickListener
        , AIChartSendPresenter.ISendChartView {

    /**
     * Holds the chart rows. It is created in the constructor, so messages can be pushed to it
     * before the view exists.
     */
    private AIChartAdapter mAdapter;
    private AIChartSendPresenter mSendPresenter;

    private View mRootView;
    private TextView tvTitle;
    private TextView tvPromptMessage;
    private TextView tvNewMessage;
    private RecyclerView rvChartList;
    private LinearLayout llInputContainer;
    private EditText etContent;
    private ImageView ivSend;
    private ImageView ivSwitch;
    private AIChartAudioRecordView audioRecordView;
    private AIChartImageSelectView ivSelect;

    private LinearLayoutManager mLayoutManager;
    /**
     * True while the list should follow new messages. scrollToLastMessage sets it, and each
     * scroll-state change recomputes it as idle and showing the last row.
     */
    private boolean needScrollToLast = true;
    /**
     * Highest last-visible adapter position seen while scrolling, or -1 before any scroll. It is
     * the base for the unread count.
     */
    public int mShowLastIndex = -1;
    /**
     * Last computed number of rows below mShowLastIndex. It is kept so the hint view is touched
     * only when the count changes.
     */
    public int mNewMessageCount = 0;

    private AIChartImageDialog mImageDialog;

    /**
     * Mirrors the flag last passed to onSoftKeyboardStatusChanged. dismiss also clears it after
     * hiding the keyboard.
     */
    private boolean isKeyboardShow;
    /**
     * Stored by updateOnline and applied to the views by updateUserOnlineStatus, including again
     * in onStart when the views are created later.
     */
    private boolean isOnline;

    private OnChartListener mListener;

    /**
     * The presenter is attached here and detached only in release. Send results can therefore
     * arrive while no view is created, which is why the update methods null-check the views.
     */
    public AIChartDialog() {
        setStyle(STYLE_NO_TITLE, R.style.KDKTZBDimTransparentDialog);
        mAdapter = new AIChartAdapter();
        mSendPresenter = new AIChartSendPresenter();
        mSendPresenter.attachView(this);
    }

    /**
     * 检测发送前置条件
     *
     * @return = true,满足发送条件
     */
    private boolean checkSend() {
        // ivSend's selected state is set from isOnline in updateUserOnlineStatus, so an unselected
        // button means offline. The offline case shows a toast but writes no log, unlike the
        // network case below.
        if (!ivSend.isSelected()) {
            String warnTips = ivSend.getContext().getResources().getString(R.string.kdkt_zb_ai_chat_assistant_unOnline);
            KDKTCommonToast.showShort(warnTips);
            return false;
        }

        // The network check only runs once the online check has passed. A failure both toasts and
        // writes an AIRECORD error log.
        if (!OSUtils.isNetworkAvailable(ivSend.getContext())) {
            String warnTips = ivSend.getContext().getResources().getString(R.string.kdkt_zb_ai_chat_network_error);
            KDKTCommonToast.showShort(warnTips);
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, warnTips);
            return false;
        }

        return true;
    }

    /**
     * 清空发送内容
     */
    private void clearContent() {
        // Can be reached from dismiss or onSendResult before onCreateView has assigned etContent.
        if (etContent == null) {
            return;
        }

        etContent.setText("");
    }

    /**
     * 获取recyclerview 中，当前最后一条的位置
     *
     * @return
     */
    private int getLastVisibleItemPosition() {
        // Returns -1 before onCreateView creates the layout manager, and -1 when no row is laid
        // out.
        return mLayoutManager != null ? mLayoutManager.findLastVisibleItemPosition() : -1;
    }

    /**
     * 当前列表，是否显示了最后一条
     *
     * @return
     */
    private boolean isLastItemVisible() {
        // On an empty list both sides are -1, so this returns true. The list then counts as being
        // at the bottom.
        return mAdapter != null && mAdapter.getItemCount() - 1 == getLastVisibleItemPosition();
    }

    /**
     * 滚动列表到最后一条
     *
     * @param isAnimation
     */
    private void scrollToLastMessage(boolean isAnimation) {
        if (rvChartList == null || mAdapter == null) {
            return;
        }

        // On an empty list the position is 0, which scrollToMessage rejects. needScrollToLast is
        // still set to true.
        int position = mAdapter.getItemCount() > 0 ? mAdapter.getItemCount() - 1 : 0;
        scrollToMessage(isAnimation, position);
        // Set even if no scroll happened. The next incoming message will therefore auto-scroll
        // until the user scrolls away.
        needScrollToLast = true;
    }

    /**
     * 滚动到指定position
     *
     * @param isAnimation
     * @param position
     */
    private void scrollToMessage(boolean isAnimation, int position) {
        // Out-of-range positions and calls made before the views exist are ignored silently.
        if (rvChartList == null || mAdapter == null || position < 0 || position >= mAdapter.getItemCount()) {
            return;
        }

        if (isAnimation) {
            rvChartList.smoothScrollToPosition(position);
        } else {
            rvChartList.scrollToPosition(position);
        }
    }

    /**
     * 选择图片对话框
     */
    private void showSelectImage() {
        if (!checkSend()) {
            return;
        }

        // The same online and network checks as sending run first, so the picker never opens while
        // offline.
        if (KDKTPermissionUtils.isHasPermission(getContext(), KDKTPermission.Group.STORAGE)) {
            ivSelect.showSelectImageDialog(getContext());
        } else {
            // 申请存储权限
            String denyTips = "请开启存储权限，以正常使用选择图片功能";
            // The denied callback does nothing, so a refused permission simply leaves the picker
            // closed.
            KDKTPermissionUtils.with(getActivity()).permission(KDKTPermission.Group.STORAGE)
                    .request(new OnRequestPermissionCallback(denyTips) {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    // 显示选择图片对话框
                    ivSelect.showSelectImageDialog(AIChartDialog.this.getContext());
                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {

                }
            });
        }
    }

    /**
     * 切换录音模式
     *
     * @param isAudio = true,切换为录音模式
     */
    private void switch2AudioRecord(boolean isAudio) {

        // isAudio comes from the inverted ivSwitch state. Entering audio mode goes through
        // checkSend and the microphone permission; leaving it does not.
        if (isAudio) {
            if (!checkSend()) {
                return;
            }

            // 判断是否已授权
            if (KDKTPermissionUtils.isHasPermission(getContext(), KDKTPermission.Group.RECORD_AUDIO)) {
                // 已授权
                updateSwitchStatus();
            } else {
                // 用户未授权
                String denyTips = "请开启麦克风权限，以正常使用录音功能";
                // updateSwitchStatus runs only from the granted callback. The switch stays in
                // keyboard mode if permission is refused.
                KDKTPermissionUtils.with(getActivity()).permission(KDKTPermission.Group.RECORD_AUDIO)
                        .request(new OnRequestPermissionCallback(denyTips) {
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                // 更新切换显示
                                updateSwitchStatus();
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {

                            }
                        });
            }
        } else {
            // updateSwitchStatus flips the current state instead of setting a target. Calling it
            // here only works because isAudio was derived from ivSwitch being selected.
            updateSwitchStatus();
        }
    }

    /**
     * 当有新消息时，更新未读消息数
     */
    private void updateNewMessageCount() {
        if (mAdapter == null) {
            return;
        }

        // Example: 12 rows with mShowLastIndex 8 gives 12 - 8 - 1 = 3. The result is clamped at 0,
        // and with mShowLastIndex -1 every row counts.
        int newCount = Math.max(mAdapter.getItemCount() - mShowLastIndex - 1, 0);
        int oldNewCount = mNewMessageCount;
        mNewMessageCount = newCount;
        // The hint shows a fixed string, not the number. The hint is hidden only when the count
        // returns to 0.
        if (mNewMessageCount != oldNewCount && tvNewMessage != null) {
            String tips = tvNewMessage.getResources().getString(R.string.kdkt_zb_ai_chat_new_message);
            tvNewMessage.setText(tips);
            tvNewMessage.setVisibility(mNewMessageCount == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 更新键盘和答疑切换状态的显示
     */
    private void updateSwitchStatus() {
        // ivSwitch selected means audio mode: the record view replaces the text box. The keyboard
        // is hidden only when switching into audio mode.
        ivSwitch.setSelected(!ivSwitch.isSelected());
        etContent.setVisibility(ivSwitch.isSelected() ? View.GONE : View.VISIBLE);
        audioRecordView.setVisibility(ivSwitch.isSelected() ? View.VISIBLE : View.GONE);
        // 隐藏键盘
        if (ivSwitch.isSelected() && isKeyboardShow) {
            // Hidden only when isKeyboardShow says it is up. This keeps the keyboard flag in step
            // with the host's keyboard reports.
            Utils.hideSoftInput(etContent);
        }
    }

    /**
     * 更新用户在线状态
     */
    private void updateUserOnlineStatus() {
        if (tvTitle != null) {
            tvTitle.setText(isOnline ? "提问(在线)" : "提问");
        }

        if (tvPromptMessage != null) {
            tvPromptMessage.setVisibility(isOnline ? View.GONE : View.VISIBLE);
        }

        // The button's selected state follows isOnline, both going online and going offline.
        if (ivSend != null) {
            ivSend.setSelected(isOnline);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, so it needs every view from onCreateView. In the image branch the
        // operation record is posted even when checkSend or the storage permission stops the
        // picker from opening.
        if (v.getId() == tvNewMessage.getId()) {
            // 滚动列表到最后一条位置
            scrollToLastMessage(false);
        } else if (v.getId() == etContent.getId()) {
            // 设置输入框可以输入
            etContent.setFocusable(true);
            // Focus is enabled on click before the keyboard is shown, so focus-taking is switched
            // on from this handler.
            etContent.setFocusableInTouchMode(true);
            etContent.requestFocus();

            // 弹出软键盘
            Utils.showSoftInput(etContent);
        } else if (v.getId() == ivSend.getId()) {
            // 发送按钮
            if (!checkSend()) {
                return;
            }

            // Empty text passes checkSend but is only logged, and the keyboard stays open.
            if (TextUtils.isEmpty(etContent.getText())) {
                KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, "发送内容为空");
                return;
            }

            // 发送文字消息
            if (mSendPresenter != null) {
                // The text box is not cleared here. onSendResult clears it when the presenter
                // reports a text message.
                mSendPresenter.sendTextMessage(etContent.getText().toString());
            }

            // 隐藏键盘
            Utils.hideSoftInput(etContent);
        } else if (v.getId() == ivSwitch.getId()) {
            // 录音和键盘切换按钮
            switch2AudioRecord(!ivSwitch.isSelected());
        } else if (v.getId() == ivSelect.getId()) {
            // 选择图片按钮
            showSelectImage();
            // 记录选择图片操作
            postImageMessageOperation();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Overrides dismiss so that the first back press or outside touch with the keyboard up
        // only hides the keyboard. Only a later dismiss clears the input, resets the adapter and
        // closes the dialog.
        Dialog dialog = new Dialog(getActivity(), getTheme()) {

            @Override
            public void dismiss() {
                // Clearing isKeyboardShow here lets the next dismiss close the dialog even if no
                // keyboard-hidden report arrives.
                if (isKeyboardShow) {
                    Utils.hideSoftInput(etContent);
                    isKeyboardShow = false;
                } else {
                    // 清空输入内容
                    clearContent();

                    if (mAdapter != null) {
                        mAdapter.reset();
                    }
                    // The adapter is reset before closing, so reopening starts from an empty list
                    // unless updateChartMessages refills it.
                    super.dismiss();
                }
            }
        };
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.KDKTZBRightAccelerateAnimation);
        window.setGravity(Gravity.RIGHT);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) getResources().getDimension(R.dimen.px680);
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The window is a full-height panel pinned to the right, with its width taken from a
        // dimension resource. The next line stops the keyboard from resizing it, so
        // onSoftKeyboardStatusChanged moves the input row instead.
        window.setAttributes(params);

        // 软键盘弹出时不调整窗口
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Finds and wires all views. The same adapter instance survives across view recreation, so
        // the listener set on it is replaced each time.
        mRootView = inflater.inflate(R.layout.kdkt_zb_ai_class_chart_list, container, false);
        tvTitle = mRootView.findViewById(R.id.tv_title);
        tvPromptMessage = mRootView.findViewById(R.id.tv_prompt_message);
        tvNewMessage = mRootView.findViewById(R.id.tv_new_message);
        tvNewMessage.setVisibility(View.GONE);
        tvNewMessage.setOnClickListener(this);
        rvChartList = mRootView.findViewById(R.id.rv_chart_list);
        llInputContainer = mRootView.findViewById(R.id.ll_input_container);

        // LayoutManager和Adapter
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvChartList.setLayoutManager(mLayoutManager);
        rvChartList.setItemAnimator(null);
        // The decoration asks for a timestamp per position. It gets -1L when the row has no chart
        // or its chart is not marked to show time.
        rvChartList.addItemDecoration(new ChartTimeItemDecoration(getContext(), position -> {
            AIChart chart = mAdapter == null ? null : mAdapter.getChart(position);
            return chart != null && chart.isShowTime() ? chart.timestamp : -1L;
        }));
        mAdapter.setOnImageMessageListener(new OnImageMessageListener() {
            @Override
            public void onSendImage(AIChart chart, int position) {
                if (chart == null) {
                    return;
                }

                // A chart with no remote url is uploaded first, from its local path.
                // onUploadResult then fills in the url and sends it; a chart that already has a
                // url is sent directly.
                if (TextUtils.isEmpty(chart.url)) {
                    if (mSendPresenter != null) {
                        mSendPresenter.uploadImageMessage(chart.localUrl, position);
                    }
                } else {
                    if (mSendPresenter != null) {
                        mSendPresenter.sendImageMessage(chart, position);
                    }
                }
            }

            @Override
            public void onShowImage(Drawable drawable, Rect rect) {
                if (drawable == null) {
                    return;
                }

                showImageDialog(drawable, rect);
            }
        });
        rvChartList.setAdapter(mAdapter);

        rvChartList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Auto-scroll stays on only while the list is idle at the last row. A drag or
                // fling turns it off until the user returns to the bottom.
                needScrollToLast = newState == RecyclerView.SCROLL_STATE_IDLE && isLastItemVisible();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int newLastIndex = getLastVisibleItemPosition();
                // The maximum is kept, so scrolling back up does not increase the unread count.
                // Rows already seen stay counted as read.
                mShowLastIndex = Math.max(mShowLastIndex, newLastIndex);
                updateNewMessageCount();
            }
        });

        // 设置输入内容等
        etContent = mRootView.findViewById(R.id.et_content);
        etContent.setOnClickListener(this);

        // 文字发送按钮
        ivSend = mRootView.findViewById(R.id.iv_send);
        ivSend.setOnClickListener(this);

        // 录音按钮和输入框切换
        ivSwitch = mRootView.findViewById(R.id.iv_switch);
        ivSwitch.setOnClickListener(this);
        audioRecordView = mRootView.findViewById(R.id.audio_record_view);
        // The controller view receives the record view's recording events through the listener
        // bound below.
        AIChartAudioRecordControllerView controllerView = mRootView.findViewById(R.id.audio_record_show_view);
        // 绑定监听事件
        audioRecordView.setOnRecordListener(controllerView);
        // 录音结果监听
        audioRecordView.setOnRecordResultListener(new AIChartAudioRecordView.OnRecordResultListener() {
            @Override
            public void onUpdateResult(String path, int duration, boolean isCancel) {
                // 记录操作
                postAudioMessageOperation(duration, isCancel);

                // 发送录音消息
                if (mSendPresenter != null) {
                    // The operation record is posted before the presenter is given the path and
                    // duration.
                    mSendPresenter.sendAudioMessage(path, duration);
                }
            }
        });

        // 选择图片
        ivSelect = mRootView.findViewById(R.id.iv_select);
        ivSelect.setOnClickListener(this);
        ivSelect.setOnSelectListener(new AIChartImageSelectView.OnSingleSelectListener() {
            @Override
            public void onSelected(ImageInfo info, int width, int height) {
                if (info == null) {
                    return;
                }

                // Builds a local self message for the picked image with the picked size and local
                // path. It is added through updateChartMessage, which scrolls to it because self
                // messages always scroll.
                AIChart aiChart = ChartUtils.obtainSelfAIChart("当前版本不支持该消息，请升级版本"
                        , System.currentTimeMillis(), 2);
                aiChart.imageWidth = width;
                aiChart.imageHeight = height;
                aiChart.localUrl = info.path;
                // sendStatus starts at 0 here. onUploadResult sets it to 3 when an upload returns
                // no url.
                aiChart.sendStatus = 0;
                // 更新显示
                updateChartMessage(aiChart);
            }
        });

        return mRootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The listener is notified after the dismiss is handled by the base class. onStart sends
        // the matching onShow.
        if (mListener != null) {
            mListener.onDismiss();
        }
    }

    @Override
    public void onSendResult(AIChart aiChart, boolean isSuccess) {
        // Text input is cleared for any reported text message, whether or not the send succeeded.
        if (aiChart != null && aiChart.isTextMessage()) {
            // 发送文字消息，清空发送内容
            clearContent();
        }
        // 更新发送消息状态
        updateChartMessage(aiChart);
    }

    /**
     * 软键盘监听
     *
     * @param isShow = true,键盘需要显示
     * @param height 输入区域的底部边距
     */
    public void onSoftKeyboardStatusChanged(boolean isShow, int height) {
        // height is applied as the input row's bottom margin, which lifts the row above the
        // keyboard.
        isKeyboardShow = isShow;

        if (llInputContainer != null && llInputContainer.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) llInputContainer.getLayoutParams();
            layoutParams.bottomMargin = height;
            // The scroll is posted so it runs after the new margin has been laid out. Otherwise it
            // would use the old list height.
            llInputContainer.setLayoutParams(layoutParams);
            // 滚动到底部
            llInputContainer.post(() -> scrollToLastMessage(false));
        }

        // 切换发送和选择图片按钮显示
        ivSend.setVisibility(isKeyboardShow ? View.VISIBLE : View.GONE);
        // Send and image-pick buttons take turns: send only while the keyboard is up, pick only
        // while it is down.
        ivSelect.setVisibility(isKeyboardShow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onStart() {
        // Applies the online state and scroll position each time the dialog starts. These values
        // may have changed while no view existed.
        super.onStart();
        // 设置在线状态
        updateUserOnlineStatus();
        // 滚动到底端
        scrollToLastMessage(false);

        // 通知显示
        if (mListener != null) {
            mListener.onShow();
        }
    }

    @Override
    public void onUploadResult(int position, String url) {
        if (mAdapter == null) {
            return;
        }

        // position is the row index that uploadImageMessage was given. A row that is gone is
        // ignored.
        AIChart aiChart = mAdapter.getChart(position);
        if (aiChart != null) {
            if (TextUtils.isEmpty(url)) {
                // An empty url from the upload redraws the row with status 3, and the image is not
                // sent.
                aiChart.sendStatus = 3;
                mAdapter.notifyItemChanged(position);
            } else {
                // 更新url
                aiChart.url = url;

                if (mSendPresenter != null) {
                    // After a successful upload the same position is handed to sendImageMessage,
                    // which reports back through onSendResult(int, boolean).
                    mSendPresenter.sendImageMessage(aiChart, position);
                }
            }
        }
    }

    @Override
    public void onSendResult(int position, boolean isSuccess) {
        if (mAdapter != null) {
            // Only the row is redrawn. The presenter is expected to have already updated the chart
            // object at that position.
            mAdapter.notifyItemChanged(position);
        }
    }

    public void postAudioMessageOperation(int duration, boolean isCancel) {
        // Records only when the host context is an IAIActionDelegate whose current action carries
        // AIResource.Video data. Cancel is sent as 1 and a finished recording as 0.
        if (!(getContext() instanceof IAIActionDelegate)) {
            return;
        }

        IAIActionDelegate delegate = (IAIActionDelegate) getContext();
        AIAction action = delegate.getCurrentAction();
        int playTimeInSec = delegate.getCurrentPlayTime();
        if (action == null) {
            return;
        }

        Object videoObj = action.data;
        if (videoObj instanceof AIResource.Video) {
            OperateRecordUtils.postAudioChart(((AIResource.Video) videoObj).videoUrl
                    , action.exerciseId, action.subjectId, playTimeInSec, isCancel ? 1 : 0, duration);
        }
    }

    /**
     * Same rule as the audio record: delegate context, a non-null action and video data are
     * required, or nothing is posted.
     */
    public void postImageMessageOperation() {
        if (!(getContext() instanceof IAIActionDelegate)) {
            return;
        }

        IAIActionDelegate delegate = (IAIActionDelegate) getContext();
        AIAction action = delegate.getCurrentAction();
        int playTimeInSec = delegate.getCurrentPlayTime();
        if (action == null) {
            return;
        }

        Object videoObj = action.data;
        if (videoObj instanceof AIResource.Video) {
            OperateRecordUtils.clickSendImage(((AIResource.Video) videoObj).videoUrl
                    , action.exerciseId, action.subjectId, playTimeInSec);
        }
    }

    /**
     * After detachView the presenter no longer calls back into this dialog. The constructor is the
     * only place that attaches it.
     */
    public void release() {
        if (mAdapter != null) {
            mAdapter.release();
        }

        if (mSendPresenter != null) {
            mSendPresenter.detachView();
        }
    }

    public void setOnChartListener(OnChartListener listener) {
        this.mListener = listener;
    }

    /**
     * 展示聊天对话框
     */
    public void showChartDialog(View parent) {
        // Shown only when the parent view's context is a FragmentActivity. The study info is set
        // whether or not the dialog was shown.
        if (parent.getContext() instanceof FragmentActivity) {
            show(((FragmentActivity) parent.getContext()).getSupportFragmentManager(), "ai_chart_dialog");
        }

        // 绑定学情统计额外信息
        if (mSendPresenter != null && parent.getContext() instanceof IAIActionDelegate) {
            IAIActionDelegate delegate = (IAIActionDelegate) parent.getContext();
            // The study extend info is taken from the delegate's action and play time at the
            // moment of this call. It is refreshed on each showChartDialog.
            mSendPresenter.setStudyExtendInfo(ChartUtils.getStudyExtendInfo(delegate.getCurrentAction()
                    , delegate.getCurrentPlayTime()));
        }
    }

    /**
     * 展示大图弹框
     *
     * @param drawable
     * @param imageRect
     */
    public void showImageDialog(Drawable drawable, Rect imageRect) {
        // One image dialog is created lazily and reused for every enlarged image.
        if (mImageDialog == null) {
            mImageDialog = new AIChartImageDialog();
        }
        mImageDialog.showImage(getContext(), drawable, imageRect);
    }

    /**
     * 刷新消息
     *
     * @param aiChart
     */
    public void updateChartMessage(AIChart aiChart) {
        // Messages can arrive while the dialog is hidden; they go into the adapter, but the scroll
        // handling below is skipped.
        if (mAdapter == null || aiChart == null) {
            return;
        }

        // 设置时间戳显示
        aiChart.setShowTime(mAdapter.getChart(mAdapter.getItemCount() - 1));
        // setShowTime has just compared against the chart that was last before this one. It must
        // stay before the adapter update so the previous row is used.
        mAdapter.updateChartMessage(aiChart);
        // Scroll handling needs attached views. While detached, neither scrolling nor the unread
        // count runs.
        if(isAdded() && getView() != null){
            // 判断是否需要滚动到底部,自己发的消息都滚动到最后一条
            if (aiChart.isSelf() || needScrollToLast) {
                // 滚动到底部
                scrollToLastMessage(false);
            } else {
                // 最后一条没有显示时，底部显示条数内容
                updateNewMessageCount();
            }
        }
    }

    /**
     * 刷新消息列表
     *
     * @param aiCharts
     */
    public void updateChartMessages(List<AIChart> aiCharts) {
        if (mAdapter == null) {
            return;
        }

        // Replaces the list and jumps to the end. This sets needScrollToLast to true even when the
        // views do not exist yet.
        mAdapter.updateChartMessages(aiCharts);
        // 滚动到底部
        scrollToLastMessage(false);
    }

    /**
     * 设置在线状态
     *
     * @param isOnline = true,在线
     */
    public void updateOnline(boolean isOnline) {
        // Safe to call before views exist; onStart reapplies the stored flag when the dialog
        // starts.
        this.isOnline = isOnline;
        updateUserOnlineStatus();
    }

}
