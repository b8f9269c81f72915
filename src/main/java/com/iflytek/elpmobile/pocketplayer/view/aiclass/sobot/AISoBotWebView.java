package com.iflytek.elpmobile.pocketplayer.view.aiclass.sobot;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;

import com.iflytek.elpmobile.pocketplayer.base.BaseWebChromeClient;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.iflytek.elpmobile.pocketplayer.util.Utils;
import com.iflytek.elpmobile.pocketplayer.view.WebViewEx;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class AISoBotWebView extends WebViewEx {
    /**
     * Pending multi-file callback set by onShowFileChooser; null when nothing awaits a result, and
     * reset after one delivery.
     */
    private ValueCallback<Uri[]> mUrisUpload;
    private OnSoBotListener mListener;
    /**
     * Pending single-file callback set by openFileChooser, kept and cleared the same way as
     * mUrisUpload.
     */
    private ValueCallback<Uri> mUriUpload;

    /**
     * Receives chooser requests; whatever is picked must come back through uploadUriResult or
     * uploadUriResults so the page's callback gets its answer.
     */
    public interface OnSoBotListener{
        void onOpenCamera();
        void onOpenPhoto();
    }

    /**
     * Returns the text after the first "name=" parameter following '?', for example
     * "a?id=1&role=STAFF" with "role" gives "STAFF"; returns null for a null or empty url or no
     * match, and "" for "role=" with no value.
     */
    public static String readValueFromUrlStrByParamName(String url,String paramName){
        if(url!=null&&url.length()>0){
            int n = url.indexOf("?");
            if(n>=0){
                url = url.substring(n+1);
            }
            String[] array = url.split("&");
            String name = paramName+"=";
            for(String tmp:array){
                int k=tmp.indexOf(name);
                if(k==0){//如果name=value存在，以param=value开头
                    tmp = tmp.substring(name.length());
                    return tmp;
                }
            }
        }
        return null;
    }

    public AISoBotWebView(Context context){
        this(context,null);
    }

    public AISoBotWebView(Context context,AttributeSet attrs){
        super(context,attrs);
        getSettings().setAllowFileAccess(true);
        setWebChromeClient(new FileChooseChromeClient());
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                try {
                    String role = readValueFromUrlStrByParamName(s, "role");
                    if(TextUtils.equals(role, "STAFF")){
                        return true;
                    }
                    Uri uri = Uri.parse(s);
                    if (uri != null && TextUtils.equals("chaten.sobot.com", uri.getHost())) {
                        return false;
                    }
                    if(s.contains("htm-teacher/#/CardDetails")){
                        return true;
                    }
                    // If the channel check throws, control falls through to return true, so the
                    // link is blocked.
                    try{
                        if(!AppInfo.isAXZhiKeChannel()){
                            return false;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    return true;
                }
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView,i,s,s1);
                OperateRecordUtils.loadSoBotFail();
            }
        });
    }

    public ValueCallback<Uri> getUriUpload() {
        return mUriUpload;
    }

    public ValueCallback<Uri[]> getUrisUpload() {
        return mUrisUpload;
    }

    /**
     * Loading goes through Utils.invokeMethodAll with the name "loadUrl", and the link is logged;
     * any exception is only printed.
     */
    public void loadSoBot(String url) {
        try{
            Utils.invokeMethodAll(this,"loadUrl",url);
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,"加载链接->"+url);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void setOnSoBotListener(OnSoBotListener listener) {
        mListener = listener;
    }

    /**
     * Does nothing if no single-file request is pending; the finally block clears the callback
     * even when delivery throws, so a second call is a no-op.
     */
    public void uploadUriResult(final Uri uri){
        if(mUriUpload==null){
            return;
        }
        try{
            mUriUpload.onReceiveValue(uri);
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            mUriUpload=null;
        }
    }

    public void uploadUriResults(final Uri[] uris){
        if(mUrisUpload==null){
            return;
        }
        try{
            mUrisUpload.onReceiveValue(uris);
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            mUrisUpload=null;
        }
    }

    private class FileChooseChromeClient extends BaseWebChromeClient{

        /**
         * With no listener set, the request only stays pending and the page gets no answer until
         * an upload method is called.
         */
        public void openImageChooserActivity(String s) {
            if(TextUtils.equals("image/*",s)){
                if(mListener!=null){
                    mListener.onOpenCamera();
                }
            }else{
                if(mListener!=null){
                    mListener.onOpenPhoto();
                }
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> fileChooserParams, WebChromeClient.FileChooserParams fileChooserParam) {
            String s = "";
            String[] array = null;
            if(fileChooserParam!=null){
                array = fileChooserParam.getAcceptTypes();
            }
            if(array!=null&&array.length>0){
                s=array[0];
            }
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,String.format("onShowFileChooser : %s",s));
            // A new request replaces any earlier pending callback without answering it.
            mUrisUpload = fileChooserParams;
            openImageChooserActivity(s);
            return true;
        }

        @Override
        public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uriValueCallback, String s, String s1) {
            KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type,String.format("openFileChooser : %s",s));
            mUriUpload = uriValueCallback;
            openImageChooserActivity(s);
        }

        @Override
        public void onShowCustomView(View view, int i, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            super.onShowCustomView(view,i,customViewCallback);
            if(customViewCallback==null){
                return;
            }
            customViewCallback.onCustomViewHidden();
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            super.onShowCustomView(view,customViewCallback);
            if(customViewCallback==null){
                return;
            }
            customViewCallback.onCustomViewHidden();
        }
    }
}
