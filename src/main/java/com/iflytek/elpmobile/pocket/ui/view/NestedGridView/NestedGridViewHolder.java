/*
 * Wraps one inflated item view and caches child lookups by id, so repeated binds skip
 * findViewById. Each setter returns the holder for chaining.
 */
package com.iflytek.elpmobile.pocket.ui.view.NestedGridView;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class NestedGridViewHolder {

    private Context mContext;
    private View mConvertView;
    private SparseArray<View> mViews;


    public NestedGridViewHolder(Context context, View convertView){
        this.mContext= context;
        this.mViews = new SparseArray<>();
        this.mConvertView = convertView;
    }

    public View getConvertView(){
        return this.mConvertView;
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException at
     * the caller's assignment, not here.
     */
    public <T extends View> T getView(int viewId){
        View view=this.mViews.get(viewId);
        if (view==null){
            view =this.mConvertView.findViewById(viewId);
            this.mViews.put(viewId,view);
        }
        return (T)view;
    }

    public NestedGridViewHolder setSelected(int viewId, boolean selected){
        View view=getView(viewId);
        view.setSelected(selected);
        return this;
    }

    public NestedGridViewHolder setText(int viewId, String val){
        TextView tv = getView(viewId);
        tv.setText(val);
        return this;
    }
}
