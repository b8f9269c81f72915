/*
 * Action kinds, each carrying the integer code it is exchanged as; getTypeByValue maps a code back
 * to its constant.
 */
package com.iflytek.elpmobile.pocketplayer.model.repository;

public enum RepositoryActionType {

    VIDEO(0), // 视频和题目对应
    HOMEWORK(1), // 作业和题目对应
    ANSWER_VIDEO(2);

    public int type;

    RepositoryActionType(int type) {
        this.type = type;
    }

    /**
     * Linear search over values(). A code that matches no constant, for example 5, falls back to
     * VIDEO rather than null.
     */
    public static RepositoryActionType getTypeByValue(int value) {
        RepositoryActionType repositoryActionType = VIDEO;
        for (RepositoryActionType currentActionType : RepositoryActionType.values()) {
            if (value == currentActionType.type) {
                repositoryActionType = currentActionType;
                break;
            }
        }
        return repositoryActionType;
    }

}
