/*
 * Tile for one homework picture slot: it shows an add button or a loaded image, retries a failed
 * load, and has a delete button. The image view's tag holds the state that onClick branches on.
 * The tag is the failure drawable id after a failed or cancelled load, 1 after a successful load
 * or setImg, and null otherwise. A tap retries a failed load, reports a loaded image, or else asks
 * to add one. Delete reports the tile's creation time as its key and resets the tag.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.utils.ImageLoadUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class HomeworkAddPicView extends RelativeLayout implements View.OnClickListener,
        ImageLoadingListener {
    public interface AddPicClickListener {
        public void onAddClick(HomeworkAddPicView addPicView);

        public void onImageClick(HomeworkAddPicView addPicView);

        public void onDeleteClick(long curTime);
    }

    private Context context;
    private ImageView imgShow;
    private ImageView imgDelete;
    /**
     * Creation time in milliseconds, set once in init and passed to onDeleteClick to tell tiles
     * apart; two tiles made in the same millisecond share it.
     */
    private long curTime;
    private String imagePath;
    private AddPicClickListener addPicListener;
    private boolean imageSet = false;

    public HomeworkAddPicView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View.inflate(context, R.layout.homework_add_pic_view, this);
        imgShow = (ImageView) findViewById(R.id.img_show);
        imgDelete = (ImageView) findViewById(R.id.img_delete);
        imgDelete.setOnClickListener(this);
        curTime = System.currentTimeMillis();
    }
    /**
     * Builds new options on each call. An empty URI or a failed load shows the failure drawable.
     * RGB_565 uses half the memory of ARGB_8888, results are cached in memory, and EXIF
     * orientation is applied.
     */
    private DisplayImageOptions getDisplayOptions(){
    	return new DisplayImageOptions.Builder()
    	.showImageForEmptyUri(R.drawable.photo_loading_failed)
    	.showImageOnFail(R.drawable.photo_loading_failed)
    	.showImageOnLoading(R.drawable.photo_loading)
    	.cacheInMemory(true).considerExifParams(true)
    	.bitmapConfig(Bitmap.Config.RGB_565).build();
    }
    public boolean isImageSet() {
        return imageSet;
    }

    public void showImage(String path, boolean canDelete) {
        this.imagePath = path;
        // The loader reports back through this view's ImageLoadingListener methods, which set the
        // tag and the click listener.
        ImageLoadUtils.displayImageWithListener(path, imgShow, getDisplayOptions(), this);

        if (canDelete)
            imgDelete.setVisibility(View.GONE);
        else
            imgDelete.setVisibility(View.VISIBLE);

        // imageSet becomes true as soon as loading starts, before the result is known.
        imageSet = true;
    }

    public long getCurTime() {
        return curTime;
    }

    @Override
    public void onClick(View v) {
        if (v == imgShow) {
            // 加载失败
            Object tagObj = imgShow.getTag();
            // In this class the tag is only ever set to an Integer or null, and the casts rely on
            // that.
            if (tagObj != null
                    && ((Integer) tagObj).equals(R.drawable.photo_loading_failed)) {
                // The retry reuses the stored path and this listener, so the next callback updates
                // the tag again.
                ImageLoadUtils.displayImageWithListener(imagePath, imgShow,getDisplayOptions(),this);
            }
            // 加载成功
            else if (tagObj != null
                    && ((Integer) tagObj).equals(1)) {
                // A loaded tile with no stored path, as after setImg, ignores the tap.
                if (TextUtils.isEmpty(imagePath)) {
                }
                else {
                    addPicListener.onImageClick(this);
                }
            } else {
                // With no tag, the tile acts as an add button.
                if (addPicListener != null) {
                    addPicListener.onAddClick(this);
                }
            }
        } else if (v == imgDelete) {
            addPicListener.onDeleteClick(curTime);
            // Clearing the tag makes the next tap on the image go to onAddClick.
            imgShow.setTag(null);
        }
    }

    public void onLoadingStarted(String pictureUrl, View view) {

    }

    /**
     * A cancelled load is handled like a failure, and the image becomes tappable for a retry.
     */
    public void onLoadingCancelled(String arg0, View arg1) {
        ToastUtils.showToast(getContext(), "图片加载失败，请点击图片区域重试", 2000);
        imgShow.setOnClickListener(this);
        imgShow.setTag(R.drawable.photo_loading_failed);
    }

    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
        imgShow.setTag(1);
        // The click listener is set here because setAddEnable(false) may have removed it.
        imgShow.setOnClickListener(this);

    }

    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
        ToastUtils.showToast(getContext(), "图片加载失败，请点击图片区域重试", 2000);
        imgShow.setOnClickListener(this);
        imgShow.setTag(R.drawable.photo_loading_failed);
    }

    public void setAddEnable(boolean enable) {
        if (enable) {
            imgShow.setImageResource(R.drawable.btn_assignment_add);
            imgShow.setOnClickListener(this);
        } else {
            imgShow.setImageResource(R.drawable.btn_assignment_add_disable);
            // With the listener removed, taps on the image do nothing, including retries.
            imgShow.setOnClickListener(null);
        }
    }

    public void setAddPicClickListener(AddPicClickListener listener) {
        addPicListener = listener;
    }

    public void setImg(Bitmap bitmap) {
        imgShow.setImageBitmap(bitmap);
        imgShow.setTag(1);
        imgShow.setOnClickListener(this);
        imgDelete.setVisibility(View.VISIBLE);
        // Unlike showImage, this always shows the delete button and leaves imagePath unchanged.
        imageSet = true;
    }

    public void setImgShowClickListener(OnClickListener listener) {
        // Replaces this view as the image's click handler. onClick then sees no image taps until
        // setImg, setAddEnable(true) or a load callback sets the listener back.
        imgShow.setOnClickListener(listener);
    }

    public HomeworkAddPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeworkAddPicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
}
