/*
 * Lets the AI class query the current play time; the current action and the repository action
 * default to static helpers in IAIActionDelegateDefaults that receive this delegate.
 */
package com.iflytek.elpmobile.pocketplayer.aiclass;

import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryAction;

public interface IAIActionDelegate {

    /**
     * The only method an implementer must supply.
     */
    public int getCurrentPlayTime();

    default AIAction getCurrentAction() {
        return IAIActionDelegateDefaults.$default$getCurrentAction(this);
    }

    default RepositoryAction getCurrentRepositoryAction() {
        return IAIActionDelegateDefaults.$default$getCurrentRepositoryAction(this);
    }

}
