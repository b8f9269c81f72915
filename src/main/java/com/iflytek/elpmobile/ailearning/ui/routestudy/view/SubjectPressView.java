package com.iflytek.elpmobile.ailearning.ui.routestudy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.framework.cache.SubjectCacheManager;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.PressInfo;
import com.iflytek.elpmobile.pocket.R;

/**
 * A row that pairs a subject name with a PressView fixed in non-check mode, so the press shows its
 * name or a prompt plus an arrow. bindSubject looks the subject name up in SubjectCacheManager and
 * passes the press to the inner view.
 */
public class SubjectPressView extends LinearLayout {
    private TextView subjectNameView;
    private PressView pressView;

    public SubjectPressView(Context context) {
        super(context);
        initViews();
    }

    public SubjectPressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_adjust_plan_subject_press, this);

        pressView = findViewById(R.id.press_view);
        // Set once at inflation, before any bind, so the inner view never shows its check box.
        pressView.setCheckMode(false);
        subjectNameView = findViewById(R.id.tv_subject_name);
    }

    private void setTvSubjectName(String pressName) {
        // The argument is the subject code passed in by bindSubject, despite its name; the cache
        // maps it to the name shown.
        String subjectName = SubjectCacheManager.getInstance().getSubjectName(pressName);
        subjectNameView.setText(subjectName);
    }

    /**
     * A null pressInfo leaves the press part unchanged while the subject name still updates.
     */
    public void bindSubject(String subjectCode, PressInfo pressInfo) {
        setTvSubjectName(subjectCode);
        pressView.setPressInfo(pressInfo);
    }
}
