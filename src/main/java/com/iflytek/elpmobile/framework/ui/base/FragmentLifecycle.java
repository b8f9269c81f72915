/*
 * Declares fragment hooks for create, view creation, resume, pause, view teardown and destroy;
 * view creation takes inflater, container and Bundle and returns a View.
 */
package com.iflytek.elpmobile.framework.ui.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface FragmentLifecycle {

    void onFragmentCreate(Bundle savedInstanceState);

    View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void onFragmentResume();

    void onFragmentPause();

    View onFragmentDestroyView();

    void onFragmentDestroy();
}
