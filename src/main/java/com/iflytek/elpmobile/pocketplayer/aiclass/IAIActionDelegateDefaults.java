/*
 * Static fallbacks for IAIActionDelegate. Both lookups ignore the delegate they are given and
 * return null, so a caller relying on these defaults must handle having no current action.
 */
package com.iflytek.elpmobile.pocketplayer.aiclass;

import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryAction;

/**
 * IAIActionDelegate 默认方法实现
 */
public final class IAIActionDelegateDefaults {

    /**
     * 获取当前上课活动
     */
    public static AIAction $default$getCurrentAction(IAIActionDelegate delegate) {
        return null;
    }

    /**
     * 获取当前ai活动
     */
    public static RepositoryAction $default$getCurrentRepositoryAction(IAIActionDelegate delegate) {
        return null;
    }

}
