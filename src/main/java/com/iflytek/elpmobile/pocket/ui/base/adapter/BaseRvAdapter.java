/*
 * Base RecyclerView adapter that keeps a list of items and maps view types to layout resources. It
 * builds view holders by reflection from the holder class given as the subclass's second type
 * argument. onCreateViewHolder inflates the layout registered for the view type and passes the
 * view to the holder's single-View constructor. onBindViewHolder looks up the item and hands it to
 * the subclass's bindItem. Layouts must be registered with setLayoutId, setLayoutIds or
 * addLayoutId before views are created, and list changes made here send no change notification.
 */
package com.iflytek.elpmobile.pocket.ui.base.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRvAdapter<E, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected List<E> items;

    private SparseIntArray layoutIds;

    private Context context;

    protected Class<VH> holderClass;

    public BaseRvAdapter(Context context) {
        items = new ArrayList<>();
        layoutIds = new SparseIntArray();
        this.context = context;
        // The view holder class is taken from the subclass's second generic argument
        Type type = this.getClass().getGenericSuperclass();
        // The cast needs the subclass to extend BaseRvAdapter directly with concrete type
        // arguments. Otherwise getGenericSuperclass is not a ParameterizedType and the constructor
        // throws ClassCastException.
        ParameterizedType paramType = (ParameterizedType) type;
        Type[] types = paramType.getActualTypeArguments();
        if (types != null && types.length > 1) {
            holderClass = (Class<VH>) types[1];
        }
    }

    protected abstract void bindItem(VH holder, E item, int position);

    public E getItem(int position) {

        // Out-of-range positions, including negative ones, give null instead of an exception.
        return position >= 0 && position < getItemCount() ? items.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<E> getList() {
        // Returns a copy, so changes to the returned list do not alter the adapter's items.
        List<E> list = new ArrayList<>();
        list.addAll(items);
        return list;
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * Appends at the next free view type: after setLayoutId(a), addLayoutId(b) stores b under view
     * type 1.
     */
    public void addLayoutId(int layoutId) {
        int index = layoutIds.size();
        layoutIds.put(index, layoutId);
    }

    public void addItems(List<E> items) {
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }

    public void clear() {
        items.clear();
    }

    public Context getContext() {
        return context;
    }

    protected View createItemView(ViewGroup parent, int viewType) {
        // The view type is the key into layoutIds, and a type never registered gets 0 from
        // SparseIntArray.get. Inflating with the parent but attachToRoot false gives the view the
        // parent's layout params without adding it.
        View shortcut = LayoutInflater.from(getContext()).inflate(layoutIds.get(viewType),
                parent, false);
        return shortcut;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        E item = getItem(position);
        // Null only comes from an out-of-range position, so binding is skipped.
        if (item != null) {

            bindItem(holder, item, position);
        }
    }

    /**
     * Hook run after each construction attempt, including one that threw, in which case holder is
     * null.
     */
    protected void onHolderCreated(VH holder, int viewType) {

    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (holderClass == null) {
            return null;
        }
        VH holder = null;
        try {
            // getConstructor finds only public constructors, so the holder class needs a public
            // constructor taking a single View.
            Constructor<VH> holderConstructor = holderClass.getConstructor(View.class);
            holderConstructor.setAccessible(true);
            holder = holderConstructor.newInstance(createItemView(parent, viewType));
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            // Rethrows the exception raised inside the holder constructor itself when there is
            // one, rather than the reflective wrapper.
            throw new RuntimeException(e.getCause() != null ? e.getCause() : e);
        } finally {
            onHolderCreated(holder, viewType);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position maps to view type 0, the layout given to setLayoutId, unless a subclass
        // overrides this.
        return 0;
    }

    public void setLayoutId(int layoutId) {
        layoutIds.clear();
        layoutIds.put(0, layoutId);
    }

    /**
     * The array index becomes the view type: {a, b} registers a as type 0 and b as type 1.
     */
    public void setLayoutIds(int layoutIds[]) {
        this.layoutIds.clear();
        for (int i = 0; i < layoutIds.length; i++) {

            this.layoutIds.put(i, layoutIds[i]);
        }
    }

    public void setList(List<E> items) {
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
        }
    }
}
