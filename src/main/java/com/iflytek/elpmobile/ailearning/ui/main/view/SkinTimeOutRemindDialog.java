/*
 * Shows a non-cancelable dialog with a skin-expiry image and a "do not remind" toggle, and reports
 * the popup when it appears. createAndShow builds and shows it only on a live Activity; the
 * constructor inflates the layout, binds views and starts loading the image from the expiry info.
 * Clicks go to onClick. The toggle flips its own selected state and stores it under a per-user
 * preference key. Any other click calls the close listener, marks this user and skin as shown
 * under a second key, and dismisses.
 */
package com.iflytek.elpmobile.ailearning.ui.main.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.main.MainPopupListener;
import com.iflytek.elpmobile.ailearning.ui.main.modle.MainDialogInfo;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;

/**
 * 皮肤过期提醒对话框
 */
public class SkinTimeOutRemindDialog extends Dialog implements View.OnClickListener {

    /**
     * Set in initViews; its image comes from skinExpireInfo's pop URL when one is present.
     */
    private ImageView skinImage;
    private Context context;
    /**
     * May be null; every read checks for null first, so a null info only means no image and no
     * per-skin preference write.
     */
    private MainDialogInfo.SkinExpireInfo skinExpireInfo;
    private LinearLayout notAlertButton;
    private ImageView notShowSelectImage;
    /**
     * Notified only on the closing click, not on the toggle; may be null.
     */
    private MainPopupListener closeListener;


    /**
     * Views exist as soon as the constructor returns, because initViews runs here, before show().
     */
    public SkinTimeOutRemindDialog(Context context, MainDialogInfo.SkinExpireInfo skinExpireInfo, MainPopupListener closeListener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.skinExpireInfo = skinExpireInfo;
        this.closeListener = closeListener;
        initViews();
    }

    /**
     * Requires initViews to have bound notAlertButton and skinImage first, otherwise this throws a
     * NullPointerException.
     */
    private void loadSkinImage() {
        notAlertButton.setOnClickListener(this);

        // With no info or an empty URL, the image view keeps whatever the layout gives it.
        if (skinExpireInfo != null && !TextUtils.isEmpty(skinExpireInfo.getSkinPopUrl())) {
            ImageLoader.INSTANCE.loadImage(skinExpireInfo.getSkinPopUrl(), skinImage);
        }
    }

    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pifu_timeout, null);
        setContentView(view);
        // Back and outside touches cannot dismiss, so onClick's closing branch is the only way
        // out, and the listener and the per-skin key always run before dismiss.
        setCancelable(false);
        skinImage = (ImageView) view.findViewById(R.id.time_out_pifu_image);
        notAlertButton = (LinearLayout) view.findViewById(R.id.not_alert_btn);
        notShowSelectImage = (ImageView) view.findViewById(R.id.time_out_not_show_select);
        // The root view gets the same listener as the toggle; onClick tells them apart by id.
        view.setOnClickListener(this);
        loadSkinImage();
    }

    /**
     * Returns null, and shows and reports nothing, when the context is not an Activity or the
     * Activity is finishing or destroyed; showing a dialog there would fail with a bad window
     * token.
     */
    public static SkinTimeOutRemindDialog createAndShow(Context context, MainDialogInfo.SkinExpireInfo skinExpireInfo, MainPopupListener closeListener) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()
                    && !activity.isDestroyed()) {
                final SkinTimeOutRemindDialog dialog = new SkinTimeOutRemindDialog(context, skinExpireInfo, closeListener);
                dialog.show();
                // Reports the skin id, or an empty string when the info or its id is missing.
                EmbeddingPointReporter.reportSkinExpAlert(skinExpireInfo == null || TextUtils.isEmpty(skinExpireInfo.getSkinId()) ? "" : skinExpireInfo.getSkinId());
                return dialog;
            }
        }
        return null;
    }


    @Override
    public void onClick(View view) {
        // Any click id other than not_alert_btn, in practice the root view, takes the closing
        // path.
        if (view.getId() != R.id.not_alert_btn) {
            if (closeListener != null) {
                closeListener.onClose();
            }
            // Key is prefix-userId-skinId, for example user 7 and skin 3 give
            // "key_first_home_skin_time_out-7-3"; it is only ever set to true here.
            if (skinExpireInfo != null && !TextUtils.isEmpty(skinExpireInfo.getSkinId())) {
                PreferenceUtils.putBoolean2("key_first_home_skin_time_out-" + UserManager.getInstance().getUserId() + "-" + skinExpireInfo.getSkinId(), true);
            }
            dismiss();
        } else {
            // Each tap inverts the selection, so two taps return to unselected and the stored flag
            // follows.
            notAlertButton.setSelected(!notAlertButton.isSelected());
            notShowSelectImage.setImageResource(notAlertButton.isSelected() ? R.drawable.time_out_select : R.drawable.time_out_not_select);
            // Key has no skin id, so it holds a single setting per user that is rewritten on every
            // toggle.
            PreferenceUtils.putBoolean2("key_first_home_skin_time_out-" + UserManager.getInstance().getUserId(), notAlertButton.isSelected());
        }
    }
}
