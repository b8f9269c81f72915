/*
 * Settings button that, on tap, opens a settings popup laid out for the current class type from
 * KDKTManager. RECORD classes use showInRecord, while AIRECORD, REPOSITORY and VIDEO use
 * showInAIClass; any other type does nothing. The popup is created on the first supported tap and
 * dismissed when the view leaves the window.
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
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;

public class KDKTSettingView extends FrameLayout implements View.OnClickListener{

    /**
     * Null until the first tap on a supported class type.
     */
    private SettingsPopupWindow mSettingPopupWindow;

    public KDKTSettingView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_setting_view, this, true);
        setOnClickListener(this);
    }

    /**
     * 关闭设置弹窗
     */
    public void dismissSettingPopupWindow() {
        if(mSettingPopupWindow != null)
            mSettingPopupWindow.dismiss();
    }

    /**
     * 初始化设置弹窗
     */
    public void initSettingsPopupWindow(int width, int height) {
        // Creates the popup only once; later calls keep the first width and height.
        if(mSettingPopupWindow == null)
            mSettingPopupWindow = new SettingsPopupWindow(getContext(), width, height);
    }

    @Override
    public void onClick(View view) {
        // Both branches ask for full width and the R.dimen.px350 height, so the size fixed on the
        // first tap fits either layout.
        if(KDKTManager.getInstance().classType == ClassType.RECORD) {
            initSettingsPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px350));
            mSettingPopupWindow.showInRecord(this);
        } else if(KDKTManager.getInstance().classType == ClassType.AIRECORD ||
                KDKTManager.getInstance().classType == ClassType.REPOSITORY ||
                KDKTManager.getInstance().classType == ClassType.VIDEO)
        {
            initSettingsPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px350));
            mSettingPopupWindow.showInAIClass(this);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismissed before detaching so the popup does not outlive the view it is anchored to.
        dismissSettingPopupWindow();
        super.onDetachedFromWindow();
    }
}
