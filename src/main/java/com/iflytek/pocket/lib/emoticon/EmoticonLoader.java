package com.iflytek.pocket.lib.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.iflytek.pocket.lib.emoticon.loader.PocketAssertEmoticonLoader;
import com.iflytek.pocket.lib.emoticon.loader.PocketResEmoticonLoader;
import com.iflytek.pocket.lib.emoticon.model.EmoticonGroup;
import com.iflytek.pocket.lib.emoticon.model.EmoticonItem;
import com.iflytek.pocket.lib.emoticon.view.CenteredImageSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registry of the emoticons by code ("[name]" or "{name}") and their groups; shows them in image
 * views and puts them into text as image spans.
 */
public class EmoticonLoader {

    private static final Pattern CODE_PATTERN = Pattern.compile("\\[[^\\[\\]]+]|\\{[^{}]+}");
    private static final EmoticonLoader instance = new EmoticonLoader();

    private final Map<String, EmoticonItem> emoticons = new ConcurrentHashMap<>();
    private final List<EmoticonGroup> groups = new ArrayList<>();
    private final PocketAssertEmoticonLoader assertLoader = new PocketAssertEmoticonLoader();

    public static EmoticonLoader getInstance() {
        return instance;
    }

    /**
     * The built-in emoji with the picture group.
     */
    public void init() {
        new PocketResEmoticonLoader().loadEmojiAndPictures();
    }

    /**
     * The built-in emoji with the aixue group.
     */
    public void preload() {
        new PocketResEmoticonLoader().loadEmojiAndAixue();
    }

    public synchronized void clear() {
        emoticons.clear();
        groups.clear();
    }

    public synchronized void addGroup(EmoticonGroup group) {
        groups.add(group);
    }

    /** The loaded groups, in load order. */
    public synchronized List<EmoticonGroup> getGroups() {
        return new ArrayList<>(groups);
    }

    public synchronized boolean hasGroup(int groupType) {
        for (EmoticonGroup group : groups) {
            if (group.groupType == groupType) {
                return true;
            }
        }
        return false;
    }

    public void putEmoticon(String code, EmoticonItem item) {
        if (code != null && item != null) {
            emoticons.put(code, item);
        }
    }

    public EmoticonItem getEmoticon(String code) {
        return code == null ? null : emoticons.get(code);
    }

    public EmoticonItem findEmoticon(String code) {
        return getEmoticon(code);
    }

    /**
     * A drawable item comes from the resources, a file item from the assets.
     */
    public Drawable getDrawable(Context context, EmoticonItem item) {
        if (item == null) {
            return null;
        }
        if (item.isItemDefault()) {
            return ContextCompat.getDrawable(context, item.iconRes);
        }
        return assertLoader.getDrawable(context, item.filePath);
    }

    public Drawable getDrawable(Context context, String code) {
        return getDrawable(context, getEmoticon(code));
    }

    /**
     * A null item clears the view.
     */
    public void loadEmoticon(ImageView imageView, EmoticonItem item) {
        if (imageView == null) {
            return;
        }
        imageView.setImageDrawable(getDrawable(imageView.getContext(), item));
    }

    public void showEmoticon(ImageView imageView, EmoticonItem item) {
        loadEmoticon(imageView, item);
    }

    /**
     * Puts an image span of width by height over every registered code between start and end.
     *
     * @return the end of the last code replaced, or -1 when there was none
     */
    public int replaceEmoticons(Context context, Spannable text, int start, int end, int width, int height) {
        int last = -1;
        Matcher matcher = CODE_PATTERN.matcher(text.subSequence(start, end));
        while (matcher.find()) {
            Drawable drawable = getDrawable(context, matcher.group());
            if (drawable == null) {
                continue;
            }
            drawable.setBounds(0, 0, width, height);
            int codeStart = start + matcher.start();
            int codeEnd = start + matcher.end();
            text.setSpan(new CenteredImageSpan(drawable, CenteredImageSpan.CENTER_CUSTOM_ALIGN),
                    codeStart, codeEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = codeEnd;
        }
        return last;
    }

    public void replaceEmoticonSpans(Context context, Spannable text, int start, int end, int width, int height) {
        replaceEmoticons(context, text, start, end, width, height);
    }

    public void setEmoticonSpans(Context context, Spannable text, int start, int end, int width, int height) {
        replaceEmoticons(context, text, start, end, width, height);
    }
}
