/*
 * Share button that records the share click and then opens a share popup anchored to itself.
 * Unlike the settings button, it builds the popup in the constructor, so setOnVideoShareListenr
 * can pass its listener to the popup right after construction. The popup is dismissed when the
 * view is detached.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnVideoShareListener;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;

public class KDKTShareView extends FrameLayout implements View.OnClickListener{

    private SharePopupWindow mSharePopupWindow;

    public KDKTShareView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTShareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTShareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_share_view, this, true);
        setOnClickListener(this);

        // Full width with the R.dimen.px350 height; built here so onClick and
        // setOnVideoShareListenr always find a popup.
        if(mSharePopupWindow == null)
            mSharePopupWindow = new SharePopupWindow(getContext(), ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px350));
    }

    public void dismissSharePopupWindow() {
        if(mSharePopupWindow != null)
            mSharePopupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        OperateRecordUtils.socialShareClick();
        // Anchored to the clicked view, which is this view, the only one given this listener.
        mSharePopupWindow.show(v);
    }

    public void setOnVideoShareListenr(OnVideoShareListener l) {
        mSharePopupWindow.setOnVideoShareListener(l);
    }

    @Override
    protected void onDetachedFromWindow() {
        dismissSharePopupWindow();
        super.onDetachedFromWindow();
    }
}
