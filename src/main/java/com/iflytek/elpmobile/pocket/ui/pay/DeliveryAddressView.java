/*
 * Drives the delivery-address section of a pay screen. It finds the address and phone views in the
 * given activity and switches between a phone-only "old address" block and a delivery-address
 * block, filling the latter from a selected DeliveryInfo. setAddressMode chooses the block, picks
 * the first list entry and tells the AddressModeListener which mode is active. Tapping the
 * delivery block opens the address editor or the address list, and the chosen address comes back
 * through onActivityResult, which the host activity must forward. The phone input restyles itself
 * as text changes, and getPhoneNumber returns it with spaces stripped.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.edit.address.MyAddressEditActivity;
import com.iflytek.elpmobile.pocket.ui.edit.address.MyDeliveryAddressActivity;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.widget.PhoneEditText;
import com.iflytek.elpmobile.pocket.ui.widget.SmartHintTextView;

import java.util.ArrayList;

/**
 * 支付时配送地址
 */
public class DeliveryAddressView implements View.OnClickListener {

    /**
     * Receives the mode chosen by setAddressMode: the flag is true when the phone-only block is
     * shown and false when the delivery block is shown.
     */
    public interface AddressModeListener {
        /**
         * 切换到
         *
         * @param isDefault true=老地址编辑，false=配送地址
         */
        void onAddressModeChanged(boolean isDefault);
    }

    /**
     * Optional, and read only inside setAddressMode, so it must be set before that call for the
     * mode change to be reported.
     */
    private AddressModeListener listener;
    private Activity activity;
    private boolean deliveryEnabled = false;
    private boolean oldAddressEnabled = false;

    private View oldAddressContainer;
    private View deliveryAddressContainer;

    private SmartHintTextView receiverName;
    private TextView receiverPhone;
    private TextView receiverAddress;

    private ImageView phoneIcon;
    private PhoneEditText phoneEdit;

    private ArrayList<DeliveryInfo> addressList;
    /**
     * Null until setAddressMode picks the first list entry or onActivityResult returns one;
     * onClick uses null to decide whether to create an address instead of choosing one.
     */
    private DeliveryInfo selectedAddress;

    /**
     * Every view is looked up in the activity's content, so the activity's layout must already be
     * set and contain these ids.
     */
    public DeliveryAddressView(Activity activity) {
        this.activity = activity;
        oldAddressContainer = activity.findViewById(R.id.ll_old_show_address_container);
        deliveryAddressContainer = activity.findViewById(R.id.ll_delivery_address_container);
        receiverName = (SmartHintTextView) activity.findViewById(R.id.txt_receiver_name);
        receiverPhone = (TextView) activity.findViewById(R.id.txt_receiver_phone);
        receiverAddress = (TextView) activity.findViewById(R.id.txt_receiver_address);
        phoneIcon = (ImageView) activity.findViewById(R.id.edit_tel_icon);
        phoneEdit = (PhoneEditText) activity.findViewById(R.id.edit_tel);
        setupPhoneEdit();
        deliveryAddressContainer.setOnClickListener(this);
    }

