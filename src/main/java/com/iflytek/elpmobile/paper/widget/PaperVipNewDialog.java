/*
 * Shows a VIP purchase prompt whose buy button leads to a payment page. The constructor stores its
 * arguments, then initView inflates the layout, wires the clicks, sets up a four-column icon grid,
 * starts the network request for VIP parameters and applies the chosen style. When that request
 * succeeds it fills redirectUrl and the icon adapter; until then a buy tap does nothing. After
 * that, a buy tap notifies the optional listener, logs the click, adds subjectCode to the URL,
 * hands the URL to the payment module and dismisses the dialog. createAndShow checks the host
 * Activity, shows the dialog and logs an exposure.
 */
package com.iflytek.elpmobile.paper.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.iflytek.aixue.log.LogWriter;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.modle.UrlParamInfo;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.paper.model.VipIcon;
import com.iflytek.elpmobile.paper.model.VipParamResponse;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;

import java.util.List;
import java.util.Map;

/**
 * 试卷VIP升级提醒弹窗，有支付跳转入口
 */
public class PaperVipNewDialog extends Dialog implements View.OnClickListener {

    private static final String TAG = PaperVipNewDialog.class.getSimpleName();

    private TextView overdueDayText;
    private TextView buyButton;
    private RecyclerView iconList;
    private ImageView closeButton;
    private OnBuyClickListener buyListener;
    private Context context;
    /**
     * Payment page address from the VIP parameter response; it stays null until loadVipParams
     * succeeds, and onClick ignores buy taps while it is empty.
     */
    private String redirectUrl;
    /**
     * Passed with operateSource to the exposure and click logs in OperateRecord.
     */
    private String operateId;

    private String operateSource;

    /**
     * Appended to the payment URL and, in the RENEW style, used to pick the background.
     */
    private String subjectCode;

    private RelativeLayout bgLayout;

    private int overdueDays = 0;

    private VipIconAdapter iconAdapter;
    private VipDialogStyle style;

    /**
     * 弹窗样式，正常购买，体验升级，续费
     */
    public enum VipDialogStyle {
        NORMAL, EXPERIENCE, RENEW
    }

    public PaperVipNewDialog(Context context, String operateId, String subjectCode, VipDialogStyle style, int overdueDays, String operateSource) {
        super(context, R.style.MyDialog);
        // Android requires window features to be requested before content is set, so this runs
        // ahead of initView's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context;
        this.operateId = operateId;
        this.style = style;
        this.subjectCode = subjectCode;
        this.overdueDays = overdueDays;
        this.operateSource = operateSource;

        // Called last because applyStyle reads style, subjectCode and overdueDays, which must
        // already be assigned.
        initView();
    }

    private void loadVipParams() {
        // The request is asynchronous, so the icons and redirectUrl arrive after the dialog has
        // been shown.
        EngineManager.getInstance().getNetworkManager().getSpecialList(context, new NetworkCallbacks.TypedCallback() {

            @Override
            public void onSuccess(Object obj) {
                Gson g = new Gson();
                // Any exception while parsing the response or filling the icons is caught and
                // logged, leaving redirectUrl unchanged so the buy button stays inactive.
                try {
                    VipParamResponse param = g.fromJson(obj.toString(), VipParamResponse.class);
                    redirectUrl = param.getUserVipRedirectUrl();
                    setVipIcons(param.getVipPrivilegeInfos());
                } catch (Exception e) {
                    e.printStackTrace();
                    LogWriter.crash(TAG + " Exception:" + e.getMessage());
                }
            }

            @Override
            public void onFailed(int errcode, String errmsg) {

            }

            @Override
            public void onErrorWithData(int errCode, String errMsg, Object data) {
                // Hands the error code, message and payload to CallbackUtils together with this
                // callback.
                CallbackUtils.notifyCallback(this, errCode, errMsg, data);
            }

        });
    }

    /**
     * 跳转支付落地页
     *
     * @param redirectUrl 支付页地址
     */
    private void openPayPage(String redirectUrl) {
        // The click is logged before the URL is built or dispatched, so it is recorded even if
        // dispatching fails.
        OperateRecord.logVipBuryGuideClick(operateId, operateSource, "0");
        //跳转支付页
        redirectUrl = appendSubjectCode(redirectUrl, subjectCode);
        try {
            UrlParamInfo info = new UrlParamInfo();
            info.setUrl(redirectUrl);
            info.setModule("ax_h5_pay");
            // The URL travels inside a UrlParamInfo serialized to JSON and tagged with the
            // ax_h5_pay module, and it is dispatched under the KDKT product tag.
            PlugManager.getInstance().dispatchByTagSimple(context, ProductTag.KDKT.getValue(), GsonUtils.toJson(info));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when dispatch throws, since the exception is only printed.
        dismiss();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_vip_new, null);
        setContentView(view);
        setCanceledOnTouchOutside(false);
        buyButton = view.findViewById(R.id.btn_buy_vip);
        iconList = view.findViewById(R.id.rv_icons);
        closeButton = view.findViewById(R.id.iv_close);
        bgLayout = view.findViewById(R.id.rl_bg);
        overdueDayText = view.findViewById(R.id.tv_overdue_day);
        buyButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // VipIconAdapter shows at most eight icons, so four columns give at most two rows; five
        // icons, for example, fill one row and one cell of the second.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4); //display icons in two rows
        iconList.setLayoutManager(layoutManager);
        iconAdapter = new VipIconAdapter(context);
        iconList.setAdapter(iconAdapter);

        //load vip params
        loadVipParams();
        applyStyle();
    }

