/*
 * Runtime-retained annotation, readable through reflection, carrying a login type and a
 * destination class.
 */
package com.iflytek.elpmobile.framework.login.aop;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 登录判断注解，适用于指定目标的 Activity 跳转，以及类的构造函数，或者类中的函数。
 */

@Target({ElementType.TYPE, ElementType.CONSTRUCTOR, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface CheckLogin {

    int loginType() default 0;
    // Has no default, so every use must name a class.
    Class to();
}
