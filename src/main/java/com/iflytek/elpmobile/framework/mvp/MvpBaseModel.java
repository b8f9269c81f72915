/*
 * Empty model base implementing MvpModel, generic over view and presenter.
 */
package com.iflytek.elpmobile.framework.mvp;

public class MvpBaseModel<V extends MvpView, P extends MvpPresenter<V>> implements MvpModel {
}
