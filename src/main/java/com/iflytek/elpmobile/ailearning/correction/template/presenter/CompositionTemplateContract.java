/*
 * Pairs a view that receives a list of template type names with a presenter whose loadTypes
 * fetches them.
 */
package com.iflytek.elpmobile.ailearning.correction.template.presenter;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

import java.util.List;

public interface CompositionTemplateContract {
    interface View2 extends MvpView {
        /**
         * Receives null when the request fails.
         */
        void showTypes(List<String> types);
    }

    abstract class Presenter extends BasePresenter<CompositionTemplateContract.View2>{
        public abstract void loadTypes();
    }
}
