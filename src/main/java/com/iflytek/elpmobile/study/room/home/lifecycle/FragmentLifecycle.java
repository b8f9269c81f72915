/*
 * Hooks BaseFragment calls from Android lifecycle callbacks; onCreateFragmentView supplies the
 * fragment's view, while onFragmentDestroyView's returned View is discarded.
 */
package com.iflytek.elpmobile.study.room.home.lifecycle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface FragmentLifecycle {
    public void onFragmentCreate(Bundle bundle);

    public void onFragmentPause();

    public void onFragmentResume();

    public void onFragmentDestroy();

    public View onFragmentDestroyView();

    public View onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle);
}
