/*
 * Holds one row of a RecyclerView list of appeal reasons and toggles the row's selected look on
 * each tap. A tap flips the view's selected state and the holder's own flag. It then reports to
 * the listener given in bind(): a row whose text is exactly "无" calls onNoneChosen, and any other
 * row reports its position and new state. select() and deselect() let the owner set the look from
 * outside.
 */
package com.iflytek.elpmobile.paper.widget;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.R;

class AppealReasonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private TextView reasonText;
    private boolean selected = false;
    private int position;
    private boolean noneSelected = false;
    private AppealReasonListener listener;

    interface AppealReasonListener {

        void onNoneChosen();

        void onReasonToggled(int position, boolean isChecked);

    }

    public AppealReasonViewHolder(View itemView) {
        super(itemView);
        this.reasonText = itemView.findViewById(R.id.tv_appeal_reason_item);
        reasonText.setOnClickListener(this);
    }

    public void bind(int position, String reasonName, AppealReasonViewHolder.AppealReasonListener listener) {
        this.position = position;
        noneSelected = reasonName.equals("无");
        reasonText.setText(reasonName);
        // A null listener leaves the one stored by an earlier bind in place.
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void select(){
        selected = true;
        reasonText.setSelected(true);
    }

    public void deselect(){
        selected = false;
        reasonText.setSelected(false);
    }

    @Override
    public void onClick(View view) {
        if (view.isSelected()) {
            view.setSelected(false);
            selected = false;
        } else {
            view.setSelected(true);
            selected = true;
        }
        if(noneSelected){
            listener.onNoneChosen();
        }
        else{
            listener.onReasonToggled(position,selected);
        }
    }
}
