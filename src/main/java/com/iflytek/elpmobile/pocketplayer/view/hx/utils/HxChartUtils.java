/*
 * Formats and checks chat messages for a live classroom and renders them into Android views.
 * Outgoing payloads are built as JSON, with private-chat and group messages both read from the
 * KDKTManager singleton. Private-chat payloads are also signed over their key-sorted content.
 * Incoming private messages are decoded, matched to the current room, optionally sign-checked and
 * turned into AIChart objects. The render helpers build SpannableStringBuilder text with level or
 * MVP badges, colored nicknames, an optional report link and emoticon spans, and style a row's
 * bubble background and pendant images from HXRoomViewModel bubble data.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.iflytek.elpmobile.jni.RC4Utils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.model.AIResource;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.view.KDKTImageSpan;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.AIChart;
import com.iflytek.elpmobile.pocketplayer.view.chart.ChartViewHolder;
import com.iflytek.elpmobile.pocketplayer.view.chart.ClickSpan;
import com.iflytek.elpmobile.pocketplayer.view.chart.model.Chart;
import com.iflytek.elpmobile.pocketplayer.view.chart.utils.ChartUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.ChatBubble;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HxMessage;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.HxMsgExt;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;
import com.iflytek.pocket.lib.emoticon.EmoticonLoader;
import com.iflytek.pocket.lib.emoticon.model.EmoticonItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class HxChartUtils {

    /**
     * Lowest level that gets a badge; levels below it produce no level image or span.
     */
    public static int MIN_LEVEL = 2;

    /**
     * Levels at or above this value all map to the last entry of levelRes.
     */
    public static int MAX_LEVEL = 8;

    /**
     * Badge drawables indexed by level minus MIN_LEVEL, so level 2 is index 0 and level 6 is index
     * 4 (the last).
     */
    public static int[] levelRes = {
            R.drawable.kdkt_zb_hx_level_2, R.drawable.kdkt_zb_hx_level_3, R.drawable.kdkt_zb_hx_level_4,
            R.drawable.kdkt_zb_hx_level_5, R.drawable.kdkt_zb_hx_level_6
    };

    /**
     * 无需参与checkSign检验的数据
     */
    public static final HashSet<String> aiChartExclude = new HashSet<String>() {
        {
            // These four keys are the ones getAIC2CTextMessage adds after computing the sign
            // (sign, msg and both account names), so leaving them out on receipt rebuilds the same
            // signed content.
            add("sign");
            add("msg");
            add("fromAccountName");
            add("toAccountName");
        }
    };

    /**
     * Appends flag and attaches spanObj to exactly the appended range; a null builder is ignored.
     * With INCLUSIVE_EXCLUSIVE, text later inserted at the range start joins the span while text
     * appended after it does not.
     */
    public static void appendSpan(SpannableStringBuilder spanableInfo, CharSequence flag, Object spanObj) {
        if (spanableInfo == null) {
            return;
        }
        int start = spanableInfo.length();
        spanableInfo.append(flag);
        spanableInfo.setSpan(spanObj, start, spanableInfo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Verifies a message sign by rebuilding the key-sorted JSON without sign, msg and nickName and
     * comparing the recomputed sign. A missing or empty sign passes, and an empty recomputed sign
     * also passes.
     */
    public static boolean checkChartSign(JSONObject msgObj) {
        if (msgObj == null || !msgObj.has("sign")) {
            return true;
        }
        String sign = msgObj.optString("sign");
        if (TextUtils.isEmpty(sign)) {
            return true;
        }
        try {
            Gson gson = new Gson();
            // sortJSONObject returns a TreeMap, so Gson writes keys in alphabetical order and the
            // hash does not depend on the JSONObject's iteration order.
            String json = gson.toJson(sortJSONObject(msgObj));
            String newSign = getChartSign(json);
            return TextUtils.isEmpty(newSign) || sign.equals(newSign);
        } catch (Exception e) {
            // a failed check counts as passed
        }
        return true;
    }

    /**
     * Builds a rounded rectangle filled with a top-to-bottom linear gradient from start to end
     * color, outlined with a stroke of the given color. Corner radius and stroke width come from
     * the px24 and px2 dimension resources.
     */
    public static GradientDrawable createBg(Context mContext, String mStartColor, String mEndColor, String mStokeColor) {
        try {
            GradientDrawable gradientDrawable = new GradientDrawable();
            //设置形状（用代码设置的形状）
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);

            gradientDrawable.setCornerRadius(mContext.getResources().getDimensionPixelSize(R.dimen.px24));

            // Color.parseColor throws for strings it cannot parse, which sends control to the
            // catch below.
            int[] color = {Color.parseColor(mStartColor), Color.parseColor(mEndColor)};

            //渐变色
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

            gradientDrawable.setColors(color);

            gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            //设置边框
            gradientDrawable.setStroke((int) (float) mContext.getResources().getDimensionPixelSize(R.dimen.px2),
                    Color.parseColor(mStokeColor)
            );
            return gradientDrawable;
        } catch (Exception e) {
            // invalid color strings yield no background
        }
        return null;
    }

    /**
     * Builds the JSON text for a private chat message from aiChart and the KDKTManager singleton,
     * then signs it. The ext map and the top-level fields are in alphabetical key order before
     * signing, so the signed text matches what a receiver rebuilds with key sorting. If an
     * exception occurs partway, the map built so far is still serialized and returned.
     */
    public static String getAIC2CTextMessage(AIChart aiChart, String studyExtendInfo) {
        Map<String, Object> json = new LinkedHashMap<>();
        try {
            // TreeMap keeps the ext keys sorted; optional keys are left out instead of written as
            // zero or empty.
            Map<String, Object> ext = new TreeMap<>();
            if (aiChart != null && aiChart.imageHeight > 0) {
                ext.put("imageHeight", aiChart.imageHeight);
            }
            if (aiChart != null && aiChart.imageWidth > 0) {
                ext.put("imageWidth", aiChart.imageWidth);
            }
            ext.put("isAssistantOnLine", KDKTManager.getInstance().isAssistantOnLine ? 1 : 0);
            if (KDKTManager.getInstance().isMVP) {
                ext.put("isMVP", 1);
            }
            ext.put("level", KDKTManager.getInstance().mCurrentLevel);

            // With no chart, mType is written as 0.
            ext.put("mType", aiChart == null ? 0 : aiChart.mType);

            if (!TextUtils.isEmpty(studyExtendInfo)) {
                ext.put("studyExtendInfo", studyExtendInfo);
            }
            if (aiChart != null && aiChart.timeLength > 0) {
                ext.put("timeLength", aiChart.timeLength);
            }
            if (aiChart != null && !TextUtils.isEmpty(aiChart.url)) {
                ext.put("url", aiChart.url);
            }
            json.put("ext", ext);
            // The top-level keys ext, packageId, roomId, timestamp, type and version are inserted
            // in alphabetical order, and LinkedHashMap keeps that order for Gson.
            json.put("packageId", KDKTManager.getInstance().aiRecord == null ? "" :
                    KDKTManager.getInstance().aiRecord.extendInfo == null ? "" :
                            KDKTManager.getInstance().aiRecord.extendInfo.packageId);
            json.put("roomId", KDKTManager.getInstance().roomId);
            // Uses the chart's own timestamp when it is positive, otherwise the current time; it
            // is written as a decimal string, not a number.
            json.put("timestamp", String.format("%d", aiChart == null ? System.currentTimeMillis() :
                    aiChart.timestamp > 0 ? aiChart.timestamp : System.currentTimeMillis()));
            json.put("type", 1);
            json.put("version", "1.1");
            Gson gson = new Gson();
            // Only the fields added so far are covered by the sign.
            String signJson = gson.toJson(json);
            // The signature is produced by ChartUtils.getChartSign, not by the getChartSign in
            // this class.
            String sign = ChartUtils.getChartSign(signJson);
            // When signing returns an empty string, the message is sent with no sign key, which
            // the receiving check accepts.
            if (!TextUtils.isEmpty(sign)) {
                json.put("sign", sign);
            }
            // msg and the two account names are added after signing, matching the keys in
            // aiChartExclude, so they can change without affecting the sign.
            json.put("msg", aiChart == null ? "" : TextUtils.isEmpty(aiChart.msg) ? "" : aiChart.msg);
            json.put("fromAccountName", KDKTManager.getInstance().aiRecord == null ? "" :
                    TextUtils.isEmpty(KDKTManager.getInstance().aiRecord.userName) ?
                            "" :
                            KDKTManager.getInstance().aiRecord.userName);
            json.put("toAccountName", KDKTManager.getInstance().aiRecord == null ? "" :
                    TextUtils.isEmpty(KDKTManager.getInstance().aiRecord.assistantName) ?
                            "" :
                            KDKTManager.getInstance().aiRecord.assistantName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new Gson().toJson(json);
    }

    /**
     * Returns a badge span for levels of MIN_LEVEL or more, or null below it.
     */
    public static ReplacementSpan getChartLevelSpan(TextView mTvContent, int mLevel) {
        if (mLevel >= MIN_LEVEL) {
            // Index example: level 4 gives 4 - 2 = 2; level 7 gives 5, which is past the last
            // index of the 5-entry array, so it is clamped to 4; level 8 or more goes straight to
            // 4.
            int index = mLevel < MAX_LEVEL ?
                    (mLevel - MIN_LEVEL) < levelRes.length ?
                            (mLevel - MIN_LEVEL) : levelRes.length - 1 : levelRes.length - 1;
            return getChartSpan(mTvContent, levelRes[index]);
        }
        return null;
    }

    /**
     * Hashes the JSON text with the current roomId and checkMsgSalt appended, in that order,
     * through RC4Utils.jniMd5.
     */
    public static String getChartSign(String chartJson) {
        String sign = RC4Utils.jniMd5(chartJson + KDKTManager.getInstance().roomId + KDKTManager.getInstance().checkMsgSalt);
        return sign;
    }

    /**
     * Wraps a drawable in a KDKTImageSpan sized to the TextView's text size; it returns null when
     * the view or drawable is null.
     */
    public static ReplacementSpan getChartSpan(TextView view, @DrawableRes int imgRes) {
        if (view != null) {
            Drawable drawable = view.getContext().getResources().getDrawable(imgRes);
            if (drawable != null) {
                int size = (int) view.getTextSize();
                // Height is set to the text size and width is scaled to keep the aspect ratio; for
                // example, a text size of 36 with an 80x40 drawable gives bounds of 72x36.
                drawable.setBounds(0, 0, size * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight(), size);
                return new KDKTImageSpan(drawable, -100);
            }
        }
        return null;
    }

    /**
     * Serializes a group chat message with HxMsgExt data taken from the HXRoomViewModel. It
     * returns an empty string when there is no record or no user name. If an exception occurs
     * partway, the partly filled message is still serialized.
     */
    public static String getGroupTextMessage(String msg) {
        HxMessage message = new HxMessage();
        try {
            AIRecord aiRecord = KDKTManager.getInstance().aiRecord;
            if (aiRecord == null || TextUtils.isEmpty(aiRecord.userName)) {
                return "";
            }

            // The second argument is passed as a fallback instance alongside the class.
            HXRoomViewModel mHXRoomViewModel =
                    ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());

            String subjectId = TextUtils.isEmpty(mHXRoomViewModel.getSamllClassId()) ? "" : mHXRoomViewModel.getSamllClassId();
            String exerciseId = "";

            HxMsgExt ext = new HxMsgExt();
            ext.setRightNum(mHXRoomViewModel.getRightNum());
            List<String> classIds = new ArrayList<>();
            // The class-id list always holds one entry, which is the small-class id even when that
            // id is null or empty.
            classIds.add(mHXRoomViewModel.getSamllClassId());
            ext.setClassId(classIds);
            ext.setTeamId(mHXRoomViewModel.getPkTeamId());
            ext.setLotteryId(mHXRoomViewModel.barrageLotteryId);
            ext.setBubbleCode(mHXRoomViewModel.getBubbleInfo().getMyBubbleCode());
            message.ext = ext;
            message.timestamp = String.format("%d", System.currentTimeMillis());
            message.type = 1;
            message.version = "1.1";
            message.msg = TextUtils.isEmpty(msg) ? "" : msg;
            // The nickname has every space removed, not just leading and trailing ones, so "Li
            // Ming" becomes "LiMing".
            message.nickName = aiRecord.userName.replaceAll(" ", "").trim();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return GsonUtils.toJson(message);
    }

    /**
     * Builds the studyExtendInfo JSON that getAIC2CTextMessage embeds in ext. It does so only when
     * the action's data is an AIResource.Video, and returns an empty string otherwise. Record
     * fields are added only when the record, and for the route, package and extend-user ids its
     * extendInfo, are present.
     */
    public static String getStudyExtendInfo(AIAction aiAction, int currentTime) {
        if (aiAction == null) {
            return "";
        }
        if (aiAction.data instanceof AIResource.Video) {
            Map<String, Object> json = new LinkedHashMap<>();
            if (KDKTManager.getInstance().aiRecord != null) {
                json.put("resourceId", KDKTManager.getInstance().aiRecord.resourceId);
                if (KDKTManager.getInstance().aiRecord.extendInfo != null) {
                    json.put("studyRouteId", KDKTManager.getInstance().aiRecord.extendInfo.studyRouteId);
                    json.put("packageId", KDKTManager.getInstance().aiRecord.extendInfo.packageId);
                    json.put("extendUserId", KDKTManager.getInstance().aiRecord.extendInfo.extendUserId);
                }
            }
            json.put("subjectId", aiAction.subjectId);
            json.put("exerciseId", aiAction.exerciseId);
            // The playback position is stored as a string, not a number.
            json.put("currentTime", String.valueOf(currentTime));
            json.put("videoId", ((AIResource.Video) aiAction.data).videoId);
            return new Gson().toJson(json);
        }
        return "";
    }

    /**
     * Decodes an incoming private message into an AIChart, or returns null when it belongs to
     * another room, fails the sign check or cannot be parsed. The sign is checked only when forced
     * checking is on, using aiChartExclude as the excluded keys.
     */
    public static AIChart obtainAIChart(String userId, long timestamp, String encodeChartMsg) {
        AIChart chart = null;
        try {
            String chartMsg = RC4Utils.jniHtmlDecode(encodeChartMsg);
            JSONObject msgObj = new JSONObject(chartMsg);
            // optInt returns 0 when roomId is missing or not a number, so such a message is
            // dropped unless the current roomId is also 0.
            if (msgObj.optInt("roomId") != KDKTManager.getInstance().roomId) {
                return null;
            }
            if (!KDKTManager.getInstance().isForceCheckMsg() || ChartUtils.checkChartSign(msgObj, aiChartExclude)) {
                String fromAccountName = msgObj.optString("fromAccountName");
                long sendTimeStamp = msgObj.optLong("timestamp");
                String msg = msgObj.optString("msg");
                JSONObject extObj = msgObj.optJSONObject("ext");
                // Each ext field defaults to 0 or an empty string when ext is absent; isMVP is
                // true only when its value is exactly 1.
                int level = extObj != null ? extObj.optInt("level") : 0;
                int mType = extObj != null ? extObj.optInt("mType") : 0;
                int timeLength = extObj != null ? extObj.optInt("timeLength") : 0;
                String url = extObj != null ? extObj.optString("url") : "";
                boolean isMVP = extObj != null && extObj.optInt("isMVP") == 1;
                int imageWidth = extObj != null ? extObj.optInt("imageWidth") : 0;
                int imageHeight = extObj != null ? extObj.optInt("imageHeight") : 0;
                int type = msgObj.optInt("type");
                chart = new AIChart(type, msg);
                chart.level = level;
                chart.isMVP = isMVP;
                chart.nickName = fromAccountName;
                chart.timestamp = sendTimeStamp;
                chart.mType = mType;
                chart.timeLength = timeLength;
                chart.url = url;
                chart.imageWidth = imageWidth;
                chart.imageHeight = imageHeight;
                // A message counts as the user's own when the userId passed in equals
                // KDKTManager's userId, and own messages are marked as already played.
                boolean isSelf = TextUtils.equals(userId, KDKTManager.getInstance().userId);
                chart.setSelf(isSelf);
                chart.isAudioPlayed = isSelf;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chart;
    }

    /**
     * Builds the local echo of a message the user just sent, using type 1 and the current level,
     * MVP flag and user name from KDKTManager.
     */
    public static AIChart obtainSelfAIChart(String msg, long timestamp, int mType) {
        AIChart chart = new AIChart(1);
        chart.setSelf(true);
        chart.isAudioPlayed = true;
        chart.level = KDKTManager.getInstance().mCurrentLevel;
        chart.isMVP = KDKTManager.getInstance().isMVP;
        chart.nickName = KDKTManager.getInstance().userName;
        chart.msg = msg;
        chart.timestamp = timestamp;
        chart.mType = mType;
        return chart;
    }

    /**
     * Shows the level badge in an ImageView for levels of MIN_LEVEL or more, using the same index
     * clamping as getChartLevelSpan. Lower levels leave the view unchanged, and this method only
     * ever makes the view visible, never hides it.
     */
    public static void setChartLevel(ImageView ivContent, int mLevel) {
        if (mLevel >= MIN_LEVEL) {
            int index = mLevel < MAX_LEVEL ?
                    (mLevel - MIN_LEVEL) < levelRes.length ?
                            (mLevel - MIN_LEVEL) : levelRes.length - 1 : levelRes.length - 1;
            int res = levelRes[index];
            ivContent.setImageResource(res);
            if (res > 0) {
                ivContent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Renders a chat row as one spannable line: an optional badge, the colored nickname, and
     * either an image emoticon or the text content with an optional report link. The nickname and
     * badge are always written to tvContent, even when the content is shown as an image in
     * ivContent.
     */
    public static void setChartMessage(boolean isShowReport, TextView tvContent, ImageView ivContent,
                                       Chart chart) {
        try {
            HXRoomViewModel mHXRoomViewModel =
                    ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
            // The bubble is looked up first, and only its presence is used when choosing the
            // nickname color further down.
            ChatBubble bubble = mHXRoomViewModel.getBubbleInfo().getBubbleInfo(chart.bubbleCode);
            if (tvContent == null || ivContent == null || chart == null) {
                return;
            }
            SpannableStringBuilder spanableInfo = new SpannableStringBuilder();
            // Only fromtype 70 and 71 get a badge, and MVP takes precedence over the level badge.
            if (chart.fromtype == 70 || chart.fromtype == 71) {
                ReplacementSpan levelSpan = chart.isMVP ? getChartSpan(tvContent, R.drawable.kdkt_zb_message_mvp) : getChartLevelSpan(tvContent, chart.level);
                if (levelSpan != null) {
                    // A space carries the image span, and a second plain space separates it from
                    // the nickname.
                    HxChartUtils.appendSpan(spanableInfo, " ", levelSpan);
                    spanableInfo.append(" ");
                }
            }
            String nickName = chart.userName;
            // Names longer than 10 characters are cut, so a 12-character name becomes its first 10
            // characters plus "...", and then ":" is added.
            if (nickName.length() > 10) {
                nickName = nickName.substring(0, 10) + "...";
            }
            nickName = nickName + ":";
            int colorId = -1;
            // Types 70/71, 76 and 72 each get a fixed resource color; any other type leaves
            // colorId at -1, and the nickname is appended without color.
            switch (chart.fromtype) {
                case 70:
                case 71:
                    colorId = R.color.kdkt_zb_color_FF82FCFF;
                    break;
                case 76:
                    colorId = R.color.kdkt_zb_color_4A90E2;
                    break;
                case 72:
                    colorId = R.color.kdkt_zb_color_FF6F06;
                    break;
            }
            if (colorId != -1) {
                // When a bubble exists, its text color replaces the fixed resource color.
                HxChartUtils.appendSpan(spanableInfo, nickName, bubble == null ? new ForegroundColorSpan(tvContent.getResources().getColor(colorId)) :
                        new ForegroundColorSpan(mHXRoomViewModel.getBubbleInfo().getTextColor(chart.bubbleCode)));
            } else {
                spanableInfo.append(nickName);
            }
            if (!TextUtils.isEmpty(chart.content)) {
                EmoticonItem emoticonItem = EmoticonLoader.getInstance().getEmoticon(chart.content);
                // Emoticons in group one or three are shown as an image in ivContent instead of
                // inline text.
                if (emoticonItem != null && (emoticonItem.isGroupOne()||emoticonItem.isGroupThree())) {
                    EmoticonLoader.getInstance().showEmoticon(ivContent, emoticonItem);
                    ivContent.setVisibility(View.VISIBLE);
                } else {
                    spanableInfo.append(" ");

                    if (isShowReport) {
                        int start = spanableInfo.length();
                        // The report label and its trailing space together form one ClickSpan
                        // range placed before the content.
                        spanableInfo.append("举报");
                        spanableInfo.append(" ");
                        spanableInfo.setSpan(new ClickSpan(), start, spanableInfo.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // Records on the chart whether the report link was offered, and only on this
                    // text path.
                    chart.isShowReport = isShowReport;
                    int start = spanableInfo.length();
                    int end = spanableInfo.append(chart.content).length();
                    // Emoticon codes inside the content range are replaced with spans sized to the
                    // TextView's line height.
                    EmoticonLoader.getInstance().replaceEmoticonSpans(tvContent.getContext(), spanableInfo, start, end, tvContent.getLineHeight(), tvContent.getLineHeight());
                    // The content range is colored with the bubble's text color for
                    // chart.bubbleCode.
                    spanableInfo.setSpan(new ForegroundColorSpan(mHXRoomViewModel.getBubbleInfo().getTextColor(chart.bubbleCode)),
                            start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }

            tvContent.setText(spanableInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Styles a chat row from its bubble code. An empty code, the literal string "null" or an
     * unknown bubble resets the row to the default background and clears both pendant images. A
     * known bubble sets a gradient background and loads both pendant URLs with Glide.
     */
    public static void setChatStyle(ChartViewHolder holder, Chart chart) {
        if (holder == null) {
            return;
        }
        try {
            if (!TextUtils.isEmpty(chart.bubbleCode) && !TextUtils.equals(chart.bubbleCode, "null")) {
                HXRoomViewModel mHXRoomViewModel =
                        ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
                ChatBubble bubble = mHXRoomViewModel.getBubbleInfo().getBubbleInfo(chart.bubbleCode);
                if (bubble == null) {
                    holder.flRoot.setBackgroundResource(R.drawable.kdkt_zb_hx_chat_content_bg);
                    holder.ivPendantLeftTop.setImageDrawable(null);
                    holder.ivPendantRightBottom.setImageDrawable(null);
                    return;
                }
                // When createBg returns null because a color string cannot be parsed, the row
                // keeps whatever background it already had.
                GradientDrawable gradientDrawable = HxChartUtils.createBg(Utils.getApp(), bubble.getBackStartColor(), bubble.getBackEndColor(), bubble.getBubbleColor());
                if (gradientDrawable != null) {
                    holder.flRoot.setBackground(gradientDrawable);
                }
                Glide.with(holder.ivPendantLeftTop).load(Uri.parse(bubble.getPicUrl())).into(holder.ivPendantLeftTop);
                Glide.with(holder.ivPendantRightBottom).load(Uri.parse(bubble.getLowRightPicUrl())).into(holder.ivPendantRightBottom);
            } else {
                holder.flRoot.setBackgroundResource(R.drawable.kdkt_zb_hx_chat_content_bg);
                holder.ivPendantLeftTop.setImageDrawable(null);
                holder.ivPendantRightBottom.setImageDrawable(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefixes the message with two spaces and puts the system-message icon span over the first
     * one, so the second space separates the icon from the text.
     */
    public static void setSystemMessage(TextView mTvSystemMessage, String msgContent) {
        if (mTvSystemMessage == null) {
            return;
        }
        SpannableString spannableString = new SpannableString("  " + msgContent);
        ReplacementSpan replacementSpan = getChartSpan(mTvSystemMessage, R.drawable.kdkt_zb_system_message);
        if (replacementSpan != null) {
            spannableString.setSpan(replacementSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        mTvSystemMessage.setText(spannableString);
    }

    /**
     * 排序JSONArray
     *
     * @param array 需要排序的JSONArray
     * @return 返回排序后JSONArray
     */
    public static JSONArray sortJSONArray(JSONArray array) {
        // Copies the array in the same order; nested JSONObjects become key-sorted maps and any
        // other element is copied as it is.
        JSONArray result = new JSONArray();
        for (int i = 0; i < array.length(); ++i) {
            Object obj = array.opt(i);
            if (obj instanceof JSONObject) {
                result.put(sortJSONObject((JSONObject) obj));
            } else {
                result.put(obj);
            }
        }
        return result;
    }

    /**
     * 排序JSONObject
     *
     * @param object 需要排序的对象
     * @return 返回排序后的TreeMap
     */
    public static TreeMap<String, Object> sortJSONObject(JSONObject object) {
        // Copies the object into a key-sorted TreeMap, recursing into nested objects and dropping
        // sign, msg and nickName keys at every level.
        Iterator<String> iterator = object.keys();
        TreeMap<String, Object> map = new TreeMap<>();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = object.opt(key);
            // The key filter is checked only for non-object values, so a key whose value is a
            // JSONObject is always kept, even when named sign, msg or nickName; arrays are copied
            // without sorting.
            if (value instanceof JSONObject) {
                value = sortJSONObject((JSONObject) value);
                map.put(key, value);
            } else if ("sign".equals(key) || "msg".equals(key) || "nickName".equals(key)) {
                continue;
            } else {
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * Works like the single-argument checkChartSign, except that excludeKey decides which keys are
     * left out of the rebuilt JSON before the sign is recomputed.
     */
    public static boolean checkChartSign(JSONObject msgObj, HashSet<String> excludeKey) {
        if (msgObj == null || !msgObj.has("sign")) {
            return true;
        }
        String sign = msgObj.optString("sign");
        if (TextUtils.isEmpty(sign)) {
            return true;
        }
        try {
            Gson gson = new Gson();
            String json = gson.toJson(sortJSONObject(msgObj, excludeKey));
            String newSign = getChartSign(json);
            return TextUtils.isEmpty(newSign) || sign.equals(newSign);
        } catch (Exception e) {
            // a failed check counts as passed
        }
        return true;
    }

    /**
     * Copies the object into a key-sorted TreeMap, recursing into nested objects and dropping keys
     * in excludeKey. A null set drops nothing, and object-valued keys are kept even when excluded.
     */
    public static TreeMap<String, Object> sortJSONObject(JSONObject object, HashSet<String> excludeKey) {
        Iterator<String> iterator = object.keys();
        TreeMap<String, Object> map = new TreeMap<>();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = object.opt(key);
            if (value instanceof JSONObject) {
                value = sortJSONObject((JSONObject) value, excludeKey);
                map.put(key, value);
            } else if (excludeKey != null && excludeKey.contains(key)) {
                continue;
            } else {
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * A simpler row renderer: the level badge goes into ivContent through setChartLevel, and the
     * text holds only the content, with no nickname or report link. The content is tinted with the
     * given color, and group one or three emoticons are shown as an image instead.
     */
    public static void setChartMessage(TextView tvContent, ImageView ivContent, String content, int level, @ColorInt int color) {
        if (tvContent == null || ivContent == null) {
            return;
        }

        setChartLevel(ivContent, level);
        SpannableStringBuilder spanableInfo = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(content)) {
            EmoticonItem emoticonItem = EmoticonLoader.getInstance().getEmoticon(content);
            if (emoticonItem != null&&(emoticonItem.isGroupOne()||emoticonItem.isGroupThree())) {
                EmoticonLoader.getInstance().showEmoticon(ivContent, emoticonItem);
                ivContent.setVisibility(View.VISIBLE);
            } else {
                // The leading space is outside the colored and emoticon-replaced range, which
                // starts right after it.
                spanableInfo.append(" ");
                int start = spanableInfo.length();
                int end = spanableInfo.append(content).length();
                EmoticonLoader.getInstance().replaceEmoticonSpans(
                        tvContent.getContext(),
                        spanableInfo, start, end,
                        tvContent.getLineHeight(), tvContent.getLineHeight());
                spanableInfo.setSpan(new ForegroundColorSpan(color),
                        start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        tvContent.setText(spanableInfo);
    }
}
