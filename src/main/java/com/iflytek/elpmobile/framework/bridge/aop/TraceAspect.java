/*
 * Singleton aspect holder with no advice; the static initializer creates the single instance that
 * aspectOf returns.
 */
package com.iflytek.elpmobile.framework.bridge.aop;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.annotation.Aspect;

@Aspect
public class TraceAspect {

    private static final String TAG = "AOP";
    private static Throwable initError;

    public static TraceAspect ajc$perSingletonInstance;

    static {
        // A failure while creating the instance is stored in initError instead of being thrown, so
        // the class still loads and aspectOf reports it later.
        try {
            initInstance();
        } catch (Throwable E) {
            initError = E;
        }

    }

    private static void initInstance() {
        TraceAspect instance = new TraceAspect();
        TraceAspect.ajc$perSingletonInstance = instance;
    }

    public static boolean hasAspect() {
        return ajc$perSingletonInstance != null;
    }

    /**
     * Throws NoAspectBoundException carrying initError when no instance exists; callers can check
     * hasAspect first.
     */
    public static TraceAspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new NoAspectBoundException("com.iflytek.elpmobile.framework.bridge.aop.TraceAspect",
                    initError);
        }
        return ajc$perSingletonInstance;
    }

}
