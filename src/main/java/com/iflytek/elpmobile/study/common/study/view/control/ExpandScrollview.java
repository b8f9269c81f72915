/*
 * A ScrollView that takes over a touch gesture once the finger has moved vertically farther than
 * the system touch slop, so child views still get taps but not vertical drags. A down event
 * records the start position, a move event compares against it, and every other case is left to
 * ScrollView. Any exception thrown while handling a touch is passed to ExceptionAspectJ and
 * LoggerAspectJ and printed, and the method then returns false. The join-point descriptors used
 * for that reporting are built once, when the class loads.
 */
package com.iflytek.elpmobile.study.common.study.view.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ExpandScrollview extends ScrollView {
    /**
     * Static descriptors for the three catch sites, filled by ajc$preClinit from the static
     * initializer before any instance can throw.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private int downX;
    private int downY;
    /**
     * Platform touch slop in pixels, scaled for the screen. Every constructor must set it, because
     * a zero value would intercept on a one-pixel move.
     */
    private int touchSlop;
	Context context;

    private static final void ajc$preClinit() {
        Factory factory = new Factory("ExpandScrollview.java", ExpandScrollview.class);
        ajc$tjp_0 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.study.common.study.view.control.ExpandScrollview", "java.lang.Exception", "e"), 53);
        ajc$tjp_1 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.study.common.study.view.control.ExpandScrollview", "java.lang.Exception", "e"), 53);
        ajc$tjp_2 = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.study.common.study.view.control.ExpandScrollview", "java.lang.Exception", "e"), 63);
    }

    public ExpandScrollview(Context context) {
        super(context);
        // 获取touchSlop值
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Exception exception;
        // A failure in the switch leaves this block and is reported below; a failure in super is reported once in its catch
        handled:
        {
            try {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Records where the gesture starts in screen coordinates; the move case
                        // measures vertical travel from downY.
                        downX = (int) ev.getRawX();
                        downY = (int) ev.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int moveY = (int) ev.getRawY();
                        // Example: with a slop of 16 and a down at y=200, a move to y=210
                        // (distance 10) keeps events going to children. A move to y=220 (distance
                        // 20) returns true, and the scroll view takes the rest of the gesture.
                        // Upward moves count the same, and horizontal travel is never checked.
                        if (Math.abs(moveY - downY) > touchSlop) {
                            return true;
                        }
                        break;
                }
            } catch (Exception e) {
                exception = e;
                break handled;
            }
            try {
                // Other actions, and moves within the slop, are left to ScrollView's own
                // interception logic.
                return super.onInterceptTouchEvent(ev);
            } catch (Exception e2) {
                exception = e2;
                JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, (Object) null, e2);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                e2.printStackTrace();
                return false;
            }
        }
        // Reached only when the switch threw. The failure is reported, and false is returned so
        // children keep receiving events.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, (Object) null, exception);
        ExceptionAspectJ.aspectOf().handleException(joinPoint);
        LoggerAspectJ.getInstance().logException(joinPoint);
        exception.printStackTrace();
        return false;
    }

    public ExpandScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获取touchSlop值
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
    }

    public ExpandScrollview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 获取touchSlop值
        ViewConfiguration conf = ViewConfiguration.get(context);
        touchSlop = conf.getScaledTouchSlop();
    }

    /**
     * Uses the same reporting as the interception path; returning false after a failure tells the
     * framework the event was not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_2, this, (Object) null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
            e.printStackTrace();
            return false;
        }
    }
    
    static {
		ajc$preClinit();
	}
}
