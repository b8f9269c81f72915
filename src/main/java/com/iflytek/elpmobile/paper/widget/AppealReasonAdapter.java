/*
 * Backs a RecyclerView list of appeal reasons with an array of checked flags, one per reason, and
 * joins the checked reasons into a comma-separated string. Row holders call back through
 * AppealReasonListener. Toggling a reason updates its flag, choosing none resets the selection,
 * and each change redraws every row. The reason whose text is "无" acts as the none option: it
 * starts checked and any toggle unchecks it.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.R;

import java.util.ArrayList;

public class AppealReasonAdapter extends RecyclerView.Adapter<AppealReasonViewHolder> implements AppealReasonViewHolder.AppealReasonListener {
    private LayoutInflater inflater;
    private ArrayList<String> reasons;
    /**
     * Index of the "无" reason, or -1 when the list has no such entry.
     */
    private int noneIndex = -1;
    /**
     * Parallel to reasons and sized once in the constructor, so the list must not change size
     * afterwards.
     */
    private boolean[] checked;

    AppealReasonAdapter(Context context, ArrayList<String> reasons){
        inflater = LayoutInflater.from(context.getApplicationContext());
        this.reasons = reasons;
        checked = new boolean[reasons.size()];
        initSelection();
    }

    private boolean isAllUnchecked(){
        int counter = 0;
        for(int i = 0; i < checked.length; i++){
            if(!checked[i]){
                counter++;
            }
        }

        return counter == checked.length;
    }

    /**
     * Resets the flags so only "无" is checked; if "无" appears twice, both are checked and
     * noneIndex keeps the later one.
     */
    private void initSelection(){
        for (int i = 0; i < reasons.size(); i++) {
            if(reasons.get(i).equals("无")){
                checked[i] = true;
                noneIndex = i;
            } else {
                checked[i] = false;
            }
        }
    }

    @Override
    public void onNoneChosen() {
        initSelection();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return reasons == null ? 0 : reasons.size();
    }

    @Override
    public void onReasonToggled(int position, boolean isChecked) {
        if(noneIndex != -1){
            checked[noneIndex] = false;
        }
        checked[position] = isChecked;
        notifyDataSetChanged();
    }

    /**
     * E.g. reasons A, B, C with A and C checked builds ",A,C", and dropping the first character
     * returns "A,C"; nothing checked returns "".
     */
    public String getSelectedReasons(){
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < checked.length; i++){
            if(checked[i]){
                sb.append("," + reasons.get(i));
            }
        }

        if(sb.toString().length() == 0){
            return "";
        } else {
            return sb.toString().substring(1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull AppealReasonViewHolder holder, int position) {
        // Rows are recycled, so every bind reapplies the selected look from checked and passes
        // this adapter as the row's listener.
        holder.bind(position, reasons.get(position), this);
        if(checked[position]){
            holder.select();
        } else {
            holder.deselect();
        }
    }

    @NonNull
    @Override
    public AppealReasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.paper_apply_dialog_appeal_reson_item, parent, false);
        return new AppealReasonViewHolder(view);
    }
}
