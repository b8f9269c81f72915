/*
 * Course homepage. onCreate shows page loading and requests the course whose id arrives in the
 * intent. A successful response is parsed into courseInfo, and showCourseInfo then fills the
 * header, the lecturer and assistant head images and the optional banner. It finishes with
 * setupPager, which builds pending and attended lesson tabs and links them to a MagicIndicator.
 * onMessage forwards lesson ids to the attended tab, and a refresh after a network error repeats
 * the request.
 */
package com.iflytek.elpmobile.live.ui.coursehomepage;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonSyntaxException;
import com.iflytek.app.zxuilib.util.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.PocketApi;
import com.iflytek.elpmobile.pocket.ui.adapter.TeacherHeadImgAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingFragmentActivity;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.WxInfoDialog;
import com.iflytek.elpmobile.pocket.ui.model.CourseType;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.CourseTimeFormatter;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.utils.ModuleUpdateHelper;
import com.iflytek.elpmobile.pocket.ui.utils.SpecialCourseUtils;
import com.iflytek.elpmobile.pocket.ui.widget.JoinQQGroupDialog;
import com.iflytek.elpmobile.pocket.ui.widget.RoundedBannerImageView;
import com.iflytek.elpmobile.pocket.ui.widget.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.json.JSONObject;

/**
 * 课程主页
 */
public class CourseHomepageActivity extends BaseLoadingFragmentActivity implements View.OnClickListener {

    /**
     * Null until the course request succeeds. showCourseInfo and setupPager read it.
     */
    private SpecialCourseInfo courseInfo;
    private String linkUrl = "";

    private ViewPager viewPager;
    private FragmentManager fragmentManager;
    private MagicIndicator magicIndicator;
    private CommonNavigator navigator;
    private CourseHomePageAdapter pageAdapter;
    /**
     * Assigned in buildFragments only when there are pending lessons.
     */
    private ToAttendLessonFragment toAttendFragment;
    /**
     * Assigned in buildFragments only when there are attended lessons; onMessage uses it to reach
     * that tab.
     */
    private AlreadyAttendLessonFragment alreadyAttendFragment;

    /**
     * Set to true by requestLinkUrl on both success and failure, marking that the link request has
     * finished.
     */
    private boolean linkLoaded = false;

    private LinearLayout topView;
    private HeadView headView;
    private RecyclerView teacherListView;
    private TeacherHeadImgAdapter teacherAdapter;
    private RoundedBannerImageView bannerView;

    private LinearLayout containerLayout;

    /**
     * Read from the intent in onCreate and used by the reporting calls and appendCourseIdToUrl.
     */
    private String courseId;

    private void doNothing(){
    }

    private void initView() {
        containerLayout = findViewById(R.id.layout_container);

        StatusBarUtils.fitStatusBar(this, containerLayout);

        headView = findViewById(R.id.head_view);

        initStickyViews();
    }

    private void initStickyViews() {
        topView = findViewById(R.id.sticky_topView);
        teacherListView = findViewById(R.id.rec_teacher_info);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        teacherListView.setLayoutManager(linearLayoutManager);
        viewPager = findViewById(R.id.sticky_viewpager);
        bannerView = findViewById(R.id.iv_banner);
        magicIndicator = findViewById(R.id.sticky_indicator);
        // Created here, but the navigator gets its adapter and is attached to the indicator only
        // in setupPager.
        navigator = new CommonNavigator(this);
    }

