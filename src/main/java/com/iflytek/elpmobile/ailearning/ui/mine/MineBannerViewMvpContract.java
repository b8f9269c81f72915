/*
 * Declares the MVP roles for the mine page banner, none of which adds members: a model interface,
 * a view type, and an abstract presenter bound to that view.
 */
package com.iflytek.elpmobile.ailearning.ui.mine;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public class MineBannerViewMvpContract {

    public interface IMineBannerViewModel {

    }

    public interface MineBannerView extends MvpView {

    }

    public static abstract class MineBannerViewPresenter extends MvpBasePresenter<MineBannerView> {

    }

}
