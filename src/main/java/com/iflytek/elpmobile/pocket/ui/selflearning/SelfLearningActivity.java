/*
 * Drives the self-learning screen, which offers a grade, stage and press filter, a subject
 * selector, a chapter tree and a subject list. onCreate reads the user's province and city and
 * asks SubjectCacheManager for the self-learning grades. That callback (getSubjectFinish) asks the
 * presenter for a default stage and for hot videos, and each default-stage result triggers
 * loadFilteredResources. The presenter then answers through showSelfLearning, getPressListSuccess
 * or showMessage, which update the two views or a prompt. The activity's fields hold the current
 * filter, and later requests read them. Entities already received are cached per subject code so
 * that switching back can reuse them. Two onboarding guides run in a fixed order, gated by
 * per-user preference flags.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.elpmobile.framework.cache.SelfLearnDifficultAndTypeManager;
import com.iflytek.elpmobile.framework.cache.SubjectCacheHelper;
import com.iflytek.elpmobile.framework.cache.SubjectCacheManager;
import com.iflytek.elpmobile.framework.cache.model.SelfHotVideoInfo;
import com.iflytek.elpmobile.framework.cache.model.SubjectGroupInfo;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.noviceguide.guideview.GuideBuilder;
import com.iflytek.elpmobile.framework.noviceguide.guideview.GuideController;
import com.iflytek.elpmobile.framework.noviceguide.guideview.GuideHelper;
import com.iflytek.elpmobile.framework.ui.usersetting.model.City;
import com.iflytek.elpmobile.framework.ui.usersetting.model.Province;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.RGB565ImageView;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.FullScreenUtils2;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.mvp.BaseMvpLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.model.ChapterDTOList;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesSubject;
import com.iflytek.elpmobile.pocket.ui.model.ModelLevelEntity;
import com.iflytek.elpmobile.pocket.ui.model.PressStageInfo;
import com.iflytek.elpmobile.pocket.ui.model.SelfLearningListEntity;
import com.iflytek.elpmobile.pocket.ui.selfLearningSearch.SelfLearningSearchActivity;
import com.iflytek.elpmobile.pocket.ui.selflearning.adapter.ExchangeChapterAdapter;
import com.iflytek.elpmobile.pocket.ui.selflearning.model.SelfLearningResourceInfo;
import com.iflytek.elpmobile.pocket.ui.selflearning.view.ChapterTreeView;
import com.iflytek.elpmobile.pocket.ui.selflearning.view.ExchangeChapterDialog;
import com.iflytek.elpmobile.pocket.ui.selflearning.view.SelectGradeStageDialog;
import com.iflytek.elpmobile.pocket.ui.selflearning.view.SlefLearningSubjectListView;
import com.iflytek.elpmobile.pocket.ui.selflearning.view.SubjectSelectView;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.view.PocketCommentBuilder;
import com.iflytek.elpmobile.pocket.ui.view.SelfLearningGuideView;
import com.iflytek.elpmobile.pocket.ui.view.SelfLearningSearchGuideView;
import com.iflytek.elpmobile.pocket.ui.widget.gradeStageView.PressCacheManger;
import com.iflytek.elpmobile.pocket.ui.widget.gradeStageView.SelfLearnListManager;
import com.iflytek.elpmobile.pocket.ui.widget.gradeStageView.StageCacheManager;
import com.iflytek.elpmobile.pocket.ui.widget.selectsubject.OnSubjectSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is the presenter's view, its own click listener, the SubjectCacheManager callback,
 * and the listener for both the subject list and the chapter tree, so most flows come back to it
 * through these roles.
 */
