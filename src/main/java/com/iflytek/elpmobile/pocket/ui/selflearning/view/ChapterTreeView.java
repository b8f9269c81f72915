/*
 * Shows a recommendation entry above a scrollable list of chapter and section resources in which
 * subject rows expand one at a time. The selection lives in two places: the expand flag on each
 * subject inside the shared sectionList, and the selected state of recommendView, which marks the
 * recommendation as chosen. setHotList decides whether the recommendation entry shows, and
 * setChapterData installs the list, picks a default subject and wires row clicks. Subject clicks,
 * textbook switching and recommendation clicks are forwarded to an optional TreeListener.
 * selectSubject reads sectionList, so it needs setChapterData to have run first.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.cache.model.SelfHotVideoInfo;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.FullScreenUtils2;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.selflearning.adapter.SelfLearningSectionAdapter;
import com.iflytek.elpmobile.pocket.ui.selflearning.model.SelfLearningResourceInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.List;

/**
 * 自主学习----资源章节树
 */
public class ChapterTreeView extends FrameLayout implements View.OnClickListener {

    /**
     * Chains to the three-argument constructor, so every path inflates the layout.
     */
    public ChapterTreeView(Context context) {
        this(context, null);
    }

    public ChapterTreeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChapterTreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mContext has to be assigned before initViews, because inflation and the scroller both
        // use it.
        mContext = context;
        initViews();
    }

    /**
     * Callbacks raised by this view; every call site checks for a null listener first.
     */
    public interface TreeListener {
        /**
         * 切换教材被点击
         */
        void onExchangeChapterClick();

        /**
         * 推荐被点击
         */
        void onRecommendClick();

        /**
         * 学科资源被点击
         */
        void onSubjectSelected(String subjectCode);

    }

    public void setOnTreeListener(TreeListener listener) {
        this.treeListener = listener;
    }

    private TreeListener treeListener;
    private final Context mContext;
    private RelativeLayout chapterLayout, importRecommendLayout;
    private RecyclerView sectionRecyclerView;
    private TextView chapterTitleView, recommendView, exchangeChapterView;
    /**
     * Same list reference the adapter shows; expand flags are changed in place, then the adapter
     * is refreshed with notifyDataSetChanged.
     */
    private List<SelfLearningResourceInfo> sectionList;
    /**
     * Assigned only by selectDefaultSubject; clicks and selectSubject leave it unchanged.
     */
    private String currentSubjectCode;
    private String subjectCode;
    private SelfLearningSectionAdapter selfLearningSectionAdapter;

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.ax_self_learning_chapter_tree_view, this, true);
        importRecommendLayout = (RelativeLayout) findViewById(R.id.rl_import_recommend);
        recommendView = (TextView) findViewById(R.id.tv_recommend);
        chapterLayout = (RelativeLayout) findViewById(R.id.rl_chapter);
        sectionRecyclerView = (RecyclerView) findViewById(R.id.rcv_section_list);

        // A single fast scroller is built once and reused for every smoothScrollToPosition on the
        // section list.
        final LinearTopSmoothScroller smoothScroller = new LinearTopSmoothScroller(mContext, true);

        // Sends smooth scrolls through the custom scroller so that the target row lands at the
        // top; a negative position sets the target but starts no scroll, and exceptions are only
        // logged.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                               int position) {
                try {
                    smoothScroller.setTargetPosition(position);
                    if (position>=0) {
                        startSmoothScroll(smoothScroller);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        sectionRecyclerView.setLayoutManager(linearLayoutManager);

        // Cutout padding is applied to all three regions so that none of them sit under a display
        // cutout.
        FullScreenUtils2.applyDisplayCutoutPadding(sectionRecyclerView);
        FullScreenUtils2.applyDisplayCutoutPadding(importRecommendLayout);
        FullScreenUtils2.applyDisplayCutoutPadding(chapterLayout);

        chapterTitleView = (TextView) findViewById(R.id.tv_chapter_title);
        exchangeChapterView = (TextView) findViewById(R.id.exchange_chapter);
        // Both clickable areas share onClick, which tells them apart by view id.
        exchangeChapterView.setOnClickListener(this);
        importRecommendLayout.setOnClickListener(this);
    }

    /**
     * 重置选中状态
     */
    private void clearSubjectSelection() {
        // Passing null collapses every subject row, and the recommendation is then marked selected
        // in place of a subject.
        if (!ListUtils2.isEmpty(sectionList)) {
            updateExpandStatus(sectionList, null);
        }
        recommendView.setSelected(true);
        if (selfLearningSectionAdapter != null) {
            selfLearningSectionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null or empty list hides the whole recommendation entry; otherwise the title comes from
     * preferences with a built-in default, the entry starts unselected, and the hot ids are
     * reported.
     */
    public void setHotList(List<SelfHotVideoInfo.SelfHotVideo> list) {
        if (ListUtils2.isEmpty(list)) {
            importRecommendLayout.setVisibility(GONE);
        } else {
            //推荐标题
            String recommendTitle = PreferenceUtils.getString2("key_self_learning_recommend_title", "本周重点知识点推荐");
            recommendView.setText(recommendTitle);
            importRecommendLayout.setVisibility(VISIBLE);
            recommendView.setSelected(false);
            collectHotBizIds(list);
        }
    }

    /**
     * 记录热点资源id
     *
     * @param list
     */
    private void collectHotBizIds(List<SelfHotVideoInfo.SelfHotVideo> list) {
        // Joins the non-empty biz ids with a trailing comma each; for ids "a", "", "b" the result
        // is "a,b,".
        String bizId = "";
        for (SelfHotVideoInfo.SelfHotVideo dataBean : list) {
            if (!TextUtils.isEmpty(dataBean.getBizId())) {
                bizId = bizId + dataBean.getBizId() + ",";
            }
        }
        if (TextUtils.isEmpty(bizId)) {
            bizId = "";
        }
        EmbeddingPointReporter.reportHotVideoResources(bizId);
    }

    /**
     * 设置章节数据
     *
     * @param sectionList 章节数据
     */
    public void setChapterData(List<SelfLearningResourceInfo> sectionList, String gradeString) {
        // The list is stored before selectDefaultSubject runs, because that method reads and
        // changes the field.
        this.sectionList = sectionList;
        chapterLayout.setVisibility(VISIBLE);
        sectionRecyclerView.setVisibility(VISIBLE);
        chapterTitleView.setText(gradeString);
        recommendView.setSelected(false);
        //默认选中某个学科
        selectDefaultSubject();

        // One adapter is created once and later calls only swap its list; the click listener is
        // set again on every call.
        if (selfLearningSectionAdapter==null){
            selfLearningSectionAdapter = new SelfLearningSectionAdapter(this.sectionList);

        }else{
            selfLearningSectionAdapter.setList(this.sectionList);
        }

        sectionRecyclerView.setAdapter(selfLearningSectionAdapter);
        selfLearningSectionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only acts on subject rows with a valid index; the position indexes sectionList
                // directly, which is the list the adapter holds.
                if (position >= 0 && position < ChapterTreeView.this.sectionList.size() && adapter.getItemViewType(position) == SelfLearningResourceInfo.ResourceType.SUBJECT.getType()) {
                    recommendView.setSelected(false);
                    SelfLearningResourceInfo selfLearningResourceInfo = ChapterTreeView.this.sectionList.get(position);
                    // Expands the clicked subject and collapses every other subject before the
                    // refresh and the callback.
                    updateExpandStatus(ChapterTreeView.this.sectionList, selfLearningResourceInfo);
                    if (selfLearningSectionAdapter != null) {
                        selfLearningSectionAdapter.notifyDataSetChanged();
                    }
                    if (ChapterTreeView.this.treeListener != null) {
                        treeListener.onSubjectSelected(selfLearningResourceInfo.getLmsResourcesSubject().getCode());
                    }
                }
            }
        });

    }

    /**
     * Chooses which subject starts expanded: the first subject row already flagged expanded wins,
     * it is scrolled to, and its code is recorded.
     */
    private void selectDefaultSubject() {
        if (!ListUtils2.isEmpty(sectionList)) {
            int i = 0;
            for (SelfLearningResourceInfo selfLearningResourceInfo : sectionList) {
                if (selfLearningResourceInfo.getItemType() == SelfLearningResourceInfo.ResourceType.SUBJECT.getType()) {
                    if (selfLearningResourceInfo.getLmsResourcesSubject().isExpandStatus()) {
                        // i counts every item, not only subjects, so it equals the adapter
                        // position; for [header, subjectA, chapter, subjectB expanded] it scrolls
                        // to 3.
                        sectionRecyclerView.smoothScrollToPosition(i);
                        String index = "index=" + i;
                        currentSubjectCode = selfLearningResourceInfo.getLmsResourcesSubject().getCode();
                        return;
                    }
                }
                i++;
            }
        }
        //当没有展开的学科时，默认展开第二项
        if (sectionList.size() >= 2 && sectionList.get(1) != null && sectionList.get(1).getLmsResourcesSubject() != null) {
            if(recommendView.getVisibility() == VISIBLE){
                sectionList.get(1).getLmsResourcesSubject().setExpandStatus(true);
                currentSubjectCode = sectionList.get(1).getLmsResourcesSubject().getCode();
            }
        }

    }


    @Override
    public void onClick(View view) {
        // Repeated clicks on the same view within 1000 ms are dropped.
        if (ClickFilter.isRapidKeyClickWithin(view.getId(), 1000L)) {
            return;
        }
        final int viewId = view.getId();
        if (viewId == R.id.exchange_chapter) {
            if (treeListener != null) {
                treeListener.onExchangeChapterClick();
            }
        } else if (viewId == R.id.rl_import_recommend) {
            if (treeListener != null) {
                treeListener.onRecommendClick();
            }
            // The listener is told first, then all subjects collapse and the recommendation shows
            // as selected.
            clearSubjectSelection();
        }
    }


    /**
     * 选中学科
     *
     * @param code
     */
    public void selectSubject(String code) {
        recommendView.setSelected(false);
        for (int i = 0; i < this.sectionList.size(); i++) {
            SelfLearningResourceInfo selfLearningResourceInfo = this.sectionList.get(i);
            // Any item that carries a subject object can match here, not only subject-type rows.
            if (selfLearningResourceInfo != null && selfLearningResourceInfo.getLmsResourcesSubject() != null) {
                if (TextUtils.equals(selfLearningResourceInfo.getLmsResourcesSubject().getCode(), code)) {
                    updateExpandStatus(this.sectionList, selfLearningResourceInfo);
                    if (selfLearningSectionAdapter != null) {
                        selfLearningSectionAdapter.notifyDataSetChanged();
                    }
                    sectionRecyclerView.smoothScrollToPosition(i);
                    return;
                }
            }
        }
        // 当没有这个code，恢复默认
        clearSubjectSelection();
    }

    public void setSubjectCode(String code) {
        this.subjectCode = code;
    }

    /**
     * 更新选中状态
     *
     * @param sectionList
     * @param selectedInfo
     */
    private void updateExpandStatus(List<SelfLearningResourceInfo> sectionList, SelfLearningResourceInfo selectedInfo) {
        for (SelfLearningResourceInfo item : sectionList) {
            if (item.getItemType() == SelfLearningResourceInfo.ResourceType.SUBJECT.getType()) {
                if (selectedInfo == null) {
                    item.getLmsResourcesSubject().setExpandStatus(false);
                } else {

                    item.getLmsResourcesSubject().setExpandStatus(TextUtils.equals(item.getLmsResourcesSubject().getCode(), selectedInfo.getLmsResourcesSubject().getCode()));
                }
            }
        }
    }

    /**
     * Returns the code picked by the latest selectDefaultSubject, or null if it has never picked
     * one.
     */
    public String getCurrentLmsSubjectCode() {
        return currentSubjectCode;
    }

    /**
     * Mirrors the visibility set by setHotList.
     */
    public boolean getRecommendVisible(){
        return importRecommendLayout.getVisibility() == VISIBLE;
    }


    /**
     * Smooth scroller used by the section list; it aligns the target row to the top at a speed
     * chosen by the constructor flag.
     */
    public class LinearTopSmoothScroller extends LinearSmoothScroller {

        private final Context mContext; // 上下文
        /**
         * The initial value is always replaced in the constructor by one scaled with screen
         * density.
         */
        private float MILLISECONDS_PER_INCH = 0.03f; // 每英寸移动的毫秒数


        /**
         * The flag picks the fast or slow speed once; the public apply methods can change it
         * later.
         */
        public LinearTopSmoothScroller(@NonNull Context context, boolean isfast) {
            super(context);
            mContext = context;
            if (isfast) {
                // 快速滑动
                applyFastSpeed();
            } else {
                // 慢速滑动
                applySlowSpeed();
            }
        }

        /**
         * 应用快速滑动的速度
         */
        public void applyFastSpeed() {
            // 调整毫秒每英寸的数值，以实现更快的滑动效果
            MILLISECONDS_PER_INCH = 0.03f * mContext.getResources().getDisplayMetrics().density;
        }

        /**
         * 应用慢速滑动的速度
         */
        public void applySlowSpeed() {
            // 调整毫秒每英寸的数值，以实现更慢的滑动效果
            MILLISECONDS_PER_INCH = 0.3f * mContext.getResources().getDisplayMetrics().density;
        }

        /**
         * Returns milliseconds per pixel; since the stored value was multiplied by density,
         * dividing by density leaves 0.03 ms per pixel for fast on any screen (density 3: 0.09 /
         * 3), so about 30 ms for 1000 px, and ten times that for slow.
         */
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            return MILLISECONDS_PER_INCH / displayMetrics.density;
        }

        @Override
        protected int getVerticalSnapPreference() {
            // The target row's top is aligned with the list's top.
            return SNAP_TO_START; // 对齐顶部
        }
    }
}
