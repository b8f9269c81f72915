/*
 * Binds each exam point of a study route to one list row, using the item_study_route_basic_point
 * layout. Each row's text comes from a string resource template filled with the point type value
 * and the point count. Null items are skipped.
 */
package com.iflytek.elpmobile.ailearning.ui.homeview.studyroute;

import android.content.Context;

import com.iflytek.elpmobile.ailearning.ui.homeview.studyroute.model.StudyRouteInfo;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.pocket.R;

/**
 * Description: 所选知识点的基础点
 */

public class StudyBasicsPointAdapter extends CommonAdapter<StudyRouteInfo.ExamPointInfo>{

    public StudyBasicsPointAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_study_route_basic_point;
    }

    @Override
    protected void convert(ViewHolder holder, StudyRouteInfo.ExamPointInfo pointInfo, int position) {
        if (pointInfo != null){
            // The format arguments are, in order, the point type's value and the point number, and
            // they must match the placeholders in str_study_route_basic.
            holder.setText(R.id.txt_basics_num,
                    String.format(mContext.getResources().getString(R.string.str_study_route_basic),pointInfo.getPointType().getValue(),pointInfo.getPointNum()));
        }
    }
}
