package com.iflytek.elpmobile.modules.webshadow.basefragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.modules.bridge.JsBridge;
import com.iflytek.elpmobile.modules.webshadow.webcore.X5WebCoreShadow;
import com.iflytek.elpmobile.modules.webshadow.webcore.MessageDispatcher;
import com.iflytek.elpmobile.utils.logutils.OperateRecord;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base fragment for an X5 web page beneath an upper container. It also has helpers that take
 * lists: recordOperation reports an event decoded from Base64 JSON, showToast shows text on the UI
 * thread, and goBack pops the back stack. onCreate stores the activity in mContext, and
 * onCreateFragmentView then inflates paper_web_base_fragment once, initializes JsBridge with
 * mContext and builds the web view through initUpperContainer. The view's client only forwards
 * page-finished events to pageDoneLoading, and rootView is reused on later view creations.
 */
public abstract class XZXWebBaseFragment extends BaseFragment implements MessageDispatcher {
    private static final String TAG = "XZXWebBaseFragment";
    /**
     * Declared as WebView, but the layout's R.id.web_view is cast to WebViewEx, so the layout must
     * provide one.
     */
    public WebView webView;
    protected View rootView;
    protected RelativeLayout upperContainer;

    /**
     * Calls the subclass hook initWebView after upperContainer is found but before webView is
     * assigned, so webView is still null inside that hook on the first build.
     */
    private void initUpperContainer() {
        upperContainer = rootView.findViewById(R.id.upper_container);
        initWebView();
        webView = (WebViewEx) rootView.findViewById(R.id.web_view);
        // Uses mContext, which onCreate set from getActivity. The chrome client is given this
        // fragment as its MessageDispatcher.
        X5WebCoreShadow webCoreShadow = new X5WebCoreShadow(mContext);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webCoreShadow);
        webView.setVerticalScrollBarEnabled(false);
        webCoreShadow.setMessageDispatcher(this);
        // Password saving, file access and file-url access are turned off and JavaScript is turned
        // on, all before the optional first load of getHtmlPath.
        WebSettings webSettings = webView.getSettings();
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        String htmlPath = getHtmlPath();
        if (htmlPath != null) {
            webView.loadUrl(htmlPath);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateFragmentView, so JsBridge.init and the chrome client
        // receive the activity.
        mContext = getActivity();
    }

    /**
     * Subclass hook called inside initUpperContainer before the web view is looked up.
     */
    protected abstract void initWebView();

    /**
     * Only page-finished is overridden, so bridge urls are not intercepted in this fragment.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pageDoneLoading(view, url);
        }
    };


    /**
     * Reads only the first element, a Base64 string without line wrapping, and decodes it with the
     * platform default charset into JSON with "module", "code" and "attributes" keys. An empty
     * list or invalid Base64 throws out of this method. Invalid JSON is caught and printed, and
     * nothing is reported.
     */
    public void recordOperation(ArrayList msg){
        byte[] data = Base64.decode((String) msg.get(0), Base64.NO_WRAP);
        String text = new String(data);

        try {
            JSONObject jsonObject = new JSONObject(text);
            String tabName = jsonObject.optString("module");
            String funcName = jsonObject.optString("code");
            String extra = jsonObject.optString("attributes");
            HashMap<String, String> map = new HashMap<String, String>();
            // optString yields "" for an absent key, so missing attributes give an empty map.
            // Otherwise attributes are parsed as a JSON object and every value becomes a string;
            // for example, {"page":2,"src":"a"} becomes page=2 and src=a.
            if (!TextUtils.equals("",extra)){
                JSONObject extraJs = new JSONObject(extra);
                for (Iterator<String> iterator = extraJs.keys();iterator.hasNext();){
                    String key = iterator.next();
                    map.put(key,extraJs.optString(key));
                }
            }
            // Reports module as the first argument and code as the second, together with the
            // attribute map.
            OperateRecord.reportEvent(tabName, funcName, map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示消息
     */
    public final void showToast(final ArrayList<String> msg){
        // An empty list shows nothing, and only the first entry is used. The toast is posted to
        // the UI thread, so this can be called from any thread.
        if (msg.size() > 0){
            final String str = msg.get(0);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.show(getActivity(), str, Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * Empty hook run after each page finishes loading.
     */
    protected void pageDoneLoading(WebView view, String url) {

    }

    public void goBack() {
        // Pops the top entry of the hosting activity's fragment back stack. The pop is
        // asynchronous, so it has not happened yet when this returns.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * The null default means nothing is loaded.
     */
    protected String getHtmlPath() {
        return null;
    }

    /**
     * Empty, so messages from the chrome client are ignored unless a subclass overrides this.
     */
    @Override
    public void dispatch(String msg) {

    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates the layout, initializes JsBridge with mContext and builds
        // the views. Later calls reuse rootView and just detach it from its old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.paper_web_base_fragment, null);
            JsBridge.getInstance().init(mContext);
            initUpperContainer();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public View onFragmentDestroyView() {
        // Returns null; rootView is kept for reuse.
        return null;
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public void onFragmentDestroy() {
        // Destroys the web view and clears the field, while rootView itself is kept.
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
