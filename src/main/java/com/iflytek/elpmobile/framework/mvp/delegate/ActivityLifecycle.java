/*
 * Declares the Activity lifecycle callbacks, from create through restart, start, resume, pause,
 * stop and destroy, that an implementation receives for a view and presenter pair.
 */
package com.iflytek.elpmobile.framework.mvp.delegate;

import android.os.Bundle;

import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public interface ActivityLifecycle<V extends MvpView, P extends MvpPresenter<V>> {

    void onCreate(Bundle savedInstanceState);

    void onRestart();

    void onDestroy();

    void onPause();

    void onResume();

    void onStart();

    void onStop();
}
