/*
 * Shows course search results in a RecyclerView and picks a row layout from the runtime class of
 * each element in the supplied list. SearchSpecialCourseInfo items become full course cards, and
 * SearchNoMoreCourseInfo items become an end-of-list row. To bind a card, the adapter hands the
 * title, time label, grade, price, attendance, service tags and chapters to CourseCardBinder, and
 * fills a nested horizontal list of teacher avatars. The adapter is the click listener for every
 * card. Each card layout carries its position as a tag, so onClick can find the course, open its
 * detail page and report the 1-based result order with the current source page.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.model.LectureInfo;
import com.iflytek.elpmobile.pocket.ui.model.SearchNoMoreCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SearchSpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.SpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CourseCardBinder;
import com.iflytek.elpmobile.pocket.ui.utils.CourseTimeFormatter;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;

import java.util.List;

/**
 * 搜索结果-课程Adapter
 */
public class SearchResultCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * These view type values are returned by getItemViewType and switched on in onCreateViewHolder
     * and onBindViewHolder; an element of any other class gets -1.
     */
    public static final int VIEW_TYPE_COURSE = 0;
    public static final int VIEW_TYPE_NO_MORE = 1;

    private Context context;

    /**
     * The caller's list is kept by reference, so position lookups during binding and clicks read
     * whatever that list holds at that moment.
     */
    private List<SpecialCourseInfo> courses;

    /**
     * Source page name sent with the search-order report on each click; setSourcePage can replace
     * it after construction.
     */
    private String sourcePage;

    public SearchResultCourseAdapter(Context context, List<SpecialCourseInfo> courses, String sourcePage) {
        this.context = context;
        this.courses = courses;
        this.sourcePage = sourcePage;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return courses == null ? 0 : courses.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 when there is no list to index into.
        if (CollectionUtils2.isEmpty(courses)){
            return -1;
        }
        // The type depends only on the element's runtime class, so one list can mix course cards
        // with the trailing no-more marker.
        SpecialCourseInfo specialCourseInfo = courses.get(position);
        if (specialCourseInfo instanceof SearchSpecialCourseInfo) {
            return VIEW_TYPE_COURSE;
        }
        if (specialCourseInfo instanceof SearchNoMoreCourseInfo) {
            return VIEW_TYPE_NO_MORE;
        }
        return -1;
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Defensive null check even though the parameter is annotated as non-null.
        if (holder == null){
            return;
        }
        // Switches on the holder's own view type, then rechecks both the holder class and the
        // element class, so a row is bound only when holder and data agree.
        switch (holder.getItemViewType()){
            case VIEW_TYPE_COURSE:
                if (holder instanceof SpecialCourseViewHolder){
                    SpecialCourseViewHolder specialCourseViewHolder = (SpecialCourseViewHolder) holder;
                    if (courses.get(position) instanceof SearchSpecialCourseInfo){
                        SpecialCourseInfo course = courses.get(position);
                        // This tag goes on the whole item view; clicks read the separate tag that
                        // bindCourseViewHolder sets on courseLayout.
                        holder.itemView.setTag(position);
                        bindCourseViewHolder(specialCourseViewHolder, course, position);
                    }
                }
                break;
            case VIEW_TYPE_NO_MORE:
                if (holder instanceof NoMoreViewHolder){
                    if (courses.get(position) instanceof SearchNoMoreCourseInfo){
                        NoMoreViewHolder noMoreViewHolder = (NoMoreViewHolder) holder;
                        // Each bind makes the marker row visible and blanks its plan-course name
                        // text.
                        noMoreViewHolder.noMoreLayout.setVisibility(View.VISIBLE);
                        noMoreViewHolder.planCourseNameView.setText("");
                    }
                }
                break;
        }

    }

    /**
     * Binds one course card; the position decides whether the top spacer shows, and it also
     * becomes the click tag.
     */
    private void bindCourseViewHolder(SpecialCourseViewHolder holder, SpecialCourseInfo course, int position) {
        // Only the first card (position 0) shows topView and every later card hides it, so a
        // recycled holder is set correctly either way.
        if (position == 0){
            holder.topView.setVisibility(View.VISIBLE);
        }else{
            holder.topView.setVisibility(View.GONE);
        }
        // onClick reads this tag back as the index into courses; it is set on every bind, so it
        // follows the holder through recycling.
        holder.courseLayout.setTag(position);
        holder.courseLayout.setOnClickListener(this);

        if (holder.teacherContainer != null) {
            holder.teacherContainer.setTag(position);
        }

        CourseCardBinder.bindTitle(holder.titleView, course, true);
        // The subtitle is the short start label built from the course's begin and end times.
        holder.subtitleView.setText(CourseTimeFormatter.formatStartLabelShort(course.getBeginTime(), course.getEndTime()));
        CourseCardBinder.bindGrade(holder.gradeView, course);
        CourseCardBinder.bindPrice(false,holder.teacherNameTag,holder.oriTagView, holder.oriPriceView, holder.rmbIcon, holder.priceView, holder.attendedNumView, course);
        CourseCardBinder.bindAttendedNum(holder.attendedNumView, holder.actTagView, course);
        CourseCardBinder.bindServiceTags(holder.serviceTagsContainer, holder.tagViews, course.getServiceItems());
        List<LectureInfo> lectures = CourseCardBinder.filterLectures(course.getLectures());
        // The teacher adapter is created once per holder, with the card item layout, no assistant
        // tags and no clicks. On later rebinds it only receives the new filtered lecture list and
        // a full refresh.
        if (holder.teacherRecyclerView.getAdapter() == null) {
            TeacherHeadImgAdapter teacherHeadImgAdapter = new TeacherHeadImgAdapter(context);
            teacherHeadImgAdapter.setLayoutId(R.layout.item_course_card_teacher_info);
            teacherHeadImgAdapter.setShowAssistantTag(false);
            teacherHeadImgAdapter.setClickable(false);
            teacherHeadImgAdapter.setList(lectures);
            holder.teacherRecyclerView.setAdapter(teacherHeadImgAdapter);
        } else {
            RecyclerView.Adapter adapter = holder.teacherRecyclerView.getAdapter();
            if (adapter instanceof TeacherHeadImgAdapter) {
                TeacherHeadImgAdapter teacherHeadImgAdapter = (TeacherHeadImgAdapter) adapter;
                teacherHeadImgAdapter.setList(lectures);
                teacherHeadImgAdapter.notifyDataSetChanged();
            }
        }
        CourseCardBinder.bindChapters(context, course, holder.courseLl, holder.chapterLl);
    }


    @Override
    public void onClick(View v) {
        // Only the card layout registers this adapter as its listener, and the id check ignores
        // any other view.
        if (v.getId() == R.id.search_special_course_layout) {
            // The position comes from the tag set in bindCourseViewHolder. Example: tapping the
            // third card reads tag 2, opens that course's detail page by its id and reports order
            // "3".
            int position = (int) v.getTag();
            SpecialCourseInfo course = courses.get(position);
            PocketCourseDetailActivity.launch(context, course.getId(), null);
            EmbedPointReporter.reportSearchOrder(sourcePage, "" + (position + 1));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // Inflates the card layout or the no-more layout to match the view types from
        // getItemViewType.
        switch (viewType) {
            case VIEW_TYPE_COURSE:
                view = LayoutInflater.from(context).inflate(R.layout.item_search_result_course, parent, false);
                viewHolder = new SpecialCourseViewHolder(view);
                return viewHolder;
            case VIEW_TYPE_NO_MORE:
                view = LayoutInflater.from(context).inflate(R.layout.pocket_list_no_more, parent, false);
                viewHolder = new NoMoreViewHolder(view);
                return viewHolder;
            default:
                return null;
        }
    }

    /**
     * Caches a card's subviews once per inflated view; the three service-tag TextViews are
     * collected into an array for bindServiceTags.
     */
    static class SpecialCourseViewHolder extends RecyclerView.ViewHolder {
        View topView;
        LinearLayout courseLayout;
        TextView titleView;
        TextView subtitleView;
        TextView priceView;
        TextView attendedNumView;
        TextView rmbIcon;
        TextView gradeView;
        TextView lessonNumView;
        TextView actTagView;
        LinearLayout serviceTagsContainer;
        TextView[] tagViews;
        RecyclerView teacherRecyclerView;
        View teacherContainer;
        TextView teacherNameTag;
        TextView oriTagView;
        TextView oriPriceView;
        LinearLayout chapterLl;
        LinearLayout courseLl;

        public SpecialCourseViewHolder(View view) {
            super(view);
            tagViews = new TextView[]{
                    itemView.findViewById(R.id.txt_service_tag0),
                    itemView.findViewById(R.id.txt_service_tag1),
                    itemView.findViewById(R.id.txt_service_tag2)
            };
            topView = view.findViewById(R.id.item_top_view);
            courseLayout = view.findViewById(R.id.search_special_course_layout);
            titleView = view.findViewById(R.id.text_title);
            subtitleView = view.findViewById(R.id.text_subtitle);
            priceView = view.findViewById(R.id.text_price);
            attendedNumView = view.findViewById(R.id.course_attended_num_tv);
            rmbIcon = view.findViewById(R.id.text_rmb_ic);
            gradeView = view.findViewById(R.id.txt_course_grade);
            lessonNumView = view.findViewById(R.id.txt_course_lesson_num);
            actTagView = view.findViewById(R.id.txt_act_tag);
            serviceTagsContainer = view.findViewById(R.id.lv_service_tags_container);
            teacherRecyclerView = view.findViewById(R.id.rv_teacher_info);
            // The teacher list scrolls horizontally, and the layout manager is set only when the
            // layout contains that list.
            if (teacherRecyclerView != null) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(teacherRecyclerView.getContext());
                linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                teacherRecyclerView.setLayoutManager(linearLayoutManager);
            }

            teacherContainer = view.findViewById(R.id.fl_teacher_info);
            teacherNameTag = view.findViewById(R.id.tv_name_tag);

            oriPriceView = view.findViewById(R.id.txt_course_oriprice);

            // Draws the original price with a strike-through line and anti-aliased text.
            if (oriPriceView != null) {
                oriPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                oriPriceView.getPaint().setAntiAlias(true);
            }
            oriTagView = view.findViewById(R.id.tv_ori_tag);

            chapterLl = view.findViewById(R.id.search_chapter_ll);
            courseLl = view.findViewById(R.id.search_course_ll);
        }
    }

    /**
     * Holder for the end-of-list row: its container and its plan-course name text.
     */
    class NoMoreViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout noMoreLayout;
        TextView planCourseNameView;

        public NoMoreViewHolder(View view) {
            super(view);
            noMoreLayout = view.findViewById(R.id.no_more_layout);
            planCourseNameView = view.findViewById(R.id.txt_plan_course_name);
        }
    }
}
