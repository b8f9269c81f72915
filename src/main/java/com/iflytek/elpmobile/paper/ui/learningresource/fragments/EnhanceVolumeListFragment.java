/*
 * Shows a paged, pull-to-refresh list of volume records for one subject in a RecyclerView whose
 * adapter shares the fragment's volumes list. The initial load, pull-down and pull-up requests all
 * go through loadVolumes, which sets pageIndex and the prompt view and then reports through
 * showLoadFailure. handleVolumeResult either replaces or extends that shared list and redraws the
 * adapter. A main-looper Handler formats a next-update date into nextDateView and hides it again
 * after three seconds. The root view is inflated once and reused whenever the view is created
 * again.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.NetworkUtils2;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.VolumeRecyclAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfos;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 同步增强--密卷推荐列表
 */
@SuppressLint("ValidFragment")
public class EnhanceVolumeListFragment extends BaseFragment implements DropdownFreshView.OnFooterRefreshListener, DropdownFreshView.OnHeaderRefreshListener {

    private ExceptionalSituationPromptView promptView;
    private DropdownFreshView refreshView;
    private VolumeRecyclAdapter adapter;
    /**
     * Set from the constructor, and -1 after the no-arg constructor; the handler shows the
     * next-update banner only when this is 0.
     */
    private int mode = -1;
    /**
     * The adapter is built on this same list object, so it is changed in place with clear and
     * addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<VolumeInfo> volumes = new ArrayList<>();
    private View rootView;
    /**
     * One-based page number. A pull-up increments it before a request and decrements it again when
     * that page fails or comes back empty.
     */
    private int pageIndex = 1;
    private TextView nextDateView;
    private final int updateDateMsg = 9999;
    private final int hideDateMsg = 8888;
    private String subjectName, subjectCode;
    /**
     * VIP state recorded at first view creation; refreshData compares the current state against it
     * to decide whether to reload.
     */
    private boolean isVip = false;

