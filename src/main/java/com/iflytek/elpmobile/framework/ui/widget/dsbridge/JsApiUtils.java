/*
 * Static helpers behind a JavaScript bridge: each takes a JSONObject payload, runs one app action
 * (sound playback, activity messaging, sharing, downloading, disk cache, request headers) and
 * answers through a ResponseCallback with a JSON string built by successResult or buildFailResult.
 * Both successes and failures go to callback.onFail, and the caller tells them apart by the JSON
 * "code" field, SUCCESS or FAIL. The sound methods share two static players, so playSound stops
 * both before it starts another, and stopAllSounds releases them. Payload methods cast data to
 * JSONObject, so any other type throws ClassCastException.
 */
package com.iflytek.elpmobile.framework.ui.widget.dsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AsyncPlayer;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.aixue.log.JniUtils;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.app.zxcorelib.core.BaseApplication;
import com.iflytek.app.zxcorelib.model.RequestHeadInfo;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.blankj.utilcode.util.UriUtils;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.messaging.MessageCallback;
import com.iflytek.elpmobile.framework.utils.BitmapUtils2;
import com.iflytek.elpmobile.framework.utils.share.ShareChoiceDialog;
import com.iflytek.elpmobile.framework.utils.share.ShareParams;
import com.iflytek.elpmobile.framework.utils.share.UmengShareHelpler;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;
import com.iflytek.elpmobile.pocketplayer.util.soundpool.HXSound;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.SpeedCalculator;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed;
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import top.zibin.luban.InputStreamProvider;
import top.zibin.luban.Luban;

@SuppressWarnings("ALL")
public class JsApiUtils {

    /**
     * Lazily created by playRawSound for raw resources; stopAllSounds drops it so the next raw
     * sound makes a new one.
     */
    private static AsyncPlayer asyncPlayer;
    /**
     * Lazily created by playAudioFile and reused across calls; stopSound only resets it, while
     * stopAllSounds releases it and sets it to null.
     */
    private static MediaPlayer mediaPlayer;

