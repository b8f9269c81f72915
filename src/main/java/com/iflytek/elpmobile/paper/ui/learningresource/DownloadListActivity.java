/*
 * Hosts an EnhanceVolumeDownloadFragment full-screen in android.R.id.content and hands it every
 * handler message; apart from create and back, the lifecycle hooks do nothing.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.iflytek.elpmobile.framework.ui.base2.BaseFragmentActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.EnhanceVolumeDownloadFragment;

public class DownloadListActivity extends BaseFragmentActivity {

    @Override
    public void onBackPressed() {

        // Back closes the activity directly through finish().
        finish();
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        addDownloadFragment();
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onFragmentMessage(int messageID, Object... args) {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public boolean onMessage(Message msg) {
        // Every message goes to the fragment, and false is returned whatever the fragment does
        // with it. downloadFragment is set in onCreateActivity, so messages are expected only
        // after creation.
        downloadFragment.onMessageMsg(msg);
        return false;
    }

    EnhanceVolumeDownloadFragment downloadFragment;

    private void addDownloadFragment() {
        // After recreation the fragment manager already holds the restored fragment, so it is
        // reused instead of adding a second copy. Only a newly made fragment receives the intent
        // extras as its arguments.
        Fragment existing = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (existing instanceof EnhanceVolumeDownloadFragment) {
            downloadFragment = (EnhanceVolumeDownloadFragment) existing;
            return;
        }
        downloadFragment = new EnhanceVolumeDownloadFragment();
        if (getIntent() != null) {
            downloadFragment.setArguments(getIntent().getExtras());
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(android.R.id.content, downloadFragment);
        fragmentTransaction.commit();
    }
}
