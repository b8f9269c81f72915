/*
 * Hosts a web page in a WebView and exposes a JavaScript bridge, AppZxbInterface, through which
 * the page asks the app to play videos, open topic search, find and connect a Bluetooth printer,
 * and print or share PDFs. onCreate reads the "url" extra, builds the view and bridge, then loads
 * the address that WebDetailActivity.matchingUrl returns. That address is kept in matchUrl so that
 * a failed load of it swaps the WebView for a retry view. Bridge calls post their work to
 * mHandler, and most results go back to the page through callJs as calls to JsZxbInterface
 * functions. Printing downloads the PDF through DownloadFacade, renders each page to a bitmap and
 * hands the bitmaps to the connected printer, whose address connectDevice stores in mAddress.
 */
package com.iflytek.elpmobile.study.errorbook;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.graphics.pdf.PdfRenderer.Page;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.iflytek.aixue.log.JniUtils;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.modle.PlayVideoParamInfo;
import com.iflytek.app.zxcorelib.utils.permission.CustomPermission;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionConstants;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequester;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.download.DownloadFacade;
import com.iflytek.elpmobile.download.info.DownloadTask;
import com.iflytek.elpmobile.filedownload.state.DownloadListener2;
import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.network.ApiUrls;
import com.iflytek.elpmobile.paper.ui.exam.widget.ExamContentWebView;
import com.iflytek.elpmobile.paper.utils.MimeTypeUtils;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookInfo;
import com.iflytek.printer.printermgr.BluetoothPrinterConnector;
import com.iflytek.printer.printermgr.PrintTask;
import com.iflytek.printer.printermgr.Printer;
import com.iflytek.printer.printermgr.PrinterConnector;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载错题本webview页面
 */
public class ErrorBookH5Activity extends BaseActivity {
    private static final int MSG_TOPBAR_TITLE = 1001;

    /**
     * Address from the launch intent. loadUrl replaces a null or empty value with
     * ApiUrls.errorBookTypeUrl before loading.
     */
    private String mUrl = "";
    /**
     * Address actually loaded, as returned by WebDetailActivity.matchingUrl. The error callbacks
     * compare a failing request's URL with it to decide whether to show the error view.
     */
    private String matchUrl = "";
    private ExamContentWebView mWebView;
    /**
     * Created with the activity, so it runs its messages on the main thread. Every bridge entry
     * point posts through it so that UI, permission and Bluetooth work runs there. onDestroy
     * clears its queue and sets the field to null.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TOPBAR_TITLE:
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * 异常缺省视图
     */
    private ExceptionalSituationPromptView mPromptView;
    /**
     * Set once the user taps the error view's button. From then on, every later showErrorView also
     * shows a toast.
     */
    private boolean isClickErrorRefresh = false;
    /**
     * Set by showErrorView and cleared by onPageStarted. While it is set, onPageFinished leaves
     * the prompt view up and the WebView hidden.
     */
    private boolean isError = false;
    /**
     * Created in initWebView. Dismissed whenever a page finishes, and shown and dismissed around
     * sharePdf's download.
     */
    private LoadingDialog mLoadingDialog;
    /**
     * Download manager for ErrorBookInfo records, created in initData. startDownLoad and the print
     * and share callbacks find files in it by jniMd5String of the PDF URL.
     */
    private DownloadFacade mCommonFileManager;
    /**
     * Open only while performPrintPdf runs, together with mParcelFileDescriptor. getTaskList
     * returns null if either one is null.
     */
    private PdfRenderer mPdfRenderer;
    /**
     * Prefix for the file URI that shareFile builds on versions below Android N.
     */
    private static final String FILE_HEAD = "file:///";
    private ParcelFileDescriptor mParcelFileDescriptor;
    /**
     * Address of the printer that connectDevice last reported as connected. It is cleared when a
     * connect fails or the printer disconnects. startPrintWithSetting passes it to performPrintPdf
     * for the disconnect message.
     */
    String mAddress;

