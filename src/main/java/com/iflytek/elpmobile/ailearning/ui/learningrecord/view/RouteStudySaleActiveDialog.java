/*
 * Shows a promotional dialog that cannot be cancelled. Its picture starts as a bundled background
 * and is replaced by a Glide-loaded poster when new-user acquisition info is configured. show()
 * loads the image and reports an entry event tagged with fromPosition, so setFromPosition must
 * come before show. Tapping close reports a close event and dismisses. Tapping the picture reports
 * the same event with a false flag, adds fromPosition to the configured VIP center URL and opens
 * it in PayH5Activity. dismiss clears any pending image load.
 */
package com.iflytek.elpmobile.ailearning.ui.learningrecord.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.ConfigParams;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.pay.PayH5Activity;

import java.util.Map;

/**
 * 营销活动弹窗
 */
public class RouteStudySaleActiveDialog extends Dialog implements View.OnClickListener {
    private ImageView contentView,closeView;
    /**
     * Read once when the dialog is built; later config changes are not seen by this instance.
     */
    private ConfigParams.AcquiringNewUserInfo userInfo;
    private String fromPosition;

    public RouteStudySaleActiveDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        // Back presses do not close the dialog; only the close view or a successful content tap
        // dismisses it.
        setCancelable(false);
        initViews();
    }

    private Target<Bitmap> glideTarget;
    private void loadActiveImage(){
        //加载默认背景
        ViewUtils2.setImageResource(contentView,R.drawable.ax_sale_vip_dialog_bg);
        //加载指定海报
        if (userInfo != null) {
            // Glide is bound to the application, not this dialog's activity, so the load does not
            // stop on its own; dismiss clears it.
            glideTarget = Glide.with(Utils.getApp()).asBitmap().load(userInfo.getSpecialGoodsUrl()).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    // Drops a bitmap that arrives after the dialog is gone.
                    if (isShowing()) {
                        contentView.setImageBitmap(resource);
                    }
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {

                }
            });
        }

    }

    private void initViews() {
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_route_study_sale_active, null));

        userInfo = ConfigParams.getAcquiringNewUserInfo();

        contentView = findViewById(R.id.rl_active_content);
        closeView = findViewById(R.id.iv_close);

        contentView.setOnClickListener(this);
        closeView.setOnClickListener(this);

    }

    public void setFromPosition(String fromPosition) {
        this.fromPosition = fromPosition;
    }

    @Override
    public void dismiss() {
        if (glideTarget != null) {
            // Cancels an unfinished poster load so no bitmap is delivered after dismissal.
            Glide.with(Utils.getApp()).clear(glideTarget);
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            //关闭弹窗
            EmbeddingPointReporter.reportHomeRoutePayClose(fromPosition, true);
            dismiss();
        } else if (v.getId() == R.id.rl_active_content) {
            //跳转营销页
            EmbeddingPointReporter.reportHomeRoutePayClose(fromPosition, false);
            // With no info or URL the tap is still reported, but nothing opens and the dialog
            // stays up.
            if (userInfo == null || TextUtils.isEmpty(userInfo.getVipCenterUrl())) {
                return;
            }
            Map params = StringUtils.parseQueryParams(userInfo.getVipCenterUrl());

            String url = userInfo.getVipCenterUrl();
            // Picks the separator from whether the URL already has query params: with fromPosition
            // "home", a URL without params gets "?fromPosition=home", and one holding "a=1" gets
            // "&fromPosition=home"; the value is added as is.
            if (params == null || params.size() == 0) {
                url = url + "?fromPosition=" + fromPosition;
            } else {
                url = url + "&fromPosition=" + fromPosition;
            }
            PayH5Activity.launch(getContext(), url, null);
            dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // The load comes after super.show() so that a bitmap delivered at once from cache passes
        // the isShowing check instead of being dropped.
        loadActiveImage();
        EmbeddingPointReporter.reportHomeRoutePayFrom(fromPosition);
    }
}
