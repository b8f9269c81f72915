/*
 * Runs a danmaku lottery inside a frame layout: it inflates its layout, sets up a right-to-left
 * scrolling danmaku player, and when the player reports prepared it starts playback and requests
 * the lottery result from HxPresenter. Results are trimmed to 50 barrages, spaced 130 ms apart and
 * added as scrolling danmaku. Separately, startPlayDanmaku posts an entering animation; once both
 * the animation has finished and data has arrived, a countdown driven by mHandler runs. At its end
 * the view hands the result to the listener, stops and releases the player, hides itself and posts
 * a cover event. A failed request goes to the listener, or to an inline retry prompt when none is
 * set.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.danmakulottery;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.presenter.aiRecord.HxPresenter;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.ObjectAnimationUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.DispatchEventFrameLayout;
import com.iflytek.elpmobile.pocketplayer.view.KDKTExceptionalPromptView;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.DanmakuLotteryInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.DanmakuLotteryResultDTO;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public class DanmakuLotteryView extends FrameLayout implements DrawHandler.Callback, IDanmakuView.OnDanmakuClickListener,
		DispatchEventFrameLayout.OnMotionEventListener {

	//弹幕播放的控件
	private IDanmakuView mDanmakuView;

	//弹幕相关配置
	private DanmakuContext mDanmakuContext;

	//弹幕数据解析类
	private BaseDanmakuParser mParser;

	private HxDanmakuLotteryCacheStuffer mCacheStuffer;

	/**
	 * Starts at 3; countDown decrements before use, so it indexes mCountDownRes at 2, 1, 0 and
	 * ends the lottery once it drops below zero.
	 */
	private int mRemainSec = 3;

	/**
	 * Indexed by mRemainSec, so index 2 is the first image shown and index 0 the last.
	 */
	private int[] mCountDownRes = { R.drawable.kdkt_zb_danmaku_lottery_dialog_countdown_1,
			R.drawable.kdkt_zb_danmaku_lottery_dialog_countdown_2,
			R.drawable.kdkt_zb_danmaku_lottery_dialog_countdown_3
	};

	private ImageView ivCountDown;

	private FrameLayout flDanmakuContainer;

	//弹幕抽奖活动结束监听器
	private DanmakuLotteryListener mListener;

	/**
	 * Set only after a non-null result and cleared by showNetError; showEnteringAnime reads it to
	 * decide whether it should start the countdown itself.
	 */
	private boolean isGetDanmakuSuccess = false;

	private KDKTExceptionalPromptView mPromptView;

	private List<DanmakuLotteryInfo> mDanmakuList = new ArrayList<>() ;
	/**
	 * Every countdown tick and animation step is posted here on the main looper;
	 * onDetachedFromWindow clears it.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());


	/**
	 * Maximum number of right-to-left lines passed to the player's context in initDanmakuPlayer.
	 */
	private int scrollRlNum = 9;
	//弹幕滚动速度，关联到弹幕的整个容器宽度，需要自己计算
	private float scrollSpeed = ScreenUtils.getScreenWidth() * 1f / Utils.getApp().getResources().getDimension(R.dimen.px630);

	//进场动画结束后置为true，之后到达的数据需要自行启动倒计时
	private boolean isEnteringFinished = false;

	/**
	 * Held from the successful response until stopDanmaku passes it to the listener.
	 */
	private DanmakuLotteryResultDTO mDanmakuResult;

	/**
	 * Each call decrements, shows the matching image and reschedules itself 1000 ms later. From 3
	 * the calls show images 2, 1, 0 and the fourth call, about 3 s after the first, reaches -1 and
	 * ends the lottery.
	 */
	private void countDown() {
		mRemainSec--;
		if (mRemainSec < 0) {
			stopDanmaku();
			return;
		}
		ViewUtils.setImageViewSrc(ivCountDown, mCountDownRes[mRemainSec]);
		mHandler.postDelayed(this::countDown, 1000);
	}

	/**
	 * Fetches results for the lottery id held in the shared room view model; a null dto is treated
	 * as a network failure.
	 */
	private void getDanmakuData() {
		HXRoomViewModel vm = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
		new HxPresenter().getDanmakuLotteryResult(vm.barrageLotteryId, new HxPresenter.OnGetResultListener() {
			@Override
			public void onGetDanmakuLotteryResult(DanmakuLotteryResultDTO dto) {
				if (dto == null) {
					if (mListener != null) {
						mListener.onNetworkeError();
					} else {
						showNetError();
					}
					return;
				}

				// showEnteringAnime starts the countdown only if data had already arrived. When
				// data arrives after the entering animation has finished, the countdown starts
				// here instead, and only while seconds remain.
				if (mRemainSec > 0) {
					if (isEnteringFinished) {
						countDown();
					}
				}
				mDanmakuResult = dto;
				// The id in the shared view model is cleared only once its result has been
				// received and stored.
				vm.barrageLotteryId = null;
				isGetDanmakuSuccess = true;
				addDanmakus(dto);
			}
		});
	}

	/**
	 * The parser yields an empty Danmakus, so the player starts with no items and every danmaku
	 * comes from addDanmaku.
	 */
	private static BaseDanmakuParser getDefaultDanmakuParser() {
		return new BaseDanmakuParser() {
			@Override
			protected IDanmakus parse() {
				return new Danmakus();
			}
		};
	}

	/**
	 * Returns early when the layout has no danmaku view; otherwise it builds mDanmakuContext and
	 * mParser, both of which start() needs to prepare the player.
	 */
	private void initDanmakuPlayer() {
		if (mDanmakuView == null) {
			return;
		}

		//设置从右至左滚动弹幕的最大显示行数
		HashMap<Integer, Integer> maxScrollRlLinesMap = new HashMap<>();
		maxScrollRlLinesMap.put(BaseDanmaku.TYPE_SCROLL_RL, scrollRlNum);

		//滚动和顶部弹幕允许重叠
		HashMap<Integer, Boolean> allowLinesScrollRlMap = new HashMap<>();
		allowLinesScrollRlMap.put(BaseDanmaku.TYPE_SCROLL_RL, false);
		allowLinesScrollRlMap.put(5, false);

		mCacheStuffer = new HxDanmakuLotteryCacheStuffer();
		mDanmakuContext = DanmakuContext.create();
		mDanmakuContext
				.setDanmakuStyle(2, 3.0f)
				.setDuplicateMergingEnabled(false)
				.setScrollSpeedFactor(scrollSpeed)
				.setScaleTextSize(1.2f)
				.setCacheStuffer(mCacheStuffer, mCacheStufferAdapter)
				.setMaximumLines(maxScrollRlLinesMap) //设置最大显示行数
				.preventOverlapping(allowLinesScrollRlMap); //设置是否禁止重叠

		//设置解析器
		mParser = getDefaultDanmakuParser();
		// Registering this as the callback makes prepared() run once the prepare call in start()
		// completes.
		mDanmakuView.setCallback(this);
		mDanmakuView.setOnDanmakuClickListener(this);
		mDanmakuView.showFPS(true);
	}

	/**
	 * Manages per-danmaku resources held in each danmaku's tag; prepareDrawing returns early when
	 * the barrage has no avatar address.
	 */
	private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {
		@Override
		public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
			try {
				if(TextUtils.isEmpty(DanmakuLotteryInfo.fromDanmakuTag(danmaku.tag).userAva)) return;
				ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Bitmap>() {
					@Override
					public Bitmap doInBackground() throws Throwable {
						return null;
					}

					@Override
					public void onSuccess(Bitmap bitmap) {

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void releaseResource(BaseDanmaku danmaku) {
			// A danmaku without a tag, or whose tag yields no info, is skipped.
			if(danmaku == null || danmaku.tag ==null) return;
			DanmakuLotteryInfo info = DanmakuLotteryInfo.fromDanmakuTag(danmaku.tag);
			if(info == null) return;
			try {
				// The check means a bitmap that is already recycled or missing is not recycled
				// again.
				if(info.avatorImg != null && !info.avatorImg.isRecycled()){
					info.avatorImg.recycle();
					info.avatorImg = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Clearing the tag detaches the info from the danmaku after its resources are
			// released.
			danmaku.tag = null;
		}
	};

	/**
	 * 初始化控件
	 */
	private void initViews(View view) {
		// Inflating with attachToRoot true returns this view itself, so both kinds of lookup
		// search the same tree.
		mDanmakuView = view.findViewById(R.id.sv_danmaku);
		ivCountDown = findViewById(R.id.iv_countdown);
		flDanmakuContainer = findViewById(R.id.fl_danmaku_container);
		mPromptView = findViewById(R.id.ai_prompt_view);
	}

	public DanmakuLotteryView(@NonNull Context context) {
		this(context, null);
	}

	public DanmakuLotteryView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DanmakuLotteryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater inflater = LayoutInflater.from(context);
		View root = inflater.inflate(R.layout.kdkt_zb_lottery_danmaku_view, this, true);
		// initViews must run first, because initDanmakuPlayer reads mDanmakuView.
		initViews(root);
		initDanmakuPlayer();
	}

	public void setDanmakuListener(DanmakuLotteryListener listener) {
		this.mListener = listener;
	}

	/**
	 * 添加弹幕并播放
	 */

	public BaseDanmaku addDanmaku(DanmakuLotteryInfo info) {
		// Creates a scrolling danmaku that carries info as its tag. It returns null if the factory
		// gives none, and returns the danmaku without adding it when the player has been released.
		BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory
				.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
		if (danmaku != null && mDanmakuView != null) {
			danmaku.tag = info;
			danmaku.padding = 5;
			danmaku.priority = 10;
			danmaku.isLive = true;
			// With a display density of 3.0 this gives (3.0 - 0.6) * 25 = 60.
			danmaku.textSize = (mParser.getDisplayer().getDensity() - 0.6f) * 25;
			danmaku.textColor = 0xFFFFFFFF;
			danmaku.duration = new Duration(info.duration);

			// The offset is relative to the player's clock; for example, the item at index 2 has
			// time 260 and appears 260 ms after the current player time.
			danmaku.setTime(mDanmakuView.getCurrentTime()
					+ info.time);

			mDanmakuView.addDanmaku(danmaku);
		}

		return danmaku;
	}

	public void addDanmakus(DanmakuLotteryResultDTO resultDTO) {
		try {
			AIRecord record = KDKTManager.getInstance().aiRecord;
			// Does nothing when there are no barrages or no AI record; any exception in the loop
			// is printed and the remaining items are skipped.
			if (CollectionUtils.isEmpty(resultDTO.barrages) || record == null) return;
			if (resultDTO.barrages.size() > 50) {
				// subList keeps only the first 50 entries, so at most 50 danmaku are scheduled.
				resultDTO.barrages = resultDTO.barrages.subList(0, 50);
			}
			mDanmakuList = resultDTO.barrages;
			Random r = new Random();
			for (int i = 0; i < mDanmakuList.size(); i++) {
				//130是两条弹幕之间的间隔时间
				DanmakuLotteryInfo info = mDanmakuList.get(i);
				// Gives start offsets of 0 to 6370 ms for 50 items.
				info.time = i * 130L;
				//弹幕滚动的速度根据奇偶数变化
				if(i%10%2==1){
					info.duration = 4000L;
				}else{
					info.duration = 3500L;
				}
				// Picks one of the styles 0 to 3 at random for each barrage.
				info.style = r.nextInt(4);
				info.keyword = resultDTO.keyword;

				// Runs before the nickname prefix is added, so it sees only the raw message.
				info.splitMsg();

				info.msg = info.nickName + ":" + info.msg;
				addDanmaku(info);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void prepared() {
		if (mDanmakuView != null) {
			mDanmakuView.start();
		}

		getDanmakuData();
	}

	@Override
	public void updateTimer(DanmakuTimer timer) {

	}

	@Override
	public void danmakuShown(BaseDanmaku danmaku) {

	}

	@Override
	public void drawingFinished() {

	}

	/**
	 * The first call only prepares the player and returns; playback then begins in prepared().
	 * Later calls resume a paused player.
	 */
	public void start() {
		try {
			if (mHandler == null) {
				return;
			}
			if (mDanmakuView == null) {
				return;
			}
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
		if (mDanmakuView != null && mHandler != null) {
			// A prepared but paused player is resumed before its danmaku are removed and it is
			// stopped.
			if (mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
				mDanmakuView.resume();
			}
			mDanmakuView.removeAllDanmakus(true);
			mDanmakuView.stop();
		}
	}

	/**
	 * Releases the player and nulls it, so later calls do nothing and other methods return early.
	 */
	public void destory() {
		if (mDanmakuView != null) {
			mCacheStuffer.clearCaches();
			// dont forget release!
			mDanmakuView.release();
			mDanmakuView = null;
		}
	}

	@Override
	public boolean dispatchTouchEvent(DispatchEventFrameLayout view, MotionEvent event) {
		if(mDanmakuView==null) return false;
		// Forwards touch events to the danmaku view and returns false once it has been released.
		return ((DanmakuView)mDanmakuView).C(event);
	}

	@Override
	public boolean onDanmakuClick(IDanmakus danmakus) {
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
	public void onConfigurationChanged(Configuration newConfig) {
		if (mDanmakuView != null && newConfig != null) {
			super.onConfigurationChanged(newConfig);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing pending callbacks stops any countdown or entering-animation step from firing
		// after detach.
		super.onDetachedFromWindow();
		mHandler.removeCallbacksAndMessages(null);
	}

	private void stopDanmaku() {
		// The listener is notified before the player is stopped and released. The cover event sent
		// with false here is the counterpart of the true sent in showEnteringAnime.
		if (mListener != null) {
			mListener.onDanmakuStopped(mDanmakuResult);
		}
		stop();
		destory();
		setVisibility(GONE);
		KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_DANMAKU_LOTTERY_COVER", false);
	}

	/**
	 * 播放进场动画
	 */
	public void startPlayDanmaku() {
		start();
		// The entering animation begins 1000 ms after playback is requested.
		mHandler.postDelayed(this::showEnteringAnime, 1000);
	}

	private void showEnteringAnime() {
		flDanmakuContainer.setVisibility(VISIBLE);
		KDKTIMManager.getInstance().postEvent("HX_LIVE_SHOW_DANMAKU_LOTTERY_COVER", true);

		ObjectAnimationUtils.playAnimation(flDanmakuContainer, R.animator.kdkt_zb_danmaku_lottery_entering);
		// 500 ms after the animation starts it is marked finished, and the countdown starts here
		// only if data has already arrived; otherwise getDanmakuData starts it.
		mHandler.postDelayed(() -> {
			KDKTIMManager.getInstance().postEvent("HX_LIVE_END_LOTTERY_COUNT_DOWN");
			isEnteringFinished = true;
			if (isGetDanmakuSuccess) {
				countDown();
			}
		}, 500);
	}

	/**
	 * 开奖结果回调
	 */
	public interface DanmakuLotteryListener {
		//显示网络错误
		void onNetworkeError();
		//开奖结束
		void onDanmakuStopped(DanmakuLotteryResultDTO resultDTO);
	}

	/**
	 * Used only when no listener is set. The prompt is posted to the main looper, and its retry
	 * action requests the data again before dismissing the prompt.
	 */
	private void showNetError() {
		isGetDanmakuSuccess = false;
		mHandler.post(()->{
			mPromptView.show("网络异常，请重试", R.drawable.kdkt_zb_excepion_network_error, "重试", () -> {
				getDanmakuData();
				mPromptView.dismiss();
			});
		});
	}

	/**
	 * Asks the player to redraw an existing danmaku; this does nothing for null or after release.
	 */
	public void updateDanmaku(BaseDanmaku danmaku) {
		if (danmaku == null || mDanmakuView == null) {
			return;
		}

		mDanmakuView.invalidateDanmaku(danmaku, false);
	}

}
