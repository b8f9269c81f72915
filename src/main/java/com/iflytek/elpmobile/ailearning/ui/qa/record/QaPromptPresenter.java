/*
 * Presenter for the prompt contract that keeps the view given at construction in its own field;
 * load only proceeds when the base reports a view attached.
 */
package com.iflytek.elpmobile.ailearning.ui.qa.record;

public class QaPromptPresenter extends QaPromptContract.QaPromptBasePresenter {

    private QaPromptContract.QaPromptView view;

    public QaPromptPresenter(QaPromptContract.QaPromptView view) {
        this.view = view;
    }

    @Override
    public void load() {
        if (isViewAttached()) {
            getView();
        }
    }
}
