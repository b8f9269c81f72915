/*
 * Logged-out screen: it inflates its layout, sets the background, and turns a tap on the login
 * text into a request to open the "xx_login" module with the APP tag through HomeModule's
 * dispatcher. Taps are debounced per view id.
 */
package com.iflytek.elpmobile.study.room.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.study.room.home.modle.BaseModuleParamInfo;
import com.iflytek.elpmobile.study.room.home.modle.ModuleCooperationParams;
import com.iflytek.elpmobile.study.room.home.modle.ProductTag;
import com.iflytek.elpmobile.study.room.home.utils.ClickDebouncer;
import com.iflytek.elpmobile.study.room.home.utils.GsonUtils2;
import com.iflytek.elpmobile.study.room.home.utils.ImageUtils;

public class UnLoginHomeView extends FrameLayout implements View.OnClickListener {

    public UnLoginHomeView(@NonNull Context context) {
        this(context, null);
    }

    public UnLoginHomeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnLoginHomeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.zxs_home_unlogin_layout, this);
        initViews();
    }

    /**
     * The request is built as JSON inside JSON, like the other module opens. Any exception, such
     * as a missing dispatcher, is printed and the tap has no other effect.
     */
    private void gotoLogin() {
        try {
            BaseModuleParamInfo Moduleinfo = new BaseModuleParamInfo();
            Moduleinfo.setModule("xx_login");
            ModuleCooperationParams params = new ModuleCooperationParams(ProductTag.APP.getValue(), GsonUtils2.toJson(Moduleinfo));
            HomeModule.getInstance().getDispatcher().openModule(getContext(), GsonUtils2.toJson(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        // The root is cast to LinearLayout, so the layout's root_unlogin element must be one.
        ImageUtils.setBackgroundRes((LinearLayout) findViewById(R.id.root_unlogin), R.drawable.zxs_home_unlogin_bg);

        findViewById(R.id.tv_goto_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ignores a repeat tap on the same view within the debouncer's window.
        if (ClickDebouncer.isFastClickForKey(v.getId())) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_goto_login) {// 点击登录
            gotoLogin();
        }
    }
}
