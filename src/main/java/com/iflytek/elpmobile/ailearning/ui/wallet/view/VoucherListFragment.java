/*
 * Shows one paged list of vouchers for the type code passed under "voucher_type", loading through
 * the presenter ten items at a time with pull-down refresh and pull-up paging. For type 1 it adds
 * a header where a code can be typed and exchanged. initView runs from onViewCreated: it reads the
 * type, wires the list, adapter, headers and refresh listeners, then starts the first load. The
 * presenter answers through onGetVoucherListSuccess or onGetVoucherListFail, which merge pages
 * into voucherList, advance pageIndex, and toggle the footer and drop mode. A successful exchange
 * clears the input and reloads from page 1. Each exchange outcome, and each empty-input attempt,
 * is reported to analytics.
 */
package com.iflytek.elpmobile.ailearning.ui.wallet.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.wallet.VoucherListContract;
import com.iflytek.elpmobile.ailearning.ui.wallet.model.VoucherInfo;
import com.iflytek.elpmobile.ailearning.ui.wallet.model.VoucherListAdapter;
import com.iflytek.elpmobile.ailearning.ui.wallet.presenter.VoucherListPresenterImpl;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.model.PullType;
import com.iflytek.elpmobile.framework.mvp.MvpFragment;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoucherListFragment extends MvpFragment<VoucherListContract.VoucherListView, VoucherListContract.VoucherListPresenter> implements VoucherListContract.VoucherListView,
        DropdownFreshView.OnHeaderRefreshListener, DropdownFreshView.OnFooterRefreshListener {

    private ExceptionalSituationPromptView promptView;
    private DropdownFreshView refreshView;
    private ListView listView;
    private View exchangeHeaderView;
    private TextView exchangeButton;
    private EditText exchangeEditText;
    private View footerView;

    /**
     * The inflated tree is kept across view recreation, so onCreateView can hand back the same
     * views. initView therefore checks for existing headers before adding more.
     */
    private View rootView;
    private int voucherType;
    /**
     * This is the next page a pull-up will request. It starts at 1 and advances only when a full
     * page of pageSize items arrives.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Stays null until the first successful load. After a load or refresh it is the list object
     * returned by the presenter, and later pages are appended into it.
     */
    private List<VoucherInfo> voucherList;
    private VoucherListAdapter voucherAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // The root is inflated only once, without a parent, and is reused on every later call.
            rootView = inflater.inflate(R.layout.fragment_voucher_list, null, false);
        }

        return rootView;
    }

    @NonNull
    @Override
    public VoucherListContract.VoucherListPresenter createPresenter() {
        return new VoucherListPresenterImpl();
    }

    private void initExchangeHeader() {
        exchangeHeaderView = LayoutInflater.from(getContext()).inflate(R.layout.layout_exchange_voucher, null, false);
        listView.addHeaderView(exchangeHeaderView);
        exchangeButton = exchangeHeaderView.findViewById(R.id.btn_exchange_voucher);
        exchangeEditText = exchangeHeaderView.findViewById(R.id.edit_exchange_voucher);
        if (exchangeEditText != null) {
            exchangeEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Empty text removes the click listener and dims the button to 20% alpha, so
                    // taps do nothing. Any non-empty text installs a fresh listener and restores
                    // full opacity.
                    if (TextUtils.isEmpty(s)) {
                        exchangeButton.setOnClickListener(null);
                        exchangeButton.setAlpha(0.2f);
                    } else {
                        exchangeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                submitExchange();
                            }
                        });
                        exchangeButton.setAlpha(1.0f);
                    }
                }
            });
        }

    }

    private void submitExchange() {
        // The input is checked again at submit time. When it is empty, a failed exchange is
        // reported with the prompt message, a toast is shown, and the presenter is never called.
        if (TextUtils.isEmpty(exchangeEditText.getText())) {
            Map<String, String> map = new HashMap<>();
            map.put("exchangeButton", "failed");
            map.put("error", "请输入兑换码/优惠码");
            LogInfoClient.getInstance().report(LogModule.Module.APPMINE.moduleName, "1014", map);
            ToastUtils.showToast(getContext(), "请输入兑换码/优惠码", 1);
            return;
        }
        // The code is trimmed before it is sent. Text made only of spaces passes the check above
        // and is sent as an empty string.
        getPresenter().exchangeVoucher(getContext(), exchangeEditText.getText().toString().trim(), null);
    }

    @Override
    public void OnExchangeVoucherSuccess() {
        Map<String, String> map = new HashMap<>();
        map.put("exchangeButton", "success");
        LogInfoClient.getInstance().report(LogModule.Module.APPMINE.moduleName, "1014", map);
        ToastUtils.showToast(getContext(), "兑换成功", 1);
        if (exchangeEditText != null) {
            exchangeEditText.setText("");
            exchangeEditText.clearFocus();

        }
        reloadVoucherList();
    }

    @Override
    public void OnExchangeVoucherFail(String msg) {
        // The presenter's message is both shown to the user and reported unchanged as the error.
        ToastUtils.showToast(getContext(), msg, 1);
        Map<String, String> map = new HashMap<>();
        map.put("exchangeButton", "failed");
        map.put("error", msg);
        LogInfoClient.getInstance().report(LogModule.Module.APPMINE.moduleName, "1014", map);

    }

    private void stopRefreshing() {
        // Both refresh indicators are completed whichever pull started the request, so one helper
        // serves every callback.
        refreshView.completeHeaderRefresh();
        refreshView.completeFooterRefresh();
    }


    private void setFooterVisibility(int visibility) {
        if (footerView != null) {
            footerView.setVisibility(visibility);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        // With no arguments, voucherType keeps its default of 0. That value then drives the
        // headers and all loads.
        Bundle bundle = getArguments();
        if (bundle != null) {
            voucherType = bundle.getInt("voucher_type");
        }
        promptView = rootView.findViewById(R.id.prompt_view);
        refreshView = rootView.findViewById(R.id.drop_down_list_view);
        listView = rootView.findViewById(R.id.voucher_list_view);
        // The adapter is created only once, while voucherList is still null. Later data reaches it
        // through setVoucherList.
        if (voucherAdapter == null) {
            voucherAdapter = new VoucherListAdapter(getContext(), voucherList, voucherType);
            listView.setAdapter(voucherAdapter);
        }
        // Only type 1 gets the exchange header and a footer, which starts hidden. Other types get
        // a plain header.
        // A reused root view already holds its header and footer.
        if (listView.getHeaderViewsCount() == 0) {
            if (1 == voucherType) {
                initExchangeHeader();
                footerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_voucher_foot, null, false);
                footerView.setVisibility(View.GONE);
                listView.addFooterView(footerView);
            } else {
                View normalHeader = LayoutInflater.from(getContext()).inflate(R.layout.layout_normal_voucher_head, null, false);
                listView.addHeaderView(normalHeader);
            }
        }
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        // Starting in HEAD mode turns pull-up off until a non-empty result switches the view to
        // ALL.
        refreshView.setDropMode(DropdownFreshView.DropMode.HEAD);
        showPageLoading();
        // The first load always asks for page 1. pageIndex is left alone here because the success
        // callback sets it.
        getPresenter().loadVouchers(PullType.LOAD.getValue(), getContext(), voucherType, 1, pageSize);
    }

    public void reloadVoucherList() {
        // The list scrolls to the top and shows the header spinner before requesting page 1 as
        // DOWN. Success then replaces the list rather than appending to it.
        listView.smoothScrollToPosition(0);
        refreshView.showHeaderRefreshing();
        pageIndex = 1;
        getPresenter().loadVouchers(PullType.DOWN.getValue(), getContext(), voucherType, pageIndex, pageSize);
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // This requests the current pageIndex. The index advances only on a full page, so a
        // pull-up that fails or comes back short asks for the same page next time.
        getPresenter().loadVouchers(PullType.UP.getValue(), getContext(), voucherType, pageIndex, pageSize);
    }

    @Override
    public void onGetVoucherListFail(String type, String errMsg) {
        stopRefreshing();
        // With nothing on screen, a full-page error with a refresh button is shown. Otherwise a
        // toast keeps the existing items visible.
        if (CollectionUtils2.isEmpty(voucherList)) {
            showNetworkErrorWithRefresh();
        } else {
            ToastUtils.showToast(getContext(), errMsg, 1);
        }
    }

    @Override
    public void onGetVoucherListSuccess(String type, int pageIndex, List<VoucherInfo> voucherInfos) {
        stopRefreshing();
        if (!PullType.UP.getValue().equals(type)) {
            this.pageIndex = 1;
            voucherList = voucherInfos;
            if (voucherList.size() >= pageSize) {
                this.pageIndex++;
                setFooterVisibility(View.GONE);
            } else {
                if (voucherList.size() > 0) {
                    setFooterVisibility(View.VISIBLE);
                }
            }
        } else {
            // An empty pull-up reply shows a toast. It reveals the footer only when items are
            // already listed, and leaves pageIndex unchanged.
            if (CollectionUtils2.isEmpty(voucherInfos)) {
                ToastUtils.showToast(getContext(), "没有更多了", 1);
                if (!CollectionUtils2.isEmpty(voucherList)) {
                    setFooterVisibility(View.VISIBLE);
                }
            } else {
                if (voucherInfos.size() >= pageSize) {
                    this.pageIndex++;
                    setFooterVisibility(View.GONE);
                } else {
                    ToastUtils.showToast(getContext(), "没有更多了", 1);
                    setFooterVisibility(View.VISIBLE);
                }
                if (CollectionUtils2.isEmpty(voucherList)) {
                    voucherList = voucherInfos;
                } else {
                    // Example with pageSize 10. A list of 20 receiving page 3 appends, since 2 <
                    // 3. Page 2 arriving again is skipped, since 2 < 2 is false, which prevents
                    // duplicates. A list of 15 receiving page 2 trims indices 14 to 10, then
                    // appends to reach 20.
                    if (voucherList.size() / pageSize < pageIndex) {
                        // drop items already loaded for the requested page before appending it
                        if (voucherList.size() > pageSize * (pageIndex - 1)) {
                            for (int i = voucherList.size() - 1; i >= pageSize * (pageIndex - 1); i--) {
                                voucherList.remove(i);
                            }
                        }
                        voucherList.addAll(voucherInfos);
                    }
                }
            }
        }
        // A non-empty list enables both pulls. An empty one shows the no-voucher prompt and limits
        // the view to pull-down.
        if (!CollectionUtils2.isEmpty(voucherList)) {
            refreshView.setDropMode(DropdownFreshView.DropMode.ALL);
        } else {
            showNetworkError();
            refreshView.setDropMode(DropdownFreshView.DropMode.HEAD);
        }
        // The adapter gets the same list reference each time, including the one that was just
        // appended to.
        voucherAdapter.setVoucherList(voucherList);
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        // The index is reset before the request. The success path resets it again for non-UP
        // types.
        pageIndex = 1;
        getPresenter().loadVouchers(PullType.DOWN.getValue(), getContext(), voucherType, pageIndex, pageSize);
    }
    @Override
    public void stopLocalLoading() {
        dismissLoading();
    }

    @Override
    public void stopPageLoading() {
        // The null checks here and below cover calls that arrive before initView has looked up the
        // prompt view.
        if (promptView != null) {
            promptView.hidePrompt();
        }
    }

    @Override
    public void showLocalLoading(String msg) {
        showLoading("title");
    }

    public void showPageLoading() {
        if (promptView != null) {
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
    }

    public void showNetworkError() {
        if (promptView != null) {
            promptView.showTextWithImage("暂无代金券哦~", R.drawable.icon_no_voucher);
        }
    }

    public void showNetworkErrorWithRefresh() {
        if (promptView != null) {
            // The refresh button repeats the initial LOAD from page 1, with the page-loading
            // prompt shown.
            promptView.showTextWithImageAndButton("数据异常", R.drawable.icon_no_voucher, "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
                @Override
                public void promptClick() {
                    showPageLoading();
                    getPresenter().loadVouchers(PullType.LOAD.getValue(), getContext(), voucherType, 1, pageSize);
                }
            });
        }
    }
}
