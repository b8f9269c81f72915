/*
 * Shows one lesson's chapter page as a list of ChapterItem rows, each bound either as an action
 * row (handout, live, homework, note, evaluation, superintendent, report) or as a playback row,
 * picked by the item's viewType. Callers store the chapter, replay limits, lecturer and lesson
 * report through setters, and binding reads them. Each bind first recomputes liveState from the
 * lesson's live status, then hands the row to the method for its action type; that method sets
 * visibility, text, enabled state and the button's selected state. All taps come back to this
 * adapter's onClick, which acts only on rows whose button was left selected, dispatches by action
 * type to a launch method, then tells the ItemClickListener. Both binding and clicks do nothing
 * while no chapter has been set.
 */
package com.iflytek.elpmobile.live.ui.coursechapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.live.ui.coursechapter.lessonreport.CourseLessonReport;
import com.iflytek.elpmobile.live.ui.coursechapter.model.ChapterItem;
import com.iflytek.elpmobile.live.ui.handout.HandoutInfoUtils;
import com.iflytek.elpmobile.live.ui.handout.HandoutListActivity;
import com.iflytek.elpmobile.live.ui.handout.HandoutViewerActivity;
import com.iflytek.elpmobile.live.ui.handout.download.HandoutDownloadInfo;
import com.iflytek.elpmobile.live.ui.handout.download.HandoutDownloadManager;
import com.iflytek.elpmobile.live.ui.handout.download.HandoutInfoHelper;
import com.iflytek.elpmobile.live.view.EvaluationTeacherActivity;
import com.iflytek.elpmobile.live.view.PlaybackView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.base.adapter.VHBaseAdapter;
import com.iflytek.elpmobile.pocket.ui.kdkt.AiLearningLauncher;
import com.iflytek.elpmobile.pocket.ui.model.Appraise;
import com.iflytek.elpmobile.pocket.ui.model.Attachment;
import com.iflytek.elpmobile.pocket.ui.model.ChapterInfo;
import com.iflytek.elpmobile.pocket.ui.model.CourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.HotTeacher;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.model.LessionHomework;
import com.iflytek.elpmobile.pocket.ui.model.LessionReviewLimitDto;
import com.iflytek.elpmobile.pocket.ui.model.RoomAttachment;
import com.iflytek.elpmobile.pocket.ui.model.RoomInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.widget.CircleProgress;
import com.iflytek.elpmobile.pocket.ui.widget.CustomRatingBar;
import com.iflytek.elpmobile.pocket.ui.widget.HomeworkPopupWindow;
import com.iflytek.elpmobile.pocket.ui.widget.TextSelectorTextView;

import java.util.List;

/**
 * The adapter is also the click listener for every row view, every online-answer view and each
 * action button it enables, so one onClick handles all taps in the list.
 */
public class CourseChapterItemAdapter extends VHBaseAdapter<ChapterItem, CourseChapterItemAdapter.ViewHolder2> implements View.OnClickListener {

    // 章节数据
    private ChapterInfo chapterInfo;
    // 回放观看限制
    private LessionReviewLimitDto reviewLimit;
    // 老师信息
    private LectureInfo lectureInfo;
    // 课节报告
    private CourseLessonReport courseLessonReport;
    // 直播状态：0 未开始，1 直播中，2 已结束
    private byte liveState = 0;
    // listener
    private ItemClickListener itemClickListener;
    // 直播与回放入口
    private AiLearningLauncher handoutHelper;
    // 课件附件
    private List<Attachment> attachments;

    /**
     * Created on the first homework tap and reused for every later one.
     */
    private HomeworkPopupWindow mHomeworkPopupWindow;

    // 直播课
    public static final int VIEW_TYPE_CHAPTER = 0;
    // 回放
    public static final int VIEW_TYPE_PLAYBACK = 1;

    /**
     * A row with this viewType matches no case in bindItem, so it only gets its position tag and
     * the live-state refresh.
     */
    public static final int VIEW_TYPE_EXTRA = 2;

    /**
     * The two layouts are registered in the same order as VIEW_TYPE_CHAPTER and
     * VIEW_TYPE_PLAYBACK. The launcher is built once here and shared by live entry and every
     * replay tap.
     */
    public CourseChapterItemAdapter(Context context) {
        super(context);
        addLayoutId(R.layout.item_pocket_course_chapter);
        addLayoutId(R.layout.item_play_bin_course_chapter);
        initHandoutHelper();
    }

    /**
     * Replaces the chapter and replay limits, and refreshes the attachment list whenever a
     * chapter is given. A missing lesson or an empty list clears the earlier attachments.
     */
    public void setChapterData(ChapterInfo info, LessionReviewLimitDto limit) {
        chapterInfo = info;
        reviewLimit = limit;
        // 当章节有附件的时候使用此参数更新附件
        if (chapterInfo != null) {
            Lession lession = chapterInfo.lession;
            if (lession == null || ListUtils2.isEmpty(lession.getAttachments())) {
                attachments = null;
                return;
            }
            attachments = chapterInfo.lession.getAttachments();
        }
    }

