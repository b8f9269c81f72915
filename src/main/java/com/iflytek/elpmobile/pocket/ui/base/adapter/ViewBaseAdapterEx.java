/*
 * ListView adapter whose rows come from the subclass's createView instead of an inflated layout.
 * The item is then bound through setView, for both new and recycled rows.
 */
package com.iflytek.elpmobile.pocket.ui.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewBaseAdapterEx<E> extends ListBaseAdapter<E> {

    public ViewBaseAdapterEx(Context context) {
        // Layout id 0 is enough because this getView never inflates a layout.
        setContext(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        E item = getItem(position);
        if (convertView == null) {
            convertView = createView(position);
            if(item != null)
                setView(position, convertView, item);
            return convertView;
        } else {
            if(item != null)
                setView(position, convertView, item);
            return convertView;
        }
    }

    public abstract View createView(int position);
}
