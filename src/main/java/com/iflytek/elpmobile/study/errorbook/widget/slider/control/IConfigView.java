package com.iflytek.elpmobile.study.errorbook.widget.slider.control;

import android.os.Bundle;

/**
 * Supplies the ConfigViewController with its layout: which item views to show, and each view.
 */
public interface IConfigView {

    ViewConfig configView(Bundle extras);

    BaseView getCustomView(int viewType, Bundle extras);
}
