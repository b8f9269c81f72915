/*
 * Exposes methods to JavaScript in a WebViewEx for payment, user info, network state, image saving
 * and action logging. There are two payment paths: zxappPay drives a Payer, whose callbacks
 * (paySuccess, payFailed, cancelOrder) fill in mUrl, and pay drives a PayerEx, whose listener
 * fills in mCallBackUrl. Either way the result goes back to the page by loading a javascript: URL
 * that calls the page's named function with a code and a message. Both payment entry points first
 * check the callback name with isPlainCallback. handleWXPayResult forwards an outside result code
 * to both payers, and image saving decodes Base64 off the UI thread, then writes the file only
 * under the storage image directory.
 */
package com.iflytek.elpmobile.framework.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.BitmapUtils2;
import com.iflytek.elpmobile.framework.utils.NetworkUtils2;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainer;
import com.iflytek.elpmobile.framework.utils.Pay.PayContainerEX;
import com.iflytek.elpmobile.framework.utils.Pay.PayerEx;
import com.iflytek.elpmobile.framework.utils.Pay.Payer;
import com.iflytek.elpmobile.framework.utils.StorageUtils;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.json.JSONObject;

import org.aspectj.runtime.reflect.Factory;

public class AppCommonInterface extends AppInterface implements Payer.PayCallback {
    /**
     * Static join point descriptor for the catch block in getBase64Img, built by initJoinPoints;
     * ajc$tjp_1 plays the same role for saveActionLog.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    private static JoinPoint.StaticPart ajc$tjp_1;

    private Context mContext;

    /**
     * Format string set by zxappPay: the callback "app.onPay" gives
     * javascript:window.app.onPay('%s','%s'), and the Payer callbacks fill in the code and
     * message.
     */
    private String mUrl;

    /**
     * Same kind of format string for the PayerEx path; payStatus skips reporting while it is null
     * or empty.
     */
    private String mCallBackUrl;

    private Payer mPayer;

    private PayerEx mCommonPayer;

    private WebViewEx mWebView;



    public AppCommonInterface(Context cont, WebViewEx webviewex) {
        super(cont, webviewex);
        mContext = cont;
        mWebView = webviewex;
        mPayer = new Payer(mContext, this);
        // Forwards PayerEx status straight to the page; with callback "cb", code 0 and message
        // "ok" load javascript:window.cb('0','ok').
        mCommonPayer = new PayerEx(mContext, new PayerEx.PayStatusListener() {
            @Override
            public void payStatus(int code, String message) {
                if (!TextUtils.isEmpty(mCallBackUrl)) {
                    mWebView.loadUrl(String.format(mCallBackUrl, code, message));
                }
            }

            @Override
            public void startPay() {
            }
        });
    }

    @Override
    public void startPay() {
    }

    /**
     * Payer outcomes reach the page as fixed string codes: 0 success, 1 cancelled, 3 failed. The
     * int code passed here is not forwarded.
     */
    @Override
    public void payFailed(int code) {
        mWebView.loadUrl(String.format(mUrl, "3", "支付失败！"));
    }


    @Override
    public void cancelOrder(String orderID) {
        mWebView.loadUrl(String.format(mUrl, "1", "取消支付！"));
    }

    @Override
    public void paySuccess() {
        mWebView.loadUrl(String.format(mUrl, "0", "支付成功！"));
    }

    @JavascriptInterface
    public void zxappPay(String payType, String info, String callback) {
        // Returns when the callback is not a plain dotted identifier, so no payment starts and no
        // URL is built.
        if (!isPlainCallback(callback)) {
            return;
        }
        if (null != mPayer) {
            // The busy flag is set before the type switch, so a payType matching none of the
            // branches starts no payment but still sets this flag and mUrl.
            mPayer.setPaying(true);
            if (payType.equals("alipay")) {
                mPayer.pay(info, PayContainer.PayType.alipay);
            } else if (payType.equals("wechat")) {
                // When checkWxSupport returns false nothing is paid, yet mUrl is still set below.
                if (mPayer.checkWxSupport()) {
                    mPayer.pay(info, PayContainer.PayType.wechat);
                }

            } else if (payType.equals("upacp")) {
                mPayer.pay(info, PayContainer.PayType.upacp);

            } else if (payType.equals("trans")) {
                mPayer.pay(info, PayContainer.PayType.bank_transfer);
            }
            mUrl = "javascript:window." + callback + "('%s','%s')";
        }
    }

