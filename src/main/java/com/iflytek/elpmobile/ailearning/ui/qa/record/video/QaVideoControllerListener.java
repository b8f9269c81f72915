/*
 * Player controller callbacks plus a back event, raised by the controller's back button.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record.video;

import com.iflytek.elpmobile.pocketplayer.view.play.OnPlayControllerListener;

public interface QaVideoControllerListener extends OnPlayControllerListener {

    void onBack();


}
