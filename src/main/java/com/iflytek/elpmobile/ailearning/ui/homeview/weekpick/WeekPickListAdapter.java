/*
 * Shows a weekly pick list in a RecyclerView. The backing list holds either pick cards followed by
 * one trailing "more" row, or a single empty-state row. getItemViewType maps each item's class to
 * a type constant, onCreateViewHolder inflates the matching layout, and onBindViewHolder hands
 * picks to bindPickItem. bindPickItem then formats the card for spoken English (calling
 * bindOralScore) or for other subjects (calling bindAnswerState). The adapter is also the click
 * listener for card roots and the more row: onClick tells them apart by view id and uses the
 * position stored in the card's tag to open a detail web page.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.weekpick;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.elpmobile.ailearning.ui.homeview.format.HomeTextFormatter;
import com.iflytek.elpmobile.ailearning.ui.homeview.modle.EmptyInfo;
import com.iflytek.elpmobile.ailearning.ui.homeview.modle.MoreInfo;
import com.iflytek.elpmobile.ailearning.ui.homeview.modle.ResourceBean;
import com.iflytek.elpmobile.ailearning.ui.homeview.weekpick.model.PickInfo;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.ui.widget.shadowlayout.ShadowLayout;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.utils.CourseTimeFormatter;
import com.iflytek.elpmobile.pocket.ui.widget.CustomRatingBar;
import com.iflytek.elpmobile.pocket.urls.ApiUrls;

import app.lint.IgnoreLint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WeekPickListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * View type constants returned by getItemViewType and switched on by both onCreateViewHolder
     * and onBindViewHolder, so they must stay distinct; -1 stands for an empty list or an item of
     * none of the three classes.
     */
    public static final int TYPE_PICK = 0;
    public static final int TYPE_MORE = 1;
    public static final int TYPE_EMPTY = 2;

    /**
     * Mixed list of ResourceBean subclasses, changed only by setItems and showEmptyState: it
     * starts empty, then holds picks plus one MoreInfo at the end, or a lone EmptyInfo.
     */
    private List<ResourceBean> items = new ArrayList<ResourceBean>();
    private final AdapterCallback callback;
    /**
     * Used to inflate layouts, read strings and resources, and as the launch context for detail
     * pages.
     */
    private Context context;

    public WeekPickListAdapter(Context context, AdapterCallback callback) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * Reached from onClick when the more row is tapped; it reports the event before opening the
     * daily topic page.
     */
    private void openMoreList() {
        EmbeddingPointReporter.reportHomeEnter();
        PocketWebDetailActivity.launch(context, ApiUrls.dailyTopicH5Url, null);
    }

    /**
     * 绑定作答状态
     */
    private void bindAnswerState(PickViewHolder viewHolder, PickInfo pickInfo) {
        // Only answered == 1 shows the badge and face; answerResult == 1 picks the "right" style
        // and any other value the "error" style. The GONE branch matters because holders are
        // recycled and would otherwise keep an earlier card's badge.
        if (pickInfo.getAnswered() == 1) {
            viewHolder.userAnswer.setVisibility(View.VISIBLE);
            viewHolder.answerFace.setVisibility(View.VISIBLE);
            if (pickInfo.getAnswerResult() == 1) {
                viewHolder.userAnswer.setBackgroundResource(R.drawable.ax_bg_daliy_topic_normal_right);
                viewHolder.userAnswer.setText(R.string.ax_str_daliy_topic_normal_right);
                viewHolder.answerFace.setBackgroundResource(R.drawable.ax_ic_daliy_topic_normal_right);
            } else {
                viewHolder.userAnswer.setBackgroundResource(R.drawable.ax_bg_daliy_topic_normal_error);
                viewHolder.userAnswer.setText(R.string.ax_str_daliy_topic_normal_error);
                viewHolder.answerFace.setBackgroundResource(R.drawable.ax_ic_daliy_topic_normal_error);
            }
        } else {
            viewHolder.userAnswer.setVisibility(View.GONE);
            viewHolder.answerFace.setVisibility(View.GONE);
        }

    }

    /**
     * 绑定口语作答状态
     */
    private void bindOralScore(PickViewHolder viewHolder, PickInfo pickInfo) {
        // A null oral score hides both views, the same as an unanswered normal question.
        if (pickInfo.getOralTotalScore() != null) {
            viewHolder.userAnswer.setVisibility(View.VISIBLE);
            viewHolder.answerFace.setVisibility(View.VISIBLE);
            float score = pickInfo.getOralTotalScore() == null ? 0 : pickInfo.getOralTotalScore();
            //英语口语分数换算为百分制
            if (TextUtils.equals(pickInfo.getCategoryCode(), "ORAL_EN")) {
                // Spoken English scores are scaled by 20 to a 100-point range: 4.3 becomes 86,
                // shown as "86分", which falls in the (75, 90] band. Scores in other categories are
                // used as they are.
                score = score * 20;
            }

            viewHolder.userAnswer.setText(Math.round(score) + "分");
            // Bands use the unrounded score: above 90 uses the 100 style, (75, 90] the 90 style,
            // [60, 75] the 75 style, below 60 the 60 style. For example 90.4 is shown as "90分" yet
            // still takes the above-90 style.
            if (score > 90) {
                viewHolder.userAnswer.setBackgroundResource(R.drawable.ax_bg_daliy_topic_oral_100);
                viewHolder.answerFace.setBackgroundResource(R.drawable.ax_ic_daliy_topic_oral_100);
            } else if (90 >= score && score > 75) {
                viewHolder.userAnswer.setBackgroundResource(R.drawable.ax_bg_daliy_topic_oral_90);
                viewHolder.answerFace.setBackgroundResource(R.drawable.ax_ic_daliy_topic_oral_90);
            } else if (75 >= score && score >= 60) {
                viewHolder.userAnswer.setBackgroundResource(R.drawable.ax_bg_daliy_topic_oral_75);
                viewHolder.answerFace.setBackgroundResource(R.drawable.ax_ic_daliy_topic_oral_75);
            } else {
                viewHolder.userAnswer.setBackgroundResource(R.drawable.ax_bg_daliy_topic_oral_60);
                viewHolder.answerFace.setBackgroundResource(R.drawable.ax_ic_daliy_topic_oral_60);
            }
        } else {
            viewHolder.userAnswer.setVisibility(View.GONE);
            viewHolder.answerFace.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定数据
     */
    private void bindPickItem(PickViewHolder viewHolder, PickInfo item, int position) {
        // Every view state is set on each bind because holders are reused across positions. The
        // root click goes to onClick, which reads the position tag that onBindViewHolder sets
        // before calling here.
        viewHolder.videoView.setVisibility(item.isVideoTag() ? View.VISIBLE : View.GONE);
        viewHolder.rootLayout.setOnClickListener(this);
        //口语背景
        if (TextUtils.equals(item.getCategoryCode(), "ORAL_EN")) {
            ViewUtils2.setBackgroundResource(context, viewHolder.questionLayout, R.drawable.ax_ic_resource_daily_en_head);
        } else {
            ViewUtils2.setBackgroundResource(context, viewHolder.questionLayout, R.drawable.ax_ic_resource_daily_head);
        }
        //图片
        ImageLoader.INSTANCE.loadImage(item.getContentImage(),
                R.drawable.ax_bg_daily_placeholder,
                R.drawable.ax_bg_daily_placeholder,
                viewHolder.questionImage);
        //学习热度
        if (item.getStudyNum() > 0) {
            HomeTextFormatter.setStudyHeat(viewHolder.heatText, item.getStudyNum(),
                    context.getString(R.string.str_learn_hot_total),
                    item.getSchoolStudyNum(), context.getString(R.string.str_learn_hot_self_school));
        } else {
            viewHolder.heatText.setVisibility(View.GONE);
        }
        //英语口语 显示英文日期格式
        //知识点 时间 类型标签
        if (TextUtils.equals(item.getCategoryCode(), "ORAL_EN")) {
            viewHolder.questionName.setText(item.getOralKnowledge());
            viewHolder.subjectTag.setBackgroundResource(R.drawable.ax_bg_orange_8px);
            viewHolder.subjectTag.setVisibility(View.VISIBLE);
            viewHolder.subjectTag.setText("英语口语");
            viewHolder.timeText.setText(CourseTimeFormatter.formatDateWithLocale("d.MMM yyyy", item.getRecommendTime(), Locale.ENGLISH));
            viewHolder.difficultLayout.setVisibility(View.GONE);
            //口语分数
            bindOralScore(viewHolder, item);
        } else {
            // Other cards show the knowledge text, a blue tag with the subject name (hidden when
            // empty), the answered state and a yyyy/MM/dd date.
            viewHolder.questionName.setText(item.getKnowledge());
            if (!TextUtils.isEmpty(item.getSubjectName())) {
                viewHolder.subjectTag.setBackgroundResource(R.drawable.ax_bg_blue_8px);
                viewHolder.subjectTag.setVisibility(View.VISIBLE);
                viewHolder.subjectTag.setText(item.getSubjectName());
            } else {
                viewHolder.subjectTag.setVisibility(View.GONE);
            }
            //作答状态
            bindAnswerState(viewHolder, item);
            viewHolder.timeText.setText(CourseTimeFormatter.formatDate("yyyy/MM/dd", item.getRecommendTime()));
            //隐藏难度星级
            viewHolder.difficultLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils2.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is returned when there are no items or the item is none of the known classes.
        int viewType = -1;
        if (CollectionUtils2.isEmpty(items)) {
            return viewType;
        }
        ResourceBean baseItem = items.get(position);
        if (baseItem instanceof PickInfo) {
            viewType = TYPE_PICK;
        } else if (baseItem instanceof EmptyInfo) {
            viewType = TYPE_EMPTY;
        } else if (baseItem instanceof MoreInfo) {
            viewType = TYPE_MORE;
        }
        return viewType;
    }

    /**
     * An empty input returns early and leaves the current rows, including an empty-state row,
     * untouched. Otherwise the rows are replaced and one MoreInfo is appended, so 5 picks give 6
     * rows with the more row at position 5.
     */
    public void setItems(List<PickInfo> items) {
        if (CollectionUtils2.isEmpty(items)) return;
        this.items.clear();
        this.items.addAll(items);
        this.items.add(new MoreInfo());
        notifyDataSetChanged();
    }

    /**
     * Replaces every row with a single EmptyInfo and adds no more row.
     */
    public void showEmptyState() {
        this.items.clear();
        this.items.add(new EmptyInfo());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @IgnoreLint("RecyclerView") int position) {
        if (viewHolder == null) {
            return;
        }
        // Both the holder's class and the item's class are checked before casting, so a holder
        // bound at a position whose item changed type is skipped rather than cast wrongly.
        int viewType = viewHolder.getItemViewType();
        switch (viewType) {
            case TYPE_PICK:
                if (viewHolder instanceof PickViewHolder) {
                    PickViewHolder pickViewHolder = (PickViewHolder) viewHolder;
                    if (items.get(position) instanceof PickInfo) {
                        PickInfo item = (PickInfo) items.get(position);
                        // The position is stored on the clickable root for onClick. The tag is
                        // rewritten on every bind, and both list-changing methods call
                        // notifyDataSetChanged, which rebinds the rows.
                        pickViewHolder.rootLayout.setTag(position);
                        bindPickItem(pickViewHolder, item, position);
                    }
                }
                break;
            case TYPE_MORE:
                if (viewHolder instanceof MoreViewHolder) {
                    MoreViewHolder moreViewHolder = (MoreViewHolder) viewHolder;
                    if (items.get(position) instanceof MoreInfo) {
                        moreViewHolder.moreLayout.setVisibility(View.VISIBLE);
                        // The more row shares the adapter as listener; onClick recognises it by
                        // the more_layout id.
                        moreViewHolder.moreLayout.setOnClickListener(this);
                    }
                }
                break;
            case TYPE_EMPTY:
                if (viewHolder instanceof EmptyViewHolder) {
                    if (items.get(position) instanceof EmptyInfo) {
                        EmptyViewHolder emptyViewHolder = (EmptyViewHolder) viewHolder;
                        // The empty row shows a fixed image and prompt and hides the jump button
                        // from the shared empty layout.
                        emptyViewHolder.emptyImage.setBackgroundResource(R.drawable.ax_ic_empty);
                        emptyViewHolder.emptyPrompt.setText("暂无数据");
                        emptyViewHolder.jumpButton.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Repeat taps are filtered through ClickFilter by view id with a 1000 ms window before any
        // navigation.
        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 1000L)) {
            return;
        }
        if (v.getId() == R.id.layout_root) {
            // The tag holds the Integer position set in onBindViewHolder and is unboxed here.
            int position = (Integer) v.getTag();
            ResourceBean baseItem = items.get(position);
            if (baseItem instanceof PickInfo) {
                if (baseItem == null) {
                    return;
                }
                PickInfo item = (PickInfo) baseItem;
                EmbeddingPointReporter.reportHomeResourceView(item.getCode());
                // The detail URL comes from a template filled with the item code; spoken English
                // items use the spoken English template instead.
                String detailUrl = String.format(ApiUrls.dailyDetailH5Url, item.getCode());
                if (TextUtils.equals(item.getCategoryCode(), "ORAL_EN")) {
                    detailUrl = String.format(ApiUrls.spokenEnglishDetailH5Url, item.getCode());
                }
                PocketWebDetailActivity.launch(context, detailUrl, null);
            }
        } else if (v.getId() == R.id.more_layout) {
            openMoreList();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An unknown view type, such as -1, leaves the holder null.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case TYPE_PICK:
                view = LayoutInflater.from(context).inflate(R.layout.pocket_home_resource_pick_list_item, parent, false);
                viewHolder = new PickViewHolder(view);
                break;
            case TYPE_MORE:
                view = LayoutInflater.from(context).inflate(R.layout.pocket_list_look_more, parent, false);
                viewHolder = new MoreViewHolder(view);
                break;
            case TYPE_EMPTY:
                view = LayoutInflater.from(context).inflate(R.layout.pocket_common_order_list_empty_layout, parent, false);
                viewHolder = new EmptyViewHolder(view);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    /**
     * Implementers answer canSelect through this interface; the adapter stores the callback given
     * in its constructor.
     */
    public interface AdapterCallback {
        boolean canSelect();
    }

    /**
     * Caches the card's child views once with findViewById, so binds do no view lookups.
     */
    public class PickViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        RelativeLayout questionLayout;
        TextView subjectTag;
        TextView questionName;
        TextView timeText;
        CustomRatingBar difficultBar;
        TextView userAnswer;
        ImageView answerFace;
        ShadowLayout rootLayout;
        LinearLayout difficultLayout;
        ImageView questionImage;
        TextView examineNum;
        TextView accuracyText;
        ImageView videoView;
        TextView heatText;

        public PickViewHolder(View itemView) {
            super(itemView);
            questionLayout = itemView.findViewById(R.id.layout_question);
            subjectTag = itemView.findViewById(R.id.txt_subject_tag);
            questionName = itemView.findViewById(R.id.txt_question_name);
            timeText = itemView.findViewById(R.id.txt_time);
            difficultBar = itemView.findViewById(R.id.rat_bar_difficult);
            userAnswer = itemView.findViewById(R.id.tv_user_answer);
            answerFace = itemView.findViewById(R.id.img_answer_face);
            rootLayout = itemView.findViewById(R.id.layout_root);
            difficultLayout = itemView.findViewById(R.id.layout_difficult);
            questionImage = itemView.findViewById(R.id.question_title_img);
            examineNum = itemView.findViewById(R.id.txt_examine_num);
            accuracyText = itemView.findViewById(R.id.txt_accuracy);
            videoView = itemView.findViewById(R.id.video_view);
            heatText = itemView.findViewById(R.id.tv_heat);

            // Sets the difficulty bar to three square stars, sized from a dimension resource with
            // a 5 dp gap, using the normal and selected drawables.
            if (difficultBar != null) {
                int mHeight = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.course_chapter_start_height);
                difficultBar.setNumStars(3);
                difficultBar.setStarHeight(mHeight);
                difficultBar.setStarsMargin(OSUtils.dpToPx(5.0F));
                difficultBar.setNormalStar(R.drawable.ax_ic_resource_start_nor);
                difficultBar.setSelectedStar(R.drawable.ax_ic_resource_start_pre);
                difficultBar.setStarWidth(mHeight);
                //设置是否可以点击
                difficultBar.setIndicator(true);
            }
        }
    }

    /**
     * Holder for the trailing more row; its layout gets the adapter as click listener on bind.
     */
    class MoreViewHolder extends RecyclerView.ViewHolder {
        TextView moreText;
        public LinearLayout moreLayout;

        public MoreViewHolder(View itemView) {
            super(itemView);
            moreLayout = itemView.findViewById(R.id.more_layout);
            moreText = itemView.findViewById(R.id.txt_more);
        }
    }

    /**
     * Holder for the single empty-state row shown after showEmptyState.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        private ImageView emptyImage;
        private TextView emptyPrompt;
        private TextView jumpButton;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            emptyImage = itemView.findViewById(R.id.img_empty_picture);
            emptyPrompt = itemView.findViewById(R.id.txt_empty_prompt);
            jumpButton = itemView.findViewById(R.id.txt_empty_jump_pay_course);

        }
    }
}
