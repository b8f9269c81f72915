/*
 * Shows full-page loading, error and empty states over a host container, plus a separate
 * dialog-based local loading. Every page-state show/stop method posts its work to a main-looper
 * Handler, so callers on any thread get UI changes in posting order. The posted work builds
 * content lazily through createContentView, which inflates the layout, applies margins from
 * getMargin and, when needAddToShowContainer is set, moves this view into mRoot. removePageView
 * reverses that and nulls mFullView and the prompt view; those two fields are what every other
 * method checks to decide whether content exists. Setters only affect the next build, so configure
 * before calling a show method.
 */
package com.iflytek.elpmobile.pocket.ui.widget.page.loadingview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.utils.NavigationBarUtils;

/**
 * 页面加载控件（如：页面loading、页面错误重试loading、点击加载loading等）
 */
public class PageLoadingView extends FrameLayout implements IPageLoadingView, ExceptionalSituationPromptView.OnPromptClickListener {

    /**
     * Container this view is added to and removed from; createContentView uses it when
     * needAddToShowContainer is true, and showPageLoading builds nothing while it is null.
     */
    private ViewGroup mRoot;
    /**
     * Non-null only between createContentView and removePageView; paired with the prompt view as
     * the "content is attached" test.
     */
    private View mFullView;
    private ExceptionalSituationPromptView mExceptionalSituationPromptView;

    /**
     * Supplied only through setLoadingDialog; the local loading methods do nothing while it is
     * null.
     */
    private LoadingDialog mLoadingDialog; // 本地loading样式

    /**
     * Layout flags read afresh by getMargin and createContentView on every build.
     */
    private boolean needAddToShowContainer = true;
    private boolean needSetStatusBarMargin = true;
    private boolean needSetStatusBarTopMargin = true;
    private boolean needSetHeadBarMargin = true;
    private boolean showPageLoading = true;
    private boolean localLoadingCancelable = true;
    /**
     * When true, getMargin drops only the top margin; the bottom navigation-bar margin still
     * applies.
     */
    private boolean fullScreen;
    private boolean isTop=false;

    /**
     * Bound to the main looper so posted runnables may touch views whatever thread called the show
     * or stop method.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private OnPageLoadingViewListener mOnPageLoadingViewListener;

    /**
     * Shared by all instances; -1 means not yet measured, and initBarHeight fills both once per
     * process.
     */
    private static int sStatusBarHeight = -1;
    private static int sNavigationBarHeight = -1;

    /**
     * Boxed so null means keep the layout's own background.
     */
    private Integer mExceptionalBgColor;
    /**
     * Applied only when greater than 0; otherwise the inflated layout's top padding stays.
     */
    private int mPageLoadingViewPaddingTop=0;

    public PageLoadingView(ViewGroup target, OnPageLoadingViewListener listener) {
        this(target);
        setOnPageLoadingViewListener(listener);
    }

    public PageLoadingView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * The target serves both as the context source and as the display container.
     */
    public PageLoadingView(ViewGroup target) {
        this(target.getContext());
        setShowPageLoadingContainer(target);
    }

    public PageLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 创建页面加载视图
     */
    private void createContentView() {
        // Clears any earlier inflation so a rebuild never stacks two layouts inside this view.
        removeAllViews();
        mFullView = View.inflate(getContext(), R.layout.view_p_full_page_loading, null);
        mExceptionalSituationPromptView = mFullView.findViewById(R.id.espv);
        if (mExceptionalBgColor != null) {
            mExceptionalSituationPromptView.setBGColor(mExceptionalBgColor);
        }
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Index 0 is the top margin and index 1 the bottom, both in pixels.
        int[] margin = getMargin();
        layoutParams.setMargins(0, margin[0], 0, margin[1]);
        if(mPageLoadingViewPaddingTop>0){
            mFullView.setPadding(mFullView.getPaddingLeft(),mPageLoadingViewPaddingTop,mFullView.getPaddingRight(),mFullView.getPaddingBottom());
        }
        addView(mFullView, layoutParams);
        // 添加到容器中
        if (needAddToShowContainer) {
            // A view can have only one parent, and ViewGroup.addView throws if it already has one,
            // so detach it first.
            ViewParent parent = this.getParent();
            if (parent != null) {
                ViewGroup oldRoot = (ViewGroup) parent;
                oldRoot.removeView(this);
            }
            mRoot.addView(this);
        }
        // 置顶时提示控件高度自适应
        if(isTop){
            FrameLayout.LayoutParams espvLayoutParams = (FrameLayout.LayoutParams) mExceptionalSituationPromptView.getLayoutParams();
            espvLayoutParams.width=LayoutParams.MATCH_PARENT;
            espvLayoutParams.height=LayoutParams.WRAP_CONTENT;
            mExceptionalSituationPromptView.setLayoutParams(espvLayoutParams);
        }

        // Retry clicks reach promptClick, which delegates to tryRefreshAgain.
        mExceptionalSituationPromptView.setOnClickRefreshListener(this);
    }

