/*
 * Shows a paged list of marking records fetched from the server. FreshListController owns the list
 * view, its prompts and the paging. Its refresh and load-more callbacks ask SpecialCourseRequest
 * for a page. The request's callbacks then either parse the JSON and pass the records to
 * CommonUtils.onRefreshComplete, or mark the pending load as failed. onCreate connects the
 * controller, adapter and request before calling refresh for the first page.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.helper.SpecialCourseRequest;
import com.iflytek.elpmobile.pocket.manager.FreshListController;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.ui.adapter.MarkingRecordAdapter;
import com.iflytek.elpmobile.pocket.ui.model.MarkingRecord;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MarkingRecordActivity extends BaseActivity implements FreshListController.PageLoadListener,
        BaseRequest.RequestListener2 {

    private FreshListController recordManager;

    private SpecialCourseRequest recordLoader;

    private MarkingRecordAdapter adapter;

    /**
     * The response must be a JSON object whose "list" field holds the record array. Gson maps it
     * through a TypeToken because the generic list type is erased at runtime. If "list" is
     * missing, optString returns "", Gson returns null for empty input, and the failure path in
     * finally runs.
     */
    private void parseRecords(String response) {
        List<MarkingRecord> records = null;
        try {
            JSONObject responseJson = new JSONObject(response);
            Gson gson = new Gson();
            records = gson.fromJson(responseJson.optString("list"),
                    new TypeToken<List<MarkingRecord>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // runs on every failure path, including unexpected exceptions
            if (records == null) {
                CommonUtils.showParseDataExceptionToast(this);
                // Ends the controller's pending load as failed with no items, the same call made
                // for a failed request.
                recordManager.finishLoad(false, 0);
            }
        }
        // Success handling sits outside the finally block, so it runs only when parsing finished
        // without throwing and produced a list.
        if (records != null) {
            CommonUtils.onRefreshComplete(this, records, adapter, recordManager);
        }
    }

    public static void launch(Context context) {
        if (context != null) {
            Intent intent = new Intent();
            intent.setClass(context, MarkingRecordActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onRefreshPage(int pageNum) {
        // Refresh and load-more both send the same page request; the page number comes from the
        // controller.
        recordLoader.loadPage(pageNum);
    }

    @Override
    public void onLoadMorePage(int pageNum) {
        recordLoader.loadPage(pageNum);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, String response) {
        parseRecords(response);
    }

    @Override
    public void onRequestFailure(BaseRequest request, int errorNo, String errorMsg) {
        // The error number and message are ignored; the controller only learns that the load
        // failed, with 0 items.
        recordManager.finishLoad(false, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_marking_record);

        findViewById(R.id.img_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.txt_head_title)).setText(R.string.str_pocket_photo_marking_title);

        recordManager = new FreshListController(this);
        ListView listView = recordManager.getListView();
        listView.setDivider(this.getResources().getDrawable(R.drawable.pocket_paper_download_list_divider));
        // The divider comes from a drawable, and its height is fixed at 1dp converted to pixels.
        listView.setDividerHeight(OSUtils.dpToPx(1.0F));
        recordManager.setPageListener(this);
        recordManager.setPromptTexts(R.string.str_pocket_no_marking_record, R.string.str_request_data_failure);
        View rootView = recordManager.getRootView();
        rootView.setBackgroundColor(getResources().getColor(R.color.subject_gray_bg_color));
        // The top padding of 20dp is applied to the controller's root view, which sits on a gray
        // background.
        rootView.setPadding(0, OSUtils.dpToPx(20.0F), 0, 0);

        adapter = new MarkingRecordAdapter(this);
        recordManager.setAdapter(adapter);

        recordLoader = new SpecialCourseRequest(this);
        recordLoader.setListener(this);

        // Called last, after the page listener, adapter and recordLoader are all in place for the
        // page callbacks that use them.
        recordManager.refresh();
    }
}
