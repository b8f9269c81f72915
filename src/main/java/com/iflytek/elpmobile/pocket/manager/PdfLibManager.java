/*
 * Makes two native PDF libraries available at runtime. It downloads a zip package into a cache
 * directory, unzips it, copies both libraries into an app-data directory and loads them with
 * System.load, reporting progress and outcome to registered Listener observers. init picks the
 * shortest path: load libraries that are already copied, install from an existing zip, or download
 * first. Download events and install results go through a main-looper MessageHandler, so listener
 * methods run on the main thread, while unzip, copy and load run on a background thread. On 64-bit
 * builds both paths gain an art64 subdirectory and the download source differs.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.database.Observable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.iflytek.elpmobile.framework.download.services.DownloadManager;
import com.iflytek.elpmobile.framework.utils.FileUtils2;
import com.iflytek.elpmobile.framework.utils.ZipUtils2;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.urls.ApiUrls;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;

public class PdfLibManager extends Observable<PdfLibManager.Listener> {
    private static final String PDF_SO_ZIP = "pdfSo.zip";
    private static final String MOD_PDFIUM_LIB = "libmodpdfium.so";
    private static final String JNI_PDFIUM_LIB = "libjniPdfium.so";
    /**
     * Message codes handled by MessageHandler; RETRY and INSTALL start the background install, and
     * the others fan out to listeners.
     */
    private static final int MSG_INSTALL = 202;
    private static final int MSG_PROGRESS = 201;
    private static final int MSG_START = 200;
    private static volatile PdfLibManager instance;
    private final boolean is64Bit;
    private DownloadCallback downloadCallback;
    private MessageHandler handler;
    private static final int MSG_RETRY = 199;
    /**
     * Final home of the two libraries: the app-data jniLibs directory with a trailing slash, plus
     * art64/ on 64-bit builds, giving for example jniLibs/art64/libjniPdfium.so.
     */
    private String libDir;
    /**
     * Working directory under the cache path that holds pdfSo.zip and the pdfSo/ folder it unzips
     * into; the whole directory is deleted after a failed unzip or copy.
     */
    private String baseDir;
    private static final int MSG_FAILED = 400;

    private String getZipPath() {
        return String.format("%s%s", this.baseDir, PDF_SO_ZIP);
    }

    /**
     * Loads the modpdfium library before the jniPdfium one. The first failure skips the second
     * load, and any Error (such as UnsatisfiedLinkError) or Exception becomes false.
     */
    private boolean loadNativeLibs() {
        try {
            System.load(getModPdfiumPath());
            System.load(getJniPdfiumPath());
            return true;
        } catch (Error | Exception e) {
            return false;
        }
    }

    // Unzips the package if needed, copies the libraries into the app data directory and loads them.
    private void startLoadAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Locks on the class so that two install threads, such as one from init and one
                // from a finished download, unzip and copy one after the other rather than at the
                // same time.
                synchronized (PdfLibManager.class) {
                    try {
                        // When the libraries are already in libDir, unzip and copy are skipped and
                        // only loading happens. This is the path taken after init has found them
                        // installed.
                        if (!PdfLibManager.this.isLibsReady()) {
                            int result;
                            // Files that were already extracted are reused so a retried install
                            // does not unzip again; otherwise the return value of unzip counts as
                            // success only when it is 0.
                            if (FileUtils2.isFileExists(PdfLibManager.this.getExtractedModPath())
                                    && FileUtils2.isFileExists(PdfLibManager.this.getExtractedJniPath())) {
                                result = 0;
                            } else {
                                result = ZipUtils2.unzip(new File(PdfLibManager.this.getZipPath()), PdfLibManager.this.baseDir);
                            }
                            if (result == 0) {
                                // Both copies run even when the first one fails; result becomes 1
                                // unless both succeed.
                                boolean success1 = FileUtils2.copyFile(PdfLibManager.this.getExtractedJniPath(), PdfLibManager.this.getJniPdfiumPath());
                                boolean success2 = FileUtils2.copyFile(PdfLibManager.this.getExtractedModPath(), PdfLibManager.this.getModPdfiumPath());
                                if (success1 && success2) {
                                    result = 0;
                                } else {
                                    result = 1;
                                }
                            }
                            if (result == 0) {
                                boolean loaded = PdfLibManager.this.loadNativeLibs();
                                PdfLibManager.this.handler.notifyResult(loaded);
                                return;
                            }
                            // Removing baseDir also deletes the zip, so the next init falls
                            // through to a fresh download instead of reusing the same package.
                            FileUtils2.deleteDir(new File(PdfLibManager.this.baseDir));
                            PdfLibManager.this.handler.notifyResult(false);
                            return;
                        }
                        boolean loaded2 = PdfLibManager.this.loadNativeLibs();
                        PdfLibManager.this.handler.notifyResult(loaded2);
                    } catch (IOException e) {
                        e.printStackTrace();
                        PdfLibManager.this.handler.notifyResult(false);
                    }
                }
            }
        }).start();
    }

    /**
     * With includeCallback false the download is silent: no start, progress or error reaches
     * listeners, and no install follows when it finishes. The callback object is created once and
     * reused.
     */
    private void download(boolean includeCallback) {
        if (this.downloadCallback == null) {
            this.downloadCallback = new DownloadCallback(this.handler);
        }
        String url = ApiUrls.pdfToolUrl;
        if (is64Bit) {
            url = "https://downloads.example/package/install/pdfSo.zip";
        }
        if (includeCallback) {
            DownloadManager.getInstance(AppEngine.getInstance().getApplication()).startDownload(url, this.baseDir, PDF_SO_ZIP, false, this.downloadCallback);
        } else {
            DownloadManager.getInstance(AppEngine.getInstance().getApplication()).startDownload(url, this.baseDir, PDF_SO_ZIP, false, null);
        }
    }

    /**
     * Fixes both directory paths once for the process, creates them if absent and binds the
     * MessageHandler to this instance; everything later relies on these paths.
     */
    private PdfLibManager() {
        this.is64Bit = CommonUtils.isBuild64();
        AppEngine.getInstance().getApplication();
        String jniPath = PathUtils.getInternalAppDataPath() + "/jniLibs";
        FileUtils.createOrExistsDir(jniPath);
        this.libDir = jniPath + "/";
        this.baseDir = AppEngine.getInstance().getCachePath() + "jniLibs/";
        if (this.is64Bit) {
            this.libDir += "art64/";
            this.baseDir += "art64/";
        }
        FileUtils.createOrExistsDir(new File(this.baseDir));
        this.handler = new MessageHandler(this);
    }

    public static PdfLibManager getInstance() {
        if (instance == null) {
            synchronized (PaperDownloadManager.class) {
                if (instance == null) {
                    instance = new PdfLibManager();
                }
            }
        }
        return instance;
    }

    private String getJniPdfiumPath() {
        return String.format("%s%s", this.libDir, JNI_PDFIUM_LIB);
    }

    private String getModPdfiumPath() {
        return String.format("%s%s", this.libDir, MOD_PDFIUM_LIB);
    }

    private String getExtractedJniPath() {
        return String.format("%s%s%s", this.baseDir, "pdfSo/", JNI_PDFIUM_LIB);
    }

    private String getExtractedModPath() {
        return String.format("%s%s%s", this.baseDir, "pdfSo/", MOD_PDFIUM_LIB);
    }

    /**
     * True only when both copied libraries exist in libDir; it does not tell whether they have
     * been loaded.
     */
    public boolean isLibsReady() {
        return FileUtils2.isFileExists(getJniPdfiumPath()) && FileUtils2.isFileExists(getModPdfiumPath());
    }

    /**
     * After 3000 ms on the main thread, starts a silent download only when neither the installed
     * libraries nor the zip exist; release cancels the check if it has not run yet.
     */
    public void scheduleDownloadCheck() {
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!PdfLibManager.this.isLibsReady() && !FileUtils2.isFileExists(PdfLibManager.this.getZipPath())) {
                    PdfLibManager.this.download(false);
                }
            }
        }, 3000L);
    }

    /**
     * When the installed libraries load, INSTALL is posted and startLoadAsync loads them again and
     * reports onSuccess. If loading fails or the libraries are absent, an existing zip is
     * installed; otherwise a download with listener callbacks starts. Listeners must be registered
     * first, because the send methods drop messages while no observer is registered.
     */
    public void init() {
        if (isLibsReady()) {
            boolean loaded = loadNativeLibs();
            if (loaded) {
                this.handler.sendInstallDone();
                return;
            }
        }
        if (FileUtils2.isFileExists(getZipPath())) {
            startLoadAsync();
        } else {
            download(true);
        }
    }

    /**
     * Removes all listeners and drops pending messages and posted runnables, including the delayed
     * download check. An install thread that is already running can still post its result, which
     * then reaches no listener.
     */
    public void release() {
        unregisterAll();
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Called on the main thread: onInitStart and onProgress during a download, then onSuccess or
     * onInitError.
     */
    public interface Listener {
        void onInitError();

        void onProgress(int i);

        void onInitStart();

        void onSuccess();
    }

    /**
     * Turns download-service events into MessageHandler messages; a finished download triggers the
     * unzip and load through the INSTALL message.
     */
    private static class DownloadCallback implements com.iflytek.elpmobile.framework.download.services.DownloadCallback {
        private MessageHandler handler;

        DownloadCallback(MessageHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onDownloadError(String s, int i) {
            // Error 3003 is ignored, 4001 retries the install from the existing package.
            if (i != 3003) {
                if (i != 4001) {
                    // Any other code reaches listeners as onInitError; the code is stored in arg1
                    // but is not passed on to them.
                    this.handler.sendError(i);
                } else {
                    this.handler.sendRetry();
                }
            }
        }

        @Override
        public void onDownloadFinish(String s) {
            this.handler.sendInstallDone();
        }

        @Override
        public void onDownloadProcess(String s, int i) {
            this.handler.sendProgress(i);
        }

        @Override
        public void onDownloadStart(String s) {
            this.handler.sendStart();
        }
    }

    /**
     * Bound to the main looper, so every listener callback and the start of each install thread
     * happen on the main thread, whichever thread sent the message.
     */
    private static class MessageHandler extends Handler {
        private PdfLibManager owner;

        MessageHandler(PdfLibManager manager) {
            super(Looper.getMainLooper());
            this.owner = manager;
        }

        void sendError(int reason) {
            // Each send method posts nothing while mObservers is empty, so with no listener
            // registered a finished download is not installed until init runs again.
            if (!ListUtils2.isEmpty(this.owner.mObservers)) {
                Message msg = obtainMessage();
                msg.what = PdfLibManager.MSG_FAILED;
                msg.arg1 = reason;
                sendMessage(msg);
            }
        }

        void sendRetry() {
            if (!ListUtils2.isEmpty(this.owner.mObservers)) {
                Message msg = obtainMessage();
                msg.what = PdfLibManager.MSG_RETRY;
                sendMessage(msg);
            }
        }

        void sendInstallDone() {
            if (!ListUtils2.isEmpty(this.owner.mObservers)) {
                Message msg = obtainMessage();
                msg.what = PdfLibManager.MSG_INSTALL;
                sendMessage(msg);
            }
        }

        /**
         * Unlike the send methods, this always posts, even with no observers, and reads the
         * observers through getInstance(), which is this same singleton.
         */
        void notifyResult(final boolean isSuccess) {
            post(new Runnable() {
                @Override
                public void run() {
                    Iterator<Listener> it;
                    if (isSuccess) {
                        it = PdfLibManager.getInstance().mObservers.iterator();
                        while (it.hasNext()) {
                            it.next().onSuccess();
                        }
                        return;
                    }
                    it = PdfLibManager.getInstance().mObservers.iterator();
                    while (it.hasNext()) {
                        it.next().onInitError();
                    }
                }
            });
        }

        void sendProgress(int progress) {
            if (!ListUtils2.isEmpty(this.owner.mObservers)) {
                Message msg = obtainMessage();
                msg.what = PdfLibManager.MSG_PROGRESS;
                msg.arg1 = progress;
                sendMessage(msg);
            }
        }

        void sendStart() {
            if (!ListUtils2.isEmpty(this.owner.mObservers)) {
                Message msg = obtainMessage();
                msg.what = PdfLibManager.MSG_START;
                sendMessage(msg);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            int i = msg.what;
            if (i == PdfLibManager.MSG_RETRY) {
                this.owner.startLoadAsync();
            } else if (i == PdfLibManager.MSG_INSTALL) {
                this.owner.startLoadAsync();
            } else if (i == PdfLibManager.MSG_FAILED) {
                Iterator<Listener> it = this.owner.mObservers.iterator();
                while (it.hasNext()) {
                    it.next().onInitError();
                }
            } else if (i == PdfLibManager.MSG_PROGRESS) {
                Iterator<Listener> it2 = this.owner.mObservers.iterator();
                while (it2.hasNext()) {
                    it2.next().onProgress(msg.arg1);
                }
            } else if (i == PdfLibManager.MSG_START) {
                Iterator<Listener> it3 = this.owner.mObservers.iterator();
                while (it3.hasNext()) {
                    it3.next().onInitStart();
                }
            }
        }
    }
}