    /**
     * 计算上下边距（像素）
     */
    private int[] getMargin() {
        // The values are pixels despite the names. With every flag at its default, a 72px status
        // bar, 144px head and 126px navigation bar give {216, 126}; with fullScreen the result is
        // {0, 126}.
        int startTopDp = 0;
        int endDp = 0;
        // 设置状态栏高度
        if (needSetStatusBarMargin) {
            initBarHeight(getContext());
            startTopDp += sStatusBarHeight;
            endDp += sNavigationBarHeight;
        }

        // 如果页面有状态栏的延伸，只提供topMargin
        if (!needSetStatusBarMargin && needSetStatusBarTopMargin) {
            startTopDp += getStatusBarHeight(getContext());
        }
        // 顶部第一层头的元素
        if (needSetHeadBarMargin) {
            startTopDp += getResources().getDimensionPixelSize(R.dimen.p_head_height);
        }
        return new int[]{fullScreen ? 0 : startTopDp, endDp};
    }


    private static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform dimen by name; the result stays 0 when the resource is absent.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private static void initBarHeight(Context context) {
        // If either cached value is still negative, both are recomputed together.
        if (sNavigationBarHeight < 0 || sStatusBarHeight < 0) {
            sStatusBarHeight = getStatusBarHeight(context);
            sNavigationBarHeight = NavigationBarUtils.getNavigationBarHeight(context);
        }
    }

    @Override
    public boolean isLocalLoading() {
        // False when no dialog has been supplied.
        return mLoadingDialog != null && mLoadingDialog.isDialogShowing();
    }

    public boolean isNeedSetStatusBarTopMargin() {
        return needSetStatusBarTopMargin;
    }

    @Override
    public boolean isPageLoading() {
        // True only while content exists and the prompt reports it is animating, which is the
        // condition showPageLoading uses to leave the current content alone.
        return mFullView != null && mExceptionalSituationPromptView != null && mExceptionalSituationPromptView.isAnimating();
    }

    @Override
    public void promptClick() {
        tryRefreshAgain();
    }

    /**
     * 设置异常页面的展示背景色
     * 代码设置；页面异常样式自定义
     */
    public void setExceptionalBGColor(Integer color) {
        this.mExceptionalBgColor = color;
    }

    /**
     * 设置是否全屏全展示
     *
     * @param fullScreen 是否全屏
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    /**
     * 是否设置头部的高度（默认 true）
     *
     * @param needSetBarMargin 是否设置头部的高度
     */
    public void setHeadBarMargin(boolean needSetBarMargin) {
        this.needSetHeadBarMargin = needSetBarMargin;
    }

    public void setLoadingDialog(LoadingDialog loadingDialog) {
        this.mLoadingDialog = loadingDialog;
    }

    @Override
    public void setLocalLoadingCancelable(boolean cancelable) {
        this.localLoadingCancelable = cancelable;
    }

    /**
     * 设置是否需要将元素操作添加到显示区域
     */
    public void setNeedAddToShowContainer(boolean needAddToShowContainer) {
        this.needAddToShowContainer = needAddToShowContainer;
    }

    /**
     * 设置是否设置状态栏延伸高度
     */
    public void setNeedSetStatusBarTopMargin(boolean needSetStatusBarTopMargin) {
        this.needSetStatusBarTopMargin = needSetStatusBarTopMargin;
    }

    public void setOnPageLoadingViewListener(OnPageLoadingViewListener listener) {
        mOnPageLoadingViewListener = listener;
    }

    public void setPageLoadingViewPaddingTop(int pageLoadingViewPaddingTop){
        mPageLoadingViewPaddingTop=pageLoadingViewPaddingTop;
    }

    @Override
    public void setShowPageLoading(boolean show) {
        this.showPageLoading = show;
    }

    /**
     * 设置异常展示的容器
     */
    public void setShowPageLoadingContainer(ViewGroup root) {
        this.mRoot = root;
    }

