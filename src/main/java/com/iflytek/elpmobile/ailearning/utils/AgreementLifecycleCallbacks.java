/*
 * Holds back delayed app initialization until the user agreement no longer needs accepting. The
 * constructor checks once, and if acceptance is still pending it registers itself for activity
 * lifecycle events. It then rechecks whenever an activity is created or paused. The first check
 * that passes unregisters the callbacks and calls ThisApplicationLike.initDelay, after which no
 * further callbacks reach this instance.
 */
package com.iflytek.elpmobile.ailearning.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.iflytek.elpmobile.ailearning.ThisApplicationLike;
import com.iflytek.elpmobile.framework.ui.agreement.AgreementVersionManager;

/**
 * user agreement lifecycle callbacks for listen user agreement
 */
public class AgreementLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private Application application;

    public AgreementLifecycleCallbacks(Application application) {
        this.application = application;
        // Registration happens only when the agreement is still needed; if the check already
        // passed here, initDelay has run and nothing is attached.
        if (!checkAgreement()) {
            this.application.registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        checkAgreement();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        checkAgreement();
    }

    /**
     * Returns true once the agreement is not needed, after detaching these callbacks and starting
     * the delayed init; while acceptance is pending it returns false and changes nothing.
     */
    private boolean checkAgreement() {
        if (!AgreementVersionManager.getInstance().needsAgreement(application)) {
            application.unregisterActivityLifecycleCallbacks(this);
            ThisApplicationLike.initDelay();
            return true;
        }
        return false;
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }


    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
