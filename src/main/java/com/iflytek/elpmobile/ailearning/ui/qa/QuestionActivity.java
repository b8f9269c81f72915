/*
 * Shows a grade and subject picker for AI questions and sends the chosen pair on to photo search,
 * a homework submission or a customer-service chat. loadPageData starts two presenter requests:
 * one for the page config and one for the remaining counts per subject. Each callback sets its own
 * flag, and tryShowContent builds the grids only after both have arrived. The grade-subject table
 * then keeps the two grids consistent by disabling choices that the other selection does not
 * allow. The ask button goes to the presenter, and the QaView callbacks handle VIP checks,
 * submission failures and conversion results. A greeting sound plays after the logo's entrance
 * animation unless it has been muted through a stored preference.
 */
package com.iflytek.elpmobile.ailearning.ui.qa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.EncodeUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.modle.UrlParamInfo;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.network.ApiUrls;
import com.iflytek.elpmobile.ailearning.searchtopic.SearchTopicHomeActivity;
import com.iflytek.elpmobile.ailearning.searchtopic.edit.image.SingleTopicImageEditActivity;
import com.iflytek.elpmobile.ailearning.ui.qa.presenter.QaPresenter;
import com.iflytek.elpmobile.ailearning.utils.CameraPermissionHelper;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.entities.ShitsConstants;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.model.GradeType;
import com.iflytek.elpmobile.framework.model.SearchTopicFromType;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.qa.CCType;
import com.iflytek.elpmobile.framework.qa.ConversionResonse;
import com.iflytek.elpmobile.framework.qa.HomeworkCard;
import com.iflytek.elpmobile.framework.qa.QaLeftTime;
import com.iflytek.elpmobile.framework.qa.QaManager;
import com.iflytek.elpmobile.framework.qa.SubType;
import com.iflytek.elpmobile.framework.qa.VipRenewTip;
import com.iflytek.elpmobile.framework.qa.VipRenewListener;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.pocketplayer.view.GradientTextView;
import com.iflytek.elpmobile.framework.utils.AiImagePaths;
import com.iflytek.elpmobile.framework.utils.BitmapUtils2;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.FullScreenUtils2;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.StorageUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.SubjectUtils;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.framework.utils.share.ShareChoiceDialog;
import com.iflytek.elpmobile.framework.utils.share.ShareParams;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.iflytek.elpmobile.framework.utils.sobot.SobotApiHelper;
import com.iflytek.elpmobile.framework.vip.VipType;
import com.iflytek.elpmobile.paper.widget.PaperVipDialog;
import com.iflytek.elpmobile.paper.widget.PaperVipNewDialog;
import com.iflytek.elpmobile.paper.widget.VipSaleDialog;
import com.iflytek.elpmobile.pocket.ui.pay.PayH5Activity;
import com.iflytek.elpmobile.pocketplayer.util.GifUtils;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * AI问题集合页
 */
public class QuestionActivity extends MvpActivity<QaContract.QaView, QaContract.QaPresenter> implements QaContract.QaView, View.OnClickListener, ExceptionalSituationPromptView.OnPromptClickListener, TabInfoAdapter.OnTabItemClickListener, SobotApiHelper.PlusMenuListener, VipRenewListener, QuestionMorePopWindow.OnMoreClickListener {

    private ImageView backImage;
    private ImageView audioImage;
    private ImageView moreImage;
    private ImageView recordImage;
    private RelativeLayout rootLayout;
    private LinearLayout containerLayout;
    private ImageView logoImage;
    private LinearLayout gradesLayout;
    private LinearLayout subjectsLayout;
    private RecyclerView gradeRecycler;
    private RecyclerView subjectRecycler;
    private LinearLayout questionButton;
    private TextView questionButtonText;
    private NestedScrollView contentScrollView;
    private View bottomDivider;
    private ExceptionalSituationPromptView promptView;
    /**
     * Container for the VIP sale entry; refreshVipSaleEntry fills and reveals it only after the
     * grade list's entrance animation ends.
     */
    private FrameLayout sellLayout;
    private GradientTextView sellTitleView;
    private TextView sellDescView;
    private ImageView sellGoImage;

    /**
     * Grade and subject tabs from the page config; indexes into these lists are the positions the
     * adapters select and the positions the unable-code lookups read.
     */
    private List<TabInfo> grades;
    private List<TabInfo> subjects;
    private TabInfoAdapter gradeAdapter;
    private TabInfoAdapter subjectAdapter;
    private QuestionPageResponse.ShareConfigDTO shareConfig;
    private QuestionPageResponse.VipSaleEnterDTO vipSaleEnter;
    /**
     * Allowed subject codes per grade; both unable-code lookups iterate it, so it must be set
     * before any tab selection is handled.
     */
    private List<GradeAndSubjectConfig> gradeAndSubjects;
    /**
     * Per-subject entries from onLeftTimesLoaded; when the chat opens they also supply the level
     * and the queue-first flag.
     */
    private List<QaLeftTime> leftTimes;
    private VipRenewTip renewTip;
    /**
     * Grade and subject codes from the previous visit, used only to preselect tabs in
     * showPageContent.
     */
    private LastSelectInfo lastSelectInfo;

