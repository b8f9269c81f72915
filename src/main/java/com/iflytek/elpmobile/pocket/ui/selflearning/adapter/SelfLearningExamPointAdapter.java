/*
 * Shows a mixed self-learning list of BaseNode items in a RecyclerView: subject headers, resource
 * models, hot videos and a footer. Each item's class is mapped to a view type and a layout. The
 * chained setters store context codes (press, stage, version, grade, subject, book) and the
 * locked/VIP flags, which openResource reads when a click happens, so they must be set before the
 * list is used. A click on a hot video goes to the video player. A click on a resource model
 * either opens it directly or shows the study-type dialog, whose choice comes back through
 * onStudyTypeChosen.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.cache.model.SelfHotVideoInfo;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.ToastUtils2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesModel;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesSubject;
import com.iflytek.elpmobile.pocket.ui.selfLearningSearch.SelfLearningEntryRoomHelper;
import com.iflytek.elpmobile.pocket.ui.selflearning.model.LeafNode;
import com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view.SelfLearnStudyTypeDialog;
import com.iflytek.elpmobile.pocket.ui.selflearning.view.SelfLearningExamPointView;
import com.iflytek.elpmobile.pocket.ui.selflearning.view.SelfLearningSubjectView;
import com.iflytek.elpmobile.pocket.ui.selflearning.view.SlefLearningSubjectListView;
import com.iflytek.elpmobile.pocket.ui.utils.RepositoryParamsFactory;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.repository.RepositoryParams;
import com.iflytek.elpmobile.pocketplayer.video.model.VideoModel;

import java.util.List;

public class SelfLearningExamPointAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, SelfLearnStudyTypeDialog.StudyTypeListener {

    //一级目录
    public static final int TYPE_SUBJECT = 0;
    //模块
    public static final int TYPE_MODEL = 2;
    // 视频
    public static final int TYPE_VIDEO = 3;
    // 尾部
    public static final int TYPE_FOOTER = 4;

    /**
     * Backing list set by setList and held by reference. It stays null until then, and
     * getItemCount reports 0 while it is null. Position tags on the row views index into this
     * list.
     */
    private List<BaseNode> items;
    private String versionCode;
    private String bookId;
    private boolean isLocked;
    private String gradeCode;
    private String subjectCode;
    private String stageCode;
    private String pressCode;
    private boolean isVip;
    private SlefLearningSubjectListView.OnSubjectListListener subjectListener;
    private Context context;
    /**
     * Created in the constructor. showStudyTypeDialog recreates it if it has become null and
     * registers this adapter as its listener on every show.
     */
    SelfLearnStudyTypeDialog studyTypeDialog;

    /** 创建 */
    public SelfLearningExamPointAdapter(Context context) {
        this.context = context;
        studyTypeDialog = new SelfLearnStudyTypeDialog(context);
    }

    /**
     * Replaces the list reference without copying it, then refreshes every row.
     */
    public void setList(List<BaseNode> list) {
        items = list;
        notifyDataSetChanged();
    }

    /** 设置状态 */
    public SelfLearningExamPointAdapter setLocked(boolean isLocked) {
        // This flag is passed to each exam point view when it is bound and to the room helper when
        // a resource is opened.
        this.isLocked = isLocked;
        return this;
    }

    public SelfLearningExamPointAdapter setPressCode(String pressCode) {
        this.pressCode = pressCode;
        return this;
    }

    public SelfLearningExamPointAdapter setBookId(String bookId) {
        this.bookId = bookId;
        return this;
    }

    public SelfLearningExamPointAdapter setStageCode(String stageCode) {
        this.stageCode = stageCode;
        return this;
    }

    public SelfLearningExamPointAdapter setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
        return this;
    }

    public SelfLearningExamPointAdapter setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
        return this;
    }

    /** 版本 */
    public SelfLearningExamPointAdapter setVersionCode(String versionCode) {
        this.versionCode = versionCode;
        return this;
    }

    public SelfLearningExamPointAdapter setVip(boolean vip) {
        isVip = vip;
        return this;
    }

    public void setSubjectListener(SlefLearningSubjectListView.OnSubjectListListener listener) {
        this.subjectListener = listener;
    }

    /**
     * Payload that playHotVideo serializes to JSON as the video model's otherInfo. It tags the
     * play as a hot video and carries its biz id.
     */
    public class VideoOtherInfo {
        String resource;
        String resourceId;
    }

    @Override
    public void onClick(View view) {
        // Returns early when ClickFilter reports a rapid click, before any branch runs.
        if (ClickFilter.isRapidTimeClick()) {
            return;
        }

        if (view.getId() == R.id.tv_exchange_subject) { // 切换教材
            if (subjectListener != null) {
                subjectListener.onRefresh();
            }
        } else if (view.getId() == R.id.v_node) {
            // Reads the row position from the clicked view's tag. Values outside the current list
            // are ignored, so a tag left over from a longer list cannot index past the end.
            int returnPos = (int) view.getTag();
            if (returnPos >= items.size() || returnPos < 0) {
                return;
            }
            BaseNode data = items.get(returnPos);
            if (data instanceof SelfHotVideoInfo.SelfHotVideo) {
                playHotVideo((SelfHotVideoInfo.SelfHotVideo) data);
            } else if (data instanceof LmsResourcesModel) {
                handleResourceClick((LmsResourcesModel) data);
            }
        }
    }

    @Override
    public void onStudyTypeChosen(boolean isAnswer, LmsResourcesModel model) {
        openResource(model, isAnswer);
    }

    private void handleResourceClick(LmsResourcesModel model) {
        // A completeStatus of 2 sends the click through the study-type dialog. Any other status
        // opens the resource at once with isAnswer false.
        boolean done = model.getCompleteStatus() == 2;
        if (done) {
            showStudyTypeDialog(model);
        } else {
            openResource(model, false);
        }
    }

    private void showStudyTypeDialog(LmsResourcesModel model) {
        if (studyTypeDialog == null) {
            studyTypeDialog = new SelfLearnStudyTypeDialog(context);
        }
        studyTypeDialog.setListener(this);
        studyTypeDialog.showModel(model);
    }

    private void openResource(LmsResourcesModel data, boolean isAnswer) {
        // Combines the adapter-wide codes with the item's chapter, section and knowledge ids.
        // Codes whose setters were never called are passed as null.
        RepositoryParams params = RepositoryParamsFactory.fromLmsResource(pressCode,
                stageCode,
                versionCode,
                gradeCode,
                subjectCode,
                data.getChapterId(),
                data.getSectionId(),
                data.getKnowledgeId(),
                data);

        // True only when the item's vip status is exactly the string "0", and false for a null
        // status. This local value goes to enterRoom, while the report on the next line uses the
        // adapter-wide isVip flag instead.
        boolean vip = "0".equals(data.getVipStatus());
        EmbeddingPointReporter.reportLandscapeResource(data.getId(),data.getName(),false,isVip);
        // The exam id, subject, grade and stage reported here are taken from the built params, not
        // from the adapter fields.
        EmbeddingPointReporter.reportSelfLearning(bookId, params.examId,params.subjectCode,"",params.gradeCode,params.stageCode,false,isAnswer);

        // A new helper is built for each click. enterRoom gets the item's vip flag, the chosen
        // mode, the book id and the lock state together with the params.
        SelfLearningEntryRoomHelper helper = new SelfLearningEntryRoomHelper(context);
        helper.enterRoom(vip, isAnswer, bookId, isLocked, true, params);
    }

    // 播放热点视频
    public void playHotVideo(SelfHotVideoInfo.SelfHotVideo res) {
        // A null URL shows a toast and stops. A non-null empty URL passes this check, but the
        // isEmpty test below then skips all the work, so nothing happens for it.
        if(res.videoUrl == null) {
            ToastUtils2.showToast(context, "", 2000);
            return;
        }
        VideoModel model = new VideoModel();
        if (!TextUtils.isEmpty(res.videoUrl)) {
            EmbeddingPointReporter.reportLandscapeResource(res.getBizId(),res.videoName,true,false);
            model.videoUrl = res.videoUrl;
            model.videoName = res.videoName == null ? "" : res.videoName;
            VideoOtherInfo videoOtherInfo = new VideoOtherInfo();
            videoOtherInfo.resource = "hotVideo";
            videoOtherInfo.resourceId = res.getBizId() != null ? res.getBizId() : "";
            // Serialization and the jump to the player share one try block, so any exception is
            // printed instead of escaping the click handler.
            try {
                model.otherInfo = GsonUtils.toJson(videoOtherInfo);
                KDKTManager.getInstance().gotoPlayVideo(context, model, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 for a null or empty list and for any node class not matched below.
        // onCreateViewHolder maps -1 to the subject layout, and onBindViewHolder binds nothing for
        // it.
        if (CollectionUtils2.isEmpty(items)) {
            return -1;
        }

        BaseNode obj = items.get(position);
        if (obj instanceof LmsResourcesSubject) {
            return TYPE_SUBJECT;
        } else if (obj instanceof LmsResourcesModel) {
            return TYPE_MODEL;
        } else if (obj instanceof SelfHotVideoInfo.SelfHotVideo) {
            return TYPE_VIDEO;
        } else if (obj instanceof LeafNode){
            return TYPE_FOOTER;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns ExamPointViewHolder.
        ExamPointViewHolder viewHolder = (ExamPointViewHolder) holder;

        if (viewHolder.rootView == null) {
            return;
        }
        // Stores the position on the row root.
        viewHolder.rootView.setTag(position);
        int viewType = getItemViewType(position);
        BaseNode item = items.get(position);
        switch (viewType) {
            case TYPE_SUBJECT:
                if (viewHolder.nodeView == null) {
                    return;
                }
                SelfLearningSubjectView topView = (SelfLearningSubjectView) viewHolder.nodeView;
                topView.setData((LmsResourcesSubject) item);
                break;
            case TYPE_MODEL:
            case TYPE_VIDEO:
                if (viewHolder.nodeView == null) {
                    return;
                }
                SelfLearningExamPointView view = (SelfLearningExamPointView) viewHolder.nodeView;
                // Model and video items share one view class. bindData receives the raw node plus
                // the grade code and lock state.
                view.bindData(item, gradeCode, isLocked);
                view.setOnClickListener(this);
                break;
            case TYPE_FOOTER:
                // The footer's button is looked up on the item view, and its clicks reach the
                // tv_exchange_subject branch of onClick.
                TextView v = holder.itemView.findViewById(R.id.tv_exchange_subject);
                if (v == null) {
                    return;
                }
                v.setOnClickListener(this);
                v.setTag(position);
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_SUBJECT:
                return new ExamPointViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_self_learning_subject, parent, false));
            case TYPE_VIDEO:
            case TYPE_MODEL:
                return new ExamPointViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_self_learning_exam_point, parent, false));

            case TYPE_FOOTER:
                return new ExamPointViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_self_learning_exam_point_footer, parent, false));

            default:
                return new ExamPointViewHolder(LayoutInflater.from(context)
                        .inflate(R.layout.item_self_learning_subject, parent, false));
        }
    }

    /**
     * Holds the row root and the v_node child. nodeView is null when the inflated layout has no
     * view with that id, and binding checks for that before casting.
     */
    public static class ExamPointViewHolder extends RecyclerView.ViewHolder {
        public View nodeView;
        public View rootView;

        public ExamPointViewHolder(View itemView) {
            super(itemView);
            nodeView = itemView.findViewById(R.id.v_node);
            rootView = itemView;
        }
    }


}
