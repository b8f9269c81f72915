/*
 * Base search screen: subclasses supply the adapter, hint, default drop mode, optional extension
 * view and the actual search through SearchHost, while this class drives the text box, keyboard,
 * prompt view and pull-to-refresh. Every search passes through search(mode). ALL comes from the
 * keyboard action, a keyword pick or the retry prompt; it hides the extension view and shows a
 * loading prompt. HEAD and FOOTER come from pulls. Subclasses report back through finishRefresh on
 * success or showError on failure, which end the refresh indicators and re-enable pulling only
 * when the adapter holds items.
 */
package com.iflytek.elpmobile.paper.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxuilib.utils.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.NetworkUtils2;

public abstract class CommonSearchActivity extends BaseFragmentActivity implements
        DropdownFreshView.OnFooterRefreshListener, ExceptionalSituationPromptView.OnPromptClickListener,
        TextView.OnEditorActionListener, DropdownFreshView.OnHeaderRefreshListener, SearchHost,
        TextWatcher, SearchKeywordListener, View.OnClickListener {
    /**
     * Pull-to-refresh container around the result list; kept at DISABLE until a search returns
     * items.
     */
    protected DropdownFreshView dropdownView;
    protected RecyclerView recyclerView;
    // 搜索框
    protected EditText searchText;
    // 删除按钮
    private View deleteButton;
    // 异常布局
    private ExceptionalSituationPromptView promptView;
    // 扩展布局
    private LinearLayout extendLayout;
    // 适配器
    protected RecyclerView.Adapter adapter;
    // 上拉刷新或者下拉刷新的模式
    private DropdownFreshView.DropMode dropMode = null;


    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView gives null when the window has no decor view yet, so hiding is skipped
        // instead of failing.
        View decorView = getWindow().peekDecorView();
        if (decorView != null) {
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    /**
     * 关键字判断
     *
     * @return 关键字是否为空
     */
    private boolean isKeywordEmpty() {
        String tmp = searchText.getText().toString();
        // Whitespace-only input counts as empty, e.g. "   " trims to "" and yields true.
        return TextUtils.isEmpty(tmp) || TextUtils.isEmpty(tmp.trim());
    }


    /**
     * 如果有需要显示的扩展布局
     */
    private void attachExtendView() {
        // getExtendView is called more than once here, so it has to return the same view each
        // time; a view that is not a SearchListenerHolder is not attached at all.
        if (getExtendView() != null && getExtendView() instanceof SearchListenerHolder) {
            View lastHistoryLayout = getExtendView();
            ((SearchListenerHolder) lastHistoryLayout).setSearchListener(this);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The extension view fills extendLayout; clearing the box shows it again.
            extendLayout.addView(lastHistoryLayout, param);
        }
    }

    /**
     * 聚焦searchText
     */
    private static void focusEditText(EditText mET) {
        // Focusable in touch mode is needed for requestFocus to succeed while the device is in
        // touch mode.
        mET.setFocusable(true);
        mET.setFocusableInTouchMode(true);
        mET.requestFocus();
    }

    /**
     * 搜索
     */
    private void search(DropdownFreshView.DropMode mode) {
        // An empty keyword still ends the refresh a pull started; otherwise its header or footer
        // indicator would stay visible.
        if (isKeywordEmpty()) {
            stopRefreshByMode(mode);
            ToastUtils.show(this, "请输入搜索内容", 2000);
            return;
        }
        switch (mode) {
            case ALL:
                // Only a full search disables pulling and swaps in a loading prompt; HEAD and
                // FOOTER keep the current list and rely on the refresh indicators.
                dropdownView.setDropMode(DropdownFreshView.DropMode.DISABLE);
                extendLayout.setVisibility(View.GONE);
                promptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在搜索");
                break;
            default:
                break;
        }

        // Passes the untrimmed text; the subclass must later call finishRefresh or showError to
        // end the loading state.
        performSearch(mode, searchText.getText().toString());
    }

    private void initView() {
        searchText = (EditText) findViewById(R.id.search_text);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.setPromptViewTop(true);
        promptView.setOnClickRefreshListener(this);
        extendLayout = (LinearLayout) findViewById(R.id.exetnd_layout);
        View btn = findViewById(R.id.search_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        deleteButton = findViewById(R.id.search_delete);
        deleteButton.setOnClickListener(this);
        searchText.setOnEditorActionListener(this);
        dropdownView = (DropdownFreshView) findViewById(R.id.list);
        dropdownView.setOnFooterRefreshListener(this);
        dropdownView.setOnHeaderRefreshListener(this);
        dropdownView.setDropMode(DropdownFreshView.DropMode.DISABLE);
        recyclerView = (RecyclerView) findViewById(R.id.lv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);


        // Falls back to an empty hint when getHint returns null or "".
        searchText.setHint(TextUtils.isEmpty(getHint()) ? "" : getHint());
        searchText.addTextChangedListener(this);
        // initAdapter may return null; then no adapter is set and finishRefresh skips list
        // updates.
        adapter = initAdapter();

        // Remembered so finishRefresh can restore this mode after each search that yields items.
        dropMode = getDefaultDropMode();
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }

        focusEditText(searchText);
        // Runs after extendLayout has been looked up, which attachExtendView needs.
        attachExtendView();
    }

    @Override
    public void onCreateActivity(Bundle bundle) {
        // The layout must be set before initView, whose findViewById calls would otherwise find
        // nothing.
        setContentView(R.layout.paper_activity_exam_history_search_list);
        StatusBarUtils.applyStatusBar(this);
        initView();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the box returns to the initial state: extension view shown, prompt hidden,
        // pulling disabled, and the subclass told to stopLoading.
        if (TextUtils.isEmpty(s.toString())) {
            // 搜索框为空的时候，自动隐藏删除按钮
            extendLayout.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
            promptView.hidePrompt();
            dropdownView.setDropMode(DropdownFreshView.DropMode.DISABLE);
            stopLoading();
        } else {
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onKeywordSelected(String keyword) {
        // Null or empty selections are ignored.
        if (!TextUtils.isEmpty(keyword)) {
            hideKeyboard();
            // setText fires afterTextChanged, which shows the delete button before the search
            // below hides the extension view.
            searchText.setText(keyword);
            // Puts the cursor at the end, e.g. index 4 for a four-character keyword.
            searchText.setSelection(keyword.length());
            search(DropdownFreshView.DropMode.ALL);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Only the delete button is handled; setting empty text also runs afterTextChanged's empty
        // branch.
        switch (v.getId()) {
            case R.id.search_delete:
                dropdownView.setDropMode(DropdownFreshView.DropMode.DISABLE);
                searchText.setText("");
                extendLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Other IME actions are ignored; returning false leaves the event unconsumed for default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            // 判断关键字是否为空,为空不做任何操作，只弹出提示框
            if (!isKeywordEmpty()) {
                //隐藏软键盘
                if (imm != null) {
                    imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
                }
                // Offline, the network-error prompt with a refresh button is shown; that button
                // leads back to promptClick.
                if (!NetworkUtils2.isNetworkConnected(this)) {
                    showError(null, true, -1);
                } else {
                    search(DropdownFreshView.DropMode.ALL);
                }
            } else {
                ToastUtils.show(this, "请输入搜索内容", 2000);
            }
        }
        return false;
    }

    /**
     * 刷新完成，隐藏提示并更新列表
     */
    protected void finishRefresh() {
        if (promptView.isPromptShowing()) {
            promptView.hidePrompt();
        }
        // Both indicators are completed because the caller does not say which pull started the
        // load.
        dropdownView.completeFooterRefresh();
        dropdownView.completeHeaderRefresh();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // Pulling comes back only for a non-empty list, e.g. zero results keep DISABLE so an
            // empty list cannot be pulled.
            if (adapter.getItemCount() > 0) {
                dropdownView.setDropMode(dropMode);
            }
        }
    }

    /**
     * 刷新时候停止响应
     */
    protected void stopRefreshByMode(DropdownFreshView.DropMode mode) {
        // Any mode other than ALL or HEAD, such as FOOTER, is treated as a footer refresh.
        if (mode == DropdownFreshView.DropMode.ALL) {
            if (promptView.isPromptShowing()) {
                promptView.hidePrompt();
            }
        } else if (mode == DropdownFreshView.DropMode.HEAD) {
            dropdownView.completeHeaderRefresh();
        } else {
            dropdownView.completeFooterRefresh();
        }
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // An offline pull ends its own indicator at once instead of calling search.
        if (OSUtils.isNetworkAvailable(this)) {
            search(DropdownFreshView.DropMode.FOOTER);
        } else {
            dropdownView.completeFooterRefresh();
            ToastUtils.show(CommonSearchActivity.this, "请检查网络", 2000);
        }
    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        if (OSUtils.isNetworkAvailable(this)) {
            search(DropdownFreshView.DropMode.HEAD);
        } else {
            dropdownView.completeHeaderRefresh();
            ToastUtils.show(CommonSearchActivity.this, "请检查网络", 2000);
        }
    }

    /**
     * Ends the subclass's loading and hides the extension view first; when isNetworkerror is true,
     * messgage and image are ignored.
     */
    protected void showError(String messgage, boolean isNetworkerror, int image) {
        stopLoading();
        extendLayout.setVisibility(View.GONE);
        if (isNetworkerror) {
            promptView.showTextWithImageAndButton(getResources().getString(R.string.exception_network_error), R.drawable.excepion_network_error, "刷新", this);
        } else {
            promptView.showTextWithImage(messgage, image);
        }
    }

    @Override
    public void promptClick() {
        // Retrying from the prompt re-runs a full search with the current text.
        if (OSUtils.isNetworkAvailable(this)) {
            search(DropdownFreshView.DropMode.ALL);
        } else {
            ToastUtils.show(CommonSearchActivity.this, "请检查网络", 2000);
        }
    }

}
