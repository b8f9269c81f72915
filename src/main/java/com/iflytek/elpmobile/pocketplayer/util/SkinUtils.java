/*
 * Resolves colors, strings, drawables and raw files from either the app's built-in resources or a
 * loaded skin package. loadSkin loads the package through PluginManager. On success it fills
 * sConfigMap from a JSON config that maps a resource type and entry name to candidate values, and
 * each lookup picks one candidate at random. When ModuleSettings reports the default skin, most
 * getters go straight to the app's own resources. Raw files may be copied into the cache directory
 * that loadSkin sets, so callers get a file path instead of an android.resource URI. The setter
 * helpers apply the resolved values to views.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AnyRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.plugin.PluginManager;
import com.iflytek.elpmobile.plugin.provider.SkinPlugin;
import com.iflytek.elpmobile.plugin.settings.ModuleSettings;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.model.AssetFileDesInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class SkinUtils {
    /**
     * Prefix of the URI returned when a raw file is served straight from the APK;
     * getRawFileInputStream checks for it to open the resource instead of a file.
     */
    private static final String RESOURCE_SCHEMAS = "android.resource://";

    /**
     * Zero doubles as "no skin resource", which matches what Resources.getIdentifier returns when
     * a name is not found.
     */
    public static final int DEFAULT_RES_VALUE = 0;

    private static final String RAW = "raw";
    private static final String COLOR = "color";
    private static final String DRAWABLE = "drawable";
    private static final String STRING = "string";
    /**
     * Directory for raw files copied out of the skin or the app. It is set by loadSkin and empty
     * until then, in which case the deprecated getRawFilePath falls back to the resource URI.
     */
    private static String sSkinCachePath;
    private static final String TAG = "[SKIN]";

    /**
     * 皮肤配置：资源类型 -> 资源名 -> 可选的皮肤资源值
     */
    private static final Map<String, Map<String, String[]>> sConfigMap = new HashMap<>();

    /**
     * 获取raw资源的输入流
     */
    public static InputStream getRawFileInputStream(int resourceId, String suffixPath) throws Exception {
        // A null or empty path means there is nothing to open, so the caller gets null rather than
        // an exception.
        String rawFilePath = getRawFilePath(resourceId, suffixPath);
        if (TextUtils.isEmpty(rawFilePath)) {
            return null;
        }

        // 原有内置raw资源走原有方式
        if (rawFilePath.startsWith(RESOURCE_SCHEMAS)) {
            // The URI always names the app's own resource, so the stream opens the original
            // resourceId, never a skin id.
            return Utils.getApp().getResources().openRawResource(resourceId);
        }

        // 兼容android 8以下版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return Files.newInputStream(new File(rawFilePath).toPath());
        } else {
            return new FileInputStream(new File(rawFilePath));
        }
    }

    /**
     * 获取自定义皮肤的图片，图标存放手机的目标路径
     */
    @Deprecated
    public static String getRawFilePath(int resourceId) {
        // getResourceEntryName throws Resources.NotFoundException for an unknown id, and this call
        // sits outside the try, so that exception reaches the caller.
        String fileName = Utils.getApp().getResources().getResourceEntryName(resourceId);
        String resourceUrl = RESOURCE_SCHEMAS + Utils.getApp().getPackageName() + "/" + resourceId;

        // 是否开启系统模式
        if (ModuleSettings.getInstance().isDefaultSkin()) {
            return resourceUrl;
        }

        try {
            // 皮肤包中存在该文件，则通过皮肤包读取文件
            int temId = getTargetRandomId(resourceId);
            // The skin copy is written once under its skin entry name and reused on later calls; a
            // failed write falls back to the resource URI.
            if (temId != DEFAULT_RES_VALUE && !TextUtils.isEmpty(sSkinCachePath)) {
                String fileEntryName = ModuleSettings.getInstance().getResources().getResourceEntryName(temId);
                String fileFullPath = sSkinCachePath + "/" + fileEntryName;
                if (FileUtils.isFileExists(fileFullPath)) {
                    return fileFullPath;
                } else {
                    boolean isSuccess = FileIOUtils.writeFileFromIS(fileFullPath, ModuleSettings.getInstance().getResources().openRawResource(temId));
                    return isSuccess ? fileFullPath : resourceUrl;
                }
            }
            // 皮肤包不存在，给内置的文件设置皮肤
            if (TextUtils.isEmpty(sSkinCachePath)) {
                return resourceUrl;
            } else {
                // 缓存文件已存在则直接使用，否则将内置raw资源写入缓存目录
                String fileEntryName = fileName;
                String fileFullPath = sSkinCachePath + "/" + fileEntryName;
                if (FileUtils.isFileExists(fileFullPath)) {
                    return fileFullPath;
                } else {
                    boolean isSuccess = FileIOUtils.writeFileFromIS(fileFullPath, ModuleSettings.getColorStreamById(Utils.getApp(), resourceId));
                    return isSuccess ? fileFullPath : resourceUrl;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resourceUrl;
    }

    /**
     * 根据原颜色id获取目标颜色值
     *
     * @param originResId
     * @return
     */
    public static int getTargetColor(@AnyRes int originResId) {
        // 是否开启系统模式
        if (ModuleSettings.getInstance().isDefaultSkin()) {
            return Utils.getApp().getResources().getColor(originResId);
        }

        // The config value is the color string itself. For example "#FF8800" becomes 0xFFFF8800
        // through Color.parseColor, while a string it can't parse throws IllegalArgumentException,
        // which nothing here catches.
        String colorStr = getValueFromConfig(originResId, COLOR);
        if (TextUtils.isEmpty(colorStr)) {
            // 读取内置的默认颜色
            return ModuleSettings.getColorById(Utils.getApp(), originResId);
        }

        // 从皮肤包中读取到值，转换成颜色
        return Color.parseColor(colorStr);
    }

    public static Drawable getTargetDrawable(@AnyRes int originResId) {
        try {
            // 通过皮肤包获取对应资源的id
            int targetId = getTargetRandomId(originResId);
            // targetId belongs to the skin package, so it goes to ModuleSettings rather than to
            // the app's resources.
            if (targetId != DEFAULT_RES_VALUE) {
                // 读取皮肤包中的图片
                return ModuleSettings.getDrawableById(Utils.getApp(), targetId);
            } else {
                // 读取内置的默认图片
                return ModuleSettings.getDrawableById(Utils.getApp(), originResId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the lookup throws; setImageViewSrc and setViewBackground then receive
        // this null.
        return null;
    }

    /**
     * 获取皮肤包中对应的id值
     * 将sConfigMap中对应的字符串转换成皮肤包中的id
     * 如果获取不到则返回DEFAULT_RES_VALUE
     *
     * @param originResId 固定资源id
     */
    private static int getTargetRandomId(int originResId) {
        // 是否开启系统模式
        if (ModuleSettings.getInstance().isDefaultSkin()) {
            // In default-skin mode no skin id is ever resolved, so callers take their built-in
            // branch.
            return DEFAULT_RES_VALUE;
        }

        final String resName = Utils.getApp().getResources().getResourceEntryName(originResId);
        String resType = Utils.getApp().getResources().getResourceTypeName(originResId);
        if (TextUtils.isEmpty(resName) || TextUtils.isEmpty(resType)) {
            return DEFAULT_RES_VALUE;
        }

        // For drawable and raw, config values are entry names inside the skin package. For
        // example, drawable "ic_play" mapped to ["ic_play_red"] resolves to the skin's id for
        // drawable/ic_play_red, or to 0 if the skin has no such name.
        String entryName = getValueFromConfig(originResId, resType);
        Resources skinResource = ModuleSettings.getInstance().getResources();
        String skinPackageName = ModuleSettings.getInstance().getPluginPackageName();

        if (!TextUtils.isEmpty(entryName) && skinResource != null && !TextUtils.isEmpty(skinPackageName)) {
            return skinResource.getIdentifier(entryName, resType, skinPackageName);
        }

        return DEFAULT_RES_VALUE;
    }

    public static String getTargetString(@AnyRes int originResId) {
        // 无效的资源id返回空串
        if (originResId == -1) {
            return "";
        }

        // 是否开启系统模式
        if (ModuleSettings.getInstance().isDefaultSkin()) {
            return Utils.getApp().getString(originResId);
        }

        // Unlike getTargetRandomId, string config values are used verbatim as the text.
        String value = getValueFromConfig(originResId, STRING);
        if (TextUtils.isEmpty(value)) {
            // 皮肤包中不存在，则读取默认文本
            return ModuleSettings.getStringById(Utils.getApp(), originResId);
        }

        return value;
    }

    private static String getValueFromConfig(@AnyRes int originResId, String type) {
        String entryName = Utils.getApp().getResources().getResourceEntryName(originResId);
        if (TextUtils.isEmpty(entryName)) {
            return null;
        }

        String value = null;
        // Lookup goes by type, then by entry name. A missing type, a missing name or an empty
        // array yields null, which callers treat as "use the built-in resource".
        Map<String, String[]> configMap = sConfigMap.get(type);
        if (configMap != null && !configMap.isEmpty()) {
            // 同一资源配置了多个值时随机取一个
            String[] entryNameArray = configMap.get(entryName);
            if (entryNameArray != null && entryNameArray.length > 0) {
                // With ["#111111","#222222"], each call returns either one, so repeated calls for
                // the same id may differ.
                value = entryNameArray[random(entryNameArray.length)];
            }
        }

        return value;
    }

    /**
     * 初始化PluginManager并注册皮肤插件
     */
    public static void init() {
        // Registers a SkinPlugin; loadSkin prepares files and sets the cache path only when the
        // provider it retrieves is a SkinPlugin.
        PluginManager.init(Utils.getApp()).registerResourceProvider(new SkinPlugin());
    }

    /**
     * 皮肤包加载
     *
     * @param skinPackage 皮肤包
     * @param listener    加载回调
     */
    public static void loadSkin(String skinPackage, boolean needPrepairFile, PluginManager.LoadCallback listener) {
        // The provider is fetched under key 9999, the same key passed to executeLoad below.
        PluginManager.ResourceProvider resourceProvider =
                PluginManager.getInstance().getResourceProviders().get(9999);
        if (resourceProvider instanceof SkinPlugin) {
            SkinPlugin skinPlugin = (SkinPlugin) resourceProvider;
            // Preparation is optional, but the cache path is set whenever the provider is a
            // SkinPlugin, even before the load below completes.
            if (needPrepairFile) {
                skinPlugin.prepare(Utils.getApp(), skinPackage);
            }
            // 在Application作为Context传递
            sSkinCachePath = skinPlugin.getCachePath(Utils.getApp(), skinPackage);
        }
        PluginManager.getInstance().executeLoad(skinPackage, new PluginManager.LoadCallback() {

            @Override
            public void onSuccess() {
                try {
                    String shareConfig = KdktSdkPluginManager.getInstance().getSkinConfig();
                    // The map is cleared before parsing, so a parse error leaves it empty and
                    // lookups fall back to built-in resources until the next successful load.
                    sConfigMap.clear();
                    // The expected JSON shape is {type: {entryName: [values]}}, for example
                    // {"string":{"title":["Hi","Hello"]}}.
                    Map<String, Map<String, String[]>> configMap = GsonUtils.fromJson(shareConfig, GsonUtils.getMapType(String.class, GsonUtils.getMapType(String.class, String[].class)));
                    if (configMap != null) {
                        sConfigMap.putAll(configMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "sConfigMap:" + e.getMessage());
                }

                // The listener and message 201 run after sConfigMap is refreshed, so lookups made
                // inside them see the new config.
                if (listener != null) {
                    listener.onSuccess();
                }

                sendSkinLoadSuccessMsg();
                KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "loadSkin onSuccess");
            }

            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onFailed(String msg) {
                if (listener != null) {
                    listener.onFailed(msg);
                }
                // On failure, sConfigMap keeps its previous contents and sSkinCachePath keeps
                // whatever was set above.
                KdktSdkPluginManager.getInstance().writeErrorLog(TAG, "loadSkin onFailed:" + msg);
            }
        }, 9999);
    }

    /**
     * 获取raw资源的文件描述信息，皮肤包中存在时优先使用皮肤包中的资源
     * @param originResId
     * @return
     */
    public static AssetFileDesInfo openRawResourceFdWithAssetFileDesInfo(int originResId) throws Resources.NotFoundException {
        // The origin id is always recorded; the target id is set only when a skin resource is
        // found.
        AssetFileDesInfo info = new AssetFileDesInfo();
        info.setOriginResId(originResId);
        String name = Utils.getApp().getResources().getResourceEntryName(originResId);

        AssetFileDescriptor fd = null;
        // An empty entry name returns null, whereas an exception further on still returns the info
        // object, possibly with no descriptor set.
        if (TextUtils.isEmpty(name)) {
            return null;
        }


        try {
            // 通过皮肤包获取对应资源的id
            int targetId = getTargetRandomId(originResId);
            if (targetId != DEFAULT_RES_VALUE) {
                info.setTargetResId(targetId);
                fd = ModuleSettings.getInstance().getResources().openRawResourceFd(targetId);
            } else {
                // 原有方式读取
                fd = ModuleSettings.getRawFdById(Utils.getApp(), originResId);
            }

            info.setAssetFileDescriptor(fd);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;

    }

    /**
     * 产生随机值
     */
    private static int random(int i) {
        SecureRandom secureRandom = new SecureRandom();
        // Gives an index from 0 to i-1; nextInt needs i > 0, which getValueFromConfig ensures by
        // checking the array length first.
        return secureRandom.nextInt(i) % (i + 1);
    }

    private static void sendSkinLoadSuccessMsg() {
        UiMessageUtils.getInstance().send(201);
    }

    public static void setImageViewSrc(ImageView imageImv, @DrawableRes int resId) {
        // A null drawable is passed on to ViewUtils unchanged.
        ViewUtils.setImageViewSrc(imageImv, getTargetDrawable(resId));
    }


    public static void setText(TextView textTxv, @StringRes int resId) {
        if (textTxv != null) {
            textTxv.setText(getTargetString(resId));
        }
    }

    public static void setViewBackground(View view, @DrawableRes int resId) {
        Drawable d = getTargetDrawable(resId);
        // A null view or a null drawable leaves the current background untouched.
        if (view != null && d != null) {
            view.setBackground(d);
        }
    }


    /**
     * Unlike the deprecated overload, this one takes a suffix path and leaves path building and
     * copying to ModuleSettings.
     */
    public static String getRawFilePath(int resourceId, String suffixPath) {
        String resourceUrl = SkinUtils.RESOURCE_SCHEMAS + Utils.getApp().getPackageName() + "/" + resourceId;

        // 是否开启系统模式
        if (ModuleSettings.getInstance().isDefaultSkin()) {
            return resourceUrl;
        }

        try {
            // Here the config value is parsed as an integer resource id; a non-numeric value
            // throws NumberFormatException, which the catch below turns into the resource URI.
            String fileEntryName = getValueFromConfig(resourceId, "raw");
            if (!TextUtils.isEmpty(fileEntryName)) {
                return ModuleSettings.getRawFilePathById(Utils.getApp(), Integer.parseInt(fileEntryName), suffixPath);
            } else {
                return ModuleSettings.getRawFilePathById(Utils.getApp(), resourceId, suffixPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resourceUrl;
    }
}
