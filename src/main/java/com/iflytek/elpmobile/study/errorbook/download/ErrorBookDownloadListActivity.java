/*
 * Shows the user's downloaded error-book items as a tabbed ViewPager of fragments that all draw
 * from one list, errorBookItems. onCreate binds the views and asks the presenter for the first
 * page. The presenter's showDownloadList call builds the pager adapter, and the methods that check
 * for a null pagerAdapter do nothing before that. Selection is stored on the items themselves: the
 * activity works out the delete button's enabled state and colour and pushes every change to each
 * fragment through the adapter. Deleting goes from a confirm dialog to presenter.deleteErrorBooks
 * and comes back through removeItems.
 */
package com.iflytek.elpmobile.study.errorbook.download;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.app.AppEngine;
import com.iflytek.elpmobile.framework.manager.ActivityStack;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.study.errorbook.ErrorBookListActivity;
import com.iflytek.elpmobile.study.errorbook.download.adapter.ErrorBookDownloadViewpagerAdapter;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 错题下载列表
 */
public class ErrorBookDownloadListActivity extends MvpActivity<ErrorBookDownloadView, ErrorBookDownloadPresenter> implements View.OnClickListener, ViewPager.OnPageChangeListener, ErrorBookDownloadView, ExceptionalSituationPromptView.OnPromptClickListener {
    /**
     * Static join point descriptors built once in the static block; each is handed, together with
     * a caught exception, to ExceptionAspectJ and LoggerAspectJ (tjp_0 from setRetryLoading, tjp_1
     * from onPause).
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;
    private HeadView headView;
    private ViewPager viewPager;

    private ExceptionalSituationPromptView promptView;
    private TextView checkAllView;
    private TextView deleteView;

    private LinearLayout bottomLayout;

    private ErrorBookDownloadViewpagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;


    /**
     * The one list of loaded items. It is passed to the adapter's constructor and to every
     * fragment's onItemsLoaded, and selection and status changes are written onto its elements.
     */
    private ArrayList<ErrorBookItemInfo> errorBookItems = new ArrayList<>();

    /**
     * Clears every selection if all items are already selected, otherwise selects all. For
     * example, with 3 items of which 2 are selected, allSelect becomes false and all 3 are set to
     * true. An empty list leaves allSelect true, so the delete button ends up disabled.
     */
    private void toggleSelectAll() {
        boolean allSelect = true;
        if (!CollectionUtils2.isEmpty(errorBookItems)) {
            for (ErrorBookItemInfo errorBookItem : errorBookItems) {
                if (!errorBookItem.isSelect()) {
                    allSelect = false;
                    break;
                }
            }
            for (ErrorBookItemInfo errorBookItem : errorBookItems) {
                errorBookItem.setSelect(!allSelect);
            }
        }
        // After the flip, items are selected exactly when allSelect was false, so the button is
        // enabled and gets the active colour only in that case.
        deleteView.setEnabled(!allSelect);
        deleteView.setTextColor(Color.parseColor(allSelect ? "#A5A9AF" : "#FF673E"));

        refreshFragments();
    }

