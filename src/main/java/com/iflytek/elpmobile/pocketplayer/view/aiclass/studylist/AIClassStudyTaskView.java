/*
 * Shows the study points as a vertical, non-scrolling list, binding each row from the three part
 * actions of an AIStudy. The owner supplies the list through setInfoList, then calls updateAIStudy
 * with the current and undo actions. From these the adapter works out which part is highlighted
 * and, for each row, whether it is playing, clickable, done or masked. These values live in
 * adapter fields that must be set before notifyDataSetChanged redraws the rows. Tapping a row
 * passes the action stored in its tag to the OnSeekActionListener.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.studylist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.AIResource;
import com.iflytek.elpmobile.pocketplayer.model.AIStudy;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有预习item(预习列表)
 */
public class AIClassStudyTaskView extends RecyclerView {

    private StudyAdapter mAdapter;

    public AIClassStudyTaskView(Context context) {
        super(context);
        // Every constructor funnels into initView, so the adapter is created however the view is
        // built.
        initView(context);
    }

    public AIClassStudyTaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AIClassStudyTaskView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
        mAdapter = new StudyAdapter(context);
        setAdapter(mAdapter);
    }

    /**
     * 清除当前显示的学习任务
     */
    public void cleanCurrentShowAction() {
        if (mAdapter != null) {
            mAdapter.cleanCurrentShowAction();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the list given to setInfoList, or an empty list if null was given, or null before
     * any list was set.
     */
    public List<AIStudy> getData() {
        return mAdapter != null ? mAdapter.getData() : null;
    }

    public void setInfoList(List<AIStudy> mList) {
        if (mAdapter != null)
            mAdapter.setInfoList(mList);
    }

    public void setSeekActionListener(OnSeekActionListener mListener) {
        if (mAdapter != null)
            mAdapter.setSeekActionListener(mListener);
    }

    /**
     * The current action is applied first because setCurrentAction computes the highlight at once
     * from the list already set. The undo action only changes clickability, and a single refresh
     * then redraws every row with both.
     */
    public void updateAIStudy(AIAction current, AIAction undo) {
        if (mAdapter != null) {
            mAdapter.setCurrentAction(current);
            mAdapter.setUndoAction(undo);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean canScrollVertically(int dir) {
        return false;
    }

    public static class StudyHolder extends RecyclerView.ViewHolder {
        private final AIClassStudyTaskItemView studyItemView;
        /**
         * A cover shown over rows that are neither playing, clickable nor done.
         */
        private View maskView;

        public StudyHolder(View itemView) {
            super(itemView);
            studyItemView = itemView.findViewById(R.id.item_layout);
            maskView = itemView.findViewById(R.id.maskView);
        }
    }

    public static class StudyAdapter extends RecyclerView.Adapter<StudyHolder> implements View.OnClickListener {
        // current:当前学习行为 currentShow:等同current，当前学习行为已经超过列表中最后一个学点时为空
        // undo:位置在undo之后的学习行为不可点击
        private AIAction currentShowAction, currentAction, undoAction;
        private Context context;
        private List<AIStudy> mList;
        /**
         * Written by updateCurrentShowAction. It is -1 in the transitional state and otherwise
         * keeps its previous value when nothing matches.
         */
        private int currentShowPosition = -1;   // 当前在第几个学点
        private OnSeekActionListener mListener;

        public StudyAdapter(Context c) {
            context = c;
        }

        public List<AIStudy> getData() {
            return mList;
        }

        private AIStudy getStudyInfo(int position) {
            if (mList == null || position < 0 || position >= mList.size()) {
                return null;
            }
            return mList.get(position);
        }

        public void setInfoList(List<AIStudy> mList) {
            // null is replaced by an empty list so getItemCount and getStudyInfo need no further
            // checks. A non-null list is kept as the same object, so changes the caller makes to
            // it appear on the next refresh.
            this.mList = mList == null ? new ArrayList<AIStudy>() : mList;
            notifyDataSetChanged();
        }

        public boolean isEmpty() {
            return mList == null || mList.size() == 0;
        }

        @Override
        public int getItemCount() {
            return mList == null ? 0 : mList.size();
        }

        @NonNull
        @Override
        public StudyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kdkt_zb_study_task_list_item, null, false);
            StudyHolder holder = new StudyHolder(rootView);
            // Each holder gets the adapter as its one listener. The target action is read from the
            // view's tag at click time, so rebinding retargets the row without a new listener.
            holder.studyItemView.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull StudyHolder holder, int pos) {
            AIStudy studyInfo = getStudyInfo(pos);
            // A null entry returns early and leaves the holder showing whatever it was last bound
            // to.
            if (studyInfo == null) {
                return;
            }
            try {
                boolean isWrongStudy = studyInfo.isCorrectStudy();
                boolean enable1 = isActionCanClick(studyInfo.firstPartAction);
                boolean enable2 = isActionCanClick(studyInfo.secondPartAction);
                // Each part goes through isActionCanClick, and a null part is never clickable
                // because isActionDone(null) is false.
                boolean enable3 = isWrongStudy ? studyInfo.thirdPartAction != null && isActionCanClick(studyInfo.thirdPartAction) : isActionCanClick(studyInfo.thirdPartAction);

                // A row counts as playing only if one of its parts is the same object as
                // currentShowAction, since the check compares references.
                boolean isCurrentPlaying = isCurrentShowAction(studyInfo.firstPartAction)
                        || isCurrentShowAction(studyInfo.secondPartAction)
                        || isCurrentShowAction(studyInfo.thirdPartAction);
                boolean canPlayed = enable1 || enable2 || enable3;
                // Done needs both the first and the third part done, and the second part is
                // ignored. A null first or third part makes the row not done.
                boolean isDone = isActionDone(studyInfo.firstPartAction) && isActionDone(studyInfo.thirdPartAction);
                holder.studyItemView.setAIAction(studyInfo.firstPartAction, studyInfo, canPlayed, isDone, isCurrentPlaying);
                // The tag is the first non-null part in the order first, second, third. If all
                // three are null the tag is null and a tap does nothing.
                holder.studyItemView.setTag(studyInfo.firstPartAction != null ? studyInfo.firstPartAction : studyInfo.secondPartAction != null ?
                        studyInfo.secondPartAction : studyInfo.thirdPartAction);

                // Example: a row past the undo point that is not done and not playing has
                // canPlayed false, so its mask shows and its background is removed.
                holder.maskView.setVisibility((isCurrentPlaying || canPlayed || isDone) ? View.GONE : View.VISIBLE);

                holder.studyItemView.showBackBg(isCurrentPlaying || canPlayed || isDone);
            } catch (Exception e) {
                // Any exception while binding is caught and printed, and the row may be left half
                // updated.
                e.printStackTrace();
            }
        }

        /**
         * 判断学习项是否可以点击
         *
         * @param action 学习项
         */
        private boolean isActionCanClick(AIAction action) {
            // With an undo action set, clickability depends only on index order and not on
            // completion. For example, with undo index 5, an action at index 3 is clickable and
            // one at index 7 is not. Without an undo action, only finished actions are clickable.
            if (undoAction != null && action != null) {
                // undo位置不小于学习点位置时可以点击
                return undoAction.index >= action.index;
            }
            return isActionDone(action);
        }

        /**
         * 判断学习项是否已经做完
         *
         * @param action 学习项
         */
        private boolean isActionDone(AIAction action) {
            if (action == null) {
                return false;
            }
            // A knowledge video counts as done once it has been played, and an exercise once its
            // answerStatus is non-zero. Anything else is never done.
            if (action.isKnowledgeVideo()) {
                return action.isKnowledgeVideoPlayed;
            }
            if (action.data instanceof AIResource.Exercise) {
                return ((AIResource.Exercise) action.data).answerStatus != 0;
            }
            return false;
        }

        /**
         * 当前正在学习的项
         */
        private boolean isCurrentShowAction(AIAction action) {
            return action != null && action == currentShowAction;
        }

        /**
         * 显示当前进度相关的学习任务
         */
        private AIAction updateCurrentShowAction() {
            // Each part whose index is not after currentAction's index overwrites result, so the
            // last such part in list order wins. For example, with points whose part indices are
            // [1,2,3] and [4,5,6] and a current index of 5, result is the part at 5 and the
            // position is 1. With a current index of 0, result stays null.
            AIAction result = null;
            if (currentAction != null && mList != null) {
                AIStudy preStudy = null;
                // 找到当前进度(真正的学习行为进度) 对应的第几个学点
                for (int i = 0; i < mList.size(); i++) {
                    AIStudy study = mList.get(i);
                    if (study != null) {
                        // 找到currentAction对应的第几个学点
                        if (study.firstPartAction != null && currentAction.index >= study.firstPartAction.index) {
                            currentShowPosition = i;
                            result = study.firstPartAction;
                        }
                        if (study.secondPartAction != null && currentAction.index >= study.secondPartAction.index) {
                            currentShowPosition = i;
                            result = study.secondPartAction;
                        }
                        if (study.thirdPartAction != null && currentAction.index >= study.thirdPartAction.index) {
                            currentShowPosition = i;
                            result = study.thirdPartAction;
                        }
                        // preStudy ends as the last non-null study in the list.
                        preStudy = study;
                    }
                }
                // 当前进度 大于 最后一个学点最后一个学习资源 -> 处于过渡态
                if (preStudy != null && preStudy.lastAction != null && currentAction.index > preStudy.lastAction.index) {
                    result = null;
                    currentShowPosition = -1;
                }

                KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type,
                        String.format("学习列表 current : %s currentShow : %s lastAction : %s",
                                currentAction == null ? -1 : currentAction.index,
                                result == null ? -1 : result.index,
                                preStudy == null || preStudy.lastAction == null ? -1 : preStudy.lastAction.index));
            }
            return result;
        }

        public void setCurrentAction(AIAction currentAction) {
            this.currentAction = currentAction;
            // The highlight is computed only here, so a later setInfoList leaves it unchanged
            // until setCurrentAction is called again.
            this.currentShowAction = updateCurrentShowAction();
        }

        public void setUndoAction(AIAction undoAction) {
            this.undoAction = undoAction;
            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type,
                    String.format("AIClassStudyTaskView 学习列表 undo : %s", undoAction == null ? -1 : undoAction.index));
        }

        public void cleanCurrentShowAction() {
            // currentAction and undoAction stay set, and no refresh happens here; the view's
            // wrapper refreshes after calling this.
            this.currentShowAction = null;
        }

        public void setSeekActionListener(OnSeekActionListener listener) {
            this.mListener = listener;
        }

        @Override
        public void onClick(View v) {
            try {
                Object tag = v.getTag();
                // Only views tagged with an AIAction trigger a seek, and any exception from the
                // listener is caught and printed.
                if (tag instanceof AIAction) {
                    AIAction action = (AIAction) tag;
                    KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type, "学习列表跳转：" + action.index);
                    if (mListener != null) {
                        mListener.onSeekAIAction(action);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
