/*
 * Shows a right-side popup whose pager switches between a knowledge-mark list and a replay
 * question list, with a tab strip above it. The nested adapter owns both list views and passes a
 * tap on a question or a mark to one OnSeekListener, logging question taps first. Callers send
 * question data and playback time through the popup, which hands them to the adapter's views.
 * setShowMark decides whether the mark page exists. With marks, the pager holds marks at page 0
 * and questions at page 1. Without marks, it holds only the questions page at 0 and the tab
 * highlights are hidden.
 */
package com.iflytek.elpmobile.pocketplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.model.PlaybackBaseActionInfo;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.FullScreenUtils;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.MarksInfo;
import com.iflytek.elpmobile.pocketplayer.view.knowledgemark.replay.KDKTReplayMarksView;
import com.iflytek.elpmobile.pocketplayer.view.replayquestion.KDKTReplayQuestionsView;

import java.util.List;

public class KDKTReplayQuestionsPopupWindow extends PopupWindow implements View.OnClickListener {

    private LinearLayout llQuestions;
    private View vQuestions;
    private TextView tvQuestions;

    private LinearLayout llMark;
    private View vMark;
    private TextView tvMark;

    private ViewPager vpList;

    private ReplayQuestionsMarksAdapter mAdapter;

    public KDKTReplayQuestionsPopupWindow(Context context) {
        super(context);

        setAnimationStyle(R.style.KDKTZBRightAccelerateAnimation);

        // Fixed width from a dimension resource and full height, so the panel spans the screen
        // vertically.
        setWidth((int)context.getResources().getDimension(R.dimen.px445));
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable and outside-touchable so a tap outside the panel can dismiss it.
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Views are bound and the adapter installed before the layout becomes the content view, so
        // the question and mark views exist from construction on.
        View view = View.inflate(context, R.layout.kdkt_zb_replay_question_mark_popup_window, null);
        initView(context, view);
        setContentView(view);

        FullScreenUtils.showFullScreen(this);
    }

