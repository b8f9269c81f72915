/*
 * Binds each subject to a cell showing its chosen press, or its first press when none is chosen. A
 * tap on the cell reports the whole subject through PressListener.onSubjectClick, which the
 * activity uses to open the press picker.
 */
package com.iflytek.elpmobile.ailearning.ui.routestudy;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.ailearning.ui.routestudy.view.SubjectPressView;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.PressInfo;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.SubjectPressInfo;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;

public class SubjectPressAdapter  extends CommonAdapter<SubjectPressInfo> {

    private PressListener listener;
    public SubjectPressAdapter(Context context,PressListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.view_adjust_plan_subject_press_item;
    }

    @Override
    protected void convert(ViewHolder holder, final SubjectPressInfo item, int position) {
        SubjectPressView subjectView = (SubjectPressView) holder.getView(R.id.subject_press_view);
        // A null item or an empty press list skips bindSubject, but the click handler below is
        // still attached.
        if (item != null && !ListUtils2.isEmpty(item.getPressList())){
            PressInfo pressInfo = item.getPressList().get(0);
            // Takes the first press with the chosen flag and stops; e.g. presses A, B (chosen), C
            // (chosen) display B.
            for (PressInfo press : item.getPressList()){
                if (press.isChooseStatus()) {
                    pressInfo = press;
                    break;
                }
            }
            subjectView.bindSubject(item.getSubjectCode(), pressInfo);
        }
        holder.getView(R.id.subject_press_view).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener  != null){
                    listener.onSubjectClick(item);
                }
            }
        });
    }
}
