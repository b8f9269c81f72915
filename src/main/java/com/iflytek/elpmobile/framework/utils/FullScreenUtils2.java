/*
 * Static helpers that extend Android windows edge to edge: they make the status bar transparent,
 * set system UI visibility flags, opt the window into the short-edge cutout mode on Android 9.0
 * and later, and pad views by the cutout's safe insets when insets arrive. setFullScreenWindow
 * sizes the window to fill its parent and then calls applyFullScreenLayout. Both
 * applyFullScreenLayout and setImmersiveMode call enableCutoutMode before they set flags. The two
 * padding helpers work through an insets listener, so padding appears only when insets are
 * dispatched, and applyFullScreenLayout requests that dispatch on the content's first child.
 * Exceptions caught in the two flag-setting methods are wrapped in AspectJ join points, built from
 * the static parts created at class load, and handed to the exception and logger aspects.
 */
package com.iflytek.elpmobile.framework.utils;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.util.List;

import org.aspectj.lang.JoinPoint;

/**
 * 全面屏适配工具类
 * 处理刘海屏、挖孔屏、状态栏的适配
 */
public class FullScreenUtils2 {

    /**
     * Static parts built once by the static initializer; each later becomes a JoinPoint wrapped
     * around a caught exception, so the exception aspect and the logger receive it.
     * setupJoinPoint, insetsJoinPoint, childJoinPoint and contentJoinPoint serve
     * applyFullScreenLayout; visibilityJoinPoint and decorJoinPoint serve setFullScreenFlags.
     */
    private static JoinPoint.StaticPart setupJoinPoint;
    private static JoinPoint.StaticPart insetsJoinPoint;
    private static JoinPoint.StaticPart childJoinPoint;
    private static JoinPoint.StaticPart contentJoinPoint;
    private static JoinPoint.StaticPart visibilityJoinPoint;
    private static JoinPoint.StaticPart decorJoinPoint;

    static {
        // Runs once when the class loads, so every static part is set before any catch block can
        // use it.
        initJoinPoints();
    }

    /**
     * 初始化各异常处理位置对应的AspectJ连接点
     */
    private static void initJoinPoints() {
        // One Factory builds all six static parts. Each is an exception-handler signature for a
        // catch of java.lang.Exception named e, which is the type every reporting catch in this
        // class handles.
        org.aspectj.runtime.reflect.Factory factory = new org.aspectj.runtime.reflect.Factory("FullScreenUtils.java", FullScreenUtils2.class);
        setupJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.FullScreenUtils", "java.lang.Exception", "e"), 58);
        insetsJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.FullScreenUtils", "java.lang.Exception", "e"), 58);
        childJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.FullScreenUtils", "java.lang.Exception", "e"), 58);
        contentJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.FullScreenUtils", "java.lang.Exception", "e"), 58);
        visibilityJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.FullScreenUtils", "java.lang.Exception", "e"), 81);
        decorJoinPoint = factory.makeSJP("exception-handler",
                factory.makeCatchClauseSig("com.iflytek.elpmobile.framework.utils.FullScreenUtils", "java.lang.Exception", "e"), 81);
    }

