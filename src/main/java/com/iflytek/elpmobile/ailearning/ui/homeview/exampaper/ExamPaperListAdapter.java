/*
 * Adapter for a mixed list of ResourceBean rows that picks a layout from each item's class: paper
 * rows, a trailing "more" row, or an empty placeholder. setData keeps at most four papers and then
 * appends one MoreInfo, while showEmpty replaces everything with a single EmptyInfo. Paper rows
 * store their adapter position in the root layout's tag. The shared onClick reads that tag back to
 * find the paper and dispatches a detail request through PlugManager. The more row dispatches a
 * list request that carries the title.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.exampaper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.elpmobile.ailearning.ui.homeview.exampaper.model.ExamPaperInfo;
import com.iflytek.elpmobile.ailearning.ui.homeview.format.HomeTextFormatter;
import com.iflytek.elpmobile.ailearning.ui.homeview.modle.EmptyInfo;
import com.iflytek.elpmobile.ailearning.ui.homeview.modle.MoreInfo;
import com.iflytek.elpmobile.ailearning.ui.homeview.modle.ResourceBean;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.ui.widget.shadowlayout.ShadowLayout;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.pocket.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamPaperListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        View.OnClickListener {
    /**
     * Holds ExamPaperInfo, MoreInfo and EmptyInfo in display order; getItemViewType maps each
     * class to its view type.
     */
    private List<ResourceBean> items = new ArrayList<>();
    private final ScrollIdleChecker scrollIdleChecker;
    private Context context;

    /**
     * View type constants; getItemViewType returns -1 for an empty list or an unrecognised bean,
     * and onCreateViewHolder has no case for it.
     */
    public static final int TYPE_PAPER = 0;
    public static final int TYPE_MORE = 1;
    public static final int TYPE_EMPTY = 2;

    private String title;

    public ExamPaperListAdapter(Context context,String title,@NonNull ScrollIdleChecker scrollIdleChecker) {
        this.scrollIdleChecker = scrollIdleChecker;
        this.context = context;
        this.title = title;
    }

    @Override
    public int getItemCount() {
        return CollectionUtils2.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (CollectionUtils2.isEmpty(items)) {
            return -1;
        }
        ResourceBean resourceBean = items.get(position);
        if (resourceBean instanceof ExamPaperInfo) {
            return TYPE_PAPER;
        } else if (resourceBean instanceof EmptyInfo) {
            return TYPE_EMPTY;
        } else if(resourceBean instanceof MoreInfo){
            return TYPE_MORE;
        } else {
            return -1;
        }
    }

    /**
     * A null or empty list returns early and keeps the current rows, including any EmptyInfo from
     * showEmpty. With 7 papers the list becomes 4 papers plus MoreInfo (5 rows); with 3 papers it
     * becomes 3 plus MoreInfo (4 rows).
     */
    public void setData(List<ExamPaperInfo> data) {
        if (CollectionUtils2.isEmpty(data)) {
            return;
        }
        items.clear();
        // The four-item subList is a view of the caller's list, but addAll copies its elements
        // into items, so later changes to the caller's list do not shift these rows.
        List<ExamPaperInfo> origin = data.size() > 4 ? data.subList(0, 4) : data;
        items.addAll(origin);
        items.add(new MoreInfo());
        notifyDataSetChanged();
    }

    /**
     * Drops any papers and the more row, leaving exactly one placeholder row.
     */
    public void showEmpty(){
        items.clear();
        items.add(new EmptyInfo());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder == null) {
            return;
        }
        // The holder's own view type is used here, so each case also checks the holder class and
        // the item class before casting.
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case TYPE_PAPER:
                if (holder instanceof PickViewHolder) {
                    PickViewHolder pickViewHolder = (PickViewHolder) holder;
                    if (items.get(position) instanceof ExamPaperInfo) {
                        ExamPaperInfo pickInfo = (ExamPaperInfo) items.get(position);
                        // 绑定数据时把 item 的位置存入 tag，点击时据此取出对应数据
                        pickViewHolder.rootLayout.setTag(Integer.valueOf(position));
                        // The click listener is the adapter itself; onClick tells paper rows from
                        // the more row by view id.
                        bindPaperItem(pickViewHolder, pickInfo, position);
                    }
                }
                break;
            case TYPE_EMPTY:
                if (holder instanceof EmptyViewHolder) {
                    if (items.get(position) instanceof EmptyInfo) {
                        EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                        // The shared empty layout carries a jump button, which is hidden here; the
                        // icon and the "暂无数据" text are fixed.
                        emptyViewHolder.icon.setBackgroundResource(R.drawable.ax_ic_empty);
                        emptyViewHolder.text.setText("暂无数据");
                        emptyViewHolder.jumpButton.setVisibility(View.GONE);
                    }
                }
                break;
            case TYPE_MORE:
                if(holder instanceof MoreViewHolder){
                    if(items.get(position) instanceof MoreInfo){
                        MoreViewHolder moreViewHolder = (MoreViewHolder) holder;
                        // The click routes to openPaperList through the more_layout id check in
                        // onClick.
                        moreViewHolder.moreLayout.setVisibility(View.VISIBLE);
                        moreViewHolder.moreLayout.setOnClickListener(this);
                    }
                }
            default:
                break;
        }
    }

    /**
     * Reports the refresh event, then dispatches module "zxb_secret_paper" with the list title
     * through PlugManager, tagged with the "resource" source. With org.json, a null title simply
     * leaves the "title" key out.
     */
    private void openPaperList(){
        EmbeddingPointReporter.reportHomeRefresh();
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("module","zxb_secret_paper");
            paramJson.put("title",title);
            PlugManager.getInstance().dispatchWithFrom(context,"zxb","rq", paramJson.toString(),null,"resource");
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * The title gets the exam type tag in front of it, and the same drawable is passed to the
     * image loader for both fallback arguments. The heat text is hidden when studyNum is 0 or
     * less; setStudyHeat makes it visible again, which matters because recycled holders may still
     * be hidden.
     */
    private void bindPaperItem(PickViewHolder pickViewHolder, ExamPaperInfo pickInfo, int index) {

        HomeTextFormatter.setPaperTitle(pickViewHolder.titleText, pickInfo);
        ImageLoader.INSTANCE.loadImage(pickInfo.getThumbnail(),R.drawable.ax_exam_paper_subject_avater,R.drawable.ax_exam_paper_subject_avater
        ,pickViewHolder.icon);
        pickViewHolder.rootLayout.setOnClickListener(this);
        if(pickInfo.getStudyNum()>0){
            HomeTextFormatter.setStudyHeat(pickViewHolder.heatText, pickInfo.getStudyNum(), context.getString(R.string.str_learn_hot_total), pickInfo.getSchoolStudyNum(), context.getString(R.string.str_learn_hot_self_school));
        }else{
            pickViewHolder.heatText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // 防止频繁点击
        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 1000L)) {
            return;
        }

        int rootId = v.getId();
        // Every paper row shares the layout_root id; the row is identified by the position stored
        // in its tag during onBindViewHolder.
        if (rootId == R.id.layout_root) {
            int localSeq = (Integer) v.getTag();
            ResourceBean info = items.get(localSeq);

            if (info instanceof ExamPaperInfo && info != null) {
                ExamPaperInfo pickInfo = (ExamPaperInfo) info;
                EmbeddingPointReporter.reportHomeResourceIdView(pickInfo.getId());
                // The detail request carries the paper's id, code and title under module
                // "zxb_paper_detail", dispatched the same way as the list request.
                JSONObject paramJson = new JSONObject();
                try {
                    paramJson.put("module","zxb_paper_detail");
                    paramJson.put("id",pickInfo.getId());
                    paramJson.put("code", pickInfo.getCode());
                    paramJson.put("title", pickInfo.getTitle());
                    PlugManager.getInstance().dispatchWithFrom(context,"zxb","rq", paramJson.toString(),null,"resource");
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        }else if(rootId == R.id.more_layout){
           openPaperList();
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is one layout per view type; the empty row reuses a common empty layout.
        switch (viewType) {
            case TYPE_PAPER:
                View viewPick = LayoutInflater.from(context).inflate(R.layout.pocket_home_resource_paper_list_item, parent, false);
                PickViewHolder pickViewHolder = new PickViewHolder(viewPick);
                return pickViewHolder;
            case TYPE_EMPTY:
                View emptyView = LayoutInflater.from(context).inflate(R.layout.pocket_common_order_list_empty_layout, parent, false);
                EmptyViewHolder emptyViewHolder = new EmptyViewHolder(emptyView);
                return emptyViewHolder;
            case TYPE_MORE:
                View moreView = LayoutInflater.from(context).inflate(R.layout.pocket_list_look_more,parent, false);
                MoreViewHolder moreViewHolder = new MoreViewHolder(moreView);
                return moreViewHolder;
            default:
                return null;
        }
    }

    /**
     * Lets the adapter ask about the list's scroll state without depending on the fragment; the
     * fragment answers from its isScrollIdle field.
     */
    public interface ScrollIdleChecker {
        boolean isIdle();
    }

    /**
     * @Description 试卷条目 ViewHolder
     */
    public class PickViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once per holder; questionsNum and knowledgeNum are found here, but
         * bindPaperItem does not set them.
         */
        ImageView icon;
        //试卷标题
        TextView titleText;
        TextView questionsNum;
        TextView knowledgeNum;
        ShadowLayout rootLayout;
        TextView heatText;

        public PickViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.img_paper_icon);
            titleText = (TextView) itemView.findViewById(R.id.txt_paper_title);
            rootLayout = (ShadowLayout) itemView.findViewById(R.id.layout_root);
            questionsNum = (TextView) itemView.findViewById(R.id.txt_questions_num);
            knowledgeNum = (TextView) itemView.findViewById(R.id.txt_knowledge_num);
            heatText = itemView.findViewById(R.id.tv_heat);

        }
    }

    /**
     * Wraps the common empty layout; its ids come from that shared layout, not from a
     * paper-specific one.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView text;
        private TextView jumpButton;

        public EmptyViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.img_empty_picture);
            text = (TextView) view.findViewById(R.id.txt_empty_prompt);
            jumpButton = (TextView) view.findViewById(R.id.txt_empty_jump_pay_course);
        }
    }

    //查看更多holder
    class MoreViewHolder extends RecyclerView.ViewHolder{
        TextView moreText;
        public LinearLayout moreLayout;
        public MoreViewHolder(View itemView){
            super(itemView);
            moreLayout = itemView.findViewById(R.id.more_layout);
            moreText = itemView.findViewById(R.id.txt_more);
        }
    }
}
