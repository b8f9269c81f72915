package com.iflytek.elpmobile.framework.ui.widget.recyclerview;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * One-layout RecyclerView adapter: subclasses give the item layout and fill each item in convert.
 * The adapter keeps the list it is given, not a copy.
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context) {
        this(context, null);
    }

    public CommonAdapter(Context context, List<T> datas) {
        super(context, datas);
    }

    /**
     * A refresh replaces the rows with {@code datas}; otherwise they are appended.
     */
    public void updateData(boolean isRefresh, List<T> datas) {
        if (datas == mDatas) {
            notifyDataSetChanged();
            return;
        }
        if (isRefresh) {
            mDatas.clear();
        }
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public abstract int getItemLayoutId();

    protected abstract void convert(ViewHolder holder, T t, int position);

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(mContext, parent, getItemLayoutId());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }
}
