/*
 * Shows a non-cancelable dialog whose center image starts as a bundled default and is replaced by
 * a bitmap that Glide fetches from the info's skin popup URL. The static show method refuses a
 * null or non-alive context, builds the dialog (whose constructor inflates the layout and starts
 * the image load), shows it while notifying two dialog aspect singletons, then restores the
 * default skin and reports an embedding point. A click anywhere on the content view calls the
 * close listener and then dismisses, again notifying both aspects. Dismissal sets a flag and
 * clears the Glide target, so a late image result is not applied.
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
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.main.MainPopupListener;
import com.iflytek.elpmobile.ailearning.ui.main.modle.MainDialogInfo;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.ui.skin.SkinManager;
import com.iflytek.elpmobile.framework.utils.DialogAspectJ2;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocketplayer.util.DialogAspectJ;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HotGamePredictionDialog extends Dialog implements View.OnClickListener {

    /**
     * Built once in the static initializer; show and onClick build their join points from these,
     * so they must be set first.
     */
    private static JoinPoint.StaticPart showStaticPart;
    private static JoinPoint.StaticPart dismissStaticPart;

    private ImageView skinView;
    /**
     * Kept only so dismiss can clear the request; stays null when no URL was given.
     */
    private Target<Bitmap> skinTarget;
    /**
     * Set once in dismiss and never reset; read by the image callback.
     */
    private boolean dismissed;

    private final MainDialogInfo.HotGamePredictionInfo hotGameInfo;
    private final MainPopupListener closeCallback;

    public HotGamePredictionDialog(@NonNull Context context,
                                   MainDialogInfo.HotGamePredictionInfo hotGameInfo,
                                   MainPopupListener closeCallback) {
        super(context, R.style.MyDialog);
        this.hotGameInfo = hotGameInfo;
        this.closeCallback = closeCallback;
        initView();
    }

    /**
     * The default image is set first, so the view has an image while loading and when the info is
     * null or its URL is empty. The load uses the application context, so it is not tied to the
     * activity lifecycle, and dismiss clears it explicitly.
     */
    private void loadSkinImage() {
        ViewUtils2.setImageResource(skinView, R.drawable.ic_common_operation_default);
        if (hotGameInfo != null && !TextUtils.isEmpty(hotGameInfo.getSkinPopUrl())){
            skinTarget = Glide.with(Utils.getApp())
                    .asBitmap()
                    .load(hotGameInfo.getSkinPopUrl())
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The bitmap is applied unless the dialog has been dismissed. A result
                            // delivered after dismissal is dropped, and the
                            // default image set earlier stays.
                            if (!dismissed){
                                skinView.setImageBitmap(resource);
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_hot_game_prediction, null);
        setContentView(view);

        // Back presses do not close it; the only close path here is a click on the content view.
        setCancelable(false);

        skinView = view.findViewById(R.id.dialog_center_skin);

        // The listener is on the root view, so a tap anywhere in the layout closes the dialog.
        view.setOnClickListener(this);

        loadSkinImage();
    }

    public static HotGamePredictionDialog show(Context context,
                                             MainDialogInfo.HotGamePredictionInfo hotGameInfo,
                                             MainPopupListener closeCallback) {
        // Returns null instead of throwing when the context is null or not an alive activity, so
        // callers must check the result.
        if (context == null || !ActivityUtils.isActivityAlive(context)) return null;
        HotGamePredictionDialog dialog = new HotGamePredictionDialog(context, hotGameInfo, closeCallback);
        JoinPoint joinPoint = Factory.makeJP(showStaticPart, null, dialog);
        // Both dialog aspects run after show(), also when it throws
        try {
            try {
                dialog.show();
            } finally {
                DialogAspectJ.aspectOf().onShowDialog(joinPoint);
            }
        } finally {
            DialogAspectJ2.aspectOf().onDialogShow(joinPoint);
        }
        // If show or an aspect throws, these two steps and the return are skipped.
        SkinManager.getInstance().restoreDefaultSkin();
        EmbeddingPointReporter.reportGivenSkinAlert();
        return dialog;
    }

    @Override
    public void dismiss() {
        // Set before the target is cleared and before super.dismiss, so a bitmap that arrives in
        // between is ignored.
        dismissed = true;
        if (skinTarget != null){
            Glide.with(Utils.getApp()).clear(skinTarget);
        }

        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismissal starts.
        if (closeCallback != null){
            closeCallback.onClose();
        }

        // Unlike the show join point, this one names the dialog as both caller and target.
        JoinPoint joinPoint = Factory.makeJP(dismissStaticPart, this, this);
        // Both dialog aspects run after dismiss(), also when it throws
        try {
            try {
                dismiss();
            } finally {
                DialogAspectJ.aspectOf().onDismissDialog(joinPoint);
            }
        } finally {
            DialogAspectJ2.aspectOf().onDialogDismiss(joinPoint);
        }
    }

    static {
        initJoinPoints();
    }

    /**
     * Builds the static parts for calls to show and dismiss on this class with a void return,
     * passing the trailing numbers as given.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("HotGamePredictionDialog.java", HotGamePredictionDialog.class);
        showStaticPart = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "com.iflytek.elpmobile.ailearning.ui.main.view.HotGamePredictionDialog", "", "", "", "void"), 97);
        dismissStaticPart = factory.makeSJP("method-call", factory.makeMethodSig("1", "dismiss", "com.iflytek.elpmobile.ailearning.ui.main.view.HotGamePredictionDialog", "", "", "", "void"), 111);
    }

}
