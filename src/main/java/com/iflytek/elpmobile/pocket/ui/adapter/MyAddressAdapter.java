/*
 * Shows the user's delivery addresses as list rows in one of two modes: select mode, where each
 * row shows a check matched against the passed-in delivery by id, and manage mode, where each row
 * offers edit, delete and set-default actions. onHolderCreated fixes which views each holder shows
 * for the mode, bindItem fills per-item text and state, and onClick dispatches the actions. Delete
 * and set-default first go through a server request. Only that request's success callback changes
 * the shared mList, refreshes the list, notifies the delete listener and dispatches a message to
 * SelectDeliveryAddressActivity through the app's core manager.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.TextView;

import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.PocketApi;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.edit.address.MyAddressEditActivity;
import com.iflytek.elpmobile.pocket.ui.edit.address.SelectDeliveryAddressActivity;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.model.MyAddress;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.ui.widget.TextSelectorTextView;

/**
 * <pre>
 * 类名称：我的地址列表适配器
 * </pre>
 */
public class MyAddressAdapter extends
        VHBaseAdapter<MyAddress, MyAddressAdapter.MyAddressViewHolder> implements
        View.OnClickListener {

    private boolean isSelectMode = false;// 是否是选择模式，true为选择收货地址时的模式
    /**
     * Only consulted in confirmDelete: when false, the last remaining address cannot be deleted.
     */
    private boolean canDelete = true;
    /**
     * When true, manage-mode rows whose id matches selectedDelivery show the current icon.
     */
    private boolean showCurrentMark = false;
    /**
     * Passed unchanged to each EmbedPointReporter call in onClick; stays empty when the
     * select-mode constructor is used.
     */
    private String pageSource = "";
    /**
     * Compared by id with each row's address; when null, no row is marked selected or current.
     */
    private DeliveryInfo selectedDelivery;
    /**
     * Called only after a delete request succeeds, with the removed address.
     */
    private OnAddressDeletedListener deleteListener;

    public interface OnAddressDeletedListener{
        void onAddressDeleted(MyAddress address);
    }

    /**
     * Builds a manage-mode adapter, since isSelectMode keeps its false default, whose reports are
     * tagged with pageSource.
     */
    public MyAddressAdapter(Context context, String pageSource,DeliveryInfo selectedDelivery) {
        this(context);
        this.pageSource = pageSource;
        this.selectedDelivery = selectedDelivery;
    }

    /**
     * Lets the caller pick the mode; pageSource stays empty with this constructor.
     */
    public MyAddressAdapter(Context context, boolean isSelectMode,DeliveryInfo selectedDelivery) {
        this(context);
        this.isSelectMode = isSelectMode;
        this.selectedDelivery = selectedDelivery;
    }

    /**
     * Every constructor chains here, so all rows use the same item layout.
     */
    public MyAddressAdapter(Context context) {
        super(context);
        setLayoutId(R.layout.item_pocket_my_address);
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setShowCurrentMark(boolean showCurrentMark) {
        this.showCurrentMark = showCurrentMark;
    }

    public void setOnAddressDeletedListener(OnAddressDeletedListener listener) {
        this.deleteListener = listener;
    }

    @Override
    protected void onHolderCreated(MyAddressViewHolder holder, int position) {
        if (isSelectMode) {// 隐藏编辑按钮
            holder.editOperContainer.setVisibility(View.GONE);
            holder.splitLine.setVisibility(View.GONE);
        } else {// 隐藏地址选择按钮
            holder.selectedIcon.setVisibility(View.GONE);
            holder.editLayout.setOnClickListener(this);
            holder.deleteLayout.setOnClickListener(this);
            holder.defaultAddressLayout.setOnClickListener(this);
            // 非选择模式不显示默认标签
            holder.defaultLabel.setVisibility(View.GONE);
        }
        // This is only a starting state; in manage mode bindItem sets the icon VISIBLE or GONE for
        // each row.
        if (showCurrentMark) {
            holder.currentIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void bindItem(MyAddressViewHolder holder, MyAddress data,
                            int position) {
        // Both modes show this formatted detail, but select mode may wrap it in a span below.
        String address = CommonUtils.formatAddressDetail(data);
        // 第一项加一个顶部view
        holder.topPlaceholder.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if (isSelectMode) {
            // The default label sits over the start of the first line, so the text gets a
            // first-line indent of the px105 dimension and no indent on later lines; the span
            // covers the whole text. Visibility is set in both branches because a holder is
            // recycled between default and non-default rows.
            if (data.isDefaultX()) {
                holder.defaultLabel.setVisibility(View.VISIBLE);
                // 首行留出默认标签的位置
                int paddingLeft = getContext().getResources().getDimensionPixelOffset(R.dimen.px105);
                SpannableStringBuilder ssBuilder = new SpannableStringBuilder(address);
                LeadingMarginSpan.Standard standard = new LeadingMarginSpan.Standard(paddingLeft, 0);
                ssBuilder.setSpan(standard, 0, ssBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.addressText.setText(ssBuilder);
            } else {
                holder.defaultLabel.setVisibility(View.GONE);
                holder.addressText.setText(address);
            }
            // 设置选择图标
            if (selectedDelivery != null && TextUtils.equals(data.getId(), selectedDelivery.getId())) {
                holder.selectedIcon.setSelected(true);
            } else {
                holder.selectedIcon.setSelected(false);
            }
        } else {
            // Each action area is tagged with the row view's hash code, which onClick passes to
            // getHolder to find this holder again.
            holder.defaultAddressLayout.setTag(holder.itemView.hashCode());
            holder.deleteLayout.setTag(holder.itemView.hashCode());
            holder.editLayout.setTag(holder.itemView.hashCode());
            holder.addressText.setText(address);
            // The set-default area's selected state follows the item's default flag.
            holder.defaultAddressLayout.setSelected(data.isDefaultX());
            // The current mark needs all three: the flag on, a selected delivery, and a matching
            // id. Every other row hides it, which also clears the VISIBLE set in onHolderCreated.
            if (showCurrentMark && selectedDelivery != null && TextUtils.equals(data.getId(), selectedDelivery.getId())) {
                holder.currentIcon.setVisibility(View.VISIBLE);
            } else {
                holder.currentIcon.setVisibility(View.GONE);
            }
        }
        holder.nameText.setText(data.getReceiver());
        String phoneNum = CommonUtils.formatPhoneNum(data.getMobile());
        holder.phoneText.setText(phoneNum);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 获取点击项对应的holder
        MyAddressViewHolder holder = null;
        if (isSelectMode) {
            holder = getHolderByView(v);
        } else {
            // The clicked view must carry the Integer tag set in bindItem for this unboxing to
            // succeed.
            holder = getHolder((Integer) v.getTag());
        }
        final MyAddress address = holder == null ? null : getItem(holder.getPosition());
        if (holder != null && address != null) {
            if (R.id.ll_edit == id) {
                EmbedPointReporter.reportAddressSource4(pageSource);
                MyAddressEditActivity.startWithInfo((Activity) getContext(), address);
            } else if (R.id.ll_del == id) {
                EmbedPointReporter.reportAddressSource5(pageSource);
                confirmDelete(address);
            } else if (R.id.ll_default_address == id && !address.isDefaultX()) {
                // 如果不是默认地址才可以设置为默认地址。
                EmbedPointReporter.reportAddressSource3(pageSource);
                // The list is not changed here; AddressRequestCallback with REQUEST_SET_DEFAULT
                // updates it once the request succeeds.
                PocketApi.getAddressDetail((Activity) getContext(), address.getId(), new AddressRequestCallback(this, address, AddressRequestCallback.REQUEST_SET_DEFAULT));
            }
        }
    }

    /**
     * Blocks deletion with a toast when canDelete is false and at most one address remains. For
     * example, with canDelete false, getCount() of 1 shows the prompt and getCount() of 2 goes on
     * to the confirm dialog. The request is sent only after the user confirms, and the row is
     * removed only in the request's success callback.
     */
    private void confirmDelete(final MyAddress address) {
        if (!canDelete && getCount() <= 1) {
            CommonUtils.showToast(getContext(), getContext().getResources().getString(R.string.pocket_delete_address_prompt));
            return;
        }
        CommonDialog.showConfirmDialog(getContext(), null, "取消", "确定",
                mContext.getString(R.string.str_p_sure_delte_address_txt),
                null, new CommandCallback() {
                    @Override
                    public void commandHandler() {
                        PocketApi.getAddressById((Activity) getContext(), address.getId(), new AddressRequestCallback(MyAddressAdapter.this, address, AddressRequestCallback.REQUEST_DELETE));
                    }
                });
    }

    /**
     * Carries the target address and request type through an async request. onRequestSuccess
     * applies the matching local change and then dispatches the same message for both types. A
     * failure leaves the list and the views untouched.
     */
    private class AddressRequestCallback implements BaseRequest.RequestListener2 {
        public static final int REQUEST_DELETE = 100;
        public static final int REQUEST_SET_DEFAULT = 101;
        private MyAddress address;
        private MyAddressAdapter adapter;
        private int requestType;

        public AddressRequestCallback(MyAddressAdapter adapter, MyAddress address, int requestType) {
            this.address = address;
            this.requestType = requestType;
            this.adapter = adapter;
        }

        @Override
        public void onRequestSuccess(BaseRequest request, String data) {
            switch (requestType) {
                case REQUEST_DELETE:
                    // List.remove(Object) matches by equals on the address passed in; the listener
                    // then receives that same object after the refresh.
                    adapter.mList.remove(address);
                    adapter.notifyDataSetChanged();
                    if (adapter.deleteListener != null) {
                        adapter.deleteListener.onAddressDeleted(address);
                    }
                    break;
                case REQUEST_SET_DEFAULT:
                    // Compares by reference, so the clicked object becomes default and every other
                    // entry is cleared. For example, with A default and B clicked, success leaves
                    // A false and B true. If the object is no longer in the list, every entry ends
                    // up non-default.
                    for (MyAddress info : adapter.mList) {
                        if (info == address) {
                            info.setDefaultX(true);
                        } else {
                            info.setDefaultX(false);
                        }
                    }
                    CommonUtils.showToast(getContext(), getContext().getResources().getString(R.string.pocket_set_default_success));
                    adapter.notifyDataSetChanged();
                    break;
            }
            // Dispatched to SelectDeliveryAddressActivity through the core manager after either
            // request type succeeds.
            Message msg = Message.obtain();
            msg.what = 20019;
            AppEngine.getInstance().getCoreManager().dispatchMessage(SelectDeliveryAddressActivity.class, msg);
        }

        @Override
        public void onRequestFailure(BaseRequest request, int errorCode, String errorMsg) {
        }
    }

    /**
     * Looks up each row view once per holder; the default-address text view gets its two string
     * resources here and is not kept as a field.
     */
    static class MyAddressViewHolder extends VHBaseAdapter.ItemHolder {
        TextView nameText;
        TextView phoneText;
        TextView addressText;
        View editOperContainer;
        View defaultAddressLayout;
        View editLayout;
        View deleteLayout;
        View splitLine;
        View selectedIcon;
        View currentIcon;
        View defaultLabel;
        View topPlaceholder;

        public MyAddressViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.txt_name);
            phoneText = (TextView) itemView.findViewById(R.id.txt_phone);
            addressText = (TextView) itemView
                    .findViewById(R.id.txt_address_detail);
            editOperContainer = itemView.findViewById(R.id.rl_edit_oper_container);
            defaultAddressLayout = itemView.findViewById(R.id.ll_default_address);
            ((TextSelectorTextView) itemView.findViewById(R.id.txt_default_address))
                    .setSelectorText(R.string.str_p_set_default_address, R.string.str_p_default_address);
            editLayout = itemView.findViewById(R.id.ll_edit);
            deleteLayout = itemView.findViewById(R.id.ll_del);
            splitLine = itemView.findViewById(R.id.v_split_line);
            selectedIcon = itemView.findViewById(R.id.img_is_select);
            currentIcon = itemView.findViewById(R.id.img_current_select);
            defaultLabel = itemView.findViewById(R.id.img_default_lab);
            topPlaceholder = itemView.findViewById(R.id.top_placeholder);
        }
    }
}
