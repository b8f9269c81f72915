/*
 * Checks a chat request and its listener, stores both, then starts a streaming call on
 * EduAIChatUniversalService and relays each result to the listener on the UI thread. Results are
 * split by response code into success, input-detection failure and output-detection failure. The
 * stored request and listener are shared state: startAIChat sets them only after every check
 * passes, openAIChatService and the stream callbacks read them, and releaseAIChat closes the
 * service and clears the listener. Calls go in order: construct, optionally setStreamTimeout,
 * startAIChat, then releaseAIChat.
 */
package com.iflytek.api.grpc.aichat;

import android.annotation.SuppressLint;
import android.content.Context;

import com.iflytek.api.base.BaseEduAICallback;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.serivces.base.EduAIErrorConfig;
import com.iflytek.serivces.grpc.aichat.EduAIChatUniversalService;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAINetUtils;

import org.jetbrains.annotations.NotNull;

/**
 * <pre>
 * 功能描述 通用聊天管理类
 * </pre>
 */
public class EduAIChatUniversalManager {

    /**
     * With the two codes below, these are the only response codes the stream callback forwards;
     * any other code leads to no listener call.
     */
    protected static final String DETECT_INPUT_FAIL_CODE = "20020";
    protected static final String DETECT_OUTPUT_FAIL_CODE = "20021";
    protected static final String SUCCESS_CODE = "000000";
    private static final String TAG = AIConfig.TAG + "_EduAIChatUniversalManager";
    /**
     * Stays null if the constructor gets a null context, and then every startAIChat call fails
     * with the context-missing error.
     */
    private Context mContext;
    private EduAIChatUniversalService aiChatService;
    /**
     * Written only by startAIChat after all checks pass, so a rejected call keeps the previous
     * request and listener.
     */
    private EduAIChatUniversalParams request;
    private EduAIChatUniversalListener aiChatListener;

    public EduAIChatUniversalManager(@NotNull Context context) {
        // With a null context the service is still created and given the null mContext.
        if(context != null) {
            mContext = context.getApplicationContext();
        }
        // One service per manager; later start, timeout and release calls all use this same
        // instance.
        aiChatService = new EduAIChatUniversalService();
        aiChatService.init(mContext);
    }

    /**
     * 开启对话
     */
    private void openAIChatService() {
        if(aiChatService == null) {
            // Reports through aiChatListener, so this method must run only after startAIChat has
            // assigned it.
            aiChatListener.onChatStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_UNAVAILABLE, "chat service not init, please init first!"));
            return;
        }
        aiChatService.startChatService(request, new BaseEduAICallback<EduAIChatUniversalBean>() {
            @Override
            public void onStreamResponse(String code, String message, EduAIChatUniversalBean d) {
                // Delivery is posted through ThreadUtils so listener methods run on the UI thread;
                // the null check runs inside the posted task, so a release that lands before the
                // task runs stops delivery.
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(aiChatListener != null) {
                            // For example, code "000000" goes to onChatStreamResponseSuccess with
                            // only the bean, while "20021" goes to onChatOutputContentDetectFail
                            // with code, message and bean.
                            if(code.equals(SUCCESS_CODE)) {
                                aiChatListener.onChatStreamResponseSuccess(d);
                            } else if(code.equals(DETECT_INPUT_FAIL_CODE)) {
                                aiChatListener.onChatInputContentDetectFail(code, message, d);
                            } else if(code.equals(DETECT_OUTPUT_FAIL_CODE)) {
                                aiChatListener.onChatOutputContentDetectFail(code, message, d);
                            }
                        }
                    }
                });
            }

            @Override
            public void onStreamComplete() {
            }

            @Override
            public void onStreamFailure(EduAIError error) {
                ThreadUtils.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(aiChatListener != null) {
                            aiChatListener.onChatStreamFailure(error);
                        }
                    }
                });
            }
        });
    }

    /**
     * 销毁对话
     */
    public void releaseAIChat() {
        if(aiChatService != null) {
            aiChatService.closeChatService();
        }
        // Clearing the listener after closing means UI tasks still queued find it null and drop
        // their results.
        aiChatListener = null;
    }

    /**
     * 设置流式请求超时时间
     *
     * @param second 超时时间
     */
    public void setStreamTimeout(int second) {
        // Ignored when no service exists; otherwise the seconds value goes straight to the
        // service.
        if(aiChatService != null) {
            aiChatService.setStreamTimeout(second);
        }
    }

    /**
     * 启动AIChat对话
     *
     * @param request 对话参数
     * @param listener  回调
     * @return 启动成功返回true,参数校验失败返回false
     */
    @SuppressLint("LongLogTag")
    public boolean startAIChat(EduAIChatUniversalParams request, final EduAIChatUniversalListener listener) {
        // Checks run in a fixed order and stop at the first failure; except for a null listener,
        // each failure calls onChatStreamFailure at once on the caller's thread and also returns
        // false.
        if(listener == null) {
            Logcat.w(TAG, "startAIChat: aiChatListener is null");
            return false;
        }
        if(mContext == null) {
            listener.onChatStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_REQUEST_PARAMETER_MISSING, EduAIErrorConfig.EduAIErrorMsg.FAIL_CONTEXT_IS_NULL));
            Logcat.w(TAG, "startAIChat: mContext is null");
            return false;
        }
        if(!EduAINetUtils.isNetworkAvailable(mContext)) {
            Logcat.w(TAG, "startAIChat: mContext " + "isNetworkAvailable");
            listener.onChatStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_FAIL_NET_MSG, EduAIErrorConfig.EduAIErrorMsg.FAIL_NET_MSG));
            return false;
        }
        if(BaseUtils.isEmptyStr(request.getType())) {
            Logcat.w(TAG, "startAIChat: type is null");
            listener.onChatStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_CONTENT, "chat type can not be null"));
            return false;
        }
        // content为空时必须设置endFlag
        if(BaseUtils.isEmptyStr(request.getContent())&&!request.isEndFlag()) {
            Logcat.w(TAG, "startAIChat: content is null");
            listener.onChatStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_CONTENT, "no content"));
            return false;
        }
        // 如果使用prompt、scene字段必填
        if (request.getPrompt() != null && BaseUtils.isEmptyStr(request.getPrompt().getScene())){
            Logcat.w(TAG, "startAIChat: content is null");
            listener.onChatStreamFailure(new EduAIError(EduAIErrorConfig.EduAIErrorCode.CODE_NO_CONTENT, "prompt scene can not be null"));
            return false;
        }

        this.request = request;
        this.aiChatListener = listener;
        openAIChatService();
        // True means the stream was requested, not that it worked; later errors come through
        // onChatStreamFailure.
        return true;
    }
}
