/*
 * Streams recite audio to the gRPC service and reports results, server errors and transport
 * failures through an EduAIReciteCallback, recording errors with setErrorInfo.
 * registerReciteService builds a frame, opens the call when no live request stream exists, arms
 * the onlineRunnable timeout and writes the frame; a response disarms the timeout. State is
 * released two seconds later by releaseResource, whose pendingRelease token lets a newer session
 * cancel it. It is released at once by releaseAllResource, by stopReciteServiceNow and by the
 * timeout. stopReciteServiceDelay sends the end frame and half-closes the request side.
 */
package com.iflytek.serivces.grpc.recite;

import android.os.Handler;
import android.os.Looper;

import solnovia.Recipt.Data;
import solnovia.Recipt.ReciteRequestStreaming;
import solnovia.Recipt.ReciteResponseStreaming;
import solnovia.ReciteServiceGrpc;
import solnovia.ReciteServiceGrpc.ReciteServiceStub;

import com.google.protobuf.ByteString;
import com.iflytek.api.callback.exception.EduAIError;
import com.iflytek.api.grpc.recite.EduAIReciteBean;
import com.iflytek.api.param.EduAIReciteParams;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.Base;
import com.iflytek.serivces.AIService;
import com.iflytek.serivces.GrpcStatusRuntimeExceptionUtil;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.serivces.base.EduAIErrorConfig.EduAIErrorCode;
import com.iflytek.serivces.base.EduAIErrorConfig.EduAIErrorMsg;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAIGsonUtils;
import com.iflytek.utils.EduAINetUtils;

import io.grpc.stub.StreamObserver;

import java.lang.ref.WeakReference;

/**
 * Same streaming flow as AISpeechReciteService, with two additions. A response timeout is watched
 * on the main looper, and stream state is released after a final result, a server error or the end
 * of the call.
 */
public class EduAISpeechReciteService extends BaseService {
	private StreamObserver<ReciteResponseStreaming> grpcResponseStream;
	/**
	 * Held weakly; once the stream is collected, isAbandonStream treats the call as gone and the
	 * next register opens a new one.
	 */
	private WeakReference<StreamObserver<ReciteRequestStreaming>> grpcRequestStream;
	private ReciteServiceStub grpcService;
	/**
	 * Set while stopReciteServiceDelay sends its end frame; it becomes that frame's end flag and
	 * keeps that frame's register from wiping a pending release.
	 */
	private boolean isReciteEndFlag = false;
	private ReciteRequest customizeReciteRequest;
	private EduAIReciteCallback reciteCallback;
	/**
	 * Token of the latest delayed release. A delayed task clears state only while this field still
	 * holds its own token. releaseAllResource nulls it, and a register during a pending release
	 * calls releaseAllResource, so the old task then does nothing.
	 */
	private Object pendingRelease;
	private final static String TAG="AI_Service_EduAISpeechReciteService";
	/**
	 * Bound to the main looper, so the timeout runnable posted here runs on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Builds one frame from the request; the same fresh Base is also handed to setBasicParams, and
	 * the frame's end flag mirrors isReciteEndFlag.
	 */
	private ReciteRequestStreaming getReciteParam(ReciteRequest requset) {

		Base base = createBase(mContext);

		solnovia.Recipt.Base grpcBase = solnovia.Recipt.Base.newBuilder()
				.setUid(base.getUid()).setVersion(base.getVersion())
				.setDf(base.getDf()).setRequestId(base.getRequestId())
				.setAppId(base.getAppId()).setDeviceId("")
				.setAccessToken(base.getAccessToken()).build();


		setBasicParams(base);

		Logcat.i(AIConfig.TAG,"input"+base.getRequestId());

		return ReciteRequestStreaming.newBuilder().clearEndFlag()
				.setBase(grpcBase).setSampleRate(requset.getSmapleRate())
				.setAudioContent(requset.getAudioContent())
				.setHotWordId(requset.getHotWordId())
				.setFormat(requset.getAudioFormat())
				.setLanguage(requset.getLanguage())
				.setText(requset.getText())
				.putAllEngineParam(requset.getEngineParam())
				.setEndFlag(isReciteEndFlag).build();
	}

	private boolean isAbandonStream() {
		return grpcRequestStream == null || grpcRequestStream.get() == null
				|| grpcService == null || grpcResponseStream == null;
	}