    private void setupPhoneEdit() {
        phoneEdit.setListener(new PhoneEditText.OnPhoneEditTextListener() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input shows the smaller normal-weight style and the add-phone icon, and
                // any text switches to larger bold text and the phone icon. The style therefore
                // follows the content on every change, including the setText call in
                // setAddressMode.
                if (TextUtils.isEmpty(s.toString())) {
                    phoneEdit.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.px26));
                    phoneIcon.setBackgroundResource(R.drawable.pocket_icon_pay_add_phone);
                } else {
                    phoneEdit.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    phoneEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.px32));
                    phoneIcon.setBackgroundResource(R.drawable.pocket_icon_pay_phone);
                }
            }

            @Override
            public void onClear() {

            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
    }

    /**
     * Writes the receiver name, formatted phone and formatted address into the delivery block.
     * When the selection is null or its address string is empty nothing is written, so the views
     * keep their previous text.
     */
    private void fillAddress() {
        if (selectedAddress != null && !TextUtils.isEmpty(selectedAddress.getAddress())) {
            if (!TextUtils.isEmpty(selectedAddress.getId()) || !TextUtils.isEmpty(selectedAddress.getAddressId())
                    || !TextUtils.isEmpty(selectedAddress.getAddress())) {
                receiverName.setText(selectedAddress.getReceiver());
                receiverPhone.setText(CommonUtils.formatPhoneNum(selectedAddress.getMobile()));
                receiverAddress.setText(CommonUtils.formatAddressDetail(selectedAddress));
            }
        }
    }

    public DeliveryInfo getSelectedAddress() {
        return selectedAddress;
    }

    /**
     * Removes every space from the typed number, so "138 0000 0000" becomes "13800000000", and
     * empty input gives "". getPhoneText returns the raw text with its spaces.
     */
    public String getPhoneNumber() {
        String phone = phoneEdit.getText().toString();
        if(!TextUtils.isEmpty(phone)){
            phone = phone.replace(" ", "");
        } else {
            phone = "";
        }
        return phone;
    }

    public String getPhoneText() {
        return phoneEdit.getText().toString();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only result codes 201 or 101 that come with a data intent. Request code 100
        // reads the "address" extra, 200 reads "edit_address", and other request codes are
        // ignored. A missing extra sets selectedAddress to null, and fillAddress then leaves the
        // views unchanged.
        if ((201 == resultCode || 101 == resultCode) && data != null) {
            switch (requestCode) {
                case 100:
                    this.selectedAddress = (DeliveryInfo) data.getSerializableExtra("address");
                    fillAddress();
                    break;
                case 200:
                    this.selectedAddress = (DeliveryInfo) data.getSerializableExtra("edit_address");
                    fillAddress();
                    break;
            }
        }
    }

    /**
     * Makes the input focusable again, puts the cursor after any existing text and asks the input
     * method to show the keyboard for it.
     */
    public void focusPhoneInput() {
        phoneEdit.setFocusable(true);
        phoneEdit.setFocusableInTouchMode(true);
        phoneEdit.requestFocus();
        if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
            phoneEdit.setSelection(phoneEdit.getText().length());
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Service.INPUT_METHOD_SERVICE);
        imm.showSoftInput(phoneEdit, 0);
    }

    /**
     * The delivery block is shown only when both flags are true; any other combination shows the
     * phone-only block. For example, deliveryEnabled=true with oldAddressEnabled=false shows the
     * phone block and reports true to the listener.
     */
    public void setAddressMode(ArrayList<DeliveryInfo> addressList, boolean deliveryEnabled, boolean oldAddressEnabled,  String mPhone) {
        this.addressList = addressList;
        this.oldAddressEnabled = oldAddressEnabled;
        this.deliveryEnabled = deliveryEnabled;
        if (oldAddressEnabled && deliveryEnabled) {
            //配送地址开启，老地址也开启
            if (!ListUtils2.isEmpty(this.addressList)) {
                // The first list entry becomes the selection; with a null or empty list,
                // selectedAddress keeps its earlier value.
                selectedAddress = this.addressList.get(0);
                fillAddress();
            }
            deliveryAddressContainer.setVisibility(View.VISIBLE);
            oldAddressContainer.setVisibility(View.GONE);
            if(listener != null){
                listener.onAddressModeChanged(false);
            }
        } else {
            //老地址，配送地址至少有一个关闭
            if(!TextUtils.isEmpty(mPhone)){
                // Prefills the phone input with mPhone and then drops focus, so the filled field
                // is not left active.
                phoneEdit.setText(mPhone);
                phoneEdit.clearFocus();
            }
            oldAddressContainer.setVisibility(View.VISIBLE);
            deliveryAddressContainer.setVisibility(View.GONE);
            if(listener != null) {
                listener.onAddressModeChanged(true);
            }
        }
    }

    public void setListener(AddressModeListener listener) {
        this.listener = listener;
    }

    public void setPhoneHint(String phoneHint) {
        if(!TextUtils.isEmpty(phoneHint)){
            phoneEdit.setHint(phoneHint);
        }
    }

    /**
     * Shows a confirm dialog asking the user to add an address. Cancel only reports button type
     * "1"; confirm reports "2" and opens the address editor with source "pay".
     */
    public void showAddressReminder() {
        EmbedPointReporter.reportPayPageView5();
        CommonDialog.showConfirmDialog(activity, activity.getString(R.string.str_p_kindly_reminder), activity.getString(R.string.str_p_cancel),
                activity.getString(R.string.str_p_sure), activity.getString(R.string.str_p_add_address_pro_txt),
                new CommandCallback() {
            @Override
            public void commandHandler() {
                EmbedPointReporter.reportPayButtonType("1");
            }
        }, new CommandCallback() {
            @Override
            public void commandHandler() {
                EmbedPointReporter.reportPayButtonType("2");
                MyAddressEditActivity.startFrom(activity, "pay");
            }
        });
    }

    @Override
    public void onClick(View v) {
        EmbedPointReporter.reportPayPageShow();
        // With no selection, opens the editor to create an address. Otherwise opens the address
        // list with the current selection, and the result returns through onActivityResult.
        if (selectedAddress == null) {
            MyAddressEditActivity.startFrom(activity, "pay");
        } else {
            MyDeliveryAddressActivity.startFromPay(activity, selectedAddress);
        }
    }

    public void onAddressCountChanged(int size) {

    }
}
