/*
 * Describes one pager tab: the fragment shown in it, its title and an integer type, all public and
 * set once in the constructor.
 */
package com.iflytek.elpmobile.ailearning.ui.wallet.model;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

public class VoucherType implements Serializable {

    public Fragment fragment;
    public String title;
    public int type;

    public VoucherType(Fragment fragment, String title, int type) {
        this.fragment = fragment;
        this.title = title;
        this.type = type;
    }
}
