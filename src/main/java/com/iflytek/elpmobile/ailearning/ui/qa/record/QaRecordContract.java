/*
 * Defines the record-list presenter and view. The presenter fetches the subject list and pages of
 * chat records. The view receives each result or failure together with the drop mode that started
 * the request, so it can tell a full reload from a pull gesture.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record;

import android.content.Context;

import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;

import java.util.List;

public class QaRecordContract {

    public static abstract class QaRecordBasePresenter extends MvpBasePresenter<QaRecordView> {
        /**
         * lastTag is the paging cursor taken from the previous response and is empty for a first
         * page; code is the selected subject's code, and mode is handed back unchanged to the view
         * callbacks.
         */
        public abstract void loadRecords(Context context, String code, String lastTag, DropdownFreshView.DropMode mode);
        public abstract void loadSubjects(Context context);
    }

    public interface QaRecordView extends MvpView {
        void onSubjectsFailed(int code, String msg);
        void onRecordsFailed(int code, String msg, DropdownFreshView.DropMode mode);
        void onSubjectsLoaded(List<QaSubject> list);
        void onDismissLoading();
        void onShowLoading(String message);
        void onRecordsLoaded(QaChatRecordResponse response, DropdownFreshView.DropMode mode);
    }

}
