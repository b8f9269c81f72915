/*
 * Displays one sorted view of the downloaded papers in a RecyclerView with sticky headers.
 * onFragmentCreate reads the sort flag and list from the arguments and sorts them;
 * onCreateFragmentView then builds the recycler around that list, and does so only once. The
 * parent drives it afterwards through onMessageMsg, which redraws or reloads and re-sorts, and
 * through setEditMode.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.expandrecyclerview.VerticalSpaceItemDecoration;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.modules.filedownload.SeparatePaperDTO;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.EnhanceVolumeDownloadAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.homeView.brush.SetList;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 *下载列表
 */
public class EnhanceVolumeDownloadListFragment extends BaseFragment {
    private View rootView;
    private RecyclerView recyclerView;
    private EnhanceVolumeDownloadAdapter adapter;

    /**
     * True sorts the papers newest first by forSortTime; false groups them by codeInfo, newest
     * first within each group.
     */
    boolean sortByTime;
    /**
     * The adapter is given this very list object, so clearing and refilling it and then notifying
     * the adapter updates what is shown.
     */
    private List<SeparatePaperDTO> paperList = new ArrayList<>();

    private void initialize() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycelerview);
        recyclerView.setHasFixedSize(true);

        // A vertical layout manager that allows vertical scrolling only.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;// 禁止recyclerView的水平滚动
            }
        };
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // 设置item之间的竖直距离
        recyclerView.addItemDecoration(new VerticalSpaceItemDecoration((int) getResources().getDimension(R.dimen.px1)));
        adapter = new EnhanceVolumeDownloadAdapter(getContext(), paperList, sortByTime);
        recyclerView.setAdapter(adapter);
        // The observer invalidates cached headers on every full data change, so the headers are
        // recomputed after a refresh or reload.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecor);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
    }

    /**
     * An empty list returns early. By subject, the papers are emitted group by group in
     * subjectList's order. For example, if subjectList holds math then english, papers math@100,
     * english@300 and math@200 become math@200, math@100, english@300.
     */
    private void sortPapers() {
        if (CollectionUtils2.isEmpty(paperList)) {
            return;
        }
        if (!sortByTime) {
            SetList<String> subjectList = new SetList<>();
            for (SeparatePaperDTO dto : paperList) {
                subjectList.add(dto.getCodeInfo());//codeInfo
            }
            List<SeparatePaperDTO> tmpList = new ArrayList<>();
            for (int i = 0; i < subjectList.size(); i++) {
                String subjectCode = subjectList.get(i);
                List<SeparatePaperDTO> tmp = new ArrayList<>();
                for (SeparatePaperDTO dto : paperList) {
                    if (dto.getCodeInfo().equals(subjectCode)) {//codeInfo
                        tmp.add(dto);
                    }
                    Collections.sort(tmp, new Comparator<SeparatePaperDTO>() {
                        @Override
                        public int compare(SeparatePaperDTO o1, SeparatePaperDTO o2) {
                            // forSortTime is parsed as a long, and the larger value is ordered
                            // first.
                            return Long.parseLong(o1.getForSortTime()) > Long.parseLong(o2.getForSortTime()) ? -1 : 1;
                        }
                    });
                }
                tmpList.addAll(tmp);
            }
            // The list is refilled in place so the adapter keeps pointing at the sorted data.
            paperList.clear();
            paperList.addAll(tmpList);
        } else {
            Collections.sort(paperList, new Comparator<SeparatePaperDTO>() { //根据时间戳排序
                @Override
                public int compare(SeparatePaperDTO o1, SeparatePaperDTO o2) {
                    return Long.parseLong(o1.getForSortTime()) > Long.parseLong(o2.getForSortTime()) ? -1 : 1;
                }
            });
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_study_secret_paper_download_list, container, false);

            initialize();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        // The arguments must have been set before creation, as setupTabs does.
        sortByTime = getArguments().getBoolean(EnhanceVolumeDownloadFragment.SORT_BY_TIME_KEY);
        ArrayList<SeparatePaperDTO> list = getArguments().getParcelableArrayList(EnhanceVolumeDownloadFragment.DOWNLOAD_LIST_KEY);
        // The list read from the arguments must be non-null, since addAll throws a
        // NullPointerException on null.
        paperList.addAll(list);
        sortPapers();
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onMessageMsg(Message msg) {
        super.onMessageMsg(msg);
        switch (msg.what) {
            case EnhanceVolumeDownloadFragment.MODE_REFRESH:
                adapter.notifyDataSetChanged();
                break;
            case EnhanceVolumeDownloadFragment.MODE_RELOAD:
                // The list passed in msg.obj replaces the current contents and is re-sorted by
                // this fragment's own flag before the redraw.
                paperList.clear();
                List<SeparatePaperDTO> list = (List<SeparatePaperDTO>) msg.obj;
                paperList.addAll(list);
                sortPapers();
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * 设置是否进入编辑模式
     *
     * @param isEditMode
     */
    public void setEditMode(boolean isEditMode) {
        // The adapter is null until the view has been created, so an earlier call is ignored.
        if (adapter != null) {
            adapter.setSelectMode(isEditMode);
        }
    }
}
