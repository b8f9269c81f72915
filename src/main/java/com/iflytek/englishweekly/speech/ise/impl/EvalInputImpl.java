/*
 * Runs one speech evaluation at a time through the object in mSpeechEvaluator and relays its
 * listener events to an IEvalCallback. startRecord creates that object when needed, cleans the
 * text according to the evaluation type, sets per-call parameters and starts it with
 * mEvalListener. endSpeech, terminateEval and release then act on the same object. mSndId is set
 * on each start and tags the begin, pcm and result callbacks. The audio path is fixed at
 * construction from SpeechUtils, so its directories must be initialised before an instance is
 * built.
 */
package com.iflytek.englishweekly.speech.ise.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.b;
import com.iflytek.cloud.m_2;
import com.iflytek.englishweekly.speech.SpeechEngine;
import com.iflytek.englishweekly.speech.SpeechParam;
import com.iflytek.englishweekly.speech.SpeechUtils;
import com.iflytek.englishweekly.speech.ise.interfaces.IEvalCallback;
import com.iflytek.englishweekly.speech.ise.interfaces.IEvalInput;
import com.iflytek.englishweekly.speech.ise.model.EvalParam;
import com.iflytek.englishweekly.speech.ise.model.SpeechRecordError;
import com.iflytek.englishweekly.speech.ise.result.IseResult;
import com.iflytek.englishweekly.speech.ise.result.xml.XmlResultParser;
import com.iflytek.englishweekly.speech.utils.SpeechLogger;

/**
 * 语音评测-语音输入
 */
public class EvalInputImpl implements IEvalInput{

	private static final String TAG = "MscInputImpl";
	//评测对象
	private m_2 mSpeechEvaluator;
	//Context
	private Context mContext = null;

	//评测文本（根据评测类型处理）
	private String mEvalText = "";
	//回调接口
	private IEvalCallback mCallback = null;

	//语音id
	private String mSndId = "";
	//pcm文件路径
	private String mPcmFilePath = "";

	/**
	 * One parser serves every result; a null return from parse is reported as an error.
	 */
	private final XmlResultParser resultParser;//结果解析类


	public EvalInputImpl(Context context , IEvalCallback callback) {
		mSpeechEvaluator = null;
		mContext = context;
		mCallback = callback;
		// Resolves to "this.wav" in the record directory, so every evaluation of this instance
		// uses the same audio path.
		mPcmFilePath = SpeechUtils.getRecordPath("this");
		resultParser = new XmlResultParser();
	}

	/**
	 * Passed to the evaluator on every start; each callback checks mCallback for null, so a null
	 * callback only silences events.
	 */
	private final com.iflytek.cloud.b mEvalListener = new com.iflytek.cloud.b() {

		@Override
		public void onBeginOfSpeech() {
			SpeechLogger.d(TAG,"onBeginOfSpeech");
			if (mCallback != null) {
				mCallback.onRecordBegin(mSndId);
			}
		}

		@Override
		public void onEndOfSpeech() {
			if (mCallback != null) {
				mCallback.onRecordEnd();
			}
		}

		@Override
		public void onVolumeChanged(int v,byte[] bt) {
			// The level is computed from the byte buffer; the int v passed in is not used.
			int volumeChanged = SpeechUtils.calcVolumeLevel(bt);
			SpeechLogger.d(TAG, "volume=" + volumeChanged);
			if(mCallback != null){
				mCallback.onSoundEnergy(volumeChanged);
			}
		}

		@Override
		public void onError(SpeechError error) {
			if(mCallback != null) {
				SpeechRecordError e = new SpeechRecordError();
				// A null error still yields a default SpeechRecordError, so onError never receives
				// null.
				if (error != null) {
					SpeechLogger.e(TAG, "onError,errorCode="+error.getErrorCode()+",errorDescription="+error.getErrorDescription());
					e = SpeechRecordError.analyseError(error.getErrorCode(), error.getErrorDescription());
				}
				mCallback.onError(e);
			}
		}

		@Override
		public void onResult(EvaluatorResult result, boolean isLast) {
			// Only the final result is parsed; earlier calls with isLast false are ignored, and
			// parsing happens even when mCallback is null.
			if (isLast) {
				String resultString = result.a();

				IseResult ret = resultParser.parse(resultString);
                if (mCallback != null) {
                    if (ret != null) {
                        //保存pcm信息
                        mCallback.onPcmSaved(mSndId, mPcmFilePath);

                        mCallback.onEvalResult(mSndId, ret, resultString);
                    } else {
                        mCallback.onError(SpeechRecordError.analyseAppError(-1));
                    }
                }
			}
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			if (mCallback != null) {
				mCallback.onEvent(eventType, arg1, arg2, obj);
			}
		}
	};

	/**
	 * 创建评测对象
	 */
	private void createEngine() {
		// Built once and kept until release sets it back to null; defaults are applied only here,
		// not on every start.
		if (mSpeechEvaluator == null) {
			//创建语音评测对象
			mSpeechEvaluator = m_2.g(mContext, null);
			setDefaultEvalParams();
		}
	}

