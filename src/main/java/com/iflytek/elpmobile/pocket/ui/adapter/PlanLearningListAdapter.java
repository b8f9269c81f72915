/*
 * Lists study routes in a RecyclerView with a "no more" footer row after them, and toggles a route
 * card's expanded state on click. setRouteList rebuilds items from the routes and appends a
 * NoMoreInfo marker; getItemViewType maps route items to TYPE_STUDY_ROUTE and the marker to
 * TYPE_FOOTER. onBindViewHolder stores each route row's position in its card's tag. onClick reads
 * that tag back to find the route, updates expand flags across the items and rebinds the whole
 * list.
 */
package com.iflytek.elpmobile.pocket.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.LearningBaseInfo;
import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.StudyRouteInfo;
import com.iflytek.elpmobile.ailearning.ui.learningrecord.StudyRouteListener;
import com.iflytek.elpmobile.ailearning.ui.learningrecord.view.StudyRouteItemView;
import com.iflytek.elpmobile.framework.ui.widget.shadowlayout.ShadowLayout;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.pocket.R;

import java.util.ArrayList;
import java.util.List;

public class PlanLearningListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public static final int TYPE_STUDY_ROUTE = 0;
    public static final int TYPE_FOOTER = 1;
    private Context context;
    /**
     * Holds routes plus marker objects; it starts empty, so count and type lookups never see null.
     */
    private List<LearningBaseInfo> items = new ArrayList<>();
    private final StudyRouteListener studyRouteListener;
    /**
     * Decides both the flag passed to each route view's bind and whether onClick collapses the
     * other routes.
     */
    private boolean singleExpand = false;

    public PlanLearningListAdapter(Context context, StudyRouteListener listener, boolean singleExpand) {
        this.context = context;
        this.studyRouteListener = listener;
        this.singleExpand = singleExpand;
    }

    private void bindRoute(LearnViewHolder holder, StudyRouteInfo info, int pos) {
        // The card root gets this adapter as its click listener, which is why onClick checks for
        // the card root's id.
        holder.routeView.bind(info, !singleExpand, studyRouteListener);
        holder.cardRoot.setOnClickListener(this);
    }

    /**
     * Appends an EmptyInfo marker, which getItemViewType maps to -1.
     */
    private void addEmptyInfo() {
        items.add(new EmptyInfo());
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return CollectionUtils2.isEmpty(items) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 for an empty list and for any item that is neither a route nor the NoMoreInfo
        // marker; onCreateViewHolder has no case for -1.
        if (CollectionUtils2.isEmpty(items)) {
            return -1;
        }
        LearningBaseInfo temp = items.get(position);
        if (temp instanceof StudyRouteInfo) {
            return TYPE_STUDY_ROUTE;
        } else if (temp instanceof NoMoreInfo) {
            return TYPE_FOOTER;
        }
        return -1;
    }

    /**
     * Replaces all items, so the footer marker is always last afterwards. For example, three
     * routes give four items: positions 0 to 2 are routes and 3 is the footer. infos must be
     * non-null, since addAll throws on null.
     */
    public void setRouteList(List<StudyRouteInfo> infos) {
        items.clear();
        items.addAll(infos);
        items.add(new NoMoreInfo());
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder == null)
            return;
        switch (holder.getItemViewType()) {
            case TYPE_STUDY_ROUTE:
                if (holder instanceof LearnViewHolder) {
                    final LearnViewHolder learnViewHolder = (LearnViewHolder) holder;
                    if (items.get(position) instanceof StudyRouteInfo) {
                        final StudyRouteInfo routeInfo = (StudyRouteInfo) items.get(position);
                        learnViewHolder.position = position;
                        // onClick uses this tagged position to find the route again, so the tag is
                        // rewritten on every bind.
                        learnViewHolder.cardRoot.setTag(position);
                        bindRoute(learnViewHolder, routeInfo, position);
                    }
                }
                break;
            case TYPE_FOOTER:
                if (holder instanceof FooterViewHolder) {
                    if (items.get(position) instanceof NoMoreInfo) {
                        ((FooterViewHolder) holder).noMoreLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;

            default:
                break;
        }


    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.route_study_card_root) {
            int index = (int) v.getTag();
            LearningBaseInfo destInfo = items.get(index);
            for (LearningBaseInfo info : items) {
                if (info != null && info instanceof StudyRouteInfo) {
                    final StudyRouteInfo item = (StudyRouteInfo) info;
                    if (TextUtils.equals(item.getId(), ((StudyRouteInfo) destInfo).getId())) {
                        // The icon is searched inside the clicked card view, not inside each
                        // matched item's own row.
                        ImageView expand = v.findViewById(R.id.study_content_expend);
                        item.setExpand(!expand.isSelected());
                    } else {
                        if (!singleExpand) {
                            item.setExpand(false);
                        }
                    }
                }
            }
            // Rebinds every row so each route view picks up its updated expand flag.
            this.notifyDataSetChanged();
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than the two constants falls through to return null.
        switch (viewType) {
            case TYPE_STUDY_ROUTE:
                View view = LayoutInflater.from(context).inflate(R.layout.study_route_record_view_item, parent, false);
                LearnViewHolder holder = new LearnViewHolder(view);
                return holder;
            case TYPE_FOOTER:
                View view1 = LayoutInflater.from(context).inflate(R.layout.view_footer_self_learn_list, parent, false);
                return new FooterViewHolder(view1);
            default:
                break;
        }
        return null;
    }


    class NoMoreInfo extends LearningBaseInfo {

    }

    class EmptyInfo extends LearningBaseInfo {

    }


    public class LearnViewHolder extends RecyclerView.ViewHolder {
        StudyRouteItemView routeView;
        ImageView expandIcon;
        ShadowLayout cardRoot;
        int position;

        public LearnViewHolder(View itemView) {
            super(itemView);
            routeView = (StudyRouteItemView) itemView.findViewById(R.id.study_route_item_view);
            // Both views are searched within routeView rather than the whole item view.
            expandIcon = (routeView.findViewById(R.id.study_content_expend));
            cardRoot = (ShadowLayout) routeView.findViewById(R.id.route_study_card_root);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout noMoreLayout;
        TextView tipText;

        public FooterViewHolder(View itemView) {
            super(itemView);
            noMoreLayout = (ConstraintLayout) itemView.findViewById(R.id.no_more_layout);
            tipText = (TextView) itemView.findViewById(R.id.tvBottomTip);
        }
    }
}
