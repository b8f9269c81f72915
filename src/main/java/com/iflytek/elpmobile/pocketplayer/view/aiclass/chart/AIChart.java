/*
 * Holds one chat message: which side sent it, its text, audio or image content, its send status
 * and whether a time label goes above it. The adapter reads mType through the three is...Message
 * checks to pick what a row shows, and isSelf to pick the left or right layout.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart;

public class AIChart {

    public interface Status {
        public static final int CREATE = 0;
        public static final int SENDING = 1;
        public static final int SUCCESS = 2;
        public static final int ERROR = 3;
    }

    /**
     * Gap used by setShowTime(AIChart): 300000, which is five minutes when timestamps are in
     * milliseconds.
     */
    public static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000;

    private boolean isSelf;
    private boolean showTime;

    public int type;
    public String msg;
    /**
     * Starts true, so a new message shows no unplayed marker; the adapter shows that marker only
     * while this is false.
     */
    public boolean isAudioPlayed = true;
    public int level;
    public String localUrl;
    public int timeLength;
    public long timestamp;
    public boolean isMVP;
    /**
     * Defaults to SUCCESS, so a message built without setting a status counts as sent.
     */
    public int sendStatus = Status.SUCCESS;
    public String url;//音频地址


    public String nickName;

    /********************************************************
     *
     *                   图片聊天内容
     *
     *********************************************************/
    public int imageWidth;
    public int imageHeight;
    public int mType;


    public AIChart(final int type) {
        this.type = type;
    }

    public AIChart(final int type, final String msg) {
        this.type = type;
        this.msg = msg;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(final boolean showTime) {
        this.showTime = showTime;
    }

    /**
     * Shows the time only when there is a previous message and the gap is strictly larger than the
     * interval: a gap of 300001 shows it, exactly 300000 does not, and a null previous message
     * never does.
     */
    public void setShowTime(final AIChart preChart) {
        showTime = preChart != null && timestamp - preChart.timestamp > SHOW_TIME_INTERVAL;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(final boolean self) {
        isSelf = self;
    }
    /**
     * 是否是某类消息
     */
    public boolean isAudioMessage() {
        // mType 0, 1 and 2 select text, audio and image; any other value matches none of the
        // three, and the adapter then falls back to the text view.
        return mType == 1;
    }

    public boolean isImageMessage() {
        return mType == 2;
    }

    public boolean isTextMessage() {
        return mType == 0;
    }
}
