/*
 * Shows a single-choice RecyclerView list of partner avatars. showPartners picks the default entry
 * and stores its index in mSelectedPosition before handing the list to the base adapter. Binding
 * reads that index to draw one row as selected and tags each row root with its position. The
 * shared onClick listener uses that tag to move the selection, rebinds the old and new rows, and
 * calls the overridable onSelectOption hook. onDefaultSelect is an empty hook that fires when
 * showPartners changes the default.
 */
package com.iflytek.elpmobile.pocketplayer.view.storyboard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.partner.LeaningPartnerInfo;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.VibratorHelper;
import com.iflytek.elpmobile.pocketplayer.util.soundpool.HXSound;
import com.iflytek.elpmobile.pocketplayer.view.base.BaseRecyclerViewAdapter;

import java.util.List;

public class PartnerSelectionAdapter extends BaseRecyclerViewAdapter<LeaningPartnerInfo, PartnerSelectionAdapter.PartnerViewHolder> implements View.OnClickListener {

    /**
     * Adapter position of the highlighted row. It is -1 until showPartners assigns a default, and
     * it is compared against each position during binding.
     */
    private int mSelectedPosition = -1;

    private VibratorHelper vibratorHelper;

    public PartnerSelectionAdapter() {
    }

    /**
     * Reads the item at the current selection index, so it reflects the last click or the default
     * picked by showPartners.
     */
    public LeaningPartnerInfo getSelectedOption() {
        return getItem(mSelectedPosition);
    }

    @Override
    public void onClick(View v) {
        // The tag is the position written in onBindViewHolder, and views without an Integer tag
        // are ignored. Clicking the row that is already selected returns early, so nothing is
        // rebound and no callback fires. The old index is notified before it is overwritten so
        // that row rebinds as unselected; the new index is then notified so it rebinds as
        // selected.
        if (v.getTag() instanceof Integer) {
            int position = (int) v.getTag();
            if (position == mSelectedPosition) return;
            notifyItemChanged(mSelectedPosition);
            mSelectedPosition = position;
            notifyItemChanged(mSelectedPosition);
            onSelectOption(getItem(mSelectedPosition), mSelectedPosition);
        }
    }

    /**
     * Empty hook that showPartners calls only when the default index differs from the current
     * selection; subclasses override it to react.
     */
    public void onDefaultSelect(LeaningPartnerInfo mPartnerInfo) {
    }

    /**
     * Runs after a click changes the selection. The base version only plays the click sound, so an
     * override that keeps the sound must call super.
     */
    public void onSelectOption(LeaningPartnerInfo mPartnerInfo, int position) {
        // 点击音效
        HXSound.sound().load(R.raw.kdkt_zb_interact_click).play(Utils.getApp());
    }

    /**
     * A null or empty list returns without touching the selection or the data. The default is the
     * first non-null entry flagged isCurrentSelect, or 0 if none is flagged; for example, a flag
     * on index 2 gives 2. If the same list is passed again, the index is unchanged and
     * onDefaultSelect is not repeated. The index is set before setNormalList so rows bind with the
     * right selection.
     */
    public void showPartners(List<LeaningPartnerInfo> mList) {
        if (CollectionUtils.isEmpty(mList)) return;

        //默认使用当前伙伴
        int mDefaultIndex = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) == null) continue;
            if (mList.get(i).isCurrentSelect()) {
                mDefaultIndex = i;
                break;
            }
        }
        // 选中位置未变化时不再回调
        if (mDefaultIndex != mSelectedPosition) {
            mSelectedPosition = mDefaultIndex;
            onDefaultSelect(mList.get(mDefaultIndex));
        }
        setNormalList(mList);
    }

    @Override
    public void onBindViewHolder(LeaningPartnerInfo dataBean, PartnerViewHolder holder, int position) {
        super.onBindViewHolder(dataBean, holder, position);
        // The shared click listener reads this tag in onClick to learn which row was tapped.
        holder.root.setTag(position);
        holder.setPartner(mSelectedPosition == position, getItem(position));
    }

    @Override
    public PartnerViewHolder onCreateViewHolder(LayoutInflater from, @NonNull ViewGroup parent, int viewType) {
        PartnerViewHolder mPartnerViewHolder = new PartnerViewHolder(from.inflate(R.layout.kdkt_zb_partner_selection_item, parent, false));
        // One adapter-wide listener is attached per holder at creation, not on every bind.
        mPartnerViewHolder.root.setOnClickListener(this);
        return mPartnerViewHolder;
    }

    public static class PartnerViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivAvatar;
        //选中
        public View vSelected;
        //拥有
        public ImageView ivLock;

        public FrameLayout root;

        public FrameLayout flContainer;

        public ImageView ivLimitFree;

        public PartnerViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.ll_content_option);
            flContainer = itemView.findViewById(R.id.fl_container);
            ivAvatar = itemView.findViewById(R.id.iv_partner_avatar);
            ivLock = itemView.findViewById(R.id.iv_lock);
            vSelected = itemView.findViewById(R.id.v_selected);
            ivLimitFree = itemView.findViewById(R.id.iv_limit_free);
        }


        /**
         * A null partner returns early, leaving the recycled views as they were last bound.
         * skipMemoryCache with DiskCacheStrategy.ALL makes Glide serve repeat loads from its disk
         * cache rather than memory. A selected row grows its container from the px159×px207 to the
         * px170×px224 dimension resources. The limit-free badge shows when
         * Integer.valueOf(getCredit()) is 0, and the lock shows when the partner is not owned. Any
         * exception is printed and the remaining steps are skipped.
         */
        public void setPartner(boolean isSelected, LeaningPartnerInfo mPartnerInfo) {
            if (mPartnerInfo == null) return;
            try {
                Glide.with(ivAvatar).load(mPartnerInfo.getSkinCover())
                        .placeholder(R.drawable.kdkt_zb_partner_avatar_icon_placeholder)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivAvatar);

                vSelected.setVisibility(isSelected ? View.VISIBLE : View.GONE);

                flContainer.getLayoutParams().width = (int) Utils.getApp().getResources().getDimension(isSelected ? R.dimen.px170 : R.dimen.px159);
                flContainer.getLayoutParams().height = (int) Utils.getApp().getResources().getDimension(isSelected ? R.dimen.px224 : R.dimen.px207);
                ivLimitFree.setVisibility(Integer.valueOf(mPartnerInfo.getCredit()) == 0 ? View.VISIBLE : View.GONE);
                ivLock.setVisibility(mPartnerInfo.isHave() ? View.GONE : View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