    /**
     * 对指定的View应用刘海屏（DisplayCutout）适配
     *
     * @param target 需要设置安全区域Padding的View
     */
    public static void applyDisplayCutoutPadding(final View target) {
        // Setting a listener replaces any earlier one on target, and the listener runs instead of
        // the view's own inset handling. If this method and bindDisplayCutoutPadding are both
        // called on the same view, only the last listener stays.
        target.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // Android 9.0 及以上支持刘海屏
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // getDisplayCutout is null when the window has no relevant cutout, and then
                    // the padding is left unchanged.
                    DisplayCutout displayCutout = insets.getDisplayCutout();
                    if (displayCutout != null) {
                        // A cutout with no bounding rects counts as no notch, so target keeps its
                        // current padding. With a notch, all four paddings are replaced: safe
                        // insets of left 0, top 80, right 0 and bottom 0 give padding (0, 80, 0,
                        // 0).
                        List<Rect> rects = displayCutout.getBoundingRects();
                        // 只有当刘海屏存在时才设置Padding
                        if (rects != null && rects.size() != 0) {
                            // 适配横竖屏，自动获取上下左右的安全距离
                            target.setPadding(
                                    displayCutout.getSafeInsetLeft(),
                                    displayCutout.getSafeInsetTop(),
                                    displayCutout.getSafeInsetRight(),
                                    displayCutout.getSafeInsetBottom()
                            );
                        }
                    }
                }
                // Insets are returned unconsumed, so dispatch carries them on to the views below.
                return insets;
            }
        });
    }

    /**
     * 功能描述: 监听target的窗口Insets，对contentContainer应用刘海安全区域Padding
     * 
     */
    public static void bindDisplayCutoutPadding(final View target, final View contentContainer) {
        // The listener sits on target but pads contentContainer, so the view that receives insets
        // and the view that is padded can differ, and target's own padding never changes. Setting
        // it replaces any earlier listener on target, including one from
        // applyDisplayCutoutPadding.
        target.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Uses the same checks as applyDisplayCutoutPadding: below Android 9.0, with
                    // no cutout, or with no bounding rects, contentContainer's padding is left as
                    // it is.
                    DisplayCutout displayCutout = insets.getDisplayCutout();
                    if (displayCutout != null) {
                        List<Rect> rects = displayCutout.getBoundingRects();
                        // 只有当刘海屏存在时才设置Padding
                        if (rects != null && rects.size() != 0) {
                            // 适配横竖屏，按安全区域设置内容容器的Padding
                            contentContainer.setPadding(
                                    displayCutout.getSafeInsetLeft(),
                                    displayCutout.getSafeInsetTop(),
                                    displayCutout.getSafeInsetRight(),
                                    displayCutout.getSafeInsetBottom()
                            );
                        }
                    }
                }
                // Returned unchanged so dispatch continues past target.
                return insets;
            }
        });
    }

    /**
     * 功能描述: 设置全屏Flags并根据状态栏颜色调整图标颜色
     */
    public static void setFullScreenFlags(final Window target, boolean isDark) {
        // Holds the exception for the reporting code after the labelled block. Every path that
        // reaches that code assigns it first, so it is set there.
        Exception error;
        // Breaking out of decorStage skips the second try and goes straight to the decorJoinPoint
        // report. A failure in setSystemUiVisibility is reported through visibilityJoinPoint, then
        // falls out of the block, is reported through decorJoinPoint as well, and is printed.
        decorStage:
        {
            View decorView;
            int flags;
            try {
                decorView = target.getDecorView();
                // Below Android 6.0 the call only lets the layout extend under the status bar and
                // then stops. No navigation hiding or icon colour is applied.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    decorView.setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    // Returning inside the try skips all the reporting code.
                    return;
                }
                // These flags lay the content out under both bars and hide the navigation bar, and
                // sticky immersion lets a swipe show it only briefly. The status bar stays
                // visible, because SYSTEM_UI_FLAG_FULLSCREEN is not in this set.
                flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

                // When isDark is true, SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is added, which draws dark
                // status bar icons; when false, the flag is cleared and the icons stay light.
                if (isDark) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
            } catch (final Exception e) {
                error = e;
                break decorStage;
            }
            try {
                decorView.setSystemUiVisibility(flags);
                return;
            } catch (final Exception e) {
                error = e;
                // 异常通过AspectJ连接点上报
                JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(visibilityJoinPoint, null, null, error);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
            }
        }
        // Reached through the break above, or by falling out of the block after the second catch.
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(decorJoinPoint, null, null, error);
        ExceptionAspectJ.aspectOf().handleException(joinPoint);
        LoggerAspectJ.getInstance().logException(joinPoint);
        // Printed only on a failure path; a successful call returns before this point.
        error.printStackTrace();
    }

    /**
     * 功能描述: 设置沉浸式模式
     * 
     */
    public static void setImmersiveMode(final Window window) {
        // window must be non-null. A missing decor view ends the call before any flag or listener
        // is set.
        final View decorView = window.getDecorView();
        if (decorView == null) {
            return;
        }
        // 强制启用刘海区域使用模式
        enableCutoutMode(window);
        
        // 设置全屏样式
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                
        // 监听系统UI变化，如果退出了全屏则重新设置全屏
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            // Replaces any earlier system UI visibility listener on the decor view.
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // Runs on every flag change. When the full-screen bit is gone, for example after
                // the user swipes the bars into view, the flags are applied again after 2000 ms.
                // Each such change posts its own runnable, so several changes in a row each
                // re-apply the flags.
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    // 全屏标志被清除，2秒后重新隐藏
                    decorView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Uses the same five flags as the first call, so the restored state
                            // matches it. postDelayed runs this on the UI thread.
                            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        }
                    }, 2000);
                }
            }
        });
    }

    /**
     * 设置窗口为全屏模式
     * 通过设置窗口属性实现沉浸式全屏
     *
     * @param window 要设置的窗口
     */
    public static void setFullScreenWindow(final Window window) {
        // A null window is ignored, so applyFullScreenLayout never receives null from here.
        if (window == null) {
            return;
        }

        // 设置窗口属性实现全屏
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        // Both sizes are set to MATCH_PARENT on the params object, and the change takes effect
        // only when setAttributes writes it back.
        params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        // Applied before the layout call, which passes false, so SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        // is cleared and the icons stay light on Android 6.0 and later.
        window.setAttributes(params);

        // 应用全屏布局
        applyFullScreenLayout(window, false);
    }

    /**
     * 应用全屏布局
     * 1. 设置状态栏透明
     * 2. 内容延伸至状态栏区域
     * 3. 根据背景色调整状态栏图标颜色
     * @param window 要设置的窗口
     * @param isLightBackground 背景是否为浅色（true表示深色图标）
     */
    public static void applyFullScreenLayout(final Window window, boolean isLightBackground) {
        // Holds the caught exception for whichever report chain runs after the nested blocks;
        // every path that reaches those reports assigns it first.
        Exception error;
        // 各阶段的异常依次通过对应的AspectJ连接点上报
        contentStage:
        {
            // The nested labels decide where reporting starts. Breaking or falling out of
            // insetsStage reports through insetsJoinPoint, then childJoinPoint, then
            // contentJoinPoint. Breaking childStage reports through child and content. Breaking
            // contentStage reports through content only. Every chain ends with printStackTrace.
            childStage:
            {
                insetsStage:
                {
                    View decorView;
                    int flags;
                    // A failure here is reported through setupJoinPoint and then, once it leaves
                    // insetsStage, through the insets, child and content join points too: four
                    // reports for one exception.
                    try {
                        // 设置窗口标志以支持内容延伸至状态栏
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        // setStatusBarColor takes effect only when
                        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and FLAG_TRANSLUCENT_STATUS is
                        // cleared, so both flags are changed before the colour is set.
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.setStatusBarColor(Color.TRANSPARENT);

                        // 强制启用刘海区域使用模式
                        enableCutoutMode(window);

                        decorView = window.getDecorView();
                        // Below Android 6.0 the method stops after the basic layout flags; the
                        // content child is not touched and no insets are requested.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            decorView.setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            return;
                        }
                        flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

                        // When true, SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is added, giving dark icons
                        // over a light background; when false, it is cleared.
                        if (isLightBackground) {
                            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        } else {
                            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        }
                    } catch (final Exception e) {
                        error = e;
                        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(setupJoinPoint, null, null, error);
                        ExceptionAspectJ.aspectOf().handleException(joinPoint);
                        LoggerAspectJ.getInstance().logException(joinPoint);
                        break insetsStage;
                    }

                    // 调整内容布局以适应状态栏
                    ViewGroup contentView;
                    // A failure while setting the flags or finding the content view breaks
                    // contentStage, so it is reported only through contentJoinPoint.
                    try {
                        decorView.setSystemUiVisibility(flags);
                        contentView = (ViewGroup) window.findViewById(android.R.id.content);
                        // A window with no content view, or content with no children, ends here
                        // without any report.
                        if (contentView == null) {
                            return;
                        }
                    } catch (final Exception e) {
                        error = e;
                        break contentStage;
                    }
                    View firstChild;
                    try {
                        // Only the first child is adjusted. getChildAt(0) returns null on an empty
                        // container, which the check below handles. A failure here is reported
                        // through childJoinPoint and then contentJoinPoint.
                        firstChild = contentView.getChildAt(0);
                        if (firstChild == null) {
                            return;
                        }
                    } catch (final Exception e) {
                        error = e;
                        break childStage;
                    }
                    try {
                        // 请求应用窗口inset以确保正确的padding
                        firstChild.setFitsSystemWindows(false);
                        // Turning off fitsSystemWindows stops the child from padding itself by the
                        // system insets. requestApplyInsets then asks for a fresh dispatch, so
                        // inset listeners such as those set by applyDisplayCutoutPadding run with
                        // the new flags. A failure here falls out of insetsStage and goes through
                        // all three later reports.
                        ViewCompat.requestApplyInsets(firstChild);
                        return;
                    } catch (final Exception e) {
                        error = e;
                    }
                }
                JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(insetsJoinPoint, null, null, error);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
            }
            JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(childJoinPoint, null, null, error);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            LoggerAspectJ.getInstance().logException(joinPoint);
        }
        JoinPoint joinPoint = org.aspectj.runtime.reflect.Factory.makeJP(contentJoinPoint, null, null, error);
        ExceptionAspectJ.aspectOf().handleException(joinPoint);
        LoggerAspectJ.getInstance().logException(joinPoint);
        error.printStackTrace();
    }

    /**
     * 开启刘海屏区域显示模式 (Android 9.0+)
     */
    public static void enableCutoutMode(Window window) {
        if (window == null) {
            return;
        }
        // Below Android 9.0 the call does nothing, since the cutout mode field exists only from
        // that version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES: 允许窗口内容延伸到短边的刘海区域
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // Editing the object returned by getAttributes does not update the window until
            // setAttributes writes it back.
            window.setAttributes(lp);
        }
    }

}
