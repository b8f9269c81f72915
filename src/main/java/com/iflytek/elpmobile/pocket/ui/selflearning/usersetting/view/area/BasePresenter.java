/*
 * Keeps one view: attachView replaces it, detachView clears it, and getView then returns null.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view.area;

public class BasePresenter<V> {


    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    protected V getView() {
        return this.view;
    }
}
