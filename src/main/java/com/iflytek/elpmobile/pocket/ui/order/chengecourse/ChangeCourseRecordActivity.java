/*
 * Shows the course-change records of one order, fetched from the network and parsed from JSON into
 * a list. The page loader runs during the request. A network failure or a parse failure shows the
 * error view, and its retry runs the same load again through onTryRefreshAgain.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.expandrecyclerview.VerticalSpaceItemDecoration;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.adapter.ChangeCourseSelectListAdapter;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.ChangeSpecialCourseInfo;

import java.util.List;

public class ChangeCourseRecordActivity extends BaseLoadingActivity {
    private RecyclerView courseList;

    private String orderId;
    private ChangeCourseSelectListAdapter courseAdapter;


    public static void launch(Context context, String orderId) {
        if (context != null) {
            Intent intent = new Intent();
            intent.putExtra("orderId", orderId);
            intent.setClass(context, ChangeCourseRecordActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_change_course_detail_layout);

        // 解析参数
        orderId = getIntent().getStringExtra("orderId");

        initView();
        loadRecords();
    }

    @Override
    public void onTryRefreshAgain() {
        loadRecords();
    }

    private void loadRecords() {
        showPageLoading();

        // The typed callback picks one of three outcomes: failure, error with data, or success.
        AppEngine.getInstance().getNetworkManager().queryChangeCourseRecords(this, orderId, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int errCode, String errType) {
                showNetworkErrorWithRefresh();
            }

            @Override
            public void onErrorWithData(int errCode, String errType, Object data) {
                // Error responses that carry data go to the shared callback helper instead of this
                // screen's error view.
                CallbackUtils.notifyCallback(this, errCode, errType, data);
            }

            @Override
            public void onSuccess(Object response) {
                stopPageLoading();

                // A null response only stops the loader, and the list keeps what it showed before.
                if (response != null) {
                    Gson gson = new Gson();
                    List<ChangeSpecialCourseInfo> data = null;
                    try {
                        // The response's string form is parsed as a JSON array of course items and
                        // handed straight to the adapter.
                        data = gson.fromJson(response.toString(),
                                new TypeToken<List<ChangeSpecialCourseInfo>>() {}.getType());
                        courseAdapter.setData(data);
                    } catch (Exception e) {
                        // Any exception from the parse or setData shows the refresh error, even
                        // though the loader was already stopped.
                        e.printStackTrace();
                        // 解析错误按网络错误处理
                        showNetworkErrorWithRefresh();
                    }
                }
            }
        });
    }

    private void initView() {
        courseList = findViewById(R.id.rv_course);
        // The course-select adapter is reused here just to list the records.
        courseAdapter = new ChangeCourseSelectListAdapter(this, null, false, 0);
        courseList.setLayoutManager(new LinearLayoutManager(this));
        // Each item is spaced by the px16 dimension, converted to whole pixels.
        courseList.addItemDecoration(new VerticalSpaceItemDecoration((int) this.getResources().getDimension(R.dimen.px16)));
        courseList.setAdapter(courseAdapter);
    }
}
