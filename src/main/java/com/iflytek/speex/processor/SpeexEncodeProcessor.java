/*
 * Encodes PCM audio chunks to Speex and can append the encoded bytes to a cache file. A session
 * runs onBegin, then process for each chunk, then onEnd. The encoder and the open file are
 * instance state shared across these calls. The overridden no-flag methods always pass false, so
 * only the three-argument forms write to disk. With saveToFile true, setFilePath must be called
 * before onBegin, because the file name is built from mFilePath and mFileName.
 */
package com.iflytek.speex.processor;

import android.content.Context;

import com.iflytek.ebg.aiplatform.edu.speex.SpeexEncoder;
import com.iflytek.logging.Logcat;

import java.io.File;
import java.io.RandomAccessFile;

public class SpeexEncodeProcessor extends AbsAudioProcessor {

    private static final String TAG = "SpeexEncodeProcessor";
    private String mFilePath;
    private String mFileName;
    private RandomAccessFile mFile;

    private SpeexEncoder mEncoder;

    /**
     * Opens a fresh cache file for writing; on any failure mFile ends up null, so later writes are
     * skipped and only logged.
     */
    private void onSaveBegin(Context context) {
        mFile = null;
        try {
            File file = this.openAudioCacheFile(context);
            mFile = new RandomAccessFile(file, "rw");
        } catch (Exception e) {
            Logcat.e(TAG, "onBegin()", e);
            if (null != mFile) {
                try {
                    mFile.close();
                } catch (Exception e2) {
                    Logcat.e(TAG, "onBegin()", e2);
                }
                mFile = null;
            }
        }
    }

    private void onSaveEnd() {
        if (null != mFile) {
            try {
                mFile.close();
            } catch (Exception e) {
                Logcat.e(TAG, "onEnd()", e);
            }
        }
    }

    /**
     * Creates missing parent directories and deletes any existing file, so each session starts
     * from an empty file; for example, path "/a" and name "b" give "/a/b.speex".
     */
    private File openAudioCacheFile(Context context) {
        File file = new File(mFilePath, mFileName + ".speex");
        File parent = file.getParentFile();
        if (null != parent && !parent.exists()) {
            parent.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
        return file;
    }

    /**
     * Bytes are written at the current file pointer, which starts at 0 on the new file, so chunks
     * are stored back to back in call order.
     */
    private void processInternal(byte[] speexs) {
        if (null != mFile) {
            try {
                mFile.write(speexs, 0, speexs.length);
            } catch (Exception e) {
                Logcat.e(TAG, "processInternal()", e);
            }
        }
    }

    /**
     * Builds the same location that openAudioCacheFile uses, joined with the platform separator.
     */
    public String getFilePath() {
        return mFilePath + File.separator + mFileName + ".speex";
    }

    @Override
    public void onBegin(Context context) {
        this.onBegin(context, false);
    }

    @Override
    public void onEnd(Context context) {
        this.onEnd(context, false);
    }

    @Override
    public byte[] process(Context context, byte[] input) {
        return this.process(context, input, false);
    }

    @Override
    public String getId() {
        return TAG;
    }

    public void setFilePath( String filePath, String fileName) {
        mFilePath = filePath;
        mFileName = fileName;
        Logcat.i(TAG, filePath + "  " + fileName);
    }


    /**
     * If init fails, the encoder is dropped and process then returns its input unencoded.
     */
    public void onBegin(Context context, boolean saveToFile) {
        long time = System.currentTimeMillis();
        mEncoder = SpeexEncoder.nonStandard();
        boolean rst = mEncoder.init(1, true);
        if (!rst) {
            mEncoder = null;
            Logcat.e(TAG, "speex encode error");
        }

        Logcat.d(TAG, "onBegin() speex init timeusage = " + (System.currentTimeMillis() - time));

        if (saveToFile) {
            this.onSaveBegin(context);
        }
    }

    /**
     * Releasing the encoder makes process fall back to passthrough until the next onBegin.
     */
    public void onEnd(Context context, boolean saveToFile) {
        long time = System.currentTimeMillis();

        if (null != mEncoder) {
            mEncoder.release();
            mEncoder = null;
        }

        Logcat.d(TAG, "onBegin() speex release timeusage = " + (System.currentTimeMillis() - time));

        if (saveToFile) {
            this.onSaveEnd();
        }
    }

    /**
     * Null or empty input is returned as given and never written to the file; only encoded bytes
     * reach disk.
     */
    public byte[] process(Context context, byte[] input, boolean saveToFile) {
        // pcm to speex first; without an encoder the input is passed through unchanged
        if (null != input && input.length != 0) {
            if (null == mEncoder) {
                return input;
            }
            // The output buffer is sized to the input, and transform returns the count of bytes it
            // wrote; only that prefix is copied, so 640 input bytes that encode to 70 give a
            // 70-byte array.
            byte[] outBytes = new byte[input.length];
            int size = mEncoder.transform(input, 0, input.length, outBytes);
            byte[] speexBytes = new byte[size];
            System.arraycopy(outBytes, 0, speexBytes, 0, size);
            input = speexBytes;

            if (saveToFile) {
                this.processInternal(input);
            }
        }
        return input;
    }

}
