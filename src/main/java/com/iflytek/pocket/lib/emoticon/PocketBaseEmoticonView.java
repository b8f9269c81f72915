package com.iflytek.pocket.lib.emoticon;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.pocket.lib.emoticon.model.EmoticonGroup;
import com.iflytek.pocket.lib.emoticon.view.PocketEmoticonGroupView;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoticon panel of the chat input: one page with the emoticons of the chosen group, and a
 * row of tabs, one per group loaded in EmoticonLoader, to switch between them.
 */
public class PocketBaseEmoticonView extends LinearLayout {

    private static final int TAB_SELECTED_COLOR = Color.parseColor("#FF8A00");
    private static final int TAB_NORMAL_COLOR = Color.parseColor("#EEEEEE");

    private final PocketEmoticonGroupView mGroupView;
    private final LinearLayout mTabBar;
    private final List<EmoticonGroup> mGroups = new ArrayList<>();
    private EmoticonListener mListener;
    private int mSelected;

    public PocketBaseEmoticonView(@NonNull Context context) {
        this(context, null);
    }

    public PocketBaseEmoticonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PocketBaseEmoticonView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mGroupView = new PocketEmoticonGroupView(context);
        addView(mGroupView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        mTabBar = new LinearLayout(context);
        mTabBar.setOrientation(HORIZONTAL);
        addView(mTabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnEmoticonSelectListener(EmoticonListener listener) {
        mListener = listener;
        if (!mGroups.isEmpty()) {
            mGroupView.bindGroup(mGroups.get(mSelected), mListener);
        }
    }

    /**
     * Shows the groups loaded now, keeping the chosen tab when it still exists.
     */
    public void showEmoticons() {
        mGroups.clear();
        mGroups.addAll(EmoticonLoader.getInstance().getGroups());
        if (mSelected >= mGroups.size()) {
            mSelected = 0;
        }
        mTabBar.removeAllViews();
        for (int i = 0; i < mGroups.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(String.valueOf(i + 1));
            tab.setTextColor(Color.BLACK);
            tab.setOnClickListener(v -> selectGroup(index));
            mTabBar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // A single group needs no tabs.
        mTabBar.setVisibility(mGroups.size() > 1 ? View.VISIBLE : View.GONE);
        selectGroup(mSelected);
    }

    private void selectGroup(int index) {
        if (index < 0 || index >= mGroups.size()) {
            mGroupView.bindGroup(null, mListener);
            return;
        }
        mSelected = index;
        for (int i = 0; i < mTabBar.getChildCount(); i++) {
            mTabBar.getChildAt(i).setBackgroundColor(i == index ? TAB_SELECTED_COLOR : TAB_NORMAL_COLOR);
        }
        mGroupView.bindGroup(mGroups.get(index), mListener);
    }
}