    /**
     * Unlike stopSound, this frees both players. A later play call therefore builds fresh
     * instances. Any exception during teardown is printed and swallowed.
     */
    static void stopAllSounds() {
        try {
            if (asyncPlayer != null) {
                asyncPlayer.stop();
                asyncPlayer = null;
            }
            HXSound.clear();
            if (mediaPlayer != null) {
                // Listeners are cleared before stop so a pending prepare or error cannot report to
                // a callback after release.
                mediaPlayer.setOnErrorListener(null);
                mediaPlayer.setOnPreparedListener(null);
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void handleSendMessage(Object data, ResponseCallback<String> callback) {
        JSONObject json = (JSONObject) data;
        // optInt returns 0 when "what" is missing or not numeric, so an absent code falls into the
        // failure branch below.
        int what = json.optInt("what");
        if (what <= 0) {
            if (callback != null) {
                callback.onFail(failResult("message what must not empty and > 0"));
            }
            return;
        }
        String params = json.optString("params");
        boolean isFinish = json.optBoolean("isFinishOtherPages", false);
        // params is sent as a String; optString gives "" when it is missing.
        sendMessageAndFinish(what, params, isFinish, callback);
    }

    static <E> void forEachIndexed(Collection<E> collection, IndexedConsumer<E> consumer) {
        // A null collection or consumer makes this a no-op rather than throwing.
        if (collection == null || consumer == null) {
            return;
        }
        // Indices count from 0 in the collection's iteration order.
        int index = 0;
        for (E value : collection) {
            consumer.execute(index, value);
            index++;
        }
    }

    static String buildResourceUri(@RawRes int resId) {
        return "android.resource://" + Utils.getApp().getPackageName() + "/" + resId;
    }

    static Bitmap loadBitmap(@NonNull String filePath, boolean needCompress) throws IOException {
        boolean isMediaDocument = filePath.startsWith("content://");
        Uri uri = isMediaDocument ? Uri.parse(filePath) : Uri.fromFile(new File(filePath));
        Bitmap bitmap = null;
        if (needCompress) {
            // Luban reads the image through this provider, so both content and file Uris work;
            // get() runs the compression synchronously on the calling thread.
            List<File> files = Luban.with(Utils.getApp()).load(new InputStreamProvider() {
                @Override
                public InputStream open() throws IOException {
                    return Utils.getApp().getContentResolver().openInputStream(uri);
                }

                @Override
                public String getPath() {
                    return UriUtils.uri2File(uri).getAbsolutePath();
                }
            }).get();
            // Only the first compressed file is used; if it cannot be decoded, the original Uri is
            // decoded uncompressed instead.
            bitmap = ImageUtils.getBitmap(files.get(0));
            if (null == bitmap) {
                bitmap = decodeUriBitmap(uri);
            }
        } else {
            bitmap = decodeUriBitmap(uri);
        }

        if (bitmap != null) {
            // Logs byte count and dimensions of the decoded bitmap; nothing is logged when
            // decoding returns null.
            LogWriter.code(String.format("H5获取图片大小 : %d,  宽*长=%d * %d", bitmap.getByteCount(), bitmap.getWidth(), bitmap.getHeight()));
            String.format("图片大小 : %d,  宽*长=%d * %d", bitmap.getByteCount(), bitmap.getWidth(), bitmap.getHeight());
        }

        return bitmap;
    }

    private static Bitmap decodeUriBitmap(Uri uri) throws IOException {
        // try-with-resources closes the stream even when decoding fails; an IOException from
        // opening is passed to the caller.
        try (InputStream in = Utils.getApp().getContentResolver().openInputStream(uri)) {
            return ImageUtils.getBitmap(in);
        }
    }

    private static void sendMessageAndFinish(int what, Object params, boolean needFinishAll, ResponseCallback<String> callback) {
        // Walks the activity stack from top to bottom, finishing every activity whose class name
        // is not the main screen when needFinishAll is true; the main screen always stays.
        List<Activity> activityList = ActivityUtils.getActivityList();
        for (int i = activityList.size() - 1; i >= 0; i--) {
            Activity activity = activityList.get(i);
            if (!TextUtils.equals("com.iflytek.elpmobile.ailearning.ui.MainActivity", activity.getClass().getName())) {
                if (needFinishAll) {
                    // The second argument is true only for the activity at index 1.
                    ActivityUtils.finishActivity(activity, i == 1);
                }
            }
        }
        // The message goes through the app-wide handler rather than straight to an activity, so
        // delivery is asynchronous and does not depend on the main screen being alive.
        Message message = Message.obtain();
        message.what = what;
        message.obj = params;
        AppCore.getInstance().getMessageHandler().sendMessage(message);
        if (callback != null) {
            // The callback is answered once the message is queued, not after anyone handles it.
            callback.onFail(successResult("消息发送成功"));
        }
    }

    //==========================================common methods==================================================================================
    public static <T> String successResult(T result) {
        // Success envelope: result holds the payload, msg is empty and code is SUCCESS, all
        // serialized with Gson.
        JsApiResult<T> apiResult = new JsApiResult<>();
        apiResult.setResult(result);
        apiResult.setMsg("");
        apiResult.setCode("SUCCESS");
        return GsonUtils.toJson(apiResult);
    }

    public static String failResult(String msg) {
        // Failure envelope with an empty string as result and the given text as msg.
        return buildFailResult("", msg);
    }

    static void sendMessageToMainOnly(Object data, ResponseCallback<String> callback) {
        JSONObject json = (JSONObject) data;
        // Same validation as handleSendMessage: a missing or non-positive "what" fails at once.
        int what = json.optInt("what");
        if (what <= 0) {
            if (callback != null) {
                callback.onFail(failResult("message what must not empty and > 0"));
            }
            return;
        }
        String params = json.optString("params");
        // Passing true closes every screen but the main one before delivery.
        sendMessageToMainActivity(what, params, true, callback);
    }

    /**
     * Sends the message to the main (tab) screen and leaves the other screens open.
     */
    static void sendMessageToTab(Object data, ResponseCallback<String> callback) {
        JSONObject json = (JSONObject) data;
        // A "what" of 0 or below is refused before any screen is touched.
        int what = json.optInt("what");
        if (what <= 0) {
            if (callback != null) {
                callback.onFail(failResult("message what must not empty and > 0"));
            }
            return;
        }
        sendMessageToMainActivity(what, json.optString("params"), false, callback);
    }

    /**
     * The parameter named error carries the message payload, which becomes Message.obj.
     */
    private static void sendMessageToMainActivity(int what, Object error, boolean isFinishOthers, ResponseCallback<String> callback) {
        Activity mainActivity = null;
        List<Activity> activityList = ActivityUtils.getActivityList();
        // Scans from top to bottom; with several main-screen instances, the last one met, the
        // lowest in the stack, wins.
        for (int i = activityList.size() - 1; i >= 0; i--) {
            Activity activity = activityList.get(i);
            if (TextUtils.equals("com.iflytek.elpmobile.ailearning.ui.MainActivity", activity.getClass().getName())) {
                mainActivity = activity;
            } else if (isFinishOthers) {
                ActivityUtils.finishActivity(activity, i == 1);
            }
        }
        // Delivery happens synchronously through MessageCallback.onMessage, so the main screen
        // must implement that interface; otherwise the call reports failure even though other
        // screens may already be finished.
        if (mainActivity instanceof MessageCallback) {
            if (callback != null) {
                // Success is reported before onMessage runs, so an exception thrown in the handler
                // does not change the reply.
                callback.onFail(successResult(""));
            }
            Message message = Message.obtain();
            message.what = what;
            message.obj = error;
            ((MessageCallback) mainActivity).onMessage(message);
        } else {
            if (callback != null) {
                callback.onFail(failResult("not find MainActivity"));
            }
        }
    }


    public static void stopSound(ResponseCallback<String> callback) {
        try {
            // Stops without releasing, so both players stay reusable; the callback argument is not
            // answered here.
            if (asyncPlayer != null) {
                asyncPlayer.stop();
            }
            HXSound.clear();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                // reset returns the MediaPlayer to the idle state, which setDataSource in
                // playAudioFile requires; playSound calls this first for that reason.
                mediaPlayer.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void playAudioFile(String fileName, boolean isLoop, ResponseCallback<String> callback) {
        try {
            if (mediaPlayer == null) {
                // The shared player is created once and reused for every remote or file sound.
                mediaPlayer = new MediaPlayer();
            }
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            if (isLoop) {
                mediaPlayer.setLooping(true);
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // fileName may be a path or a URL. A player not in the idle state throws
            // IllegalStateException here, which escapes to playSound's catch.
            mediaPlayer.setDataSource(fileName);
            // Returning true marks the error as handled, so MediaPlayer skips its completion
            // callback after the failure reply.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                if (callback != null) {
                    callback.onFail(failResult("play error"));
                }
                return true;
            });
            // Playback starts only when async preparation ends, and the success reply comes at
            // that point, not when this method returns.
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                if (callback != null) {
                    callback.onFail(successResult(""));
                }
            });
            // Preparation runs in the background so network sources do not block the caller.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(failResult("file does not exist"));
            }
        }
    }

