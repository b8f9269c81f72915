/*
 * Adds a phone field and a default-address switch to the inherited address form, then saves the
 * record through PocketApi.saveAddress. Callers open it with startNew, startWithInfo or startFrom,
 * and the presence of the "address" extra decides between new and edit mode. In edit mode,
 * onCreate keeps a snapshot in deliveryInfo2 so that a back press can detect unsaved changes and
 * ask before leaving. A successful save returns the record under EXTRA_EDIT_ADDRESS with
 * RESULT_EDITED and posts message 20019 to SelectDeliveryAddressActivity, so that screen reloads
 * when it resumes.
 */
package com.iflytek.elpmobile.pocket.ui.edit.address;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;

import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.framework.utils.ValidationUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.PocketApi;
import com.iflytek.elpmobile.pocket.ui.AddressActivity;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAddressEditActivity extends AddressActivity {

    /**
     * Extra key for the launch source; it is read only in new mode, where its value is compared
     * with PAY_SOURCE.
     */
    public static final String EXTRA_FROM = "from";
    public static final String PAY_SOURCE = "pay";
    public static final String EXTRA_EDIT_ADDRESS = "edit_address";

    /**
     * Request codes for startActivityForResult. MyDeliveryAddressActivity reloads its list when
     * either code comes back with RESULT_EDITED and non-null data.
     */
    public static final int REQUEST_NEW = 200;
    public static final int REQUEST_EDIT_WITH_INFO = 199;
    public static final int RESULT_EDITED = 201;


    /**
     * 启动新增地址界面
     */
    public static void startNew(Activity activity) {
        // No extras are put on this intent, so onCreate sees no "address" key and opens in new
        // mode.
        Intent intent = new Intent();
        intent.setClass(activity, MyAddressEditActivity.class);
        activity.startActivityForResult(intent, REQUEST_NEW);
    }

    /**
     * 启动编辑地址界面
     */
    public static final void startWithInfo(Activity activity, DeliveryInfo info) {
        Intent intent = new Intent();
        intent.setClass(activity, MyAddressEditActivity.class);
        // onCreate treats the presence of this key as edit mode.
        intent.putExtra("address", info);
        activity.startActivityForResult(intent, REQUEST_EDIT_WITH_INFO);
    }

    /**
     * 启动新增地址界面
     * @param from 请求来源
     */
    public static void startFrom(Activity activity, String from) {
        Intent intent = new Intent();
        intent.setClass(activity, MyAddressEditActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        activity.startActivityForResult(intent, REQUEST_NEW);
    }


    private EditText phoneInput;
    private Switch defaultSwitch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the phone and default-address rows for this screen.
        findViewById(R.id.ll_edit_phone).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_default_address).setVisibility(View.VISIBLE);
        phoneInput = (EditText) findViewById(R.id.edit_phone);


        defaultSwitch = (Switch) findViewById(R.id.img_check);
        // Clicks on the switch are routed to onClick, which copies its checked state into
        // deliveryInfo.
        defaultSwitch.setOnClickListener(this);
        // In edit mode, deliveryInfo must already be non-null at this point, because the next
        // lines copy it and read from it.
        isNewAddress = !getIntent().hasExtra("address");
        if (!isNewAddress) {
            // The snapshot is taken before any user edits, so canGoBack has a baseline to compare
            // the form against.
            deliveryInfo2 = new DeliveryInfo(deliveryInfo);
            mobile = deliveryInfo.getMobile();
            phoneInput.setText(mobile);
            defaultSwitch.setChecked(deliveryInfo.isDefaultX());
        }
    }

    /**
     * These are scratch values, refreshed from the form on every canGoBack call. deliveryInfo2
     * stays null in new mode and is read only when isNewAddress is false.
     */
    private String receiver;
    private String detail;
    private String mobile;
    private DeliveryInfo deliveryInfo2;

    @Override
    protected boolean isAddressFormValid() {
        mobile = phoneInput.getText().toString();
        boolean validPhone = ValidationUtils.isPhoneNumber(mobile);
        if (!validPhone) {
            CommonUtils.showToast(this, R.string.str_p_please_input_right_phone_num);
        }else{
            // Only a valid number is written into deliveryInfo. A rejected input leaves the
            // earlier mobile value in place.
            deliveryInfo.setMobile(mobile);
        }
        return validPhone;
    }

    @Override
    protected boolean canGoBack() {
        receiver = getReceiverName();
        int detailNum = 0;
        detail = getAddressText();
        if (!TextUtils.isEmpty(detail)) {
            detailNum = detail.length();
        }
        mobile = phoneInput.getText().toString();
        // In new mode, the form counts as dirty if the receiver or phone is non-empty, or the
        // detail has at least 3 chars. For example, detail "ab" with an empty receiver and phone
        // leaves without a prompt. In edit mode, the phone, default flag, formatted detail and
        // receiver are each compared with the snapshot.
        if ((isNewAddress &&
                (!TextUtils.isEmpty(receiver) || detailNum >= 3
                        || !TextUtils.isEmpty(mobile))
                ||
                !isNewAddress &&
                        (!TextUtils.equals(mobile, deliveryInfo2.getMobile())
                                || deliveryInfo2.isDefaultX() != deliveryInfo.isDefaultX()
                                || !TextUtils.equals(detail, CommonUtils.formatAddressDetail(deliveryInfo2))
                                || !TextUtils.equals(receiver, deliveryInfo2.getReceiver()))
        )) {
            // Confirming finishes the screen directly without saving. The null cancel callback
            // keeps the user on the form.
            CommonDialog.showConfirm(this, "", "确定", "取消", getString(R.string.str_p_check_sure_abandon_change_info), new CommandCallback() {
                @Override
                public void commandHandler() {
                    setPayResult();
                    MyAddressEditActivity.this.finish();
                }
            }, null);
            // Returning false stops onBackPressed from calling super, so the dialog decides
            // whether to leave.
            return false;
        }
        if (isNewAddress && getIntent().hasExtra(EXTRA_FROM)) {
            if (isNewAddress && getIntent().hasExtra(EXTRA_FROM)) {
                String from = getIntent().getStringExtra(EXTRA_FROM);
                if (TextUtils.equals(from, PAY_SOURCE)) {
                    Message msg = Message.obtain();
                    msg.what = 20018;
                }
            }
        }
        return true;
    }

    private void setPayResult() {
        if (isNewAddress && getIntent().hasExtra(EXTRA_FROM)) {
            String from = getIntent().getStringExtra(EXTRA_FROM);
            TextUtils.equals(from, PAY_SOURCE);
        }
    }

    @Override
    protected void submit() {
        // Stops before the loading indicator or the request when the base validation fails.
        if (!validateInput()) {
            return;
        }
        showLocalLoading(getString(R.string.str_p_save_address));
        PocketApi.saveAddress(this, deliveryInfo, new BaseRequest.RequestListener2() {
            @Override
            public void onRequestSuccess(BaseRequest request, String result) {
                stopLocalLoading();
                try {
                    // An id is taken from the response only when the record has none, as for a new
                    // address; an edited address keeps its id. optString yields "" when addressId
                    // is absent.
                    if (!TextUtils.isEmpty(result) && TextUtils.isEmpty(deliveryInfo.getId()) ) {
                        JSONObject jsonObject = new JSONObject(result);
                        String id = jsonObject.optString("addressId");
                        deliveryInfo.setId(id);
                    }
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_EDIT_ADDRESS, deliveryInfo);
                    // The result is set before finish, so the launching screen receives the saved
                    // record.
                    setResult(RESULT_EDITED, intent);
                    Message msg = Message.obtain();
                    msg.what = 20019;
                    // Message 20019 marks SelectDeliveryAddressActivity's list as stale; that
                    // screen reloads in onResume.
                    AppEngine.getInstance().getCoreManager().dispatchMessage(SelectDeliveryAddressActivity.class, msg);

                } catch (JSONException e) {
                    // If the JSON fails to parse, no result or message is sent, but the activity
                    // still finishes below.
                    e.printStackTrace();
                }

                MyAddressEditActivity.this.finish();
            }

            @Override
            public void onRequestFailure(BaseRequest request, int code, String message) {
                // On failure the loader is hidden and the form stays open, so the user can retry.
                stopLocalLoading();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (canGoBack())
            super.onBackPressed();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.img_check == id) {
            // Keeping deliveryInfo in sync here lets canGoBack see the flag change and lets submit
            // send it.
            deliveryInfo.setDefaultX(defaultSwitch.isChecked());
        }else {
            super.onClick(v);
        }
    }
}
