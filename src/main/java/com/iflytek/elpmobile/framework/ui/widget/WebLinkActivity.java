/*
 * A screen that loads a web page given in its start intent and lets the user share a text about
 * it. onCreate reads the "linkurl" and "sharecontent" extras and wires the header's back and share
 * buttons. It then loads the page into a WebView that keeps link navigation inside itself and
 * shows each page title in the header. shareText builds a send intent for either text or an image
 * file and opens the system chooser.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;

import java.io.File;

/**
 * 外部链接页
 */
public class WebLinkActivity extends BaseActivity {
    private String linkUrl = "";
    private String shareContent = "";

    private WebView webView;

    private HeadView headView;

    /**
     * Forwarded so that the WebView pauses its page work while the screen is in the background and
     * resumes it afterwards.
     */
    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    /**
     * 分享文字/图片
     *
     * @param title   选择对话框的标题
     * @param url     分享的主题
     * @param content 分享的内容
     * @param imgPath 图片文件路径，为空时分享文字
     */
    public void shareText(String title, String url, String content, String imgPath) {
        Intent intent = new Intent(Intent.ACTION_SEND);//启动分享发送的属性
        // A non-empty path that names an existing regular file is sent as an image stream. A null
        // or empty path sends plain text.
        if (imgPath != null && !imgPath.equals("")) {
            File f = new File(imgPath);
            if (f.exists() && f.isFile()) {
                intent.setType("image/jpg");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The authority must match a provider declared in the manifest as the app's
                    // package name plus ".provider".
                    Uri contentUri = FileProvider.getUriForFile(this,
                            getApplicationContext().getPackageName() + ".provider",
                            f);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                } else {
                    Uri uri = Uri.fromFile(f);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                }
            }
        } else {
            intent.setType("text/plain");//分享内容的类型
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, url);
        intent.putExtra(Intent.EXTRA_TEXT, content);//分享的内容
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, title));//目标应用选择对话框的标题
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_link_activity);

        Intent intent = this.getIntent();
        // Both extras are required; if either is missing the screen closes at once.
        if (!intent.hasExtra("linkurl") || !intent.hasExtra("sharecontent")) {
            finish();
            return;
        }

        linkUrl = intent.getStringExtra("linkurl");
        shareContent = intent.getStringExtra("sharecontent");
        // An empty share text falls back to the link itself.
        if (TextUtils.isEmpty(shareContent)) {
            shareContent = linkUrl;
        }

        headView = (HeadView) findViewById(R.id.head_view);
        headView.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View v, View parentView) {
                // The header's share button always sends text only, because the image path passed
                // is empty.
                shareText("分享", "", shareContent, "");
            }
        });

        webView = (WebView) findViewById(R.id.wvLink);
        webView.setWebViewClient(new WebViewClient() {
            // Loads every clicked link in this WebView and returns true, so no external browser is
            // opened.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes long presses, so the WebView's default long-press
                // handling does not start.
                return true;
            }
        });

        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Keeps the header title in step with the page's own title.
                headView.setHeadTitle(title);
            }
        };
        webView.setWebChromeClient(wvcc);
        webView.getSettings().setSavePassword(false);

        //开启 Javascript 支持。
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(linkUrl);
    }

}