    /**
     * 设置是否设置状态栏及导航栏的边距
     */
    public void setStatusBarMargin(boolean needSetStatusBarMargin) {
        this.needSetStatusBarMargin = needSetStatusBarMargin;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    @Override
    public void showLocalLoading(String msgStr) {
        // Null or empty text falls back to the default string resource.
        if (TextUtils.isEmpty(msgStr)) {
            msgStr = getResources().getString(R.string.str_p_local_loading_default_txt);
        }
        if (mLoadingDialog != null) {
            mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
            // Both branches pass the same flag; the flag decides only whether showCancelable or
            // showDialog is called.
            if (localLoadingCancelable) {
                mLoadingDialog.showCancelable(msgStr, localLoadingCancelable);
            } else {
                mLoadingDialog.showDialog(msgStr, localLoadingCancelable);
            }
        }
    }

    @Override
    public void showNetEmpty(String prompt, int iconId) {
        mHandler.post(new Runnable() {
                          @Override
                          public void run() {
                              // Unlike showPageLoading, this ignores showPageLoading and reuses
                              // existing content, so the empty state replaces whatever the prompt
                              // currently shows.
                              if (mFullView == null || mExceptionalSituationPromptView == null) {
                                  createContentView();
                              }
                              if (mFullView != null && mExceptionalSituationPromptView != null) {
                                  mExceptionalSituationPromptView.showTextWithImage(prompt, iconId);
                              }
                          }
                      }
        );
    }

    @Override
    public void showNetworkError() {
        mHandler.post(new Runnable() {
                          @Override
                          public void run() {
                              // Same create-if-absent pattern as showNetEmpty; the prompt switches
                              // to LOAD_FAILED.
                              if (mFullView == null || mExceptionalSituationPromptView == null) {
                                  createContentView();
                              }
                              if (mFullView != null && mExceptionalSituationPromptView != null) {
                                  mExceptionalSituationPromptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
                              }
                          }
                      }
        );
    }

    @Override
    public void showNetworkErrorWithRefresh() {
        mHandler.post(new Runnable() {
                          @Override
                          public void run() {
                              // Same body as showNetworkError: the prompt shows LOAD_FAILED, and
                              // retry clicks arrive through promptClick.
                              if (mFullView == null || mExceptionalSituationPromptView == null) {
                                  createContentView();
                              }
                              if (mFullView != null && mExceptionalSituationPromptView != null) {
                                  mExceptionalSituationPromptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
                              }
                          }
                      }
        );
    }

    @Override
    public void showPageLoading() {
        mHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // Content that is still animating is kept. Any other existing content,
                        // such as an error prompt, is removed so the rebuild below picks up the
                        // current flags and margins.
                        if (mFullView != null && mExceptionalSituationPromptView != null) {
                            if (isPageLoading()) {
                                return; // 正在进行页面loading的操作 不让修饰
                            } else {
                                removePageView(); // 直接结束 rebuild
                            }
                        }
                        // If loading is disabled or no container is set, the removal above leaves
                        // nothing on screen.
                        if (showPageLoading && mRoot != null) {
                            createContentView(); // 创建
                            mExceptionalSituationPromptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
                        }
                    }
                }
        );
    }

    @Override
    public void stopLocalLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void stopPageLoading() {

        mHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // Posted like the show methods, so a show followed by a stop from the same
                        // thread runs in that order and ends with the content removed.
                        removePageView();
                    }
                }
        );

    }

    /**
     * 移除页面加载视图（须在主线程调用）
     */
    private void removePageView() {
        // Does nothing when no content exists, so repeated stops are harmless.
        if (mFullView != null && mExceptionalSituationPromptView != null) {
            mExceptionalSituationPromptView.hidePrompt();
            removeView(mFullView);
            if (needAddToShowContainer) {
                // Mirrors the add in createContentView; nulling the fields afterwards makes the
                // next show method rebuild from scratch.
                mRoot.removeView(PageLoadingView.this);
            }
            mExceptionalSituationPromptView = null;
            mFullView = null;
        }
    }

    @Override
    public void tryRefreshAgain() {
        if (mFullView != null && mExceptionalSituationPromptView != null) {
            // Runs synchronously, unlike the posted show methods. The prompt switches to LOADING
            // before the listener is told, so a later showNetworkError or stopPageLoading decides
            // the final state.
            mExceptionalSituationPromptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        }
        if (mOnPageLoadingViewListener != null) {
            mOnPageLoadingViewListener.onTryRefreshAgain();
        }
    }

    /**
     * Receives retry clicks from the error prompt; the host is expected to restart its request and
     * later call a show or stop method.
     */
    public interface OnPageLoadingViewListener {
        void onTryRefreshAgain();
    }

}
