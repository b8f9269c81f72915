/*
 * Loads emoticon groups described by an XML file in the app's assets and serves their images as
 * drawables. loadFromPaths wraps its arguments in an AssertEmoticonConfig. parseConfig then reads
 * the file with a SAX handler and builds one EmoticonGroup whose items point at image files in an
 * assets folder, registering each item, and finally the group, with the EmoticonLoader singleton.
 * getDrawable later decodes an item's file from assets on demand and keeps decoded bitmaps in an
 * LRU cache shared by all instances.
 */
package com.iflytek.pocket.lib.emoticon.loader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.Xml;

import com.iflytek.pocket.lib.emoticon.EmoticonLoader;
import com.iflytek.pocket.lib.emoticon.model.EmoticonGroup;
import com.iflytek.pocket.lib.emoticon.model.EmoticonItem;
import com.iflytek.pocket.lib.emoticon.model.EmoticonKind;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PocketAssertEmoticonLoader {

    /**
     * Describes one XML config: where the config and its images live in assets, the type values
     * given to the group and its items, and the element and attribute names the parser matches.
     */
    public static class AssertEmoticonConfig {
        public String configFilePath;
        public String filePath;
        public int emoticonType = 0;
        /**
         * Used as the key for the already-loaded check in parseConfig.
         */
        public int groupType = EmoticonKind.KIND_NONE;

        public String el_emoticon = "Emoticon";
        public String el_tag = "Tag";
        public String el_file = "File";

        public AssertEmoticonConfig(String configFilePath, String filePath, int groupType) {
            this.configFilePath = configFilePath;
            this.filePath = filePath;
            this.groupType = groupType;
        }


    }

    /**
     * LruCache counts one unit per entry by default, so this holds up to 1024 bitmaps.
     */
    private static final int CACHE_SIZE = 1024;

    /**
     * Static but created only in the constructor, so getDrawable needs some instance to be built
     * first, and each new instance replaces the cache for all of them.
     */
    private static LruCache<String, Bitmap> bitmapCache;

    public PocketAssertEmoticonLoader() {
        bitmapCache = new LruCache<String, Bitmap>(CACHE_SIZE) {
            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                // Runs on eviction, removal and replacement; the old bitmap is recycled unless the
                // same bitmap was put again.
                if (oldValue != newValue) {
                    oldValue.recycle();
                }
            }
        };
    }

    private Bitmap decodeAsset(Context context, String imagePath) {

        InputStream inputStream = null;
        Bitmap bitmap;
        try {
            Resources res = context.getResources();
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // Marks asset images as authored at 240 dpi so that BitmapFactory scales them to the
            // device density.
            opt.inDensity = 240;
            opt.inScreenDensity = res.getDisplayMetrics().densityDpi;
            opt.inTargetDensity = res.getDisplayMetrics().densityDpi;

            inputStream = context.getAssets().open(imagePath);
            Rect rect = new Rect();
            bitmap = BitmapFactory.decodeStream(inputStream, rect, opt);
            // Returns null when the asset cannot be opened or decoded, and only successful decodes
            // are cached.
            if (bitmap != null) {
                bitmapCache.put(imagePath, bitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    private void parseConfig(Context context, AssertEmoticonConfig assertEmoticonConfig) {

        if (null == assertEmoticonConfig || TextUtils.isEmpty(assertEmoticonConfig.configFilePath)) {
            return;
        }

        // Once a group of this groupType is registered, loading again does nothing.
        if (EmoticonLoader.getInstance().hasGroup(assertEmoticonConfig.groupType)) {
            return;
        }

        InputStream inputStream = null;
        try {
            inputStream = context.getApplicationContext().getAssets().open(assertEmoticonConfig.configFilePath);
            Xml.parse(inputStream, Xml.Encoding.UTF_8, new DefaultHandler() {

                EmoticonGroup group;

                {
                    group = new EmoticonGroup(assertEmoticonConfig.emoticonType, assertEmoticonConfig.groupType);
                }

                @Override
                public void startDocument() throws SAXException {
                    super.startDocument();
                }

                // The group is registered only after the whole document has been read. If parsing
                // throws, the catch below only logs: items already reached stay registered by
                // code, but the group is not added.
                @Override
                public void endDocument() throws SAXException {
                    super.endDocument();
                    if (group != null) {
                        EmoticonLoader.getInstance().addGroup(group);
                    }
                }

                @Override
                public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
                    // Each matching element yields one item. Its code is the Tag attribute and its
                    // image path is the folder joined with the File attribute, so folder "emoji"
                    // and file "a.png" give "emoji/a.png".
                    if (localName.equals(assertEmoticonConfig.el_emoticon)) {
                        String tag = attributes.getValue(uri, assertEmoticonConfig.el_tag);
                        String pngFile = attributes.getValue(uri, assertEmoticonConfig.el_file);

                        EmoticonItem emoticon = new EmoticonItem(EmoticonItem.ItemState.STATE_ONE, group.emoticonType);
                        emoticon.code = tag;
                        emoticon.filePath = assertEmoticonConfig.filePath + File.separator + pngFile;
                        if (group != null) {
                            group.addEmoticon(emoticon);
                            EmoticonLoader.getInstance().putEmoticon(emoticon.code, emoticon);
                        }

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public Drawable getDrawable(Context context, String imageFilePath) {

        Drawable drawable = null;
        final String mImagePath = imageFilePath;
        if (!TextUtils.isEmpty(mImagePath)) {
            // A failed decode still returns a BitmapDrawable wrapping a null bitmap; only an empty
            // path returns null.
            Bitmap bitmap = bitmapCache.get(mImagePath);
            if (bitmap == null) {
                bitmap = decodeAsset(context, mImagePath);
            }
            drawable = new BitmapDrawable(context.getResources(), bitmap);
        }
        return drawable;
    }


    //读取表情配置文件并加载表情
    public void loadFromPaths(Context context, String settingsTxtPath, String imageFileFolderPath, int groupType) {
        loadConfig(context, new AssertEmoticonConfig(settingsTxtPath,
                imageFileFolderPath,
                groupType));
    }

    public void loadConfig(Context context, AssertEmoticonConfig assertEmoticonConfig) {
        parseConfig(context, assertEmoticonConfig);
    }
}
