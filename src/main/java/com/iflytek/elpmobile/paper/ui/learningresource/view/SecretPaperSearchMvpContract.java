/*
 * Declares the MVP roles for searching secret papers. The view is also the load listener of
 * SecretPaperSearchMvpModel. The base model runs one search from keywords, token, refresh mode and
 * grade, year, subject and tag filters. The abstract presenter's startSearch2 takes the same
 * inputs without context or token.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.view;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;

public class SecretPaperSearchMvpContract {


    public interface SecretPaperSearchMvpView extends MvpView, SecretPaperSearchMvpModel.OnSecretPapersLoadListener {
    }


    public interface SecretPaperSearchMvpBaseModel {
        void startSearch(Context context, String keywords, String token, DropdownFreshView.DropMode mode, String grade, String year, String subject, String tag);
    }


    public static abstract class SecretPaperSearchPresenter extends MvpBasePresenter<SecretPaperSearchMvpView> {
        public abstract void startSearch2(String keywords, DropdownFreshView.DropMode mode, String grade, String year, String subject, String tag);
    }

}