	private void reciveRpcDataSuccess(ReciteResponseStreaming result,
			boolean isServiceEnd, boolean isRetry) {
		if (isServiceEnd) {
			return;
		}
		Data data = result.getData();
		EduAIReciteBean aiEassynessResult = new EduAIReciteBean();

		aiEassynessResult.setTraceId(result.getTraceId());
		// vad分进度
		aiEassynessResult.setVadScore(data.getVadScore());
		aiEassynessResult.setIseResult(data.getIseResult());
		aiEassynessResult.setIstResult(data.getIstResult());
		aiEassynessResult.setType(data.getType());
		try {
			aiEassynessResult.setMatchResult(data.getMatchResult());
			aiEassynessResult.setMatchWordResult(data.getMatchWordResultList());
		} catch (Exception | Error e) {
			Logcat.i(AIConfig.TAG, e.getMessage());
		}
		// Chooses how a packet is reported. A non-final packet that is not a word packet during a
		// retry goes out with last false while the session is live. A final ise packet with a live
		// session goes out with last true. Any other packet goes out with last equal to its end
		// flag, as long as a callback is set. For example, a final word packet reaches the third
		// branch with last true.
		if (!data.getEndFlag() && !(isRetry && aiEassynessResult.getType().equals("word"))
				&& this.reciteCallback != null && !isAbandonStream()) {
			// 过程
			aiEassynessResult.setLast(false);
			this.reciteCallback.onStreamResponse(result.getCode(),result.getDesc(),aiEassynessResult);
		}else if (BaseUtils.isEquals(aiEassynessResult.getType(), "ise")&&data.getEndFlag()&&reciteCallback!=null&&!isAbandonStream()) {
			aiEassynessResult.setLast(true);
			this.reciteCallback.onStreamResponse(result.getCode(),result.getDesc(),aiEassynessResult);
		}else if (this.reciteCallback != null){
			aiEassynessResult.setLast(data.getEndFlag());
			this.reciteCallback.onStreamResponse(result.getCode(),result.getDesc(),aiEassynessResult);
		}
		// A final packet schedules the delayed release, so a session ends two seconds after its
		// last result unless a newer one begins.
		if(data.getEndFlag()){
			releaseResource();
		}
		if (data.getEndFlag()) {
		}

	}

