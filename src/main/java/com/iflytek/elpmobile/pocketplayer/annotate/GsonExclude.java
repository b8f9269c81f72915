package com.iflytek.elpmobile.pocketplayer.annotate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *  自定义注解，为了使得Gson转换过程中，过滤掉被该注解标记的字段
 */

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface GsonExclude {
}
