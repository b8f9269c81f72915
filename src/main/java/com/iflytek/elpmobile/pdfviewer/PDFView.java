/*
 * Displays a PDF from a Uri by rendering every page to a bitmap on a background thread and
 * stacking ImageViews inside a ScrollView or HorizontalScrollView. Callers use fromUri, set
 * options on the Configurator, then call load, which applies the orientation and page listener and
 * calls show. show rebuilds the scroll container on the main thread, renders on a worker, and
 * posts the pages back through a main-looper Handler. reportPage turns scroll changes into page
 * numbers.
 */
package com.iflytek.elpmobile.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.iflytek.elpmobile.pdfviewer.listener.OnErrorListener;
import com.iflytek.elpmobile.pdfviewer.listener.OnLoadCompleteListener;
import com.iflytek.elpmobile.pdfviewer.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a PDF document (a file or content Uri) as a scrolling column of pages, or a row when
 * swiped horizontally. Pages are rendered with the platform's PdfRenderer at the view's width
 * (or height), off the main thread.
 */
public class PDFView extends RelativeLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final LinearLayout mPages;
    private FrameLayout mScroller;
    private boolean mSwipeVertical = true;
    private int mPageCount;
    /**
     * -1 means no page has been reported yet, so the first reportPage after a load always
     * notifies.
     */
    private int mCurrentPage = -1;
    private OnPageChangeListener mOnPageChangeListener;
    /**
     * Kept as one instance so the same listener can be removed from the old scroller when a new
     * load replaces it.
     */
    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = this::reportPage;
    /**
     * Incremented by every show. A finished render is applied only if no newer load started in the
     * meantime.
     */
    private int mLoadId;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        mPages = new LinearLayout(context);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public int getPageCount() {
        return mPageCount;
    }

    public boolean isSwipeVertical() {
        return mSwipeVertical;
    }

    /**
     * True when all pages fit in the view, so there is nothing to scroll.
     */
    public boolean documentFitsView() {
        // Compares the extent of the pages along the swipe axis with this view's extent. Before
        // the first layout both are zero, so this returns true.
        return mSwipeVertical ? mPages.getHeight() <= getHeight() : mPages.getWidth() <= getWidth();
    }

    /**
     * Scrolls to a point of the document, 0 the start and 1 the end. moveHandle is for a scroll
     * handle that follows the document; the handle calling this moves itself, so it passes false.
     */
    public void setPositionOffset(float progress, boolean moveHandle) {
        // There is nothing to scroll until the first load creates the scroller.
        if (mScroller == null) {
            return;
        }
        if (mSwipeVertical) {
            // Maps progress onto the scrollable range, which is the total extent minus the view's
            // extent. For example, 5000 px of pages in a 1000 px view at progress 0.5 scrolls to
            // 2000.
            mScroller.scrollTo(0, Math.round((mPages.getHeight() - getHeight()) * progress));
        } else {
            mScroller.scrollTo(Math.round((mPages.getWidth() - getWidth()) * progress), 0);
        }
    }

    public void stopFling() {
        // A smooth scroll by zero replaces or aborts the running fling and leaves the position
        // unchanged.
        if (mScroller instanceof ScrollView) {
            ((ScrollView) mScroller).smoothScrollBy(0, 0);
        } else if (mScroller instanceof HorizontalScrollView) {
            ((HorizontalScrollView) mScroller).smoothScrollBy(0, 0);
        }
    }

    private void reportPage() {
        if (mPageCount == 0 || mOnPageChangeListener == null) {
            return;
        }
        int position = mSwipeVertical ? mScroller.getScrollY() : mScroller.getScrollX();
        int extent = mSwipeVertical ? mPages.getHeight() : mPages.getWidth();
        // Estimates the page as if every page had the same extent, capped at the last page. For
        // example, 10 pages in 20000 px scrolled to 7900 gives page 3.
        int page = extent <= 0 ? 0 : Math.min(mPageCount - 1, position * mPageCount / extent);
        if (page != mCurrentPage) {
            mCurrentPage = page;
            mOnPageChangeListener.onPageChanged(page, mPageCount);
        }
    }

    private void show(final Uri uri, final int defaultPage, final OnLoadCompleteListener onLoad, final OnErrorListener onError) {
        // Takes this load's id first, so an earlier, slower render is discarded when it finishes.
        final int loadId = ++mLoadId;
        if (mScroller != null) {
            mScroller.getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        }
        removeAllViews();
        mPages.removeAllViews();
        mPages.setOrientation(mSwipeVertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        mScroller = mSwipeVertical ? new ScrollView(getContext()) : new HorizontalScrollView(getContext());
        mScroller.addView(mPages);
        mScroller.getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
        addView(mScroller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Pages fill the view's width when vertical or its height when horizontal. Before the
        // first layout, the screen size is used instead.
        final int size = mSwipeVertical ? (getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels)
                : (getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels);
        new Thread(() -> {
            List<Bitmap> pages = new ArrayList<>();
            try (ParcelFileDescriptor fd = getContext().getContentResolver().openFileDescriptor(uri, "r");
                 PdfRenderer renderer = new PdfRenderer(fd)) {
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        // Keeps the page's aspect ratio along the other axis, with at least one
                        // pixel. For example, a 595 x 842 page at size 1080 becomes 1080 x 1528.
                        int width = mSwipeVertical ? size : Math.max(1, size * page.getWidth() / page.getHeight());
                        int height = mSwipeVertical ? Math.max(1, size * page.getHeight() / page.getWidth()) : size;
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        // Renders onto white because PDF pages may leave areas transparent.
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        pages.add(bitmap);
                    }
                }
            } catch (Exception | OutOfMemoryError e) {
                // Errors, including running out of memory, are reported on the main thread.
                // Bitmaps rendered so far are dropped and no pages are added.
                mHandler.post(() -> {
                    if (onError != null) {
                        onError.onError(e);
                    }
                });
                return;
            }
            mHandler.post(() -> {
                if (loadId != mLoadId) {
                    return;
                }
                for (Bitmap bitmap : pages) {
                    ImageView pageView = new ImageView(getContext());
                    pageView.setAdjustViewBounds(true);
                    pageView.setImageBitmap(bitmap);
                    mPages.addView(pageView);
                }
                mPageCount = pages.size();
                mCurrentPage = -1;
                // Page 0 needs no scroll, and pages out of range are ignored. Posting waits for
                // layout so setPositionOffset sees real sizes. For example, page 2 of 5 scrolls to
                // offset 0.5.
                if (defaultPage > 0 && defaultPage < mPageCount) {
                    post(() -> setPositionOffset(defaultPage / (float) Math.max(1, mPageCount - 1), true));
                }
                if (onLoad != null) {
                    onLoad.loadComplete(mPageCount);
                }
                // Posted so the first page is reported after layout, once the page extent is
                // known.
                post(this::reportPage);
            });
        }, "PDFView").start();
    }

    /**
     * Options of one load; load() shows the document.
     */
    public class Configurator {
        private final Uri uri;
        private int defaultPage;
        private boolean swipeHorizontal;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        /**
         * Annotations are always drawn by the platform renderer.
         */
        public Configurator enableAnnotationRendering(boolean enable) {
            // The flag is accepted for chaining but changes nothing.
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onErrorListener = listener;
            return this;
        }

        public void load() {
            // Options reach the view only when load runs, so a Configurator that is never loaded
            // leaves the view unchanged.
            mSwipeVertical = !swipeHorizontal;
            mOnPageChangeListener = onPageChangeListener;
            show(uri, defaultPage, onLoadCompleteListener, onErrorListener);
        }
    }
}
