package com.iflytek.elpmobile.framework.login.aop;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.entities.AppConstants;
import com.iflytek.elpmobile.framework.entities.AppType;
import com.iflytek.elpmobile.framework.entities.user.UserManager;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

import java.lang.reflect.Method;

/**
 * AOP 切面
 */

@Aspect
public class CheckLoginAspect {

    /**
     * These keys are not read by the advice below.
     */
    public static final String LOGIN_TYPE = "loginType";
    public static final String TARGET_BUNDLE = "targetBundle";
    public static final String TO_ACTIVITY = "toActivity";

    /**
     * Call this method to retrieve the global aspect instance.
     *
     * @return the global aspect instance
     * @throws NoAspectBoundException if the global aspect is accessed before
     * being bound
     */
    public static CheckLoginAspect getInstance() {
        if (null == CheckLoginAspect.instance) {
            throw new NoAspectBoundException("com.iflytek.elpmobile.framework.login.aop.CheckLoginAspect",
                    CheckLoginAspect.initError);
        }
        return CheckLoginAspect.instance;
    }

    /**
     * Determine if there is an aspect instance for this aspect.
     *
     * @return true if there is an aspect instance
     */
    public static boolean hasInstance() {
        return instance != null;
    }

    /**
     * Creates the single instance of the aspect using the default
     * constructor.
     */
    private static void createInstance() {
        instance = new CheckLoginAspect();
    }

    private static Throwable initError;

    static {
        // A construction failure is stored rather than thrown, so class loading still succeeds and
        // getInstance reports the failure as NoAspectBoundException.
        try {
            createInstance();
        } catch (Throwable bindError) {
            CheckLoginAspect.initError = bindError;
        }
    }

    /**
     * The single instance of this aspect.
     */
    public static CheckLoginAspect instance;


    /**
     * Only this method-level pointcut is bound to advice; the class- and constructor-level
     * pointcuts below match nothing by themselves.
     */
    @Pointcut("execution(@com.iflytek.elpmobile.framework.login.aop.CheckLogin * *(..))")
    public void methodAnnotated() {}

    @Pointcut("execution(!synthetic * *(..)) && withinAnnotatedClass()")
    public void withinAnnotatedClassMethodPointcut() {}

    @Pointcut("within(@com.iflytek.elpmobile.framework.login.aop.CheckLogin *)")
    public void withinAnnotatedClass() {}

    @Pointcut("execution(@com.iflytek.elpmobile.framework.login.aop.CheckLogin *.new(..)) || constructorInsideAnnotatedType()")
    public void constructorPointcut() {}

    @Pointcut("execution(!synthetic *.new(..)) && withinAnnotatedClass()")
    public void constructorInsideAnnotatedType() {}

    /**
     * The advice to be run around the execution of a method with the annotation.
     * @param joinPoint the join point to be serviced.
     * @throws Throwable any throwable thrown by the joint point.
     */
    @Around("methodAnnotated()")
    public void checkLogin(ProceedingJoinPoint joinPoint) throws Throwable {
        AppType appType = AppConstants.appType;
        // Login is enforced only for the POCKET app type; every other type runs the method
        // unchanged.
        if (appType != AppType.POCKET) {
            joinPoint.proceed();
            return;
        }
        // A user already logged in, as recorded on file, runs the method normally.
        if (UserManager.getInstance().isLoginByFile()) {
            joinPoint.proceed();
            return;
        }

        Context context = null;
        Bundle targetBundle = null;

        // get the Method object representing the method being advised.
        Signature signature = joinPoint.getSignature();
        if (signature instanceof MethodSignature) {
            MethodSignature methodSignature = (MethodSignature)signature;
            Method method  = methodSignature.getMethod();
            // get the annotation object from the method
            CheckLogin annotation = method.getAnnotation(CheckLogin.class);
            // With no annotation the advice returns without calling proceed, so the method body
            // does not run.
            if (null == annotation) {
                return;
            }
        } else {
            // A join point that is not a method runs unchecked.
            joinPoint.proceed();
            return;
        }
        Object[] objs = joinPoint.getArgs();
        // If several arguments are Contexts or Bundles, the last one of each kind is kept.
        for (int i = 0; i < objs.length; i++) {
            if (objs[i] instanceof Context) {
                context = (Context) objs[i];
            } else if (objs[i] instanceof Bundle) {
                targetBundle = (Bundle)objs[i];
            }
        }
        Object target = joinPoint.getTarget();
        // Without a Context argument, the advised Activity or the Fragment's host Activity is used
        // instead. A detached Fragment or any other target leaves context null. In all these cases
        // the original call is replaced by the login prompt and is never resumed.
        if (null == context) {
            if (target instanceof Activity) {
                context = (Activity)target;
            } else if (target instanceof Fragment) {
                context = ((Fragment) target).getActivity();
            }
        }
        //转到登录dialog
        PlugManager.getInstance().callFunction(context, "", ProductTag.APP.getValue(), "wx_go_to_login", "",  null, null);
    }
}
