package com.iflytek.elpmobile.plugin.provider;

import android.content.Context;

import java.io.File;

/**
 * The player's downloaded skin: an apk file, plus a cache folder per skin where raw files taken
 * from it are kept.
 */
public class SkinPlugin extends BaseResourceProvider {

    /**
     * Provider type the player registers and loads skins with.
     */
    public static final int TYPE_SKIN = 9999;

    private static final String CACHE_DIR = "skin_cache";

    @Override
    public int getType() {
        return TYPE_SKIN;
    }

    @Override
    public String readStringFile(Context context, String path) {
        return loadApk(path);
    }

    /**
     * Folder for the files taken out of this skin, named after the skin file.
     */
    public String getCachePath(Context context, String skinPackage) {
        String name = new File(skinPackage).getName();
        return new File(new File(context.getCacheDir(), CACHE_DIR), name).getPath();
    }

    /**
     * Starts the skin's cache folder afresh, so files of an earlier version of it are not used.
     */
    public void prepare(Context context, String skinPackage) {
        File dir = new File(getCachePath(context, skinPackage));
        deleteRecursively(dir);
        dir.mkdirs();
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }
}
