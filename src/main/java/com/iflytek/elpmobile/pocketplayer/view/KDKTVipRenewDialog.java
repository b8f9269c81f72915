/*
 * Shows a full-screen, non-cancelable prompt offering to open or renew a VIP plan, built from an
 * AIVipRenewTip and a source tag that newInstance stores as arguments. onViewCreated reads those
 * arguments, fills the title and picture, and logs a show event. The buy button adds scene and
 * module parameters to the tip's redirect URL and passes it to the IVIPListener set with
 * setListner. Both buttons close the dialog. showVipDialog checks that a view belongs to a
 * FragmentActivity that is not finishing before adding the dialog, and failures go to
 * ExceptionAspectJ.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.iflytek.android.notch.CommonOperationDialog;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.base.SafeDialogFragment;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.ClickUtils;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.sobot.AIVipRenewTip;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * 开通或续费AI课程弹窗
 *
 */
public class KDKTVipRenewDialog extends SafeDialogFragment implements View.OnClickListener {
    private View mRootView;
    private AIVipRenewTip mVipRenewTip;
    private TextView tvTitle;
    private ImageView ivPic;
    private TextView tvBuy;
    private ImageView ivClose;
    private String mSource;
    /**
     * When this is unset, the buy button neither logs nor redirects and just closes the dialog.
     */
    private IVIPListener mListner;

    public interface IVIPListener {
        void onGoVipCenter(String url);
    }


