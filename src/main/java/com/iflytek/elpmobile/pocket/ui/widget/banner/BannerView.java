/*
 * Turns a ViewPager into a carousel that advances by itself and wraps around, for items of any
 * type. setUrlList builds the inner adapter and jumps to a page deep inside its huge page range;
 * the adapter maps each page back to an item by modulo. A Handler that holds the view weakly then
 * moves one page forward every interval and posts itself again. The lifecycle methods gate that
 * loop through isResume and the pending message, and a page listener holds it while the user
 * drags. Touch interception settles swipes against an outer scrolling parent.
 */
package com.iflytek.elpmobile.pocket.ui.widget.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.iflytek.elpmobile.pocket.ui.base.adapter.PagerAdapterEx;

import java.lang.ref.WeakReference;
import java.util.List;

public class BannerView<E> extends ViewPager {

    private final static int DEFAULT_TIME_INTERVAL = 3000;

    private BannerAdapter mBannerAdapter;
    private ViewGroup mSv;//复杂界面内，要处理和外层的父视图事件冲突
    private OnBannerClickListener mOnBannerClickListener;
    private float mDownX;
    private float mDownY;
    private BannerImageLoaderInterface mBannerImageLoaderInterface;
    /**
     * BannerHandler checks this on every tick, so a message that arrives while paused does not
     * advance the page. Only onResume sets it; onPause and onDestroy clear it.
     */
    private boolean isResume = false;
    private int mTimeInterVal = DEFAULT_TIME_INTERVAL;//默认3秒
    private final static int WHAT_MSG = 200;
    private BannerHandler mBannerHandler = null;

