/*
 * An image carousel that rotates through URLs automatically. initialize must be called first. It
 * inflates the layout, stores the URL list and scroll container, sets up the ImageSwitcher and dot
 * indicators, and starts a Timer. The timer posts MSG_SHOW_NEXT every 5 s to a UI handler, which
 * advances mCurrentPosition cyclically. Swipes move the same index, and each image change resets
 * mLastTime so the next tick is deferred. Touch handling uses requestDisallowInterceptTouchEvent
 * so that horizontal swipes stay in the banner and vertical drags go to the parent, and the host
 * must forward onPause, onResume and onDestroy to stop or restart the timer.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocket.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自动轮播的图片Banner
 */
public class BannerView extends LinearLayout implements ViewSwitcher.ViewFactory, View.OnTouchListener, View.OnClickListener{
    public static interface OnBannerClickListener {
        void onBannerClick(int position);
    }
    
    /**
     * Holds the image view weakly so a pending load does not keep it alive, and shows the
     * placeholder while loading and on failure.
     */
    private static class MyImageLoadingListener implements ImageLoadingListener {
        private WeakReference<ImageView> imgRef;
        MyImageLoadingListener(ImageView img) {
            imgRef = new WeakReference<ImageView>(img);
        }
        
        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
            ImageView img = imgRef.get();
            // A null bitmap is ignored, so the placeholder set at start stays.
            if (img != null && bmp != null) {
                img.setImageBitmap(bmp);
            }
        }
        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            ImageView img = imgRef.get();
            if (img != null) {
                img.setImageBitmap(ViewUtils2.decodeRawBitmap(img.getContext(), R.drawable.banner_loding));
            }
        }
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            ImageView img = imgRef.get();
            if (img != null) {
                img.setImageBitmap(ViewUtils2.decodeRawBitmap(img.getContext(), R.drawable.banner_loding));
            }
        }
    }
    
    private OnBannerClickListener mListener;
    private WeakReference<Bitmap> mLoadingBitmapRef;
    
    private Context mContext;
    /**
     * Empty until initialize replaces it with the caller's list.
     */
    private List<String> mImgList = new ArrayList<>();
    private Timer mTimer;
    private ImageSwitcher mImageSwitcher;
    private TimerTask mTask;
    private LinearLayout mTipsRoot;
    private ImageView[] mTipsView;
    
    private int[] mTipsId = { R.drawable.icon_circle_focus_on,
            R.drawable.icon_circle_focus_off }; // 小点图片集
    
    /**
     * Index of the shown image, always wrapped into 0..size-1 before display.
     */
    private int mCurrentPosition = 0;
    private float mDownX, mDownY; //记录手指按下时的坐标
    
    /**
     * Dot that is currently highlighted, so setCurrTips can switch it back off.
     */
    private int mCurrTipsIndex = 0;
    
    private final int TIME_INTERVAL = 5000;
    private boolean mIsRun = false;
    /**
     * Time of the last image change, whether automatic or by swipe, checked by the handler before
     * it advances.
     */
    private long mLastTime;
    
    /**
     * Set when a gesture is judged vertical, so ACTION_UP neither flips nor clicks.
     */
    private boolean mIsVerticalScrolling = false;
    /**
     * ACTION_DOWN time; a tap counts only if it is released within 1000 ms.
     */
    private long mClickTime= 0;
    private ViewGroup mSv; // ScrollView
    
    public final int MSG_SHOW_NEXT = 1001;
    @SuppressLint("HandlerLeak")
    private Handler mUiHandler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SHOW_NEXT) {
                final int size = mImgList.size();
                // Elapsed time e passes if 4000 < e < 6000 or e > 5000, which together means e >
                // 4000. For example, a swipe 3 s into an interval resets mLastTime, and the tick 2
                // s later sees e = 2000 and is skipped.
                if (mIsRun && (Math.abs(System.currentTimeMillis() - mLastTime - TIME_INTERVAL) < 1000
                        || System.currentTimeMillis() - mLastTime - TIME_INTERVAL > 0)) {
                    mLastTime = System.currentTimeMillis();
                    if (mCurrentPosition == size - 1) {
                        mCurrentPosition = 0;
                    } else {
                        mCurrentPosition++;
                    }
                    showNextView();
                }
            }
            super.handleMessage(msg);
        }
    };
    
    public BannerView(Context context) {
        super(context);
        initView();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }
    
    private void initView() {
        mContext = getContext();
    }

    /**
     * Requires a non-empty list, because get(0) throws on an empty one.
     */
    private void initSwitcher() {
        mImageSwitcher = (ImageSwitcher) findViewById(R.id.img_switcher);
        // The factory must be set before displayImage, because getNextView returns views the
        // factory created.
        mImageSwitcher.setFactory(this);
        // 设置初始图片
        displayImage(mImgList.get(0));
        // With several images the touch listener handles both swipes and taps, while a single
        // image gets only a click listener and cannot be swiped.
        if (mImgList.size() > 1) {
            // 设置View的监听器
            mImageSwitcher.setOnTouchListener(this);
        } else if (mImgList.size() == 1) {
            mImageSwitcher.setOnClickListener(this);
        }
    }
    
    private void initTips() {
        int len = mImgList.size();
        // No dots for zero or one image, so mTipsView stays null and setCurrTips does nothing.
        if(len <= 1) {
            return;
        }
        mTipsRoot = (LinearLayout) findViewById(R.id.tip_layout);
        mTipsView = new ImageView[len];
        int dpSize = getResources().getDimensionPixelOffset(R.dimen.px12);
        int dpMargin = getResources().getDimensionPixelOffset(R.dimen.px12);
        for (int i = 0; i < mTipsView.length; i++) {
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(dpSize, dpSize));
            layoutParams.leftMargin = dpMargin;
            // Every dot starts unfocused, and setCurrTips(0) then highlights the first.
            imageView.setBackgroundResource(mTipsId[1]);
            mTipsRoot.addView(imageView, layoutParams);
            mTipsView[i] = imageView;
        }
        setCurrTips(0);
    }

    private void setCurrTips(int index) {
        if (mTipsView == null || mTipsView.length == 0) {
            return;
        }
        // Switches off the old dot before lighting the new one, and index must be below the dot
        // count.
        mTipsView[mCurrTipsIndex].setBackgroundResource(mTipsId[1]);
        mTipsView[index].setBackgroundResource(mTipsId[0]);
        mCurrTipsIndex = index;
    }
    
    private void showNextView() {
        // 设置动画
        mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.banner_right_in));
        mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.banner_left_out));
        // The modulo keeps the index in range, and displayImage loads into the hidden view and
        // flips to it, so the animation just set plays.
        displayImage(mImgList.get(mCurrentPosition % mImgList.size()));
        // Resetting here makes a handler tick that is already near due wait a full interval again.
        mLastTime = System.currentTimeMillis();
        setCurrTips(mCurrentPosition);
    }
    
    private void showPreviousView() {
        // 设置动画
        mImageSwitcher.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.banner_left_in));
        mImageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.banner_right_out));
        displayImage(mImgList.get(mCurrentPosition % mImgList.size()));
        mLastTime = System.currentTimeMillis();
        setCurrTips(mCurrentPosition);
    }
    
    // 添加定时器，自动切换上一页或下一页
    private void startAutoSwitch() {
        final int size = mImgList.size();
        // Auto-switching needs at least two images.
        if (size <= 1) {
            return;
        }
        
        // Prevents two timers running when onResume follows initialize.
        stopAutoSwitch();
        
        mLastTime = System.currentTimeMillis();
        mIsRun = true;
        
        mTask = new TimerTask() {
            
            @Override
            public void run() {
                // TimerTask runs on a background thread, so it only posts a message, and the UI
                // change happens in the handler.
                mUiHandler.sendEmptyMessage(MSG_SHOW_NEXT);
            }
        };
        mTimer = new Timer();
        // With a delay of 0 the first tick fires at once, and the handler rejects it because less
        // than 4000 ms have passed since mLastTime was set.
        mTimer.schedule(mTask, 0, TIME_INTERVAL);
    }
    
    private void stopAutoSwitch() {
        mIsRun = false;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        // Drops ticks already queued, so a stopped banner does not flip once more.
        mUiHandler.removeCallbacksAndMessages(null);
    }
    
    /**
     * 初始化banner, 必须调用
     * @param imgList 图片列表
     * @param sv 可以滑动的容器
     */
    public void initialize(List<String> imgList, ViewGroup sv) {
        // Clearing first keeps repeated initialize calls from stacking layouts.
        removeAllViews();
        inflate(mContext, R.layout.banner_view, this);
        mCurrentPosition = 0;
        mCurrTipsIndex = 0;
        mImgList = imgList;
        mSv = sv;
        initSwitcher();
        initTips();
        startAutoSwitch();
    }
    
    public boolean isRunning() {
        return mIsRun;
    }
    
    @Override
    public void onClick(View v) {
        onBannerClick();
    }
    
    /**
     * 生命周期
     */
    public void onDestroy() {
        stopAutoSwitch();
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only records the touch and steers parent interception; it returns super's result so
        // children still receive events. Down blocks the parent, move releases it when the
        // vertical offset exceeds the horizontal one, and up or cancel releases it.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                if (mSv != null) {
                    mSv.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float currentX = ev.getX();
                float currentY = ev.getY();
                if (Math.abs(currentY - mDownY) > Math.abs(currentX - mDownX)) {
                    if (mSv != null) {
                        mSv.requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                } else {
                    if (mSv != null) {
                        mSv.requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (mSv != null) {
                    mSv.requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
    
    /**
     * 生命周期
     */
    public void onPause() {
        stopAutoSwitch();
    }
    
    /**
     * 生命周期
     */
    public void onResume() {
        startAutoSwitch();
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int size = mImgList.size();
        switch (event.getAction()) {
            // 手指按下时记下开始时的坐标
            case MotionEvent.ACTION_DOWN :
                mIsVerticalScrolling = false;
                mClickTime = System.currentTimeMillis();
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            
            // 手指移动时判断是横向滑动还是纵向滑动
            case MotionEvent.ACTION_MOVE:            
                float currentX = event.getX();
                float currentY = event.getY();
                // A stricter 4:1 test than onInterceptTouchEvent: dy 50 with dx 10 is vertical
                // because 50 > 40, while dy 30 with dx 10 stays horizontal.
                if (Math.abs(currentY - mDownY) > (4 * Math.abs(currentX - mDownX))) {
                    // 纵向
                    mIsVerticalScrolling = true;
                    if (mSv != null) {
                        // 往上级滑动
                        mSv.requestDisallowInterceptTouchEvent(false);
                    }
                    // Returns false so this move is not consumed here.
                    return false;
                } else {
                    mIsVerticalScrolling = false;
                    if (mSv != null) {
                        // 横向
                        mSv.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            
            // 手指离开时根据情况切换上、下页
            case MotionEvent.ACTION_UP:
                final float curX = event.getX();
                final float curY = event.getY();
                final long clickTime = System.currentTimeMillis();
                if (mSv != null) {
                    mSv.requestDisallowInterceptTouchEvent(true);
                }
                // Pixel threshold that separates a tap from a swipe.
                final double DISTANCE = 10.0d;
                if (mIsVerticalScrolling) {
                } else {
                  //按下和抬起非常接近，点击事件
                    float a = Math.abs(curX - mDownX);
                    float b = Math.abs(curY - mDownY);
                    // Straight-line distance, so dx 6 and dy 8 give 10, which still counts as a
                    // tap when released within 1000 ms.
                    double L = Math.sqrt((a * a) + (b * b));
                    if (L <= DISTANCE) {
                        if ((clickTime - mClickTime) < 1000) {
                            onBannerClick();
                        }
                    } else if (curX - mDownX > DISTANCE) {
                        // 如果开始点大于结束点，往左滑动，反之右滑动
                        if (mCurrentPosition > 0) {
                            // A rightward drag of more than 10 px goes back one image, wrapping
                            // from 0 to the last.
                            mCurrentPosition--;
                        } else {
                            mCurrentPosition = size - 1;
                        }
                        showPreviousView(); // 显示上一张图片
                    } else if (mDownX - curX > DISTANCE) {
                        // A leftward drag of more than 10 px advances, wrapping from the last to
                        // 0. A drag longer than 10 px whose horizontal part is 10 px or less
                        // changes nothing.
                        if (mCurrentPosition < size - 1){
                            mCurrentPosition++;
                        } else{
                            mCurrentPosition = 0;
                        }
                        showNextView(); // 显示下一张图片
                    }
                }
                break;
            default:
                break;
        }
        // Consumes every event other than a vertical move, so the switcher keeps receiving the
        // rest of the gesture.
        return true;
    }
    
    private void onBannerClick() {
        if (mImgList != null) {
            int len = mImgList.size();
            // Guards against an index left over from a longer list.
            if (len > mCurrentPosition) {
                if (mListener != null) {
                    mListener.onBannerClick(mCurrentPosition);
                }
            }
        }
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        // Null is ignored, so a listener cannot be cleared through this method.
        if (listener != null) {
            mListener = listener;
        }
    }
    
    /**
     * 在ImageSwitcher的下一个ImageView中加载图片并切换过去
     * @param url 图片路径
     */
    private void displayImage(String url) {
        // Loads into the hidden view, and showNext then brings it in.
        ImageView imgView = (ImageView) mImageSwitcher.getNextView();
        imgView.setScaleType(ImageView.ScaleType.FIT_XY);
        try {
            // An OutOfMemoryError is swallowed, and the switcher still flips to whatever that view
            // last held.
            ImageLoader.getInstance().displayImage(url, imgView, 
                    new MyImageLoadingListener(imgView));
        } catch (OutOfMemoryError e) {
            // 内存不足时放弃本次加载
        }
        mImageSwitcher.showNext();
    }
    
    @Override
    public View makeView() {
        ImageView img = new ImageView(mContext);
        // displayImage overrides this with FIT_XY before each load.
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        return img;
    }
    
    /**
     * Decodes the placeholder again whenever the weak reference is missing or has been cleared.
     */
    private Bitmap getLoadingBitmap() {
        if (mLoadingBitmapRef == null || mLoadingBitmapRef.get() == null) {
            mLoadingBitmapRef = new WeakReference<Bitmap> (
                    ViewUtils2.decodeRawBitmap(getContext(), R.drawable.banner_loding));
        }
        return mLoadingBitmapRef.get();
    }
}