	/**
	 * 设置评测文本，根据评测形式
	 * @param type 评测类型
	 * @param origin 评测文本
	 * @return
	 */
	private String getEvalText(EvalParam.SeEvalType type, String origin) {
		String evalText = "";
		switch (type) {
		case read_word:
			// Strips every character except letters, apostrophe, whitespace and hyphen: "apple,
			// pear" becomes "[word]\r\napple pear", and "[word]\r\napple!" keeps its prefix and
			// becomes "[word]\r\napple".
			if (origin.startsWith("[word]")) {
				evalText = "[word]"
						+ origin.substring("[word]".length()).replaceAll("[^a-zA-Z'\\s-]+", "");
			} else {
				evalText = "[word]"
						+ "\r\n"
						+ origin.replaceAll("[^a-zA-Z'\\s-]+", "");
			}
			break;
		case read_syllable:
			evalText = origin;
			break;
		case read_sentence:
			evalText = origin;
			break;
		case read_chapter:
		{
			// Removes the first 11 characters, the length of "[content]\r\n", whenever that marker
			// appears anywhere in the text.
			if (origin.indexOf("[content]\r\n") >= 0) {
				origin = origin.substring(11);
			}
			evalText = origin;
		}
			break;
		case simple_expression:
		{	
			// Keeps only the text before the marker: "Say hi[question]..." becomes "Say hi".
			int index = origin.indexOf("[question]");
			if (index >= 0) {
				evalText = origin.substring(0, index);
			} else {
				evalText = origin;
			}
		}
			break;
		default:
			evalText = origin;
			break;
		}
		
		return evalText;
	}
	
	/**
	 * 设置评测默认参数
	 */
	private void setDefaultEvalParams() {
		// "subject" is set to "see" here and to "ise" below; "ent" gets "see" here but is set
		// again by setEvalParams on every start.
		mSpeechEvaluator.e("subject", "see");
		mSpeechEvaluator.e("plev", "0");
		mSpeechEvaluator.e("text_encoding", "utf-8");
		mSpeechEvaluator.e("speech_timeout",
						"300000");
		mSpeechEvaluator.e("result_level",
						"complete");
		mSpeechEvaluator.e("auto_tracking",
                "enable");
		mSpeechEvaluator.e("track_type",
                "easy");
		mSpeechEvaluator.e("audio_format",
						"wav");
		mSpeechEvaluator.e("ise_audio_path",
						mPcmFilePath);

		mSpeechEvaluator.e("subject", "ise");
		mSpeechEvaluator.e("ent", "see");
	}
	
	/**
	 * 设置评测参数
	 * @param param 评测参数
	 */
	private void setEvalParams(EvalParam param) {
		//评测Id
		mSpeechEvaluator.e("sndId", param.SndId);
		
		//评测类型
		mSpeechEvaluator.e("category", param.EvalType.toString());
		
		//语言类型
		mSpeechEvaluator.e("language", param.languageType.getStr());
		
		//ent
		if (param.languageType == SpeechParam.LanguageType.Chinese) {
			// Chinese always uses "cn"; other languages use "en" or "see" depending on whether
			// SpeechEngine.SERVER_URL is empty.
			mSpeechEvaluator.e("ent", "cn");
		} else {
			if (TextUtils.isEmpty(SpeechEngine.SERVER_URL)) {
				//未配置服务地址
				mSpeechEvaluator.e("ent", "en");
			} else {
				mSpeechEvaluator.e("ent","see");
			}
		}
				
		//评测类别
		mSpeechEvaluator.e("category", param.EvalType.toString());
		
		//vad参数
		switch (param.EvalType) {
		// Long inputs disable voice activity detection, while short ones enable it with vad_bos
		// and vad_eos of 10000; other types set neither.
		case read_chapter:
		case topic:
			mSpeechEvaluator.e("vad_enable",
								"0");
			break;
		case read_word:
		case read_syllable:
		case read_sentence:
		case simple_expression:
			mSpeechEvaluator.e("vad_enable",
								"1");
			mSpeechEvaluator.e("vad_bos",
								"10000");
			mSpeechEvaluator.e("vad_eos",
								"10000");
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean startRecord(EvalParam param, String text) {
		createEngine();
		
		// Set before starting, so every listener callback for this run carries this id.
		mSndId = param.SndId;
		mEvalText = getEvalText(param.EvalType, text);

		//设置评测参数
		setEvalParams(param);

		try{
			// A NullPointerException is routed through mEvalListener.onError with code -1, so the
			// caller still gets onError; the method returns true either way.
			mSpeechEvaluator.j(mEvalText.toString(),
						null,
						mEvalListener);
		}catch (NullPointerException e){
			mEvalListener.onError(new SpeechError(-1,"unknown"));
		}

		return true;
	}
	
	@Override
	public boolean endSpeech() {
		//通知评测对象语音输入结束
		if (mSpeechEvaluator != null) {
			// Only signals the end of input; the score arrives later through onResult.
			mSpeechEvaluator.l();
		}
		return true;
	}

	@Override
	public boolean terminateEval() {
		//取消当前评测，忽略异常
		if (mSpeechEvaluator != null) {
			try {
				// Any exception from cancelling is swallowed, and true is returned regardless.
				mSpeechEvaluator.f();
			}
			catch (Exception e)
			{

			}
		}
		return true;
	}
	
	@Override
	public void release() {
		//销毁评测对象
		if (mSpeechEvaluator != null) {
			mSpeechEvaluator.b();
			// Clearing the field lets the next startRecord build a new evaluator and apply the
			// defaults again.
			mSpeechEvaluator = null;
		}
	}
	
	private void log(String log) {
	}

}
