/*
 * Sends recite audio frames over a gRPC stream through one lazily created instance and relays
 * results to an AIReciteCallback. Each registerReciteService call builds a frame, opens the call
 * if no live request stream exists, and writes the frame. The response observer passes packets
 * with code 000000 to reciveRpcDataSuccess and all others to onFail. stopReciteServiceDelay sends
 * an end-flagged frame through the same register path and clears state two seconds later, while
 * stopReciteServiceNow clears it at once.
 */
package com.iflytek.serivces.grpc.recite;

import solnovia.Recipt.Data;
import solnovia.Recipt.ReciteRequestStreaming;
import solnovia.Recipt.ReciteResponseStreaming;
import solnovia.ReciteServiceGrpc;
import solnovia.ReciteServiceGrpc.ReciteServiceStub;

import com.google.protobuf.ByteString;
import com.iflytek.api.callback.exception.AiError;
import com.iflytek.api.recite.ReciteResult;
import com.iflytek.config.AIConfig;
import com.iflytek.logging.Logcat;
import com.iflytek.mode.request.Base;
import com.iflytek.serivces.AIService;
import com.iflytek.serivces.base.AiErrorCodeMsg;
import com.iflytek.serivces.base.BaseService;
import com.iflytek.serivces.grpc.listenwrite.AIListenWriteService;
import com.iflytek.thread.ThreadUtils;
import com.iflytek.thread.ThreadUtils.DealWithRunnable;
import com.iflytek.utils.BaseUtils;
import com.iflytek.utils.EduAINetUtils;

import io.grpc.Status;
import io.grpc.stub.StreamObserver;

import java.lang.ref.WeakReference;

/**
 * Streams recite audio over one bidirectional gRPC call. The stub, the response observer and the
 * request stream are kept across register calls and reused until a stop method clears them. An
 * error from the server also drops the request stream, so the next register call opens a new call.
 */
public class AISpeechReciteService extends BaseService {
	private StreamObserver<ReciteResponseStreaming> grpcResponseStream;
	/**
	 * Held weakly: if the stream is collected, isAbandonStream reports the call as gone and the
	 * next register opens a new call.
	 */
	private WeakReference<StreamObserver<ReciteRequestStreaming>> grpcRequestStream;
	private ReciteServiceStub grpcService;
	private static volatile AISpeechReciteService instance;
	/**
	 * Set while a stop sends its end frame; getReciteParam copies it into each frame's end flag,
	 * and onCompleted, onError or a release clears it.
	 */
	private boolean isReciteEndFlag = false;
	private ReciteRequest customizeReciteRequest;
	private AIReciteCallback reciteCallback;
	/**
	 * Raised by each register call that passes the network check; a delayed stop compares it with
	 * a captured value to spot a newer session.
	 */
	private volatile int registerCount;

	public static AISpeechReciteService getInstance() {// 单例
		if (instance == null) {
			synchronized (AIListenWriteService.class) {
				if (instance == null) {
					instance = new AISpeechReciteService();
				}
			}
		}
		return instance;
	}

	/**
	 * Identity fields come from a fresh createBase for each frame, and the end flag mirrors
	 * isReciteEndFlag, so frames built during a stop carry true.
	 */
	private ReciteRequestStreaming getReciteParam(ReciteRequest requset) {

		Base base = createBase(AIService.getInstance().getContext());

		solnovia.Recipt.Base grpcBase = solnovia.Recipt.Base.newBuilder()
				.setUid(base.getUid()).setVersion(base.getVersion())
				.setDf(base.getDf()).setRequestId(base.getRequestId())
				.setAppId(base.getAppId()).setDeviceId("")
				.setAccessToken(base.getAccessToken()).build();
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
		ReciteResult aiEassynessResult = new ReciteResult();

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
		// A final packet, or a word packet during a retry, lands here and is reported only if it
		// is a final ise packet, with last set to true; a final word packet, for example, produces
		// no callback. Other packets are reported as progress while the session is live.
		if (data.getEndFlag() || (isRetry && aiEassynessResult.getType().equals("word"))) {
			if (BaseUtils.isEquals(aiEassynessResult.getType(), "ise")&&data.getEndFlag()&&reciteCallback!=null&&!isAbandonStream()) {
				this.reciteCallback.onProgress(aiEassynessResult, true);
			}
		} else {// 过程
			if (this.reciteCallback != null && !isAbandonStream())
				this.reciteCallback.onProgress(aiEassynessResult, false);
		}
		if (data.getEndFlag()) {
		}

	}

	/**
	 * 注册评测接口
	 */
	public synchronized void registerReciteService(final boolean isRetry,
			final ReciteRequest requset, final AIReciteCallback callback) {
		// With no network and a null callback the check does not return, and the call is attempted
		// anyway.
		if (!EduAINetUtils
				.isNetworkAvailable(AIService.getInstance().getContext()) && callback != null) {
			callback.onFail(new AiError(AiErrorCodeMsg.CODE_FAIL_NET_MSG,
					AiErrorCodeMsg.FAIL_NET_MSG));
			return;
		}
		this.reciteCallback = callback;
		this.customizeReciteRequest = requset;
		registerCount++;
		// A retry builds a new stub, but a still-open request stream is kept below, so the new
		// stub is used only once that stream is gone.
		if (grpcService == null || isRetry == true) {
			grpcService = ReciteServiceGrpc.newStub(getChannel());
		}
		final ReciteRequestStreaming requestStreaming = getReciteParam(requset);
		Logcat.i("zsh1234", "endFlag:" + isReciteEndFlag);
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
					try {
						if (!isAbandonStream()) {
							grpcRequestStream.get().onCompleted();
						}
					} catch (Exception e) {
					}
					if (reciteCallback != null && !isAbandonStream()) {
						reciteCallback.onComplete();
					}
				}

