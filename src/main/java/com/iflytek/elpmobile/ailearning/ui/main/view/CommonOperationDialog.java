/*
 * Shows a non-cancelable popup with an operation image described by a MenuInfo, and reports how it
 * ended to a MainPopupListener. The static show builds it only for a live activity, and the
 * overridden show then reports an exposure and loads the image. GIF URLs go through ImageLoader;
 * other URLs go through Glide into a target that dismiss clears. Tapping the image reports a click
 * and dispatches the menu's product and links through PlugManager. A "failed" result or the close
 * icon ends with onClose, and any other result ends with onResult(null); both paths notify the
 * listener before dismissing.
 */
package com.iflytek.elpmobile.ailearning.ui.main.view;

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

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxcorelib.model.menu.MenuInfo;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.SplashAdManager;
import com.iflytek.elpmobile.ailearning.ui.main.MainPopupListener;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;

public class CommonOperationDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private MainPopupListener listener;
    private MenuInfo menuInfo;

    private ImageView closeView;
    private ImageView operationImage;

    /**
     * Kept only so dismiss can clear the Glide request. It stays null when there is no menu, the
     * URL is empty, or the image is a GIF.
     */
    private Target<Bitmap> glideTarget;


    /**
     * Views are built right away, but nothing is loaded or reported until show() runs.
     */
    public CommonOperationDialog(@NonNull Context context, MenuInfo menuInfo, MainPopupListener listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.menuInfo = menuInfo;
        this.listener = listener;

        initView();
    }

    /**
     * 展示弹框
     */
    public static CommonOperationDialog show(Context context, MenuInfo menuInfo, MainPopupListener listener) {
        // Returns null when ActivityUtils says the context's activity is not alive, so callers
        // must null-check the result.
        if (ActivityUtils.isActivityAlive(context)) {
            CommonOperationDialog dialog = new CommonOperationDialog(context, menuInfo, listener);
            dialog.show();
            return dialog;
        }
        return null;
    }

    private void initView() {
        LayoutInflater factory = LayoutInflater.from(getContext());
        View alertDialog = factory.inflate(R.layout.dialog_app_common_operation, null);
        setContentView(alertDialog);
        // Back presses cannot close it, so the user leaves through the close icon or the image
        // tap, and each of these notifies the listener.
        setCancelable(false);

        closeView = alertDialog.findViewById(R.id.iv_close);
        operationImage = alertDialog.findViewById(R.id.img_operation);
        operationImage.setOnClickListener(this);
        closeView.setOnClickListener(this);
    }

    private void loadOperationImage() {
        // With no menu data there is nothing to display, so the dialog dismisses itself right
        // after being shown and the listener gets onClose.
        if (menuInfo == null) {
            dismissWithClose();
            return;
        }
        // 上报弹框曝光
        EmbeddingPointReporter.reportCommonDialog(false, menuInfo.getId());

        // The default drawable stays in place until a Glide bitmap arrives, and for good if the
        // URL is empty or no bitmap is ever delivered.
        ViewUtils2.setImageResource(operationImage, R.drawable.ic_common_operation_default);
        if (menuInfo != null && !TextUtils.isEmpty(menuInfo.getImage())) {
            if (SplashAdManager.getInstance().isGifFile(menuInfo.getImage())) {
                ImageLoader.INSTANCE.loadGifImage(menuInfo.getImage(), 0, 0, operationImage);
            } else {
                // The request is bound to the application context rather than this dialog, so it
                // outlives the dialog unless dismiss clears glideTarget.
                glideTarget = Glide.with(Utils.getApp()).asBitmap().load(menuInfo.getImage())
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                                // The bitmap can arrive after dismissal; it is applied only while
                                // the dialog is still showing.
                                if (isShowing()) {
                                    ViewUtils2.setImageBitmap(operationImage, bitmap);
                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable drawable) {

                            }
                        });
            }
        }
    }

    @Override
    public void show() {
        super.show();
        // Loading runs after super.show, so isShowing() is already true when an early callback
        // checks it.
        loadOperationImage();
    }

    private void dismissWithConfirm() {
        if (listener != null) {
            listener.onResult(null);
        }
        dismiss();
    }

    private void dismissWithClose() {
        if (listener != null) {
            listener.onClose();
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        if (glideTarget != null) {
            Glide.with(Utils.getApp()).clear(glideTarget);
        }

        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Taps that ClickFilter reports as rapid for this view id are dropped, so a double tap
        // cannot dispatch twice.
        if (ClickFilter.isRapidKeyClick(view.getId())) {
            return;
        }

        if (view.getId() == R.id.img_operation) {
            // Starts as "failed", so missing menu data, a missing product id, or two empty links
            // all end with onClose.
            String result = "failed";
            if (menuInfo != null) {
                // 上报点击
                EmbeddingPointReporter.reportCommonDialog(true, menuInfo.getId());
                // Needs a product id plus at least one link. For example, a product id with an
                // empty internal link and a set external link still dispatches.
                if (!TextUtils.isEmpty(menuInfo.getProductId()) && (!TextUtils.isEmpty(menuInfo.getInternalLink()) || !TextUtils.isEmpty(menuInfo.getExternalLink()))) {
                    result = PlugManager.getInstance().dispatchWithFrom(
                            context,
                            menuInfo.getProductId(),
                            "rq",
                            menuInfo.getInternalLink(),
                            menuInfo.getExternalLink(),
                            ""
                    );
                }
            }

            // TextUtils.equals treats null as unequal to "failed", so a null dispatch result takes
            // the confirm path.
            if (TextUtils.equals(result, "failed")) {
                dismissWithClose();
            } else {
                dismissWithConfirm();
            }
        } else if (view.getId() == R.id.iv_close) {
            dismissWithClose();
        }

    }

}
