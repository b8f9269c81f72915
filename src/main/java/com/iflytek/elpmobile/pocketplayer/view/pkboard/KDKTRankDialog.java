/*
 * Shows the user's own rank page in a `KDKTSelfRankWebView` inside a dialog fragment that slides
 * in from the right at a fixed width and full height. When the view is created it records the
 * display, reads the config and loads a URL built from the config and KDKTManager session values.
 * The web view is released when the view is destroyed, and the optional listener is told when the
 * dialog is dismissed. `show(context)` needs a `FragmentActivity`.
 */
package com.iflytek.elpmobile.pocketplayer.view.pkboard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.entity.ConfigEntity;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.pocketplayer.view.KDKTDialogFragment;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

public class KDKTRankDialog extends KDKTDialogFragment {

    /**
     * Filled in by `initData`. If it stays null, `loadUrl` does nothing and the page stays blank.
     */
    private ConfigEntity config;
    private RankDialogListener listener;

    private KDKTSelfRankWebView webView;

    /**
     * Join point descriptors for the three catch blocks, which report exceptions to
     * ExceptionAspectJ.
     */
    private static JoinPoint.StaticPart initDataException;
    private static JoinPoint.StaticPart showException;
    private static JoinPoint.StaticPart destroyViewException;

    static {
        initJoinPoints();
    }

    // AspectJ 连接点静态信息
    private static void initJoinPoints() {
        Factory factory = new Factory("KDKTRankDialog.java", KDKTRankDialog.class);
        initDataException = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.pkboard.KDKTRankDialog", "java.lang.Exception", "e"), 71);
        showException = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.pkboard.KDKTRankDialog", "java.lang.Exception", "e"), 79);
        destroyViewException = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.pkboard.KDKTRankDialog", "java.lang.Exception", "e"), 111);
    }

    public KDKTRankDialog() {
        super();
        // The style is set in the constructor so it is already in place when `onCreateDialog`
        // builds the dialog.
        setStyle(STYLE_NO_TITLE, R.style.KDKTZBDimTransparentDialog);
    }

    /**
     * Runs on every view creation, so the display report is sent each time the view is created. A
     * failure is logged, and `config` then keeps its previous value or null.
     */
    private void initData() {
        try {
            //上报排行页展示
            OperateRecordUtils.pkboadRankDisplay();

            config = KDKTManager.getInstance().getConfigEntity();
        } catch (Exception e) {
            ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(initDataException, this, null, e));
            e.printStackTrace();
        }
    }

    /**
     * Needs both the config and a live web view. `t` is the current time in milliseconds, so each
     * load requests a distinct URL. For a base URL `B` the result starts
     * `B?toolbarVisibility=0&token=` followed by the token, then `inRoom=1`, the user id and `t`.
     */
    private void loadUrl() {
        if (config == null || webView == null) {
            return;
        }

        String url = String.format("%s?toolbarVisibility=0&token=%s&inRoom=1&userId=%s&t=%d", config.selfRankUrl, KDKTManager.getInstance().mToken, KDKTManager.getInstance().userId, System.currentTimeMillis());
        // 加载链接
        webView.loadUrl(url);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The window settings below change the dialog built by the superclass. `setAttributes` at
        // the end is needed for the changed parameters to take effect.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // 设置弹窗动画 + 对齐方式
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.KDKTZBRightAccelerateAnimation);
        dialogWindow.setGravity(Gravity.RIGHT);

        // 设置弹窗尺寸
        WindowManager.LayoutParams dialogWindowAttr = dialogWindow.getAttributes();
        // `getDimension` returns a float, and the cast drops any fractional pixel.
        dialogWindowAttr.width = (int) getResources().getDimension(R.dimen.px640);
        dialogWindowAttr.height = WindowManager.LayoutParams.MATCH_PARENT;

        // 隐藏导航栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KITKAT on, IMMERSIVE is combined with HIDE_NAVIGATION; older versions get
            // HIDE_NAVIGATION alone.
            dialogWindowAttr.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        } else {
            dialogWindowAttr.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        dialogWindow.setAttributes(dialogWindowAttr);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kdkt_zb_layout_popup_self_rank, container, false);
        this.webView = view.findViewById(R.id.self_web_view);
        // The web view is looked up and `initData` run first, because `loadUrl` needs both the
        // view and the config.
        initData();

        loadUrl();

        return view;
    }

    @Override
    public void onDestroyView() {
        // The web view is released before `super.onDestroyView`. Nulling it makes a repeated call
        // skip the release and stops `loadUrl` using the old view.
        try {
            if (webView != null) {
                webView.removeAllViews();
                webView.release();

                webView = null;
            }
        } catch (Exception e) {
            ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(destroyViewException, this, null, e));
            e.printStackTrace();
        }

        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is called after the superclass has handled dismissal.
        super.onDismiss(dialog);

        if (listener != null) {
            listener.onClose();
        }
    }

    public void setListener(RankDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Uses the tag "ai_rank_dialog". A context that is not a `FragmentActivity` throws
     * ClassCastException, which is logged, and the dialog is not shown.
     */
    public void show(Context context) {
        try {
            show(((FragmentActivity) context).getSupportFragmentManager(), "ai_rank_dialog");
        } catch (Exception e) {
            ExceptionAspectJ.aspectOf().handleException(Factory.makeJP(showException, this, null, e));
            e.printStackTrace();
        }
    }

    /**
     * Callback through which the host learns that the rank dialog was dismissed.
     */
    public interface RankDialogListener {

        void onClose();

    }

}
