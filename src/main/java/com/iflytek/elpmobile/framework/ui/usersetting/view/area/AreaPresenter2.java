package com.iflytek.elpmobile.framework.ui.usersetting.view.area;

import com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view.area.BasePresenter;

/**
 * The area/grade presenters' base: holds at most one view (see BasePresenter).
 */
public class AreaPresenter2<V> extends BasePresenter<V> {
}
