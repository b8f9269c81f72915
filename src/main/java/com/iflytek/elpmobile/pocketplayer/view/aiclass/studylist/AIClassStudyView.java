/*
 * Shows a horizontal row of study items, one per AIStudy, each with up to three tappable parts:
 * study, practise and test. Callers pass the list in through setInfoList and then push playback
 * progress through updateAIStudy. The adapter scans the list to turn the current action into one
 * highlighted part, and compares each part's index with the undo action to mark it done or locked.
 * A tap is resolved through the part view's tag and passed to the registered OnSeekActionListener.
 * Exceptions in binding or clicking are caught and handed to ExceptionAspectJ rather than
 * rethrown.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.studylist;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.entity.LogModule;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.AIAction;
import com.iflytek.elpmobile.pocketplayer.model.AIStudy;
import com.iflytek.elpmobile.pocketplayer.util.ExceptionAspectJ;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

/**
 * Every constructor calls initView, so mAdapter is set before any public method runs and every
 * public method just forwards to it.
 */
public class AIClassStudyView extends RecyclerView {

    private LinearLayoutManager layoutManager;
    private StudyAdapter mAdapter;

    public AIClassStudyView(Context context) {
        super(context);
        initView(context);
    }

    public AIClassStudyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AIClassStudyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);

        mAdapter = new StudyAdapter(context);
        setAdapter(mAdapter);
    }

    /**
     * Replaces the list and redraws, but does not recompute the highlighted part, so call
     * updateAIStudy after a new list to refresh it.
     */
    public void setInfoList(List<AIStudy> infoList) {
        if (mAdapter != null) {
            mAdapter.setInfoList(infoList);
        }
    }

    public void setSeekActionListener(OnSeekActionListener listener) {
        if (mAdapter != null) {
            mAdapter.setSeekActionListener(listener);
        }
    }

    /**
     * setCurrentAction scans the list already set through setInfoList, so the list must come
     * first. A single notifyDataSetChanged then rebinds every item with both the new highlight and
     * the new done states.
     */
    public void updateAIStudy(AIAction currentAction, AIAction undoAction) {
        if (mAdapter != null) {
            mAdapter.setCurrentAction(currentAction);
            mAdapter.setUndoAction(undoAction);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds the study list with the current, highlighted and undo actions. It is also the one
     * click listener for all three part views of every item.
     */
    public static class StudyAdapter extends RecyclerView.Adapter<StudyHolder> implements View.OnClickListener {
        /**
         * Static parts for the JoinPoint built in the catch blocks of onBindViewHolder and
         * onClick, filled once by the static initializer when the class loads.
         */
        private static JoinPoint.StaticPart bindExceptionJoinPoint;
        private static JoinPoint.StaticPart clickExceptionJoinPoint;

        private List<AIStudy> mList;
        private AIAction currentAction;
        /**
         * The single part drawn as current. It is recomputed only in setCurrentAction and matched
         * by reference in isCurrentShowAction.
         */
        private AIAction currentShowAction;
        private AIAction undoAction;
        /**
         * Item index of currentShowAction, or -1 once the current action has passed the last
         * study's lastAction.
         */
        private int currentShowPosition = -1;

        private OnSeekActionListener mListener;

        public StudyAdapter(Context context) {
            this.context=context;
        }

        private Context context;

        public void setInfoList(List<AIStudy> list) {
            // A null list is stored as an empty ArrayList, so getItemCount gives 0. A non-null
            // list is kept as given, not copied.
            this.mList = list == null ? new ArrayList<AIStudy>() : list;
            notifyDataSetChanged();
        }

        /**
         * Returns null for a missing list or an out-of-range position, and onBindViewHolder then
         * leaves the holder as it was.
         */
        private AIStudy getStudyInfo(int pos) {
            if (mList == null || pos < 0 || pos >= mList.size()) {
                return null;
            }
            return mList.get(pos);
        }

        public void setSeekActionListener(OnSeekActionListener listener) {
            mListener = listener;
        }

        public boolean isEmpty() {
            return mList == null || mList.size() == 0;
        }

        @Override
        public int getItemCount() {
            return mList == null ? 0 : mList.size();
        }

        public void setCurrentAction(AIAction action) {
            currentAction = action;
            // Recomputed against whatever mList holds now; a later setInfoList on its own leaves
            // this result unchanged.
            currentShowAction = updateCurrentShowAction();
        }

        public void setUndoAction(AIAction action) {
            undoAction = action;
            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type,
                    String.format("AIClassStudyView 学习列表 undo : %s", undoAction == null ? -1 : undoAction.index));
        }

        private boolean isCurrentShowAction(AIAction action) {
            // Compares by reference, so only the very AIAction object taken from the list matches,
            // not another object with the same index. Null never matches.
            return action != null && action == currentShowAction;
        }

        /**
         * Keeps the last part, in list order and then first, second, third, whose index is at most
         * the current index. Example: study A has parts 1, 3, 5 and last 6, and study B has parts
         * 7, 9, 11 and last 12. Current 8 gives B's part 7 at position 1. Current 13 would pick
         * B's part 11, but 13 exceeds B's lastAction 12, so the result is null and the position
         * -1. Returns null if current or the list is null.
         */
        private AIAction updateCurrentShowAction() {
            if (currentAction == null || mList == null) {
                return null;
            }
            AIAction tempShowAction = null;
            AIStudy tempShowStudy = null;
            AIStudy tempStudy;
            AIAction tempStudyAction;
            for (int i = 0; i < mList.size(); i++) {
                tempStudy = mList.get(i);
                if (tempStudy != null) {
                    tempStudyAction = tempStudy.firstPartAction;
                    if (tempStudyAction != null && currentAction.index >= tempStudyAction.index) {
                        tempShowAction = tempStudyAction;
                        currentShowPosition = i;
                    }
                    tempStudyAction = tempStudy.secondPartAction;
                    if (tempStudyAction != null && currentAction.index >= tempStudyAction.index) {
                        tempShowAction = tempStudyAction;
                        currentShowPosition = i;
                    }
                    tempStudyAction = tempStudy.thirdPartAction;
                    if (tempStudyAction != null && currentAction.index >= tempStudyAction.index) {
                        tempShowAction = tempStudyAction;
                        currentShowPosition = i;
                    }
                    // Ends as the last non-null study, and only its lastAction is checked below.
                    tempShowStudy = tempStudy;
                }
            }
            if (tempShowStudy != null && tempShowStudy.lastAction != null &&
                    currentAction.index > tempShowStudy.lastAction.index) {
                // current 已超过最后一个动作，不再显示当前项
                tempShowAction = null;
                currentShowPosition = -1;
            }

            KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type,
                    String.format("AIClassStudyView 学习列表 current : %s currentShow : %s lastAction : %s",
                            currentAction == null ? -1 : currentAction.index,
                            tempShowAction == null ? -1 : tempShowAction.index,
                            tempShowStudy == null || tempShowStudy.lastAction == null ? -1 : tempShowStudy.lastAction.index));
            return tempShowAction;
        }

        /**
         * A part counts as done once the undo index reaches it: strictly greater when undo is a
         * knowledge video, greater or equal otherwise. With undo at 5 and a part at 5, the part is
         * done unless undo is a knowledge video. A null part or a null undo counts as done.
         */
        private boolean isActionDone(AIAction action) {
            if (action != null && undoAction != null) {
                if (undoAction.isKnowledgeVideo()) {
                    return undoAction.index > action.index;
                } else {
                    return undoAction.index >= action.index;
                }
            }
            return true;
        }

        @Override
        public void onClick(View v) {
            try {
                // The tag is the part's AIAction set in onBindViewHolder. A null tag, as for a
                // part without an action, fails the instanceof check, so the tap is ignored.
                Object action = v.getTag();
                if (action instanceof AIAction) {
                    AIAction seekAction = (AIAction) action;
                    KdktSdkPluginManager.getInstance().writeInfoLog(LogModule.AIRECORD.type,
                            "学习列表跳转：" + seekAction.index);
                    if (mListener != null) {
                        mListener.onSeekAIAction(seekAction);
                    }
                }
            } catch (Exception e) {
                // Wraps the caught exception with this adapter into a JoinPoint and hands it to
                // ExceptionAspectJ. It then prints the stack trace and does not rethrow.
                JoinPoint joinPoint = Factory.makeJP(clickExceptionJoinPoint, this, null, e);
                ExceptionAspectJ.aspectOf().handleException(joinPoint);
                e.printStackTrace();
            }
        }

        static {
            initJoinPoints();
        }

        @NonNull
        @Override
        public StudyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.kdkt_zb_study_list_item, parent, false);
            StudyHolder holder = new StudyHolder(itemView);
            // All three part views share this listener, and onClick tells them apart only by their
            // tags.
            holder.mTestLayout.setOnClickListener(this);
            holder.mPractiseLayout.setOnClickListener(this);
            holder.mStudyLayout.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull StudyHolder holder, int position) {
            AIStudy info = getStudyInfo(position);
            if (info != null) {
                try {
                    // Tags are reset on every bind, null included, because holders are recycled
                    // and an old tag would seek to another item's action.
                    holder.mStudyLayout.setTag(info.firstPartAction);
                    holder.mPractiseLayout.setTag(info.secondPartAction);
                    holder.mTestLayout.setTag(info.thirdPartAction);

                    boolean studyDone = isActionDone(info.firstPartAction);
                    boolean practiseDone = isActionDone(info.secondPartAction);
                    boolean testDone = isActionDone(info.thirdPartAction);

                    holder.mStudyLayout.setAIAction(info.firstPartAction, studyDone, isCurrentShowAction(info.firstPartAction));
                    holder.mPractiseLayout.setAIAction(info.secondPartAction, practiseDone, isCurrentShowAction(info.secondPartAction));
                    holder.mTestLayout.setAIAction(info.thirdPartAction, testDone, isCurrentShowAction(info.thirdPartAction));

                    // The lock follows the first part that exists, checked as first, then second,
                    // then third. Example: an item with no first part and an undone second part is
                    // locked. An item with no parts at all stays unlocked.
                    boolean subLocked = false;
                    if (info.firstPartAction != null) {
                        subLocked = !studyDone;
                    } else if (info.secondPartAction != null) {
                        subLocked = !practiseDone;
                    } else if (info.thirdPartAction != null) {
                        subLocked = !testDone;
                    }
                    holder.unlockSplit.setVisibility(subLocked ? View.GONE : View.VISIBLE);
                    holder.mUnlockView.setVisibility(subLocked ? View.GONE : View.VISIBLE);
                    holder.mLockView.setVisibility(subLocked ? View.VISIBLE : View.GONE);

                    // Read from the shared KDKTManager record, so the icon shows or hides alike
                    // for every item; only its drawable depends on isPassed.
                    boolean hasAtlas = KDKTManager.getInstance().aiRecord != null
                            && KDKTManager.getInstance().aiRecord.hasAtlas();
                    holder.mSubjectIcon.setVisibility(hasAtlas ? View.VISIBLE : View.GONE);
                    holder.mSubjectIcon.setBackgroundResource(info.isPassed ?
                            R.drawable.kdkt_zb_ai_guide_prompt_24 : R.drawable.kdkt_zb_ai_guide_prompt_0);
                    holder.mSubjectName.setText(TextUtils.isEmpty(info.subjectName) ?
                            "" : info.subjectName);
                    holder.mSubjectArrow.setVisibility(position == mList.size() - 1 ? View.GONE : View.VISIBLE);
                    // 最后一个item增加右边距
                    RecyclerView.LayoutParams params = (LayoutParams) holder.itemView.getLayoutParams();
                    // Other positions go back to the margin read when the holder was created.
                    // Without this, a recycled holder that once held the last item would keep the
                    // wider margin.
                    params.rightMargin = position == mList.size() - 1
                            ? (int) context.getResources().getDimension(R.dimen.px48) : holder.defaultRightMargin;
                    holder.itemView.setLayoutParams(params);
                } catch (Exception e) {
                    // An exception partway through leaves the holder partly bound.
                    JoinPoint joinPoint = Factory.makeJP(bindExceptionJoinPoint, this, null, e);
                    ExceptionAspectJ.aspectOf().handleException(joinPoint);
                    e.printStackTrace();
                }
            }
        }

        /**
         * AspectJ 异常处理切点：
         * bindExceptionJoinPoint 对应 onBindViewHolder，clickExceptionJoinPoint 对应 onClick
         */
        private static void initJoinPoints() {
            Factory factory = new Factory("AIClassStudyView.java", StudyAdapter.class);
            bindExceptionJoinPoint = factory.makeSJP("exception-handler",
                    factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.aiclass.studylist.AIClassStudyView$StudyAdapter",
                            "java.lang.Exception", "e"), 170);
            clickExceptionJoinPoint = factory.makeSJP("exception-handler",
                    factory.makeCatchClauseSig("com.iflytek.elpmobile.pocketplayer.view.aiclass.studylist.AIClassStudyView$StudyAdapter",
                            "java.lang.Exception", "e"), 253);
        }
    }

    /**
     * Looks up the item's child views once per holder. The three part views are private, but
     * StudyAdapter can still reach them as code in the same outer class.
     */
    public static class StudyHolder extends RecyclerView.ViewHolder {
        public final View mSubjectIcon;
        public final TextView mSubjectName;
        public final View mSubjectArrow;

        private final AIClassStudyItemView mStudyLayout;
        private final AIClassStudyItemView mPractiseLayout;
        private final AIClassStudyItemView mTestLayout;
        public final ViewGroup mLockView;
        public final ViewGroup mUnlockView;
        private final View unlockSplit;
        private final int defaultRightMargin;

        public StudyHolder(View itemView) {
            super(itemView);
            mSubjectIcon = itemView.findViewById(R.id.ai_study_list_item_subject_icon);
            mSubjectName = itemView.findViewById(R.id.ai_study_list_item_subject_name);
            mSubjectArrow = itemView.findViewById(R.id.ai_study_list_item_subject_arrow);
            mLockView = itemView.findViewById(R.id.ai_study_list_item_lock_view);
            mUnlockView = itemView.findViewById(R.id.ai_study_list_item_unlock_view);
            unlockSplit = itemView.findViewById(R.id.v_unlock_split);
            // The item is inflated with the RecyclerView as parent, so its params carry the margin
            // from the layout. This is kept to restore on items that are not last, or 0 if the
            // params hold no margins.
            defaultRightMargin = itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
                    ? ((ViewGroup.MarginLayoutParams) itemView.getLayoutParams()).rightMargin : 0;
            mStudyLayout = itemView.findViewById(R.id.study_layout);
            mPractiseLayout = itemView.findViewById(R.id.practise_layout);
            mTestLayout = itemView.findViewById(R.id.test_layout);
        }
    }
}
