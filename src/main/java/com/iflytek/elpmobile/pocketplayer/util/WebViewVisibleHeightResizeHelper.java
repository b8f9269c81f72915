/*
 * Keeps a FrameLayout child sized to the part of the window the keyboard does not cover. The
 * caller sets the wanted size through resize(). attach() hooks root-view listeners, so later
 * layout passes recompute the available height and shrink or restore the view; release() removes
 * them. The available height comes from, in priority order, the IME inset, the visible display
 * frame, the parent, then the target itself. The latest measurements are kept in fields so a log
 * line is written only when something changed.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class WebViewVisibleHeightResizeHelper {

    public interface Logger {
        void log(String message);
    }

    private final Activity mActivity;
    private final View mTargetView;
    private final String mLogPrefix;
    @Nullable
    private final Logger mLogger;
    /**
     * When true, available height is measured from the target's own top on screen instead of the
     * root's top.
     */
    private final boolean mUseTargetTopOffset;

    /**
     * Set by attach() and cleared by release(); it stops the listeners from being added twice.
     */
    private boolean mAttached;
    /**
     * The size wanted through resize(). Until both values are positive, apply() and the listeners
     * do nothing.
     */
    private int mTargetWidth;
    private int mTargetHeight;

    /**
     * Measurements from the latest resolveAvailableHeight() call, used only for logging.
     */
    private int mLastRootHeight;
    private int mLastVisibleFrameHeight;
    private int mLastTargetTop;
    private int mLastAvailableBottom;
    private int mLastImeInset;
    private boolean mLastImeVisible;
    private String mLastReason = "";
    /**
     * Snapshot of the values at the last written log line, which shouldLog() compares against to
     * skip repeats.
     */
    private boolean mHasLastLog;
    private int mLastLoggedAvailableHeight;
    private int mLastLoggedResolvedHeight;
    private int mLastLoggedRootHeight;
    private int mLastLoggedVisibleFrameHeight;
    private int mLastLoggedTargetTop;
    private int mLastLoggedAvailableBottom;
    private int mLastLoggedImeInset;
    private boolean mLastLoggedImeVisible;
    private String mLastLoggedReason = "";

    /**
     * Reapplies only when the root's size actually changes, not on every layout.
     */
    private final View.OnLayoutChangeListener mResizeListener =
            (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                if (mTargetWidth <= 0 || mTargetHeight <= 0) {
                    return;
                }
                if ((oldRight - oldLeft) != (right - left) || (oldBottom - oldTop) != (bottom - top)) {
                    apply();
                }
            };

    /**
     * Runs on every global layout pass. The change check in apply() keeps this from looping, since
     * setLayoutParams() requests another layout.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener =
            () -> {
                if (mTargetWidth <= 0 || mTargetHeight <= 0) {
                    return;
                }
                apply();
            };

    public WebViewVisibleHeightResizeHelper(Activity activity, View targetView, String logPrefix, @Nullable Logger logger) {
        this(activity, targetView, logPrefix, logger, false);
    }

    public WebViewVisibleHeightResizeHelper(Activity activity, View targetView, String logPrefix,
                                            @Nullable Logger logger, boolean useTargetTopOffset) {
        mActivity = activity;
        mTargetView = targetView;
        mLogPrefix = logPrefix;
        mLogger = logger;
        mUseTargetTopOffset = useTargetTopOffset;
    }

    /**
     * Needs a root view. The one found is stored so release() detaches from that same view.
     */
    public void attach() {
        if (mAttached) {
            return;
        }
        View rootView = getRootView();
        if (rootView == null) {
            return;
        }
        mAttached = true;
        mObservedRootView = rootView;
        rootView.addOnLayoutChangeListener(mResizeListener);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        // Requests fresh window insets on API 20 and up, which also triggers a new layout pass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            rootView.requestApplyInsets();
        }
    }

    public void release() {
        // Falls back to the current root when attach() never stored one.
        View rootView = mObservedRootView != null ? mObservedRootView : getRootView();
        if (rootView == null) {
            mAttached = false;
            mObservedRootView = null;
            return;
        }
        rootView.removeOnLayoutChangeListener(mResizeListener);
        // Removing from a dead ViewTreeObserver throws IllegalStateException, so liveness is
        // checked first.
        if (rootView.getViewTreeObserver().isAlive()) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
        }
        mAttached = false;
        mObservedRootView = null;
    }

    /**
     * Applies the wanted size at once and also enables the listeners to reapply it on later
     * layouts.
     */
    public void resize(int width, int height) {
        mTargetWidth = width;
        mTargetHeight = height;
        apply();
    }

    private void apply() {
        if (mTargetWidth <= 0 || mTargetHeight <= 0) {
            return;
        }

        int availableHeight = resolveAvailableHeight();
        // Caps the wanted height at the available height. An available height of 0 or less keeps
        // the wanted height.
        int resolvedHeight = SoftInputModeHelper.resolveResizableContentHeight(mTargetHeight, availableHeight);
        // Only FrameLayout children are resized, because gravity is taken from FrameLayout params.
        if (!(mTargetView.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            log("skip resize: target LayoutParams is not FrameLayout.LayoutParams");
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTargetView.getLayoutParams();
        // When shrunk, the view is pinned to the top and centered horizontally; at full height it
        // is centered both ways.
        int targetGravity = resolvedHeight < mTargetHeight ? Gravity.CENTER_HORIZONTAL | Gravity.TOP : Gravity.CENTER;
        // Writing params only on a real change avoids a new layout request, which would fire the
        // global listener and re-enter apply().
        boolean layoutChanged = layoutParams.width != mTargetWidth
                || layoutParams.height != resolvedHeight
                || layoutParams.gravity != targetGravity;
        if (layoutChanged) {
            layoutParams.width = mTargetWidth;
            layoutParams.height = resolvedHeight;
            layoutParams.gravity = targetGravity;
            mTargetView.setLayoutParams(layoutParams);
        }

        // Even with an unchanged layout, a line is logged when any measurement differs from the
        // last logged snapshot.
        if (!layoutChanged && !shouldLog(availableHeight, resolvedHeight)) {
            return;
        }
        rememberLastLog(availableHeight, resolvedHeight);
        log("target=" + mTargetWidth + "x" + mTargetHeight
                + " availableHeight=" + availableHeight
                + " resolvedHeight=" + resolvedHeight
                + " reason=" + mLastReason
                + " rootHeight=" + mLastRootHeight
                + " visibleFrameHeight=" + mLastVisibleFrameHeight
                + " targetTop=" + mLastTargetTop
                + " availableBottom=" + mLastAvailableBottom
                + " imeVisible=" + mLastImeVisible
                + " imeInset=" + mLastImeInset);
    }

    private int resolveAvailableHeight() {
        View decorView = mActivity.getWindow() == null ? null : mActivity.getWindow().getDecorView();
        // Prefers the height of the decor's root view and falls back to the target's root view.
        int rootHeight = decorView == null ? 0 : decorView.getRootView() == null ? 0 : decorView.getRootView().getHeight();
        if (rootHeight <= 0) {
            rootHeight = getRootView() == null ? 0 : getRootView().getHeight();
        }
        // IME state is only queried on API 30 and up. Below that, imeVisible stays false and the
        // inset is 0, so the first two branches are skipped.
        boolean modernApi = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        boolean imeVisible = modernApi && isImeVisible(decorView);
        int imeInsetBottom = getImeInsetBottom(decorView);
        Rect visibleFrame = new Rect();
        int visibleFrameHeight = 0;
        if (decorView != null) {
            decorView.getWindowVisibleDisplayFrame(visibleFrame);
            visibleFrameHeight = visibleFrame.height();
        }
        int rootTopOnScreen = getTopOnScreen(decorView);
        int targetTopOnScreen = getTopOnScreen(mTargetView);
        mLastRootHeight = rootHeight;
        mLastVisibleFrameHeight = visibleFrameHeight;
        mLastTargetTop = targetTopOnScreen - rootTopOnScreen;
        mLastImeVisible = imeVisible;
        mLastImeInset = imeInsetBottom;

        // Example: root 2400 at screen top 0 with a 900 px IME inset gives an available bottom of
        // 1500. With the top offset and the target at 300 the result is 1200; without it, 1500.
        if (rootHeight > 0 && imeInsetBottom > 0) {
            mLastReason = "ime-inset";
            mLastAvailableBottom = rootTopOnScreen + rootHeight - imeInsetBottom;
            return mUseTargetTopOffset
                    ? resolveHeightFromAvailableBottom(mLastAvailableBottom, targetTopOnScreen)
                    : Math.max(rootHeight - imeInsetBottom, 0);
        }
        // With the IME known to be hidden, the whole root height is available.
        if (modernApi && !imeVisible && rootHeight > 0) {
            mLastReason = "modern-ime-hidden";
            mLastAvailableBottom = rootTopOnScreen + rootHeight;
            return mUseTargetTopOffset
                    ? resolveHeightFromAvailableBottom(mLastAvailableBottom, targetTopOnScreen)
                    : rootHeight;
        }
        // On API 30+ this branch is reached only when the IME is reported visible with no bottom
        // inset. On older APIs it is reached whenever the visible frame is more than a tenth
        // shorter than the root.
        if (decorView != null
                && SoftInputModeHelper.shouldUseVisibleFrameHeight(rootHeight, visibleFrameHeight, modernApi, imeVisible)) {
            mLastReason = "visible-frame";
            mLastAvailableBottom = visibleFrame.bottom;
            return mUseTargetTopOffset
                    ? resolveHeightFromAvailableBottom(mLastAvailableBottom, targetTopOnScreen)
                    : visibleFrame.height();
        }
        // Without a usable window measurement, the parent's height is used as is, with no top
        // offset.
        View parent = mTargetView.getParent() instanceof View ? (View) mTargetView.getParent() : null;
        if (parent != null && parent.getHeight() > 0) {
            mLastReason = "parent-height";
            mLastAvailableBottom = parent.getHeight();
            return parent.getHeight();
        }
        // Last resort: the wanted height itself, which leaves the view at full size.
        mLastReason = "target-height";
        mLastAvailableBottom = mTargetHeight;
        return mTargetHeight;
    }

    /**
     * Clamped to 0 when the target's top lies below the available bottom.
     */
    private int resolveHeightFromAvailableBottom(int availableBottom, int targetTopOnScreen) {
        mLastAvailableBottom = availableBottom;
        return Math.max(availableBottom - targetTopOnScreen, 0);
    }

    private boolean isImeVisible(View decorView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || decorView == null) {
            return false;
        }
        WindowInsets insets = decorView.getRootWindowInsets();
        return insets != null && insets.isVisible(WindowInsets.Type.ime());
    }

    private int getImeInsetBottom(View decorView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || decorView == null) {
            return 0;
        }
        WindowInsets insets = decorView.getRootWindowInsets();
        // Returns 0 unless the IME is reported visible, so the inset branch runs only while it is
        // shown.
        if (insets == null || !insets.isVisible(WindowInsets.Type.ime())) {
            return 0;
        }
        return insets.getInsets(WindowInsets.Type.ime()).bottom;
    }

    private int getTopOnScreen(@Nullable View view) {
        if (view == null) {
            return 0;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * Prefixes each message. With no logger nothing is written, but the snapshot is still updated.
     */
    private void log(String message) {
        if (mLogger != null) {
            mLogger.log(mLogPrefix + " " + message);
        }
    }

    private void rememberLastLog(int availableHeight, int resolvedHeight) {
        mHasLastLog = true;
        mLastLoggedAvailableHeight = availableHeight;
        mLastLoggedResolvedHeight = resolvedHeight;
        mLastLoggedRootHeight = mLastRootHeight;
        mLastLoggedVisibleFrameHeight = mLastVisibleFrameHeight;
        mLastLoggedTargetTop = mLastTargetTop;
        mLastLoggedAvailableBottom = mLastAvailableBottom;
        mLastLoggedImeInset = mLastImeInset;
        mLastLoggedImeVisible = mLastImeVisible;
        mLastLoggedReason = mLastReason;
    }

    /**
     * True for the first log, and whenever a resolved value, a measurement or the reason differs
     * from the snapshot.
     */
    private boolean shouldLog(int availableHeight, int resolvedHeight) {
        return !mHasLastLog
                || availableHeight != mLastLoggedAvailableHeight
                || resolvedHeight != mLastLoggedResolvedHeight
                || mLastRootHeight != mLastLoggedRootHeight
                || mLastVisibleFrameHeight != mLastLoggedVisibleFrameHeight
                || mLastTargetTop != mLastLoggedTargetTop
                || mLastAvailableBottom != mLastLoggedAvailableBottom
                || mLastImeInset != mLastLoggedImeInset
                || mLastImeVisible != mLastLoggedImeVisible
                || !mLastReason.equals(mLastLoggedReason);
    }

    private View getRootView() {
        return mTargetView.getRootView();
    }

    /**
     * The root the listeners were added to, kept for release(); null while detached.
     */
    private View mObservedRootView;
}
