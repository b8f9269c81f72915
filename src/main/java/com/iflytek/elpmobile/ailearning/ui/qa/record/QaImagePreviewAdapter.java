/*
 * Pages through image URLs in a ViewPager, inflating one zoomable PhotoView page per URL, loading
 * it through the shared ImageLoader and removing it when the pager discards it. Each page's root
 * view is both the key returned by instantiateItem and the page itself, which is why
 * isViewFromObject compares by identity. setPrimaryItem records the page in front so
 * getPreviewImageView can reach its image, and a tap on any photo closes the hosting activity.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.ui.widget.photoview.PhotoView;
import com.iflytek.elpmobile.framework.ui.widget.photoview.PhotoViewImpl;

import java.util.List;

public class QaImagePreviewAdapter extends PagerAdapter implements PhotoViewImpl.OnPhotoTapListener {
    private Context context;
    private List<String> imageUrls;
    /**
     * Null until the pager first calls setPrimaryItem, so getPreviewImageView must not run before
     * a page is shown.
     */
    private View currentView;

    public QaImagePreviewAdapter(Context context, @NonNull List<String> imageUrls) {
        this.imageUrls = imageUrls;
        this.context = context;
    }

    @Override
    public void onPhotoTap(View view, float x, float y) {
        ((QaImgPreviewActivity) context).finish();
    }


    public ImageView getPreviewImageView() {
        return currentView.findViewById(R.id.iv_preview);
    }

    public View getCurrentView() {
        return currentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages even though the constructor marks it non-null.
        if (imageUrls == null) return 0;
        return imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_qa_img_preview, container, false);
        PhotoView photoView = view.findViewById(R.id.iv_preview);
        ImageLoader.INSTANCE.loadImage(imageUrls.get(position), photoView);
        photoView.setOnPhotoTapListener(this);
        container.addView(view);
        return view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        this.currentView = (View) object;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
