/*
 * Builds, signs, checks and shows chat messages for a live room. Outgoing messages are built as
 * ordered maps: the signed fields are serialized with Gson, then passed with the room id and a
 * salt from KDKTManager to a native digest. The sign is inserted after that, followed by unsigned
 * display fields. Incoming text is decoded, parsed, dropped if it belongs to another room,
 * optionally checked by sorting keys and recomputing the same digest, and then mapped to an
 * AIChart. Display helpers build spannable text with badges, colored names, a report link and
 * emoticons, reading much of their state from the KDKTManager singleton.
 */
package com.iflytek.elpmobile.pocketplayer.view.chart.utils;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.iflytek.elpmobile.jni.RC4Utils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.AIResource;
import com.iflytek.elpmobile.pocketplayer.view.KDKTImageSpan;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.AIChart;
import com.iflytek.elpmobile.pocketplayer.view.chart.ClickSpan;
import com.iflytek.elpmobile.pocketplayer.view.chart.model.Chart;
import com.iflytek.pocket.lib.emoticon.EmoticonLoader;
import com.iflytek.pocket.lib.emoticon.model.EmoticonItem;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChartUtils {

    /**
     * Keys left out of the signed content of AI chat messages; they are the sign itself and the
     * three display fields that getAIC2CTextMessage adds after signing.
     */
    public static final HashSet<String> aiChartExclude = new HashSet<String>() {
        {
            add("sign");
            add("msg");
            add("fromAccountName");
            add("toAccountName");
        }
    };

    /**
     * Lowest level that gets a badge; levelRes[0] belongs to this level, so index = level -
     * MIN_LEVEL.
     */
    public static int MIN_LEVEL = 2;
    /**
     * Levels at or above this value all show the last badge in levelRes.
     */
    public static int MAX_LEVEL = 8;
    public static int[] levelRes = new int[]{
            R.drawable.kdkt_zb_level_2,
            R.drawable.kdkt_zb_level_3,
            R.drawable.kdkt_zb_level_4,
            R.drawable.kdkt_zb_level_5,
            R.drawable.kdkt_zb_level_6,
            R.drawable.kdkt_zb_level_7,
            R.drawable.kdkt_zb_level_8};

    /**
     * The span covers exactly the appended text, from the old length to the new one; a null
     * builder is ignored.
     */
    public static void appendSpan(SpannableStringBuilder builder, CharSequence text, Object what) {
        if (null == builder) {
            return;
        }
        int oldLength = builder.length();
        builder.append(text);
        builder.setSpan(what, oldLength, builder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * 校验消息合法性
     *
     * @param object
     * @return true-校验成功 false-校验失败
     */
    public static boolean checkChartSign(JSONObject object) {
        // Senders leave the sign out only when they cannot compute one, so a message without a
        // sign fails whenever a sign can be computed here.
        if (object != null && TextUtils.isEmpty(object.optString("sign"))
                && !TextUtils.isEmpty(getChartSign(new Gson().toJson(sortJSONObject(object))))) {
            // No sign was sent, but one can be computed here, so the message is rejected.
            return false;
        }
        if (object != null && object.has("sign")) {
            String sign = object.optString("sign");
            if (!TextUtils.isEmpty(sign)) {
                try {
                    // The received object is re-sorted by key with sign, msg and nickName dropped,
                    // so it can be compared with what the sender serialized.
                    String toSign = new Gson().toJson(sortJSONObject(object));
                    String toSignSign = getChartSign(toSign);
                    if (!TextUtils.isEmpty(toSignSign) && !sign.equals(toSignSign)) {
                        // The check fails only on a real mismatch; if no digest can be computed,
                        // or the comparison throws, the method falls through and accepts the
                        // message.
                        return false;
                    }
                } catch (Exception e) {
                    // reported by ExceptionAspectJ
                }
            }
        }
        return true;
    }

    /**
     * AIC向C端传输数据
     *
     * @param chart
     * @return {"ext":{"level":3,"isAssistantOnLine":0},
     * "packageId":"pkg:000001",
     * "roomId":10001,
     * "timestamp":"1583913067634",
     * "type":1,
     * "version":"1.1",
     * "sign":"SIGN_PLACEHOLDER",
     * "msg":"您有一条新的线上老师的意见反馈，快点我反馈，确认订单吧！",
     * "fromAccountName":"示例助教",
     * "toAccountName":"示例学员"}
     */
    public static String getAIC2CTextMessage(AIChart chart, String aiActionExtendInfo) {
        // Insertion order matters: the signed keys ext, packageId, roomId, timestamp, type and
        // version are added in alphabetical order. That makes this serialization match the TreeMap
        // that sortJSONObject rebuilds on the receiving side.
        LinkedHashMap<String, Object> chartJson = new LinkedHashMap<>();
        try {
            // A TreeMap keeps ext keys sorted, again matching the receiver's recursive sort.
            TreeMap<String, Object> ext = new TreeMap<>();
            if (null != chart && chart.imageHeight > 0) {
                ext.put("imageHeight", chart.imageHeight);
            }
            if (null != chart && chart.imageWidth > 0) {
                ext.put("imageWidth", chart.imageWidth);
            }
            //是否在线
            ext.put("isAssistantOnLine", KDKTManager.getInstance().isAssistantOnLine ? 1 : 0);
            if (KDKTManager.getInstance().isMVP) {
                ext.put("isMVP",1);
            }
            //level
            ext.put("level", KDKTManager.getInstance().mCurrentLevel);
            // A null chart still sends mType 0, so ext always carries level, mType and
            // isAssistantOnLine.
            ext.put("mType", null == chart ? 0 : chart.mType);
            if (!TextUtils.isEmpty(aiActionExtendInfo)) {
                ext.put("studyExtendInfo", aiActionExtendInfo);
            }
            if (null != chart && chart.timeLength > 0) {
                ext.put("timeLength", chart.timeLength);
            }
            if (null != chart && !TextUtils.isEmpty(chart.url)) {
                ext.put("url", chart.url);
            }
            chartJson.put("ext", ext);
            // packageId falls back to an empty string when there is no AI record or extend info.
            chartJson.put("packageId", null != KDKTManager.getInstance().aiRecord
                    && null != KDKTManager.getInstance().aiRecord.extendInfo ? KDKTManager.getInstance()
                    .aiRecord
                    .extendInfo.packageId : "");
            chartJson.put("roomId", KDKTManager.getInstance().roomId);
            // The timestamp is stored as a decimal string, so it serializes in quotes; a missing
            // or non-positive chart timestamp is replaced by the current time.
            chartJson.put("timestamp", String.format("%d", null != chart && chart.timestamp > 0 ? chart.timestamp :
                    System.currentTimeMillis()));
            chartJson.put("type", 1);
            chartJson.put("version", "1.1");
            // The digest covers only the fields added so far, so sign, msg and both account names
            // stay outside it, matching aiChartExclude.
            String toSign = new Gson().toJson(chartJson);
            String sign = getChartSign(toSign);
            // When no digest is produced, the sign key is left out entirely.
            if (!TextUtils.isEmpty(sign)) {
                chartJson.put("sign", sign);
            }
            chartJson.put("msg", null != chart && !TextUtils.isEmpty(chart.msg) ? chart.msg : "");
            chartJson.put("fromAccountName", null != KDKTManager.getInstance().aiRecord && !TextUtils.isEmpty
                    (KDKTManager.getInstance().aiRecord.userName) ? KDKTManager.getInstance().aiRecord.userName : "");
            chartJson.put("toAccountName", null != KDKTManager.getInstance().aiRecord && !TextUtils.isEmpty(KDKTManager
                    .getInstance().aiRecord.assistantName) ? KDKTManager.getInstance().aiRecord.assistantName : "");
        } catch (Exception e) {
            // On failure, whatever fields were already added are still serialized and returned.
            e.printStackTrace();
        }
        return GsonUtils.toJson(chartJson);
    }

    /**
     * 获取聊天等级ReplacementSpan
     *
     * @return
     */
    public static ReplacementSpan getChartLevelSpan(TextView tv, int level) {
        ReplacementSpan replacementSpan = null;
        // Levels below MIN_LEVEL get no badge and return null.
        if (level >= MIN_LEVEL) {
            // Example: level 5 gives index 3, which is kdkt_zb_level_5; level 8 or 12 is clamped
            // to index 6, the last badge.
            if (level >= MAX_LEVEL || level - MIN_LEVEL >= levelRes.length) {
                level = levelRes.length - 1;
            } else {
                level = level - MIN_LEVEL;
            }
            replacementSpan = getChartSpan(tv, levelRes[level]);
        }
        return replacementSpan;
    }

    /**
     * 签名
     *
     * @param json
     * @return
     */
    public static String getChartSign(String json) {
        // The room id and checkMsgSalt are appended to the JSON before the digest, so a sign only
        // matches within the same room and salt.
        return RC4Utils.jniMd5(json + KDKTManager.getInstance().roomId + KDKTManager.getInstance().checkMsgSalt);
    }

    /**
     * 获取聊天ReplacementSpan
     *
     * @param tv
     * @param res
     * @return
     */
    public static ReplacementSpan getChartSpan(TextView tv, @DrawableRes int res) {
        if (null == tv) {
            return null;
        }
        ReplacementSpan what;
        // The drawable is scaled to the text size while keeping its aspect ratio. Example: text
        // size 40 and a 60×30 drawable give bounds of 80×40.
        Drawable drawable = tv.getContext().getResources().getDrawable(res);
        if (drawable != null) {
            int height = (int) tv.getTextSize();
            drawable.setBounds(0, 0, height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight(), height);
            what = new KDKTImageSpan(drawable, -100);
        } else {
            what = null;
        }
        return what;
    }

    /**
     * Builds a signed group chat message; its unsigned fields sign, msg and nickName are the same
     * keys that the one-argument sortJSONObject drops.
     */
    public static String getGroupTextMessage(String content) {
        LinkedHashMap<String, Object> chartJson = new LinkedHashMap<>();
        try {
            String smallClassCode = KDKTManager.getInstance().mClassInfo != null ? KDKTManager.getInstance()
                    .mClassInfo.classCode : "default";
            String smallClassName = KDKTManager.getInstance().mClassInfo != null ? KDKTManager.getInstance()
                    .mClassInfo.className : "default";
            // Class code and name fall back to "default" when there is no class info or when a
            // value is empty.
            if (TextUtils.isEmpty(smallClassCode)) {
                smallClassCode = "default";
            }
            if (TextUtils.isEmpty(smallClassName)) {
                smallClassName = "default";
            }
            TreeMap<String, Object> ext = new TreeMap<>();
            if (KDKTManager.getInstance().isMVP) {
                ext.put("isMVP",1);
            }
            ext.put("level", KDKTManager.getInstance().mCurrentLevel);
            ext.put("smallClassCode", smallClassCode);
            ext.put("smallClassName", smallClassName);
            chartJson.put("ext", ext);
            // The signed keys ext, timestamp, type and version are added in alphabetical order, so
            // the serialized form matches a key-sorted copy.
            chartJson.put("timestamp", String.format("%d", System.currentTimeMillis()));
            chartJson.put("type", 1);
            chartJson.put("version", "1.1");
            // The digest is computed before msg and nickName are added, so those two fields are
            // not covered by the sign.
            String toSign = new Gson().toJson(chartJson);
            String sign = getChartSign(toSign);
            if (!TextUtils.isEmpty(sign)) {
                chartJson.put("sign", sign);
            }
            chartJson.put("msg", TextUtils.isEmpty(content) ? "" : content);
            chartJson.put("nickName", KDKTManager.getInstance().userName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return GsonUtils.toJson(chartJson);
    }

    /**
     * 根据AIAction构建学习扩展字典
     *
     * @param aiAction        AIAction
     * @param currentPlayTime 当前播放时间
     * @return
     */
    public static String getStudyExtendInfo(AIAction aiAction, int currentPlayTime) {
        // Only actions whose data is a video produce content; anything else returns an empty
        // string.
        String extendInfo = "";
        if (null != aiAction && aiAction.data instanceof AIResource.Video) {
            LinkedHashMap<String, Object> extendInfoMap = new LinkedHashMap<>();
            // Record fields are added only when the AI record, and for the last three keys its
            // extend info, are present; the action fields and video id are always written.
            if (null != KDKTManager.getInstance().aiRecord) {
                extendInfoMap.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId);
                if (null != KDKTManager.getInstance().aiRecord.extendInfo) {
                    extendInfoMap.put("studyRouteId", KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId);
                    extendInfoMap.put("packageId", KDKTManager.getInstance().aiRecord.extendInfo.packageId);
                    extendInfoMap.put("extendUserId", KDKTManager.getInstance().aiRecord.extendInfo.extendUserId);
                }
            }
            extendInfoMap.put("subjectId", aiAction.subjectId);
            extendInfoMap.put("exerciseId", aiAction.exerciseId);
            // The play time is written as a string, not a number.
            extendInfoMap.put("currentTime", String.valueOf(currentPlayTime));
            extendInfoMap.put("videoId", ((AIResource.Video) aiAction.data).videoId);
            extendInfo = GsonUtils.toJson(extendInfoMap);
        }
        return extendInfo;
    }

    /**
     * Returns null for another room, for a failed sign check, or when decoding or parsing throws.
     */
    public static AIChart obtainAIChart(String userId, long timestamp, String msg) {
        AIChart aiChart = null;
        try {
            // The message arrives HTML-encoded and is decoded natively before it is parsed as
            // JSON.
            String originalContent = RC4Utils.jniHtmlDecode(msg);
            JSONObject object = new JSONObject(originalContent);
            // A missing roomId reads as 0 through optInt, so it only passes if the current room id
            // is also 0.
            if (object.optInt("roomId") != KDKTManager.getInstance().roomId) {
                return null;
            }
            boolean isCheckSuccess = true;
            if (KDKTManager.getInstance().isForceCheckMsg()) {
                // The sign is checked only when the manager forces checks, and it uses
                // aiChartExclude so that the fields added after signing are ignored.
                isCheckSuccess = checkChartSign(object, aiChartExclude);
            }
            if (!isCheckSuccess) {
                return null;
            }
            String fromAccountName = object.optString("fromAccountName");
            long ts = object.optLong("timestamp");
            String content = object.optString("msg");
            JSONObject extJSONObject = object.optJSONObject("ext");
            // A missing ext object leaves the numeric fields at 0, the url empty and isMVP false.
            int level = null != extJSONObject ? extJSONObject.optInt("level") : 0;
            int mType = null != extJSONObject ? extJSONObject.optInt("mType") : 0;
            int duration = null != extJSONObject ? extJSONObject.optInt("timeLength") : 0;
            String url = null != extJSONObject ? extJSONObject.optString("url") : "";
            // isMVP is true only when ext.isMVP is exactly 1.
            boolean isMVP = null != extJSONObject&&extJSONObject.optInt("isMVP")==1;
            int imageWidth = null != extJSONObject ? extJSONObject.optInt("imageWidth") : 0;
            int imageHeight = null != extJSONObject ? extJSONObject.optInt("imageHeight") : 0;
            int type = object.optInt("type");
            aiChart = new AIChart(type, content);
            aiChart.level = level;
            aiChart.isMVP = isMVP;
            aiChart.nickName = fromAccountName;
            aiChart.timestamp = ts;
            aiChart.mType = mType;
            aiChart.timeLength = duration;
            aiChart.url = url;
            aiChart.imageWidth = imageWidth;
            aiChart.imageHeight = imageHeight;
            // The sender is treated as the current user when the given userId equals the manager's
            // userId; the user's own messages are marked as already played.
            boolean isSelf = TextUtils.equals(userId, KDKTManager.getInstance().userId);
            aiChart.setSelf(isSelf);
            aiChart.isAudioPlayed = isSelf;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aiChart;
    }

    /**
     * Builds a local copy of a message the user just sent, with type 1, filled from the manager's
     * current level, MVP flag and name.
     */
    public static AIChart obtainSelfAIChart(String msg, long nowTimestamp, int mType) {
        AIChart aiChart = new AIChart(1);
        aiChart.setSelf(true);
        aiChart.isAudioPlayed = true;
        aiChart.level = KDKTManager.getInstance().mCurrentLevel;
        aiChart.isMVP = KDKTManager.getInstance().isMVP;
        aiChart.nickName = KDKTManager.getInstance().userName;
        aiChart.msg = msg;
        aiChart.timestamp = nowTimestamp;
        aiChart.mType = mType;
        return aiChart;
    }

    public static void setChartMessage(boolean enableShowReport, TextView tvMessage, ImageView ivEmoticon, Chart chart) {
        if (null != tvMessage && null != ivEmoticon && null != chart) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            ReplacementSpan replacementSpan = null;
            // Only sender types 70 and 71 get a badge; the MVP icon takes priority over the level
            // icon.
            if (chart.fromtype == 70 || chart.fromtype == 71) {
                if (chart.isMVP) {
                    replacementSpan = getChartSpan(tvMessage, R.drawable.kdkt_zb_message_mvp);
                } else {
                    replacementSpan = getChartLevelSpan(tvMessage, chart.level);
                }
                if (null != replacementSpan) {
                    // The badge replaces a single space, and a second space separates it from the
                    // name.
                    appendSpan(sb, " ", replacementSpan);
                    sb.append(" ");
                }
            }
            String name = chart.userName + ":";
            int resId;
            // Each known sender type colors the name; any other type leaves it uncolored.
            switch (chart.fromtype) {
                case 70:
                    resId = R.color.kdkt_zb_color_05C1AE;
                    break;
                case 71:
                    resId = R.color.kdkt_zb_color_A0A0A0;
                    break;
                case 72:
                    resId = R.color.kdkt_zb_color_FF6F06;
                    break;
                case 76:
                    resId = R.color.kdkt_zb_color_4A90E2;
                    break;
                default:
                    resId = -1;
                    break;
            }
            if (resId != -1) {
                appendSpan(sb, name, new ForegroundColorSpan(tvMessage.getResources().getColor(resId)));
            } else {
                sb.append(name);
            }
            if (!TextUtils.isEmpty(chart.content)) {
                EmoticonItem emoticonItem = EmoticonLoader.getInstance().findEmoticon(chart.content);
                // Content that matches an emoticon in group one or three is shown in the image
                // view instead of the text, so the text then ends with the name.
                if (emoticonItem != null && (emoticonItem.isGroupOne() || emoticonItem.isGroupThree())) {
                    EmoticonLoader.getInstance().loadEmoticon(ivEmoticon, emoticonItem);
                    ivEmoticon.setVisibility(View.VISIBLE);
                } else {
                    sb.append(" ");
                    // The report label gets a ClickSpan and is placed before the content.
                    if (enableShowReport) {
                        int start = sb.length();
                        sb.append("举报" + " ");
                        sb.setSpan(new ClickSpan(), start, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // This records whether the report label was shown; it is only set when the
                    // content is rendered as text.
                    chart.isShowReport = enableShowReport;
                    int start = sb.length();
                    int end = sb.append(chart.content).length();
                    // Emoticon codes inside the content are replaced by images sized to the
                    // TextView's line height.
                    EmoticonLoader.getInstance().setEmoticonSpans(tvMessage.getContext(), sb, start, end,
                            tvMessage.getLineHeight(), tvMessage.getLineHeight());
                }
            }
            tvMessage.setText(sb);
        }
    }

    public static void setSystemMessage(TextView tv, String systemMessage) {
        if (null == tv) {
            return;
        }
        // The first of the two leading spaces is replaced by the system icon; the second separates
        // the icon from the text.
        SpannableString spannableString = new SpannableString("  " + systemMessage);
        ReplacementSpan replacementSpan = getChartSpan(tv, R.drawable.kdkt_zb_system_message);
        if (replacementSpan != null) {
            //设置图片
            spannableString.setSpan(replacementSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannableString);
    }

    /**
     * 排序JSONArray
     *
     * @param pJSONArray jsonArray
     * @return
     */
    public static JSONArray sortJSONArray(JSONArray pJSONArray) {
        // Builds a copy in which nested objects are key-sorted; other elements, including nested
        // arrays, are copied as they are.
        JSONArray sortedJSONArray = new JSONArray();
        for (int i = 0; i < pJSONArray.length(); i++) {
            Object object = pJSONArray.opt(i);
            if (object instanceof JSONObject) {
                sortedJSONArray.put(sortJSONObject((JSONObject) object));
            } else {
                sortedJSONArray.put(object);
            }
        }
        return sortedJSONArray;
    }

    /**
     * 根据key排序JSONObject
     *
     * @param pJSONObject jsonObject
     * @return
     */
    public static TreeMap<String, Object> sortJSONObject(JSONObject pJSONObject) {
        // Rebuilds the object as a TreeMap so that Gson writes keys in sorted order. Nested
        // objects are sorted recursively and always kept; sign, msg and nickName are dropped only
        // when their values are not objects. Arrays are copied without change.
        Iterator<String> iter = pJSONObject.keys();
        TreeMap<String, Object> sortedJSONObject = new TreeMap<>();
        while (iter.hasNext()) {
            String key = iter.next();
            Object object = pJSONObject.opt(key);
            if (object instanceof JSONObject) {
                sortedJSONObject.put(key, sortJSONObject((JSONObject) object));
            } else if (!"sign".equals(key) && !"msg".equals(key) && !"nickName".equals(key)) {
                sortedJSONObject.put(key, object);
            }
        }
        return sortedJSONObject;
    }

    /**
     * 校验消息合法性
     *
     * @param object
     * @return true-校验成功 false-校验失败
     */
    public static boolean checkChartSign(JSONObject object, HashSet<String> excludes) {
        // Senders leave the sign out only when they cannot compute one, so a message without a
        // sign fails whenever a sign can be computed here.
        if (object != null && TextUtils.isEmpty(object.optString("sign"))
                && !TextUtils.isEmpty(getChartSign(new Gson().toJson(sortJSONObject(object, excludes))))) {
            return false;
        }
        if (object != null && object.has("sign")) {
            String sign = object.optString("sign");
            if (!TextUtils.isEmpty(sign)) {
                try {
                    // The same comparison as the single-argument version, but with the caller's
                    // excluded keys left out instead of the fixed sign, msg and nickName.
                    String toSign = new Gson().toJson(sortJSONObject(object, excludes));
                    String toSignSign = getChartSign(toSign);
                    if (!TextUtils.isEmpty(toSignSign) && !sign.equals(toSignSign)) {
                        return false;
                    }
                } catch (Exception e) {
                    // reported by ExceptionAspectJ
                }
            }
        }
        return true;
    }

    /**
     * Works like the single-argument sortJSONObject, but takes its exclusions from the given set.
     * A null set keeps every key, and the exclusions apply again at each nested level.
     */
    public static TreeMap<String, Object> sortJSONObject(JSONObject pJSONObject, HashSet<String> excludes) {
        Iterator<String> iter = pJSONObject.keys();
        TreeMap<String, Object> sortedJSONObject = new TreeMap<>();
        while (iter.hasNext()) {
            String key = iter.next();
            Object object = pJSONObject.opt(key);
            if (object instanceof JSONObject) {
                sortedJSONObject.put(key, sortJSONObject((JSONObject) object, excludes));
            } else if (excludes == null || !excludes.contains(key)) {
                sortedJSONObject.put(key, object);
            }
        }
        return sortedJSONObject;
    }

}
