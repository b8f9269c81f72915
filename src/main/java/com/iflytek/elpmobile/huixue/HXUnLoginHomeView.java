/*
 * Shows the logged-out home screen: inflates its layout, loads the background, starts the greeting
 * frame animation on the icon, and when the login button is tapped asks CooperationSender to open
 * the login module.
 */
package com.iflytek.elpmobile.huixue;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.huixue.d.CooperationSender;
import com.iflytek.elpmobile.study.room.home.R;
import com.iflytek.elpmobile.study.room.home.modle.ProductTag;
import com.iflytek.elpmobile.study.room.home.utils.ClickDebouncer;
import com.iflytek.elpmobile.study.room.home.utils.ImageUtils;

public class HXUnLoginHomeView extends FrameLayout implements View.OnClickListener {
    private ImageView loginIcon;
    private AnimationDrawable animation;

    public HXUnLoginHomeView(@NonNull Context context) {
        this(context, null);
    }

    public HXUnLoginHomeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HXUnLoginHomeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.huixue_home_unlogin_layout, this);
        initViews();
    }


    private void gotoLogin() {
        CooperationSender.sendModule(getContext(), ProductTag.APP.getValue(),  "hx_login",null,null);
    }

    private void initViews() {
        RelativeLayout rootFl=findViewById(R.id.root_unlogin);

        ImageUtils.loadBackground(rootFl, R.drawable.zxs_home_unlogin_bg);
        findViewById(R.id.tv_goto_login).setOnClickListener(this);
        // The background set here must be an AnimationDrawable, because it is cast right after
        // being set.
        loginIcon = (ImageView) findViewById(R.id.zsx_launcher_icon);
        loginIcon.setBackgroundResource(R.drawable.hx_home_hello_student_animation);
        animation = (AnimationDrawable) loginIcon.getBackground();
        startAnimation();

    }
    /**
     * Public so a host can start the animation again; does nothing when no drawable was stored.
     */
    public void  startAnimation(){

        if(animation!=null){
            animation.start();
        }
    }

    @Override
    public void onClick(View v) {
        // When ClickDebouncer.isFastClickForKey returns true for this view id, the tap is ignored
        // before any dispatch.
        if (ClickDebouncer.isFastClickForKey(v.getId())) return;

        if (v.getId() == R.id.tv_goto_login) {
            gotoLogin();
        }
    }


}
