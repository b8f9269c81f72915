/*
 * Shows a swipeable gallery of collectible cards. For the selected card it fills the text views
 * and plays that card's looping voice clip. setData stores the card list, start index and display
 * name, binds and plays the starting card, and wires a Banner whose page changes repeat the same
 * bind-and-play step. The page listener, the audio toggle and getCurrentShowCard all read
 * currentIndex and cards, so setData must run before a page is swiped or the toggle is tapped.
 * Detaching from the window releases the player, destroys the banner and reports how long the view
 * stayed attached.
 */
package com.iflytek.elpmobile.framework.ui.widget.collectcard;

import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.collectcard.model.CardInfo;
import com.iflytek.elpmobile.framework.ui.widget.gallery.Banner;
import com.iflytek.elpmobile.framework.ui.widget.gallery.listener.PageChangeListener;
import com.iflytek.elpmobile.framework.ui.widget.gallery.indicator.CircleIndicator;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.List;

/**
 * 卡册—卡片集合视图
 */
public class CollectCardGalleryView extends FrameLayout implements View.OnClickListener {

    private ImageView closeImage, medalImage, audioImage;
    private TextView rankText, countText, cardIdText, cardNameText;
    private Banner banner;
    private List<CardInfo> cards;
    /**
     * bannerOffset is the horizontal gap in pixels that centers a page whose width is the banner
     * height divided by 1.5; initView computes it once.
     */
    private int currentIndex, bannerOffset;
    /**
     * Set on each attach; stopAndReport subtracts it from the current time to get the hold
     * duration it reports.
     */
    private long attachTime;
    private MediaPlayer mediaPlayer;
    /**
     * The last URL passed to playAudio, kept even while muted so the hosting dialog can resume it
     * later.
     */
    private String audioUrl;
    private String userName;
    private View.OnClickListener clickListener;
    /**
     * Screen height divided by width; when it is above 1.6, bannerOffset becomes the gallery
     * margin instead of the fixed px80 dimension.
     */
    private float aspectRatio;

    public CollectCardGalleryView(@NonNull Context context) {
        this(context, null);
    }

