/*
 * A picture tile for a subjective answer that shows an add button, a loaded or locally set image,
 * and a delete badge, and reports taps to a Listener. The image view's tag holds its state: null
 * while it is the add button, 1 once an image is shown, and the failed-placeholder resource id
 * after a load fails. onClick branches on that tag to retry the load, open the picture or ask for
 * a new one. Loads go through ImageLoadUtils with this view as the loading listener, so the load
 * callbacks set the tag and turn on taps on the image.
 */
package com.iflytek.elpmobile.study.common.study.view;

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

/**
 * Function:主观题图片控件
 */
public class HomeworkAddPicView extends RelativeLayout implements View.OnClickListener, ImageLoadingListener {
    private ImageView imgShow;
    private ImageView imgDelete;
    /**
     * Creation time in milliseconds, stamped once in init; it is the key handed to onDelete so the
     * owner can tell which tile to drop.
     */
    private long curTime;
    /**
     * Set true by showPic and setImg; nothing in this class sets it back to false.
     */
    private boolean hasPic = false;
    private String picUrl;
    private Listener listener;

    private Context context;

    /**
     * 逻辑：先显示添加按钮；
     * 加载图片：
     * 加载成功
     * 启用 imageview 点击事件，显示图片
     * 加载失败：
     * 启用 imageview 点击事件，重新启动imageloader加载
     *
     * @param context
     */
    public HomeworkAddPicView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Inflates the layout into this view and wires only the delete badge; taps on imgShow are
     * enabled later by setAddEnable, setImg or a load callback.
     */
    private void init(Context context) {
        this.context = context;
        View convertView = View.inflate(context, R.layout.homework_add_pic_view, this);
        imgShow = (ImageView) convertView.findViewById(R.id.img_show);
        imgDelete = (ImageView) convertView.findViewById(R.id.img_delete);
        imgDelete.setOnClickListener(this);
        curTime = System.currentTimeMillis();
    }

    /**
     * Empty uri and failure both show the failed placeholder; RGB_565 stores two bytes per pixel
     * instead of four, at the cost of alpha.
     */
    private DisplayImageOptions getDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.photo_loading_failed)
                .showImageOnFail(R.drawable.photo_loading_failed)
                .showImageOnLoading(R.drawable.photo_loading)
                .cacheInMemory(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public boolean isHasPic() {
        return hasPic;
    }

    /**
     * 加载图片
     *
     * @param picUrl
     */
    public void showPic(String picUrl, boolean canModify) {
        // Kept so that a tap after a failed load can retry the same address.
        this.picUrl = picUrl;
        ImageLoadUtils.displayImageWithListener(picUrl, imgShow, getDisplayOptions(), this);
        if (canModify) {
            imgDelete.setVisibility(View.GONE);
        } else {
            imgDelete.setVisibility(View.VISIBLE);
        }
        // Set as soon as the load is requested, before its outcome is known.
        hasPic = true;
    }

    public long getCurTime() {
        return curTime;
    }

    @Override
    public void onClick(View v) {
        if (v == imgShow) {
            // The tag is an Integer: the failed-placeholder id means retry, 1 means a picture is
            // shown, anything else (normally null) means the add state.
            Object spObj = imgShow.getTag();
            if ((spObj != null)
                    && (((Integer) spObj).equals(R.drawable.photo_loading_failed))) {
                // A null address becomes an empty one, which the display options turn into the
                // failed placeholder.
                String url = picUrl == null ? "" : picUrl;
                ImageLoadUtils.displayImageWithListener(url, imgShow, getDisplayOptions(), this);
            } else if ((spObj != null)
                    && (((Integer) spObj).equals(1))) {
                // setImg marks the tile as shown without setting picUrl, so a tap on a bitmap set
                // that way returns here without telling the listener.
                if (TextUtils.isEmpty(picUrl)) {
                    return;
                }
                listener.onPicClick(this);
            } else {
                if (listener != null)
                    listener.onAddClick(this);
            }
        } else if (v == imgDelete) {
            listener.onDelete(curTime);
            // Clearing the tag sends the next tap on the image to the add branch.
            imgShow.setTag(null);
        }
    }

    /**
     * A cancelled load is handled exactly like a failed one.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        ToastUtils.e(getContext(), "图片加载失败，请点击图片区域重试", 2000);
        imgShow.setOnClickListener(this);
        imgShow.setTag(R.drawable.photo_loading_failed);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Tag 1 marks a shown image so the next tap opens it through onPicClick.
        imgShow.setTag(1);
        imgShow.setOnClickListener(this);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        ToastUtils.e(getContext(), "图片加载失败，请点击图片区域重试", 2000);
        imgShow.setOnClickListener(this);
        imgShow.setTag(R.drawable.photo_loading_failed);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    /**
     * Disabling also removes the tap handler, so the add button cannot be pressed.
     */
    public void setAddEnable(boolean enable) {
        if (enable) {
            imgShow.setImageResource(R.drawable.btn_assignment_add);
            imgShow.setOnClickListener(this);
        } else {
            imgShow.setImageResource(R.drawable.btn_assignment_add_disable);
            imgShow.setOnClickListener(null);
        }
    }

    public interface Listener {
        void onAddClick(HomeworkAddPicView view);

        void onDelete(long curTime);

        void onPicClick(HomeworkAddPicView view);
    }

    public void setAddPicClickListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Shows a local bitmap directly; the tile counts as holding a picture and shows its delete
     * badge.
     */
    public void setImg(Bitmap bm) {
        imgShow.setImageBitmap(bm);
        imgShow.setTag(1);
        imgShow.setOnClickListener(this);
        imgDelete.setVisibility(View.VISIBLE);
        hasPic = true;
    }

    /**
     * 设置imgshow的点击事件
     *
     * @param clickListener
     */
    public void setImgShowClickListener(OnClickListener clickListener) {
        imgShow.setOnClickListener(clickListener);
    }

    /**
     * Every constructor ends in init, so the child views exist before any other method is called.
     */
    public HomeworkAddPicView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public HomeworkAddPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
}
