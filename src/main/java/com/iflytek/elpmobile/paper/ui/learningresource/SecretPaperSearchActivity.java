/*
 * Searches papers by keyword for one subject, using the common search screen and an MVP presenter.
 * launchWithSubject passes the subject and the year, grade, proCode and areaCode filters.
 * onCreateActivity reads them and then sets up the base screen and the presenter delegate.
 * performSearch sends the keyword to the presenter, and results come back through
 * onLoadQualityPaperComplete or onLoadJinPinPaperComplete. applyLoadResult then merges them into
 * the list the adapter shows. Failures and empty results appear as error pages or toasts, and
 * handler messages end any running refresh.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.aixue.log.LogWriter;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.mvp.delegate.ActivityDelegateImpl;
import com.iflytek.elpmobile.framework.mvp.delegate.PresenterView;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView.DropMode;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.SecretPaperSearchAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.SubjectBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.VolumeInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.view.PaperSearchTagRecyclerView;
import com.iflytek.elpmobile.paper.ui.learningresource.view.SecretPaperSearchMvpContract;
import com.iflytek.elpmobile.paper.ui.learningresource.view.SecretPaperSearchPresenter;
import com.iflytek.elpmobile.paper.ui.search.CommonSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class SecretPaperSearchActivity extends CommonSearchActivity implements SecretPaperSearchMvpContract.SecretPaperSearchMvpView,
        PresenterView<SecretPaperSearchMvpContract.SecretPaperSearchMvpView, SecretPaperSearchMvpContract.SecretPaperSearchPresenter>{

    private final String TAG = SecretPaperSearchActivity.class.getSimpleName();

    /**
     * Search modes. onCreateActivity always picks MODE_PAPER, and the mode decides which list is
     * allocated, wrapped by the adapter and cleared by stopLoading.
     */
    public static final int MODE_VOLUME = 1;
    public static final int MODE_PAPER = 2;

    private String year;
    private String grade, proCode, areaCode;
    private ActivityDelegateImpl<SecretPaperSearchMvpContract.SecretPaperSearchMvpView,
            SecretPaperSearchMvpContract.SecretPaperSearchPresenter> mvpHelper;

    private List<VolumeInfo> volumeList;

    private List<PaperBean> paperList;
    /**
     * 当前搜索模式
     */
    private int searchMode;

    /**
     * 请求参数
     */
    private SubjectBean subject;

    private SecretPaperSearchMvpContract.SecretPaperSearchPresenter presenter;
    private SecretPaperSearchAdapter adapter2;
    private PaperSearchTagRecyclerView tagRecyclerView;

    public static void launchWithSubject(Context context, SubjectBean subject, String year,
                                         String grade, String proCode, String areaCode) {
        Intent intent = new Intent(context, SecretPaperSearchActivity.class);
        intent.putExtra("subject", subject);
        intent.putExtra("year", year);
        intent.putExtra("grade", grade);
        intent.putExtra("proCode", proCode);
        intent.putExtra("areaCode", areaCode);
        context.startActivity(intent);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // searchMode is fixed before the extras are read, so only the paper list is allocated
        // below.
        searchMode = MODE_PAPER;
        if (intent != null) {
            subject = (SubjectBean) intent.getSerializableExtra("subject");
            year = intent.getStringExtra("year");
            grade = intent.getStringExtra("grade");
            proCode = intent.getStringExtra("proCode");
            areaCode = intent.getStringExtra("areaCode");
        }


        if (searchMode == MODE_VOLUME) {
            volumeList = new ArrayList<>();
        } else if (searchMode == MODE_PAPER) {
            paperList = new ArrayList<>();
        }

        // Without a subject the activity shows a toast, logs an exception and returns before the
        // base setup and the MVP delegate are created.
        if (subject == null) {
            ToastUtils.showToast(this, "数据异常", 3000);
            LogWriter.throwable(new Exception("subject is null"));
            return;
        }

        // The base setup and delegate run only after searchMode, subject and the list are set,
        // because createPresenter, initAdapter and getExtendView read them.
        super.onCreateActivity(savedInstanceState);
        // The delegate gets this activity as both view and presenter host and mirrors the resume,
        // pause and destroy calls below.
        mvpHelper = new ActivityDelegateImpl<>(this, this);
        mvpHelper.onCreate(savedInstanceState);
    }

    @Override
    public void setPresenter(SecretPaperSearchMvpContract.SecretPaperSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResumeActivity() {
        mvpHelper.onResume();
    }

    @Override
    public void onPauseActivity() {
        mvpHelper.onPause();
    }

    @Override
    public void onFragmentMessage(int messageID, Object... args) {

    }

    @Override
    public void onDestroyActivity() {
        mvpHelper.onDestroy();
    }

    @Override
    public boolean onMessage(Message msg) {
        // Each listed code only ends the current refresh; other codes are ignored, and every
        // message is reported handled.
        switch (msg.what) {
            case 34:
            case 555:
            case 49:
            case 50:
            case 51:
                finishRefresh();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public SecretPaperSearchMvpContract.SecretPaperSearchMvpView getMvpView() {
        return SecretPaperSearchActivity.this;
    }

    @Override
    public void onLoadPaperFail(DropMode dropMode, int code, String errorMsg) {
        Logger.log(TAG, "PaperSearch onLoadPaperFail: " + code + " : " + errorMsg + " -- " + dropMode.name());
        stopRefreshByMode(dropMode);
        // Offline always gives the network message with the flag true. Online, code 43005 gives
        // the not-found message with the flag false, and every other code falls back to the
        // network message.
        if (!OSUtils.isNetworkAvailable(this)) {
            showError("网络异常，加载失败~", true, R.drawable.zxb_icon_nodata);
        } else {
            if (code == 43005) {
                showError("未找到相关试卷~", false, R.drawable.zxb_icon_nodata);
            } else {
                showError("网络异常，加载失败~", true, R.drawable.zxb_icon_nodata);
            }
        }
    }

    /**
     * Shared by both result callbacks: ALL and HEAD replace the list, and any other mode appends.
     * Example: with 10 papers shown, a HEAD load of 3 leaves 3, and a tail load of 3 gives 13. An
     * empty tail load keeps the 10 and only toasts that there is no more.
     */
    private <T>void applyLoadResult(DropMode dropMode, List<T> loadList, List<T> targetList) {
        stopRefreshByMode(dropMode);
        if (dropMode == DropMode.ALL || dropMode == DropMode.HEAD) {
            if (loadList != null && loadList.size() != 0) {
                targetList.clear();
                targetList.addAll(loadList);
                finishRefresh();
            } else {
                // An empty refresh clears old results before showing the not-found error, so stale
                // papers do not stay on screen.
                targetList.clear();
                showError("未找到相关试卷~", false, R.drawable.zxb_icon_nodata);
            }
        } else {
            if (loadList != null && loadList.size() != 0) {
                targetList.addAll(loadList);
                finishRefresh();
            } else {
                // The no-more toast appears only when the list already has entries, so an empty
                // list stays silent.
                if (targetList.size() > 0) {
                    ToastUtils.showToast(this, "没有更多数据了~", Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @Override
    public void onLoadQualityPaperComplete(DropMode dropMode, List<PaperBean> result) {
        applyLoadResult(dropMode, result, paperList);
    }

    @Override
    public void onLoadJinPinPaperComplete(DropMode dropMode, List<VolumeInfo> result) {
        applyLoadResult(dropMode, result, volumeList);
    }

    @Override
    public DropMode getDefaultDropMode() {
        return DropMode.ALL;
    }

    @Override
    public View getExtendView() {
        // The tag view is built lazily once, with the mode and subject of that moment, and reused
        // on later calls.
        if (tagRecyclerView == null) {
            tagRecyclerView = new PaperSearchTagRecyclerView(this, searchMode, subject);
        }
        return tagRecyclerView;
    }

    @Override
    public void performSearch(DropMode dropMode, String keyword) {
        // Marks the tag, asks the presenter to search with the stored year, grade, proCode and
        // areaCode, then gives the adapter the keyword. Last, it records the search with the
        // subject code and mode.
        tagRecyclerView.onTagSelected(keyword);

        presenter.startSearch2(keyword, dropMode, year, grade, proCode, areaCode);
        adapter2.setKeyword(keyword);
        OperateRecord.logLearningV2KeywordSearch(subject.getCode(), searchMode, keyword);
    }

    @Override
    @NonNull
    public SecretPaperSearchMvpContract.SecretPaperSearchPresenter createPresenter() {
        // The presenter receives the same searchMode and subject as this activity, so both must be
        // set before the delegate creates it.
        return new SecretPaperSearchPresenter(this, searchMode, subject);
    }

    @Override
    public void stopLoading() {
        // Clears the list of the current mode and ends the refresh; any mode other than
        // MODE_VOLUME clears paperList.
        if (searchMode == MODE_VOLUME) {
            volumeList.clear();
        } else {
            paperList.clear();
        }
        finishRefresh();
    }

    @Override
    public SecretPaperSearchMvpContract.SecretPaperSearchPresenter getPresenter() {
        return presenter;
    }

    @Override
    public String getHint() {
        // With no subject, the name part of the hint is empty.
        return String.format("搜索%s试卷标题", subject != null? subject.getName() : "");
    }

    @Override
    public RecyclerView.Adapter initAdapter() {
        // The adapter wraps the list object for the mode, so the in-place clear and addAll in
        // applyLoadResult change the same data it holds.
        if (searchMode == MODE_VOLUME) {
            adapter2 = new SecretPaperSearchAdapter<>(SecretPaperSearchActivity.this, subject.getCode(), volumeList);
        } else if (searchMode == MODE_PAPER) {
            adapter2 = new SecretPaperSearchAdapter<>(SecretPaperSearchActivity.this, subject.getCode(), paperList);
        }
        return adapter2;
    }
}
