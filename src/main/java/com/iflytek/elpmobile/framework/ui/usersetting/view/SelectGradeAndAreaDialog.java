/*
 * A bottom dialog for choosing a grade together with a province, city and school. The caller
 * registers a selection listener and a dismiss task, then opens it through showWithGrades or
 * showWithArea, which both funnel into showDialog. showDialog shows the window and fills the grade
 * and area containers; a null grade list replaces the form with a network-error prompt. The OK
 * button hands the current picks to the listener but closes the dialog only when all four are
 * non-null, while the cancel button closes it at once. A compact flag shortens the fixed height
 * and removes the area view's top margin.
 */
package com.iflytek.elpmobile.framework.ui.usersetting.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.base.Task;
import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaContainerView;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeContainerView;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;
import com.iflytek.elpmobile.framework.ui.widget.CommonBottomDialog;

import java.util.List;

/**
 * 选择年级和地区
 */
public class SelectGradeAndAreaDialog extends CommonBottomDialog implements View.OnClickListener {
    private GradeContainerView gradeContainer;
    private AreaContainerView areaContainer;
    private OnGradeAreaSelectedListener selectionListener;
    private Task dismissListener;
    private LinearLayout submitLayout;

    private TextView cancelButton;
    private TextView okButton;

    private ImageView imageView;

    /**
     * Selects the shorter height in getHeight and, in the two-argument constructor, a zero top
     * margin on the area view; it stays false with the one-argument constructor.
     */
    private boolean compact = false;//迷你的

    @Override
    protected String getTitle() {
        return getContext().getResources().getString(R.string.str_select_grade_and_area_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ai_learning_grade_area_dialog;
    }

    public SelectGradeAndAreaDialog(Context context) {
        super(context);
        this.cancelButton = (TextView) findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        this.okButton = (TextView) findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);
        gradeContainer = (GradeContainerView) findViewById(R.id.grade_view);
        areaContainer = (AreaContainerView) findViewById(R.id.area_view);
        submitLayout = (LinearLayout) findViewById(R.id.ll_submit);

    }

    public SelectGradeAndAreaDialog(Context context, boolean compact) {
        super(context);
        this.compact = compact;
        this.cancelButton = (TextView) findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        this.okButton = (TextView) findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);
        gradeContainer = (GradeContainerView) findViewById(R.id.grade_view);
        areaContainer = (AreaContainerView) findViewById(R.id.area_view);
        submitLayout = (LinearLayout) findViewById(R.id.ll_submit);

        if (compact) {
            // The area view's layout params must be margin params, otherwise this cast throws.
            ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams) areaContainer.getLayoutParams();
            layoutParam.topMargin = 0;
            areaContainer.setLayoutParams(layoutParam);
        }
    }

    /**
     * Set the dismiss listener
     *
     * @param listener
     */
    public void setDismissListener(Task listener) {
        this.dismissListener = listener;
    }

    /**
     * 设置地区选择监听
     */
    public void setSelectionListener(OnGradeAreaSelectedListener listener) {
        this.selectionListener = listener;
    }

    public void showWithGrades(List<GradeInfo> gradeList,
                               String selectedGradeId, String prodId, String unknownSchoolId,
                               String customSchoolName) {
        // Same as showWithArea with isQYF false.
        showWithArea(gradeList, selectedGradeId, prodId, unknownSchoolId,
                customSchoolName, false);
    }

    public void showWithArea(List<GradeInfo> gradeList,
                             String selectedGradeId, String prodId, String unknownSchoolId,
                             String customSchoolName, boolean isQYF) {

        // Both grades and area are shown here, since isGradeOnly is passed as false.
        showDialog(gradeList, selectedGradeId, prodId, unknownSchoolId, customSchoolName, isQYF, false);

    }

    /**
     * 展示对话框
     */
    public void showDialog(List<GradeInfo> gradeList,
                           String selectedGradeId, String prodId, String unknownSchoolId,
                           String customSchoolName, boolean isQYF, boolean isGradeOnly) {
        show();
        gradeContainer.setGradesWithLayout(gradeList, selectedGradeId,false,isGradeOnly);
        areaContainer.setInitialSelectionWithSearch(prodId, unknownSchoolId, customSchoolName, isQYF);


        // A null grade list means the grades could not be loaded, so the area picker and the
        // submit row are hidden and only the grade container's error prompt remains. Clicking that
        // prompt runs the dismiss task, which must be set beforehand.
        if (gradeList == null) {
            areaContainer.setVisibility(View.GONE);
            submitLayout.setVisibility(View.GONE);

            gradeContainer.showNetworkError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissListener.run();
                }
            });
        } else {
            // Visibility is restored explicitly because the same dialog can be shown again after
            // an earlier null list hid these views.
            areaContainer.setVisibility(View.VISIBLE);
            submitLayout.setVisibility(View.VISIBLE);
            gradeContainer.hidePrompt();
        }

    }

    @Override
    protected int getHeight() {

        // The fixed height comes from dimension resources: px650 when compact, px1100 otherwise,
        // truncated to whole pixels.
        return (int) (compact ? getContext().getResources().getDimension(R.dimen.px650) : getContext().getResources().getDimension(R.dimen.px1100));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == okButton.getId()) {
            // The listener is called on every OK click, even when some picks are still null, and
            // it can receive those nulls as arguments.
            if (selectionListener != null) {
                selectionListener.onSelectedGradeArea(
                        gradeContainer.getSelectedGrade(),
                        areaContainer.getProvince(), areaContainer.getCity(),
                        areaContainer.getSchool());
            }

            // 选择不完整时不关闭
            if (gradeContainer.getSelectedGrade() == null
                    || areaContainer.getProvince() == null
                    || areaContainer.getCity() == null
                    || areaContainer.getSchool() == null) {
                // The completeness check runs after the listener call, so an incomplete OK reaches
                // the listener and the dialog still stays open.
                return;
            }
        }

        // Reached by the cancel button and by an OK click with all four picks made.
        this.dismiss();
    }

    /**
     * Both callbacks have empty default bodies, so an implementer overrides only the ones it
     * needs.
     */
    public interface OnGradeAreaSelectedListener {
        default void onSelectedGradeArea(GradeInfo grade, AreaInfo province,
                                         AreaInfo city, SchoolInfo school) {
        }

        /**
         * to dismiss
         */
        default void onDismiss() {
        }
    }
}
