/*
 * Lets the user pick a delivery address and returns it as EXTRA_ADDRESS with RESULT_SELECTED. A
 * title-bar button opens MyDeliveryAddressActivity with a copy of the current list, and an add
 * button opens MyAddressEditActivity, capped at 5 addresses. Tapping a row returns it immediately.
 * A back press compares the incoming selection with the loaded list and returns the first item if
 * it was removed, or the fresh copy if it changed. Message 20019 from the editor only sets a flag,
 * and the list reloads in onResume.
 */
package com.iflytek.elpmobile.pocket.ui.edit.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.GoodsRequest;
import com.iflytek.elpmobile.pocket.request.PagedRequest;
import com.iflytek.elpmobile.pocket.ui.BasePagingActivity;
import com.iflytek.elpmobile.pocket.ui.adapter.MyAddressAdapter;
import com.iflytek.elpmobile.pocket.ui.base.adapter.ListBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.model.MyAddress;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SelectDeliveryAddressActivity extends BasePagingActivity<MyAddress> {
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_SELECT_ADDRESS = "select_address";
    public static final int REQUEST_SELECT = 100;
    public static final int RESULT_SELECTED = 101;

    /**
     * selectDeliveryInfo may be null; in that case onBackPressed just leaves without a result.
     */
    public static final void startSelect(Activity activity, DeliveryInfo selectDeliveryInfo) {
        if (activity != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_SELECT_ADDRESS, selectDeliveryInfo);
            intent.setClass(activity, SelectDeliveryAddressActivity.class);
            activity.startActivityForResult(intent, REQUEST_SELECT);
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.str_p_select_address;
    }

    @Override
    protected int getEmptyResId() {
        return R.string.str_p_no_delivery_address;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pocket_select_delivery_address_layout;
    }

    @Override
    protected ListBaseAdapter createAdapter() {
        // The incoming selection is captured here, during adapter creation, so it is available to
        // onBackPressed.
        selectedAddress = (DeliveryInfo) getIntent().getSerializableExtra(EXTRA_SELECT_ADDRESS);
        return new MyAddressAdapter(this, true, selectedAddress);
    }

    @Override
    protected PagedRequest createDataSource() {
        return new GoodsRequest(this);
    }


    @Override
    protected List<MyAddress> parseList(String json) throws JsonSyntaxException, JSONException {
        return new Gson().fromJson(json, new TypeToken<List<MyAddress>>(){}.getType());
    }

    // 选择的地址
    private DeliveryInfo selectedAddress;
    private TextView titleText;

    @Override
    public void onBackPressed() {
        if (selectedAddress == null) {
            super.onBackPressed();
            return;
        }
        // Unconditional cast, which holds because createAdapter always returns a MyAddressAdapter.
        MyAddressAdapter mAdapter = (MyAddressAdapter) adapter;
        MyAddress found = null;
        List<MyAddress> list = mAdapter.getList();
        boolean removed = true;
        boolean changed = false;
        // Matching is by id. A match counts as changed if its receiver, mobile or formatted detail
        // differs from the incoming selection.
        for (int i = 0, length = list.size(); i < length; i++) {
            MyAddress address = list.get(i);
            if (TextUtils.equals(selectedAddress.getId(), address.getId())) {
                found = address;
                removed = false;
                if (!(TextUtils.equals(selectedAddress.getReceiver(), found.getReceiver()) && TextUtils.equals(selectedAddress.getMobile(), found.getMobile()) && TextUtils.equals(CommonUtils.formatAddressDetail(selectedAddress), CommonUtils.formatAddressDetail(found))))
                    changed = true;
                break;
            }
        }
        MyAddress selectedAddress = null;
        // 如果选择的地址已经被删除, 直接选择第一个地址
        if (removed) {
            // If the selected id no longer appears, the first item in the list is returned
            // instead.
            selectedAddress = mAdapter.getItem(0);
        } else if (changed) {
            selectedAddress = found;
        }
        // When the address is present and unchanged, no result is set.
        if (selectedAddress != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_ADDRESS, selectedAddress);
            setResult(RESULT_SELECTED, intent);
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.txt_head_right_title == id) {
            // The manage screen receives a new ArrayList holding the current items and is opened
            // without a result.
            MyDeliveryAddressActivity.startWithList(this, new ArrayList<MyAddress>(adapter.getList()));
        } else if (R.id.txt_add_address == id) {
            // At 5 or more addresses, a toast is shown and the editor is not opened.
            if (adapter.getCount() >= 5) {
                CommonUtils.showToast(this, getString(R.string.str_p_max_count_address, 5));
            } else {
                MyAddressEditActivity.startNew(this);
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView titleRightText = (TextView) findViewById(R.id.txt_head_right_title);
        titleRightText.setText(R.string.str_p_manager_txt);
        titleRightText.setOnClickListener(this);
        loader.getRefreshView().setDropMode(DropdownFreshView.DropMode.HEAD);
        loader.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The one-row offset assumes a single header view sits ahead of the adapter's
                // items.
                MyAddress item = (MyAddress) adapter.getItem(position - 1);
                if (item != null) {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_ADDRESS, item);
                    setResult(RESULT_SELECTED, intent);
                    finish();
                }
            }
        });
        titleText = (TextView) findViewById(R.id.txt_add_address);
        titleText.setOnClickListener(this);
        setupDivider();
        loader.refresh();
    }
    /**
     * Set by message 20019 and consumed in onResume, so the reload happens when the user comes
     * back to this screen.
     */
    private boolean addressChanged = false;
    /**
     * 处理地址列表变化的逻辑
     */
    @Override
    public boolean onMessage(Message msg) {
        // A null message is reported as not handled.
        if (msg == null)
            return false;

        if (msg.what == 20019) {
            addressChanged = true;
        }
        return super.onMessage(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(addressChanged){
            // The flag is cleared before the refresh, so each batch of messages triggers only one
            // reload.
            addressChanged = false;
            loader.refresh();
        }
    }
}