    /**
     * Runs a javascript: URL in the page by posting loadUrl to the WebView's queue, so a download
     * or Bluetooth callback can call it from whatever thread it arrives on. mWebView is checked
     * again inside the runnable because onDestroy may set it to null between posting and running.
     * A call after destroy is then dropped quietly.
     */
    final void callJs(final String js) {
        if (mWebView == null) {
            return;
        }
        try {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.loadUrl(js);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a value into a double-quoted JavaScript string literal for embedding in a javascript:
     * URL. String.valueOf turns null into the text null, so the page receives "null" as a string,
     * not a null value. Each % becomes %25 so that, after the URL decoding a javascript: URL goes
     * through, the page sees the original percent sign. For example, a%b is written as "a%25b" and
     * arrives as "a%b".
     */
    private static String toJsString(String value) {
        return JSONObject.quote(String.valueOf(value)).replace("%", "%25");
    }

    /**
     * Flattens bitmapIn onto an opaque background. A new bitmap of the same size is filled with
     * color, then bitmapIn is drawn over it at the origin, so transparent areas come out in that
     * color. RGB_565 has no alpha channel and uses two bytes per pixel, half as many as ARGB_8888.
     */
    public static Bitmap drawBitmapBg(int color, Bitmap bitmapIn) {
        Paint paint = new Paint();
        paint.setColor(color);
        //创建一个空的bitmap
        Bitmap bitmap = Bitmap.createBitmap(bitmapIn.getWidth(), bitmapIn.getHeight(), Bitmap.Config.RGB_565);
        //创建一个canvas
        Canvas canvas = new Canvas(bitmap);

        //以色值填充在bitmap上面
        canvas.drawRect(0, 0, bitmapIn.getWidth(), bitmapIn.getHeight(), paint);
        //以bitmapIn填充在bitmap上面
        canvas.drawBitmap(bitmapIn, 0, 0, paint);
        return bitmap;
    }

    /**
     * Builds one PrintTask per PDF page, in page order. Each task asks for count copies at print
     * type 2, with a concentration taken from printSetting. Each page is opened, rendered and
     * closed before the next one is opened, because a PdfRenderer allows only one open page at a
     * time.
     */
    private List<PrintTask> getTaskList(int count, String printSetting) {
        List<PrintTask> taskList = new ArrayList<>();
        Page page = null;
        try {
            // Only true before performPrintPdf has opened the renderer. A null result makes
            // performPrintPdf return without printing. If an exception is thrown while a page
            // renders, the open page is closed, the page is told printing failed and null is returned.
            if (mPdfRenderer == null || mParcelFileDescriptor == null) {
                return null;
            }
            for (int index = 0; index < mPdfRenderer.getPageCount(); index++) {
                // 从pdf中按页获取图片
                page = mPdfRenderer.openPage(index);
                if (page != null) {
                    // The page renders into an ARGB_8888 bitmap of the page's own size. With no
                    // clip and no transform, the page fills the bitmap at print quality.
                    Bitmap bitmap = Bitmap.createBitmap(
                            page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                    page.render(bitmap, null, null, Page.RENDER_MODE_FOR_PRINT);
                    page.close();
                    // Setting page back to null after closing it keeps the catch block from
                    // closing the same page a second time.
                    page = null;
                    // The rendered page keeps a transparent background, which drawBitmapBg fills
                    // with white before printing.
                    Bitmap bitmap1 = drawBitmapBg(Color.WHITE, bitmap);
                    // 打印浓度
                    int cons = 4;
                    // printSetting "1" gives concentration 1 and "2" gives 3. Anything else,
                    // including the "4" that startPrint sends, or null, keeps 4.
                    if (TextUtils.equals("1", printSetting)) {
                        cons = 1;
                    } else if (TextUtils.equals("2", printSetting)) {
                        cons = 3;
                    }
                    taskList.add(
                            new PrintTask()
                                    .setBitmap(bitmap1)
                                    .setPrintType(2)
                                    .setConcentration(cons)
                                    .setCount(count));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (page != null) {
                page.close();
            }
            callJs("javascript:JsZxbInterface.printFail()");
            return null;
        }
        return taskList;
    }

    /**
     * Must run before any bridge print or share call, because startDownLoad and the download
     * callbacks use mCommonFileManager directly. onCreate calls it before loadUrl.
     */
    private void initData() {
        mCommonFileManager = new DownloadFacade(ErrorBookH5Activity.this, ErrorBookInfo.class);
    }

    /**
     * Finds the WebView and prompt view, registers the bridge, shows the loading prompt and
     * installs a WebViewClient. The client hides the prompt when a page finishes, or swaps in the
     * error view when a load fails. It must run before loadUrl so the bridge and client are in
     * place for the first page.
     */
    private void initWebView() {
        mWebView = findViewById(R.id.tbs_webview);
        mPromptView = findViewById(R.id.prompt_view);
        mPromptView.setPromptViewTop(true);

        // The page calls native code as AppZxbInterface methods, and native code answers through
        // callJs as JsZxbInterface functions.
        mWebView.addJavascriptInterface(new ErrorBookInterface(this, mWebView, mHandler), "AppZxbInterface");
        mWebView.setVisibility(View.VISIBLE);
        // The loading state stays up until onPageFinished hides it or showErrorView replaces it.
        mPromptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        mLoadingDialog = new LoadingDialog(this);
        mWebView.setWebViewClient(new WebViewClient() {
            // The loading dialog is dismissed on every finish, even after an error. The prompt is
            // hidden and the WebView shown only when no error was recorded and progress has
            // reached 100.
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                // 如果加载过程中出现了错误，不需要显示WebView
                if (isError) {
                    return;
                }
                if (webView.getProgress() == 100) {
                    if (mPromptView != null) {
                        mPromptView.hidePrompt();
                    }
                    if (mWebView != null) {
                        mWebView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                // 加载页面时候重置标签
                isError = false;
                super.onPageStarted(webView, s, bitmap);
            }

            // 设置WebView是否加载失败的标签，如果出现异常需要显示异常提示页面；
            @TargetApi(23)
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
                // Request-based error callback. Every failure is logged, but the error view
                // replaces the page only when the main frame fails or the failing URL equals
                // matchUrl, so a broken image or script does not hide the page. Any exception
                // while building the message or checking the request is swallowed.
                super.onReceivedError(webView, request, error);
                try {
                    String errInfo = "错题本页面加载失败";
                    // When error is null, the generic message without URL and description is
                    // logged.
                    if (error != null) {
                        errInfo = "错题本web页面加载失败 url = " + request.getUrl().toString() + "  error = " +
                                error.getDescription().toString();

                    }
                    // 打印错误信息,
                    LogWriter.networkError(errInfo);
                    if (request.isForMainFrame() || TextUtils.equals(request.getUrl().toString(), matchUrl)) {
                        showErrorView();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(webView, request, errorResponse);
            }

            // Older callback that receives the error code, the description and the failing URL.
            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
                LogWriter.networkError("错题本web本页面加载失败url=" + s1);
                // On API 23 and up the request-based overload decides about the error view, so
                // this one only logs there and the decision is made in one place.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                // Below API 23 only a failure of the exact loaded address shows the error view,
                // because this callback carries no main-frame flag.
                if (TextUtils.equals(s1, matchUrl)) {
                    showErrorView();
                }
            }
        });
    }

    /**
     * Starts the activity with params stored as the "url" extra, which onCreate reads into mUrl. A
     * null context does nothing. A null or empty params makes loadUrl fall back to the default
     * address.
     */
    public static void launch(Context context, String params) {
        Intent intent = new Intent();
        if (context == null) {
            return;
        }
        intent.putExtra("url", params);
        intent.setClass(context, ErrorBookH5Activity.class);
        context.startActivity(intent);
    }

    /**
     * Falls back to ApiUrls.errorBookTypeUrl when no address was passed, and finishes the activity
     * only if that is empty too. It is also the retry action of the error view's button.
     */
    private void loadUrl() {
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = ApiUrls.errorBookTypeUrl;
        }
        if (!TextUtils.isEmpty(mUrl)) {
            matchingUrl(mUrl, mWebView);
        } else {
            finish();
        }
    }

    /**
     * 支付成功后接口回调
     */
    private void nativePaySuccess() {
        // Calls window.nativeCallbackOnPaySuccess only when the page defines it. The javascript:
        // prefix parses as a statement label, so the comparison's value still comes back.
        // evaluateJavascript delivers that value as JSON, so an undefined function yields the text
        // true and skips the call. Any other result, including false, runs it. onMessage calls
        // this for message 10025.
        if (mWebView != null) {
            mWebView.evaluateJavascript("javascript:window.nativeCallbackOnPaySuccess===undefined"
                    , new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            if (!TextUtils.equals(s, "true")) {
                                String jsFunc = String.format("javascript:%s()",
                                        "nativeCallbackOnPaySuccess");
                                mWebView.loadUrl(jsFunc);
                            }
                        }
                    });
        }
    }

    /**
     * Opens the PDF into the two fields that getTaskList reads, renders every page to a bitmap,
     * then queues one PrintTask per page on the connected printer. All pages are rendered before
     * the connection is checked. The finally block closes the descriptor and renderer on every
     * path, including the early returns, so afterwards both fields are null.
     */
    private void performPrintPdf(final String pdfPath, int count, String address, String printSetting) {
        // ParcelFileDescriptor.open throws FileNotFoundException, an IOException, when the
        // downloaded file is missing. The catch below reports this to the page as printFail.
        try {
            mParcelFileDescriptor = ParcelFileDescriptor.open(
                    new File(pdfPath),
                    ParcelFileDescriptor.MODE_READ_ONLY);
            // The PdfRenderer constructor throws IOException when the file cannot be read as a
            // PDF, and this is reported as printFail as well.
            mPdfRenderer = new PdfRenderer(mParcelFileDescriptor);
            List<PrintTask> taskList = getTaskList(count, printSetting);
            // Here the renderer and descriptor have just been opened, so null means rendering
            // failed. getTaskList has already sent printFail in that case.
            if (taskList == null) {
                return;
            }
            // With no connected printer, the page gets disconnectDevice with the stored address.
            // If connectDevice never succeeded, that address is null and arrives as the string
            // "null".
            Printer printer = BluetoothPrinterConnector.getInstance().getPrinter();
            if (printer == null || !printer.isConnected()) {
                String jsCode = String.format("javascript:JsZxbInterface.disconnectDevice(%s)", toJsString(address));
                callJs(jsCode);
                return;
            }
            // print is called for each task in page order. startPrint is sent to the page once all
            // of those calls have returned.
            for (int index = 0; index < taskList.size(); index++) {
                printer.print(taskList.get(index));
            }
            callJs("javascript:JsZxbInterface.startPrint()");
        } catch (IOException e) {
            callJs("javascript:JsZxbInterface.printFail()");
            e.printStackTrace();
        } finally {
            try {
                if (mPdfRenderer != null) {
                    mPdfRenderer.close();
                    mPdfRenderer = null;
                }
                if (mParcelFileDescriptor != null) {
                    mParcelFileDescriptor.close();
                    mParcelFileDescriptor = null;
                }
            } catch (Exception e) {
                callJs("javascript:JsZxbInterface.printFail()");
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示异常缺省视图
     */
    private void showErrorView() {
        // isError is set before the null check, so onPageFinished skips its success steps even
        // when the prompt view is missing. The prompt's button marks a user retry, brings back the
        // loading state and reloads through loadUrl.
        isError = true;
        if (mPromptView == null) {
            return;
        }
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
        }
        // The toast appears only for failures after the user has tapped retry at least once. The
        // first failure shows just the prompt.
        if (isClickErrorRefresh) {
            ToastUtils.show(this, "网络异常，请稍后重试", 2000);
        }
        mPromptView.showTextWithImageAndButton("网络异常，请重试",
                R.drawable.excepion_network_error, "确定", new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        isClickErrorRefresh = true;
                        mPromptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
                        loadUrl();
                    }
                });
    }

    /**
     * Keys the download by jniMd5String of the URL, the same key the print and share callbacks
     * later pass to findTask. Every "/" in fileName becomes "-", so "math/unit1.pdf" is stored as
     * "math-unit1.pdf".
     */
    private void startDownLoad(String fileName, String url, DownloadListener2 downloadListener2) {
        ErrorBookInfo errorBookInfo = new ErrorBookInfo();
        errorBookInfo.setId(JniUtils.jniMd5String(url));
        errorBookInfo.setName(fileName.replaceAll("/", "-"));
        errorBookInfo.setUrl(url);
        // A file already downloaded is reused. onSuccess then runs at once on the calling thread,
        // and onStart and onProgress are never called.
        if (!mCommonFileManager.isFileReady(String.valueOf(errorBookInfo.getId()))) {
            mCommonFileManager.startDownload(errorBookInfo, downloadListener2);
        } else {
            downloadListener2.onSuccess();
        }
    }

    /**
     * Sends discoveryFailed, with a toast, when the device has no Bluetooth adapter or the adapter
     * is off. If a printer is already connected, the page gets connectDeviceSuccess with that
     * printer's MAC and no scan starts.
     */
    private void startPrintDiscovery() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            ToastUtils.show(this, "请打开手机蓝牙", 0);
            callJs("javascript:JsZxbInterface.discoveryFailed()");
            return;
        }
        if (BluetoothPrinterConnector.getInstance().getPrinter() != null &&
                BluetoothPrinterConnector.getInstance().getPrinter().isConnected()) {
            String jsCode = String.format("javascript:JsZxbInterface.connectDeviceSuccess(%s)",
                    toJsString(BluetoothPrinterConnector.getInstance().getPrinter().getPrinterInfo().getMac()));
            callJs(jsCode);
            return;
        }
        // destroy is called on the connector before each new scan, and again from onFinished when
        // the scan ends.
        BluetoothPrinterConnector.getInstance().destroy();
        BluetoothPrinterConnector.getInstance().discover(new PrinterConnector.DiscoveryListener() {
            @Override
            public void onStart() {
                callJs("javascript:JsZxbInterface.discoveryStart()");
            }

            @Override
            public void onFinished() {
                callJs("javascript:JsZxbInterface.discoveryEnd()");
                BluetoothPrinterConnector.getInstance().destroy();
            }

            // Only the device address reaches the page; rssi and recordStr are not passed on.
            @Override
            public void onFound(BluetoothDevice device, int rssi, String recordStr) {
                String jsCode = String.format("javascript:JsZxbInterface.onFound(%s)", toJsString(device.getAddress()));
                callJs(jsCode);
            }
        });
    }

    /**
     * Lets WebDetailActivity.matchingUrl produce the address to load for url and this webView,
     * stores it in matchUrl for the error checks, then loads it. With a null webView the address
     * is still computed and stored, but nothing loads.
     */
    public String matchingUrl(String url, WebView webView) {
        matchUrl = WebDetailActivity.matchingUrl(url, webView);
        if (webView != null) {
            webView.loadUrl(matchUrl);
        }
        return matchUrl;
    }

    /**
     * Results are also forwarded to the WebView, so a result for a request that ExamContentWebView
     * started reaches it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebView != null) {
            mWebView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The WebView's back type decides what Back does. WEBVIEW steps back through the page history
     * when there is one. JS calls the page function named by getCallBackName. Any other type
     * closes the activity. When WEBVIEW has no history or JS has no callback name, the break falls
     * through to the normal back handling.
     */
    @Override
    public void onBackPressed() {
        switch (mWebView.getBackType()) {
            case WEBVIEW:
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                    return;
                }
                break;
            case JS:
                String callBackName = "";
                if (mWebView != null && mWebView.getBackType() != null) {
                    callBackName = mWebView.getBackType().getCallBackName();
                }
                if (mWebView != null && !TextUtils.isEmpty(callBackName)) {
                    String jsFunc = String.format("javascript:%s()", callBackName);
                    mWebView.loadUrl(jsFunc);
                    return;
                }
                break;
            default:
                super.onBackPressed();
                return;
        }
        super.onBackPressed();
    }

