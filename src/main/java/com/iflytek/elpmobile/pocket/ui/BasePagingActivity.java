/*
 * Base screen for a paged list. Subclasses supply the adapter, the paged request, resource ids and
 * a JSON parser, and this class wires them to a FreshListController. The controller asks for a
 * page through onRefreshPage or onLoadMorePage and the request loads it. The text of a successful
 * response is parsed and handed to CommonUtils.onRefreshComplete, while a failed request or
 * unparsable text ends the load as failed.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.FreshListController;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.PagedRequest;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ListBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.util.List;

import org.json.JSONException;

public abstract class BasePagingActivity<E> extends BaseLoadingActivity implements FreshListController.PageLoadListener, BaseRequest.RequestListener2, View.OnClickListener {
    protected ListBaseAdapter adapter;
    protected PagedRequest dataSource;
    protected FreshListController loader;

    protected abstract ListBaseAdapter createAdapter();

    protected abstract PagedRequest createDataSource();

    protected abstract int getEmptyResId();

    protected abstract int getTitleResId();

    protected abstract List<E> parseList(String str) throws JsonSyntaxException, JSONException;

    /**
     * Empty text or a JSON parse exception leaves data null, which showData turns into an error
     * toast. Any other throwable also ends the load through showData(null) and is then rethrown.
     */
    private void parseAndShow(String userData) {
        List<E> data = null;
        try {
            if (!TextUtils.isEmpty(userData)) {
                data = parseList(userData);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable th) {
            showData(null);
            throw th;
        }
        showData(data);
    }

    @Override
    public void onRefreshPage(int reqPage) {
        this.dataSource.loadPage(reqPage);
    }

    @Override
    public void onLoadMorePage(int reqPage) {
        this.dataSource.loadPage(reqPage);
    }

    /**
     * Optional styling for subclasses: a drawable divider 20 dp high between rows.
     */
    protected void setupDivider() {
        ListView listView = this.loader.getListView();
        listView.setDivider(getResources().getDrawable(R.drawable.pocket_special_course_list_divider));
        listView.setDividerHeight(OSUtils.dpToPx(20.0f));
    }

    protected void addHeaderSpace() {
        View groupLineView = new View(this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.p_split_view_height));
        groupLineView.setLayoutParams(params);
        groupLineView.setBackgroundColor(getResources().getColor(R.color.pocket_split_view_line_color));
        ListView listView = this.loader.getListView();
        listView.addHeaderView(groupLineView);
        listView.setHeaderDividersEnabled(false);
    }

    protected int getLayoutId() {
        return R.layout.activity_pocket_base_paging_layout;
    }

    /**
     * A null list means parse failure and leads to a toast and finishLoad(false, 0). An empty list
     * is not null and goes to onRefreshComplete.
     */
    protected void showData(List<E> items) {
        if (items == null) {
            CommonUtils.showParseDataExceptionToast(this);
            this.loader.finishLoad(false, 0);
            return;
        }
        CommonUtils.onRefreshComplete(this, items, this.adapter, this.loader);
    }

    /**
     * Zero resource ids skip the title and prompt texts. The header spacer is added before
     * setAdapter, which ListView required before API 19. The request's listener is set last, once
     * the adapter exists.
     */
    protected void initView() {
        findViewById(R.id.img_head_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.txt_head_title);
        int titleResId = getTitleResId();
        if (titleResId != 0) {
            title.setText(titleResId);
        }
        this.loader = new FreshListController(this);
        this.loader.setPageListener(this);
        int emptyResId = getEmptyResId();
        if (emptyResId != 0) {
            this.loader.setPromptTexts(emptyResId, R.string.str_request_data_failure);
        }
        addHeaderSpace();
        this.adapter = createAdapter();
        this.loader.setAdapter(this.adapter);
        this.dataSource = createDataSource();
        this.dataSource.setListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_head_back) {
            onBackPressed();
        }
    }

    /**
     * getLayoutId must provide the views that initView looks up, including the back and title
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
    }

    /**
     * Any request failure, whatever its code, ends the load as failed without a toast.
     */
    @Override
    public void onRequestFailure(BaseRequest baseRequest, int errCode, String errMsg) {
        this.loader.finishLoad(false, 0);
    }

    @Override
    public void onRequestSuccess(BaseRequest baseRequest, String userData) {
        parseAndShow(userData);
    }
}
