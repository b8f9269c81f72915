/*
 * Microphone capture in three steps. initRecorder builds an AudioRecord. recordStart starts it
 * along with a reader thread that loops reads into one buffer and passes each filled part to the
 * listener. recordStop clears the flag, waits for the thread and releases the record, so each
 * recordStart needs a fresh initRecorder first.
 */
package com.iflytek.elpmobile.pocketplayer.util.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Records 16 kHz mono 16-bit PCM from the microphone and hands each buffer read to the listener,
 * on its own thread.
 */
public class AudioRecordRecorder {

    public interface OnAudioRecordListener {
        void onAudioBuffer(byte[] buffer, int length);
    }

    public static final class RECORD_STATE {
        public static final int STATE_SUCCESS = 0;
        public static final int STATE_ERROR = -1;

        private RECORD_STATE() {
        }
    }

    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private AudioRecord mAudioRecord;
    private int mBufferSize;
    private OnAudioRecordListener mListener;
    private volatile boolean mRecording;
    private Thread mReadThread;

    public void setOnAudioRecordListener(OnAudioRecordListener listener) {
        mListener = listener;
    }

    /**
     * Makes a new AudioRecord, releasing one left from an earlier start.
     */
    public void initRecorder() {
        recordStop();
        // At least 1280 bytes, which is 640 samples or 40 ms at 16 kHz 16-bit mono (32000 bytes
        // per second); a negative error code from getMinBufferSize also becomes 1280.
        mBufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING), 1280);
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, mBufferSize);
    }

    /**
     * RECORD_STATE.STATE_SUCCESS once the microphone is recording, else STATE_ERROR.
     */
    public int recordStart() {
        if (mAudioRecord == null || mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            return RECORD_STATE.STATE_ERROR;
        }
        mAudioRecord.startRecording();
        // startRecording does not throw on every failure, so the state is read back before the
        // thread is started.
        if (mAudioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            return RECORD_STATE.STATE_ERROR;
        }
        mRecording = true;
        final AudioRecord record = mAudioRecord;
        mReadThread = new Thread(() -> {
            // One buffer is reused for every read, so a listener that keeps the data must copy the
            // first length bytes before returning.
            byte[] buffer = new byte[mBufferSize];
            // mRecording is volatile, so this loop sees the false set by recordStop on its next
            // check.
            while (mRecording) {
                int read = record.read(buffer, 0, buffer.length);
                if (read > 0 && mListener != null) {
                    mListener.onAudioBuffer(buffer, read);
                }
            }
        }, "AudioRecordRecorder");
        mReadThread.start();
        return RECORD_STATE.STATE_SUCCESS;
    }

    public void recordStop() {
        mRecording = false;
        if (mReadThread != null) {
            try {
                // Waits at most 500 ms for the loop to end before the record is stopped and
                // released.
                mReadThread.join(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            mReadThread = null;
        }
        if (mAudioRecord != null) {
            try {
                mAudioRecord.stop();
            } catch (IllegalStateException e) {
                // Never started.
            }
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }
}