    @JavascriptInterface
    public void pay(String payType, String info, String callback) {
        if (!isPlainCallback(callback)) {
            return;
        }
        if (null != mCommonPayer) {
            mCommonPayer.setActive(true);
            // Unlike zxappPay, the callback URL is set before paying, so any status the listener
            // reports already has a target.
            mCallBackUrl = "javascript:window." + callback + "('%s','%s')";
            if (payType.equals("alipay")) {
                mCommonPayer.pay(info, PayContainerEX.PayType.alipay.getValue(), "");
            } else if (payType.equals("wechat")) {
                mCommonPayer.pay(info, PayContainerEX.PayType.wechat.getValue(), "");
            } else {
                // Any other payType string is passed to PayerEx unchanged.
                mCommonPayer.pay(info, payType, "");
            }
        }
    }

    @JavascriptInterface
    public String getUserInfo() {
        String content = "";
        UserManager userManager = UserManager.getInstance();
        Gson gson = new Gson();
        // Parent is checked first. A user who is neither parent nor student gets an empty string
        // instead of JSON.
        if (userManager.isParent()) {
            content = gson.toJson(userManager.getParentInfo());
        } else if (userManager.isStudent()) {
            content = gson.toJson(userManager.getStudentInfo());
        }
        return content;
    }

    @JavascriptInterface
    public String getNetWorkState() {
        String state = "none";
        // Wi-Fi takes precedence; "wwan" means connected but not over Wi-Fi, and "none" means no
        // connection.
        if (NetworkUtils2.isWifiConnected(mContext)) {
            state = "wifi";
        } else if (NetworkUtils2.isNetworkConnected(mContext)) {
            state = "wwan";
        }
        return state;
    }

    @JavascriptInterface
    public void saveImageWithUrl(String imgBase64, String picName) {
        DownloadImageTask task = new DownloadImageTask(imgBase64, picName);
        // Decoding runs on a background thread, and saving happens later in onPostExecute.
        task.execute();
    }

    /**
     * Keeps the decoded bitmap between doInBackground and onPostExecute; the input comes from the
     * constructor because execute is called with no params.
     */
    class DownloadImageTask extends AsyncTask<String, Integer, String> {
        Bitmap bitmap = null;
        String picName;

        String source;

        public DownloadImageTask(String source, String picName) {
            this.picName = picName;
            this.source = source;
        }

        @Override
        protected String doInBackground(String... params) {
            bitmap = getBase64Img(source);
            ToastUtils.show(mContext, "正在保存", 0);
            return source;
        }

        @Override
        protected void onPostExecute(String taskResponse) {
            super.onPostExecute(taskResponse);
            // The target must resolve inside the image directory. A picName such as "../x"
            // resolves outside it and shows the failure toast instead.
            if (null != bitmap && isInsideDir(StorageUtils.getImageSaveDir(),
                    StorageUtils.getImageSaveDir() + picName + ".jpg")) {
                BitmapUtils2.saveBitmapFile(bitmap, StorageUtils.getImageSaveDir() + picName + ".jpg");
                ToastUtils.show(mContext, "图片保存在" + StorageUtils.getImageSaveDir() + picName + ".jpg", 0);
            } else {
                ToastUtils.show(mContext, "保存失败", 0);
            }
            // Drops the bitmap reference once handled, so the task does not keep it.
            bitmap = null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

    }

    @JavascriptInterface
    public void launchPhotoEditMarking(String imgBase64) {
    }

    /**
     * Accepts only identifiers joined by dots: "app.onPay" passes, while "a()", "a;b" and null
     * fail.
     */
    private static boolean isPlainCallback(String callback) {
        return callback != null
                && callback.matches("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");
    }

    /**
     * Compares canonical paths, so ".." segments are resolved. The added separator stops
     * "/data/img2/x" from matching a base of "/data/img". A null dir falls back to the current
     * directory, and an IOException yields false.
     */
    static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(dir == null ? "" : dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException ex) {
            return false;
        }
    }

