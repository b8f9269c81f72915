package com.iflytek.elpmobile.pocketplayer.skin;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AnyRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;
import androidx.annotation.StringRes;

import java.io.InputStream;

public interface ISkin {

    /**
     * get raw file input stream
     *
     * @param rawId     raw file id
     * @param extension raw file extension
     * @return raw file input stream
     */
    InputStream getRawFileInputStream(int rawId, String extension);

    /**
     * get raw file path
     *
     * @param rawId     raw file id
     * @param extension raw file extension
     * @return raw file path
     */
    String getRawFilePath(@androidx.annotation.RawRes int rawId, @NonNull String extension);

    /**
     * get skin config
     *
     * @return skin config content
     */
    String getSkinConfig();

    /**
     * get skin h5 config
     *
     * @return skin h5 config content
     */
    String getSkinH5Config();

    /**
     * get target color
     *
     * @param id color resource id
     * @return the target color
     */
    int getTargetColor(@AnyRes int id);

    /**
     * get target drawable
     *
     * @param id drawable resource id
     * @return the target drawable
     */
    Drawable getTargetDrawable(@AnyRes int id);

    /**
     * get target string
     *
     * @param id string resource id
     * @return the target string
     */
    String getTargetString(@AnyRes int id);

    /**
     * is default skin
     *
     * @return true - default
     */
    boolean isDefaultSkin();

    /**
     * load skin from local path
     *
     * @param skinPath   For example:/storage/emulated/0/zipSkin.zip
     * @param clearCache is clear cache
     * @param listener   load listener
     */
    void loadSkin(String skinPath, boolean clearCache, SkinLoaderListener listener);

    /**
     * load skin from assets path
     *
     * @param skinAssetPath For example:/skins/zipSkin.zip
     * @param clearCache    is clear cache
     * @param listener      load listener
     */
    void loadSkinFromAsset(String skinAssetPath, boolean clearCache, SkinLoaderListener listener);

    /**
     * set default skin
     *
     * @param isDefaultSkin true - default
     */
    void setDefaultSkin(boolean isDefaultSkin);

    /**
     * set src resource to view
     *
     * @param imageView ImageView
     * @param id        drawable resource id
     */
    void setImageViewSrc(@NonNull ImageView imageView, @androidx.annotation.DrawableRes int id);

    /**
     * set string resource to TextView
     *
     * @param textView TextView
     * @param id       string resource id
     */
    void setText(@NonNull TextView textView, @androidx.annotation.StringRes int id);

    /**
     * set background resource to view
     *
     * @param view View
     * @param id   drawable resource id
     */
    void setViewBackground(@NonNull View view, @DrawableRes int id);
}
