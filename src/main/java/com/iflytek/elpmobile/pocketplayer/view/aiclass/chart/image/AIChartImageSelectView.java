/*
 * An image view that opens an album picker dialog and forwards selections to a listener. The
 * dialog is built on first use and then reused. OnSingleSelectListener reduces a list selection to
 * its first image plus that image's pixel size.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ImageUtils;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image.album.KDKTAlbumDialog;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image.album.OnSelectListener;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.chart.image.mode.ImageInfo;

import java.util.List;

/**
 * 选择图片视图
 */

public class AIChartImageSelectView extends AppCompatImageView {

    private OnSelectListener mListener;

    private KDKTAlbumDialog mAlbumDialog;

    public AIChartImageSelectView(Context context) {
        super(context);
        initView();
    }

    public AIChartImageSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AIChartImageSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }


    /**
     * Adapter for picking a single image: subclasses override the three-argument onSelected, which
     * does nothing here.
     */
    public static class OnSingleSelectListener implements OnSelectListener {

        public void onSelected(ImageInfo imageInfo, int width, int height) {

        }

        @Override
        public void onSelected(List<ImageInfo> imageInfo) {
            // A null or empty list produces no callback.
            if (imageInfo != null && imageInfo.size() > 0) {
                ImageInfo image = imageInfo.get(0);
                int width = 0;
                int height = 0;
                // If the size cannot be read, width and height stay 0 and the callback still
                // fires.
                try {
                    int[] size = ImageUtils.getSize(image.path);
                    width = size[0];
                    height = size[1];
                } catch (Exception e){
                    e.printStackTrace();
                }
                onSelected(image, width, height);
            }
        }

        @Override
        public void onCancelSelect() {
            // Uses the interface's default cancel behaviour.
            OnSelectListener.super.onCancelSelect();
        }
    }


    /**
     * The listener is passed only when the dialog is first created, so setOnSelectListener must be
     * called before the first showSelectImageDialog for it to take effect.
     */
    private KDKTAlbumDialog getAlbumDialog() {
        if (mAlbumDialog == null) {
            mAlbumDialog = new KDKTAlbumDialog();
            mAlbumDialog.setOnSelectListener(mListener);
        }
        return mAlbumDialog;
    }


    public void showSelectImageDialog(Context context) {
        // Contexts that are not a FragmentActivity are ignored.
        if (context instanceof FragmentActivity) {
            getAlbumDialog().show(((FragmentActivity) context).getSupportFragmentManager(), "kdkt_zb_album_dialog");
        }
    }
}
