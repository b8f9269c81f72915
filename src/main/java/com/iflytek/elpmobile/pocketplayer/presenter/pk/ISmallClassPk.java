/*
 * Receives the parsed small-class PK details once the request completes.
 */
package com.iflytek.elpmobile.pocketplayer.presenter.pk;

import com.iflytek.elpmobile.pocketplayer.model.SmallPkInfo;

public interface ISmallClassPk {
    void setupPkInfo(SmallPkInfo smallPkInfo);
}
