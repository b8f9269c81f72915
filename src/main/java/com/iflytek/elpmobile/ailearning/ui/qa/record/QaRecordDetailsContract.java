/*
 * Defines the presenter that pages through one conversation's messages and the view that receives
 * each page or failure. Each callback carries the drop mode of its request.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;

public class QaRecordDetailsContract {

    public static abstract class QaRecordDetailsBasePresenter extends MvpBasePresenter<QaRecordDetailsView> {
        /**
         * current is the page number sent with the request, cid names the conversation, and mode
         * is returned unchanged to onDetailsLoaded or onDetailsFailed.
         */
        public abstract void loadDetails(Context context, int current, String cid, DropdownFreshView.DropMode mode);
    }

    public interface QaRecordDetailsView extends MvpView {
        void onDetailsLoaded(QaChatMsgResponse response, DropdownFreshView.DropMode mode);
        void onDismissLoading();
        void onShowLoading(String message);
        void onDetailsFailed(int code, String msg, DropdownFreshView.DropMode mode);
    }

}