    private Bitmap getBase64Img(String imgBase64) {
        if (imgBase64 == null || imgBase64.length() == 0) {
            return null;
        }
        String base64 = null;
        // Input shorter than 22 characters throws here and is logged, while exactly 22 leaves an
        // empty payload that the check below rejects.
        try {
            // skip the data URI prefix before the Base64 payload
            base64 = imgBase64.substring(22);
        } catch (Exception ex) {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, null, ex);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            return null;
        }
        if (base64 == null || base64.length() == 0) {
            return null;
        }
        byte[] byteArray = Base64.decode(base64.getBytes(), Base64.DEFAULT);
        // Returns null for bytes it cannot decode as an image, and onPostExecute treats that as a
        // failed save.
        Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        return bitmap;
    }




    @JavascriptInterface
    public void saveActionLog(String eventId, String eventLabel, String eventValue) {
        Map<String, String> param = new HashMap<String, String>();
        int vipLevel = UserConfig.getInstance().getVipInfo().getVipLevel();
        if (!TextUtils.isEmpty(eventValue)) {
            try {
                // eventValue must be a JSON object. Each pair with a non-empty key and value
                // becomes a report parameter, and getString turns numbers and booleans into
                // strings.
                JSONObject jsonObject = new JSONObject(eventValue);
                Iterator iterable = jsonObject.keys();
                while (iterable.hasNext()) {
                    String key = (String) iterable.next();
                    String value = jsonObject.getString(key);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        param.put(key, value);
                    }
                }
            } catch (Exception ex) {
                // A parse error is logged and then ignored; pairs read before the error stay in
                // param, and the event is still reported.
                JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, null, ex);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
            }
        }
        // Put after the JSON pairs, so these two keys override any keys of the same name from
        // eventValue.
        param.put("userType", UserManager.getInstance().isParent() ? "parent" : "student");
        param.put("viplevel", VipType.getVipNameThrouthVipLevel(vipLevel));
        // Nothing is reported unless both eventId and eventLabel are non-empty, although the
        // parameters are built either way.
        if (!TextUtils.isEmpty(eventId) && !TextUtils.isEmpty(eventLabel)) {
            LogInfoClient.getInstance().report(eventId, eventLabel, param);
        }
    }

    /**
     * Builds the two descriptors used in the catch blocks. The static block below runs it at class
     * load, so both exist before any instance can reach an exception.
     */
    private static void initJoinPoints() {
        Factory e = new Factory("AppCommonInterface.java", AppCommonInterface.class);
        ajc$tjp_0 = e.makeSJP("exception-handler", e.makeCatchClauseSig(
                "com.iflytek.elpmobile.framework.bridge.AppCommonInterface",
                "java.lang.Exception", "e"), 230);
        ajc$tjp_1 = e.makeSJP("exception-handler", e.makeCatchClauseSig(
                "com.iflytek.elpmobile.framework.bridge.AppCommonInterface",
                "java.lang.Exception", "<missing>"), 266);
    }

    static {
        initJoinPoints();
    }

    /**
     * Values do not follow declaration order (SIMPLEVIP is 3, NORMALVIP is 2), so lookups go by
     * vipValue and not by ordinal.
     */
    public static enum VipType {
        NOTVIP("非VIP", 0), EXPERIENCEVIP("体验VIP", 1), SIMPLEVIP("基础VIP", 3), NORMALVIP("学霸VIP", 2);
        private String vipName;
        private int vipValue;

        VipType(String vipName, int vipValue) {
            this.vipName = vipName;
            this.vipValue = vipValue;
        }

        public String getVipName() {
            return vipName;
        }

        public int getVipValue() {
            return vipValue;
        }

        /**
         * Linear search by value: level 2 returns the NORMALVIP name, and a level such as 5
         * returns an empty string.
         */
        public static String getVipNameThrouthVipLevel(int vipLevel) {
            String result = "";
            for (VipType type : VipType.values()) {
                if (type.getVipValue() == vipLevel) {
                    result = type.getVipName();
                    break;
                }
            }
            return result;
        }
    }

    /**
     * Sends one result code to both payers, so whichever path started the payment receives it.
     */
    public void handleWXPayResult(int result) {
        if (null != mPayer) {
            mPayer.notifyPayCode(result);
        }
        if (null != mCommonPayer) {
            mCommonPayer.onPayResult(result);
        }
    }


}
