/*
 * Serves H5 files to a web view from a local directory, driven by a remote list of resource
 * packages. loadConfig fetches that list, or falls back to the disk cache, and parseData resets
 * and fills mList. loadResources then either marks each package ready in mMap or has it downloaded
 * through the injected engine, unzipped and recorded in shared preferences. shouldInterceptRequest
 * answers a request from disk only when its matching package is marked ready, and questionImage
 * separately re-encodes remote images through Glide. The download engine must be set before a
 * config is parsed, or no package becomes ready.
 */
package com.iflytek.elpmobile.pocketplayer.manager;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ThrowableUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ZipUtils;
import com.bumptech.glide.Glide;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.model.WebResourceInfo;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebResourceManager {

    private static final String TAG = "WebResourceManager";

    private static final String APP_H5_RESOURSE = "APP_H5_RESOURSE";

    /**
     * Root under the app's internal files directory; every unzipped package and every served file
     * lives below it.
     */
    private static final String sDestPath;

    /**
     * Preferences mapping each resource name to the version last installed, compared in
     * loadResources to decide whether to download again.
     */
    private static final SPUtils sSPUtils;

    static {
        sDestPath = PathUtils.getInternalAppFilesPath() + "/WebResource";
        sSPUtils = SPUtils.getInstance("WebResourceSP");
    }

    /**
     * Resource entries from the latest parsed config, in config order; shouldInterceptRequest
     * searches them first to last.
     */
    private final List<WebResourceInfo> mList = new ArrayList<>();

    /**
     * Names of packages whose files are on disk at the configured version; only these are served.
     * It is cleared together with mList on every parse.
     */
    private final Map<String, Boolean> mMap = new HashMap<>();

    private WebResourceDownloadEngine mWebResourceDownloadEngine;

    /**
     * Downloads one package archive into the external download directory. On an IO thread it then
     * unzips the archive into sDestPath and moves the top-level folder named fileNameNoExtension
     * to destFilePath, replacing existing files, so the archive must contain a folder of exactly
     * that name. The version is saved and the name marked ready only after both steps succeed; a
     * failed download or unzip leaves the old version in preferences, so the next loadResources
     * tries again.
     */
    private void downloadResource(final WebResourceInfo webResourceInfo, final String destFilePath,
            final String fileNameNoExtension) {
        String msg = "downloadResource:" + webResourceInfo.getName() + ",version:" + webResourceInfo.getVersion();
        final String fileName = FileUtils.getFileName(webResourceInfo.getUrl());
        mWebResourceDownloadEngine.onDownload(webResourceInfo.getUrl(), PathUtils.getExternalAppDownloadPath(), fileName, new WebResourceDownloadListener() {

            @Override
            public void onDownloadSuccess(String url, String filePath) {
                String msg = "onDownloadSuccess:" + webResourceInfo.getName();
                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {

                    @Override
                    public String doInBackground() {
                        try {
                            ZipUtils.unzipFile(filePath, sDestPath);
                            FileUtils.moveDir(new File(sDestPath + "/" + fileNameNoExtension), new File(destFilePath), (src, dest) -> true);
                        } catch (Exception e) {
                            writeLog(url, e);
                            return null;
                        }
                        return webResourceInfo.getName();
                    }

                    @Override
                    public void onSuccess(String result) {
                        if (!TextUtils.isEmpty(result)) {
                            // Committed synchronously, so the new version is stored before the
                            // package is marked ready.
                            sSPUtils.put(webResourceInfo.getName(), webResourceInfo.getVersion(), true);
                            putToCacheMap(webResourceInfo);
                        }
                    }
                });
            }

            @Override
            public void onDownloadFail(String url, Exception e) {
                String msg = "onDownloadFail:" + webResourceInfo.getName();
            }
        });
    }

    public static WebResourceManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Maps the url tail that begins at position, including any query, onto a file below sDestPath.
     * With the tail "course/main.js", destFile is sDestPath + "/course/main.js". It returns null
     * for a negative position, a path leaving the root, a missing file or any error, and the web
     * view then loads the request normally.
     */
    private WebResourceResponse interceptRequest(String url, int position) {
        if (position < 0) {
            return null;
        }
        try {
            final String path = url.substring(position);
            final String destFile = sDestPath + "/" + path;
            // Comparing canonical paths rejects tails such as "course/../../x" that resolve
            // outside the root; the separator suffix also rejects a sibling folder whose name
            // merely starts with WebResource.
            final String basePath = new File(sDestPath).getCanonicalPath();
            final String targetPath = new File(destFile).getCanonicalPath();
            if (!targetPath.startsWith(basePath + File.separator)) {
                return null;
            }
            if (!FileUtils.isFileExists(destFile)) {
                return null;
            }
            InputStream input;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                input = Files.newInputStream(Paths.get(destFile));
            } else {
                input = new FileInputStream(destFile);
            }
            Map<String, String> header = new HashMap<>();
            // The wildcard header lets scripts from any origin read the response.
            header.put("Access-Control-Allow-Origin", "*");
            // This may be null for an unknown extension; the response is still built with it.
            String mimeType = URLConnection.guessContentTypeFromName(path);
            return new WebResourceResponse(mimeType, "UTF-8", 200, "ok", header, input);
        } catch (Exception e) {
            writeLog(url, e);
        }
        return null;
    }

    /**
     * Replays the last config saved by loadConfig; a missing entry is treated by parseData as no
     * resources.
     */
    private void loadFromCache() {
        String cache = CacheDiskUtils.getInstance().getString(APP_H5_RESOURSE);
        parseData(cache);
    }

    private void loadResources() {
        if (mWebResourceDownloadEngine == null) {
            return;
        }
        CollectionUtils.forAllDo(mList, (index, o) -> {
            if (!o.isNeedIntercept()) {
                return;
            }
            // The archive name encodes the target folder, with underscores standing for slashes: a
            // url ending in "course_math_v2.zip" installs to sDestPath + "/course/math/v2".
            String fileNameNoExtension = FileUtils.getFileNameNoExtension(o.getUrl());
            final String dbReplaceStr = "_";
            String destFilePath = fileNameNoExtension.replaceAll(dbReplaceStr, "/");
            destFilePath = sDestPath + "/" + destFilePath;
            // Downloads when the stored version differs from the configured one, including when
            // none is stored, or when the folder is missing; otherwise the installed copy is
            // marked ready at once.
            if (!TextUtils.equals(sSPUtils.getString(o.getName()), o.getVersion()) || !FileUtils.isFileExists(destFilePath)) {
                downloadResource(o, destFilePath, fileNameNoExtension);
            } else {
                putToCacheMap(o);
            }
        });
    }

    /**
     * Both collections are emptied first, so a new config withdraws packages until they are
     * checked again. Parsing or loading errors are swallowed after the clear, keeping whatever was
     * added up to that point.
     */
    private void parseData(String cache) {
        try {
            mMap.clear();
            mList.clear();
            if (TextUtils.isEmpty(cache)) {
                return;
            }
            List<WebResourceInfo> cacheData = GsonUtils.fromJson(cache, GsonUtils.getListType(WebResourceInfo.class));
            if (!CollectionUtils.isEmpty(cacheData)) {
                mList.addAll(cacheData);
            }
            loadResources();
        } catch (Exception e) {
            // a malformed config leaves the resource list empty
        }
    }

    private void putToCacheMap(WebResourceInfo webResourceInfo) {
        mMap.put(webResourceInfo.getName(), true);
        String msg = "use module name: " + webResourceInfo.getName();
    }

    /**
     * Writes two error entries to the network log module: the tag joined directly to the url, then
     * the full stack trace.
     */
    private static void writeLog(String url, Exception e) {
        String logMessage = Log.getStackTraceString(e);
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.NETWORK.type, TAG + url);
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.NETWORK.type, ThrowableUtils.getFullStackTrace(e));
    }

    /**
     * Does nothing unless the host reports isAX.
     */
    public void loadConfig() {
        if (HostManger.getInstance().isAX()) {
            final String url = String.format("%s%s", NetworkConstants.getRepositoryHostUrl(), "/h5/common/param");
            RequestParams requestParams = new RequestParams();
            requestParams.put("key", APP_H5_RESOURSE);
            KdktSdkPluginManager.getInstance().getNetworkManager().get(url, requestParams, new ResponseHandler.CommonHandler() {

                @Override
                public void onSuccess(String result) {
                    List<WebResourceInfo> parsed = null;
                    try {
                        parsed = GsonUtils.fromJson(result, GsonUtils.getListType(WebResourceInfo.class));
                    } catch (Exception e) {
                        parsed = null;
                    }
                    // A body that fails to parse, or parses to null, falls back to the last saved
                    // config instead of wiping the list.
                    if (parsed == null) {
                        loadFromCache();
                        return;
                    }
                    parseData(result);
                    // Saved only after a successful parse, so the disk cache only receives bodies
                    // that parsed.
                    CacheDiskUtils.getInstance().put(APP_H5_RESOURSE, result);
                }

                @Override
                public void onFailed(int code, String msg) {
                    loadFromCache();
                }
            });
        }
    }

    /**
     * Re-serves .png, .jpeg and .jpg images, judging the extension on the url without its last
     * query, while Glide fetches the full url and get() blocks the calling thread until the bitmap
     * is ready. The bitmap is re-encoded at quality 100, as PNG for .png and JPEG otherwise, and
     * the MIME type comes from the format name, giving image/png or image/jpeg. Other extensions
     * and any failure return null.
     */
    public WebResourceResponse questionImage(String url) {
        int endIndex = url.lastIndexOf("?");
        String verifyUrl = url;
        // endIndex > 0 leaves alone a url with no "?" and one that begins with it.
        if (endIndex > 0) {
            verifyUrl = url.substring(0, endIndex);
        }
        if (verifyUrl.endsWith(".png") || verifyUrl.endsWith(".jpeg") || verifyUrl.endsWith(".jpg")) {
            try {
                Bitmap bitmap = Glide.with(Utils.getApp()).asBitmap().load(url).submit().get();
                Bitmap.CompressFormat compressFormat;
                if (verifyUrl.endsWith(".png")) {
                    compressFormat = Bitmap.CompressFormat.PNG;
                } else {
                    compressFormat = Bitmap.CompressFormat.JPEG;
                }
                InputStream in = new ByteArrayInputStream(ImageUtils.bitmap2Bytes(bitmap, compressFormat, 100));
                return new WebResourceResponse("image/" + compressFormat.toString().toLowerCase(), "UTF-8", in);
            } catch (Exception e) {
                e.printStackTrace();
                writeLog(url, e);
            }
        }
        return null;
    }

    /**
     * Must be called before a config is parsed; loadResources does nothing while this is null.
     */
    public void setWebResourceDownloadEngine(WebResourceDownloadEngine webResourceDownloadEngine) {
        this.mWebResourceDownloadEngine = webResourceDownloadEngine;
    }

    /**
     * Only the first entry whose path occurs in the url is considered; if that package is not
     * ready, the request is not served even when a later entry would also match.
     */
    public WebResourceResponse shouldInterceptRequest(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // the first resource whose path is inside the url
        WebResourceInfo info = CollectionUtils.find(mList, item -> url.indexOf(item.getPath()) >= 0);
        if (info == null) {
            return null;
        }
        if (Boolean.TRUE.equals(mMap.get(info.getName()))) {
            return interceptRequest(url, url.indexOf(info.getPath()));
        }
        return null;
    }

    /**
     * Supplied by the host app; it must report through the listener, since onDownloadSuccess
     * starts the unzip.
     */
    public interface WebResourceDownloadEngine {
        void onDownload(String url, String destPath, String fileName,
                        WebResourceDownloadListener loadListener);
    }

    public interface WebResourceDownloadListener {

        void onDownloadFail(String url, Exception e);

        void onDownloadSuccess(String url, String filePath);
    }

    /**
     * Holder idiom: the single instance is created on the first getInstance call, and class
     * initialisation makes that thread-safe.
     */
    private static final class InstanceHolder {
        static final WebResourceManager instance = new WebResourceManager();
    }
}
