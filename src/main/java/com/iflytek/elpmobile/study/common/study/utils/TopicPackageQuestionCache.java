/*
 * Hands a question package object between callers through the shared MemoryCache. saveQuestion
 * stores it under the decimal string of its hashCode and returns that key, and takeQuestion reads
 * it back and removes it, so each save can be taken only once. A null package or an empty key
 * yields null.
 */
package com.iflytek.elpmobile.study.common.study.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.cache.MemoryCache;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

/**
 * 题包数据获取
 */
public class TopicPackageQuestionCache {
    public static CommonTopicPackageQuestion takeQuestion(Context context, String key) {
        if (!TextUtils.isEmpty(key)) {
            // 	获取题包问题对象
            CommonTopicPackageQuestion question = (CommonTopicPackageQuestion) MemoryCache.getInstance().get(key);
            // 解除对象绑定
            MemoryCache.getInstance().remove(key);
            return question;
        }
        return null;
    }

    public static String saveQuestion(Context context, CommonTopicPackageQuestion packageQuestion) {
        if (packageQuestion != null) {
            MemoryCache.getInstance().put("" + packageQuestion.hashCode(), packageQuestion);
            return "" + packageQuestion.hashCode();
        } else {
            return null;
        }
    }
}
