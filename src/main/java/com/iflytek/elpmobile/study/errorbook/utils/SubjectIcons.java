/*
 * Maps two-character subject codes to a small icon and a larger image drawable, with a fallback
 * for codes it does not know. Both maps are filled once in the static block when the class loads
 * and are only read afterwards, so callers need no setup. Two further codes reuse the history and
 * physics drawables.
 */
package com.iflytek.elpmobile.study.errorbook.utils;

import com.iflytek.elpmobile.R;

import java.util.HashMap;

public class SubjectIcons {
    private static final String codeChinese = "01";
    private static final String codeMath = "02";
    private static final String codeEnglish = "03";
    private static final String codePhysics = "05";
    private static final String codeChemistry = "06";
    private static final String codeBiology = "13";
    private static final String codePolitics = "27";
    private static final String codeHistory = "12";
    private static final String codeGeography = "14";
    private static final String codeHistoryAlt = "08";
    private static final String codePhysicsAlt = "19";
    /**
     * Keyed by the code constants above; each code has an entry in both maps.
     */
    private static final HashMap<String, Integer> iconMap = new HashMap<String, Integer>();
    private static final HashMap<String, Integer> imageMap = new HashMap<String, Integer>();

    static {
        iconMap.put(codeChinese, R.drawable.ic_errorbook_chinese);
        iconMap.put(codeMath, R.drawable.ic_errorbook_math);
        iconMap.put(codeEnglish, R.drawable.ic_errorbook_english);
        iconMap.put(codePhysics, R.drawable.ic_errorbook_physical);
        iconMap.put(codeChemistry, R.drawable.ic_errorbook_chemical);
        iconMap.put(codeBiology, R.drawable.ic_errorbook_biological);
        iconMap.put(codePolitics, R.drawable.ic_errorbook_political);
        iconMap.put(codeHistory, R.drawable.ic_errorbook_history);
        iconMap.put(codeGeography, R.drawable.ic_errorbook_geographic);
        iconMap.put(codeHistoryAlt, R.drawable.ic_errorbook_history);
        iconMap.put(codePhysicsAlt, R.drawable.ic_errorbook_physical);

        imageMap.put(codeChinese, R.drawable.img_chinese);
        imageMap.put(codeMath, R.drawable.img_math);
        imageMap.put(codeEnglish, R.drawable.img_english);
        imageMap.put(codePhysics, R.drawable.img_physical);
        imageMap.put(codeChemistry, R.drawable.img_chemical);
        imageMap.put(codeBiology, R.drawable.img_biological);
        imageMap.put(codePolitics, R.drawable.img_political);
        imageMap.put(codeHistory, R.drawable.img_history);
        imageMap.put(codeGeography, R.drawable.img_geographic);
        imageMap.put(codeHistoryAlt, R.drawable.img_history);
        imageMap.put(codePhysicsAlt, R.drawable.img_physical);
    }

    /**
     * Unknown codes, including null, fall back to the common icon. containsKey is checked first
     * because get would return null for them, and unboxing that to int would throw.
     */
    public static int getSubjectIconRes(String key){
        if (iconMap.containsKey(key)) {
            return iconMap.get(key);
        }
        return R.drawable.ic_errorbook_common;
    }

    /**
     * Unknown codes fall back to the Chinese image, so an unknown subject looks the same as code
     * 01.
     */
    public static int getSubjectImageRes(String key){
        if (imageMap.containsKey(key)) {
            return imageMap.get(key);
        }
        return R.drawable.img_chinese;
    }
}
