/*
 * Displays a daily question's PDF, downloading it first when needed, and lets the user share the
 * file. Control moves through a chain of callbacks. onCreate registers with PdfLibManager and
 * PaperDownloadManager and starts library init. onSuccess then sets the local path and starts the
 * download. onDownloadExist or onDownloadFinish2 opens that path in the PDFView, and a viewer
 * error deletes the file. The loading animation and the EmptyViewHelper prompt share the screen;
 * the state methods show one and hide the other. Both observers are removed in onDestroy.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.utils.FileUtils2;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.utils.MimeTypeUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.EmptyViewHelper;
import com.iflytek.elpmobile.pocket.manager.PaperDownloadManager;
import com.iflytek.elpmobile.pocket.manager.PdfLibManager;
import com.iflytek.elpmobile.pocket.ui.model.DailyQuestion;
import com.iflytek.elpmobile.pocket.ui.model.Paper;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.widget.LoadPdfAnimationView;

import java.io.File;

public class DailyQuestionDetailActivity extends BaseActivity implements OnPageChangeListener, OnLoadCompleteListener, OnErrorListener, PaperDownloadManager.PaperDownloadObserver, PdfLibManager.Listener, View.OnClickListener {

    /**
     * Used only on the pre-Android 7 share path, where the file path is appended to it directly.
     */
    private static final String FILE_URI_PREFIX = "file:///";

    public static final String EXTRA_QUESTION = "question";

    public static final String SAMPLE_FILE_NAME = "sample.pdf";

    private PDFView pdfView;

    private TextView shareButton;

    private LoadPdfAnimationView loadingView;

    private EmptyViewHelper promptHelper;

    private DailyQuestion question;

    private RelativeLayout bottomLayout;

    private HeadView headView;

    private void showPdf(Uri pdfPath) {
        // The progress is forced to 100 and the loader hidden before the URI goes to the viewer.
        // The load outcome comes back through loadComplete or onError.
        loadingView.setProgress(100);
        loadingView.setVisibility(View.GONE);
        promptHelper.hideEmptyView();
        // Opens at page 0 with vertical scrolling and annotations rendered; this activity receives
        // the page, load and error callbacks.
        pdfView.fromUri(pdfPath)
                .defaultPage(0)
                .swipeHorizontal(false)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .onError(this)
                .load();
    }

    public void shareFile(String path) {

        try {
            // The export is logged first, so it is recorded even if building or starting the share
            // intent fails afterwards.
            OperateRecord.logSecretPaperExport(question.getId(), question.getUrl());
            Intent intent = new Intent();

            Uri photoUriUri;
            File shareFile = new File(path);
            intent.setAction(Intent.ACTION_SEND);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {// 面向 android 7.0或以上
                photoUriUri = FileProvider.getUriForFile(DailyQuestionDetailActivity.this, getApplicationContext().getPackageName() + ".provider", shareFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
            } else {// android 7.0以下
                photoUriUri = Uri.parse(FILE_URI_PREFIX + path);
            }
            intent.putExtra(Intent.EXTRA_STREAM, photoUriUri);
            intent.setType(MimeTypeUtils.getMimeType(path));
            intent.putExtra(Intent.EXTRA_SUBJECT, "aiLearningShare");
            startActivity(Intent.createChooser(intent, "分享到"));
        } catch (Exception e) {
            ToastUtils.show(DailyQuestionDetailActivity.this, "获取文件失败,请稍后再试", Toast.LENGTH_SHORT);
        }

    }

    private void prepareDownload() {
        // The path is stored on the question before the download starts, so the callbacks below
        // can open or delete question.path. question must be non-null at this point.
        question.path = PaperDownloadManager.getInstance().getPaperPath(question);
        PaperDownloadManager.getInstance().download(question);
    }

    private void initPromptHelper() {
        promptHelper = new EmptyViewHelper(this);
        promptHelper.setRefreshListener(new ExceptionalSituationPromptView.OnPromptClickListener() {
            @Override
            public void promptClick() {
                // Retrying from the error prompt restarts the whole chain at library init, which
                // leads to onSuccess and a new download.
                PdfLibManager.getInstance().init();
            }
        });
    }

    public static final void launch(Context context, DailyQuestion question) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_QUESTION, question);
            intent.setClass(context, DailyQuestionDetailActivity.class);
            context.startActivity(intent);
        }
    }

    private void showDownloadError() {
        // Download and init failures use prompt state 400, while viewer failures in showLoadError
        // use 401. EmptyViewHelper turns the code into what is shown.
        promptHelper.showState(400);
        loadingView.setVisibility(View.GONE);
        loadingView.stopScan();
    }

    private void showLoadError() {
        promptHelper.showState(401);
        loadingView.setVisibility(View.GONE);
        loadingView.stopScan();
    }

    private void showLoading() {
        loadingView.setProgress(0);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startScan();
        promptHelper.hideEmptyView();
    }

    @Override
    public void loadComplete(int pageCount) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    public void onError(Throwable t) {
        // The file that failed to render is deleted from question.path after the error state and
        // toast, so it does not stay on disk.
        showLoadError();
        CommonUtils.showToast(this, R.string.str_pocket_show_file_error);
        FileUtils2.deleteFile(new File(question.path));
    }

    @Override
    public boolean onMessage(Message msg) {
        return true;
    }

    @Override
    public void onProgress(int total) {

    }

    @Override
    public void onSuccess() {
        // Finishing library init is the trigger for the download step.
        prepareDownload();
    }

    @Override
    public void onInitStart() {
        showLoading();
    }

    @Override
    public void onDownloadProgress(Paper paper, int progress) {
        // Each progress update shows the loader again and restarts its scan animation, as well as
        // setting the percentage.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setProgress(progress);
        loadingView.startScan();
    }

    @Override
    public void onDownloadStart2(Paper paper) {
        loadingView.setProgress(0);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.startScan();
    }

    @Override
    public void onDownloadExist(Paper paper) {
        // Events for other papers are ignored; only a paper equal to this question opens the
        // viewer. The file is opened from question.path set in prepareDownload, not from the paper
        // argument.
        if (question.equals(paper)) {
            showPdf(Uri.fromFile(new File(question.path)));
        }
    }

    @Override
    public void onDownloadFinish2(Paper paper) {
        if (question.equals(paper)) {
            showPdf(Uri.fromFile(new File(question.path)));
        }
    }

    @Override
    public void onDownloadError3(Paper paper, int error) {
        if (question.equals(paper)) {
            showDownloadError();
            // Error code 5003 gets the max-task message, and every other code gets the general
            // download-failure message.
            if (error == 5003) {
                CommonUtils.showToast(this, R.string.str_pocket_download_max_task);
            } else {
                CommonUtils.showToast(this, R.string.str_pocket_download_file_failure);
            }
        }
    }

    @Override
    public void onInitError() {
        // A library init failure shows the same prompt state as a failed download, and its retry
        // also restarts init.
        showDownloadError();
    }

    @Override
    public void onClick(View v) {
        // The header's right image shares question.path through CommonUtils. The bottom button
        // instead builds getSavePath() + getFilename() and goes through shareFile.
        if (v.getId() == R.id.img_head_right_img) {
            CommonUtils.shareLocalFile(this, question.path);
        }
    }

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_pocket_daily_question_detail);
        // Both observers are registered before init starts, so the callbacks it triggers can reach
        // this activity.
        PaperDownloadManager.getInstance().registerObserver(this);
        PdfLibManager.getInstance().registerObserver(this);

        shareButton = (TextView) findViewById(R.id.btn_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When AppInfo.isXFXXJNormalChannel() is true, sharing is refused with a toast and
                // nothing is logged.
                if (AppInfo.isXFXXJNormalChannel()) {
                    ToastUtils.show(DailyQuestionDetailActivity.this, "暂不支持分享", Toast.LENGTH_SHORT);
                } else {
                    shareFile(question.getSavePath() + question.getFilename());
                }
            }
        });
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        pdfView = (PDFView) findViewById(R.id.v_pdf);
        headView = (HeadView) findViewById(com.iflytek.elpmobile.R.id.head_view);
        loadingView = (LoadPdfAnimationView) findViewById(R.id.lpav);
        initPromptHelper();

        PdfLibManager.getInstance().init();

        question = (DailyQuestion) getIntent().getSerializableExtra(EXTRA_QUESTION);
        // With a null question the bottom bar stays visible and the title is not set.
        if (question != null && question.isHideShare()) {
            bottomLayout.setVisibility(View.GONE);
        }
        if (question != null && !TextUtils.isEmpty(question.getFilename())) {
            headView.setHeadTitle(question.getFilename());
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistering is wrapped in a try block, so an exception there cannot stop
        // super.onDestroy from running.
        try {
            PaperDownloadManager.getInstance().unregisterObserver(this);
            PdfLibManager.getInstance().unregisterObserver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
