/*
 * Displays a local document with TbsReaderView when the reader can handle its extension. Otherwise
 * it hands a PDF that has a download url to a plug-in through PlugManager, or asks another app to
 * open the file. onCreate calls initView before initData because initData uses headView and
 * readerView, which initView creates. The file location arrives as a folder (the path extra) and a
 * name (the bookName extra) joined by plain concatenation, so the folder must end with a
 * separator. The two static helpers send the same kind of PDF preview request after storage
 * permission is granted, and the share button sends the file through a system chooser.
 */
package com.iflytek.elpmobile.study.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.utils.permission.PermissionConstants;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.utils.MimeTypeUtils;
import com.iflytek.elpmobile.utils.PermissionHelper;
import com.iflytek.app.zxuilib.widget.ToastUtil;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.util.HashMap;

/**
 * 文档阅读器
 *
 */
public class ReaderAcitvity extends BaseActivity implements View.OnClickListener, TbsReaderView.ReaderCallback {

    /**
     * Folder part of the file location; initData sets it and sharing reuses it.
     */
    private String filePath;

    /**
     * Reader events are not acted on.
     */
    @Override
    public void onCallBackAction(Integer arg0, Object arg1, Object arg2) {
    }

    /**
     * @param context
     * @param path         sdcard路径
     * @param bookName     文件名字
     * @param pdfUrl       pdf 网络url
     * @param fromSource   入口来源（未使用）
     */
    public static void openPdfPreview(Context context, final String path, final String bookName, String pdfUrl, final String fromSource) {

        final String pdfUrlFinal = pdfUrl;

        // The cast means context must be an Activity; any other Context throws ClassCastException
        // before permission is requested. All the work runs inside onPermissionGranted.
        PermissionHelper.requestStoragePermission((Activity) context, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                // The name only has to contain ".pdf" somewhere, so both "a.pdf" and "a.pdf.bak"
                // pass. A PDF without a url gets the same toast as any other file.
                if (bookName != null && bookName.contains(".pdf")) {
                    if (TextUtils.isEmpty(pdfUrlFinal)) {
                        ToastUtil.show(context, "暂时不支持预览", Toast.LENGTH_LONG);
                    } else {
                        try {
                            // The params are serialized to JSON and dispatched together with a
                            // product tag. Any exception raised on the way ends in the same "not
                            // supported" toast.
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("module", "pdf_preview");
                            params.put("pdfUrl", pdfUrlFinal);
                            params.put("savePath", path);
                            params.put("filename", bookName);
                            PlugManager.getInstance().dispatchByTagSimple(context, ProductTag.KDKT.getValue(), GsonUtils.toJson(params));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(context, "暂时不支持预览", Toast.LENGTH_LONG);
                        }
                    }
                } else {
                    ToastUtil.show(context, "暂时不支持预览", Toast.LENGTH_LONG);
                }
            }
        }, PermissionConstants.PermissionGroups.STORAGE_PERMISSIONS);
    }

    /**
     * @param context
     * @param path         sdcard路径
     * @param bookName     文件名字
     * @param name         未使用
     * @param pdfUrl       pdf 网络url
     * @param fromSource   入口来源（未使用）
     */
    public static void openPdfPreviewWithUrl(Context context, final String path, final String bookName, String name, String pdfUrl, final String fromSource) {
        final String pdfUrlFinal = pdfUrl;

        // Follows the same steps as openPdfPreview and sends the same four params.
        PermissionHelper.requestStoragePermission((Activity) context, new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                if (bookName != null && bookName.contains(".pdf")) {
                    if (TextUtils.isEmpty(pdfUrlFinal)) {
                        ToastUtil.show(context, "暂时不支持预览", Toast.LENGTH_LONG);
                    } else {
                        try {
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("module", "pdf_preview");
                            params.put("pdfUrl", pdfUrlFinal);
                            params.put("savePath", path);
                            params.put("filename", bookName);
                            PlugManager.getInstance().dispatchByTagSimple(context, ProductTag.KDKT.getValue(), GsonUtils.toJson(params));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show(context, "暂时不支持预览", Toast.LENGTH_LONG);
                        }
                    }
                } else {
                    ToastUtil.show(context, "暂时不支持预览", Toast.LENGTH_LONG);
                }
            }
        }, PermissionConstants.PermissionGroups.STORAGE_PERMISSIONS);
    }

    /**
     * 使用系统中的pdf应用打开本地文件
     */
    private void openPdfWithViewer(String pdfUrl) {
        // Despite its name, pdfUrl is a local file path here.
        File pdfFile = new File(pdfUrl);
        if (!pdfFile.exists()) {
            ToastUtil.show(this, "预览失败，文件不存在", Toast.LENGTH_LONG);
            return;
        }

        //创建Intent意图
        Intent intent = new Intent();
        //设置Intent动作
        intent.setAction(Intent.ACTION_VIEW);
        //设置intent Flag
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // setFlags above replaced any earlier flags with the read grant, which lets the viewer
        // read the content uri. NEW_TASK is added on top of it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //设置Intent Category属性
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The authority is the package name plus ".fileProvider", which differs from the
        // ".provider" authority used for sharing; each must be declared for the app. getUriForFile
        // throws IllegalArgumentException for a file outside the provider's configured paths.
        Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", pdfFile);
        //设置Intent的data和Type属性
        intent.setDataAndType(fileUri, MimeTypeUtils.getMimeType(pdfUrl));
        try {
            // finish() runs only once a viewer has started. If nothing handles the file's type,
            // the page stays open with a toast.
            startActivity(intent);
            finish();
        } catch (ActivityNotFoundException e) {
            ToastUtil.show(this, "打开PDF失败", Toast.LENGTH_SHORT);
        }
    }

    private String getFileExtension(String bookName) {
        // Returns the text after the last dot, e.g. "a.b.pdf" gives "pdf". With no dot,
        // lastIndexOf gives -1, so the whole name is returned, e.g. "notes" gives "notes".
        return bookName.substring(bookName.lastIndexOf(".") + 1);
    }

    private String bookName;
    private String fromSource;
    private String pdfUrl;

    private HeadView headView;

    /**
     * Compared with the "from" extra in both share methods to decide whether an extra log entry is
     * written.
     */
    public static final String FROM_ERROR_BOOK = "FROM_ERROR_BOOK";
    /**
     * Prefix for raw file uris, used only on versions below N.
     */
    private static final String FILE_URI_PREFIX = "file:///";

    private LinearLayout pdfContainer;

    private TbsReaderView readerView;

    private TextView shareButton;

    private String paperId;

    private void initData() {

        paperId = getIntent().getStringExtra("paperId");
        filePath = getIntent().getStringExtra("path");
        bookName = getIntent().getStringExtra("bookName");
        fromSource = getIntent().getStringExtra("from");
        pdfUrl = getIntent().getStringExtra("url");
        // A missing path or name leaves the page with an empty reader and the default title;
        // nothing else happens.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(bookName)) {
            return;
        }

        headView.setHeadTitle(bookName);

        Bundle localBundle = new Bundle();
        // The reader receives the full path (folder plus name), and tempPath is the app folder
        // from AppInfo.
        localBundle.putString("filePath", filePath + bookName);
        localBundle.putString("tempPath", AppInfo.getAppPath());
        if (readerView != null) {
            File pdfFile = new File(filePath + bookName);
            // A missing file shows a toast and closes the page.
            if (!pdfFile.exists()) {
                ToastUtil.show(this, "文件不存在", Toast.LENGTH_LONG);
                finish();
                return;
            }
            // preOpen reports whether the reader can handle this extension; when it returns true,
            // the file opens in place on this page.
            boolean b = readerView.preOpen(getFileExtension(bookName), false);

            if (b) {
                readerView.openFile(localBundle);
            } else {
                // Fallback order: a PDF with a url goes to the plug-in and the page closes.
                // Otherwise, while the preference is on (default true), the file goes to an
                // outside viewer; when it is off, a toast is shown and the page stays open and
                // empty.
                if (bookName.contains(".pdf") && !TextUtils.isEmpty(pdfUrl)) {
                    this.mNeedFinishFinishAnim = false;
                    // Values are serialized to JSON, so quotes in url, path, id or name are
                    // escaped. savePath here is the folder
                    // alone, unlike the full path given to the reader.
                    HashMap<String, Object> productParams = new HashMap<>();
                    productParams.put("module", "pdf_preview");
                    productParams.put("pdfUrl", pdfUrl);
                    productParams.put("savePath", filePath);
                    // String.valueOf turns a missing paperId into the text "null" rather than
                    // leaving it out.
                    productParams.put("id", String.valueOf(paperId));
                    productParams.put("filename", bookName);
                    HashMap<String, Object> root = new HashMap<>();
                    // Here the tag and the params are wrapped together in one JSON root, whereas
                    // the static helpers pass the tag as a separate argument.
                    root.put("productTag", "kdkt");
                    root.put("productParams", productParams);
                    String json = GsonUtils.toJson(root);
                    PlugManager.getInstance().dispatchJsonDefault(this, json);
                    finish();
                } else {
                    //开关打开时，用系统中的应用打开文件
                    if (PreferenceUtils.getBoolean2("key_is_check_x5_core", true)) {
                        WebViewEx webViewEx = new WebViewEx(this);
                        webViewEx.getX5WebViewExtension();
                        webViewEx.destroy();
                        openPdfWithViewer(filePath + bookName);
                    } else {
                        ToastUtil.show(this, "暂时不支持预览", Toast.LENGTH_LONG);
                        return;
                    }
                }
            }
        }
    }


    private void initView() {
        shareButton = (TextView) findViewById(R.id.btn_share);
        // The reader gets this activity as its callback and is added so that it fills
        // pdf_container.
        readerView = new TbsReaderView(this, this);
        pdfContainer = (LinearLayout) findViewById(R.id.pdf_container);

        shareButton.setOnClickListener(this);
        pdfContainer.addView(readerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        headView = (HeadView) findViewById(R.id.head_view);

    }

    @Override
    public void onClick(View v) {
        if (v == shareButton) {
            // The export is logged on every tap, before the channel check, so it is recorded even
            // when sharing is then refused.
            OperateRecord.logSecretPaperExport(paperId, pdfUrl);

            if (AppInfo.isXFXXJNormalChannel()) {
                ToastUtil.show(this, "暂不支持分享", Toast.LENGTH_SHORT);
            } else {
                // Uses the folder and name from initData. If those extras were missing, the name
                // is null and the share ends in the failure toast.
                shareRenamedFile(filePath, bookName);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_reader_activity_layout);
        initView();
        initData();
    }

    public void shareRenamedFile(String filePath, String fileName) {
        try {
            if (ReaderAcitvity.FROM_ERROR_BOOK.equals(fromSource)) {
                OperateRecord.logErrorBookUserOpen();
            }
            Intent intent = new Intent();

            String realFilePath = filePath + fileName;
            File file = new File(realFilePath);
            String secretFileNamePrefix = getString(R.string.str_secret_pager_name_prefix);
            // A name that does not yet start with the prefix from the string resource is renamed
            // on disk before sharing. The file keeps that name afterwards, so a second share skips
            // this step. For example, "a.pdf" becomes the prefix followed by "a.pdf". A null name
            // throws here and lands in the catch.
            if (!fileName.startsWith(secretFileNamePrefix)) {
                String renameFileName = secretFileNamePrefix + fileName;
                File renameFile = new File(filePath + renameFileName);
                file.renameTo(renameFile);
                realFilePath = filePath + renameFileName;
                file = renameFile;
            }

            intent.setAction(Intent.ACTION_SEND);
            Uri fileUri;
            // From N on, a raw file uri cannot be handed to another app, so a content uri with
            // grant flags is used. Older versions get the file prefix joined to the path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
                //设置Intent Flag
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
            } else {
                fileUri = Uri.parse(FILE_URI_PREFIX + realFilePath);
            }
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            intent.putExtra(Intent.EXTRA_SUBJECT, "aiLearningShare");
            // The MIME type is taken from the final path, so a renamed file is typed by its new
            // name.
            String type = MimeTypeUtils.getMimeType(realFilePath);
            intent.setType(type);
            startActivity(Intent.createChooser(intent, "分享到"));
        } catch (Exception e) {
            ToastUtil.show(this, "获取文件失败,请稍后再试", Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the reader when the page goes away; readerView stays null only if initView did not
        // run.
        if (readerView != null) {
            readerView.onStop();
        }
    }

    /**
     * Shares a file given by its full path. It does the same as shareRenamedFile but never renames
     * the file.
     */
    public void shareFile(String filePath) {
        try {
            if (ReaderAcitvity.FROM_ERROR_BOOK.equals(fromSource)) {
                OperateRecord.logErrorBookUserOpen();
            }
            Intent intent = new Intent();

            File file = new File(filePath);

            intent.setAction(Intent.ACTION_SEND);
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
            } else {
                fileUri = Uri.parse(FILE_URI_PREFIX + filePath);
            }
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            intent.putExtra(Intent.EXTRA_SUBJECT, "aiLearningShare");
            String type = MimeTypeUtils.getMimeType(filePath);
            intent.setType(type);
            startActivity(Intent.createChooser(intent, "分享到"));
        } catch (Exception e) {
            ToastUtil.show(this, "获取文件失败,请稍后再试", Toast.LENGTH_SHORT);
        }
    }

}
