/*
 * Wraps ScrollView's touch interception and touch handling in try/catch, so an Exception thrown
 * there is reported and the event is treated as not handled instead of propagating. Each catch
 * block builds a join point from a static descriptor prepared once when the class loads, passes it
 * to ExceptionAspectJ and LoggerAspectJ, and prints the stack trace.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 捕获触摸事件处理中的异常，避免崩溃
 */

public class FixedScrollview extends ScrollView {

    static {
        // Runs once when the class loads, so both descriptors exist before any touch event reaches
        // the handlers.
        initJoinPoints();
    }


    public FixedScrollview(Context context) {
        super(context);
    }

    public FixedScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedScrollview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private static void initJoinPoints(){
        // One descriptor for each catch block, each naming this class and a catch of
        // java.lang.Exception bound to e.
        Factory factory = new Factory("FixedScrollview.java", FixedScrollview.class);
        interceptJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.ui.widget.FixedScrollview","java.lang.Exception","e"),26);
        touchJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.ui.widget.FixedScrollview","java.lang.Exception","e"),36);
    }

    private static JoinPoint.StaticPart interceptJoinPoint;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // On failure this returns false, so the scroll view does not intercept and the event
            // goes on to the children.
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            // The local join point shadows the static field, which is reached through the class
            // name.
            JoinPoint interceptJoinPoint = Factory.makeJP(FixedScrollview.interceptJoinPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(interceptJoinPoint);
            LoggerAspectJ.getInstance().logException(interceptJoinPoint);
            e.printStackTrace();
            return false;
        }
    }

    private static JoinPoint.StaticPart touchJoinPoint;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            // On failure this returns false, reporting the event as not consumed.
            return super.onTouchEvent(event);
        } catch (Exception e) {
            JoinPoint touchJoinPoint = Factory.makeJP(FixedScrollview.touchJoinPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(touchJoinPoint);
            LoggerAspectJ.getInstance().logException(touchJoinPoint);
            e.printStackTrace();
            return false;
        }
    }
}
