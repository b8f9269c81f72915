/*
 * Defines the MVP contract for the complaint screen. The presenter, bound to a ComplaintView,
 * loads complaint data and submits a complaint made of photo paths, text, a phone number and a
 * selected type. The view reports back through loading, error, submit-result and reminder methods.
 */
package com.iflytek.elpmobile.ailearning.ui.complaint.contract;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

import java.util.List;

public class ComplaintContract {

    public static abstract class ComplaintPresenter extends BasePresenter<ComplaintView> {

        public abstract void loadComplaintData(Context context);

        public abstract void submitComplaint(Context context, List<String> photoPathList, String content, String phoneNumber, int defaultSelectType);
    }

    public interface ComplaintView extends MvpView {

        void onSubmitFailed(String errorMsg);

        void onSubmitSuccess();

        void showError(String errorMessage);

        void dismissLoading();

        void showLoading(String string);

        void showComplaintRemind();

    }

}