    /**
     * The lecturer supplies the name shown before a note reply and the fields copied into the
     * evaluation screen. Without one, notes fall back to a default name and evaluation shows an
     * error toast instead.
     */
    public void setLectureInfo(LectureInfo info) {
        lectureInfo = info;
    }

    /**
     * Only isGenerated and reportUrl are read: the first decides whether the report button can be
     * tapped, the second is the page opened.
     */
    public void setCourseLessonReport(CourseLessonReport report) {
        courseLessonReport = report;
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Redraws the whole list only when the download's URL belongs to one of this chapter's
     * attachments, so progress on other chapters' handouts causes no rebind. A null update, or a
     * chapter with no attachments, is ignored.
     */
    public void refreshHandoutStatus(HandoutDownloadInfo handoutDownloadInfo) {
        if (handoutDownloadInfo == null) {
            return;
        }

        if (!ListUtils2.isEmpty(attachments)) {
            if (HandoutInfoHelper.isExistInList(attachments, handoutDownloadInfo.getDownloadUrl())) {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        // Android list adapters expect getItemViewType to return values from 0 up to this count
        // minus one, and use both to recycle rows of the same layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Each ChapterItem carries its own layout choice.
        return getItem(position).viewType;
    }

    /**
     * 直播状态
     */
    public int getLiveState() {
        // Gives the value left by the most recent bind; it stays 0 until a row with a lesson has
        // been bound.
        return liveState;
    }

    @Override
    public void onClick(View v) {
        // Without a chapter there is nothing to launch, and the listener is not told either.
        if (chapterInfo == null) {
            return;
        }

        // The online-answer view carries no position tag, so it must be handled before the tag is
        // read below.
        if (R.id.txt_online_answer == v.getId()) {
            openHomeworkCenter();
            return;
        }

        // Row views and action buttons receive their position as tag during binding.
        int position = (int) v.getTag();

        ViewHolder2 holder2 = getHolderByView(v);

        ChapterItem item = getItem(position);
        int actionType = item.actionType;


        // A row whose button was not left selected ignores the tap. The bind methods select the
        // button only when its action can run; for example, the report button is selected only
        // once the report is generated.
        if (holder2 != null && holder2.descView != null) {
            if (!holder2.descView.isSelected()) {
                return;
            }
        }

        // Type 104, bound by bindNoteState, has no case here, so a tap on a note row reaches only
        // the listener.
        switch (actionType) {
            // 督导
            case 106:
                openSuperintendent();
                break;

            // 老师评价
            case 103:
                openEvaluation();
                break;

            // 讲义
            case 100:
                openHandout();
                break;

            // 直播
            case 101:
                enterLiveRoom();
                break;

            // 课节报告
            case 107:
                openReport();
                break;

            // 布置的作业
            case 102:
                showHomeworkPopup();
                break;

            // 课前作业
            case 105:
                openHomeworkCenter();
                break;

            default:
                break;
        }

        // Runs after the action for every tap that passed the checks above, including types with
        // no case.
        if (itemClickListener != null) {
            itemClickListener.onClickItem(actionType);
        }
    }

    /**
     * The tag set here is what onClick reads to find the item. Live state is refreshed before the
     * switch because most of the bind methods branch on it.
     */
    @Override
    protected void bindItem(ViewHolder2 holder, ChapterItem item, final int position) {
        // 没有数据，不绑定holder
        if (chapterInfo == null) {
            return;
        }

        holder.itemView.setTag(position);

        int viewType = getItemViewType(position);
        updateLiveState(holder);
        switch (viewType) {
            case VIEW_TYPE_CHAPTER:
                bindItem(holder, item);
                break;

            case VIEW_TYPE_PLAYBACK:
                bindPlaybackState(holder);
                break;

            default:
                break;
        }
    }

    @Override
    protected ViewHolder2 createHolder(ViewGroup parent, int viewType) {
        // Optional views exist in only one of the two layouts, so each is checked for null before
        // a listener is attached.
        View view = createItemView(parent, viewType);
        view.setOnClickListener(this);
        ViewHolder2 holder = new ViewHolder2(view);
        if (holder.onlineAnswerView != null) {
            holder.onlineAnswerView.setOnClickListener(this);
        }

        if (holder.playbackView != null) {
            // Tapping a recorded video inside the playback view replays that attachment through
            // the launcher; a null entry is ignored.
            holder.playbackView.setOnClickVodListener(new PlaybackView.VodClickListener() {

                @Override
                public void onVodClick(final RoomAttachment vod, final Lession lession) {
                    if (handoutHelper != null && vod != null) {
                        handoutHelper.replayDownloadedAttachment(getContext(), vod);
                    }
                }
            });
        }

        return holder;
    }

    private void initHandoutHelper() {
        handoutHelper = new AiLearningLauncher();
    }

    /**
     * Maps the lesson's live status onto liveState: 0 stays 0, 1 and 3 both become 1, and 2 stays
     * 2. For example, status 3 makes the live and superintendent rows behave as if the lesson were
     * live. Any other status, or a missing lesson, leaves the previous value in place.
     */
    private void updateLiveState(ViewHolder2 holder) {
        CourseInfo course = chapterInfo.lession;
        if (course == null) {
            return;
        }
        if (course.getLiveStatus() == 0) {
            liveState = 0;

        } else if (course.getLiveStatus() == 1 || course.getLiveStatus() == 3) {
            liveState = 1;

        } else if (course.getLiveStatus() == 2) {
            liveState = 2;
        }
    }

    /**
     * Title and button text are set first from the item. The per-action method may then overwrite
     * them: homework rows replace the button text, and an ended live row is retitled for playback.
     */
    private void bindItem(ViewHolder2 holder, ChapterItem item) {
        int actionType = item.actionType;

        // Rows name their title and button by string resource, or else by text.
        holder.titleView.setText(item.titleResId != 0 ? mContext.getString(item.titleResId) : item.title);
        holder.descView.setText(item.buttonTextResId != 0 ? mContext.getString(item.buttonTextResId) : item.description);

        // Every branch sets the views it depends on, because recycled holders keep the visibility
        // and state left by whichever row used them before.
        switch (actionType) {
            case 103:
                bindEvaluationState(holder);
                break;

            case 100:
                bindHandoutState(holder);
                break;

            case 106:
                bindSuperintendentState(holder);
                break;

            case 107:
                bindReportState(holder);
                break;

            case 101:
                bindLiveState(holder);
                break;

            case 102:
                bindHomeworkAssignState(holder);
                break;

            case 104:
                bindNoteState(holder);
                break;

            case 105:
                bindHomeworkState(holder);
                break;

            default:
                break;
        }

        // hide split line for teacher evaluation state
        if (actionType == 103) {
            holder.splitLine.setVisibility(View.INVISIBLE);
        } else {
            holder.splitLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no appraise yet, the row can be tapped only after the lesson has ended (liveState 2);
     * before that it shows a not-over prompt. Once an appraise exists, the button hides and the
     * stars show its level without accepting input, since the holder makes the bar an indicator.
     */
    private void bindEvaluationState(ViewHolder2 holder) {
        holder.onlineAnswerView.setVisibility(View.GONE);
        holder.teacherReplyContainer.setVisibility(View.GONE);

        holder.promptView.setVisibility(View.VISIBLE);

        Appraise appraise = chapterInfo.appraise;
        if (appraise == null) {
            holder.descView.setVisibility(View.VISIBLE);
            if (liveState == 2) {
                holder.itemView.setEnabled(true);
                holder.descView.setSelected(true);
                holder.promptView.setText(R.string.str_p_evaluation_coin_des);
                holder.ratingBar.setVisibility(View.GONE);
            } else {
                holder.itemView.setEnabled(false);
                holder.descView.setSelected(false);
                holder.promptView.setText(R.string.course_chapter_evaluation_not_over_prompt);
                holder.ratingBar.setVisibility(View.GONE);
            }
        } else {
            holder.descView.setVisibility(View.GONE);
            holder.itemView.setEnabled(false);
            holder.promptView.setText(R.string.str_p_evaluation_coin_des);
            holder.ratingBar.setVisibility(View.VISIBLE);
            holder.ratingBar.setRating(appraise.getLevel());
        }
    }

    /**
     * Several attachments show only "downloaded" or "download" text, with no progress. A single
     * attachment gets its record from the download manager by id and URL, or a new record with
     * status 0 when none exists, and HandoutInfoUtils draws the button and progress views from it.
     */
    private void bindHandoutState(ViewHolder2 holder) {
        holder.onlineAnswerView.setVisibility(View.GONE);
        holder.ratingBar.setVisibility(View.GONE);
        holder.teacherReplyContainer.setVisibility(View.GONE);

        holder.descView.setVisibility(View.VISIBLE);
        if (!ListUtils2.isEmpty(attachments)) {
            holder.itemView.setEnabled(false);
            holder.descView.setSelected(true);
            // The row itself is disabled here, so the button gets the listener and position tag
            // and takes the tap instead.
            holder.descView.setOnClickListener(this);
            holder.descView.setTag(holder.getPosition());

            if (attachments.size() > 1) {
                // 多个讲义时不显示下载进度
                holder.circleProgress.setVisibility(View.GONE);
                holder.waitingProgress.setVisibility(View.GONE);
                if (HandoutInfoHelper.isHandoutExistInList(attachments)) {
                    holder.descView.setText(R.string.course_chapter_handout_btn_already_downloaded);
                    holder.promptView.setText(R.string.course_chapter_handout_exist_prompt);
                } else {
                    holder.descView.setText(R.string.str_pocket_download_text);
                    holder.promptView.setText(R.string.course_chapter_handout_exist_prompt);
                }
            } else {
                Attachment attachment = attachments.get(0);
                // An attachment with an empty URL leaves the button text from bindItem and does
                // not touch the progress views.
                if (attachment != null && !TextUtils.isEmpty(attachment.getUrl())) {
                    HandoutDownloadInfo handoutDownloadInfo = HandoutDownloadManager.getInstance().getDownloadInfo(attachment.getId(), attachment.getUrl());
                    if (handoutDownloadInfo == null) {
                        handoutDownloadInfo = new HandoutDownloadInfo();
                        handoutDownloadInfo.setId(attachment.getId());
                        handoutDownloadInfo.setDownloadUrl(attachment.getUrl());
                        handoutDownloadInfo.setDownStatus(0);
                    }
                    holder.promptView.setText(R.string.course_chapter_handout_exist_prompt);
                    HandoutInfoUtils.showDownloadStatus(holder.descView, holder.waitingProgress, holder.circleProgress, handoutDownloadInfo);
                }
            }
        } else {
            holder.itemView.setEnabled(false);
            holder.descView.setSelected(false);
            holder.promptView.setText(R.string.course_chapter_handout_not_exist);
        }
    }

    /**
     * Same pattern as the handout row: the row is disabled, and only the button carries the click
     * once the report is generated.
     */
    private void bindReportState(ViewHolder2 holder) {
        holder.onlineAnswerView.setVisibility(View.GONE);
        holder.ratingBar.setVisibility(View.GONE);
        holder.teacherReplyContainer.setVisibility(View.GONE);

        holder.descView.setVisibility(View.VISIBLE);
        holder.itemView.setEnabled(false);
        // 报告生成的时候显示才可以点击
        if (courseLessonReport != null && courseLessonReport.isGenerated) {
            holder.descView.setSelected(true);
            holder.descView.setOnClickListener(this);
            holder.descView.setTag(holder.getPosition());

            holder.promptView.setText(R.string.str_pocket_lesson_has_report);
        } else {
            holder.descView.setSelected(false);
            holder.promptView.setText(R.string.str_pocket_lesson_no_report);
        }

    }

    /**
     * The button is tappable only while the lesson is live. Otherwise the prompt tells apart "not
     * started" from "ended" (liveState 2).
     */
    private void bindSuperintendentState(ViewHolder2 holder) {
        holder.onlineAnswerView.setVisibility(View.GONE);
        holder.ratingBar.setVisibility(View.GONE);
        holder.teacherReplyContainer.setVisibility(View.GONE);

        holder.descView.setVisibility(View.VISIBLE);
        holder.itemView.setEnabled(false);

        // 直播状态，点击跳转直播督导页面
        if (liveState == 1) {
            holder.descView.setSelected(true);
            holder.descView.setOnClickListener(this);
            holder.descView.setTag(holder.getPosition());

            holder.promptView.setText(R.string.pocket_superintendent_prompt_living);
        } else {
            holder.descView.setSelected(false);
            holder.promptView.setText(liveState == 2 ? R.string.pocket_superintendent_prompt_over : R.string.pocket_superintendent_prompt);
        }
    }

    /**
     * Live: the button is selected unless a recorded-live lesson has an empty room attachment
     * list, which leaves nothing to play. Not started: the row is disabled. Ended: the row is
     * retitled for playback and the button hides. After that, the pre-lesson homework button is
     * handled, except when AppInfo.isXFXXJChannel() is true, where it always hides.
     */
    private void bindLiveState(ViewHolder2 holder) {
        holder.teacherReplyContainer.setVisibility(View.GONE);
        holder.ratingBar.setVisibility(View.GONE);
        holder.descView.setVisibility(View.VISIBLE);
        if (liveState == 1) {
            holder.descView.setSelected(true);
            holder.itemView.setEnabled(true);
            holder.promptView.setText(R.string.course_chapter_live_prompt);
            // 录播直播课，判断空教室状态
            if (chapterInfo != null && chapterInfo.isRecordedLive()) {
                Lession lession = chapterInfo.lession;
                if (lession != null && lession.getRoomInfo() != null) {
                    if (chapterInfo.lession.getRoomInfo().isEmptyRoomAttachment()) {
                        holder.descView.setSelected(false);
                        holder.itemView.setEnabled(false);
                    }

                }
            }

        } else if (liveState == 0) {
            holder.itemView.setEnabled(false);
            holder.descView.setSelected(false);

            holder.promptView.setText(R.string.course_chapter_not_startlive_prompt);
        } else {
            holder.titleView.setText(R.string.course_chapter_btn_watch_playback);
            holder.descView.setVisibility(View.GONE);
            holder.itemView.setEnabled(false);
            holder.descView.setSelected(false);

            holder.promptView.setText(R.string.course_chapter_playback_not_exist_prompt);
        }

        if (AppInfo.isXFXXJChannel()) {
            holder.onlineAnswerView.setVisibility(View.GONE);
            return;
        }
        // 课前作业
        if (chapterInfo != null && chapterInfo.preLessionHomework != null) {
            holder.onlineAnswerView.setVisibility(View.VISIBLE);
            Integer status = chapterInfo.preLessionHomework.getStatus();
            // Status 2 counts as complete, and the button shows that through its selected state.
            boolean homeworkComplete = status == 2;
            holder.onlineAnswerView.setSelected(homeworkComplete);
        } else {
            holder.onlineAnswerView.setVisibility(View.GONE);
        }
    }

    /**
     * Only after the lesson has ended is the note row tappable and the first reply shown. The
     * reply appears only when the reply list is non-empty and its first entry has content.
     */
    private void bindNoteState(ViewHolder2 holder) {
        holder.onlineAnswerView.setVisibility(View.GONE);
        holder.ratingBar.setVisibility(View.GONE);
        holder.descView.setVisibility(View.VISIBLE);

        if (liveState == 2) {
            holder.itemView.setEnabled(true);
            holder.descView.setSelected(true);
            holder.promptView.setText(R.string.course_chapter_note_prompt);
            if (!ListUtils2.isEmpty(chapterInfo.replies) && !TextUtils.isEmpty(chapterInfo.replies.get(0).content)) {
                holder.teacherReplyContainer.setVisibility(View.VISIBLE);

                // The teacher name falls back to the default string when there is no lecturer or
                // the name is empty.
                String teacherName = "";
                if (lectureInfo == null) {
                    teacherName = mContext.getString(R.string.course_chapter_note_reply_teacher_default_name);
                } else {
                    if (TextUtils.isEmpty(lectureInfo.getName())) {
                        teacherName = mContext.getString(R.string.course_chapter_note_reply_teacher_default_name);
                    } else {
                        teacherName = lectureInfo.getName();
                    }
                }

                // Example: name "AB" and reply "ok" give "AB老师：ok". The colored span runs from 0
                // to 5, covering the name plus the three characters of "老师：".
                String text = String.format("%1$s%2$s%3$s", teacherName, "老师：", chapterInfo.replies.get(0).content);
                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                int nameLength = teacherName.length();
                // 老师名字和"老师："着色
                ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#2675D8")), 0, nameLength + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.teacherReplyText.setText(ssb);
            } else {
                holder.teacherReplyContainer.setVisibility(View.GONE);
            }

        } else {
            holder.itemView.setEnabled(false);
            holder.descView.setSelected(false);
            holder.promptView.setText(R.string.course_chapter_note_prompt);

            holder.teacherReplyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The row needs both the assigned homework id list and the homework list. If any homework has
     * status 1, the whole row counts as not done. Example: statuses [2, 1, 2] give 1 and show "go
     * to homework", while [2, 2] keep 2 and show "check". In both cases the row is enabled and the
     * button selected; only the texts differ.
     */
    private void bindHomeworkAssignState(ViewHolder2 holder) {
        holder.onlineAnswerView.setVisibility(View.GONE);
        holder.teacherReplyContainer.setVisibility(View.GONE);
        holder.ratingBar.setVisibility(View.GONE);

        holder.descView.setVisibility(View.VISIBLE);
        if (chapterInfo != null && !ListUtils2.isEmpty(chapterInfo.homeworkIds) && !ListUtils2.isEmpty(chapterInfo.lessionHomeworks)) {

            Integer status = 2;
            // 有一个作业没做，按照未做处理
            for (LessionHomework homework : chapterInfo.lessionHomeworks) {
                if (homework.getStatus() == 1) {
                    status = 1;
                    break;
                }
            }
            boolean homeworkVanish = status == 2;
            if (homeworkVanish) {
                holder.itemView.setEnabled(true);
                holder.descView.setSelected(true);
                holder.descView.setText(R.string.course_chapter_homework_check);
                holder.promptView.setText(R.string.chapter_course_homework_fullfill_prompt);
            } else {
                holder.itemView.setEnabled(true);
                holder.descView.setSelected(true);
                holder.descView.setText(R.string.str_p_go_to_homework);
                holder.promptView.setText(R.string.course_chapter_homework_go_to_homework);
            }

        } else {
            holder.itemView.setEnabled(false);
            holder.descView.setSelected(false);
            holder.descView.setText(R.string.str_p_go_to_homework);
            holder.promptView.setText(R.string.course_chapter_homework_not_assign_prompt);
        }
    }

    /**
     * Same texts as the assigned-homework row, but driven by the single pre-lesson homework, where
     * status 2 means done.
     */
    private void bindHomeworkState(ViewHolder2 holder) {
        holder.onlineAnswerView.setVisibility(View.GONE);
        holder.teacherReplyContainer.setVisibility(View.GONE);
        holder.ratingBar.setVisibility(View.GONE);

        holder.descView.setVisibility(View.VISIBLE);

        if (chapterInfo != null && chapterInfo.preLessionHomework != null) {
            Integer status = chapterInfo.preLessionHomework.getStatus();
            boolean homeworkVanish = status == 2;
            if (homeworkVanish) {
                holder.itemView.setEnabled(true);
                holder.descView.setSelected(true);
                holder.descView.setText(R.string.course_chapter_homework_check);
                holder.promptView.setText(R.string.chapter_course_homework_fullfill_prompt);
            } else {
                holder.itemView.setEnabled(true);
                holder.descView.setSelected(true);
                holder.descView.setText(R.string.str_p_go_to_homework);
                holder.promptView.setText(R.string.course_chapter_homework_go_to_homework);
            }
        } else {
            holder.itemView.setEnabled(false);
            holder.descView.setSelected(false);
            holder.descView.setText(R.string.str_p_go_to_homework);
            holder.promptView.setText(R.string.course_chapter_homework_not_assign_prompt);
        }
    }

    /**
     * Binds the playback layout from the replay limits and the room's recorded videos. When either
     * is missing, it shows only a "no video" prompt.
     */
    private void bindPlaybackState(ViewHolder2 holder) {
        // 没有数据 不绑定数据
        if (chapterInfo == null
                || reviewLimit == null
                || chapterInfo.lession == null
                || chapterInfo.lession.getRoomInfo() == null
                || ListUtils2.isEmpty(chapterInfo.lession.getRoomInfo().getRoomAttachment())) {

            holder.remainingNumberLayout.setVisibility(View.GONE);
            holder.remainingTimeLayout.setVisibility(View.GONE);
            holder.playbackProgressView.setVisibility(View.GONE);

            holder.promptView.setVisibility(View.VISIBLE);
            holder.promptView.setText(R.string.course_chapter_playbackview_no_video_prompt);
            return;
        }

        // A left unbound device count of -1 is passed to the playback view as unlimited, together
        // with the allowed flag.
        boolean enable = reviewLimit.isAllowed();
        boolean unlimited = false;
        if (reviewLimit.getLeftUnboundDeviceCount() == -1) {
            unlimited = true;
        }

        holder.playbackView.bindChapter(chapterInfo, enable, unlimited);

        holder.playbackProgressView.setVisibility(View.VISIBLE);
        // The progress and the "%" sign are both passed as format arguments. Example: progress
        // "35" fills the resource's two placeholders with "35" and "%". An empty progress shows
        // "0".
        holder.playbackProgressView.setText(String.format(mContext.getString(R.string.course_chapter_last_watch_progress_text), TextUtils.isEmpty(chapterInfo.lession.getProgress()) ? "0" : chapterInfo.lession.getProgress(), "%"));


        holder.promptView.setVisibility(View.GONE);

        // -2 不显示，-1 不限
        int times = reviewLimit.getLeftPlayCount();
        // Any value other than -2 or -1, including 0, is shown as the number itself.
        if (times == -2) {
            holder.remainingNumberLayout.setVisibility(View.GONE);

        } else if (times == -1) {
            holder.remainingNumberLayout.setVisibility(View.VISIBLE);

            holder.remainingNumberView.setText("不限");

        } else {
            holder.remainingNumberLayout.setVisibility(View.VISIBLE);

            holder.remainingNumberView.setText(String.valueOf(times));
        }

        // The unlimited case hides the unit view, since "不限" needs no unit; a day count shows it.
        int day = reviewLimit.getLeftValidTime();
        if (day == -2) {
            holder.remainingTimeLayout.setVisibility(View.GONE);

        } else if (day == -1) {
            holder.remainingTimeLayout.setVisibility(View.VISIBLE);

            holder.remainingTimeView.setText("不限");
            holder.remainingTimeUnitView.setVisibility(View.GONE);

        } else {
            holder.remainingTimeLayout.setVisibility(View.VISIBLE);

            holder.remainingTimeView.setText(String.valueOf(day));
            holder.remainingTimeUnitView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Several attachments open the list screen. A single one opens the viewer when its file is
     * already stored, or else starts its download and reports the view event. The row shows
     * progress from the manager's record the next time it is bound.
     */
    private void openHandout() {
        if (chapterInfo == null) {
            return;
        }

        if (chapterInfo.lession == null
                || ListUtils2.isEmpty(chapterInfo.lession.getAttachments())) {
            return;
        }
        Lession lession = chapterInfo.lession;
        List<Attachment> attachments = lession.getAttachments();
        if (attachments.size() > 1) {
            HandoutListActivity.start(getContext(), attachments);

        } else {
            String url = attachments.get(0).getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }

            if (HandoutInfoHelper.isHandoutExist(url)) {
                HandoutViewerActivity.launch(
                        getContext(),
                        HandoutInfoHelper.getStoragePathByUrl(url),
                        HandoutInfoHelper.getFileNameWithoutSuffix(url));
            } else {
                HandoutDownloadManager.getInstance().startDownload(attachments.get(0).getId(), url);
                // 讲义查看
                EmbedPointReporter.reportMyCourseView14(lession.getCourseId());
            }
        }
    }

    /**
     * Builds the report URL with CommonUtils.appendUrlParam. The lesson id is added when one is
     * known, and orientation=landscape is added when the screen is landscape. Example: lesson "L1"
     * in landscape adds both parameters. The event is still reported with empty ids when there is
     * no lesson.
     */
    private void openReport() {
        if (courseLessonReport == null || TextUtils.isEmpty(courseLessonReport.reportUrl)) {
            return;
        }

        String url = courseLessonReport.reportUrl;
        // 课节报告添加了lessionId 字段
        String lessionId = "";
        if (chapterInfo != null && chapterInfo.lession != null) {
            lessionId = chapterInfo.lession.getId();
        }
        if (!TextUtils.isEmpty(lessionId)) {
            url = CommonUtils.appendUrlParam(url, "lessionId", lessionId);
        }

        if (CommonUtils.isScreenOrientationLandscape(getContext())) {
            url = CommonUtils.appendUrlParam(url, "orientation", "landscape");
        }

        PocketCourseDetailActivity.launch(getContext(), "", url);

        String course_id = "";
        if (chapterInfo != null && chapterInfo.lession != null) {
            course_id = chapterInfo.lession.getCourseId();
        }
        // 课节报告
        EmbedPointReporter.reportKcbgLesson(course_id, lessionId);

    }

    /**
     * Opens the superintendent page with the lesson and course ids added to its URL. A missing
     * lesson sends both ids as empty values.
     */
    private void openSuperintendent() {
        if (chapterInfo == null || TextUtils.isEmpty(chapterInfo.parentSuperintendentUrl)) {
            return;
        }
        String lessonId = "";
        String courserId = "";
        if (chapterInfo.lession != null) {
            lessonId = chapterInfo.lession.getId();
            courserId = chapterInfo.lession.getCourseId();
        }
        String content;
        // If the URL has no query string yet, the ids start one with "?"; otherwise they are
        // joined with "&". Example: ".../p" becomes ".../p?lessonId=…&courseId=…", and ".../p?a=1"
        // becomes ".../p?a=1&lessonId=…&courseId=…".
        if (TextUtils.isEmpty(StringUtils.getQueryString(chapterInfo.parentSuperintendentUrl))) {
            content = "?lessonId=" + lessonId + "&courseId=" + courserId;

        } else {
            content = "&lessonId=" + lessonId + "&courseId=" + courserId;
        }

        PocketCourseDetailActivity.launch(getContext(), "", chapterInfo.parentSuperintendentUrl + content);
        // 即时督导
        EmbedPointReporter.reportJzdxLesson1(courserId, lessonId);
    }

    /**
     * Acts only while the lesson is live. The room must exist and have type 6, or a toast is
     * shown. A recorded-live lesson plays its first room attachment when there is one; any other
     * lesson enters through the launcher with the whole chapter.
     */
    private void enterLiveRoom() {
        if (liveState != 1) {
            return;
        }
        Lession course = chapterInfo.lession;
        RoomInfo roomInfo = course == null ? null : course.getRoomInfo();
        if (roomInfo == null || roomInfo.getType() != 6) {
            CommonUtils.showToast(getContext(), R.string.toast_pocket_enter_live_class_error);
            return;
        }
        if (chapterInfo.isRecordedLive()) {
            if (handoutHelper != null && !roomInfo.isEmptyRoomAttachment()) {
                handoutHelper.replayDownloadedAttachment(getContext(), roomInfo.getRoomAttachment().get(0));
            }
        } else if (handoutHelper != null) {
            handoutHelper.enterChapter(getContext(), chapterInfo);
        }
    }

    /**
     * Shows the chapter's homework list in the shared popup, then reports the event when a lesson
     * is present.
     */
    private void showHomeworkPopup() {
        if (mHomeworkPopupWindow == null) {
            mHomeworkPopupWindow = new HomeworkPopupWindow(getContext());
        }

        mHomeworkPopupWindow.show(chapterInfo.lessionHomeworks);
        // 布置作业
        CourseInfo course = chapterInfo.lession;
        if (course != null) {
            EmbedPointReporter.reportMyCourseView16(course.getCourseId());
        }
    }

    /**
     * The context is cast to Activity, so this adapter must be built with an Activity context or
     * the cast throws. The teacher card copies the course title and the lecturer's avatar, id,
     * name and type.
     */
    private void openEvaluation() {
        CourseInfo course = chapterInfo.lession;
        if (lectureInfo == null || course == null) {
            CommonUtils.showToast(getContext(), R.string.str_lecture_error);
            return;
        }

        HotTeacher hotTeacher = new HotTeacher();
        hotTeacher.setTitle(course.getTitle());
        hotTeacher.setAvatar(lectureInfo.getAvatar());
        hotTeacher.setId(lectureInfo.getId());
        hotTeacher.setName(lectureInfo.getName());
        hotTeacher.setType(lectureInfo.getType());

        EvaluationTeacherActivity.start((Activity) getContext(), hotTeacher, course.getId());
        // 教师点评
        EmbedPointReporter.reportMyCourseView17(course.getCourseId());
    }

    /**
     * The pre-lesson homework is turned into JSON with Gson and handed to the homework center. Any
     * exception from serializing or jumping is caught and dropped, so a failure shows nothing to
     * the user.
     */
    private void openHomeworkCenter() {
        if (chapterInfo != null) {
            LessionHomework lessionHomework = chapterInfo.preLessionHomework;
            if (lessionHomework != null) {
                try {
                    String homeworkInfo = new Gson().toJson(lessionHomework);
                    CommonUtils.jumpToHomeworkCenter(getContext(), homeworkInfo);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Looks up the views of both layouts. A view that is absent from the inflated layout stays
     * null, so each bind method only touches views of its own layout.
     */
    public static class ViewHolder2 extends VHBaseAdapter.ItemHolder {

        // 标题
        TextView titleView;
        // 描述
        TextView descView;
        // 提示语
        TextView promptView;

        // 老师回复容器
        LinearLayout teacherReplyContainer;
        // 老师回复内容
        TextView teacherReplyText;

        View splitLine;
        // 师生评价
        CustomRatingBar ratingBar;

        // 课程标题和时间, 回放课使用
        TextView courseTitleView;
        TextView courseTimeView;

        PlaybackView playbackView;

        // 剩余次数
        LinearLayout remainingNumberLayout;
        // 剩余天数
        LinearLayout remainingTimeLayout;

        TextView remainingNumberView;
        TextView remainingTimeView;
        TextView remainingTimeUnitView;

        // 上次观看进度, 回放课使用
        TextView playbackProgressView;

        TextSelectorTextView onlineAnswerView;

        CircleProgress circleProgress;
        ProgressBar waitingProgress;

        public ViewHolder2(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.txt_title);
            descView = (TextView) itemView.findViewById(R.id.txt_des);
            promptView = (TextView) itemView.findViewById(R.id.txt_prompt);
            teacherReplyContainer = (LinearLayout) itemView.findViewById(R.id.note_teacher_reply_container);
            teacherReplyText = (TextView) itemView.findViewById(R.id.txt_note_teacher_reply);
            splitLine = itemView.findViewById(R.id.v_split_line);

            ratingBar = (CustomRatingBar) itemView.findViewById(R.id.rat_bar_course);
            // Configures the stars once per holder: square stars whose width equals the height
            // dimension, a fixed gap, two drawables, and indicator mode so the user cannot change
            // the rating.
            if (ratingBar != null) {
                Resources res = itemView.getContext().getResources();
                int startHeight = res.getDimensionPixelSize(R.dimen.course_chapter_start_height);
                ratingBar.setStarHeight(startHeight);
                ratingBar.setStarsMargin(OSUtils.dpToPx(16.0F));
                ratingBar.setNormalStar(R.drawable.p_chapter_star2_icon);
                ratingBar.setSelectedStar(R.drawable.p_chapter_star1_icon);
                ratingBar.setStarWidth(startHeight);
                ratingBar.setIndicator(true);
            }

            courseTitleView = (TextView) itemView.findViewById(R.id.txt_course_title);
            courseTimeView = (TextView) itemView.findViewById(R.id.course_time);
            playbackView = (PlaybackView) itemView.findViewById(R.id.playback_view);
            playbackProgressView = (TextView) itemView.findViewById(R.id.txt_playback_progress);
            remainingNumberLayout = (LinearLayout) itemView.findViewById(R.id.ll_remaining_number);
            remainingTimeLayout = (LinearLayout) itemView.findViewById(R.id.ll_remaining_time);

            remainingNumberView = (TextView) itemView.findViewById(R.id.tv_remaining_number);
            remainingTimeView = (TextView) itemView.findViewById(R.id.tv_remaining_time);
            remainingTimeUnitView = (TextView) itemView.findViewById(R.id.tv_remaining_time_unit);

            onlineAnswerView = (TextSelectorTextView) itemView.findViewById(R.id.txt_online_answer);

            circleProgress = (CircleProgress) itemView.findViewById(R.id.circle_progress);
            waitingProgress = (ProgressBar) itemView.findViewById(R.id.waiting_progress);
            // Both progress views start hidden; only the single-handout path shows them, through
            // HandoutInfoUtils.
            if (waitingProgress != null) {
                waitingProgress.setVisibility(View.GONE);
            }

            if (circleProgress != null) {
                circleProgress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives the action type of every tap that got past onClick's checks, after the adapter's
     * own action has run.
     */
    public interface ItemClickListener {
        void onClickItem(int actionType);

    }
}
