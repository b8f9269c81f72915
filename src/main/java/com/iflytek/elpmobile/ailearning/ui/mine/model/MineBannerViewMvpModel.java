/*
 * Implements the banner model contract, which declares no methods.
 */
package com.iflytek.elpmobile.ailearning.ui.mine.model;

import com.iflytek.elpmobile.ailearning.ui.mine.MineBannerViewMvpContract;

public class MineBannerViewMvpModel implements MineBannerViewMvpContract.IMineBannerViewModel {

}
