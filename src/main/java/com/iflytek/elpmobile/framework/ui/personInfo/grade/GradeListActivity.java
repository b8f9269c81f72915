/*
 * Shows a screen that lists grades grouped by school phase and lets the user pick one. On create
 * it fetches the grade list over the network, parses the JSON into SectionGradeInfo groups, marks
 * the grade matching the user's current tag, and hands the groups to GradeListAdapter. Tapping a
 * row runs selectGrade to move the selection, redraws the list, then sends the chosen grade code
 * as the user's tag. On success the cached tag is updated and the screen closes. The prompt view
 * covers the loading and failure states and refetches when tapped.
 */
package com.iflytek.elpmobile.framework.ui.personInfo.grade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.groupedadapter.adapter.GroupedRecyclerViewAdapter;
import com.iflytek.elpmobile.framework.ui.widget.groupedadapter.holder.BaseViewHolder;
import com.iflytek.elpmobile.framework.ui.widget.groupedadapter.widget.StickyHeaderLayout;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.ArrayList;

public class GradeListActivity extends BaseActivity {
    private HeadView headView;
    private RecyclerView recyclerView;
    private GradeListAdapter adapter;
    private StickyHeaderLayout stickyLayout;
    /**
     * Lock for the loading-dialog calls; as a string literal it is a single instance shared by
     * every instance of this activity.
     */
    private final String dialogLockKey = "dialogLocker";
    private ExceptionalSituationPromptView promptView;

    /**
     * Starts as an empty list, so selectGrade and the adapter have something to iterate before the
     * first load; it is replaced only by a non-empty parsed result.
     */
    private ArrayList<SectionGradeInfo> sectionGrades = new ArrayList<>();

    public static void launch(Context context) {
        Intent intent = new Intent(context, GradeListActivity.class);
        context.startActivity(intent);
    }

