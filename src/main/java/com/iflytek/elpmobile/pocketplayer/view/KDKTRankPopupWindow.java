/*
 * Popup window that shows the user's personal ranking page in a web view. The constructor sizes
 * and styles the window, inflates the content, applies full-screen handling and reads the shared
 * configuration from KDKTManager. If that read throws, the exception goes to ExceptionAspectJ and
 * config stays null, so no page is loaded. show builds the URL from the configured rank address,
 * the manager's token and user id and the current time, loads it, places the window, and calls
 * DialogAspectJ in a finally block.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.entity.ConfigEntity;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.view.pkboard.KDKTSelfRankWebView;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * 显示个人排名网页的弹窗
 */
public class KDKTRankPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private KDKTSelfRankWebView webView;
    private ConfigEntity config;
    private SettingsPopupWindow.ISettingPopListener mSettingPopListener;
    /**
     * Set once by the static initializer; one describes the catch clause in initData, the other
     * the showAtLocation call in show.
     */
    private static JoinPoint.StaticPart exceptionHandlerJoinPoint;
    private static JoinPoint.StaticPart showAtLocationJoinPoint;

    public SettingsPopupWindow.ISettingPopListener getSettingPopListener() {
        return mSettingPopListener;
    }

    public void setSettingPopListener(SettingsPopupWindow.ISettingPopListener settingPopListener) {
        this.mSettingPopListener = settingPopListener;
    }

    private static void initJoinPoints(){
        Factory factory = new Factory("KDKTRankPopupWindow.java",KDKTRankPopupWindow.class);
        exceptionHandlerJoinPoint = factory.makeSJP("exception-handler",factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.KDKTRankPopupWindow","java.lang.Exception","e"),43);
        showAtLocationJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1","showAtLocation","com.iflytek.elpmobile.pocketplayer.view.KDKTRankPopupWindow","android.view.View:int:int:int","parent:gravity:x:y","","void"),64);

    }

    static {
        initJoinPoints();
    }

    /**
     * Note the parameter order: height comes before width.
     */
    public KDKTRankPopupWindow(Context context, int height, int width) {
        super(context);
        this.mContext = context;
        //设置显示动画
        setAnimationStyle(R.style.popupAnimation);
        // 设置 PopupWindow 的宽和高
        setWidth(width);
        setHeight(height);
        // Focusable and outside-touchable with a background drawable set, so a touch outside the
        // window closes it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#9BC3FF")));

        View contentView = View.inflate(mContext, R.layout.kdkt_zb_layout_popup_self_rank, null);
        setContentView(contentView);
        FullScreenUtils.showFullScreen(this);
        webView = contentView.findViewById(R.id.self_web_view);
        initData();
    }

    private void initData() {
        try {
            config = KDKTManager.getInstance().getConfigEntity();
        }catch (Exception e){
            // The join point carries this window and the caught exception, with no target; the
            // stack trace is printed as well.
            JoinPoint joinPoint = Factory.makeJP(exceptionHandlerJoinPoint,this,null,e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            e.printStackTrace();
        }
    }

    private void loadUrl() {
        if (config != null && webView != null) {
            // The t parameter uses the current time, so each show requests a different URL.
            String url = String.format("%s?toolbarVisibility=0&token=%s&inRoom=1&userId=%s&t=%d",
                    config.selfRankUrl, KDKTManager.getInstance().mToken,
                    KDKTManager.getInstance().userId, System.currentTimeMillis());
            webView.loadUrl(url);
        }
    }


    public void show(View parent) {
        // The page starts loading before the window appears; if config or webView is null, the
        // window still shows but nothing loads.
        loadUrl();
        JoinPoint joinPoint = Factory.makeJP(showAtLocationJoinPoint,this,this,new Object[]{parent, Conversions.intObject(8388613), Conversions.intObject(0), Conversions.intObject(0)});
        try {
            showAtLocation(parent, 8388613, 0, 0);
        }finally {
            DialogAspectJ.aspectOf().onShowPopupWindow(joinPoint);
        }
    }

    @Override
    public void onClick(View v) {
    }


    public interface ISettingPopListener {
        void onChartSwitcher(boolean open);

        void onVideoSwitcher(boolean open);
    }

}
