package com.iflytek.elpmobile.study.errorbook;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookMonthFilterInfo;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookTermFilterInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One error type's page of the error book: the wrong topics of that type in the selected term or
 * month, ten a page, the next page loading when the list is scrolled to its end. The first page
 * asks on creation (shouldRequestOnInit), the others when ErrorBookListActivity hands them a
 * filter through updateFilter.
 */
public class ErrorBookListFragment extends Fragment implements ErrorBookListDataModel.ErrorBookListModelCallback {

    private ErrorBookListDataModel dataModel;
    private String subjectCode;
    private String wrongTopicTag;
    private ErrorBookTermFilterInfo selectedTerm;
    private ErrorBookMonthFilterInfo selectedMonth;

    private ListView listView;
    private TextView emptyView;
    private ArrayAdapter<String> adapter;
    private final ArrayList<String> topics = new ArrayList<>();
    private boolean loading;
    private boolean hasMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataModel = new ErrorBookListDataModel(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            subjectCode = bundle.getString("subjectCode");
            wrongTopicTag = bundle.getString("wrongTopicTag");
            selectedTerm = (ErrorBookTermFilterInfo) bundle.getSerializable("selectedTerm");
            selectedMonth = (ErrorBookMonthFilterInfo) bundle.getSerializable("selectedMonth");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_errorbook_list, container, false);
        listView = (ListView) view.findViewById(R.id.errorbook_list_view);
        emptyView = (TextView) view.findViewById(R.id.errorbook_list_empty);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, topics);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!loading && hasMore && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loading = true;
                    dataModel.requestNextPaperPager(getContext());
                }
            }
        });
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getBoolean("shouldRequestOnInit", false)) {
            request();
        }
        return view;
    }

    /**
     * Called by the activity when this page is shown or a filter changes: reloads from page 1.
     */
    public void updateFilter(ErrorBookTermFilterInfo termFilterInfo, ErrorBookMonthFilterInfo monthFilterInfo) {
        selectedTerm = termFilterInfo;
        selectedMonth = monthFilterInfo;
        if (getContext() != null) {
            request();
        }
    }

    private void request() {
        loading = true;
        dataModel.requestMonthPagerData(getContext(), subjectCode, wrongTopicTag, selectedTerm, selectedMonth, true);
    }

    /**
     * The reply is either the topic list itself or an object holding it under "list"; each topic
     * shows its title, or its content when it has none.
     */
    private int addTopics(Object data) {
        int count = 0;
        try {
            String text = String.valueOf(data).trim();
            JSONArray list = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).optJSONArray("list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject topic = list.optJSONObject(i);
                    if (topic == null) {
                        continue;
                    }
                    String title = topic.optString("title", "");
                    topics.add(title.isEmpty() ? topic.optString("content", "") : title);
                    count++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    private void showList() {
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(topics.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestDataSuccess(Object data, boolean isHeadRefresh) {
        loading = false;
        topics.clear();
        hasMore = addTopics(data) > 0;
        showList();
    }

    @Override
    public void onRequestDataFailed(int code, String message, boolean isHeadRefresh) {
        loading = false;
        topics.clear();
        showList();
    }

    @Override
    public void onRequestNextDataSuccess(Object data) {
        loading = false;
        hasMore = addTopics(data) > 0;
        showList();
    }

    @Override
    public void onRequestNextDataFailed(int code, String message) {
        loading = false;
    }

    @Override
    public void onAddDownloadSuccess(long id, String tips, long time) {
    }

    @Override
    public void onAddDownloadFailed(int code, String message) {
    }
}
