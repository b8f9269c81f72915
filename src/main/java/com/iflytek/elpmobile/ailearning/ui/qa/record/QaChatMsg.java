/*
 * Serializable data model for entries in a Q&A chat record. The outer QaChatMsg carries the entry
 * kind, the sender type, the time text and whether that time is shown, and wraps a ChatMsg with
 * the content. ChatMsg holds text, a media URL, a duration, and an optional link card, file info
 * or video model, plus the voideIsPlaying flag that QaAudioPlayPresenter sets while a voice
 * message plays. All fields are plain properties with getters and setters and no checks. Because a
 * non-transient field must be serializable for the object to serialize, a ChatMsg that has a
 * QaVideoModel serializes only if that type does too.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record;

import com.iflytek.elpmobile.ailearning.ui.qa.record.video.QaVideoModel;

import java.io.Serializable;

public class QaChatMsg implements Serializable {

    /**
     * The two entry kinds defined here; msgType starts as NORMAL_MSG until set.
     */
    public static final int NORMAL_MSG = 1;
    public static final int NOMORE_MSG = 2;
    private int msgType = NORMAL_MSG;
    private String senderType;
    private ChatMsg msg;
    /**
     * The time is kept as a String, not a numeric value.
     */
    private String timeMills;
    /**
     * The time is hidden unless set to true.
     */
    private boolean isShowTimeMills = false;

    public ChatMsg getMsg() {
        return msg;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getSenderType() {
        return senderType;
    }

    public String getTimeMills() {
        return timeMills;
    }

    public boolean isShowTimeMills() {
        return isShowTimeMills;
    }

    public void setMsg(ChatMsg msg) {
        this.msg = msg;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setSenderType(String senderType) {
        this.senderType = senderType;
    }

    public void setShowTimeMills(boolean showTimeMills) {
        isShowTimeMills = showTimeMills;
    }

    public void setTimeMills(String timeMills) {
        this.timeMills = timeMills;
    }

    /**
     * Content of one message, with its own msgType separate from the outer entry kind; no
     * constants for it are defined here.
     */
    public static class ChatMsg implements Serializable {
        /**
         * Starts at -1, so an unset duration can be told apart from 0.
         */
        private long duration = -1;
        private int msgType;
        private String text;

        /**
         * QaAudioPlayPresenter uses this as the voice source and downloads it only when it starts
         * with "http".
         */
        private String url;
        /**
         * 语音
         */
        private boolean voideIsPlaying = false;

        /**
         * Optional attachments: a link card, a file description or a video model, each null unless
         * set.
         */
        private CardInfo cardInfo;
        private FileInfo fileInfo;
        private QaVideoModel qaVideoModel;

        public CardInfo getCardInfo() {
            return cardInfo;
        }

        public long getDuration() {
            return duration;
        }

        public FileInfo getFileInfo() {
            return fileInfo;
        }

        public int getMsgType() {
            return msgType;
        }

        public QaVideoModel getQaVideoModel() {
            return qaVideoModel;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        public boolean isVoideIsPlaying() {
            return voideIsPlaying;
        }

        public void setCardInfo(CardInfo cardInfo) {
            this.cardInfo = cardInfo;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setFileInfo(FileInfo fileInfo) {
            this.fileInfo = fileInfo;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public void setQaVideoModel(QaVideoModel qaVideoModel) {
            this.qaVideoModel = qaVideoModel;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVoideIsPlaying(boolean voideIsPlaying) {
            this.voideIsPlaying = voideIsPlaying;
        }

        /**
         * Link card content, with picture URL, jump target, title, tag and summary all stored as
         * plain strings.
         */
        public static class CardInfo implements Serializable {
            private String picUrl;

            private String jumpUrl;

            private String title;

            private String tag;

            private String summary;

            public String getJumpUrl() {
                return jumpUrl;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getSummary() {
                return summary;
            }

            public String getTag() {
                return tag;
            }

            public String getTitle() {
                return title;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public void setTag(String tag) {
                this.tag = tag;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * File attachment description; the size is kept as a String, so any formatting comes with
         * the data.
         */
        public static class FileInfo implements Serializable {
            private String fileName;
            private String fileSize;

            public String getFileName() {
                return fileName;
            }

            public String getFileSize() {
                return fileSize;
            }

            public void setFileName(String fileName) {
                this.fileName = fileName;
            }

            public void setFileSize(String fileSize) {
                this.fileSize = fileSize;
            }
        }
    }
}
