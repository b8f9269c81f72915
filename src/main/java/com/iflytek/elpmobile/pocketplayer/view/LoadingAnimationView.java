/*
 * Centred, vertical loading indicator that inflates its layout into itself, plays a frame
 * animation taken from the big_circle view's background and shows an optional caption.
 * startAnimation and stopAnimation post their work to the view's message queue, so isAnimating
 * changes only when a posted runnable runs on the UI thread.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;

public class LoadingAnimationView extends LinearLayout {

    private View mLoadingView;
    private TextView mTxtLoad;
    private AnimationDrawable mLoadingCircle;

    private boolean isAnimating = false;

    public LoadingAnimationView(@NonNull Context context) {
        this(context,null);
    }

    public LoadingAnimationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        LayoutInflater inflater = LayoutInflater.from(context);
        // With a non-null root, inflate attaches the layout and returns the root, so mLoadingView
        // is this view itself; the setLayoutParams call below therefore sets this view's own
        // params to fill its parent.
        mLoadingView= inflater.inflate(R.layout.kdkt_zb_sdk_loading,this);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        mTxtLoad = (TextView) mLoadingView.findViewById(R.id.loading_text);
        // The cast requires the big_circle background to be an AnimationDrawable, otherwise a
        // ClassCastException is thrown during construction.
        mLoadingCircle = (AnimationDrawable) mLoadingView.findViewById(R.id.big_circle).getBackground();

        mLoadingView.setLayoutParams(layoutParams);
    }

    /**
     * Changes only the caption's visibility; pass a View constant such as VISIBLE, INVISIBLE or
     * GONE.
     */
    public void setProgressViewVisibility(int visible){
        mTxtLoad.setVisibility(visible);
    }

    public void setTextLoadText(int textResId){
        mTxtLoad.setText(textResId);
    }

    /**
     * The guard sees isAnimating only after a posted start has run, so two calls made before the
     * first runnable executes both post a start.
     */
    public void startAnimation(){
        if (isAnimating){
            return;
        }
        mLoadingView.post(new Runnable() {
            @Override
            public void run() {
                isAnimating = true;
                mLoadingCircle.start();
            }
        });
    }

    /**
     * Posts without checking isAnimating; because both methods post to the same queue, a stop
     * always runs after any start posted before it.
     */
    public void stopAnimation(){
        mLoadingView.post(new Runnable() {
            @Override
            public void run() {
                isAnimating = false;
                mLoadingCircle.stop();
            }
        });
    }
}
