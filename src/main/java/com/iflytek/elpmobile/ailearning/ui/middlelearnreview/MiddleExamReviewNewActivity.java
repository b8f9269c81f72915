/*
 * Activity that shows one subject tab per subject for one of four resource page types. onCreate
 * reads the extras bundle from the launching Intent or from saved state, then initView picks the
 * page type and header background. initHeadTitle builds the title from the user's province, and
 * initData starts a grade load in SubjectCacheManager for the matching learn type. The activity
 * passes itself as the SubjectCallback, so getSubjectFinish then fills the adapter, builds the
 * tabs, colours them by page type and installs them.
 */
package com.iflytek.elpmobile.ailearning.ui.middlelearnreview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.iflytek.app.zxuilib.ui.UiHelper;
import com.iflytek.elpmobile.ailearning.ui.middlelearnreview.contract.MiddleExamReviewVPContract;
import com.iflytek.elpmobile.ailearning.ui.middlelearnreview.presenter.MiddleExamReviewPresenterImpl;
import com.iflytek.elpmobile.framework.cache.SubjectCacheHelper;
import com.iflytek.elpmobile.framework.cache.SubjectCacheManager;
import com.iflytek.elpmobile.framework.cache.model.SubjectGroupInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.model.City;
import com.iflytek.elpmobile.framework.ui.usersetting.model.Province;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.base.mvp.tab.BaseTabsFragmentActivity;
import com.iflytek.elpmobile.pocket.ui.base.mvp.tab.TabsHelper;
import com.iflytek.elpmobile.pocket.ui.model.ModelLevelEntity;
import com.iflytek.elpmobile.pocket.ui.model.SelfLearningListEntity;
import com.iflytek.elpmobile.pocket.ui.widget.gradeStageView.SelfLearnListManager;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiddleExamReviewNewActivity extends BaseTabsFragmentActivity<MiddleExamReviewVPContract.MiddleExamReviewView, MiddleExamReviewVPContract.MiddleExamReviewPresenter> implements MiddleExamReviewVPContract.MiddleExamReviewView,SubjectCacheManager.SubjectCallback {

    /**
     * Key for the extras bundle, used both in the launching Intent and in saved instance state so
     * that initBundleData finds it either way.
     */
    private static final String BUNDLE_KEY = "bundle_information";
    private Bundle bundle;
    private ImageView headBgView;
    /**
     * Created with the activity itself. It only gets its subjects, province, city and page type in
     * getSubjectFinish.
     */
    private final MiddleExamAdapter adapter = new MiddleExamAdapter(this);
    /**
     * Set in initHeadTitle from the user's tag info. It stays null when no province name is known
     * and is then left out of the title.
     */
    private Province province;
    private City city;
    private HeadView headView;
    /**
     * Serializable so start can place it in a Bundle with putSerializable.
     */
    public enum ResourcePageType implements Serializable {
        MiddleExam,Experiment,StrongBasis,Listening;
    }
    /**
     * Read from the bundle in initView, with MiddleExam as the default. initData and
     * getSubjectFinish switch on it, so it must be set before either runs.
     */
    private ResourcePageType pageType;

    /**
     * Needs headView, so it runs after initView.
     */
    private void initHeadTitle() {
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        if (tagInfo != null) {
            String provinceName = tagInfo.getProvinceName();
            if (!TextUtils.isEmpty(provinceName)) {
                Province currentProvince = new Province();
                currentProvince.provinceId = tagInfo.getProvinceId();
                currentProvince.provinceName = tagInfo.getProvinceName();
                province = currentProvince;
            }

            String cityName = tagInfo.getCityName();
            if (!TextUtils.isEmpty(cityName)) {
                City currentCity = new City();
                currentCity.cityId = tagInfo.getCityId();
                currentCity.cityName = tagInfo.getCityName();
                city = currentCity;
            }
        }

        String headTitle = getIntent().getStringExtra("headTitle");

        // The province name is put in front of the passed title. For example, province "Anhui"
        // with headTitle "Review" gives "AnhuiReview"; with no province, only headTitle is shown.
        headView.setHeadTitle((province == null ? "" : province.provinceName) + headTitle);
    }

    /**
     * Any exception while building or launching the Intent is swallowed, so a failed launch does
     * nothing visible.
     */
    public static void start(Context context, String headTitle,ResourcePageType pageType) {
        try {
            Intent intent = new Intent(context,MiddleExamReviewNewActivity.class);
            intent.putExtra("headTitle",headTitle);
            Bundle middleBundle = new Bundle();
            middleBundle.putSerializable("pageType",pageType);
            intent.putExtra(BUNDLE_KEY,middleBundle);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * init bundle
     *
     * @param savedBundle
     */
    private void initBundleData(Bundle savedBundle) {
        // A fresh launch reads the bundle from the Intent extras. A recreated activity reads the
        // copy that onSaveInstanceState stored under the same key.
        if (savedBundle == null) {
            bundle = getIntent().getBundleExtra(BUNDLE_KEY);
        } else {
            bundle = savedBundle.getBundle(BUNDLE_KEY);
        }
    }

    private void initData() {
        showPageLoading();

        // MIDDLE_EXAM is the starting value, and the switch then maps each of the four page types
        // to its own learn type.
        SubjectCacheManager.LearnType type = SubjectCacheManager.LearnType.MIDDLE_EXAM;
        switch (pageType) {
            case MiddleExam:
                type = SubjectCacheManager.LearnType.MIDDLE_EXAM;
                break;
            case Experiment:
                type = SubjectCacheManager.LearnType.Experiment;
                break;
            case StrongBasis:
                type = SubjectCacheManager.LearnType.StrongBasis;
                break;
            case Listening:
                type = SubjectCacheManager.LearnType.Listening;
                break;
        }
        // Loads the grade data for the chosen learn type, with this activity as the callback that
        // later receives getSubjectFinish and onSubjectLoaded.
        SubjectCacheManager.getInstance().loadLearnGrade(this,type,this);
    }

    /**
     * Needs bundle from initBundleData. It must run before initHeadTitle, which uses headView, and
     * before initData, which switches on pageType.
     */
    private void initView() {
        headBgView = findViewById(R.id.img_head_bg);
        bundle.getSerializable("pageType");
        pageType = (ResourcePageType) bundle.getSerializable("pageType");
        if (pageType == null) {
            pageType = ResourcePageType.MiddleExam;
        }
        // MiddleExam keeps the header background set in the layout, while the other three types
        // swap in their own drawable.
        switch (pageType) {
            case MiddleExam:
                break;
            case Experiment://三新资源
                headBgView.setImageResource(R.drawable.aixue_new3_resource_headbg);
                break;
            case StrongBasis://强基资源
                headBgView.setImageResource(R.drawable.aixue_stro_resource_headbg);
                break;
            case Listening://听说资源
                headBgView.setImageResource(R.drawable.aixue_lis_resource_headbg);
                break;
        }
        headView = findViewById(R.id.head_view);
        headView.setRightViewStatus(View.GONE);
        headView.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View leftView, View rightView) {

            }
        });

        UiHelper.setupContainer(this,findViewById(R.id.layout_container));
        setUserInputEnabled(false);
    }
    @Override
    public int getLayoutResId() {
        return R.layout.activity_pocket_new_middle_exam_review;
    }

    @Override
    @NonNull
    public MiddleExamReviewVPContract.MiddleExamReviewPresenter createPresenter() {
        return new MiddleExamReviewPresenterImpl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragment state is removed before super.onCreate, so the fragment manager does not
        // restore old tab fragments; the tabs are rebuilt from subject data instead. A failure
        // here is ignored.
        if( savedInstanceState != null) {
            try {
                savedInstanceState.remove("android:support:fragments");
            } catch (Exception e) {
            }
        }
        super.onCreate(savedInstanceState);
        initBundleData(savedInstanceState);
        // Resets the stored filter index to 0 each time the activity is created.
        PreferenceUtils.putInt2("key_middle_exam_filter_index", 0);

        initView();
        initHeadTitle();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Clears the middle-exam data held by the shared SelfLearnListManager when this screen
        // goes away.
        SelfLearnListManager.getInstance().clearMiddleData();
        super.onDestroy();
    }

    @Override
    public void showMiddleExamReview(SelfLearningListEntity entity) {

    }

    @Override
    public void showExamLevelPoints(List<ModelLevelEntity> list) {

    }

    @Override
    public void showExamLevelPointError(String msg) {

    }

    @Override
    public void showRequestMiddleExamReviewError(String msg) {

    }

    @Override
    public void onFilterDataSelectedSuccess(int filterId) {

    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the bundle so that initBundleData can recover the page type after the activity is
        // recreated.
        outState.putBundle(BUNDLE_KEY, bundle);
    }

    @Override
    public void getSubjectFinish() {
        stopPageLoading();
        // The subject list always comes from getMiddleExamSubjects, whatever the page type.
        List<SubjectGroupInfo.SubjectInfo> subjects = SubjectCacheManager.getInstance().getMiddleExamSubjects();
        adapter.setSubjectList(subjects);
        adapter.setCity(city);
        adapter.setProvince(province);
        adapter.setPageType(pageType);
        final List<TabsHelper.TabsInfo> tabs = new ArrayList<>();
        // Builds one tab per subject, in list order, each titled with the subject's name.
        CollectionUtils.forAllDo(subjects, new CollectionUtils.Closure<SubjectGroupInfo.SubjectInfo>() {
            @Override
            public void execute(int i, SubjectGroupInfo.SubjectInfo subjectInfo) {
                tabs.add(new TabsHelper.TabsInfo(subjectInfo.getSubjectName()));
            }
        });
        // The load can finish after the activity has started closing. The method returns then,
        // before it touches resources or installs tabs.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Each page type gets its own pair of tab colours; Listening uses the same two colours as
        // MiddleExam in reverse order.
        switch (pageType) {
            case MiddleExam:
                applyTabColors(new int[]{getResources().getColor(R.color.color_FF9425), getResources().getColor(R.color.color_FF5D15)});
                break;
            case Experiment:
                applyTabColors(new int[]{getResources().getColor(R.color.color_00C4FF), getResources().getColor(R.color.color_00DB68)});
                break;
            case StrongBasis:
                applyTabColors(new int[]{getResources().getColor(R.color.color_256DFF), getResources().getColor(R.color.color_15D9FF)});
                break;
            case Listening:
                applyTabColors(new int[]{getResources().getColor(R.color.color_FF5D15), getResources().getColor(R.color.color_FF9425)});
                break;
        }
        setTabsAdapter(tabs,adapter);
    }

    @Override
    public void onSubjectLoaded(String s) {
        // Passes the loaded string on to SubjectCacheHelper.onLoaded together with this activity.
        SubjectCacheHelper.onLoaded(this,s);
    }
}
