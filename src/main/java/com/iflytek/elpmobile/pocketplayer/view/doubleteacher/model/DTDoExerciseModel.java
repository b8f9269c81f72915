/*
 * Groups the topics of one exercise set with the resource and knowledge ids they belong to.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model;

import java.io.Serializable;
import java.util.List;

public class DTDoExerciseModel implements Serializable {

    public String resourceId;
    public String knowledgeId;
    public List<DTExerciseInfo> topicList;

}
