/*
 * Contract for screens: supply a layout id, build views, optionally load data.
 */
package com.iflytek.elpmobile.pocketplayer.base;

import android.os.Bundle;

interface KDKTIBase {
    //绑定layout
    int bindLayout();

    //初始化View
    void initView(Bundle savedInstanceState);

    //初始化数据
    default void initData() {
    }
}
