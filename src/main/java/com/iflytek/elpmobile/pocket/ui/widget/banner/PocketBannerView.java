/*
 * Combines a BannerView and a page indicator into a banner for Banner items, sizing the pager from
 * the screen width. The view also serves as the pager's image loader interface. It creates rounded
 * image views and fills them from each item's image URL through the Universal Image Loader
 * singleton, showing a placeholder bitmap while loading or on failure. A page-selection listener
 * moves the indicator from the previous item index to the new one. The lifecycle and listener
 * methods pass straight through to the inner pager.
 */
package com.iflytek.elpmobile.pocket.ui.widget.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.model.Banner;
import com.iflytek.elpmobile.pocket.ui.view.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class PocketBannerView extends LinearLayout implements BannerImageLoaderInterface<RoundedImageView> {

    private BannerView mBannerView;

    private BannerIndicator mIndicatorLayout ;
    private List<Banner> mUrlList ;
    /**
     * A value of zero or less leaves measuring to the normal layout. A positive ratio fixes the
     * height at ratio times width in onMeasure.
     */
    private float aspectRatio = -1f;
    /**
     * Index of the item the indicator currently marks. It is clamped into 0..size-1 before use and
     * reset by setUrlList.
     */
    private int mOldPosition = 0 ;

    public PocketBannerView(Context context) {
        this(context,null);
    }

    public PocketBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_pocket_banner_view,this);
        mBannerView = (BannerView) findViewById(R.id.inner_banner_view);
        mBannerView.setBannerImageLoaderInterface(this);
        mBannerView.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.px32));
        mBannerView.setPageTransformer(false,new GalleryPageTransformer());
        // The pager is as wide as the screen less a margin, and 0.417 of that width tall. A width
        // of 1000 pixels gives a height of 417.
        int width = getResources().getDisplayMetrics().widthPixels
                - getResources().getDimensionPixelOffset(R.dimen.px64);
        int height = (int) (width*0.417);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBannerView.getLayoutParams();
        layoutParams.height = height;
        mBannerView.setLayoutParams(layoutParams);

        mIndicatorLayout = (BannerIndicator) findViewById(R.id.view_indicator);
        // The indicator is given the same layout params object, so it takes the pager's height.
        mIndicatorLayout.setLayoutParams(layoutParams);
        // Uses the pager's single-listener slot, so it runs alongside the listener BannerView adds
        // in onResume.
        mBannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With one item or none the indicator is hidden, so it needs no update.
                if(mUrlList != null && mUrlList.size() >1) {
                    if(mIndicatorLayout != null) {
                        try {
                            // The old index is clamped first in case the list shrank. With three
                            // items, page 3001 moves the indicator from the old index to 3001 % 3
                            // = 1.
                            if(mOldPosition < 0){
                                mOldPosition = 0 ;
                            }

                            if(mOldPosition >= mUrlList.size()){
                                mOldPosition = mUrlList.size() -1;
                            }

                            mIndicatorLayout.play(mOldPosition,position%mUrlList.size());
                            mOldPosition = position%mUrlList.size();
                        } catch (Exception e){

                        }

                    }
                }
            }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public boolean isRunning(){
        return mBannerView.isRunning();
    }

    public void onDestroy(){
        mBannerView.onDestroy();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a width of 1000 with a ratio of 0.5 yields an exact height of 500, whatever
        // height the parent offered.
        if(aspectRatio > 0){
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
                    MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (aspectRatio * width), MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    public void onPause(){
        mBannerView.onPause();
    }

    public void onResume(){
        mBannerView.onResume();
    }

    public void setAspectRatio(float aspectRatio){
        this.aspectRatio = aspectRatio;
    }

    public void setBannerViewPadding(int left,int top,int right,int bottom){
        mBannerView.setPadding(left,top,right,bottom);
    }

    public void setOnBannerClickListener(BannerView.OnBannerClickListener listener){
        mBannerView.setOnBannerClickListener(listener);
    }

    public void setUrlList(List<Banner> resources){
        // The indicator index is reset because the inner pager restarts at item index 0.
        mOldPosition = 0 ;
        this.mUrlList = resources ;
        mBannerView.setUrlList(resources);
        mIndicatorLayout.init(resources.size());
        // The indicator is shown only when there is more than one item to swipe through.
        if(resources != null && resources.size() >1){
            mIndicatorLayout.setVisibility(VISIBLE);
        }else {
            mIndicatorLayout.setVisibility(GONE);
        }
    }

    @Override
    public RoundedImageView createImageView(Context context) {
        // Each page is a new rounded view stretched with FIT_XY. The pager's adapter attaches the
        // click handler.
        int radius = getContext().getResources().getDimensionPixelOffset(R.dimen.px14);
        RoundedImageView imageView = new RoundedImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setCornerRadius(radius);
        return imageView;
    }

    @Override
    public void displayImage(Context context, Object object, RoundedImageView imageView) {
        // Objects other than Banner are ignored and keep whatever image the view had.
        if (object instanceof Banner) {
            Banner url = (Banner) object;
            displayImage(imageView, url.getImage());
        }
    }

    private void displayImage(ImageView imageView,String resUrl){
        try{
            // An empty URL shows the placeholder directly instead of asking the loader.
            if(TextUtils.isEmpty(resUrl)){
                imageView.setImageBitmap(MyImageLoadingListener.getDefaultBitmap());
                return;
            }

            ImageLoader.getInstance().displayImage(resUrl,imageView,new MyImageLoadingListener(imageView));
        } catch (OutOfMemoryError | Exception e){}
    }

    private static class MyImageLoadingListener implements ImageLoadingListener {

        /**
         * Every listener shares the placeholder through a weak reference. It can be reclaimed when
         * unused and is decoded again on the next request.
         */
        private static WeakReference<Bitmap> sDefaultBitmapRef ;

        /**
         * Holding the view weakly lets it be released while its image load is still pending.
         */
        private WeakReference<ImageView> imgRef ;

        static Bitmap getDefaultBitmap(){
            if(sDefaultBitmapRef == null || sDefaultBitmapRef.get() ==null){
                sDefaultBitmapRef = new WeakReference<>(ViewUtils2.decodeRawBitmap(AppEngine.getInstance().getApplication(),R.drawable.pocket_ic_banner_placeholder));
            }
            return sDefaultBitmapRef.get();
        }

        MyImageLoadingListener(ImageView imageView){
            imgRef = new WeakReference<>(imageView);
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {
            // The placeholder covers the view while the load runs.
            ImageView imageView = imgRef.get();
            if(imageView != null){
                imageView.setImageBitmap(getDefaultBitmap());
            }
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            ImageView imageView = imgRef.get();
            if(imageView != null){
                imageView.setImageBitmap(getDefaultBitmap());
            }
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            ImageView imageView =imgRef.get();
            // A null bitmap leaves the placeholder in place.
            if(imageView != null && loadedImage != null){
                imageView.setImageBitmap(loadedImage);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    }

}
