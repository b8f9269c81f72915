/*
 * Builds a picker in which the user chooses a grade, a subject under that grade, and then a press
 * and a stage, and confirms with the OK button. The grade and subject lists come from data stored
 * by initDatas. The press and stage lists are fetched through PressStagePresenter for the current
 * grade, subject and province, and they arrive in onShowPressStageInfo or onGetPressStageFail.
 * initDatas has to run before the view is attached, because onAttachedToWindow fills the first two
 * lists from the stored fields and starts the first request. A change of grade or subject sends a
 * new request, while a change of press only replaces the stage list; the prompt view covers the
 * list while loading, on failure and when nothing is returned.
 */
package com.iflytek.elpmobile.pocket.ui.widget.gradeStageView;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.iflytek.elpmobile.framework.cache.model.SubjectGroupInfo;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.PressStageInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.List;

public class GradeStageContrainerView extends RelativeLayout implements GradeAdapter.OnGradeClickListener
        , PressStagePresenter.IPressStageView, VersionAdapter.OnPressChangeListener, SubjectAdapter.OnSubjectClickListener
        , View.OnClickListener, ExceptionalSituationPromptView.OnPromptClickListener {
    private RecyclerView rvGrade;
    private RecyclerView rvSubject;
    private RecyclerView rvVersion;
    private RecyclerView rvStage;
    private LinearLayout llList;
    private TextView tvOk;

    private GradeAdapter gradeAdapter;
    private SubjectAdapter subjectAdapter;
    private VersionAdapter versionAdapter;
    private StageAdapter stageAdapter;
    private Context mContext;
    private ExceptionalSituationPromptView mPromptView;
    /**
     * Measures the press and stage names so that the two grid span lookups can size each item to
     * its text.
     */
    private Paint mPaint;

    private PressStagePresenter mPresenter;
    private OnChooseListener mListener;

    private String mProvinceId;

    /**
     * These initial codes are only read, never updated by taps. Each new press or stage list is
     * therefore seeded again with the codes first passed in.
     */
    private String mGradeCode;
    private List<SubjectGroupInfo> mGradeSubjectList;
    private String mSubjectCode;
    private String mPressCode;
    private String mStageCode;

    public GradeStageContrainerView(Context context) {
        this(context, null);
    }

    public GradeStageContrainerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradeStageContrainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflates the layout into this view before initView, since initView finds its children by
        // id.
        LayoutInflater.from(mContext).inflate(R.layout.ax_grade_stage_container_view, this, true);
        initView();
    }

    private void getPressStageInfo(String gradeCode, String subjectCode, String provinceId) {
        mPresenter.getPressStageInfo(gradeCode, subjectCode, provinceId);
    }

    /**
     * Returns the subject list of the first non-null entry with a matching grade code. It returns
     * null for an empty list or an unknown code, and that null is handed to subjectAdapter
     * unchanged.
     */
    private List<SubjectGroupInfo.SubjectInfo> getSubjectsBygradeCode(List<SubjectGroupInfo> list, String gradeCode) {
        if (!ListUtils2.isEmpty(list)) {
            for (SubjectGroupInfo subjectGroupInfo : list) {
                if (subjectGroupInfo != null) {
                    if (TextUtils.equals(gradeCode, subjectGroupInfo.getGradeCode())) {
                        return subjectGroupInfo.getSubjectInfo();
                    }
                }
            }
        }

        return null;
    }

    private void initView() {
        rvGrade = findViewById(R.id.rv_grade);
        rvSubject = findViewById(R.id.rv_subject);
        rvVersion = findViewById(R.id.rv_vesion);
        rvStage = findViewById(R.id.rv_stage);
        mPromptView = findViewById(R.id.prompt_view);
        llList = findViewById(R.id.ll_list);

        tvOk = findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(this);

        mPromptView.setPromptViewTop(true);
        mPromptView.setBGColor(getResources().getColor(R.color.white));
        mPromptView.setOnClickRefreshListener(this);

        LinearLayoutManager gradeManager = new LinearLayoutManager(getContext());
        gradeManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvGrade.setLayoutManager(gradeManager);
        gradeAdapter = new GradeAdapter(this);
        rvGrade.setAdapter(gradeAdapter);

        mPaint = new Paint();
        mPaint.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.px28));

        LinearLayoutManager subjectManager = new LinearLayoutManager(getContext());
        subjectManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSubject.setLayoutManager(subjectManager);
        subjectAdapter = new SubjectAdapter(this);
        rvSubject.setAdapter(subjectAdapter);

        // span count is the available width in pixels, each item spans its text width
        int width = ScreenUtils.getScreenWidth() - mContext.getResources().getDimensionPixelSize(R.dimen.px164);
        GridLayoutManager versionManager = new GridLayoutManager(getContext(), width);
        versionManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: a name that measures 200 px, plus the px92 padding P, asks for 200+P
                // spans out of width, so items pack by real pixel width. A label wider than the
                // row is capped at width and takes a row to itself.
                int textWidth = (int) (mPaint.measureText(versionAdapter.getList().get(position).getPressName()) + mContext.getResources().getDimensionPixelSize(R.dimen.px92));
                return textWidth > width ? width : textWidth;
            }
        });
        rvVersion.setLayoutManager(versionManager);
        versionAdapter = new VersionAdapter(this);
        rvVersion.setAdapter(versionAdapter);

        GridLayoutManager stageManager = new GridLayoutManager(getContext(), width);
        stageManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Stage items are measured by the display name the adapter derives from the stage
                // code.
                String code = stageAdapter.getList().get(position).getStageCode();
                String name = stageAdapter.getNameByStageCode(code);
                int textWidth = (int) (mPaint.measureText(name) + mContext.getResources().getDimensionPixelSize(R.dimen.px92));
                return textWidth > width ? width : textWidth;
            }
        });
        rvStage.setLayoutManager(stageManager);
        stageAdapter = new StageAdapter();
        rvStage.setAdapter(stageAdapter);

        // The presenter is attached in onAttachedToWindow and detached in onDetachedFromWindow.
        mPresenter = new PressStagePresenter();
    }

    /**
     * OK is enabled only when both a press code and a stage code are selected. It is refreshed
     * after each load result or failure.
     */
    private void setBtnStatus() {
        tvOk.setEnabled(!TextUtils.isEmpty(versionAdapter.getSelectCode())
                && !TextUtils.isEmpty(stageAdapter.getSelectCode()));
    }

    /**
     * Runs when the request returns an empty list. INVISIBLE hides the list but keeps its space in
     * the layout, and both press and stage adapters are reset.
     */
    private void showEmptyBg() {
        llList.setVisibility(View.INVISIBLE);//有了提示布局不需要显示
        versionAdapter.reset();
        stageAdapter.reset();
        mPromptView.showTextWithImage("该区域暂无匹配的资源", R.drawable.zxb_icon_nodata);
    }

    @Override
    public void dismissLoading() {
        dismissStatusInfo();
    }

    /**
     * Also serves as dismissLoading, so a finished request removes the loading prompt.
     */
    public void dismissStatusInfo() {
        if (mPromptView.isPromptShowing()) {
            mPromptView.hidePrompt();
        }
    }

    /**
     * Only stores the values; nothing is shown until the view is attached.
     */
    public void initDatas(List<SubjectGroupInfo> gradeSubjectList,
                          String gradeCode, String subjectCode, String pressCode, String stageCode,
                          String provinceId, OnChooseListener listener) {
        mGradeSubjectList = gradeSubjectList;
        mGradeCode = gradeCode;
        mSubjectCode = subjectCode;
        mPressCode = pressCode;
        mStageCode = stageCode;
        mProvinceId = provinceId;
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter is attached before the request below so that the result can reach this
        // view.
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }

        // This runs on every attach, so re-attaching reloads the lists and restores the selections
        // to the stored codes.
        if (gradeAdapter != null) {
            gradeAdapter.setList(mGradeSubjectList, mGradeCode);
            List<SubjectGroupInfo.SubjectInfo> list = getSubjectsBygradeCode(mGradeSubjectList, mGradeCode);
            subjectAdapter.setList(list, mSubjectCode);
            // The request uses the codes the adapters settled on, not the raw stored ones, so an
            // unknown grade code is sent as the first grade's code.
            getPressStageInfo(gradeAdapter.getSelectCode(), subjectAdapter.getSelectCode(), mProvinceId);
        }
    }

    @Override
    public void onClick(View v) {
        // Sends all four current selections. Any of them can be null, for example gradeAdapter's
        // when no entry matches.
        if (v.getId() == tvOk.getId()) {
            if (mListener != null) {
                SubjectGroupInfo gradeInfo = gradeAdapter.getSelectData();
                SubjectGroupInfo.SubjectInfo subjctInfo = subjectAdapter.getSelectData();
                PressStageInfo pressInfo = versionAdapter.getSelectData();
                PressStageInfo.StageInfo stageInfo = stageAdapter.getSelectData();
                mListener.onChoose(gradeInfo, subjctInfo, pressInfo, stageInfo);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onGetPressStageFail(int type, String msg) {
        // Hides the list, resets press and stage, and shows the load-failed prompt. A tap on that
        // prompt calls promptClick to retry.
        llList.setVisibility(View.INVISIBLE);
        versionAdapter.reset();
        stageAdapter.reset();
        mPromptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
        setBtnStatus();
    }

    @Override
    public void onGradeClick(String gradeCode, List<SubjectGroupInfo.SubjectInfo> list) {
        // Offers the current subject code as the preferred pick in the new grade's subject list.
        // The request then uses whatever subject the adapter settled on.
        subjectAdapter.setList(list, subjectAdapter.getSelectCode());
        getPressStageInfo(gradeCode, subjectAdapter.getSelectCode(), mProvinceId);
    }

    @Override
    public void onPressChanged(String pressCode, List<PressStageInfo.StageInfo> stageList) {
        // Only the stage list is replaced here; no request is made.
        stageAdapter.setList(stageList, mStageCode);
    }

    @Override
    public void onShowPressStageInfo(List<PressStageInfo> list) {
        if (ListUtils2.isEmpty(list)) {
            showEmptyBg();
        } else {
            // The prompt is hidden before the list is shown. The press list is seeded with
            // mPressCode, and the stage list is taken from whichever press the adapter selected
            // (getSelectPos), seeded with mStageCode.
            if (mPromptView.isPromptShowing()) {
                mPromptView.hidePrompt();
            }
            llList.setVisibility(View.VISIBLE);
            versionAdapter.setList(list, mPressCode);
            stageAdapter.setList(list.get(versionAdapter.getSelectPos()).getStorageList(), mStageCode);
        }
        setBtnStatus();
    }

    @Override
    public void onSubjectChanged(String subjectCode) {
        getPressStageInfo(gradeAdapter.getSelectCode(), subjectCode, mProvinceId);
    }

    @Override
    public void promptClick() {
        // Retries with the current grade and subject after a tap on the failure prompt.
        getPressStageInfo(gradeAdapter.getSelectCode(),subjectAdapter.getSelectCode(),mProvinceId);
    }

    public void setListener(OnChooseListener listener){
        mListener = listener;
    }

    @Override
    public void showLoading() {
        // Default text for the loading prompt.
        showLoading("加载中");
    }

    public void showLoading(String content) {
        mPromptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, content);
    }

    public interface OnChooseListener {
        void onChoose(SubjectGroupInfo gradeInfo, SubjectGroupInfo.SubjectInfo subjctInfo
                , PressStageInfo pressInfo, PressStageInfo.StageInfo stageInfo);
    }
}
