/*
 * Declares the MVP pieces for choosing a subject tag. The presenter requests the tags for a
 * subject and the press list. The view receives the tag list or an error text, a press-list flag,
 * or an empty state.
 */
package com.iflytek.elpmobile.pocket.ui.contract;

import com.iflytek.elpmobile.framework.mvp.BasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.pocket.ui.model.SubjectTagBean;
import com.iflytek.elpmobile.pocket.ui.widget.page.loadingview.IPageLoading;

import java.util.List;

public class SubjectTagContract {

    public interface SubjectTagView extends MvpView, IPageLoading
    {

        void getTagBySubjectSuccess(List<SubjectTagBean> list);
        void getTagBySubjectFail(String errorMessage);
        /**
         * Receives a single boolean about the press list rather than the list itself.
         */
        void getPressListSuccess(boolean press);
        void showEmptyView();

    }

    public static abstract class SubjectTagPresenter extends BasePresenter<SubjectTagView>
    {
        public abstract void getPressList(String levelIndex, String key1, String examLevelCode, String level);
        public abstract void getTagBySubject(String studyStage, String subject, String tag, String tagName, String key);
    }
}
