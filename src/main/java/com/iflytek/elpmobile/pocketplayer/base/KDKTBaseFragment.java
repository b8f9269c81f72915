/*
 * Base fragment that inflates its layout from bindLayout once and keeps it in parentView. Later
 * onCreateView calls return the same view, but they still call initView each time.
 */
package com.iflytek.elpmobile.pocketplayer.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

public abstract class KDKTBaseFragment extends KDKTBaseLifeCircleFragment implements KDKTIBase {

    protected Context mContext;
    protected View parentView;

    /**
     * Fails fast with a RuntimeException when the fragment is not attached, instead of returning
     * null.
     */
    protected FragmentActivity getActivityNonNull() {
        if (super.getActivity() != null) {
            return super.getActivity();
        } else {
            throw new RuntimeException("null returned from getActivity()");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // Inflated only when no view is cached, so views created in an earlier pass are reused.
        if (null == parentView) {
            parentView = inflater.inflate(bindLayout(), container, false);
        }
        initView(savedInstanceState);
        return parentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
