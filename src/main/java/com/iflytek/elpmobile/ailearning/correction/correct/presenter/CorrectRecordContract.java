/*
 * Declares the contract between the correction-record screen and its presenter: the view receives
 * a CorrectRecord through one of three callbacks, and the presenter exposes three matching load
 * operations whose results go to those callbacks.
 */
package com.iflytek.elpmobile.ailearning.correction.correct.presenter;

import com.iflytek.elpmobile.ailearning.correction.correct.mode.CorrectRecord;
import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public interface CorrectRecordContract {

    interface RecordView extends MvpView {

        void showRecords(CorrectRecord record);

        void showSearchResult(CorrectRecord record);

        void showLatestRecord(CorrectRecord record);

    }

    abstract class RecordPresenterBase extends MvpBasePresenter<RecordView> {

        public abstract void loadRecords();

        public abstract void searchRecords(String filter);

        public abstract void loadLatestRecords();

    }

}
