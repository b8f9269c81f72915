/*
 * Concrete binding for the notice layout, built from a root view. mapBindings walks the root and
 * fills a seven-slot array: slot 0 is the root FrameLayout and slots 1 to 6 are the views whose
 * ids are registered in sViewsWithIds. The private constructor casts those slots and passes them
 * to the parent. The only binding state is mDirtyFlags: invalidateAll sets it and requests a
 * rebind, executeBindings clears it, and hasPendingBindings reports whether it is nonzero.
 */
package com.iflytek.elpmobile.pocketplayer.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.iflytek.elpmobile.pocketplayer.R;

public class KdktZbNoticeLayoutBindingImpl extends KdktZbNoticeLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each slot number here must match the bindings index read in the private constructor, for
        // example notice_teacher at 2 becomes noticeTeacher.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.first_layout, 1);
        sViewsWithIds.put(R.id.notice_teacher, 2);
        sViewsWithIds.put(R.id.notice_detail, 3);
        sViewsWithIds.put(R.id.next_layout, 4);
        sViewsWithIds.put(R.id.notice_teacher_new, 5);
        sViewsWithIds.put(R.id.notice_detail_new, 6);
    }
    @NonNull
    private final android.widget.FrameLayout rootFrame;

    public KdktZbNoticeLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 7 covers slot 0 for the root plus the six ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private KdktZbNoticeLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[5]
            );
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        // The root's tag is cleared once the views have been mapped.
        this.rootFrame.setTag(null);
        setRootTag(root);
        // This schedules the first binding pass right after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is read and written under the binding's own lock because rebinds may be
        // requested from a thread other than the one that runs them.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, and every variable id gets the result true.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Once the flag is cleared, hasPendingBindings returns false until invalidateAll runs
            // again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
