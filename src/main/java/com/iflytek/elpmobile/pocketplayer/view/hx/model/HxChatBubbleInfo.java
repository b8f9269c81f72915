/*
 * Keeps a per-code cache of ChatBubble styles and answers font-colour lookups from it.
 * updateBubbleInfo rebuilds bubbleInfoMap and rewrites each bubble's colour strings through
 * ColorUtils.rgbaToArgbHex before storing it. getBubbleInfo, getMyBubbleInfo and the two
 * text-colour getters only read that map. The "my" lookups return null or -1 until setMyBubbleCode
 * has stored a code that the map also holds.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.model;

import android.graphics.Color;
import android.text.TextUtils;

import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.ColorUtils;

import java.util.HashMap;
import java.util.List;

public class HxChatBubbleInfo {
    /**
     * Holds one entry per bubble code: the first bubble with that code in the last non-empty
     * update list.
     */
    private final HashMap<String, ChatBubble> bubbleInfoMap = new HashMap<>();

    private String myBubbleCode;

    /**
     * A null or empty list returns early and keeps the old entries, while any other list replaces
     * them all. If an exception escapes part-way, the map holds only the bubbles handled before
     * it.
     */
    public void updateBubbleInfo(List<ChatBubble> chatBubbles) { // 更新气泡信息
        if (CollectionUtils.isEmpty(chatBubbles)) {
            return;
        }
        try {
            bubbleInfoMap.clear();

            for (ChatBubble chatBubble : chatBubbles) {
                // When a code repeats, the first bubble wins and later duplicates are neither
                // converted nor stored.
                if (bubbleInfoMap.containsKey(chatBubble.getBubbleCode())) {
                    continue;
                }
                // Rewrites the caller's ChatBubble objects in place, and the map stores those same
                // instances.
                chatBubble.setBubbleColor(ColorUtils.rgbaToArgbHex(chatBubble.getBubbleColor()));
                if (!TextUtils.isEmpty(chatBubble.getBackColor())) {
                    // Only a value with exactly one dash becomes a gradient: "X-Y" sets start X
                    // and end Y, while "X" or "X-Y-Z" leaves both unset.
                    String[] splitArray = chatBubble.getBackColor().split("-");
                    if (splitArray.length == 2) {
                        chatBubble.setBackStartColor(ColorUtils.rgbaToArgbHex(splitArray[0]));
                        chatBubble.setBackEndColor(ColorUtils.rgbaToArgbHex(splitArray[1]));
                    }
                }
                bubbleInfoMap.put(chatBubble.getBubbleCode(), chatBubble);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ChatBubble getBubbleInfo(String bubbleCode) { // 获取气泡信息
        // A null or empty code, an empty map or an unknown code all give null.
        if (TextUtils.isEmpty(bubbleCode) || CollectionUtils.isEmpty(bubbleInfoMap) || !bubbleInfoMap.containsKey(bubbleCode)) {
            return null;
        }
        return bubbleInfoMap.get(bubbleCode);
    }

    public void setMyBubbleCode(String myBubbleCode) { // 设置我的气泡id
        this.myBubbleCode = myBubbleCode;
    }

    public String getMyBubbleCode() { // 获取我的气泡id
        return myBubbleCode;
    }

    public ChatBubble getMyBubbleInfo() { // 获取我的气泡信息
        if (TextUtils.isEmpty(myBubbleCode)) {
            return null;
        }
        return getBubbleInfo(myBubbleCode);
    }

    /**
     * The font colour is not converted during update, so it must already be a format
     * Color.parseColor accepts, such as #RRGGBB or #AARRGGBB. A bad format is caught, and the
     * method then returns -1.
     */
    public int getMyTextColor() {
        try{
            ChatBubble chatBubble = getMyBubbleInfo();
            if(chatBubble != null && !TextUtils.isEmpty(chatBubble.getBubbleFontColor())){
                try {
                    return Color.parseColor(chatBubble.getBubbleFontColor());
                }catch (Exception exception){
                    exception.printStackTrace();
                }
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
        return -1;
    }

    /**
     * Same rule as getMyTextColor but for any code: a missing bubble, an empty font colour or a
     * parse failure all fall back to -1.
     */
    public int getTextColor(String bubbleCode) { // 获取某个气泡Code的字体颜色
        try{
            ChatBubble chatBubble = getBubbleInfo(bubbleCode);
            if(chatBubble != null && !TextUtils.isEmpty(chatBubble.getBubbleFontColor())){
                try {
                    return Color.parseColor(chatBubble.getBubbleFontColor());
                }catch (Exception exception){
                    exception.printStackTrace();
                }
            }
        }catch (Exception exception){
            exception.printStackTrace();
        }
        return -1;

    }

}