	/**
	 * 注册评测接口
	 */
	public synchronized void registerReciteService(final boolean isRetry,
			final ReciteRequest requset, final EduAIReciteCallback callback) {
		// With no network and a null callback the check does not return, and the call is attempted
		// anyway.
		if (!EduAINetUtils.isNetworkAvailable(mContext) && callback != null) {
			callback.onStreamFailure(new EduAIError(
					EduAIErrorCode.CODE_FAIL_NET_MSG,
					EduAIErrorMsg.FAIL_NET_MSG));
			return;
		}
		// A new session replaces the state of an ended session whose release is still pending.
		if (pendingRelease != null && !isReciteEndFlag) {
			releaseAllResource();
		}
		this.reciteCallback = callback;
		this.customizeReciteRequest = requset;
		if (grpcService == null || isRetry == true) {
			grpcService = ReciteServiceGrpc.newStub(getChannel());
		}
		final ReciteRequestStreaming requestStreaming = getReciteParam(requset);
		// Created once and reused; it keeps the isRetry of the call that created it, so later
		// calls do not change how responses are routed.
		if (grpcResponseStream == null) {
			grpcResponseStream = new StreamObserver<ReciteResponseStreaming>() {
				boolean isServiceEnd;

				/**
				 * 服务器关闭时回调
				 */
				@Override
				public synchronized void onCompleted() {
					isReciteEndFlag = false;
					Logcat.i(AIConfig.TAG,"onCompleted");
					if (reciteCallback != null && !isAbandonStream()) {
						reciteCallback.onStreamComplete();
					}
					// The call has ended, so its stream state is released after the delay.
					releaseResource();
				}

				/**
				 * 网络返回异常信息
				 */
				@Override
				public synchronized void onError(Throwable throwable) {
					Logcat.w(AIConfig.TAG+"_onStreamFailure", "onError  grpc is erroe isAbandonStream="+ isAbandonStream()+"  message"+throwable.getMessage());
					setErrorInfo(EduAIErrorCode.CODE_GRPC_ERROR,throwable == null ? "":throwable.getMessage(),"","rpcError");
					isReciteEndFlag = false;

					// Reports whenever a callback is set, without the isAbandonStream check; the
					// timeout path nulls the callback before cancelling, so its own cancellation
					// is only recorded.
					if (reciteCallback != null ) {

						reciteCallback.onStreamFailure(new EduAIError(
								EduAIErrorCode.CODE_GRPC_ERROR,GrpcStatusRuntimeExceptionUtil.getGrpcErrorMsg(throwable)));
					}
					removeCallbacks();
					// The call has ended, so its stream state is released after the delay.
					releaseResource();
				}

				/**
				 * 网络返回数据
				 */
				@Override
				public synchronized void onNext(ReciteResponseStreaming result) {
					Logcat.d(AIConfig.TAG,"output",result);
					// Any response disarms the timeout, and only the next write re-arms it. With a
					// 5000 ms timeout, a frame written with no response within 5 seconds fails the
					// session, while silence after a response does not.
					removeCallbacks();
					if ((result == null || result.getData() == null) && reciteCallback != null) {
						Logcat.w(AIConfig.TAG+"_onStreamFailure", "onNext is null");
						setErrorInfo(EduAIErrorCode.CODE_NO_DATA,EduAIErrorMsg.FAIL_NO_DATA,"","serverError");
						reciteCallback.onStreamFailure(new EduAIError(
								EduAIErrorCode.CODE_NO_DATA,
								EduAIErrorMsg.FAIL_NO_DATA));
						return;
					}
					// Only code 000000 is handled as data; other codes are reported through
					// onStreamResponseError and schedule a release, both only while the session is
					// live.
					String resultCode = result.getCode();
					if (resultCode.equals("000000")) {
						// 返回成功数据
						reciveRpcDataSuccess(result, isServiceEnd, isRetry);
					} else {
						if (reciteCallback != null && !isAbandonStream()) {
							Logcat.w(AIConfig.TAG+"_onStreamFailure", "onNext  net is erroe code:"+result.getCode()+"  desc:"+result.getDesc()+" traceId:"+result.getTraceId());
							AIService.getInstance().refreshToken(result.getCode());//用于刷新token
							setErrorInfo(result.getCode(),result.getDesc(),result.getTraceId(),"serverError");
							reciteCallback.onStreamResponseError(new EduAIError(resultCode,
									result.getDesc(),result.getTraceId()));
							releaseResource();
						}
					}
				}
			};
		}
		if (grpcService != null && grpcResponseStream != null
				&& (grpcRequestStream == null || grpcRequestStream.get() == null)) {
			grpcRequestStream = new WeakReference<StreamObserver<ReciteRequestStreaming>>(
					grpcService.streamingRecognize(grpcResponseStream));
		}
		try {
			if (grpcRequestStream != null && grpcRequestStream.get() != null) {
				// Armed only when streamTimeout is positive; any earlier pending timeout is
				// removed first, so at most one is queued and it counts from the latest write.
				if (streamTimeout > 0) {
					removeCallbacks();
					handler.postDelayed(onlineRunnable, streamTimeout);
				}
				grpcRequestStream.get().onNext(requestStreaming);
			}
		} catch (Throwable e) {
			removeCallbacks();
			if (reciteCallback != null && !isAbandonStream()) {
				Logcat.w(AIConfig.TAG+"_onStreamFailure", "onError  grpc start is erroe "+e.getMessage());
				reciteCallback.onStreamFailure(new EduAIError(
						EduAIErrorCode.CODE_GRPC_ERROR, e.getMessage()));
			}
		}
	}


	/**
	 * 中断评测
	 */
	public void stopReciteServiceDelay() {
		Logcat.d(AIConfig.TAG,"stopReciteServiceDelay 1"+isReciteEndFlag);
		if (isReciteEndFlag) {
			return;
		}
		// 发送结束帧
		if (customizeReciteRequest != null && reciteCallback != null && grpcRequestStream != null) {
			isReciteEndFlag = true;
			customizeReciteRequest.setAudioContent(ByteString
					.copyFrom(DEFAULT_END_VOICE_DATA));
			registerReciteService(false, customizeReciteRequest, reciteCallback);
			Logcat.d(AIConfig.TAG,"stopReciteServiceDelay",customizeReciteRequest);
			try {
				// Half-close right after the end frame. Responses can still arrive until the
				// stream state is released.
				if (!isAbandonStream()) {
					grpcRequestStream.get().onCompleted();
				}
			} catch (Exception e) {
			}
			// With a response timeout armed, the final result, the end of the call or the
			// timeout releases the stream state instead.
			if (streamTimeout <= 0) {
				releaseResource();
			}
		}
	
	}
	