    static <T> String buildFailResult(T result, String msg) {
        // Generic so callers can put a value such as false in result next to the message.
        JsApiResult<T> apiResult = new JsApiResult<>();
        apiResult.setResult(result);
        apiResult.setMsg(msg);
        apiResult.setCode("FAIL");
        return GsonUtils.toJson(apiResult);
    }

    static void share(Context context, String shareType, String title, String describe, String url, String shareImage,
                      final ResponseCallback<String> callback) {
        // Title, description and link are copied as given; only the image needs a choice of type.
        final ShareParams shareParams = new ShareParams(context);
        shareParams.setDescription(describe);
        shareParams.setTitle(title);
        shareParams.setUrl(url);
        // Image choice: an http or https URL is passed as a path, a base64 data URI is decoded to
        // a bitmap, and anything else is taken as a local file path.
        if (!TextUtils.isEmpty(shareImage)) {
            if (URLUtil.isNetworkUrl(shareImage)) {
                shareParams.setImagePath(shareImage);
            } else if (BitmapUtils2.isBase64ImageUri(shareImage)) {
                shareParams.setImageBitmap(BitmapUtils2.decodeDataUri(shareImage));
            } else {
                shareParams.setImageFile(new File(shareImage));
            }
        }
        final UmengShareHelpler.ShareResultListener resultListener = new UmengShareHelpler.ShareResultListener() {
            @Override
            public void cancel(String platform, UmengShareHelpler.ShareType way) {
                if (callback != null) {
                    // On cancel, result is false and msg carries the platform name.
                    callback.onFail(buildFailResult(false, platform));
                }
            }

            @Override
            public void success(String platform, UmengShareHelpler.ShareType way) {
                if (callback != null) {
                    callback.onFail(successResult(true));
                }
            }
        };
        // A named share type skips the chooser. The name must match a ShareType constant, or
        // valueOf throws IllegalArgumentException, and context must be an Activity for the cast.
        if (!TextUtils.isEmpty(shareType)) {
            UmengShareHelpler.getInstance().shareWithPermission((Activity) context,
                    UmengShareHelpler.ShareType.valueOf(shareType), resultListener, shareParams);
            return;
        }
        // Without a type, the user picks a platform from a dialog, which needs an Activity; other
        // contexts get a failure reply.
        if (context instanceof Activity) {
            ShareChoiceDialog shareChoiceDialog = new ShareChoiceDialog((Activity) context);
            shareChoiceDialog.setShareParams(shareParams);
            shareChoiceDialog.setShareCallback(resultListener);
            shareChoiceDialog.show();
        } else if (callback != null) {
            callback.onFail(buildFailResult(false, "share fail,context is not Activity"));
        }
    }

