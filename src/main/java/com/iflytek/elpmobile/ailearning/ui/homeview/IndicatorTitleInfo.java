package com.iflytek.elpmobile.ailearning.ui.homeview;

import androidx.fragment.app.Fragment;

/**
 * Pairs one tab fragment of the resource area with its title.
 */
public class IndicatorTitleInfo {

    private Fragment fragment;

    private String title;

    public IndicatorTitleInfo(Fragment fragment, String title) {
        this.fragment = fragment;
        this.title = title;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }
}
