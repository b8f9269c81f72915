/*
 * Shows live, right-to-left scrolling danmaku by feeding a DanmakuFlameMaster IDanmakuView from
 * two queues on a main-looper timer: the viewer's own messages first, then a shared pool that is
 * either consumed or cycled. The constructor's order matters: attributes are parsed and the inner
 * view is found before initDanmakuPlayer builds the DanmakuContext from them. start, stop, pause,
 * resume and switchDanmaku toggle the timer and the inner view together, and can also be reached
 * as observer events. A cache-stuffer proxy loads each sender's avatar on an IO thread and redraws
 * the danmaku once it arrives.
 */
package com.iflytek.elpmobile.pocketplayer.view.danmaku;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.KDKTBaseObserver;
import com.iflytek.elpmobile.pocketplayer.event.view.KDKTHandlerObserverFrameLayout;
import com.iflytek.elpmobile.pocketplayer.model.danmaku.DanmakuInfo;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.view.DispatchEventFrameLayout;

import java.util.HashMap;
import java.util.Vector;
import java.util.concurrent.Future;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * 弹幕控件
 */
public class DanmakuView extends KDKTHandlerObserverFrameLayout implements DrawHandler.Callback, IDanmakuView.OnDanmakuClickListener, DispatchEventFrameLayout.OnMotionEventListener {

    /**
     * Event keys registered in setObserver; the SWITCH, ADD_SELF and UPDATE handlers act only when
     * the payload has the expected type.
     */
    public static final String START_DANMAKU = "START_DANMAKU";
    public static final String STOP_DANMAKU = "STOP_DANMAKU";
    public static final String PAUSE_DANMAKU = "PAUSE_DANMAKU";
    public static final String RESUME_DANMAKU = "RESUME_DANMAKU";
    public static final String SWITCH_DANMAKU = "SWITCH_DANMAKU";
    public static final String ADD_SELF_DANMAKU = "ADD_SELF_DANMAKU";
    public static final String UPDATE_DANMAKU = "UPDATE_DANMAKU";

    /**
     * Set by pause and cleared by resume or forceResume; while set, switchDanmaku(true) stores the
     * switch state without starting playback.
     */
    private boolean isPaused = false;
    /**
     * Shared pool, replaced whole by updateDanmakuPool and set to null by destory; isDataReady
     * treats null as empty.
     */
    private Vector<DanmakuInfo> mDanmakuPool = new Vector<>();
    /**
     * Own messages queued by addSelfDanmakuPool; one is drained per tick, ahead of the shared
     * pool.
     */
    private Vector<DanmakuInfo> mSelfDanmakuPool = new Vector<>();
    /**
     * Read position in mDanmakuPool; in non-circulation mode it is never advanced, so each tick
     * takes and removes the item at the same index.
     */
    private int showIndex = 0;
    private boolean isDanmakuSwitchOn = true;

