/*
 * Resolves colors, drawables, strings and raw files either from the app's own resources or from an
 * unzipped skin package, matched by the resource's entry name. loadSkin or loadSkinFromAsset first
 * sets the per-instance cache folder, then on an IO thread unzips the package there and parses its
 * JSON config into mConfigMap. The getters consult that map and folder unless the default-skin
 * flag is set, and fall back to the app resources when nothing matches. Listener callbacks are
 * posted to the UI thread, and instances are shared per tag through getInstance.
 */
package com.iflytek.elpmobile.pocketplayer.skin;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AnyRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.res.ResourcesCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ZipUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class SkinImp implements ISkin {

    private static final String TAG = "SkinImp";

    /**
     * app skin cache save path
     */
    private static final String S_CACHE_PATH = PathUtils.getInternalAppFilesPath() + "/skins/";

    /**
     * Map key: {@link #getInstance(String)} parameter
     */
    private static final Map<String, SkinImp> sSkinImpMap = new HashMap<>();

    /**
     * is default skin
     */
    private boolean isDefaultSkin = false;

    /**
     * skin config from skin file
     */
    private final Map<String, Map<String, String[]>> mConfigMap = new HashMap<>();

    /**
     * your resource
     */
    private final Resources mResources;

    /**
     * skin file cache path
     */
    private String mCachePath;

    /**
     * Every instance reads the same application resource table; only mConfigMap, mCachePath and
     * the default flag differ per instance.
     */
    private SkinImp() {
        mResources = Utils.getApp().getResources();
    }

    /**
     * Returns the instance kept for the given tag, creating it on first use
     *
     * @return instance
     */
    public static ISkin getInstance(@NonNull String tag) {
        // Locking on the class keeps two callers with the same tag from both creating an instance;
        // entries are never removed, so each tag keeps its instance for the life of the process.
        synchronized (SkinImp.class) {
            SkinImp skin = sSkinImpMap.get(tag);
            if (skin == null) {
                skin = new SkinImp();
                sSkinImpMap.put(tag, skin);
            }
            return skin;
        }
    }

    /**
     * @param id        Resources id
     * @param valueType {@link SkinConstants#COLOR} or {@link SkinConstants#DRAWABLE} or {@link SkinConstants#STRING} or {@link SkinConstants#RAW}
     * @return get resource name value
     */
    private String getValueFromConfig(@AnyRes int id, String valueType) {
        // The lookup key is the entry name, e.g. R.color.title_bg gives "title_bg"; an id unknown
        // to the app makes this call throw Resources.NotFoundException.
        String resourceName = mResources.getResourceEntryName(id);
        if (TextUtils.isEmpty(resourceName)) {
            return null;
        }
        Map<String, String[]> valueMap;
        // Only the read of the inner map is locked; synLoadSkin replaces the map contents under
        // the same lock from the IO thread.
        synchronized (mConfigMap) {
            valueMap = mConfigMap.get(valueType);
        }
        if (valueMap == null || valueMap.isEmpty()) {
            return null;
        }
        // Config values are arrays of alternatives, e.g.
        // {"color":{"title_bg":["#FF0000","#00FF00"]}}; each lookup picks one at random, so
        // repeated calls may return different values.
        String[] value = valueMap.get(resourceName);
        if (value != null && value.length > 0) {
            return value[random(value.length)];
        }
        return null;
    }

    /**
     * random
     *
     * @param maxValue 最大数
     */
    private static int random(int maxValue) {
        // nextInt(maxValue) yields 0..maxValue-1 and the modulo by maxValue+1 leaves that
        // unchanged, so maxValue 3 gives 0, 1 or 2; maxValue must be positive, which
        // getValueFromConfig ensures.
        SecureRandom random = new SecureRandom();
        int a = random.nextInt(maxValue);
        return a % (maxValue + 1);
    }

    /**
     * start load skin
     *
     * @param path     local skin path or assets skin
     * @param listener listener
     */
    private void startLoadSkin(String path, SkinLoaderListener listener) {
        // The cache folder is named after the package file without its extension, e.g.
        // /storage/emulated/0/zipSkin.zip maps to <internal files>/skins/zipSkin; mCachePath must
        // be set here before synLoadSkin and the getters use it.
        String realPath = FileUtils.getFileNameNoExtension(path);
        File file = new File(S_CACHE_PATH + realPath);
        mCachePath = file.getAbsolutePath();
        // When called off the main thread, onStart is posted and may arrive after the IO task has
        // begun.
        ThreadUtils.runOnUiThread(() -> {
            if (listener != null) {
                listener.onStart();
            }
        });
    }

    /**
     * syn load skin
     *
     * @param path       Local skin file path
     * @param clearCache is clear cache
     * @param listener   listener
     * @return result
     */
    private boolean synLoadSkin(String path, boolean clearCache, SkinLoaderListener listener) {

        try {
            // Deleting the unzipped folder forces a fresh unzip below; without clearCache an
            // existing folder is reused as is, even if the package file changed.
            if (clearCache) {
                //clear skin cache
                FileUtils.delete(mCachePath);
            }
            File cacheFile = new File(mCachePath);
            if (!FileUtils.isFileExists(cacheFile)) {
                //folder not exists
                FileUtils.createOrExistsDir(mCachePath);
                try {
                    ZipUtils.unzipFile(new File(path), cacheFile);
                } catch (Exception e) {
                    // remove the partial folder so the next load unzips again
                    FileUtils.delete(cacheFile);
                    throw e;
                }
            }

            try {
                // The config is read before the map is cleared, so its location is resolved
                // through the previous skin's raw entries, if any, and then from the new cache
                // folder.
                String json = getSkinConfig();
                synchronized (mConfigMap) {
                    // Clearing before parsing means a missing or unparsable config leaves the map
                    // empty, so every getter falls back to app resources while success is still
                    // reported.
                    mConfigMap.clear();
                    // Expected shape: a type key (color, drawable, string, raw) mapping to entry
                    // names, each mapping to an array of values.
                    Map<String, Map<String, String[]>> tmpMap = GsonUtils.fromJson(json, GsonUtils.getMapType(String.class, GsonUtils.getMapType(String.class, String[].class)));
                    if (tmpMap != null) {
                        mConfigMap.putAll(tmpMap);
                    }
                }
            } catch (Exception e) {
                // handled by ExceptionAspectJ
            }
            ThreadUtils.runOnUiThread(() -> {
                if (listener != null) {
                    listener.onSuccess(cacheFile.getAbsolutePath());
                }
            });
            // The path passed to onSuccess is the unzipped folder, not the package file.
            return true;
        } catch (Exception e) {
            ThreadUtils.runOnUiThread(() -> {
                if (listener != null) {
                    listener.onFailed(Log.getStackTraceString(e));
                }
            });
            return false;
        }
    }


    @Override
    public InputStream getRawFileInputStream(int rawId, String extension) {
        String filePath = getRawFilePath(rawId, extension);
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        // A scheme-prefixed path means no skin file applies, so the stream comes from the app's
        // raw resource rawId.
        if (filePath.startsWith(SkinConstants.RESOURCE_SCHEMAS)) {
            return mResources.openRawResource(rawId);
        }
        try {
            // Files.newInputStream needs API 26; older versions use FileInputStream, and any
            // IOException ends in a null return.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    return Files.newInputStream(new File(filePath).toPath());
                } catch (IOException e) {
                    // handled by ExceptionAspectJ here and again by the outer handler
                    throw e;
                }
            }
            return new FileInputStream(new File(filePath));
        } catch (IOException e) {
            // handled by ExceptionAspectJ
        }
        return null;
    }

    @Override
    public String getRawFilePath(@androidx.annotation.RawRes int rawId, @NonNull String extension) {
        // 非默认皮肤情况下获取自定义皮肤配置资源
        if (!isDefaultSkin) {
            try {
                String result = getValueFromConfig(rawId, SkinConstants.RAW);
                // Starts from the requested id; a raw entry in the config holds another resource
                // id as a decimal string, which redirects the lookup.
                int id = rawId;
                if (!TextUtils.isEmpty(result)) {
                    //get resources id from config
                    id = Integer.parseInt(result);
                }
                // Only raw resources are looked up in the cache folder, as <entry
                // name>.<extension>, e.g. aixue_app_skin_config.json; a non-numeric value, unknown
                // id or absent file falls through to the app resource.
                if (SkinConstants.RAW.equalsIgnoreCase(mResources.getResourceTypeName(id))) {
                    String resourceName = mResources.getResourceEntryName(id);
                    File file = new File(mCachePath, resourceName + "." + extension);
                    if (file.exists()) {
                        return file.getAbsolutePath();
                    }
                }
            } catch (Exception e) {
                // handled by ExceptionAspectJ
            }
        }
        // The fallback URI uses the original rawId, not a redirected one; getRawFileInputStream
        // recognizes it by its prefix.
        return SkinConstants.RESOURCE_SCHEMAS + Utils.getApp().getPackageName() + "/" + rawId;
    }

    @Override
    public String getSkinConfig() {
        String config = null;
        try {
            InputStream inputStream = getRawFileInputStream(R.raw.aixue_app_skin_config, "json");
            // Bytes are decoded with the platform default charset; a null stream or read failure
            // leaves config null.
            config = new String(ConvertUtils.inputStream2Bytes(inputStream));
        } catch (Exception e) {
            // handled by ExceptionAspectJ
        }
        return config;
    }

    @Override
    public String getSkinH5Config() {
        String config = null;
        try {
            // Resolved the same way as getSkinConfig, through the H5 config raw resource and any
            // skin file of that name.
            InputStream inputStream = getRawFileInputStream(R.raw.aixue_h5_skin_config, "json");
            config = new String(ConvertUtils.inputStream2Bytes(inputStream));
        } catch (Exception e) {
            // handled by ExceptionAspectJ
        }
        return config;
    }

    @Override
    public int getTargetColor(@AnyRes int id) {
        try {
            // 非默认皮肤情况下获取自定义皮肤配置资源
            if (!isDefaultSkin) {
                String result = getValueFromConfig(id, SkinConstants.COLOR);
                if (!TextUtils.isEmpty(result)) {
                    // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB; an invalid
                    // string throws and the app color is used instead.
                    return Color.parseColor(result);
                }
            }
        } catch (Exception e) {
            // handled by ExceptionAspectJ
        }
        return ResourcesCompat.getColor(mResources, id, Utils.getApp().getTheme());
    }

    @Override
    public Drawable getTargetDrawable(@AnyRes int id) {
        if (!isDefaultSkin) {
            // 非默认皮肤情况下获取自定义皮肤配置资源
            String resourceName = getValueFromConfig(id, SkinConstants.DRAWABLE);
            if (TextUtils.isEmpty(resourceName)) {
                // Without a config entry the drawable's own entry name is tried, so a skin can
                // override an image just by shipping a file of that name.
                resourceName = mResources.getResourceEntryName(id);
            } else {
                // Config values may include an extension, e.g. bg.jpg becomes bg, since extensions
                // are probed below.
                resourceName = FileUtils.getFileNameNoExtension(resourceName);
            }
            // Extensions are probed in order png, jpg, jpeg, and the first existing file wins.
            File file = new File(mCachePath, resourceName + ".png");
            if (!file.exists()) {
                file = new File(mCachePath, resourceName + ".jpg");
            }
            if (!file.exists()) {
                file = new File(mCachePath, resourceName + ".jpeg");
            }
            if (file.exists()) {
                Bitmap bitmap = ViewUtils.getBitmap(file.getAbsolutePath());
                if (bitmap != null) {
                    return new BitmapDrawable(mResources, bitmap);
                }
                // A file that exists but fails to decode yields null rather than the app drawable;
                // setImageViewSrc and setViewBackground then leave the view unchanged.
                return null;
            }
        }
        return ResourcesCompat.getDrawable(mResources, id, Utils.getApp().getTheme());
    }

    @Override
    public String getTargetString(@AnyRes int id) {
        if (!isDefaultSkin) {
            String value = getValueFromConfig(id, SkinConstants.STRING);
            // An empty config value counts as absent, so the app string is returned.
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return mResources.getString(id);
    }

    @Override
    public boolean isDefaultSkin() {
        return isDefaultSkin;
    }

    @Override
    public void loadSkin(String skinPath, boolean clearCache, SkinLoaderListener listener) {
        // Runs on the caller's thread so mCachePath is set before the IO task starts; the empty
        // onSuccess means results reach the caller only through the listener.
        startLoadSkin(skinPath, listener);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                return synLoadSkin(skinPath, clearCache, listener);
            }

            @Override
            public void onSuccess(Boolean result) {

            }
        });
    }

    @Override
    public void loadSkinFromAsset(String skinAssetPath, boolean clearCache, SkinLoaderListener listener) {
        startLoadSkin(skinAssetPath, listener);
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                try {
                    String skinPath;
                    try {
                        // The asset zip is copied to the external cache under its file name, e.g.
                        // /skins/zipSkin.zip becomes <external cache>/skins/zipSkin.zip, which
                        // synLoadSkin then unzips.
                        skinPath = PathUtils.getExternalAppCachePath() + "/skins/" + FileUtils.getFileName(skinAssetPath);
                        if (clearCache) {
                            FileUtils.delete(skinPath);
                        }
                        // The copy is skipped when the unzipped folder already exists, since
                        // synLoadSkin will not unzip again unless clearCache is set.
                        if (clearCache || !FileUtils.isFileExists(mCachePath)) {
                            // copy file from assets to cache directory
                            boolean result = ResourceUtils.copyFileFromAssets(skinAssetPath, skinPath);
                            if (!result) {
                                ThreadUtils.runOnUiThread(() -> {
                                    if (listener != null) {
                                        listener.onFailed("文件从aaset目录copy到缓存目录出错");
                                    }
                                });
                                // Returns null instead of false after reporting the copy failure;
                                // the empty onSuccess ignores the value.
                                return null;
                            }
                        }
                    } catch (Exception e) {
                        // handled by ExceptionAspectJ here and again by the outer handler
                        throw e;
                    }
                    return synLoadSkin(skinPath, clearCache, listener);
                } catch (Exception e) {
                    ThreadUtils.runOnUiThread(() -> {
                        if (listener != null) {
                            listener.onFailed(Log.getStackTraceString(e));
                        }
                    });
                    return false;
                }
            }

            @Override
            public void onSuccess(Boolean result) {

            }
        });
    }

    @Override
    public void setDefaultSkin(boolean isDefaultSkin) {
        // While true, every getter skips the config and cache folder and returns app resources;
        // the loaded skin stays in place for when the flag is set back to false.
        this.isDefaultSkin = isDefaultSkin;
    }

    @Override
    public void setImageViewSrc(@NonNull ImageView imageView, @DrawableRes int id) {
        Drawable drawable = getTargetDrawable(id);
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    @Override
    public void setText(@NonNull TextView textView, @StringRes int id) {
        String targetString = getTargetString(id);
        // The text is always set, since getTargetString falls back to the app string.
        textView.setText(targetString);
    }

    @Override
    public void setViewBackground(@NonNull View view, @DrawableRes int id) {
        Drawable drawable = getTargetDrawable(id);
        if (drawable != null) {
            view.setBackground(drawable);
        }
    }
}
