/*
 * Fragment base that registers itself with the HandlerRegistry singleton from onCreate to
 * onDestroy, so framework messages can reach onMessage. The other lifecycle hooks are empty
 * defaults for subclasses.
 */
package com.iflytek.elpmobile.pocket.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.framework.messaging.MessageCallback;
import com.iflytek.elpmobile.pocket.manager.HandlerRegistry;

public class BaseFragment extends com.iflytek.elpmobile.framework.ui.base2.BaseFragment implements MessageCallback {

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }


    @Override
    public void onFragmentResume() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the attached context in mContext for subclasses.
        mContext = context;
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HandlerRegistry.getInstance().addHandler(this);
    }

    @Override
    public void onDestroy() {
        // Removes the registration made in onCreate before the superclass tears the fragment down.
        HandlerRegistry.getInstance().removeHandler(this);
        super.onDestroy();

    }

    @Override
    public void onFragmentDestroy() {

    }



    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public boolean onMessage(Message msg) {
        // The default returns false and handles nothing; subclasses override it.
        return false;
    }
}