    private void initView(Context context, View view) {
        llQuestions = (LinearLayout) view.findViewById(R.id.ll_questions_tab);
        vQuestions = view.findViewById(R.id.view_questions);
        tvQuestions = (TextView) view.findViewById(R.id.tv_questions);
        llQuestions.setOnClickListener(this);

        llMark = (LinearLayout) view.findViewById(R.id.ll_mark_tab);
        vMark = view.findViewById(R.id.view_mark);
        tvMark = (TextView) view.findViewById(R.id.tv_mark);
        // Mark tab starts hidden; setShowMark(true) reveals it.
        llMark.setVisibility(View.GONE);
        llMark.setOnClickListener(this);

        vpList = (ViewPager) view.findViewById(R.id.vp_list);
        mAdapter = new ReplayQuestionsMarksAdapter(context);
        vpList.setAdapter(mAdapter);
        // Keeps the tab highlights in step with swipes as well as tab taps.
        vpList.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updatePageSelected(position);
            }
        });

        // isShowMark is still false here, so this clears both tab highlights and hides both
        // indicators.
        vpList.setCurrentItem(0);
        updatePageSelected(0);
    }

    @Override
    public void onClick(View v) {
        // Tabs switch pages only when marks are shown, since a single page has nothing to switch
        // to; the mark tab maps to page 0 and the question tab to page 1, matching
        // instantiateItem.
        if(mAdapter != null && mAdapter.isShowMark){
            if(v.getId() == llMark.getId()) {
                vpList.setCurrentItem(0);
            } else if(v.getId() == llQuestions.getId()) {
                vpList.setCurrentItem(1);
            }
        }
    }

    public void setOnSeekListener(OnSeekListener l) {
        if(mAdapter != null) {
            mAdapter.setOnSeekListener(l);
        }
    }

    /**
     * Questions go straight to the view the adapter built in its constructor, whether or not that
     * page is currently attached.
     */
    public void setQuestionList(List<PlaybackBaseActionInfo> list) {
        if(mAdapter != null && mAdapter.replayQuestionsView != null) {
            mAdapter.replayQuestionsView.setQuestionList(list);
        }
    }

    /**
     * 设置回放当前时间
     */
    public void setReplayVideoTime(long startTime, long duration) {
        // The same start time positions the question list and, together with the duration, the
        // mark view.
        if(mAdapter != null) {
            if(mAdapter.replayQuestionsView != null)
                mAdapter.replayQuestionsView.setStartTime(startTime);

            if(mAdapter.replayMarksView != null)
                mAdapter.replayMarksView.setReplayVideoTime(startTime, duration);
        }
    }

    /**
     * Changing the page count rebuilds every page (see getItemPosition), so the pager is sent back
     * to page 0 and the tabs are redrawn; page 0 is the mark page when true and the question page
     * when false.
     */
    public void setShowMark(boolean isShowMark) {
        llMark.setVisibility(isShowMark ? View.VISIBLE : View.GONE);

        if(mAdapter != null)
            mAdapter.setShowMark(isShowMark);

        vpList.setCurrentItem(0);
        updatePageSelected(0);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

        // Mark info is initialized on each show, after the base popup is displayed, and only when
        // the mark page exists.
        if(mAdapter != null && mAdapter.isShowMark) {
            if(mAdapter.replayMarksView != null)
                mAdapter.replayMarksView.initMarksInfo();
        }
    }

    /**
     * Position 0 highlights the mark tab and 1 the question tab. For example, swiping to page 1
     * selects tvQuestions and shows its indicator, while the mark indicator turns INVISIBLE and
     * keeps its space. Without marks, both indicators are GONE.
     */
    public void updatePageSelected(int position) {

        if(mAdapter != null && mAdapter.isShowMark) {
            tvMark.setSelected(position == 0);
            vMark.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);

            tvQuestions.setSelected(position == 1);
            vQuestions.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
        } else {
            tvMark.setSelected(false);
            tvQuestions.setSelected(false);
            vMark.setVisibility(View.GONE);
            vQuestions.setVisibility(View.GONE);
        }
    }


    /**
     * Holds one instance of each list view for the popup's lifetime and hands the same instances
     * to the pager instead of creating new pages; it is also the selection listener for both
     * views.
     */
    public static class ReplayQuestionsMarksAdapter extends PagerAdapter implements KDKTReplayQuestionsView.OnSelectQuestionListener, KDKTReplayMarksView.OnSelectMarkListener{

        public KDKTReplayQuestionsView replayQuestionsView;
        public KDKTReplayMarksView replayMarksView;

        /**
         * Decides the page count and which view sits at position 0.
         */
        private boolean isShowMark;

        private OnSeekListener mListener;

        public ReplayQuestionsMarksAdapter(Context context) {
            replayQuestionsView = new KDKTReplayQuestionsView(context);
            replayQuestionsView.setOnSelectQuestionListener(this);

            replayMarksView = new KDKTReplayMarksView(context);
            replayMarksView.setOnSelectMarkListener(this);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return object == view;
        }

        @Override
        public int getCount() {
            // One page (questions) without marks, two with marks.
            return isShowMark ? 2 : 1;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reporting every page as gone makes notifyDataSetChanged destroy and re-instantiate
            // all pages, which is needed because the view at position 0 changes when isShowMark
            // flips.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Detaching the view lets the same instance be added again by a later instantiateItem.
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Position 0 is the mark view only when marks are shown; every other position gets the
            // question view.
            if(isShowMark && position == 0) {
                container.addView(replayMarksView);
                return replayMarksView;
            }

            container.addView(replayQuestionsView);
            return replayQuestionsView;
        }

        @Override
        public void onSelectedQuestion(PlaybackBaseActionInfo info) {

            // Taps are ignored until a listener is set; a question tap is logged with its event
            // description before the seek.
            if(mListener != null && info != null) {

                OperateRecordUtils.clickReplayQuestion(info.getEventDesc());

                mListener.onSeekQuestion(info);
            }
        }

        @Override
        public void onSelectedMark(MarksInfo.Mark mark) {
            if(mListener != null && mark != null) {
                mListener.onSeekMark(mark);
            }
        }

        public void setOnSeekListener(OnSeekListener l) {
            mListener = l;
        }

        /**
         * notifyDataSetChanged re-reads getCount and, through POSITION_NONE, rebuilds the pages.
         */
        public void setShowMark(boolean isShow) {
            isShowMark = isShow;

            notifyDataSetChanged();
        }

    }

    /**
     * Receives the item the user picked in either list so the player can seek to it.
     */
    public interface OnSeekListener {
        void onSeekQuestion(PlaybackBaseActionInfo actionInfo);

        void onSeekMark(MarksInfo.Mark mark);
    }
}
