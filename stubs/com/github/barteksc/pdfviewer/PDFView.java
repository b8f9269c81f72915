// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer.PDFView), which no registry
// serves. Working replacement: opens the document with android.graphics.pdf.PdfRenderer, renders
// every page to the view's width on a worker thread and stacks the pages in a vertical scroller.
// Where the platform has no PdfRenderer (the JVM host), Apache PDFBox renders the pages.
package com.github.barteksc.pdfviewer;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Renders a PDF into a vertical scroller of page images. A Configurator from fromUri collects
 * options, and its load() clears the view, renders every page at the view's width on a worker
 * thread (PdfRenderer first, PDFBox if that throws) and posts the bitmaps to the main thread.
 * There show() adds them, calls the load listener and scrolls to the clamped default page;
 * scrolling then reports the page under the viewport's middle whenever it changes. Unlike
 * AndroidPdfViewer, which draws visible page parts on demand and lets the user zoom, this stub
 * renders every page up front and has no zoom.
 */
public class PDFView extends RelativeLayout {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ScrollView scrollView;
    private final LinearLayout pages;
    private int pageCount;
    private int currentPage = -1;
    private OnPageChangeListener pageChangeListener;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scrollView = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pages, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.setOnScrollChangeListener((v, x, y, oldX, oldY) -> updateCurrentPage());
    }

    /** Starts a configuration for the document at uri. */
    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    private void updateCurrentPage() {
        int y = scrollView.getScrollY() + scrollView.getHeight() / 2;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (y < pages.getChildAt(i).getBottom() || i == pages.getChildCount() - 1) {
                setCurrentPage(i);
                return;
            }
        }
    }

    private void setCurrentPage(int page) {
        if (page != currentPage) {
            currentPage = page;
            if (pageChangeListener != null) {
                pageChangeListener.onPageChanged(page, pageCount);
            }
        }
    }

    public class Configurator {
        private final Uri uri;
        private int defaultPage;
        private OnPageChangeListener onPageChange;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;

        Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator defaultPage(int page) {
            this.defaultPage = page;
            return this;
        }

        /** Pages are always stacked vertically in this stand-in. */
        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        /** PdfRenderer's display mode draws the annotations. */
        public Configurator enableAnnotationRendering(boolean enable) {
            // The argument is ignored, so annotations come out however each renderer draws them,
            // whereas AndroidPdfViewer draws them only when this is enabled.
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChange = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoad = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.onError = listener;
            return this;
        }

        public void load() {
            pages.removeAllViews();
            pageCount = 0;
            currentPage = -1;
            pageChangeListener = onPageChange;
            final int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            final Context context = getContext();
            new Thread(() -> {
                List<Bitmap> bitmaps;
                try {
                    bitmaps = renderWithPlatform(context, width);
                } catch (Throwable platformError) {
                    try {
                        bitmaps = renderWithPdfBox(context, width);
                    } catch (Throwable t) {
                        t.addSuppressed(platformError);
                        mainHandler.post(() -> {
                            if (onError != null) {
                                onError.onError(t);
                            }
                        });
                        return;
                    }
                }
                final List<Bitmap> shown = bitmaps;
                mainHandler.post(() -> show(shown));
            }, "pdf-render").start();
        }

        private List<Bitmap> renderWithPlatform(Context context, int width) throws IOException {
            List<Bitmap> bitmaps = new ArrayList<>();
            try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(uri, "r");
                 PdfRenderer renderer = new PdfRenderer(fd)) {
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        bitmaps.add(bitmap);
                    }
                }
            }
            return bitmaps;
        }

        private List<Bitmap> renderWithPdfBox(Context context, int width) throws IOException {
            List<Bitmap> bitmaps = new ArrayList<>();
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 PDDocument document = Loader.loadPDF(new RandomAccessReadBuffer(in))) {
                PDFRenderer renderer = new PDFRenderer(document);
                for (int i = 0; i < document.getNumberOfPages(); i++) {
                    PDPage page = document.getPage(i);
                    boolean turned = page.getRotation() % 180 != 0;
                    float pageWidth = turned ? page.getCropBox().getHeight() : page.getCropBox().getWidth();
                    BufferedImage image = renderer.renderImage(i, width / Math.max(1f, pageWidth), ImageType.RGB);
                    int w = image.getWidth();
                    int h = image.getHeight();
                    int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
                    bitmaps.add(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
                }
            }
            return bitmaps;
        }

        private void show(List<Bitmap> bitmaps) {
            pageCount = bitmaps.size();
            for (Bitmap bitmap : bitmaps) {
                ImageView image = new ImageView(getContext());
                image.setAdjustViewBounds(true);
                image.setImageBitmap(bitmap);
                pages.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            if (onLoad != null) {
                onLoad.loadComplete(pageCount);
            }
            if (pageCount > 0) {
                final int page = Math.max(0, Math.min(defaultPage, pageCount - 1));
                pages.post(() -> {
                    scrollView.scrollTo(0, pages.getChildAt(page).getTop());
                    setCurrentPage(page);
                });
            }
        }
    }
}
