/*
 * Base for list fragments that page through server data. FreshListController drives refresh and
 * load-more, calling onRefreshPage and onLoadMorePage, which ask the PagedRequest for that page;
 * the request answers through onRequestSuccess or onRequestFailure. A successful body goes through
 * the subclass parseData and then CommonUtils.onRefreshComplete, which updates adapter and
 * controller, while request failures and parse failures both end in finishLoad(false, 0). Adapter
 * and requester are made in onAttach, before the view exists, and the controller in initView
 * during onCreateView.
 */
package com.iflytek.elpmobile.pocket.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.FreshListController;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.PagedRequest;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ListBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.util.List;

import org.json.JSONException;

public abstract class BasePagingFragment<E> extends BaseFragment implements FreshListController.PageLoadListener,
        BaseRequest.RequestListener2, View.OnClickListener {

    /**
     * Created in initView; null before onCreateView.
     */
    protected FreshListController pagingManager;

    protected PagedRequest pagingRequester;

    protected ListBaseAdapter pagingAdapter;

    protected View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Runs before onCreateView, so createAdapter and createPagingRequester must not depend on
        // views.
        pagingAdapter = createAdapter();
        pagingRequester = createPagingRequester();
        // Registering this fragment routes every page response back to onRequestSuccess or
        // onRequestFailure.
        pagingRequester.setListener(this);
    }

    protected abstract ListBaseAdapter createAdapter();

    protected abstract PagedRequest createPagingRequester();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so LayoutInflater ignores the layout params declared on the
        // layout's root element.
        rootView = inflater.inflate(getLayoutResId(), null);

        initView();

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Handles the back button in the head bar; it finishes the host only when mContext is an
        // Activity.
        if (v.getId() == R.id.img_head_back) {
            if (mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        }
    }

    @Override
    public void onRefreshPage(int pageIndex) {
        // Refresh and load-more both load the page index chosen by the controller; the two differ
        // only in how the controller treats the result.
        pagingRequester.loadPage(pageIndex);
    }

    @Override
    public void onLoadMorePage(int pageIndex) {
        pagingRequester.loadPage(pageIndex);
    }

    @Override
    public void onRequestFailure(BaseRequest request, int errorCode, String errorMsg) {
        // Late responses after the fragment is detached are dropped instead of touching the list.
        if (!isAdded()) {
            return;
        }
        // The 0 tells the controller that no items arrived with this failed load.
        pagingManager.finishLoad(false, 0);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, String result) {
        parseAndDeliver(result);
    }

    /**
     * Any exception thrown by parseData leaves dataSet null, and the finally block calls
     * onDataParsed exactly once, so every failure takes the null path there.
     */
    private void parseAndDeliver(String result) {
        List<E> dataSet = null;
        try {
            dataSet = parseData(result);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            onDataParsed(dataSet);
        }
    }

    protected abstract List<E> parseData(String result) throws JsonSyntaxException, JSONException;

    protected void onDataParsed(List<E> dataSet) {
        if (!isAdded()) {
            return;
        }
        // Only null counts as a failure; an empty list is passed on to onRefreshComplete like any
        // other result.
        if (dataSet == null) {
            // 解析数据异常
            CommonUtils.showParseDataExceptionToast(getHostContext());
            pagingManager.finishLoad(false, 0);
        } else {
            // The has-no-more-data string is handed over for the controller to show when paging
            // ends.
            CommonUtils.onRefreshComplete(getHostContext(), dataSet, pagingAdapter, pagingManager,
                    mContext.getResources().getString(R.string.str_pocket_has_no_more_data));
        }
    }

    public final Context getHostContext() {
        return mContext;
    }

    protected int getLayoutResId() {
        return R.layout.pocket_widget_fresh_list_view2;
    }

    protected View findViewById(int resId) {
        return rootView.findViewById(resId);
    }

    protected void initView() {
        pagingManager = new FreshListController(rootView);
        pagingManager.setPageListener(this);
        // 0 means the subclass supplied no custom failure text, so the controller keeps its
        // defaults.
        int failureTipResId = getFailureTipResId();
        if (failureTipResId != 0) {
            pagingManager.setPromptTexts(failureTipResId, R.string.str_request_data_failure);
        }
        // The header is added before setAdapter, since on older Android ListView rejects
        // addHeaderView once an adapter is set.
        addHeaderDivider();
        // Subclass hook that runs after the header divider and before the adapter is attached.
        onPostInitView();
        pagingManager.setAdapter(pagingAdapter);
    }

    protected void onPostInitView() {

    }

    protected int getFailureTipResId() {
        return 0;
    }

    protected void addHeaderDivider() {
        View divider = new View(mContext);
        divider.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelSize(R.dimen.p_split_view_height)));
        divider.setBackgroundColor(mContext.getResources().getColor(
                R.color.pocket_split_view_line_color));
        ListView listView = pagingManager.getListView();
        // Header dividers are turned off so the divider view alone draws the gap, without an extra
        // line below it.
        listView.setHeaderDividersEnabled(false);
        listView.addHeaderView(divider);
    }
}
