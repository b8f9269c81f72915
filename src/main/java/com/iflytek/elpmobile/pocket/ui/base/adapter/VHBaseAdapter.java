/*
 * ListView adapter that pairs each row view with a view holder built by reflection from the
 * subclass's second type argument. For a new row, getView inflates the layout registered for the
 * row's view type, creates a holder and stores it in holders under the row view's hash code. When
 * the ListView hands back a recycled view, the same holder is found by that code and rebound.
 * Binding goes through bindHolder, which stores the row position in the holder before calling the
 * subclass's bindItem. Layouts must be registered before the list is shown, since the view type
 * count comes from them.
 */
package com.iflytek.elpmobile.pocket.ui.base.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class VHBaseAdapter<E, VH extends VHBaseAdapter.ItemHolder> extends ListBaseAdapter<E> {

    public static abstract class ItemHolder {

        public final View itemView;

        /**
         * Set by bindHolder before each bind, and read back through getPosition.
         */
        int position;

        public ItemHolder(View view) {

            itemView = view;
        }

        public int getPosition() {
            return position;
        }
    }

    /**
     * Keyed by the row view's hashCode, not by position.
     */
    protected final SparseArray<VH> holders;

    protected final SparseIntArray layoutIds;

    protected  Class<VH> holderClass;

    public VHBaseAdapter(Context context) {
        super();
        holders = new SparseArray<VH>();
        layoutIds = new SparseIntArray();
        setContext(context, 0);

        // The view holder class is taken from the subclass's second generic argument
        Type type = this.getClass().getGenericSuperclass();
        // A subclass that does not extend VHBaseAdapter directly with concrete type arguments
        // leaves holderClass null.
        if(type instanceof ParameterizedType) {
            ParameterizedType paramType = (ParameterizedType) type;
            Type[] types = paramType.getActualTypeArguments();
            if(types != null && types.length > 1) {
                holderClass = (Class<VH>) types[1];
            }
        }
    }

    protected abstract void bindItem(VH holder, E item, int position);

    private final void bindHolder(VH holder ,E item, int position) {

        // Set before bindItem, so getPosition already returns the new position inside bindItem.
        holder.position = position;
        bindItem(holder, item, position);
    }

    public void addLayoutId(int layoutId) {
        int index = layoutIds.size();
        layoutIds.put(index, layoutId);
    }


    public VH getHolder(int position) {
        // The keys in holders are row view hash codes, so the argument is matched against those.
        return holders.get(position);
    }

    public VH getHolderByView(View view) {
        if (view == null)
            return null;
        // Returns the holder stored when this view was created, or null for a view this adapter
        // did not create.
        return holders.get(view.hashCode());
    }

    protected View createItemView(ViewGroup parent, int viewType) {

        View shortcut = LayoutInflater.from(mContext).inflate(layoutIds.get(viewType),
                parent, false);
        return shortcut;
    }



    protected VH createHolder(ViewGroup parent, int viewType) {

        VH holder = null;
        try {
            // Needs a public constructor taking a single View, as getConstructor sees only public
            // ones.
            Constructor<VH> holderConstructor = holderClass.getConstructor(View.class);
            holderConstructor.setAccessible(true);
            holder = holderConstructor.newInstance(createItemView(parent, viewType));
        } catch (NoSuchMethodException e) {
            // Failures are only printed; holder stays null and getView then returns null for the
            // row.
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } finally {
            onHolderCreated(holder, viewType);
        }
        return holder;
    }

    @Deprecated
    @Override
    public void setView(int position, View view, E item) {}


    @Override
    public int getItemViewType(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        E item = getItem(position);
        if (convertView == null) {
            // The view type picks the layout from layoutIds; the base implementation always asks
            // for type 0.
            VH holder = createHolder(parent, getItemViewType(position));
            if(item != null && holder != null) {
                // The holder is only stored when there is an item to bind.
                holders.put(holder.itemView.hashCode(), holder);
                bindHolder(holder, item, position);
            }
            return holder == null ? null : holder.itemView;

        } else {
            if(item != null)
                bindHolder(holders.get(convertView.hashCode()), item, position);
            return convertView;

        }
    }

    @Override
    public int getViewTypeCount() {
        // One view type per registered layout, so registering none gives zero.
        return layoutIds.size();
    }

    public void setLayoutId(int layoutId) {
        layoutIds.clear();
        layoutIds.put(0, layoutId);
    }

    public void setLayoutIds(int layoutIds[]) {
        this.layoutIds.clear();
        for (int i = 0; i < layoutIds.length; i++) {
            this.layoutIds.put(i, layoutIds[i]);
        }
    }

    /**
     * Hook run after each construction attempt; holder is null if it failed.
     */
    protected void onHolderCreated(VH holder, int viewType) {

    }
}
