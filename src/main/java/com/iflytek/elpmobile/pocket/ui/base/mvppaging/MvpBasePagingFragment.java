/*
 * Base fragment for a paged, pull-to-refresh list driven by an MVP presenter. onAttach creates the
 * adapter. onCreateView then inflates the layout, and initView wraps it in a FreshListController,
 * adds the header and extra views, and attaches the adapter. Refresh and load-more requests pass
 * their page index to the presenter. Results come back through showData, and failures through
 * onRequestFailure; both end the controller's loading state.
 */
package com.iflytek.elpmobile.pocket.ui.base.mvppaging;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.FreshListController;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.base.BaseMvpLoadingFragment;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ListBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.util.List;

/**
 * 基于MVP的分页刷新列表页面Fragment
 *
 * @param <E> 列表项对应
 */
public abstract class MvpBasePagingFragment<E, V extends MvpBasePagingFragment, P extends MvpBasePagingPresenter<V>>
        extends BaseMvpLoadingFragment<V, P>
        implements FreshListController.PageLoadListener,
        View.OnClickListener {

    protected FreshListController pagingManager;
    protected ListBaseAdapter adapter;

    protected int getLayoutId() {
        return R.layout.pocket_widget_fresh_list_view2;
    }

    public final Context getHostContext() {
        return mContext;
    }

    @Override
    public void onRefreshPage(int pindex) {
        // Refresh and load-more share one presenter call; only the page index chosen by the
        // controller tells them apart.
        mPresenter.x(pindex);
    }

    @Override
    public void onLoadMorePage(int pindex) {
        // Same route as refresh, so the presenter starts no request while the view is detached,
        // and the controller gets no finishLoad from this path.
        mPresenter.x(pindex);
    }

    protected void showData(List<E> list) {
        // A null list is what the model reports when parsing threw, so the user gets a parse-error
        // toast and the load ends as failed with zero items.
        if (list == null) {
            CommonUtils.showParseDataExceptionToast(getHostContext());
            pagingManager.finishLoad(false, 0);
        } else {
            // Non-null results, empty ones included, go to the shared helper that updates the
            // adapter and the controller.
            CommonUtils.onRefreshComplete(getHostContext(), list, adapter, pagingManager);
        }
    }

    protected void initView() {
        // Relies on mContentView having just been inflated by onCreateView.
        pagingManager = new FreshListController(mContentView);
        pagingManager.setPageListener(this);
        int errResId = getErrorStringId();
        // Zero keeps the controller's default prompt texts; subclasses return a string resource to
        // replace the first prompt.
        if (errResId != 0) {
            pagingManager.setPromptTexts(errResId, R.string.str_request_data_failure);
        }
        // Header and extra views are added before setAdapter, because ListView on older Android
        // releases rejects addHeaderView once an adapter is set.
        initHeaderView();
        initExtraViews();
        pagingManager.setAdapter(adapter);
    }

    protected int getErrorStringId() {
        return 0;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created in onAttach so the adapter exists before onCreateView runs initView and passes
        // it to the controller.
        adapter = createAdapter();
    }

    protected abstract ListBaseAdapter createAdapter();

    protected void initExtraViews() {
    }

    @Override
    public void onClick(View v) {
        // The back button closes the host screen only when the context is an Activity.
        if (v.getId() == R.id.img_head_back) {
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, and the view is returned so the fragment manager can attach
        // it.
        mContentView = inflater.inflate(getLayoutId(), null);
        initView();
        return mContentView;
    }

    protected void onRequestFailure(BaseRequest request, int eCode, String eMsg) {
        // Any request failure ends the current refresh or load-more as unsuccessful with zero
        // items.
        pagingManager.finishLoad(false, 0);
    }

    protected void initHeaderView() {
        View headView = new View(mContext);
        // A full-width strip whose height comes from p_split_view_height serves as a coloured
        // separator at the top of the list.
        AbsListView.LayoutParams headViewParam =
                new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.FILL_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.p_split_view_height));
        headView.setLayoutParams(headViewParam);
        headView.setBackgroundColor(mContext.getResources().getColor(
                R.color.pocket_split_view_line_color));
        ListView listView = pagingManager.getListView();
        // Header dividers are turned off so no divider appears below the separator strip.
        listView.setHeaderDividersEnabled(false);
        listView.addHeaderView(headView);
    }
}
