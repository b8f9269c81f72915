/*
 * Hosts the resource center: a grade label with a grade picker, and a tab strip over a pager with
 * one page per subject. Creating the view inflates it once, sets up the pager and asks
 * HomeDataManager for the grade's subjects; onSubjectsLoaded stores them and bindSubjects hands
 * them to the page adapter and builds the tab titles. Picking a grade calls selectGrade with a
 * ResourceCenterCallback, whose notifyGradeChanged refreshes the label, sends the new grade code
 * to another package and reloads subjects from remote. When HomeDataManager calls onUnchanged for
 * a non-forced load, requestRefresh dispatches message 10004, which RCSubjectFragment handles by
 * reloading its cards.
 */
package com.iflytek.elpmobile.study.room.home.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.iflytek.aixue.process.communication.CommunicationManager;
import com.iflytek.elpmobile.study.room.home.HomeDataManager;
import com.iflytek.elpmobile.study.room.home.HomeModule;
import com.iflytek.elpmobile.study.room.home.R;
import com.iflytek.elpmobile.study.room.home.adapter.ZXSResourceCenterPageAdapter;
import com.iflytek.elpmobile.study.room.home.message.MessageCenter;
import com.iflytek.elpmobile.study.room.home.base.BaseFragment;
import com.iflytek.elpmobile.study.room.home.modle.GradeType;
import com.iflytek.elpmobile.study.room.home.modle.SubjectInfo;
import com.iflytek.elpmobile.study.room.home.modle.SubjectType;
import com.iflytek.elpmobile.study.room.home.utils.ToastHelper;
import com.iflytek.elpmobile.study.room.home.view.NoScrollViewPager;
import com.iflytek.elpmobile.study.room.home.view.dialog.GradeSelectDialog;
import com.iflytek.elpmobile.study.room.home.view.tab.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressLint("ValidFragment")
public class ResourceCenterFragment extends BaseFragment
        implements  View.OnClickListener, HomeDataManager.GradeSubjectListener
{
    private static final String TAG = "ResourceCenterFragment";
    private static final String CONFIG_KEY = "XX_RESOURCE_CENTER_CONFIG";
    private View rootView;
    private NoScrollViewPager viewPager;
    private ZXSResourceCenterPageAdapter pageAdapter;
    private SlidingTabLayout tabLayout;
    private TextView gradeText;
    /**
     * Replaced as a whole by onSubjectsLoaded; stays empty until the first load delivers subjects.
     */
    private List<SubjectInfo> subjects = new ArrayList<>();
    private GradeSelectDialog gradeDialog;
    /**
     * Bound to the main looper, so refreshGradeText updates the label on the UI thread from any
     * caller. onFragmentDestroyView drops its pending posts.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @SuppressLint("ValidFragment")
    public ResourceCenterFragment() {
    }

    /**
     * 年级修改成功后通知其他应用并重新加载学科
     */
    final void notifyGradeChanged(){
        // The target package defaults to this package name. When the running app is itself that
        // package, the message goes to the other package instead, so it is never sent to itself.
        String lp = "com.iflytek.elpmobile.study.room";
        refreshGradeText();
        try {
            if(TextUtils.equals(AppUtils.getAppPackageName(), "com.iflytek.elpmobile.study.room")){
                lp = "com.toycloud.launcher";
            }
            // The payload is a small JSON object with module "rcChangeGrade" and the current grade
            // code, e.g. code X gives {"module":"rcChangeGrade","gradeCode":"X"}. A send failure
            // is only logged, and the subject reload below still runs.
            CommunicationManager.getInstance()
                    .sendData(String.format("{\"module\":\"rcChangeGrade\",\"gradeCode\":\"%s\"}",
                                    HomeDataManager.getInstance().getGradeCode()), lp);
        }catch (Exception e){
            String errorMessage = "Error sending data: " + e.getMessage();
            Log.e(TAG, errorMessage, e);
        }
        // Forced remote, so subjects for the new grade are fetched.
        loadSubjects(true);
    }

    private void refreshGradeText(){
        String gradeLog = "gradeCode:"+HomeDataManager.getInstance().getGradeCode();
                if(handler != null){
                    handler.post(() -> {
                        if(gradeText != null){
                            gradeText.setText(
                                    GradeType.getNameByGrade(HomeDataManager.getInstance()
                                                    .getGradeCode()));
                        }
                    });

                }
    }

    private void initView() {
        viewPager = rootView.findViewById(R.id.subject_viewpager);
        rootView.findViewById(R.id.ll_change_grade).setOnClickListener(this);
        gradeText = rootView.findViewById(R.id.tv_rc_grade);
        tabLayout = rootView.findViewById(R.id.sliding_tab_layout);
        tabLayout.setSnapOnTabClick(false);
        pageAdapter = new ZXSResourceCenterPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(pageAdapter);
        refreshGradeText();
    }

    private void bindSubjects()
    {
        // With no subjects, the existing tabs and pages are left as they were.
        if (subjects == null || subjects.isEmpty()) {
            return;
        }

        String[] tabTitles = new String[subjects.size()];

        for (int i = 0; i < subjects.size(); i++) {
            SubjectInfo subjectInfo = subjects.get(i);
            String title;

            // The morality subject gets a fixed short tab title; every other subject uses its own
            // name.
            if (TextUtils.equals(subjectInfo.getSubjectCode(), SubjectType.MORALITY_RULE.getSubjectCode())) {
                title = "道法"; // 硬编码
            } else {
                title = subjectInfo.getSubjectName();
            }

            tabTitles[i] = title;
        }
        // The adapter receives the subjects before the tab strip is bound to the pager, so the
        // tabs see the filled pages.
        pageAdapter.setSubjects(subjects);
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setViewPager(viewPager, tabTitles);
    }

    private void loadSubjects(boolean forceRemote) {
        HomeDataManager.getInstance().loadGradeSubjects(forceRemote, this);
    }

    /**
     * RCSubjectFragment.onMessage reloads its card list when it receives this 10004 message.
     */
    public void requestRefresh() {
        Message msg = new Message();
        msg.what = 10004;
        MessageCenter.getInstance().dispatchMessage(msg);
    }

    @Override
    public void onSubjectsLoaded(List<SubjectInfo> subjects) {
        // Ignored after detach, or after onFragmentDestroyView has cleared pageAdapter.
        if (isAdded() && pageAdapter != null) {
            this.subjects = subjects;
            bindSubjects(); // 使用subjects数据更新UI
        }
    }

    @Override
    public void onUnchanged(boolean forceRemote) {
        // Only non-forced loads trigger the refresh message; forced loads, such as after a grade
        // change, do nothing here.
        if (isAdded() && !forceRemote) {
            requestRefresh();
        }
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public boolean onMessage(@NotNull Message message) {

        try {
            // 10001 loads subjects with a non-forced request, and 10005 refreshes the label and
            // forces a remote reload. Any exception is swallowed.
            if(message.what == 10001)
            {
                loadSubjects(false);
            }else if(message.what == 10005){
                refreshGradeText();
                loadSubjects(true);
            }
        } catch (Exception e) {
            String errorMessage = "Error handling message: " + e.getMessage();
        }

        return false;
    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public View onFragmentDestroyView() {
        // Dismisses the dialog, drops pending label updates and clears view references. With
        // rootView cleared, the next onCreateFragmentView inflates again and reloads subjects.
        if (gradeDialog != null) {
            gradeDialog.dismiss();
            gradeDialog = null;
        }
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        if(pageAdapter != null){
            pageAdapter = null;
        }
        if(tabLayout != null){
            tabLayout = null;
        }
        rootView = null;
        return null;
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, setup and the forced first load happen only while no cached root exists.
        if(rootView == null)
        {
            rootView = inflater.inflate(R.layout.zxs_fragment_resuorce_center_layout, container, false);
            initView();
            loadSubjects(true);
        }
        // The cached root is detached from any previous parent before being returned, because a
        // View can have only one parent.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if(parent != null)
        {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public boolean onBundleEvent(@NotNull String eventName, @NotNull Bundle data) {
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // An inactive user gets a hint and the picker never opens.
        if(!HomeModule.getInstance().getUserCallback().isActive())
        {
            ToastHelper.showResToast(R.string.zxs_home_user_not_active_hint);
            return;
        }
        if(id == R.id.ll_change_grade)
        {
            // The dialog is created lazily once and reused. Each picked grade creates a new
            // ResourceCenterCallback bound to this fragment.
            if(gradeDialog == null)
            {
                gradeDialog = new GradeSelectDialog(getContext(), (grade)->HomeDataManager.getInstance().selectGrade(grade, new ResourceCenterCallback(this)));
            }
            gradeDialog.show();
        }
    }

}
