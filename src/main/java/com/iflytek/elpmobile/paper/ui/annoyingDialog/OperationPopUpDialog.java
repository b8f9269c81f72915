/*
 * Shows a full-window promotional image dialog built from a ResultInfo and records what the user
 * does with it. The constructor stores the data and position, then initViews loads the image and
 * puts the position on both image views as their tag. Tapping the image opens the external link,
 * or failing that the internal link, logs a click under a category picked by the tag, and
 * dismisses. Tapping the close icon logs an exposure the same way, then hands control to the
 * OnCloseListener if one is set, otherwise dismisses.
 */
package com.iflytek.elpmobile.paper.ui.annoyingDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.ImageLoadUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class OperationPopUpDialog extends Dialog implements View.OnClickListener {
    private ImageView showImageView;
    private ImageView closeImageView;
    private OnCloseListener closeListener;
    private Context context;
    /**
     * Position stored on both image views as their tag; onClick maps 0, 1 and 2 to the three log
     * categories, and any other value logs nothing.
     */
    public int position;
    private ResultInfo resultInfo;

    public OperationPopUpDialog(Context context, ResultInfo resultInfo,
                                int position) {
        super(context, R.style.MyDialog);
        // These fields are assigned before initViews because initViews reads resultInfo for the
        // close icon and image and reads position for the view tags.
        this.context = context;
        this.resultInfo = resultInfo;
        this.position = position;
        initViews();
    }

    /**
     * With this constructor resultInfo stays null and position stays 0, so no image is requested
     * and the close icon stays visible.
     */
    public OperationPopUpDialog(Context context, int mask) {
        super(context, mask);
        initViews();
    }

    /**
     * While loading, on an empty URI and on failure the same bundled drawable is shown; RGB_565
     * uses 2 bytes per pixel instead of 4, at the cost of transparency.
     */
    public static DisplayImageOptions createImageOptions() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.bg_operation_pop_up)
                .showImageOnFail(R.drawable.bg_operation_pop_up)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.bg_operation_pop_up)
                .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return options;
    }

    private void initViews() {
        // Back and outside touches cannot close the dialog, so the two image views are the only
        // way out.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        setContentView(R.layout.layout_operation_pop_up_dialog);

        showImageView = (ImageView) findViewById(R.id.iv_popup_show);
        closeImageView = (ImageView) findViewById(R.id.iv_popup_close);
        // cancelable defaults to false in ResultInfo, so unless the data sets it true the close
        // icon is removed and the user must tap the image.
        if (resultInfo != null && !resultInfo.isCancelable()) {
            closeImageView.setVisibility(View.GONE);
        }
        if (resultInfo != null) {
            ImageLoadUtils.displayImage3(resultInfo.getImage(), showImageView,
                    createImageOptions());
        }
        // Both views carry the same position so either branch of onClick can pick the log
        // category.
        closeImageView.setTag(position);
        showImageView.setTag(position);
        showImageView.setOnClickListener(this);
        closeImageView.setOnClickListener(this);
    }

    private void openLink(Context context, String url, String title) {
        // An empty or null URL is ignored, so no activity is started.
        if (!TextUtils.isEmpty(url)) {
            WebDetailActivity.launch(context, url, title);
        }
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The tag was set from an int in initViews, so it unboxes back to the position.
        int tag = (int) v.getTag();
        String link = "";
        if (id == R.id.iv_popup_show) {
            // The external link wins when both are set; if neither is set, nothing opens and link
            // stays empty in the log call.
            if (!TextUtils.isEmpty(resultInfo.getExternalLink())) {
                openLink(context, resultInfo.getExternalLink(), null);
                link = resultInfo.getExternalLink();
            } else if (!TextUtils.isEmpty(resultInfo.getInternalLink())) {
                PlugManager.getInstance().dispatchJsonDefault(context,
                        resultInfo.getInternalLink());
                link = resultInfo.getInternalLink();
            }
            // Example: a dialog built with position 1 logs the click under the second category
            // key; position 5 logs nothing but still dismisses.
            if (tag == 0) {
                OperateRecord.logHomeTargetClick("STU_APP_ZXB_ANALYSIS", link,
                        resultInfo.getTag(), resultInfo.getId());
            } else if (tag == 1) {
                OperateRecord.logHomeTargetClick("STU_APP_ZXB_METERIAL", link,
                        resultInfo.getTag(), resultInfo.getId());
            } else if (tag == 2) {
                OperateRecord.logHomeTargetClick("STU_APP_ZXB_MINE", link,
                        resultInfo.getTag(), resultInfo.getId());
            }
            // The dialog closes after a tap on the image whether or not a link was opened.
            dismiss();
        } else if (id == R.id.iv_popup_close) {
            // The link is worked out with the same priority as for a tap on the image so the
            // exposure log names the same target, but nothing is opened.
            if (!TextUtils.isEmpty(resultInfo.getExternalLink())) {
                link = resultInfo.getExternalLink();
            } else if (!TextUtils.isEmpty(resultInfo.getInternalLink())) {
                link = resultInfo.getInternalLink();
            }
            if (tag == 0) {
                OperateRecord.logHomeTargetExpose("STU_APP_ZXB_ANALYSIS", link,
                        resultInfo.getTag(), resultInfo.getId());
            } else if (tag == 1) {
                OperateRecord.logHomeTargetExpose("STU_APP_ZXB_METERIAL", link,
                        resultInfo.getTag(), resultInfo.getId());
            } else if (tag == 2) {
                OperateRecord.logHomeTargetExpose("STU_APP_ZXB_MINE", link,
                        resultInfo.getTag(), resultInfo.getId());
            }
            // When a listener is set the dialog does not dismiss itself; the listener must close
            // it.
            if (closeListener == null) {
                dismiss();
            } else {
                closeListener.onClose();
            }
        }

    }

    public interface OnCloseListener {
        void onClose();
    }

}
