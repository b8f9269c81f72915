/*
 * Speed button that opens a speed picker popup on the right and shows the picked speed as its
 * label. On selection it updates the label, closes the popup, posts SHOW_PLAY_SPEED_PROMPT through
 * KDKTIMManager with the speed, and then passes the choice to the outside callback if one is set.
 * The popup is created on the first tap and reused afterwards.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.KDKTBaseObserver;
import com.iflytek.elpmobile.pocketplayer.event.view.KDKTObserverFrameLayout;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.view.control.KDKTPlaySpeedPopupWindow;

public class KDKTSpeedView extends KDKTObserverFrameLayout implements View.OnClickListener, KDKTPlaySpeedPopupWindow.OnSelectSpeedCallback{

    public TextView tvSpeed;

    private KDKTPlaySpeedPopupWindow mPlaySpeedPopupWindow;

    public KDKTSpeedView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTSpeedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTSpeedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_speed_view, this, true);
        tvSpeed = (TextView) findViewById(R.id.tv_speed);

        setOnClickListener(this);
    }

    private void showPlaySpeeds() {
        if (mPlaySpeedPopupWindow == null) {
            // Built once, with full width and the R.dimen.px300 height; this view is its selection
            // callback.
            mPlaySpeedPopupWindow = new KDKTPlaySpeedPopupWindow(getContext(), ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px300));
            mPlaySpeedPopupWindow.setPlaySpeedCallback(this);
        }

        // Shown against this view with right gravity and no offset.
        mPlaySpeedPopupWindow.showAtLocation(KDKTSpeedView.this, Gravity.RIGHT, 0,0);
    }

    private void dismissPlaySpeeds() {
        if(mPlaySpeedPopupWindow != null)
            mPlaySpeedPopupWindow.dismiss();
    }

    /**
     * Outside listener, told only after this view has updated itself; it may stay null.
     */
    private KDKTPlaySpeedPopupWindow.OnSelectSpeedCallback mCallback;

    public void setOnSelectSpeedCallback(KDKTPlaySpeedPopupWindow.OnSelectSpeedCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        showPlaySpeeds();
    }

    @Override
    public void onSelectedSpeed(float speed, String speedStr) {
        tvSpeed.setText(speedStr);

        dismissPlaySpeeds();

        // The speed goes as the payload under the key that KDKTSpeedPromptView's handler checks
        // for a Float.
        KDKTIMManager.getInstance().postEvent(KDKTSpeedPromptView.SHOW_PLAY_SPEED_PROMPT, speed);

        if(mCallback != null)
            mCallback.onSelectedSpeed(speed, speedStr);
    }

    @Override
    public KDKTBaseObserver initObserver() {
        return null;
    }
}
