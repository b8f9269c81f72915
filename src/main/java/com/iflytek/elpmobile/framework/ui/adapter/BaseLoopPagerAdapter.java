/*
 * Drives a looping ViewPager with optional timed auto-advance. notifyDataSetChanged builds an
 * internal page list of the last real item, then all real items, then the first real item. A swipe
 * past either end therefore lands on a copy, and onPageScrollStateChanged jumps without animation
 * to the matching real page once scrolling settles. The class is also the pager's touch listener
 * and the Runnable posted on a main-thread Handler: touch down stops the posting and up or cancel
 * restarts it. The constructor registers only the touch listener, so the page-change callbacks run
 * only if the caller also adds this adapter as a page-change listener.
 */
package com.iflytek.elpmobile.framework.ui.adapter;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLoopPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, View.OnTouchListener,
        Runnable {

    private static final int DEFAULT_INTERVAL = 5000;

    private final ViewPager viewPager;
    private int intervalMillis = DEFAULT_INTERVAL;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This is the page list the pager sees. It is empty, holds one real item, or has count+2
     * entries with a copy at each end; for example, real items A,B,C become C,A,B,C,A. Only its
     * size is read in this class.
     */
    private final List items = new ArrayList();
    /**
     * Views keyed by pager position for the two end copies and their real twins, so each is
     * created once until the cache is cleared.
     */
    private final SparseArray<View> viewCache = new SparseArray();
    /**
     * The number of upcoming getItemPosition calls that must answer POSITION_NONE, so that the
     * pager drops and recreates its existing pages after a data change.
     */
    private int pendingSkips;
    /**
     * Keeps startAutoScroll from posting this Runnable twice.
     */
    private boolean autoScrolling;

    public BaseLoopPagerAdapter(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.viewPager.setOnTouchListener(this);
    }

    /**
     * 对有多个副本的页面进行view复用，避免生成多份同样的view占用资源
     * @param position viewpager的position
     * @param what 复用哪个位置的view
     * @param parent 私有参数
     * @return 复用的view
     */
    private View getCachedView(int position, int what, ViewGroup parent) {
        // A position's view is created once, through createView with the real index what, and then
        // returned again on later calls until notifyDataSetChanged or release clears the cache.
        if (viewCache.get(position) == null) {
            viewCache.put(position, createView(what, null, parent));
        }
        return viewCache.get(position);
    }

    private void scheduleNext() {
        // Posting this object makes run execute on the main thread after intervalMillis.
        handler.postDelayed(this, intervalMillis);
    }

    /**
     * 需Activity的onDestroy()生命周期中调用
     */
    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Maps the pager's current position back to a real index. Position 0, the copy of the last
     * item, gives getRealCount()-1, and an inner position p gives p-1. The trailing copy and any
     * other position fall through to 0. With C,A,B,C,A: 0 gives 2, 2 gives 1, and 4 gives 0.
     */
    protected int getRealPosition() {
        if (viewPager != null) {
            int position = viewPager.getCurrentItem();
            if (position == 0) {
                return getRealCount() - 1;
            } else if (position == items.size() - 1) {
            } else if (position <= 0 || position >= items.size() - 1) {
            } else {
                return position - 1;
            }
        }
        return 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Once per page counted at notify time, this returns POSITION_NONE so that the page is
        // rebuilt. Later calls fall back to the default, which keeps the page.
        if (pendingSkips > 0) {
            --pendingSkips;
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    /**
     * 获取真实的样本数量
     *
     * @return 返回样本数量
     */
    public abstract int getRealCount();

    public abstract View createView(int position, View convertView, ViewGroup parent);

    public abstract void onIndicatorSelected(int position);

    public abstract Object getItem(int position);

    /**
     * 设置广告自动轮播的时间间隔
     * @param intervalMillis 时间毫秒数
     */
    public void setIntervalMillis(int intervalMillis) {
        this.intervalMillis = intervalMillis;
        // Zero or negative values are replaced by the 5000 ms default.
        if (intervalMillis <= 0) {
            this.intervalMillis = DEFAULT_INTERVAL;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int what;
        // Picks the real index shown at this position: the leading copy shows the last item, the
        // trailing copy shows the first, and an inner position p shows p-1. With C,A,B,C,A (size
        // 5), position 0 shows 2, position 4 shows 0, and position 2 shows 1.
        if (position == 0) {
            what = getRealCount() - 1;
        } else if (position == items.size() - 1) {
            what = 0;
        } else if (position <= 0 || position >= items.size() - 1) {
            what = 0;
        } else {
            what = position - 1;
        }

        View v;
        // Positions 0 and size-2 both show the last real item, and positions 1 and size-1 both
        // show the first. These four positions go through the position-keyed cache, while all
        // other pages are created fresh each time.
        if (position == 0 || position == items.size() - 2) {
            v = getCachedView(position, getRealCount() - 1, container);
        } else if (position == 1 || position == items.size() - 1) {
            v = getCachedView(position, 0, container);
        } else {
            v = createView(what, null, container);
        }

        container.addView(v);
        return v;
    }

    /**
     * 开始执行自动轮播任务
     */
    public void startAutoScroll() {
        // Calling this while auto-scroll is already running posts nothing.
        if (!autoScrolling) {
            scheduleNext();
            autoScrolling = true;
        }
    }

    /**
     * 停止自动轮播任务
     */
    public void stopAutoScroll() {
        if (autoScrolling) {
            handler.removeCallbacks(this);
            autoScrolling = false;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // Cached views are dropped first, so pages built after this call use the new data.
        viewCache.clear();
        int count = getRealCount();
        // With no data, items are emptied and the pager is notified, but auto-scroll is not
        // restarted.
        if (count <= 0) {
            // Every current page is marked for rebuild before the list is emptied.
            pendingSkips = items.size();
            items.clear();
            super.notifyDataSetChanged();
            return;
        }
        if (count == 1) {
            // One real item gives a one-entry list with no copies, so the pager has nothing to
            // loop through. The list is rebuilt only when its size differs.
            if (count != items.size()) {
                items.clear();

                items.add(getItem(0));
            }
        } else if (count > 1) {

            // More than one real item gives count+2 entries; count 3 gives 5 entries. The list is
            // rebuilt only when this length changes.
            if (count + 2 != items.size()) {
                items.clear();
                // 最后一张放在第一位
                items.add(getItem(count - 1));
                for (int i = 0; i < count; i++) {
                    items.add(getItem(i));
                }
                // 第一张在最后
                items.add(getItem(0));
            }
        }

        // Set before super.notifyDataSetChanged(), so the skips apply to the getItemPosition calls
        // made during this notification.
        pendingSkips = getCount();
        super.notifyDataSetChanged();

        // 停在首位的副本页时, 跳到第一张真实页面
        if (viewPager.getCurrentItem() == 0 && getCount() != 1) {
            // The leading copy is left for position 1, the first real page. A single-item list is
            // excluded because its only page sits at position 0.
            viewPager.setCurrentItem(1, false);
        }


        // Stopping and then starting restarts the interval from now, even if auto-scroll was
        // already running.
        stopAutoScroll();
        startAutoScroll();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is ViewPager.SCROLL_STATE_IDLE. Only after scrolling settles, and only with two
        // or more real items (more than three pages), does a page on a copy jump to its real twin.
        // With 5 pages, position 0 goes to 3 and position 4 goes to 1.
        if (state == 0) {
            if (items.size() > 3) {
                if (viewPager.getCurrentItem() == 0) {
                    viewPager.setCurrentItem(items.size() - 2, false);
                } else if (viewPager.getCurrentItem() == items.size() - 1) {
                    viewPager.setCurrentItem(1, false);
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The end copies report nothing. Inner position p reports real index p-1, so the indicator
        // updates when the jump to the real twin lands.
        if (position > 0 && position < items.size() - 1) {
            onIndicatorSelected(position - 1);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Down pauses auto-scroll and up or cancel resumes it. Returning false
        // leaves the swipe to the pager.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            stopAutoScroll();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP
                || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            startAutoScroll();
        }
        return false;
    }

    @Override
    public void run() {
        // Advances one page with animation; if the next page would be the trailing copy, it jumps
        // without animation straight to position 1 instead. With 5 pages, position 3 goes to 1. On
        // a copy, or with no inner pages, nothing is rescheduled while autoScrolling stays true,
        // so only a stop followed by a start resumes the loop.
        int position = viewPager.getCurrentItem();
        if (position > 0 && position < items.size() - 1) {
            position += 1;
            if (position == items.size() - 1) {
                viewPager.setCurrentItem(1, false);
            } else {
                viewPager.setCurrentItem(position, true);
            }
            scheduleNext();
        }
    }
}
