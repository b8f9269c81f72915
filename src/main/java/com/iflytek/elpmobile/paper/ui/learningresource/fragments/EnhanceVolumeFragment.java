/*
 * Fetches the subject list from the network under the "secretPaper" tag and uses it to build one
 * child library fragment, tagged "library", inside fragment_container. The first
 * onCreateFragmentView inflates the layout, wires the header and prompt in initView and then
 * starts loadSubjects, so promptView is always set before the request uses it. On success the JSON
 * is parsed into the shared subjects list, which showLibraryFragment then hands to the child. The
 * header's right button reads that child's filter and starts the search activity, and incoming
 * messages and refresh requests are passed down to child fragments found by tag.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.SecretPaperSearchActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.model.ResourceFilter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * 变式训练
 */

public class EnhanceVolumeFragment extends BaseFragment {
    /**
     * Kept across view recreation, so inflation, header setup and the subject request run only
     * once for each fragment instance.
     */
    private View rootView;
    private HeadView headView;
    protected ExceptionalSituationPromptView promptView;

    //保存科目数据
    private ArrayList<SubjectBean> subjects = new ArrayList<>();

    /**
     * Switches the prompt to loading before the request; on failure the refresh listener calls
     * this same method again, so each retry restarts the full load.
     */
    private void loadSubjects() {
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        EngineManager.getInstance().getNetworkManager().queryByTag(this.getContext(), "secretPaper", new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int code, String desc) {
                // The callback can arrive after the fragment has left its activity, so prompt
                // updates are skipped then.
                if(getActivity() != null && !isDetached()) {
                    promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
                    promptView.setOnClickRefreshListener(new ExceptionalSituationPromptView.OnPromptClickListener() {
                        @Override
                        public void promptClick() {
                            loadSubjects();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object obj) {
                // Only a String payload is parsed; any other result returns without changing the
                // prompt.
                if(obj == null || !(obj instanceof String))
                    return;
                try {
                    Gson gson = new GsonBuilder().serializeNulls().create();
                    // The TypeToken keeps the generic ArrayList<SubjectBean> type, which erasure
                    // would otherwise drop, so Gson builds SubjectBean items.
                    Type type = new TypeToken<ArrayList<SubjectBean>>(){}.getType();
                    ArrayList<SubjectBean> list = gson.fromJson(obj.toString(), type);
                    // A null result, such as Gson returns for JSON null, leaves the earlier
                    // subjects in place instead of clearing them.
                    if(list != null) {
                        subjects.clear();
                        subjects.addAll(list);
                    }
                    if(getActivity() != null && !isDetached()) {
                        // showLibraryFragment adds a child only when there isn't one yet and
                        // subjects is non-empty, so an empty array hides the prompt without
                        // showing any list.
                        showLibraryFragment();
                        promptView.hidePrompt();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error goes through the failure path so the user gets the retry
                    // button; onFailed does not read the -1 code or the empty description.
                    onFailed(-1, "");
                }
            }
        });
    }

    /**
     * 开始搜索
     */
    private void startSearch() {
        // Returns null until the library child exists, so a search click before subjects load does
        // nothing.
        SubjectBean subjectSelected = getSubjectBean("library");
        if(subjectSelected == null)
            return;
        OperateRecord.logSecretPaperListRefresh();

        FragmentManager fm = getChildFragmentManager();
        NewTabLibraryPageFragment fragment = (NewTabLibraryPageFragment)fm.findFragmentByTag("library");
        if(fragment != null) {
            try {
                ResourceFilter filter = fragment.getFilterView().getFilterData();
                // Year and grade fall back to an empty string, while province and area fall back
                // to null; a city with no parent area gives a null province but can still supply
                // its own area id.
                String sYear = filter.getYear() != null ? filter.getYear().getCode() : "";
                String sGrade = filter.getGrade() != null ? filter.getGrade().getCode() : "";
                String sProvinceId = filter.getCity() != null && filter.getCity().getAreaParent() != null ? filter.getCity().getAreaParent().getAreaId() : null;
                String sArea = filter.getCity() != null && !TextUtils.isEmpty(filter.getCity().getAreaId()) ? filter.getCity().getAreaId() : null;

                // 跳转到列表页面
                SecretPaperSearchActivity.launchWithSubject(getActivity(), subjectSelected, sYear, sGrade, sProvinceId, sArea);
            } catch (Exception e) {
                // Any exception while reading the filter or launching the activity is printed and
                // swallowed, so the click has no effect.
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        String headTitle = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The header keeps its layout title unless a non-empty "headTitle" argument is passed.
            headTitle = bundle.getString("headTitle");
        }
        headView = (HeadView)rootView.findViewById(R.id.head_view);
        headView.setRightImageStatus(0);
        headView.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftViewClick() {
                // The left button closes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }

            @Override
            public void onRightViewClick(View view, View infoPoint) {
                startSearch();
            }
        });
        if (!TextUtils.isEmpty(headTitle)) {
            headView.setHeadTitle(headTitle);
        }

        promptView = (ExceptionalSituationPromptView)rootView.findViewById(R.id.prompt_view);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_enhance_volume, container, false);
            initView();
            loadSubjects();
        }

        // The cached view may still sit in the container from an earlier view creation; a view can
        // have only one parent, so it is detached before being returned.
        ViewGroup parentViewGroup = (ViewGroup)rootView.getParent();
        if(parentViewGroup != null) {
            parentViewGroup.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        String userId;
        try {
            // If the child id can't be read, the preference key below gets an empty suffix instead
            // of failing.
            userId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
            userId = "";
        }
        // The time is formatted with the DD pattern and then parsed back, so the stored
        // millisecond value keeps only the fields that pattern carries.
        String currentDate = DateTimeUtils.currentTimeFormatted(DateTimeUtils.DateFormater.DD.getValue());
        // Clears the new-volume flag and records this user's viewing date each time the fragment
        // is created.
        PreferenceUtils.putBoolean2("KEY_IS_NEW_VOLUME", Boolean.FALSE);
        PreferenceUtils.putLong2("KEY_SHOW_NEW_VOLUME" + userId, DateTimeUtils.parseTimeWithPattern(DateTimeUtils.DateFormater.DD.getValue(), currentDate));
        initData();
    }

    private void initData() {

    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onMessageMsg(Message msg) {
        // Each child is looked up by tag and skipped if absent; the library child gets the message
        // before the volume child.
        FragmentManager fm = getChildFragmentManager();
        if(fm != null) {
            TabVolumeFragment volumeFragment = (TabVolumeFragment)fm.findFragmentByTag("volume");
            NewTabLibraryPageFragment libraryFragment = (NewTabLibraryPageFragment)fm.findFragmentByTag("library");
             if(libraryFragment != null) {
                 libraryFragment.onMessageMsg(msg);
             }
            if(volumeFragment != null) {
                volumeFragment.onMessageMsg(msg);
            }
        }
    }

    public void refreshLibrary(int actionType) {
        FragmentManager fm = getChildFragmentManager();
        if(fm != null) {
            NewTabLibraryPageFragment libraryFragment = (NewTabLibraryPageFragment)fm.findFragmentByTag("library");
            // An actionType of 34 never reloads; any other value reloads the library child if it
            // exists.
            if(actionType != 34 && libraryFragment != null) {
                libraryFragment.reload();
            }
        }
    }

    /**
     * 显示变式卷列表界面
     */
    private void showLibraryFragment() {
        String subjectId = null, gradeId = null;
        String fromForLogPage = null;
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Each of these stays null when the fragment has no arguments and is passed to the
            // child as it is.
            subjectId = bundle.getString("subjectCode");
            gradeId = bundle.getString("gradeCode");
            fromForLogPage = bundle.getString("fromForBuriedPoint");
        }

        FragmentManager fm = getChildFragmentManager();
        NewTabLibraryPageFragment fragment = (NewTabLibraryPageFragment)fm.findFragmentByTag("library");
        // Only the first successful load creates the child; later loads update subjects but don't
        // rebuild or re-pass it.
        if(fragment == null && subjects.size() > 0) {
            fragment = NewTabLibraryPageFragment.newInstance(subjects, subjectId, gradeId, fromForLogPage);
            addFragment(fm, fragment, "library");
            showFragment(fm, fragment);
        }
    }

    /**
     * 隐藏fragment
     */
    private void hideFragment(FragmentManager fm, Fragment fragment) {
        if(fragment == null)
            return;
        FragmentTransaction fmTransaction = fm.beginTransaction();
        fmTransaction.hide(fragment);
        // Runs the hide at once and doesn't throw if the state has already been saved.
        fmTransaction.commitNowAllowingStateLoss();
    }

    /**
     * 显示fragment
     */
    private void showFragment(FragmentManager fm, Fragment fragment) {
        if(fragment == null)
            return;
        FragmentTransaction fmTransaction = fm.beginTransaction();
        fmTransaction.show(fragment);
        // Applied immediately, so the fragment is shown as soon as this method returns.
        fmTransaction.commitNowAllowingStateLoss();
    }

    /**
     * 向当前页面添加fragment
     */
    private void addFragment(FragmentManager fm, Fragment fragment, String tag) {
        if(fm == null)
            return;
        FragmentTransaction fmTransaction = fm.beginTransaction();
        if(fragment == null || fmTransaction == null)
            return;
        // Adding an instance that is already added would throw, so it is only added once; it goes
        // on the back stack under its tag.
        if(!fragment.isAdded()) {
            fmTransaction.add(R.id.fragment_container, fragment, tag);
            fmTransaction.addToBackStack(tag);
            // This commit is asynchronous, unlike the immediate commits in the show and hide
            // helpers.
            fmTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 根据fragment tag获取fragment的选定科目
     */
    private SubjectBean getSubjectBean(String tag) {
        FragmentManager fm = getChildFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        if(fragment == null)
            return null;
        else {
            // The cast relies on the tag holding a NewTabLibraryPageFragment, which only holds for
            // the "library" tag that startSearch passes.
            return ((NewTabLibraryPageFragment)fragment).getSubjectFilter();
        }
    }
}