public class SelfLearningActivity extends BaseMvpLoadingActivity<SelfLearningNewMvpContract.SelfLearningNewView,
        SelfLearningNewMvpContract.SelfLearningNewPresenter> implements SelfLearningNewMvpContract.SelfLearningNewView,
        View.OnClickListener, SubjectCacheManager.SubjectCallback, SlefLearningSubjectListView.OnSubjectListListener,
        ChapterTreeView.TreeListener {

    private ExceptionalSituationPromptView promptView;
    private LinearLayout headLayout;

    private TextView stageGradeText;
    private TextView subjectText;
    /**
     * Currently selected stage. It is set by the grade dialog, by getDefaultStageSuccess only when
     * still null, and by applyListEntity from cached or loaded data.
     */
    private PressStageInfo.StageInfo stageInfo;
    /**
     * 当前学段年级
     */
    private SubjectGroupInfo gradeInfo;
    /**
     * Currently selected press. Picking a subject in the selector resets it to null, and
     * applyListEntity rebuilds it from loaded data.
     */
    private PressStageInfo pressInfo;
    /**
     * Filled by loadUserLocation only when the user's tag carries a non-empty name. While null,
     * each request sends a fallback id instead.
     */
    private Province province;
    private City city;

    /**
     * Serves as the anchor of the hot-video guide and gets display-cutout padding in initView.
     */
    private View holdView;
    private SubjectSelectView subjectSelectView;

    private SubjectGroupInfo.SubjectInfo subjectInfo;
    /**
     * 可选科目列表
     */
    private List<SubjectGroupInfo.SubjectInfo> subjectList;

    /*********** 视图组件 ***********/
    /** 目录树视图 */
    private ChapterTreeView chapterTreeView;
    /** 科目列表视图 */
    private SlefLearningSubjectListView subjectListView;
    /** 搜索框 */
    private RelativeLayout searchView;
    /** 换章节选择弹窗 */
    private ExchangeChapterDialog chapterDialog;

    private RGB565ImageView rightBgView;

    /********** 引导 ************/
    private GuideController hotVideoGuide;
    /** 是否显示 {本周重点视频} 引导*/
    private String hotVideoGuideKey = "hot_video_guide_new";
    /**
     * Kept so that onDestroy can dismiss the search guide if it is still showing.
     */
    private GuideController searchGuide;
    /** 是否显示{搜索} 引导*/
    private String searchGuideKey = "guide_self_learning_search_new";
    /**
     * Written true when the hot-video guide is dismissed, and read by checkSearchGuide so that the
     * search guide can follow only after it. Like the other two keys, onCreate suffixes it with
     * the user id.
     */
    private String chapterDismissKey = "guide_self_learning_chapter_dismiss";
    /********** 引导 ************/
    private List<SelfHotVideoInfo.SelfHotVideo> hotVideos;

    // 按科目编码缓存的列表数据
    private Map<String, SelfLearningListEntity> listEntities = new HashMap<>();
    /**
     * Assigned inside the condition in showSelfLearning whenever the entity has extent info, even
     * if the chapter list is empty. checkHotVideoGuide reads it.
     */
    private ArrayList<ChapterDTOList> chapterList;
    /**
     * Code of the chapter now shown in the tree. It is updated only when showChapter's page index
     * is in range, and it is passed to the chapter dialog to mark the current entry.
     */
    private String currentChapterCode;

    /**
     * Bound to the main looper for the delayed guide and scroll runnables. onDestroy clears it, so
     * none of them runs after the activity is gone.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Created lazily on first use and reused for every later open.
     */
    SelectGradeStageDialog gradeStageDialog;

    /**
     * Any exception from startActivity is caught and dropped, so callers never see a launch
     * failure.
     */
    public static void launch(Context context) {
        try {
            context.startActivity(new Intent(context, SelfLearningActivity.class));
        } catch (Exception e) {
        }
    }

    /**
     * Retrying from the error state re-reads the location and restarts the whole chain from the
     * grade load, not just the resource request.
     */
    @Override
    public void showErrorState() {
        loadUserLocation();
        initData();
    }

    /**
     * The empty state only repeats the filtered resource request with the current filter.
     */
    @Override
    public void showEmptyState() {
        loadFilteredResources();
    }

    /*********************初始化方法*******************************/
    private void initData() {
        // loadLearnGrade receives this activity as its callback, which continues the chain in
        // getSubjectFinish or onSubjectLoaded.
        showLocalLoading("正在加载");
        SelfLearnDifficultAndTypeManager.getInstance().loadAll();
        SubjectCacheManager.getInstance().loadLearnGrade(this, SubjectCacheManager.LearnType.SELF, this);
    }

    private void loadUserLocation() {
        // Province and city are each built independently, so a tag can yield one without the
        // other. With no tag, both keep their previous values.
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        if (tagInfo != null) {
            if (!TextUtils.isEmpty(tagInfo.getProvinceName())) {
                Province pv = new Province();
                pv.provinceId = tagInfo.getProvinceId();
                pv.provinceName = tagInfo.getProvinceName();
                province = pv;
            }
            if (!TextUtils.isEmpty(tagInfo.getCityName())) {
                City city = new City();
                city.cityId = tagInfo.getCityId();
                city.cityName = tagInfo.getCityName();
                this.city = city;
            }
        }
    }

    private void initView() {
        headLayout = (LinearLayout) findViewById(R.id.ll_head);
        holdView = findViewById(R.id.hold_view);

        chapterTreeView = findViewById(R.id.chapter_tree_view);
        chapterTreeView.setOnTreeListener(this);

        stageGradeText = findViewById(R.id.iv_stage_grade);
        subjectText = findViewById(R.id.txt_subject);
        rightBgView = findViewById(R.id.iv_right_bg);
        ViewUtils2.loadImageResource(this, rightBgView,R.drawable.ax_ic_self_learning_list_bg);

        subjectSelectView = findViewById(R.id.ll_subject);

        promptView = findViewById(R.id.espv);
        promptView.setBGColor(0);

        subjectSelectView.setOnClickListener(this);
        stageGradeText.setOnClickListener(this);
        findViewById(R.id.head_left_img).setOnClickListener(this);

        searchView = findViewById(R.id.iv_search);
        searchView.setOnClickListener(this);

        // Placeholder text shown until updateStageText writes the real grade, stage and press
        // label.
        stageGradeText.setText("七年级");
        // Pads the hold view and the header for display cutouts, because onCreate lays the window
        // out full screen.
        FullScreenUtils2.applyDisplayCutoutPadding(holdView);
        FullScreenUtils2.applyDisplayCutoutPadding(headLayout);
        updateSubjectTitle();

        subjectListView = findViewById(R.id.subject_list_view);
        subjectListView.setListener(this);
    }

    /*********************事件处理*******************************/
    @Override
    public void onClick(View v) {
        // Repeated clicks on the same view id within 1000 ms are ignored, so a double tap cannot
        // open a dialog or screen twice.
        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 1000L)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_stage_grade) {
            showGradeStageDialog();
        } else if (id == R.id.iv_search) {
            openSearch();
        } else if (id == R.id.ll_subject) {
            showSubjectSelector();
        } else if (id == R.id.head_left_img) {
            finish();
        }
    }

    private void openSearch() {
        EmbeddingPointReporter.reportLandscapeView();
        // With no subject chosen yet, the fallback code "02" is used here and throughout the
        // class. The cached entity for that code supplies stage, grade and base id.
        String selectSubjectCode = subjectInfo == null ? "02" : subjectInfo.getSubjectCode();
        Intent intent = new Intent(this, SelfLearningSearchActivity.class);
        SelfLearningListEntity listEntity = listEntities.get(selectSubjectCode);

        Bundle bundle = new Bundle();
        bundle.putString("subjectCode", selectSubjectCode);
        bundle.putString("pressCode", pressInfo == null ? "" : pressInfo.getPressCode());
        bundle.putString("stage_code", listEntity == null ? "" : listEntity.getStageCode());
        // Without a cached entity, stage and base id go out empty and the grade falls back to
        // "07".
        bundle.putString("grade_code", listEntity == null ? "07" : listEntity.getGradeCode());
        bundle.putString("baseId", listEntity == null ? "" : listEntity.getId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void showGradeStageDialog() {
        try {
            if (gradeStageDialog == null) {
                gradeStageDialog = new SelectGradeStageDialog(this);
            }
            // A dialog that is still open is dismissed first, so showWithGrade always starts from
            // a fresh display with the current values.
            if (gradeStageDialog.isShowing()) {
                gradeStageDialog.dismiss();
            }
            // Passes the current grade, subject, press, stage and province so the dialog can
            // preselect them. Null fields become the same fallbacks used in the requests.
            gradeStageDialog.showWithGrade(gradeInfo,
                    subjectInfo == null ? "02" : subjectInfo.getSubjectCode(),
                    pressInfo == null ? "" : pressInfo.getPressCode(),
                    stageInfo == null ? "" : stageInfo.getStageCode(),
                    province != null ? province.provinceId : "",
                    new SelectGradeStageDialog.FilterInfoListener() {
                        @Override
                        public void onFilterInfo(SubjectGroupInfo gradeInfo, SubjectGroupInfo.SubjectInfo subjectInfo, PressStageInfo pressInfo, PressStageInfo.StageInfo stageInfo) {
                            // Returns early only when all four current values are non-null and
                            // equal to the chosen ones. If any current value is null, the
                            // selection is always applied.
                            if (SelfLearningActivity.this.gradeInfo != null && SelfLearningActivity.this.gradeInfo.equals(gradeInfo)
                                    && SelfLearningActivity.this.subjectInfo != null && SelfLearningActivity.this.subjectInfo.equals(subjectInfo)
                                    && SelfLearningActivity.this.pressInfo != null && SelfLearningActivity.this.pressInfo.equals(pressInfo)
                                    && SelfLearningActivity.this.stageInfo != null && SelfLearningActivity.this.stageInfo.equals(stageInfo)) {
                                return;
                            }
                            // Subject, press and stage are replaced before the labels are redrawn,
                            // so updateSubjectTitle and updateStageText show the new choice.
                            SelfLearningActivity.this.subjectInfo = subjectInfo;
                            SelfLearningActivity.this.pressInfo = pressInfo;
                            SelfLearningActivity.this.stageInfo = stageInfo;

                            updateSubjectTitle();
                            // The dialog's gradeInfo is passed here because the field may still
                            // hold the old grade at this point.
                            updateStageText(SelfLearningActivity.this.pressInfo, gradeInfo, SelfLearningActivity.this.stageInfo);
                            boolean needRefreshTree = true;
                            // A changed grade is written to SubjectCacheManager with this activity
                            // as callback. That hands the reload to the callback path, so
                            // needRefreshTree is cleared and no second reload happens below.
                            if (SelfLearningActivity.this.gradeInfo == null
                                    || !SelfLearningActivity.this.gradeInfo.equals(gradeInfo)) {
                                SelfLearningActivity.this.gradeInfo = gradeInfo;
                                needRefreshTree = false;
                                SubjectCacheManager.getInstance().setSelfGradeCode(SelfLearningActivity.this,
                                        SelfLearningActivity.this.gradeInfo.getGradeCode(), SelfLearningActivity.this);
                            }

                            // After this line the field always equals the dialog's grade, in both
                            // branches.
                            SelfLearningActivity.this.gradeInfo = gradeInfo;

                            // Only reached when the grade is unchanged. Hot videos are reloaded
                            // for the same grade and resources are requested with the new subject,
                            // press and stage.
                            if (needRefreshTree) {
                                getPresenter().loadHotVideos(SelfLearningActivity.this,
                                        SelfLearningActivity.this.province == null ? "-1" : SelfLearningActivity.this.province.provinceId,
                                        SelfLearningActivity.this.city == null ? "-2" : SelfLearningActivity.this.city.cityId,
                                        SelfLearningActivity.this.gradeInfo == null ? "07" : SelfLearningActivity.this.gradeInfo.getGradeCode());

                                loadFilteredResources();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showSubjectSelector() {
        // Highlights the current subject, or "02" when none is chosen, among the subjects cached
        // for self-learning.
        subjectSelectView.showSubjects(subjectInfo == null ? "02" : subjectInfo.getSubjectCode(),
                SubjectCacheManager.getInstance().getSelfSubjects());
        subjectSelectView.setOnSelectGradeListener(new OnSubjectSelectListener() {
            @Override
            public void onSelectSubject(SubjectGroupInfo.SubjectInfo subject) {
                if (subject != null) {
                    EmbeddingPointReporter.reportLandscapeSubject(subject.getSubjectCode());
                    // 切换科目时清空教材版本
                    pressInfo = null;

                    // The title is updated even when the same subject is picked again, but only a
                    // different code triggers reloads.
                    subjectText.setText(subject.getSubjectName());
                    // Example: the current subject is null and "03" is picked.
                    // TextUtils.equals("03", null) is false, so the reload below runs.
                    if (!TextUtils.equals(subject.getSubjectCode(), subjectInfo == null ? null : subjectInfo.getSubjectCode())) {
                        subjectInfo = subject;
                        // Order matters. The hot list is filtered for the new subject, then a
                        // default-stage request is sent (its callback requests resources), and
                        // then refreshForSubject shows any cached entity right away.
                        refreshHotList();
                        requestSubjectData();
                        refreshForSubject();
                    }
                }
            }
        });
    }

    /**
     * Without a subject, the title shows the default subject name.
     */
    private void updateSubjectTitle() {
        subjectText.setText(subjectInfo == null ? "数学" : subjectInfo.getSubjectName());
    }

    /**
     * Returns the first grade whose code equals the given code. It returns null for an empty or
     * null list or for no match, and callers then fall back to the default grade text and code.
     */
    private SubjectGroupInfo findGradeInfo(String code, List<SubjectGroupInfo> reformed) {
        if (!ListUtils2.isEmpty(reformed)) {
            for (SubjectGroupInfo info : reformed) {
                if (TextUtils.equals(code, info.getGradeCode())) {
                    return info;
                }
            }
        }
        return null;
    }

    private void refreshForSubject() {
        if (listEntities != null && subjectInfo != null) {
            // A subject that already has an entity in listEntities gets its press and stage
            // restored from that entity instead of only having its label redrawn.
            SelfLearningListEntity oldData = listEntities.get(subjectInfo.getSubjectCode());
            if (oldData != null) {
                applyListEntity(oldData);
                return;
            }
        }
        // Without cached data, the label is rebuilt from the current fields, with pressInfo
        // already cleared by the subject selector.
        updateStageText(pressInfo, gradeInfo, stageInfo);
    }

    /**
     * 使用缓存后刷新UI
     *
     * @param oldData
     */
    private void applyListEntity(SelfLearningListEntity oldData) {
        // The entity is cached under its own subject code before anything else, so openSearch and
        // refreshForSubject can find it later.
        if (listEntities != null && oldData != null) {
            listEntities.put(oldData.getSubjectCode(), oldData);
        }
        // The header is updated only when the entity belongs to the current subject, or when no
        // subject is chosen. Entities for other subjects are cached but not shown.
        if (subjectInfo == null || (subjectInfo != null && oldData != null && TextUtils.equals(subjectInfo.getSubjectCode(), oldData.getSubjectCode()))) {
            final PressStageInfo pressL = new PressStageInfo();
            pressL.setPressCode(oldData.getPressCode());
            final PressStageInfo.StageInfo stageInfo = new PressStageInfo.StageInfo();
            stageInfo.setStageCode(oldData.getStageCode());

            // The press name is resolved from the press cache when it is filled. Otherwise it is
            // fetched, and pressInfo, stageInfo and the label are set only when that fetch reports
            // back.
            List<ModelLevelEntity> pressList = PressCacheManger.getInstance().getPressList();
            if (!ListUtils2.isEmpty(pressList)) {
                String pressName = findNameByCode(pressList, oldData.getPressCode());
                pressL.setPressName(pressName);
                pressInfo = pressL;
                this.stageInfo = stageInfo;
                updateStageText(pressInfo, gradeInfo, stageInfo);
            } else {
                // The listener runs after the fetch finishes, possibly after other selections. It
                // captures this entity's press and stage objects, not the fields.
                PressCacheManger.getInstance().getPressData(new PressCacheManger.OnPressCacheListener() {
                    @Override
                    public void getPressFinish(List<ModelLevelEntity> pressList) {
                        String pressName = findNameByCode(pressList, oldData.getPressCode());
                        pressL.setPressName(pressName);
                        pressInfo = pressL;
                        SelfLearningActivity.this.stageInfo = stageInfo;
                        updateStageText(pressInfo, gradeInfo, SelfLearningActivity.this.stageInfo);
                    }
                });
            }
        }
    }

    /**
     * Linear search by code that returns "" when the list is empty or has no match.
     * setStageGradeText relies on that empty result to drop the stage part.
     */
    private String findNameByCode(List<ModelLevelEntity> stageList, String stageCode) {
        if (!ListUtils2.isEmpty(stageList)) {
            for (ModelLevelEntity entity : stageList) {
                if (TextUtils.equals(entity.getCode(), stageCode)) {
                    return entity.getName();
                }
            }
        }
        return "";
    }

    /**
     * The label needs stage names from StageCacheManager. With a filled cache it is set at once.
     * Otherwise the values are copied into finals and applied when getStageData calls back.
     */
    private void updateStageText(PressStageInfo presInfo, SubjectGroupInfo gradeInfo, PressStageInfo.StageInfo stageInfo) {
        String pressName = presInfo == null ? "" : presInfo.getPressName();
        String gradeName = gradeInfo == null ? "七年级" : gradeInfo.getGradeName();

        String stageCode = stageInfo == null ? "" : stageInfo.getStageCode();
        final String finalGradeName = gradeName;
        final String finalPressName = pressName;
        final String finalStageCode = stageCode;

        List<ModelLevelEntity> stageList = StageCacheManager.getInstance().getStageList();
        if (ListUtils2.isEmpty(stageList)) {
            StageCacheManager.getInstance().getStageData(new StageCacheManager.OnStageCacheListener() {
                @Override
                public void getStageFinish(List<ModelLevelEntity> stageList) {
                    setStageGradeText(stageList, finalGradeName, finalPressName, finalStageCode);
                }
            });
            return;
        }

        setStageGradeText(stageList, gradeName, pressName, stageCode);
    }

    /**
     * The result is the grade name, then the stage name in parentheses when it is found, then the
     * press name, with stage and press each shortened to five characters. Example: grade G, stage
     * "ABCDEF", press "XY" gives G + "(ABCD...)" + "XY".
     */
    private void setStageGradeText(List<ModelLevelEntity> stageList, String gradeName, String pressName, String stageCode) {
        String stageName = findNameByCode(stageList, stageCode);
        // An unknown or empty stage code leaves only the grade followed by the shortened press
        // name.
        if (TextUtils.isEmpty(stageName)) {
            stageGradeText.setText(gradeName + ellipsize(pressName, 5));
        } else {
            stageGradeText.setText(gradeName + "(" + ellipsize(stageName, 5) + ")" + ellipsize(pressName, 5));
        }
    }

    private String ellipsize(String value, int maxCount) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // Values shorter than maxCount, or any value when maxCount is below 1, come back
        // unchanged.
        if (maxCount < 1 || value.length() < maxCount) {
            return value;
        }
        // A value of length maxCount or more keeps maxCount - 1 characters plus "...". With
        // maxCount 5, "ABCDE" becomes "ABCD..." and "ABCD" stays as it is.
        return value.substring(0, maxCount - 1) + "...";
    }

    /*********************** 数据请求方法 ***********************/
    private void requestSubjectData() {
        // Asks the presenter for the default stage of the current subject. Both the success and
        // the failure callbacks then call loadFilteredResources.
        getPresenter().loadDefaultStage(subjectInfo == null ? "02" : subjectInfo.getSubjectCode());
    }

    private void loadFilteredResources() {
        // The loading indicator is shown only if it is not already up, because this can run while
        // initData's loading is still showing.
        if (!isLocalLoading()) {
            showLocalLoading("正在加载");
        }
        // Sends the full current filter. Stage and press go out as null when unset, grade and
        // subject fall back to "07" and "02", and a missing province or city is sent as "".
        getPresenter().requestSelfLearning3(
                stageInfo != null ? stageInfo.getStageCode() : null,
                gradeInfo == null ? "07" : gradeInfo.getGradeCode(),
                subjectInfo == null ? "02" : subjectInfo.getSubjectCode(),
                pressInfo != null ? pressInfo.getPressCode() : null,
                province == null ? "" : province.provinceId,
                city == null ? "" : city.cityId);
    }

    /*********************** Mvp回调方法 ***********************/
    @Override
    public void showMessage(String msg) {
        // A presenter error stops loading, clears the fixed hot-video rows and shows a load-failed
        // prompt whose button repeats the resource request.
        stopLocalLoading();
        subjectListView.setFixedList(null);
        showPromptView("数据异常", "重新加载", true);
    }

    @Override
    public void getSubjectFinish() {
        // Looks up the stored self-learning grade code in the cached grade list. gradeInfo becomes
        // null if the code is not in the list.
        gradeInfo = findGradeInfo(SubjectCacheManager.getInstance().getSelfGradeCode(), SubjectCacheManager.getInstance().getSelfGradeList());
        subjectList = SubjectCacheManager.getInstance().getSelfSubjects();

        // With no subjects, the chain stops here. The label falls back to defaults and the
        // prompt's retry calls loadLearnGrade again.
        if (ListUtils2.isEmpty(subjectList)) {
            stopLocalLoading();
            updateStageText(pressInfo, gradeInfo, stageInfo);
            showLoadFailed();
            return;
        }

        // Two independent requests go out. The default stage leads on to the resource list, and
        // hot videos fill the recommendation rows. Location and grade fall back to "-1", "-2" and
        // "07".
        requestSubjectData();
        getPresenter().loadHotVideos(this,
                province == null ? "-1" : province.provinceId,
                city == null ? "-2" : city.cityId,
                gradeInfo == null ? "07" : gradeInfo.getGradeCode());
    }

    @Override
    public void onSubjectLoaded(String code) {
        // This second SubjectCacheManager callback is handed straight to SubjectCacheHelper
        // together with the code.
        SubjectCacheHelper.onLoaded(this, code);
    }

    @Override
    public void getPressListSuccess(boolean pressListSwitch) {
        // Reached when no resources match. If the press-list switch is set, the user is offered
        // the grade/stage dialog to pick another press. Otherwise a plain empty view is shown.
        stopLocalLoading();
        subjectListView.setFixedList(null);
        if (pressListSwitch) {
            showPromptView("该区域暂无匹配的资源，是否切换其他版本？", "切换", false);
        } else {
            showEmptyView();
        }
    }

    @Override
    public void showSelfLearning(final SelfLearningListEntity listData) {
        //处理数据，传递给TreeView
        if (listData != null) {
            //处理完数据，保存到缓存
            if (listData.getSourceExtentInfo() != null) {
                // The chapter list is stored under the current subject code, not the entity's own
                // code.
                SelfLearnListManager.getInstance().setSubjectList(subjectInfo == null ? "02" : subjectInfo.getSubjectCode(),
                        listData.getSourceExtentInfo().getChapterDTOList());
            }

            // 搜索页在前台时发送消息通知
            if (ActivityUtils.getTopActivity() != null && ActivityUtils.getTopActivity().getClass() == SelfLearningSearchActivity.class) {
                // This message is posted to the application's message handler only while the
                // search screen is on top, so that screen hears that new list data arrived.
                Message msg = Message.obtain();
                msg.what = 10030;
                AppCore.getInstance().getMessageHandler().sendMessage(msg);
            }

            // applyListEntity runs before the chapter check, so the entity is cached and the
            // header updated even when it has no chapters.
            applyListEntity(listData);
            // The assignment inside the condition also stores the list in chapterList, which
            // checkHotVideoGuide reads next. Only a non-empty list shows the chapters and returns.
            if (listData.getSourceExtentInfo() != null && !ListUtils2.isEmpty(chapterList = listData.getSourceExtentInfo().getChapterDTOList())) {
                stopLocalLoading();
                if (promptView != null) {
                    promptView.hidePrompt();
                }
                showChapter(listData, getPresenter().getCurrentPage());
                checkHotVideoGuide();
                return;
            }
        } else {
            updateStageText(pressInfo, gradeInfo, stageInfo);
        }
        // With no data or no chapters, the presenter is asked for a tree cover for the current
        // grade, subject and province, and both content views are hidden.
        getPresenter().loadTreeCover(
                gradeInfo == null ? "07" : gradeInfo.getGradeCode(),
                subjectInfo == null ? "02" : subjectInfo.getSubjectCode(),
                province == null ? "" : province.provinceId);
        chapterTreeView.setVisibility(View.GONE);
        subjectListView.setVisibility(View.GONE);
    }

    private void checkHotVideoGuide() {
        // The hot-video guide appears only while the per-user flag is unset. The flag is written
        // when the guide is shown, not when it is dismissed.
        boolean canShowRecommendGuide = !PreferenceUtils.getBoolean2(hotVideoGuideKey, false);
        if (!ListUtils2.isEmpty(chapterList) && canShowRecommendGuide) {
            // The 100 ms delay posts the guide after the chapter views just made visible.
            // onDestroy removes it if the activity goes first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showHotVideoGuide(holdView, 20, createChapterGuideView());
                }
            }, 100);
        }
    }

    /**
     * Keeps only the hot videos whose subject code equals the current subject, or "02" when none
     * is chosen. It returns an empty list when no videos are loaded.
     */
    private List<SelfHotVideoInfo.SelfHotVideo> filterHotVideos() {
        List<SelfHotVideoInfo.SelfHotVideo> list = new ArrayList<>();
        String selectSubjectCode = subjectInfo == null ? "02" : subjectInfo.getSubjectCode();
        if (!ListUtils2.isEmpty(hotVideos)) {
            for (SelfHotVideoInfo.SelfHotVideo info : hotVideos) {
                if (TextUtils.equals(info.subjectCode, selectSubjectCode)) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    private void refreshHotList() {
        List<SelfHotVideoInfo.SelfHotVideo> currentHotVideos = filterHotVideos();
        chapterTreeView.setHotList(currentHotVideos);

        if (!ListUtils2.isEmpty(currentHotVideos)) {
            // The section title comes from preferences, with a built-in default when none is
            // stored.
            String title = PreferenceUtils.getString2("key_self_learning_recommend_title", "本周重点知识点推荐");
            List<com.chad.library.adapter.base.entity.node.BaseNode> fixedList = new ArrayList<>();
            LmsResourcesSubject titleSubject = new LmsResourcesSubject();
            titleSubject.setName(title);
            // A header entry with code "9999" goes first, so the fixed rows are the title followed
            // by each matching hot video in loaded order.
            titleSubject.setCode("9999");
            fixedList.add(titleSubject);
            for (SelfHotVideoInfo.SelfHotVideo hotVideo : currentHotVideos) {
                fixedList.add(hotVideo);
            }
            subjectListView.setFixedList(fixedList);
        } else {
            // With no matching videos the fixed rows are cleared, so the list shows no
            // recommendation header.
            subjectListView.setFixedList(null);
        }
    }

    private void showChapter(SelfLearningListEntity listData, int currentPage) {
        chapterTreeView.setVisibility(View.VISIBLE);
        String chapterName = "";

        // The page index selects one chapter from the entity. If the index is past the end, the
        // name stays "" and currentChapterCode keeps its previous value.
        if (listData != null
                && listData.getSourceExtentInfo() != null
                && !ListUtils2.isEmpty(listData.getSourceExtentInfo().getChapterDTOList())
                && listData.getSourceExtentInfo().getChapterDTOList().size() > currentPage) {
            currentChapterCode = listData.getSourceExtentInfo().getChapterDTOList().get(currentPage).getCode();
            chapterName = listData.getSourceExtentInfo().getChapterDTOList().get(currentPage).getName();
        }

        // The tree content for the page comes from the presenter, not from listData, so listData
        // only supplies the chapter's name and code.
        List<SelfLearningResourceInfo> allList = getPresenter().getResourceInfos(currentPage);

        chapterTreeView.setChapterData(allList, chapterName);

        subjectListView.setVisibility(View.VISIBLE);
        // The subject list takes its entries from the presenter, with the current subject (or
        // "02") marked, and is also given the raw entity.
        subjectListView.setSubjectData(getPresenter().getSubjects(), subjectInfo == null ? "02" : subjectInfo.getSubjectCode(), false);
        subjectListView.setOriginalData(listData);

        // After 200 ms the subject list scrolls to the subject expanded in the tree, giving both
        // views time to lay out. The runnable checks both views for null before using them.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (subjectListView != null && chapterTreeView != null) {
                    subjectListView.scrollToExpandedSubject(chapterTreeView.getCurrentLmsSubjectCode());
                }
            }
        }, 200);
    }

    @Override
    public void getDefaultStageSuccess(String stageCode) {
        // A stage the user already has is kept. The server default is used only while no stage is
        // set.
        if (stageInfo == null) {
            stageInfo = new PressStageInfo.StageInfo();
            stageInfo.setStageCode(stageCode);
        }
        loadFilteredResources();
    }

    @Override
    public void getDefaultStageFail(int reqCode, String msg) {
        // A failed default-stage lookup still requests resources, just without a stage code.
        loadFilteredResources();
    }

    @Override
    public void getHotVideoFinish(List<SelfHotVideoInfo.SelfHotVideo> hotVideoInfos) {
        // Replaces the full hot-video list, and refreshHotList filters it by subject. A later
        // subject switch re-filters the same list without a new request.
        hotVideos = hotVideoInfos;
        refreshHotList();
    }

    /*********************** 目录树监听回调 ***********************/
    @Override
    public void onRecommendClick() {
        // Tapping the tree's recommendation entry scrolls the subject list to its top, where the
        // fixed recommendation rows sit.
        if (subjectListView != null) {
            subjectListView.scrollToPosition(0);
        }
    }

    @Override
    public void onExchangeChapterClick() {
        // Both the change-chapter click and the tree's refresh callback open the same chapter
        // dialog.
        showChapterDialog();
    }

    @Override
    public void onRefresh() {
        showChapterDialog();
    }

    /**
     * 目录树切换科目时，定位科目列表
     *
     * @param code 科目code
     */
    @Override
    public void onSubjectSelected(String code) {
        // Tree-to-list sync: a subject chosen in the tree scrolls the list to it. onSubjectChanged
        // handles the opposite direction.
        if (subjectListView != null) {
            subjectListView.scrollToSubjectByCode(code);
        }
    }

    private void showChapterDialog() {
        // The dialog is built once. Each pick is reported and redraws the tree for that position
        // from the presenter's selected entity.
        if (chapterDialog == null) {
            chapterDialog = new ExchangeChapterDialog(this, new ExchangeChapterAdapter.OnChapterSelectListener() {
                @Override
                public void onChapterSelected(boolean hasChange, String code, int position) {
                    EmbeddingPointReporter.reportLandscapeChapter(code);
                    showChapter(getPresenter().getSelectedEntity(), position);
                }
            });
        }
        // Each opening passes the current chapter code and the chapter list of the presenter's
        // selected entity.
        chapterDialog.showChapters(currentChapterCode, getPresenter().getSelectedEntity().getSourceExtentInfo().getChapterDTOList());
    }

    /*********************** 科目列表监听回调 ***********************/
    /**
     * 科目列表切换时，更新对应的目录树
     *
     * @param code 科目code
     */
    @Override
    public void onSubjectChanged(String code) {
        // List-to-tree sync: a subject reached in the list selects the same subject in the tree.
        if (chapterTreeView != null) {
            chapterTreeView.selectSubject(code);
        }
    }

    /*********************** 生命周期方法 ***********************/
    private void reportHotVideos(List<SelfHotVideoInfo.SelfHotVideo> hotVideos) {
        // Joins every non-empty biz id, each followed by a comma. Example: ids "a", "", "b" give
        // "a,b,". An empty result is reported as "".
        String ids = "";
        for (SelfHotVideoInfo.SelfHotVideo info : hotVideos) {
            if (!TextUtils.isEmpty(info.getBizId())) {
                ids = ids + info.getBizId() + ",";
            }
        }
        EmbeddingPointReporter.reportHotVideoResources(TextUtils.isEmpty(ids) ? "" : ids);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen layout is applied before setContentView, and initView then adds cutout
        // padding to the header.
        FullScreenUtils2.applyFullScreenLayout(getWindow(), true);
        setContentView(R.layout.activity_self_learning);
        // Guide keys get the user id appended before any guide check can run, so each user sees
        // the guides once on this device.
        hotVideoGuideKey += UserManager.getInstance().getUserId();
        searchGuideKey += UserManager.getInstance().getUserId();
        chapterDismissKey += UserManager.getInstance().getUserId();
        EmbeddingPointReporter.reportLandscapeEntry();
        // The views must exist before the data chain starts, because its callbacks write to them.
        // The location is read before initData because the requests use it.
        initView();
        loadUserLocation();
        initData();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a switch to landscape redraws the subject list's adapter. Portrait changes are
        // ignored here.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏时刷新科目列表
            if (subjectListView != null) {
                subjectListView.notifyAdapterChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Cancels the pending guide and scroll runnables, which would otherwise touch views of
            // the destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
        if (hotVideoGuide != null) {
            hotVideoGuide.dismiss();
        }

        if (searchGuide != null) {
            searchGuide.dismiss();
        }

        // The stage and press caches are asked to drop their listener references, since listeners
        // created here capture this activity.
        StageCacheManager.getInstance().clearStageCacheListenerReference();
        PressCacheManger.getInstance().clearPressCacheListenerReference();
        SelfLearnDifficultAndTypeManager.getInstance().clearMaps();
        super.onDestroy();
    }

    /**
     * 显示本周重点推荐引导
     */
    private void showHotVideoGuide(View anchor, int guideLineRate, final SelfLearningGuideView selfLearningGuideView) {
        if (anchor != null) {
            // The show time is recorded so that onDismiss can report how long the guide stayed
            // open, in milliseconds.
            final long shownMillis = System.currentTimeMillis();

            GuideBuilder builder = new GuideBuilder();
            builder.setTargetView(anchor)
                    .setAlpha(150)
                    .setGraphStyle(0)
                    .setCorner(34)
                    .setPadding(guideLineRate);
            builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onDismiss() {
                    EmbeddingPointReporter.reportSelfLearningGuide("hotRecommend", System.currentTimeMillis() - shownMillis);
                    // Dismissing the hot-video guide sets the flag that unlocks the search guide
                    // and checks for it at once, chaining the two guides.
                    PreferenceUtils.putBoolean2(chapterDismissKey, true);
                    checkSearchGuide();
                }

                @Override
                public void onClosed() {
                    GuideHelper.noOp(this);
                }

                @Override
                public void onShown() {
                    PreferenceUtils.putBoolean2(hotVideoGuideKey, true);
                }

                @Override
                public void removeView() {
                }
            });
            builder.addComponent(selfLearningGuideView);
            hotVideoGuide = builder.createGuide();
            hotVideoGuide.show(this);
        }
    }

    private void checkSearchGuide() {
        // The search guide needs both conditions: its own per-user flag still unset, and the
        // hot-video guide already dismissed at some time.
        boolean canShowSearchGuide = !PreferenceUtils.getBoolean2(searchGuideKey, false);
        boolean showSearchGuide = PreferenceUtils.getBoolean2(chapterDismissKey, false);
        if (canShowSearchGuide && showSearchGuide) {
            showSearchGuide(searchView, 20, createSearchGuideView());
        }
    }

    private void showSearchGuide(View anchor, int guideLineRate, final SelfLearningSearchGuideView guideView) {
        // Shown only if the search box is visible, so no guide points at a hidden view.
        if (anchor != null && anchor.getVisibility() == View.VISIBLE) {
            final long shownMillis = System.currentTimeMillis();
            GuideBuilder builder = new GuideBuilder();
            builder.setTargetView(anchor)
                    .setAlpha(150)
                    .setGraphStyle(0)
                    .setCorner(34)
                    .setPadding(guideLineRate);
            builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                @Override
                public void onDismiss() {
                    EmbeddingPointReporter.reportSelfLearningGuide("search", System.currentTimeMillis() - shownMillis);
                }

                @Override
                public void onClosed() {
                    GuideHelper.noOp(this);
                }

                @Override
                public void onShown() {
                    // Marked as seen once shown, so closing the app mid-guide does not show it
                    // again.
                    PreferenceUtils.putBoolean2(searchGuideKey, true);
                }

                @Override
                public void removeView() {
                }
            });
            builder.addComponent(guideView);
            searchGuide = builder.createGuide();
            searchGuide.show(this);
        }
    }

    /**********************页面功能性工具方法**************************/

    private SelfLearningSearchGuideView createSearchGuideView() {
        // Builds the search guide's bubble, and showSearchGuide attaches it to the search box.
        PocketCommentBuilder searchGuideBuilder = new PocketCommentBuilder()
                .setAnchor(4)
                .setFitPosition(64)
                .setGuideLineRate(1.0)
                .setYOffset(17);
        return new SelfLearningSearchGuideView(searchGuideBuilder);
    }

    private SelfLearningGuideView createChapterGuideView() {
        // Builds the chapter guide's bubble with its hint text, and showHotVideoGuide attaches it
        // to the hold view.
        PocketCommentBuilder homeDialogBuilder = new PocketCommentBuilder()
                .setAnchor(3)
                .setFitPosition(32)
                .setGuideLineRate(1.0)
                .setAlertTitle("这里快速切换推荐和章节~ \n你可以自主挑选右侧的知识点学习")
                .setXOffset(17);
        return new SelfLearningGuideView(homeDialogBuilder);
    }

    private void showPromptView(String title, String button, boolean reLoadCurrent) {
        // Both content views are hidden first, so the prompt replaces the content instead of
        // overlaying stale chapters.
        chapterTreeView.setVisibility(View.GONE);
        subjectListView.setVisibility(View.GONE);

        if (promptView != null) {
            // true gives a load-failed prompt whose button repeats the resource request. false
            // gives an image prompt whose button opens the grade/stage dialog for choosing another
            // filter.
            if (reLoadCurrent) {
                promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED, title, button,
                        new ExceptionalSituationPromptView.OnPromptClickListener() {
                            @Override
                            public void promptClick() {
                                loadFilteredResources();
                            }
                        });
            } else {
                promptView.showTextWithImageAndButton(title, R.drawable.no_info, button,
                        new ExceptionalSituationPromptView.OnPromptClickListener() {
                            @Override
                            public void promptClick() {
                                showGradeStageDialog();
                            }
                        });
            }
        }
    }

    /**
     * The empty view has no button, so the user changes the filter through the header controls.
     */
    private void showEmptyView() {
        chapterTreeView.setVisibility(View.GONE);
        subjectListView.setVisibility(View.GONE);
        if (promptView != null) {
            promptView.showTextWithImageAndButton("该区域暂无匹配的资源",
                    R.drawable.no_info, null, null);
        }
    }

    /**
     * Used when no subjects load. Retrying shows loading and calls loadLearnGrade again,
     * re-entering getSubjectFinish.
     */
    private void showLoadFailed() {
        if (promptView != null) {
            promptView.showPrompt(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED, "数据异常", "重新加载",
                    new ExceptionalSituationPromptView.OnPromptClickListener() {
                        @Override
                        public void promptClick() {
                            showLocalLoading("正在加载");
                            SubjectCacheManager.getInstance().loadLearnGrade(SelfLearningActivity.this,
                                    SubjectCacheManager.LearnType.SELF, SelfLearningActivity.this);
                        }
                    });
        }
    }

    @Override
    protected void setNoForceSettingScreen() {
        // Sets the inherited flag to true for this screen.
        mIsForceNoSetting = true;
    }

    @NonNull
    @Override
    public SelfLearningNewMvpContract.SelfLearningNewPresenter createPresenter() {
        // Each activity instance gets a new presenter, and all presenter calls in this class go
        // through getPresenter().
        return new SelfLearningNewPresenter();
    }

}
