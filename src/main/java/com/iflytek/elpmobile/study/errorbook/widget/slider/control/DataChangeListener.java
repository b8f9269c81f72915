/*
 * Generic callback carrying a changed value of type T; BaseView stores one.
 */
package com.iflytek.elpmobile.study.errorbook.widget.slider.control;

public interface DataChangeListener<T> {

    void onDataChange(T t);
}
