/*
 * Builds the slider content by asking an IConfigView for an array of integer flags. For each flag
 * not seen before, it creates one BaseView through getCustomView and stacks it in a scrollable
 * ViewGroup. The ids already added are kept sorted in selectedIds, so repeated refresh calls skip
 * them. dispatchMessage later pushes a Message to every BaseView child of the content layout.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider.control;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.widget.LinearLayout;

import java.util.Arrays;

public class ConfigViewController {

    private IConfigView configView;

    private ViewGroup viewGroup;
    private ViewConfig viewConfig;

    /**
     * Sorted ids of views already added, kept sorted because addViews looks ids up with
     * binarySearch.
     */
    private int[] selectedIds = new int[]{};

    protected Bundle extras;

    public ConfigViewController(Context mGroup, IConfigView configView) {
        viewGroup = new ViewGroup(mGroup);
        this.configView = configView;
    }

    private void addView(int id) {
        BaseView baseView = createView(id);
        if (baseView != null) {
            viewGroup.addItemView(baseView);
        }
    }

    private void addViews(int[] ids) {
        for (int id : ids) {
            // A zero or negative id ends the loop, so any later ids in the same array are not
            // added.
            if (id <= 0) {
                break;
            }
            if (Arrays.binarySearch(selectedIds, id) < 0) {
                addView(id);
                selectedIds = Arrays.copyOf(selectedIds, selectedIds.length + 1);
                selectedIds[selectedIds.length - 1] = id;
                // Re-sorting after the append keeps the next binarySearch valid; for example,
                // {2,5} plus 3 becomes {2,3,5}.
                Arrays.sort(selectedIds);
            }
        }
    }

    private BaseView createView(int flag) {
        BaseView view = configView.getCustomView(flag, extras);
        if (null != view) {
            view.setTag(flag);
            return view;
        }
        return null;
    }

    public void refresh() {
        viewConfig = (configView == null || configView.configView(extras) == null) ? new ViewConfig() : this.configView.configView(extras);
        // With no flags configured it passes selectedIds, whose ids are all recorded already, so
        // no new view is added.
        if (viewConfig.getViewFlag() == null || viewConfig.getViewFlag().length <= 0) {
            addViews(selectedIds);
        } else {
            addViews(viewConfig.getViewFlag());
        }
    }

    public LinearLayout getContentLayout() {
        if (viewGroup != null) {
            return (LinearLayout) viewGroup.getChildAt(0);
        }
        return null;
    }

    public ViewGroup getViewGroup() {
        return viewGroup;
    }

    public void dispatchMessage(Message msg) {
        if (getContentLayout() != null) {
            for (int i = 0; i < getContentLayout().getChildCount(); i++) {
                if (getContentLayout().getChildAt(i) instanceof BaseView) {
                    ((BaseView) getContentLayout().getChildAt(i)).onMessage(msg);
                }
            }
        }
    }
}
