/*
 * Shows the two-class PK board: class names, scores, a score bar and a member ranking list for
 * each side. getPkClassList first renders the class list cached on KDKTManager, then asks the
 * DTPkHelper for fresh data, which comes back through onGetPKInfoSuccess into the same setData.
 * Each score is compared with the last value kept in DTPkHelper's static fields, so a change
 * scrolls from the old number to the new one.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.helper.DTPkHelper;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.view.ScrollingDigitalTextView;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.IDTPKView;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.adapter.DTPkRankAdapter;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.DTPKClassInfo;

import java.util.List;

/**
 * 双师服务pk对垒排序和积分
 */
public class KDKTDTPKRankView extends FrameLayout implements IDTPKView {
    /**
     * 左边队列名称
     */
    private TextView mTvLeftName;

    /**
     * 右边的队列名称
     */
    private TextView mTvRightName;

    /**
     * 左边的队列分数，我的队列分数
     */
    private ScrollingDigitalTextView mTvLeftScore;

    /**
     * 右边队列分数，对方队列分数
     */
    private ScrollingDigitalTextView mTvRightScore;

    /**
     * 显示我们队列人员排行
     */
    private RecyclerView mRvLeftRank;

    /**
     * 显示对方人员排序
     */
    private RecyclerView mRvRightRank;

    private ImageView mImgLeftOur;

    private ImageView mImgRightOur;

    /**
     * 滚动积分显示
     */
    private DTPkScoreView mScoreView;

    /**
     * There is one adapter per side: the left adapter gets the first class's members and the right
     * adapter gets the second's.
     */
    private DTPkRankAdapter mOutsideAdapter;

    private DTPkRankAdapter mOpponentAdapter;

    private DTPkHelper mPresenter;

    public KDKTDTPKRankView(@NonNull Context context) {
        this(context, null);
    }

    public KDKTDTPKRankView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KDKTDTPKRankView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.kdkt_zb_dt_pk_rank_view, this, true);
        initView();
    }

    private void initView() {
        mTvLeftName = findViewById(R.id.left_queue_name);
        mTvRightName = findViewById(R.id.right_queue_name);
        mTvLeftScore = findViewById(R.id.left_score);
        mTvRightScore = findViewById(R.id.right_score);
        mRvLeftRank = findViewById(R.id.dt_rv_rank_left);
        mImgLeftOur = findViewById(R.id.left_our);
        mImgRightOur = findViewById(R.id.right_our);
        mRvRightRank = findViewById(R.id.dt_rv_rank_right);
        mScoreView = findViewById(R.id.dt_pk_score);

        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews at the same time.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mOutsideAdapter = new DTPkRankAdapter();
        mOpponentAdapter = new DTPkRankAdapter();
        mRvLeftRank.setLayoutManager(linearLayoutManager);
        mRvLeftRank.setAdapter(mOutsideAdapter);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext());
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        mRvRightRank.setLayoutManager(linearLayoutManager1);
        mRvRightRank.setAdapter(mOpponentAdapter);

        mPresenter = new DTPkHelper();
    }

    private void setData(List<DTPKClassInfo> classInfoList) {
        // The list needs at least two classes. Index 0 always fills the left side and index 1 the
        // right, and a shorter or null list leaves the view unchanged.
        if (classInfoList != null && classInfoList.size() > 1) {
            DTPKClassInfo l = classInfoList.get(0);
            DTPKClassInfo r = classInfoList.get(1);
            // The our-class marker is made visible on the left when the first class is this class,
            // and on the right otherwise.
            if (l.isThisClazz()) {
                mImgLeftOur.setVisibility(VISIBLE);
            } else {
                mImgRightOur.setVisibility(VISIBLE);
            }
            mTvLeftName.setText(l.getClazzName());
            mTvRightName.setText(r.getClazzName());

            mOutsideAdapter.setData(DTPkRankAdapter.PKQueue.LEFT, l.getUserList());
            mOpponentAdapter.setData(DTPkRankAdapter.PKQueue.RIGHT, r.getUserList());

            int scoreLeft = l.getScore();
            // 获取本地对应的积分
            final int numlast = DTPkHelper.mOutsideScore;
            // Example: with 120 stored and a new score of 150, the left score scrolls from "120"
            // to "150" and 150 is stored, so a later call with 150 just sets the text.
            if (numlast != scoreLeft) {
                mTvLeftScore.setNumberString(Integer.toString(numlast), Integer.toString(scoreLeft));
                DTPkHelper.mOutsideScore = scoreLeft;
            } else {
                mTvLeftScore.setText(String.valueOf(scoreLeft));
            }

            int scoreRight = r.getScore();

            final int numlast2 = DTPkHelper.mOpponentScore;
            if (numlast2 != scoreRight) {
                mTvRightScore.setNumberString(Integer.toString(numlast2), Integer.toString(scoreRight));
                DTPkHelper.mOpponentScore = scoreRight;
            } else {
                mTvRightScore.setText(String.valueOf(scoreRight));
            }

            // By this point the left and right static scores already hold the new values;
            // updateScore may write them again and also updates the stored total.
            mScoreView.updateScore(l.getScore(), r.getScore());
        }
    }

    public void getPkClassList() {
        // The cached list is drawn at once, so the board is filled before the helper's request
        // returns.
        setData(KDKTManager.getInstance().dTClassList);
        mPresenter.getPKClass();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Passes this view to the helper each time it is attached to a window, paired with
        // detachView, which runs before super on detach.
        if (mPresenter != null)
            mPresenter.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mPresenter != null)
            mPresenter.detachView();
        super.onDetachedFromWindow();
    }

    @Override
    public void onGetPKInfoSuccess(List<DTPKClassInfo> classInfos) {
        setData(classInfos);
    }

    @Override
    public void onGetPKInfoFail(int errorCode, String errorMsg) {

    }

}
