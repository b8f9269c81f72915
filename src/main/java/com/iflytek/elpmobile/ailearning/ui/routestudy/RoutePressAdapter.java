/*
 * Shows one subject's presses in check mode and reports a tap through PressListener.onPressClick.
 * The subject code it passes is always null, leaving it to the receiver to know the subject.
 */
package com.iflytek.elpmobile.ailearning.ui.routestudy;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.ailearning.ui.routestudy.view.PressView;
import com.iflytek.elpmobile.framework.ui.routestudy.modle.PressInfo;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.pocket.R;

public class RoutePressAdapter  extends CommonAdapter<PressInfo> {

    private PressListener listener;
    public RoutePressAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.view_adjust_plan_press_item;
    }

    @Override
    protected void convert(ViewHolder holder, final PressInfo item, int position) {
        PressView pressView = (PressView)holder.getView(R.id.press_view);
        pressView.setCheckMode(true);
        // A null item skips binding, but its click handler is still attached and would pass null
        // as the press.
        if (item != null){
            pressView.setPressInfo(item);
        }
        // The listener is read at click time, so setListener may be called after binding; with
        // none set, taps do nothing.
        holder.getView(R.id.press_view).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null){
                    listener.onPressClick(null,item);
                }
            }
        });
    }

    public void setListener(PressListener listener){
        this.listener = listener;
    }
}
