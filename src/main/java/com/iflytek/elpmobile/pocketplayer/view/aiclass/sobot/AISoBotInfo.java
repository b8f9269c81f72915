/*
 * Serializable container for opening a chat session: its address, partner and group ids,
 * first-question and card-sending flags, and the custom user fields in SoBotCustomParams.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.sobot;

import java.io.Serializable;

public class AISoBotInfo implements Serializable {

    public String url;
    public String partnerId;
    public String ccTypeName;
    public int firstQuestion;
    public String groupId;
    public int autoSendCard;
    public int needSendCard;

    public SoBotCustomParams sobotIds;

    /**
     * Custom user fields for the session, each kept as a string.
     */
    public static class SoBotCustomParams implements Serializable {
        /**
         * 年级
         */
        public String grade;
        public String vip;
        public String subject;
        public String vipDetail;
        /**
         * userId
         */
        public String userId;
        /**
         * firstFlag
         */
        public String first;
        /**
         * source
         */
        public String source;
        /**
         * 学生层次
         */
        public String level;
    }
}
