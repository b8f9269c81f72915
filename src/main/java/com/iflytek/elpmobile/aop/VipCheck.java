package com.iflytek.elpmobile.aop;

import com.iflytek.elpmobile.framework.vip.VipType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 会员检测注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface VipCheck {

    /**
     * 会员类型，决定弹窗中使用的会员类型
     */
    VipType type() default VipType.AILEARN_VIDEO;
}
