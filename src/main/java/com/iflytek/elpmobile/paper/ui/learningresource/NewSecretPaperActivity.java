/*
 * Opens a screen that hosts an EnhanceVolumeFragment full-screen and routes handler messages to
 * it. The static launch methods store up to four string extras in an intent. addVolumeFragment
 * copies the non-empty ones into the fragment's arguments, or reuses a restored fragment as is.
 * onMessage dismisses the loading dialog and forwards selected message codes, and
 * onDestroyActivity cancels network requests tagged with this activity.
 */
package com.iflytek.elpmobile.paper.ui.learningresource;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.app.zxuilib.utils.StatusBarUtils;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragmentActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.fragments.EnhanceVolumeFragment;

public class NewSecretPaperActivity extends BaseFragmentActivity {
    private EnhanceVolumeFragment volumeFragment;

    /**
     * All launch variants end here. A null context is ignored, and the given intent has its target
     * class set in place before the activity starts.
     */
    public static void launchWithIntent(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        intent.setClass(context, NewSecretPaperActivity.class);
        context.startActivity(intent);
    }

    public static void launch(Context context) {
        launchWithIntent(context, new Intent());
    }

    /**
     * Each overload only fills extras under the keys that addVolumeFragment reads back:
     * subjectCode, gradeCode, fromForBuriedPoint and headTitle. Keys that are left out reach the
     * fragment as absent.
     */
    public static void launch(Context context, String subjectCode, String fromForBuriedPoint, String headTitle) {
        Intent intent = new Intent();
        intent.putExtra("subjectCode", subjectCode);
        intent.putExtra("fromForBuriedPoint", fromForBuriedPoint);
        intent.putExtra("headTitle", headTitle);
        launchWithIntent(context, intent);
    }

    public static void launchFromBuriedPoint(Context context, String fromForBuriedPoint, String headTitle) {
        Intent intent = new Intent();
        intent.putExtra("fromForBuriedPoint", fromForBuriedPoint);
        intent.putExtra("headTitle", headTitle);
        launchWithIntent(context, intent);
    }

    public static void launchWithSubjectGrade(Context context, String subjectCode, String gradeCode, String fromForBuriedPoint, String headTitle) {
        Intent intent = new Intent();
        intent.putExtra("subjectCode", subjectCode);
        intent.putExtra("gradeCode", gradeCode);
        intent.putExtra("fromForBuriedPoint", fromForBuriedPoint);
        intent.putExtra("headTitle", headTitle);
        launchWithIntent(context, intent);
    }

    @Override
    public void onResumeActivity() {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // Clears the window background drawable before the fragment is added and the status bar is
        // set up.
        getWindow().setBackgroundDrawable(null);
        addVolumeFragment();
        StatusBarUtils.setupStatusBar(this);
    }

    @Override
    public void onDestroyActivity() {
        // Cancels pending requests tagged with this activity's hashCode as a string. A request
        // started for this screen is cancelled here only if it was tagged the same way.
        EngineManager.getInstance().getNetworkManager().cancelTag(hashCode() + "", false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void onFragmentMessage(int messageID, Object... args) {
    }

    @Override
    public boolean onMessage(Message msg) {
        // The loading dialog is dismissed for every message, handled or not, before the switch
        // runs.
        mLoadingDialog.dismiss();
        switch (msg.what) {
            // Both 34 and 555 refresh the library with the message code itself, while 49 to 51
            // pass the whole message to the fragment. The null checks cover messages that arrive
            // before the fragment is set.
            case 34:
                if (volumeFragment != null) {
                    volumeFragment.refreshLibrary(msg.what);
                }
                break;
            case 555:
                if (volumeFragment != null) {
                    volumeFragment.refreshLibrary(msg.what);
                }
                break;
            case 49:
            case 50:
            case 51:
                if (volumeFragment != null) {
                    volumeFragment.onMessageMsg(msg);
                }
                break;
            default:
                break;
        }
        // true is returned for all codes, including those the switch ignores.
        return true;
    }

    private void addVolumeFragment() {
        // A fragment restored after recreation is reused, so no duplicate is stacked in the
        // content view and its earlier arguments stay.
        Fragment existing = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (existing instanceof EnhanceVolumeFragment) {
            volumeFragment = (EnhanceVolumeFragment) existing;
            return;
        }
        volumeFragment = (EnhanceVolumeFragment) Fragment.instantiate(this,
                EnhanceVolumeFragment.class.getName());
        Intent intent = getIntent();
        if (null != intent) {
            String subjectCode = intent.getStringExtra("subjectCode");
            String gradeCode = intent.getStringExtra("gradeCode");
            String fromForBuriedPoint = intent.getStringExtra("fromForBuriedPoint");
            String headTitle = intent.getStringExtra("headTitle");

            // Only non-empty extras are copied, so the fragment sees a missing key rather than an
            // empty string. With no intent at all, the fragment gets no arguments.
            Bundle bundle = new Bundle();
            if (!TextUtils.isEmpty(subjectCode)) {
                bundle.putString("subjectCode", subjectCode);
            }
            if (!TextUtils.isEmpty(gradeCode)) {
                bundle.putString("gradeCode", gradeCode);
            }
            if (!TextUtils.isEmpty(fromForBuriedPoint)) {
                bundle.putString("fromForBuriedPoint", fromForBuriedPoint);
            }
            if (!TextUtils.isEmpty(headTitle)) {
                bundle.putString("headTitle", headTitle);
            }

            volumeFragment.setArguments(bundle);
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(android.R.id.content, volumeFragment);
        fragmentTransaction.commit();
    }
}
