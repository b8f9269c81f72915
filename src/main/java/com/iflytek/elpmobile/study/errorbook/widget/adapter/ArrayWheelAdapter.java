/*
 * Serves the items of a List to a wheel by position; indices outside 0..size-1, negatives
 * included, yield an empty string instead of throwing.
 */
package com.iflytek.elpmobile.study.errorbook.widget.adapter;

import java.util.List;

public class ArrayWheelAdapter<T> implements WheelAdapter {

    // contents
    private List<T> items;
    private int maxCount;

    public static final int DEFAULT_MAX_ITEMS = 4;


    public ArrayWheelAdapter(List<T> items) {
        this(items, DEFAULT_MAX_ITEMS);
    }


    public ArrayWheelAdapter(List<T> items, int maxCount) {
        this.items = items;
        this.maxCount = maxCount;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return "";
    }


    @Override
    public int getItemsCount() {
        return items.size();
    }


    @Override
    public int indexOf(Object object) {
        // Matches with equals and returns -1 when the object is absent.
        return items.indexOf(object);
    }
}
