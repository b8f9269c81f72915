/*
 * Drives paging for a pull-to-refresh list or grid. It receives the DropdownFreshView header and
 * footer callbacks and turns them into page numbers for a PageLoadListener. When the caller's
 * request ends, finishLoad closes the refresh indicator, shows an empty, failure or loading
 * prompt, and works out the loaded page from the adapter's row count. The refresh callbacks,
 * finishLoad and showPromptState all share the loadedPage, currentPage and loadingMore fields.
 * setAdapter or setGridAdapter must run before any of them, because they read the adapter without
 * a null check.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;

/**
 * 加载分页工具
 */
public class FreshListController implements
        DropdownFreshView.OnFooterRefreshListener,
        DropdownFreshView.OnHeaderRefreshListener {

    private Context context;
    private View rootView;
    private DropdownFreshView refreshView = null;
    private ListView listView = null;
    private ExceptionalSituationPromptView promptView;
    private GridView gridView = null;

    /**
     * Shown with the failure text in showPromptState whenever a load reports no success.
     */
    public static final int NETWORK_ERROR_IMG_ID = PocketConstants.NETWORKERROR_RES_IMG_ID;
    public static final int EMPTY_IMG_ID = PocketConstants.EMPTYME_RES_IMG_ID;
    public static final int DEFAULT_PAGE_SIZE = 10;//默认的查询每页数量

    private BaseAdapter adapter = null;//数据适配器

    /**
     * Set only by finishLoad, as the number of full pages of rows (at least 1), and used by
     * onFooterRefresh to pick the next page.
     */
    private int loadedPage = 1;//已经加载到的页面
    private int currentPage = 1;//需要加载的页面，1表示重新加载第一页
    private PageLoadListener pageListener = null;//分页加载的监听器

    private boolean loadingMore = false;//是否在加载下一页，否则刷新第一页

    private boolean showEmptyPrompt = true;//show empty
    private int emptyTextRes = 0;//空布局提示文本
    private int failTextRes = 0;//加载失败文本
    /**
     * Text for the prompt's button, used only when customPromptEnabled is true.
     */
    private int loadingTextRes = 0;
    private int emptyImageRes = EMPTY_IMG_ID;//空布局提示使用的图片资源ID

    /**
     * Changes only through setHeaderCount; addHeaderLayout does not update it, so callers must
     * keep the two in step.
     */
    private int headerCount = 0;//list中滚在前面的header数量，只有header会影响当前加载的页码，footer暂时没考虑
    /**
     * Picks between the image, text and button prompt and the plain image and text prompt for the
     * successful-but-empty case.
     */
    private boolean customPromptEnabled = false;
    private ExceptionalSituationPromptView.OnPromptClickListener promptClickListener;

    /**
     * Searches the whole window's decor view for the refresh, list and prompt views.
     */
    public FreshListController(Activity touchMain){
        this(touchMain.getWindow().getDecorView());
    }


    public FreshListController(View rootView){
        this(rootView, false);
    }

    /**
     * @param customPromptEnabled 是否自定义显示提示的样式
     *                            true: 显示图片, 文字和button
     *                            false: 只包含图片和文字
     */
    public FreshListController(Activity touchMain, boolean customPromptEnabled){
        this(touchMain.getWindow().getDecorView(), customPromptEnabled);
    }

    /**
     * The refresh view and list are looked up in the given view, while the prompt view is looked
     * up inside the fresh_view_root child. A layout without these ids fails at the first listener
     * call.
     */
    public FreshListController(View rootView, boolean customPromptEnabled){

        // 初始化数据
        context = rootView.getContext();
        this.rootView = rootView.findViewById(R.id.fresh_view_root);
        refreshView = (DropdownFreshView) rootView.findViewById(R.id.dfv_fresh);
        listView = (ListView) rootView.findViewById(R.id.dfv_fresh_list_view);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        this.customPromptEnabled = customPromptEnabled;

        // Default texts for the empty and failure prompts; callers can replace them with
        // setPromptTexts.
        setPromptTexts(R.string.str_pocket_empty_course_txt, R.string.str_request_data_failure);
        promptView = (ExceptionalSituationPromptView) this.rootView.findViewById(R.id.espv);

    }

    public void setPromptClickListener(ExceptionalSituationPromptView.OnPromptClickListener promptClickListener){
        this.promptClickListener = promptClickListener;
    }

    /**
     * 是否在数据为空时显示提示
     */
    public void setShowEmptyPrompt(boolean show){
        // Only a real change triggers the prompt to show or hide again.
        if (showEmptyPrompt != show){
            showEmptyPrompt = show;
            updatePromptVisibility();
        }
    }

    public void setCustomPromptEnabled(boolean enabled){
        customPromptEnabled = enabled;
    }

    /**
     * Shows and redraws the prompt only when prompts are enabled and the adapter has no rows;
     * otherwise it hides and collapses the prompt.
     */
    private void updatePromptVisibility(){
        if (showEmptyPrompt && adapter.isEmpty()){
            promptView.setVisibility(View.VISIBLE);
            promptView.refresh();
        } else {
            promptView.hidePrompt();
            promptView.setVisibility(View.GONE);
        }
    }


    private int getDataCountExcludingHeaders(){
        // Falls back to the full count when headerCount exceeds it. For example, 3 rows with
        // headerCount 5 returns 3, not -2.
        return adapter.getCount() >= headerCount ? adapter.getCount() - headerCount : adapter.getCount();
    }

    /**
     * 显示loading
     */
    public void showLoading(){
        // The loading state is shown only over an empty list, so refreshing a list that already
        // has rows keeps its contents visible.
        if (adapter != null && adapter.isEmpty()){
            promptView.setVisibility(View.VISIBLE);
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
    }

    /**
     * 每个响应处理完后的
     * @param isSuccess 主要是方便显示错误
     */
    public void showPromptState(boolean isSuccess) {

        // The prompt contents are set only when they would be shown; updatePromptVisibility then
        // decides visibility from the same condition.
        if (showEmptyPrompt && adapter.isEmpty()){
            if (isSuccess){
                if (customPromptEnabled){
                    promptView.showTextWithButton(emptyTextRes, emptyImageRes, loadingTextRes, promptClickListener);
                }else {
                    promptView.showTextResWithImage(emptyTextRes, emptyImageRes);
                }
            }else {
                promptView.showTextResWithImage(failTextRes, NETWORK_ERROR_IMG_ID);
            }
        }
        updatePromptVisibility();
    }

    /**
     * The inflated view sits inside a FrameLayout with AbsListView parameters so the list accepts
     * it as a header. The inner view, not the wrapper, is returned.
     */
    public View addHeaderLayout(int headerLayoutID){
        // 添加头部, 帧布局里面只有一个
        FrameLayout wrapper = new FrameLayout(context);
        wrapper.setLayoutParams(new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        View view = View.inflate(context, headerLayoutID, null);
        view.setLayoutParams(new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        wrapper.addView(view);
        listView.addHeaderView(wrapper);

        return view;
    }

    /**
     * Returns both page counters to the first page and hides the prompt. The adapter must already
     * be set.
     */
    public void reset(){
        loadedPage = 1;
        currentPage = 1;
        loadingMore = false;
        adapter.notifyDataSetChanged();
        promptView.setVisibility(View.GONE);

    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public DropdownFreshView getRefreshView() {
        return refreshView;
    }

    public ListView getListView() {
        return listView;
    }

    public int getPageNumber() {
        return loadedPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public View getRootView(){
        return rootView;
    }

    /**
     * hide empty prompt
     */
    public void hideEmptyPrompt(){
        promptView.hidePrompt();
        promptView.setVisibility(View.GONE);
    }

    public boolean isEmpty(){
        return (adapter == null || adapter.isEmpty());
    }

    /**
     * 是否在加载下一页
     */
    public boolean isLoadingMore(){
        // False after onFooterRefresh falls back to page 1. In that case isRefreshingFirstPage is
        // false too, because loadingMore is still true.
        return loadingMore && currentPage > 1;
    }

    /**
     * 刷新第一页
     */
    public boolean isRefreshingFirstPage(){
        return !loadingMore && currentPage == 1;
    }

    /**
     * Whether the load under way refreshes the list from its first page.
     */
    public boolean isRefresh(){
        return isRefreshingFirstPage();
    }

    /**
     * 1 for a pull-down refresh, 2 for a pull-up load of the next page.
     */
    public int getPullType(){
        return loadingMore ? 2 : 1;
    }

    /**
     * The 0-based index of the page being loaded.
     */
    public int getPageIndex(){
        // For example, currentPage 3 gives index 2.
        return currentPage - 1;
    }

    /**
     * 请求完成之后使用
     */
    public void finishLoad(boolean success, int totalCount) {

        // Closes whichever indicator the current load started: the footer for a next-page load,
        // the header for a refresh.
        if (loadingMore){
            refreshView.completeFooterRefresh();
        }else {
            refreshView.completeHeaderRefresh();
        }

        showPromptState(success);

        // For example, 26 rows with headerCount 1 leaves 25 data rows, and 25 / 10 gives
        // loadedPage 2, so the next footer pull asks for page 3. Fewer than 10 rows still gives
        // page 1. totalCount is not used here.
        loadedPage = Math.max(1, getDataCountExcludingHeaders() / DEFAULT_PAGE_SIZE);//只计算header在前面的情况
        currentPage = loadedPage;
    }

    /**
     * 设置数据适配器
     *
     * @param adapter 方法内部不刷新数据，需要手动刷新
     */
    public void setAdapter(BaseAdapter adapter){
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    /**
     * 设置分页加载的监听器，注意分页加载监听是利用的adapter提供的数据源
     */
    public void setPageListener(PageLoadListener listener){
        this.pageListener = listener;
    }

    /**
     * 空布局提示使用的图片ID，根据不同的页面是否使用不同的控制器给不同的空布局设置不同的表情
     * @param resId 图片的资源ID
     */
    public void setEmptyImageRes(int resId){
        this.emptyImageRes = resId;
    }

    /**
     * 修改图片提示内容上下左右距离的默认边距
     */
    public void setPromptStyle(int left, int top, int right, int bottom){
        promptView.setImageMargins(left, top, right, bottom);
    }

    public void setPromptTexts(int emptyText, int failText){
        emptyTextRes = emptyText;
        failTextRes = failText;
    }

    public void setHeaderCount(int headerCount){
        this.headerCount = headerCount;
    }

    /**
     * The grid is looked up once, inside fresh_view_root, and it shares the adapter field with the
     * list, so the prompt and page logic follow whichever adapter was set last.
     */
    public void setGridAdapter(BaseAdapter adapter){
        if(gridView==null){
            gridView = (GridView) rootView.findViewById(R.id.dfv_fresh_grid_view);
        }
        this.adapter = adapter;
        gridView.setAdapter(adapter);
    }

    public void setLoadingTextRes(int res){
        this.loadingTextRes = res;
    }

    // 刷新到第一页
    public void refresh() {
        // Unlike onHeaderRefresh, this starts a refresh from code, so it also puts the header into
        // its refreshing state.
        currentPage = 1;
        loadingMore =false;
        refreshView.showHeaderRefreshing();
        showLoading();
        if(pageListener!=null){
            pageListener.onRefreshPage(currentPage);
        }
    }

    //加载下一页
    @Override
    public void onFooterRefresh(DropdownFreshView view) {
        // If the list is empty, or holds less than one full page (for example 7 rows), the load
        // asks for page 1 again. Otherwise it asks for loadedPage + 1. loadingMore stays true
        // either way.
        loadingMore =true;
        if (adapter.isEmpty()){
            currentPage = 1;
        }else{
            if(getDataCountExcludingHeaders()/DEFAULT_PAGE_SIZE == 0){
                currentPage = 1;
            }else {
                currentPage = loadedPage + 1;
            }
        }
        if(pageListener!=null){
            pageListener.onLoadMorePage(currentPage);
        }
    }

    //刷新第一页
    @Override
    public void onHeaderRefresh(DropdownFreshView view) {
        // Starts a refresh from page 1. The header indicator is already running because the user
        // pulled it.
        currentPage = 1;
        loadingMore =false;
        showLoading();
        if(pageListener!=null){
            pageListener.onRefreshPage(currentPage);
        }
    }

    /**
     * 分页加载监听
     */
    public interface PageLoadListener{
        void onRefreshPage(int pageNumber);
        void onLoadMorePage(int pageNumber);
    }

}
