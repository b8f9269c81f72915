/*
 * Shows a full-screen, swipeable run of image pages over an activity's content the first time a
 * given preference key is seen, and records in a private preferences file when that run has been
 * completed. Callers set the key and image resource ids with setGuideInfo and then call
 * startGuide. If the stored flag says the guide already ran, the listener's onAlreadyGuide fires;
 * otherwise the view adds itself to the activity's content view and fills its inner ViewPager.
 * Tapping the last page, or calling forceFinishGuide, stores the flag as false, can remove the
 * view, and calls onFinishGuide. Page events from the inner ViewPager update mCurIndex and are
 * passed on to an optional external listener.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocket.ui.base.adapter.PagerAdapterEx;

import java.util.ArrayList;
import java.util.List;

public class GuideViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * Name of the preferences file used both by instances and by the static isGuide, so both read
     * the same flags.
     */
    private static final String GUIDE_FILE_NAME = "GuideHelperPre";

    private SharedPreferences mPreferences = null;
    /**
     * Preference key for this guide; a stored true, or no entry at all, means the guide has not
     * been completed. It must be set through setGuideInfo before startGuide or isFinishGuide,
     * because isFirst and setFirst read and write under it.
     */
    private String mGuideKey = null;
    /**
     * 引导页资源ID
     */
    private int[] mGuideImages = null;
    /**
     * Index of the selected page, or the number of images once finishGuide has run; isFinishGuide
     * compares it with that number.
     */
    private int mCurIndex = 0;
    private ViewPager.OnPageChangeListener mListener;
    /**
     * 当引导页消失时，是否将其从其parent view中删除
     */
    private boolean needRemoveGuideView = true;
    private GuideViewPagerAdapter mAdapter;
    /**
     * Activity content view that this view is added to and removed from; it is assigned only in
     * startGuide.
     */
    private ViewGroup mRoot;
    private GuideViewPagerListener mGuideViewPagerListener;
    private ViewPager mViewPager;

    public GuideViewPager(Context context) {
        this(context, null);
        initialize();
    }

    /**
     * Stores false first, so later startGuide calls report onAlreadyGuide and isGuide returns
     * true. Moving mCurIndex to the image count keeps isFinishGuide true even if the flag is later
     * reset.
     */
    private void finishGuide() {
        setFirst(false);
        if (mGuideImages != null) {
            mCurIndex = mGuideImages.length;
        }
        if (needRemoveGuideView) {
            mRoot.removeView(this);
        }

        if (mGuideViewPagerListener != null) {
            mGuideViewPagerListener.onFinishGuide(this);
        }
    }

    private void initialize() {
        mViewPager = new ViewPager(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mViewPager.setLayoutParams(params);
        this.addView(mViewPager);
        mViewPager.setOnPageChangeListener(this);
    }

    private boolean isFirst() {
        // A key with no stored value defaults to true, so a guide that has never run counts as a
        // first time.
        return mPreferences.getBoolean(mGuideKey, true);
    }

    /**
     * Returns true only when the key has been stored as false, so callers can check whether a
     * guide was completed without creating the view.
     */
    public static final boolean isGuide(Context context, String key) {
        SharedPreferences pre = context.getApplicationContext()
                .getSharedPreferences(GUIDE_FILE_NAME,
                        Context.MODE_PRIVATE);
        return !pre.getBoolean(key, true);
    }

    private void setFirst(boolean first) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(mGuideKey, first);
        // commit writes synchronously, so the flag is saved before finishGuide goes on to remove
        // the view and notify the listener.
        editor.commit();
    }

    /**
     * Adds this view over the activity content first, then copies the ids into a list for the
     * adapter and resets to page 0. The loop length comes from mGuideImages, and startGuide passes
     * that same array. Only a click on the last page ends the guide.
     */
    private void setGuideImgResIds(final int[] resIds) {
        mRoot.addView(this);
        List<Integer> list = new ArrayList<Integer>();
        int length = mGuideImages.length;
        for (int i = 0; i < length; i++) {
            list.add(resIds[i]);
        }
        mCurIndex = 0;
        mAdapter = new GuideViewPagerAdapter(getContext());
        mAdapter.setList(list);
        mViewPager.setAdapter(mAdapter);
        mAdapter.setLastGuideOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finishGuide();
            }
        });
    }

    /**
     * 不查看是否为首次或已引导了的数据，强制当前的引导页结束
     */
    public void forceFinishGuide() {
        finishGuide();
    }

    public ViewPager getViewPager() {
        return this.mViewPager;
    }

    /**
     * 判断是否完成引导
     */
    public boolean isFinishGuide() {
        // For example, with three images the selected pages run from 0 to 2, so mCurIndex reaches
        // 3 only through finishGuide; the guide also counts as finished whenever the stored flag
        // is false.
        return (mGuideImages != null && mCurIndex == mGuideImages.length)
                || !isFirst();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int pos) {
        // The index is recorded before the external listener is called, so that listener already
        // sees the updated state.
        mCurIndex = pos;
        if (mListener != null) {
            mListener.onPageSelected(pos);
        }
    }

    public void setCurrentItem(int position) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(position);
    }

    public void setGuideInfo(String guideKey, int[] guideImages) {
        this.mGuideKey = guideKey;
        this.mGuideImages = guideImages;
    }

    public void setGuideViewPagerListener(GuideViewPagerListener guideViewPagerListener) {
        this.mGuideViewPagerListener = guideViewPagerListener;
    }

    public void setNeedRemoveGuideView(boolean needRemoveGuideView) {
        this.needRemoveGuideView = needRemoveGuideView;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * Order of checks: an already-completed guide is reported to the listener, while a missing
     * image array returns without any callback. The content frame is looked up, the decor view is
     * used if that frame is not found, and the guide is attached only when the result is a
     * ViewGroup.
     */
    public void startGuide(Activity activity) {
        if (!isFirst()) {
            if (mGuideViewPagerListener != null) {
                mGuideViewPagerListener.onAlreadyGuide(this);
            }
            return;
        }
        if (mGuideImages == null) {
            return;
        }
        // android.R.id.content is the frame that holds the activity's own layout, so the guide is
        // placed above that layout.
        View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
		if (content == null) {
			content = activity.getWindow().getDecorView();
		}
        if (content instanceof ViewGroup) {
            mRoot = (ViewGroup) content;
            setGuideImgResIds(mGuideImages);
        }
    }

    /**
     * The preferences come from the application context, so the flags do not depend on which
     * activity created the view.
     */
    public GuideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mPreferences = context.getApplicationContext()
                .getSharedPreferences(GUIDE_FILE_NAME,
                        Context.MODE_PRIVATE);
        initialize();
    }

    /**
     * 强制触发引导页逻辑
     */
    public void startGuide(Activity activity, boolean isFirst) {
        // Writes the flag before checking it. Passing true replays a completed guide, and passing
        // false makes startGuide report onAlreadyGuide.
        setFirst(isFirst);
        startGuide(activity);
    }

    /**
     * Each page is a full-size ImageView with FIT_XY scaling, bound to one image resource id.
     */
    private static class GuideViewPagerAdapter extends PagerAdapterEx<Integer> {

        private View.OnClickListener mOnClickListener;

        public GuideViewPagerAdapter(Context context) {
            super(context);
        }

        @Override
        public View createView(int type) {
            ImageView iv = new ImageView(mContext);
            iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            // 给最后一个页面加上点击事件
            if (type == getCount() - 1) {
                // The listener is read when the view is created, so views that already exist are
                // not changed by a later call to setLastGuideOnClickListener.
                iv.setOnClickListener(mOnClickListener);
            }

            return iv;
        }

        public void setLastGuideOnClickListener(View.OnClickListener listener) {
            mOnClickListener = listener;
        }

        @Override
        public void setView(View view, Integer data, int type) {
            ImageView imageView = (ImageView) view;
            // An OutOfMemoryError while loading is caught and ignored, so that page is left
            // without its image instead of crashing the guide.
            try {
                ViewUtils2.loadImageResource(mContext, imageView, data);
            } catch (OutOfMemoryError e) {

            }

        }
    }

    /**
     * onAlreadyGuide comes from startGuide when the stored flag is already false; onFinishGuide
     * comes after the flag has been saved and the optional removal has happened.
     */
    public interface GuideViewPagerListener {
        /**
         * 之前已经显示过引导页了
         */
        void onAlreadyGuide(GuideViewPager guideViewPager);

        /**
         * 结束引导页
         */
        void onFinishGuide(GuideViewPager guideViewPager);
    }
}
