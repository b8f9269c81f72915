/*
 * Stores the area, school and grade codes a caller wants preselected and asks its GradePresenter
 * to load grades. When the presenter reports results through onShowGradeInfo, it shows a grade and
 * area dialog preset with those codes. The presenter is bound to this view only while it is
 * attached to a window. One dialog is reused until it is dismissed; then the caller's callback
 * hears onDismiss and the reference is dropped, so the next result builds a new dialog.
 */
package com.iflytek.elpmobile.framework.ui.usersetting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.framework.ui.base.Task;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradePresenter;

import java.util.List;

/**
 * 年级与地区选择视图，加载年级后弹出选择对话框
 */
public class GradeAreaSelectView extends FrameLayout implements GradePresenter.GradeView {

    /**
     * Null until the first grade results arrive, and null again after each dismissal.
     */
    private SelectGradeAndAreaDialog gradeDialog;
    private SelectGradeAndAreaDialog.OnGradeAreaSelectedListener gradeCallback;
    private String provinceCode;
    private String cityCode;
    private String districtCode;
    private String schoolCode;
    private String gradeCode;
    private boolean showSchool = false;
    private boolean showGrade = false;
    private GradePresenter gradePresenter;

    public GradeAreaSelectView(@NonNull Context context) {
        this(context, null);
    }

    public GradeAreaSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradeAreaSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gradePresenter = new GradePresenter();
    }

    private void clearDialog() {
        if (gradeDialog != null) {
            gradeDialog = null;
        }
    }

    /**
     * showGrade reaches the constructor only when a new dialog is built. An existing dialog gets
     * the current flags through showDialog.
     */
    private void showGradeDialog(List<GradeInfo> gradeList) {
        if (gradeDialog == null) {
            gradeDialog = new SelectGradeAndAreaDialog(getContext(), showGrade);
            gradeDialog.setSelectionListener(gradeCallback);
            // Android dismiss hook: notifies the caller first, then forgets the dialog so the next
            // result builds a fresh one.
            gradeDialog.setOnDismissListener(dialog -> {
                if (gradeCallback != null) {
                    gradeCallback.onDismiss();
                }
                clearDialog();
            });
            // The dialog's own Task hook, separate from the Android dismiss listener above. It
            // asks the presenter to load grades again.
            gradeDialog.setDismissListener(new Task() {
                @Override
                public void run() {
                    if(gradePresenter!= null){
                        gradePresenter.loadGrades(false);
                    }
                }
            });
        }
        gradeDialog.showDialog(gradeList, provinceCode, cityCode, districtCode, schoolCode, showSchool, showGrade);
    }

    public void setDefaultAreas(String provinceCode, String cityCode, String districtCode, String schoolCode, String gradeCode) {
        // Same as setAreas with isSearch false, so showSchool and showGrade both end up false.
        setAreas(provinceCode, cityCode, districtCode, schoolCode, gradeCode, false);
    }

    public void setAreas(String provinceCode, String cityCode, String districtCode, String schoolCode, String gradeCode, boolean isSearch) {
        setAreasWithOptions(provinceCode, cityCode, districtCode, schoolCode, gradeCode, isSearch, false);

    }

    /**
     * isSearch is stored as showSchool. Codes and flags are saved before loading, because
     * showGradeDialog reads these fields when results arrive.
     */
    public void setAreasWithOptions(String provinceCode, String cityCode, String districtCode, String schoolCode, String gradeCode, boolean isSearch, boolean showGrade) {
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.districtCode = districtCode;
        this.schoolCode = schoolCode;
        this.gradeCode = gradeCode;
        this.showSchool = isSearch;
        this.showGrade = showGrade;
        if (gradePresenter != null) {
            gradePresenter.loadGrades(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (gradePresenter != null) {
            gradePresenter.attachView(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaches before super, the reverse of the attach order.
        if (gradePresenter != null) {
            gradePresenter.detachView();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onShowGradeInfo(List<GradeInfo> results) {
        showGradeDialog(results);
    }

    public void setOnGradeAreaCallback(SelectGradeAndAreaDialog.OnGradeAreaSelectedListener callback) {
        this.gradeCallback = callback;
    }
}
