/*
 * Picker for grade, subject, textbook version and stage, shown as four lists. setSelectionSource
 * stores the subject groups and the preferred codes, and onAttachedToWindow uses them to fill the
 * grade and subject lists and ask the presenter for version and stage data. Grade, subject and
 * retry clicks send the request again; results arrive through the IPressStageView callbacks, which
 * fill the version and stage lists or show an empty or failed prompt, and then report validity to
 * SelectionListener. The presenter is attached while the view is in a window and detached when it
 * leaves.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.view;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.framework.cache.model.SubjectGroupInfo;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.PressStageInfo;
import com.iflytek.elpmobile.pocket.ui.selflearning.adapter.GradeAdapter;
import com.iflytek.elpmobile.pocket.ui.selflearning.adapter.StageAdapter;
import com.iflytek.elpmobile.pocket.ui.selflearning.adapter.SubjectAdapter;
import com.iflytek.elpmobile.pocket.ui.selflearning.adapter.VersionAdapter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.widget.gradeStageView.PressStagePresenter;

import java.util.List;

/**
 * 年级、学科 ---- 版本、学段 布局
 */
public class GradeStageContrainerView extends RelativeLayout implements GradeAdapter.OnGradeClickListener
        , PressStagePresenter.IPressStageView, VersionAdapter.OnPressChangeListener, SubjectAdapter.OnSubjectChangeListener
        , View.OnClickListener, ExceptionalSituationPromptView.OnPromptClickListener {
    private GradeAdapter gradeAdapter;
    private SubjectAdapter subjectAdapter;
    private Context context;
    private PressStagePresenter presenter;
    private LinearLayout rootLayout;
    private LinearLayout listLayout;
    private VersionAdapter versionAdapter;
    private StageAdapter stageAdapter;
    private RecyclerView gradeRecycler, subjectRecycler, versionRecycler, stageRecycler;
    private ExceptionalSituationPromptView promptView;
    private Paint textPaint;
    private List<SubjectGroupInfo> subjectGroups;
    /**
     * Preferred selections; gradeCode and subjectCode seed the first two lists on attach, and
     * pressCode and stageCode are passed on every version and stage refill.
     */
    private String gradeCode, subjectCode;
    private String pressCode, stageCode;
    private SelectionListener listener;
    /**
     * Sent as the third argument of every press and stage request.
     */
    private String versionCode;

    public GradeStageContrainerView(Context context) {
        this(context, null);
    }

    public GradeStageContrainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated before initViews, which looks up its children.
     */
    public GradeStageContrainerView(Context context, @Nullable AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ax_grade_stage_container_view_landscape,
                this, true);
        initViews();
    }

    /**
     * Only stores its inputs; the lists are filled in onAttachedToWindow, so calling this after
     * attachment shows nothing until the next attach.
     */
    public void setSelectionSource(List<SubjectGroupInfo> subjectGroups, String gradeCode,
                                   String subjectCode, String pressCode, String stageCode, String versionCode,
                                   SelectionListener listener) {
        this.subjectGroups = subjectGroups;
        this.gradeCode = gradeCode;
        this.subjectCode = subjectCode;
        this.pressCode = pressCode;
        this.stageCode = stageCode;
        this.versionCode = versionCode;
        this.listener = listener;
    }

    /**
     * The presenter answers through onShowPressStageInfo or onGetPressStageFail, together with
     * showLoading and dismissLoading.
     */
    private void requestPressStage(String gradeCode, String subjectCode, String pressCode) {
        presenter.getPressStageInfo(gradeCode, subjectCode, pressCode);
    }

    /**
     * Returns the subjects of the first non-null group whose grade code matches, or null for an
     * empty list or when nothing matches.
     */
    private List<SubjectGroupInfo.SubjectInfo> findSubjectsByGrade(List<SubjectGroupInfo> list, String grade) {
        List<SubjectGroupInfo.SubjectInfo> subjectInfoList = null;
        if (!ListUtils2.isEmpty(list)) {
            for (SubjectGroupInfo data : list) {
                if (data == null) {
                    continue;
                }
                if (TextUtils.equals(grade, data.getGradeCode())) {
                    subjectInfoList = data.getSubjectInfo();
                    break;
                }
            }
        }
        return subjectInfoList;
    }

    private void initViews() {
        this.gradeRecycler = (RecyclerView) findViewById(R.id.rv_grade);
        this.subjectRecycler = (RecyclerView) findViewById(R.id.rv_subject);
        this.versionRecycler = (RecyclerView) findViewById(R.id.rv_vesion);
        this.stageRecycler = (RecyclerView) findViewById(R.id.rv_stage);
        this.promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        this.rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        // Outline clipping exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rootLayout.setClipToOutline(true);

        }
        this.listLayout = (LinearLayout) findViewById(R.id.ll_list);
        // The prompt sits at the top on a transparent background, and its refresh tap arrives in
        // promptClick.
        this.promptView.setPromptViewTop(true);
        this.promptView.setBGColor(getResources().getColor(R.color.transparent));
        this.promptView.setOnClickRefreshListener(this);
        LinearLayoutManager gradeLayoutManager = new LinearLayoutManager(getContext());
        gradeLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.gradeRecycler.setLayoutManager(gradeLayoutManager);
        this.gradeAdapter = new GradeAdapter(this);
        this.gradeRecycler.setAdapter(this.gradeAdapter);

        this.textPaint = new Paint();
        textPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.px28));
        LinearLayoutManager subjectLayoutManager = new LinearLayoutManager(getContext());
        subjectLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.subjectRecycler.setLayoutManager(subjectLayoutManager);
        this.subjectAdapter = new SubjectAdapter(this);
        this.subjectRecycler.setAdapter(this.subjectAdapter);
        LinearLayoutManager versionLayoutManager = new LinearLayoutManager(getContext());
        subjectLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.versionRecycler.setLayoutManager(versionLayoutManager);
        this.versionAdapter = new VersionAdapter(this);
        this.versionRecycler.setAdapter(this.versionAdapter);
        // Stages are laid out in a grid of two columns.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        this.stageRecycler.setLayoutManager(gridLayoutManager);
        this.stageAdapter = new StageAdapter();
        this.stageRecycler.setAdapter(this.stageAdapter);

        // Created here but attached in onAttachedToWindow.
        this.presenter = new PressStagePresenter();
    }

    /**
     * Valid only when both the version and the stage adapters report a non-empty selected code; it
     * is sent after each load result or failure.
     */
    private void notifySelectionState() {
        if (listener == null) {
            return;
        }
        boolean isValid = true;
        if (TextUtils.isEmpty(versionAdapter.getSelectCode()) || TextUtils.isEmpty(stageAdapter.getSelectCode())) {
            isValid = false;
        }
        listener.onValidChanged(isValid);
    }

    public void hideLoading() {
        if (promptView.isPromptShowing()) {
            promptView.hidePrompt();
        }
    }

    private void showNoData() {
        // INVISIBLE keeps the list's space in the layout while the no-data prompt shows.
        listLayout.setVisibility(INVISIBLE);
        versionAdapter.reset();
        stageAdapter.reset();
        promptView.showTextWithImage("该区域暂无匹配的资源", R.drawable.zxb_icon_nodata);
    }

    public void showLoadingMessage(String message) {
        this.promptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, message);
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Attaches the presenter before requesting, so the result reaches this view, and then fills
     * the grade and subject lists from the stored source.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (presenter != null) {
            presenter.attachView(this);
        }
        if (this.gradeAdapter != null) {
            this.gradeAdapter.setList(this.subjectGroups, this.gradeCode);
            // Subjects are looked up by the stored grade code, while the request below uses the
            // codes the adapters hold after setList.
            List<SubjectGroupInfo.SubjectInfo> selectGradeSubject = findSubjectsByGrade(this.subjectGroups, this.gradeCode);
            this.subjectAdapter.setList(selectGradeSubject, this.subjectCode);
            requestPressStage(this.gradeAdapter.getSelectCode(), this.subjectAdapter.getSelectCode(), this.versionCode);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaches the presenter before super, so no callback arrives after the view leaves the
        // window.
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 年级选中变化，更新学科列表和教材
     *
     * @param gradeCode
     * @param subjects  学科
     */
    @Override
    public void onGradeClick(String gradeCode, List<SubjectGroupInfo.SubjectInfo> subjects) {
        this.subjectAdapter.setList(subjects, this.subjectAdapter.getSelectCode());
        requestPressStage(gradeCode, this.subjectAdapter.getSelectCode(), this.versionCode);
    }

    @Override
    public void onShowPressStageInfo(List<PressStageInfo> list) {
        // A null or empty result shows the no-data state; otherwise the list is shown, versions
        // are filled, and stages come from whichever version ends up selected.
        if (ListUtils2.isEmpty(list)) {
            showNoData();
        } else {
            if (promptView.isPromptShowing()) {
                promptView.hidePrompt();
            }
            listLayout.setVisibility(VISIBLE);
            versionAdapter.setList(list, this.pressCode);
            stageAdapter.setList(list.get(versionAdapter.getSelectPos()).getStorageList(), this.stageCode);
        }
        notifySelectionState();
    }

    /**
     * Same reset as the no-data case, but the failed prompt's tap reloads through promptClick.
     */
    @Override
    public void onGetPressStageFail(int code, String message) {
        listLayout.setVisibility(INVISIBLE);
        versionAdapter.reset();
        stageAdapter.reset();
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
        notifySelectionState();
    }

    /**
     * Refills the stage list from the chosen press, keeping the stored stageCode as the preferred
     * stage.
     */
    @Override
    public void onPressChanged(String pressCode, List<PressStageInfo.StageInfo> list) {
        stageAdapter.setList(list, this.stageCode);
    }

    @Override
    public void onSubjectChanged(String subjectCode) {
        requestPressStage(gradeAdapter.getSelectCode(), subjectCode, this.versionCode);
    }

    /**
     * Retry reloads using the grade and subject selected right now.
     */
    @Override
    public void promptClick() {
        requestPressStage(gradeAdapter.getSelectCode(), subjectAdapter.getSelectCode(), this.versionCode);
    }

    /**
     * These getters return the adapters' current selections, which the caller reads when it needs
     * the chosen values.
     */
    public SubjectGroupInfo getGradeInfo() {
        return gradeAdapter.getSelectData();
    }

    public PressStageInfo getPressInfo() {
        return versionAdapter.getSelectData();
    }

    public PressStageInfo.StageInfo getStageInfo() {
        return stageAdapter.getSelectData();
    }

    public SubjectGroupInfo.SubjectInfo getSubjectInfo() {
        return subjectAdapter.getSelectData();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Presenter loading hooks, mapped onto the prompt view.
     */
    @Override
    public void showLoading() {
        showLoadingMessage("加载中");
    }

    @Override
    public void dismissLoading() {
        hideLoading();
    }

    /**
     * onValidChanged tells whether both a version and a stage are currently selected.
     */
    public interface SelectionListener {
        void onChoose(SubjectGroupInfo grade, SubjectGroupInfo.SubjectInfo subjectInfo,
                      PressStageInfo presses, PressStageInfo.StageInfo stageInfos);

        void onValidChanged(boolean isValid);
    }
}
