/*
 * Hosts the home screen: a sliding tab strip over a NoScrollViewPager whose pages come from
 * ZXSHomePageAdapter, one per TabInfo. loadTabs asks HomeDataManager for the tab list, replaces
 * tabInfos and runs updateTabs, which feeds the adapter and the tab strip and then reselects the
 * remembered subject through selectDefaultTab. currentSubjectCode is shared state, kept current by
 * page selection, setCurrentItem and selectDefaultTab. While attached to a window the view is
 * registered with MessageCenter, so lock and unlock messages reach onMessage and turn swiping and
 * tab clicks off or on.
 */
package com.iflytek.elpmobile.study.room.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.elpmobile.study.room.home.adapter.ZXSHomePageAdapter;
import com.iflytek.elpmobile.study.room.home.message.MessageCenter;
import com.iflytek.elpmobile.study.room.home.message.MessageReceiver;
import com.iflytek.elpmobile.study.room.home.modle.SubjectType;
import com.iflytek.elpmobile.study.room.home.modle.TabInfo;
import com.iflytek.elpmobile.study.room.home.utils.ImageUtils;
import com.iflytek.elpmobile.study.room.home.view.NoScrollViewPager;
import com.iflytek.elpmobile.study.room.home.view.tab.SlidingTabLayout;
import com.iflytek.elpmobile.study.room.home.view.task.model.TaskCommand;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ZXSLauncherHomeView extends FrameLayout implements MessageReceiver {

    private ZXSHomePageAdapter pageAdapter;
    /**
     * Subject code of the selected tab; selectDefaultTab uses it to reselect the same subject
     * after the tab list is reloaded, and falls back to the math code when it is empty or not in
     * the list.
     */
    private String currentSubjectCode;
    private List<TabInfo> tabInfos = new ArrayList<>();
    private SlidingTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private RelativeLayout rootLayout;
    /**
     * Set by lockView and cleared by unlockView.
     */
    private boolean locked;

    public ZXSLauncherHomeView(@NonNull Context context) {
        this(context, null);
    }

    public ZXSLauncherHomeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZXSLauncherHomeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 更新tabs
     */
    private void updateTabs() {
        // Titles are built in list order, so index i of the strip matches page i of the adapter.
        String[] tabTitles = new String[tabInfos.size()];
        for (int i = 0; i < tabInfos.size(); i++) {
            tabTitles[i] = tabInfos.get(i).getSubjectName();
        }
        pageAdapter.setTabInfos(tabInfos);
        // An offscreen limit equal to the tab count keeps every page alive instead of recreating
        // it when the user moves away.
        viewPager.setOffscreenPageLimit(tabInfos.size());
        tabLayout.setViewPager(viewPager, tabTitles);
        // Runs after the adapter has the new list, so the chosen index exists in the pager.
        selectDefaultTab();
    }

    // initialize view
    private void initViews() {
        View root = inflate(getContext(), R.layout.zxs_launcher_home_layout, this);
        rootLayout = root.findViewById(R.id.home_root);
        viewPager = root.findViewById(R.id.home_viewpager);
        tabLayout = root.findViewById(R.id.sliding_tab_layout);
        tabLayout.setSnapOnTabClick(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The pager index mirrors tabInfos; recording the code here lets a later reload
                // return to this subject.
                currentSubjectCode = tabInfos.get(position).getSubjectCode();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The context must be a FragmentActivity, otherwise this cast throws ClassCastException
        // during construction.
        pageAdapter = new ZXSHomePageAdapter(((FragmentActivity) getContext()).getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
    }

    /**
     * 锁定页面
     */
    private void lockView() {
        locked = true;
        // Locking first moves to the first tab, so the user stays on that page once swiping and
        // tab clicks are turned off.
        setCurrentItem(0);
        viewPager.setSwipeAble(false);
        tabLayout.setOnTabClickEnable(false);
    }

    /**
     * 选择默认tab
     */
    private void selectDefaultTab() {
        boolean selectDefaultAble = false;
        int mathPosition = 1;
        for (int index = 0; index < tabInfos.size(); index++) {
            // The target is the remembered subject, or the math code when nothing is remembered.
            String fixSubjectCode = SubjectType.MATH.getSubjectCode();
            if (!TextUtils.isEmpty(currentSubjectCode)) {
                fixSubjectCode = currentSubjectCode;
            }
            // mathPosition starts at 1 and takes the math tab's index as the loop passes it; it is
            // used only when no tab matches, and in that case the loop has seen every tab.
            if (TextUtils.equals(tabInfos.get(index).getSubjectCode(), SubjectType.MATH.getSubjectCode())) {
                mathPosition = index;
            }
            if (TextUtils.equals(tabInfos.get(index).getSubjectCode(), fixSubjectCode)) {
                selectDefaultAble = true;
                currentSubjectCode = fixSubjectCode;
                tabLayout.setCurrentTab(index);
                break;
            }
        }
        // Example: tabs [A, MATH, B] with a remembered code that is not listed run the whole loop,
        // leave mathPosition at 1 and select MATH; if no tab has the math code, index 1 is still
        // selected while currentSubjectCode becomes the math code.
        if (!selectDefaultAble) {
            currentSubjectCode = SubjectType.MATH.getSubjectCode();
            tabLayout.setCurrentTab(mathPosition);
        }
    }

    /**
     * 解锁页面
     */
    private void unlockView() {
        locked = false;
        viewPager.setSwipeAble(true);
        tabLayout.setOnTabClickEnable(true);
    }

    /**
     * 设置选中的位置
     *
     * @param position
     */
    private void setCurrentItem(int position) {
        // Clamps the position into [0, size-1]; for example, 7 with 3 tabs becomes 2. With no
        // tabs loaded yet there is nothing to select.
        if (tabInfos.isEmpty()) {
            return;
        }
        if (position < 0) {
            position = 0;
        }
        if (position >= tabInfos.size()) {
            position = tabInfos.size() - 1;
        }
        currentSubjectCode = tabInfos.get(position).getSubjectCode();
        tabLayout.setCurrentTab(position);
    }

    /**
     * 请求刷新数据 各大模块请求数据的入口
     */
    public void requestRefresh() {
        // Sent to every receiver registered with MessageCenter; this view's own onMessage ignores
        // code 10001.
        Message msg = new Message();
        msg.what = 10001;
        MessageCenter.getInstance().dispatchMessage(msg);
    }

    /**
     * 加载tabs
     */
    public void loadTabs(boolean isCache) {
        // isCache is passed through to the manager and comes back in onUnchanged; the user id
        // comes from the module's user callback.
        HomeDataManager.getInstance().loadHomeTabs(isCache, HomeModule.getInstance().getUserCallback().getUserId(),
                new HomeDataManager.TabListener() {
                    @Override
                    public void onTabsLoaded(List<TabInfo> infoList) {
                        try {
                            // The loaded list becomes the view's list and, through updateTabs, the
                            // adapter's list too; exceptions from the update are printed and
                            // swallowed so a bad list does not escape the callback.
                            tabInfos = infoList;
                            updateTabs();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onUnchanged(boolean isCache) {
                        // An unchanged result that is not from cache rebuilds nothing but still
                        // asks registered receivers to refresh; an unchanged cache result does
                        // nothing.
                        if (!isCache) requestRefresh();
                    }
                });
    }

    /**
     * 更新 锁定状态
     */
    public void broadcastLockStatus(int lockType) {
        Bundle bundle = new Bundle();
        bundle.putInt("LockType", lockType);
        // Other receivers get the lock type under this key before the change is applied here; this
        // view's onBundleEvent ignores bundles, so the change is not applied twice.
        MessageCenter.getInstance().dispatchBundle("subscribe_key_lock_status_change", bundle);
        setLockStatus(lockType);
    }

    @Override
    protected void onAttachedToWindow() {
        // Registration lasts only while attached, so lock messages are handled only while the view
        // is in a window.
        MessageCenter.getInstance().register(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        MessageCenter.getInstance().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onBundleEvent(@NotNull String key, @NotNull Bundle bundle) {
        return false;
    }

    @Override
    public boolean onMessage(@NotNull Message message) {
        // 10002 locks and 10003 unlocks; other codes are ignored, and false is returned in every
        // case.
        switch (message.what) {
            case 10002:
                setLockStatus(TaskCommand.LOCK.getValue());
                break;
            case 10003:
                setLockStatus(TaskCommand.UNLOCK.getValue());
                break;
        }
        return false;
    }

    public void setLockStatus(int lockType) {
        // Values that map to neither LOCK nor UNLOCK leave the current state unchanged.
        if (TaskCommand.getTypeByValue(lockType) == TaskCommand.LOCK) {
            lockView();
        } else if (TaskCommand.getTypeByValue(lockType) == TaskCommand.UNLOCK) {
            unlockView();
        }
    }

    /**
     * 更新背景
     */
    public void setRootViewBackground(@DrawableRes int background) {
        ImageUtils.setBackground(findViewById(R.id.home_root), background);
    }
}
