/*
 * Serializable set of public fields identifying a user, subject, term, week, resource and
 * knowledge point, plus a lock flag and a knowledge name.
 */
package com.iflytek.elpmobile.pocketplayer.model.aiplanlearning;

import java.io.Serializable;

public class AiPlanStudyInfo implements Serializable {
    public String token;    //临时Token
    public String userId;   //用户ID
    public String subjectId;    //学科ID（外语传“eng”，语文传“chi”）
    public String term;   //学期
    public String natureWeek; //教学周
    public String resourceId;
    public String sourceId;
    public String knowledgeId;
    public String specificId;
    public String recommendTime;

    public boolean isLock;
    public String knowledgeName;
}