    /**
     * Static, so one player is shared by every instance of this screen and outlives the activity;
     * playHelloAudio creates it lazily.
     */
    private static AsyncPlayer soundPlayer;
    /**
     * True from onCreate until content is first shown, and onResume skips reloading while it is
     * true. If the first load fails, it stays true and only the retry prompt reloads.
     */
    private boolean created = false;
    /**
     * Limits the automatic greeting to one play, whether it is triggered by the logo animation or
     * by onActivityResult.
     */
    private boolean audioPlayed = false;
    private boolean waitingResult = false;
    /**
     * This flag and leftTimesLoaded are cleared on every load and set by their callbacks;
     * tryShowContent needs both.
     */
    private boolean configLoaded;
    private boolean leftTimesLoaded;
    private QuestionMorePopWindow moreMenuHelper;
    /**
     * Kept so the previous listener can be removed before a new one is added on each reload;
     * otherwise listeners would pile up on the observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener dividerLayoutListener;
    /**
     * Value 1 shows the history icon in the header; any other value hides it.
     */
    private int showHistory;
    /**
     * Subject codes passed to the subject adapter as its free-subject list.
     */
    private List<String> freeSubjectCodes;

    /**
     * 启动入口
     *
     * @param context 上下文
     */
    public static void launch(Context context) {
        // Pass an Activity context, because no new-task flag is set on the intent.
        Intent intent = new Intent(context, QuestionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen layout is applied before the content view is set, and again on every
        // window focus change.
        FullScreenUtils2.applyFullScreenLayout(getWindow(), true);
        setContentView(R.layout.activity_question);
        initView();
        // created becomes true before loadPageData, so the onResume that follows onCreate does not
        // start a second load.
        resetWaitingResult();
        created = true;
        loadPageData();
        // Registers this activity with the shared manager; onDestroy removes it, so the two calls
        // must stay paired.
        QaManager.getInstance().addListener(this);
    }

    /**
     * 初始化View
     */
    private void initView() {
        backImage = (ImageView) findViewById(R.id.head_back_img);
        moreImage = (ImageView) findViewById(R.id.head_more_img);
        recordImage = (ImageView) findViewById(R.id.head_record_img);
        ImageView bg = findViewById(R.id.head_question_bg);
        SkinUtils.setViewBackground(bg, R.drawable.bg_ax_question_head_bg);
        backImage.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        recordImage.setOnClickListener(this);
        rootLayout = findViewById(R.id.rl_root);
        containerLayout = findViewById(R.id.layout_container);
        logoImage = findViewById(R.id.iv_qa_logo);
        // The logo shows a GIF from the skin's raw files and also runs the entrance animation; the
        // end of that animation may trigger the greeting.
        GifUtils.loadGif(SkinUtils.getRawFilePath(R.raw.kdkt_zb_gl_anim_logo, "gif"), -1, logoImage);
        logoImage.clearAnimation();
        AnimationSet aniLogin = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.anim_qa_logo_in);
        startAnimationThen(aniLogin, logoImage);
        logoImage.startAnimation(aniLogin);
        audioImage = findViewById(R.id.question_skin_audio);
        audioImage.setOnClickListener(this);
        // A selected audio icon means muted; this state mirrors the stored preference that
        // playHelloAudio checks.
        audioImage.setSelected(PreferenceUtils.getBoolean2("key_ai_question_home_audio_close", false));
        gradesLayout = findViewById(R.id.ll_grades);
        subjectsLayout = findViewById(R.id.ll_subjects);
        gradeRecycler = findViewById(R.id.rv_grade);
        subjectRecycler = findViewById(R.id.rv_subject);
        questionButton = findViewById(R.id.btn_question);
        questionButtonText = findViewById(R.id.btn_question_tv);
        contentScrollView = findViewById(R.id.nsl_content);
        bottomDivider = findViewById(R.id.divider_bottom);
        promptView = findViewById(R.id.prompt_view);
        promptView.setPromptViewTop(true);
        promptView.setBGColor(Color.WHITE);
        promptView.setOnClickRefreshListener(this);
        questionButton.setOnClickListener(this);
        sellLayout = findViewById(R.id.ll_qa_sell);
        sellTitleView = findViewById(R.id.tv_qa_sell_title);
        sellDescView = findViewById(R.id.tv_qa_sell_desc);
        sellGoImage = findViewById(R.id.iv_qa_sell_go);
        sellLayout.setOnClickListener(this);
        gradeRecycler.setHasFixedSize(true);
        // Both lists are laid out as three-column grids.
        gradeRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        subjectRecycler.setHasFixedSize(true);
        subjectRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        // The popup is anchored to the more icon and reports item clicks back through
        // onClickViewListener.
        moreMenuHelper = new QuestionMorePopWindow(this, moreImage);
        moreMenuHelper.setClickListener(this);
    }

    /**
     * 加载页面数据
     */
    private void loadPageData() {
        // The ask button stays hidden until showPageContent runs, and meanwhile the prompt view
        // covers the page in its loading state.
        questionButton.setVisibility(View.GONE);
        if (promptView != null) {
            promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
            promptView.refresh();
        }
        // The flags are cleared before either request starts, so stale data cannot show;
        // tryShowContent waits for whichever response arrives last.
        configLoaded = false;
        leftTimesLoaded = false;
        getPresenter().openQaPage(this);
        getPresenter().loadLeftTimes();
    }

