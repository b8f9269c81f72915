/*
 * Watches which activity comes to the front and switches the app between two modules. When one of
 * the three live, record or replay activities is created or resumed, the AI-learning flag is
 * turned off and the host manager switches away from the AI module. Any other activity turns both
 * back on. Both callbacks skip KDKTAIClassActivity, so it keeps the mode the previous activity
 * set. isInZxModule instead decides that activity's case from its record's school flag.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTAIClassActivity;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTLiveRoomActivity;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTRecordClassActivity;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTReplayActivity;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;

import java.util.HashSet;
import java.util.Set;

public class ActivityLifecycleHelper extends SimpleActivityLifecycleCallbacks {

    /**
     * Membership is matched by exact class, so a subclass of one of these activities does not
     * count.
     */
    private static final Set<Class<?>> S_CLASS_SET = new HashSet<>();
    static {
        S_CLASS_SET.add(KDKTLiveRoomActivity.class);
        S_CLASS_SET.add(KDKTRecordClassActivity.class);
        S_CLASS_SET.add(KDKTReplayActivity.class);
    }

    public ActivityLifecycleHelper() {
        // Creating an instance registers it with the application, so one instance is enough; a
        // second would handle every event twice.
        Utils.getApp().registerActivityLifecycleCallbacks(this);
    }

    public static boolean isInZxModule() {
        Activity top = ActivityUtils.getTopActivity();
        if (top != null && S_CLASS_SET.contains(top.getClass())) {
            return true;
        }
        // The AI class activity counts as this module only when a record is loaded and it belongs
        // to a school. A null record gives false.
        return top instanceof KDKTAIClassActivity && KDKTManager.getInstance().aiRecord != null
                && KDKTManager.getInstance().aiRecord.isSchool();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
        if (activity instanceof KDKTAIClassActivity) {
            return;
        }

        boolean contains = S_CLASS_SET.contains(activity.getClass());
        // Both managers get the same negated value so that they stay in step.
        KDKTManager.getInstance().setAILearningModule(!contains);
        HostManger.getInstance().switchModule(!contains);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        if (activity instanceof KDKTAIClassActivity) {
            return;
        }

        boolean contains = S_CLASS_SET.contains(activity.getClass());
        KDKTManager.getInstance().setAILearningModule(!contains);
        HostManger.getInstance().switchModule(!contains);
    }
}
