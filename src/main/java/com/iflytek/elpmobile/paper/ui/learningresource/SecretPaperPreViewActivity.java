/*
 * Displays a PDF from a URL passed in the launch intent, scrolling vertically through a PDFView.
 * launch stores the URL under PDF_URL_KEY. onCreate reads it back, and loadPdf builds and starts
 * the viewer with this activity as its listener.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.pdfviewer.PDFView;
import com.iflytek.elpmobile.pdfviewer.listener.OnErrorListener;
import com.iflytek.elpmobile.pdfviewer.listener.OnLoadCompleteListener;
import com.iflytek.elpmobile.pdfviewer.listener.OnPageChangeListener;

public class SecretPaperPreViewActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener, OnErrorListener {

    public static final String PDF_URL_KEY = "key_pdf_url";
    private PDFView pdfView;
    private String pdfUrl;

    /**
     * Opens the document at page 0 with vertical scrolling and annotation rendering. It registers
     * this activity for page-change, load-complete and error callbacks before load starts the
     * viewer.
     */
    private void loadPdf(Uri uri) {
        pdfView.fromUri(uri)
                .defaultPage(0)
                .swipeHorizontal(false)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .onError(this)
                .load();

    }

    public static void launch(Context context, String pdfUrl) {
        Intent intent = new Intent(context, SecretPaperPreViewActivity.class);
        intent.putExtra(PDF_URL_KEY, pdfUrl);
        context.startActivity(intent);
    }

    @Override
    public void onPageChanged(int page, int pagesCount) {

    }

    @Override
    public void loadComplete(int nbPages) {
        String msg = "loadComplete:" + nbPages;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_paper_pre_view);
        pdfView = (PDFView) findViewById(R.id.v_pdf);
        // The URL extra written by launch is turned into a Uri with Uri.parse before loading;
        // launch stores its argument unchanged.
        pdfUrl = getIntent().getStringExtra(PDF_URL_KEY);
        loadPdf(Uri.parse(pdfUrl));
    }


    @Override
    public void onError(Throwable t) {
        String msg = "onError" + t.getMessage();
    }
}
