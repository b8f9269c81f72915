/*
 * Renders one resource tile with a name, a free-or-VIP badge, an optional type tag, a three-star
 * difficulty rating, a cover image and a study-status icon. The constructor inflates the layout
 * into this frame and caches the child views. bindData then fills them from either an
 * LmsResourcesModel or a SelfHotVideoInfo.SelfHotVideo node, and leaves the tile unchanged for
 * null or any other node type. Both branches set the visibility of every badge, tag and status
 * icon, so a tile rebound from one node kind to the other keeps no stale state.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.view;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.elpmobile.framework.cache.SelfLearnDifficultAndTypeManager;
import com.iflytek.elpmobile.framework.cache.model.SelfHotVideoInfo;
import com.iflytek.elpmobile.framework.ui.widget.RGB565ImageView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.model.LmsResourcesModel;
import com.iflytek.elpmobile.pocket.ui.widget.CustomRatingBar;

public class SelfLearningExamPointView extends FrameLayout {

    private TextView nameView;
    private TextView vipView;
    private TextView freeView;
    private LinearLayout tagsLayout;
    private FrameLayout rootLayout;

    private TextView courseTypeView;
    private TextView lastStudyTagView;
    private CustomRatingBar difficultyBar;
    private ImageView studyStatusView;
    private RGB565ImageView coverView;

    /**
     * Kept for the dimension lookups that size the difficulty stars in initViews.
     */
    private Context context;
    private boolean fromSubjectPage;
    private String subjectCode;

    public SelfLearningExamPointView(Context context) {
        this(context, null);
    }

    public SelfLearningExamPointView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfLearningExamPointView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as parent attaches the layout to this frame and returns this
        // frame, so looking up children on root or on this gives the same views.
        View root = inflater.inflate(R.layout.ax_self_learning_exam_point, this);
        initViews(root);
    }

    private void initViews(View root) {
        rootLayout = root.findViewById(R.id.fl_root);
        // setClipToOutline exists only from API 21; on older devices the content is drawn without
        // clipping to the background outline.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rootLayout.setClipToOutline(true);
        }
        nameView = root.findViewById(R.id.tvPointName);
        vipView = root.findViewById(R.id.tvVip);
        freeView = root.findViewById(R.id.tvFree);
        tagsLayout = root.findViewById(R.id.llTags);


        courseTypeView = findViewById(R.id.tv_course_type);
        lastStudyTagView = root.findViewById(R.id.tv_last_study_tag);
        studyStatusView = root.findViewById(R.id.iv_study_status);
        coverView = root.findViewById(R.id.iv_cover);
        difficultyBar = root.findViewById(R.id.rat_bar_difficult);
        // Difficulty uses exactly three stars, sized from the px16 and px18 dimension resources
        // with a 3dp gap between them.
        difficultyBar.setNumStars(3);
        difficultyBar.setStarHeight(context.getResources().getDimensionPixelSize(R.dimen.px16));
        difficultyBar.setStarsMargin(OSUtils.dpToPx(3f));
        difficultyBar.setNormalStar(R.drawable.ax_ic_resource_start_nor_gray);
        difficultyBar.setSelectedStar(R.drawable.ax_ic_resource_start_pre_gray);
        difficultyBar.setStarWidth(context.getResources().getDimensionPixelSize(R.dimen.px18));
        difficultyBar.setIndicator(true);

    }


    /**
     * Maps a completion status to the corner icon: 99 hides it, 0 shows the in-study icon, and any
     * other value, for example 1 or -1, shows the completed icon. The first GONE is overridden by
     * whichever case matches.
     */
    private void setStudyStatus(int status) {
        studyStatusView.setVisibility(GONE);
        switch (status) {
            case 99:
                studyStatusView.setVisibility(GONE);
                break;
            case 0:
                studyStatusView.setVisibility(VISIBLE);
                studyStatusView.setImageResource(R.drawable.ax_ic_self_learning_in_study);
                break;
            default:
                studyStatusView.setVisibility(VISIBLE);
                studyStatusView.setImageResource(R.drawable.ax_ic_self_learning_complete_study);
                break;
        }
    }


    public void bindData(BaseNode data, String subjectCode, boolean fromSubjectPage) {

        if (data == null) return;
        this.subjectCode = subjectCode;
        this.fromSubjectPage = fromSubjectPage;
        if (data instanceof LmsResourcesModel) {
            LmsResourcesModel model = (LmsResourcesModel) data;
            nameView.setText(model.getName());
            // Only a VIP status of exactly "0" counts as free; null or any other string shows the
            // VIP badge and hides the free badge.
            boolean isFree = "0".equals(model.getVipStatus());
            vipView.setVisibility(isFree ? View.GONE : View.VISIBLE);
            freeView.setVisibility(isFree ? View.VISIBLE : View.GONE);
            //展开状态时展示最近学习标签
            lastStudyTagView.setVisibility(model.isExpandStatus() ? VISIBLE : GONE);
            // The model level and the subject code passed to bindData together key both lookups
            // below, the type label and the difficulty.
            String level = model.getModelLevel();
            //获取课程类型
            String typeStr = SelfLearnDifficultAndTypeManager.getInstance().getTypeValue(level, subjectCode);
            // A null or empty type label hides the tag and clears its text, so an earlier label
            // cannot show through.
            courseTypeView.setVisibility(TextUtils.isEmpty(typeStr) ? GONE : VISIBLE);
            courseTypeView.setText(TextUtils.isEmpty(typeStr) ? "" : typeStr);
            //获取难易度
            int difficult = SelfLearnDifficultAndTypeManager.getInstance().getDifficulty(level, subjectCode);
            // The rating is the integer difficulty returned by the manager, shown on the three
            // stars set up in initViews.
            difficultyBar.setRating(difficult);
            //设置封面图片
            ImageLoader.INSTANCE.loadImage(model.getVodCoverUrl(), R.drawable.ax_selflearning_video_default_cover, coverView);
            //设置学习状态
            setStudyStatus(model.getCompleteStatus());
        } else if (data instanceof SelfHotVideoInfo.SelfHotVideo) {
            // Hot videos carry no completion status or expand state, so the status icon and
            // last-study tag are hidden, and they are always badged as free.
            studyStatusView.setVisibility(GONE);
            SelfHotVideoInfo.SelfHotVideo video = (SelfHotVideoInfo.SelfHotVideo) data;
            lastStudyTagView.setVisibility(GONE);
            nameView.setText(video.videoName);
            difficultyBar.setRating(video.difficulty);
            courseTypeView.setText(video.videoTag);
            courseTypeView.setVisibility(TextUtils.isEmpty(video.videoTag) ? GONE : VISIBLE);
            freeView.setVisibility(VISIBLE);
            vipView.setVisibility(GONE);
            ImageLoader.INSTANCE.loadImage(video.videoCoverUrl, R.drawable.ax_selflearning_video_default_cover, coverView);
        }
    }
}