    //region 自动发送间隔控制
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Sends one danmaku per run and reschedules itself. Own messages in mSelfDanmakuPool always go
     * before the shared pool. While auto-send is off or both pools are empty, it keeps polling every
     * autoSendInterval until its callbacks are removed.
     */
    private final Runnable mAutoSendDanmakuRunnable = new Runnable() {
        @Override
        public void run() {
            // When sending is off or there is nothing to send, the else branch keeps the loop
            // alive so it picks up data added later.
            if (isAutoSendDanmaku && (mSelfDanmakuPool.size() > 0 || isDataReady())) {
                if (mSelfDanmakuPool.size() > 0) {
                    addDanmaku(mSelfDanmakuPool.get(0));
                    mSelfDanmakuPool.remove(0);
                    // The next tick waits autoSendInterval (4000 ms by default), not the
                    // nextInterval of 3000 ms set on own messages.
                    mHandler.postDelayed(this, autoSendInterval);
                } else {
                    if (isCirculation) {
                        //当循环播放到最后一条弹幕时,重置showIndex，改为从头开始播放
                        if (showIndex > mDanmakuPool.size() - 1) {
                            showIndex = 0;
                        }
                    }

                    //add danmaku
                    DanmakuInfo info = mDanmakuPool.get(showIndex);
                    addDanmaku(info);

                    // The delay is read from the item just shown, before it is removed or the
                    // index moves on.
                    mHandler.postDelayed(this, mDanmakuPool.get(showIndex).nextInterval);
                    //仅非循环模式下，把最新的item对应的数据从弹幕池删除
                    if (isCirculation) {
                        showIndex++;
                    } else {
                        // Vector.remove(Object) drops the first element equal to the shown item,
                        // so the queue shrinks by one per tick.
                        mDanmakuPool.remove(mDanmakuPool.get(showIndex));
                    }
                }
            } else {
                mHandler.postDelayed(this, autoSendInterval);
            }
        }
    };
    /**
     * Master gate for the timer loop; set by start, resume and forceResume, cleared by pause and
     * stop.
     */
    private boolean isAutoSendDanmaku = false;
    private int autoSendInterval = 4000;
    /**
     * Maximum scroll lines; read only in initDanmakuPlayer, so it must be parsed before that call.
     */
    private int scrollRlNum = 5;
    /**
     * Besides wrapping the index, circulation mode keeps releaseResource from recycling avatars,
     * since pool items are added again later.
     */
    private boolean isCirculation = false;
    /**
     * Screen width divided by the px430 dimension, truncated by the int cast, e.g. a ratio of 2.51
     * becomes 2.0.
     */
    private float scrollSpeed = (int) (ScreenUtils.getScreenWidth() * 1f / Utils.getApp().
            getResources().
            getDimension(R.dimen.px430));
    /**
     * txtSize, avatarHeight and txtType are handed to KDKTCacheStuffer; the two dimensions stay 0
     * when no attribute sets them.
     */
    private float txtSize = 0;
    private float avatarHeight = 0;
    private int txtType;
    private DanmakuContext mDanmakuContext;
    private IDanmakuView mDanmakuView;
    private BaseDanmakuParser mParser;