    private void loadGradeList() {
        // Runs both on create and from the retry click, so it sets the loading prompt itself.
        promptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在获取年级信息");
        AppCore.getInstance().getNetworkManager().requestGradeList(this, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                // On failure the list container is hidden and the prompt switches to the failure
                // state, which can be tapped to retry.
                stickyLayout.setVisibility(View.GONE);
                promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
            }

            @Override
            public void onSuccess(Object result) {
                try {
                    if (promptView != null) {
                        promptView.hidePrompt();
                        stickyLayout.setVisibility(View.VISIBLE);
                    }
                    Gson gson = new Gson();
                    // The result's string form is parsed as a JSON array; the TypeToken carries
                    // the ArrayList element type, which a plain class literal cannot.
                    String jsonArrayGradeList = result.toString();
                    ArrayList<SectionGradeInfo> gradeArray = gson.fromJson(jsonArrayGradeList, new TypeToken<ArrayList<SectionGradeInfo>>() {
                    }.getType());
                    // A null or empty parse keeps the previous list, so a retry that returns
                    // nothing leaves the earlier data in place.
                    if (!CollectionUtils2.isEmpty(gradeArray)) {
                        sectionGrades = gradeArray;
                    }
                    // 初始化选中grad
                    if (!CollectionUtils2.isEmpty(sectionGrades)) {
                        for (int i = 0; i < sectionGrades.size(); i++) {
                            for (int j = 0; j < sectionGrades.get(i).getGradeData().size(); j++) {
                                // Marks every grade whose code equals the current tag's grade
                                // code; with no tag, or an empty grade code, nothing is marked.
                                if (UserManager.getInstance().getTagInfo() != null
                                        && !TextUtils.isEmpty(UserManager.getInstance().getTagInfo().getGradeCode())
                                        && UserManager.getInstance().getTagInfo().getGradeCode().equals(sectionGrades.get(i).getGradeData().get(j).getGradeCode())) {
                                    sectionGrades.get(i).getGradeData().get(j).setSelected(true);
                                }
                            }
                        }
                    }
                    if (adapter != null) {
                        adapter.setSectionGradeInfos(sectionGrades);
                    }
                } catch (Exception e) {
                    // Any exception while parsing or marking is treated like a failed request and
                    // shows the retryable failure prompt.
                    stickyLayout.setVisibility(View.GONE);
                    promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
                }
            }

            @Override
            public void onErrorWithData(int tag, String param, Object obj) {
                // Errors that carry data are handed to CallbackUtils.notifyCallback together with
                // this callback.
                CallbackUtils.notifyCallback(this, tag, param, obj);
            }
        });
    }

    /**
     * Sends the grade code as the user's tag, with the other four tag arguments null. A null bean
     * returns before the dialog is shown, so no request is made.
     */
    private void setGrade(final SectionGradeInfo.GradeDataBean gradeBean) {
        if (gradeBean == null) {
            return;
        }
        onShowLoading("正在设置年级");
        AppCore.getInstance().getNetworkManager().addOrUpdateUserTag(this, gradeBean.getGradeCode(), null, null, null, null, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int i, String s) {
                onDismissLoading();
                // Shows the returned message as a toast with 2000 as its duration; the screen
                // stays open for another pick.
                ToastUtils.show(GradeListActivity.this, s, 2000);
            }

            @Override
            public void onSuccess(Object o) {
                onDismissLoading();
                // The cached tag is updated and the screen closed only when a tag object already
                // exists; otherwise only the dialog is dismissed.
                if (UserManager.getInstance().getTagInfo() != null) {
                    UserManager.getInstance().getTagInfo().setGradeCode(gradeBean.getGradeCode());
                    UserManager.getInstance().getTagInfo().setGradeName(gradeBean.getGradeName());
                    GradeListActivity.this.finish();
                }
            }

            @Override
            public void onErrorWithData(int i, String s, Object o) {
                CallbackUtils.notifyCallback(this, i, s, o);
            }
        });
    }

    private void initView() {
        headView = findViewById(R.id.head_view);
        headView.setHeadTitle("所在年级");
        recyclerView = findViewById(R.id.rv_list);
        promptView = findViewById(R.id.espv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        stickyLayout = findViewById(R.id.sticky_layout);
        adapter = new GradeListAdapter(this);
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // The selection is moved and the list redrawn before the request, so the check
                // mark appears at once even if the save later fails.
                SectionGradeInfo.GradeDataBean gradeBean = selectGrade(groupPosition, childPosition);
                GradeListActivity.this.adapter.notifyDataSetChanged();
                setGrade(gradeBean);
            }
        });
        recyclerView.setAdapter(adapter);
        stickyLayout.setSticky(true);
        promptView.setOnClickRefreshListener(new ExceptionalSituationPromptView.OnPromptClickListener() {
            @Override
            public void promptClick() {
                // Switches to loading immediately; loadGradeList then sets the loading prompt
                // again, this time with text.
                promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
                loadGradeList();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the area-list layout, which supplies the head view, sticky layout, list and
        // prompt view that initView looks up.
        setContentView(R.layout.activity_framework_person_info_area_list);
        // initView must run first, because loadGradeList's callbacks use promptView, stickyLayout
        // and adapter.
        initView();
        loadGradeList();
    }

    @Override
    public boolean onMessage(Message message) {
        // Returns false, so no handler message is consumed here.
        return false;
    }

    /**
     * Show and dismiss synchronize on the same lock, so calls on the shared mLoadingDialog do not
     * interleave.
     */
    public void onShowLoading(String message) {
        synchronized (dialogLockKey) {
            mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
            mLoadingDialog.showCancelable(message, false);
        }
    }

    public void onDismissLoading() {
        synchronized (dialogLockKey) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * 选中年级并返回选中的年级
     */
    public SectionGradeInfo.GradeDataBean selectGrade(int groupPosition, int childPosition) {
        // Uses the same single-selection walk as the area presenter: in each non-null phase, every
        // grade's flag is set true only at (groupPosition, childPosition). For example, (0, 1)
        // selects and returns the second grade of the first phase, while an out-of-range position
        // clears every flag and returns null.
        SectionGradeInfo.GradeDataBean gradeBean = null;
        if (sectionGrades != null) {
            for (int i = 0; i < sectionGrades.size(); i++) {
                if (sectionGrades.get(i) != null) {
                    for (int j = 0; j < sectionGrades.get(i).getGradeData().size(); j++) {
                        if (i == groupPosition && j == childPosition) {
                            gradeBean = sectionGrades.get(i).getGradeData().get(j);
                        }
                        sectionGrades.get(i).getGradeData().get(j).setSelected(i == groupPosition && j == childPosition);
                    }
                }
            }
        }
        return gradeBean;
    }
}
