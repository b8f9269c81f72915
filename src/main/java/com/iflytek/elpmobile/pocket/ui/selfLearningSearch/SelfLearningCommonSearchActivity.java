/*
 * Runs a search screen whose subclasses supply the adapter, hint, extension view, default pull
 * mode and the request itself. A keyword can come from the search button, the keyboard's search
 * action or a keyword picked in the extension view. Every path goes through searchByMode, which
 * rejects blank input and hands the trimmed keyword and a DropMode to performSearch: ALL marks a
 * fresh search, and HEAD and FOOTER come from pull-to-refresh. Ending a request is left to the
 * subclass, through finishRefresh, finishRefreshByMode or showErrorState. Pulling stays disabled
 * until finishRefresh sees items in the adapter, and clearing the text returns the screen to the
 * extension view.
 */
package com.iflytek.elpmobile.pocket.ui.selfLearningSearch;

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
import com.iflytek.app.zxuilib.util.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.paper.ui.search.SearchHost;
import com.iflytek.elpmobile.paper.ui.search.SearchListenerHolder;
import com.iflytek.elpmobile.paper.ui.search.SearchKeywordListener;
import com.iflytek.elpmobile.pocket.R;

/**
 * Shared search page. The adapter, drop mode, hint, extension view and the search request itself
 * come from initAdapter, getDefaultDropMode, getHint, getExtendView and performSearch.
 */
