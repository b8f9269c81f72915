/*
 * Loads the user's books from the home-data request, then builds one tab and one
 * ExpandCategoryTreeView page per book, in bookList order. The view is inflated once; initViews
 * shows a loading prompt, and initData starts loadBookData. On success the tabs are built and the
 * first page's category tree is loaded. Switching pages loads a tree only if that page's tree is
 * not yet loaded. loadTree writes into the page at currentIndex, so currentBook and currentIndex
 * must be set before any tree load. A failed load hides the tabs and shows a retry prompt, which
 * calls loadBookData again.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.entities.CustomBookInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.StudyViewPageAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.CategoryInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.CategoryView;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.ExpandCategoryTreeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识点练习
 */
public class KnowledgePointPracticeFragment extends BaseFragment implements View.OnClickListener, CategoryView.CategoryClickListener, Handler.Callback, ExceptionalSituationPromptView.OnPromptClickListener {
    /**
     * Kept across view recreation so the layout is inflated and the data loaded only once per
     * fragment instance.
     */
    private View rootView = null;
    /**
     * One view per book, built in setupViewPager, so index i matches bookList entry i and tab i;
     * it is null until the first successful book load.
     */
    private List<ExpandCategoryTreeView> categoryViews;
    /**
     * Used both as the activity-result code in onActivityResult and as the message code in
     * handleMessage.
     */
    private final int requestCode = 1001;
    private List<CustomBookInfo> bookList = new ArrayList<>();
    private CustomBookInfo currentBook;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private LinearLayout tabLayout;
    /**
     * Page whose book is current; loadTree uses it to choose which category view receives the
     * tree.
     */
    private int currentIndex;
    private Handler handler;
    private ExceptionalSituationPromptView promptView;

    public KnowledgePointPracticeFragment() {
    }

