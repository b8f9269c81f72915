/*
 * Shows a full-screen dialog that prompts buying a membership, filled from a VipRenewTip, and
 * reports tracking events that differ by trigger scene. createAndShow() builds and shows it only
 * for a live Activity and reports a first-exposure event; the constructor inflates the layout and
 * fills the title and picture. A buy tap adds scene-specific query parameters to the tip's
 * redirect link and passes the result to the optional OnGoVipCenterListener. The link is then
 * dispatched to a payment page through PlugManager and the dialog is dismissed. A close tap
 * reports a scene-specific event and dismisses, and repeat taps on one view within a second are
 * ignored.
 */
package com.iflytek.elpmobile.paper.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.modle.UrlParamInfo;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.qa.VipRenewTip;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.ratio.widget.RatioImageView;

import java.util.Map;

public class VipSaleDialog extends Dialog implements View.OnClickListener {

    /**
     * 触发场景定义
     */
    public enum SenceType {

        SENCE_A("sceneA"),

        SENCE_B("sceneB");

        private String typeName;

        private SenceType(String typeName) {
            this.typeName = typeName;
        }

        /**
         * Returns the constant whose type name equals value; an unknown value or null returns
         * null.
         */
        public static SenceType getTypeByValue(String value) {
            for (SenceType type : values()) {
                if (TextUtils.equals(type.getTypeName(), value)) {
                    return type;
                }
            }
            return null;
        }

        public String getTypeName() {
            return typeName;
        }

        /**
         * Changes the name held by the shared enum constant, so every later use of that constant
         * sees it, including the scene parameter in built links.
         */
        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

    }

    /**
     * 购买vip点击
     */
    public interface OnGoVipCenterListener {

        void onGoVipCenter(String redirectUrl);
    }

    private OnGoVipCenterListener goVipCenterListener;

    private Context context;

    private ImageView closeIcon;

    private TextView titleView;

    private ImageView picView;

    private TextView buyButton;

    private RatioImageView topImage;

    private VipRenewTip tip;

    private String module;

    /**
     * The SENCE_A default is overwritten by the constructor argument, so with a null scene the buy
     * link gets no extra parameters and no scene reports are sent.
     */
    private SenceType senceType = SenceType.SENCE_A;

