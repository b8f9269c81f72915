/*
 * Describes one timed event with a code, a description and a payload. The payload is typed as
 * BaseEventData, which has no members. Readers must therefore check for and cast to QuestionBean
 * or AnswerCardBean to reach its content. AnswerCardBean nests its option list as OptionAllBean
 * items.
 */
package com.iflytek.elpmobile.pocketplayer.model;

import java.io.Serializable;
import java.util.List;

/**
 * 描述学生互动事件基类（包括轻课堂互动、举手发言、抢云笔、奖励星星）
 *
 */
public class PlaybackBaseActionInfo implements Serializable {

    /**
     * 时间戳
     */
    private long eventTimestamp;

    /**
     * 事件编码
     */
    private int eventCode;

    /**
     * 描述
     */
    private String eventDesc;

    /**
     * Declared as the empty base type. The concrete subclass stored here decides which getters a
     * reader can reach after an instanceof check.
     */
    private BaseEventData eventData;

    public int getEventCode() {
        return eventCode;
    }

    public BaseEventData getEventData() {
        return eventData;
    }

    public String getEventDesc() {
        return eventDesc;
    }

    public long getEventTimestamp() {
        return eventTimestamp;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    public void setEventData(BaseEventData eventData) {
        this.eventData = eventData;
    }

    public void setEventDesc(String eventDesc) {
        this.eventDesc = eventDesc;
    }

    public void setEventTimestamp(long eventTimestamp) {
        this.eventTimestamp = eventTimestamp;
    }

    /**
     * 事件数据
     */
    public static class BaseEventData  implements Serializable {}

    /**
     * Payload naming a paper, a serial number and a topic. pageType is a public field, while the
     * other three go through accessors.
     */
    public static class QuestionBean extends BaseEventData {

        private String paperId;
        private String serialNumber;
        private String topicId;
        public String pageType;

        public String getPaperId() {
            return paperId;
        }


        public String getSerialNumber() {
            return serialNumber;
        }

        public String getTopicId() {
            return topicId;
        }

        public void setPaperId(String paperId) {
            this.paperId = paperId;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }
    }

    /**
     * Payload for an answer card: the answer text, the question id and type, and the full option
     * list.
     */
    public static class AnswerCardBean extends BaseEventData {

        private String answer;
        /**
         * setOptionAll stores the caller's list reference itself, so later changes to that list
         * show through getOptionAll.
         */
        private List<OptionAllBean> optionAll;
        private String questionId;
        private String type;

        public String getAnswer() {
            return answer;
        }

        public List<OptionAllBean> getOptionAll() {
            return optionAll;
        }

        public String getQuestionId() {
            return questionId;
        }

        public String getType() {
            return type;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setOptionAll(List<OptionAllBean> optionAll) {
            this.optionAll = optionAll;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Serializable because it sits inside the event's object graph. A non-serializable element
         * there would make Java serialization of the whole event fail.
         */
        public static class OptionAllBean  implements Serializable {
            /**
             * index : 1
             * optionName : A
             */

            private int index;
            private String optionName;

            public int getIndex() {
                return index;
            }

            public String getOptionName() {
                return optionName;
            }

            public void setIndex(int index) {
                this.index = index;
            }

            public void setOptionName(String optionName) {
                this.optionName = optionName;
            }
        }
    }
}