    public KDKTVipRenewDialog() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.KDKTZBDimTransparentDialog);
    }

    /**
     * Parses a URL's query into a map. The text after the first '?' is cut at '#' and split on
     * '&', and each piece is split on '='. For example, 'p?a=1&b#x' gives a mapped to 1 and b
     * mapped to an empty string. 'a=1=2' keeps only 1, a later duplicate key overwrites an earlier
     * one, and a URL with no query gives an empty map.
     */
    public static Map<String, String> getParamsMap(String url) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        String str = getUrlParamsStr(url);
        if(str == null){
            return paramsMap;
        }
        String[] strs = str.split("[#]");
        if(strs == null){
            return paramsMap;
        }
        strs = strs[0].split("[&]");
        if(strs == null){
            return paramsMap;
        }
        for (String string : strs) {
            if(! TextUtils.isEmpty(string)){
                String[] paramstr = string.split("[=]");
                if(paramstr != null){
                    if(paramstr.length > 1){
                        paramsMap.put(paramstr[0], paramstr[1]);
                    } else {
                        if(! TextUtils.isEmpty(paramstr[0])){
                            paramsMap.put(paramstr[0], "");
                        }
                    }
                }
            }
        }
        return paramsMap;
    }

    /**
     * Returns the text between the first '?' and the next one, or null for an empty URL, a URL
     * without '?', or a URL whose query is empty, since split drops trailing empty strings.
     */
    public static String getUrlParamsStr(String url) {
        // 向右定位
        if(TextUtils.isEmpty(url)){
            return null;
        }
        String[] strs = url.split("[?]");
        if (strs != null && url.length() > 1 && strs.length > 1) {
            if (strs[1] != null) {
                return strs[1];
            }
        }
        return null;
    }

    private void initData() {
        if (mVipRenewTip != null) {
            String tipDesc = "";
            // Tip type 1 uses the no-remaining-uses text, and any other type the running-out text.
            // The chosen string is a format filled with the tip description and then rendered as
            // HTML.
            if (mVipRenewTip.getTipType() == 1) {
                tipDesc = getResources().getString(R.string.kdkt_zb_qa_vip_sale_no_nums_tip);
            } else {
                // 即将无剩余次数
                tipDesc = getResources().getString(R.string.kdkt_zb_qa_vip_sale_be_about_to_no_nums_tip);
            }
            tipDesc = String.format(tipDesc, mVipRenewTip.getTipDesc());
            tvTitle.setText(Html.fromHtml(tipDesc));
            // Glide ties the image load to this fragment's lifecycle.
            Glide.with(this).load(mVipRenewTip.getTipPicUrl()).into(ivPic);
        }
    }

    private void initView(View view) {
        ivClose = view.findViewById(R.id.iv_close);
        tvTitle = view.findViewById(R.id.tv_title);
        ivPic = view.findViewById(R.id.iv_pic);
        tvBuy = view.findViewById(R.id.btn_buy_vip);

        tvBuy.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    /**
     * The tip and source go into the arguments Bundle, which the fragment keeps when it is
     * re-created; onViewCreated reads them back.
     */
    public static KDKTVipRenewDialog newInstance(AIVipRenewTip aiVipRenewTip, String source) {
        KDKTVipRenewDialog dialog = new KDKTVipRenewDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", aiVipRenewTip);
        bundle.putString("source", source);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void close() {
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissAllowingStateLoss() {
        super.dismissAllowingStateLoss();
    }

    /**
     * Once the dialog exists, sets its open animation and stretches its window to full screen.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.KDKTOverShootAnimation);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClick(View v) {
        // A second click on the same view within 1000 ms is ignored.
        if (ClickUtils.isFastDoubleClick(v.getId(),1000L)) {
            return;
        }
        // The redirect is only built and forwarded when a listener is set and the tip supplies a
        // URL; close runs either way.
        if (v.getId() == tvBuy.getId()) {
            String renewVipRedirectUrl = "";
            if (mVipRenewTip != null) {
                renewVipRedirectUrl = mVipRenewTip.getUserVipRedirectUrl();
            }

            if (mListner != null) {
                if (!TextUtils.isEmpty(renewVipRedirectUrl)) {
                    // 上传立即开通按钮点击事件
                    OperateRecordUtils.vipSaleAlertBBuy(mSource);
                    Map<String, String> params = getParamsMap(renewVipRedirectUrl);
                    // The separator depends on whether the URL already has query parameters.
                    // 'p?x=1' becomes 'p?x=1&scene=sceneB&module=' plus the source, while 'p'
                    // becomes 'p?scene=sceneB&module=' plus the source.
                    if (params != null && params.size() != 0) {
                        renewVipRedirectUrl = renewVipRedirectUrl + "&scene=sceneB&module=" + mSource;
                    } else {
                        renewVipRedirectUrl = renewVipRedirectUrl + "?scene=sceneB&module=" + mSource;
                    }
                    mListner.onGoVipCenter(renewVipRedirectUrl);
                }
            }
            close();
        } else if (v.getId() == ivClose.getId()) {
            // 上传关闭按钮点击事件
            OperateRecordUtils.vipSaleAlertBClose(mSource);
            close();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireNonNull throws if no activity is attached. Cancel and touch-outside are both off,
        // so the user can only close the dialog with its buttons.
        Dialog dialog = new Dialog(Objects.requireNonNull(getActivity()), R.style.KDKTAnswerDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // requestFeature has to run before any content is set on the window, which is why it comes
        // here, before the view is attached.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Back is consumed so it never dismisses the dialog; other keys pass through.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            } else {
                return false;
            }
        });

        // The join point is built before show, and the finally block tells DialogAspectJ about the
        // show even when show throws.
        JoinPoint joinPoint = Factory.makeJP(showDialogPoint, this, dialog);
        try {
            dialog.show();
        } finally {
            DialogAspectJ.aspectOf().onShowDialog(joinPoint);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.kdkt_zb_vip_renew_dialog, container, false);
        CommonOperationDialog.getInstance().adaptWindow(getDialog().getWindow());
        initView(mRootView);
        return mRootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mVipRenewTip = (AIVipRenewTip) bundle.getSerializable("data");
            // The source falls back to 'guihuaxue' only when the key is missing or null, not when
            // it is empty; an empty source skips the show event.
            mSource = bundle.getString("source","guihuaxue");
        }
        initData();
        if (!TextUtils.isEmpty(mSource)) {
            OperateRecordUtils.vipSaleAlertBShow(mSource);
        }
    }

    public void setListner(IVIPListener listner) {
        this.mListner = listner;
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        // commitAllowingStateLoss lets the dialog be added even after the host has saved its
        // state, without an IllegalStateException.
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * 上下文进行检查处理
     * @param context 用于获取上下文的视图
     */
    public void showVipDialog(View context) {
        // Only a view whose context is a FragmentActivity that is not finishing gets the dialog.
        // Any exception during this check is reported and the dialog is not shown.
        try {
            if (!(context.getContext() instanceof FragmentActivity)) {
                return;
            }

            FragmentActivity activity = (FragmentActivity) context.getContext();
            if (activity.isFinishing()) {
                return;
            }
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(checkActivityPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            e.printStackTrace();
            return;
        }

        try {
            // A failure while adding is reported under both the show and the check join points,
            // then swallowed.
            show(((FragmentActivity) context.getContext()).getSupportFragmentManager(),"ai_vip_dialog");
        } catch (Exception e) {
            JoinPoint joinPoint = Factory.makeJP(showFailurePoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(joinPoint);
            JoinPoint outerJoinPoint = Factory.makeJP(checkActivityPoint, this, null, e);
            ExceptionAspectJ.aspectOf().handleException(outerJoinPoint);
            e.printStackTrace();
        }
    }

    /**
     * 显示异常
     */
    private static JoinPoint.StaticPart showFailurePoint;
    /**
     * 检查activity或显示异常
     */
    private static JoinPoint.StaticPart checkActivityPoint;
    /**
     * dialog.show()调用
     */
    private static JoinPoint.StaticPart showDialogPoint;

    static {
        initJoinPoints();
    }

    /**
     * The join points are created once at class load, so the catch blocks and onCreateDialog can
     * use them.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("KDKTVipRenewDialog.java", KDKTVipRenewDialog.class);
        showFailurePoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.KDKTVipRenewDialog", "java.lang.Exception", "e"), 78);
        checkActivityPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.KDKTVipRenewDialog", "java.lang.Exception", "e"), 78);
        showDialogPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "android.app.Dialog", "", "", "", "void"), 121);
    }

}
