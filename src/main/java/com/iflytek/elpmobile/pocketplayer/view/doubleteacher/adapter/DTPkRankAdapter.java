/*
 * Shows a ranked list of students for one side of a PK match, where the side chosen decides both
 * the row layout and how the current user's row is highlighted. Callers pass the side and the
 * students together through setData, which stores the side in the adapter before handing the list
 * to the base adapter. onCreateViewHolder reads that stored side to pick the layout and copies it
 * into each holder. onBindViewHolder then fills the avatar, name and background from the
 * StudentInfo at the bound position.
 */
package com.iflytek.elpmobile.pocketplayer.view.doubleteacher.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.view.base.BaseRecyclerViewAdapter;
import com.iflytek.elpmobile.pocketplayer.view.doubleteacher.model.StudentInfo;
import com.iflytek.elpmobile.pocketplayer.view.roundimageview.RoundedImageView;

import java.util.List;

public class DTPkRankAdapter extends BaseRecyclerViewAdapter<StudentInfo, DTPkRankAdapter.StudentViewHolder> {

    public enum PKQueue {
        LEFT, RIGHT
    }

    /**
     * Read only when a holder is created, so each holder keeps the side that was current at its
     * creation; null behaves like LEFT for the layout.
     */
    private PKQueue mPkQueue;

    /**
     * Sets the side before the list, so any holders the base adapter creates after this call get
     * the matching layout.
     */
    public void setData(PKQueue pkQueue, List<StudentInfo> datas) {
        this.mPkQueue = pkQueue;
        setNormalList(datas);
    }

    @Override
    public void onBindViewHolder(StudentInfo item, StudentViewHolder holder, int position) {
        super.onBindViewHolder(item, holder, position);
        // Binds getItem(position) instead of the item parameter, so the row shows whatever the
        // base adapter's list holds at that index.
        holder.setStudent(getItem(position));
    }

    @Override
    public StudentViewHolder onCreateViewHolder(LayoutInflater inflater, @NonNull ViewGroup parent, int type) {
        // LEFT and null both use the left layout; only RIGHT switches it.
        int itemLayout = R.layout.kdkt_zb_dt_pk_rank_item_left;
        if (mPkQueue == PKQueue.RIGHT) {
            itemLayout = R.layout.kdkt_zb_dt_pk_rank_item_right;
        }
        // attachToRoot is false because the RecyclerView adds the row itself.
        View itemView = inflater.inflate(itemLayout, parent, false);
        return new StudentViewHolder(itemView, mPkQueue);
    }

    public static class StudentViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView ivAvatar;
        public TextView userName;
        public TextView rightRate;
        public View llContent;
        private PKQueue pkQueue;

        public StudentViewHolder(View itemView, PKQueue pkQueue) {
            super(itemView);
            this.pkQueue = pkQueue;
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
            userName = itemView.findViewById(R.id.student_name);
            rightRate = itemView.findViewById(R.id.exercise_right_rate);
            llContent = itemView.findViewById(R.id.pk_data_content);
        }

        /**
         * A null student leaves the recycled row showing its previous contents.
         */
        public void setStudent(StudentInfo student) {
            if (student == null)
                return;
            try {
                // Memory cache is skipped while the disk cache keeps every version, so each bind
                // reloads the avatar from disk or network.
                Glide.with(ivAvatar).load(student.getAvatar()).placeholder(R.drawable.kdkt_dt_user_defualt_avater).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivAvatar);
                // TextUtils.equals treats two nulls as equal, so a student with no userId shows as
                // the current user when the manager's userId is also null.
                userName.setText(TextUtils.equals(student.getUserId(), KDKTManager.getInstance().userId) ? "我" : student.getUserName());
                // For the current user, a RIGHT row gets the left-corner drawable, and LEFT or
                // null rows get the right-corner drawable; every other student gets the
                // transparent background.
                if (pkQueue == PKQueue.RIGHT) {
                    llContent.setBackgroundResource(TextUtils.equals(student.getUserId(), KDKTManager.getInstance().userId) ? R.drawable.kdkt_dt_pk_rank_user_item_left_bg_corners : R.drawable.kdkt_dt_pk_rank_user_item_bg_trans);
                } else {
                    llContent.setBackgroundResource(TextUtils.equals(student.getUserId(), KDKTManager.getInstance().userId) ? R.drawable.kdkt_dt_pk_rank_user_item_right_bg_corners : R.drawable.kdkt_dt_pk_rank_user_item_bg_trans);
                }
            } catch (Exception e) {
                // An exception is only printed, and the steps after the failing one are skipped
                // for this row.
                e.printStackTrace();
            }
        }
    }


}
