/*
 * Turns speech data into files and uploads them. A recording goes from PCM to an MP3 written
 * beside it, and text goes to a randomly named .txt file under SPEECH_DIR. Both file writes run on
 * the IO thread pool and hand the resulting path to a callback, which then starts the upload. Each
 * upload is built on a GET request to the token URL and stores the file under an object name
 * chosen here, so the remote name matches the local file name.
 */
package com.iflytek.elpmobile.framework.utils.evaluation;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.iflytek.app.zxcorelib.upload.BaseUploadHelper;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.network.ApiUrls;
import com.iflytek.elpmobile.simple.network.kt.SimpleHttpRequest;
import com.iflytek.elpmobile.upload.interfaces.UploaderListener;
import com.iflytek.englishweekly.speech.utils.Pcm2Mp3Util;

import java.io.File;
import java.util.UUID;

/**
 * 语音文件工具：录音 PCM 转 MP3 → 上传；文本写成 txt 文件后上传。
 */
public class SpeechFileUtils {

    /**
     * Folder that uploadText writes into; it can also be passed to clearDir to empty it.
     */
    public static final String SPEECH_DIR = AppInfo.APP_PATH + File.separator + "speech";

    interface FilePathCallback {
        void onPathReady(String filePath);
    }

    // ---- 上传 ----------------------------------------------------------------

    /**
     * PCM → MP3 → 上传。
     *
     * @param pcmPath  本地 PCM 文件路径
     * @param listener 上传监听
     */
    public static void uploadPcm(String pcmPath, UploaderListener listener) {
        // The MP3 keeps the PCM base name, e.g. "/rec/a1.pcm" becomes "a1.mp3", which is also the
        // uploaded object name.
        String mp3Name = FileUtils.getFileNameNoExtension(pcmPath) + ".mp3";
        // The upload starts only after conversion finishes on the IO pool, from the task's success
        // callback.
        convertPcmToMp3(pcmPath, mp3Name, mp3Path -> uploadMp3(mp3Name, mp3Path, listener));
    }

    /**
     * 以指定名称上传单个文件。
     */
    public static void uploadMp3(String objectName, String mp3Path, UploaderListener listener) {
        // Each upload builds its own request and uploader; nothing is reused between calls.
        SimpleHttpRequest request = new SimpleHttpRequest.Builder(ApiUrls.oosTokenUrl)
                .setGet()
                .setMediaType("application/json")
                .build();
        // objectName replaces whatever name the base helper would build, so MP3 and txt files
        // alike are stored under the name passed in.
        FixedPathRequest uploader = new FixedPathRequest(objectName, request);
        uploader.upload(mp3Path, listener);
    }

    /**
     * 将文本写成 txt 文件后上传。
     */
    public static void uploadText(String text, UploaderListener listener) {
        // A random UUID name gives each text upload its own local file and object name.
        String txtName = generateTxtName();
        String txtPath = SPEECH_DIR + File.separator + txtName;
        // The upload waits for the write to finish; txtPath and the path the callback receives are
        // the same value.
        writeTextFile(txtPath, text, path -> uploadMp3(txtName, txtPath, listener));
    }

    // ---- 工具方法 ---------------------------------------------------------------

    /**
     * 清空指定目录
     */
    public static void clearDir(String dirPath) {
        // Runs on the IO pool and returns at once; only the directory's contents are deleted, the
        // directory itself stays.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() {
                FileUtils.deleteAllInDir(dirPath);
                return null;
            }

            @Override
            public void onSuccess(String result) {
            }
        });
    }

    public static void convertPcmToMp3(String pcmPath, String mp3Name, FilePathCallback callback) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() {
                // The MP3 goes in the same folder as the PCM, e.g. "/rec/a1.pcm" with "a1.mp3"
                // gives "/rec/a1.mp3".
                String parentDir = new File(pcmPath).getParentFile().getAbsolutePath();
                String mp3Path = parentDir + File.separator + mp3Name;
                Pcm2Mp3Util.pcmToMp3(pcmPath, mp3Path);
                return mp3Path;
            }

            @Override
            public void onSuccess(String path) {
                callback.onPathReady(path);
            }
        });
    }

    private static String generateTxtName() {
        return UUID.randomUUID() + ".txt";
    }

    public static void writeTextFile(String filePath, String content, FilePathCallback callback) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {
            @Override
            public String doInBackground() {
                // The whole content is written as one string at filePath, and that path is
                // returned for the callback.
                FileIOUtils.writeFileFromString(filePath, content);
                return filePath;
            }

            @Override
            public void onSuccess(String path) {
                callback.onPathReady(path);
            }
        });
    }

    /**
     * BaseUploadHelper 的子类，将 objectName 固定为指定值。
     */
    private static class FixedPathRequest extends BaseUploadHelper {
        /**
         * Object name used by every upload through this instance, whatever name the base class
         * proposes.
         */
        private final String fixedPath;

        public FixedPathRequest(String fixedPath, @NonNull SimpleHttpRequest request) {
            super(request);
            this.fixedPath = fixedPath;
        }

        /**
         * Ignores the proposed objectName and returns the fixed one.
         */
        @NonNull
        @Override
        protected String buildObjectName(@NonNull String objectName) {
            return fixedPath;
        }
    }
}
