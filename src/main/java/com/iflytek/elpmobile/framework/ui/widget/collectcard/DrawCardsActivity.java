/*
 * Runs a card-drawing flow. The received CardInfo first drives a wait dialog that shows the card
 * package image. An obtain video then plays, and finally the card is revealed with a header, a
 * footer and an optional looping voice. onCreateActivity runs initData, initViews, layoutCardViews
 * and playVideo in that order, because each later step reads fields set by an earlier one. Video
 * info events hide the wait dialog and video completion triggers showCardReveal. waitDismissed and
 * revealStarted stop those steps from repeating when onResumeActivity runs them again. One
 * MediaPlayer field is shared by playVoice, stopVoice and the lifecycle callbacks, and soundMuted
 * records the user's sound choice.
 */
package com.iflytek.elpmobile.framework.ui.widget.collectcard;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.blankj.utilcode.util.ScreenUtils;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.config.ServiceUrlConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.collectcard.model.CardInfo;
import com.iflytek.elpmobile.framework.utils.FullScreenUtils2;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.view.GradientTextView;

/**
 * 抽卡页面
 */
public class DrawCardsActivity extends BaseFragmentActivity
    implements View.OnClickListener {
  /**
   * Intent key under which start stores the Parcelable CardInfo and initData reads it back.
   */
  public static final String EXTRA_CARD_DRAWING_INFO = "KEY_CARD_DRAWING_INFO";
  /**
   * Main-looper handler, used only to delay the header and footer reveal by 500 ms.
   */
  private Handler handler = new Handler(Looper.getMainLooper());
  private DrawingCardWaitDialog waitDialog;
  /**
   * Set once the wait dialog has been hidden, so later video info events or resumes do not re-run
   * dismissWaitDialog.
   */
  private boolean waitDismissed;
  /**
   * True until the first onResumeActivity, which follows onCreate and must not skip the video.
   */
  private boolean firstResume = true;
  private CardInfo cardInfo;
  private CardDisplayView cardView;
  private FrameLayout resultLayout;
  private ViewGroup headerLayout;
  private ViewGroup footerLayout;
  private ImageView closeButton;
  private VideoView videoView;
  private ImageView medalImage;
  private TextView rankText;
  private GradientTextView titleText;
  private TextView shareButton;
  private TextView cardCenterText;
  private ImageView soundButton;
  private ImageView cardDisplayBg;
  private MediaPlayer mediaPlayer;
  /**
   * User's sound choice; true after stopVoice, and playVoice resets it to false.
   */
  private boolean soundMuted = false;
  /**
   * Set at the end of the first showCardReveal, so the delayed header and footer animation is
   * scheduled only once.
   */
  private boolean revealStarted = false;
  
  /**
   * A null card opens nothing, and any exception from the cast or startActivity is caught and
   * printed instead of thrown.
   */
  public static void start(Context context, CardInfo cardInfo) {
    if (cardInfo == null)
      return;
    try {
      Intent intent = new Intent(context, DrawCardsActivity.class);
      intent.putExtra(EXTRA_CARD_DRAWING_INFO, (Parcelable) cardInfo);
      context.startActivity(intent);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  @Override
  public void onClick(View v) {
    // Drops rapid repeated taps, so share or card bag cannot be opened twice.
    if (ClickUtils.isFastDoubleClick())
      return;
    if (v.getId() == closeButton.getId()) {
      finish();
      // 取消过渡动画
      overridePendingTransition(0, 0);
    } else if (v.getId() == shareButton.getId()) {
      if (cardInfo == null)
        return;
      // 分享
      EmbeddingPointReporter.reportCollectCardDetail(
          cardInfo.getId(), cardInfo.getCardCode(), "1003");
      CollectCardShareActivity.start(this, cardInfo);
    } else if (v.getId() == cardCenterText.getId()) {
      openCardBag();
    } else if (v.getId() == soundButton.getId()) {
      // Toggles sound: mute releases the player, and unmute rebuilds it from the card's voice URL.
      if (!soundMuted)
        stopVoice();
      else
        playVoice(cardInfo.getVoiceUrl());
    }
  }
  
  @Override
  public boolean onMessage(Message msg) {
    return false;
  }
  @Override
  public void onFragmentMessage(int code, Object... datas) {
    
  }
  
  @Override
  public void onCreateActivity(Bundle bundle) {
    // 取消入场动画
    overridePendingTransition(0, 0);
    // The content view must be set before initViews looks up its views.
    setContentView(R.layout.activity_draw_cards);
    FullScreenUtils2.setImmersiveMode(getWindow());
    initData();
    initViews();
    layoutCardViews();
    playVideo();
  }
  
  private void initData() {
    CardInfo info = null;
    if (getIntent() != null) {
      info = getIntent().getParcelableExtra(EXTRA_CARD_DRAWING_INFO);
    }
    if (info != null) {
      this.cardInfo = info;
    } else {
      // finish() only schedules closing, so the remaining steps of onCreateActivity still run;
      // playVideo checks cardInfo for null again.
      finish();
    }
  }
  
  private void initViews() {
    try {
      cardView = findViewById(R.id.card_display_view);
      cardView.enableLightBorder();
      cardView.setCardInfo(cardInfo);
      resultLayout = findViewById(R.id.fl_result);
      resultLayout.setVisibility(View.GONE);
      closeButton = findViewById(R.id.iv_close);
      closeButton.setOnClickListener(this);
      headerLayout = findViewById(R.id.fl_head);
      footerLayout = findViewById(R.id.fl_footer);
      videoView = findViewById(R.id.video_view);
      medalImage = findViewById(R.id.medal_img);
      rankText = findViewById(R.id.tv_rank);
      titleText = findViewById(R.id.tv_title);
      cardDisplayBg = findViewById(R.id.iv_card_dispay_bg);
      // A card type of exactly "1" gets the rare background; any other value, including null, gets
      // the normal one.
      ViewUtils2.setImageResource(
          cardDisplayBg,
          TextUtils.equals(cardInfo.getCardType(), "1")
              ? R.drawable.ai_learning_card_display_bg_rare
              : R.drawable.ai_learning_card_display_bg_normal);
      shareButton = findViewById(R.id.tv_share);
      shareButton.setOnClickListener(this);
      cardCenterText = findViewById(R.id.tv_card_center);
      cardCenterText.setOnClickListener(this);
      // The dialog appears straight away and covers the screen while the video loads.
      waitDialog = new DrawingCardWaitDialog(this);
      waitDialog.showCard(cardInfo);
      soundButton = findViewById(R.id.iv_play_sound);
      soundButton.setOnClickListener(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /** 等待遮罩消失 - 展示卡片 */
  private void dismissWaitDialog() {
    // Called from both the video info listener and onResumeActivity; the flag makes every call
    // after the first a no-op.
    if (waitDismissed)
      return;
    waitDismissed = true;
    cardDisplayBg.setVisibility(View.VISIBLE);
    cardView.setVisibility(View.VISIBLE);
    // Card size is laid out only after the view becomes visible.
    cardView.layoutCardSize();
    waitDialog.dismiss();
  }
  
  private void openCardBag() {
    if (cardInfo == null) {
      return;
    }
    EmbeddingPointReporter.reportCollectCardDetail(cardInfo.getId(),
                                                   cardInfo.getCardCode(),
                                                   "1002");
    // Opens the card bag for this card's theme, with the web toolbar hidden via
    // toolbarVisibility=0.
    final String url = ServiceUrlConfig.h5BaseUrl + "webappcore/#/CardBag?toolbarVisibility=0&themeCode=" + cardInfo.getThemeCode();
    final String data = String.format("{\"module\":\"ax_common_web\",\"url\":\"%s\",\"isFullScreen\":true}",
                                      url);
    // Hands the JSON request to the plugin manager under the "kdkt" tag.
    PlugManager.getInstance().dispatchByTagSimple(this, "kdkt", data);
    // Closes this screen so going back from the card bag does not return to the draw result.
    finish();
  }
  
  private void layoutCardViews() {
    int screenHeight = ScreenUtils.getScreenHeight();
    FrameLayout.LayoutParams videoLp =
        (FrameLayout.LayoutParams) videoView.getLayoutParams();
    // Video width follows screen height; at 1920 px high the width is (int) 1439.0000 = 1439.
    videoLp.width = (int) (0.7494792f * screenHeight);
    videoView.setLayoutParams(videoLp);
    resultLayout.setVisibility(View.VISIBLE);
    // Posted so the layout has been measured before its height is read; a height of 0 would give
    // an infinite scale.
    resultLayout.post(() -> {
      int viewHeight = resultLayout.getMeasuredHeight();
      // Fits the result layout to 86% of the screen height: 1920 gives (int) 1651.2 = 1651, and a
      // measured height of 1000 gives a scale of 1.651.
      float scale = (int) (screenHeight * 0.86) * 1f / viewHeight;
      // Non-positive, infinite or over-3.4 scales are ignored and the layout stays unscaled.
      if (scale > 0 && scale <= 3.4) {
        resultLayout.setScaleX(scale);
        resultLayout.setScaleY(scale);
      }
    });
    FrameLayout.LayoutParams lp =
        (FrameLayout.LayoutParams) cardView.getLayoutParams();
    // At 1920 px high the card height is (int) 1095.9999 = 1095, and the width is (int)(1095 ×
    // 0.6359489) = 696.
    lp.height = (int) (screenHeight * 0.5708333f);
    lp.width = (int) (lp.height * 0.6359489f);
    cardView.setLayoutParams(lp);
  }
  
  /** 揭示卡片：展示标题，落款等 */
  private void showCardReveal() {
    // The reveal is scheduled only on the first call; later calls from onResumeActivity skip it.
    if (!revealStarted) {
      final Resources resources = getResources();
      handler.postDelayed(
          () -> {
            medalImage.setVisibility(
                cardInfo.isMark() ? View.VISIBLE : View.GONE);
            rankText.setVisibility(cardInfo.isMark() ? View.VISIBLE : View.GONE);
            UserManager userManager = UserManager.getInstance();
            String name = userManager.getAXName();
            if (TextUtils.isEmpty(name)) {
              // An empty user name becomes "您", and names longer than 5 characters keep only their
              // first 5.
              name = "您";
            } else if (name.length() > 5) {
              name = name.substring(0, 5);
            }
            // An empty rank string leaves the rank text blank instead of formatting the template.
            rankText.setText(
                TextUtils.isEmpty(cardInfo.getRankStr())
                    ? ""
                    : String.format(
                          resources.getString(R.string.str_ax_card_draw_rank),
                          cardInfo.getRankStr(),
                          name));
            titleText.setGradientText(
                TextUtils.isEmpty(cardInfo.getRarityStr())
                    ? ""
                    : String.format(
                          resources.getString(R.string.str_ax_card_draw_title),
                          cardInfo.getRarityStr()));
            footerLayout.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
            // Header and footer share one loaded animation, so they zoom in together.
            final Animation anim =
                AnimationUtils.loadAnimation(this, R.anim.ai_learning_zoom_in_fast);
            headerLayout.startAnimation(anim);
            footerLayout.startAnimation(anim);
          },
          500);
    }
    // Unlike the reveal, this part runs on every call, so returning to the screen restarts the
    // voice unless the user muted it.
    boolean hasVoice = !TextUtils.isEmpty(cardInfo.getVoiceUrl());
    soundButton.setVisibility(hasVoice ? View.VISIBLE : View.GONE);
    if (hasVoice && !soundMuted) {
      playVoice(cardInfo.getVoiceUrl());
    }
    revealStarted = true;
  }
  
  private void playVideo() {
    // With no video URL the screen closes, since without video completion the reveal would not
    // start.
    if (cardInfo == null || TextUtils.isEmpty(cardInfo.getObtainUrl())) {
      finish();
      return;
    }
    try {
      videoView.setVisibility(View.VISIBLE);
      videoView.setOnCompletionListener(
          mp -> {
            videoView.setVisibility(View.GONE);
            showCardReveal();
          });
      videoView.setOnInfoListener(
          new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int i, int i1) {
              // Any info event counts as the video having started showing; returning false leaves
              // the event unconsumed.
              dismissWaitDialog();
              return false;
            }
          });
      videoView.setVideoURI(Uri.parse(cardInfo.getObtainUrl()));
      // Playback starts only once the video is prepared; setting the URI alone does not start it.
      videoView.setOnPreparedListener(mp -> { videoView.start(); });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  private void playVoice(String uri) {
    if (TextUtils.isEmpty(uri)) return;
    try {
      // Playing always clears the muted state and switches the icon back to sound on.
      soundMuted = false;
      ViewUtils2.setImageResource(soundButton, R.drawable.ai_learning_draw_cards_switch_sound);
      if (mediaPlayer == null)
        mediaPlayer = new MediaPlayer();
      // reset() lets a player stopped in onPauseActivity take a new data source.
      mediaPlayer.reset();
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      mediaPlayer.setDataSource(uri);
      mediaPlayer.setLooping(true);
      // Returning true marks errors as handled, so an error does not go on to a completion
      // callback.
      mediaPlayer.setOnErrorListener((mp, what, extra) -> true);
      mediaPlayer.setOnPreparedListener(mp -> { mediaPlayer.start(); });
      // Preparation is asynchronous, and start() runs from the prepared callback.
      mediaPlayer.prepareAsync();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public void stopVoice() {
    try {
      soundMuted = true;
      ViewUtils2.setImageResource(soundButton, R.drawable.ai_learning_draw_cards_sound_mute);
      if (mediaPlayer != null) {
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.release();
        // 已释放的播放器不能复用，再次播放时重新创建
        mediaPlayer = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  @Override
  public void onDestroyActivity() {
    try {
      // Releases the player on destroy so its native resources are freed.
      if (mediaPlayer != null) {
        mediaPlayer.stop();
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer = null;
      }
      if (waitDialog != null)
        waitDialog.dismiss();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  @Override
  public void onPauseActivity() {
    try {
      // The dialog is dismissed, but waitDismissed is not set, so onResumeActivity still runs
      // dismissWaitDialog.
      waitDialog.dismiss();
      videoView.pause();
      // The video stays hidden after pause; on resume the card is revealed directly instead of
      // replaying it.
      videoView.setVisibility(View.GONE);
      // The player is only stopped, not released, so playVoice can reset and reuse it.
      if (mediaPlayer != null)
        mediaPlayer.stop();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  @Override
  public void onResumeActivity() {
    try {
      // The first resume comes right after onCreate, while the video flow is still running, so
      // nothing is forced here.
      if (firstResume) {
        firstResume = false;
        return;
      }
      dismissWaitDialog();
      showCardReveal();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
