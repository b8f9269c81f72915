package com.iflytek.elpmobile.plugin.provider;

import android.content.Context;

import com.iflytek.elpmobile.plugin.PluginManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A skin apk shipped in the app's assets under "skins/"; it is copied to the cache before use.
 */
public class ExtraResourceProvider extends BaseResourceProvider {

    private static final String ASSETS_DIR = "skins";

    @Override
    public int getType() {
        return PluginManager.TYPE_EXTRA;
    }

    @Override
    public String readStringFile(Context context, String path) throws IOException {
        File dir = new File(context.getCacheDir(), ASSETS_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File target = new File(dir, path);
        try (InputStream in = context.getAssets().open(ASSETS_DIR + "/" + path);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        String loaded = loadApk(target.getPath());
        // The name the skin was asked for is what the preferences keep.
        return loaded == null ? null : path;
    }
}