    @Override
    public void onFragmentCreate(Bundle bundle) {

    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public void onClick(View v) {

    }

    private void loadBookData() {
        EngineManager.getInstance().getNetworkManager().getHomeData(mContext, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result == null) {
                    return;
                }
                // The cast assumes the fragment's context is an Activity; callbacks after detach
                // or during finish are dropped.
                if (getContext() == null || ((Activity) getContext()).isFinishing()) {
                    return;
                }
                // Replaces the whole book list, so a retry after failure rebuilds the tabs from
                // scratch.
                bookList = CustomBookInfo.getAllPressFromJson((String) result);
                if (bookList == null || bookList.size() == 0) {
                    // An empty or unparseable list goes through onFailed so the error prompt and
                    // retry appear; the toast text is then empty.
                    onFailed(7340033, "");
                    return;
                }
                showLoadResult(false);
                setupTabs();
            }

            @Override
            public void onFailed(int code, String message) {
                if (getContext() == null || ((Activity) getContext()).isFinishing()) {
                    return;
                }
                showLoadResult(true);
                ToastUtils.showToast(getContext(), message, 2000);
            }

            @Override
            public void onErrorWithData(int code, String message, Object data) {
                // Delegates to CallbackUtils, which may route the error back to onFailed or
                // onSuccess of this callback.
                CallbackUtils.notifyCallback(this, code, message, data);
            }
        });
    }


    @Override
    public void onFragmentDestroy() {

    }


    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            selectPage(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    private void selectPage(int page) {
        // setupTabs sets currentIndex to 0 before the first page event, so selecting page 0 at
        // start does not load twice; the loaded check stops refetching when the user returns to a
        // tab.
        if (page != currentIndex) {
            currentBook = bookList.get(page);
            currentIndex = page;
            if (!categoryViews.get(page).isTreeLoaded()) {
                loadCategory(currentBook, currentIndex);
            }
        }
    }


    private void setupTabs() {
        if (bookList == null || bookList.size() == 0) {
            return;
        }
        List<String> tabTitles = new ArrayList<String>();
        for (int i = 0; i < bookList.size(); i++) {
            tabTitles.add(bookList.get(i).getSubjectName());
        }
        setupViewPager(tabTitles);
        // Reset before loadCategory so the first book's tree goes into the first page.
        currentIndex = 0;
        loadCategory(bookList.get(currentIndex), currentIndex);
    }


    @Override
    public void onCategoryClick(CategoryInfo category) {
    }

    private void loadCategory(CustomBookInfo book, int index) {
        currentBook = book;
        currentIndex = index;
        // Books whose content option is "s01content" load with the last flag true, others with
        // false; getContentOption() must not be null here because equals is called on it.
        if (book.getContentOption().equals("s01content")) {
            loadTree(subjectTypeOf(currentBook.getSubjectCode()), currentBook.getSubjectName(),
                    currentBook.getSubjectCode(), currentBook.getPressCode(), true);
        } else {
            loadTree(subjectTypeOf(currentBook.getSubjectCode()), currentBook.getSubjectName(),
                    currentBook.getSubjectCode(), currentBook.getPressCode(), false);
        }
    }


    private void setupViewPager(List<String> tabTitles) {
        categoryViews = new ArrayList<ExpandCategoryTreeView>();
        for (int i = 0; i < bookList.size(); i++) {
            ExpandCategoryTreeView categoryView = new ExpandCategoryTreeView(getContext());
            // Each page starts with no adapter; its content comes later from loadTree.
            categoryView.setAdapter(null);
            categoryViews.add(categoryView);
        }
        viewPager.setAdapter(new StudyViewPageAdapter(tabTitles, categoryViews));
        viewPager.addOnPageChangeListener(pageChangeListener);
        tabStrip.setViewPager(viewPager);
    }

    private void loadTree(int subjectType, String subjectName, String subjectCode, String pressCode, boolean isFengfu) {
        // Requires categoryViews to exist and currentIndex to be in range, so it runs only after
        // setupViewPager.
        categoryViews.get(currentIndex).loadTree(subjectType, subjectName, subjectCode, pressCode, this, isFengfu);
    }

    /**
     * 是否加载错误
     */
    private void showErrorPrompt(boolean isShow) {
        if (isShow) {
            // The retry button calls back into promptClick through this fragment.
            promptView.showTextWithImageAndButton("加载失败", R.drawable.excepion_network_error, "重新加载", this);
        } else {
            promptView.hidePrompt();
        }
    }


    /**
     * true shows the error prompt and hides the tab bar; false hides the prompt and shows the
     * tabs.
     */
    private void showLoadResult(boolean isError) {
        showErrorPrompt(isError);
        if (isError) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Null and empty codes reach the final branch without calling equals; for example "03" gives
     * 1, "02" gives 0, null gives 0.
     */
    private int subjectTypeOf(String subjectCode) {
        // 学科编码为 01 或 03 时返回 1，其它返回 0
        if (!TextUtils.isEmpty(subjectCode)) {
            if (subjectCode.equals("01") || subjectCode.equals("03")) {
                return 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    private void initData() {
        loadBookData();
    }

    private void initViews() {
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pager_tab_strip);
        viewPager = (ViewPager) rootView.findViewById(R.id.category_tree_viewpager);
        tabLayout = (LinearLayout) rootView.findViewById(R.id.tab_layout);
        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
        handler = new Handler(this);
        promptView.setPromptViewTop(true);
        promptView.setOnClickRefreshListener(this);
        // The loading state stays visible until loadBookData reports success or failure through
        // showLoadResult.
        promptView.setExceptionType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        promptView.refresh();
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only requestCode messages are handled; they reload the current book's tree at the
        // current page.
        if (message.what == requestCode) {
            loadCategory(currentBook, currentIndex);
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode && resultCode == 0) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                bundle.getString("BOOK_CODE");
                // The returned press code is used for this one load only; currentBook keeps its
                // own press code, so a later loadCategory uses the book's original value, and the
                // flag is always true on this path.
                String pressCode = bundle.getString("PRESS_CODE");
                loadTree(subjectTypeOf(currentBook.getSubjectCode()),
                        currentBook.getSubjectName(), currentBook.getSubjectCode(), pressCode, true);
            }
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and the first data load happen only on the first call; later calls reuse the
        // cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.knowledge_poit_layout, container, false);
            initViews();
            initData();
        }
        // A cached view still attached to its old parent must be removed first, or adding it to
        // the new container throws IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void promptClick() {
        // Without a network only a toast is shown and the error prompt stays.
        if (OSUtils.isNetworkAvailable(mContext)) {
            loadBookData();
        } else {
            ToastUtils.showToast(mContext, "网络不可用", 0);
        }

    }
}
