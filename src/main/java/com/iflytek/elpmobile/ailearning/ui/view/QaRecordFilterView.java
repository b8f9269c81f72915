/*
 * Shows an overlay holding a height-capped menu of subjects in a four-column grid, filled by
 * bindSubjects with a list and the code of the preselected subject. Tapping outside the menu or
 * choosing a subject calls dismiss, which notifies the dismiss listener and then fades the view
 * out while the menu plays an exit animation; show fades it in with an enter animation. A checked
 * choice goes to the SubjectSelectListener before the overlay closes. As the MVP view of a
 * QaPromptPresenter, its onPromptShown and onPromptHidden callbacks open and close a loading
 * dialog.
 */
package com.iflytek.elpmobile.ailearning.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.qa.record.QaPromptContract.QaPromptBasePresenter;
import com.iflytek.elpmobile.ailearning.ui.qa.record.QaPromptContract.QaPromptView;
import com.iflytek.elpmobile.ailearning.ui.qa.record.QaPromptPresenter;
import com.iflytek.elpmobile.ailearning.ui.qa.record.QaRecordFilterAdapter;
import com.iflytek.elpmobile.ailearning.ui.qa.record.QaSubject;
import com.iflytek.elpmobile.framework.mvp.layout.MvpRelativeLayout;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.paper.ui.learningresource.view.MaxHeightLinearLayout;

import java.util.List;

public class QaRecordFilterView extends MvpRelativeLayout<QaPromptView, QaPromptBasePresenter>
        implements QaPromptView, QaRecordFilterAdapter.OnFilterSelectListener {

    private RecyclerView subjectRecycler;

    private QaRecordFilterAdapter adapter;

    private List<QaSubject> subjects;

    private LoadingDialog loadingDialog;

    private SubjectSelectListener subjectListener;

    private MaxHeightLinearLayout menuContainer;

    private DismissListener dismissListener;

    public QaRecordFilterView(Context context) {
        this(context, null);
    }

    public QaRecordFilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QaRecordFilterView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        View layout = LayoutInflater.from(getContext())
                .inflate(R.layout.view_qa_filter_view, this);
        View viewOutSide = layout.findViewById(R.id.view_outside);
        // Taps on the area outside the menu close the overlay.
        viewOutSide.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        menuContainer = (MaxHeightLinearLayout) layout.findViewById(R.id.ll_max_height);
        // Caps the menu at 60 percent of the screen height, e.g. 1200 px on a 2000 px screen; the
        // int cast drops any fraction.
        int maxHeight = (int) (OSUtils.getScreenHeight() * 0.6);
        menuContainer.setMaxHeight(maxHeight);

        subjectRecycler = layout.findViewById(R.id.rv_subjects);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        subjectRecycler.setLayoutManager(layoutManager);

        // The adapter reports each choice back through onFilterSelected.
        adapter = new QaRecordFilterAdapter(getContext(), this);
        subjectRecycler.setAdapter(adapter);
    }

    /**
     * Consumes every touch that reaches this layout so it does not pass to views underneath while
     * the overlay is shown.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public void onPromptShown() {
        // Created on first use and reused for later prompts.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
        }
        loadingDialog.showCancelable("正在加载数据", false);
    }

    @Override
    public void onPromptHidden() {
        // Only a dialog that exists and is showing is dismissed, so a hide without an earlier show
        // does nothing.
        if (loadingDialog != null && loadingDialog.isDialogShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onFilterSelected(boolean isChecked, QaSubject subject) {
        // Only a checked choice reaches the listener, but the overlay closes either way.
        if (subjectListener != null && isChecked) {
            subjectListener.onSubjectSelected(subject);
        }
        dismiss();
    }

    @Override
    public QaPromptBasePresenter createPresenter() {
        return new QaPromptPresenter(this);
    }

    /**
     * The dismiss listener runs before the visibility check, so it fires even when the overlay is
     * already hidden.
     */
    public void dismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (!isShowing()) {
            return;
        }
        // Fades over the platform's short animation time; GONE is set only in the end action, so
        // isShowing stays true during the fade and a second dismiss in that time starts another
        // fade.
        animate().alpha(0.0f)
                .setDuration(getResources().getInteger(
                        android.R.integer.config_shortAnimTime))
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(View.GONE);
                    }
                })
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        Animation translate = AnimationUtils
                                .loadAnimation(getContext(),
                                        R.anim.tab_subject_enter_out);
                        menuContainer.startAnimation(translate);
                    }
                });
    }

    public ViewGroup getMenuContainerLayout() {
        return menuContainer;
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
     */
    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void bindSubjects(List<QaSubject> subjects, String subjectCode) {
        this.subjects = subjects;
        adapter.setSubjectsWithSelection(subjects, subjectCode);
    }

    public void setListener(SubjectSelectListener listener) {
        this.subjectListener = listener;
    }

    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Returns early if already visible; otherwise alpha is set to 0 before fading to 1 over the
     * medium animation time, so the view starts from transparent whatever alpha an earlier fade
     * left.
     */
    public void show() {
        if (isShowing()) {
            return;
        }
        setVisibility(View.VISIBLE);
        setAlpha(0.0f);
        animate().alpha(1.0f)
                .setDuration(getResources().getInteger(
                        android.R.integer.config_mediumAnimTime))
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        Animation translate = AnimationUtils
                                .loadAnimation(getContext(), R.anim.tab_subject_enter_in);
                        menuContainer.startAnimation(translate);
                    }
                });
    }

    /**
     * Called with the subject the user checked, before the overlay closes.
     */
    public interface SubjectSelectListener {
        void onSubjectSelected(QaSubject subject);
    }

    /**
     * Called on every dismiss request, including ones made while already hidden.
     */
    public interface DismissListener {
        void onDismiss();
    }

}
