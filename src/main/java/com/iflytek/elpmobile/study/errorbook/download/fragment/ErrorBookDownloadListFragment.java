/*
 * Shows one page of error book downloads, sorted by time or by subject as its arguments say.
 * onFragmentCreate reads the arguments, loads the saved subject order from preferences and sorts
 * the items before the view exists. The view is built once and reused, and the adapter holds its
 * own copy of the list. Status, selection and reload updates arrive through the callback methods.
 * On the time page, a footer refresh asks the activity for more items through a message, and
 * stopRefreshing ends the spinner.
 */
package com.iflytek.elpmobile.study.errorbook.download.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.logger.LoggerAspectJ;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.study.errorbook.download.ErrorBookDownloadListActivity;
import com.iflytek.elpmobile.study.errorbook.download.adapter.ErrorBookDownloadListAdapter;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.json.JSONArray;
import org.json.JSONException;

import org.aspectj.runtime.reflect.Factory;

public class ErrorBookDownloadListFragment extends BaseFragment implements ErrorBookDownloadListCallback, DropdownFreshView.OnFooterRefreshListener {
    public static final String SORT_BY_TIME_KEY = "KEY_IS_SORT_BY_TIME";
    public static final String DOWNLOAD_LIST_KEY = "KEY_IS_DOWNLOAD_LIST";
    /**
     * Built once at class load by ajc$preClinit and used only when the subject order JSON fails to
     * parse.
     */
    private static JoinPoint.StaticPart exceptionJoinPoint;


    //按时间排序或者按学科排序
    boolean sortByTime;
    /**
     * The fragment's own copy, sorted in onFragmentCreate and handed to the adapter, which copies
     * it again.
     */
    private ArrayList<ErrorBookItemInfo> items = new ArrayList<>();
    /**
     * Subject codes in their saved display order, filled by loadSubjectCodeOrder and read by the
     * subject sort.
     */
    private ArrayList<String> subjectCodeOrder = new ArrayList<>();
    private ErrorBookDownloadListAdapter adapter;

    private View rootView;
    private RecyclerView recyclerView;
    private DropdownFreshView refreshView;

    static {
        ajc$preClinit();
    }

    /**
     * In subject mode, distinct codes are collected in first-seen order and ordered by their index
     * in subjectCodeOrder, and each code's items are then appended newest first. Codes missing
     * from the saved order have index -1 and come before listed ones. Example: saved order [B, A]
     * with items A(5), B(3), A(9) gives B(3), A(9), A(5).
     */
    private void sortItems(ArrayList<ErrorBookItemInfo> items) {
        if (CollectionUtils2.isEmpty(items)) return;

        if (!sortByTime) {

            //学科排序
            ArrayList<String> subjectCodeIndex = new ArrayList<>();
            for (ErrorBookItemInfo item : items) {
                if (!subjectCodeIndex.contains(item.getSubjectCode())) {
                    subjectCodeIndex.add(item.getSubjectCode());
                }
            }

            Collections.sort(subjectCodeIndex, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    return subjectCodeOrder.indexOf(o1) > subjectCodeOrder.indexOf(o2) ? 1 : -1;
                }
            });

            List<ErrorBookItemInfo> tempInfoList = new ArrayList<>();
            for (int i = 0; i < subjectCodeIndex.size(); i++) {
                String subjectCode = subjectCodeIndex.get(i);
                List<ErrorBookItemInfo> itemsBySubject = new ArrayList<>();
                //筛选出学科的Item
                for (ErrorBookItemInfo info : items) {
                    if (info.getSubjectCode().equals(subjectCode)) {
                        itemsBySubject.add(info);
                    }
                }
                //按时间降序排
                Collections.sort(itemsBySubject, new Comparator<ErrorBookItemInfo>() {
                    @Override
                    public int compare(ErrorBookItemInfo o1, ErrorBookItemInfo o2) {
                        return o1.getCreateTime() > o2.getCreateTime() ? -1 : (o1.getCreateTime() < o2.getCreateTime() ? 1 : 0);
                    }
                });
                tempInfoList.addAll(itemsBySubject);
            }

