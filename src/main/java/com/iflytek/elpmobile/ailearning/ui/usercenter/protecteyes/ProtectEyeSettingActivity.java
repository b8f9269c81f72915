/*
 * Settings screen with a switch that opens or closes eye protection and, while it is on, a list of
 * alert intervals. The on/off state and the chosen interval live in the ProtectEyesManager
 * singleton rather than in this activity. Rows read that state each time they are bound to decide
 * which one is checked. Every change of the switch or of the interval broadcasts a message through
 * ActivityStack so other screens can react.
 */
package com.iflytek.elpmobile.ailearning.ui.usercenter.protecteyes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.usercenter.protecteyes.mode.ProtectEyeTimeInfo;
import com.iflytek.elpmobile.framework.manager.ActivityStack;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.protecteye.ProtectEyesManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 护眼模块设置页面
 * <p>
 */
public class ProtectEyeSettingActivity extends BaseActivity {

    private ToggleButton openSwitch;

    /**
     * Holds the interval list, which is visible only while the switch is checked.
     */
    private LinearLayout timeLayout;

    private RecyclerView recyclerView;

    private TimeAdapter adapter;

    /**
     * Rows shown by the adapter, filled by initData with three fixed intervals.
     */
    private List<ProtectEyeTimeInfo> timeList;

    private Intent serviceIntent;

    /**
     * A row is checked when the manager's getMillisInFuture value equals that row's time, so the
     * selection is never stored on the rows themselves.
     */
    private class TimeAdapter extends CommonAdapter<ProtectEyeTimeInfo> {

        public TimeAdapter(Context context, List<ProtectEyeTimeInfo> datas) {
            super(context, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final ProtectEyeTimeInfo timeInfo, final int pos) {
            holder.setText(R.id.txt_time, timeInfo.timeName);
            // Read once per bind and captured by the click listener below, so a click compares
            // against the value as it was when the row was last bound.
            final long remaining = ProtectEyesManager.getInstance().getMillisInFuture();
            if (remaining < 0) {
                // 尚未设置提醒时间时默认选中第一项
                if (pos == 0) {
                    holder.setImageResource(R.id.check_time, R.drawable.icon_eye_checkbox_hit);
                    ProtectEyesManager.getInstance().setAlertTime(timeInfo.time);
                    notifyProtectEyeChanged();
                } else {
                    holder.setImageResource(R.id.check_time, R.drawable.icon_eye_checkbox_hor);
                }
            } else {
                if (remaining == timeInfo.time) {
                    holder.setImageResource(R.id.check_time, R.drawable.icon_eye_checkbox_hit);
                } else {
                    holder.setImageResource(R.id.check_time, R.drawable.icon_eye_checkbox_hor);
                }
            }
            holder.setOnClickListener(R.id.root_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that already matches does nothing. Otherwise the time is
                    // stored and broadcast, and every row is rebound so the check mark moves to
                    // the new row.
                    if (remaining != timeInfo.time) {
                        ProtectEyesManager.getInstance().setAlertTime(timeInfo.time);
                        notifyProtectEyeChanged();
                        TimeAdapter.this.notifyDataSetChanged();
                        if (serviceIntent != null) {
                            startService(serviceIntent);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.protect_eye_list_item_view;
        }
    }

    /**
     * Reached from ProtectEyeHelper after the overlay permission check.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ProtectEyeSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protect_eye_setting);
        initialize();
    }

    /**
     * Looks up ActivityStack from AppEngine under key 0 and casts the result, so it depends on
     * that manager being registered there. Receivers match on the what value 30002.
     */
    private void notifyProtectEyeChanged() {
        // 广播护眼模式状态变化
        Message msg = Message.obtain();
        msg.what = 30002;
        ((ActivityStack) AppEngine.getInstance().getManager((byte) 0)).broadcastMessage(msg);
    }

    /**
     * Creates and attaches the adapter the first time the list is shown; later calls only rebind
     * the existing rows.
     */
    private void refreshTimeList() {
        if (adapter == null) {
            adapter = new TimeAdapter(this, timeList);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Times are in milliseconds, for example 1000 * 60 * 30 = 1,800,000 for 30 minutes. The int
     * products fit easily before being widened to long.
     */
    private void initData() {
        timeList = new ArrayList<>();
        timeList.add(new ProtectEyeTimeInfo("30分钟", 1000 * 60 * 30));
        timeList.add(new ProtectEyeTimeInfo("45分钟", 1000 * 60 * 45));
        timeList.add(new ProtectEyeTimeInfo("60分钟", 1000 * 60 * 60));
    }

    /**
     * The check-change listener is attached before the saved state is restored. As a result,
     * setChecked(true) below runs the listener, which calls openProtectEye again and broadcasts
     * once as the screen opens.
     */
    private void initialize() {
        timeList = new ArrayList<>();
        HeadView headView = (HeadView) findViewById(R.id.head_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        openSwitch = (ToggleButton) findViewById(R.id.id_open_setting);
        timeLayout = (LinearLayout) findViewById(R.id.setting_time_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        openSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the switch shows the list and opens protection. Unchecking hides the
                // list and closes protection. Both paths then broadcast.
                if (isChecked) {
                    timeLayout.setVisibility(View.VISIBLE);
                    refreshTimeList();
                    ProtectEyesManager.getInstance().openProtectEye();
                } else {
                    timeLayout.setVisibility(View.GONE);
                    ProtectEyesManager.getInstance().closeProtectEye();
                }
                notifyProtectEyeChanged(); // 通知模式状态改变
            }
        });

        initData();

        if (ProtectEyesManager.getInstance().isOpen()) {
            openSwitch.setChecked(true);
        }

        // Runs after the possible setChecked, so when protection is open the list is visible and
        // refreshTimeList only rebinds the adapter the listener already created.
        if (openSwitch.isChecked()) {
            timeLayout.setVisibility(View.VISIBLE);
            refreshTimeList();
        } else {
            timeLayout.setVisibility(View.GONE);
        }
    }
}
