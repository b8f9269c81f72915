/*
 * Shows the current user's PK score, avatar, avatar border, rank medal and a short rank-change
 * banner. updateScore is the entry point. It stores the user info and reloads the avatar only when
 * its URL changes. It loads the border on every call and preloads the rank animations once. It
 * rolls the score digits from the old value to the new one, then compares the rank with the
 * previous one to show an up or down banner. The fields rank, isRankChange and lastRankChangeTime
 * carry that comparison between calls, so a banner stays at least one second before the normal
 * state returns.
 */
package com.iflytek.elpmobile.pocketplayer.view.pkboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.entity.ConfigEntity;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.model.PkUserInfo;
import com.iflytek.elpmobile.pocketplayer.util.GifUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.ScrollingDigitalTextView;
import com.iflytek.elpmobile.pocketplayer.view.roundimageview.RoundedImageView;

import java.io.File;
import java.util.List;
import java.util.concurrent.Future;

/**
 * PK榜组件
 *
 */
public class PkSelfScoreView extends FrameLayout {

	private FrameLayout flRoot;
	private ScrollingDigitalTextView tvSelfScore;
	private RoundedImageView ivAvatar;
	private ImageView ivAvatarBorder;
	private TextView tvRankContent;
	private FrameLayout flSelfRank;
	private ImageView ivShowRank;
	private ImageView ivRankMedal;
	
	/**
	 * Receives showRank when the rank button is clicked; while it is null, clicks do nothing.
	 */
	private PkBoardView.PkBoardListener mListener;
	private PkUserInfo mUserInfo;
	/**
	 * Last credit shown, starting at 0, so the first update rolls the digits up from "0".
	 */
	private int mScore;
	private String mAvatar;
	
	/**
	 * Rank from the previous update; 0 means none has been recorded yet, so the next update only
	 * stores its rank and shows no banner.
	 */
	private int rank = 0;
	/**
	 * Set when a banner is shown and cleared on restore; with lastRankChangeTime it keeps the
	 * banner for 1000 ms against updates that bring no rank change.
	 */
	private boolean isRankChange = false;
	private long lastRankChangeTime = 0;
	
	/**
	 * Limits the preload run from updateScore to the first call, even when that preload returned
	 * early.
	 */
	private boolean isGifPreload = false;

	public PkSelfScoreView(Context context) {
		this(context, null);
	}

