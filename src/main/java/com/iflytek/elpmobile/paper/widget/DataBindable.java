/*
 * Contract for views that take typed data and an untyped result.
 */
package com.iflytek.elpmobile.paper.widget;

public interface DataBindable<T> {

    public void setData(T data);

    public void onResult(Object o);
}
