/*
 * Records 16 kHz mono 16-bit PCM into one WAV file per record id, inside an app files directory,
 * and reports each file's path and size. A caller runs start, then appendPcm any number of times,
 * then finish, finishAsync or cancel. All file I/O goes through one single-thread executor, so a
 * record's appends run in order and before its finishing or closing task. Open writers are shared
 * in a map keyed by record id, and the latest record id per question is kept for
 * getLatestQuestionFile. After release shuts the executor down, tasks are rejected and close or
 * delete work runs on the calling thread instead.
 */
package com.iflytek.elpmobile.pocketplayer.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

final class OralAudioStore {

    private static final String DIR_NAME = "oral_evaluation";
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNELS = 1;
    private static final int BITS_PER_SAMPLE = 16;

    private final File dir;
    /**
     * Open writers by record id. appendPcm and removeWriter also lock the map, so an append cannot
     * be queued after its writer has been removed and its finish task queued.
     */
    private final Map<String, WavWriter> writers = new ConcurrentHashMap<>();
    private final Map<String, String> latestQuestionRecords = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread keeps each RandomAccessFile used by one thread at a time and runs tasks in
     * the order they were submitted.
     */
    private final ExecutorService writerExecutor = Executors.newSingleThreadExecutor();

    OralAudioStore(Context context) {
        File externalDir = context.getExternalFilesDir(DIR_NAME);
        // getExternalFilesDir returns null when external storage is unavailable, so internal
        // storage is used instead.
        dir = externalDir != null ? externalDir : new File(context.getFilesDir(), DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Blocks until any earlier writer for the same id is closed and its file deleted, because the
     * new writer reopens the same path. Throws IOException if the file or its header cannot be
     * written. The returned info has zero duration and zero size.
     */
    RecordInfo start(String questionId, String recordId) throws IOException {
        cancelSync(recordId);
        // Different ids can map to one file, for example "a/b" and "a_b" both give a_b.wav.
        String fileName = sanitize(recordId) + ".wav";
        File file = new File(dir, fileName);
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
        SpeechCapabilityDiagnostics.info("口语评测创建录音文件：recordId=" + recordId + ", questionId=" + questionId);
        WavWriter writer = new WavWriter(recordId, file, SAMPLE_RATE);
        writers.put(recordId, writer);
        // Only non-empty question ids are tracked, and a later start for the same question
        // replaces the entry.
        if (!TextUtils.isEmpty(questionId)) {
            latestQuestionRecords.put(questionId, recordId);
        }
        return new RecordInfo(recordId, file.getAbsolutePath(), 0, SAMPLE_RATE, 0);
    }

    /**
     * Ids with no open writer are ignored, for example after finish or cancel has removed the
     * writer.
     */
    void appendPcm(String recordId, short[] buffer, int count) {
        if (TextUtils.isEmpty(recordId) || buffer == null || count <= 0) {
            return;
        }
        synchronized (writers) {
            WavWriter writer = writers.get(recordId);
            if (writer == null) {
                return;
            }
            // A count larger than the buffer is clamped, so count 2048 with a 1024-sample buffer
            // writes 1024 samples.
            int safeCount = Math.min(count, buffer.length);
            // The samples are copied because the write happens later on the executor thread, while
            // the caller may reuse its buffer.
            short[] audio = new short[safeCount];
            System.arraycopy(buffer, 0, audio, 0, safeCount);
            // If the executor rejects the task after release, this chunk is dropped.
            executeWriter(() -> writer.append(audio, safeCount));
        }
    }

    /**
     * Close and delete are queued behind pending appends. If the executor has shut down, they run
     * inline. When no writer is open, any leftover file for the id is deleted.
     */
    void cancel(String recordId) {
        SpeechCapabilityDiagnostics.info("口语评测取消录音文件：recordId=" + recordId);
        WavWriter writer = removeWriter(recordId);
        if (writer != null) {
            if (!executeWriter(() -> {
                writer.closeQuietly();
                //noinspection ResultOfMethodCallIgnored
                writer.file.delete();
            })) {
                writer.closeQuietly();
                //noinspection ResultOfMethodCallIgnored
                writer.file.delete();
            }
            return;
        }
        File file = getFile(recordId);
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    /**
     * Blocks the caller on the Future until queued appends and the header rewrite are done.
     * Without a writer, for example if the record is already finished or was never started, it
     * reports whatever file exists.
     */
    RecordInfo finish(String recordId, long durationMs) {
        WavWriter writer = removeWriter(recordId);
        if (writer == null) {
            RecordInfo info = existingRecordInfo(recordId, durationMs);
            SpeechCapabilityDiagnostics.info("口语评测完成录音文件：writer不存在，读取已有文件，recordId=" + recordId);
            return info;
        }
        RecordInfo info;
        try {
            info = writerExecutor.submit(() -> writer.finish(durationMs)).get();
            SpeechCapabilityDiagnostics.info("口语评测同步完成录音文件：recordId=" + recordId
                    + ", durationMs=" + durationMs + ", size=" + info.size);
        } catch (RejectedExecutionException e) {
            writer.closeQuietly();
            SpeechCapabilityDiagnostics.error("口语评测同步完成录音文件失败：写入队列已关闭", e);
            info = new RecordInfo(recordId, writer.file.getAbsolutePath(), durationMs, SAMPLE_RATE, writer.file.length());
        } catch (Exception e) {
            SpeechCapabilityDiagnostics.error("口语评测同步完成录音文件异常", e);
            info = new RecordInfo(recordId, writer.file.getAbsolutePath(), durationMs, SAMPLE_RATE, writer.file.length());
        }
        return info;
    }

    /**
     * On each path shown, the callback is posted once to the main looper, never run on the
     * executor thread.
     */
    void finishAsync(String recordId, long durationMs, FinishCallback callback) {
        WavWriter writer = removeWriter(recordId);
        if (writer == null) {
            RecordInfo info = existingRecordInfo(recordId, durationMs);
            SpeechCapabilityDiagnostics.info("口语评测异步完成录音文件：writer不存在，读取已有文件，recordId="
                    + recordId + ", size=" + info.size);
            mainHandler.post(() -> callback.onFinished(info));
            return;
        }
        SpeechCapabilityDiagnostics.info("口语评测异步完成录音文件：recordId=" + recordId + ", durationMs=" + durationMs);
        if (!executeWriter(() -> {
            RecordInfo info;
            try {
                info = writer.finish(durationMs);
            } catch (RuntimeException e) {
                SpeechCapabilityDiagnostics.error("口语评测异步完成录音文件异常", e);
                writer.closeQuietly();
                info = new RecordInfo(recordId, writer.file.getAbsolutePath(), durationMs, SAMPLE_RATE, writer.file.length());
            }
            RecordInfo finalInfo = info;
            mainHandler.post(() -> callback.onFinished(finalInfo));
        })) {
            // With the executor shut down, the writer is closed inline and the file is reported as
            // it is on disk.
            SpeechCapabilityDiagnostics.info("口语评测异步完成录音文件失败：写入队列已关闭，recordId=" + recordId);
            writer.closeQuietly();
            RecordInfo info = existingRecordInfo(recordId, durationMs);
            mainHandler.post(() -> callback.onFinished(info));
        }
    }

    File getFile(String recordId) {
        return new File(dir, sanitize(recordId) + ".wav");
    }

    /**
     * Falls back to a file named after the question id when no record was tracked for it.
     */
    File getLatestQuestionFile(String questionId) {
        String recordId = latestQuestionRecords.get(questionId);
        if (!TextUtils.isEmpty(recordId)) {
            return getFile(recordId);
        }
        return getFile(questionId);
    }

    /**
     * closeAllWriters is queued behind pending tasks. shutdown still lets queued tasks run but
     * rejects new ones. Files are closed, not deleted.
     */
    void release() {
        SpeechCapabilityDiagnostics.info("口语评测释放录音文件存储");
        latestQuestionRecords.clear();
        if (!executeWriter(OralAudioStore.this::closeAllWriters)) {
            closeAllWriters();
        }
        writerExecutor.shutdown();
    }

    /**
     * Waits for the close and delete to finish. If submit is rejected or get fails, control falls
     * through to deleting the file directly.
     */
    private void cancelSync(String recordId) {
        WavWriter writer = removeWriter(recordId);
        if (writer != null) {
            try {
                writerExecutor.submit(() -> {
                    writer.closeQuietly();
                    //noinspection ResultOfMethodCallIgnored
                    writer.file.delete();
                }).get();
                return;
            } catch (Exception e) {
                // fall back to deleting the file directly
            }
        }
        File file = getFile(recordId);
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    /**
     * Closes every open writer without deleting its file.
     */
    private void closeAllWriters() {
        for (WavWriter writer : writers.values()) {
            writer.closeQuietly();
        }
        writers.clear();
    }

    private WavWriter removeWriter(String recordId) {
        synchronized (writers) {
            return writers.remove(recordId);
        }
    }

    /**
     * Returns false when the executor rejects the task, typically after shutdown, so callers can
     * do the work inline.
     */
    private boolean executeWriter(Runnable task) {
        try {
            writerExecutor.execute(task);
            return true;
        } catch (RejectedExecutionException ignore) {
            return false;
        }
    }

    /**
     * Size is 0 when the file does not exist.
     */
    private RecordInfo existingRecordInfo(String recordId, long durationMs) {
        File file = getFile(recordId);
        long size = file.exists() ? file.length() : 0L;
        return new RecordInfo(recordId, file.getAbsolutePath(), durationMs, SAMPLE_RATE, size);
    }

    /**
     * For example, "q 1/a" becomes "q_1_a". A null or empty id becomes "record", so all such ids
     * share record.wav.
     */
    private static String sanitize(String value) {
        if (TextUtils.isEmpty(value)) {
            return "record";
        }
        return value.replaceAll("[^a-zA-Z0-9._-]", "_");
    }

    interface FinishCallback {
        void onFinished(RecordInfo recordInfo);
    }

    /**
     * Snapshot of one recording. size is the whole file length in bytes, including the 44-byte
     * header.
     */
    static final class RecordInfo {
        final String recordId;
        final String path;
        final long durationMs;
        final int sampleRate;
        final long size;

        RecordInfo(String recordId, String path, long durationMs, int sampleRate, long size) {
            this.recordId = recordId;
            this.path = path;
            this.durationMs = durationMs;
            this.sampleRate = sampleRate;
            this.size = size;
        }

        JSONObject toJson() throws JSONException {
            return toJson("", "");
        }

        /**
         * A null or empty URL or status is written as an empty string.
         */
        JSONObject toJson(String audioUrl, String uploadStatus) throws JSONException {
            JSONObject json = new JSONObject();
            json.put("recordId", recordId);
            json.put("durationMs", durationMs);
            // After a successful finish the size includes the 44-byte header, so this is true even
            // when no samples were appended.
            json.put("localAudioAvailable", size > 0);
            json.put("audioUrl", TextUtils.isEmpty(audioUrl) ? "" : audioUrl);
            json.put("uploadStatus", TextUtils.isEmpty(uploadStatus) ? "" : uploadStatus);
            return json;
        }
    }

    /**
     * Owns the open RandomAccessFile. dataLength counts the PCM bytes appended so far, which
     * finish writes into the header.
     */
    private static final class WavWriter {
        private final File file;

        private final RandomAccessFile accessFile
                ;
        private final String recordId;
        private final int sampleRate;
        private long dataLength;

        WavWriter(String recordId, File file, int sampleRate) throws IOException {
            this.recordId = recordId;
            this.file = file;
            this.sampleRate = sampleRate;
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                //noinspection ResultOfMethodCallIgnored
                parent.mkdirs();
            }
            // Mode "rw" creates the file or reuses an existing one. start deletes any old file
            // first, so no stale bytes remain past the new data.
            this.accessFile = new RandomAccessFile(file, "rw");
            try {
                // A zero-length header makes the file a valid WAV before finish. If it fails, the
                // file is closed and the error goes to start.
                writeHeader(0);
            } catch (IOException e) {
                closeQuietly();
                throw e;
            }
        }

        void append(short[] pcm, int count) {
            try {
                // Seeking to the end is needed because writeHeader leaves the file pointer right
                // after the header.
                accessFile.seek(accessFile.length());
                for (int i = 0; i < count; i++) {
                    short value = pcm[i];
                    // Each sample is written low byte first, for example 0x1234 as 0x34 then 0x12.
                    // dataLength grows by 2 per sample.
                    accessFile.write(value & 0xff);
                    accessFile.write((value >> 8) & 0xff);
                    dataLength += 2;
                }
            } catch (IOException e) {
                // the sample is dropped
            }
        }

        /**
         * On success, reports the closed file's real length. A header rewrite failure reports size
         * 0.
         */
        RecordInfo finish(long durationMs) {
            try {
                writeHeader(dataLength);
                closeQuietly();
            } catch (IOException ignore) {
                closeQuietly();
                // The header still states zero data length, so no usable audio is reported.
                return new RecordInfo(recordId, file.getAbsolutePath(), durationMs, sampleRate, 0L);
            }
            return new RecordInfo(recordId, file.getAbsolutePath(), durationMs, sampleRate, file.length());
        }

        void closeQuietly() {
            try {
                accessFile.close();
            } catch (IOException e) {
                // closing is best effort
            }
        }

        // Writes the PCM WAV header at the start of the file; rewritten with the real data length on finish.
        private void writeHeader(long pcmDataLength) throws IOException {
            // 16000 × 1 × 16 / 8 = 32000 bytes per second.
            long byteRate = sampleRate * CHANNELS * (long) BITS_PER_SAMPLE / 8;
            accessFile.seek(0);
            writeAscii("RIFF");
            // The RIFF size is the file size minus 8, for example one second of audio gives 32000
            // + 36 = 32036.
            writeIntLE((int) (36 + pcmDataLength));
            writeAscii("WAVE");
            writeAscii("fmt ");
            // 16 is the fmt chunk size and 1 the PCM format code in the WAV layout.
            writeIntLE(16);
            writeShortLE((short) 1);
            writeShortLE((short) CHANNELS);
            writeIntLE(sampleRate);
            writeIntLE((int) byteRate);
            // Block align is one frame in bytes: 1 channel × 2 bytes = 2.
            writeShortLE((short) (CHANNELS * BITS_PER_SAMPLE / 8));
            writeShortLE((short) BITS_PER_SAMPLE);
            writeAscii("data");
            writeIntLE((int) pcmDataLength);
        }

        private void writeAscii(String value) throws IOException {
            accessFile.writeBytes(value);
        }

        /**
         * Little-endian, least significant byte first, as WAV requires.
         */
        private void writeIntLE(int value) throws IOException {
            accessFile.write(value & 0xff);
            accessFile.write((value >> 8) & 0xff);
            accessFile.write((value >> 16) & 0xff);
            accessFile.write((value >> 24) & 0xff);
        }

        private void writeShortLE(short value) throws IOException {
            accessFile.write(value & 0xff);
            accessFile.write((value >> 8) & 0xff);
        }

    }
}
