/*
 * Screen for adding or editing a delivery address: a receiver name, a region picked in
 * AreaListActivity and a detail line. Opening it with a DeliveryInfo extra edits that object, and
 * opening it without one creates a new DeliveryInfo. The region comes back as a message and is
 * written into deliveryInfo at once. Receiver and detail are written only after validateInput
 * passes, after which the object is broadcast and the screen closes. Subclasses can tighten
 * validation and back navigation through the protected hooks.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.ui.personInfo.area.AreaListActivity;
import com.iflytek.elpmobile.framework.ui.personInfo.area.model.DetailAreaInfo;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.InputFilterUtils;

public class AddressActivity extends BaseLoadingActivity implements View.OnClickListener {
    public static final String EXTRA_ADDRESS = "address";
    protected DeliveryInfo deliveryInfo;
    protected boolean isNewAddress = false;
    private EditText detailEdit;
    private HeadView headView;
    private TextView addressText;
    private LinearLayout saveLayout;
    private EditText receiverEdit;
    private RelativeLayout addressLayout;
    private String title;

    /**
     * Opens the screen in edit mode for deliveryInfo; a null argument behaves like launch and
     * opens it in add mode.
     */
    public static void start(Context context, DeliveryInfo deliveryInfo) {
        Intent intent = new Intent();
        intent.setClass(context, AddressActivity.class);
        intent.putExtra(EXTRA_ADDRESS, deliveryInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pocket_activity_address);
        // A missing extra yields null, which selects add mode below with an empty DeliveryInfo, so
        // later setters never see null.
        this.deliveryInfo = (DeliveryInfo) getIntent().getSerializableExtra(EXTRA_ADDRESS);
        try {
            if (this.deliveryInfo != null) {
                this.title = "编辑地址";
                this.isNewAddress = false;
            } else {
                this.title = "新增地址";
                this.deliveryInfo = new DeliveryInfo();
                this.isNewAddress = true;
            }
        } catch (Exception e) {
        }
        initView();
    }

    private void initView() {
        this.headView = (HeadView) findViewById(R.id.head_view);
        this.receiverEdit = (EditText) findViewById(R.id.edit_receiver);
        this.detailEdit = (EditText) findViewById(R.id.edit_detail_address);
        // Filters run in array order: the field-specific one first, then the shared one.
        this.detailEdit.setFilters(new InputFilter[]{InputFilterUtils.addressFilter, InputFilterUtils.commonFilter});
        this.receiverEdit.setFilters(new InputFilter[]{InputFilterUtils.receiverFilter, InputFilterUtils.commonFilter});
        this.addressLayout = (RelativeLayout) findViewById(R.id.layout_address);
        this.addressText = (TextView) findViewById(R.id.txt_address);
        this.saveLayout = (LinearLayout) findViewById(R.id.save_address);
        this.addressLayout.setOnClickListener(this);
        this.headView.setHeadTitle(this.title);
        this.headView.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onRightViewClick(View rightViewFirst, View rightViewSecond) {
            }

            @Override
            public void onLeftViewClick() {
                if (AddressActivity.this.canGoBack()) {
                    AddressActivity.this.finish();
                }
            }
        });
        this.saveLayout.setOnClickListener(this);
        // Edit mode pre-fills all three fields, so an untouched existing address passes
        // validateInput as long as its stored values meet the rules.
        if (!this.isNewAddress) {
            this.addressText.setText(CommonUtils.formatAddressExceptDetail(this.deliveryInfo));
            this.detailEdit.setText(this.deliveryInfo.getAddress());
            this.receiverEdit.setText(this.deliveryInfo.getReceiver());
        }
    }

    public static void launch(Context from) {
        Intent intent = new Intent();
        intent.setClass(from, AddressActivity.class);
        from.startActivity(intent);
    }

    /**
     * Hook checked after the receiver test; returning false aborts saving, and this class shows no
     * toast for it.
     */
    protected boolean isAddressFormValid() {
        return true;
    }

    /**
     * Hook for the header back button only; returning false keeps the screen open.
     */
    protected boolean canGoBack() {
        return true;
    }

    /**
     * Checks in a fixed order and stops at the first failure: receiver, subclass hook, region,
     * detail text, then detail length. Receiver and detail are stored, trimmed, only when every
     * check passes.
     */
    protected boolean validateInput() {
        String detailAddress = this.detailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(this.receiverEdit.getText().toString().trim())) {
            ToastUtils.show(this, "请填写收货人", 1);
            return false;
        } else if (!isAddressFormValid()) {
            return false;
        } else {
            if (TextUtils.isEmpty(this.addressText.getText())) {
                ToastUtils.show(this, "请选择所在地区", 1);
                return false;
            } else if (TextUtils.isEmpty(detailAddress)) {
                ToastUtils.show(this, "请填写详细地址", 1);
                // Clears a detail field that held only whitespace.
                this.detailEdit.setText("");
                return false;
            } else if (!isLengthValid(detailAddress)) {
                int length = countChars(detailAddress);
                // isLengthValid failed here, so the count is either under 10 or over 100 and one
                // of the two messages is chosen; the empty-string branch is not reached.
                CommonUtils.showToast(this, length < 10 ? getString(R.string.str_p_detail_address_min_length_txt, new Object[]{5}) : length > 100 ? getString(R.string.str_p_detail_address_max_length) : "");
                return false;
            } else {
                this.deliveryInfo.setReceiver(this.receiverEdit.getText().toString().trim());
                this.deliveryInfo.setAddress(detailAddress);
                return true;
            }
        }
    }

    /**
     * Sends message 20008 with deliveryInfo in obj through the core manager's broadcast, then
     * closes the screen; nothing is sent when validation fails.
     */
    protected void submit() {
        if (validateInput()) {
            Message msg = new Message();
            msg.what = 20008;
            msg.obj = this.deliveryInfo;
            AppEngine.getInstance().getCoreManager().broadcastMessage(msg);
            finish();
        }
    }

    /**
     * Joins the region label and the untrimmed detail text with one space.
     */
    protected String getAddressText() {
        return this.addressText.getText() + " " + this.detailEdit.getText().toString();
    }

    protected String getReceiverName() {
        return this.receiverEdit.getText().toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_address) {
            AreaListActivity.launchProvince(this, false);
        } else if (id == R.id.save_address) {
            submit();
        }
    }

    /**
     * Message 20007 carries a DetailAreaInfo from the area picker. All six region ids and names
     * are copied before the label is rebuilt from deliveryInfo. True is returned for every
     * message.
     */
    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            case 20007:
                DetailAreaInfo areaInfo = (DetailAreaInfo) msg.obj;
                this.deliveryInfo.setProvinceId(areaInfo.getProvinceId());
                this.deliveryInfo.setProvinceName(areaInfo.getProvinceName());
                this.deliveryInfo.setCityId(areaInfo.getCityId());
                this.deliveryInfo.setCityName(areaInfo.getCityName());
                this.deliveryInfo.setDistrictId(areaInfo.getDistrictId());
                this.deliveryInfo.setDistrictName(areaInfo.getDistrictName());
                this.addressText.setText(CommonUtils.formatAddressExceptDetail(this.deliveryInfo));
                break;
        }
        return true;
    }

    /**
     * Both bounds are inclusive: counted lengths of 10 and 100 pass.
     */
    private boolean isLengthValid(String detailAddress) {
        int length = countChars(detailAddress);
        if (length < 10 || length > 100) {
            return false;
        }
        return true;
    }

    // Chinese characters count as two, all others as one.
    private int countChars(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        int count = 0;
        // Walks one UTF-16 unit at a time. For example, two such characters plus "12" count
        // 2+2+1+1 = 6, which is too short for isLengthValid, while five such characters alone
        // count 10 and pass.
        for (int i = 0; i < str.length(); i++) {
            String temp = str.substring(i, i + 1);
            if (temp.matches("[一-龥]")) {
                count += 2;
            } else {
                count++;
            }
        }
        return count;
    }
}
