/*
 * Turns desktop reminder messages into floating guide and lesson views shown over the screen.
 * dispatchNotify parses a JSON payload, maps its ext command to a type code from 0 to 5, and
 * routes it to the show or dismiss methods. Those methods key views in two static concurrent maps
 * by a prefix plus the guideId or roomId read from bizData. Guide floats take priority: showing or
 * closing a guide first closes every lesson float, and a lesson float is refused while any guide
 * float is tracked. Showing requires setEnabled(true) and a fixed launcher package name, while
 * dismissing has no such gate.
 */
package com.iflytek.elpmobile.huixue.c;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.aixue.process.communication.CommunicationManager;
import com.iflytek.elpmobile.huixue.notify.view.BeginGuideFloatView;
import com.iflytek.elpmobile.huixue.notify.view.BeginLessonFloatView;
import com.iflytek.elpmobile.study.room.home.modle.BaseSendDataInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DesktopNotifyManager {
    /**
     * Set only through setEnabled. isSupported requires it before any float is shown, but the
     * dismiss paths ignore it.
     */
    private static boolean enabled;

    /**
     * Guide floats keyed like "guide_float" + guideId. The concurrent map lets showGuideFloat
     * remove entries while iterating over it.
     */
    private static final ConcurrentHashMap<String, BeginGuideFloatView> guideFloatViews = new ConcurrentHashMap<>();
    /**
     * Lesson floats keyed like "lesson_float" + roomId. They are dismissed whenever a guide float
     * is shown or closed through dismissGuideFloat.
     */
    private static final ConcurrentHashMap<String, BeginLessonFloatView> lessonFloatViews = new ConcurrentHashMap<>();

    /**
     * Expects extra as a JSON object with ext, messageId and bizData. optString turns missing keys
     * into empty strings, and an unknown ext leaves type at -1, so nothing happens. Malformed JSON
     * is caught and only printed. messageId reaches the show methods as their extra argument.
     */
    public static void dispatchNotify(Context context, String extra) {
        if (TextUtils.isEmpty(extra)) return;
        try {
            JSONObject jsonObject = new JSONObject(extra);
            String ext = jsonObject.optString("ext");
            String messageId = jsonObject.optString("messageId");
            String bizData = jsonObject.optString("bizData");
            int type = -1;
            // Dispatch runs in two steps: ext becomes a numeric type, then the type picks the
            // action. For example, LESSON_END_REMIND gives 2, which closes only the lesson float
            // for the roomId in bizData.
            switch (ext) {
                case NotifyCommands.GUIDE_BEGIN_REMIND:
                    type = 0;
                    break;
                case NotifyCommands.LESSON_BEGIN_REMIND:
                    type = 1;
                    break;
                case NotifyCommands.LESSON_END_REMIND:
                    type = 2;
                    break;
                case NotifyCommands.GUIDE_END_REMIND:
                    type = 3;
                    break;
                case NotifyCommands.CLOSE_GUIDE_REMIND:
                    type = 4;
                    break;
                case NotifyCommands.CLOSE_ALL_REMIND:
                    type = 5;
                    break;
            }
            switch (type) {
                case 0:
                    // 学习引导开始提醒。
                    showGuideFloat(context, bizData, messageId);
                    break;
                case 1:
                    // 开课提醒
                    showLessonFloat(context, bizData, messageId);
                    break;
                case 2:
                    // 下课提醒
                    dismissLessonFloat(bizData);
                    break;
                case 3:
                    // 结束学习引导提醒
                    dismissGuideAndResume(bizData);
                    break;
                case 4:
                    // 关闭学习引导提醒。
                    dismissGuideFloat(bizData);
                    break;
                case 5:
                    // 关闭所有提醒。
                    dismissAll();
                    break;
            }
        } catch (Exception e) {
            logError("Error in checkNotify", e);
        }
    }

    /**
     * Calls dismissFloat on every tracked view and then clears both maps. If one dismissFloat
     * throws, the clear calls are skipped and the maps keep their entries.
     */
    public static void dismissAll() {
        try {
            for (Map.Entry<String, BeginGuideFloatView> entry : guideFloatViews.entrySet()) {
                entry.getValue().dismissFloat();
            }
            for (Map.Entry<String, BeginLessonFloatView> entry : lessonFloatViews.entrySet()) {
                entry.getValue().dismissFloat();
            }
            guideFloatViews.clear();
            lessonFloatViews.clear();
        } catch (Exception e) {
            logError("Error in dismissDesktopGuide", e);
        }
    }

    // 移除引导view
    public static void removeGuideFloat(String tag) {
        // A null or empty tag is ignored. This only forgets the map entry and does not call
        // dismissFloat on the view.
        if (TextUtils.isEmpty(tag))
            return;
        ConcurrentHashMap<String, BeginGuideFloatView> views = guideFloatViews;
        if (views != null)
            views.remove(tag);
    }

    // 清空课程view
    private static void dismissLessonFloats() {
        // Runs outside the callers' try blocks, so an exception from dismissFloat reaches whoever
        // called dismissGuideFloat or showGuideFloat. When the call comes through dispatchNotify,
        // that method catches it.
        for (Map.Entry<String, BeginLessonFloatView> entry : lessonFloatViews.entrySet()) {
            entry.getValue().dismissFloat();
        }
        lessonFloatViews.clear();
    }


    //移除课程view
    public static void removeLessonFloat(String tag) {
        if (TextUtils.isEmpty(tag))
            return;
        ConcurrentHashMap<String, BeginLessonFloatView> views = lessonFloatViews;
        if (views != null)
            views.remove(tag);
    }


    // 关闭学习引导
    public static void dismissGuideFloat(String bizData) {
        if (TextUtils.isEmpty(bizData))
            return;
        // Lesson floats close before bizData is parsed. This still happens when guideId is missing
        // or the JSON is invalid.
        dismissLessonFloats();
        try {
            JSONObject jsonObject = new JSONObject(bizData);
            String guideId = jsonObject.optString("guideId");
            // Builds the same key format as showGuideFloat. For example, guideId "42" gives
            // "guide_float42", and an unknown id matches nothing.
            String tag = "guide_float" + guideId;
            BeginGuideFloatView floatView = guideFloatViews.get(tag);
            if (floatView != null) {
                floatView.dismissFloat();
                guideFloatViews.remove(tag);
            }
        } catch (Exception e) {
            logError("Error in dismissDesktopGuide", e);
        }
    }

    // 学习引导结束
    public static void dismissGuideAndResume(String bizData) {
        // Unlike dismissGuideFloat, this leaves lesson floats alone. It may also send a resume
        // message to the target package.
        if (TextUtils.isEmpty(bizData))
            return;
        try {
            JSONObject jsonObject = new JSONObject(bizData);
            String guideId = jsonObject.optString("guideId");
            String tag = "guide_float" + guideId;
            BeginGuideFloatView floatView = guideFloatViews.get(tag);
            if (floatView != null) {
                floatView.dismissFloat();
                guideFloatViews.remove(tag);
            }
            // Checked even when no view matched the tag. An end message for an unknown guide
            // therefore still sends the resume message if no guide float is tracked. The original
            // bizData is forwarded unchanged.
            if (guideFloatViews.isEmpty()) {
                BaseSendDataInfo sendDataInfo = new BaseSendDataInfo();
                sendDataInfo.setModule(NotifyModules.HX_RESUME_ALL_PROGRESS);
                sendDataInfo.setBizData(bizData);
                CommunicationManager.getInstance()
                        .sendData(GsonUtils.toJson(sendDataInfo), "com.iflytek.elpmobile.ailearning");
            }
        } catch (Exception e) {
            logError("Error in dismissDesktopGuide", e);
        }
    }

    // 课程结束
    public static void dismissLessonFloat(String bizData) {
        // Closes only the lesson float for the roomId in bizData. An unknown or missing roomId
        // leaves everything unchanged.
        if (TextUtils.isEmpty(bizData))
            return;
        try {
            JSONObject jsonObject = new JSONObject(bizData);
            String roomId = jsonObject.optString("roomId");
            String tag = "lesson_float" + roomId;
            BeginLessonFloatView floatView = lessonFloatViews.get(tag);
            if (floatView != null) {
                floatView.dismissFloat();
                lessonFloatViews.remove(tag);
            }
        } catch (Exception e) {
            logError("Error in dismissDesktopLesson", e);
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * All three conditions must hold: a non-null context, the running app's package name equal to
     * the fixed launcher package, and enabled set. The show methods return early otherwise.
     */
    private static boolean isSupported(Context context) {
        return context != null && TextUtils.equals(AppUtils.getAppPackageName(), "com.toycloud.launcher") && enabled;
    }

    private static void logError(String msg, Exception e) {
        e.printStackTrace();
    }

    public static void setEnabled(boolean enabled) {
        DesktopNotifyManager.enabled = enabled;
    }

    /**
     * extra is the messageId passed by dispatchNotify and goes to the view's setInfo. The screen
     * is woken before any parsing, so invalid JSON can still light the screen.
     */
    public static void showGuideFloat(Context context, String bizData, String extra) {
        if (!isSupported(context) || TextUtils.isEmpty(bizData))
            return;
        // 点亮屏幕
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            wakeScreen(context);
        }
        // Guide reminders take priority, so every lesson float closes first.
        dismissLessonFloats();
        try {
            JSONObject jsonObject = new JSONObject(bizData);
            String guideId = jsonObject.optString("guideId");
            String tag = "guide_float" + guideId;
            // Closes and removes every guide float whose key differs from the new tag. A float
            // already shown for the same guideId is kept and not recreated. ConcurrentHashMap
            // iterators do not throw when entries are removed mid-loop.
            for (Map.Entry<String, BeginGuideFloatView> entry : guideFloatViews.entrySet()) {
                if (!TextUtils.equals(entry.getKey(), tag)) {
                    entry.getValue().dismissFloat();
                    guideFloatViews.remove(entry.getKey());
                }
            }
            // The view is stored under its own getFloatTag(). Later lookups by the tag built here
            // find it only when the two strings are equal.
            if (!guideFloatViews.containsKey(tag) || guideFloatViews.get(tag) == null) {
                BeginGuideFloatView floatView = new BeginGuideFloatView(context)
                        .setInfo(bizData, extra);
                floatView.show();
                guideFloatViews.put(floatView.getFloatTag(), floatView);
            }
        } catch (Exception e) {
            logError("Error in showDesktopGuide", e);
        }
    }

    public static void showLessonFloat(Context context, String bizData, String extra) {
        // Returns early while any guide float is tracked, so this path never puts a lesson
        // reminder over an active guide.
        if (!isSupported(context) || TextUtils.isEmpty(bizData) || !guideFloatViews.isEmpty())
            return;
        // 点亮屏幕
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            wakeScreen(context);
        }

        try {
            JSONObject jsonObject = new JSONObject(bizData);
            String roomId = jsonObject.optString("roomId");
            String tag = "lesson_float" + roomId;

            // Applies the same rule as the guide path: lesson floats for other rooms close, and a
            // float for the same roomId is reused.
            for (Map.Entry<String, BeginLessonFloatView> entry : lessonFloatViews.entrySet()) {
                if (!TextUtils.equals(entry.getKey(), tag)) {
                    entry.getValue().dismissFloat();
                    lessonFloatViews.remove(entry.getKey());
                }
            }
            if (!lessonFloatViews.containsKey(tag) || lessonFloatViews.get(tag) == null) {
                BeginLessonFloatView floatView = new BeginLessonFloatView(context)
                        .setInfo(bizData, extra);
                floatView.show();
                lessonFloatViews.put(floatView.getFloatTag(), floatView);
            }
        } catch (Exception e) {
            logError("Error in showDesktopLesson", e);
        }
    }

    /**
     * Acts only when the device is not interactive. ACQUIRE_CAUSES_WAKEUP turns the screen on at
     * acquire, and ON_AFTER_RELEASE keeps it lit a little longer after the immediate release.
     * isInteractive needs API 20, which is why callers check KITKAT_WATCH first.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
    public static void wakeScreen(Context context) {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null && !powerManager.isInteractive()) {
                PowerManager.WakeLock wake = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MyApp::MyWakelockTag");
                wake.acquire(10000);
                wake.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
