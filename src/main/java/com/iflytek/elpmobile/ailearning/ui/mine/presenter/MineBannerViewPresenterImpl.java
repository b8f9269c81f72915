/*
 * Concrete banner presenter; its contract declares no abstract methods, so it adds none.
 */
package com.iflytek.elpmobile.ailearning.ui.mine.presenter;

import com.iflytek.elpmobile.ailearning.ui.mine.MineBannerViewMvpContract;

public class MineBannerViewPresenterImpl extends MineBannerViewMvpContract.MineBannerViewPresenter {

}
