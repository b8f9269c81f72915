/*
 * Caches and serves the splash advertisement through a single lazily created instance.
 * fetchSplashAds requests the items tagged with advTagKey, stores the parsed MenuInfo list as JSON
 * in the disk cache and downloads one chosen image into the splash directory. loadCachedMenus
 * reads that cached list back and sets currentImageName and selectedMenu to the first entry whose
 * image file is already on disk. loadSplashBitmap and getSplashImageUri only find a file through
 * currentImageName, so loadCachedMenus (or getSelectedMenu) must run before them.
 */
package com.iflytek.elpmobile.ailearning.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.model.menu.MenuInfo;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.BitmapUtils2;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener4;
import com.liulishuo.okdownload.core.listener.assist.Listener4Assist;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SplashAdManager {
    /**
     * Set only by loadCachedMenus and matched exactly against file names in the splash directory;
     * while it is null, loadSplashBitmap uses the resource fallback and getSplashImageUri returns
     * null.
     */
    private String currentImageName;

    /**
     * Keeps its previous value when the cached list is empty or unreadable, because
     * loadCachedMenus only assigns it for a non-empty list.
     */
    private MenuInfo selectedMenu = null;

    /**
     * Serves three roles: the request tag, the field read from the response JSON, and the disk
     * cache key for the stored list.
     */
    private final String advTagKey = "SPLASH_ADV_TAG";

    public final String clickTagKey = "SPLASH_CLICK_TAG";

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance to another thread.
     */
    private static volatile SplashAdManager instance = null;

    private SplashAdManager() {
        // 路径
        File prepare = new File(getSplashDir());
        if (!prepare.exists()) {
            prepare.mkdir();
        }
    }

    /**
     * 初始化部分目录，方便存储
     */
    private void ensureAppDirs() {
        // Holds only the app root path; mkdirs also creates any missing parent directories.
        List<String> dirs = new ArrayList<>();
        dirs.add(AppInfo.APP_PATH);
        // 如果文件夹不存在则创建文件夹
        for (String dir : dirs) {
            File store = new File(dir);
            if (!store.exists()) {
                store.mkdirs();
            }
        }
    }

    /**
     * 下载广告
     * @param url
     */
    private void downloadSplashImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        final String fileName = fileNameOf(url);
        // Downloading under a ".tmp" name in the cache directory keeps an incomplete file out of
        // the splash directory, where hasCachedFile would treat it as ready.
        final String tempName = fileName + ".tmp";
        final String splashDir = getSplashDir();
        final String cacheDir = AppInfo.getAppCachePath() + "splashAd";
        String targetSplash = splashDir + File.separator + fileName;
        // 检查是否已经存在
        File file = new File(targetSplash);
        // An image already present under its final name is never downloaded again.
        if (file.exists()) {
            return;
        }

        File splashFile = new File(cacheDir);
        DownloadTask.Builder builder = new DownloadTask.Builder(url, splashFile);
        // Callbacks are delivered on the UI thread, and progress callbacks come at most once every
        // 200 ms.
        DownloadTask task = builder.setFilename(tempName)
                .setMinIntervalMillisCallbackProcess(200)
                .setAutoCallbackToUIThread(true)
                .build();

        task.enqueue(new DownloadListener4() {
            @Override
            public void taskStart(@NonNull DownloadTask task) {
            }

            @Override
            public void connectStart(@NonNull DownloadTask task, int blockIndex,
                                     @NonNull Map<String, List<String>> requestHeaderFields) {
            }

            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex,
                                   int responseCode, @NonNull Map<String, List<String>> responseHeaderFields) {

            }

            @Override
            public void infoReady(DownloadTask task, @NonNull BreakpointInfo info,
                                  boolean fromBreakpoint, @NonNull Listener4Assist.Listener4Model model) {
            }

            @Override
            public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset) {
            }

            @Override
            public void progress(DownloadTask task, long currentOffset) {
            }

            @Override
            public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info) {

            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, @Nullable Exception realCause,
                                @NonNull Listener4Assist.Listener4Model model) {
                // 复制文件
                try {
                    // Only a completed download is copied into the splash directory. Errors and
                    // cancellations copy nothing, and an exception from the copy is swallowed.
                    if (cause == EndCause.COMPLETED) {
                        FileUtils.copy(
                                new File(cacheDir + File.separator + tempName),
                                new File(targetSplash));
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 判断文件是否存在
     * @param fileName
     * @return
     */
    private boolean hasCachedFile(String fileName) {
        File usedSplash = new File(getSplashDir());
        // listFiles returns null when the directory is missing or cannot be read, and that case
        // reports false just like an empty directory.
        File[] files = usedSplash.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (TextUtils.equals(file.getName(), fileName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The first null check avoids locking once the instance exists, and the second stops two
     * threads that both passed it from creating two instances.
     */
    public static SplashAdManager getInstance(){
        if (instance == null){
            synchronized (SplashAdManager.class){
                if (instance == null){
                    instance = new SplashAdManager();
                }
            }
        }
        return instance;
    }

    private String fileNameOf(String imgUrl) {
        return FileUtils.getFileName(imgUrl);
    }

    /**
     * 保存图片到本地
     * @param context
     * @param imgUrl
     */
    private void saveImageToCache(Context context, final String imgUrl) {
        // Uses Glide rather than the download task, decodes the image to a Bitmap and always
        // writes it as PNG under the name taken from the URL.
        final String fileName = fileNameOf(imgUrl);
        final String splashDir = getSplashDir();
        final String targetPath = splashDir + File.separator + fileName;
        // 已经存在的话,就不需要重新下载
        File image = new File(targetPath);
        if (image.exists()){
            return;
        }

        Glide.with(Utils.getApp())
                .asBitmap()
                .load(imgUrl)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        ImageUtils.save(bitmap, targetPath, Bitmap.CompressFormat.PNG);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * Decides by the path's extension only, for an existing file. A path with no extension yields
     * an empty string and so returns false.
     */
    public static boolean isGifFile(String filePath) {
        if (!FileUtils.isFileExists(filePath)) {
            return false;
        }

        try {
            String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
            return extension != null && extension.equalsIgnoreCase("gif");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static boolean isGifFileByHeader(String filePath) {
        if (!FileUtils.isFileExists(filePath)) {
            return false;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            byte[] header = new byte[6];
            // One read can return fewer bytes than asked for, and any file shorter than six bytes
            // returns false. Only the first three bytes are compared.
            int bytesRead = fis.read(header);

            if (bytesRead == 6) {
                String headerString = new String(header);
                return headerString.startsWith("GIF"); // GIF87a 或 GIF89a
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }


    private void reportClick(Context context) {
        // Reads a MenuInfo stored as JSON under clickTagKey and dispatches it with the "rq"
        // source.
        Object data = CacheDiskUtils.getInstance().getString(getInstance().clickTagKey);
        MenuInfo linkData = null;
        try {
            linkData = GsonUtils.fromJson((String) data, MenuInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (linkData != null) {
            PlugManager.getInstance().dispatchWithFrom(context, linkData.getProductId(), "rq", linkData.getInternalLink(), linkData.getExternalLink(), "");
        }

        // The key is removed even when parsing failed, so each stored click is handled at most
        // once.
        CacheDiskUtils.getInstance().remove(getInstance().clickTagKey);
    }

    /**
     * 获取选中的点击菜单
     * @return
     */
    public MenuInfo getSelectedMenu(Context context) {
        // Reloads from the disk cache on every call, so the result reflects images downloaded
        // since the last call.
        loadCachedMenus(context);
        return selectedMenu;
    }

    public void fetchSplashAds(Context context) {
        // Clearing the list before the request means that if the request fails or returns nothing,
        // a later loadCachedMenus finds no list and the splash falls back to defaults.
        CacheDiskUtils.getInstance().remove(advTagKey);
        AppEngine.getInstance().getNetworkManager().getTaggedItems(context, String.format("[\"%s\"]", advTagKey), new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    if (null == data || !(data instanceof String)) {
                        return;
                    }

                    // 获取广告列表项目
                    JSONObject jsonObj = new JSONObject((String)data);
                    // A missing field gives an empty string, which parses to null and is stopped
                    // by the emptiness check below.
                    String jStr = jsonObj.optString(advTagKey);
                    Type type = new TypeToken<List<MenuInfo>>() {}.getType();
                    List<MenuInfo> menuSplashList = GsonUtils.fromJson(jStr, type);

                    if (CollectionUtils2.isEmpty(menuSplashList)) {
                        return;
                    }

                    CacheDiskUtils.getInstance().put(advTagKey, GsonUtils.toJson(menuSplashList));

                    // 储存要显示的广告项目
                    int position = PreferenceUtils.getInt2("key_splash_position", 0);
                    MenuInfo desiredItem = menuSplashList.get(position);
                    String imgUrl = desiredItem.getImage();
                    // 下载广告
                    downloadSplashImage(imgUrl);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailed(int errorNo, String message) {

            }

            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                // Passes code, message and data on to the shared callback helper instead of
                // handling them here.
                CallbackUtils.notifyCallback(this, code, msg, data);
            }
        });
    }

    public Bitmap loadSplashBitmap(int resId, Context context) {
        File bootPhoto = new File(getSplashDir());
        File[] files = bootPhoto.listFiles();
        Bitmap bitmap = null;
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (!TextUtils.isEmpty(file.getName())) {
                    // Only the file named by currentImageName is decoded, and no other downloaded
                    // image is tried.
                    if (file.getName().equals(currentImageName)) {
                        try {
                            bitmap = ViewUtils2.decodeFileBitmap(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Error e) {
                        }
                    }
                }
            }
        }

        // Covers three cases with the bundled image resId: no matching file, a failed decode, and
        // currentImageName never having been set.
        if (bitmap == null) {
            try {
                bitmap = BitmapUtils2.decodeResource(context, resId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * 广告URI
     * @return
     */
    public String getSplashImageUri() {
        File bootPhoto = new File(getSplashDir());
        File[] files = bootPhoto.listFiles();
        String fileUri = null;
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (!TextUtils.isEmpty(file.getName())) {
                    if (file.getName().equals(currentImageName)) {
                        try {
                            // The URI is built from the absolute path of the matched file. The
                            // result stays null when no file matches currentImageName.
                            fileUri = "file://" + File.separator + file.getAbsolutePath();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } catch (Error e) {
                        }
                    }
                }
            }
        }
        return fileUri;
    }

    public String getSplashDir() {
        // Every public entry point goes through here, so the app root and its splashAd
        // subdirectory are created again if they were deleted while the app was running.
        ensureAppDirs();
        File bootPhoto = new File(AppInfo.APP_PATH + File.separator + "splashAd");
        if(!bootPhoto.exists()){
            bootPhoto.mkdirs();
        }
        return bootPhoto.getAbsolutePath();
    }

    public void loadCachedMenus(Context context) {
        Object data = CacheDiskUtils.getInstance().getString(advTagKey);
        List<MenuInfo> cachedMenus = null;
        try {
            if (!TextUtils.isEmpty((String)data)){
                Type type = new TypeToken<List<MenuInfo>>() {}.getType();
                // A cache entry that is missing, empty or malformed leaves cachedMenus null, and
                // the fields then keep their earlier values.
                cachedMenus = GsonUtils.fromJson((String) data, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cachedMenus != null && cachedMenus.size() > 0) {
            // The first entry is the default, even when its image has not been downloaded.
            currentImageName = fileNameOf(cachedMenus.get(0).getImage());
            // 设置点击菜单
            selectedMenu = cachedMenus.get(0);
            for (int i = 0; i < cachedMenus.size(); i++) {
                String fileName = fileNameOf(cachedMenus.get(i).getImage());
                // 判断图片是否下载好
                if (hasCachedFile(fileName)) {
                    // 更换菜单
                    selectedMenu = cachedMenus.get(i);
                    currentImageName = fileName;
                    return;
                }
            }
        }
        Logger.debug("Fly", 0 + "");
        Logger.debug("Fly", currentImageName + "");
    }

}
