/*
 * Shows one question-and-answer record, identified by the cid extra, as a paged chat list and
 * plays its voice and video messages. Pages are requested through loadPage and come back in
 * onDetailsLoaded or onDetailsFailed, which use the shared pageIndex and the DropMode to decide
 * whether to replace or append and which gestures stay enabled. Row taps arrive in onMessageClick.
 * Voice playback runs through QaAudioPlayPresenter, whose callback animates the matching
 * QaVoiceMsgHolder and takes or gives up audio focus. While audioManager is set, the proximity
 * sensor switches output between speaker and earpiece; onPause stops playback and tears this down.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.qa.QaVideoPlayActivity;
import com.iflytek.elpmobile.ailearning.ui.qa.record.msgViewHolder.QaChatMsgAdapter;
import com.iflytek.elpmobile.ailearning.ui.qa.record.msgViewHolder.QaVideoUtils;
import com.iflytek.elpmobile.ailearning.ui.qa.record.msgViewHolder.QaVoiceMsgHolder;
import com.iflytek.elpmobile.ailearning.ui.qa.record.video.QaVideoModel;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.IntentUtils2;
import com.iflytek.elpmobile.pocket.ui.base.adapter.SpaceItemDecoration;
import com.iflytek.elpmobile.pocket.ui.widget.pagelist.dropfresh.PocketRefreshFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sobot.chat.core.HttpUtils;
import com.sobot.chat.utils.AudioTools;

public class QaRecordDetailsActivity extends MvpActivity<QaRecordDetailsContract.QaRecordDetailsView, QaRecordDetailsContract.QaRecordDetailsBasePresenter>
        implements QaRecordDetailsContract.QaRecordDetailsView
        , ExceptionalSituationPromptView.OnPromptClickListener, OnRefreshListener,
        OnLoadMoreListener, QaChatMsgAdapter.OnMessageClickListener, SensorEventListener {
    private static final String KEY_CID_EXTRA = "key_cid";
    private HeadView headView;
    private ExceptionalSituationPromptView promptView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private QaChatMsgAdapter adapter;

    /**
     * Record id sent with every page request; onCreate replaces the empty default with the intent
     * extra, which is null when the extra is missing.
     */
    private String cid = "";
    /**
     * 1-based page number shared by all loads: onRefresh resets it to 1 and onLoadMore increments
     * it before requesting, so a second load-more after the first page asks for page 3.
     */
    private int pageIndex = 1;
    /**
     * Created on the first voice tap and reused for every later one.
     */
    QaAudioPlayPresenter audioPlayPresenter = null;
    /**
     * Built once on the first voice tap and then reused, so it keeps that first tap's position;
     * updateVoiceHolders matches holders by message instance, so the position does not affect
     * which holder animates.
     */
    ChatMsgListener voicePlayCallback = null;
    /**
     * Set by initAudio or requestAudioFocus and cleared by releaseAudioFocus; onSensorChanged does
     * nothing while it is null, so earpiece switching only happens between a focus request and its
     * release.
     */
    public AudioManager audioManager = null;
    /**
     * Because onPause sets this to null, the registration in onResume only runs when initAudio has
     * set it again in between.
     */
    public SensorManager sensorManager = null;
    public Sensor proximitySensor = null;
    /**
     * Rebuilt on every initAudio call; API 26 and up use audioFocusRequest, older versions use the
     * bare listener.
     */
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;
    private AudioAttributes audioAttributes;
    private AudioFocusRequest audioFocusRequest;

    /**
     * Passes the record id under KEY_CID_EXTRA, which onCreate reads back.
     */
    public static void start(Context context, String cid) {
        Intent starter = new Intent(context, QaRecordDetailsActivity.class);
        starter.putExtra(KEY_CID_EXTRA, cid);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qa_record_details);
        cid = getIntent().getStringExtra(KEY_CID_EXTRA);
        // Views must exist before loading, because loadPage shows the loading prompt on
        // promptView.
        initView();
        loadFirstPage();
    }

    @Override
    protected void onDestroy() {
        // Cancels HttpUtils work tagged with this activity before the activity is torn down.
        HttpUtils.getInstance().cancelTag(this);
        super.onDestroy();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Moves to the next page before requesting it; FOOTER mode makes onDetailsLoaded append
        // instead of replace.
        pageIndex++;
        loadPage(DropdownFreshView.DropMode.FOOTER);
    }

    @Override
    protected void onPause() {
        // Stops a playing clip directly through AudioTools, then on the list's message queue stops
        // the animation and refreshes the icon of each voice holder currently attached to the
        // RecyclerView; holders scrolled off screen are not visited.
        if (AudioTools.getInstance().isPlaying()) {
            AudioTools.getInstance().stop();
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    int count = recyclerView.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View itemView = recyclerView.getChildAt(i);
                        if (recyclerView.getChildViewHolder(itemView) != null && recyclerView.getChildViewHolder(itemView) instanceof QaVoiceMsgHolder) {
                            QaVoiceMsgHolder holder = (QaVoiceMsgHolder) recyclerView.getChildViewHolder(itemView);
                            if (holder != null) {
                                holder.stopAnimation();
                                holder.refreshIcon();
                            }
                        }
                    }
                }
            });
        }
        // Gives up audio focus and clears audioManager, then unregisters the proximity listener
        // and drops both sensor references so no sensor event changes routing while paused.
        releaseAudioFocus();
        if (this.sensorManager != null) {
            this.sensorManager.unregisterListener(this);
            this.sensorManager = null;
        }
        if (this.proximitySensor != null) {
            this.proximitySensor = null;
        }
        super.onPause();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A pull-down refresh restarts from page 1, and HEAD mode makes onDetailsLoaded replace
        // the list.
        pageIndex = 1;
        loadPage(DropdownFreshView.DropMode.HEAD);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.sensorManager != null) {
            this.sensorManager.registerListener(this, this.proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Any exception from the sensor reading or the audio calls is swallowed and the event
        // ignored.
        try {
            // Skips routing on any device whose lowercased model string contains "mi" as a
            // substring.
            if (Build.MODEL.toLowerCase().contains("mi")) return;
            if (this.audioManager != null) {
                // A reading at or above the sensor's maximum range counts as nothing near: speaker
                // on, normal mode, and the system stream set to its own current volume; any closer
                // reading routes sound to the earpiece.
                if (event.values[0] >= proximitySensor.getMaximumRange()) {//非贴近
                    audioManager.setSpeakerphoneOn(true);
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                    audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM), 0);
                } else {//贴近
                    audioManager.setSpeakerphoneOn(false);//关闭扬声器
                    // Both branches raise the voice-call stream to its maximum; they differ only
                    // in mode, in-communication on API 21 and up, in-call below.
                    if (Build.VERSION.SDK_INT >= 21) {
                        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);//把声音设定成Earpiece（听筒）出来，设定为正在通话中
                        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
                    } else {
                        audioManager.setMode(AudioManager.MODE_IN_CALL);//把声音设定成Earpiece（听筒）出来，设定为正在通话中
                        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void promptClick() {
        // Retrying from the failure prompt reloads in ALL mode with the current pageIndex when the
        // network is up; otherwise only a toast appears.
        if (OSUtils.isNetworkAvailable(this)) {
            loadFirstPage();
        } else {
            ToastUtils.showToast(getApplicationContext(), "请检查网络", 2000);
        }
    }

    @NonNull
    @Override
    public QaRecordDetailsContract.QaRecordDetailsBasePresenter createPresenter() {
        return new QaRecordDetailsPresenter();
    }

    /**
     * 记录项点击
     *
     * @param position
     * @param message
     * @param isLongClick 是否是长按，false 表示是单击
     */
    @Override
    public void onMessageClick(int position, QaChatMsg message, boolean isLongClick) {
        // A message without its inner ChatMsg is ignored.
        if (message == null || message.getMsg() == null) {
            return;
        }
        // Card messages route only on a plain click, so a long press on a card does nothing. Voice
        // and video react to both clicks and long presses, since isLongClick is not checked for
        // them. Other known types do nothing, and OTHER and UNKNOW show the adapter's getAvatarUrl
        // string as a toast when it is non-empty.
        int type = message.getMsg().getMsgType();
        if (type == QaMsgType.CARD.getType()) {
            // 点击卡片消息
            QaChatMsg.ChatMsg.CardInfo cardInfo = message.getMsg().getCardInfo();
            if (cardInfo == null) {
                return;
            }
            if (!isLongClick) {
                // Reports the card's fields before dispatching its jump URL through the router.
                EmbeddingPointReporter.reportQaDetailsCard(cardInfo.getTitle(), cardInfo.getTag(),
                        cardInfo.getSummary(), cardInfo.getJumpUrl(), cardInfo.getPicUrl());
                IntentUtils2.dispatchRouteWithSource(this, cardInfo.getJumpUrl(), true);
            }
        } else if (type != QaMsgType.OTHER.getType() && type != QaMsgType.UNKNOW.getType()) {
            if (type == QaMsgType.VOICE.getType()) {
                playVoiceMessage(position, message.getMsg());
            } else if (type == QaMsgType.VIDEO.getType()) {
                openVideoMessage(position, message.getMsg());
            }
        } else {
            if (adapter == null) {
                return;
            }
            String caption = adapter.getAvatarUrl();
            if (!TextUtils.isEmpty(caption)) {
                ToastUtils.showToast(QaRecordDetailsActivity.this, caption, 2000);
            }
        }
    }

    /**
     * 播放视频消息
     *
     * @param position
     * @param msg
     */
    private void openVideoMessage(final int position, final QaChatMsg.ChatMsg msg) {
        // A model already on the message plays at once; otherwise it is loaded from the message
        // URL on an IO thread and handed to startVideoPlay in onSuccess. The loaded model is not
        // stored on the message, so a later tap loads it again.
        if (msg.getQaVideoModel() != null) {
            startVideoPlay(msg.getQaVideoModel());
        } else {
            ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<QaVideoModel>() {
                @Override
                public QaVideoModel doInBackground() {
                    return QaVideoUtils.loadVideoModel(msg.getUrl());
                }

                @Override
                public void onSuccess(QaVideoModel result) {
                    startVideoPlay(result);
                }
            });
        }
    }

    /**
     * 播放视频
     */
    private void startVideoPlay(QaVideoModel videoModel) {
        // A null model, as from a load that produced nothing, is ignored without feedback.
        if (videoModel == null) {
            return;
        }
        QaVideoPlayActivity.start(this, videoModel);
    }

    /**
     * 播放语音消息
     *
     * @param position
     * @param msg
     */
    public void playVoiceMessage(final int position, QaChatMsg.ChatMsg msg) {
        // Presenter and callback are created lazily and reused; togglePlay gets the message and
        // the shared callback. The callback's onChatMsgLongClick path highlights the matching
        // clip, runs initAudio and requests focus, while its onChatMsgClick path clears every
        // highlight and releases focus.
        if (audioPlayPresenter == null) {
            audioPlayPresenter = new QaAudioPlayPresenter(this);
        }
        if (voicePlayCallback == null) {
            voicePlayCallback = new ChatMsgListener() {
                @Override
                public void onChatMsgClick(QaChatMsg.ChatMsg msg) {
                    updateVoiceHolders(position, msg, false);
                    releaseAudioFocus();
                }

                @Override
                public void onChatMsgLongClick(QaChatMsg.ChatMsg msg) {
                    updateVoiceHolders(position, msg, true);
                    initAudio();
                    requestAudioFocus();
                }
            };
        }

        audioPlayPresenter.togglePlay(msg, voicePlayCallback);
    }

    /**
     * Sets up the audio manager, the proximity sensor and the focus objects, and registers the
     * sensor listener.
     */
    public void initAudio() {
        // Managers are reused when already set, but each call looks up the proximity sensor,
        // registers the listener again and rebuilds the focus listener and request.
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if (this.sensorManager == null) {
            this.sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        }
        if (this.sensorManager != null) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            if (proximitySensor != null) {
                this.sensorManager.registerListener(this, this.proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                // Only a permanent focus loss stops a playing clip; transient losses leave
                // playback running.
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS && AudioTools.getInstance().isPlaying()) {
                    AudioTools.getInstance().stop();
                }
            }
        };
        // Attributes exist only on API 21 and up; the API 26 focus request below reuses them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Transient focus that pauses rather than ducks and accepts a delayed grant; changes
            // are delivered through a Handler bound to the looper of the thread calling initAudio.
            audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setWillPauseWhenDucked(true)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(focusChangeListener, new Handler())
                    .setAudioAttributes(audioAttributes)
                    .build();
        }
    }

    public void requestAudioFocus() {
        // API 7 and below skip focus handling entirely.
        if (Build.VERSION.SDK_INT <= 7) {
            return;
        }
        if (this.audioManager == null) {
            this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        }
        if (this.audioManager != null) {
            // On API 26 and up only the request built by initAudio is used, so nothing is
            // requested before initAudio has run; older versions need focusChangeListener, which
            // initAudio also sets.
            if (Build.VERSION.SDK_INT >= 26) {
                if (audioFocusRequest != null) {
                    this.audioManager.requestAudioFocus(audioFocusRequest);
                }
            } else {
                if (focusChangeListener != null) {
                    this.audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                }
            }
        }
    }

    public void releaseAudioFocus() {
        if (Build.VERSION.SDK_INT <= 7) {
            return;
        }
        // When audioManager is already null the release is skipped entirely.
        if (this.audioManager != null) {
            if (Build.VERSION.SDK_INT >= 26) {
                if (audioFocusRequest != null) {
                    this.audioManager.abandonAudioFocusRequest(audioFocusRequest);
                }
            } else {
                if (focusChangeListener != null) {
                    this.audioManager.abandonAudioFocus(focusChangeListener);
                }
            }
            // Clearing it stops onSensorChanged from changing routing until requestAudioFocus or
            // initAudio fetches the manager again.
            this.audioManager = null;
        }
    }

    public void updateVoiceHolders(final int position, final QaChatMsg.ChatMsg msg, final boolean isAnimation) {
        // Returns when ActivityUtils reports the activity is no longer alive, since the posted
        // pass touches the list.
        if (!ActivityUtils.isActivityAlive(this)) {
            return;
        }
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (msg == null) {
                    return;
                }
                // Every attached voice holder stops its animation first; then a holder whose
                // message wraps the same ChatMsg instance restarts it, and only when isAnimation
                // is true, so a false call leaves every clip still.
                int count = recyclerView.getChildCount();
                for (int i = 0; i < count; i++) {
                    View itemView = recyclerView.getChildAt(i);
                    if (recyclerView.getChildViewHolder(itemView) != null && recyclerView.getChildViewHolder(itemView) instanceof QaVoiceMsgHolder) {
                        QaVoiceMsgHolder holder = (QaVoiceMsgHolder) recyclerView.getChildViewHolder(itemView);
                        holder.stopAnimation();
                        if (holder.message != null && holder.message.getMsg() == msg
                                && isAnimation) {
                            holder.startAnimation();
                        }
                    }
                }
            }
        });
    }

    /**
     * 加载第一页的数据
     */
    private void loadFirstPage() {
        // Uses the current pageIndex in ALL mode, which shows the loading prompt and replaces the
        // list.
        loadPage(DropdownFreshView.DropMode.ALL);
    }

    /**
     * @param pageMode 分页加载模式
     **/
    private void loadPage(DropdownFreshView.DropMode pageMode) {
        // Only first-page loads cover the screen with the loading prompt; refresh and load-more
        // rely on the refresh layout's own header and footer.
        if (pageMode == DropdownFreshView.DropMode.ALL) {
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
        getPresenter().loadDetails(this, pageIndex, cid, pageMode);
    }

    @Override
    public void onShowLoading(String hint) {
    }

    @Override
    public void onDismissLoading() {

    }

    @Override
    public void onDetailsLoaded(QaChatMsgResponse response, DropdownFreshView.DropMode pageMode) {
        // Ends the refresh or loading state and turns both gestures on before the response is
        // examined, so a null response leaves refresh and load-more enabled.
        finishRefreshing(pageMode);
        refreshLayout.setVisibility(View.VISIBLE);
        if (response == null) {
            return;
        }
        QaChatMsgResponse.StaffInfo staffInfo = response.getStaffInfo();
        String unsupportMsgTip = response.getUnsupportTypeTip();
        // ALL and HEAD replace the list: an empty page clears it, disables both gestures and shows
        // the no-data prompt. A complete value of 1 means no further pages, so load-more turns off
        // and the adapter gets false as its last argument; any other value, such as 0, keeps both
        // gestures on.
        if (pageMode == DropdownFreshView.DropMode.ALL || pageMode == DropdownFreshView.DropMode.HEAD) {
            if (CollectionUtils2.isEmpty(response.getMsgs())) {
                setRefreshEnabled(DropdownFreshView.DropMode.DISABLE);
                adapter.setMessages(null, staffInfo, unsupportMsgTip);
                promptView.showTextWithImage("暂无数据", R.drawable.zxb_icon_nodata);
            } else {
                adapter.setMessages(response.getMsgs(), staffInfo, unsupportMsgTip,
                        response.getComplete() != 1);
                setRefreshEnabled(response.getComplete() == 1 ? DropdownFreshView.DropMode.HEAD : DropdownFreshView.DropMode.ALL);
            }
        } else {
            // FOOTER mode appends: an empty page appends nothing with the flag false and leaves
            // only pull-to-refresh enabled.
            if (CollectionUtils2.isEmpty(response.getMsgs())) {
                adapter.appendMessages(null, false);
                setRefreshEnabled(DropdownFreshView.DropMode.HEAD);
            } else {
                adapter.appendMessages(response.getMsgs(), response.getComplete() != 1);
                setRefreshEnabled(response.getComplete() == 1 ? DropdownFreshView.DropMode.HEAD : DropdownFreshView.DropMode.ALL);
            }
        }

    }

    @Override
    public void onDetailsFailed(int code, String msg, DropdownFreshView.DropMode pageMode) {
        finishRefreshing(pageMode);
        // The list is hidden on a first-page or refresh failure; on load-more it stays and only a
        // toast carries the message.
        if (pageMode == DropdownFreshView.DropMode.ALL || pageMode == DropdownFreshView.DropMode.HEAD) {
            refreshLayout.setVisibility(View.INVISIBLE);
            showLoadFailed();
        } else {
            ToastUtils.showToast(getApplicationContext(), msg, 0);
        }
    }

    private void finishRefreshing(DropdownFreshView.DropMode pageMode) {
        // Both gestures are switched on first and callers narrow them afterwards. ALL hides the
        // loading prompt shown by loadPage, HEAD ends the pull-down header, and any other mode
        // ends the footer.
        setRefreshEnabled(DropdownFreshView.DropMode.ALL);
        if (pageMode == DropdownFreshView.DropMode.ALL) {
            if (promptView.isPromptShowing()) {
                promptView.hidePrompt();
            }
        } else if (pageMode == DropdownFreshView.DropMode.HEAD) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
        } else {
            if (refreshLayout != null) {
                refreshLayout.finishLoadMore();
            }
        }
    }

    public void setRefreshEnabled(DropdownFreshView.DropMode refreshMode) {
        // ALL enables both gestures, HEAD only refresh, FOOTER only load-more, and DISABLE or any
        // other value neither.
        if (refreshMode == DropdownFreshView.DropMode.ALL) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
        } else if (refreshMode == DropdownFreshView.DropMode.HEAD) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(false);
        } else if (refreshMode == DropdownFreshView.DropMode.FOOTER) {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(false);
        }
    }

    private void showLoadFailed() {
        if (promptView != null) {
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
        }
    }

    private void initView() {
        headView = findViewById(R.id.head_view);
        promptView = findViewById(R.id.prompt_view);
        refreshLayout = findViewById(R.id.smart_layout);
        recyclerView = findViewById(R.id.rv_qa_details);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Load-more needs an explicit pull-up, the content ignores touches while refreshing or
        // loading, and load-more is allowed even when the rows do not fill the screen.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setRefreshFooter(new PocketRefreshFooter(this));
        // Both gestures start enabled; onDetailsLoaded narrows them once the first page arrives.
        setRefreshEnabled(DropdownFreshView.DropMode.ALL);

        promptView.setPromptViewTop(true);
        promptView.setBGColor(getResources().getColor(R.color.color_f2f2f2));
        promptView.setOnClickRefreshListener(this);

        headView.setHeadTitle("爱问详情");
        headView.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View left, View right) {

            }
        });
        // The activity is both the context and the click listener, so every row tap lands in
        // onMessageClick.
        adapter = new QaChatMsgAdapter(this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.px24), 1));
        recyclerView.setAdapter(adapter);
    }
}
