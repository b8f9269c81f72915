/*
 * Shows three grade radio buttons and reports the checked one to a CheckedCallBack as a
 * SubjectiveScoreTag value. It gets that value from the button's label text through
 * getValueByName. setCheckedChange preselects a button from a stored value, and every constructor
 * inflates the layout into this view.
 */
package com.iflytek.elpmobile.study.common.study.view.stem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.R;

public class SubjectiveScoreView extends LinearLayout implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup radioGroup;

    public interface CheckedCallBack{
        void onScoreChecked(String value);
    }
    private CheckedCallBack checkedCallBack;

    public SubjectiveScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SubjectiveScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SubjectiveScoreView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Layout params are set to fill the parent before the layout is inflated into this view as
        // its root.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = LayoutInflater
                .from(getContext());
        inflater.inflate(R.layout.common_subjective_study_score, this);

        radioGroup = (RadioGroup) findViewById(R.id.score_radiogroup);
        radioGroup.setOnCheckedChangeListener(this);

    }

    public CheckedCallBack getmCheckedCallBack() {
        return checkedCallBack;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedCallBack != null){
            // When the group is cleared, the checked id is -1 and findViewById returns null, so no
            // callback fires.
            RadioButton radioButton = (RadioButton) findViewById(group.getCheckedRadioButtonId());
            if(radioButton != null) {
                // The label must match a SubjectiveScoreTag name; any other label is reported as
                // CORRECT.
                checkedCallBack.onScoreChecked(SubjectiveScoreTag.getValueByName((String) radioButton.getText()));
            }

        }
    }

    /**
     * An empty value leaves the selection unchanged, and any non-empty value other than
     * HALFCORRECT or CORRECT selects the wrong button. Checking a button fires onCheckedChanged;
     * SubjectiveOptionView calls this before setting its callback, so preselecting writes nothing
     * back.
     */
    public void setCheckedChange(String value){
        if(!TextUtils.isEmpty(value)){
            if(value.equals("HALFCORRECT")){
                CustomRadioButton radioButton = (CustomRadioButton) findViewById(R.id.halfcorrect);
                radioButton.setChecked(true);
            }else if(value.equals("CORRECT")){
                CustomRadioButton radioButton = (CustomRadioButton) findViewById(R.id.correct);
                radioButton.setChecked(true);
            }else{
                CustomRadioButton radioButton = (CustomRadioButton) findViewById(R.id.wrong);
                radioButton.setChecked(true);
            }
        }

    }

    public void setmCheckedCallBack(CheckedCallBack checkedCallBack) {
        this.checkedCallBack = checkedCallBack;
    }
}
