/*
 * Scrollable three-column grid listing fixed items first, then each subject header followed by its
 * resource models, then a trailing LeafNode, while keeping one subject header highlighted.
 * setSubjectData and setFixedList rebuild displayList and hand it to SelfLearningExamPointAdapter;
 * headers and the leaf span a full row, while resource tiles take one column. During user
 * scrolling, updateCurrentSubject picks the header to highlight and reports its code to the
 * listener. Programmatic scrolls set the scrolling flag so this tracking pauses until the scroll
 * settles, and the flag is cleared by a delayed handler task that is cancelled on each new
 * programmatic scroll and on detach.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.iflytek.elpmobile.framework.cache.model.SelfHotVideoInfo;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesModel;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesSubject;
import com.iflytek.elpmobile.pocket.ui.model.SelfLearningListEntity;
import com.iflytek.elpmobile.pocket.ui.selflearning.adapter.SelfLearningExamPointAdapter;
import com.iflytek.elpmobile.pocket.ui.selflearning.model.LeafNode;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

import java.util.ArrayList;
import java.util.List;

public class SlefLearningSubjectListView extends FrameLayout {

    /**
     * Main-thread handler used only to clear the scrolling flag after a delay; every
     * removeCallbacksAndMessages(null) drops that pending reset.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecyclerView recyclerView;
    private SelfLearningExamPointAdapter adapter;
    //排在科目数据前面的固定数据
    List<BaseNode> fixedList = new ArrayList<>();
    //只存科目数据以及小节
    private final List<BaseNode> subjectList = new ArrayList<>();
    //用recyclerview展示的数据集
    List<BaseNode> displayList = new ArrayList<>();

    /**
     * True from the start of a programmatic scroll until shortly after it settles; while set,
     * onScrolled does not change the highlighted header.
     */
    private boolean scrolling = false;
    /**
     * Position in displayList of the highlighted subject header; it starts at 0 and is changed
     * only together with setItemSelected calls that move the highlight.
     */
    private int currentIndex;
    private GridLayoutManager layoutManager;
    private String stageCode;
    private final Context context;
    /**
     * Remembered from setSubjectData so that a later setFixedList can pass the same locked flag to
     * the adapter.
     */
    private boolean expanded;
    private OnSubjectListListener listener;

    public SlefLearningSubjectListView(Context context) {
        this(context, null);
    }

    public SlefLearningSubjectListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlefLearningSubjectListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initRecyclerView(LayoutInflater.from(context).inflate(R.layout.ax_self_learning_subject_list_view, this));
    }

    private void initRecyclerView(View root) {
        recyclerView = findViewById(R.id.rv_exam_point);
        adapter = new SelfLearningExamPointAdapter(context);
        // Three spans per row; getItemSpan decides how many each position takes.
        layoutManager = new GridLayoutManagerWithSmoothScroller(context, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getItemSpan(position);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Every scroll step re-evaluates which header is highlighted; updateCurrentSubject
                // ignores steps caused by programmatic scrolls.
                updateCurrentSubject();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reacts only when a programmatic scroll settles. If the target is the last
                // visible item, for example currentIndex 7 with last visible 7, the list scrolls
                // on to 8 and the flag stays set, so the next idle state repeats this check;
                // otherwise the flag is cleared after 1000 ms so the last onScrolled calls cannot
                // move the highlight away from the target.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolling) {
                    setItemSelected(currentIndex, true);
                    int last = layoutManager.findLastVisibleItemPosition();
                    //如果currentIndex是最后一个可见的item，再滚一格,让这个item左移
                    if (currentIndex == last) {
                        SlefLearningSubjectListView.this.recyclerView.smoothScrollToPosition(currentIndex + 1);
                    } else {
                        //延迟清除scrolling标志
                        handler.postDelayed(() -> scrolling = false, 1000);
                    }
                }
            }
        });
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // A child leaving the window drops its highlight, so a recycled subject view does
                // not carry it to another position.
                setViewSelected(view, false);
            }
        });
    }

    /**
     * Headers and the trailing leaf take all 3 spans, models and hot videos take 1, and
     * out-of-range, null or unknown entries return 0.
     */
    private int getItemSpan(int position) {
        if (displayList.size() <= position) return 0;
        BaseNode data = displayList.get(position);
        if (data == null) return 0;
        if (data instanceof LmsResourcesSubject) {
            return 3;
        } else if (data instanceof LmsResourcesModel) {
            return 1;
        } else if (data instanceof SelfHotVideoInfo.SelfHotVideo) {
            return 1;
        } else if (data instanceof LeafNode) {
            return 3;
        }
        return 0;
    }

    private void updateCurrentSubject() {
        if (scrolling) return;

        // Only completely visible items count; when none is, both positions are -1 and nothing
        // changes.
        int first = layoutManager.findFirstCompletelyVisibleItemPosition();
        int last = layoutManager.findLastCompletelyVisibleItemPosition();
        if (first < 0 || last < 0) return;

        int pickPos = -1;
        // While the end of the list is not completely visible, the first visible header wins. Once
        // it is, the loop keeps overwriting, so the last visible header wins: with headers at 10
        // and 14 and the final item at 20 visible, 14 is picked, letting the final subjects be
        // highlighted even though they cannot scroll up to the top.
        for (int i = first; i <= last; i++) {
            BaseNode data1 = displayList.get(i);
            if (data1 instanceof LmsResourcesSubject) {
                if (last < displayList.size() - 1) {
                    pickPos = i;
                    break;
                } else {
                    pickPos = i;
                }
            }
        }
        // No header is visible, for example inside a long run of models, so the current header
        // keeps its highlight, which is reapplied in case its view was re-attached.
        if (pickPos < 0) {
            setItemSelected(currentIndex, true);
            return;
        }
        int size = displayList.size();
        int dchange = pickPos;
        if (dchange == currentIndex) return;
        setItemSelected(currentIndex, false);
        currentIndex = pickPos;
        setItemSelected(currentIndex, true);
        if (listener != null) {
            if (displayList.get(currentIndex) == null) {
                return;
            }
            // The cast holds because the loop picks only LmsResourcesSubject positions.
            listener.onSubjectChanged(((LmsResourcesSubject) displayList.get(currentIndex)).getCode());
        }
    }

    /**
     * Finds the header with the given code that has a non-empty model list, highlights it and
     * scrolls to its first expanded model, found in displayList by lastIndexOf, or to the header
     * when none is expanded. Without an expanded model the search goes on, so the last matching
     * header is used; headers with no models never match.
     */
    public void scrollToExpandedSubject(String subjectCode) {
        if (ListUtils2.isEmpty(displayList) || TextUtils.isEmpty(subjectCode)) return;
        if (recyclerView == null) return;

        int matchIndex = -1;

        int pickPos = -1;
        for (int i = 0; i < displayList.size(); i++) {
            BaseNode data = displayList.get(i);
            if (data instanceof LmsResourcesSubject) {
                LmsResourcesSubject subject = (LmsResourcesSubject) data;
                if (TextUtils.equals(subjectCode, subject.getCode())
                        && !ListUtils2.isEmpty(subject.getLmsResourcesModelList())) {
                    for (LmsResourcesModel model : subject.getLmsResourcesModelList()) {
                        if (model != null && model.isExpandStatus()) {
                            pickPos = displayList.lastIndexOf(model);
                            break;
                        }
                    }
                    matchIndex = i;
                }
                if (pickPos >= 0) {
                    break;
                }
            }
        }
        if (pickPos < 0 && matchIndex < 0) return;
        // Cancels any pending flag reset so it cannot clear scrolling while this new scroll is
        // still running.
        handler.removeCallbacksAndMessages(null);
        scrolling = true;
        setItemSelected(currentIndex, false);
        currentIndex = matchIndex;
        setItemSelected(currentIndex, true);
        recyclerView.smoothScrollToPosition(pickPos >= 0 ? pickPos : matchIndex);
    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Refills the same list instance in place, so the adapter keeps holding it. A fresh LeafNode
     * is always appended, so the list is never empty after a rebuild, even with no fixed or
     * subject data.
     */
    public void rebuildDisplayList() {
        displayList.clear();
        if (!ListUtils2.isEmpty(fixedList)) {
            displayList.addAll(fixedList);
        }
        if (!ListUtils2.isEmpty(subjectList)) {
            displayList.addAll(subjectList);
        }
        displayList.add(new LeafNode());
    }

    /**
     * Highlights the target header at once and scrolls to it; when the target is the last visible
     * item, the scroll goes one position further so the header is not left at the edge.
     */
    public void scrollToPosition(int position) {
        if (position < 0 || recyclerView == null) return;
        handler.removeCallbacksAndMessages(null);
        scrolling = true;
        setItemSelected(currentIndex, false);
        currentIndex = position;
        setItemSelected(currentIndex, true);
        int last = layoutManager.findLastVisibleItemPosition();
        int pos = currentIndex == last ? position + 1 : position;
        recyclerView.smoothScrollToPosition(pos);
    }

    public void scrollToSubjectByCode(String code) {
        if (ListUtils2.isEmpty(displayList) || TextUtils.isEmpty(code)) return;
        for (int i = 0; i < displayList.size(); i++) {
            BaseNode data = displayList.get(i);
            if (data instanceof LmsResourcesSubject && TextUtils.equals(code, ((LmsResourcesSubject) data).getCode())) {
                scrollToPosition(i);
                break;
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    /**
     * Null subjects are skipped; each subject is followed directly by its models, which is the
     * header-then-children order that the span and highlight logic relies on.
     */
    public void setSubjectData(List<LmsResourcesSubject> subjects, String stageCode, boolean expand) {
        if (adapter == null || subjects == null) return;
        expanded = expand;
        this.stageCode = stageCode;
        subjectList.clear();
        for (LmsResourcesSubject subject : subjects) {
            if (subject == null) {
                continue;
            }
            subjectList.add(subject);
            List<LmsResourcesModel> modelList = subject.getLmsResourcesModelList();
            if (!ListUtils2.isEmpty(modelList)) {
                subjectList.addAll(modelList);
            }
        }
        rebuildDisplayList();
        adapter.setGradeCode(stageCode).setLocked(expand).setList(displayList);
    }

    /**
     * findViewByPosition returns null for positions that are not laid out; setViewSelected then
     * does nothing.
     */
    public void setItemSelected(int position, boolean selected) {
        View view = layoutManager.findViewByPosition(position);
        setViewSelected(view, selected);
    }

    public void setViewSelected(View view, boolean selected) {
        if (view instanceof SelfLearningSubjectView) {
            SelfLearningSubjectView subjectView = (SelfLearningSubjectView) view;
            subjectView.setSelected(selected);
        }
    }

    public void setFixedList(List<BaseNode> fixed) {
        fixedList = fixed;
        // Until setSubjectData has supplied a stage code, the fixed items are only stored and are
        // included by the next rebuild.
        if (TextUtils.isEmpty(stageCode)) return;
        rebuildDisplayList();
        adapter.setGradeCode(stageCode).setLocked(expanded).setList(displayList);
    }

    /**
     * The same listener is given to the adapter, so item events and header changes reach one
     * receiver.
     */
    public void setListener(OnSubjectListListener listener) {
        this.listener = listener;
        if (adapter != null) {
            adapter.setSubjectListener(listener);
        }
    }

    public void setOriginalData(SelfLearningListEntity data) {
        if (data == null || adapter == null) return;
        adapter.setVersionCode(data.getGradeCode())
                .setBookId(data.getPressCode())
                .setSubjectCode(data.getStageCode())
                .setStageCode(data.getId())
                .setPressCode("02");
    }

    /**
     * onSubjectChanged receives the code of each newly highlighted header during user scrolling.
     */
    public interface OnSubjectListListener {
        void onRefresh();

        void onSubjectChanged(String subjectCode);
    }
}
