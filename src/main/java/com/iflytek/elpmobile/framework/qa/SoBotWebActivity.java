/*
 * Hosts the chat web page for a SoBotInfo and serves the page's file-upload requests from the
 * camera or the image picker. start packs the info into the intent, and onCreate reads it back,
 * loads the page and registers a listener through which the web view asks for the camera or a
 * photo. Each request passes a permission check before the camera or chooser opens.
 * onActivityResult, or a denial, then hands the outcome to the web view's pending upload callback.
 * cameraImagePath is set when the camera opens and read again when its result arrives.
 */
package com.iflytek.elpmobile.framework.qa;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.iflytek.app.zxcorelib.utils.permission.CustomPermission;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequester;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class SoBotWebActivity extends BaseActivity {

    private static final String EXTRA_SOBOT_INFO = "KEY_SOBOT_INFO";

    //调用系统相册的请求码
    private static final int REQUEST_CODE_CHOOSE_IMAGE = 0x01;

    //调用相机的请求码
    private static final int REQUEST_CODE_CAPTURE_IMAGE = 0x02;

    /**
     * Set by openCamera before the capture starts. onActivityResult falls back to this file when
     * the camera returns no data URI.
     */
    private String cameraImagePath;//拍照图片保存路径

    private HeadView headView;

    private SoBotWebView webView;

    /**
     * Does nothing for a null context. The info travels as a Serializable extra, so its nested
     * types have to be serializable too.
     */
    public static void start(Context context, SoBotInfo soBotInfo) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SoBotWebActivity.class);
        intent.putExtra(EXTRA_SOBOT_INFO, soBotInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_learning_sobot_web);
        headView = findViewById(R.id.head_view);
        webView = findViewById(R.id.soBot_webView);
        // Mixed-content mode is set only on API 21 and above, where that setting exists.
        if (webView.getSettings() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        Serializable serializable = null;
        if (getIntent() != null) {
            serializable = getIntent().getSerializableExtra(EXTRA_SOBOT_INFO);
        }
        // A missing extra, or one that is not a SoBotInfo, closes the screen at once. Otherwise
        // the title comes from askSource, and it is empty when there is no customer info.
        if (serializable instanceof SoBotInfo) {
            SoBotInfo soBotInfo = (SoBotInfo) serializable;
            headView.setHeadTitle(soBotInfo.customerInfo != null ? soBotInfo.customerInfo.askSource : "");
            webView.loadSoBotInfo(soBotInfo);
            // The web view calls this listener when the page opens a file chooser. Each branch
            // first checks the matching permission.
            webView.setOnSoBotListener(new SoBotWebView.SoBotListener() {
                @Override
                public void onOpenCamera() {
                    requestCameraPermission();
                }

                @Override
                public void onOpenPhoto() {
                    requestPhotoPermission();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * 打开图片选择器
     */
    private void openImageChooser() {
        // Starts a chooser for openable image content. The pick returns under
        // REQUEST_CODE_CHOOSE_IMAGE.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), REQUEST_CODE_CHOOSE_IMAGE);
    }

    /**
     * 打开系统相机拍照
     */
    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Names the output file by the current time in milliseconds inside the external cache
        // directory, for example <cache>/<millis>.jpg, so each capture gets a fresh path.
        cameraImagePath = getExternalCacheDir() + File.separator + System.currentTimeMillis() + ".jpg";
        Uri imageUri;
        // Up to API 23 a plain file URI is passed. From API 24 a file URI handed to another app
        // can throw, so a FileProvider content URI with the authority packageName + ".provider" is
        // used instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            imageUri = Uri.fromFile(new File(cameraImagePath));
        } else {
            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(cameraImagePath));
        }
        IntentUtils.getCaptureIntent(imageUri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, REQUEST_CODE_CAPTURE_IMAGE);
    }

    /**
     * 解析多图选择结果
     */
    private Uri[] parseResultUris(Intent intent) {
        // Returns null for a null intent, or when the intent has neither ClipData nor a data
        // string. When both are present, the single data URI replaces the ClipData list, so two
        // picked items plus a data string yield a one-element array.
        Uri[] results = null;
        if (intent == null) {
            return results;
        }
        String dataString = intent.getDataString();
        ClipData clipData = intent.getClipData();
        if (clipData != null) {
            results = new Uri[clipData.getItemCount()];
            for (int i = 0; i < clipData.getItemCount(); i++) {
                ClipData.Item item = clipData.getItemAt(i);
                results[i] = item.getUri();
            }
        }
        if (dataString != null) {
            results = new Uri[]{Uri.parse(dataString)};
        }
        return results;
    }

    /**
     * 申请照相权限
     */
    private void requestCameraPermission() {
        // Opens the camera straight away if CAMERA is already granted. Otherwise the requester
        // shows its rationale text and opens the camera from hasPermission.
        if (PermissionRequester.isGranted(this, Manifest.permission.CAMERA)) {
            openCamera();
        } else {
            PermissionRequester.with(this)
                    .request(CustomPermission.PERMISS_CAMERA.getKey(),
                            CustomPermission.PERMISS_CAMERA.getValue(),
                            getResources().getString(R.string.permission_camera_dialog_content),
                            new PermissionCallback() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    openCamera();
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick, boolean isAll) {
                                    // A denial completes both pending upload callbacks with null,
                                    // so the page is not left waiting. The denied dialog is shown
                                    // only when isAll is false.
                                    if (webView != null) {
                                        webView.uploadUriResult(null);
                                        webView.uploadUriResults(null);
                                    }
                                    if (isAll) {
                                        return;
                                    }
                                    PermissionRequester.showDeniedDialog(SoBotWebActivity.this,
                                            CustomPermission.PERMISS_CAMERA.getValue(),
                                            getResources().getString(R.string.permission_camera_dialog_content),
                                            false);
                                }
                            });
        }
    }

    /**
     * 申请选择照片的权限
     */
    private void requestPhotoPermission() {
        // Same flow as the camera request, but keyed on READ_EXTERNAL_STORAGE and ending in the
        // image chooser.
        if (PermissionRequester.isGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            openImageChooser();
        } else {
            PermissionRequester.with(this)
                    .request(CustomPermission.PERMISS_STORAGE.getKey(),
                            CustomPermission.PERMISS_STORAGE.getValue(),
                            getResources().getString(R.string.permission_storage_dialog_content),
                            new PermissionCallback() {
                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    openImageChooser();
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick, boolean isAll) {
                                    if (webView != null) {
                                        webView.uploadUriResult(null);
                                        webView.uploadUriResults(null);
                                    }
                                    if (isAll) {
                                        return;
                                    }
                                    PermissionRequester.showDeniedDialog(SoBotWebActivity.this,
                                            CustomPermission.PERMISS_STORAGE.getValue(),
                                            getResources().getString(R.string.permission_storage_dialog_content),
                                            false);
                                }
                            });
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onDestroy sets webView to null, so a result arriving after that is dropped.
        if (webView == null) {
            return;
        }
        // A cancelled or failed result answers both callbacks with null. Each upload method clears
        // its own callback and does nothing when none is pending, so only the waiting one is
        // affected.
        if (resultCode != Activity.RESULT_OK) {
            webView.uploadUriResult(null);
            webView.uploadUriResults(null);
        } else {
            if (requestCode == REQUEST_CODE_CAPTURE_IMAGE) {
                //拍照返回
                Uri imageResult = null;
                if (data != null && data.getData() != null) {
                    imageResult = data.getData();
                }
                // When the camera returns no data URI, the URI is rebuilt from cameraImagePath the
                // same way openCamera built it, but only if that file exists.
                if (imageResult == null && FileUtils.isFileExists(cameraImagePath)) {
                    //如果返回的data没有内容则读取拍照保存的路径
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        imageResult = Uri.fromFile(new File(cameraImagePath));
                    } else {
                        imageResult = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(cameraImagePath));
                    }
                }
                // A non-null array callback means the page used onShowFileChooser and expects an
                // array, so the single URI is wrapped. Otherwise the older single-URI callback
                // receives it.
                if (webView.getUrisUpload() != null) {
                    webView.uploadUriResults(new Uri[]{imageResult});
                } else {
                    webView.uploadUriResult(imageResult);
                }
            } else if (requestCode == REQUEST_CODE_CHOOSE_IMAGE) {
                //选择照片返回
                Uri imageResult = null;
                if (null != data) {
                    // 获取用户选择的图片
                    imageResult = data.getData();
                }
                // For the array callback, every selected URI is parsed. An exception while parsing
                // is logged, and the callback then gets null.
                if (webView.getUrisUpload() != null) {
                    Uri[] results = null;
                    try {
                        results = parseResultUris(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    webView.uploadUriResults(results);
                } else {
                    webView.uploadUriResult(imageResult);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the web view from its parent before destroying it, then sets the field to null
        // so later callbacks see null. Any exception here is logged, and super.onDestroy still
        // runs.
        try {
            if (webView != null) {
                if (webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

}
