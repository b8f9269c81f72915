/*
 * An MVP linear layout that lists a paper's topic numbers. Each time it is attached to a window,
 * it asks its presenter for the topic info of mPaperId. On success it builds a fresh
 * TopicRecyclerViewAdapter with this view as the click listener; on failure it shows a dialog
 * whose retry action repeats the request. A tapped item is handed, together with the exam info, to
 * an ExamPaperAnalysisDialog made in the constructor, and that dialog is cleared on detach.
 */
package com.iflytek.elpmobile.paper.ui.exam.view;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.mvp.layout.MvpLinearLayout;
import com.iflytek.elpmobile.paper.grade.SubjItemInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.ui.exam.widget.ExamPaperAnalysisDialog;

import java.util.List;

public class TopicView extends MvpLinearLayout<TopicViewContract.ITopicViewView, TopicViewContract.TopicViewBasePresenter> implements TopicViewContract.ITopicViewView, TopicRecyclerViewAdapter.OnClickListener {
    private TopicRecyclerViewAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private String mPaperId = "";
    private SingleSubjectExamInfo mSingleSubjectExamInfo;

    public TopicView(Context context,String paperId,SingleSubjectExamInfo singleSubjectExamInfo,String subjectCode) {
        super(context);
        mPaperId = paperId;
        mSingleSubjectExamInfo=singleSubjectExamInfo;
        // mDialog is declared at the bottom of the class; the same instance is kept for the life
        // of the view and reused after each re-attach.
        mDialog=new ExamPaperAnalysisDialog(context,subjectCode,paperId);
        // The RecyclerView must be found before attachment, because requestTopicInfoSuccess sets
        // its adapter.
        initViews();

    }

    private void initViews(){
        // Inflated with attachToRoot set to true, so the layout's children become children of this
        // layout.
        LayoutInflater.from(getContext()).inflate(R.layout.paper_topic_view, this, true);
        mRecyclerView =findViewById(R.id.topic_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach, so detaching and re-attaching fetches the data again and replaces
        // the adapter.
        getPresenter().requestTopicInfo(getContext(), mPaperId);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mDialog!=null) {
            // Clears the dialog without discarding it, so a later item click can fill it again.
            mDialog.clear();
        }
    }

    @Override
    public void onItemClick(SubjItemInfo itemInfo) {
        if (mDialog != null) {
            mDialog.initData(itemInfo,mSingleSubjectExamInfo);
        }

    }

    @Override
    public void requestTopicInfoFail(String message) {
        // The null and the final callback are the dialog's two actions; the callback sends the
        // same request again for mPaperId.
        CommonDialog.showDialog(getContext(), "提示", "忽略", "重新获取", "试卷题号获取失败", null, new CommandCallback() {
            @Override
            public void commandHandler() {
                getPresenter().requestTopicInfo(getContext(), mPaperId);
            }
        });
    }

    @Override
    public void requestTopicInfoSuccess(List<SubjItemInfo> subjItemInfos) {
        mAdapter = new TopicRecyclerViewAdapter(getContext(), subjItemInfos);
        // The listener is set before setAdapter, so every holder the RecyclerView creates receives
        // this view as its click listener.
        mAdapter.setOnClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @NonNull
    @Override
    public TopicViewContract.TopicViewBasePresenter createPresenter() {
        return new TopicViewPresenter();
    }

    private ExamPaperAnalysisDialog mDialog;

}
