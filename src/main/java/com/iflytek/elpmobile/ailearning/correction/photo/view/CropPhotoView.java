/*
 * Shows a photo in a crop view with three controls: rotate the photo by 90 degrees, hide this
 * overlay, or submit the cropped region to a registered callback. Rotation works on the stored
 * bitmap, so it does nothing until setPhotoBitmap has been called. The stored bitmap is recycled
 * when the view leaves the window.
 */
package com.iflytek.elpmobile.ailearning.correction.photo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.android.crop.view.CropImageView;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.pocketplayer.util.BitmapUtils;

public class CropPhotoView extends FrameLayout implements View.OnClickListener {

    private CropImageView cropImageView;
    /**
     * The bitmap currently shown. Each rotation replaces it, and it is recycled on detach, so this
     * view owns it once it is set.
     */
    private Bitmap photoBitmap;
    private TextView takePhotoText;
    private ImageView rotateButton;
    private ImageView submitButton;
    private OnCropPhotoCallback callback;

    public CropPhotoView(@NonNull Context context) {
        this(context, null);
    }

    public CropPhotoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropPhotoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ai_learning_photo_crop_view, this, true);
        cropImageView = findViewById(R.id.iv_crop);
        takePhotoText = findViewById(R.id.tv_take_photo);
        takePhotoText.setOnClickListener(this);
        submitButton = findViewById(R.id.iv_photo_submit);
        submitButton.setOnClickListener(this);
        rotateButton = findViewById(R.id.iv_rotate);
        rotateButton.setOnClickListener(this);
    }

    private void rotatePhoto(int degree) {
        if (cropImageView == null) {
            return;
        }

        if (photoBitmap == null) {
            return;
        }

        // Each click rotates the already rotated bitmap by a further 90 degrees, so four clicks
        // bring it back to its first orientation; the crop view is then given the new bitmap.
        photoBitmap = BitmapUtils.rotateBitmap(photoBitmap, degree);
        cropImageView.setImageBitmap(photoBitmap);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == rotateButton.getId()) {
            rotatePhoto(90);
        } else if (v.getId() == takePhotoText.getId()) {
            setVisibility(GONE);
        } else if (v.getId() == submitButton.getId()) {
            if (callback != null) {
                // The crop is taken only when a callback is set, but the submit event is reported
                // either way.
                Bitmap bitmap = cropImageView.getCroppedImage();
                callback.onCropped(bitmap);
            }
            LogInfoClient.getInstance().report("ax_engComp_submit_ai","1001",null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Recycling frees the pixel memory, so a bitmap passed to setPhotoBitmap must not be used
        // elsewhere after this view detaches.
        if (photoBitmap != null) {
            photoBitmap.recycle();
            photoBitmap = null;
        }

        super.onDetachedFromWindow();

    }

    public void setOnCropPhotoCallback(OnCropPhotoCallback callback) {
        this.callback = callback;
    }

    public void setPhotoBitmap(Bitmap bitmap) {
        this.photoBitmap = bitmap;
        cropImageView.setImageBitmap(bitmap);
    }

    public interface OnCropPhotoCallback {
        void onCropped(Bitmap bitmap);
    }

}
