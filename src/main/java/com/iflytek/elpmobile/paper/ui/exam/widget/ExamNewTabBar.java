/*
 * A horizontally scrolling strip of subject tabs, one per SingleSubjectExamInfo, held in a single
 * horizontal LinearLayout inside the scroll view. setContent rebuilds all tabs on a posted
 * runnable and selects the first one. Each tab stores its list index as its tag, and onClick uses
 * it to report the index, topic set id and subject name to the listener. setSelected recolours the
 * tabs to highlight the chosen one and scrolls so that tab is fully visible, with part of its
 * neighbour showing.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;

import java.util.ArrayList;
import java.util.List;

public class ExamNewTabBar extends HorizontalScrollView implements
        View.OnClickListener {
    /**
     * Replaced by reference in setContent; the index tags on the tabs point into this list, so it
     * must stay in step with the child views.
     */
    private List<SingleSubjectExamInfo> mSubjectList = new ArrayList<SingleSubjectExamInfo>();
    private LinearLayout mLinearLayout;
    private OnItemClickListener mListener;

    public ExamNewTabBar(Context context) {
        super(context);
        initView();
    }

    public ExamNewTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mLinearLayout = new LinearLayout(getContext());
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        addView(mLinearLayout, params);
    }

    /**
     * The measured width, which is zero before the first measure pass.
     */
    private int getBarWidth() {
        return getMeasuredWidth();
    }

    public View createItemView(int position) {
        SingleSubjectExamInfo data = mSubjectList.get(position);

        LayoutInflater mInflater = LayoutInflater.from(getContext());
        // Inflated without a parent; layout params are supplied when setContent adds the view.
        View view = mInflater.inflate(R.layout.layout_exam_scroll_bar, null);
        ExamTextView mTextView = (ExamTextView) view
                .findViewById(R.id.exam_bar_text);
        mTextView.setText(data.getSubjectName());

        // The position is stored as a boxed Integer and read back in onClick.
        view.setTag(position);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // The tag index is both reported and used to look up the id and name in the current
            // list.
            mListener.onItemClick(v, (int) (v.getTag()),
                    mSubjectList.get((int) (v.getTag())).getTopicSetId(),
                    mSubjectList.get((int) (v.getTag())).getSubjectName());
        }
    }

    public void setContent(final List<SingleSubjectExamInfo> datas) {
        // Posted so the rebuild runs on the view's thread after pending work; a null list leaves
        // the existing tabs untouched.
        post(new Runnable() {
            @Override
            public void run() {
                if (datas == null)
                    return;
                mSubjectList = datas;

                mLinearLayout.removeAllViews();
                // 20 raw pixels of right padding after the last tab; setSelected uses it in its
                // scroll targets.
                mLinearLayout
                        .setPadding(0,
                                0,
                                20, 0);
                LinearLayout.LayoutParams mLayoutParms = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);

                // One params object is shared by all tabs, giving each a 10-pixel left margin.
                mLayoutParms.leftMargin = 10;
                for (int i = 0; i < mSubjectList.size(); i++) {
                    mLinearLayout.addView(createItemView(i), mLayoutParms);
                }
                // Highlights the first tab; with an empty list there are no children and the
                // bounds check returns early.
                setSelected(0);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int internalId, String topicSetId, String subjectName);
    }

    public void setSelected(int position) {
        // An out-of-range position leaves every tab in the normal colour and skips scrolling.
        for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
            ExamTextView view = (ExamTextView) mLinearLayout.getChildAt(i)
                    .findViewById(R.id.exam_bar_text);
            if (i == position) {
                view.setTextColor(Color.parseColor("#05C1AE"));
            } else {
                view.setTextColor(Color.parseColor("#262729"));
            }
        }

        // 没有对应的标签时无需滚动
        if (position < 0 || position >= mLinearLayout.getChildCount()) {
            return;
        }

        // The tab's left edge is hidden to the left of the current scroll position.
        if (getScrollX() > mLinearLayout.getChildAt(position).getLeft()) {
            if (position > 0) {
                // 如果超出左侧，滚动至分割线处
                int diff = (mLinearLayout.getChildAt(position - 1).getWidth()
                        + mLinearLayout.getPaddingLeft()) / 2;

                // Example: previous tab width 100 and left padding 0 give diff 50; a tab at left
                // 300 scrolls to 250, leaving half the previous tab visible.
                int scrollValue = mLinearLayout.getChildAt(position).getLeft() - diff;
                smoothScrollTo(scrollValue, 0);
            } else {
                smoothScrollTo(mLinearLayout.getChildAt(position).getLeft(),
                        0);
            }
        } else {

            // The tab's right edge lies past the visible right edge.
            if (getScrollX() + getBarWidth() < mLinearLayout
                    .getChildAt(position).getRight()) {// 如果超出右侧，滚动至分割线处
                if ((position + 1) < mLinearLayout.getChildCount()) {
                    // Example: tab right 900, bar width 400, right padding 20, next tab width 120
                    // give 900 - 400 + 10 + 60 = 570, showing half the next tab.
                    smoothScrollTo(
                            mLinearLayout.getChildAt(position).getRight()
                                    - getBarWidth()
                                    + mLinearLayout.getPaddingRight() / 2
                                    + mLinearLayout.getChildAt(position + 1)
                                    .getWidth() / 2, 0);
                } else {
                    // Last tab: scroll so its right edge plus the right padding meets the bar's
                    // edge, e.g. 900 - 400 + 20 = 520.
                    smoothScrollTo(
                            mLinearLayout.getChildAt(position).getRight()
                                    - getBarWidth()
                                    + mLinearLayout.getPaddingRight(), 0);
                }
            }
        }

    }
}