    /**
     * Order matters: the url extra is read before loadUrl, initWebView must install the bridge and
     * WebViewClient before the first load, and initData must run before the page can ask to print
     * or share.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_errorbook_h5_activity);
        mUrl = getIntent().getStringExtra("url");
        initWebView();
        initData();
        loadUrl();
    }

    /**
     * Destroys the WebView and clears pending messages before the base teardown. Setting mWebView
     * to null makes later callJs calls, and callJs runnables already posted, return without
     * touching the destroyed view. Any Throwable here is only logged, so super.onDestroy still
     * runs.
     */
    @Override
    protected void onDestroy() {
        try {
            if (mWebView != null) {
                mWebView.destroy();
                mWebView = null;
            }
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Receives messages through the base activity's onMessage hook. 10023 reloads the page and
     * 10025 runs nativePaySuccess. Any non-null message returns true, known or not; only a null
     * message goes to the base class.
     */
    @Override
    public boolean onMessage(Message msg) {
        if (msg == null) {
            return super.onMessage(msg);
        }
        switch (msg.what) {
            case 10023: {
                if (mWebView != null) {
                    mWebView.reload();
                }
            }
            break;
            case 10025: {
                nativePaySuccess();
            }
            break;
            default:
                break;
        }
        return true;
    }

    /**
     * Opens the system share chooser for a local file. Any exception, such as a path outside the
     * FileProvider's configured roots, shows a toast instead.
     */
    public void shareFile(String filePath) {
        try {
            Intent intent = new Intent();
            File file = new File(filePath);
            intent.setAction(Intent.ACTION_SEND);
            Uri contentUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String provider = getApplicationContext().getPackageName() + ".provider";
                contentUri = FileProvider.getUriForFile(this, provider, file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
            } else {
                contentUri = Uri.parse(FILE_HEAD + filePath);
            }
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
            intent.putExtra(Intent.EXTRA_SUBJECT, "aiLearningShare");
            // The MIME type is derived from the file path by MimeTypeUtils, so receiving apps are
            // filtered by file type.
            intent.setType(MimeTypeUtils.getMimeType(filePath));
            startActivity(Intent.createChooser(intent, "分享到"));
        } catch (Exception e) {
            ToastUtils.show(this, "获取文件失败,请稍后再试", 0);
        }
    }

    /**
     * JavaScript bridge registered as AppZxbInterface. Each entry point posts its work to the
     * handler given at construction, which is the activity's mHandler, so UI, permission and
     * Bluetooth calls run on the main thread. Results reach the page through the activity's
     * callJs.
     */
    @AOPIntercept
    public class ErrorBookInterface extends AppInterface {
        final Context mContext;
        private final Handler handler;

        public ErrorBookInterface(Context context, WebViewEx webView, Handler handler) {
            super(context, webView);
            this.mContext = context;
            this.handler = handler;
        }

        /**
         * Only http and https URLs, as URLUtil.isNetworkUrl checks, are played. They are
         * dispatched through PlugManager to ProductTag.KDKT as an ax_play_video request with an
         * empty video name. Other URLs and any exception are ignored, and the page gets no reply.
         */
        @Override
        @JavascriptInterface
        public void playVideo(final String videoUrl) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (URLUtil.isNetworkUrl(videoUrl)) {
                            PlayVideoParamInfo paramInfo = new PlayVideoParamInfo();
                            paramInfo.setModule("ax_play_video");
                            paramInfo.setVideoName("");
                            paramInfo.setVideoUrl(videoUrl);
                            PlugManager.getInstance().dispatchByTagSimple(mContext,
                                    ProductTag.KDKT.getValue(), GsonUtils.toJson(paramInfo));
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

        @Override
        @JavascriptInterface
        public void callBasicVideoPlayer(final String str) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject oj = new JSONObject(str);
                        String src = oj.optString("src");
                        if (URLUtil.isNetworkUrl(src)) {
                            PlayVideoParamInfo paramInfo = new PlayVideoParamInfo();
                            paramInfo.setModule("ax_play_video");
                            paramInfo.setVideoName(oj.optString("videoName"));
                            paramInfo.setVideoUrl(src);
                            PlugManager.getInstance().dispatchByTagSimple(mContext,
                                    ProductTag.KDKT.getValue(), GsonUtils.toJson(paramInfo));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Finishes the activity on the main thread when the page asks to close.
         */
        @JavascriptInterface
        public void closeErrorBook() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        /**
         * 进入题库选题板搜题界面
         *
         * @param phase   学段
         * @param subject 科目
         */
        @JavascriptInterface
        public void searchTopic(String phase, String subject, String grade) {
            // Sends an ai_learning_search_topic request with the phase, subject and grade codes,
            // as JSON, through PlugManager to the tag "rq".
            handler.post(new Runnable() {
                @Override
                public void run() {
                    HashMap hashMap = new HashMap();
                    hashMap.put("module", "ai_learning_search_topic");
                    hashMap.put("phaseCode", phase);
                    hashMap.put("subjectCode", subject);
                    hashMap.put("gradeCode", grade);
                    PlugManager.getInstance().dispatchByTagSimple(mContext, "rq", new Gson().toJson(hashMap));

                }
            });
        }

        /**
         * Asks for location permission first. On Android 12 (API 31, S) and up it then asks for
         * the Bluetooth permission group before startPrintDiscovery scans; below that, location
         * alone is enough. Each denial sends discoveryFailed to the page. Unless the requester
         * reports intercept, a dialog offers to open the permission settings.
         */
        @JavascriptInterface
        public void startDiscovery() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 先获取定位权限
                    PermissionRequester.with(ErrorBookH5Activity.this)
                            .permission(PermissionConstants.PermissionGroups.LOCATION_PERMISSIONS)
                            .request(CustomPermission.PERMISS_LOCATION.getKey(),
                                    CustomPermission.PERMISS_LOCATION.getValue(),
                                    mContext.getResources().getString(com.iflytek.elpmobile.framework.R.string.permission_location_dialog_content),
                                    new PermissionCallback() {
                                        @Override
                                        public void hasPermission(List<String> grantedList, boolean isAll) {
                                            // 拥有了定位权限，再获取蓝牙权限
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                                PermissionRequester.with(ErrorBookH5Activity.this)
                                                        .permission(PermissionConstants.PermissionGroups.BLUETOOTH_PERMISSIONS)
                                                        .request(CustomPermission.PERMISS_BLUETOOTH.getKey(),
                                                                CustomPermission.PERMISS_BLUETOOTH.getValue(),
                                                                mContext.getResources().getString(com.iflytek.elpmobile.framework.R.string.permission_bluetooth_dialog_content),
                                                                new PermissionCallback() {
                                                                    @Override
                                                                    public void hasPermission(List<String> granted, boolean isAll) {
                                                                        startPrintDiscovery(); // 开始扫描
                                                                    }

                                                                    @Override
                                                                    public void noPermission(List<String> denied, boolean quick, boolean intercept) {
                                                                        callJs("javascript:JsZxbInterface.discoveryFailed()");
                                                                        if (!intercept) {
                                                                            // 蓝牙权限请求被拒绝，跳转设置页面
                                                                            PermissionRequester.showSettingDialog(ErrorBookH5Activity.this,
                                                                                    CustomPermission.PERMISS_BLUETOOTH.getValue(),
                                                                                    mContext.getResources().getString(com.iflytek.elpmobile.framework.R.string.permission_bluetooth_dialog_content),
                                                                                    true);
                                                                        }
                                                                    }
                                                                });
                                            } else {
                                                // Android 12 以下版本，不需要获取蓝牙权限，可以直接扫描
                                                startPrintDiscovery();
                                            }
                                        }

                                        @Override
                                        public void noPermission(List<String> deniedList, boolean isAll, boolean intercept) {
                                            callJs("javascript:JsZxbInterface.discoveryFailed()");
                                            if (!intercept) {
                                                // 定位权限请求被拒绝，跳转设置页面
                                                PermissionRequester.showSettingDialog(ErrorBookH5Activity.this,
                                                        CustomPermission.PERMISS_LOCATION.getValue(),
                                                        mContext.getResources().getString(com.iflytek.elpmobile.framework.R.string.permission_location_dialog_content),
                                                        true);
                                            }
                                        }
                                    });

                }
            });
        }

