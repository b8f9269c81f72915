/*
 * Photo-taking dialog for the live-class flow, opened once at a time under the tag take_photo,
 * with an optional VideoInfo in its arguments. When the scan step is reached it opens
 * HxLiveScanFragment with the current device orientation, passing mQuestions along whenever it is
 * set.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.iflytek.elpmobile.pocketplayer.model.VideoInfo;
import com.iflytek.elpmobile.pocketplayer.view.board.aipractise.takephoto.TakePhotoFragment;

public class HxLiveTakePhotoFragment extends TakePhotoFragment {

    /**
     * Returns null when a take_photo fragment is already attached, so a second dialog is never
     * stacked.
     */
    public static HxLiveTakePhotoFragment show(final FragmentManager fragmentManager) {
        if (fragmentManager.findFragmentByTag("take_photo") != null) {
            return null;
        } else {
            HxLiveTakePhotoFragment fragment = new HxLiveTakePhotoFragment();
            fragment.show(fragmentManager, "take_photo");
            return fragment;
        }
    }

    public static HxLiveTakePhotoFragment show(final FragmentManager fragmentManager,VideoInfo data) {
        if (fragmentManager.findFragmentByTag("take_photo") != null) {
            return null;
        } else {
            HxLiveTakePhotoFragment fragment = new HxLiveTakePhotoFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data",data);
            fragment.setArguments(bundle);
            fragment.show(fragmentManager, "take_photo");
            return fragment;
        }
    }

    @Override
    protected void showScanFragment() {
        // Only an activity context provides a support fragment manager; for any other context
        // nothing is shown.
        if(getContext() instanceof FragmentActivity) {
            // A null mQuestions selects the overload that opens the scan dialog without data.
            if (mQuestions == null) {
                HxLiveScanFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(), orientationEventHelper.getOrientation());
            } else {
                HxLiveScanFragment.show(((FragmentActivity) getContext()).getSupportFragmentManager(), mQuestions, orientationEventHelper.getOrientation());
            }
        }
    }
}
