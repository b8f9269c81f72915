/*
 * Null-safe emptiness check: a null collection or one of size zero counts as empty.
 */
package com.iflytek.elpmobile.framework.utils;

import java.util.Collection;

/**
 * 集合相关的工具类
 */
public class CollectionUtils2 {

    public static <T> boolean isEmpty(Collection<T> c) {
        if(c == null || c.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

}
