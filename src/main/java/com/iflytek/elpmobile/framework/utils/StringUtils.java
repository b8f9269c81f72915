/*
 * Static helpers with no shared state. The two linked-text builders and stripLinkTags find <a
 * href="...">text</a> tags with the same regex, pairing each find with the text before it from a
 * split on that regex; the builders pass stripLinkTags's output on as share text. The three query
 * readers differ: parseQueryParams goes through getQueryString and keeps values raw, getQueryParam
 * scans raw pairs for one name, and parseUrlParams goes through toUrl and decodes. The match
 * stylers mark every case-insensitive regex match in a copy of the text.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.entities.CustomSiteUrl;

import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String helpers: null-safe checks, URL and query parsing, styled text.
 */
public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /** True when both are null or both hold the same characters. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Null and empty input come back as they are; otherwise the one-argument URLEncoder.encode
     * uses the platform default charset and turns spaces into '+'.
     */
    public static String urlEncode(String ori){
        if(!TextUtils.isEmpty(ori)){
            ori = URLEncoder.encode(ori);
        }
        return ori;
    }

    /**
     * Rebuilds origin with each anchor tag replaced by a link icon and then the tag's text, which
     * carries a CustomSiteUrl span for the href; each span also gets the whole text, with tags
     * replaced by their hrefs, as share content. origin must not be null.
     */
    public static SpannableStringBuilder buildLinkedText(Context context, String origin) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

        String news = stripLinkTags(origin);

        Pattern pattern = Pattern.compile("<a\\s.*?href=\"([^\"]+)\"[^>]*>(.*?)</a>");
        Matcher matcher = pattern.matcher(origin);
        // The same regex with limit -1 keeps empty pieces, so n tags give n + 1 pieces: strings[i]
        // is the text before tag i and the last piece is the tail. Example: "a<a
        // href=\"u\">b</a>c" gives ["a", "c"] and one match.
        String[] strings = origin.split("<a\\s.*?href=\"([^\"]+)\"[^>]*>(.*?)</a>", -1);

        int i = 0;
        while (matcher.find()) {
            spanBuilder.append(strings[i]);
            String url = matcher.group(1);
            String content = matcher.group(2);

            spanBuilder.append(" "); //占位，真正图标需要imagespan

            // idx - 1 to idx covers exactly the space just appended, so the icon takes the place
            // of that one character; the drawable is sized px26 on both sides.
            int idx = spanBuilder.length();
            //设置图标
            Drawable d = context.getResources().getDrawable(R.drawable.icon_link);
            d.setBounds(0, 0, (int) context.getResources().getDimension(R.dimen.px26),
                    (int) context.getResources().getDimension(R.dimen.px26));
            ImageSpan imageSpan = new ImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE);
            spanBuilder.setSpan(imageSpan, idx - 1, idx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanBuilder.append(content);

            int len = spanBuilder.length();
            CustomSiteUrl cus = new CustomSiteUrl(context);
            cus.setUrl(url);
            cus.setShareContent(news);
            // The link span covers only the tag text just appended, not the icon: with "ab" + " "
            // + "xyz", len is 6 and the span runs from 3 to 6.
            spanBuilder.setSpan(cus, len - content.length(), len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            i++;
        }

        // 加上最后一部分文本
        if (i + 1 == strings.length) {
            // After n finds i equals n, so the tail strings[n] is added here; origin without tags
            // splits to [origin] and comes back as plain text.
            spanBuilder.append(strings[i]);
        }

        return spanBuilder;
    }

    /**
     * Builds the icon spans, link spans and share text step for step as buildLinkedText does.
     */
    public static SpannableStringBuilder buildLinkedTextWithFlag(Context context, String origin, boolean hasLink) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

        String news = stripLinkTags(origin);

        Pattern pattern = Pattern.compile("<a\\s.*?href=\"([^\"]+)\"[^>]*>(.*?)</a>");
        Matcher matcher = pattern.matcher(origin);
        String[] strings = origin.split("<a\\s.*?href=\"([^\"]+)\"[^>]*>(.*?)</a>", -1);

        int i = 0;
        while (matcher.find()) {
            spanBuilder.append(strings[i]);
            String url = matcher.group(1);
            String content = matcher.group(2);

            spanBuilder.append(" "); //占位，真正图标需要imagespan

            int idx = spanBuilder.length();
            //设置图标
            Drawable d = context.getResources().getDrawable(R.drawable.icon_link);
            d.setBounds(0, 0, (int) context.getResources().getDimension(R.dimen.px26),
                    (int) context.getResources().getDimension(R.dimen.px26));
            ImageSpan imageSpan = new ImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE);
            spanBuilder.setSpan(imageSpan, idx - 1, idx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spanBuilder.append(content);

            int len = spanBuilder.length();
            CustomSiteUrl cus = new CustomSiteUrl(context);
            cus.setUrl(url);
            cus.setShareContent(news);
            spanBuilder.setSpan(cus, len - content.length(), len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            i++;
        }

        // 加上最后一部分文本
        if (i + 1 == strings.length) {
            spanBuilder.append(strings[i]);
        }

        return spanBuilder;
    }

    /**
     * The argument is divided by 1000 to get whole seconds. For example, 3725000 gives 3725 s,
     * which is 1 h 2 min 5 s and prints as "01:02:05". Below an hour only minutes and seconds
     * show, so 65000 gives "01:05". Hours do not wrap: 90000000 gives "25:00:00".
     */
    public static String formatDuration(long microseconds){
        int totalSec = (int)(microseconds/1000);
        int sec = totalSec % 60;
        int min = (totalSec/60) % 60;
        int hour = totalSec/3600;
        if (hour > 0){
            return String.format("%02d:%02d:%02d", hour, min, sec);
        } else {
            return String.format("%02d:%02d", min, sec);
        }
    }

    /**
     * 解析url中所有参数
     * @param url
     * @return [ 参数1->值1，参数2->值2... ]
     */
    public static Map<String,String> parseQueryParams(String url){
        Map<String,String> params = new HashMap<String, String>();

        String query = getQueryString(url);

        if (query == null){
            return params;
        }

        // Only text before the first '#' is read; a query of just "#" splits to an empty array,
        // which the length check catches.
        String[] fragments = query.split("[#]");
        if (fragments == null || fragments.length == 0){
            return params;
        }

        String namevalues = fragments[0];
        String[] pairs = namevalues.split("[&]");
        if (pairs == null){
            return params;
        }

        for(String nameValue: pairs){
            if(TextUtils.isEmpty(nameValue)){
                continue;
            }

            String[] nv = nameValue.split("[=]");

            if (nv == null){
                continue;
            }

            // Values stay URL-encoded and only the piece up to the next '=' is kept: "a=b=c" gives
            // a -> b, "flag" and "flag=" both give flag -> "", and a later duplicate name
            // overwrites the earlier one.
            if (nv.length > 1){
                params.put(nv[0],nv[1]);
            }else{
                if (!Objects.equals(nv[0], "")){
                    params.put(nv[0], "");
                }
            }
        }

        return params;
    }

    public static Map<String, String> parseUrlParams(String url) {
        Map<String, String> params = new LinkedHashMap<String, String>();

        URL urlObj = toUrl(url);
        if (urlObj == null){
            return params;
        }

        try {
            String query = urlObj.getQuery();
            if (query == null) {
                return params;
            }
            // 过滤出url参数再进行参数解析。
            int urlIdx = ("&" + query).indexOf("&url=");
            // Prefixing '&' lets a leading "url=" match and stops "xurl=" from matching; the index
            // found in the prefixed text is where "url=" starts in query. Example: query
            // "a=1&url=x" gives urlIdx 4, a value read from index 8, and "a=1&" left to split.
            if (urlIdx >= 0) {
                // Everything after the first "url" parameter's "url=" becomes one value, including any '&', so a
                // nested url keeps its own parameters. Only the text before it is split below.
                params.put("url", URLDecoder.decode(query.substring(urlIdx + 4), "UTF-8"));
                query = query.substring(0, urlIdx);
            }
            if (query.length() > 0) {
                String[] parstrs = query.split("&");
                for (String ps: parstrs) {
                    int idx = ps.indexOf("=");
                    // idx > 0 drops pairs with an empty name and idx < length - 1 drops empty
                    // values, so "=b", "a=" and "flag" are skipped; a repeated name takes the
                    // later value but keeps its first place in the LinkedHashMap.
                    if (idx > 0 && idx < ps.length() - 1) {
                        params.put(URLDecoder.decode(ps.substring(0, idx), "UTF-8"),
                                URLDecoder.decode(ps.substring(idx + 1), "UTF-8"));
                    }
                }
            }
        } catch (Exception e) {
            // A malformed escape, such as a '%' not followed by two hex digits, makes URLDecoder
            // throw IllegalArgumentException; parsing stops and the pairs already put are
            // returned.
            e.printStackTrace();
        }

        return params;
    }

    public static String getQueryString(String url){
        if(TextUtils.isEmpty(url)){
            return null;
        }

        String[] urlPart = url.split("[?]");
        if (urlPart == null || url.length() <= 1){
            return null;
        }

        // Returns only the text between the first and second '?', with any fragment included:
        // "p?a=1#f" gives "a=1#f" and "p?a?b" gives "a". "p?" splits to ["p"] because trailing
        // empty pieces are dropped, so it gives null.
        if (urlPart.length > 1 && urlPart[1] != null){
            return urlPart[1];
        }

        return null;
    }

    public static String getPathWithoutQuery(String url){
        String[] urlPart = url.split("[?]");
        // A one-character url gives null. Otherwise the text before the first '?' is returned: the
        // whole url when there is no '?', and "" for "?a". url must not be null.
        if (url.length() <=1 || urlPart.length <=0 || urlPart[0] == null){
            return null;
        }

        return urlPart[0];
    }
    /**
     * 判断是否全为ascII字符
     *
     *
     * 检查一段文字是是否全是英文字符
     */
    public static boolean isAsciiOnly(String s) {
        // Blank input gives false before any character is checked, so "   " is not ASCII-only
        // here; otherwise every char must be below 128.
        if (StringUtils.isBlank(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); ++i) {
            if (s.charAt(i) >= 128 || s.charAt(i) < 0) {
                return false;
            }
        }
        return true;
    }

    // Empty checks
    // -----------------------------------------------------------------------

    /**
     * <p>Checks if a CharSequence is null, empty ("") or only spaces and no-break spaces.</p>
     * @param cs  the CharSequence to check, may be null
     * @return {@code true} if the CharSequence is null, empty or only spaces
     */
    public static boolean isBlank(final CharSequence cs) {
        if (TextUtils.isEmpty(cs)) {
            return true;
        }
        for (int i = 0; i < cs.length(); i++) {
            // Only ' ' and U+00A0 count as blank, so a tab or a newline makes the text non-blank.
            if ((cs.charAt(i) != ' ') && (cs.charAt(i) != '\u00a0')) {
                return false;
            }
        }
        return true;
    }

    public static boolean containsChinese(String str) {
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * 判断字符串是否包含数字或字母
     *
     * @param str
     * @return true:包含，false：不包含
     */
    public static boolean containsAlphanumeric(String str) {
        //判断是否包含 大写A-Z 字母
        for (char i = 'A'; i <= 'Z'; i++) {
            // Only ASCII letters and digits count, so text made only of accented letters or
            // full-width digits gives false; str must not be null.
            if (str.contains(String.valueOf(i))) {
                return true;
            }
        }
        //判断是否包含小写a-z 字母
        for (char i = 'a'; i <= 'z'; i++) {
            if (str.contains(String.valueOf(i))) {
                return true;
            }
        }
        //判断是否包含0-9数字
        for (char i = '0'; i <= '9'; i++) {
            if (str.contains(String.valueOf(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 字符串不为null且字符串相等
     * @param a
     * @param b
     */
    public static boolean equalsSafe(String a, String b){
        // Unlike isEqual, two nulls give false here.
        if(a == null || b == null){
            return false;
        }

        return a.equals(b);
    }

    /**
     * 字符串不为null且忽略大小写相等
     * @param a
     * @param b
     */
    public static boolean equalsIgnoreCaseSafe(String a, String b){
        if(a == null || b == null){
            return false;
        }

        return a.equalsIgnoreCase(b);
    }

    public static int parseIntSafe(String str) {
        try {
            // Null, blank, "1.5" or a number beyond int range all give 0, the same as "0".
            return Integer.parseInt(str);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public static String getQueryParam(String url, String name) {
        if (url != null && url.length() > 0) {
            int idx = url.indexOf("?");
            if (idx >= 0) {
                url = url.substring(idx + 1);
            }
            String[] params = url.split("&");
            String br = name + "=";
            for (String p : params) {
                // Without a '?' the whole string is scanned as pairs. The first pair starting with
                // name= wins, and its value comes back raw with any fragment: "p?a=1#f" gives
                // "1#f" for a. An absent name gives null.
                if (p.indexOf(br) == 0) {
                    return p.substring(br.length());
                }
            }
        }
        return null;
    }

    /**
     * 在每个空格前插入下划线
     * @param org
     */
    public static String replaceSpacesWithUnderscore(CharSequence org){
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < org.length(); i++) {
            char c = org.charAt(i);
            if (c == ' ' || c == '\u00a0'){
                // The space itself is kept after the underscore, so "a b" becomes "a_ b"; org must
                // not be null.
                sb.append('_');
            }
            sb.append(c);
        }
        return sb.toString();
    }
    
    /**
     * 将a标签替换为其链接地址
     * @param origin
     */
    private static String stripLinkTags(String origin){
        StringBuilder result = new StringBuilder();

        Pattern pattern = Pattern.compile("<a\\s.*?href=\"([^\"]+)\"[^>]*>(.*?)</a>");
        Matcher matcher = pattern.matcher(origin);
        String[] strings = origin.split("<a\\s.*?href=\"([^\"]+)\"[^>]*>(.*?)</a>", -1);

        int i = 0;
        while (matcher.find()) {
            result.append(strings[i]);
            String url = matcher.group(1);
            String tag = matcher.group(0);

            // Each whole tag becomes only its href, dropping the link text: "see <a
            // href=\"u\">here</a>!" gives "see u!".
            result.append(url);
            i++;
        }

        // 加上最后一部分文本
        if (i + 1 == strings.length) {
            result.append(strings[i]);
        }

        return result.toString();
    }
    
    /**
     * 将字符串中所有匹配项加粗
     * @param context
     * @param value
     * @param matchPattern
     */
    public static SpannableString boldMatches(Context context , SpannableString value, String matchPattern){
        if(!TextUtils.isEmpty(value)){
            SpannableString spf = new SpannableString(value);

            // matchPattern is compiled as a case-insensitive regex, so "ab" also bolds "AB" and
            // characters such as '.' or '(' act as regex syntax; null or empty value gives null.
            Pattern pattern = Pattern.compile(matchPattern,Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(value);

            int  start = 0;
            int end = 0;

            while(matcher.find()){
                start = matcher.start(0);
                end = matcher.end(0);
                spf.setSpan(new StyleSpan(Typeface.BOLD),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spf;
        }
        return null;
    }
    
    /**
     * 将字符串中所有匹配项染色
     * @param context
     * @param orig
     * @param colorId
     * @param matchPattern
     */
    public static SpannableString colorMatches(Context context,String orig,int colorId,String matchPattern){
        if(!TextUtils.isEmpty(orig)){
            SpannableString spf = new SpannableString(orig);

            Pattern pattern = Pattern.compile(matchPattern,Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(orig);
            while(matcher.find()){
                int start = matcher.start(0);
                int end = matcher.end(0);
                // colorId is a color resource id, resolved through getColor for every match; null
                // or empty orig gives null, as in boldMatches.
                spf.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorId)),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spf;
        }
        return null;
    }
    
    /**
     * 修改字符串中所有匹配项的字号并加粗
     * @param context
     * @param orig
     * @param dimenId
     * @param matchPattern
     */
    public static SpannableString sizeAndBoldMatches(Context context,String orig,int dimenId,String matchPattern){
        if(!TextUtils.isEmpty(orig)){
            SpannableString spf = new SpannableString(orig);

            Pattern pattern = Pattern.compile(matchPattern,Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(orig);
            while(matcher.find()){
                int start = matcher.start(0);
                int end = matcher.end(0);

                spf.setSpan(new AbsoluteSizeSpan(dimenId),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spf.setSpan(new StyleSpan(Typeface.BOLD),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            }

            return spf;
        }
        return null;
    }

    private static URL toUrl(String url) {
        if (url == null || url.length() == 0 || !url.contains("://")) {
            return null;
        }

        try {
            String s = url.substring(url.indexOf("://"));  // 提取后面部分，筛选出参数部分
            return new URL("http" + s); // 统一替换为http协议
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