            // The list passed in is rewritten in place, so the caller's reference sees the new
            // order.
            items.clear();
            items.addAll(tempInfoList);
        } else {
            //按时间排序
            Collections.sort(items, new Comparator<ErrorBookItemInfo>() {
                @Override
                public int compare(ErrorBookItemInfo o1, ErrorBookItemInfo o2) {
                    return o1.getCreateTime() > o2.getCreateTime() ? -1 : (o1.getCreateTime() < o2.getCreateTime() ? 1 : 0);
                }
            });
        }
    }

    private void initialize() {
        recyclerView = rootView.findViewById(R.id.recycelerview);
        refreshView = rootView.findViewById(R.id.refresh_view);
        // Only the time-sorted page allows pulling up the footer to load more.
        if (sortByTime) {
            refreshView.setDropMode(DropdownFreshView.DropMode.FOOTER);
        } else {
            refreshView.setDropMode(DropdownFreshView.DropMode.DISABLE);
        }
        refreshView.setOnFooterRefreshListener(this);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }

            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ErrorBookDownloadListAdapter(getContext(), items, sortByTime);
        recyclerView.setAdapter(adapter);
        StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecoration);
        // A full data change invalidates the decoration's headers so they are rebuilt from the new
        // rows. Single-row notifications do not trigger onChanged.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecoration.invalidateHeaders();
            }
        });
    }

    @Override
    public void onMessageMsg(Message msg) {
        super.onMessageMsg(msg);
        int what = msg.what;
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ErrorBookDownloadListFragment.java", ErrorBookDownloadListFragment.class);
        exceptionJoinPoint = factory.makeSJP("exception-handler", factory.makeCatchClauseSig("com.iflytek.elpmobile.study.errorbook.download.fragment.ErrorBookDownloadListFragment", "org.json.JSONException", "e"), 71);
    }

    private void loadSubjectCodeOrder() {
        // The preference holds a JSON array of subject codes. An empty value leaves
        // subjectCodeOrder empty, so every code then has index -1. On a parse error, any codes
        // added before the failure are kept.
        String s = PreferenceUtils.getString2("ERROR_BOOK_SUBJECTCODE_SORT", "");
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONArray array = new JSONArray(s);
                for (int i = 0; i < array.length(); i++) {
                    subjectCodeOrder.add(array.getString(i));
                }
            } catch (JSONException jsonException) {
                JoinPoint joinPoint = Factory.makeJP(exceptionJoinPoint, this, null, jsonException);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                LoggerAspectJ.getInstance().logException(joinPoint);
                jsonException.printStackTrace();
            }
        }
    }

    @Override
    public void onItemStatusChanged(ErrorBookItemInfo item) {
        // The item is found by equals, so the incoming item may be a different instance. Its
        // status is copied onto the adapter's entry and only that row is rebound. Unknown items
        // are ignored.
        int position = adapter.indexOfItem(item);
        if (position < 0) return;
        adapter.getItem(position).setStatus(item.getStatus());
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onItemSelectChanged(ErrorBookItemInfo item) {

        // Uses the same lookup as onItemStatusChanged but copies the selection flag instead.
        int position = adapter.indexOfItem(item);
        if (position < 0) return;
        adapter.getItem(position).setSelect(item.isSelect());
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onItemsLoaded(ArrayList<ErrorBookItemInfo> items) {
        // A null or empty result leaves the current list shown. Otherwise both the fragment's list
        // and the adapter's copy are replaced.
        if (!CollectionUtils2.isEmpty(items)) {
            this.items.clear();
            this.items.addAll(items);

            this.adapter.setItems(true, this.items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once per fragment instance and later calls reuse it. It is first
        // detached from its old parent, because a view that has a parent cannot be added to
        // another container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_errorbook_download_list, container, false);
            initialize();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        // Requires arguments set by whoever created the fragment, as the pager adapter does.
        sortByTime = getArguments().getBoolean(SORT_BY_TIME_KEY);
        ArrayList<ErrorBookItemInfo> items = getArguments().getParcelableArrayList(DOWNLOAD_LIST_KEY);

        if (!CollectionUtils2.isEmpty(items)) {
            this.items.addAll(items);
        }

        // The order must be loaded before sortItems, which reads it in subject mode.
        loadSubjectCodeOrder();
        sortItems(this.items);
    }

    @Override
    public void onFooterRefresh(DropdownFreshView refreshView) {
        // Only sends what 2006 to the activity. Nothing here ends the footer refresh;
        // stopRefreshing does that when it is called.
        Message msg = new Message();
        msg.what = 2006;
        EngineManager.getInstance().getFrameworkManager().dispatchMessage(ErrorBookDownloadListActivity.class, msg);
    }

    @Override
    public void setSelectMode(boolean isSelectMode) {
        // adapter is null until the view is created, so a mode change made before that is dropped.
        if (adapter != null) {
            adapter.setSelectMode(isSelectMode);

        }
    }

    /**
     * Empties both lists. Passing null to setItems with clearOld true adds nothing back.
     */
    public void clearItems() {
        items.clear();
        adapter.setItems(true, null);
        adapter.notifyDataSetChanged();


    }

    public void stopRefreshing() {
        // Requires the view to have been built, since refreshView is set in initialize.
        if (refreshView.getIsRefreshing()) {
            refreshView.completeFooterRefresh();
        }
    }
}
