/*
 * Fetches one URL through HttpURLConnection and writes it to the target file. The background step
 * returns any failure as its result rather than throwing, and onPostExecute turns that into
 * onDownloadError or onDownloadFinish on the main thread. Byte counts live in volatile fields so
 * that the listener, on the main thread, can read them through getProgress; the integer passed to
 * publishProgress is not handed on.
 */
package com.iflytek.elpmobile.framework.download.services;

import android.content.Context;
import android.os.AsyncTask;

import com.iflytek.elpmobile.framework.download.error.FileAlreadyExistException;
import com.iflytek.elpmobile.framework.download.error.NoMemoryException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads one URL into filePath/fileName on an AsyncTask thread, telling the listener before it
 * starts, on each progress step, and when it ends with the file or with an error. The file is
 * written under a ".tmp" name and renamed when complete.
 */
public class DownloadTask extends AsyncTask<Void, Integer, Throwable> {

    private static final int BUFFER_SIZE = 8 * 1024;
    private static final int TIMEOUT_MS = 30 * 1000;

    private final URL url;
    private final File file;
    private final File tempFile;
    private final DownloadTaskListener listener;
    private volatile long downloadSize;
    private volatile long totalSize;
    private volatile boolean interrupted;

    public DownloadTask(Context context, String url, String filePath, String fileName,
            DownloadTaskListener listener) throws MalformedURLException {
        this.url = new URL(url);
        this.file = new File(filePath, fileName);
        this.tempFile = new File(filePath, fileName + ".tmp");
        this.listener = listener;
    }

    public String getUrl() {
        return url.toString();
    }

    public File getFile() {
        return file;
    }

    /**
     * Percent done, 0 while the size is unknown.
     */
    public long getProgress() {
        // Multiplies before dividing so integer division keeps whole percents: 3,500,000 of
        // 10,000,000 bytes gives 350,000,000 / 10,000,000 = 35.
        return totalSize > 0 ? downloadSize * 100 / totalSize : 0;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.onPreDownload(this);
        }
    }

    @Override
    protected Throwable doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            // An existing target ends the task at once with an error, so a finished file is never
            // overwritten or fetched twice.
            if (file.exists()) {
                throw new FileAlreadyExistException(file.getAbsolutePath());
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Only 200 counts as success; any other code, 206 included, fails the task.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // The content length is -1 when the server sends none; then the space check is skipped
            // and getProgress stays at 0 throughout.
            totalSize = connection.getContentLengthLong();
            if (dir != null && totalSize > 0 && dir.getUsableSpace() < totalSize) {
                throw new NoMemoryException("need " + totalSize + " bytes");
            }
            // FileOutputStream truncates, so a .tmp left over from an earlier run is started over,
            // not resumed; both streams are closed before the rename.
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(tempFile)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                int read;
                long lastProgress = -1;
                while (!interrupted && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    downloadSize += read;
                    long progress = getProgress();
                    // Publishes only when the whole percent changes, so even a large file gives at
                    // most about 101 updates rather than one per 8 KB read.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        publishProgress((int) progress);
                    }
                }
            }
            if (interrupted) {
                throw new InterruptedIOException("canceled");
            }
            // renameTo reports failure only by returning false, so that is turned into an
            // IOException to reach the same error path.
            if (!tempFile.renameTo(file)) {
                throw new IOException("rename failed: " + file.getAbsolutePath());
            }
            return null;
        } catch (Exception e) {
            // Any failure, the existing-file case included, deletes the partial .tmp and hands the
            // exception back as the task's result.
            tempFile.delete();
            return e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (listener != null) {
            listener.onDownloadProgress(this);
        }
    }

    @Override
    protected void onPostExecute(Throwable error) {
        if (listener == null) {
            return;
        }
        if (error != null) {
            listener.onDownloadError(this, error);
        } else {
            listener.onDownloadFinish(this);
        }
    }

    /**
     * Stops the download where it is; the task then ends with an InterruptedIOException error.
     */
    @Override
    public void onCancelled() {
        interrupted = true;
    }
}
