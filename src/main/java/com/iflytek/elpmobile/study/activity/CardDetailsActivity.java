/*
 * Shows one knowledge card passed in through the intent: its title, HTML content, like and dislike
 * counts, honor image and an optional study button. onCreate sets the layout before initialize,
 * because initialize looks up the views and reads the intent extras. Like and dislike taps change
 * the CardDetails object in place, redraw both buttons, send the choice through the network
 * manager and dispatch a message to CardListActivity. onResume applies the day or night colours
 * from a stored preference each time. onMessage marks the card as honored when it receives message
 * 12.
 */
package com.iflytek.elpmobile.study.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.app.zxcorelib.widget.htmlparse.HtmlTextView;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.app.AppEngine;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.manager.ActivityStack;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.BookConsolidationStudyActivity;
import com.iflytek.elpmobile.study.entities.CardDetails;
import com.umeng.analytics.MobclickAgent;

public class CardDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The default is replaced when the intent has a "subjectId" extra, and the value is passed to
     * the study screen.
     */
    protected String subjectId = "05";

    /**
     * When the intent's "from" extra equals this value, the study button is hidden.
     */
    public static final int FROM_STUDY_LIST = 1001;

    private Context context;
    private LinearLayout rootLayout;
    private RelativeLayout toolLayout, backLayout;
    private TextView cardNameText;
    private ImageView honorImage;
    private Button studyButton;
    private LinearLayout likeLayout, disdainLayout, bottomLayout;
    private HtmlTextView contentView;
    private int currentPage = 0;
    private CardPagerAdapter pagerAdapter;
    private String[] contents;

    private CardDetails cardDetails;
    private String topicSetName;
    /**
     * This value is read from the extra key "bookOrKonwLedgeId", spelled that way, so a sender
     * must use the same key.
     */
    private String bookOrKnowledgeId;
    private int from;

    private void finishPage() {
        finish();
    }

    @SuppressLint("NewApi")
    private void applyTheme(boolean isDayMode) {
        if (isDayMode) {
            rootLayout.setBackgroundColor(getResources().getColor(
                    R.color.day_mode_white_bg));
            toolLayout
                    .setBackgroundColor(Color.parseColor("#ffffff"));
            likeLayout.setAlpha(1f);
            disdainLayout.setAlpha(1f);
            // 0xfff8f8f8 is an ARGB value with full alpha, so this background is opaque.
            bottomLayout.setBackgroundColor(0xfff8f8f8);
            studyButton.getBackground().setAlpha(255);
            backLayout.setAlpha(1f);
        } else {
            rootLayout.setBackgroundColor(getResources().getColor(
                    R.color.night_mode_black_bg));
            toolLayout.setBackgroundColor(getResources().getColor(
                    R.color.night_mode_black_bg));
            likeLayout.setAlpha(0.5f);
            disdainLayout.setAlpha(0.5f);
            bottomLayout.setBackgroundColor(getResources().getColor(
                    R.color.night_mode_black_bg));
            studyButton.getBackground().setAlpha(128);
            backLayout.setAlpha(0.5f);
        }
    }

    private boolean isSeniorGrade() {
        // Returns true only for grade codes "10", "11" and "12", and false for a null code or any
        // other code.
        String gradeCode = UserManager.getInstance().getStudentInfo()
                .getClassInfo().getGradeCode();
        if (gradeCode == null) {
            return false;
        }
        if (gradeCode.equals("10") || gradeCode.equals("11")
                || gradeCode.equals("12")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each page is an HtmlTextView built from contents[position], so contents must be set before
     * this adapter is used.
     */
    private class CardPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View collection, int position, Object view) {
            ((ViewPager) collection).removeView((View) view);
        }

        @Override
        public int getCount() {
            return contents.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container,
                                      final int position) {
            HtmlTextView view = new HtmlTextView(context);
            view.setHtmlText(contents[position]);
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so comparing by reference
            // is enough.
            return view == object;
        }
    }

    public static void launch(Context context, CardDetails cardDetails,
                              int from) {
        Intent launcher = new Intent(context, CardDetailsActivity.class);
        launcher.putExtra("cardDetails", cardDetails);
        launcher.putExtra("from", from);
        context.startActivity(launcher);
    }

    private void dislikeCard() {
        // The like type must not be null, because equals is called on it.
        String prevLikeType = cardDetails.getKnowledgeCardLikeType();

        if (prevLikeType.equals("nlike")) {
            return;
        }
        int likeNum = cardDetails.getLikeCount();
        int dislickNum = cardDetails.getNlikeCount();

        // Example: from "like" with 5 likes and 2 dislikes, the result is "nlike" with 4 likes and
        // 3 dislikes. From any state other than "like", only the dislike count rises.
        if (prevLikeType.equals("like")) {
            likeNum--;
        }
        updateLikeState("nlike", likeNum, ++dislickNum);
    }

    private void likeCard() {
        // Example: from "nlike" with 3 likes and 1 dislike, the result is "like" with 4 likes and
        // 0 dislikes. When the card is already liked, nothing changes.
        String prevLikeType = cardDetails.getKnowledgeCardLikeType();

        if (prevLikeType.equals("like")) {
            return;
        }
        int likeNum = cardDetails.getLikeCount();
        int dislikeNum = cardDetails.getNlikeCount();

        if (prevLikeType.equals("nlike")) {
            dislikeNum--;
        }
        updateLikeState("like", ++likeNum, dislikeNum);
    }

    private void updateLikeState(String likeType, int likeCount,
                                 int dislikeCount) {
        // The local model is updated and redrawn before the network call, and nothing here rolls
        // it back whatever the request's outcome.
        cardDetails.setKnowledgeCardLikeType(likeType);
        cardDetails.setLikeCount(likeCount);
        cardDetails.setNlikeCount(dislikeCount);

        refreshLikeButtons();

        AppEngine.getInstance()
                .getNetworkManager()
                .likeKnowledgeCard(cardDetails.getKnowledgeCardId(), likeType,
                        null);

        // Message 14 carries the new like type in obj and the two counts in arg1 and arg2. It is
        // dispatched through handle (byte) 0, cast to ActivityStack, and addressed to
        // CardListActivity.
        Message message = Message.obtain();
        message.what = 14;
        message.obj = likeType;
        message.arg1 = likeCount;
        message.arg2 = dislikeCount;
        ((ActivityStack) AppEngine.getInstance().getHandle(
                (byte) 0)).dispatchMessage(
                CardListActivity.class, message);
    }

    private void refreshLikeButtons() {
        // Both buttons start in the unselected style. Only the state that matches the like type is
        // switched to the pressed background and icon with white text, so any other value leaves
        // both unselected.
        int likeBackground = R.drawable.bg_like_nor;
        int dislikeBackground = R.drawable.bg_like_nor;

        int likeIcon = R.drawable.icon_like_nor;
        int dislikeIcon = R.drawable.icon_disdain_nor;

        String likeTextColor = "#56d0ba";
        String dislikeTextColor = "#56d0ba";

        String likeState = cardDetails.getKnowledgeCardLikeType();

        if (likeState.equals("like")) {
            likeBackground = R.drawable.bg_like_pre;
            likeIcon = R.drawable.icon_like_pre;
            likeTextColor = "#ffffff";
        } else if (likeState.equals("nlike")) {
            dislikeIcon = R.drawable.icon_disdain_pre;
            dislikeBackground = R.drawable.bg_like_pre;
            dislikeTextColor = "#ffffff";
        }

        styleLikeButton(likeLayout, likeBackground, likeIcon, likeTextColor,
                cardDetails.getLikeCount());
        styleLikeButton(disdainLayout, dislikeBackground, dislikeIcon,
                dislikeTextColor, cardDetails.getNlikeCount());
    }

    private void refreshHonorImage() {
        if (cardDetails.getHasHonor()) {
            honorImage.setImageResource(R.drawable.icon_pass);
        } else {
            honorImage.setImageResource(R.drawable.icon_passdefault);
        }
    }

    private void styleLikeButton(LinearLayout likeParent, int background,
                                 int iconResId, String textColor, int textnum) {
        likeParent.setBackgroundResource(background);
        ((ImageView) likeParent.getChildAt(0)).setImageResource(iconResId);
        TextView textView = ((TextView) likeParent.getChildAt(1));
        textView.setText(textnum + "");
        textView.setTextColor(Color.parseColor(textColor));
    }

    private void bindCardDetails() {
        // Without cardDetails in the intent, the views keep what the layout defines.
        if (cardDetails == null) {
            return;
        }
        String content = cardDetails.getKnowledgeCardContent();
        cardNameText.setText(cardDetails.getKnowledgeCardTitle());
        contentView.setHtmlText(content);
        refreshLikeButtons();
        refreshHonorImage();
    }

    private void startStudy() {
        BookConsolidationStudyActivity.launch(context, subjectId,
                bookOrKnowledgeId, cardDetails.getKnowledgeCardId());
    }

    private void initialize() {
        context = this;
        Intent launcher = getIntent();
        // Defaults to 0 when the extra is missing, which never matches FROM_STUDY_LIST.
        from = launcher.getIntExtra("from", 0);
        if (launcher.hasExtra("cardDetails")) {
            cardDetails = (CardDetails) launcher
                    .getSerializableExtra("cardDetails");
        }
        if (launcher.hasExtra("bookOrKonwLedgeId")) {
            bookOrKnowledgeId = launcher.getStringExtra("bookOrKonwLedgeId");
        }
        if (launcher.hasExtra("subjectId")) {
            subjectId = launcher.getStringExtra("subjectId");
        }
        if (launcher.hasExtra("topicSetName")) {
            topicSetName = launcher.getStringExtra("topicSetName");
        }
        rootLayout = (LinearLayout) findViewById(R.id.card_detail_root);

        toolLayout = (RelativeLayout) findViewById(R.id.tool_layout);
        honorImage = (ImageView) findViewById(R.id.img_honor);
        cardNameText = (TextView) findViewById(R.id.txt_card_name);
        backLayout = (RelativeLayout) findViewById(R.id.btn_back);
        backLayout.setOnClickListener(this);

        studyButton = (Button) findViewById(R.id.btn_card_study);

        // The study button is hidden for senior grades and when the screen was opened from the
        // study list. Only in the remaining case does it get its selector background and a click
        // listener.
        if (isSeniorGrade() == true) {
            studyButton.setVisibility(View.GONE);
        } else if (from == FROM_STUDY_LIST) {
            studyButton.setVisibility(View.GONE);
        } else {
            studyButton.setBackgroundResource(R.drawable.btn_card_study_seletor);
            studyButton.setOnClickListener(this);
        }

        likeLayout = (LinearLayout) findViewById(R.id.btn_like);
        likeLayout.setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        disdainLayout = (LinearLayout) findViewById(R.id.btn_disdain);
        disdainLayout.setOnClickListener(this);
        contentView = (HtmlTextView) findViewById(R.id.txt_card_content);

        bindCardDetails();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view; other ids are ignored.
        int id = v.getId();
        if (id == R.id.btn_like) {
            likeCard();
        } else if (id == R.id.btn_disdain) {
            dislikeCard();
        } else if (id == R.id.btn_back) {
            finishPage();
        } else if (id == R.id.btn_card_study) {
            startStudy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initialize, because the findViewById calls there need this layout.
        setContentView(R.layout.study_lib_card_detail_activity);
        initialize();
    }

    @Override
    public boolean onMessage(Message message) {
        // Only message 12 is handled. It sets the honor flag and swaps the image, and true is
        // returned for every message, handled or not.
        switch (message.what) {
            case 12:
                cardDetails.setHasHonor(true);
                refreshHonorImage();
                break;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // This ends the analytics page and session that onResume started.
        MobclickAgent.onPageEnd("CardDetailsActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the preference is unset, the default true selects day mode.
        applyTheme(PreferenceUtils.getBoolean2(
                "key_current_question_mode_is_day_mode", true));
        MobclickAgent.onPageStart("CardDetailsActivity");
        MobclickAgent.onResume(this);
    }
}
