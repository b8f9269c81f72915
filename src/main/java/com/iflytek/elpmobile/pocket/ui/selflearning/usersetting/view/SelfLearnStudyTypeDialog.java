/*
 * Dialog that asks whether to study a learning model or to look at its report, with the model's
 * name as the title. showModel keeps the model and opens the dialog. Either choice reports the
 * kept model and a report flag to the listener, and every click, the close icon included,
 * dismisses the dialog.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesModel;

public class SelfLearnStudyTypeDialog extends Dialog implements View.OnClickListener {

    private StudyTypeListener listener;
    private final TextView titleView;
    private final CharSequence layoutTitle;

    LmsResourcesModel model;

    public SelfLearnStudyTypeDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_self_learn_study_type);
        titleView = findViewById(R.id.model_title);
        // The layout's own title text is saved so that showModel(null) can restore it after an
        // earlier model's name replaced it.
        layoutTitle = titleView.getText();
        findViewById(R.id.go_learn).setOnClickListener(this);
        findViewById(R.id.go_report).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    public interface StudyTypeListener {
        public void onStudyTypeChosen(boolean lookReport, LmsResourcesModel model);
    }

    public void setListener(StudyTypeListener studyTypeListener) {
        this.listener = studyTypeListener;
    }

    public void showModel(LmsResourcesModel model) {
        this.model = model;
        show();
        if (model != null) {
            titleView.setText(this.model.getName());
        } else {
            titleView.setText(layoutTitle);
        }
    }

    @Override
    public void onClick(View v) {
        // go_learn reports lookReport=false and go_report reports true; when no listener is set,
        // the report is skipped and the dialog still closes.
        if (v.getId() == R.id.go_learn) {
            if (listener != null) {
                listener.onStudyTypeChosen(false, model);
            }

        } else if (v.getId() == R.id.go_report) {
            if (listener != null) {
                listener.onStudyTypeChosen(true, model);
            }

        }
        dismiss();
    }

}
