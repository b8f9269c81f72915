/*
 * Wraps a non-scrolling vertical RecyclerView that lists an improvement's knowledge points under a
 * header row holding a title view. setupViews builds the list, an adapter over an initially empty
 * list, a header wrapper around that adapter, and the header itself. setImprovement then either
 * hides the whole view or sets the title and pushes the improvement's data into the adapter.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.widget.expandrecyclerview.HeaderAndFooterWrapper;
import com.iflytek.elpmobile.paper.ui.learningresource.adapter.KnowledgePointReportAdapter;
import com.iflytek.elpmobile.paper.ui.learningresource.model.Improvement;

import java.util.ArrayList;

public class ReportKnowledgePointListView extends RelativeLayout {

    private ImproveStudyItemView titleView;
    private KnowledgePointReportAdapter adapter;
    private HeaderAndFooterWrapper headerWrapper;
    private RecyclerView recyclerView;
    private ArrayList<Improvement.KnowledgePoint> knowledgePoints;

    public ReportKnowledgePointListView(Context context) {
        this(context, null);
    }

    public ReportKnowledgePointListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReportKnowledgePointListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupViews(context);
    }

    private void addHeader(Context context) {
        // Inflated with the application context and no parent, so the inflater applies no layout
        // parameters from a parent to the header's root.
        View headView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.report_knowledge_point_list_head,null);
        titleView = (ImproveStudyItemView) headView.findViewById(R.id.report_knowledge_point_title);
        headerWrapper.addHeaderView(headView);
    }

    private void setupViews(Context context) {
        recyclerView = new RecyclerView(context);
        recyclerView.setNestedScrollingEnabled(false);
        // Both scroll directions are disabled, so an enclosing scroll container handles all
        // scrolling and the list is laid out at its full content height.
        recyclerView.setLayoutManager(new LinearLayoutManager(context){
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });

        knowledgePoints = new ArrayList<>();
        adapter = new KnowledgePointReportAdapter(context, knowledgePoints);
        headerWrapper = new HeaderAndFooterWrapper(adapter);
        // The wrapper, not the inner adapter, is attached, so the header row comes before the
        // knowledge point rows.
        recyclerView.setAdapter(headerWrapper);
        addHeader(context);

        addView(recyclerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setImprovement(Improvement improvement) {
        if (improvement == null) {
            // A null improvement hides the view and leaves any previously shown items in the
            // adapter.
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            titleView.setTitleText(improvement.getTitle());
            adapter.updateItems(improvement.getData(),true);
        }
    }
}
