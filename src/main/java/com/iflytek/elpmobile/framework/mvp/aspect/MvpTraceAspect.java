package com.iflytek.elpmobile.framework.mvp.aspect;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.mvp.delegate.PresenterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Before;

@Aspect
public class MvpTraceAspect {
    public static MvpTraceAspect instance;

    /**
     * Keeps the static-init failure, so class loading still succeeds and getAspect can report the
     * cause.
     */
    private static Throwable initError;

    static {
        try {
            initInstance();
        } catch (Throwable e) {
            initError = e;
        }
    }

    private static void initInstance() {
        instance = new MvpTraceAspect();
    }


    public static MvpTraceAspect getAspect() {
        if (instance == null) {
            // Reached only when static init failed; the stored cause is attached.
            throw new NoAspectBoundException("com.iflytek.elpmobile.framework.mvp.aop.MvpTraceAspect", initError);
        }
        return instance;
    }

    public static boolean hasAspect() {
        return instance != null;
    }

    /**
     * Any onCreate or onDestroy, whatever its parameters or return type, in a class matched by
     * annotatedTypePointcut().
     */
    private static final String START_METHOD =
            "(execution(* *..*.onCreate(..)) || execution(* *..*.onDestroy(..))) && annotatedTypePointcut()";

    // pointcut for *all* methods
    // if you want to include static init and instance initializers,
    // add || staticinitialization(*)  || initialization(*.new(..))
    @Pointcut("execution(!synthetic * *(..)) && annotatedTypePointcut()")
    public void methodsPointcut() {
    }

    // pointcut for *all* constructors in annotated types
    @Pointcut("execution(!synthetic *.new(..)) && annotatedTypePointcut()")
    public void constructorsPointcut() {
    }

    // pointcut for annotated constructors and constructors inside annotated types
    @Pointcut("execution(@com.iflytek.elpmobile.framework.mvp.aop.AOPMvpIntercept *.new(..)) || constructorsPointcut()")
    public void constructorPointcut() {
    }

    @Before("method()")
    public void beforeMethodCall(JoinPoint joinPoint) {
    }

    @Around("method()")
    public Object aroundMethodCall(ProceedingJoinPoint joinPoint) throws Throwable {
        // Proceeds unchanged; this advice adds no behaviour.
        return joinPoint.proceed();
    }

    /*
     * onCreate 时创建 Presenter 并关联 View；onDestroy 时解除关联并销毁 Presenter。
     */
    @After("method()")
    public void afterMethodCall(JoinPoint joinPoint) {
        // Every error is printed and swallowed, so a presenter failure never breaks the host
        // lifecycle method.
        try {
            String methodName = ((org.aspectj.lang.reflect.MethodSignature) joinPoint.getSignature()).getName();
            String msg = "onMethodAfter:" + methodName;
            // Dispatch is by method name only, so overloads of onCreate or onDestroy on a
            // PresenterView also trigger it.
            Object thisObject = joinPoint.getTarget();
            if (thisObject instanceof PresenterView) {
                PresenterView presenterView = (PresenterView) thisObject;
                if (TextUtils.equals(methodName, "onCreate")) {
                    // Stores the new presenter and attaches it to the view, so onDestroy's
                    // getPresenter returns this same instance to detach it.
                    presenterView.setPresenter(presenterView.createPresenter());
                    presenterView.getPresenter().attachView(presenterView.getMvpView());
                } else if (TextUtils.equals(methodName, "onDestroy")) {
                    // Detach comes before destroy, so destroy runs with no view attached. If no
                    // presenter was set, the NullPointerException is caught below.
                    presenterView.getPresenter().detachView();
                    presenterView.getPresenter().destroy();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /*
     * Execution of onCreate / onDestroy inside an annotated class.
     */
    @Pointcut(START_METHOD)
    public void method() {
    }

    /*
     * Any join point within an annotated type.
     */
    @Pointcut("within(@com.iflytek.elpmobile.framework.mvp.aop.AOPMvpIntercept *)")
    public void annotatedTypePointcut() {
    }
}