    private String appendSubjectCode(String url, String subjectCode) {
        // The separator depends on whether the URL already has query parameters: with subject code
        // S, pay becomes pay?subjectCode=S, while pay?a=1 becomes pay?a=1&subjectCode=S.
        Map<?, ?> urlParams = StringUtils.parseQueryParams(url);
        if (urlParams == null || urlParams.size() == 0) {
            url += "?subjectCode=" + subjectCode;

        } else {
            url += "&subjectCode=" + subjectCode;
        }

        return url;
    }

    private void setVipIcons(List<VipIcon> icons) {
        iconAdapter.setIcons(icons);
    }


    /**
     * 创建并且弹出弹窗
     *
     * @return 返回当前弹窗对象，无法弹出时返回null
     */
    public static PaperVipNewDialog createAndShow(Context context, String operateId, String subjectCode, VipDialogStyle style, int overdueDays, String operateSource) {
        // Returns null instead of showing when the context is not an Activity or the Activity is
        // finishing or destroyed, since the dialog needs a live Activity window.
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }

        PaperVipNewDialog dialog = new PaperVipNewDialog(context, operateId, subjectCode, style, overdueDays, operateSource);
        dialog.show();
        // The exposure is logged only after show() returns, so calls stopped by the checks above
        // record nothing.
        OperateRecord.logVipBuryGuideExpose(operateId, operateSource, "0");
        return dialog;
    }

    /**
     * 创建普通弹窗
     *
     * @param operateId 运营位id
     * @return 弹窗实例
     */
    public static PaperVipNewDialog createNormal(Context context, String operateId, String subjectCode, String operateSource) {
        // Zero overdue days is passed because the NORMAL style hides the overdue text.
        return createAndShow(context, operateId, subjectCode, VipDialogStyle.NORMAL, 0, operateSource);
    }

    /**
     * 应用当前弹窗的样式，进行逻辑适配
     */
    private void applyStyle() {

        // NORMAL and EXPERIENCE differ only in background and button text; both hide the
        // overdue-day line.
        if (style == VipDialogStyle.NORMAL) {
            overdueDayText.setVisibility(View.GONE);
            bgLayout.setBackgroundResource(R.drawable.dialog_new_vip_bg);
            buyButton.setText(context.getResources().getString(R.string.paper_vip_btn_buy));

        } else if (style == VipDialogStyle.EXPERIENCE) {
            overdueDayText.setVisibility(View.GONE);
            bgLayout.setBackgroundResource(R.drawable.dialog_expirence_vip_bg);
            buyButton.setText(context.getResources().getString(R.string.paper_vip_btn_upgrade));
        } else if (style == VipDialogStyle.RENEW) {
            overdueDayText.setVisibility(View.VISIBLE);
            // Substitutes overdueDays into the paper_vip_overdue_day_format string resource.
            overdueDayText.setText(String.format(context.getResources().getString(R.string.paper_vip_overdue_day_format), overdueDays));
            buyButton.setText(context.getResources().getString(R.string.paper_vip_btn_renew));


            // The background is picked by subject code; a code that matches none of the branches
            // leaves the layout's own background in place.
            if (TextUtils.equals("01", subjectCode)) {
                //语文
                ViewUtils2.setBackgroundResource(context, bgLayout, R.drawable.dialog_renew_vip_chinese_bg);
            } else if (TextUtils.equals("02", subjectCode)) {
                //数学
                ViewUtils2.setBackgroundResource(context, bgLayout, R.drawable.dialog_renew_vip_math_bg);
            } else if (TextUtils.equals("03", subjectCode)) {
                //英语
                ViewUtils2.setBackgroundResource(context, bgLayout, R.drawable.dialog_renew_vip_english_bg);
            } else if (TextUtils.equals("05", subjectCode)) {
                //物理
                ViewUtils2.setBackgroundResource(context, bgLayout, R.drawable.dialog_renew_vip_physical_bg);
            } else if (TextUtils.equals("06", subjectCode)) {
                //化学
                ViewUtils2.setBackgroundResource(context, bgLayout, R.drawable.dialog_renew_vip_chemical_bg);
            } else if (TextUtils.equals("13", subjectCode)) {
                //生物
                ViewUtils2.setBackgroundResource(context, bgLayout, R.drawable.dialog_renew_vip_creature_bg);
            } else if (TextUtils.equals("19", subjectCode)) {
                //科学
                ViewUtils2.setBackgroundResource(context, bgLayout, R.drawable.dialog_renew_vip_science_bg);
            }


        }

    }


    /**
     * 设置购买按钮监听事件
     *
     * @param buyListener 购买点击监听事件设置入口
     */
    public void setBuyListener(OnBuyClickListener buyListener) {
        // Optional; when set, it is called before the payment page opens, and only when
        // redirectUrl is available.
        this.buyListener = buyListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_buy_vip) {
            // Taps before the VIP parameters load, or after a response without a URL, are ignored
            // and the dialog stays open.
            if (TextUtils.isEmpty(redirectUrl)) {
                return;
            }
            if (buyListener != null) {
                buyListener.onBuyClick();
            }
            // The listener has already run; openPayPage now logs, dispatches and dismisses.
            openPayPage(redirectUrl);
        } else if (v.getId() == R.id.iv_close) {
            dismiss();
        }
    }

    /**
     * 购买点击事件
     */
    public interface OnBuyClickListener {
        void onBuyClick();
    }


}
