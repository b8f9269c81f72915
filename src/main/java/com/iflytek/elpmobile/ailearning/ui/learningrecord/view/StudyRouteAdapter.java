package com.iflytek.elpmobile.ailearning.ui.learningrecord.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.StudyRouteInfo;
import com.iflytek.elpmobile.ailearning.ui.learningrecord.StudyRouteListener;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.framework.ui.widget.shadowlayout.ShadowLayout;
import com.iflytek.elpmobile.pocket.R;

/**
 * Binds each StudyRouteInfo to a StudyRouteItemView card and makes the cards an accordion. Tapping
 * a card's shadow root toggles that item's expand flag, collapses every other item, then redraws
 * the whole list. The expanded state lives in the data items, not in the view holders.
 */
public class StudyRouteAdapter extends CommonAdapter<StudyRouteInfo> {

    private final StudyRouteListener listener;
    public StudyRouteAdapter(Context context, StudyRouteListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.study_route_record_view_item;
    }

    @Override
    protected void convert(ViewHolder holder, final StudyRouteInfo item, final int position) {
        ((StudyRouteItemView)holder.getView(R.id.study_route_item_view)).bindRoute(item,listener);
        // The toggle reads this indicator's selected state as the current state, not the item's
        // flag, so the two must agree for a tap to flip it correctly.
        final ImageView expendView = holder.getView(R.id.study_content_expend);

        ((ShadowLayout)holder.getView(R.id.route_study_card_root)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 只展开被点击的卡片，其余收起
                for (StudyRouteInfo studyRouteInfo : mDatas) {
                    if (studyRouteInfo != null) {
                        // Matches by id, so items sharing an id toggle together, and
                        // TextUtils.equals treats two null ids as equal.
                        if (TextUtils.equals(studyRouteInfo.getId(), item.getId())) {
                            studyRouteInfo.setExpand(!expendView.isSelected());
                        }else {
                            studyRouteInfo.setExpand(false);
                        }
                    }
                }
                // A full refresh is needed because any other card may have been collapsed too.
                notifyDataSetChanged();
            }

        });
    }
}
