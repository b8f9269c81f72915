/*
 * Drives grade and area selection for a caller. Storing the grade, province, city and school ids
 * starts a grade load through GradePresenter. When the presenter hands back the grade list through
 * onShowGradeInfo, the view opens or refreshes a single SelectGradeAndAreaDialog prefilled with
 * the stored ids. The presenter is attached and detached together with the window, and detaching
 * also closes the dialog. On dismissal, onDismiss is forwarded to the caller's callback and the
 * dialog is dropped, so the next load builds a fresh one.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.elpmobile.framework.ui.base.Task;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;
import com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view.grade.GradePresenter;

import java.util.List;

public class GradeAreaSelectView extends FrameLayout implements GradePresenter.GradeView {
    private String gradeId;
    private String provinceId;
    private String cityId;
    private String schoolId;
    private String extraId;

    private GradePresenter gradePresenter;
    private SelectGradeAndAreaDialog gradeAreaDialog;
    private SelectGradeAndAreaDialog.GradeAreaListener gradeAreaCallback;

    private boolean autoSelect = false;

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

    /**
     * Only drops the reference and does not dismiss, so a caller that needs the dialog closed
     * dismisses it first.
     */
    private void clearDialog() {
        if (gradeAreaDialog != null) {
            gradeAreaDialog = null;
        }
    }

    /**
     * Creates the dialog lazily on first use and reuses it afterwards. The dialog is given the
     * callback current at creation time, so a later setOnGradeAreaCallback only reaches the
     * dismiss path, which reads the field on each call.
     */
    private void showDialog(List<GradeInfo> gradeInfos) {
        if (gradeAreaDialog == null) {
            gradeAreaDialog = new SelectGradeAndAreaDialog(getContext());

            gradeAreaDialog.setGradeAreaListener(gradeAreaCallback);
            gradeAreaDialog.setOnDismissListener(dialog -> {
                if (gradeAreaCallback != null) {
                    gradeAreaCallback.onDismiss();
                }
                clearDialog();
            });

            gradeAreaDialog.setRetryListener(new Task() {
                @Override
                public void run() {
                    if (gradePresenter != null) {
                        // Retry asks the presenter to load grades again with the same false
                        // argument as the first load.
                        gradePresenter.loadGrades(false);
                    }
                }
            });
        }

        gradeAreaDialog.showGradeArea(gradeInfos, gradeId, provinceId, cityId, schoolId, autoSelect);
    }

    /**
     * 配置年级和区域信息
     *
     * @param gradeId 选中的年级信息
     * @param provinceId 选中的省份信息
     * @param cityId 选中的城市信息
     * @param schoolId 选中的学校信息
     * @param selectType 仅保存，不参与显示
     */
    public void setGradeArea(String gradeId, String provinceId, String cityId, String schoolId, String selectType) {
        setGradeAreaWithAuto(gradeId, provinceId, cityId, schoolId, selectType, false);
    }

    /**
     * Every call overwrites all the stored ids and the auto flag and starts a new grade load, so
     * the next dialog shown uses these values.
     */
    public void setGradeAreaWithAuto(String gradeId, String provinceId, String cityId, String schoolId, String selectType, boolean autoSelect) {
        this.gradeId = gradeId;
        this.provinceId = provinceId;
        this.cityId = cityId;
        this.schoolId = schoolId;
        this.extraId = selectType;
        this.autoSelect = autoSelect;

        if (this.gradePresenter != null) {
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
        // The presenter is detached before the dialog is closed. The dialog is dismissed and
        // cleared here directly so that no reference outlives the window, and its dismiss listener
        // still forwards onDismiss.
        if (gradePresenter != null) {
            gradePresenter.detachView();
        }

        if (gradeAreaDialog != null) {
            gradeAreaDialog.dismiss();
            clearDialog();
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onShowGradeInfo(List<GradeInfo> gradeInfos) {
        showDialog(gradeInfos);
    }

    public void setOnGradeAreaCallback(SelectGradeAndAreaDialog.GradeAreaListener gradeAreaListener) {
        gradeAreaCallback = gradeAreaListener;
    }
}