				/**
				 * 网络返回异常信息
				 */
				@Override
				public synchronized void onError(Throwable throwable) {
					// Errors reaching an observer that has been cleared or replaced are ignored,
					// which is where a stopped call's errors end.
					if (grpcResponseStream != this) {
						return;
					}
					isReciteEndFlag = false;
					// Read before the request stream is cleared, since afterwards isAbandonStream
					// is always true and the failure would never be reported.
					boolean abandoned = isAbandonStream();
					grpcRequestStream = null;
					if (reciteCallback != null && !abandoned) {
						reciteCallback.onFail(new AiError(
								AiErrorCodeMsg.CODE_RECITE_ERROR,
								throwable.getMessage()));
					}
				}

				/**
				 * 网络返回数据
				 */
				@Override
				public synchronized void onNext(ReciteResponseStreaming result) {
					if ((result == null || result.getData() == null) && reciteCallback != null) {
						reciteCallback.onFail(new AiError(
								AiErrorCodeMsg.CODE_NO_DATA,
								AiErrorCodeMsg.FAIL_NO_DATA));
						return;
					}
					String resultCode = result.getCode();
					if (resultCode.equals("000000")) {
						// 返回成功数据
						reciveRpcDataSuccess(result, isServiceEnd, isRetry);
					} else {
						// 失败回调
						if (reciteCallback != null && !isAbandonStream()) {
							reciteCallback.onFail(new AiError(resultCode,
									result.getDesc()));
						}
					}
				}
			};
		}
		// A call is opened only when no live request stream exists, so onStart fires once per call
		// rather than once per frame.
		if (grpcService != null && grpcResponseStream != null
				&& (grpcRequestStream == null || grpcRequestStream.get() == null)) {
			grpcRequestStream = new WeakReference<StreamObserver<ReciteRequestStreaming>>(
					grpcService.streamingRecognize(grpcResponseStream));
			if (reciteCallback != null) {
				reciteCallback.onStart();
			}

		}
		try {
			if (grpcRequestStream != null && grpcRequestStream.get() != null) {
				grpcRequestStream.get().onNext(requestStreaming);
			}
		} catch (final Exception e) {
			if (reciteCallback != null && !isAbandonStream()) {
				reciteCallback.onFail(new AiError(
						AiErrorCodeMsg.CODE_RECITE_ERROR, e.getMessage()));
			}
		}
	}
	
	/**
	 * 中断评测
	 */
	public void stopReciteServiceDelay(final boolean shutDownChannel) {
		if (isReciteEndFlag) {
			return;
		}
		// 发送结束帧
		if (customizeReciteRequest != null && reciteCallback != null && grpcRequestStream != null) {
			isReciteEndFlag = true;
			customizeReciteRequest.setAudioContent(ByteString
					.copyFrom(DEFAULT_END_VOICE_DATA));
			registerReciteService(false, customizeReciteRequest, reciteCallback);
		}
		// When the end frame was sent, its register has already raised the count. Starting from 5,
		// the end frame makes 6 and stopCount is 6; a register within the next two seconds makes
		// 7, and the release is skipped.
		final int stopCount = registerCount;
		
		ThreadUtils.getInstance().getSingleThreadRun(
				new DealWithRunnable() {
					@Override
					public void dealWithCallBack() {
						try {
							Thread.sleep(2000L);
							// Same lock as registerReciteService, so the release cannot interleave
							// with a register call.
							synchronized (AISpeechReciteService.this) {
								if (registerCount != stopCount) {
									return;
								}
								grpcRequestStream = null;
								grpcService = null;
								grpcResponseStream = null;
								if (shutDownChannel) {
									channelShutDown();
								}
								isReciteEndFlag = false;
								reciteCallback = null;
							}
						} catch (Exception | Error e) {
							if (reciteCallback != null) {
								reciteCallback
										.onFail(new AiError(
												AiErrorCodeMsg.CODE_RECITE_ERROR,
												e.getMessage()));
							}
						} finally {
							Logcat.i("zsh", "release——————>stopReciteServiceDelay");
							}
					}
				});
	
	}
	
	/**
	 * 中断评测
	 */
	public void stopReciteServiceNow(final boolean shutDownChannel) {
					// Clears the state at once, then cancels the open call. Responses still in
					// flight, and the cancelled call's error, are then suppressed.
					try {
							StreamObserver<ReciteRequestStreaming> requestStream = grpcRequestStream != null ? grpcRequestStream.get() : null;
							grpcRequestStream = null;
							grpcService = null;
							grpcResponseStream = null;
							if (shutDownChannel) {
								channelShutDown();
							}
							isReciteEndFlag = false;
							reciteCallback = null;
							if (requestStream != null) {
								requestStream.onError(Status.CANCELLED.asRuntimeException());
							}
						} catch (Exception | Error e) {
							// The callback is still set here only if the failure came before it
							// was cleared, such as in channelShutDown.
							if (reciteCallback != null) {
								reciteCallback
										.onFail(new AiError(
												AiErrorCodeMsg.CODE_RECITE_ERROR,
												e.getMessage()));
							}
						} finally {
							Logcat.i("zsh", "release——————>stopReciteServiceNow");
							}

	}

}
