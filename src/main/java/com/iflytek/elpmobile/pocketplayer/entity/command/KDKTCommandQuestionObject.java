/*
 * Command payload that describes pushed questions. It holds either a list of per-question Info
 * entries or a single QuestionsInfo block, along with a group id, timing values and a progress
 * status. isH5Homework reads the first of these two forms to decide which kind of exercise the
 * command holds.
 */
package com.iflytek.elpmobile.pocketplayer.entity.command;

import com.iflytek.elpmobile.pocketplayer.model.RecordClassBaseActionInfo;

import java.util.ArrayList;
import java.util.List;

public class KDKTCommandQuestionObject extends KDKTBaseCommand {
    static public class Info {
        public String paperId;
        public String topicId;
        public int oralType;
        public int textType;
        public String serialNumber;
        public int pushTime;
        public String weburl;
        public String openModel;
    }

    static public class QuestionsInfo {
        public String roomId;
        public String serialNumber;
        public String type;
        public long time;
        public int pushTime;
        public String pageType;
    }

    /**
     * Left null unless assigned; nothing in this class reads it.
     */
    public RecordClassBaseActionInfo recordClassBaseActionInfo;
    /**
     * 扩展字段，当前包含课件ID和页码
     */
    public String ext;

    /**
     * Starts as an empty list so questions can be appended without a null check; isH5Homework
     * still guards against it being set to null.
     */
    public List<Info> questions = new ArrayList<>();

    /**
     * Null by default; any non-null value makes isH5Homework return true regardless of the
     * questions list.
     */
    public QuestionsInfo questionsInfo;

    public String groupId;

    public long prompt;
    public long time;

    public int status = 0;   // 0 初始化， 1 收题(回顾时不需要), 2 答题 3 答案/得分信息 4 答案讲解

    public boolean isOver = false;   // 标识是回顾阶段的答案信息

    public int topicType = 0;  //0:M3学科，1:趣味昂课

    /** 基于题目的数据结构是否收题H5或者BITBOX习题
     */
    public boolean isH5Homework(){
        // Only the first question's oralType is checked. For example, an empty list with a null
        // questionsInfo gives false, and a first entry with oralType 0 gives true. A first entry
        // with oralType 1 gives false unless questionsInfo is set.
        return ((questions != null && questions.size() > 0 && questions.get(0).oralType == 0) || questionsInfo != null);
    }
}