	/**
	 * 中断评测
	 */
	public void stopReciteServiceNow(final boolean shutDownChannel) {
					// Half-closes rather than cancels, and the fields are cleared in the finally
					// block even if closing or channelShutDown throws; with the callback gone,
					// later responses report nothing.
					try {
						if (!isAbandonStream()) {

							grpcRequestStream.get().onCompleted();
						}

						if (shutDownChannel) {
							channelShutDown();
						}
					} catch (Exception | Error e) {
						Logcat.w(AIConfig.TAG,e);
						} finally {
						grpcRequestStream = null;
						grpcService = null;
						grpcResponseStream = null;
						isReciteEndFlag = false;
						reciteCallback = null;
							Logcat.i(AIConfig.TAG,"release——————>stopReciteServiceNow");
							}

	}


	/**
	 * Runs on the main looper when no response arrives in time. It reports the timeout on the UI
	 * thread, clears all stream state at once, with no delay, and cancels the call.
	 */
	private Runnable onlineRunnable = new Runnable() {
		@Override
		public void run() {
			Logcat.i(TAG,"offlineRunnable ="+(reciteCallback == null));
			ThreadUtils.getInstance().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Taken first: the failure handler may clear the stream state.
					StreamObserver<ReciteRequestStreaming> requestStream = isAbandonStream() ? null : grpcRequestStream.get();
					if (reciteCallback != null) {
						reciteCallback.onStreamFailure(new EduAIError(EduAIErrorCode.CODE_EVALUATING_TIMEOUT_ERROR,
								"FAIL_STREAM_TIME_OUT"));
					}
					releaseCallback();
					releaseAllResource();
					// Cancelled once no callback is left to hear the call's error.
					try {
						if (requestStream != null) {
							requestStream.onError(new Exception("FAIL_STREAM_TIME_OUT"));
						}
					} catch (Exception e) {
						Logcat.w(AIConfig.TAG, e);
					}
				}

			});

		}
	};

	/**
	 * Clears all state at once and nulls pendingRelease, so a delayed release already scheduled
	 * finds its token gone and does nothing.
	 */
	private void releaseAllResource() {
		pendingRelease = null;
		grpcRequestStream = null;
		grpcService = null;
		grpcResponseStream = null;
		isReciteEndFlag = false;
		reciteCallback = null;
	}

	private synchronized void releaseCallback() {
		reciteCallback = null;
	}

	/**
	 * Schedules a clear two seconds ahead with a fresh token, and each call supersedes earlier
	 * ones. For example, a final result followed by onCompleted schedules two tasks: the first
	 * finds the second's token and does nothing, and the second clears the state. The clear runs
	 * in finally, so an interrupted wait still releases.
	 */
	private void releaseResource() {
		final Object releaseToken = new Object();
		synchronized (this) {
			pendingRelease = releaseToken;
		}
		ThreadUtils.getInstance().getSingleThreadRun(
				new ThreadUtils.DealWithRunnable() {
					@Override
					public void dealWithCallBack() {
						try {
							Thread.sleep(2000L);
						} catch (Exception | Error e) {
							Logcat.w(AIConfig.TAG, e);
						} finally {
							synchronized (EduAISpeechReciteService.this) {
								// A session registered meanwhile keeps its state.
								if (pendingRelease == releaseToken) {
									Logcat.i(AIConfig.TAG, "release——————>" + "releaseResource");
									pendingRelease = null;
									grpcRequestStream = null;
									grpcService = null;
									grpcResponseStream = null;
									isReciteEndFlag = false;
									reciteCallback = null;
								}
							}
						}
					}
				});
	}

	/**
	 * Drops any queued timeout; called on each response, on errors and before each write.
	 */
	private void removeCallbacks() {
		Logcat.i(TAG,"removeCallbacks");
		if (handler!=null&&onlineRunnable!=null){
			handler.removeCallbacks(onlineRunnable);
		}
	}

	/**
	 * Serializes the parameters to JSON and passes them to setRequestParams under recite; a
	 * failure is logged and not thrown.
	 */
	public void setEduAIParams(EduAIReciteParams params) {
		try {
			setRequestParams(EduAIGsonUtils.toJson(params),"recite","");
		} catch (Exception e) {
			Logcat.e(AIConfig.TAG, "startEvaluationService  e=" + BaseUtils.getJson(e));

		}
	}

	public void setEduAIErrorInfo(String errorCode, String errorMsg) {
		setErrorInfo(errorCode,errorMsg,"","serverError");
	}


}
