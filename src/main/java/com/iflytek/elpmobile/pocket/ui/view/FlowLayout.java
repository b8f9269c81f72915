/*
 * Lays out children left to right and wraps to a new row when the next child, with its horizontal
 * margins, would pass the width inside the padding. onMeasure measures each child and adds up the
 * row heights to get a wrap-content size. onLayout then regroups the measured children into rows,
 * stored in mAllViews and mLineHeight, and places each row below the one before. Both passes cast
 * every child's params to MarginLayoutParams and use the same wrap rule, so rows computed in
 * measure and in layout match.
 */
package com.iflytek.elpmobile.pocket.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {


    //记录所有的view
    private List<List<View>> mAllViews = new ArrayList<>();

    // 记录每行的最大高度
    private List<Integer> mLineHeight = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Children inflated from XML get margin-aware params from this, which both passes depend on.
     * Children added in code must also carry MarginLayoutParams.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
        //清空集合数据
        mAllViews.clear();
        mLineHeight.clear();
        //获取当前父控件的具体尺寸
        int width = getWidth();

        //每一行的高度
        int lineHeight = 0;
        //每一行已占用的宽度
        int lineWidth = 0;

        //用来存储当前一行的View
        List<View> linView = new ArrayList<>();
        int cCount = getChildCount();

        for (int w = 0; w < cCount; w++) {
            //获取子view
            View view = getChildAt(w);
            MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();

            int childW = view.getMeasuredWidth();
            int childH = view.getMeasuredHeight();
            // Example: inner width 300 with children 120, 120 and 100 wide (margins included).
            // This gives 120, then 240, and then 340 > 300, so the third child starts row two. A
            // child wider than the whole row, when it comes first, pushes an empty row of height 0
            // before itself.
            if (childW + lineWidth + lp.leftMargin + lp.rightMargin >  width - getPaddingLeft() - getPaddingRight()) {
                //需要换行
                //将前一行高度记录
                mLineHeight.add(lineHeight);
                //将前一行的View保存
                mAllViews.add(linView);
                // The new row's width starts at 0, and the shared lines below add this child to
                // it.
                lineHeight = childH + lp.topMargin + lp.bottomMargin;
                //开启记录下一行的View集合
                linView = new ArrayList<>();
                lineWidth = 0;
            }
            lineWidth+=childW+lp.leftMargin+lp.rightMargin;
            lineHeight = Math.max(lineHeight,childH+lp.topMargin+lp.bottomMargin);
            linView.add(view);
        }
        //记录最后一行
        mLineHeight.add(lineHeight);
        //将前一行的View保存
        mAllViews.add(linView);
        //设置子View的位置
        int left = getPaddingLeft();
        int top = getPaddingTop();

        int lineNum = mAllViews.size();
        for (int i3w = 0; i3w < lineNum; i3w++) {
            //当前行的所有View
            List<View> linewView = mAllViews.get(i3w);
            //当前行的最大高度
            lineHeight = mLineHeight.get(i3w);

            for (int i3y = 0; i3y < linewView.size(); i3y++) {
                View view = linewView.get(i3y);
                // GONE children still count when rows are split, but here they are skipped without
                // moving left.
                if (view.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
                int enableLeft = left + lp.leftMargin;
                int enableRop = top + lp.topMargin;
                int enableRight = left + lp.leftMargin + view.getMeasuredWidth();
                int enableBottom = top + lp.topMargin + view.getMeasuredHeight();
                // The child's box is inset by its left and top margins. The next child starts
                // after this one's width plus both horizontal margins.
                view.layout(enableLeft,enableRop,enableRight,enableBottom);
                left += view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            // Each row starts again at the left padding, and rows stack with no gap beyond the
            // children's own margins.
            left = getPaddingLeft();
            top += lineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeW = MeasureSpec.getSize(widthMeasureSpec);
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int sizeH = MeasureSpec.getSize(heightMeasureSpec);
        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        //记录宽度和高度
        int flowW = 0,flowH = 0;
        //记录一行宽和高度
        int lineWidth = 0,lineHeight = 0;


        int cCount = getChildCount();
        for (int w = 0;w < cCount;w++) {
            View view = getChildAt(w);
            //测量view
            measureChild(view, widthMeasureSpec, heightMeasureSpec);

            MarginLayoutParams fp = (MarginLayoutParams) view.getLayoutParams();
            int childW = view.getMeasuredWidth() + fp.leftMargin + fp.rightMargin;
            int childH = view.getMeasuredHeight() + fp.topMargin + fp.bottomMargin;
            //如果加入当前View后是否超过了最大的宽度
            if (lineWidth + childW > sizeW - getPaddingLeft() - getPaddingRight()) {
                flowW = Math.max(flowW,lineWidth);
                lineWidth = childW;
                flowH += lineHeight;
                lineHeight = childH;
            }else {
                //加到一行中
                lineWidth += childW;
                lineHeight = Math.max(lineHeight,childH);
            }
            //判断是否为最后一个view
            if (w == cCount - 1) {
                flowW = Math.max(flowW,lineWidth);
                flowH += lineHeight;
            }
        }
        //父控件的测量模式
        setMeasuredDimension(
                modeW == MeasureSpec.EXACTLY ? sizeW : flowW + getPaddingLeft() + getPaddingRight(),
                modeH == MeasureSpec.EXACTLY ? sizeH : flowH + getPaddingTop() + getPaddingBottom()
        );
    }


}
