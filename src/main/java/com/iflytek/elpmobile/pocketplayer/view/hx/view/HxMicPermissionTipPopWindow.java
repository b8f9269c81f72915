/*
 * Builds a popup bubble that asks the user to grant microphone permission and places it next to an
 * anchor view. The constructor sizes the window by channel, inflates the layout and wires up the
 * settings button. Tapping that button starts a forced permission request. If it is granted, a
 * toast is shown and OnSetPermissionListener is notified. If it is denied with both quick and
 * isAll false, a system permission request follows, and a grant there also notifies the listener.
 * showPromptPopupWindow takes the anchor's bottom-right corner on screen and shifts it left by the
 * popup width.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.util.AppInfo;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermission;
import com.iflytek.elpmobile.pocketplayer.util.permission.KDKTPermissionUtils;
import com.iflytek.elpmobile.pocketplayer.util.permission.OnRequestPermissionCallback;

import java.util.List;

/**
 * 开麦权限提示弹框
 */
public class HxMicPermissionTipPopWindow extends PopupWindow {
    /**
     * May be null; every grant path checks it before calling hasPermission.
     */
    private OnSetPermissionListener mOnSetPermissionListener;
    //日志
    private static final String TAG = "MicTipPopWindow";

    public HxMicPermissionTipPopWindow(Context context, OnSetPermissionListener onSetPermissionListener) {
        setOutsideTouchable(true);
        mOnSetPermissionListener = onSetPermissionListener;
        //弹窗宽度
        int pxw = context.getResources().getDimensionPixelSize(R.dimen.px557);
        //弹窗高度
        int pxh = context.getResources().getDimensionPixelSize(R.dimen.px154);
        // The HX channel uses px723 by px200 instead of px557 by px154. showPromptPopupWindow
        // repeats the same width choice as its horizontal offset, so both places must be changed
        // together.
        if (AppInfo.isHXChannel()) {
            pxw = context.getResources().getDimensionPixelSize(R.dimen.px723);
            pxh = context.getResources().getDimensionPixelSize(R.dimen.px200);
        }
        setWidth(pxw);
        setHeight(pxh);
        //透明背景
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置弹窗布局
        View view = View.inflate(context, R.layout.kdkt_zb_hx_mic_permission_tip_layout, null);

        // The context is passed on because the click handler casts it to Activity for the
        // permission request.
        initView(context, view);

        //设置弹窗内容
        setContentView(view);
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(Context context, View view) {
        view.findViewById(R.id.goto_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "示例大班课直播中学生开麦 授权");
                    // If the context is not an Activity, the cast throws and the catch below
                    // handles it, so no request is made.
                    KDKTPermissionUtils.with((Activity) context)
                            .permission(KDKTPermission.Group.RECORD_AUDIO).forceRequest(
                                    new OnRequestPermissionCallback("开启麦克风权限，以正常使用语音连麦功能，请前往设置-权限管理中允许晨星学堂访问你的麦克风") {
                                        @Override
                                        public void hasPermission(List<String> granted, boolean isAll) {
                                            KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "示例大班课直播中学生开麦 有权限");
                                            KDKTCommonToast.showShort("麦克风权限已打开");
                                            if (mOnSetPermissionListener != null) {
                                                mOnSetPermissionListener.hasPermission();
                                            }

                                        }

                                        @Override
                                        public void noPermission(List<String> denied, boolean isAll, boolean quick) {
                                            // Only when both quick and isAll are false does it
                                            // retry through forceSystemRequest; every other denial
                                            // ends with no further action.
                                            if (quick == false && isAll == false) {
                                                KDKTPermissionUtils.with((Activity) context)
                                                        .permission(KDKTPermission.Group.RECORD_AUDIO)
                                                        .forceSystemRequest(
                                                                new OnRequestPermissionCallback("开启麦克风权限，以正常使用语音连麦功能，请前往设置-权限管理中允许晨星学堂访问你的麦克风") {
                                                                    @Override
                                                                    public void hasPermission(List<String> granted, boolean isAll) {
                                                                        // A grant through the system request notifies the
                                                                        // listener but shows no toast, unlike the
                                                                        // forced-request path.
                                                                        if (mOnSetPermissionListener != null) {
                                                                            mOnSetPermissionListener.hasPermission();
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public void noPermission(List<String> denied, boolean quick) {
                                                                        // A denial at the system request is only logged; the
                                                                        // listener is not called.
                                                                        KdktSdkPluginManager.getInstance().writeInfoLog(TAG, "示例大班课直播中学生开麦 无权限");
                                                                    }
                                                                }
                                                        );
                                            }
                                        }

                                        // This two-argument overload is left empty; denial
                                        // handling for the forced request is done in the
                                        // three-argument overload above.
                                        @Override
                                        public void noPermission(List<String> denied, boolean quick) {
                                        }
                                    }
                            );
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 显示框
     *
     * @param view 当前view
     */
    public void showPopupWindow(View view) {
        // Only forwards to showPromptPopupWindow with the same anchor.
        showPromptPopupWindow(view);
    }

    /**
     * 展示气泡
     *
     * @param view 气泡定位的锚点
     */
    public void showPromptPopupWindow(View view) {
        // 获取锚点控件在屏幕上的位置
        int[] anchor = new int[2];
        // Fills anchor with the view's top-left corner in screen pixels.
        view.getLocationOnScreen(anchor);

        // 计算出气泡三角形的x坐标
        int targetX = anchor[0] + view.getWidth();
        // 计算出气泡三角形的y坐标
        int targetY = anchor[1] + view.getHeight();
        WindowManager windowManager = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
        Point point1 = new Point();
        windowManager.getDefaultDisplay().getSize(point1);
        //水平偏移（指针在整个布局上的位置）
        int pxw = -view.getContext().getResources().getDimensionPixelSize(R.dimen.px557);
        if (AppInfo.isHXChannel()) {
            pxw = -view.getContext().getResources().getDimensionPixelSize(R.dimen.px723);
        }
        //竖直偏移（指针在整个布局上的位置）
        int pxh = view.getContext().getResources().getDimensionPixelSize(R.dimen.px10);
        targetX += pxw;
        targetY += pxh;
        //以屏幕左上角为参照定位
        showAtLocation(view, Gravity.TOP | Gravity.START, targetX, targetY);
    }

    /**
     * 开麦结果
     */
    public interface OnSetPermissionListener {
        /**
         * 有开麦权限
         */
        void hasPermission();
    }
}
