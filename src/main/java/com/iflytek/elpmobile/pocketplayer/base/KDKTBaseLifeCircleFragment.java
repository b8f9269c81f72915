/*
 * Gives every fragment that extends it an info log line at onCreate, onResume, onPause and
 * onDestroy; each override calls super first, so the line is written after the framework's own
 * work for that step.
 */
package com.iflytek.elpmobile.pocketplayer.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.iflytek.elpmobile.pocketplayer.util.KDKTLogUtils;

/**
 * Logs each lifecycle step of the fragment under its class name.
 */
public abstract class KDKTBaseLifeCircleFragment extends Fragment {

    /**
     * Read at construction from the runtime class, so each subclass logs under its own simple
     * name.
     */
    private final String lifecycleTag = getClass().getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KDKTLogUtils.i(lifecycleTag, "onCreate");
    }

    @Override
    public void onResume() {
        super.onResume();
        KDKTLogUtils.i(lifecycleTag, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        KDKTLogUtils.i(lifecycleTag, "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KDKTLogUtils.i(lifecycleTag, "onDestroy");
    }
}