    /**
     * Stops the page listener from being added twice when onResume runs repeatedly, and tells
     * onDestroy whether there is a listener to remove.
     */
    private boolean isAddListener = false;
    private OnPageChangeListener mOnPageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
            // State 0 is idle: when a scroll settles with no tick pending, for example after a
            // drag, the next advance is scheduled one interval later. State 1 is dragging, which
            // cancels the pending tick so the page does not jump under the finger.
            if(arg0 == 0 && !mBannerHandler.hasMessages(WHAT_MSG)){
                mBannerHandler.sendEmptyMessageDelayed(WHAT_MSG,mTimeInterVal);
            } else if(arg0 == 2){//自动滚动中

            } else if(arg0 == 1){//拖动中
                mBannerHandler.removeMessages(WHAT_MSG);
            }
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int arg0) {

        }
    };

    public BannerView(Context context) {
        this(context,null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBannerHandler = new BannerHandler(this);
    }

    private void nextBanner() {
        // Advancing by one and posting again here forms the loop. BannerHandler calls this only
        // while isResume holds.
        setCurrentItem(getCurrentItem() + 1, true);
        mBannerHandler.sendEmptyMessageDelayed(WHAT_MSG,mTimeInterVal);
    }

    public boolean isRunning() {
        return mBannerHandler.hasMessages(WHAT_MSG);
    }

    public void onDestroy(){
        isResume = false ;
        if(isAddListener) {
            isAddListener = false ;
            removeOnPageChangeListener(mOnPageChangeListener);
        }
        mBannerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {//解决嵌套ScrollView滑动事件冲突
        ViewGroup sv = mSv;
        if(sv == null){
            sv = (ViewGroup) getParent();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                if(sv != null) {
                    // On touch down the parent is told not to intercept, so it cannot take the
                    // gesture before its direction is known.
                    sv.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                float disvX = Math.abs(moveY - mDownY);
                float disvY = Math.abs(moveX - mDownX);
                // Once the finger has moved farther vertically than horizontally, the parent may
                // intercept and scroll again. Otherwise the pager keeps the horizontal swipe.
                if (disvX > disvY) {
                    if(sv != null) {
                        sv.requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    if(sv != null) {
                        sv.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(sv != null) {
                    sv.requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void onPause(){
        isResume = false ;
        mBannerHandler.removeMessages(WHAT_MSG);
    }

    public void onResume(){
        if(!isAddListener) {
            isAddListener = true;
            addOnPageChangeListener(mOnPageChangeListener);
        }
        isResume = true ;
        // A tick is scheduled only when items exist. Any pending tick is removed first, so
        // repeated calls leave a single tick queued.
        if(mBannerAdapter != null && mBannerAdapter.getRealCount()>0) {
            mBannerHandler.removeMessages(WHAT_MSG);
            mBannerHandler.sendEmptyMessageDelayed(WHAT_MSG,mTimeInterVal);
        }
    }

    public void setBannerImageLoaderInterface(BannerImageLoaderInterface imageLoader){
        this.mBannerImageLoaderInterface = imageLoader ;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener){
        this.mOnBannerClickListener = listener ;
        if(mBannerAdapter != null){
            mBannerAdapter.setOnBannerClickListener(mOnBannerClickListener);
        }
    }

    public void setScrollViewGroup(ViewGroup sv){//复合界面内，和父视图事件冲突
        this.mSv = sv ;
    }

    public void setTimeInterval(int time){
        this.mTimeInterVal = time;
        if(mBannerAdapter != null && mBannerAdapter.getRealCount()>0) {
            // A new interval takes effect at once only while resumed. Otherwise onResume uses it
            // when it next schedules a tick.
            if(isResume) {//主动设置生效
                mBannerHandler.removeMessages(WHAT_MSG);
                mBannerHandler.sendEmptyMessageDelayed(WHAT_MSG, mTimeInterVal);
            }
        }
    }

    public void setUrlList(List<E> pairs){
        // A null or empty list leaves the current adapter and position unchanged.
        if(pairs == null || pairs.size() ==0)return;
        mBannerAdapter = new BannerAdapter<>(getContext());
        mBannerAdapter.setOnBannerClickListener(this.mOnBannerClickListener);
        mBannerAdapter.setBannerImageLoaderInterface(this.mBannerImageLoaderInterface);
        mBannerAdapter.setList(pairs);
        setAdapter(mBannerAdapter);
        int count = mBannerAdapter.getRealCount();
        int pos = 0 ;
        // With more than one item, the pager starts far into its range so the user can also swipe
        // backwards. Four items give page 4000, which maps to item 4000 % 4 = 0.
        if(count > 1){
            pos = count*1000 ;
        }
        setCurrentItem(pos,false);
        mBannerHandler.removeMessages(WHAT_MSG);
        mBannerHandler.sendEmptyMessageDelayed(WHAT_MSG,mTimeInterVal);
    }


    private static class BannerAdapter<E> extends PagerAdapterEx<E> implements View.OnClickListener {

        private BannerImageLoaderInterface mBannerImageLoaderInterface;
        private OnBannerClickListener mOnBannerClickListener ;

        public void setOnBannerClickListener(OnBannerClickListener onClickListener){
            this.mOnBannerClickListener = onClickListener ;
        }

        public void setBannerImageLoaderInterface(BannerImageLoaderInterface imageLoader){
            this.mBannerImageLoaderInterface = imageLoader ;
        }

        public BannerAdapter(Context context) {
            super(context);
        }

        @Override
        public int getCount() {
            // A single item gets one page, so it cannot be swiped. Otherwise Integer.MAX_VALUE
            // pages wrap around the items by modulo.
            return mList.size() ==1?1:Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            if(position < 0 || this.mList.size() == 0)return null ;
            return mList.get(position%mList.size());
        }

        @Override
        public View createView(int mPosition) {
            View view = mBannerImageLoaderInterface.createImageView(mContext);
            view.setOnClickListener(BannerAdapter.this);
            return view;
        }

        @Override
        public void setView(View convertView, E object, int mPosition) {
            // onClick reads back the page position stored in the tag and reduces it modulo the
            // item count to report the real item index.
            convertView.setTag(mPosition);
            mBannerImageLoaderInterface.displayImage(mContext,object,convertView);
        }

        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag() ;
            if(mOnBannerClickListener != null && mList.size() >0) {
                mOnBannerClickListener.onBannerClick(position %mList.size());
            }
        }

        public int getRealCount(){
            return mList.size();
        }
    }

    public interface OnBannerClickListener{
        public void onBannerClick(int position);
    }

    private static class BannerHandler extends Handler {
        private WeakReference<BannerView> mBannerViewReference = null;

        public BannerHandler(BannerView view) {
            mBannerViewReference = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // Only a weak reference to the view is kept. A tick that arrives after the view is
            // gone or paused is dropped without posting again, which ends the loop.
            BannerView bannerView = mBannerViewReference.get();
            if(bannerView != null && bannerView.isResume) {
                bannerView.nextBanner();
            }
        }
    }
}
