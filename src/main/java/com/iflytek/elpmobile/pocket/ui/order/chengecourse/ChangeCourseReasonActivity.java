/*
 * Lets the user pick a course-change reason from a fixed list of three types and returns it to the
 * caller as a result. The caller's earlier reason, passed in the intent, becomes selectedReason
 * and replaces the matching list entry, so its typed text survives. The adapter reports picks
 * through onReasonSelected and onSelectAllChanged. The text watcher copies typed text into
 * selectedReason, and onClick checks that state before returning it.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.adapter.ChangeCourseReasonAdapter;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.ChangeReasonInfo;

import java.util.ArrayList;
import java.util.List;

public class ChangeCourseReasonActivity extends BaseActivity implements ChangeCourseReasonAdapter.ReasonSelectListener, View.OnClickListener {
    private ChangeCourseReasonAdapter reasonAdapter;
    /**
     * Shared state: the list entry it points to is the same object the watcher writes typed text
     * into, and it is the object handed back in the result.
     */
    private ChangeReasonInfo selectedReason;
    private RecyclerView reasonList;
    private TextView submitView;
    private RelativeLayout editLayout;
    private EditText otherInfoEdit;
    private TextView editCountView;

    /**
     * The reason may be null. It is read back under the "reasonInfo" key in initView, and the
     * result uses the same key.
     */
    public static void launchForResult(Activity activity, int requestCode, ChangeReasonInfo reason) {
        Intent intent = new Intent(activity, ChangeCourseReasonActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("reasonInfo", reason);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the screen without a result channel, so the chosen reason goes nowhere.
     */
    public static void launch(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, ChangeCourseReasonActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_change_course_reason_layout);

        // initView must run first, because it reads selectedReason and builds the adapter that
        // initData fills.
        initView();
        initData();
    }

    @Override
    public void onSelectAllChanged(boolean isSelectAll) {
        submitView.setEnabled(isSelectAll);
    }

    @Override
    public void onReasonSelected(ChangeReasonInfo reason) {
        reasonAdapter.notifyDataSetChanged();

        // 记录选中的原因
        selectedReason = reason;

        refreshEditLayout();

        // Preset types enable submit at once. For the other type the watcher decides, based on
        // whether the text box is empty.
        if (selectedReason.getReasonType() != ChangeReasonInfo.ReasonType.other) {
            submitView.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit_change) {
            if (ClickFilter.isRapidKeyClick(R.id.submit_change)) {
                return;
            }

            // Guards repeat the button rules, so nothing is returned without a reason or with
            // blank other text.
            if (selectedReason == null) {
                return;
            }

            if (selectedReason.getReasonType() == ChangeReasonInfo.ReasonType.other &&
                    StringUtils.isBlank(selectedReason.getOtherInfo())) {
                return;
            }

            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("reasonInfo", selectedReason);
            intent.putExtras(bundle);
            // Hands back the same selected object, including any other text the watcher stored in
            // it.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void refreshEditLayout() {
        if (selectedReason != null &&
                selectedReason.getReasonType() == ChangeReasonInfo.ReasonType.other) {
            // setText fires the text watcher, which updates the counter, the submit state and the
            // object's stored text.
            otherInfoEdit.setText(selectedReason.getOtherInfo());
            editLayout.setVisibility(View.VISIBLE);
        } else {
            editLayout.setVisibility(View.GONE);
        }
    }

    private void initData() {
        List<ChangeReasonInfo> reasonList = new ArrayList<>();

        reasonList.add(new ChangeReasonInfo(ChangeReasonInfo.ReasonType.timerConflict));
        reasonList.add(new ChangeReasonInfo(ChangeReasonInfo.ReasonType.dislikeTeacher));
        reasonList.add(new ChangeReasonInfo(ChangeReasonInfo.ReasonType.other));

        // 替换已填写的原因
        if (selectedReason != null) {
            for (int i = 0; i < reasonList.size(); ++i) {
                if (selectedReason.getReasonType() == reasonList.get(i).getReasonType()) {
                    reasonList.set(i, selectedReason);
                }
            }
        }

        reasonAdapter.setData(reasonList);

        refreshEditLayout();
    }

    private void initView() {
        // Read before the list is built. It is null on a first visit or when launched through
        // launch(Context).
        selectedReason = (ChangeReasonInfo) getIntent().getSerializableExtra("reasonInfo");

        reasonList = findViewById(R.id.rv_reason);
        submitView = findViewById(R.id.submit_change);
        editLayout = findViewById(R.id.edit_layout);
        otherInfoEdit = findViewById(R.id.et_content);
        editCountView = findViewById(R.id.edit_count);
        submitView.setEnabled(false);
        submitView.setOnClickListener(this);
        reasonAdapter = new ChangeCourseReasonAdapter(this, this);
        reasonList.setLayoutManager(new LinearLayoutManager(this));
        reasonList.setAdapter(reasonAdapter);

        otherInfoEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                editCountView.setText(String.format("%s/200", otherInfoEdit.getText().toString().length()));
                // Example: typing one character enables submit, and deleting it back to empty
                // disables submit again.
                onSelectAllChanged(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the edit text into the selected reason after each change, which is what
                // onClick checks before returning.
                selectedReason.setOtherInfo(otherInfoEdit.getText().toString());
            }
        });
    }
}
