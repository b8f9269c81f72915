/*
 * Shows the password-recovery page from ApiUrls.findPwdUrl in a WebViewEx under a native header.
 * Bridge callbacks from the page can change the header title, hide or show the header, recolor its
 * background and go back. ForgotPwdInterface lets the page report a finished reset, which opens
 * the one-key login screen and closes this one. Back, from the header or the hardware key, walks
 * the web history first and finishes only when none is left.
 */
package com.iflytek.elpmobile.ailearning.ui.register;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxuilib.utils.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.CustomToast;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.jsbridge.JsInterfaceNames;
import com.iflytek.elpmobile.ailearning.network.ApiUrls;
import com.iflytek.elpmobile.ailearning.ui.login.OneKeyLoginActivity;
import com.iflytek.elpmobile.framework.bridge.AppInterface;
import com.iflytek.elpmobile.framework.bridge.aop.AOPIntercept;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.BridgeUtils;
import com.iflytek.elpmobile.framework.ui.widget.dsbridge.NativeBridge;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.tencent.smtt.sdk.WebSettings;

public class WebForgotPwdActivity extends BaseActivity {

    /**
     * When this is empty, initWebView returns before finding any view, so webView and headView
     * stay null. The null checks in the back handlers and setHeadTitle cover that case.
     */
    private String pageUrl = ApiUrls.findPwdUrl;

    //标题字符串
    private String pageTitle = "找回密码";

    private LinearLayout containerLayout;

    private LinearLayout headLayout;

    private HeadView headView;

    private WebViewEx webView;

    private ImageView headBgImage;


    /**
     *  初始化方法
     */
    private void initialize(){
        initWebView();
    }

    private void initWebView(){

        if(TextUtils.isEmpty(pageUrl)){
            return ;
        }

        headBgImage = findViewById(R.id.img_head_bg);
        containerLayout = findViewById(R.id.layout_container);
        StatusBarUtils.fitStatusBar(this,containerLayout);

        headView = findViewById(R.id.head_view);
        headView.setHeadTitle(pageTitle);
        headLayout = findViewById(R.id.layout_head);
        headView.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftViewClick() {
                // Goes back in web history while there is any, otherwise closes the screen.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }

            @Override
            public void onRightViewClick(View clickView1, View clickView2) {
            }
        });

        webView = findViewById(R.id.banner_wbeview);
        AppInterface appInterface = new ForgotPwdInterface(this, webView);
        // Title changes sent through this interface update the native header, while its toolbar
        // visibility requests do nothing.
        appInterface.setNativeViewListener(new WebViewEx.NativeViewListener() {
            @Override
            public void setSelfToolbarVisibility(int visibility) {
            }

            @Override
            public void setSelfTitle(String title) {
                setHeadTitle(title);
            }
        });

        // Callbacks from the JS SDK bridge, separate from the interface above, covering the
        // toolbar, back handling, title, header background and bridge mode.
        webView.setJSSdkNativeViewListener(new NativeBridge() {
            @Override
            public void setNativeToolbarVisibility(int visibility) {
                setToolbarVisibility(visibility);
            }

            @Override
            public void nativeGoBack() {
                onBackPressed();
            }

            @Override
            public void setGoBackType(int type, String h5FunctionName) {
                if (webView != null) {
                    webView.setGoBackType(type, h5FunctionName);
                }
            }

            @Override
            public void setNativeTitle(String title) {
                setHeadTitle(title);
            }

            @Override
            public void setStatusBarBackground(String startColor, String imgUrl) {
                // A colour takes precedence over an image. Color.parseColor throws
                // IllegalArgumentException on text it can't parse.
                if (!TextUtils.isEmpty(startColor)) {
                    headBgImage.setBackgroundColor(Color.parseColor(startColor));
                } else if (!TextUtils.isEmpty(imgUrl)) {
                    ImageLoader.INSTANCE.loadImage(imgUrl, headBgImage);
                }
            }

            @Override
            public void setModel(int model) {
                // Hands this bridge and the mode number to BridgeUtils.
                BridgeUtils.bindBridge(this, model);
            }
        });
        // The page reaches ForgotPwdInterface under the name JsInterfaceNames.INTERFACE_NAME_1.
        webView.addJavascriptInterface(appInterface, JsInterfaceNames.INTERFACE_NAME_1);
        WebSettings webSetting = webView.getSettings();
        // With no cache, the page is fetched fresh on each load.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setVerticalScrollbarOverlay(false);
        webSetting.setSupportZoom(false);
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setLongClickable(false);//禁止长按webview
        webView.loadUrl(pageUrl);
    }

    private void setHeadTitle(String title) {
        if(headView != null) {
            headView.setHeadTitle(title);
        }
    }


    public static void launch(Context context) {
        Intent intent = new Intent(context, WebForgotPwdActivity.class);
        context.startActivity(intent);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back steps through web history before falling back to the normal key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bannel_detail_activity);
        initialize();
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy. It is null when initWebView returned early.
        if(webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onMessage(Message message) {
        return false;
    }


    /**
     *  供网页调用的JS接口
     */
    @AOPIntercept
    public class ForgotPwdInterface extends AppInterface {

        /**
         * Kept so the page callback can show the toast and launch login.
         */
        private Context mContext;

        public ForgotPwdInterface(Context context, WebViewEx webView) {
            super(context, webView);
            this.mContext = context;
        }

        /**
         * Called by the page after a successful reset. It shows a toast, opens one-key login,
         * clears the inherited mNeedFinishFinishAnim flag and finishes the outer activity.
         */
        @JavascriptInterface
        public void findPwdSucess(final String functionName) {
            CustomToast.showToast(mContext,"密码修改成功",3000);
            OneKeyLoginActivity.launch(mContext);
            mNeedFinishFinishAnim = false;
            WebForgotPwdActivity.this.finish();
        }

    }
    private void setToolbarVisibility(int visibility) {
        if (headLayout == null) {
            return;
        }
        // 0 hides the header with GONE and 2 with INVISIBLE, while 1 or any other value shows it.
        if (visibility == 0) {
            headLayout.setVisibility(View.GONE);
        } else if (visibility == 1) {
            headLayout.setVisibility(View.VISIBLE);
        } else if (visibility == 2) {
            headLayout.setVisibility(View.INVISIBLE);
        } else {
            headLayout.setVisibility(View.VISIBLE);
        }
    }


}
