/*
 * Detects soft-keyboard show and hide by watching global layouts of an activity's decor view. On
 * each layout it compares the visible window height with the height seen at the first layout.
 * assistActivity is the only entry point, and the new instance stays alive through the listener
 * registered on the view tree observer. Whenever the height difference changes, the listener
 * reports STATE_SHOW or STATE_HIDE with a pixel height, and it detaches once the activity is
 * finishing.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.blankj.utilcode.util.ScreenUtils;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.lang.invoke.MethodHandles;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * @描述：监听键盘高度
 */

public class InputResizeHelper {
    public static final int STATE_SHOW = 0;
    public static final int STATE_HIDE = 1;

    /**
     * 软键盘显示状态监听器
     */
    private SoftInputStateChangeListener mListener;

    /**
     * 当前 activity
     */
    private Activity mActivity;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Starts at -1 so the first layout, whose difference is 0, always counts as a change and
        // reports STATE_HIDE once.
        private int keyBoardHeight = -1;
        private int initViewHeight = 0;   //初始界面高度


        @Override
        public void onGlobalLayout() {
            try {
                View view = mActivity.getWindow().getDecorView();
                // The listener removes itself once the activity is finishing.
                if (mActivity.isFinishing()) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
                    return;
                }
                Rect r = new Rect();

                //获取当前界面可视部分
                view.getWindowVisibleDisplayFrame(r);
                //获取根视图的高度
                int screenHight = view.getRootView().getHeight();
                //当前可视部分的高度
                int viewHeight = r.bottom - r.top;

                // The first visible height becomes the keyboard-free baseline; if the keyboard is
                // already up at the first layout, later differences are measured from that smaller
                // height.
                if (initViewHeight == 0) {
                    initViewHeight = viewHeight;
                }

                int rootViewHeight = initViewHeight;
                int heightDifference = rootViewHeight - viewHeight;
                // Callbacks fire only on a change. With a baseline of 1900 and a visible height of
                // 1100 the difference is 800; against a root height of 2000 the ratio is 0.4,
                // above 0.2, so STATE_SHOW is sent, and later layouts that still give 800 send
                // nothing.
                if (keyBoardHeight != heightDifference) {
                    keyBoardHeight = heightDifference;
                    boolean flag = false;


                    //得到的键盘高度 > 屏幕的0.2 理解为键盘拉起来了
                    double proportion = (double) heightDifference / screenHight;
                    if (proportion > 0.2) {
                        flag = true;
                    }
                    if (mListener != null) {

                        // The reported height is the screen height minus the visible frame's
                        // bottom, not heightDifference, so it can differ from the value used for
                        // the show test.
                        mListener.onSoftKeyboardStatusChanged(flag ? STATE_SHOW : STATE_HIDE, ScreenUtils.getScreenHeight() - r.bottom);
                    }
                }
            } catch (Exception e) {
                // Any exception is handed to ExceptionAspectJ with this catch clause's static join
                // point and then printed; the listener stays registered.
                ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(exceptionJoinPoint, this, null, e));
                e.printStackTrace();
            }
        }
        private static final JoinPoint.StaticPart exceptionJoinPoint;
        static {
            // the factory is bound to this anonymous listener class
            Factory factory = new Factory("InputResizeHelper.java", MethodHandles.lookup().lookupClass());
            exceptionJoinPoint = factory.makeSJP("exception-handler",
                    factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.helper.InputResizeHelper$1", "java.lang.Exception", "e"),
                    46);
        }
    };


    /**
     * 构造，监听软键盘高度并且对软键盘状态进行监听
     */
    private InputResizeHelper(Activity activity, SoftInputStateChangeListener listener) {
        View view = activity.getWindow().getDecorView();
        // When the decor view is null, nothing is registered, mActivity stays unset and no
        // callback ever arrives.
        if (view == null) {
            return;
        }
        mActivity = activity;
        mListener = listener;
        //对界面进行监听
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 监听软键盘高度相关
     */
    public static void assistActivity(Activity activity, SoftInputStateChangeListener listener) {
        new InputResizeHelper(activity, listener);
    }



    public interface SoftInputStateChangeListener {
        void onSoftKeyboardStatusChanged(int state, int keyboardHeight);
    }
}
