/*
 * Wraps the Ai singleton's composition-correction and line-detection calls and hands the results
 * to caller callbacks. Correction requests pass a permission check on the weakly held context,
 * store their params and callback in fields, and relay the server's answer. Line detection takes
 * an image as a URL, a file or base64 and sends it for detection. It then obtains the same image
 * locally, crops the bounding box of each detected region and returns each crop as PNG base64 with
 * its origin and size. Data flows from requestLineDetectWithParams to checkLineDetectResult and
 * loadLineDetectPic, then through requestServerBitmap or a pool task, and ends in
 * findLineDetectPic.
 */
package com.iflytek.api.http.correct;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.iflytek.api.AICallBack;
import com.iflytek.api.Ai;
import com.iflytek.api.base.EduAICallBack;
import com.iflytek.api.base.EduAICommonCallBack;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.api.param.EduAIChineseCompositionCorrectParams;
import com.iflytek.api.param.EduAICompositionCorrectionParams;
import com.iflytek.api.param.EduAICorrectionParams;
import com.iflytek.config.AIConfig;
import com.iflytek.enums.ErrorCodeEnum;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.response.pigai.DetectLineResponse;
import com.iflytek.mode.response.pigai.EduAIChineseCompositionCorrectResponse;
import com.iflytek.mode.response.pigai.EduAICompositionCorrectResponse;
import com.iflytek.mode.response.pigai.EduAICorrectionResponse;
import com.iflytek.mode.response.pigai.EduAILineDetectData;
import com.iflytek.mode.response.route.EduAIRouteResponse;
import com.iflytek.serivces.base.AiErrorCodeMsg;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.EduAIStringUtils;
import com.iflytek.utils.PermissionUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class EduAICompositionCorrectManager {

    private String urlRegex = "(https?|http|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
    /**
     * Latest multilingual and Chinese request params; each request that passes the permission gate
     * overwrites them, so they describe only the most recent call.
     */
    private EduAICompositionCorrectionParams compositionCorrectionParams;
    private EduAIChineseCompositionCorrectParams correctionChineseParams;
    private EduAICallBack chineseCorrectCallback;//中文作文批改回调

    /**
     * get() turns null once the context is collected; the request methods then answer no
     * permission.
     */
    private WeakReference<Context> weakReference;//防止内存泄漏
    private static Pattern mPattern = Pattern.compile(
            "(https?|http|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]");
    /**
     * Callback for the multilingual request, read by
     * startCorrectServer(EduAICompositionCorrectionParams) when the request starts.
     */
    private EduAICallBack callBack;
    private static final String TAG = AIConfig.TAG + "_CorrectService";
    /**
     * Pool name under which base64 decoding and in-memory bitmap cropping are queued.
     */
    private String CORRECT_POOL_NAME = "correct_pool";

    /**
     * State for the EduAICorrectionParams overload, kept apart from the other two flows so they do
     * not overwrite each other's callbacks.
     */
    private EduAICorrectionParams correctionParams;
    private EduAICallBack correctCallback;


    /**
     * Holds the context weakly only; no request or permission check happens until a request method
     * is called.
     */
    public EduAICompositionCorrectManager(Context context) {
        weakReference = new WeakReference<>(context);
    }


    /**
     * 中文作文批改
     *
     * @param correctionParams
     * @param correctCallback
     */
    public void requestChineseCompositionCorrect(@NotNull EduAIChineseCompositionCorrectParams correctionParams,
                                                 @NotNull EduAICallBack<EduAIChineseCompositionCorrectResponse> correctCallback) {


        // The callback is stored before the start, which hands each request the callback it was
        // made with.
        if (weakReference != null && weakReference.get() != null
                && PermissionUtils.getInstance().hasAllPermissions(weakReference.get())) {
            this.chineseCorrectCallback = correctCallback;
            this.correctionChineseParams = correctionParams;
            startChineseCorrectServer(correctionParams);
        } else {
            // A collected context or a missing permission fails at once on the caller's thread,
            // and the params and callback from any earlier request stay in the fields.
            correctCallback.onFailure(new AiError(AiErrorCodeMsg.CODE_UNAVAILABLE, "no permission"));
        }

    }

    /**
     * 多语种作文批改
     *
     * @param correctionParams
     * @param correctCallback
     */
    public void requestCorrectComposition(@NotNull EduAICompositionCorrectionParams correctionParams,
                                          @NotNull EduAICallBack<EduAICompositionCorrectResponse> correctCallback) {


        // Same gate as the Chinese request; passing it replaces the stored callback and params,
        // and startCorrectServer then copies that callback for this request.
        if (weakReference != null && weakReference.get() != null
                && PermissionUtils.getInstance().hasAllPermissions(weakReference.get())) {
            this.callBack = correctCallback;
            this.compositionCorrectionParams = correctionParams;
            startCorrectServer(correctionParams);
        } else {
            correctCallback.onFailure(new AiError(AiErrorCodeMsg.CODE_UNAVAILABLE, "no permission"));
        }

    }


    /**
     * Returns null instead of throwing when the text is not valid base64 or the bytes do not
     * decode as an image. Base64.decode throws on bad input and decodeByteArray returns null, so
     * callers must handle null.
     */
    private Bitmap base64ToBitmap(String base64) {
        Bitmap bitmap = null;
        try {
            byte[] ba = Base64.decode(base64, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(ba, 0, ba.length);
        } catch (Exception e) {
            Logcat.e(TAG, "base64ToBitmap " + e.getMessage());
        }

        return bitmap;
    }


    /**
     * Encodes as lossless PNG, so the quality value 100 has no effect, and Base64.DEFAULT wraps
     * the output with line breaks. Used both to upload whole files and to encode each cropped
     * region.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * 文档对地址请求参数增强方法
     *
     * @param picUrl   图片地址
     * @param params   请求参数
     * @param callBack 监听器
     */
    public void requestLineDetectWithParams(@NotNull final String picUrl, Map<String, Object> params, @NotNull final EduAICommonCallBack<EduAILineDetectData> callBack) {


        // URL variant: only the URL is sent, and on success requestServerBitmap downloads the
        // image again so the regions can be cropped locally.
        Ai.getInstance().requestLineDetect(picUrl, null, params, new AICallBack<DetectLineResponse>() {
            @Override
            public void onResponse(DetectLineResponse response) {

                checkLineDetectResult(picUrl, null, null, response, callBack);
            }

            @Override
            public void onFailure(AiError error) {
                if (callBack != null) {


                    // Errors are converted to EduAIError without a trace id and delivered on
                    // whichever thread Ai reports on, not posted to the UI thread.
                    callBack.onFailure(new EduAIError(error.getCode(), error.getMessage(), null));
                }
            }
        });
    }

    /**
     * 文档文件地址请求参数增强方法
     *
     * @param picFile  图片文件
     * @param params   请求参数
     * @param callBack 监听器
     */
    public void requestLineDetectWithParams(@NotNull File picFile, Map<String, Object> params, @NotNull final EduAICommonCallBack<EduAILineDetectData> callBack) {

        // Null, missing or directory inputs each fail at once with REQUEST_PARAMETER_INVALID and a
        // reason suffix, before any network work.
        if (picFile == null) {
            if (callBack != null) {
                callBack.onFailure(new EduAIError(ErrorCodeEnum.REQUEST_PARAMETER_INVALID.getCode(), ErrorCodeEnum.REQUEST_PARAMETER_INVALID.getMsg() + "\tfile is null", null));
            }
            return;
        } else {
            if (!picFile.exists() || picFile.isDirectory()) {
                if (callBack != null) {
                    callBack.onFailure(new EduAIError(ErrorCodeEnum.REQUEST_PARAMETER_INVALID.getCode(), ErrorCodeEnum.REQUEST_PARAMETER_INVALID.getMsg() + "\tfile is not exit or is a directory", null));
                }
                return;
            }
        }

        // Decoding up front rejects files that are not images and keeps the Bitmap for later, so
        // the detection result is cropped from these same pixels.
        final Bitmap bitmap = BitmapFactory.decodeFile(picFile.getAbsolutePath());
        if (bitmap == null) {
            if (callBack != null) {
                callBack.onFailure(new EduAIError(ErrorCodeEnum.REQUEST_PARAMETER_INVALID.getCode(), ErrorCodeEnum.REQUEST_PARAMETER_INVALID.getMsg() + "\tfile is not an image", null));
            }
            return;
        }
        // The request carries base64 rather than a URL, so no download is needed afterwards.
        String base64Data = bitmapToBase64(bitmap);
        Ai.getInstance().requestLineDetect(null, base64Data, params, new AICallBack<DetectLineResponse>() {
            @Override
            public void onResponse(DetectLineResponse response) {

                checkLineDetectResult(null, null, bitmap, response, callBack);
            }

            @Override
            public void onFailure(AiError error) {
                if (callBack != null) {


                    callBack.onFailure(new EduAIError(error.getCode(), error.getMessage(), null));
                }
            }
        });
    }

    /**
     * 图片base64数据请求参数增强方法
     *
     * @param params     请求参数
     * @param base64Data 图片base64数据
     * @param callBack   监听器
     */
    public void requestLineDetectWithParams(Map<String, Object> params, @NotNull String base64Data, @NotNull EduAICommonCallBack<EduAILineDetectData> callBack) {


        // Base64 variant: the same string is sent here and later decoded again in the pool to crop
        // from.
        Ai.getInstance().requestLineDetect(null, base64Data, params, new AICallBack<DetectLineResponse>() {
            @Override
            public void onResponse(DetectLineResponse response) {

                checkLineDetectResult(null, base64Data, null, response, callBack);
            }

            @Override
            public void onFailure(AiError error) {


                if (callBack != null) {
                    callBack.onFailure(new EduAIError(error.getCode(), error.getMessage(), null));
                }
            }
        });


    }

    /**
     * Validates the detection response and starts cropping only when there is at least one region;
     * every other case ends in onFailure, carrying the server trace id when a response exists.
     */
    private void checkLineDetectResult(String picUrl, String base64Data, Bitmap bitmap, DetectLineResponse response, EduAICommonCallBack<EduAILineDetectData> callBack) {


        if (response != null) {

            // Only code "000000" counts as success; any other code is forwarded with the server's
            // own desc.
            if (TextUtils.equals(response.getCode(), "000000")) {

                // Requiring a non-empty region list guarantees that findLineDetectPic's loop runs
                // at least once, which is where onSuccess is sent.
                if (response.getData() != null
                        && response.getData().getOriginRes() != null
                        && response.getData().getOriginRes().getDetectRegionList() != null
                        && response.getData().getOriginRes().getDetectRegionList().size() > 0) {

                    loadLineDetectPic(picUrl, base64Data, bitmap, response.getData().getOriginRes().getDetectRegionList(), response.getTraceId(), callBack);


                } else {

                    callBack.onFailure(new EduAIError(AiErrorCodeMsg.CODE_HTTP_ERROR, "response detect region is null ", response.getTraceId()));
                }
            } else {

                if (callBack != null) {
                    callBack.onFailure(new EduAIError(response.getCode(), response.getDesc(), response.getTraceId()));
                }

            }
        } else {

            if (callBack != null) {
                callBack.onFailure(new EduAIError(AiErrorCodeMsg.CODE_HTTP_ERROR, "response is null"));
            }
        }
    }


    /**
     * Picks the image source in a fixed order: URL first, then base64, then the in-memory bitmap.
     * Each request method supplies only one of them, and if all three are empty the call fails.
     */
    private void loadLineDetectPic(String httpPicUrl, String base64Data, Bitmap mBitmap,
                                   List<DetectLineResponse.Data.OriginRes.DetectRegionList> detectList,
                                   String traceId, EduAICommonCallBack<EduAILineDetectData> callBack) {


        if (TextUtils.isEmpty(httpPicUrl) && TextUtils.isEmpty(base64Data) && mBitmap == null) {

            callBack.onFailure(new EduAIError(AiErrorCodeMsg.CODE_HTTP_ERROR, "pic url is empty", traceId));
            return;
        }


        if (!TextUtils.isEmpty(httpPicUrl)) {

            // The result callback runs on requestServerBitmap's worker thread, so the cropping
            // happens there too.
            requestServerBitmap(httpPicUrl, new ICallbackBitmap() {
                @Override
                public void result(Bitmap bitmap) {
                    if (bitmap != null) {

                        findLineDetectPic(bitmap, detectList, traceId, callBack);
                    } else {


                        callBack.onFailure(new EduAIError(AiErrorCodeMsg.CODE_HTTP_ERROR, "pic load bitmap error", traceId));
                    }
                }
            });

        } else if (!TextUtils.isEmpty(base64Data)) {

            // Decoding and cropping are queued as a task of the correct_pool runner; a base64
            // string that fails to decode yields null, and findLineDetectPic reports the failure.
            ThreadUtils.getInstance().getSingleThreadRun(CORRECT_POOL_NAME, new ThreadUtils.DealWithRunnable() {
                @Override
                public void dealWithCallBack() {

                    Bitmap bitmap = base64ToBitmap(base64Data);

                    findLineDetectPic(bitmap, detectList, traceId, callBack);
                }
            });


        } else {


            // File variant: the bitmap decoded earlier is cropped in the same pool.
            ThreadUtils.getInstance().getSingleThreadRun(CORRECT_POOL_NAME, new ThreadUtils.DealWithRunnable() {
                @Override
                public void dealWithCallBack() {

                    findLineDetectPic(mBitmap, detectList, traceId, callBack);
                }
            });
        }
    }

    /**
     * Crops each region's axis-aligned bounding box out of the source image. The output keeps one
     * DetectRegionResult per input region, in the same order; a region without usable coordinates
     * gets no image data or offsets.
     */
    private void findLineDetectPic(Bitmap bitmap, List<DetectLineResponse.Data.OriginRes.DetectRegionList> detectList, String traceId, EduAICommonCallBack<EduAILineDetectData> callBack) {

        if (bitmap == null) {
            if (callBack != null) {

                // A null bitmap means the image could not be obtained, so failure is reported and
                // no result list is built.
                callBack.onFailure(new EduAIError(ErrorCodeEnum.REQUEST_PARAMETER_INVALID.getCode(), ErrorCodeEnum.REQUEST_PARAMETER_MISSING.getMsg() + "pic load bitmap error", traceId));

            }
            return;
        }
        final int length = detectList.size();


        List<EduAILineDetectData.DetectRegionResult> detectRegionResultList = new ArrayList<>(length);

        for (int i = 0; i < length; i++) {


            EduAILineDetectData.DetectRegionResult regionResult = new EduAILineDetectData.DetectRegionResult();
            detectRegionResultList.add(regionResult);


            DetectLineResponse.Data.OriginRes.DetectRegionList.Coord coord = detectList.get(i).getCoord();

            EduAILineDetectData.DetectRegionResult.Coord coordResult = new EduAILineDetectData.DetectRegionResult.Coord();
            regionResult.setCoord(coordResult);


            if (coord != null) {
                List<Integer> xList = coord.getX();
                List<Integer> yList = coord.getY();


                coordResult.setX(xList);
                coordResult.setY(yList);

                // Worked example: x [10, 50, 50, 10] and y [20, 20, 60, 60] give origin (10, 20),
                // width 50 - 10 = 40 and height 60 - 20 = 40, so the crop is 40x40.
                if (xList != null && xList.size() > 0 && yList != null && yList.size() > 0) {
                    int xPoint = Collections.min(xList);
                    int maxX = Collections.max(xList);

                    int yPoint = Collections.min(yList);
                    int maxY = Collections.max(yList);

                    final int width = maxX - xPoint;
                    final int height = maxY - yPoint;

                    // createBitmap throws IllegalArgumentException if the box has zero width or
                    // height, for example when every x is equal, or if it reaches past the source
                    // image's edge.
                    Bitmap bitLine = Bitmap.createBitmap(bitmap, xPoint, yPoint, width, height);

                    String base64Data = bitmapToBase64(bitLine);

                    regionResult.setImageData(base64Data);
                    regionResult.setOriginX(xPoint);
                    regionResult.setOriginY(yPoint);
                    regionResult.setImageWidth(width);
                    regionResult.setImageHeight(height);
                }

            }

            // The result is sent once, after the last region, and posted to the UI thread;
            // failures elsewhere in this flow are not posted.
            if (i == (length - 1)) {

                final EduAILineDetectData eduAILineDetectData = new EduAILineDetectData();
                eduAILineDetectData.setData(detectRegionResultList);
                eduAILineDetectData.setTraceId(traceId);

                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(eduAILineDetectData);
                    }
                });
            }
        }


        // The source bitmap is recycled after all crops are encoded, so it must not be used again;
        // in every path it was decoded for this request alone.
        if (bitmap != null) {

            bitmap.recycle();
        }


    }


    /**
     * 请求网络图片返回bitmap
     *
     * @param httpPicUrl
     * @param iCallbackBitmap
     */

    public void requestServerBitmap(final String httpPicUrl, final ICallbackBitmap iCallbackBitmap) {
        // A URL that fails the pattern gets null at once on the caller's thread, without starting
        // a worker.
        if (!mPattern.matcher(httpPicUrl).matches()) {
            if (iCallbackBitmap != null) {
                iCallbackBitmap.result(null);
            }

            return;
        }

        // The download runs as a ThreadUtils task, and the result calls below come from that
        // worker.
        ThreadUtils.getInstance().getThreadRun(new ThreadUtils.DealWithRunnable() {
            @Override
            public void dealWithCallBack() {

                URL myFileUrl = null;
                try {
                    myFileUrl = new URL(httpPicUrl);
                } catch (MalformedURLException e) {
                    Logcat.e(Log.getStackTraceString(e));
                    if (iCallbackBitmap != null) {
                        iCallbackBitmap.result(null);
                    }

                }
                URLConnection conn = null;
                InputStream is = null;
                try {


                    if (myFileUrl == null) {
                        if (iCallbackBitmap != null) {
                            iCallbackBitmap.result(null);
                        }


                        return;
                    }
                    conn = myFileUrl.openConnection();
                    conn.setDoInput(true);
                    // setDoInput(true) must come before connect(), because URLConnection rejects
                    // it once connected.
                    conn.connect();
                    is = conn.getInputStream();
                    if (iCallbackBitmap != null) {
                        // result runs inside the try, before the finally closes the stream, so the
                        // caller's cropping finishes before the connection is released.
                        // decodeStream yields null for data that is not an image.
                        iCallbackBitmap.result(BitmapFactory.decodeStream(is));
                    }
                } catch (IOException e) {
                    Logcat.e(Log.getStackTraceString(e));

                    if (iCallbackBitmap != null) {
                        iCallbackBitmap.result(null);
                    }



                } finally {
                    // Cleanup runs on every path; only HTTP connections have disconnect, so ftp
                    // and file URLs just close the stream.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            Logcat.e(Log.getStackTraceString(e));
                        }
                    }
                    if (conn instanceof HttpURLConnection) {
                        ((HttpURLConnection) conn).disconnect();
                    }
                }

            }
        });

    }


    /**
     * 中文作文批改返回结果
     *
     * @param request
     */
    private void startChineseCorrectServer(@NotNull EduAIChineseCompositionCorrectParams request) {
        // A null field means no request has stored a callback, so the call is dropped with only a
        // log line.
        if (chineseCorrectCallback == null) {
            Logcat.e(TAG, "startChineseCorrectServer chineseCorrectListener is null");
            return;
        }

        final EduAICallBack requestCallback = chineseCorrectCallback;
        Ai.getInstance().correctChineseComposition(request, new AICallBack<EduAIChineseCompositionCorrectResponse>() {
            @Override
            public void onResponse(EduAIChineseCompositionCorrectResponse response) {
                // Both outcomes are posted to the UI thread.
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // This checks the request params, not the callback; requestCallback was
                        // copied after the field was checked, so it is non-null.
                        if (request != null) {
                            requestCallback.onSuccess(response);
                        }
                    }
                });


            }

            @Override
            public void onFailure(AiError error) {
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (request != null) {
                            requestCallback.onFailure(error);
                        }
                    }
                });


            }
        });
    }

    private void getCorrectRoute(String appId, String key, String signature, boolean isChinese) {
        //根据服务标识获取对应路由信息
        Ai.getInstance().getAIBaseRoute(appId, key, signature, new AICallBack<EduAIRouteResponse>() {
            @Override
            public void onResponse(EduAIRouteResponse response) {
                if (response != null && response.getData() != null && EduAIStringUtils.isNotEmpty(response.getData().getDomain())) {
                    BaseService.BASEURL = response.getData().getDomain();
                } else {
                    BaseService.BASEURL = "http://aihttp.test.example";
                }
                if (isChinese) {
                    startChineseCorrectServer(correctionChineseParams);
                } else {
                    startCorrectServer(correctionParams);
                }
            }

            @Override
            public void onFailure(AiError error) {
                BaseService.BASEURL = "http://aihttp.test.example";
                if (isChinese) {
                    startChineseCorrectServer(correctionChineseParams);
                } else {
                    startCorrectServer(correctionParams);
                }
            }
        });
    }


    /**
     * Receives the downloaded image, or null when the URL fails the pattern, cannot be opened or
     * read, or is not a decodable image.
     */
    public interface ICallbackBitmap {
        public void result(Bitmap bitmap);
    }


    public void destroyCorrect() {

    }


    /**
     * 作文批改服务启动
     */
    private void startCorrectServer(@NotNull EduAICompositionCorrectionParams request) {
        // Without a stored callback nothing is sent and only a log line is written.
        if (callBack == null) {
            Logcat.e(TAG, "startChineseCorrectServer chineseCorrectListener is null");
            return;
        }

        // Copying the field lets a later request replace callBack without redirecting this
        // request's answer; delivery is posted to the UI thread.
        final EduAICallBack requestCallback = callBack;
        Ai.getInstance().correctComposition(request, new AICallBack<EduAICompositionCorrectResponse>() {
            @Override
            public void onResponse(EduAICompositionCorrectResponse response) {
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (requestCallback != null) {
                            requestCallback.onSuccess(response);
                        }
                    }
                });


            }

            @Override
            public void onFailure(AiError error) {
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (requestCallback != null) {
                            requestCallback.onFailure(error);
                        }
                    }
                });


            }
        });
    }


    /**
     * Overload chosen by the EduAICorrectionParams type; it has its own callback and params fields
     * and its own startCorrectServer overload.
     */
    public void requestCorrectComposition(@NotNull EduAICorrectionParams correctionParams,
                                          @NotNull EduAICallBack<EduAICorrectionResponse> correctCallback) {


        if (weakReference != null && weakReference.get() != null
                && PermissionUtils.getInstance().hasAllPermissions(weakReference.get())) {
            this.correctCallback = correctCallback;
            this.correctionParams = correctionParams;
            startCorrectServer(correctionParams);
        } else {
            correctCallback.onFailure(new AiError(AiErrorCodeMsg.CODE_UNAVAILABLE, "no permission"));
        }

    }


    /**
     * Unlike the other two flows, responses and errors are passed straight through on whichever
     * thread Ai calls back on, with no posting to the UI thread.
     */
    private void startCorrectServer(EduAICorrectionParams request) {
        if (correctCallback == null) {
            Logcat.e(TAG, "startCorrectServer correctListener is null");
            return;
        }

        final EduAICallBack requestCallback = correctCallback;
        Ai.getInstance().correctiong(request, new AICallBack<EduAICorrectionResponse>() {
            @Override
            public void onResponse(EduAICorrectionResponse response) {
                requestCallback.onSuccess(response);
            }

            @Override
            public void onFailure(AiError error) {
                requestCallback.onFailure(error);
            }
        });
    }


}
