/*
 * Shows a popup listing five playback speeds against the end edge of the window and reports the
 * one picked. The constructor inflates the layout and wires the list. setListener makes a pick
 * forward the speed and then dismiss the popup, and show places the popup and then blurs the top
 * activity's content behind it. Both the show and the dismiss call are bracketed by a join point
 * handed to DialogAspectJ, with the static parts built once at class load.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiplanlearning;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class VideoSpeedPopupWindow extends PopupWindow {
    private Context mContext;
    private RecyclerView rvSpeed;
    private VideoSpeedAdapter mAdapter;
    private BlurView blurView;

    /**
     * Outside-touchable with a non-null background lets a tap outside the popup dismiss it, and
     * the transparent drawable keeps that background from painting anything over the blur.
     */
    public VideoSpeedPopupWindow(Context context, int height, int width) {
        super(context);
        this.mContext = context;
        setAnimationStyle(R.style.popupAnimation);
        setWidth(width);
        setHeight(height);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflated with no parent, so the popup's size comes from setWidth and setHeight above
        // rather than from the layout's root params.
        View contentView = View.inflate(context, R.layout.kdkt_zb_layout_video_speed, null);
        setContentView(contentView);
        initViews(contentView);
        FullScreenUtils.showFullScreen(this);

    }

    /**
     * Fills the list vertically with 0.8, 1.0, 1.25, 1.5 and 2, in that order. The root_view id
     * must be a BlurView in the layout, since findViewById's result is assigned to that type.
     */
    private void initViews(View view) {
        mAdapter = new VideoSpeedAdapter();
        rvSpeed = view.findViewById(R.id.rv_play_speed);
        blurView = view.findViewById(R.id.root_view);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSpeed.setLayoutManager(linearLayoutManager);
        mAdapter.setList(List.of(0.8f, 1.0f, 1.25f, 1.5f, 2f));
        rvSpeed.setAdapter(mAdapter);

    }

    /**
     * Uses the top activity's content view as the blur source at radius 5. The decor view's
     * background is drawn as the frame clear, so areas the content does not cover are not left
     * empty. A top activity is expected to exist when show runs.
     */
    private void setBlur() {
        Activity topActivity = ActivityUtils.getTopActivity();
        View decorView = topActivity.getWindow().getDecorView();
        //ViewGroup = DecorView ---> FrameLayout ---> content
        ViewGroup rootView = decorView.findViewById(android.R.id.content);
        /*设置参数*/
        //Drawable 获得顶层的图片（即上当前子Activity示图布局以外的区域），该区域内容执行模糊处理
        Drawable windowBackground = decorView.getBackground();
        blurView.setupWith(rootView, new RenderScriptBlur(topActivity))
                .setFrameClearDrawable(windowBackground)
                .setBlurRadius(5f);
        // Outline clipping is available from API 21; it trims the blurred content to the shape of
        // the view's background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            blurView.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
            blurView.setClipToOutline(true);
        }
    }

    /**
     * The speed is forwarded before dismissing. The dismiss report sits in finally, so
     * DialogAspectJ is told even if dismiss throws.
     */
    public void setListener(VideoSpeedAdapter.VideoSpeedListener listener) {
        mAdapter.setListener(speed -> {
            listener.onSpeedChanged(speed);
            JoinPoint joinPoint = Factory.makeJP(dismissJoinPoint, this, this);
            try {
                dismiss();
            } finally {
                DialogAspectJ.aspectOf().onDismissPopupWindow(joinPoint);
            }
        });
    }

    // Join points reported to DialogAspectJ around show and dismiss calls
    private static JoinPoint.StaticPart dismissJoinPoint;
    private static JoinPoint.StaticPart showJoinPoint;

    static {
        // Runs once when the class loads, so both static parts exist before any instance can show
        // or dismiss.
        initJoinPoints();
    }

    /**
     * Each static part records the call kind and the signature of the intercepted method:
     * showAtLocation(View, int, int, int) or dismiss().
     */
    private static void initJoinPoints() {
        Factory factory =
                new Factory("VideoSpeedPopupWindow.java", VideoSpeedPopupWindow.class);
        showJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "showAtLocation", "com.iflytek.elpmobile.pocketplayer.view.aiplanlearning.VideoSpeedPopupWindow", "android.view.View:int:int:int", "parent:gravity:x:y", "", "void"), 77);
        dismissJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "dismiss", "com.iflytek.elpmobile.pocketplayer.view.aiplanlearning.VideoSpeedPopupWindow", "", "", "", "void"), 84);
    }

    /**
     * The show is reported to DialogAspectJ in finally. setBlur comes after showAtLocation so the
     * blur is set up only once the popup is shown, and it is skipped if showing throws.
     */
    public void show(View view) {
        //在指定位置展示
        JoinPoint joinPoint = Factory.makeJP(showJoinPoint, this, this, new Object[]{view, Conversions.intObject(Gravity.END), Conversions.intObject(0), Conversions.intObject(0)});
        try {
            showAtLocation(view, Gravity.END, 0, 0);
        } finally {
            DialogAspectJ.aspectOf().onShowPopupWindow(joinPoint);
        }
        setBlur();
    }
}
