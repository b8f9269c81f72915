/*
 * Shows a dim dialog listing subjects from which the user picks one. The constructor inflates the
 * layout and wires dismissal to the close icon, to taps on the root layout and to touches outside
 * the dialog. Picking is left to the embedded subject view, whose listener is set through
 * setOnSubjectSelectListener. showSubjects opens the dialog and then fills the view with the list
 * and the default subject id.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.cache.model.SubjectGroupInfo;
import com.iflytek.elpmobile.framework.utils.FullScreenUtils2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.widget.selectsubject.OnSubjectSelectListener;

import java.util.List;

public class SelectSubjectDialog extends Dialog implements View.OnClickListener {

    private final LayoutInflater inflater;
    private ImageView closeView;
    private final SubjectContainerView subjectView;
    private TextView titleView;
    private FrameLayout rootLayout;


    public SelectSubjectDialog(Context context) {
        super(context, R.style.AXDimDarkTransparentDialog);
        inflater = LayoutInflater.from(context);

        setContentView(R.layout.ax_study_route_subject_dialog_landscape);
        closeView = findViewById(R.id.iv_close);
        closeView.setOnClickListener(v -> dismiss());
        subjectView = findViewById(R.id.grade_view);
        titleView = findViewById(R.id.tv_title);
        titleView.getPaint().setFakeBoldText(true);
        setCanceledOnTouchOutside(true);
        rootLayout = findViewById(R.id.fl_root);
        // setClipToOutline exists only from API 21, so the root is clipped only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rootLayout.setClipToOutline(true);
        }
        rootLayout.setOnClickListener(v -> dismiss());
        FullScreenUtils2.setFullScreenWindow(getWindow());
    }

    public void setOnSubjectSelectListener(OnSubjectSelectListener listener) {
        subjectView.setOnSelectSubjectListener(listener);
    }

    public void showSubjects(List<SubjectGroupInfo.SubjectInfo> subList, String defSubjectId) {
        show();
        subjectView.setSubjects2(subList, defSubjectId);
    }

    @Override
    public void onClick(View v) {

    }
}