    /**
     * 显示加载失败
     */
    private void showLoadFailed() {
        if (promptView != null) {
            // Switches the prompt to its failed state; the refresh click on it comes back to
            // promptClick.
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
        }
    }

    /**
     * 播放进场动画
     */
    private void playEntranceAnimations() {
        // Only the grade and subject containers are animated here. Each becomes visible when its
        // own animation starts, and the end of the grade animation reveals the VIP sale entry.
        gradesLayout.clearAnimation();
        subjectsLayout.clearAnimation();
        AnimationSet aniLogin = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.anim_qa_logo_in);
        AnimationSet aniTip = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.anim_qa_tip_in);
        AnimationSet aniGrades = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.anim_grades_in);
        AnimationSet aniSubjects = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.anim_subjects_in);
        AnimationSet aniQuestion = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.anim_qa_bottom_in);
        startAnimationThen(aniGrades, gradesLayout);
        startAnimationThen(aniSubjects, subjectsLayout);
        gradesLayout.startAnimation(aniGrades);
        subjectsLayout.startAnimation(aniSubjects);
    }

    /**
     * 动画结束后执行指定的任务
     *
     * @param ant     动画
     * @param newView 加载动画的View
     */
    private void startAnimationThen(Animation ant, View newView) {
        // Making the view visible on start lets views stay hidden in the layout until they are
        // animated in.
        ant.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                newView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end of the grade list's animation refreshes the VIP sale entry; the subject
                // list has no end action.
                if (newView == gradesLayout) {
                    refreshVipSaleEntry();
                    return;
                }
                if (newView == logoImage) {
                    // The end of the logo's animation plays the greeting at most once, and not
                    // while waitingResult is set.
                    if (!audioPlayed && !waitingResult) {
                        audioPlayed = true;
                        playHelloAudio();
                    }

                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * 开启添加体验vip售卖入口动画
     */
    private void refreshVipSaleEntry() {
        // Nothing changes when no sale config arrived. A showEnter value of 1 shows the entry and
        // any other value hides it, but the texts and the arrow's pulse are set in both cases.
        if (vipSaleEnter != null) {
            sellLayout.setVisibility(vipSaleEnter.getShowEnter() == 1 ? View.VISIBLE : View.GONE);
            sellTitleView.setText(vipSaleEnter.getMaintitle());
            sellDescView.setText(vipSaleEnter.getSubtitle());
            startScaleAnimation(sellGoImage);
        }
    }

    private void startScaleAnimation(View target) {
        target.clearAnimation();
        Animation ani = AnimationUtils.loadAnimation(this, R.anim.anim_qa_vip_sale_scale);
        // Repeating in reverse forever makes the arrow grow and shrink until the view's animation
        // is cleared, which the next call does first.
        ani.setRepeatMode(Animation.REVERSE);
        ani.setRepeatCount(Animation.INFINITE);
        target.startAnimation(ani);
    }

    /**
     * 显示页面信息
     */
    private void showPageContent() {
        questionButton.setVisibility(View.VISIBLE);
        // Clearing created lets later onResume calls reload the page.
        created = false;
        if (promptView != null) {
            promptView.hidePrompt();
        }
        recordImage.setVisibility(showHistory == 1 ? View.VISIBLE : View.GONE);
        // Adapter type 1 is grades and type 2 is subjects; onTabItemClick switches on the same two
        // numbers.
        gradeAdapter = new TabInfoAdapter(this, 1, grades);
        gradeRecycler.setAdapter(gradeAdapter);
        gradeAdapter.setmListener(this);
        // Restores the last grade, or -1 when nothing matches.
        int lastGradeIndex = findLastGradeIndex(grades);
        gradeAdapter.setSelectPos(lastGradeIndex);
        subjectAdapter = new TabInfoAdapter(this, 2, subjects);
        subjectRecycler.setAdapter(subjectAdapter);
        subjectAdapter.setmListener(this);
        int lastSubjectIndex = findLastSubjectIndex(subjects);
        subjectAdapter.setFreeSubjectList(freeSubjectCodes);
        subjectAdapter.setSelectPos(lastSubjectIndex);
        // Subjects not offered for the restored grade are disabled, and a restored subject among
        // them is deselected. For example, last grade G with subject S, where G's config lacks S,
        // leaves only G selected.
        List<String> unableSubjects = getUnableSubjectCodes(lastGradeIndex);
        subjectAdapter.setUnableCodeList(unableSubjects);
        if (unableSubjects != null && unableSubjects.contains(subjectAdapter.getSelectCode())) {
            subjectAdapter.setSelectPos(-1);
        }
        // Grades are then disabled based on the subject that survived; with no subject selected
        // the lookup returns null.
        List<String> unableGrades = getUnableGradeCodes(subjectAdapter.getSelectedPos());
        gradeAdapter.setUnableCodeList(unableGrades);
        subjectAdapter.setLeftTimes(leftTimes);
        gradeAdapter.notifyDataSetChanged();
        subjectAdapter.notifyDataSetChanged();
        // This code only ever makes the more icon visible, and only when a share page URL exists.
        if (shareConfig != null && !TextUtils.isEmpty(shareConfig.getH5Url())) {
            moreImage.setVisibility(View.VISIBLE);
        }
        updateQuestionButton();
        playEntranceAnimations();
        // The scene A renew dialog appears on each content display whose tip asks for it.
        showRenewTip(renewTip, VipSaleDialog.SenceType.SENCE_A);
        // Removes the listener left from an earlier display, so only one listener is attached.
        if (dividerLayoutListener != null) {
            contentScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(dividerLayoutListener);
        }
        dividerLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A negative difference means the content is taller than the viewport. For
                // example, an 800 px viewport with 1000 px of content gives -200 and shows the
                // divider; content of equal or smaller height hides it.
                if (contentScrollView.getMeasuredHeight() - contentScrollView.getChildAt(0).getHeight() < 0) {
                    bottomDivider.setVisibility(View.VISIBLE);
                } else {
                    bottomDivider.setVisibility(View.GONE);
                }
            }
        };
        contentScrollView.getViewTreeObserver().addOnGlobalLayoutListener(dividerLayoutListener);
    }

    /**
     * 年级学科变更后，同步提问按钮的状态
     */
    private void updateQuestionButton() {
        // With either list unselected, the button gets background alpha 77 of 255, about 30
        // percent. Taps still reach submitAsk, which then shows a toast.
        if (gradeAdapter.getSelectedPos() == -1 || subjectAdapter.getSelectedPos() == -1) {
            questionButton.getBackground().setAlpha(77);
            questionButtonText.setTextColor(getResources().getColor(R.color.color_4dffffff));
        } else {
            questionButton.getBackground().setAlpha(255);
            questionButtonText.setTextColor(getResources().getColor(R.color.color_ffffff));
        }
    }

    /**
     * 页面配置与答疑次数都加载完成后显示页面
     */
    private void tryShowContent() {
        // Whichever of the two callbacks arrives second builds the page.
        if (configLoaded && leftTimesLoaded) {
            showPageContent();
        }
    }

    /**
     * 当前用户是否为高中年级
     */
    private boolean isHighSchoolGrade() {
        // True only for tenth to twelfth grade according to the user's tag info; false when there
        // is no tag info.
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        return tagInfo != null && (SubjectUtils.isGradeCode(tagInfo.getGradeCode(), GradeType.TENTH_GRADE)
                || SubjectUtils.isGradeCode(tagInfo.getGradeCode(), GradeType.ELEVENTH_GRADE)
                || SubjectUtils.isGradeCode(tagInfo.getGradeCode(), GradeType.TWELFTH_GRADE));
    }

    /**
     * 显示续费提示
     *
     * @param tip  续费提示信息
     * @param type 弹窗场景
     */
    private void showRenewTip(VipRenewTip tip, VipSaleDialog.SenceType type) {
        // Shown only when showTip is 1; the module name passed here is the same one the sale entry
        // reports.
        if (tip != null && tip.getShowTip() == 1) {
            VipSaleDialog.createAndShow(this, tip, "xiaoyingaiwen", type);
        }
    }

    @Override
    public void onRetry() {
        LogWriter.action("支付成功提问页面刷新");
        // Restarts both requests and rebuilds the page from scratch.
        loadPageData();
    }

    @Override
    public void onLeftTimesLoaded(List<QaLeftTime> times, VipRenewTip renewTip) {
        // The renew tip is only stored here; showPageContent displays it.
        leftTimesLoaded = true;
        this.leftTimes = times;
        this.renewTip = renewTip;
        tryShowContent();
    }

    @Override
    public void onQuestionPage(QuestionPageResponse page) {
        // This is set only after the page is validated, so no content is built from missing
        // config.
        if (page == null || page.getPageConfig() == null) {
            showLoadFailed();
            return;
        }
        configLoaded = true;
        // These fields are replaced wholesale on each load; if a list is null, its last-selection
        // lookup returns -1.
        grades = page.getPageConfig().getGrades();
        subjects = page.getPageConfig().getSubjects();
        shareConfig = page.getShareConfig();
        vipSaleEnter = page.getVipSaleEnter();
        gradeAndSubjects = page.getPageConfig().getGradeAndSubjects();
        showHistory = page.getShowHistory();
        lastSelectInfo = page.getPageConfig().getLastSelectInfo();
        freeSubjectCodes = page.getTmpFreeSubjectCodes();
        tryShowContent();
    }

    @Override
    public void onGetLeftTimesFail(int errCode, String errMessage) {
        LogWriter.networkError("提问页获取答疑次数失败：" + errMessage);
        // A failure of the count request shows the failed prompt, and content is never built
        // because leftTimesLoaded stays false.
        showLoadFailed();
    }

    /**
     * Returns the index of the grade whose code equals the last selected grade code. It returns -1
     * when the list or lastSelectInfo is null or nothing matches, and null entries are skipped.
     */
    private int findLastGradeIndex(List<TabInfo> grades) {
        if (grades != null) {
            for (int i = 0; i < grades.size(); i++) {
                TabInfo gradeInfo = grades.get(i);
                if (gradeInfo != null && lastSelectInfo != null && TextUtils.equals(grades.get(i).getCode(), lastSelectInfo.getSelectGradeCode())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Same lookup as findLastGradeIndex, but against the last selected subject code.
     */
    private int findLastSubjectIndex(List<TabInfo> subjects) {
        if (subjects != null) {
            for (int i = 0; i < subjects.size(); i++) {
                TabInfo gradeInfo = subjects.get(i);
                if (gradeInfo != null && lastSelectInfo != null && TextUtils.equals(subjects.get(i).getCode(), lastSelectInfo.getSelectSubjectCode())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the index of the first grade flagged with def 1, or -1 otherwise.
     */
    private int findDefaultGradeIndex(List<TabInfo> grades) {
        if (grades != null) {
            for (int i = 0; i < grades.size(); i++) {
                TabInfo gradeInfo = grades.get(i);
                if (gradeInfo != null && gradeInfo.getDef() == 1) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        // Repeated clicks on the same view within 1000 ms are dropped.
        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 1000L)) {
            return;
        }
        switch (v.getId()) {
            case R.id.head_record_img:
                EmbeddingPointReporter.reportQaRecord();
                gotoQuestionRecord();
                break;
            case R.id.head_more_img:
                toggleMoreMenu();
                break;
            case R.id.head_back_img:
                EmbeddingPointReporter.reportAnswerQuestion();
                finish();
                break;
            case R.id.btn_question:
                submitAsk();
                break;
            case R.id.ll_qa_sell:
                if (vipSaleEnter != null) {
                    if (TextUtils.isEmpty(vipSaleEnter.getUserVipRedirectUrl())) {
                        break;
                    }
                    EmbeddingPointReporter.reportVipSaleEnterance("xiaoyingaiwen");
                    String url = vipSaleEnter.getUserVipRedirectUrl();
                    Map paramsMap = StringUtils.parseQueryParams(url);
                    boolean hasParam = paramsMap != null && paramsMap.size() != 0;
                    // The parameters are joined with & when parsing finds at least one existing
                    // query parameter, and with ? otherwise. A URL carrying a=1 gets
                    // &scene=sceneC&module=xiaoyingaiwen; a URL with no query gets ?scene=...
                    // instead.
                    String dealUrl = hasParam ? url + "&scene=sceneC&module=xiaoyingaiwen" : url + "?scene=sceneC&module=xiaoyingaiwen";
                    PayH5Activity.launch(this, dealUrl, null);
                }
                break;
            case R.id.question_skin_audio:
                // Toggles mute and saves it. playHelloAudio then stops any playback and replays
                // only when unmuted.
                audioImage.setSelected(!audioImage.isSelected());
                PreferenceUtils.putBoolean2("key_ai_question_home_audio_close", audioImage.isSelected());
                playHelloAudio();
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到历史记录页面
     */
    private void gotoQuestionRecord() {
        // The history page opens as a web module: the URL and module name are serialized to JSON
        // and dispatched to the plugin under the KDKT tag, the same route onChatStarted uses.
        UrlParamInfo urlParamInfo = new UrlParamInfo();
        urlParamInfo.setUrl(ApiUrls.historyListUrl);
        urlParamInfo.setModule("ax_common_web");
        String webViewArgsString = GsonUtils.toJson(urlParamInfo);
        PlugManager.getInstance().dispatchByTagSimple(this, ProductTag.KDKT.getValue(), webViewArgsString);
    }

    /**
     * 未显示时显示更多弹窗
     */
    private void toggleMoreMenu() {
        // Only opens the popup; when it is already showing, this does nothing.
        if (!moreMenuHelper.isShowing()) {
            moreMenuHelper.initData();
        }
    }

    /**
     * 提交选择的栏目信息，进入提问环节
     */
    private void submitAsk() {
        // gradeAdapter is null until content is shown, so it is checked first; subjectAdapter is
        // created alongside it.
        if (gradeAdapter == null || gradeAdapter.getSelectedPos() == -1 || subjectAdapter.getSelectedPos() == -1) {
            ToastUtils.show(getApplicationContext(), "请选择年级/学科后进行提问", 2000);
            return;
        }
        EmbeddingPointReporter.reportAiQuestionGrade(gradeAdapter.getSelectName(), subjectAdapter.getSelectName());
        // Sends the homework CC type, both selected codes and the fixed string 1 to the presenter.
        getPresenter().askQuestion(CCType.QA_HOMEWORK.getTypeValue(), gradeAdapter.getSelectCode(), subjectAdapter.getSelectCode(), "1");
    }

    @Override
    public void onEnterChecked(String gradeCode, String subjectCode, QaEnterCheckInfo checkInfo) {
        // Without VIP info, the check result is ignored.
        QaVipInfo vipInfo = checkInfo.getVipInfo();
        if (vipInfo == null) {
            return;
        }
        // A VIP user gets the scene B renew dialog when the tip asks for it, and the flow stops
        // there. Otherwise the question proceeds, through photo search when the enter type is
        // SearchTopic.
        if (vipInfo.isHasVip()) {
            VipRenewTip renewTip = checkInfo.getVipRenewTip();
            if (renewTip != null && renewTip.getShowTip() == 1) {
                showRenewTip(renewTip, VipSaleDialog.SenceType.SENCE_B);
                return;
            }
            askQuestion(checkInfo.getQaEnterType() == QaType.SearchTopic.getType());
        } else {
            // For a non-VIP user with selling allowed, a soon-expiring subject VIP gets the
            // renew-style dialog with its remaining days, and anyone else gets the normal purchase
            // dialog. Without selling, only a reminder dialog appears.
            if (vipInfo.isSellFlag()) {
                if (isVipExpiringSoon(vipInfo)) {
                    PaperVipNewDialog.createAndShow(this, VipType.QA_OUTER.getValue(), subjectCode, PaperVipNewDialog.VipDialogStyle.RENEW, vipInfo.getSubjectVipExpireDays(), new Gson().toJson(vipInfo));
                } else {
                    PaperVipNewDialog.createNormal(this, VipType.QA_OUTER.getValue(), subjectCode, new Gson().toJson(vipInfo));
                }
            } else {
                PaperVipDialog.showDialog(this, getString(R.string.paper_member_opening_reminder), getString(R.string.paper_member_opening_to_use_tip));
            }
        }
    }

    private boolean isVipExpiringSoon(QaVipInfo vipInfo) {
        // True when the subject VIP type is 0, the subject is flagged as expiring, and the days
        // fall between 0 and 7 inclusive. For example, 3 days gives true, while 8 or -1 gives
        // false.
        return TextUtils.equals("0", vipInfo.getSubjectVipType()) && vipInfo.isSubjectExpire()
                && vipInfo.getSubjectVipExpireDays() > -1 && vipInfo.getSubjectVipExpireDays() <= 7;
    }

    /**
     * 提问环节
     *
     * @param useTopic 是否进入拍照搜题
     */
    private void askQuestion(boolean useTopic) {
        if (useTopic) {
            // The codes go into static fields because buildWebUrl reads them later, when the
            // result page opens.
            AiImagePaths.typeCodeSecond = gradeAdapter.getSelectCode();
            AiImagePaths.typeCodeThird = subjectAdapter.getSelectCode();
            CameraPermissionHelper.startSearchTopicAfterPermission(QuestionActivity.this, SearchTopicFromType.AI_QUESTION);
        } else {
            // The direct path submits with no free text, card or photo.
            submitHomework(gradeAdapter.getSelectCode(), subjectAdapter.getSelectCode(), null, null, null);
        }
    }

    @Override
    public void onClickViewListener(View v) {
        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 1000L)) {
            return;
        }
        // The popup is dismissed before any item is acted on.
        if (moreMenuHelper != null) {
            moreMenuHelper.dismiss();
        }

        switch (v.getId()) {
            case R.id.ai_question_more_share:
                if (shareConfig != null) {
                    shareQuestion();
                }
                break;
            case R.id.ai_question_more_example:
                QaGuideActivity.launch(this, true);
                break;
            default:
                break;
        }
    }

    /**
     * 展示分享窗口，用户分享
     */
    private void shareQuestion() {
        EmbeddingPointReporter.reportQaShare();
        ShareParams params = new ShareParams(QuestionActivity.this);
        params.setDescription(shareConfig.getContent());
        params.setTitle(shareConfig.getTitle());
        params.setUrl(shareConfig.getH5Url());
        String imgUrl = shareConfig.getPicUrl();
        // Without a configured image, the bundled logo is written to a fixed local path, which
        // then serves as the share image; the file is rewritten on each such share.
        if (TextUtils.isEmpty(imgUrl)) {
            Bitmap bitmap = ViewUtils2.decodeRawBitmap(QuestionActivity.this, R.drawable.icon_logo_paper);
            StorageUtils.initStorage();
            BitmapUtils2.saveBitmapFile(bitmap, ShitsConstants.ADD_PIC_PATH);
            imgUrl = ShitsConstants.ADD_PIC_PATH;
        }
        params.setImagePath(imgUrl);
        ShareChoiceDialog dialog = new ShareChoiceDialog(QuestionActivity.this);
        dialog.setShareParams(params);
        // Only a successful share is reported; a cancel does nothing.
        dialog.setShareCallback(new UmengShareHelpler.ShareResultListener() {
            @Override
            public void success(String platform, UmengShareHelpler.ShareType shareType) {
                EmbeddingPointReporter.reportQaShareSecond();
            }

            @Override
            public void cancel(String platform, UmengShareHelpler.ShareType shareType) {

            }
        });
        dialog.show();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on every focus change, so the full-screen layout is set again whenever the
        // window regains or loses focus.
        FullScreenUtils2.applyFullScreenLayout(getWindow(), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 20012 with RESULT_OK, waitingResult is cleared. A click extra of false (the
        // default is true) plays the greeting if it has not played yet.
        if (requestCode == 20012 && resultCode == Activity.RESULT_OK) {
            boolean finish = data.getBooleanExtra("click", true);
            waitingResult = false;
            if (!finish && !audioPlayed) {
                audioPlayed = true;
                playHelloAudio();
            }
        }
    }

    @Override
    public void onDismissLoading() {
        // mLoadingDialog belongs to the base activity and is null-checked before use.
        if (null != this.mLoadingDialog) {
            this.mLoadingDialog.dismiss();
        }
    }

    @Override
    public void onShowLoading(String message) {
        if (this.mLoadingDialog != null) {
            // The dialog is non-cancelable, so it stays until onDismissLoading runs.
            this.mLoadingDialog.showNonCancelable(message);
        }
    }

    private void submitHomework(String gradeCode, String subjectCode, String freeContent, JSONObject card, String photoUrl) {
        // Every submission uses the homework CC type; the free content, card and photo may be
        // null.
        getPresenter().submitQuestion(CCType.QA_HOMEWORK.getTypeValue(), gradeCode, subjectCode, freeContent, card, photoUrl);
    }

    @Override
    public void onQuotaFail(int errCode, String errMessage) {
        // Shows the server message, passing a duration of 0 to ToastUtils.
        ToastUtils.show(getApplicationContext(), errMessage, 0);
    }

    @Override
    public void onSubmitFail(int errCode, String errMessage) {
        ToastUtils.show(getApplicationContext(), errMessage, 0);
    }

    @Override
    public void onRenewTipResult(String freeContent, String photoUrl) {
        try {
            // A card with the AUTO subtype becomes a JSONObject through its Gson JSON. On any
            // exception, the stack trace is printed and nothing is submitted.
            HomeworkCard card = new HomeworkCard(SubType.AUTO.getType());
            JSONObject object = new JSONObject(GsonUtils.toJson(card));
            // The codes come from the current selection, so both adapters must already exist.
            submitHomework(gradeAdapter.getSelectCode(), subjectAdapter.getSelectCode(), freeContent, object, photoUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChatStarted(String imgUrl, String searchId) {
        // Opens the photo result page through the same plugin web route as the history page.
        UrlParamInfo urlParamInfo = new UrlParamInfo();
        urlParamInfo.setUrl(buildWebUrl(imgUrl, searchId));
        urlParamInfo.setModule("ax_common_web");
        String webViewArgsString = GsonUtils.toJson(urlParamInfo);
        PlugManager.getInstance().dispatchByTagSimple(this, ProductTag.KDKT.getValue(), webViewArgsString);
    }

    private String buildWebUrl(String imgUrl, String searchId) {
        // Adds a fixed toolbarVisibility=0, then the subject and grade codes from the static
        // fields set in askQuestion, appended without encoding. imgUrl and searchId are
        // URL-encoded, so an & or ? inside them does not split the query.
        StringBuilder builder = new StringBuilder(ApiUrls.photoResultUrl);
        builder.append("?toolbarVisibility=0");
        builder.append("&subjectCode=").append(AiImagePaths.typeCodeThird);
        builder.append("&gradeCode=").append(AiImagePaths.typeCodeSecond);
        builder.append("&imgUrl=").append(EncodeUtils.urlEncode(imgUrl));
        builder.append("&searchId=").append(EncodeUtils.urlEncode(searchId));
        return builder.toString();
    }

    @NonNull
    @Override
    public QaContract.QaPresenter createPresenter() {
        // The presenter returned here serves every getPresenter call in this activity.
        return new QaPresenter();
    }

    @Override
    public void onConversionResult(ConversionResonse response) {
        // Both selected names must be non-empty; otherwise the conversion result is dropped.
        if (TextUtils.isEmpty(gradeAdapter.getSelectName()) || TextUtils.isEmpty(subjectAdapter.getSelectName())) {
            return;
        }
        openSobotService(response, gradeAdapter.getSelectName(), subjectAdapter.getSelectName(), subjectAdapter.getSelectCode());
    }

    @Override
    public void onAskFail(int errCode, String errMessage) {
        LogWriter.networkError("提问页获取数据失败：" + errMessage);
        showLoadFailed();
    }

    /**
     * 开启im服务
     *
     * @param response    会话转换结果
     * @param gradeName   年级名称
     * @param subName     学科名称
     * @param subjectCode 学科编码
     */
    public void openSobotService(ConversionResonse response, String gradeName, String subName, String subjectCode) {
        // A null response opens nothing.
        if (response == null) {
            return;
        }
        SobotApiHelper.checkIMConnected(this);
        SobotApiHelper helper = new SobotApiHelper(this);
        // The level and queue-first value come from the selected subject's left-time entry; the
        // level is empty when no entry matches. Queue-first is 1 when the response's
        // first-question value is 1 or that entry's queueFirst is 1, and 0 otherwise. The service
        // mode 2 and the goods card are fixed values.
        helper.setCcType(CCType.QA_HOMEWORK)
                .setPartnerGroup(response.getGroupId(), response.getPartnerId())
                .setCustomerFields(response.getCustomParams(), response.getCcTypeName(), gradeName, subName, response.getFirstQuestion(), getLevelBySubject(subjectCode))
                .setGoodsInfo("小鹰爱问", "https://static.qa-service.example/qa/static/png/defaultCardPic.png", response.getUrl(), "暂无描述", gradeName + "-" + subName)
                .setServiceMode(2)
                .setQueueFirst((response.getFirstQuestion() == 1
                        || getQueueFirstBySubject(subjectCode) == 1) ? 1 : 0)
                .hideMenuItems()
                .addPlusMenu(this)
                .openChatWithPermission(new SobotApiHelper.ResultCallback() {
                    @Override
                    public void onResult(boolean hasPermission) {
                        // The photo search and image edit screens are finished whether or not
                        // permission was granted; this screen finishes only when it was granted.
                        ActivityUtils.finishActivity(SearchTopicHomeActivity.class);
                        ActivityUtils.finishActivity(SingleTopicImageEditActivity.class);
                        if (hasPermission) {
                            QuestionActivity.this.finish();
                        }
                    }
                });
    }

    @Override
    public void onPlusMenuClick(View anchor, String action) {
        // Only the take-photo action is handled; it starts photo search with the QA origin rather
        // than AI_QUESTION.
        if (TextUtils.equals(action, "action_take_photo_and_qa")) {
            CameraPermissionHelper.startSearchTopicAfterPermission(QuestionActivity.this, SearchTopicFromType.QA);
        }
    }

    private String getLevelBySubject(String subjectCode) {
        // Returns the level of the first left-time entry whose subject code matches, or an empty
        // string when the list is empty or nothing matches.
        if (!CollectionUtils2.isEmpty(leftTimes)) {
            for (QaLeftTime item : leftTimes) {
                if (TextUtils.equals(item.getSubjectCode(), subjectCode)) {
                    return item.getLevel();
                }
            }
        }
        return "";
    }

    private int getQueueFirstBySubject(String subjectCode) {
        // Same lookup as getLevelBySubject, but returns queueFirst, and 0 when no entry matches.
        if (!CollectionUtils2.isEmpty(leftTimes)) {
            for (QaLeftTime item : leftTimes) {
                if (TextUtils.equals(item.getSubjectCode(), subjectCode)) {
                    return item.getQueueFirst();
                }
            }
        }
        return 0;
    }

    public void playHelloAudio() {
        String audioPath = SkinUtils.getRawFilePath(R.raw.ai_learning_aq_home_hello, "mp3");
        try {
            // Current playback stops first, so a replay restarts instead of overlapping, and
            // switching to muted silences the sound.
            stopAudio();
            if (PreferenceUtils.getBoolean2("key_ai_question_home_audio_close", false)) {
                return;
            }
            if (!TextUtils.isEmpty(audioPath)) {
                // The player is created once and reused; the application context is passed because
                // the player is static and outlives the activity.
                if (soundPlayer == null) {
                    soundPlayer = new AsyncPlayer("sound");
                }
                // Plays once without looping on the music stream; any exception is printed and
                // ignored.
                soundPlayer.play(Utils.getApp(), Uri.parse(audioPath), false, AudioManager.STREAM_MUSIC);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void stopAudio() {
        if (soundPlayer != null) {
            soundPlayer.stop();
        }
    }

    private void resetWaitingResult() {
        waitingResult = false;
    }


    private List<String> getUnableGradeCodes(int currentSubjectIndex) {
        // With no subject selected, null is returned, so the grade adapter gets no disabled list.
        if (currentSubjectIndex < 0) {
            return null;
        }
        String subjectCode = subjects.get(currentSubjectIndex) == null ? "" : subjects.get(currentSubjectIndex).getCode();
        List<String> unableGradeCodes = new ArrayList<>();
        // A grade is disabled when its config lacks the subject. For example, subject S with grade
        // A listing [S, T] and grade B listing [T] disables only B. Inside the loop, the local
        // variable subjects shadows the field.
        for (GradeAndSubjectConfig config : gradeAndSubjects) {
            List<String> subjects = config.getSubjectCodes();
            if (!subjects.contains(subjectCode)) {
                unableGradeCodes.add(config.getGradeCode());
            }
        }
        return unableGradeCodes;
    }

    private List<String> getUnableSubjectCodes(int currentGradeIndex) {
        if (currentGradeIndex < 0) {
            return null;
        }
        // Only configs for the selected grade count, and each subject tab missing from that
        // config's list is disabled. When no config matches the grade, the list is empty and every
        // subject stays enabled.
        String gradeCode = grades.get(currentGradeIndex) == null ? "" : grades.get(currentGradeIndex).getCode();
        List<String> unableSubjects = new ArrayList<>();
        for (GradeAndSubjectConfig config : gradeAndSubjects) {
            if (!TextUtils.equals(gradeCode, config.getGradeCode())) {
                continue;
            }
            List<String> subjectCodes = config.getSubjectCodes();
            for (TabInfo tab : subjects) {
                if (!subjectCodes.contains(tab.getCode())) {
                    unableSubjects.add(tab.getCode());
                }
            }
        }
        return unableSubjects;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on each resume after content has been shown; the resume right after onCreate is
        // skipped while created is true.
        if (!created) {
            loadPageData();
        }
    }

    @Override
    protected void onPause() {
        // Stops the greeting when the screen leaves the foreground.
        stopAudio();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        stopAudio();
        // Unregisters the listener added in onCreate.
        QaManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void promptClick() {
        // Reloads only when the network is available; otherwise it shows a toast and the failed
        // prompt stays.
        if (OSUtils.isNetworkAvailable(this)) {
            loadPageData();
        } else {
            ToastUtils.show(getApplicationContext(), "请检查网络", 2000);
        }
    }

    @Override
    public void onTabItemClick(int type, int index, boolean selected) {
        switch (type) {
            case 1:
                // A false selected value clears the grade to -1. The subjects' disabled codes are
                // recomputed from the new grade, so clearing the grade gives null, and the subject
                // selection itself is left unchanged.
                gradeAdapter.setSelectPos(selected ? index : -1);
                List<String> subjects = getUnableSubjectCodes(gradeAdapter.getSelectedPos());
                subjectAdapter.setUnableCodeList(subjects);
                gradeAdapter.notifyDataSetChanged();
                subjectAdapter.notifyDataSetChanged();
                updateQuestionButton();
                break;
            case 2:
                subjectAdapter.setSelectPos(selected ? index : -1);
                // Same as the grade case, with the roles of the two lists swapped.
                List<String> grades = getUnableGradeCodes(subjectAdapter.getSelectedPos());
                gradeAdapter.setUnableCodeList(grades);
                gradeAdapter.notifyDataSetChanged();
                subjectAdapter.notifyDataSetChanged();
                updateQuestionButton();
                break;
            default:
                break;
        }
    }
}
