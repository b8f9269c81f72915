/*
 * Shows a room's lesson and teacher names and toggles two containers on the isNormal flag. setInfo
 * sets bit 0x1, setIsNormal sets bit 0x2 and invalidateAll sets bit 0x4. executeBindings takes
 * those bits, updates the texts when 0x1 or 0x4 is set and updates the visibilities when 0x2 or
 * 0x4 is set. The info object is not observed, so changes to its fields show only after setInfo is
 * called again or the binding is invalidated.
 */
package com.iflytek.elpmobile.pocketplayer;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTRoomInfo;

public class LivePreviewBindingImpl extends LivePreviewBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Null because every bound view is found through its binding tag rather than by resource id.
   */
  private static final SparseIntArray sViewsWithIds = null;
  /**
   * Container shown when isNormal is true; mboundView4 is its opposite and is shown when isNormal
   * is false.
   */
  @NonNull
  private final LinearLayout mboundView1;
  @NonNull
  private final LinearLayout mboundView4;
  /**
   * This view and mboundView6 receive the lesson name and the teacher name, the same values
   * written to previewTitle and previewTeacher.
   */
  @NonNull
  private final TextView mboundView5;
  @NonNull
  private final TextView mboundView6;
  /**
   * Every bit is set so the first pass refreshes every view.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public LivePreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private LivePreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 0 local fields, so neither variable is observed for property changes; onFieldChange
    // accordingly always returns false.
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[0]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView1 = (android.widget.LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView4 = (android.widget.LinearLayout) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView5 = (android.widget.TextView) bindings[5];
    this.mboundView5.setTag(null);
    this.mboundView6 = (android.widget.TextView) bindings[6];
    this.mboundView6.setTag(null);
    this.previewLayout.setTag(null);
    this.previewTeacher.setTag(null);
    this.previewTitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x4L;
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.info == variableId) {
      setInfo((KDKTRoomInfo) variable);
    }
    else if (BR.isNormal == variableId) {
      // The value is unboxed to boolean, so a null or non-Boolean value for BR.isNormal throws.
      setIsNormal((boolean) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  public void setInfo(@Nullable KDKTRoomInfo Info) {
    this.mInfo = Info;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.info);
    super.requestRebind();
  }
  public void setIsNormal(boolean IsNormal) {
    this.mIsNormal = IsNormal;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.isNormal);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes and clears the flags under the lock, so changes made during this pass are left for the
    // next one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    KDKTRoomInfo Info = mInfo;
    java.lang.String infoTeacherName = null;
    java.lang.String infoLessonName = null;
    boolean IsNormal = mIsNormal;
    int isNormalGoneVisible = 0;
    int isNormalVisibleGone = 0;

    // With info null, both names stay null and the four text views are set to null text.
    if ((dirtyFlags & 0x5L) != 0) {


      if(Info != null) {
        // read info.lessonName
        infoLessonName = Info.lessonName;
        // read info.teacherName
        infoTeacherName = Info.teacherName;
      }
    }
    // When isNormal is true, mboundView1 becomes VISIBLE and mboundView4 GONE; false swaps them.
    // The bits 0x8 to 0x40 only record the branch taken.
    if ((dirtyFlags & 0x6L) != 0) {
      if((dirtyFlags & 0x6L) != 0) {
        if(IsNormal) {
          dirtyFlags |= 0x10L;
          dirtyFlags |= 0x40L;
        }
        else {
          dirtyFlags |= 0x8L;
          dirtyFlags |= 0x20L;
        }
      }
    // read isNormal ? View.GONE : View.VISIBLE
    isNormalGoneVisible = ((IsNormal) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
    // read isNormal ? View.VISIBLE : View.GONE
    isNormalVisibleGone = ((IsNormal) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    if ((dirtyFlags & 0x6L) != 0) {
      this.mboundView1.setVisibility(isNormalVisibleGone);
      this.mboundView4.setVisibility(isNormalGoneVisible);
    }
    if ((dirtyFlags & 0x5L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, infoLessonName);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, infoTeacherName);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.previewTeacher, infoTeacherName);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.previewTitle, infoLessonName);
    }
  }
}
