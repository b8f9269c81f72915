/*
 * Shows the shipment tracking timeline for one parcel. onCreate reads the brand code and shipping
 * number from the launch extras, wires the views and pull-to-refresh, then shows the page loader
 * and issues the query; pull-to-refresh and the retry callback reissue the same query with the
 * same two values. A successful response is parsed with Gson into OrderLogistics and handed to an
 * adapter created on the first parsed result, while a failed request shows the network error page.
 * initView must run before initData because the request callbacks use refreshView and
 * recyclerView.
 */
package com.iflytek.elpmobile.pocket.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.PocketApi;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;

public class PocketOrderLogisticsActivity extends BaseLoadingActivity implements View.OnClickListener,
        DropdownFreshView.OnHeaderRefreshListener {

    public static final String EXTRA_SHIPPING_BRAND_CODE = "shipping_brand_code";
    public static final String EXTRA_SHIPPING_NUM = "shipping_num";

    private OrderLogisticsAdapter adapter;

    private String brandCode;
    private String shippingNum;

    private DropdownFreshView refreshView;
    private RecyclerView recyclerView;

    private void requestLogistics(String brandCode, String shippingNum) {
        PocketApi.queryLogistics(this, brandCode, shippingNum, new BaseRequest.RequestListener2() {
            @Override
            public void onRequestFailure(BaseRequest request, int errorCode, String errorMsg) {
                // Failure calls showNetworkErrorWithRefresh whether or not entries are already on
                // screen, and completes the header refresh just as success does.
                showNetworkErrorWithRefresh();
                refreshView.completeHeaderRefresh();
            }

            @Override
            public void onRequestSuccess(BaseRequest request, String response) {
                // Loading stops before parsing. An empty response shows no error; an unparsable one
                // leaves the previous entries on screen, or shows the error page if there are none.
                stopPageLoading();
                refreshView.completeHeaderRefresh();
                OrderLogistics logistics = null;
                if (!TextUtils.isEmpty(response)) {
                    try {
                        // On a parse error logistics stays null; with no entries yet, the error page is shown.
                        logistics = new Gson().fromJson(response, OrderLogistics.class);
                    } catch (Exception e) {
                        // The adapter exists once any response has parsed, even one whose list was
                        // empty, so after that a parse error leaves the current view unchanged.
                        if (adapter == null) {
                            showNetworkErrorWithRefresh();
                        }
                    }
                }
                if (logistics != null) {  //成功获取物流信息
                    showLogistics(logistics);
                }
            }
        });
    }

    private void showLogistics(OrderLogistics logistics) {
        // Created once and reused across refreshes; each later result goes through
        // setOrderLogistics on the same instance.
        if (adapter == null) {
            adapter = new OrderLogisticsAdapter();
            recyclerView.setAdapter(adapter);
        }
        adapter.setOrderLogistics(logistics);
    }

    private void initData() {
        showPageLoading(); //显示正在加载界面
        requestLogistics(brandCode, shippingNum);
    }

    private void initView() {
        findViewById(R.id.img_head_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.txt_head_title)).setText(R.string.pocket_order_logistics_info);

        refreshView = (DropdownFreshView) findViewById(R.id.dfv_order_logistics);
        recyclerView = (RecyclerView) findViewById(R.id.rv_order_logistics);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Item changes do not resize the RecyclerView itself, letting it skip a full relayout on
        // updates.
        recyclerView.setHasFixedSize(true);

        refreshView.setOnHeaderRefreshListener(this); //设置刷新响应
        refreshView.setDropMode(DropdownFreshView.DropMode.HEAD);
    }

    public static void launch(Context context, String brandCode, String shippingNum) {
        // A null context starts nothing; a null brand code or shipping number is passed on
        // unchanged and later sent to the query as it is.
        if (context != null) {
            Intent intent = new Intent(context, PocketOrderLogisticsActivity.class);
            intent.putExtra(EXTRA_SHIPPING_BRAND_CODE, brandCode);
            intent.putExtra(EXTRA_SHIPPING_NUM, shippingNum);
            context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_head_back) {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_order_logistics);

        Intent intent = getIntent();
        // Without the extras both fields stay null and the first request is still made with them.
        if (intent != null) {
            brandCode = intent.getStringExtra(EXTRA_SHIPPING_BRAND_CODE);
            shippingNum = intent.getStringExtra(EXTRA_SHIPPING_NUM);
        }

        initView();
        initData();
        EmbedPointReporter.reportWlcxView2();
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        requestLogistics(brandCode, shippingNum);
    }

    @Override
    public void onTryRefreshAgain() {
        // Unlike initData, this does not show the page loader first.
        requestLogistics(brandCode, shippingNum);
    }
}
