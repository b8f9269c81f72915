/*
 * Relays ViewPager2 page events to a MagicIndicator so the indicator follows the pager; bind
 * registers one callback that forwards scroll-state changes, scroll offsets and selections to the
 * indicator methods of the same name, with arguments unchanged.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import androidx.viewpager2.widget.ViewPager2;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 适配ViewPager2的指示器联动工具方法
 */
public class MagicIndicatorBinder {
    /**
     * 设置MagicIndicator与ViewPager2的联动
     * @param magicIndicator
     * @param mViewPager
     */
    public static void bind(MagicIndicator magicIndicator, ViewPager2 mViewPager) {
        // Each call registers a new callback and nothing here unregisters it, so binding the same
        // pair twice delivers every event to the indicator twice.
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // positionOffset runs from 0 toward 1 as the pager moves from page position toward
                // position + 1, which lets the indicator draw partial progress.
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                magicIndicator.onPageSelected(position);
            }
        });
    }
}
