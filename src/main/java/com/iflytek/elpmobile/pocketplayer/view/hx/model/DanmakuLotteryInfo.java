/*
 * Holds one lottery danmaku together with layout fields that start at zero or empty, and breaks
 * its message into display segments. splitMsg rebuilds textParts as the nickname with a colon,
 * followed by the pieces from splitMessage. splitMessage first cuts the text around each keyword
 * occurrence, then cuts each piece into bracketed emoticon tokens and plain runs. fromDanmakuTag
 * recovers an instance from an untyped tag.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DanmakuLotteryInfo implements Serializable {
    public String msg; // 弹幕消息
    public String nickName; // 用户昵称
    public String userAva; // 用户头像
    public String userAvaFrame; // 用户头像框
    public String userId; // 用户ID
    public String timestamp; // 弹幕创建时间
    public String bizId; // 弹幕唯一ID
    public DanmakuInfoExt ext; // 扩展信息
    public int chestNum;//表示领取宝箱数
    public String keyword;//表示领取宝箱的关键词

    public long time;
    public long duration;
    public boolean isSelf;

    public String lottery; // 奖项
    public String roomId;
    public Bitmap avatorImg;

    // 文字宽度
    public float  textLength=0;

    // 每个分解部分的文字宽度 同textParts
    public List<Float> textLengths =  new ArrayList<>();

    // 高亮和表情文本 分解部分 分割
    public List<String> textParts = new ArrayList<>();

    // 弹幕W或者 H
    public float  danmakuWidth=0;
    //弹幕布局
    public int style = 0;

    /**
     * An empty or null msg leaves the previous textParts untouched; otherwise a fresh list
     * replaces it. Example: nickName "Amy", msg "hi[smile]" and no keyword give ["Amy:", "hi",
     * "[smile]"].
     */
    public void splitMsg() {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        textParts = new ArrayList<>();
        textParts.add(nickName + ":");
        textParts.addAll(splitMessage(msg, keyword));
    }

    /**
     * Alternates non-keyword text with keyword matches, resuming after each match so matches never
     * overlap, and keeps empty pieces. Example: "abXXcdXX" with "XX" gives ["ab", "XX", "cd",
     * "XX", ""]. The keyword must be non-empty, or indexOf keeps matching at the same index and
     * the loop never ends; splitMessage ensures this.
     */
    private static List<String> spliteByKeyWord(String msg, String keyword) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        int index = msg.indexOf(keyword);
        while (index != -1) {
            parts.add(msg.substring(start, index));
            parts.add(msg.substring(index, index + keyword.length()));
            start = index + keyword.length();
            index = msg.indexOf(keyword, start);
        }

        parts.add(msg.substring(start));
        return parts;
    }

    /**
     * When text or keyword is empty, or the keyword is absent, the whole text is emoticon-split;
     * otherwise each keyword piece is, in order, so the keyword stays its own segment. Any
     * exception, such as a null text reaching the matcher, appends the unsplit text to whatever
     * was already collected.
     */
    public static List<String> splitMessage(String text,String keyword) {
        List<String> result = new ArrayList<>();
        try {
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword) || !text.contains(keyword)) {
                addEmoticonParts(result, text);
            } else {
                List<String> list = spliteByKeyWord(text, keyword);
                for (int i = 0; i < list.size(); i++) {
                    addEmoticonParts(result, list.get(i));
                }
            }
        } catch (Exception e) {
            result.add(text);
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The pattern matches either a bracketed run like "[smile]" or a maximal run without '['.
     * Whitespace-only matches are skipped, but other matches keep their spaces. An unclosed '['
     * matches neither branch, so "a [b" yields ["a ", "b"].
     */
    private static void addEmoticonParts(List<String> result, String text) {
        Pattern pattern = Pattern.compile("\\[[^\\]]+\\]|[^\\[]+");
        Matcher matcher = pattern.matcher(text);

        while (matcher.find()) {
            String s = matcher.group();
            if (!s.trim().isEmpty()) {
                result.add(s);
            }
        }
    }

    /**
     * True only when ext exists and rightNum is at least 2; a rightNum of 1 gives false.
     */
    public boolean hasRightTag() {
        if (ext == null) return false;
        return ext.rightNum > 1;
    }

    /**
     * Returns null for null or any other type, since instanceof is false for null.
     */
    public static DanmakuLotteryInfo fromDanmakuTag(Object tag) {
        if (!(tag instanceof DanmakuLotteryInfo))
            return null;
        return (DanmakuLotteryInfo)tag;
    }
}