    /**
     * Copied onto own messages in addSelfDanmakuPool when non-empty.
     */
    public String userIcon;
    /**
     * pauseTimestamp and nextDanmakuTimestamp let resume reschedule only the remaining wait
     * instead of a full interval.
     */
    private long pauseTimestamp;
    private long nextDanmakuTimestamp;
    //endregion
    private BaseCacheStuffer mCacheStuffer;
    /**
     * Hooks the library's drawing lifecycle: avatars load when a danmaku is about to be drawn and
     * are freed when it is released.
     */
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {
        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
            try {
                DanmakuInfo info = DanmakuInfo.fromDanmakuTag(danmaku.tag);
                if (TextUtils.isEmpty(info.userIcon)) {
                    return;
                }
                // Glide's future.get blocks, so loading runs on the IO pool; a non-null result is
                // stored on the info and the danmaku is invalidated to redraw with it.
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Bitmap>() {
                    @Override
                    public Bitmap doInBackground() throws Throwable {
                        Future<Bitmap> future = Glide.with(DanmakuView.this).asBitmap().skipMemoryCache(true)
                                .load(info.userIcon)
                                .submit();
                        try {
                            return ImageUtils.toRound(future.get(), false);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // A failed load yields null, so the danmaku keeps drawing without an
                        // avatar.
                        return null;
                    }

                    @Override
                    public void onSuccess(Bitmap avatorImg) {
                        if (avatorImg != null) {
                            info.avatorImg = avatorImg;
                            updateDanmaku(danmaku);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            // Circulating items return to the screen, so their bitmaps must survive release.
            if (danmaku == null || danmaku.tag == null
                    || isCirculation) {
                return;
            }
            DanmakuInfo info = DanmakuInfo.fromDanmakuTag(danmaku.tag);
            if (info == null) {
                return;
            }
            try {
                if (info.avatorImg != null && !info.avatorImg.isRecycled()) {
                    info.avatorImg.recycle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Detaches the info after its bitmap is recycled.
            danmaku.tag = null;
        }
    };
    private OnDanmakuListener mListener;

    public DanmakuView(@NonNull Context context) {
        this(context, null);
    }

    public DanmakuView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaches the inflated layout to this frame, so initViews can look up the inner danmaku
        // view by id.
        View inflate = LayoutInflater.from(context).inflate(R.layout.kdkt_zb_danmaku_view, this, true);
        parseStyle(context, attrs);
        initViews(inflate);
        setObserver();
        initDanmakuPlayer();
    }

    /**
     * 手动添加一条弹幕
     */
    public void addSelfDanmakuPool(DanmakuInfo danmakuInfo) {
        // Fixed interval and flags mark the entry as the viewer's own; the icon is set only when
        // setUserIcon gave one.
        danmakuInfo.nextInterval = 3000;
        if (!TextUtils.isEmpty(userIcon)) {
            danmakuInfo.userIcon = userIcon;
        }
        danmakuInfo.isSameSchool = false;
        danmakuInfo.isSelf = true;
        mSelfDanmakuPool.add(danmakuInfo);
    }

    /**
     * 弹幕显示时通知监听器
     */
    @Override
    public void danmakuShown(BaseDanmaku danmaku) {
        if (danmaku == null) {
            return;
        }
        // Only danmaku carrying a DanmakuInfo tag are reported to the listener.
        DanmakuInfo danmakuInfo = DanmakuInfo.fromDanmakuTag(danmaku.tag);
        if (danmakuInfo == null) {
            return;
        }
        if (mListener != null) {
            mListener.onDanmakuShown(danmakuInfo);
        }

    }

    /**
     * 销毁弹幕控件
     */
    public void destory() {
        // The timer is removed before the pool is nulled, so no pending tick runs afterwards;
        // caches are cleared before the view is released.
        mHandler.removeCallbacks(mAutoSendDanmakuRunnable);
        mDanmakuPool = null;
        if (mDanmakuView != null) {
            mCacheStuffer.clearCaches();
            mDanmakuView.release();
            mDanmakuView = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(DispatchEventFrameLayout view, MotionEvent motionEvent) {
        if (mDanmakuView == null) {
            return false;
        }
        return ((master.flame.danmaku.ui.widget.DanmakuView) mDanmakuView).C(motionEvent);
    }

    //弹幕续播，无论当前开关是否开启
    public void forceResume() {
        isPaused = false;
        isAutoSendDanmaku = true;
        // Posts only the remaining wait, e.g. paused at 10,000 ms with the next danmaku due at
        // 11,500 ms gives a delay of 1,500 ms.
        mHandler.postDelayed(mAutoSendDanmakuRunnable, nextDanmakuTimestamp - pauseTimestamp);
        if (mDanmakuView != null) {
            if (mDanmakuView.isPrepared()) {
                mDanmakuView.resume();
            }
        }
    }

    public boolean isDanmakuSwitchOn() {
        return isDanmakuSwitchOn;
    }

    /**
     * 判断弹幕数据是否就绪
     */
    public boolean isDataReady() {
        return mDanmakuPool != null && mDanmakuPool.size() > 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (mDanmakuView != null) {
            if (newConfig != null) {
                super.onConfigurationChanged(newConfig);
            }
        }
    }


    @Override
    public boolean onDanmakuClick(IDanmakus danmakus) {
        // The last danmaku in the clicked set is reported; returning true marks the click as
        // handled.
        BaseDanmaku latest = danmakus.last();
        if (null != latest) {
            if (mListener != null) {
                mListener.onDanmakuClick(latest);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onDanmakuLongClick(IDanmakus danmakus) {
        return false;
    }

    @Override
    public boolean onViewClick(IDanmakuView view) {
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * 暂停自动发送弹幕
     */
    public void pause() {
        isPaused = true;
        pauseTimestamp = System.currentTimeMillis();
        // Stops the timer and the inner view together; pauseTimestamp feeds the remaining-delay
        // calculation in resume.
        mHandler.removeCallbacks(mAutoSendDanmakuRunnable);
        isAutoSendDanmaku = false;
        if (mDanmakuView != null) {
            if (mDanmakuView.isPrepared()) {
                mDanmakuView.pause();
            }
        }
    }

    @Override
    public void prepared() {
        if (mDanmakuView != null) {
            // Called back after the prepare issued by start finishes, so drawing begins only once
            // the view is ready.
            mDanmakuView.start();
        }
    }

    public void resume() {
        // Captured before clearing so the delay below knows whether pauseTimestamp is valid; with
        // the switch off, the pause flag is still cleared.
        boolean wasPaused = isPaused;
        isPaused = false;
        if (!isDanmakuSwitchOn) {
            return;
        }
        isAutoSendDanmaku = true;
        // Same remaining-delay rule as forceResume; without a prior pause the rest is counted from now.
        mHandler.removeCallbacks(mAutoSendDanmakuRunnable);
        // A negative remainder, when the due time has passed, runs at once because Handler clamps
        // negative delays to zero.
        mHandler.postDelayed(mAutoSendDanmakuRunnable,
                nextDanmakuTimestamp - (wasPaused ? pauseTimestamp : System.currentTimeMillis()));
        if (mDanmakuView != null) {
            if (mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
                mDanmakuView.resume();
            }
        }
    }

    public void setDanmakuClickListener(OnDanmakuListener listener) {
        mListener = listener;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void start() {
        try {
            if (mHandler == null) {
                return;
            }
            // The timer is always restarted 100 ms out, even when sending is already on and the
            // rest is skipped.
            mHandler.removeCallbacks(mAutoSendDanmakuRunnable);
            mHandler.postDelayed(mAutoSendDanmakuRunnable, 100);

            if (isAutoSendDanmaku) {
                return;
            }
            isAutoSendDanmaku = true;
            if (mDanmakuView == null) {
                return;
            }
            // The first start only prepares; drawing starts later in prepared().
            if (!mDanmakuView.isPrepared()) {
                mDanmakuView.prepare(mParser, mDanmakuContext);
                return;
            }
            if (mDanmakuView.isPaused()) {
                mDanmakuView.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (mDanmakuView == null || mHandler == null) {
            return;
        }

        if (mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
        isAutoSendDanmaku = false;
        mDanmakuView.removeAllDanmakus(true);
        mDanmakuView.stop();
        mHandler.removeCallbacks(mAutoSendDanmakuRunnable);
    }

    public void switchDanmaku(boolean isOn) {
        isDanmakuSwitchOn = isOn;
        // Records every switch change, on or off, before acting on it.
        OperateRecordUtils.danmakuSwitch(isOn);
        if (isOn) {
            if (isPaused) {
                return;
            }
            start();
        } else {
            stop();
        }
    }

    public void updateDanmaku(BaseDanmaku danmaku) {
        if (danmaku == null
                || mDanmakuView == null) {
            return;
        }
        mDanmakuView.invalidateDanmaku(danmaku, false);

    }

    /**
     * 手动更新弹幕池内容
     **/
    public void updateDanmakuPool(Vector<DanmakuInfo> danmakuPools) {
        if (danmakuPools == null) {
            return;
        }
        // Keeps the given Vector by reference; showIndex is not reset, and the wraparound applies
        // only in circulation mode.
        mDanmakuPool = danmakuPools;
    }

    /**
     * 添加一条弹幕
     */
    private BaseDanmaku addDanmaku(DanmakuInfo danmakuInfo) {
        // The danmaku is created before the checks and returned even when the inner view is null,
        // in which case it is never shown.
        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);

        if (danmaku == null || mDanmakuView == null) {
            return danmaku;
        }

        // Stored so that pause and resume can wait out the rest of this item's interval.
        nextDanmakuTimestamp = System.currentTimeMillis() + danmakuInfo.nextInterval;
        danmaku.tag = danmakuInfo;

        danmaku.padding = 10;
        danmaku.priority = 0;
        danmaku.isLive = true;
        // Schedules the danmaku one second past the view's current time so it enters shortly after
        // being added.
        danmaku.setTime(mDanmakuView.getCurrentTime() + 1000);
        mDanmakuView.addDanmaku(danmaku);

        return danmaku;
    }

    /**
     * Returns an empty set, since every danmaku is added live through addDanmaku.
     */
    private static BaseDanmakuParser getDefaultDanmakuParser() {

        return new BaseDanmakuParser() {

            @Override
            protected IDanmakus parse() {
                return new Danmakus();
            }
        };
    }

    @Override
    public void drawingFinished() {

    }

    private void initDanmakuPlayer() {
        if (mDanmakuView == null) {
            return;
        }

        // 设置最大显示行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        // 滚动弹幕最大显示行数
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, scrollRlNum);
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        // Overlap prevention is configured for scrolling danmaku, the only type addDanmaku
        // creates.
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(5, true);
        //tanmaku插入带图片的弹幕
        mCacheStuffer = new KDKTCacheStuffer();
        ((KDKTCacheStuffer) mCacheStuffer).setTxtSize(txtSize);
        ((KDKTCacheStuffer) mCacheStuffer).setAvatarHeight(avatarHeight);
        ((KDKTCacheStuffer) mCacheStuffer).setTextType(txtType);
        // Uses the fields filled by parseStyle, which is why the constructor calls it first.
        mDanmakuContext = DanmakuContext.create();
        mDanmakuContext.setDanmakuStyle(2, 3).setDuplicateMergingEnabled(false).setScrollSpeedFactor(scrollSpeed).setScaleTextSize(1.2f)
                .setCacheStuffer(mCacheStuffer,
                        mCacheStufferAdapter)
                .setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair);

        //弹幕数据的封装交由了外部处理，这里直接使用默认弹幕解析器就好
        mParser = getDefaultDanmakuParser();

        // Registers this view for prepared, danmakuShown and click callbacks.
        mDanmakuView.setCallback(this);
        mDanmakuView.setOnDanmakuClickListener(this);
        mDanmakuView.showFPS(false);
    }

    private void initViews(View inflate) {
        mDanmakuView = inflate.findViewById(R.id.sv_danmaku);
    }

    private void parseStyle(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DanmakuView);
            // Each attribute falls back to the field's current default when absent.
            scrollRlNum = typedArray.getInt(R.styleable.DanmakuView_scroll_rl_num, scrollRlNum);
            autoSendInterval = typedArray.getInt(R.styleable.DanmakuView_add_spacing_time, autoSendInterval);
            isCirculation = typedArray.getBoolean(R.styleable.DanmakuView_is_circulation, isCirculation);
            scrollSpeed = typedArray.getFloat(R.styleable.DanmakuView_scroll_speed, scrollSpeed);
            txtSize = typedArray.getDimension(R.styleable.DanmakuView_txt_size, 0);
            txtType = typedArray.getInt(R.styleable.DanmakuView_txt_type, 1);
            avatarHeight = typedArray.getDimension(R.styleable.DanmakuView_avatar_height, 0);
            typedArray.recycle();
        }
    }

    private void setObserver() {
        KDKTBaseObserver observer = getObserver();
        if (observer == null) {
            return;
        }
        // Maps each event key to the matching public method, giving other components control
        // without a direct reference.
        observer.addEventHandler(START_DANMAKU, o -> start());
        observer.addEventHandler(STOP_DANMAKU, o -> stop());
        observer.addEventHandler(PAUSE_DANMAKU, o -> pause());
        observer.addEventHandler(RESUME_DANMAKU, o -> resume());
        observer.addEventHandler(SWITCH_DANMAKU, o -> {
            if (o instanceof Boolean) {
                switchDanmaku((Boolean) o);
            }
        });
        observer.addEventHandler(ADD_SELF_DANMAKU, o -> {
            if (o instanceof DanmakuInfo) {
                addSelfDanmakuPool((DanmakuInfo) o);
            }
        });
        observer.addEventHandler(UPDATE_DANMAKU, o -> {
            if (o instanceof BaseDanmaku) {
                updateDanmaku((BaseDanmaku) o);
            }
        });
    }

    /**
     * 定时器
     */
    @Override
    public void updateTimer(DanmakuTimer timer) {
    }
}
