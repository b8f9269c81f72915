/*
 * Groups the JSON field names used to read server responses and topic data; AuthTokenManager reads
 * RESULT.
 */
package com.iflytek.app.zxcorelib.network;

public interface Keys {

    public interface ResponseKeys {
        String RESULT = "result";
        String ERROR_INFO = "errorInfo";
        String ERROR_CODE = "errorCode";
        String TOKEN = "token";
    }


    public interface TopicKeys {
        String CURRENT_LEVEL = "currentLevel";
        String KNOWLEDGE_CODE = "knowledgeCode";
        String TOPIC_MAP = "topicMap";
    }
}
