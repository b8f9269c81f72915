/*
 * Wraps one lazily created AudioRecordRecorder. startAudioRecord builds the recorder on its first
 * call and passes its buffers on to whichever listener is set when they arrive. It then
 * initializes and starts the recorder on every call. Any exception goes to ExceptionAspectJ, and
 * the method then returns -1. stopAudioRecord stops the recorder only if it exists.
 */
package com.iflytek.elpmobile.pocketplayer.util.record;

import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class AudioRecordUtils {
    private static JoinPoint.StaticPart exceptionHandlerPart;
    private AudioRecordRecorder.OnAudioRecordListener mOnAudioRecordListener;
    private AudioRecordRecorder mAudioRecordRecorder;

    static {
        initJoinPoints();
    }

    // Static join point describing the catch block in startAudioRecord, passed to ExceptionAspectJ
    private static void initJoinPoints() {
        Factory factory = new Factory("AudioRecordUtils.java", AudioRecordUtils.class);
        exceptionHandlerPart = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.util.record.AudioRecordUtils", "java.lang.Exception", "e"), 33);
    }

    public void setOnAudioRecordListener(AudioRecordRecorder.OnAudioRecordListener onAudioRecordListener) {
        mOnAudioRecordListener = onAudioRecordListener;
    }

    public int startAudioRecord(){
        try {
            if (mAudioRecordRecorder == null) {
                this.mAudioRecordRecorder = new AudioRecordRecorder();
                // The lambda reads mOnAudioRecordListener for each buffer, so a listener set or
                // replaced after start still gets the data.
                mAudioRecordRecorder.setOnAudioRecordListener((buffer, length) -> {
                    if (mOnAudioRecordListener != null) {
                        mOnAudioRecordListener.onAudioBuffer(buffer, length);
                    }
                });
            }
            // initRecorder runs on every start, not only when the recorder is first created.
            mAudioRecordRecorder.initRecorder();
            return mAudioRecordRecorder.recordStart();
        } catch (Exception e){
            // The join point carries this instance and the caught exception to the handler.
            JoinPoint joinPoint = Factory.makeJP(exceptionHandlerPart, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            e.printStackTrace();
        }
        // Reached only after an exception; -1 equals RECORD_STATE.STATE_ERROR.
        return -1;
    }

    public void stopAudioRecord(){
        // Does nothing if startAudioRecord was never called.
        if (mAudioRecordRecorder != null){
            mAudioRecordRecorder.recordStop();
        }
    }
}
