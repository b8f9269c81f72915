/*
 * Mutable holder that pairs a fragment with a title and an analysis status. Each field is set by
 * the constructor and can later be replaced by its setter.
 */
package com.iflytek.elpmobile.ailearning.ui.paperanalyse.model;

import androidx.fragment.app.Fragment;

public class IndicatorInfo {

    private Fragment fragment;
    private AnalyseStatus status;
    private String title;


    /**
     * Arguments come as fragment, title, status, which differs from the field order.
     */
    public IndicatorInfo(Fragment fragment, String title,AnalyseStatus status) {
        this.fragment = fragment;
        this.status = status;
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public AnalyseStatus getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setStatus(AnalyseStatus status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
