/*
 * Receives the ClazzInfo of a tapped class cell, which may be null.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view.clazz;

import com.iflytek.elpmobile.framework.ui.usersetting.view.clazz.ClazzInfo;

public interface ClazzSelectListener {

    void onSelectClazz(ClazzInfo info);
}
