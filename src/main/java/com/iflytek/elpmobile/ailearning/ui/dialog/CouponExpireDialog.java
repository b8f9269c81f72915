/*
 * Shows a bottom-anchored, non-cancelable coupon-expiry popup built from a CouponExpireInfo.
 * Callers go through showDialog, which skips showing when there is no info or the activity is
 * gone, logs an exposure event, then builds and shows the dialog. The constructor inflates the
 * layout and hands the info to CouponExpireView along with an inner listener. A close reported
 * through that listener dismisses the dialog and then forwards onClose to the caller's listener.
 * Tapping the view instead forwards onResult(null), logs a click event and opens the coupon list
 * page.
 */
package com.iflytek.elpmobile.ailearning.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.blankj.utilcode.util.ActivityUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.network.ApiUrls;
import com.iflytek.elpmobile.ailearning.ui.main.MainPopupListener;
import com.iflytek.elpmobile.ailearning.ui.main.modle.CouponExpireInfo;
import com.iflytek.elpmobile.ailearning.ui.view.CouponExpireView;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;

public class CouponExpireDialog extends Dialog implements View.OnClickListener{

    private final static String TAG = CouponExpireDialog.class.getSimpleName();

    private CouponExpireView expireView;
    private CouponExpireInfo info;
    private MainPopupListener closeListener;

    public CouponExpireDialog(Context context, CouponExpireInfo info, MainPopupListener listener) {
        super(context, R.style.MyDialog);
        // Must run before setContentView in initView, since window features cannot be requested
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.info = info;
        this.closeListener = listener;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_coupon_expire, null);
        setContentView(view);

        setCanceledOnTouchOutside(false);

        // With outside taps and back presses both off, the dialog closes only through the view's
        // close path or an explicit dismiss call.
        setCancelable(false);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full screen width and content height, pinned to the bottom by the gravity set above.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        expireView = (CouponExpireView) view.findViewById(R.id.expire_view);
        expireView.setOnClickListener(this);

        expireView.setData(info, new MainPopupListener() {
            // The view's result is ignored here; taps on the view reach the caller through onClick
            // instead.
            @Override
            public void onResult(String data) {

            }

            @Override
            public void onClose() {
                dismiss();
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
    }

    public static CouponExpireDialog showDialog(Context context, CouponExpireInfo info, MainPopupListener listener) {
        // Returns null without reporting anything, so callers must null-check the result.
        if (info == null || !ActivityUtils.isActivityAlive(context)) {
            return null;
        }
        EmbeddingPointReporter.reportCouponExpire(false);
        CouponExpireDialog dialog = new CouponExpireDialog(context, info, listener);
        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.expire_view) {
            if (closeListener != null) {
                closeListener.onResult(null);
            }
            EmbeddingPointReporter.reportCouponExpire(true);
            PocketWebDetailActivity.launch(getContext(), ApiUrls.myCouponListUrl, null);
        } else {
            if (closeListener != null) {
                closeListener.onClose();
            }
            dismiss();
        }
    }
}