        /**
         * Ends a scan by calling destroy on the connector, but only when the Bluetooth permission
         * group is already granted. Otherwise nothing happens and the page is not told.
         */
        @JavascriptInterface
        public void stopDiscovery() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (PermissionRequester.isGranted(mContext,
                            PermissionConstants.PermissionGroups.BLUETOOTH_PERMISSIONS)) {
                        BluetoothPrinterConnector.getInstance().destroy();
                    }
                }
            });
        }

        /**
         * Goes through the same location-then-Bluetooth permission chain as startDiscovery, then
         * registers a connection listener and connects to address. A denied permission sends
         * discoveryFailed, not connectDeviceFailed.
         */
        @JavascriptInterface
        public void connectDevice(final String address) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 先获取定位权限
                    PermissionRequester.with(ErrorBookH5Activity.this)
                            .permission(PermissionConstants.PermissionGroups.LOCATION_PERMISSIONS)
                            .request(CustomPermission.PERMISS_LOCATION.getKey(),
                                    CustomPermission.PERMISS_LOCATION.getValue(),
                                    mContext.getResources().getString(com.iflytek.elpmobile.framework.R.string.permission_location_dialog_content),
                                    new PermissionCallback() {
                                        @Override
                                        public void hasPermission(List<String> grantedList, boolean isAll) {
                                            // 拥有了定位权限，再获取蓝牙权限
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                                PermissionRequester.with(ErrorBookH5Activity.this)
                                                        .permission(PermissionConstants.PermissionGroups.BLUETOOTH_PERMISSIONS)
                                                        .request(CustomPermission.PERMISS_BLUETOOTH.getKey(),
                                                                CustomPermission.PERMISS_BLUETOOTH.getValue(),
                                                                mContext.getResources().getString(com.iflytek.elpmobile.framework.R.string.permission_bluetooth_dialog_content),
                                                                new PermissionCallback() {
                                                                    @Override
                                                                    public void hasPermission(List<String> granted, boolean isAll) {
                                                                        // The listener is added before connect, so it is in
                                                                        // place for any event connect raises. It removes
                                                                        // itself on its first connected, failed or
                                                                        // disconnected event.
                                                                        BluetoothPrinterConnector.getInstance().addConnectionListener(new PrinterConnector.ConnectionListener() {

                                                                            @Override
                                                                            public void onConnected() {
                                                                                // mAddress is set only when the connection succeeds,
                                                                                // and later print calls pass it on. The page gets
                                                                                // connectDeviceSuccess with this address.
                                                                                mAddress = address;
                                                                                // 获取已连接设备的相关参数，比如：设备mac
                                                                                String jsCode = String.format("javascript:JsZxbInterface.connectDeviceSuccess(%s)", toJsString(mAddress));
                                                                                callJs(jsCode);
                                                                                BluetoothPrinterConnector.getInstance().removeConnectionListener(this);
                                                                            }

                                                                            @Override
                                                                            public void onConnectFailed() {
                                                                                // A failed connect or a disconnect clears mAddress.
                                                                                // A later print with no connected printer then
                                                                                // reports the string "null".
                                                                                mAddress = null;
                                                                                String jsCode = String.format("javascript:JsZxbInterface.connectDeviceFailed(%s)", toJsString(address));
                                                                                BluetoothPrinterConnector.getInstance().removeConnectionListener(this);
                                                                                callJs(jsCode);
                                                                            }

                                                                            @Override
                                                                            public void onDisconnected() {
                                                                                mAddress = null;
                                                                                String jsCode = String.format("javascript:JsZxbInterface.disconnectDevice(%s)", toJsString(address));
                                                                                BluetoothPrinterConnector.getInstance().removeConnectionListener(this);
                                                                                callJs(jsCode);
                                                                            }
                                                                        });
                                                                        BluetoothPrinterConnector.getInstance().connect(address);
                                                                    }

                                                                    @Override
                                                                    public void noPermission(List<String> denied, boolean quick, boolean intercept) {
                                                                        callJs("javascript:JsZxbInterface.discoveryFailed()");
                                                                        if (!intercept) {
                                                                            // 蓝牙权限请求被拒绝，跳转设置页面
                                                                            PermissionRequester.showSettingDialog(ErrorBookH5Activity.this,
                                                                                    CustomPermission.PERMISS_BLUETOOTH.getValue(),
                                                                                    mContext.getResources().getString(com.iflytek.elpmobile.framework.R.string.permission_bluetooth_dialog_content),
                                                                                    true);
                                                                        }
                                                                    }
                                                                });
                                            } else {
                                                // Below Android 12 the same listener is registered
                                                // and connect is called right after the location
                                                // permission is granted.
                                                BluetoothPrinterConnector.getInstance().addConnectionListener(new PrinterConnector.ConnectionListener() {

                                                    @Override
                                                    public void onConnected() {
                                                        mAddress = address;
                                                        // 获取已连接设备的相关参数，比如：设备mac
                                                        String jsCode = String.format("javascript:JsZxbInterface.connectDeviceSuccess(%s)", toJsString(mAddress));
                                                        callJs(jsCode);
                                                        BluetoothPrinterConnector.getInstance().removeConnectionListener(this);
                                                    }

                                                    @Override
                                                    public void onConnectFailed() {
                                                        mAddress = null;
                                                        String jsCode = String.format("javascript:JsZxbInterface.connectDeviceFailed(%s)", toJsString(address));
                                                        BluetoothPrinterConnector.getInstance().removeConnectionListener(this);
                                                        callJs(jsCode);
                                                    }

                                                    @Override
                                                    public void onDisconnected() {
                                                        mAddress = null;
                                                        String jsCode = String.format("javascript:JsZxbInterface.disconnectDevice(%s)", toJsString(address));
                                                        BluetoothPrinterConnector.getInstance().removeConnectionListener(this);
                                                        callJs(jsCode);
                                                    }
                                                });
                                                BluetoothPrinterConnector.getInstance().connect(address);
                                            }
                                        }

                                        @Override
                                        public void noPermission(List<String> deniedList, boolean isAll, boolean intercept) {
                                            callJs("javascript:JsZxbInterface.discoveryFailed()");
                                            if (!intercept) {
                                                // 定位权限请求被拒绝，跳转设置页面
                                                PermissionRequester.showSettingDialog(ErrorBookH5Activity.this,
                                                        CustomPermission.PERMISS_LOCATION.getValue(),
                                                        mContext.getResources().getString(com.iflytek.elpmobile.framework.R.string.permission_location_dialog_content),
                                                        true);
                                            }
                                        }
                                    });
                }
            });
        }

        /**
         * Runs the connector's disconnect on the main thread. No reply is sent to the page from
         * here.
         */
        @JavascriptInterface
        public void disconnectDevice() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    BluetoothPrinterConnector.getInstance().disconnect();
                }
            });
        }

        /**
         * 打印pdf文件,
         *
         * @param fileName 文件名称保存到本地的文件名
         * @param pdfUrl   下载pdf文件的链接地址
         * @param count    打印份数
         */
        @JavascriptInterface
        public void startPrint(String fileName, String pdfUrl, int count) {
            // Prints with printBrightness "4", which getTaskList turns into concentration 4, the
            // same value used for any unrecognised setting.
            startPrintWithSetting(fileName, pdfUrl, count, String.valueOf(4));
        }

        /**
         * 打印pdf文件
         *
         * @param fileName        文件名称
         * @param pdfUrl          文件链接
         * @param count           打印份数
         * @param printBrightness 打印机加黑设置
         */
        @JavascriptInterface
        public void startPrintWithSetting(String fileName, final String pdfUrl, final int count, String printBrightness) {
            // Downloads the PDF, or reuses a copy already fetched for the same URL, and prints it
            // on success with the address stored by connectDevice. A failed download sends
            // printFail, and start and progress events are ignored. For example, printBrightness
            // "2" with count 3 prints every page three times at concentration 3.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    startDownLoad(fileName, pdfUrl, (new DownloadListener2() {
                        @Override
                        public void onSuccess() {
                            DownloadTask downloadTask = mCommonFileManager.findTask(JniUtils.jniMd5String(pdfUrl));
                            // The full path is the task's file path and file name joined with no
                            // separator added.
                            String fullPath = downloadTask.getFilePath() + downloadTask.getFileName();
                            // performPrintPdf runs on whatever thread delivers onSuccess. For a
                            // file already on disk, that is the main thread, through the post
                            // above.
                            performPrintPdf(fullPath, count, mAddress, printBrightness);
                        }

                        @Override
                        public void onFailure(int type) {
                            callJs("javascript:JsZxbInterface.printFail()");
                        }

                        @Override
                        public void onProgress(String progress) {
                        }

                        @Override
                        public void onStart() {

                        }
                    }));
                }
            });
        }

        /**
         * Fetches the PDF the same way printing does, keyed by URL, then hands the local file to
         * shareFile.
         */
        @JavascriptInterface
        public void sharePdf(String fileName, final String pdfUrl) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The loading dialog shown in onStart is dismissed after sharing. When the
                    // file is already downloaded, onStart is skipped and no dialog appears. A
                    // failure shows a toast and dismisses the dialog.
                    startDownLoad(fileName, pdfUrl, (new DownloadListener2() {
                        @Override
                        public void onSuccess() {
                            DownloadTask downloadTask = mCommonFileManager.findTask(JniUtils.jniMd5String(pdfUrl));
                            String fullPath = downloadTask.getFilePath() + downloadTask.getFileName();
                            shareFile(fullPath);
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(int type) {
                            ToastUtils.show(ErrorBookH5Activity.this, "请重试", 0);
                            if (mLoadingDialog != null) {
                                mLoadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onProgress(String progress) {
                        }

                        @Override
                        public void onStart() {
                            if (mLoadingDialog != null) {
                                mLoadingDialog.show("请稍后");
                            }
                        }
                    }));
                }
            });
        }
    }
}
