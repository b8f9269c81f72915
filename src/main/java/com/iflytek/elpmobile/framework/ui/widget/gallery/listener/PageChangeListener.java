/*
 * Callbacks a Banner relays from its pager for page scrolls, selections and scroll-state changes.
 */
package com.iflytek.elpmobile.framework.ui.widget.gallery.listener;

/**
 * Page events of a Banner.
 */
public interface PageChangeListener {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
