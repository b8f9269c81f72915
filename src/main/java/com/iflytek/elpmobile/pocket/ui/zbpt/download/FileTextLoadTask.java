/*
 * Background task that computes MD5 digests of two files and reports them through callbacks.
 * doInBackground always returns a two-element list, with an empty string for a path that is empty
 * or does not exist. onSuccess passes each path with its digest to onFilesLoaded. Cancellation and
 * failure are routed to onLoadError. Both hooks do nothing by default and are meant to be
 * overridden.
 */
package com.iflytek.elpmobile.pocket.ui.zbpt.download;

import android.text.TextUtils;

import com.blankj.utilcode.util.ThreadUtils;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.FileUtils2;
import com.iflytek.elpmobile.framework.utils.MD5Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileTextLoadTask extends ThreadUtils.SimpleTask<List<String>> {
    private String firstFilePath;
    private String secondFilePath;
    /**
     * A path is kept only if FileUtils2.isAvailable accepts the file. Otherwise the field stays
     * null, and readFileText then yields an empty string.
     */
    public FileTextLoadTask(String dir1, String file1, String file2) {
        File file = new File(dir1, file1);
        if (FileUtils2.isAvailable(file)) this.firstFilePath = file.getAbsolutePath();
        file = new File(dir1, file2);
        if (FileUtils2.isAvailable(file)) this.secondFilePath = file.getAbsolutePath();
    }


    public FileTextLoadTask(String firstFilePath, String secondFilePath) {
        this.firstFilePath = firstFilePath;
        this.secondFilePath = secondFilePath;
    }

    private String readFileText(String filesPath) {
        String text = "";
        if (!TextUtils.isEmpty(filesPath)) {
            File file = new File(filesPath);
            if (file.exists()) {
                // The returned "text" is the file's MD5 digest, not its contents.
                text = MD5Utils.fileMd5(file);
            }
        }
        return text;
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // Cancellation is reported as an error whose message is "onCancel".
        onLoadError("onCancel");
    }

    @Override
    public void onFail(Throwable t) {
        super.onFail(t);
        // A null throwable gives an empty message. getMessage itself may still return null.
        onLoadError(t == null ? "" : t.getMessage());
    }

    @Override
    public List<String> doInBackground() throws Throwable {
        List<String> result = new ArrayList<>(2);
        result.add(readFileText(firstFilePath));
        result.add(readFileText(secondFilePath));
        return result;
    }

    @Override
    public void onSuccess(List<String> result) {
        String firstFileRet = "";
        String secondFileRet = "";
        // A null or short list falls back to empty digests, so onFilesLoaded is always called.
        if (!CollectionUtils2.isEmpty(result) && result.size() >= 2) {
            firstFileRet = result.get(0);
            secondFileRet = result.get(1);
        }
        onFilesLoaded(this.firstFilePath,firstFileRet,this.secondFilePath,secondFileRet);
    }

    public void onLoadError(String error) {

    }

    public void onFilesLoaded(String firstPath, String firstFileText, String secondPath, String secondFileText) {

    }
}