    public VipSaleDialog(Context context, VipRenewTip tip, String module, SenceType senceType) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.tip = tip;
        this.module = module;
        this.senceType = senceType;
        initView();
    }

    private void onBuyClicked() {
        String redirectUrl = tip.getUserVipRedirectUrl();

        //根据场景拼接不同参数
        Map<String, String> params = StringUtils.parseQueryParams(redirectUrl);
        // Scene A adds scene and tipSubType and scene B adds scene and module; for example, a link
        // with no query in scene B with module m gains "?scene=sceneB&module=m", while a link that
        // already has parameters starts the addition with "&".
        if(senceType == SenceType.SENCE_A) {
            if(params == null || params.size() == 0) {
                redirectUrl += ("?scene=" + SenceType.SENCE_A.getTypeName() + "&tipSubType=" + tip.getTipSubType());
            } else {
                redirectUrl += ("&scene=" + SenceType.SENCE_A.getTypeName() + "&tipSubType=" + tip.getTipSubType());
            }
        } else if(senceType == SenceType.SENCE_B) {
            if (params == null || params.size() == 0) {
                redirectUrl += ("?scene=" + SenceType.SENCE_B.getTypeName() + "&module=" + module);
            } else {
                redirectUrl += ("&scene=" + SenceType.SENCE_B.getTypeName() + "&module=" + module);
            }
        }

        if (goVipCenterListener != null) {
            // The listener receives the final link before the payment page is opened.
            goVipCenterListener.onGoVipCenter(redirectUrl);
        }
        // openPayUrl also dismisses the dialog, so the report below is sent after dismissal.
        openPayUrl(redirectUrl);

        if(senceType == SenceType.SENCE_A) {
            EmbeddingPointReporter.reportVipSaleAlertASecond(tip.getTipSubType());
        } else if(senceType == SenceType.SENCE_B) {
            EmbeddingPointReporter.reportVipSaleAlertBSecond(module);
        }

    }

    private void openPayUrl(String purchaseUrl) {
        try {
            UrlParamInfo mUrlParamInfo;
            mUrlParamInfo = new UrlParamInfo();
            mUrlParamInfo.setUrl(purchaseUrl);
            mUrlParamInfo.setModule("ax_h5_pay");
            String jsonStr = GsonUtils.toJson(mUrlParamInfo);
            PlugManager.getInstance().dispatchByTagSimple(context, ProductTag.KDKT.getValue(), jsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dismiss();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_qa_vip_sale, null);

        setCanceledOnTouchOutside(false);
        setContentView(view);
        Window window = getWindow();
        // Clearing the decor padding, using a transparent background and a match-parent layout let
        // the inflated layout fill the whole window.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        closeIcon = view.findViewById(R.id.iv_close);
        titleView = view.findViewById(R.id.tv_title);
        picView = view.findViewById(R.id.iv_pic);
        buyButton = view.findViewById(R.id.btn_buy_vip);
        topImage = view.findViewById(R.id.iv_top);

        buyButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);


        //设置消息数据
        if (tip != null) {
            // The title and picture are set only for an Activity that is neither finishing nor
            // destroyed; otherwise they are left unset.
            boolean hasActivity = context instanceof Activity;
            hasActivity = hasActivity && !((Activity) context).isFinishing();
            hasActivity = hasActivity && !((Activity)context).isDestroyed();
            if(hasActivity) {
                // Tip type 1 selects the qa_vip_sale_no_nums_tip string and any other type selects
                // qa_vip_sale_be_about_to_no_nums_tip. The chosen format is filled with tipDesc
                // and parsed as HTML, so markup in either string or the description is rendered.
                String tips = tip.getTipType() == 1 ? context.getResources().getString(R.string.qa_vip_sale_no_nums_tip) : context.getResources().getString(R.string.qa_vip_sale_be_about_to_no_nums_tip);
                tips = String.format(tips, tip.getTipDesc());
                titleView.setText(Html.fromHtml(tips));
                ImageLoader.INSTANCE.loadImage(tip.getTipPicUrl(), picView);
            }
        }
        topImage.setAspectRatio(2.0608108f);
        ViewUtils2.setBackgroundResource(getContext(), topImage, R.drawable.ic_dialog_vip_sale_top);
}

    public static VipSaleDialog createAndShow(Context context, VipRenewTip tip, String module, SenceType senceType) {
        boolean hasActivity = context instanceof Activity;
        hasActivity = hasActivity && !((Activity) context).isFinishing();
        hasActivity = hasActivity && !((Activity) context).isDestroyed();
        // Returns null without building a dialog unless the context is a live Activity, so callers
        // must handle null.
        if (!hasActivity) {
            return null;
        }

        VipSaleDialog dialog = new VipSaleDialog(context, tip, module, senceType);
        // Both scenes skip the first-exposure report when tip is null, though only scene A reads
        // from the tip.
        if(tip != null) {
            if(senceType == SenceType.SENCE_A) {
                EmbeddingPointReporter.reportVipSaleAlertAFirst(tip.getTipSubType());
            } else if(senceType == SenceType.SENCE_B) {
                EmbeddingPointReporter.reportVipSaleAlertBModule(module);
            }
        }
        dialog.show();
        return dialog;

    }

    @Override
    public void onClick(View v) {
        // Ignores a second tap on the same view id within 1000 ms, which keeps the payment page
        // from being opened twice.
        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 1000L)) {
            return;
        }
        if (v.getId() == R.id.btn_buy_vip) {
            if(tip == null || TextUtils.isEmpty(tip.getUserVipRedirectUrl())) {
                return;
            }
            onBuyClicked();
        } else if (v.getId() == R.id.iv_close) {
            //关闭弹框的不同性质埋点
            if(senceType == SenceType.SENCE_A && tip != null) {
                // Scene A reads the tip's subtype, so it reports only when a tip exists; scene B
                // reports its module regardless, and the dialog is dismissed in every case.
                EmbeddingPointReporter.reportVipSaleAlertAThird(tip.getTipSubType());
            } else if (senceType == SenceType.SENCE_B) {
                EmbeddingPointReporter.reportVipSaleAlertBThird(module);
            }
            dismiss();
        }
    }

    public void setOnGoVipCenterListener(OnGoVipCenterListener goVipCenterListener) {
        this.goVipCenterListener = goVipCenterListener;
    }

}
