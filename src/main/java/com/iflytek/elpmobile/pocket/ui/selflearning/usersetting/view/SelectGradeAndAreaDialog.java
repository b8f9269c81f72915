/*
 * Bottom dialog that combines a grade picker and an area picker for province, city and school with
 * cancel and OK buttons, and reports the result through GradeAreaListener. showGradeArea opens the
 * dialog and seeds both pickers. When the grade list is null, it hides the area picker and the
 * buttons and shows only a retry prompt. OK passes the current picks to the listener and closes
 * the dialog only when all four are set, while cancel closes it at once.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.base.Task;
import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;
import com.iflytek.elpmobile.framework.ui.widget.CommonBottomDialog;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view.area.AreaContainerView;
import com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view.grade.GradeContainerView;

import java.util.List;

public class SelectGradeAndAreaDialog extends CommonBottomDialog implements View.OnClickListener {

    private GradeContainerView gradeView;
    private AreaContainerView areaView;
    private LinearLayout submitLayout;
    private TextView cancelButton;
    private TextView okButton;

    private Task retryListener;
    private GradeAreaListener gradeAreaListener;

    private ImageView closeButton;

    public SelectGradeAndAreaDialog(Context context) {
        super(context);

        cancelButton = findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        okButton = findViewById(R.id.tv_ok);
        okButton.setOnClickListener(this);
        gradeView = findViewById(R.id.grade_view);
        areaView = findViewById(R.id.area_view);
        submitLayout = findViewById(R.id.ll_submit);
    }

    public void setRetryListener(Task retryListener) {
        this.retryListener = retryListener;
    }

    public void setGradeAreaListener(GradeAreaListener gradeAreaListener) {
        this.gradeAreaListener = gradeAreaListener;
    }

    public void showGrades(List<GradeInfo> grades, String defaultId, String provinceId, String cityId, String schoolId) {
        showGradeArea(grades, defaultId, provinceId, cityId, schoolId, false);
    }

    /**
     * Seeds both pickers even when grades is null, so the area picker keeps its ids while hidden
     * and shows them again on a later call with a non-null list.
     */
    public void showGradeArea(List<GradeInfo> grades, String defaultId, String provinceId, String cityId, String schoolId, boolean autoSelect) {
        show();
        gradeView.setGrades(grades, defaultId, false);
        areaView.setInitialAreasWithSchool(provinceId, cityId, schoolId, autoSelect);

        if (grades == null) {
            areaView.setVisibility(View.GONE);
            submitLayout.setVisibility(View.GONE);
            gradeView.showConnectLostPrompt(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retryListener.run();
                }
            });
        } else {
            // Restores what an earlier call with a null list hid, since the same dialog instance
            // may be shown again.
            areaView.setVisibility(View.VISIBLE);
            submitLayout.setVisibility(View.VISIBLE);
            gradeView.hidePrompt();
        }
    }

    @Override
    protected String getTitle() {
        return getContext().getResources().getString(R.string.str_select_grade_and_area_title);
    }

    @Override
    protected int getHeight() {
        return (int) getContext().getResources().getDimension(R.dimen.px1100);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ai_learning_grade_area_dialog_landscape;
    }

    @Override
    public void onClick(View v) {
        // The listener is called on every OK click, whether the selection is complete or not, so
        // it must handle a null grade, province, city or school.
        if (v.getId() == okButton.getId()) {
            if (gradeAreaListener != null) {
                gradeAreaListener.onSelectedGradeArea(gradeView.getSelectedGrade(), areaView.getProvince(), areaView.getCity(), areaView.getSchool());
            }

            // 选择不完整时保持弹窗
            if (gradeView.getSelectedGrade() == null || areaView.getProvince() == null ||
                    areaView.getCity() == null || areaView.getSchool() == null) {
                return;
            }
        }

        // Reached by cancel, by any other click routed here, and by OK when all four picks are
        // set.
        dismiss();
    }

    /**
     * onSelectedGradeArea receives the province and then the city as its two AreaInfo arguments,
     * in the order onClick passes them. onDismiss is never called by this class;
     * GradeAreaSelectView calls it from its own dismiss listener.
     */
    public interface GradeAreaListener {
        public void onSelectedGradeArea(GradeInfo grade, AreaInfo areaInfo, AreaInfo areaInfo1, SchoolInfo schoolInfo);
        public void onDismiss();
    }

}
