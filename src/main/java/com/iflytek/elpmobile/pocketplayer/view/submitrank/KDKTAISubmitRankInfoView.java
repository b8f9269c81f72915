/*
 * Renders a ranking as a vertical RecyclerView with a fixed header row and a separate bottom row
 * for the current user. The list is filled either from submit data through setSubmitInfoList or
 * from score data through setScoreRankInfoList. Both setters record the current user's entry in
 * mInfo and its list position in mPosition, and the scroll listener uses these two fields to show
 * the bottom row only while the user's own row is not fully on screen. The item decoration draws
 * thin dividers under the rows and can add blank space after the last row when the user has no row
 * in the list.
 */
package com.iflytek.elpmobile.pocketplayer.view.submitrank;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.model.AIScoreRankInfo;

public class KDKTAISubmitRankInfoView extends FrameLayout {

    public static final String TAG = KDKTAISubmitRankInfoView.class.getSimpleName();

    private final RecyclerView rvSubmit;
    private final LinearLayoutManager mLayoutManager;
    private final SubmitRankItemDecoration mItemDecoration;
    private final AISubmitRankItemView headerView;
    private KDKTAISubmitRankAdapter mAdapter;

    private final AISubmitRankItemView mineView;

    /**
     * Holds the current user's entry, either a SubmitInfo or a ScoreInfo depending on which setter
     * ran last. A null value means there is no user entry for the bottom row.
     */
    private Object mInfo;
    /**
     * Adapter position of the current user's row. A negative value means the user has no row in
     * the list.
     */
    private int mPosition = -1;

    public KDKTAISubmitRankInfoView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTAISubmitRankInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTAISubmitRankInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_ai_submit_rank_info, this, true);

        rvSubmit = findViewById(R.id.rv_submit);
        headerView = findViewById(R.id.submit_header);
        headerView.showAsHeader();
        mineView = findViewById(R.id.submit_mine);

        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvSubmit.setLayoutManager(mLayoutManager);
        mItemDecoration = new SubmitRankItemDecoration(context);
        rvSubmit.addItemDecoration(mItemDecoration);
        rvSubmit.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Remembers the last applied state, so the bottom row's visibility changes only when
            // the computed state flips.
            private boolean isHideBottom = false;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                boolean hide = needHideBottom();
                if (isHideBottom == hide) {
                    return;
                }
                isHideBottom = hide;
                hideBottomRankView(isHideBottom);
            }
        });
    }

    public void showAsScoreHeader() {
        if (headerView != null) {
            headerView.showAsScoreHeader();
        }
    }

    /**
     * Returns false, which keeps the bottom row, when a user entry exists and its row is either
     * absent or below the last completely visible item. It returns true otherwise. For example,
     * with mPosition 12 and rows 0 to 9 fully visible, 12 > 9 keeps the bottom row; once row 12 is
     * fully visible, the bottom row is hidden.
     */
    private boolean needHideBottom() {
        int lastPos = -1;
        if (mLayoutManager != null) {
            lastPos = mLayoutManager.findLastCompletelyVisibleItemPosition();
        }
        if (mInfo != null && (mPosition < 0 || mPosition > lastPos)) {
            return false;
        } else {
            return true;
        }
    }

    private void hideBottomRankView(boolean hide) {
        mineView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void setScoreRankInfoList(AIScoreRankInfo scoreRankInfo) {
        if (scoreRankInfo != null) {
            // A new adapter is created on each call, so earlier rows are replaced rather than
            // merged.
            mAdapter = new KDKTAISubmitRankAdapter();
            rvSubmit.setAdapter(mAdapter);

            mPosition = scoreRankInfo.getCurrentUserSubmitItemPosition();
            mInfo = scoreRankInfo.mCurrent;
            if (mInfo != null) {
                mineView.showAsScoreBottom((AIScoreRankInfo.ScoreInfo) mInfo);
            }
            // When the user has an entry but no row in a non-null list, the decoration adds blank
            // space after the last row.
            if (mPosition < 0 && mInfo != null) {
                if (scoreRankInfo.rankList != null) {
                    mItemDecoration.showBottomEmptyDivider(true);
                }
            }

            mAdapter.setInfoList(scoreRankInfo.rankList);
        }
    }

    public void setSubmitInfoList(AISubmitRankInfo submitRankInfo) {
        // mInfo is set before the null check below, so a null argument clears the user entry and
        // still installs an empty adapter.
        mInfo = submitRankInfo == null ? null : submitRankInfo.currentUser;
        if (mInfo != null) {
            mineView.showAsBottom((AISubmitRankInfo.SubmitInfo) mInfo);
        }

        mAdapter = new KDKTAISubmitRankAdapter();
        rvSubmit.setAdapter(mAdapter);

        if (mAdapter == null || submitRankInfo == null) {
            return;
        }

        mPosition = submitRankInfo.getCurrentUserSubmitItemPosition();
        if (mPosition < 0 && mInfo != null) {
            if (submitRankInfo.rankList != null) {
                mItemDecoration.showBottomEmptyDivider(true);
            }
        }

        mAdapter.setInfoList(submitRankInfo.rankList);
    }

    /**
     * Gives every row except the last a bottom offset of one divider height, and paints a
     * rectangle of that height below each visible child. The last row gets no offset unless
     * showBottomEmptyDivider(true) has been called. In that case it gets blank space equal to its
     * own height.
     */
    public static class SubmitRankItemDecoration extends RecyclerView.ItemDecoration {

        private Paint mPaint;
        private int mDividerHeight;

        private boolean mShowBottomDivider;

        public SubmitRankItemDecoration(Context context) {
            mDividerHeight = context.getResources().getDimensionPixelOffset(R.dimen.px1);
            mPaint = new Paint();
            mPaint.setColor(context.getResources().getColor(R.color.kdkt_zb_color_EBEBEB));
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int pos = parent.getChildLayoutPosition(view);
            // Example with 5 items: positions 0 to 3 get the divider offset, and position 4 gets
            // either no offset or its own height as bottom space.
            if (pos < state.getItemCount() - 1) {
                outRect.set(0, 0, 0, mDividerHeight);
            } else if (pos == state.getItemCount() - 1 && mShowBottomDivider) {
                outRect.set(0, 0, 0, view.getHeight());
            }
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (parent.getLayoutManager() == null) {
                return;
            }

            c.save();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int top = child.getBottom();
                int bottom = child.getBottom() + mDividerHeight;
                c.drawRect(left, top, right, bottom, mPaint);
            }
            c.restore();
        }

        public void showBottomEmptyDivider(boolean show) {
            this.mShowBottomDivider = show;
        }
    }

}