    /**
     * Loading is the first full-screen load and uses the prompt view's loading state; Header and
     * Footer come from the pull gestures and are ended through refreshView.
     */
    private enum RefreshType {
        Header, Footer, Loading,
    }


    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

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
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and load only the first time, so a recreated view keeps its rows and does not
        // fetch again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_enhance_volume_list, container, false);
            initView();
            loadVolumes(RefreshType.Loading);
            isVip = CommonUserInfo.isExperienceVip() || CommonUserInfo.isGoldVip();
        }
        // A view can have only one parent, so the cached root is detached from its previous
        // container; adding it again without this throws IllegalStateException.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        RecyclerView recyclerView = rootView.findViewById(R.id.volume_rec_view);
        adapter = new VolumeRecyclAdapter(getActivity(), volumes);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        refreshView = rootView.findViewById(R.id.swipeToLoadLayout);
        // ALL enables both the pull-down and the pull-up gestures, and both are wired to this
        // fragment's callbacks.
        refreshView.setDropMode(DropdownFreshView.DropMode.ALL);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        promptView = rootView.findViewById(R.id.prompt_view);
        promptView.setPromptViewTop(true);
        nextDateView = rootView.findViewById(R.id.next_date);
    }

    @Override
    public void onMessageMsg(Message msg) {
        // Each of these three message codes only redraws the existing rows; none of them reloads
        // data.
        switch (msg.what) {
            case 49:
            case 50:
            case 51:
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        loadVolumes(RefreshType.Header);
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        loadVolumes(RefreshType.Footer);
    }

    private void loadVolumes(RefreshType refreshType) {
        // Offline: end the current indicator, then toast if rows are already shown, otherwise
        // cover the empty list with the network-error prompt.
        if (!NetworkUtils2.isNetworkConnected(getContext())) {
            stopRefreshing(refreshType);
            if (volumes.size() > 0) {
                ToastUtils.show(getContext(), "网络繁忙，请重试", 0);
            } else {
                if (promptView != null) {
                    promptView.showTextWithImage("网络连接错误，下拉刷新重试", R.drawable.excepion_network_error);
                }
            }
            return;
        }
        // A pull-up moves to the next page, while a pull-down or the first load restarts at page
        // 1. For example, pageIndex 3 becomes 4 on a pull-up and 1 on a pull-down.
        if (refreshType == RefreshType.Footer) {
            pageIndex++;
        } else {
            pageIndex = 1;
            if (refreshType == RefreshType.Loading) {
                if (promptView != null) {
                    promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
                }
            }
        }
        // Code -1 takes showLoadFailure's generic-message branch, not the 43001 branch. A pull-up
        // then restores pageIndex (2 -> 3 -> 2), so the next pull-up asks for the same page.
        showLoadFailure(refreshType, -1, "网络繁忙，请重试");
        if (refreshType == RefreshType.Footer) {
            pageIndex--;
        }
    }

    private void handleVolumeResult(VolumeInfos infos, RefreshType refreshType) {
        stopRefreshing(refreshType);

        // A null result, a missing nested list and a list of zero items all count as empty.
        if (infos == null || infos.getSecretPapers() == null || infos.getSecretPapers().getList() == null || infos.getSecretPapers().getList().size() == 0) {
            // 列表为空
            if (refreshType != RefreshType.Footer) {
                promptView.showTextWithImage("该学科暂无密卷", R.drawable.zxb_icon_nodata);
            } else {
                // An empty pull-up page means there is no more data; undoing the increment keeps
                // pageIndex on the last page that loaded.
                pageIndex--;
                ToastUtils.show(getActivity(), "没有更多数据了", 0);
            }
        } else {
            if (promptView != null && promptView.isPromptShowing()) {
                promptView.hidePrompt();
            }
            List<VolumeInfo> items = infos.getSecretPapers().getList();
            // Results from a pull-down or the first load replace the rows; results from a pull-up
            // are appended after them.
            if (refreshType != RefreshType.Footer) {
                volumes.clear();
                refreshType = RefreshType.Loading;
            }
            volumes.addAll(items);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private VolumeInfos parseVolumeInfos(Object object) {
        VolumeInfos infos = null;
        if (null != object && object instanceof String) {
            try {
                // Final, transient and static fields are skipped when mapping JSON. Only String
                // input is parsed; a JsonParseException is printed and null is returned, which
                // handleVolumeResult treats as empty.
                Gson gson = new GsonBuilder()
                        .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                        .serializeNulls()
                        .create();
                infos = gson.fromJson(object.toString(), VolumeInfos.class);
            } catch (JsonParseException exe) {
                exe.printStackTrace();
            }
        }
        return infos;
    }

    /**
     * Accepts either "yyyy-MM-dd HH:mm:ss" text, detected by a '-', or epoch milliseconds as
     * digits, and returns the yyyy年MM月dd日 pattern. Empty or unparseable input yields "".
     */
    private String formatDate(String originDate) {
        String resultDate = "";
        try {
            if (!TextUtils.isEmpty(originDate)) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                if (originDate.contains("-")) {
                    resultDate = sdf.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(originDate));
                } else {
                    Long dateLong = Long.valueOf(originDate);
                    resultDate = sdf.format(new Date(dateLong));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultDate;
    }

    private void showLoadFailure(RefreshType refreshType, int code, String msg) {
        stopRefreshing(refreshType);
        // When rows are already shown, failures are toasts so the list stays visible; when there
        // are none, the prompt view covers the empty list. Code 43001 is shown as "no more data"
        // or "no volumes" instead of a network error.
        if (volumes.size() > 0) {
            if (!NetworkUtils2.isNetworkConnected(getContext())) {
                ToastUtils.show(getContext(), "网络繁忙，请重试", 0);
            } else {
                String message = msg;
                if (code == 43001) {
                    message = "没有更多数据了";
                }
                ToastUtils.show(getContext(), message, 0);
            }
        } else {
            if (code == 43001) {
                if (promptView != null) {
                    promptView.showTextWithImage("该学科暂无密卷", R.drawable.zxb_icon_nodata);
                }
            } else {
                ToastUtils.show(getContext(), "网络繁忙，请重试", 0);
                if (promptView != null) {
                    promptView.showTextWithImage("网络连接错误，下拉刷新重试", R.drawable.excepion_network_error);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hide the banner and drop pending handler messages, so a delayed hide or update does not
        // run after the view is torn down.
        if (nextDateView != null) {
            nextDateView.setVisibility(View.GONE);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public EnhanceVolumeListFragment() {
    }

    /**
     * The subject name is used for the log in refreshData, and mode controls the date banner.
     */
    public EnhanceVolumeListFragment(SubjectBean subjectBean, int modeFromType) {
        mode = modeFromType;
        subjectName = subjectBean.getName();
        subjectCode = subjectBean.getCode();
    }

    /**
     * Reloads from page 1 when VIP status has changed since the last check or when the caller
     * passes true; otherwise it only redraws. The isAdded guard stops work while detached, when
     * getContext would be null. Every attached call writes the log record.
     */
    public void refreshData(boolean isExperienceVip) {
        if (!isAdded()) {
            return;
        }
        boolean newIsVip = CommonUserInfo.isExperienceVip() || CommonUserInfo.isGoldVip();
        if (newIsVip != isVip || isExperienceVip) {
            isVip = CommonUserInfo.isExperienceVip() || CommonUserInfo.isGoldVip();
            loadVolumes(RefreshType.Loading);
        } else {
            if (adapter != null && adapter.getItemCount() > 0) {
                adapter.notifyDataSetChanged();
            }
        }
        OperateRecord.logLearningPageSubjectDetail("推荐", subjectName);
    }

    /**
     * For Loading, the prompt is hidden only while it animates, so an error or empty prompt that
     * is already shown stays. Other types end both the header and the footer indicator.
     */
    public void stopRefreshing(RefreshType refreshType) {
        if (refreshType == RefreshType.Loading) {
            if (promptView != null && promptView.isAnimating()) {
                promptView.hidePrompt();
            }
        } else {
            refreshView.completeHeaderRefresh();
            refreshView.completeFooterRefresh();
        }
    }

    /**
     * Bound to the main looper so that its view updates run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case updateDateMsg:
                    if (nextDateView != null && msg.obj != null) {
                        String originDate = (String) msg.obj;
                        String dateText = formatDate(originDate);
                        if (!TextUtils.isEmpty(dateText)) {
                            // Mode 0 drops the year and strips one leading zero, e.g.
                            // "YYYY年03月07日" -> "03月07日" -> "3月07日". It then shows the banner and
                            // schedules hideDateMsg after 3000 ms.
                            if (mode == 0) {
                                if (dateText.contains("年")) {
                                    String[] dateArrays = dateText.split("年");
                                    dateText = dateArrays[1];
                                    if (dateText.startsWith("0")) {
                                        dateText = dateText.replaceFirst("0", "");
                                    }
                                }
                                String content = getString(R.string.next_update_date, dateText);
                                nextDateView.setText(content);
                                nextDateView.setVisibility(View.VISIBLE);
                                handler.sendEmptyMessageDelayed(hideDateMsg, 3000);
                            }
                        }
                    }
                    break;
                case hideDateMsg:
                    if (nextDateView != null) {
                        nextDateView.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

}