    /**
     * Sends one changed item to every fragment the adapter holds, not just the visible page, so
     * every tab stays in step.
     */
    private void updateItemInFragments(ErrorBookItemInfo item) {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            pagerAdapter.getItem(i).onItemStatusChanged(item);
        }
    }

    /**
     * Hands every fragment the whole shared list again so it can redraw after bulk changes such as
     * select-all, a new page or a removal.
     */
    private void refreshFragments() {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            pagerAdapter.getItem(i).onItemsLoaded(errorBookItems);
        }
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ErrorBookDownloadListActivity.java", ErrorBookDownloadListActivity.class);
        ajc$tjp_0 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.study.errorbook.download.ErrorBookDownloadListActivity", "java.lang.Exception", "e"), 273);
        ajc$tjp_1 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.study.errorbook.download.ErrorBookDownloadListActivity", "com.iflytek.elpmobile.utils.CommonUserInfo$UserInfoException", "e"), 376);
    }

    /**
     * Must run after setContentView, because every findViewById here looks in that layout. It
     * registers this activity as the listener for page changes, prompt retries and the two bottom
     * buttons.
     */
    private void initViews() {
        headView = (HeadView) findViewById(R.id.head_back_view);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener( this);
        headView.setHeadTitle("下载列表");
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.setOnClickRefreshListener(this);
        checkAllView = (TextView) findViewById(R.id.check_all);
        checkAllView.setOnClickListener(this);
        deleteView = (TextView) findViewById(R.id.delete);
        deleteView.setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tab_strip);
    }

    private void initialize() {
        initViews();
        getPresenter().requestFirstPage();

    }

    /**
     * Takes either an item object or a Long id. It finds the matching entry in errorBookItems,
     * optionally sets its status to taskType, and tells the fragments. Calls that arrive before
     * showDownloadList has built the adapter are dropped.
     */
    @Override
    public void updateItemState(Object item, boolean isStatusUpdate, int taskType) {
        if (pagerAdapter == null)
            return;
        if (item == null)
            return;
        if (item instanceof ErrorBookItemInfo) {
            ErrorBookItemInfo errorBookItem = (ErrorBookItemInfo) item;
            for (ErrorBookItemInfo item1 : errorBookItems) {
                // Matches by equals so the list's own instance gets the status. If nothing
                // matches, the passed object itself is updated and broadcast instead.
                if (item1.equals(item)) {
                    errorBookItem = item1;
                    break;
                }
            }
            if (isStatusUpdate) {
                errorBookItem.setStatus(taskType);
            }
            updateItemInFragments(errorBookItem);
        } else if (item instanceof Long) {
            if (CollectionUtils2.isEmpty(errorBookItems))
                return;
            for (ErrorBookItemInfo fileItem : errorBookItems) {
                if (fileItem.getId() == (Long) item) {
                    if (isStatusUpdate) {
                        fileItem.setStatus(taskType);
                    }
                    updateItemInFragments(fileItem);
                    break;
                }
            }
        }
    }


    @Override
    @NonNull
    public ErrorBookDownloadPresenter createPresenter() {
        return new ErrorBookDownloadListPresenter();
    }

    /**
     * Stops every fragment's refresh indicator first, whatever the result. An empty or null page
     * shows a toast, and a non-empty page is appended to the shared list and redrawn everywhere.
     */
    @Override
    public void showNextPage(List<ErrorBookItemInfo> items) {
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            pagerAdapter.getItem(i).stopRefreshing();
        }

        if (CollectionUtils2.isEmpty(items)) {
            ToastUtils.showToast(this, "没有更多了!", 2000);
        } else {
            errorBookItems.addAll(items);
            refreshFragments();
        }
    }

    /**
     * Copies the item's select flag onto the matching list entry, found with indexOf (so by
     * equals), then checks whether any entry is selected. Items not in the list are ignored.
     */
    @Override
    public void refreshItem(ErrorBookItemInfo item) {
        if (pagerAdapter == null)
            return;
        int index = errorBookItems.indexOf(item);
        if (index < 0)
            return;
        errorBookItems.get(index).setSelect(item.isSelect());
        boolean hasSelect = false;
        for (ErrorBookItemInfo errorBookItem : errorBookItems) {
            if (errorBookItem.isSelect()) {
                hasSelect = true;
                break;
            }
        }
        // The colours here are the reverse of those in toggleSelectAll because the test is the
        // reverse: hasSelect true means enabled.
        deleteView.setEnabled(hasSelect);
        deleteView.setTextColor(Color.parseColor(hasSelect ? "#FF673E" : "#A5A9AF"));

        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            pagerAdapter.getItem(i).onItemSelectChanged(item);
        }
    }

    /**
     * true shows the loading prompt; false switches the prompt to its load-failed state.
     */
    @Override
    public void showLoading(boolean isShow) {
        if (isShow) {
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        } else {
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
        }
    }

    /**
     * Any exception from showing or dismissing the dialog is caught, reported to both aspects and
     * printed, so it does not reach the caller.
     */
    @Override
    public void setRetryLoading(boolean isShow) {
        try {
            if (isShow) {
                mLoadingDialog.showCancelable("下载任务重新创建中...", false);
            } else {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
        }
    }

    /**
     * Builds the screen once the first page has arrived: it appends the items, wires the header's
     * back and batch-toggle buttons, and creates the adapter and tab strip. If anything throws,
     * the activity finishes.
     */
    @Override
    public void showDownloadList(ArrayList<ErrorBookItemInfo> items) {
        try {
            OperateRecord.logErrorBookTabOpen("时间");
            errorBookItems.addAll(items);
            headView.setRightImageRes(R.drawable.paper_download_delete_icon);
            headView.setHeadListener(new HeadView.OnHeadClickListener() {
                @Override
                public void onLeftViewClick() {
                    finish();
                }

                @Override
                public void onRightViewClick(View rightText, View deleteView) {
                    // This deleteView is the callback's parameter and hides the field of the same
                    // name. Its visibility decides whether the tap enters or leaves batch mode.
                    if (deleteView.getVisibility() != View.VISIBLE) {
                        OperateRecord.logErrorBookStatusView();
                        setBatchMode(true);
                    }else{
                        setBatchMode(false);
                    }
                }
            });

           // Creating pagerAdapter is what lets updateItemState, refreshItem and setBatchMode act,
           // because they return early while it is null.
           pagerAdapter=new ErrorBookDownloadViewpagerAdapter(getSupportFragmentManager(),errorBookItems);
           viewPager.setAdapter(pagerAdapter);

            tabStrip.setViewPager(viewPager);
        } catch (Throwable e) {
            finish();
            e.printStackTrace();
        }
    }

    @Override
    public void clearList() {
        promptView.hidePrompt();
    }


    /**
     * Handles the presenter's delete result. Each removed item is dropped from the pending URL
     * check and has its download cancelled by id, and is then removed from the shared list. The
     * loading dialog is always dismissed first, and the message below is always sent to
     * ErrorBookListActivity, even when nothing was removed.
     */
    @Override
    public void removeItems(ArrayList<ErrorBookItemInfo> removedItems) {
        mLoadingDialog.dismiss();
        if (!CollectionUtils2.isEmpty(removedItems) &&
                !CollectionUtils2.isEmpty(errorBookItems)) {
            for (ErrorBookItemInfo removedItem : removedItems) {
                CheckErrorBookDownloadUrlHelper.getInstance().removeFromPending(removedItem);
                ErrorBookDownloadManager.getInstance().cancelDownload(String.valueOf(removedItem.getId()));
            }
            errorBookItems.removeAll(removedItems);
            // When the last item is gone, each fragment is cleared and the presenter decides what
            // the empty screen shows. Otherwise the remaining items are redrawn.
            if (CollectionUtils2.isEmpty(errorBookItems)) {
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    pagerAdapter.getItem(i).clearItems();
                }

                getPresenter().handleEmptyList();
            } else {
                refreshFragments();
            }
        } else {
            ToastUtils.showToast(this, "删除失败，请稍后重试!", 2000);
        }
        // Message.obtain takes a Message from the shared pool; what = 58 is the code that
        // ErrorBookListActivity receives through the ActivityStack handle.
        Message msg = Message.obtain();
        msg.what = 58;
        ((ActivityStack) AppEngine.getInstance().getHandle((byte) 0)).dispatchMessage(ErrorBookListActivity.class, msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_all:
                toggleSelectAll();
                break;
            case R.id.delete:
                // A snapshot of the selected items, final so the dialog callback deletes exactly
                // what was selected when the button was tapped. With nothing selected, no dialog
                // is shown.
                final ArrayList<ErrorBookItemInfo> selected = new ArrayList<>();
                for (ErrorBookItemInfo errorBookItem : errorBookItems) {
                    if (errorBookItem.isSelect()) {
                        selected.add(errorBookItem);
                    }
                }
                if (selected.size() <= 0)
                    return;
                CommonDialog.showConfirmDialog(this, "提示信息", "取消", "确定", "您确认要删除吗？", null, new CommandCallback() {
                    @Override
                    public void commandHandler() {
                        getPresenter().deleteErrorBooks(selected);
                    }
                });
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_errorbook_download_list);
        initialize();
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Logs which tab was opened: index 0 gets one label and any other index gets the second.
        OperateRecord.logErrorBookTabOpen(i == 0 ? "时间" : "科目");
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs only when the activity is really closing, not on every pause. It resets a per-user
        // preference flag to false.
        if (isFinishing()) {
            String userId = "";
            try {
                userId = CommonUserInfo.getInstance().getUserId();
            } catch (CommonUserInfo.UserInfoException e) {
                JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                e.printStackTrace();
            }
            // If the user-id lookup throws, userId keeps its initial value and the flag is still
            // written.
            PreferenceUtils.putBoolean2("IS_ERROR_BOOK_DOWNLOAD_LIST_CHANGE" + userId, false);
        }
    }

    /**
     * Switches between normal and batch (multi-select) mode: it changes the header's right
     * control, shows or hides the bottom bar, and tells each fragment. Does nothing until the
     * adapter exists.
     */
    @Override
    public void setBatchMode(final boolean isBatchMode) {
        if (pagerAdapter == null)
            return;
        if (isBatchMode) {
            headView.setRightText("取消");
        } else {
            headView.setRightImageRes(R.drawable.paper_download_delete_icon);
        }
        // Leaving batch mode clears every selection and disables delete, so stale selections are
        // not carried into the next batch session.
        if (!isBatchMode && !CollectionUtils2.isEmpty(errorBookItems)) {
            for (ErrorBookItemInfo errorBookItem : errorBookItems) {
                errorBookItem.setSelect(false);
            }
            deleteView.setEnabled(false);
            deleteView.setTextColor(Color.parseColor("#A5A9AF"));
        }
        bottomLayout.setVisibility(isBatchMode ? View.VISIBLE : View.GONE);
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            pagerAdapter.getItem(i).setSelectMode(isBatchMode);
        }
    }

    /**
     * Retry from the prompt view starts again from the first page.
     */
    @Override
    public void promptClick() {
        getPresenter().requestFirstPage();
    }



    /**
     * Hides the header's right control so batch mode cannot be entered on an empty list.
     */
    @Override
    public void showEmptyView() {
        headView.setRightViewStatus(View.GONE);
        promptView.showTextWithImage("没有下载的文档", R.drawable.exception_empty_secret_download);
    }

    @Override
    public void showToast(String toast) {
        if (!TextUtils.isEmpty(toast)) {
            ToastUtils.showToast(this, toast, 2000);
        }
    }

    @Override
    public void setDeleting(boolean isShow) {
        if (isShow) {
            mLoadingDialog.show("正在删除...");
        } else {
            mLoadingDialog.dismiss();
        }
    }

}