	public PkSelfScoreView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PkSelfScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Attaching to this view makes the layout's views its children, which initViews needs
		// before it can find them.
		LayoutInflater.from(context).inflate(R.layout.kdkt_zb_pk_self_score_view, this, true);
		initViews(this);
	}
	
	private void initViews(View view) {
		tvSelfScore = view.findViewById(R.id.tv_self_score);
		flRoot = view.findViewById(R.id.fl_root);
		ivAvatar = view.findViewById(R.id.iv_avatar);
		ivAvatarBorder = view.findViewById(R.id.iv_avatar_border);
		tvRankContent = view.findViewById(R.id.tv_rank_content);
		flSelfRank = view.findViewById(R.id.fl_self_rank);
		ivShowRank = view.findViewById(R.id.iv_show_rank);
		ivRankMedal = view.findViewById(R.id.iv_rank_medal);

		ivShowRank.setOnClickListener(v -> {
			if (mListener != null) {
				mListener.showRank();
			}
		});
		ViewUtils.setViewBackground(flSelfRank, R.drawable.kdkt_zb_pk_self_score_level_up_bg);
	}
	
	/**
	 * 加载头像
	 */
	private void loadAvatar() {
		// Glide's submit().get() blocks, so the load runs on an IO thread and only the image is
		// set in onSuccess; mAvatar is read when the task runs, so it loads the URL current at
		// that moment.
		ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Bitmap>() {
			@Override
			public Bitmap doInBackground()  {
				RequestBuilder<Bitmap> builder = Glide.with(getContext())
						.asBitmap()
						.placeholder(R.drawable.kdkt_zb_pk_self_score_default_avatar)
						.error(R.drawable.kdkt_zb_pk_self_score_default_avatar);
				Future<Bitmap> bitmapFuture = builder.load(mAvatar).submit();
				try {
					return bitmapFuture.get();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// On failure null comes back and onSuccess leaves the current avatar unchanged.
				return null;
			}
			
			@Override
			public void onSuccess(Bitmap result) {
				if (result != null) {
					ivAvatar.setImageBitmap(result);
				}
			}
		});
	}

	/**
	 * 加载头像框
	 */
	private void loadAvatarBorder() {
		// Only the AIRECORD and REPOSITORY class types supply a border URL; for others it stays
		// empty and the current border is kept.
		String border = "";
		if (KDKTManager.getInstance().classType == ClassType.AIRECORD && KDKTManager.getInstance().aiRecord != null) {
			border = KDKTManager.getInstance().aiRecord.userHeaderBrandUrl;
		}
		if (KDKTManager.getInstance().classType == ClassType.REPOSITORY && KDKTManager.getInstance().repositoryParams != null) {
			border = KDKTManager.getInstance().repositoryParams.userHeaderBrandUrl;
		}
		if (TextUtils.isEmpty(border)) {
			return;
		}
		// Fetched as a File so APNGDrawable can decode the animated frames from its path.
		Glide.with(ivAvatarBorder.getContext()).asFile().load(border).into(new SimpleTarget<File>() {
			@Override
			public void onLoadFailed(@Nullable Drawable errorDrawable) {
				super.onLoadFailed(errorDrawable);
			}

			@Override
			public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
				APNGDrawable pngDrawable = APNGDrawable.fromFile(resource.getPath());
				ivAvatarBorder.setImageDrawable(pngDrawable);
			}
		});
	}
	
	/**
	 * 显示排名图标
	 */
	private void showRankMedal(PkUserInfo info) {
		// A null info or level 0 returns without hiding the medal, so an earlier image or arrow
		// stays visible.
		if (info == null || info.userLevel == 0) {
			return;
		}
		ivRankMedal.setVisibility(View.VISIBLE);
		// Levels 1 to 8 each pick a medal image; any other level makes the medal visible but
		// leaves its current image.
		switch (info.userLevel) {
		case 1:
			ViewUtils.setImageViewSrc(ivRankMedal, R.drawable.kdkt_zb_pk_rank_1);
			break;
		case 2:
			ViewUtils.setImageViewSrc(ivRankMedal, R.drawable.kdkt_zb_pk_rank_2);
			break;
		case 3:
			ViewUtils.setImageViewSrc(ivRankMedal, R.drawable.kdkt_zb_pk_rank_3);
			break;
		case 4:
			ViewUtils.setImageViewSrc(ivRankMedal, R.drawable.kdkt_zb_pk_rank_4);
			break;
		case 5:
			ViewUtils.setImageViewSrc(ivRankMedal, R.drawable.kdkt_zb_pk_rank_5);
			break;
		case 6:
			ViewUtils.setImageViewSrc(ivRankMedal, R.drawable.kdkt_zb_pk_rank_6);
			break;
		case 7:
			ViewUtils.setImageViewSrc(ivRankMedal, R.drawable.kdkt_zb_pk_rank_7);
			break;
		case 8:
			ViewUtils.setImageViewSrc(ivRankMedal, R.drawable.kdkt_zb_pk_rank_8);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public void preloadRnakGif() {
		try {
			ConfigEntity config = KDKTManager.getInstance().getConfigEntity();
			// Needs mUserInfo, so it does nothing until updateScore has stored one; any exception
			// here is only logged.
			if (config == null || config.selfRankAnim.size() == 0 || mUserInfo == null) {
				return;
			}
			List<String> set = config.getRelatedRankAnim(mUserInfo.userLevel);
			GifUtils.preload(getContext(), set);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setPkBoardListener(PkBoardView.PkBoardListener listener) {
		mListener = listener;
	}
	
	public void updateScore(PkUserInfo stuInfo) {
		if (stuInfo == null) {
			return;
		}
		try {
			mUserInfo = stuInfo;
			if (!TextUtils.isEmpty(stuInfo.avatar) && !TextUtils.equals(mAvatar, stuInfo.avatar)) {
				mAvatar = stuInfo.avatar;
				loadAvatar();
			}
			loadAvatarBorder();

			if (!isGifPreload) {
				preloadRnakGif();
				isGifPreload = true;
			}

			// The rank button is hidden while the info is marked adujsting.
			ivShowRank.setVisibility(stuInfo.adujsting ? GONE : VISIBLE);

			// Digits roll from the old credit to the new one; for example 120 to 150 animates
			// "120" into "150".
			if (mScore != stuInfo.credit) {
				tvSelfScore.setNumberString(Integer.toString(mScore), Integer.toString(stuInfo.credit));
				mScore = stuInfo.credit;
			}

			tvRankContent.setText("继续加油鸭～");
			showRankMedal(stuInfo);

			// 第一次更新排名
			if (rank == 0) {
				rank = stuInfo.rank;
				return;
			}

			try {
				// 排名有更新，根据排名做相应动画
				// 超出效果维持1s，1s之内不让修改界面
				int diff = stuInfo.rank - rank;
				rank = stuInfo.rank;

				// 排名下降
				if (diff > 0) {
					isRankChange = true;
					lastRankChangeTime = System.currentTimeMillis();
					ViewUtils.setImageViewSrc(ivRankMedal, R.drawable.kdkt_zb_pk_self_score_level_down_arrow);
					ViewUtils.setViewBackground(flSelfRank, R.drawable.kdkt_zb_pk_self_score_level_down_bg);
					tvRankContent.setText(String.format("被%d名同学赶超啦", diff));
					ivRankMedal.setVisibility(VISIBLE);
					return;
				}

				// 排名上升
				if (diff < 0) {
					isRankChange = true;
					lastRankChangeTime = System.currentTimeMillis();
					ViewUtils.setImageViewSrc(ivRankMedal, R.drawable.kdkt_zb_pk_self_score_level_up_arrow);
					ViewUtils.setViewBackground(flSelfRank, R.drawable.kdkt_zb_pk_self_score_level_up_bg);
					tvRankContent.setText(String.format("棒！超越%d名同学", -diff));
					ivRankMedal.setVisibility(VISIBLE);
					return;
				}

				// 排名没有更新
				if (isRankChange && System.currentTimeMillis() - lastRankChangeTime < 1000) {
					return;
				}
			}catch (Exception e){
				e.printStackTrace();
				return;
			}
			// 恢复状态
			isRankChange = false;
			ViewUtils.setViewBackground(flSelfRank, R.drawable.kdkt_zb_pk_self_score_level_up_bg);
			tvRankContent.setText("继续加油鸭～");
			showRankMedal(stuInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
