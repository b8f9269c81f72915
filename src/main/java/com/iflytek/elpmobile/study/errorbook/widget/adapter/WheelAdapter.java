/*
 * Read-only wheel item source: count, item at a position, and position of an item.
 */
package com.iflytek.elpmobile.study.errorbook.widget.adapter;

public interface WheelAdapter<T> {

    T getItem(int index);


    int getItemsCount();


    int indexOf(T object);

}
