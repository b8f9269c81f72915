/*
 * A bottom sheet popup with two tabs over a ViewPager, one for practice items and one for
 * correction items. setStudyList picks a height from the largest study count, then splits the list
 * by isCorrectStudy. It decides which tabs appear and passes both lists to the pager adapter. The
 * flags showStudy and showCorrect are shared by showStudyInfo, updateStudyTable and onClick, so
 * the tab highlight, the indicators and the page a tab click selects all follow them. Seek actions
 * raised in the adapter are forwarded to the registered OnSeekActionListener.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.Utils;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.AIStudy;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.studylist.AIStudyPagerAdapter;
import com.iflytek.elpmobile.pocketplayer.view.aiclass.studylist.OnSeekActionListener;

import java.util.ArrayList;
import java.util.List;

public class KDKTAIStudyListPopupWindow extends PopupWindow implements View.OnClickListener {
    private LinearLayout llStudy;
    private LinearLayout llCorrect;

    private ViewPager vpStudy;

    private AIStudyPagerAdapter mPageAdapter;

    private TextView tvStudy;
    private TextView tvCorrect;
    private View vStudy;
    private View vCorrect;

    private OnSeekActionListener mListener;

    /**
     * False when there are no practice items, or when correction items exist and the login info
     * says correction is needed or has started.
     */
    private boolean showStudy;
    private boolean showCorrect;

    public KDKTAIStudyListPopupWindow(Context context) {
        super(context);
        setAnimationStyle(R.style.KDKTStudyListAnimation);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        int height = (int) context.getResources().getDimension(R.dimen.px470);
        setHeight(height);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = View.inflate(context, R.layout.kdkt_zb_stduy_list_pop, null);
        initView(context, view);
        setContentView(view);
        FullScreenUtils.showFullScreen(this);
    }

    /**
     * Returns -1 for a null list and 0 when no non-null item has a count of at least 1;
     * setStudyList keeps the previous height for both. Example: counts 1, 3 and 2 give a maximum
     * of 3, which maps to px470.
     */
    private int getShowHeight(List<AIStudy> list) {
        if (list == null) {
            return -1;
        }

        int mCount = 0;
        for (AIStudy study : list) {
            if (study == null) {
                continue;
            }
            mCount = Math.max(study.getStudyCount(), mCount);
        }

        int height = 0;
        if (mCount >= 3) {
            height = Utils.getApp().getResources().getDimensionPixelSize(R.dimen.px470);
        } else if (mCount >= 2) {
            height = Utils.getApp().getResources().getDimensionPixelSize(R.dimen.px385);
        } else if (mCount >= 1) {
            height = Utils.getApp().getResources().getDimensionPixelSize(R.dimen.px300);
        }

        return height;
    }

    private void initView(Context context, View view) {
        llStudy = view.findViewById(R.id.ll_ai_study);
        llStudy.setOnClickListener(this);
        tvStudy = view.findViewById(R.id.tv_study);
        vStudy = view.findViewById(R.id.view_study);
        llCorrect = view.findViewById(R.id.ll_ai_correct);
        llCorrect.setOnClickListener(this);
        tvCorrect = view.findViewById(R.id.tv_correct);
        vCorrect = view.findViewById(R.id.view_correct);

        vpStudy = view.findViewById(R.id.vp_study);
        // Swiping pages refreshes the tab highlight for the new position.
        vpStudy.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateStudyTable(position);
            }
        });
        // The adapter's own seek handling runs first, then the event goes to mListener if one is
        // set.
        mPageAdapter = new AIStudyPagerAdapter(context) {
            @Override
            public void onSeekAIAction(AIAction action) {
                super.onSeekAIAction(action);
                if (mListener != null) {
                    mListener.onSeekAIAction(action);
                }
            }
        };
        vpStudy.setAdapter(mPageAdapter);
    }

    /**
     * A null list throws at data.size(); KDKTAIStudyListView.updateAIStudyList catches exceptions
     * around this call. Null entries are skipped.
     */
    private void showStudyInfo(List<AIStudy> data) {
        ArrayList<AIStudy> study = new ArrayList<>();
        ArrayList<AIStudy> correct = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            AIStudy aiStudy = data.get(i);
            if (aiStudy == null) {
                continue;
            }
            if (aiStudy.isCorrectStudy()) {
                correct.add(aiStudy);
            } else {
                study.add(aiStudy);
            }
        }

        showStudy = study.size() > 0;
        showCorrect = correct.size() > 0;
        // Example: two correction items with needCorrect() true leave only the correction tab
        // visible, and showStudy becomes false.
        if (showCorrect && KDKTManager.getInstance().aiLoginInfo != null) {
            if (KDKTManager.getInstance().aiLoginInfo.needCorrect() || KDKTManager.getInstance().aiLoginInfo.hasStartCorrect()) {
                showStudy = false;
            }
        }

        // This is called directly because setCurrentItem(0) on a pager already at page 0 does not
        // raise onPageSelected.
        updateStudyTable(0);

        if (mPageAdapter != null) {
            mPageAdapter.setStudyList(study, correct);
            mPageAdapter.showStudyInfo(showStudy, showCorrect);
        }

        vpStudy.setCurrentItem(0);
        KdktSdkPluginManager.getInstance().writeErrorLog(LogModule.AIRECORD.type, String.format("学习列表: showStudy = %s showCorrect = %s", showStudy, showCorrect));
    }

    /**
     * Indicators and grey text appear only when both tabs are visible. With a single tab, its text
     * stays white and both indicators are invisible. Example: both tabs visible at position 1
     * shows vCorrect and greys tvStudy.
     */
    private void updateStudyTable(int position) {
        llStudy.setVisibility(showStudy ? View.VISIBLE : View.GONE);
        llCorrect.setVisibility(showCorrect ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps each tab's height fixed when its indicator is hidden.
        vStudy.setVisibility(showStudy && showCorrect && position == 0 ? View.VISIBLE : View.INVISIBLE);
        vCorrect.setVisibility(showStudy && showCorrect && position == 1 ? View.VISIBLE : View.INVISIBLE);
        tvStudy.setTextColor(showStudy && showCorrect && position != 0 ? Color.parseColor("#777777") : Color.parseColor("#ffffff"));
        tvCorrect.setTextColor(showStudy && showCorrect && position != 1 ? Color.parseColor("#777777") : Color.parseColor("#ffffff"));
    }

    @Override
    public void onClick(View v) {
        // The correction tab maps to page 1 only when the practice tab is also visible; otherwise
        // correction is the only page, at index 0.
        if (v.getId() == llStudy.getId()) {
            vpStudy.setCurrentItem(0);
        } else if (v.getId() == llCorrect.getId()) {
            int index = 0;
            if (showStudy && showCorrect) {
                index = 1;
            }
            vpStudy.setCurrentItem(index);
        }
    }

    public void setOnSeekActionListener(OnSeekActionListener listener) {
        this.mListener = listener;
    }

    /**
     * The height is applied before the tabs are rebuilt; a PopupWindow that is already showing
     * only picks up a new height when it is shown again or updated.
     */
    public void setStudyList(List<AIStudy> list) {
        int height = getShowHeight(list);
        if (height > 0) {
            setHeight(height);
        }
        showStudyInfo(list);
    }

    /**
     * Passes the change straight to the adapter, which owns the items.
     */
    public void updateAIStudy(AIAction newAction, AIAction oldAction) {
        if (mPageAdapter != null) {
            mPageAdapter.updateAIStudy(newAction, oldAction);
        }
    }
}