    static void playSound(Context context, Object data, ResponseCallback<String> callback) {
        try {
            JSONObject json = (JSONObject) data;
            String fileName = json.optString("fileName");
            // An empty fileName or a null context fails before any player is touched.
            if (TextUtils.isEmpty(fileName) || context == null) {
                if (callback != null) {
                    callback.onFail(failResult("file does not exist"));
                }
                return;
            }
            // Stops whatever is playing so only one sound runs, and resets mediaPlayer so it can
            // accept a new source.
            stopSound(null);
            boolean isLoop = json.optBoolean("isLoop", false);
            // localRes defaults to true, so the name is looked up as a raw resource unless the
            // page sets it to false.
            boolean isLocal = json.optBoolean("localRes", true);
            if (isLocal) {
                playRawSound(context, fileName, isLoop, callback);
            } else {
                playAudioFile(fileName, isLoop, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFail(failResult("file does not exist"));
            }
        }
    }

    static List<String> uriListToStrings(List<Uri> paths) {
        List<String> result = new ArrayList<>();
        // Empty strings are dropped, and an element that throws, such as a null Uri, is skipped
        // with its error printed.
        forEachIndexed(paths, (index, value) -> {
            try {
                String path = value.toString();
                if (!TextUtils.isEmpty(path)) {
                    result.add(path);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return result;
    }

    public static void playRawSound(Context context, String fileName, boolean isLoop, ResponseCallback<String> callback) {
        Resources r = context.getResources();
        // getIdentifier returns 0 when no raw resource has this name; the lookup result is then
        // decided by SkinUtils.getRawFilePath.
        int resId = r.getIdentifier(fileName, "raw", context.getPackageName());
        String path = SkinUtils.getRawFilePath(resId, "mp3");
        try {
            // The previous raw sound is stopped even when the new path turns out empty.
            if (asyncPlayer != null) {
                asyncPlayer.stop();
            }
            if (!TextUtils.isEmpty(path)) {
                if (asyncPlayer == null) {
                    asyncPlayer = new AsyncPlayer("sound");
                }
                // AsyncPlayer queues playback on its own thread, so success is reported once the
                // request is queued, not when sound is heard.
                asyncPlayer.play(Utils.getApp(), Uri.parse(path), isLoop, AudioManager.STREAM_MUSIC);
                if (callback != null) {
                    callback.onFail(successResult(""));
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the path is empty or playback threw; both give the same failure message.
        if (callback != null) {
            callback.onFail(failResult("file does not exist"));
        }
    }

    static void downloadFile(@NonNull String url,
                             String fileName, ResponseCallback<String> callback) {
        // Without a name the file gets the current millisecond timestamp plus ".tmp", for example
        // 1700000000000.tmp.
        if (TextUtils.isEmpty(fileName)) {
            fileName = System.currentTimeMillis() + ".tmp";
        }
        // Files land in the app's external download directory; progress callbacks are throttled to
        // one every 200 ms and are not moved to the UI thread, so taskEnd runs on a download
        // thread.
        DownloadTask task = new DownloadTask.Builder(url, new File(PathUtils.getExternalAppDownloadPath()))
                .setFilename(fileName)
                .setMinIntervalMillisCallbackProcess(200)
                .setAutoCallbackToUIThread(false)
                .build();
        task.enqueue(new DownloadListener4WithSpeed() {
            @Override
            public void taskStart(@NonNull DownloadTask task) {

            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int i, @NonNull Map<String, List<String>> map) {

            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int i, int i1, @NonNull Map<String, List<String>> map) {

            }

            // The only listener method with logic; all the others are empty, so the page hears
            // nothing until the task ends.
            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull SpeedCalculator taskSpeed) {
                if (callback != null) {
                    try {
                        if (EndCause.CANCELED == cause) {
                            callback.onFail(failResult("cancel download: " + url));
                        } else if (EndCause.COMPLETED == cause) {
                            String path = "aixue_tmp://" + task.getFile();
                            callback.onFail(successResult(path));
                        } else {
                            // Causes other than cancel and complete, such as ERROR, are reported
                            // by the enum's name.
                            callback.onFail(failResult(cause.toString()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any exception while building the reply is itself reported as a failure
                        // with its message.
                        callback.onFail(failResult(e.getMessage()));
                    }
                }
            }

            @Override
            public void infoReady(@NonNull DownloadTask task, @NonNull BreakpointInfo info, boolean fromBreakpoint, @NonNull Listener4SpeedAssistExtend.Listener4SpeedModel model) {

            }

            @Override
            public void blockEnd(@NonNull DownloadTask task, int blockIndex, BlockInfo blockInfo, @NonNull SpeedCalculator taskSpeed) {

            }

            @Override
            public void progress(@NonNull DownloadTask task, long totalLength, @NonNull SpeedCalculator taskSpeed) {

            }

            @Override
            public void progressBlock(@NonNull DownloadTask task, int blockIndex, long increaseBytes, @NonNull SpeedCalculator taskSpeed) {

            }
        });
    }

    /**
     * Callback for forEachIndexed that takes the zero-based position along with each element.
     */
    interface IndexedConsumer<E> {

        void execute(int index, E value);
    }


    static String buildRequestHeaders() {
        // Every header is added only when its source is non-empty, so the JSON object has no blank
        // values.
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(RequestHeadInfo.DEVICEID)) {
            headers.put("deviceId", RequestHeadInfo.DEVICEID);
        }

        if (!TextUtils.isEmpty(RequestHeadInfo.APP_VERSION_NAME)) {
            // Version and channel id get an "Android_" prefix, e.g. version 5.2.0 becomes
            // Android_5.2.0.
            headers.put("browserVersion", "Android_" + RequestHeadInfo.APP_VERSION_NAME);
        }

        if (!TextUtils.isEmpty(RequestHeadInfo.CHANNEL_NO)) {
            headers.put("channelId", "Android_" + RequestHeadInfo.CHANNEL_NO);
        }
        try {
            if (!TextUtils.isEmpty(RequestHeadInfo.MOBILE_MAC)) {
                headers.put("deviceMac", RequestHeadInfo.MOBILE_MAC);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(RequestHeadInfo.APP_PACKAGE_NAME)) {
            headers.put("appName", RequestHeadInfo.APP_PACKAGE_NAME);
        }

        if (!TextUtils.isEmpty(RequestHeadInfo.CHANNEL_NO)) {
            // The channel number is sent twice: with the prefix under channelId and raw under
            // channel.
            headers.put("channel", RequestHeadInfo.CHANNEL_NO);
        }
        // Written as height*width, so a 2400-high, 1080-wide screen gives 2400*1080.
        headers.put("resolution", OSUtils.getScreenHeight() + "*" + OSUtils.getLimitedWidth());

        try {
            // The exception is swallowed without printing.
            headers.put("AX-UI", BaseApplication.getInstance().getCurUserId());
        } catch (Exception e) {
            // the user id header is left out when it cannot be read
        }

        if (!TextUtils.isEmpty(RequestHeadInfo.APP_TAG)) {
            headers.put("appTag", RequestHeadInfo.APP_TAG);
        }
        try {
            if (!TextUtils.isEmpty(RequestHeadInfo.DEVICE_TYPE)) {
                headers.put("deviceType", RequestHeadInfo.DEVICE_TYPE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (!TextUtils.isEmpty(RequestHeadInfo.DEVICE_NAME)) {
                // The device name is URL-encoded as UTF-8, so a space becomes "+".
                headers.put("deviceName", URLEncoder.encode(RequestHeadInfo.DEVICE_NAME, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            if (!TextUtils.isEmpty(RequestHeadInfo.OS_VERSION)) {
                headers.put("osVersion", RequestHeadInfo.OS_VERSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (!TextUtils.isEmpty(BaseApplication.getInstance().getToken())) {
                headers.put("sucUserToken", BaseApplication.getInstance().getToken());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(RequestHeadInfo.SSO_KEY)) {
            headers.put("sucOriginAppKey", RequestHeadInfo.SSO_KEY);
        }

        // AX-AT prefers the USER_TOKEN value and falls back to the application token only when
        // that is empty.
        if (!TextUtils.isEmpty(RequestHeadInfo.USER_TOKEN)) {
            headers.put("AX-AT", RequestHeadInfo.USER_TOKEN);
        } else if (!TextUtils.isEmpty(BaseApplication.getInstance().getToken())) {
            headers.put("AX-AT", BaseApplication.getInstance().getToken());
        }
        // Adds a fixed gray-routing header when the IS_ONPRE flag is set.
        if (RequestHeadInfo.IS_ONPRE) {
            headers.put("ax-gray", "green");
        }
        return GsonUtils.toJson(headers);
    }

    static String getCacheValue(Object data) {
        JSONObject json = (JSONObject) data;
        // An empty key skips the cache and returns "".
        String key = json.optString("key");
        boolean needDecrypt = json.optBoolean("decrypt", false);
        String value = "";
        if (!TextUtils.isEmpty(key)) {
            // A missing entry reads as "", which is still passed to the decrypt call when decrypt
            // is true.
            value = CacheDiskStaticUtils.getString(key, "");
            if (needDecrypt) {
                // Values saved with encrypt true must be read with decrypt true, or the stored
                // form is returned as it is.
                value = JniUtils.jniDecryptRC4(value);
            }
        }
        return value;
    }

    static void saveCacheValue(Object data) {
        JSONObject json = (JSONObject) data;
        // An empty key makes the call a no-op; a missing "data" field stores "".
        String key = json.optString("key");
        String value = json.optString("data");
        boolean needEncrypt = json.optBoolean("encrypt", false);
        if (!TextUtils.isEmpty(key)) {
            // When encrypt is true, the value passes through JniUtils.jniEncryptRC4 before it is
            // written to the disk cache.
            CacheDiskStaticUtils.put(key, needEncrypt ? JniUtils.jniEncryptRC4(value) : value);
        }
    }

    static void respondWithResult(String result, String error, ResponseCallback<String> callback) {
        // A null callback makes this a no-op.
        if (callback == null) {
            return;
        }
        // An empty error means success carrying result; any error text gives a failure and
        // discards result.
        if (TextUtils.isEmpty(error)) {
            callback.onFail(successResult(result));
        } else {
            callback.onFail(failResult(error));
        }
    }
}
