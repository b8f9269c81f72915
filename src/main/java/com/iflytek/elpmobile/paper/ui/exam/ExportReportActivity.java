/*
 * Hosts a bundled HTML page for exporting an exam report as a PDF and bridges it to native
 * download and preview. getHtmlPath reads the user and exam ids and returns the local page;
 * pageDoneLoading then calls page JavaScript once. When the page sends a "jump2ExportPDF" command,
 * dispatch checks the file name, reuses an already downloaded file or starts a
 * ReportExportDownloadTask, and remembers the name and URL in preferences. Download callbacks post
 * messages to mHandler, which shows toasts or closes this screen and opens the PDF preview. Files
 * live under the app path, then the user id, then the exam id.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.download.services.DownloadCallback;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.StorageUtils;
import com.iflytek.elpmobile.modules.webshadow.baseactivity.TBSWebBaseActivity;
import com.iflytek.elpmobile.study.activity.ReaderAcitvity;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class ExportReportActivity extends TBSWebBaseActivity {

    // 接口回调
    private static class ExportReportWrapper implements DownloadCallback {

        /**
         * A weak reference lets a running download outlive the activity without holding it in
         * memory; callbacks that arrive after it is collected are dropped.
         */
        private WeakReference<ExportReportActivity> mExportActivity;

        ExportReportWrapper(ExportReportActivity exportActivity) {
            mExportActivity = new WeakReference<>(exportActivity);
        }

        @Override
        public void onDownloadError(String taskUrl, int what) {
            ExportReportActivity outter = mExportActivity.get();
            if (outter == null) {
                return;
            }
            Handler handler = outter.mHandler;
            // Codes 3003 and 2003 post toast messages; 4001 is handled like a finished download
            // and opens the preview. Other codes are ignored.
            if (what == 3003) {
                Message.obtain(handler, 1002, "正在下载").sendToTarget();
            } else if (what == 2003) {
                Message.obtain(handler, 1002, "SDCard空间不足，请先删除部分文件").sendToTarget();
            }else if (what == 4001) {
                Message.obtain(handler, 1003).sendToTarget();
            }
        }

        @Override
        public void onDownloadFinish(String taskUrl) {
            ExportReportActivity outter = mExportActivity.get();
            if (outter == null) {
                return;
            }
            // Posting to the handler moves the work from the download callback onto the thread the
            // handler was created on.
            Message.obtain(outter.mHandler, 1003).sendToTarget();
        }

        @Override
        public void onDownloadProcess(String taskUrl, int progress) {

        }

        @Override
        public void onDownloadStart(String taskUrl) {
        }
    }

    private static final String TAG = "ExportReportActivity";

    private static final String EXPORT_TITLE = "下载原卷解析";

    private String mExamId;
    private String mUserId;

    private static final int MSG_TOAST = 1002;

    private static final int MSG_LOAD_PDF_URL = 1003;

    private ExportReportWrapper mWrapper;

    // 加载的 URL 网页
    private String mURL = "file:///android_asset/zxb/H5Project/project/ZXB/ReportExport/html/otherViewIndex.html";
    /**
     * When a finished page's URL equals this one, pageDoneLoading sends it the title and the local
     * PDF path.
     */
    private String PDFFunctionURL = "file:///android_asset/zxb/H5Project/project/ZXB/ReportExport/html/PDFIndex.html";
    private String sPdfName_;
    private String downLoadURL;
    /**
     * Lets pageDoneLoading run its JavaScript once; reloadWebView sets it back to true.
     */
    private boolean isPageFinish = true;

    /**
     * Created in initWebView during onCreate, so it is bound to the main looper and messages are
     * handled there; it stays null if mURL is empty.
     */
    private Handler mHandler;

    private void handleDownloadPdf(String sPdfName, String downloadUrl) {
        // With no mounted external storage nothing is downloaded and no callback fires, so the
        // page gets no response.
        if (StorageUtils.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            // Same directory layout that isFileExist, openPDF and reloadWebView use to find the
            // file.
            String paperStoredDirectoryPath = AppInfo.APP_PATH + File.separator + mUserId + File.separator + mExamId;
            File paperStoredDirectory = new File(paperStoredDirectoryPath);
            if (!paperStoredDirectory.exists()) {
                paperStoredDirectory.mkdirs();
            }
            ReportExportDownloadTask mTask = new ReportExportDownloadTask();
            mTask.setmFileName(sPdfName)
                    .setmTaskUrl(downloadUrl)
                    .setmFileStoredDirectoryPath(paperStoredDirectoryPath)
                    .setmCallback(mWrapper);
            // The callback is mWrapper, so finish and error results come back through the handler.
            mTask.add(getApplicationContext());
        }
    }

    private void initWebView() {
        if (TextUtils.isEmpty(mURL)) {
            return;
        }
        // MSG_TOAST shows msg.obj as text, using an empty string when it is null; MSG_LOAD_PDF_URL
        // leaves this screen for the preview.
        mHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_TOAST) {
                    String toastString = (String) (msg.obj == null ? "" : msg.obj);
                    Toast.makeText(ExportReportActivity.this, toastString, Toast.LENGTH_LONG).show();
                }
                if (msg.what == MSG_LOAD_PDF_URL) {
                    reloadWebView();
                }
            }
        };
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mWrapper = new ExportReportWrapper(this);
        initWebView();
    }

    /**
     * Returns true only when an active network exists, is available and is connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null) {
            if (ni.isAvailable()) {
                return ni.isConnected();
            }
        }
        return false;
    }

    @Override
    protected String getHtmlPath() {
        try {
            // If the user lookup throws, mUserId keeps its previous value and the exam id is not
            // read here.
            mUserId =  CommonUserInfo.getInstance().getUserId();
            mExamId = getIntent().getStringExtra("exam_id");
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }

        // Both branches return mURL, so the page loaded does not depend on connectivity;
        // connectivity only changes what pageDoneLoading sends.
        if (!isNetworkConnected()) {
            return mURL;
        }

        return mURL;
    }

    /**
     * Returns true in every case, so both selectVipPage calls below pass "0" as the first
     * argument.
     */
    private boolean isVip() {
        return true;
    }

    @Override
    protected void pageDoneLoading(WebView webView, String url) {
        super.pageDoneLoading(webView, url);
        if (isPageFinish) {
            if (!isNetworkConnected()){
                // Offline, the third argument is "1"; online on the main page it is "0".
                webView.loadUrl(String.format("javascript:selectVipPage('%s','%s','%s');", !isVip() ? "1" : "0", mExamId, "1"));
            } else {
                // Pages that match neither URL get no JavaScript call, but isPageFinish is still
                // cleared.
                if (url.equals(mURL)){
                    webView.loadUrl(String.format("javascript:selectVipPage('%s','%s','%s');", isVip() ? "0" : "1", mExamId, "0"));
                } else if (url.equals(PDFFunctionURL)){
                    //加载的PDF URL页面
                    openPDF(webView);
                }
            }
            isPageFinish = false;
        }
    }



    private void openPDF(WebView webView) {
        webView.loadUrl(String.format("javascript:setViewWithTitle('%s');", EXPORT_TITLE));
        // Uses the name saved by dispatch; with nothing saved, the fallback "null" passed here
        // becomes part of the path.
        String sPdfName = PreferenceUtils.getString2("key_export_pdfname" + mUserId + mExamId, "null");
        webView.loadUrl(String.format("javascript:setLocalPath('%s');", AppInfo.APP_PATH + File.separator + mUserId + File.separator + mExamId + File.separator + sPdfName));
    }

    //用于WebView中html和JS进行交互
    @Override
    public void dispatch(String json) {
        super.dispatch(json);
        // Commands arrive as parts joined by "&&"; for jump2ExportPDF the second part is the
        // download URL and the third is the base file name.
        String[] splittedJsonArray = json.split("&&");
        if (splittedJsonArray.length > 0) {
            switch (splittedJsonArray[0]) {
                case "jump2ExportPDF":
                    // Example: "jump2ExportPDF&&<url>&&report" gives the file name report.pdf.
                    String pdfName = splittedJsonArray[2] + ".pdf";
                    String pdfDirectoryPath = AppInfo.APP_PATH + File.separator + mUserId + File.separator + mExamId;
                    // Names that resolve outside the exam directory, such as "../x", end the
                    // command without downloading or saving anything.
                    if (!isInsideDirectory(pdfDirectoryPath, pdfName)) {
                        break;
                    }
                    this.downLoadURL = splittedJsonArray[1];
                    this.sPdfName_ = pdfName;
                    // isFileExist must run before the preferences are overwritten because it
                    // compares the new URL with the one saved last time.
                    if (!isFileExist()) {
                        handleDownloadPdf(sPdfName_, downLoadURL);
                        PreferenceUtils.putString3("key_export_pdfname" + mUserId + mExamId, sPdfName_);
                        PreferenceUtils.putString3("key_export_download_url" + mUserId + mExamId, downLoadURL);
                    } else {
                        reloadWebView();
                    }
                    break;
                case "jump2vipIntroduce":
                    ToastUtils.showToast(mContext, "暂不支持此功能", Toast.LENGTH_SHORT);
                    break;
            }
        }
    }


    private static boolean isInsideDirectory(String directoryPath, String fileName) {
        try {
            String base = new File(directoryPath).getCanonicalPath();
            String target = new File(directoryPath, fileName).getCanonicalPath();
            // Both paths are made canonical so "." and ".." are resolved first. Example: directory
            // /d/u/e with name ../x.pdf resolves to /d/u/x.pdf, which does not start with /d/u/e/
            // and is rejected.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    //pdf共享目录下是否存在该文件
    private boolean isFileExist() {
        String sPdfName = PreferenceUtils.getString2("key_export_pdfname" + mUserId + mExamId, "null");
        String  savedDownloadUrl = PreferenceUtils.getString2("key_export_download_url" + mUserId + mExamId, "null");
        // When nothing was saved, the fallback string "null" is not empty, so a non-empty current
        // URL reaches the comparison and goes to the mismatch branch.
        if (!TextUtils.isEmpty(savedDownloadUrl) && !TextUtils.isEmpty(this.downLoadURL)) {
            //url相同
            if (TextUtils.equals(savedDownloadUrl, this.downLoadURL)) {
                if (StorageUtils.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                    String paperStoredPath = AppInfo.APP_PATH + File.separator + mUserId + File.separator + mExamId + File.separator + sPdfName;
                    File paperFile = new File(paperStoredPath);
                    return paperFile.exists();
                }
            } else {
                // A different URL makes the file under the saved name stale, so it is deleted and
                // false is returned, which makes dispatch download again.
                if (StorageUtils.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                    String paperStoredPath = AppInfo.APP_PATH + File.separator + mUserId + File.separator + mExamId + File.separator + sPdfName;
                    File paperFile = new File(paperStoredPath);
                    if (paperFile.exists() && paperFile.isFile()) {
                        paperFile.delete();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Does nothing without a web view; otherwise this screen finishes and the reader opens the PDF
     * from the exam directory using the name and URL from the last jump2ExportPDF command.
     */
    private void reloadWebView() {
        if (mWebView != null) {
            isPageFinish = true;
            finish();
            ReaderAcitvity.openPdfPreview(ExportReportActivity.this,
                    AppInfo.APP_PATH + File.separator + mUserId + File.separator + mExamId + File.separator, sPdfName_, downLoadURL
                    ,"");
        }
    }

    private static final String ZXB_PDF_PROVIDER_AUTHOR = "provider";

    public void shareFile(File pdfFile) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            Uri pdfUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From Android N a content URI from FileProvider is used, with authority package
                // name plus ".provider", and read and write grants are added for the receiving
                // app; older versions share a file URI. Any exception shows a toast instead.
                pdfUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + "." + ZXB_PDF_PROVIDER_AUTHOR, pdfFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
            } else {
                pdfUri = Uri.fromFile(pdfFile);
            }
            intent.putExtra(Intent.EXTRA_STREAM, pdfUri);
            intent.setType("application/pdf");
            startActivity(Intent.createChooser(intent, "分享到"));
        } catch (Exception e) {
            ToastUtils.showToast(this, "获取文件失败,请稍后再试", Toast.LENGTH_SHORT);
        }
    }

}
