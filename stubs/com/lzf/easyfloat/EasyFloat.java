// Stand-in for EasyFloat (com.lzf.easyfloat.EasyFloat), which no registry serves. Working
// replacement: each float is a view added through a WindowManager: the activity's own window
// manager for CURRENT_ACTIVITY floats, the application's (an overlay window, which needs the
// overlay permission) for ALL_TIME ones. Floats are kept by tag (per activity for activity floats)
// and can be shown, hidden, looked up and dismissed by tag. A draggable float follows the finger
// and settles by its side pattern.
package com.lzf.easyfloat;

import android.animation.Animator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnAppFloatAnimator;
import com.lzf.easyfloat.interfaces.OnFloatAnimator;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps floats in static maps keyed by tag, one map for app-wide floats and one per activity, and
 * adds each float's view through a WindowManager when Builder.show() runs. The static calls then
 * find a float by tag to change its visibility or remove it. A null tag maps to one shared default
 * key, and show() does nothing if that key already holds a float.
 */
public final class EasyFloat {

    private static final String DEFAULT_TAG = "default";

    private static Application sApplication;
    private static final Map<String, Float> APP_FLOATS = new HashMap<>();
    private static final Map<Activity, Map<String, Float>> ACTIVITY_FLOATS = new WeakHashMap<>();

    private EasyFloat() {
    }

