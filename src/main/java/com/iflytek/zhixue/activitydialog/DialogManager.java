/*
 * Closes the dialogs and popup windows registered for an Activity when that Activity is destroyed.
 * A single lazily created instance forwards add and remove calls to a DialogTracker. It registers
 * that tracker for activity lifecycle callbacks on the application returned by Utils.getApp(). The
 * tracker resolves each window to its owning Activity and stores it weakly in one of two
 * ActivityRefRegistry instances. On onActivityDestroyed it dismisses those still showing and then
 * drops that Activity's entries. Windows whose Activity cannot be resolved are neither tracked nor
 * dismissed.
 */
package com.iflytek.zhixue.activitydialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.Utils;

/**
 * Dialog管理器：在 ActivityLifecycleCallbacks.onDestroyed 时关闭该Activity登记的全部Dialog与PopupWindow
 */
public class DialogManager {

    private final DialogTracker tracker = new DialogTracker();

    public static DialogManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void removeDialog(Dialog dialog) {
        tracker.removeDialog(dialog);
    }

    public void removePopupWindow(PopupWindow popupWindow) {
        tracker.removePopupWindow(popupWindow);
    }

    public void addDialog(Dialog dialog) {
        tracker.addDialog(dialog);
    }

    public void addPopupWindow(PopupWindow popupWindow, View parent) {
        tracker.addPopupWindow(popupWindow, parent);
    }

    private static class SingletonHolder {
        /**
         * The holder class defers construction, and so the callback registration, until the first
         * getInstance call, and JVM class initialisation makes that happen once.
         */
        public static final DialogManager INSTANCE = new DialogManager();
    }

    private DialogManager() {
        // Because registration happens here, the tracker only hears of activities destroyed after
        // the first getInstance call.
        Utils.getApp().registerActivityLifecycleCallbacks(tracker);
    }

    public static class DialogTracker extends ActivityLifecycleAdapter {

        private static final String TAG = "[ActivityDialog]";

        // 用来管理Activity与申请的Dialog关系
        // 当Activity销毁调用 clear 方法从该map中删除，保证数据在可控范围且不会导致内存泄露
        private final ActivityRefRegistry<Dialog> dialogRegistry = new ActivityRefRegistry<>();
        private final ActivityRefRegistry<PopupWindow> popupRegistry = new ActivityRefRegistry<>();

        /**
         * Only dialogs still showing are dismissed; clearActivity then drops the key so the map
         * does not keep entries for dead activities.
         */
        private void dismissDialogs(Activity activity) {
            // 关闭 Activity 的 Dialog
            if (activity == null) {
                return;
            }

            dialogRegistry.forEachRef(activity, new ActivityRefRegistry.Acceptor<Dialog>() {
                @Override
                public void accept(Dialog item) {
                    if (item != null && item.isShowing()) {
                        item.dismiss();
                    }
                }
            });

            dialogRegistry.clearActivity(activity);
        }

        private void dismissPopupWindows(Activity activity) {
            // 关闭 Activity 的 PopupWindow

            if (activity == null) {
                return;
            }

            popupRegistry.forEachRef(activity, new ActivityRefRegistry.Acceptor<PopupWindow>() {
                @Override
                public void accept(PopupWindow item) {
                    if (item != null && item.isShowing()) {
                        item.dismiss();
                    }
                }
            });

            popupRegistry.clearActivity(activity);
        }

        private Activity getDialogActivity(Dialog dialog) {

            if (dialog == null || dialog.getContext() == null) {
                return null;
            }

            if (dialog.getContext() instanceof Activity) {
                return ((Activity) dialog.getContext());
            }

            // Dialog often wraps its context in a ContextThemeWrapper, so the Activity is
            // frequently one level down. Only that one level is unwrapped, and deeper nesting
            // yields null, which leaves the dialog untracked.
            if (dialog.getContext() instanceof ContextWrapper && (((ContextWrapper) dialog.getContext()).getBaseContext() instanceof Activity)) {
                return ((Activity) ((ContextWrapper) dialog.getContext()).getBaseContext());
            }

            return null;
        }

        private Activity getPopupActivity(PopupWindow popupWindow) {

            if (popupWindow == null || popupWindow.getContentView() == null) {
                return null;
            }

            // Only the content view's direct context is checked, with no unwrapping, so a popup
            // whose view was inflated from a wrapped context is not tracked.
            if (popupWindow.getContentView().getContext() instanceof Activity) {
                return ((Activity) popupWindow.getContentView().getContext());
            }

            return null;
        }

        public void removeDialog(Dialog dialog) {
            final Activity activity = getDialogActivity(dialog);

            if (activity == null) {
                return;
            }

            // The Activity is resolved the same way as in addDialog. A dialog that was never
            // registered makes remove return false, and that case is simply ignored.
            if (dialogRegistry.remove(activity, dialog)) {
                String.format("remove dialog : %s %s", activity, dialog);
            }
        }

        public void removePopupWindow(PopupWindow popupWindow) {
            final Activity activity = getPopupActivity(popupWindow);

            if (activity == null) {
                return;
            }

            if (popupRegistry.remove(activity, popupWindow)) {
                String.format("remove popupWindow : %s %s", activity, popupWindow);
            }
        }

        public void addDialog(Dialog dialog) {
            final Activity activity = getDialogActivity(dialog);

            if (activity == null) {
                return;
            }

            if (dialogRegistry.add(activity, dialog)) {
                String.format("add dialog : %s %s", activity, dialog);
            }
        }

        public void addPopupWindow(PopupWindow popupWindow, View parent) {
            final Activity activity = getPopupActivity(popupWindow);

            if (activity == null) {
                return;
            }

            if (popupRegistry.add(activity, popupWindow)) {
                String.format("add popupWindow : %s %s", activity, popupWindow);
            }
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            super.onActivityDestroyed(activity);
            String message = "activity destroy : " + activity;

            dismissDialogs(activity);
            dismissPopupWindows(activity);
        }
    }

}