public abstract class SelfLearningCommonSearchActivity extends BaseFragmentActivity implements DropdownFreshView.OnFooterRefreshListener
        , ExceptionalSituationPromptView.OnPromptClickListener, TextView.OnEditorActionListener,
        DropdownFreshView.OnHeaderRefreshListener, SearchHost, TextWatcher, SearchKeywordListener, View.OnClickListener {
    /**
     * Created by initAdapter in initView and possibly null; if it is null, nothing is attached and
     * finishRefresh skips list updates.
     */
    protected RecyclerView.Adapter adapter;
    protected EditText searchText;
    protected DropdownFreshView dropdownView;
    protected RecyclerView recyclerView;
    private View deleteButton;
    private ExceptionalSituationPromptView promptView;
    private LinearLayout extendLayout;
    /**
     * Read once from getDefaultDropMode and restored by finishRefresh once results exist.
     */
    private DropdownFreshView.DropMode dropMode = null;
    /**
     * peekDecorView returns null while the window has no decor yet, so the keyboard is hidden only
     * once a window exists.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getWindow().peekDecorView();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onKeywordSelected(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            hideKeyboard();
            searchText.setText(keyword);
            // Puts the cursor at the end of the new text, for example after the fourth character
            // for "math".
            searchText.setSelection(keyword.length());
            searchByMode(DropdownFreshView.DropMode.ALL);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_delete) {
            // Clearing the text also triggers the empty branch of afterTextChanged, which hides
            // the prompt and stops loading as well.
            dropdownView.setDropMode(DropdownFreshView.DropMode.DISABLE);
            searchText.setText("");
            extendLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                doSearch();
                break;
            default:
                break;
        }
        // Returning false lets the editor's default handling of the action go on.
        return false;
    }

    private boolean isKeywordEmpty() {
        String keyword = searchText.getText().toString();
        // Input made only of spaces counts as empty, since "   " trims to "".
        boolean isKeywordEmpty = TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim());
        return isKeywordEmpty;
    }

    private void doSearch() {
        //  hide soft inpout first
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!isKeywordEmpty()) {
            // The trimmed keyword is reported before the search; a blank keyword is neither
            // reported nor searched and only shows a toast.
            EmbeddingPointReporter.reportLandscapeSearchStr(false, searchText.getText().toString().trim());
            if (imm != null) {
                // Uses the token of getDecorView, which creates the decor if needed, unlike
                // peekDecorView in hideKeyboard.
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
            searchByMode(DropdownFreshView.DropMode.ALL);
        } else {
            ToastUtils.showToast(this, "请输入搜索内容", 2000);
        }
    }

    @Override
    public void onCreateActivity(Bundle bundle) {
        setContentView(R.layout.self_learning_history_search_list);
        StatusBarUtils.applyStatusBar(this);
        initView();
    }

    /**
             * 向扩展Layout中添加视图
     */
    private void addExtendView() {
        // Only an extension view that implements SearchListenerHolder is added, because
        // setSearchListener is how picked keywords reach onKeywordSelected; the instanceof test
        // also rules out null. The check and the add use separate getExtendView calls, so it
        // should return the same view each time.
        if (getExtendView() != null && getExtendView() instanceof SearchListenerHolder) {
            SearchListenerHolder header = (SearchListenerHolder) getExtendView();
            header.setSearchListener(this);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            extendLayout.addView((View) header, lp);

        }
    }

    /**
     * The box is made focusable, in touch mode too, before focus is requested, so it has focus
     * when the screen opens.
     */
    private static void focusEditText(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }


    /**
     * Single entry point for every search path, whichever mode starts it.
     */
    private void searchByMode(DropdownFreshView.DropMode dropMode) {
        boolean isKeywordEmpty = isKeywordEmpty();

        if (isKeywordEmpty) {
            // A blank keyword still ends the pending refresh for its mode, so a pull spinner does
            // not keep running.
            finishRefreshByMode(dropMode);
            ToastUtils.showToast(this, "请输入搜索内容", 2000);
            return;
        }

        switch (dropMode) {
            // A fresh search disables pulling until results arrive and hides the extension view;
            // HEAD and FOOTER leave both as they are.
            case ALL:
                dropdownView.setDropMode(DropdownFreshView.DropMode.DISABLE);
                // 隐藏点击区域
                extendLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // performSearch always receives the trimmed keyword, so " math " becomes "math".
        performSearch(dropMode, searchText.getText().toString().trim());
    }

    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // With no network, the footer spinner ends at once and no request is made.
        if (OSUtils.isNetworkAvailable(this)) {
            searchByMode(DropdownFreshView.DropMode.FOOTER);
        } else {
            dropdownView.completeFooterRefresh();
            ToastUtils.showToast(this, "请检查网络", 2000);
        }

    }

    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        if (OSUtils.isNetworkAvailable(this)) {
            searchByMode(DropdownFreshView.DropMode.HEAD);
        } else {
            dropdownView.completeHeaderRefresh();
            ToastUtils.showToast(this, "请检查网络", 2000);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear button shows whenever there is any text, even if it is only spaces.
        if (s.length() > 0) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty box resets the screen: the extension view comes back, the prompt hides, pulling
        // is disabled and loading stops.
        if (TextUtils.isEmpty(s.toString())) {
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
    public void promptClick() {
        // 重新请求数据
        if (OSUtils.isNetworkAvailable(this)) {
            // Reached from the refresh button that showErrorState adds for network errors; it
            // retries as a fresh search.
            searchByMode(DropdownFreshView.DropMode.ALL);
        } else {
            ToastUtils.showToast(this, "请检查网络", 2000);
        }

    }


    /**
         * 初始化视图 需要在onCreate方法中调用
     */

    private void initView() {
        // The rest of the class relies on these views, and onCreateActivity calls initView right
        // after setContentView so that they exist.
        searchText = (EditText) findViewById(R.id.search_text);
        promptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        promptView.setPromptViewTop(true);
        promptView.setOnClickRefreshListener(this);
        extendLayout = (LinearLayout) findViewById(R.id.exetnd_layout);

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        });
        deleteButton = findViewById(R.id.search_delete);
        deleteButton.setOnClickListener(this);
        searchText.setOnEditorActionListener(this);
        dropdownView = (DropdownFreshView) findViewById(R.id.list);
        dropdownView.setOnFooterRefreshListener(this);
        dropdownView.setOnHeaderRefreshListener(this);
        // Pulling starts disabled; only finishRefresh with a non-empty adapter turns it on.
        dropdownView.setDropMode(DropdownFreshView.DropMode.DISABLE);

        recyclerView = (RecyclerView) findViewById(R.id.lv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        // A null or empty hint becomes an empty string.
        searchText.setHint(TextUtils.isEmpty(getHint()) ? "" : getHint());
        searchText.addTextChangedListener(this);
        //  recycler view
        adapter = initAdapter();
        // The default mode is read once and reused by every later finishRefresh.
        dropMode = getDefaultDropMode();
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        focusEditText(searchText);
        addExtendView();
    }


    /**
         * 完成所有刷新
     */
    protected void finishRefresh() {
        // Ends both spinners and refreshes the list. With zero items the pull mode is left
        // unchanged, so an empty result after a fresh search keeps pulling disabled.
        if (promptView.isPromptShowing()) {
            promptView.hidePrompt();
        }
        dropdownView.completeFooterRefresh();
        dropdownView.completeHeaderRefresh();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (adapter.getItemCount() > 0) {
                dropdownView.setDropMode(dropMode);
            }
        }
    }

    protected void dismissPrompt(){
        if (promptView.isPromptShowing()) {
            promptView.hidePrompt();
        }
    }

    /**
         * 根据刷新Mode完成刷新
     */
    protected void finishRefreshByMode(DropdownFreshView.DropMode dropMode) {
        // ALL only hides the prompt, HEAD ends the header spinner, and FOOTER or any other mode
        // ends the footer spinner.
        if (dropMode == DropdownFreshView.DropMode.ALL) {
            if (promptView.isPromptShowing()) {
                promptView.hidePrompt();
            }
        } else {
            if (dropMode == DropdownFreshView.DropMode.HEAD) {
                dropdownView.completeHeaderRefresh();
            } else {
                dropdownView.completeFooterRefresh();
            }
        }
    }

    protected void showErrorMessage(String message, int resId) {
        showErrorState(message, false, resId);
    }

    protected void showErrorState(String message, boolean isNetworkError, int resId) {
        // An error stops loading and hides the extension view so the prompt shows in its place.
        stopLoading();
        extendLayout.setVisibility(View.GONE);
        if (isNetworkError) {
            // A network error ignores message and resId and shows fixed text with a refresh button
            // wired to promptClick.
            promptView.showTextWithImageAndButton(getResources().getString(R.string.exception_network_error),
                    R.drawable.excepion_network_error, "刷新", this);
        } else {
            promptView.showTextWithImage(message, resId);
        }
    }

}
