/*
 * Shows a non-cancelable dialog with an image loaded from a URL. Once the image load finishes or
 * fails, it counts down on the main thread and then hands the stored info, serialized to JSON, to
 * the plugin manager before closing itself. showTransfer is the entry point: it stores the
 * arguments, shows the dialog and starts the load, and the load callbacks start the countdown. The
 * countdown runnable re-posts itself once per second on a main-looper Handler, and dismiss removes
 * it so that no tick runs after the dialog is gone.
 */
package com.iflytek.elpmobile.pocket.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.request.target.Target;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.utils.GlideUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.WeWorkInfo;

public class AXTransferDialog extends Dialog {

    private final Context mContext;
    private ImageView mIvDetail;
    private TextView mTvPrompt;
    private String mBgUrl;
    private Target<Bitmap> mTarget;
    private WeWorkInfo.SecondParams mInfo;

    /**
     * Seconds still to show. startCountdown resets it to 3, so the prompt reads 3, 2, 1 at roughly
     * 0s, 1s and 2s, and the dispatch runs on the tick at about 3s, when the value is 0.
     */
    private int mCountdown = 3;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Any exception from updating the text or from the dispatch still closes the dialog,
            // and closing also cancels pending ticks.
            try {
                if (mCountdown > 0) {
                    //刷新倒计时
                    mTvPrompt.setText(String.format("即将跳转至微信(%ds)", mCountdown));
                    mCountdown--;
                    // Re-posts the same runnable. The chain stops only when the count reaches zero
                    // or when dismiss removes it.
                    mHandler.postDelayed(this, 1000);
                } else {
                    //跳转并销毁对话框
                    PlugManager.getInstance().dispatchByTagSimple(mContext, "kdkt", GsonUtils.toJson(mInfo));
                    dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                dismiss();
            }
        }
    };

    /**
     * Inflates the views right away, so mTvPrompt and mIvDetail exist before showTransfer or the
     * countdown use them.
     */
    public AXTransferDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_ax_transfer, null);
        setContentView(view);
        // Back and outside taps are ignored, so the dialog closes only through the countdown or an
        // explicit dismiss call.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        mIvDetail = view.findViewById(R.id.img_operation);
        mTvPrompt = view.findViewById(R.id.tv_prompt);
    }

    private void startCountdown() {
        mTvPrompt.setVisibility(View.VISIBLE);
        // Resetting the count here makes a second showTransfer call start again from 3.
        mCountdown = 3;
        mHandler.post(mCountdownRunnable);
    }

    @Override
    public void dismiss() {
        // Pending ticks are removed before closing, so a queued tick cannot dispatch after the
        // dialog has been dismissed.
        mHandler.removeCallbacks(mCountdownRunnable);
        super.dismiss();
    }

    /**
     * Returns false when nothing exists at the path. Otherwise it decides by the extension taken
     * from the path, so "/x/a.GIF" gives "GIF" and returns true.
     */
    public boolean isGifFile(String filePath) {
        if (!FileUtils.isFileExists(filePath)) {
            return false;
        }
        try {
            String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
            return extension != null && extension.equalsIgnoreCase("gif");
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The fields are assigned before the null check, so a null info still replaces the earlier
     * values but shows nothing.
     */
    public void showTransfer(String bgUrl, WeWorkInfo.SecondParams info) {
        this.mBgUrl = bgUrl;
        this.mInfo = info;
        if (info == null) {
            return;
        }
        //展示图片
        mTvPrompt.setVisibility(View.GONE);
        show();

        // Both callbacks start the countdown, so a failed image load still leads to the dispatch
        // after three seconds.
        GlideUtils.loadWithListener(getContext(), mIvDetail, bgUrl, 0, 0, new GlideUtils.ImageLoadListener() {
            @Override
            public void onSuccess(Drawable resource) {
                startCountdown();
            }

            @Override
            public void onFailed() {
                startCountdown();
            }
        });
    }

}
