/*
 * Resizes an activity's content view so it stays inside the window's visible display frame. The
 * constructor reads the status bar height once and registers a global-layout listener on the first
 * child of the android.R.id.content FrameLayout. On each layout where the visible height has
 * changed, the listener compares that height with the content height. It then sets a fixed layout
 * height on the child when enough of the screen is covered, or restores -1 (MATCH_PARENT) when it
 * is not. The navigation bar and width helpers are not called by the listener.
 */
package com.iflytek.elpmobile.framework.ui.widget.webview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    private static final String STATUS_BAR_HEIGHT_RES = "status_bar_height";
    private static final String NAVIGATION_BAR_HEIGHT_RES = "navigation_bar_height";
    private static final String NAVIGATION_BAR_WIDTH_RES = "navigation_bar_width";

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.

    public static void assistActivity (Activity activity) {
        // The instance is not kept by the caller; the registered layout listener refers to it, so
        // it stays alive as long as the view tree observer holds that listener.
        new AndroidBug5497Workaround(activity);
    }

    private View contentView;
    private int statusBarHeight = 0;
    private int usableHeightPrevious = 0;
    private int lastVisibleHeight = 0;
    private FrameLayout.LayoutParams contentLayoutParams;

    private AndroidBug5497Workaround(final Activity activity) {
        // This is read once here. On KITKAT and later it is added back to the shrunken height.
        statusBarHeight = getStatusBarHeight(activity);
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // The content view must already be set. With no child, getChildAt(0) returns null and the
        // next line throws.
        contentView = content.getChildAt(0);
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try{
                    int rootHeight = content.getRootView().getHeight();
                    int contentHeight = content.getHeight();
                    int visibleHeight = getVisibleHeight();
                    // Layout passes that leave the visible height unchanged return early. This
                    // includes the pass triggered by setContentHeight's own requestLayout, so the
                    // listener does not keep resizing.
                    if(visibleHeight != lastVisibleHeight){
                        lastVisibleHeight = visibleHeight;
                    }else{
                        return;
                    }
                    // This is the part of the content that falls outside the visible frame.
                    // Example: contentHeight 1800 and visibleHeight 1000 give 800.
                    int height = contentHeight - visibleHeight;
                    // In multi-window mode any positive shortfall shrinks the view, with no
                    // threshold.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode()){
                        if(height > 0){
                            setContentHeight(contentHeight - height);
                        }else{
                            setContentHeight(-1);
                        }
                    }else{
                        // Outside multi-window mode, the view shrinks only when more than a
                        // quarter is covered. With 1800, 800 > 450, so on KITKAT+ with a 72 px
                        // status bar the height becomes 1800 - 800 + 72 = 1072.
                        if(height > contentHeight / 4){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                setContentHeight(contentHeight - height + statusBarHeight);
                            }else{
                                setContentHeight(contentHeight - height);
                            }
                        }else{
                            // -1 is MATCH_PARENT, so the child fills its parent again.
                            setContentHeight(-1);
                        }
                    }
                }catch(Exception e){
                    // Any failure during a layout pass is printed and swallowed, so the layout
                    // callback itself never throws.
                    e.printStackTrace();
                }
            }
        });
    }

    private int getVisibleHeight() {
        Rect r = new Rect();
        // The frame is the window area not covered by system decorations or overlays, in screen
        // coordinates.
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    private int getVisibleWidth() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.right - r.left;
    }

    private static int getDimenByName(Context ct, String name) {
        // If the framework has no dimen with this name, getIdentifier returns 0 and
        // getDimensionPixelSize throws Resources.NotFoundException.
        int resId = ct.getResources().getIdentifier(name, "dimen", "android");
        return ct.getResources().getDimensionPixelSize(resId);
    }

    private static int getNavigationBarHeight(Activity activity) {
        if (hasNavigationBar(activity)) {
            return getDimenByName(activity, NAVIGATION_BAR_HEIGHT_RES);
        } else {
            return 0;
        }
    }

    private static int getNavigationBarWidth(Activity activity) {
        if (hasNavigationBar(activity)) {
            return getDimenByName(activity, NAVIGATION_BAR_WIDTH_RES);
        } else {
            return 0;
        }
    }

    private static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = getDimenByName(activity, STATUS_BAR_HEIGHT_RES);
        return statusBarHeight;
    }

    private static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // Below KITKAT, realDisplayMetrics keeps its zero sizes. Both differences are then
        // negative, so the method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            display.getRealMetrics(realDisplayMetrics);
        }
        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        // The method reports a bar when the real screen is larger than the app's display area in
        // either direction.
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    private void setContentHeight(int height) {
        // The method only touches the params and requests layout when the height actually changes.
        if (contentLayoutParams.height != height) {
            contentLayoutParams.height = height;
            contentView.requestLayout();
        }
    }

}