    /**
     * isDebug is ignored in this stub; the library uses it to switch on its logging.
     */
    public static void init(Application application, boolean isDebug) {
        sApplication = application;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    // ---- activity floats ----

    public static void dismiss(Activity activity, String tag) {
        Map<String, Float> floats = ACTIVITY_FLOATS.get(activity);
        Float f = floats != null ? floats.remove(key(tag)) : null;
        if (f != null) {
            f.remove();
        }
    }

    public static void hide(Activity activity, String tag) {
        Float f = activityFloat(activity, tag);
        if (f != null) {
            f.view.setVisibility(View.GONE);
        }
    }

    public static void show(Activity activity, String tag) {
        Float f = activityFloat(activity, tag);
        if (f != null) {
            f.view.setVisibility(View.VISIBLE);
        }
    }

    public static boolean isShow(Activity activity, String tag) {
        Float f = activityFloat(activity, tag);
        return f != null && f.view.getVisibility() == View.VISIBLE;
    }

    public static View getFloatView(Activity activity, String tag) {
        Float f = activityFloat(activity, tag);
        return f != null ? f.view : null;
    }

    private static Float activityFloat(Activity activity, String tag) {
        Map<String, Float> floats = ACTIVITY_FLOATS.get(activity);
        return floats != null ? floats.get(key(tag)) : null;
    }

    // ---- app floats ----

    public static void dismissAppFloat(String tag) {
        Float f = APP_FLOATS.remove(key(tag));
        if (f != null) {
            f.remove();
        }
    }

    public static void hideAppFloat(String tag) {
        Float f = APP_FLOATS.get(key(tag));
        if (f != null) {
            f.view.setVisibility(View.GONE);
        }
    }

    public static boolean appFloatIsShow(String tag) {
        Float f = APP_FLOATS.get(key(tag));
        return f != null && f.view.getVisibility() == View.VISIBLE;
    }

    private static String key(String tag) {
        return tag != null ? tag : DEFAULT_TAG;
    }

    // ---- building ----

    public static final class Builder {
        private final Context context;
        private int layoutId;
        private OnInvokeView invokeView;
        private ShowPattern showPattern = ShowPattern.CURRENT_ACTIVITY;
        private SidePattern sidePattern = SidePattern.DEFAULT;
        private String tag;
        private boolean dragEnable = true;
        private boolean hasEditText;
        private int gravity = Gravity.TOP | Gravity.START;
        private int offsetX;
        private int offsetY;
        private boolean locationSet;
        private int x;
        private int y;
        private boolean widthMatch;
        private boolean heightMatch;
        private OnFloatAnimator animator;
        private OnAppFloatAnimator appAnimator;
        private final List<Class<?>> filters = new ArrayList<>();

        Builder(Context context) {
            this.context = context;
        }

        public Builder setLayout(int layoutId) {
            return setLayout(layoutId, null);
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            this.layoutId = layoutId;
            this.invokeView = invokeView;
            return this;
        }

        public Builder setShowPattern(ShowPattern showPattern) {
            this.showPattern = showPattern;
            return this;
        }

        public Builder setSidePattern(SidePattern sidePattern) {
            this.sidePattern = sidePattern;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            this.dragEnable = dragEnable;
            return this;
        }

        public Builder hasEditText(boolean hasEditText) {
            this.hasEditText = hasEditText;
            return this;
        }

        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public Builder setLocation(int x, int y) {
            this.locationSet = true;
            this.x = x;
            this.y = y;
            return this;
        }

        public Builder setMatchParent(boolean widthMatch, boolean heightMatch) {
            this.widthMatch = widthMatch;
            this.heightMatch = heightMatch;
            return this;
        }

        public Builder setAnimator(OnFloatAnimator animator) {
            this.animator = animator;
            return this;
        }

        public Builder setAppFloatAnimator(OnAppFloatAnimator animator) {
            this.appAnimator = animator;
            return this;
        }

        /** Activities from which an app-wide float is not shown (activity floats ignore it). */
        public Builder setFilter(Class<?>... activities) {
            filters.addAll(Arrays.asList(activities));
            return this;
        }

        public void show() {
            boolean app = showPattern == ShowPattern.ALL_TIME;
            Activity activity = context instanceof Activity ? (Activity) context : null;
            if (!app && activity == null) {
                return;
            }
            // The filter is checked only once, against the activity passed to with(), when the
            // float is created; the library instead hides an app float while any filtered activity
            // is in front.
            if (app && activity != null && filters.contains(activity.getClass())) {
                return;
            }
            Context base = app ? (sApplication != null ? sApplication : context.getApplicationContext()) : activity;
            String k = key(tag);
            if (app ? APP_FLOATS.containsKey(k) : activityFloat(activity, tag) != null) {
                return;
            }
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.type = app ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE) : WindowManager.LayoutParams.TYPE_APPLICATION;
            lp.format = PixelFormat.RGBA_8888;
            lp.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | (hasEditText ? 0 : WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            lp.width = widthMatch ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = heightMatch ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
            if (locationSet) {
                lp.gravity = Gravity.TOP | Gravity.START;
                lp.x = x;
                lp.y = y;
            } else {
                lp.gravity = gravity;
                lp.x = offsetX;
                lp.y = offsetY;
            }
            WindowManager wm = (WindowManager) base.getSystemService(Context.WINDOW_SERVICE);
            Float f = new Float(wm, view);
            // A failed addView, such as an overlay without the permission, silently drops the
            // float here; the library checks the overlay permission first and asks the user for
            // it.
            try {
                wm.addView(view, lp);
            } catch (RuntimeException e) {
                return;
            }
            if (app) {
                APP_FLOATS.put(k, f);
            } else {
                Map<String, Float> floats = ACTIVITY_FLOATS.get(activity);
                if (floats == null) {
                    floats = new HashMap<>();
                    ACTIVITY_FLOATS.put(activity, floats);
                }
                floats.put(k, f);
            }
            if (dragEnable) {
                f.enableDrag(lp, sidePattern);
            }
            if (invokeView != null) {
                invokeView.invoke(view);
            }
            Animator enter = app ? (appAnimator != null ? appAnimator.enterAnim(view) : null)
                    : (animator != null ? animator.enterAnim(view) : null);
            if (enter != null) {
                enter.start();
            }
        }
    }

    private static final class Float {
        final WindowManager windowManager;
        final View view;

        Float(WindowManager windowManager, View view) {
            this.windowManager = windowManager;
            this.view = view;
        }

        void remove() {
            try {
                windowManager.removeView(view);
            } catch (RuntimeException ignored) {
                // already gone with its window
            }
        }

        void enableDrag(final WindowManager.LayoutParams lp, final SidePattern side) {
            view.setOnTouchListener(new View.OnTouchListener() {
                private float lastX;
                private float lastY;
                private boolean moved;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                            moved = false;
                            return false;
                        case MotionEvent.ACTION_MOVE:
                            float dx = event.getRawX() - lastX;
                            float dy = event.getRawY() - lastY;
                            if (!moved && Math.hypot(dx, dy) < 8) {
                                return false;
                            }
                            moved = true;
                            lp.x += (int) dx;
                            lp.y += (int) dy;
                            lastX = event.getRawX();
                            lastY = event.getRawY();
                            windowManager.updateViewLayout(view, lp);
                            return true;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            if (moved) {
                                int screen = view.getResources().getDisplayMetrics().widthPixels;
                                if (side == SidePattern.RESULT_RIGHT) {
                                    lp.x = screen - view.getWidth();
                                } else if (side == SidePattern.RESULT_SIDE) {
                                    lp.x = lp.x + view.getWidth() / 2 < screen / 2 ? 0 : screen - view.getWidth();
                                }
                                windowManager.updateViewLayout(view, lp);
                            }
                            return moved;
                        default:
                            return false;
                    }
                }
            });
        }
    }
}