    public CollectCardGalleryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public CollectCardGalleryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ax_view_collect_card_gallery, this, true);

        closeImage = (ImageView) findViewById(R.id.close_img);
        medalImage = (ImageView) findViewById(R.id.medal_img);
        rankText = (TextView) findViewById(R.id.tv_rank);
        audioImage = (ImageView) findViewById(R.id.audio_img);
        banner = (Banner) findViewById(R.id.banner);
        countText = (TextView) findViewById(R.id.tv_count);
        cardIdText = (TextView) findViewById(R.id.tv_card_id);
        cardNameText = (TextView) findViewById(R.id.tv_card_name);

        closeImage.setOnClickListener(this);
        audioImage.setOnClickListener(this);

        Typeface font = Typeface.createFromAsset(getResources().getAssets(), "fonts/AlimamaFangYuanTiVF-Thin.ttf");
        TextPaint paint = new TextPaint();
        paint.setTypeface(font);
        paint.setAntiAlias(true);
        paint.setFakeBoldText(true);
        rankText.setLayerPaint(paint);

        // For a 1080x2340 screen the ratio is about 2.17, the banner height is 2340/1.8 = 1300,
        // the page width is 1300/1.5 = 866, and bannerOffset is (1080-866)/2 = 107.
        aspectRatio = (float) OSUtils.getScreenHeight() / OSUtils.getScreenWidth();
        ViewGroup.LayoutParams params = banner.getLayoutParams();
        params.height = (int) (OSUtils.getScreenHeight() / 1.8);
        banner.setLayoutParams(params);
        bannerOffset = (OSUtils.getScreenWidth() - (int) (params.height / 1.5)) / 2;
    }

    private void bindCard(int position, CardInfo card) {
        EmbeddingPointReporter.reportCollectCard(card.getId(), card.getCardCode());

        medalImage.setVisibility(card.isMark() ? View.VISIBLE : View.GONE);
        rankText.setVisibility(card.isMark() ? View.VISIBLE : View.GONE);
        // An empty rank string blanks the text; otherwise the string resource is formatted with
        // the trimmed user name and the rank.
        rankText.setText(TextUtils.isEmpty(card.getRankStr()) ? "" :
                String.format(getResources().getString(R.string.str_ax_card_gallery_rank), userName, card.getRankStr()));

        cardIdText.setText(String.format("卡牌ID：%s", card.getCardCode()));
        cardNameText.setText(card.getCardName());
        // Shows a 1-based position, so position 2 in a list of 5 reads "3/5".
        countText.setText(String.format("%d/%d", position + 1, cards.size()));
    }

    public void stopAndReport() {
        releasePlayer();
        if (banner != null) {
            banner.destroy();
        }
        // The theme code of the first card, or an empty string when there are no cards, is
        // reported with the attached duration in milliseconds.
        EmbeddingPointReporter.reportCollectCardHold(CollectionUtils2.isEmpty(cards) ? "" : cards.get(0).getThemeCode(),
                System.currentTimeMillis() - attachTime);
    }

    /**
     * Returns null when no cards are set; otherwise it returns the card at the index last set by
     * setData or by a page selection.
     */
    public CardInfo getCurrentShowCard() {
        if (CollectionUtils2.isEmpty(cards)) {
            return null;
        }
        return cards.get(currentIndex);
    }

    public String getmAudioUrl() {
        return this.audioUrl;
    }

    /**
     * Stores the URL before the mute check, so a muted call still records what to resume. While
     * unmuted, it releases any previous player, creates a new one and prepares it asynchronously;
     * the clip starts looping once prepared. An empty URL leaves an idle player. Exceptions are
     * printed and swallowed. The error listener returns true, so playback errors count as handled.
     */
    public void playAudio(String audioUrl) {
        this.audioUrl = audioUrl;
        // A selected audio image means muted.
        if (audioImage.isSelected()) {
            return;
        }
        releasePlayer();
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            if (TextUtils.isEmpty(audioUrl)) {
                return;
            }
            mediaPlayer.setLooping(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.setOnErrorListener((player, what, extra) -> true);
            mediaPlayer.setOnPreparedListener(player -> mediaPlayer.start());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects a non-empty list and an in-range index, because the card at currentIndex is read
     * right away.
     */
    public void setData(int currentIndex, List<CardInfo> cards, String userName) {
        this.currentIndex = currentIndex;
        this.cards = cards;
        this.userName = userName;
        if (TextUtils.isEmpty(this.userName)) {
            this.userName = UserManager.getInstance().getAXName();
        }
        // The name falls back to UserManager and then to a fixed placeholder, and is cut to five
        // characters: "Alexander" becomes "Alexa".
        this.userName = TextUtils.isEmpty(this.userName) ? "您" : this.userName.length() > 5 ? this.userName.substring(0, 5) : this.userName;
        bindCard(currentIndex, cards.get(currentIndex));
        playAudio(this.cards.get(currentIndex).getVoiceUrl());
        // The gallery margin passed in dp is bannerOffset on tall screens (ratio above 1.6) and
        // the px80 dimension otherwise.
        banner.setStartPosition(currentIndex).setAdapter(new CardGalleryAdapter(this.cards)).setIndicator(new CircleIndicator(getContext()), false)
                .setGalleryEffect(aspectRatio > 1.6 ? SizeUtils.px2dp(bannerOffset) : SizeUtils.px2dp(getResources().getDimension(R.dimen.px80)), 0);
        banner.addOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps currentIndex in step with the visible page so that getCurrentShowCard and
                // the audio toggle act on that card.
                CollectCardGalleryView.this.currentIndex = position;
                bindCard(position, CollectCardGalleryView.this.cards.get(position));
                playAudio(CollectCardGalleryView.this.cards.get(position).getVoiceUrl());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });
    }

    /**
     * Stops, resets and releases the player, then drops the reference so the next playAudio builds
     * a fresh one. A failure such as stop in an invalid state is printed and ignored.
     */
    public void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attachTime = System.currentTimeMillis();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_img) {
            if (clickListener != null) {
                clickListener.onClick(v);
            }
        } else if (v.getId() == R.id.audio_img) {
            // Flips the mute state: becoming selected releases the player, becoming unselected
            // replays the current card's voice URL.
            audioImage.setSelected(!audioImage.isSelected());
            if (audioImage.isSelected()) {
                releasePlayer();
            } else {
                playAudio(cards.get(currentIndex).getVoiceUrl());
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Runs before super so the player and banner are torn down and the hold time is reported
        // while the view is still intact.
        stopAndReport();
        super.onDetachedFromWindow();
    }

    public void setCardGalleryViewListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
