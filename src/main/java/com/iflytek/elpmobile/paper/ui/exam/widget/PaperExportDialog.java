/*
 * Loads an exam paper web page into an embedded WebView, waits for the page to report through a
 * JavaScript bridge that rendering is done, then prints the page to an A4 PDF file and offers it
 * through a share chooser. export stores the paths, loads the URL with the token appended, shows
 * the dialog and arms a 30-second timeout. loadFinished cancels that timeout and, one second
 * later, runs createPaper. Layout and write callbacks then chain into onLayoutSuccess and
 * sysToScan, which dismisses the dialog and shares the file. Failures at any stage go through
 * dismissWithError, and isCanceled and cancelCreateRunnable are shared by export, the timeout and
 * the bridge.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.google.dexmaker.stock.ProxyBuilder;
import com.iflytek.app.zxcorelib.network.AuthTokenManager;
import com.iflytek.app.zxcorelib.network.Callbacks;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.paper.ui.exam.view.NativeWebView;

import android.annotation.TargetApi;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class PaperExportDialog extends Dialog {
    
    /**异常状态界面*/
    private ExceptionalSituationPromptView mPromptView;

    /**
     * Page URL exactly as passed to export, without the token; the HTTP error handler matches
     * failed request paths against it.
     */
    private String pdfUrl;
    private String savePdfDir;
    /**
     * Built in export as directory, separator, then file name with slashes turned into dashes plus
     * ".pdf"; for example dir "/x" and name "math/final" give "/x/math-final.pdf".
     */
    private String pdfFilePath;
    
    private NativeWebView mNativeWebView;
    /**
     * Set only by the timeout runnable and reset to false by each export; shareFile checks it so a
     * PDF that finishes after the timeout is not shared.
     */
    private boolean isCanceled;
    /**
     * The pending timeout; it is removed when the page reports loadFinished or when a new export
     * replaces it.
     */
    private Runnable cancelCreateRunnable;

    /**
     * 构造函数
     */
    public PaperExportDialog(@NonNull Context context) {
        super(context, R.style.CustomProgressDialog);
        setContentView(com.iflytek.elpmobile.R.layout.dialog_paper_export_pdf);
        
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Back cannot dismiss the dialog while the PDF is being produced, so it closes only
        // through dismiss calls in this class.
        setCancelable(false);

        initView();
    }
    
    private void initView() {
        mPromptView = findViewById(com.iflytek.elpmobile.R.id.prompt_view);
        mNativeWebView = findViewById(com.iflytek.elpmobile.R.id.native_webview);
        
        mPromptView.setBGColor(android.R.color.transparent);
        mPromptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, "原卷正在生成中...");

        mNativeWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Only URLs containing "checksheet" get default handling; returning true for every
                // other URL keeps the WebView from navigating away from the paper.
                if (url != null && url.contains("checksheet")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, final WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Posted to the view's queue so the dismissal runs after the WebView callback has
                // returned.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissWithError();
                    }
                });
            }
            
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                Uri uri = request.getUrl();
                if (uri != null) {
                    String uriPath = uri.getPath();
                    if (uriPath != null) {
                        // Only failures of checksheet paths or of the export page itself close the
                        // dialog; errors on other resources, such as images, are ignored.
                        if (uriPath.contains("checksheet") || pdfUrl.contains(uriPath)) {
                            dismissWithError();
                        }
                    }
                }
            }
        });
        // The same bridge class is exposed under three names so the page can call whichever one it
        // expects; each name gets its own instance, but all act on this dialog's fields.
        mNativeWebView.addJavascriptInterface(new NativeWebViewAppInterface(), "AppInterface");
        mNativeWebView.addJavascriptInterface(new NativeWebViewAppInterface(), "AppCommonInterface");
        mNativeWebView.addJavascriptInterface(new NativeWebViewAppInterface(), "AppZxbInterface");
    }

    /**
     * 创建原卷
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void createPaper() {
        // Private directory used as the dex cache for the generated callback proxies.
        File workingDir = getContext().getDir("dex", 0);
        if (!workingDir.exists()) {
            workingDir.mkdir();
        }

        try {
            File file = new File(savePdfDir);
            if(!file.exists()){
                file.mkdirs();
            }

            File pdfFile = new File(pdfFilePath);
            // The old file is deleted and an empty one created because the descriptor is later
            // opened write-only without truncation, so a longer earlier file would otherwise leave
            // trailing bytes.
            if(pdfFile.exists()){
                pdfFile.delete();
            }

            pdfFile.createNewFile();
            final PageRange[] all = new PageRange[]{PageRange.ALL_PAGES};

            final PrintDocumentAdapter printAdapter = mNativeWebView.createPrintDocumentAdapter();

            //采用A4纸张
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            // Resolution follows the screen's DPI, and NO_MARGINS lets the page fill the whole A4
            // sheet.
            PrintAttributes attr = new PrintAttributes.Builder()
                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    .setResolution(new PrintAttributes.Resolution("id", Context.PRINT_SERVICE, (int)metrics.xdpi, (int)metrics.ydpi))
                    .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                    .build();
            // The adapter contract needs onStart before onLayout, and onFinish after writing,
            // which the write callback calls.
            printAdapter.onStart();

            // The callback is a runtime-generated proxy subclass whose every method call reaches
            // this handler, which dispatches by method name: onLayoutFinished goes on to writing,
            // a failed or cancelled layout shows the error, and other methods are ignored.
            PrintDocumentAdapter.LayoutResultCallback layoutResultCallback = getLayoutResultCallback(new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if(method.getName().equals("onLayoutFinished")){
                        onLayoutSuccess(printAdapter, workingDir, all);
                    }else if(method.getName().equals("onLayoutFailed") || method.getName().equals("onLayoutCancelled")){
                        dismissWithError();
                    }
                    return null;
                }
            }, workingDir.getAbsoluteFile());

            //回调
            printAdapter.onLayout(attr, attr, new CancellationSignal(), layoutResultCallback, new Bundle());
        } catch (final FileNotFoundException e){
            dismissWithError();
            e.printStackTrace();
        } catch (final IOException e){
            dismissWithError();
            e.printStackTrace();
        }
    }

    /**
     * 通用布局回调
     */
    private static PrintDocumentAdapter.LayoutResultCallback getLayoutResultCallback(InvocationHandler handler, File workingDir) throws IOException {
        // Returns null below KitKat; that path is not reached, because export returns early on
        // those versions.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                ProxyBuilder.forClass(PrintDocumentAdapter.LayoutResultCallback.class)
                        .dexCache(workingDir)
                        .handler(handler)
                        .build() : null;
    }

    /**
     * 通用写入回调
     */
    private static PrintDocumentAdapter.WriteResultCallback getWriteResultCallback(InvocationHandler handler, File workingDir) throws IOException {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                ProxyBuilder.forClass(PrintDocumentAdapter.WriteResultCallback.class)
                        .dexCache(workingDir)
                        .handler(handler)
                        .build() : null;
    }
    
    /**
     * 布局回调成功
     */
    private void onLayoutSuccess(final PrintDocumentAdapter printAdapter, File workingDir, PageRange[] all) throws IOException{
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Opens the freshly created empty file as the write target for the print output.
            ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(new File(pdfFilePath), ParcelFileDescriptor.MODE_WRITE_ONLY);
            try {
                PrintDocumentAdapter.WriteResultCallback writeResultCallback = getWriteResultCallback(new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Any other callback, such as onWriteFailed or onWriteCancelled, closes
                        // the dialog with the error toast.
                        if(method.getName().equals("onWriteFinished")){
                            printAdapter.onFinish();
                            sysToScan(pdfFilePath);
                        }else{
                            dismissWithError();
                        }
                        return null;
                    }
                }, workingDir.getAbsoluteFile());

                printAdapter.onWrite(all, parcelFileDescriptor, new CancellationSignal(), writeResultCallback);
            } catch (Exception e) {
                dismissWithError();
            } finally {
                if (null != parcelFileDescriptor) {
                    parcelFileDescriptor.detachFd();
                    parcelFileDescriptor.close();
                }
            }
        }
    }

    /**
     * 通知媒体扫描文件，完成后关闭对话框并分享文件
     */
    private void sysToScan(String filepath) {
        // Null MIME types let the scanner infer the type. The dialog is closed and sharing starts
        // only after the scan completes, so the chooser opens when the file is indexed.
        MediaScannerConnection.scanFile(getContext(),
                new String[]{filepath}, null,new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        dismiss();
                        shareFile(filepath);
                    }
                });
    }
    
    @Override
    public void onDetachedFromWindow() {
        // Releases the WebView when the dialog leaves the window, after which the bridge's posted
        // runnables cannot act on a live page.
        if(mNativeWebView != null){
            mNativeWebView.destroy();
        }
        
        super.onDetachedFromWindow();
    }

    /**
     * 错误关闭
     */
    private void dismissWithError() {
        // The isShowing guard makes repeated failures, for example a timeout plus a WebView error,
        // show one toast; once dismissed, later calls do nothing.
        if(getContext() != null && isShowing()) {
            ToastUtils.show(getContext(), com.iflytek.elpmobile.R.string.tip_all_error, 2000);
            dismiss();
        }
    }

    /**
     * 获取文件分享
     */
    public void shareFile(String path) {
        // A timed-out export never reaches the share chooser even if its file is written later.
        if (isCanceled) {
            return;
        }
        try {
            Intent intent = new Intent();
            File file = new File(path);
            intent.setAction(Intent.ACTION_SEND);

            Uri shareUri ;
            // From Android 7.0, file URIs in intents are rejected, so a FileProvider content URI
            // with authority package name plus ".provider" is used, with permission grants for the
            // receiving app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareUri = FileProvider.getUriForFile(getContext(),
                        getContext().getApplicationContext().getPackageName()+".provider",
                        file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
            } else {
                shareUri = Uri.parse("file:///" + path);
            }

            intent.putExtra(Intent.EXTRA_STREAM,shareUri);
            intent.setType("application/pdf");
            getContext().startActivity(Intent.createChooser(intent, "分享到"));
        } catch (Exception e){
            ToastUtils.showText(getContext(),"获取文件失败,请稍后再试", Toast.LENGTH_SHORT);
        }
    }
    
    /**
     * 生成原卷
     */
    public void export(String webUrl, String savePdfDir, String exportFileName) {
        // WebView print adapters need Android 4.4, so older devices return silently without
        // showing the dialog.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            //打印生成PDF需要安卓4.4及以上
            return;
        }
        this.pdfUrl = webUrl;
        this.savePdfDir = savePdfDir;
        // The paths are stored before the empty-URL check, so they change even when the export
        // then stops.
        this.pdfFilePath = savePdfDir + File.separator + exportFileName.replaceAll("/","-") + ".pdf";
        if(TextUtils.isEmpty(webUrl)){
            return;
        }
        // Checked before show, so the dialog never appears when offline; only the toast is shown.
        if(!OSUtils.isNetworkAvailable(getContext())){
            ToastUtils.showText(getContext(), "网络不可用", Toast.LENGTH_SHORT);
            return;
        }
        
        mNativeWebView.loadUrl(getUrlWithToken(webUrl));
        show();
        
        // Clears any timeout left from an earlier export before arming a new one, so a stale timer
        // cannot cancel this run.
        if(cancelCreateRunnable != null){
            mNativeWebView.removeCallbacks(cancelCreateRunnable);
        }
        isCanceled = false;
        cancelCreateRunnable = new Runnable() {
            @Override
            public void run() {
                isCanceled = true;
                dismissWithError();
            }
        };
        // If the page has not called loadFinished within 30000 ms, the export is marked cancelled
        // and closed with the error toast.
        mNativeWebView.postDelayed(cancelCreateRunnable, 30000);
    }

    /**
     * 注入token
     */
    private String getUrlWithToken(String url) {
        // Appends with "&", so the URL must already carry a query string; for example "p?id=1"
        // with token T becomes "p?id=1&token=T".
        return url + "&token=" + UserManager.getInstance().getToken();
    }

    /**
     * H5实现原生js接口
     */
    public class NativeWebViewAppInterface {
        @JavascriptInterface
        public void loadFinished(final boolean isFinish) {//h5加载生成完毕
            if (mNativeWebView != null) {
                if(cancelCreateRunnable != null){
                    mNativeWebView.removeCallbacks(cancelCreateRunnable);
                    cancelCreateRunnable = null;
                }
                if (isFinish) {
                    mNativeWebView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            createPaper();
                        }
                    }, 1000);
                }else{
                    mNativeWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissWithError();
                        }
                    });
                }
            }
        }

        @JavascriptInterface
        public void updateToken() {
            // Requests a fresh token and hands it to the page's global onTokenAccess on the UI
            // thread; for example result true and token "abc" run
            // "javascript:onTokenAccess(true,'abc')".
            AuthTokenManager.getInstance().requestTokenAccess(new Callbacks.TokenAccessCallback() {
                @Override
                public void onTokenAccess(final boolean result, final String newToken) {
                    if (mNativeWebView != null) {
                        mNativeWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mNativeWebView.loadUrl(String.format("javascript:onTokenAccess(%s,'%s')",result, newToken));
                            }
                        });
                    }
                }
            });
        }

        @JavascriptInterface
        public void updateTokenWithCallback(final String callback) {
            AuthTokenManager.getInstance().requestTokenAccess(new Callbacks.TokenAccessCallback() {
                @Override
                public void onTokenAccess(final boolean result, final String newToken) {
                    if (mNativeWebView != null) {
                        mNativeWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mNativeWebView.loadUrl(String.format("javascript:%s('%s')"
                                        ,callback
                                        ,result ? newToken : ""));
                            }
                        });
                    }
                }
            });
        }
    }
}
