/*
 * Declares the Fragment lifecycle callbacks an implementation receives for a view and presenter
 * pair: attach, create, view creation, activity creation, start, resume, pause, stop, view
 * destruction, destroy and detach. The Bundle passed to onViewCreated may be null.
 */
package com.iflytek.elpmobile.framework.mvp.delegate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public interface FragmentLifecycle<V extends MvpView, P extends MvpPresenter<V>> {

    void onCreate(Bundle savedInstanceState);

    void onAttach(Activity activity);

    void onDestroyView();

    void onViewCreated(View view, @Nullable Bundle savedInstanceState);

    void onActivityCreated(Bundle savedInstanceState);

    void onDestroy();

    void onDetach();

    void onPause();

    void onResume();

    void onStart();

    void onStop();
}
