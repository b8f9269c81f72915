/*
 * Holds the users shown on stage and feeds them to HxOnStageUserView rows. addItem and addTop skip
 * a user whose userId is already listed, while addItems appends without that check. The notify
 * flags let callers make several changes and refresh once. A null list, possible after
 * setList(null), counts as empty and is recreated by the add methods.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.stage;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.LiveUserInfo;

import java.util.ArrayList;
import java.util.List;

public class HxStageUserAdapter extends RecyclerView.Adapter<HxStageUserAdapter.StageUserViewHolder>
{
    private List<LiveUserInfo> mList = new ArrayList<>();

    /**
     * Appends item unless an entry with the same userId exists; null entries are skipped while
     * comparing, but item itself must be non-null since its userId is read. With notify, the new
     * last position (size minus one) is announced.
     */
    public void addItem(LiveUserInfo item, boolean notify) {
        if (mList == null)
        {
            mList = new ArrayList<>();
        }
        for (LiveUserInfo l : mList)
        {
            if (l == null)
            {
                continue;
            }
            if (TextUtils.equals(l.userId, item.userId))
            {
                return;
            }
        }
        mList.add(item);
        if (notify)
        {
            notifyItemInserted(mList.size()-1);
        }
    }

    /**
     * items must be non-null; entries go after the current last position with no userId check,
     * e.g. 3 existing plus 2 new announces positions 3 and 4.
     */
    public void addItems(List<LiveUserInfo> items) {
        if (mList == null)
        {
            mList = new ArrayList<>();
        }
        int positionStart = mList.size();
        mList.addAll(items);
        notifyItemRangeInserted(positionStart, items.size());
    }

    public void addTop(LiveUserInfo item, boolean notify) {
        if (mList == null)
        {
            mList = new ArrayList<>();
        }
        for (LiveUserInfo l : mList)
        {
            if (l == null)
            {
                continue;
            }
            if (TextUtils.equals(l.userId, item.userId))
            {
                return;
            }
        }
        // Inserts at the front, shifting every existing entry down by one.
        mList.add(0, item);
        if (notify)
        {
            notifyItemInserted(0);
        }
    }

    public void clear(boolean notify) {
        if (!CollectionUtils.isEmpty(mList))
        {
            mList.clear();
        }
        // With notify false the list is emptied without telling RecyclerView, so the caller must
        // refresh before the next layout.
        if (notify)
        {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it bypass the notify
     * calls.
     */
    public List<LiveUserInfo> getList() {
        return mList;
    }

    public void removeItem(String userId) {
        if (mList == null)
        {
            return;
        }
        LiveUserInfo liveUserInfo = null;
        // Scans the whole list without breaking, so if several entries share the userId the last
        // one is picked and only it is removed.
        for (LiveUserInfo l : mList)
        {
            if (l == null)
            {
                continue;
            }
            if (TextUtils.equals(l.userId, userId))
            {
                liveUserInfo = l;
            }
        }
        if (liveUserInfo == null)
        {
            return;
        }
        mList.remove(liveUserInfo);
        // Refreshes everything rather than one position because the removed index isn't tracked.
        notifyDataSetChanged();
    }

    public void setList(List<LiveUserInfo> list) {
        // Keeps the caller's list itself, so later adds and removes change that list.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull StageUserViewHolder holder, int position) {
        LiveUserInfo liveUserInfo = mList.get(position);
        // A null entry leaves the recycled row as it was last bound.
        if (liveUserInfo == null)
        {
            return;
        }
        holder.stageUserView.updateUser(liveUserInfo);
    }

    @NonNull
    @Override
    public StageUserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kdkt_zb_rv_stage_user, parent, false);
        return new StageUserViewHolder(view);
    }

    public static class StageUserViewHolder extends RecyclerView.ViewHolder
    {
        public HxOnStageUserView stageUserView;
        public StageUserViewHolder(View itemView) {
            super(itemView);
            stageUserView = itemView.findViewById(R.id.stage_user);
        }
    }
}
