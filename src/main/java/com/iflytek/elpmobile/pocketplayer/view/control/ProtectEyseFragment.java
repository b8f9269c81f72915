/*
 * Plays a full-screen frame animation for turning eye protection on or off, then applies that
 * change through ProtectEyesManager and closes itself. show() stores the direction as a bundle
 * argument. onViewCreated reads it back, picks one of two 50-frame drawable sequences and starts
 * it at 40 ms per frame. When the last frame ends, the listener opens or closes eye protection and
 * dismisses the dialog, so the setting changes only after the animation completes. A failed
 * argument read is reported to ExceptionAspectJ through a static join point built when the class
 * loads.
 */
package com.iflytek.elpmobile.pocketplayer.view.control;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDialogFragment;
import com.iflytek.elpmobile.pocketplayer.view.animation.drawable.AnimationDrawableImageView;
import com.iflytek.elpmobile.pocketplayer.view.animation.drawable.AnimationsContainer;
import com.iflytek.protecteye.ProtectEyesManager;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class ProtectEyseFragment extends KDKTDialogFragment {
    private View mRootView;
    private AnimationDrawableImageView mImageView;
    /**
     * Frames for turning protection on, played in array order.
     */
    private int mOpenRes[] = new int[]{
            R.drawable.kdkt_zb_open_protect_00000,R.drawable.kdkt_zb_open_protect_00001,R.drawable.kdkt_zb_open_protect_00002,R.drawable.kdkt_zb_open_protect_00003,
            R.drawable.kdkt_zb_open_protect_00004,R.drawable.kdkt_zb_open_protect_00005,R.drawable.kdkt_zb_open_protect_00006,R.drawable.kdkt_zb_open_protect_00007,
            R.drawable.kdkt_zb_open_protect_00008,R.drawable.kdkt_zb_open_protect_00009,R.drawable.kdkt_zb_open_protect_00010,R.drawable.kdkt_zb_open_protect_00011,
            R.drawable.kdkt_zb_open_protect_00012,R.drawable.kdkt_zb_open_protect_00013,R.drawable.kdkt_zb_open_protect_00014,R.drawable.kdkt_zb_open_protect_00015,
            R.drawable.kdkt_zb_open_protect_00016,R.drawable.kdkt_zb_open_protect_00017,R.drawable.kdkt_zb_open_protect_00018,R.drawable.kdkt_zb_open_protect_00019,
            R.drawable.kdkt_zb_open_protect_00020,R.drawable.kdkt_zb_open_protect_00021,R.drawable.kdkt_zb_open_protect_00022,R.drawable.kdkt_zb_open_protect_00023,
            R.drawable.kdkt_zb_open_protect_00024,R.drawable.kdkt_zb_open_protect_00025,R.drawable.kdkt_zb_open_protect_00026,R.drawable.kdkt_zb_open_protect_00027,
            R.drawable.kdkt_zb_open_protect_00028,R.drawable.kdkt_zb_open_protect_00029,R.drawable.kdkt_zb_open_protect_00030,R.drawable.kdkt_zb_open_protect_00031,
            R.drawable.kdkt_zb_open_protect_00032,R.drawable.kdkt_zb_open_protect_00033,R.drawable.kdkt_zb_open_protect_00034,R.drawable.kdkt_zb_open_protect_00035,
            R.drawable.kdkt_zb_open_protect_00036,R.drawable.kdkt_zb_open_protect_00037,R.drawable.kdkt_zb_open_protect_00038,R.drawable.kdkt_zb_open_protect_00039,
            R.drawable.kdkt_zb_open_protect_00040,R.drawable.kdkt_zb_open_protect_00041,R.drawable.kdkt_zb_open_protect_00042,R.drawable.kdkt_zb_open_protect_00043,
            R.drawable.kdkt_zb_open_protect_00044,R.drawable.kdkt_zb_open_protect_00045,R.drawable.kdkt_zb_open_protect_00046,R.drawable.kdkt_zb_open_protect_00047,
            R.drawable.kdkt_zb_open_protect_00048,R.drawable.kdkt_zb_open_protect_00049,
    };

    /**
     * Frames for turning protection off; same 50-frame length as mOpenRes.
     */
    private int[]   mCloseRes = new int[]{
            R.drawable.kdkt_zb_close_protect_00000,R.drawable.kdkt_zb_close_protect_00001,R.drawable.kdkt_zb_close_protect_00002,R.drawable.kdkt_zb_close_protect_00003,
            R.drawable.kdkt_zb_close_protect_00004,R.drawable.kdkt_zb_close_protect_00005,R.drawable.kdkt_zb_close_protect_00006,R.drawable.kdkt_zb_close_protect_00007,
            R.drawable.kdkt_zb_close_protect_00008,R.drawable.kdkt_zb_close_protect_00009,R.drawable.kdkt_zb_close_protect_00010,R.drawable.kdkt_zb_close_protect_00011,
            R.drawable.kdkt_zb_close_protect_00012,R.drawable.kdkt_zb_close_protect_00013,R.drawable.kdkt_zb_close_protect_00014,R.drawable.kdkt_zb_close_protect_00015,
            R.drawable.kdkt_zb_close_protect_00016,R.drawable.kdkt_zb_close_protect_00017,R.drawable.kdkt_zb_close_protect_00018,R.drawable.kdkt_zb_close_protect_00019,
            R.drawable.kdkt_zb_close_protect_00020,R.drawable.kdkt_zb_close_protect_00021,R.drawable.kdkt_zb_close_protect_00022,R.drawable.kdkt_zb_close_protect_00023,
            R.drawable.kdkt_zb_close_protect_00024,R.drawable.kdkt_zb_close_protect_00025,R.drawable.kdkt_zb_close_protect_00026,R.drawable.kdkt_zb_close_protect_00027,
            R.drawable.kdkt_zb_close_protect_00028,R.drawable.kdkt_zb_close_protect_00029,R.drawable.kdkt_zb_close_protect_00030,R.drawable.kdkt_zb_close_protect_00031,
            R.drawable.kdkt_zb_close_protect_00032,R.drawable.kdkt_zb_close_protect_00033,R.drawable.kdkt_zb_close_protect_00034,R.drawable.kdkt_zb_close_protect_00035,
            R.drawable.kdkt_zb_close_protect_00036,R.drawable.kdkt_zb_close_protect_00037,R.drawable.kdkt_zb_close_protect_00038,R.drawable.kdkt_zb_close_protect_00039,
            R.drawable.kdkt_zb_close_protect_00040,R.drawable.kdkt_zb_close_protect_00041,R.drawable.kdkt_zb_close_protect_00042,R.drawable.kdkt_zb_close_protect_00043,
            R.drawable.kdkt_zb_close_protect_00044,R.drawable.kdkt_zb_close_protect_00045,R.drawable.kdkt_zb_close_protect_00046,R.drawable.kdkt_zb_close_protect_00047,
            R.drawable.kdkt_zb_close_protect_00048,R.drawable.kdkt_zb_close_protect_00049,
    };

    /**
     * Defaults to false, so a missing or unreadable argument plays the opening animation and opens
     * protection.
     */
    private boolean isCloseProtect = false;

    /**
     * Requests full-screen mode from KDKTDialogFragment at construction, before any lifecycle
     * callback runs.
     */
    public ProtectEyseFragment() {
        super();
        setFullScreen(true);
    }

    @Override @Nullable public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.kdkt_zb_protect_eyes, container, false);
        mImageView = mRootView.findViewById(R.id.image_protect_eyes);

        return mRootView;
    }

    @NonNull @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow();
        return dialog;

    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // show() stores the flag with putSerializable as a boxed Boolean, so it is read with
        // getSerializable and unboxed. If the cast or unboxing throws, isCloseProtect keeps its
        // false default.
        Bundle arguments = getArguments();
        if(arguments != null) {
            if(arguments.containsKey("isCloseProtect")){
                try {
                    isCloseProtect = (boolean)arguments.getSerializable("isCloseProtect");
                }catch (Exception e){
					// The exception is wrapped in a join point built from exceptionJoinPoint and
					// this instance, then reported before the stack trace prints.
					JoinPoint joinPoint = Factory.makeJP(exceptionJoinPoint, this,
							null, e);
					ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    e.printStackTrace();
                }
            }
        }
        if(mImageView != null) {
            // 50 frames at 40 ms each run for about two seconds before onAnimationEnd fires.
            mImageView.setAnimationDrawable(isCloseProtect ? mCloseRes : mOpenRes).setGoBack(false).setDelayMillis(40).start();
            mImageView.setOnAnimationListener(new AnimationDrawableImageView.SimpleOnAnimationListener(){
                @Override public void onAnimationEnd(AnimationsContainer.FramesSequenceAnimation animation) {
                    super.onAnimationEnd(animation);
                    // Opening also sets the alert time to -1 before openProtectEye; closing only
                    // calls closeProtectEye. dismissAllowingStateLoss avoids an exception if the
                    // end arrives after the host saved its state.
                    if(!isCloseProtect){
                        ProtectEyesManager.getInstance().setAlertTime(-1);
                        ProtectEyesManager.getInstance().openProtectEye();
                    }else {
                        ProtectEyesManager.getInstance().closeProtectEye();
                    }
                    ProtectEyseFragment.this.dismissAllowingStateLoss();
                }

            });
        }
    }

    /**
     * Returns null and shows nothing while a fragment tagged protect_eyes exists, so overlapping
     * requests open at most one animation.
     */
    public static ProtectEyseFragment show(FragmentManager manager,boolean isCloseProtect){
        if(manager.findFragmentByTag("protect_eyes") != null){
            return null;
        }
        ProtectEyseFragment fragment = new ProtectEyseFragment();
        Bundle b = new Bundle();
        b.putSerializable("isCloseProtect",isCloseProtect);
        fragment.setArguments(b);
        fragment.show(manager,"protect_eyes");
        return fragment;
    }
    // Static join point for the exception handler in onViewCreated.
    private static JoinPoint.StaticPart exceptionJoinPoint;
    /**
     * Describes the catch clause in onViewCreated for ExceptionAspectJ. The static initializer
     * runs this once at class load, so exceptionJoinPoint is set before any instance can reach
     * that catch.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("ProtectEyseFragment.java",ProtectEyseFragment.class);
        exceptionJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.control.ProtectEyseFragment", "java.lang.Exception", "e"), 96);
    }
    static {
        initJoinPoints();
    }
}
