/*
 * Groups weak references to objects under the Activity they belong to, so tracking them does not
 * keep them alive. Entries are keyed by the Activity's toString() and matched by reference
 * identity, not equals. add skips a pair that contains already finds, and forEachRef visits only
 * referents that are still alive. remove drops matching entries, and clearActivity discards an
 * Activity's whole list. Weak references whose referent was collected are not pruned; they stay in
 * the list until clearActivity runs for that Activity.
 */
package com.iflytek.zhixue.activitydialog;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

// 以Activity的字符串作为key，记录该Activity申请的对象的弱引用
public class ActivityRefRegistry<T> {

    public interface Acceptor<T> {
        void accept(T item);
    }

    /**
     * Maps an Activity key to its references. A key can map to an empty list, which the lookups
     * treat the same as a missing key.
     */
    private final HashMap<String, List<WeakReference<T>>> refs = new HashMap<>();

    public boolean add(Activity activity, T ref) {
        if (activity == null) {
            return false;
        }

        final String activityKey = activity.toString();

        List<WeakReference<T>> activityRefs = refs.get(activityKey);

        // The list is created before the duplicate check, so a rejected add can still leave an
        // empty list registered for the Activity.
        if (activityRefs == null) {
            activityRefs = new LinkedList<>();
            refs.put(activityKey, activityRefs);
        }

        if (!contains(activity, ref)) {
            // 如果有同样的引用关系存在，就不用再重复添加了
            activityRefs.add(new WeakReference<T>(ref));
            return true;
        }

        return false;
    }

    public boolean contains(Activity activity, T ref) {
        if (activity == null || ref == null) {
            return false;
        }

        final String activityKey = activity.toString();

        final List<WeakReference<T>> activityRefs = refs.get(activityKey);

        if (activityRefs == null || activityRefs.size() == 0) {
            return false;
        }

        for (WeakReference<T> eachRef : activityRefs) {
            // 先判断 eachRef 值
            if (eachRef != null && eachRef.get() == ref) {
                return true;
            }
        }
        return false;
    }

    public void forEachRef(Activity activity, Acceptor<T> fun) {
        if (activity == null || fun == null) {
            return;
        }

        final String activityKey = activity.toString();

        final List<WeakReference<T>> activityRefs = refs.get(activityKey);

        if (activityRefs == null || activityRefs.size() == 0) {
            return;
        }

        for (WeakReference<T> eachRef : activityRefs) {
            if (eachRef == null) {
                continue;
            }

            if (eachRef.get() != null) {
                fun.accept(eachRef.get());
            }
        }
    }

    public boolean remove(Activity activity, T ref) {
        boolean removed = false;

        if (activity == null || ref == null) {
            return false;
        }

        final String activityKey = activity.toString();

        final List<WeakReference<T>> activityRefs = refs.get(activityKey);

        if (activityRefs == null || activityRefs.size() == 0) {
            return false;
        }

        Iterator<WeakReference<T>> iterator = activityRefs.iterator();

        // Scans the whole list rather than stopping at the first match, so every entry pointing at
        // ref is removed.
        while (iterator.hasNext()) {
            final WeakReference<T> eachRef = iterator.next();

            if (eachRef == null) {
                continue;
            }

            if (eachRef.get() == ref) {
                iterator.remove();
                removed = true;
            }
        }

        return removed;
    }

    public void clearActivity(Activity activity) {
        // 移除 Activity 的所有关系

        if (activity == null) {
            return;
        }

        final String activityKey = activity.toString();

        final List<WeakReference<T>> activityRefs = refs.get(activityKey);

        if (activityRefs == null) {
            return;
        }

        activityRefs.clear();

        refs.remove(activityKey);
    }
}
