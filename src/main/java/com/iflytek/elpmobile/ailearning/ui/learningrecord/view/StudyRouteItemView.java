/*
 * Shows one study-route item as a card and turns its buttons into callbacks. bindRoute, bindReview
 * or bind store the item and listener, then refresh in order: the subject tag, the time tags, the
 * VIP label, the exam-point chips, the margins, the import tag, the status buttons and the grasp
 * counts. Clicks go through onClick and are checked against the stored item before they reach
 * StudyRouteListener or the sale dialog. The view keeps its state across binds, such as the
 * read-only and import-tag flags, so each bind must reset every view it touches. Two static
 * helpers animate any view's height to collapse or expand it.
 */
package com.iflytek.elpmobile.ailearning.ui.learningrecord.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.StudyBasicsPointAdapter;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.CompleteStatus;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.StudyRouteInfo;
import com.iflytek.elpmobile.ailearning.ui.learningrecord.StudyRouteListener;
import com.iflytek.elpmobile.framework.cache.SubjectCacheManager;
import com.iflytek.elpmobile.framework.cache.model.SubjectDictInfo;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.ConfigParams;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.MultiItemTypeAdapter;
import com.iflytek.elpmobile.framework.ui.widget.shadowlayout.ShadowLayout;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.vip.PlanLearnShowType;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.PlanResourceType;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.utils.StudyTagHelper;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class StudyRouteItemView extends FrameLayout implements View.OnClickListener {

    /**
     * Kept from the constructor and used for resources, toasts, the layout manager and the
     * exam-point adapter.
     */
    private final Context context;

    private ShadowLayout shadowLayout;

    private TextView titleText;

    private TextView weekText;

    private TextView graspNumText;

    private TextView weaknessNumText;

    private TextView mistakeNumText;

    private TextView startExperienceBtn, lookReportBtn;

    /**
     * The item from the most recent bind, possibly null. The click handlers read it to decide
     * between a toast and a listener call.
     */
    private StudyRouteInfo studyRouteInfo;

    private RecyclerView basicsRecyclerView;


    private TextView subjectTagText;

    private TextView studyStatusText;

    private ImageView contentExpendImage;

    private ConstraintLayout expendLayout;

    /**
     * Reloaded from SubjectCacheManager on every non-null bind, before setSubject reads it.
     */
    private List<SubjectDictInfo> subjectDictList;

    /**
     * Created once in the constructor and reused for every sale click on this view.
     */
    private RouteStudySaleActiveDialog saleActiveDialog;

    private ImageView weekTagImage;

    private TextView vipText;

    private LinearLayout myDetailLayout, noExamLayout;

    /**
     * Replaced on every bind, even when the item is null. Null is allowed: clicks then do nothing
     * beyond the empty-resource toast.
     */
    private StudyRouteListener listener;

    private TextView studyTimeTagText;

    private ImageView atlasTagImage;

    private FrameLayout oneBtnLayout;

    private LinearLayout twoBtnLayout;

    private ImageView saleActiveTxtImage, saleActiveBgImage;

    /**
     * Starts true, but bindRoute and bindReview both set it to false and nothing sets it back, so
     * only direct bind calls on a fresh view can show the import tag.
     */
    private boolean canShowImportTag = true;

    /**
     * Set only by bindReview and kept for later binds. When true, bind skips the status and sale
     * buttons and shows the read-only layout.
     */
    private boolean readOnlyMode = false;

    /**
     * Read once at construction, so changes to the config afterwards do not reach this view. Null
     * makes the undone button fall back to the default text and always selects the two-button
     * layout.
     */
    private final ConfigParams.AcquiringNewUserInfo newUserInfo;

    /**
     * Shrinks the view from its current height to targetHeight, then sets it to GONE. If tag is a
     * Boolean equal to the view's current tag, the view is hidden at once without animating. The
     * caller keeps that tag up to date. Each frame writes the animated value into the layout
     * params, which must be non-null, and those params keep targetHeight after the animation ends.
     */
    public static void animateHeightAndHide(View view, int duration, int targetHeight, Object tag) {
        int startHeight = view.getHeight();
        if(tag != null && tag instanceof Boolean){
            boolean tagBoolean = (Boolean)view.getTag();
            boolean tagParamBoolean = (boolean)tag;
            if(tagBoolean == tagParamBoolean){
                // 没有变化 不执行动画
                view.setVisibility(View.GONE);
                return;
            }
        }
        // Example: a 300px view with targetHeight 0 passes through decreasing heights from 300 to
        // 0 over duration ms, decelerating toward the end.
        ValueAnimator animator = ValueAnimator.ofInt(startHeight, targetHeight);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().height = (int) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * Grows the view from its current height to targetHeight. Visibility is set to VISIBLE before
     * the first frame so the growing height is laid out and drawn. As in the hide helper, the
     * final height stays in the layout params.
     */
    public static void animateHeightAndShow(View view, int duration, int targetHeight) {
        int startHeight = view.getHeight();
        view.setVisibility(View.VISIBLE);

        ValueAnimator animator = ValueAnimator.ofInt(startHeight, targetHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.getLayoutParams().height = (int) animation.getAnimatedValue();
                view.requestLayout();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(duration);
        animator.start();
    }

    public StudyRouteItemView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * newUserInfo and the dialog are created before initViews, and every bind depends on initViews
     * having found all child views.
     */
    public StudyRouteItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.newUserInfo = ConfigParams.getAcquiringNewUserInfo();
        saleActiveDialog = new RouteStudySaleActiveDialog(context);
        initViews();
    }

    /**
     * Runs for the main button. An item with no source id is stopped here with a toast, so the
     * listener only gets items that have a source id. The false argument is passed as is to
     * onRouteClick.
     */
    private void startResourceStudy() {
        if (studyRouteInfo == null || TextUtils.isEmpty(studyRouteInfo.getSourceId())) {
            ToastUtils.showToast(context, getContext().getString(R.string.pocket_plan_learning_empty_resource), 2000);
            return;
        }

        if (listener != null) {
            listener.onRouteClick(studyRouteInfo, false);
        }
    }

    private void showSaleDialog() {
        // The click is reported before the dialog opens, even when no dialog exists. It is
        // reported only when studyRouteInfo is set.
        if (studyRouteInfo != null) {
            EmbeddingPointReporter.reportHomeRoutePayResource(studyRouteInfo.getChapterId(), studyRouteInfo.getId());
        }

        if (saleActiveDialog != null) {
            saleActiveDialog.setFromPosition("routeList");
            saleActiveDialog.show();
        }
    }

    /**
     * Same checks as startResourceStudy, done as two separate toasts for a null item and an empty
     * source id. Only then is onReportClick called.
     */
    private void openReport() {
        if (studyRouteInfo == null) {
            ToastUtils.showToast(context, getContext().getString(R.string.pocket_plan_learning_empty_resource), 2000);
            return;
        }
        if (TextUtils.isEmpty(studyRouteInfo.getSourceId())) {
            ToastUtils.showToast(context, getContext().getString(R.string.pocket_plan_learning_empty_resource), 2000);
            return;
        }
        if (listener != null) {
            listener.onReportClick(studyRouteInfo);
        }
    }

    /**
     * Inflates the layout directly into this FrameLayout. Every field lookup below expects these
     * ids to exist in study_route_view_item, or later binds fail on a null view.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.study_route_view_item, this);
        titleText = findViewById(R.id.txt_study_route_title);
        weekText = findViewById(R.id.txt_week);
        graspNumText = findViewById(R.id.txt_grasp_num);
        weaknessNumText = findViewById(R.id.txt_weakness_num);
        mistakeNumText = findViewById(R.id.txt_mistake_num);
        startExperienceBtn = findViewById(R.id.start_experience_btn);

        myDetailLayout = findViewById(R.id.layout_my_detail);
        noExamLayout = findViewById(R.id.layout_no_exam);

        lookReportBtn = findViewById(R.id.look_report_btn);
        basicsRecyclerView = findViewById(R.id.rv_basics);
        subjectTagText = findViewById(R.id.txt_subject_tag);
        studyStatusText = findViewById(R.id.txt_study_status);
        contentExpendImage = findViewById(R.id.study_content_expend);
        expendLayout = findViewById(R.id.expend_layout);

        vipText = findViewById(R.id.img_vip);
        weekTagImage = findViewById(R.id.week_tag);


        studyTimeTagText = findViewById(R.id.txt_study_time_tag);

        atlasTagImage = findViewById(R.id.atlas_tag);

        oneBtnLayout = findViewById(R.id.one_btn_layout);
        twoBtnLayout = findViewById(R.id.two_btn_layout);
        saleActiveTxtImage = findViewById(R.id.sale_active_btn_txt);
        saleActiveBgImage = findViewById(R.id.sale_active_btn_bg);
    }

    /**
     * Only history items whose resource type is not "1" can show a time tag. All others hide both
     * the text tag and the week image.
     */
    private void updateTimeTag(boolean isHistory, StudyRouteInfo info){
        if(!isHistory || info == null || TextUtils.equals(info.getResourceType(), "1")){
            studyTimeTagText.setVisibility(GONE);
            weekTagImage.setVisibility(GONE);
            return;
        }
        boolean isInWeek = info.getWeeklyProgressSign() == 1;
        // With neither weekly times nor a study-time code there is nothing to write, so the week
        // image alone marks items in this week.
        if(TextUtils.isEmpty(info.getWeeklyTimes()) && TextUtils.isEmpty(info.getStudyTimeCode())){
            studyTimeTagText.setVisibility(GONE);
            weekTagImage.setVisibility(isInWeek ? VISIBLE : GONE);
            return;
        } else {
            studyTimeTagText.setVisibility(VISIBLE);
            weekTagImage.setVisibility(GONE);
        }
        // strWeeklyTimes holds the study-time name and strStudyTime holds the weekly-times name.
        // Both are needed even when only one code is present.
        String strWeeklyTimes = StudyTagHelper.getInstance().getStudyTimeName(info.getStudyTimeCode());
        String strStudyTime = StudyTagHelper.getInstance().getWeeklyTimesName(info.getWeeklyTimes());
        // Items in this week show a selected tag that pairs a fixed prefix with the study-time
        // name. Without that name, the tag falls back to the week image.
        if(isInWeek){
            studyTimeTagText.setSelected(true);
            if(TextUtils.isEmpty(strWeeklyTimes)){
                studyTimeTagText.setVisibility(GONE);
                weekTagImage.setVisibility(VISIBLE);
            } else {
                studyTimeTagText.setText("本周·" + strWeeklyTimes);
            }
        } else {
            studyTimeTagText.setSelected(false);
            // The separator is added only when both names are non-empty. Example: weekly-times
            // name "A" and study-time name "B" give "A·B", while "A" with an empty study-time name
            // gives just "A".
            studyTimeTagText.setText(strStudyTime + ((TextUtils.isEmpty(strStudyTime) || TextUtils.isEmpty(strWeeklyTimes)) ? "" : "·") + strWeeklyTimes);
        }
    }

    /**
     * Must run after setSubject and after vipText's visibility is set, because it reads both. The
     * chips take the px32 left margin only when the subject tag is gone and the VIP label is gone
     * too. Otherwise the VIP label takes px32 and the chips take px10.
     */
    private void adjustLayoutMargins() {
        if (subjectTagText.getVisibility() == View.GONE) {
            // B显示逻辑
            if (vipText.getVisibility() != View.GONE) {
                setViewMargins(vipText, (int) getContext().getResources().getDimension(R.dimen.px32), (int) getContext().getResources().getDimension(R.dimen.px16));
                setViewMargins(basicsRecyclerView, (int) getContext().getResources().getDimension(R.dimen.px10), (int) getContext().getResources().getDimension(R.dimen.px16));
            } else {
                setViewMargins(basicsRecyclerView, (int) getContext().getResources().getDimension(R.dimen.px32), (int) getContext().getResources().getDimension(R.dimen.px16));
            }
        } else {
            // A显示逻辑
            setViewMargins(vipText, (int) getContext().getResources().getDimension(R.dimen.px32), (int) getContext().getResources().getDimension(R.dimen.px16));
            setViewMargins(basicsRecyclerView, (int) getContext().getResources().getDimension(R.dimen.px10), (int) getContext().getResources().getDimension(R.dimen.px16));
        }
    }

    /**
     * The view must be a direct child of a ConstraintLayout, or the cast throws. The right and
     * bottom margins are reset to 0 on every call.
     */
    private void setViewMargins(View view, int leftMargin, int topMargin) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(leftMargin, topMargin, 0, 0);
        view.setLayoutParams(params);
    }

    /**
     * Binds a non-history item, which hides the time tags, and turns off the import tag for this
     * view for good.
     */
    public void bindRoute(StudyRouteInfo info, StudyRouteListener listener) {
        canShowImportTag = false;
        bind(info, false, listener);
    }

    /**
     * A null item only clears the stored item and sets the listener. The views keep whatever an
     * earlier bind put there, and click listeners are not attached.
     */
    public void bind(StudyRouteInfo info, boolean isHistory, StudyRouteListener listener) {
        this.studyRouteInfo = info;
        this.listener = listener;
        if (info == null) {
            return;
        }

        subjectDictList = SubjectCacheManager.getInstance().getSubjectDicts();

        setSubject(info);

        updateTimeTag(isHistory, info);

        contentExpendImage.setSelected(info.isExpand());

        // The VIP label needs a VIP item whose week-clean flag does not map to WEEK_CLEAR.
        vipText.setVisibility((PlanResourceType.getTypeByValue(info.getWeekCleanFlag()) != PlanResourceType.WEEK_CLEAR && info.isVipStatus()) ? View.VISIBLE : View.GONE);

        setExamPoint(info);

        adjustLayoutMargins();

        atlasTagImage.setVisibility((canShowImportTag&&info.getImportMatchResourceTag() == 1) ? View.VISIBLE : View.GONE);

        boolean isFinished = info.getCompleteStatus() == CompleteStatus.FINISH.getStatus();
        boolean isCorrected = info.getCompleteStatus() == CompleteStatus.CORRECT.getStatus();

        // In read-only mode the expanded area is forced open and the status and sale buttons are
        // skipped, so lookReportBtn and twoBtnLayout keep their earlier state.
        if(readOnlyMode){
            expendLayout.setVisibility(VISIBLE);
            showGoLearningState();
        } else {
            expendLayout.setVisibility(info.isExpand() ? VISIBLE : GONE);

            updateStatusButtons(isFinished, isCorrected, info);
        }


        titleText.setText(info.getResourceName());
        weekText.setText(info.getWeekTag());

        // When statis is null, the three count texts are left unchanged from any earlier bind.
        StudyRouteInfo.GraspInfo statis = info.getStatis();
        if (statis != null) {

            graspNumText.setText(statis.getGraspPointNum() + "");
            weaknessNumText.setText(statis.getNotGraspNum() + "");
            // The subtraction is done before the string concatenation, so 10 exercises with 7
            // correct shows "3".
            mistakeNumText.setText(statis.getExerciseNum() - statis.getCorrectExerciseNum() + "");
        }

        // Listeners are attached only when the item is non-null, and each click checks
        // studyRouteInfo again when it fires.
        startExperienceBtn.setOnClickListener(this);
        lookReportBtn.setOnClickListener(this);
        oneBtnLayout.setOnClickListener(this);
    }

    /**
     * The status label is made visible first because showUndoneState may hide it, and a reused
     * view must not stay hidden. Corrected takes priority over finished. Anything else is treated
     * as undone.
     */
    private void updateStatusButtons(boolean isFinished, boolean isCorrected, StudyRouteInfo info) {
        studyStatusText.setVisibility(VISIBLE);
        if (isCorrected) {
            // 订正完成
            showFinishedState();
        } else {
            if (isFinished) {
                // 学习完成
                showAgainLearningState();
            } else {
                // 未完成
                showUndoneState(info);
            }
        }
        updateSaleButtons(isFinished,isCorrected,info);
    }

    /**
     * Shown for corrected items. The report button is shown, the main button switches to the
     * outlined look with the weak-point text, and the grasp details replace the no-exam layout.
     */
    private void showFinishedState() {
        lookReportBtn.setVisibility(View.VISIBLE);
        startExperienceBtn.setBackgroundResource(R.drawable.ax_bg_btn_study_route_look_report);
        startExperienceBtn.setText(context.getResources().getString(R.string.str_clear_weak_point));
        studyStatusText.setText(context.getResources().getString(R.string.str_learning_finish));
        startExperienceBtn.setTextColor(context.getResources().getColor(R.color.ax_theme_color));
        myDetailLayout.setVisibility(View.VISIBLE);
        noExamLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Matches showFinishedState except for the main button's text. Finished items are offered a
     * repeat of the study.
     */
    private void showAgainLearningState() {
        lookReportBtn.setVisibility(View.VISIBLE);
        startExperienceBtn.setBackgroundResource(R.drawable.ax_bg_btn_study_route_look_report);
        startExperienceBtn.setText(context.getResources().getString(R.string.str_again_learning));
        studyStatusText.setText(context.getResources().getString(R.string.str_learning_finish));
        startExperienceBtn.setTextColor(context.getResources().getColor(R.color.ax_theme_color));
        myDetailLayout.setVisibility(View.VISIBLE);
        noExamLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the report button and the grasp details. When the show type is DRAG_NEW, the button
     * uses the configured text, or a fixed fallback if that text is empty.
     */
    private void showUndoneState(StudyRouteInfo info) {
        lookReportBtn.setVisibility(View.GONE);
        startExperienceBtn.setBackgroundResource(R.drawable.pocket_bg_btn_gradient_blue_selector);
        if (newUserInfo != null && PlanLearnShowType.getTypeByValue(newUserInfo.getShowType()) == PlanLearnShowType.DRAG_NEW) {
            startExperienceBtn.setText(TextUtils.isEmpty(newUserInfo.getNonPaidActivityButtonText()) ? "免费学" : newUserInfo.getNonPaidActivityButtonText());
        } else {
            startExperienceBtn.setText(context.getResources().getString(R.string.str_go_learning));
        }
        startExperienceBtn.setTextColor(context.getResources().getColor(R.color.white));
        myDetailLayout.setVisibility(View.INVISIBLE);
        noExamLayout.setVisibility(View.VISIBLE);
        // Only UNDONE shows the learning label. Any other unfinished status hides the status text
        // completely.
        if (info.getCompleteStatus() == CompleteStatus.UNDONE.getStatus()) {
            studyStatusText.setText(context.getResources().getString(R.string.str_learning));
        } else {
            studyStatusText.setVisibility(GONE);
        }
    }

    /**
     * Used only in read-only mode. It hides the single sale button and shows the go-learning
     * button, but it does not set studyStatusText's text.
     */
    private void showGoLearningState() {
        oneBtnLayout.setVisibility(GONE);
        studyStatusText.setVisibility(VISIBLE);
        startExperienceBtn.setBackgroundResource(R.drawable.pocket_bg_btn_gradient_blue_selector);
        startExperienceBtn.setText(context.getResources().getString(R.string.str_go_learning));
        startExperienceBtn.setTextColor(context.getResources().getColor(R.color.white));
        myDetailLayout.setVisibility(View.INVISIBLE);
        noExamLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The single sale button replaces the two-button row only for unfinished, uncorrected items
     * whose resource type is not "1", when the config show type is APP_PAY_SALE. Every other case
     * uses the two-button row.
     */
    private void updateSaleButtons(boolean isFinished, boolean isCorrected, StudyRouteInfo info) {
        if (isFinished || isCorrected || TextUtils.equals(info.getResourceType(), "1") || newUserInfo == null || PlanLearnShowType.getTypeByValue(newUserInfo.getShowType()) != PlanLearnShowType.APP_PAY_SALE) {
            oneBtnLayout.setVisibility(GONE);
            twoBtnLayout.setVisibility(VISIBLE);
            return;
        }
        oneBtnLayout.setVisibility(VISIBLE);
        twoBtnLayout.setVisibility(GONE);
        if (newUserInfo != null && !TextUtils.isEmpty(newUserInfo.getButtonText())) {
            // The getButtonText value is passed to ImageLoader as an image source for the title
            // image, with the same bundled drawable given for both fallback arguments.
            ImageLoader.INSTANCE.loadImage(newUserInfo.getButtonText(), R.drawable.ic_ax_vip_sale_active_title, R.drawable.ic_ax_vip_sale_active_title, saleActiveTxtImage);
        }

        if (newUserInfo != null && !TextUtils.isEmpty(newUserInfo.getButtonUrl())) {
            ImageLoader.INSTANCE.loadImage(newUserInfo.getButtonUrl(), R.drawable.bg_ax_vip_sale_active_btn, R.drawable.bg_ax_vip_sale_active_btn, saleActiveBgImage);
        }
    }

    /**
     * Downloads the image to a file with Glide and decodes it. If the bitmap has a valid
     * nine-patch chunk it is shown as a stretchable NinePatchDrawable with empty padding.
     * Otherwise it is shown as a plain bitmap. Decoding errors are only printed, and the image
     * view is left as it was.
     */
    private void loadNinePatchImage(String url, ImageView imageView) {
        Glide.with(getContext()).download(url).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, @Nullable Transition<? super File> transition) {
                Bitmap ninePatchBitmap = null;
                try {
                    ninePatchBitmap = BitmapFactory.decodeStream(new FileInputStream(resource));
                    if (ninePatchBitmap != null) {
                        byte[] ninePatchChunk = ninePatchBitmap.getNinePatchChunk();
                        if (ninePatchChunk != null && NinePatch.isNinePatchChunk(ninePatchChunk)) {
                            // 创建一个 NinePatchDrawable
                            NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(getContext().getResources(), ninePatchBitmap, ninePatchChunk, new Rect(), null);

                            imageView.setImageDrawable(ninePatchDrawable);

                        } else {
                            // 如果不是有效的 9-Patch PNG，直接显示图片
                            imageView.setImageBitmap(ninePatchBitmap);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * With no exam points the chips turn INVISIBLE rather than GONE, so they keep their space in
     * the layout. Otherwise a new horizontal layout manager and adapter are created on each bind.
     */
    private void setExamPoint(StudyRouteInfo info) {
        if (ListUtils2.isEmpty(info.getExamPoints())) {
            basicsRecyclerView.setVisibility(View.INVISIBLE);
            return;
        }
        basicsRecyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        basicsRecyclerView.setLayoutManager(layoutManager);
        MultiItemTypeAdapter<StudyRouteInfo.ExamPointInfo> adapter = new StudyBasicsPointAdapter(context);
        basicsRecyclerView.setAdapter(adapter);
        adapter.setData(info.getExamPoints());
    }

    /**
     * Each call makes the tag visible first, and it is hidden again only when no name is found.
     * When the subject cache is empty, a fixed table of subject codes picks the string resource.
     * Otherwise the first cache entry whose code matches supplies the name.
     */
    private void setSubject(StudyRouteInfo info) {
        subjectTagText.setVisibility(VISIBLE);

        if (ListUtils2.isEmpty(subjectDictList)) {
            if (TextUtils.equals("01", info.getSubjectCode())) {
                subjectTagText.setText(getContext().getResources().getString(R.string.str_subject_chinese));
            } else if (TextUtils.equals("02", info.getSubjectCode())) {
                subjectTagText.setText(getContext().getResources().getString(R.string.str_subject_math));
            } else if (TextUtils.equals("03", info.getSubjectCode())) {
                subjectTagText.setText(getContext().getResources().getString(R.string.str_subject_english));
            } else if (TextUtils.equals("05", info.getSubjectCode())) {
                subjectTagText.setText(getContext().getResources().getString(R.string.str_subject_physical));
            } else if (TextUtils.equals("06", info.getSubjectCode())) {
                subjectTagText.setText(getContext().getResources().getString(R.string.str_subject_chemical));
            } else if (TextUtils.equals("13", info.getSubjectCode())) {
                subjectTagText.setText(getContext().getResources().getString(R.string.str_subject_creature));
            } else if (TextUtils.equals("19", info.getSubjectCode())) {
                subjectTagText.setText(getContext().getResources().getString(R.string.str_subject_science));
            } else {
                subjectTagText.setVisibility(GONE);
            }

        } else {
            for (SubjectDictInfo subject : subjectDictList) {
                if (TextUtils.equals(info.getSubjectCode(), subject.getCode())) {
                    subjectTagText.setText(subject.getName());
                    return;
                }
            }
            subjectTagText.setVisibility(GONE);
        }
    }

    /**
     * Binds a history item, so the time tags apply, and turns off the import tag. readOnly is
     * stored and also applies to any later bind on this view.
     */
    public void bindReview(boolean readOnly, StudyRouteInfo studyRouteInfo, StudyRouteListener listener) {
        readOnlyMode = readOnly;
        canShowImportTag = false;
        bind(studyRouteInfo, true, listener);
    }

    @Override
    public void onClick(View v) {
        // ClickFilter is keyed by the view id with a 2000 ms window. When it reports a rapid
        // repeat, the click is dropped before any toast, report or callback.
        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 2000L)) {
            return;
        }
        if (v.getId() == R.id.start_experience_btn) {
            startResourceStudy();
        } else if (v.getId() == R.id.look_report_btn) {
            openReport();
        } else if (v.getId() == R.id.one_btn_layout) {
            // The single sale button opens the sale dialog directly, without the source-id check
            // that the other two buttons use.
            showSaleDialog();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
