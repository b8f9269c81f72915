/*
 * Holds one tab entry: a fragment, its title and the OrderStatus paired with it, each replaceable
 * through a setter.
 */
package com.iflytek.elpmobile.pocket.ui.order.list.model;

import androidx.fragment.app.Fragment;

public class IndicatorTitleInfo {

    private Fragment fragment;

    private String title;

    /**
     * This is the package-level OrderStatus enum, not OrderInfo.OrderStatus.
     */
    private OrderStatus status;

    /**
     * No argument is checked, so null values are stored as given.
     */
    public IndicatorTitleInfo(Fragment fragment, String title, OrderStatus status){
        this.fragment = fragment;
        this.status = status;
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public OrderStatus getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setStatus(OrderStatus status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
