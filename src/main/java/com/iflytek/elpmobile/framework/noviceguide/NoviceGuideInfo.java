package com.iflytek.elpmobile.framework.noviceguide;

import android.view.View;

/**
 * One novice guide's anchor: the view the guide points at and the menu page that view sits on.
 */
public class NoviceGuideInfo {

    private View tagView;

    private int currentItem;

    public View getTagView() {
        return tagView;
    }

    public void setTagView(View tagView) {
        this.tagView = tagView;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }
}
