/*
 * Shows one chapter's self-learning sections as an expandable list of sections, subjects and
 * resources. The fragment arguments pick which chapter to take from SelfLearnListManager, and a
 * saved filter index picks whether all, unmastered or free resources are shown. initRecyclerView
 * builds the adapter and scrolling behaviour, then initData fills it, and it runs again whenever
 * an EventBus filter event changes filterIndex. Clicking a resource button reports an event and
 * opens its room through SelfLearningEntryRoomHelper. The middle-exam flag changes the data
 * source, the preference key, the background, the item animations and how expanded items are
 * scrolled to.
 */
package com.iflytek.elpmobile.pocket.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.iflytek.app.zxcorelib.utils.AppFlavor;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.adapter.SelfLearningListAdapter;
import com.iflytek.elpmobile.pocket.ui.adapter.provider.SubjectNodeProvider;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;
import com.iflytek.elpmobile.pocket.ui.label.IdLabel;
import com.iflytek.elpmobile.pocket.ui.label.IdLabelCache;
import com.iflytek.elpmobile.pocket.ui.model.ChapterDTOList;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesModel;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesSection;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesSubject;
import com.iflytek.elpmobile.pocket.ui.selfLearningSearch.SelfLearningEntryRoomHelper;
import com.iflytek.elpmobile.pocket.ui.utils.RepositoryParamsFactory;
import com.iflytek.elpmobile.pocket.ui.widget.gradeStageView.SelfLearnListManager;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class SelfLearningListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Chapter taken from SelfLearnListManager at index position; stays null when the arguments are
     * missing or the index is not below the list size, and then no data is loaded.
     */
    private ChapterDTOList chapter;
    /**
     * The chapter's own section list; the filtered lists are rebuilt from it on each initData
     * call.
     */
    private ArrayList<LmsResourcesSection> sections;
    /**
     * Filtered results built by filterSections: resources with graspStatus 0 here, resources with
     * vipStatus "0" in freeSections.
     */
    private ArrayList<LmsResourcesSection> unmasteredSections;
    private ArrayList<LmsResourcesSection> freeSections;
    private RecyclerView recyclerView;
    private SelfLearningListAdapter adapter;
    /**
     * 0 shows all sections, 1 the unmastered copy and 2 the free copy; any other value falls
     * through to the full list.
     */
    private int filterIndex;
    private int position;
    private String subjectCode;
    private boolean isMiddleExam;

    public static final String ARG_SUBJECT_CODE = "subjectCode";
    public static final String ARG_ID = "id";
    public static final String ARG_POSITION = "position";
    public static final String ARG_IS_MIDDLE_EXAM = "isMiddleExam";
    public static final String ARG_GRADE_CODE = "gradeCode";
    public static final String ARG_STAGE_CODE = "stageCode";
    public static final String ARG_CHAPTER_ID = "chapterId";
    public static final String ARG_PRESS_CODE = "pressCode";
    public static final String ARG_PAGE_TYPE = "pageType";
    public static final String ARG_OBJECT = "object";

    private String id;
    private String gradeCode;
    private String stageCode;
    private String chapterId;
    private String pressCode;
    private String pageType;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_self_learning_list_layout, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, and unregistering happens only
        // in onDestroy, so a recreated view would otherwise register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            subjectCode = bundle.getString(ARG_SUBJECT_CODE, "");
            id = bundle.getString(ARG_ID, "0");
            gradeCode = bundle.getString(ARG_GRADE_CODE, "");
            chapterId = bundle.getString(ARG_CHAPTER_ID, "");
            pressCode = bundle.getString(ARG_PRESS_CODE, "");
            stageCode = bundle.getString(ARG_STAGE_CODE, "");
            pageType = bundle.getString(ARG_PAGE_TYPE, "02");
            position = bundle.getInt(ARG_POSITION, 0);
            isMiddleExam = bundle.getBoolean(ARG_IS_MIDDLE_EXAM, false);

            ArrayList<ChapterDTOList> list = SelfLearnListManager.getInstance().getList(subjectCode);
            // The middle-exam list replaces the normal one, and position indexes whichever list is
            // chosen.
            if (isMiddleExam) {
                list = SelfLearnListManager.getInstance().getMiddleList(subjectCode);
            }

            if (!AppFlavor.isEmpty(list) && position < list.size()) {
                this.chapter = list.get(position);
            }
        }

        // Each mode reads its own saved filter, so the two screens keep separate choices.
        if (isMiddleExam) {
            filterIndex = PreferenceUtils.getInt2("key_middle_exam_filter_index", 0);
        } else {
            filterIndex = PreferenceUtils.getInt2("key_self_learn_filter_index", 0);
        }

        View clContainer = view.findViewById(R.id.clContainer);
        if (isMiddleExam) {
            clContainer.setBackgroundColor(Color.TRANSPARENT);
        } else {
            clContainer.setBackgroundColor(ContextCompat.getColor(mContext, R.color.pocket_color_F8F8FA));
        }

        // Must run after the arguments are read, because the adapter is built with pageType and
        // isMiddleExam, and before initData, which uses the adapter.
        initRecyclerView(view);
        if (chapter != null) {
            this.sections = chapter.getLmsResourcesSectionList();
            initData();
        }
    }

    /**
     * Returns the flattened index of the first expanded subject, counting sections and subjects, or 0 if none.
     */
    private int findExpandedItemIndex(ArrayList<LmsResourcesSection> temp_list) {
        // Counts one per section and one per subject, skipping resources, and returns as soon as
        // an expanded subject is found. Example: section A with subjects a1 and a2, then section B
        // with expanded b1 gives A=1, a1=2, a2=3, B=4, b1=5, so 5 is returned.
        int index = 0;
        for (LmsResourcesSection section : temp_list) {
            ++index;
            List<LmsResourcesSubject> lmsResourcesSubjectList = section.getLmsResourcesSubjectList();
            if (AppFlavor.isEmpty(lmsResourcesSubjectList)) {
                continue;
            }
            for (LmsResourcesSubject subject : lmsResourcesSubjectList) {
                ++index;
                if (subject.isExpandStatus()) {
                    return index;
                }
            }
        }

        return 0;
    }

    private void initData() {
        // With no sections the adapter is left as it is, so a chapter without sections never
        // replaces the list.
        if (AppFlavor.isEmpty(sections)) {
            return;
        }
        ArrayList<LmsResourcesSection> temp_list = sections;
        // Rebuilds both filtered copies every time, so a filter switch always reflects the current
        // sections.
        filterSections(temp_list);
        if (filterIndex == 1) {
            temp_list = unmasteredSections;
        } else if (filterIndex == 2) {
            temp_list = freeSections;
        }

        LinearLayout linearLayout = adapter.getHeaderLayout();
        if (linearLayout != null) {
            // The header is shown only for the unfiltered list with content; a filtered or empty
            // list hides it.
            if (AppFlavor.isEmpty(temp_list) || filterIndex != 0) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
            }
        }

        // setSections and setList get separate list objects holding the same sections.
        ArrayList<LmsResourcesSection> temp_list2 = new ArrayList<>(temp_list);
        adapter.setSections(temp_list);
        adapter.setList(temp_list2);
        adapter.setKeyword(subjectCode);

        try {
            int index = findExpandedItemIndex(temp_list);
            // Results of 2 or less cause no scroll, which includes the 0 returned when nothing is
            // expanded.
            if (index > 2) {
                // Posting with no delay runs the scroll after the current main-thread work, once
                // the adapter has taken the new list.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollToItemSafely((LinearLayoutManager) recyclerView.getLayoutManager(), index);
                    }
                }, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds copies of the sections that keep only free resources and only unmastered resources.
     */
    private void filterSections(ArrayList<LmsResourcesSection> temp_list) {
        if (AppFlavor.isEmpty(temp_list)) {
            return;
        }
        // Each filter pass below removes items from its own result of AppFlavor.deepCopy rather
        // than from temp_list.
        freeSections = (ArrayList<LmsResourcesSection>) AppFlavor.deepCopy(temp_list);
        unmasteredSections = (ArrayList<LmsResourcesSection>) AppFlavor.deepCopy(temp_list);

        Iterator<LmsResourcesSection> iterator = freeSections.iterator();
        while (iterator.hasNext()) {
            LmsResourcesSection section = iterator.next();
            ArrayList<LmsResourcesSubject> lmsResourcesSubjectList = section.getLmsResourcesSubjectList();
            // Pruning works bottom-up: resources that fail the test are removed, then subjects
            // left without resources, then sections left without subjects. Example: a subject
            // whose resources have vipStatus "0" and "1" keeps one; a subject with only "1" is
            // dropped, and its section too if that was its only subject.
            if (AppFlavor.isEmpty(lmsResourcesSubjectList)) {
                iterator.remove();
                continue;
            }
            Iterator<LmsResourcesSubject> iterator1 = lmsResourcesSubjectList.iterator();
            while (iterator1.hasNext()) {
                LmsResourcesSubject subject = iterator1.next();
                List<LmsResourcesModel> lmsResourcesModelList = subject.getLmsResourcesModelList();
                if (AppFlavor.isEmpty(lmsResourcesModelList)) {
                    iterator1.remove();
                    continue;
                }
                Iterator<LmsResourcesModel> iterator2 = lmsResourcesModelList.iterator();
                while (iterator2.hasNext()) {
                    LmsResourcesModel currentResource = iterator2.next();
                    // Only a vipStatus exactly equal to "0" is kept; a null status is removed.
                    if (!"0".equals(currentResource.getVipStatus())) {
                        iterator2.remove();
                    }
                }
                if (AppFlavor.isEmpty(lmsResourcesModelList)) {
                    iterator1.remove();
                }
            }
            if (AppFlavor.isEmpty(lmsResourcesSubjectList)) {
                iterator.remove();
            }
        }

        Iterator<LmsResourcesSection> iterator3 = unmasteredSections.iterator();
        while (iterator3.hasNext()) {
            LmsResourcesSection section = iterator3.next();
            ArrayList<LmsResourcesSubject> lmsResourcesSubjectList = section.getLmsResourcesSubjectList();
            if (AppFlavor.isEmpty(lmsResourcesSubjectList)) {
                iterator3.remove();
                continue;
            }
            Iterator<LmsResourcesSubject> iterator1 = lmsResourcesSubjectList.iterator();
            while (iterator1.hasNext()) {
                LmsResourcesSubject subject = iterator1.next();
                List<LmsResourcesModel> lmsResourcesModelList = subject.getLmsResourcesModelList();
                if (AppFlavor.isEmpty(lmsResourcesModelList)) {
                    iterator1.remove();
                    continue;
                }
                Iterator<LmsResourcesModel> iterator2 = lmsResourcesModelList.iterator();
                while (iterator2.hasNext()) {
                    LmsResourcesModel currentResource = iterator2.next();
                    // Only a graspStatus of 0 counts as unmastered here.
                    if (currentResource.getGraspStatus() != 0) {
                        iterator2.remove();
                    }
                }
                if (AppFlavor.isEmpty(lmsResourcesModelList)) {
                    iterator1.remove();
                }
            }
            if (AppFlavor.isEmpty(lmsResourcesSubjectList)) {
                iterator3.remove();
            }
        }
    }

    private void initRecyclerView(@NonNull View view) {
        recyclerView = view.findViewById(R.id.rcv);
        final LinearSmoothScroller snapToTopSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // LinearSmoothScroller uses this as milliseconds per pixel; at densityDpi 480 it
                // is 1/4800, far faster than the library default of 25/densityDpi.
                return 1f / (displayMetrics.densityDpi * 10);
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Ignores snapPreference and always moves the target so its start sits 80 px below
                // the list's start. Example: viewStart 500, boxStart 0 gives -420, moving the view
                // from 500 to 80.
                return boxStart - viewStart + 80;
            }
        };

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                try {
                    // One scroller instance is reused for every call; negative positions such as
                    // RecyclerView.NO_POSITION are set but never started.
                    snapToTopSmoothScroller.setTargetPosition(position);
                    if (position >= 0) {
                        startSmoothScroll(snapToTopSmoothScroller);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);

        SubjectNodeProvider.ExpandCallback mExpandCallback = new SubjectNodeProvider.ExpandCallback() {

            @Override
            public void onExpandPositionChanged(int position) {
                // Middle-exam mode jumps straight to the item, while the other mode smooth-scrolls
                // through the custom layout manager above.
                if (isMiddleExam) {
                    scrollToItemSafely(null, position);
                } else {
                    recyclerView.smoothScrollToPosition(position);
                }
            }
        };

        adapter = new SelfLearningListAdapter(pageType, isMiddleExam, mExpandCallback);
        // In middle-exam mode change animations are turned off and the animator removed, but only
        // when the current animator is a SimpleItemAnimator.
        if (isMiddleExam && recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            recyclerView.getItemAnimator().setChangeDuration(0);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            recyclerView.setItemAnimator(null);
        }

        recyclerView.setAdapter(adapter);

        adapter.addChildClickViewIds(R.id.btnLearn, R.id.tvLearnAgain, R.id.tvReport);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {

            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Walks up two levels from the clicked resource to its subject and then its
                // section, which relies on the clicked item being a resource node under a subject
                // under a section.
                int subjectNodePosition = SelfLearningListFragment.this.adapter.findParentNode(position);
                int sectionNodePosition = SelfLearningListFragment.this.adapter.findParentNode(subjectNodePosition);

                List sections = SelfLearningListFragment.this.adapter.getData();
                LmsResourcesSection sectionNode = (LmsResourcesSection) sections.get(sectionNodePosition);
                LmsResourcesSubject subjectNode = (LmsResourcesSubject) sections.get(subjectNodePosition);
                // The item comes from the listener's adapter argument, while the parent nodes come
                // from the fragment's adapter data.
                LmsResourcesModel resourceNode = (LmsResourcesModel) adapter.getItem(position);

                RepositoryParams params = RepositoryParamsFactory.fromLmsResource(pageType, id,
                        gradeCode, subjectCode, stageCode, chapterId, sectionNode.getCode(),
                        subjectNode.getCode(), resourceNode);

                boolean isReport = view.getId() == R.id.tvReport;

                EmbeddingPointReporter.reportSelfLearning(pressCode, params.examId, params.subjectCode, pageType,
                        params.gradeCode, params.stageCode, isMiddleExam, isReport);

                SelfLearningEntryRoomHelper helper = new SelfLearningEntryRoomHelper(mContext);
                // The free flag is a vipStatus of "0"; tvLearnAgain is the case where both the
                // report and learn flags are false.
                helper.enterRoom("0".equals(resourceNode.getVipStatus()), isReport, pressCode,
                        isMiddleExam, view.getId() == R.id.btnLearn, params);

            }
        });

        adapter.setEmptyView(R.layout.view_empty_self_learn_list);
        adapter.addFooterView(View.inflate(mContext, R.layout.view_footer_self_learn_list, null));

    }

    private void scrollToItem(int position) {
        // mContext is cast to Activity, so this and the posted check need the fragment hosted in
        // an Activity.
        if (!isAdded() || ((Activity) mContext).isFinishing()) {
            return ;
        }
        int firstItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        // Three cases by visibility. Example with items 10 to 15 visible: target 5 is scrolled to
        // directly; target 12 uses child 2 and scrolls by its top so it lands at the top; target
        // 30 is scrolled into view first.
        if (position < firstItemPosition) {
            recyclerView.scrollToPosition(position);
        } else if (position <= lastItemPosition) {
            int top = recyclerView.getChildAt(position - firstItemPosition).getTop();
            recyclerView.scrollBy(0, top);
        } else {
            // Bring the item into view first, then align its top once it has been laid out.
            recyclerView.scrollToPosition(position);
            // The post runs after the next layout, when the target has a child view; the checks
            // are repeated because the fragment may have been detached in the meantime.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (!isAdded() || ((Activity) mContext).isFinishing()) {
                        return ;
                    }
                    int firstItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    // getChildAt returns null when the index is outside the laid-out children, so
                    // the top alignment is skipped then.
                    View childView = recyclerView.getChildAt(position - firstItemPosition);
                    if (childView != null) {
                        int top = childView.getTop();
                        recyclerView.scrollBy(0, top);
                    }
                }
            });
        }
    }

    private void scrollToItemSafely(LinearLayoutManager mLayoutManager, int position) {
        try {
            // Any exception from scrollToItem, such as a failed cast or a missing child view, is
            // swallowed so a scroll attempt never crashes the screen.
            scrollToItem(position);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterDataChange(IdLabel data) {
        if (!isMiddleExam) return;
        if (data != null) {
            // filterIndex is stored before the isAdded check, so a detached fragment still keeps
            // the new filter but does not rebuild the list.
            filterIndex = data.getSerial();
            if (!isAdded()) return;
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFilterDataChange(IdLabelCache data) {
        if (data != null) {
            filterIndex = data.getSerial();
            if (!isAdded()) return;
            initData();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the guarded register in onViewCreated, so events stop reaching this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
