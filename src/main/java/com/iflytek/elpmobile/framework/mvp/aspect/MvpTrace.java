package com.iflytek.elpmobile.framework.mvp.aspect;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 可标记在类、方法或构造函数上的注解，保留到class文件中。
 * 配合{@link MvpTraceAspect}使用。
 */
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR})
@Retention(RetentionPolicy.CLASS)
public @interface MvpTrace {
}
