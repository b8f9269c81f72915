/*
 * Pairs a tab's display name with the Fragment shown for it. Both values come in through the
 * constructor and can be swapped later through the setters, which store whatever they are given,
 * null included.
 */
package com.iflytek.elpmobile.ailearning.ui.navigation.fragment;

import androidx.fragment.app.Fragment;

/**
 * tab名称及对应的Fragment
 *
 */

public class FragmentTab {

    private Fragment fragment;
    private String name;

    public FragmentTab(String name, Fragment fragment) {

        this.name = name;
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getName() {
        return name;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setName(String name) {
        this.name = name;
    }
}
