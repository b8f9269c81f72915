/*
 * Static helpers for a player SDK: pruning old log files and gating log upload, dp and time
 * formatting, URL query parsing, soft-keyboard control, image-to-Base64 encoding, reflective
 * method calls on web views, emulator detection, web view construction, toasts and OSS uploads.
 * The only shared state is the VERSION string, which invokeMethodAll appends to loaded URLs.
 * getUrlParamsStr feeds getParamsMap, and invokeMethodAll uses that map to choose between "?" and
 * "&". getExtensionName supplies the suffix for the object key built in uploadFileToOSS. Both
 * newWebView overloads finish through setMixedContentMode.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.TouchDelegate;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.EditText;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ReflectUtils;
import com.iflytek.elpmobile.aliyun.OSSUtil;
import com.iflytek.elpmobile.aliyun.model.OSSAppId;
import com.iflytek.elpmobile.aliyun.model.OSSInfo;
import com.iflytek.elpmobile.aliyun.model.OSSPathType;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.bridge.AppInterface;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import top.zibin.luban.Luban;
import com.iflytek.elpmobile.pocketplayer.view.WebViewEx;
import com.iflytek.protecteye.ProtectEyesUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Utils {

    /**
     * Milliseconds in a day (86,400,000); the product is computed in int, which it fits, and is
     * then widened to long.
     */
    private final static long ONE_DAY_TIME = 24 * 60 * 60 * 1000;
    /**
     * invokeMethodAll appends this as "version=" to every non-javascript URL passed to loadUrl.
     */
    private static String VERSION = "6.0";   //自定义客户端版本
    /**
     * 仅在 AI 学习且非预发环境下才开放上传日志
     *
     * @return
     */
    public static boolean canUploadLogs() {
        // Both flags are read on each call, so changes to the config take effect at once.
        return KDKTConfig.isAiLearning && !KDKTConfig.isOnPreEnvironment;
    }

    /**
     * 删除指定天数以前的日志文件（如3天前的）
     *
     * @param days 天
     * @param filePath 路径
     */
    public static void deleteFilesBeforeDays(int days, String filePath) {
        List<File> fileList = FileUtils.listFilesInDir(filePath);
        // A null list ends the method without deleting anything.
        if (fileList == null) {
            return;
        }
        // One timestamp for the whole pass, so every file is judged against the same instant.
        long currentTime = System.currentTimeMillis();
        for (File file : fileList) {
            //判断文件最后修改时间，若超出指定天数，删除
            long lastModifiedTime = FileUtils.getFileLastModified(file);
            // A modification time of 0 is skipped. The comparison is strict: with days = 3 the
            // limit is 259,200,000 ms, so a file four days old is deleted and one exactly three
            // days old is kept.
            if (lastModifiedTime > 0 && (currentTime - lastModifiedTime) > (days * ONE_DAY_TIME)) {
                // A failed delete is printed and the loop moves on to the next file.
                try {
                    FileUtils.delete(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive results to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Enlarges the tappable area of expandView by the given pixel amounts per side through a
     * TouchDelegate on its parent. The work is posted to the parent, so getHitRect reads bounds
     * after layout.
     */
    public static void expandViewTouchDelegate(final View expandView, final int top, final int bottom, final int left,
                                               final int right) {
        ((View) expandView.getParent()).post(() -> {
            Rect bounds = new Rect();
            expandView.setEnabled(true);
            expandView.getHitRect(bounds);

            // Top and left are subtracted and bottom and right added so the rect grows outward:
            // (10,10,50,50) with 20 on each side becomes (-10,-10,70,70).
            bounds.top -= top;
            bounds.bottom += bottom;
            bounds.left -= left;
            bounds.right += right;

            // A parent holds a single TouchDelegate, so a later call for another child of the same
            // parent replaces this one.
            TouchDelegate touchDelegate = new TouchDelegate(bounds, expandView);
            if (expandView.getParent() instanceof View) {
                ((View) expandView.getParent()).setTouchDelegate(touchDelegate);
            }
        });

    }

    /**
     * Each entry is written as key:value followed by a comma, trailing comma included, in the
     * map's iteration order: an ordered {a=1, b=2} gives "a:1,b:2,".
     */
    public static String formatTraceMap(Map<String, Long> traceMap) {
        if (traceMap == null || traceMap.isEmpty()) {
            return "";
        }

        final StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Long> entry : traceMap.entrySet()) {
            sb.append(entry.getKey());
            sb.append(":");
            sb.append(entry.getValue());
            sb.append(",");
        }
        return sb.toString();
    }

    /**
     * 获取后缀名
     * @param fileName
     * @return
     */
    public static String getExtensionName(String fileName) {
        String extensionName = null;
        if (!TextUtils.isEmpty(fileName)) {
            int index = fileName.lastIndexOf('.');
            // Returns null for a name with no dot or ending in a dot ("file."). Otherwise it
            // returns the text after the last dot: "a.tar.gz" gives "gz".
            if ((index > -1) && (index < (fileName.length() - 1))) {
                extensionName = fileName.substring(index + 1);
            }
        }
        return extensionName;
    }

    public static Map<String, String> getParamsMap(String url) {
        Map<String, String> map = new HashMap<>();
        String params = getUrlParamsStr(url);
        if (params == null)
            return map;
        // The character classes make '#', '&' and '=' literal split characters; the fragment after
        // '#' is discarded.
        String tmp[] = params.split("[#]");
        params = tmp[0];
        String[] param = params.split("[&]");
        for (String string : param) {
            String[] keyValue = string.split("[=]");
            if (keyValue.length > 1) {
                map.put(keyValue[0], keyValue[1]);
            } else if (keyValue[0] != "") {
                map.put(keyValue[0], "");
            }
        }
        return map;
    }

    public static int getScreenHeightPixels(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidthPixels(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    /**
     * Converts seconds to a fixed three-field string: 3725 gives "01:02:05". Hours are not capped,
     * so 360000 gives "100:00:00".
     */
    public static String getStringAllTime(int time) {
        int hour = time / (60 * 60);
        int hourOther = time % (60 * 60);
        int minute = hourOther / 60;
        int second = hourOther % 60;
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }

    /**
     * Same split as getStringAllTime, but the hours field is dropped below one hour: 125 gives
     * "02:05" and 3725 gives "01:02:05".
     */
    public static String getStringTime(int time) {
        int hour = time / (60 * 60);
        int hourOther = time % (60 * 60);
        int minute = hourOther / 60;
        int second = hourOther % 60;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        }

        return String.format("%02d:%02d", minute, second);
    }

    public static String getUrlParamsStr(String url) {

        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String[] params = url.split("[?]");
        if (url.length() > 1) {
            if (params.length > 1) {
                if (params[1] != null)
                    return params[1];
            }
        }
        return null;
    }

    public static void hideSoftInput(EditText editText) {
        // The service is looked up from the application context; the EditText's window token picks
        // the window whose keyboard is hidden.
        InputMethodManager imm = (InputMethodManager) editText.getContext().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * 图片文件转 Base64
     * @param isAddImgHead 是否添加图片base64头部
     * @param isCompress 是否压缩
     * @return String base64串
     */
    public static String imgFileToBase64(String bitmapPath, boolean isAddImgHead, boolean isCompress) {
        try {
            File file;
            // Luban compresses synchronously on the app context and returns the compressed file,
            // which replaces the original for the rest of the method.
            if (isCompress) {
                file = Luban.with(com.blankj.utilcode.util.Utils.getApp())
                        .get(bitmapPath);                            //压缩图片
            } else {
                file = new File(bitmapPath);
            }

            ImageUtils.ImageType type = ImageUtils.getImageType(file);
            // The data header follows the encoding format chosen below: jpg for JPG, png otherwise.
            String head = ImageUtils.ImageType.TYPE_JPG == type ? "data:image/jpg;base64," : "data:image/png;base64,";

            // The bitmap is decoded and then re-encoded at quality 100 in the format matching the
            // detected type. NO_WRAP keeps the Base64 output on one line.
            Bitmap bitmap = ViewUtils.getBitmap(file.getAbsolutePath());

            Bitmap.CompressFormat format = ImageUtils.ImageType.TYPE_JPG == type
                    ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
            byte[] byteArray = com.blankj.utilcode.util.ImageUtils.bitmap2Bytes(bitmap, format, 100);                   //压缩bitmap
            if (isAddImgHead) {
                return head + Base64.encodeToString(byteArray, Base64.NO_WRAP);            //加上图片头部base64标识
            } else {
                return Base64.encodeToString(byteArray, Base64.NO_WRAP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return null;
    }

    /**
     * Calls a method by name on object, finding private and inherited methods as well. Boxed
     * Integer, Float and Double arguments are looked up as int, float and double, and AppInterface
     * as Object. Every other argument must match its declared parameter class exactly. With no
     * arguments, parameterClass stays null and a no-argument method is looked up.
     */
    public static Object invokeMethodAll(Object object, String methodName, Object... parameters) throws Exception {
        Class c = object.getClass();
        Class[] parameterClass = null;
        if (parameters != null && parameters.length > 0) {
            parameterClass = new Class[parameters.length];
            for (int i = 0; i < parameters.length; i++) {
                if (parameters[i].getClass() == Integer.class) {// 如果入参是Integer类型，需要改成int
                    parameterClass[i] = int.class;
                } else if (parameters[i].getClass() == Float.class) {// 如果入参是Float类型，需要改成float
                    parameterClass[i] = float.class;
                } else if (parameters[i].getClass() == Double.class) {// 如果入参是Double类型，需要改成double
                    parameterClass[i] = double.class;
                } else if (parameters[i].getClass() == AppInterface.class) {// 如果是向web暴露的接口类，改写给Object.class
                    parameterClass[i] = Object.class;
                } else {
                    parameterClass[i] = parameters[i].getClass();// 入参类型
                }
            }
        }
        Method method = null;
        try {
            method =
                    ProtectEyesUtils.exactMethod(c, methodName,
                            parameterClass);
        } catch (ReflectUtils.ReflectException e) {
            e.printStackTrace();
            // Fallback search: walks up the class chain with getDeclaredMethod, which also sees
            // non-public methods, and stops before Object.
            while (c != Object.class) {
                try {
                    method = c.getDeclaredMethod(methodName, parameterClass);
                    break;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    c = c.getSuperclass();
                }
            }
        }
        // A missing method yields a new plain Object instead of an exception, so callers always
        // get a non-null result.
        if (method == null) {// 如果没有找到传入的方法，则进入空的
            return new Object();
        }
        // Needed because getDeclaredMethod can return private or protected methods.
        method.setAccessible(true);

        // 加载非 javascript 的 url 时追加版本号参数
        if(TextUtils.equals("loadUrl", methodName)){
            if(parameters != null && parameters.length > 0){
                String url = parameters[0].toString();
                Map<String, String> params = Utils.getParamsMap(url);

                if(!url.contains("javascript")) {
                    if (null == params || params.size() == 0) {
                        url += "?";
                    } else {
                        if(!url.endsWith("&")){
                            url += "&";
                        }
                    }
                    url += "version=" + VERSION;
                    parameters[0] = url;
                }
            }
        }

        return method.invoke(object, parameters);
    }

    public static boolean isDarkModeStatus(Context context) {
        // Masks uiMode down to its night bits; only UI_MODE_NIGHT_YES counts as dark.
        int nightModeFlags =
                context.getResources().getConfiguration().uiMode &
                        Configuration.UI_MODE_NIGHT_MASK;
        switch (nightModeFlags) {
            case Configuration.UI_MODE_NIGHT_YES:
                return true;
            case Configuration.UI_MODE_NIGHT_NO:
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                return false;
        }
        return false;
    }

    /**
     *
     * @return boolean true:模拟器，false:非模拟器
     */
    public static boolean isEmulator() {
        // Applies the checks from cheapest to most expensive and returns as soon as one matches:
        // build properties first, then the network operator name, then whether any app can handle
        // a dial intent.
        boolean checkProperty = Build.FINGERPRINT.startsWith("generic");
        if (checkProperty) {
            return true;
        }

        checkProperty |= Build.FINGERPRINT.toLowerCase().contains("vbox");
        if (checkProperty) {
            return true;
        }

        checkProperty |= Build.FINGERPRINT.toLowerCase().contains("test-keys");

        checkProperty |= Build.MODEL.contains("google_sdk");

        checkProperty |= Build.MODEL.contains("Emulator");

        checkProperty |= Build.MODEL.contains("Android SDK built for x86");

        checkProperty |= Build.MANUFACTURER.contains("Genymotion");

        checkProperty |= (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"));

        checkProperty |= "google_sdk".equals(Build.PRODUCT);

        if (checkProperty) {
            return true;
        }

        String operatorName;

        // The system service may be null, for example on devices without telephony, so the
        // operator check is skipped in that case.
        TelephonyManager tm = (TelephonyManager) com.blankj.utilcode.util.Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);

        if (tm != null) {
            operatorName = tm.getNetworkOperatorName();
            if (operatorName != null) {
                checkProperty |= operatorName.toLowerCase().equals("android");
            }
        }

        if (checkProperty) {
            return true;
        }

        String url = "tel:" + "123456";
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.setAction(Intent.ACTION_DIAL);

        // A dial intent for a tel: URI that no installed activity resolves is also counted as an
        // emulator.
        checkProperty |= intent.resolveActivity(com.blankj.utilcode.util.Utils.getApp().getPackageManager()) == null;

        return checkProperty;
    }

    /**
     * Builds an instance of the configured web class through its public (Context) constructor. It
     * returns null when no class is configured or any reflective step throws. An AppInterface is
     * constructed with the new view, but the instance is not kept here.
     */
    public static View newTbsWebView(Context context){
        View wv = null;
        if(KDKTConfig.getWebClass() != null){
            try {
                Class[] p = new Class[1];
                p[0] = Context.class;
                Constructor wvc = KDKTConfig.getWebClass().getConstructor(p);
                Object[] params = new Object[1];
                params[0] = context;
                wvc.setAccessible(true);
                wv = (View) wvc.newInstance(params);
                new AppInterface(wv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return wv;
    }

    public static WebViewEx newWebView(Context context) {
        WebViewEx wv = new WebViewEx(context);
        setMixedContentMode(wv);
        return wv;
    }

    public static WebViewEx newWebView(Context context, String interfaceName) {
        WebViewEx wv = new WebViewEx(context);
        // The app interface is registered under the caller's name before the mixed-content mode is
        // set.
        wv.setAppInterface(interfaceName);
        setMixedContentMode(wv);
        return wv;
    }

    /**
     * Returns defaultValue for null, empty or non-numeric input. Integer.parseInt does not trim,
     * so " 12" and "12a" both fall back.
     */
    public static int parseInt(String number, int defaultValue) {
        int tmp = defaultValue;
        try {
            tmp = Integer.parseInt(number);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return tmp;
    }

    public static void setMixedContentMode(View wv) {
        try {
            // Called through reflection so that any view exposing getSettings() works.
            // Compatibility mode allows some HTTP content on HTTPS pages. Any failure is printed
            // and ignored.
            ReflectUtils.reflect(wv).method("getSettings").method("setMixedContentMode", WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context argument is not used. Any exception from the toast is swallowed silently.
     */
    public static void show(Context context, int id) {
        try {
            KDKTCommonToast.showShort(id);
        } catch (Exception e) {
        }
    }

    public static void show(Context context, String text) {
        try {
            KDKTCommonToast.showShort(text);
        } catch (Exception e) {
        }
    }

    public static void showLong(CharSequence text) {
        try {
            KDKTCommonToast.showShort(text.toString());
        } catch (Exception e) {
        }
    }

    public static void showSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getApplicationContext().getSystemService
                (Context.INPUT_METHOD_SERVICE);
        // The 200 ms delay gives the view time to attach and take focus before SHOW_FORCED asks
        // for the keyboard.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (imm != null) {
                    editText.requestFocus();
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                }
            }
        }, 200);
    }

    public static void uploadFileToOSS(String filePath, OSSUtil.OSSHandler ossHandler){
        // Scene 1 is the default.
        uploadFileToOSS(filePath, ossHandler, 1);
    }

    /**
     * @param filePath
     * @param ossHandler
     * @param share 场景
     */
    public static void uploadFileToOSS(String filePath, OSSUtil.OSSHandler ossHandler, int share){
        // For the AIRECORD class type outside AI learning, the scene is set through
        // setSceneWithoutToken; every other case uses setScene.
        if(KDKTManager.getInstance().classType == ClassType.AIRECORD && !KDKTConfig.isAiLearning){
            KdktSdkPluginManager.getInstance().setSceneWithoutToken(share);
        }else{
            KdktSdkPluginManager.getInstance().setScene(share);
        }
        Application application = (Application) KdktSdkPluginManager.getInstance().getApplicationContext();

        // Only the extension is used as the name input, with "temp" when the path has none. The
        // key is "zbpt/oral/" followed by the name OSSUtil generates.
        String fileName = getExtensionName(filePath);
        if (TextUtils.isEmpty(fileName)) {
            fileName = "temp";
        }

        String objectKey = String.format("%s%s", "zbpt/oral/", OSSUtil.getInstance(application).createFileName(fileName));

        // The lambda supplies credentials on demand. It fetches OSS info for the same scene and
        // routes a JSON parse failure through onFailed with code -1, so the listener always gets
        // exactly one callback.
        OSSUtil.asyncPutObjectFromLocalFile(objectKey, filePath, listener -> {
            KdktSdkPluginManager.getInstance().getNetworkManager().asyncGetOssInfo(share, new ResponseHandler.CommonHandler() {
                @Override
                public void onSuccess(String response) {
                    try {
                        OSSInfo ossInfo = GsonUtils.fromJson(response, OSSInfo.class);
                        listener.onGetOSSInfoSuccess(ossInfo);
                    } catch (Exception e) {
                        onFailed(-1, "JSON 解析异常");
                    }
                }

                @Override
                public void onFailed(int rc, String response) {
                    listener.onGetOSSInfoFailed(rc, response);
                }
            });
        }, ossHandler);
    }

    public static void uploadTextToOSS(String text, OSSUtil.OSSHandler ossHandler) {
        uploadTextToOSS(text, ossHandler, 1);
    }

    public static void uploadTextToOSS(String text, OSSUtil.OSSHandler ossHandler, int share) {
        // Unlike uploadFileToOSS, the scene is always set with setScene. The text is converted
        // with the platform default charset and sent under fixed app and path types.
        KdktSdkPluginManager.getInstance().setScene(share);

        Application application = (Application) KdktSdkPluginManager.getInstance().getApplicationContext();

        String objectKey = String.format("%s%s", "zbpt/oral/", OSSUtil.getInstance(application).createFileName("txt"));
        OSSUtil.getInstance(application).asyncPutObjectFromByteArray(OSSAppId.ZX_APP, OSSPathType.KDKT, objectKey,
                text.getBytes(), ossHandler);
    }

}