    private void initData() {
        // The request uses the courseId extra read straight from the intent, so it does not depend
        // on the courseId field assigned later in onCreate.
        PocketApi.getCourseComments(getIntent().getStringExtra("courseId"), this, new BaseRequest.RequestListener2() {
            @Override
            public void onRequestFailure(BaseRequest request, int error, String errMsg) {
                // On failure the network error view is shown; a retry comes back through
                // onTryRefreshAgain.
                showNetworkErrorWithRefresh();
            }


            @Override
            public void onRequestSuccess(BaseRequest request, String content) {
                // Loading stops before parsing. A syntax error is only printed, and the finally
                // block decides what happens next.
                stopPageLoading();
                try {
                    courseInfo = GsonUtils.fromJson(content, SpecialCourseInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } finally {
                    // If parsing leaves courseInfo null, the parse-error toast is shown and the
                    // activity closes.
                    if (courseInfo != null) {
                        showCourseInfo();
                    } else {
                        CommonUtils.showParseDataExceptionToast(CourseHomepageActivity.this);
                        finish();
                    }
                }

            }
        });


    }

    /**
     * Launch helper that ignores a null context. The "courseId" extra key must match what onCreate
     * and initData read.
     */
    public static final void start(Context context, String courseId){
        if(context != null){
            Intent intent = new Intent();
            intent.putExtra("courseId",courseId);
            intent.setClass(context,CourseHomepageActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Builds the pending tab first and the attended tab second, each only when its list is
     * non-empty. Returns null when the course has no lessons or splitLessons returns false. For
     * example, a course whose lessons have all been attended gets only the attended tab.
     */
    private List<Fragment> buildFragments(SpecialCourseInfo specialCourseInfo){
        if(specialCourseInfo != null && !ListUtils2.isEmpty(specialCourseInfo.getLessions())) {
            // splitLessons runs before the two getters, which then fetch the finished and pending
            // lists from SpecialCourseUtils without arguments.
            if(SpecialCourseUtils.splitLessons(courseInfo)){
                List<Fragment> fragments = new ArrayList<>();
                List<Lession> lessons = SpecialCourseUtils.getFinishedLessons();
                List<Lession> toAttendLessons = SpecialCourseUtils.getPendingLessons();
                if(!ListUtils2.isEmpty(toAttendLessons)){
                    toAttendFragment = ToAttendLessonFragment.newInstance(specialCourseInfo,toAttendLessons);
                    fragments.add(toAttendFragment);
                }
                if(!ListUtils2.isEmpty(lessons)){
                    alreadyAttendFragment = AlreadyAttendLessonFragment.newInstance(specialCourseInfo,lessons);
                    fragments.add(alreadyAttendFragment);
                }
                return fragments;
            }
        }
        return null;
    }

    /**
     * Appends the course id as a query string: "path" with courseId "42" gives "path?courseId=42".
     * An empty or null link gives "".
     */
    private String appendCourseIdToUrl(String linkUrl){
        if(!TextUtils.isEmpty(linkUrl)){
            return linkUrl + "?courseId="+courseId;
        }
        return "";
    }

    private void requestLinkUrl(){
        PocketApi.getCourseInfo(this, new BaseRequest.RequestListener2() {
            @Override
            public void onRequestFailure(BaseRequest request, int error, String errMsg) {
                linkLoaded = true;
            }

            /**
             * 获取首页信息成功
             *
             * @param request
             * @param content json 字符串
             */
            @Override
            public void onRequestSuccess(BaseRequest request, String content) {
                // linkLoaded is set before parsing, so it becomes true even when the JSON cannot
                // be read.
                linkLoaded = true;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(content);
                    // getString throws when "linkUrl" is absent, which leaves linkUrl at its
                    // previous value.
                    String linkUrlStr = jsonObject.getString("linkUrl");
                    linkUrl = appendCourseIdToUrl(linkUrlStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },courseId);
    }

    private void showCourseInfo() {
        topView.setVisibility(View.VISIBLE);
        // The course type, derived from the density type and the catalog flag, picks the time
        // format. SPECIAL and PREDICT use formatRange; every other type uses formatDateRange.
        CourseType type =  CourseType.codeToCourseType(courseInfo.getDensityType(), courseInfo.isCatalog());
        ((TextView) findViewById(R.id.txt_course_name)).setText(courseInfo.getName());
        if(type == CourseType.SPECIAL || type == CourseType.PREDICT){
            ((TextView) findViewById(R.id.txt_course_time)).setText(CourseTimeFormatter.formatRange(courseInfo.getBeginTime(),courseInfo.getEndTime()));
        }else {
            ((TextView) findViewById(R.id.txt_course_time)).setText(CourseTimeFormatter.formatDateRange(courseInfo.getBeginTime(), courseInfo.getEndTime()));
        }

        // -1 marks an unknown count. Progress is shown only when both counts are known, with the
        // ended count first and the total second, for example 3 and 10.
        if(courseInfo.getTotalLessionCount() != -1 && courseInfo.getEndLessionCount() != -1){
            ((TextView) findViewById(R.id.live_progress)).setText(String.format(getString(R.string.live_progress), courseInfo.getEndLessionCount(), courseInfo.getTotalLessionCount()));
        }

        teacherAdapter = new TeacherHeadImgAdapter<>(this);
        teacherAdapter.setLayoutId(R.layout.item_pocket_common_teacher_head_img);
        teacherAdapter.setOnItemClickListener(new TeacherHeadImgAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick() {
                EmbedPointReporter.reportMyCourseRefresh();
            }
        });
        teacherListView.setAdapter(teacherAdapter);
        // Head images are clickable only outside the student app.
        teacherAdapter.setClickable(!CommonUtils.isStudentApp());
        List teachers = new ArrayList<>();
        List assistants = new ArrayList<>();
        boolean teacherEmpty = ListUtils2.isEmpty(courseInfo.getLectures());
        boolean assistantEmpty = ListUtils2.isEmpty(courseInfo.getAssistants());
        if(!teacherEmpty) {
            teachers.addAll(courseInfo.getLectures());
        }

        if(!assistantEmpty) {
            assistants.addAll(courseInfo.getAssistants());
        }


        // The list is hidden only when both lecturers and assistants are empty.
        if(teacherEmpty && assistantEmpty){
            teacherListView.setVisibility(View.GONE);
        }
        // Lecturers are set first and assistants appended after them, then a single
        // notifyDataSetChanged refreshes the list.
        teacherAdapter.setList(teachers);
        teacherAdapter.addItems(assistants);
        teacherAdapter.notifyDataSetChanged();
        doNothingAgain();
        if(!CommonUtils.isStudentApp()){/*老师端才需要banner*/
            // Only the first banner is shown. It appears only in the non-student app, when the
            // list is non-empty, and when none of the three excluded channels applies.
            if(courseInfo != null && !ListUtils2.isEmpty(courseInfo.bannerList) && !AppInfo.isHGChannel() && !AppInfo.isZhiKeChannel() && !AppInfo.isXFXXJChannel()){
                bannerView.setBannerInfo(courseInfo.bannerList.get(0));
            }
        }
        // The pager is set up last, after the header views are filled.
        setupPager();
    }

    private void showJoinQqDialog(){
        if(courseInfo!= null){
            JoinQQGroupDialog dialog = JoinQQGroupDialog.showJoinQQGroupDialog(this,courseInfo.getQqInfo());
            EmbedPointReporter.reportMyCourseType10(courseId,"0");
            if(dialog != null){
                dialog.setOnJoinQQGroupDialogListener(new JoinQQGroupDialog.OnJoinQQGroupDialogListener() {
                    @Override
                    public void onJoin() {
                        EmbedPointReporter.reportMyCourseType11(courseId,"0");
                    }
                });
            }
        }
    }
    private WxInfoDialog wxInfoDialog;
    private void showWxInfoDialog(){
        if(courseInfo!= null){
            if(wxInfoDialog == null) {
                wxInfoDialog = new WxInfoDialog(this,courseInfo.getWeChatInfo());
                wxInfoDialog.setOnWxInfoDialogListener(new WxInfoDialog.OnWxInfoDialogListener() {
                    @Override
                    public void copyWxInfo(String wxId) {
                        EmbedPointReporter.reportMyCourseType11(courseId,"1");
                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", wxId));
                        ToastUtils.show(CourseHomepageActivity.this, getResources().getString(R.string.copy_success), 2000);
                    }
                });
            }
            if(!wxInfoDialog.isShowing()) {
                wxInfoDialog.show();
            }
            EmbedPointReporter.reportMyCourseType10(courseId,"1");
        }
    }

    /**
     * When there are tabs, this creates the pager adapter, builds indicator titles from it and
     * binds the indicator to the pager. When there are none, the indicator is hidden.
     */
    private void setupPager(){
        List<Fragment> fragments = buildFragments(courseInfo);
        if(!ListUtils2.isEmpty(fragments)) {
            fragmentManager = getSupportFragmentManager();
            pageAdapter = new CourseHomePageAdapter(this,fragmentManager, fragments);
            viewPager.setAdapter(pageAdapter);
            magicIndicator.setVisibility(View.VISIBLE);
            navigator.setLeftPadding((int) getResources().getDimension(R.dimen.px12));
            navigator.setRightPadding((int) getResources().getDimension(R.dimen.px12));
            navigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // The title count follows the pager adapter, so titles and pages stay
                    // one-to-one.
                    return pageAdapter.getCount();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    return CommonUtils.getAiLinePagerIndicator(context);
                }
                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                    CommonUtils.setNormalSimplePagerTitleView(simplePagerTitleView);
                    // Title text comes from the pager adapter's class-based page titles.
                    simplePagerTitleView.setText(pageAdapter.getPageTitle(index));
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a title switches to the page at the same index.
                            viewPager.setCurrentItem(index);
                        }
                    });
                    return simplePagerTitleView;
                }
            });
            magicIndicator.setNavigator(navigator);
            // Keeps the indicator in step with pager scrolling and page selection.
            ViewPagerHelper.bind(magicIndicator, viewPager);
            // The offscreen limit equals the page count, so with two tabs both fragments stay
            // alive while the other is visible.
            viewPager.setOffscreenPageLimit(pageAdapter.getCount());
        }else {
            magicIndicator.setVisibility(View.GONE);
        }
    }

    private void doNothingAgain(){
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView so its findViewById calls find the views. Loading
        // is shown before the request starts.
        setContentView(R.layout.activity_course_main_home);
        initView();
        showPageLoading();
        initData();

        courseId = getIntent().getStringExtra("courseId");
        // Reports entry to the course page and checks for updates of the "kdktCourseMain" module.
        EmbedPointReporter.reportMyCourseEnter(courseId);
        ModuleUpdateHelper.checkModuleUpdate(this,"kdktCourseMain");
    }

    @Override
    public boolean onMessage(Message msg) {

        // Only MSG_ALREADY_ATTEND_LESSON is handled, and its obj must be the lesson id as a
        // String. Every message returns true.
        switch (msg.what){
            case MSG_ALREADY_ATTEND_LESSON:
                String lessonId = (String) msg.obj;
                if(alreadyAttendFragment != null) {
                    alreadyAttendFragment.refreshLessonStatus(lessonId);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private static final int MSG_ALREADY_ATTEND_LESSON = 20002;


    @Override
    public void onClick(View view) {
    }

    @Override
    public void onTryRefreshAgain() {
        // Repeats the full course request; on success showCourseInfo runs again.
        initData();
    }

}
