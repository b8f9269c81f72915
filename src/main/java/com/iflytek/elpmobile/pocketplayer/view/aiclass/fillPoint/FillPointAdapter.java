/*
 * Binds a list of subject entries into rows that show each subject's name and a status icon. The
 * list is replaced as a whole through setList, which redraws every row. The icon is shown only
 * when the shared KDKTManager's aiRecord reports an atlas. Its image depends on whether the action
 * helper's resource graph returns 1 for the subject id.
 */
package com.iflytek.elpmobile.pocketplayer.view.aiclass.fillPoint;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.helper.AIRecordClassActionHelper;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.AIRecommonRound;
import com.iflytek.elpmobile.pocketplayer.model.AIResourceGraph;

import java.util.List;

public class FillPointAdapter extends RecyclerView.Adapter<FillPointAdapter.FillPointHolder> {
    private Context mContext;
    private AIRecordClassActionHelper mActionHelper;
    private List<AIRecommonRound.UserSubjectVOS> mList;

    public FillPointAdapter(Context context, AIRecordClassActionHelper actionHelper) {
        mContext = context;
        mActionHelper = actionHelper;

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setList is first
        // called.
        return mList == null ? 0 : mList.size();
    }

    public void setList(List<AIRecommonRound.UserSubjectVOS> list) {
        // Keeps the caller's list reference itself, so later edits to that list only appear after
        // another setList or notify call.
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull FillPointHolder holder, int position) {
        // Only called for positions below getItemCount, so mList is non-null here.
        AIRecommonRound.UserSubjectVOS data = mList.get(position);
        holder.tvName.setText(data.getSubjectName());

        boolean hasAtlas = KDKTManager.getInstance().aiRecord != null && KDKTManager
                .getInstance().aiRecord.hasAtlas();
        holder.ivStatus.setVisibility(hasAtlas ? View.VISIBLE : View.GONE);
        // Stays -1 when there is no helper or no graph, which gives the same icon as any result
        // other than 1.
        int status = -1;
        AIResourceGraph resGraph = null;
        if (mActionHelper != null) {
            resGraph = mActionHelper.getResourceGraph();
        }
        if (resGraph != null) {
            status = resGraph.checkSubjectHasGet(data.getSubjectId());
        }
        // Only status 1 selects the _24 icon; for example -1 or 0 both fall to the _0 icon.
        holder.ivStatus.setBackgroundResource(status == 1 ? R.drawable.kdkt_zb_ai_guide_prompt_24 :
                R.drawable.kdkt_zb_ai_guide_prompt_0);
    }

    @NonNull
    @Override
    public FillPointHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.kdkt_zb_item_fill_point, parent, false);
        return new FillPointHolder(view);
    }

    public static class FillPointHolder extends RecyclerView.ViewHolder {

        private ImageView ivStatus;
        private TextView tvName;
        private TextView tvTag;

        public FillPointHolder(@NonNull View itemView) {
            super(itemView);
            ivStatus = itemView.findViewById(R.id.tv_point_status);
            tvName = itemView.findViewById(R.id.tv_point_name);
            tvTag = itemView.findViewById(R.id.tv_point_tag);
        }
    }
}
