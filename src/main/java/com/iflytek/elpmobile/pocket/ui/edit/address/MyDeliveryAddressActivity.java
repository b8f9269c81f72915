/*
 * Lists the user's delivery addresses through a paged GoodsRequest, lets the user add up to 5 or
 * delete them, and in pay mode lets the user pick one. There are three launchers: startWithList
 * shows a ready list with no fetch and no deletion, startFromPay opens pay mode for a result with
 * source "1", and launch reports source "3". When MyAddressEditActivity returns RESULT_EDITED, the
 * list is fetched again. In pay mode, a back press checks the originally selected address against
 * the current list and returns a replacement if it was removed or changed.
 */
package com.iflytek.elpmobile.pocket.ui.edit.address;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.GoodsRequest;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.PagedRequest;
import com.iflytek.elpmobile.pocket.ui.BasePagingActivity;
import com.iflytek.elpmobile.pocket.ui.adapter.MyAddressAdapter;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ListBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.model.MyAddress;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MyDeliveryAddressActivity extends BasePagingActivity<MyAddress> implements MyAddressAdapter.OnAddressDeletedListener {
    /**
     * Key under which a chosen MyAddress is returned with RESULT_SELECTED.
     */
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_SELECT_ADDRESS = "select_address";
    private static final String EXTRA_LIST = "list";
    /**
     * Same values as SelectDeliveryAddressActivity.REQUEST_SELECT and RESULT_SELECTED.
     */
    public static final int REQUEST_SELECT = 100;
    public static final int RESULT_SELECTED = 101;
    public static final String EXTRA_SOURCE = "source";

    public static final void startWithList(Context context, ArrayList<MyAddress> list) {
        // A null context or list launches nothing. The screen is started without a result, so
        // nothing chosen here flows back.
        if (context != null && list != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_LIST, list);
            intent.setClass(context, MyDeliveryAddressActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 添加源 "pay" 数字代号"1"
     */
    public static void startFromPay(Activity activity, DeliveryInfo selectedAddress) {
        if (activity != null) {
            Intent intent = new Intent();
            // The fromPay flag turns on selection mode in onCreate: no deletion, a current-item
            // mark and item clicks that return a result.
            intent.putExtra("fromPay", true);
            intent.putExtra(MyDeliveryAddressActivity.EXTRA_SELECT_ADDRESS, selectedAddress);
            intent.putExtra(EXTRA_SOURCE, "1");
            intent.setClass(activity, MyDeliveryAddressActivity.class);
            activity.startActivityForResult(intent, REQUEST_SELECT);
        }
    }

    /**
     * 添加源 数字代号"3"
     */
    public static final void launch(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_SOURCE, "3");
            intent.setClass(context, MyDeliveryAddressActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void addHeaderSpace() {
        View divider = new View(this);
        // The divider is one pixel high and added as a list header. Because it takes position 0,
        // item clicks subtract 1 before looking up the adapter.
        divider.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px1)));
        divider.setBackgroundColor(getResources().getColor(R.color.pocket_split_view_line_color));
        ListView listView = loader.getListView();
        listView.addHeaderView(divider);
        listView.setHeaderDividersEnabled(false);
    }

    @Override
    protected int getTitleResId() {
        return R.string.str_p_manage_delivery_address;
    }

    @Override
    protected int getEmptyResId() {
        return R.string.str_p_no_delivery_address;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pocket_my_delivery_address_layout;
    }

    @Override
    protected ListBaseAdapter createAdapter() {
        // source stays "" when no extra was given. The value is read here because onCreate reports
        // it after super.onCreate.
        if (getIntent().hasExtra(EXTRA_SOURCE)) {
            source = getIntent().getStringExtra(EXTRA_SOURCE);
        }
        // The selected-address extra is null unless the screen was opened through startFromPay.
        MyAddressAdapter adapter = new MyAddressAdapter(this, source, (DeliveryInfo) getIntent().getSerializableExtra(EXTRA_SELECT_ADDRESS));
        adapter.setOnAddressDeletedListener(this);
        return adapter;
    }

    @Override
    protected PagedRequest createDataSource() {
        return new GoodsRequest(this);
    }

    @Override
    protected List<MyAddress> parseList(String json) throws JsonSyntaxException, JSONException {
        // The anonymous TypeToken subclass captures List<MyAddress> as the generic type for Gson.
        return new Gson().fromJson(json, new TypeToken<List<MyAddress>>() {
        }.getType());
    }

    @Override
    public void onAddressDeleted(MyAddress address) {
        // When a deletion leaves the adapter empty, the empty prompt is shown in place of the
        // list.
        if (adapter.isEmpty()) {
            loader.setShowEmptyPrompt(true);
        }
    }

    private LinearLayout addAddressContainer;
    private TextView addAddressText;

    @Override
    protected void initView() {
        super.initView();
        loader.getListView().setBackgroundResource(R.color.pocket_view_bg_color);
        addAddressText = (TextView) findViewById(R.id.txt_add_address);
        addAddressContainer = (LinearLayout) findViewById(R.id.ll_add_address);
        addAddressText.setOnClickListener(this);
    }

    // 选择的地址
    private DeliveryInfo selectedAddress;
    private String source = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list reloads only when the editor reports a save for one of its two request codes.
        if (MyAddressEditActivity.RESULT_EDITED == resultCode && data != null && (requestCode == MyAddressEditActivity.REQUEST_EDIT_WITH_INFO || requestCode == MyAddressEditActivity.REQUEST_NEW)) {
            loader.refresh();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (selectedAddress == null) {
            super.onBackPressed();
            return;
        }

        MyAddressAdapter mAdapter = null;
        if (adapter instanceof MyAddressAdapter)
            mAdapter = (MyAddressAdapter) adapter;

        if (mAdapter != null) {
            MyAddress found = null;
            List<MyAddress> list = mAdapter.getList();
            boolean removed = true;
            boolean changed = false;
            // Linear search by id. A match counts as changed if its receiver, mobile or formatted
            // detail differs. For example, selected id "a" still present with a new mobile gives
            // changed = true, and the list's copy is returned.
            for (int i = 0, length = list.size(); i < length; i++) {
                MyAddress address = list.get(i);
                if (TextUtils.equals(selectedAddress.getId(), address.getId())) {
                    found = address;
                    removed = false;
                    if (!(TextUtils.equals(selectedAddress.getReceiver(), found.getReceiver()) && TextUtils.equals(selectedAddress.getMobile(), found.getMobile()) && TextUtils.equals(CommonUtils.formatAddressDetail(selectedAddress), CommonUtils.formatAddressDetail(found)))) {
                        changed = true;
                    }
                    break;
                }
            }
            // 如果选择的地址已经被删除, 直接选择第一个地址
            MyAddress selectedAddress = null;
            if (removed) {
                // If the selected address is gone, the first remaining one is returned. With an
                // empty list, no result is set.
                if (mAdapter.getCount() > 0)
                    selectedAddress = mAdapter.getItem(0);
            } else {
                // 如果选择的地址发生变化
                if (changed)
                    selectedAddress = found;
            }

            // When the address is present and unchanged, no result is set, so the caller gets
            // Android's default canceled result.
            if (selectedAddress != null) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_ADDRESS, selectedAddress);
                setResult(RESULT_SELECTED, intent);
            }
        }

        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.txt_add_address == id) {
            // Adding is capped at 5 addresses, counted from the adapter. With 5 already listed, a
            // toast appears instead of the editor.
            if (adapter.getCount() >= 5) {
                CommonUtils.showToast(this, getString(R.string.str_p_max_count_address, 5));
            } else {
                // The source is reported before the editor opens.
                EmbedPointReporter.reportAddressSource2(source);
                MyAddressEditActivity.startNew(this);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only pull-down from the head triggers a refresh.
        loader.getRefreshView().setDropMode(DropdownFreshView.DropMode.HEAD);
        loader.setEmptyImageRes(R.drawable.icon_no_address);
        Intent intent = getIntent();
        // A list passed in is shown as-is, with no network fetch and with deletion turned off.
        // Otherwise the first page is fetched.
        if (intent.hasExtra(EXTRA_LIST)) {
            List<MyAddress> list = (List<MyAddress>) intent.getSerializableExtra(EXTRA_LIST);
            adapter.setList(list);
            ((MyAddressAdapter) adapter).setCanDelete(false);
            adapter.notifyDataSetChanged();
        } else {
            loader.refresh();
        }
        if (intent != null && intent.getBooleanExtra("fromPay", false)) {
            if (adapter instanceof MyAddressAdapter) {
                ((MyAddressAdapter) adapter).setCanDelete(false);
                ((MyAddressAdapter) adapter).setShowCurrentMark(true);
            }
            if (intent.hasExtra(EXTRA_SELECT_ADDRESS)) {
                Serializable serializable = intent.getSerializableExtra(EXTRA_SELECT_ADDRESS);
                if (serializable instanceof DeliveryInfo)
                    selectedAddress = (DeliveryInfo) serializable;
            }
            loader.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position - 1 skips the divider header added in addHeaderSpace. Choosing an
                    // item returns it at once and closes the screen.
                    MyAddress item = (MyAddress) MyDeliveryAddressActivity.this.adapter.getItem(position - 1);
                    if (item != null) {
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_ADDRESS, item);
                        setResult(RESULT_SELECTED, intent);
                        finish();
                    }

                }
            });
        }
        // The source is reported once per open, and only when the launcher supplied one.
        if (intent != null && intent.hasExtra(EXTRA_SOURCE)) {
            // createAdapter has already read the extra into source.
            EmbedPointReporter.reportAddressSource1(source);
        }


    }


    @Override
    public void onRequestFailure(BaseRequest request, int code, String message) {
        super.onRequestFailure(request, code, message);
        // After a failed load, the add-address row is hidden if there are no addresses and shown
        // otherwise.
        if (adapter.isEmpty()) {
            addAddressContainer.setVisibility(View.GONE);
        }else {
            addAddressContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestSuccess(BaseRequest request, String result) {
        super.onRequestSuccess(request, result);
        // The add-address row is shown after any successful load, whatever the result size.
        if (addAddressContainer.getVisibility()!=View.VISIBLE){
            addAddressContainer.setVisibility(View.VISIBLE);
        }

    }
}
