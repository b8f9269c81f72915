/*
 * Defines the binding for the preview layout. It holds final references to the root FrameLayout
 * and two text views, the bindable room info and isNormal flag, and static factories that inflate
 * or bind that layout. Subclasses implement the two setters so that a new value reaches the views
 * on the next rebind; the getters read the backing fields directly.
 */
package com.iflytek.elpmobile.pocketplayer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.elpmobile.pocketplayer.entity.object.KDKTRoomInfo;

public abstract class LivePreviewBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout previewLayout;

  @NonNull
  public final TextView previewTeacher;

  @NonNull
  public final TextView previewTitle;

  @Bindable
  protected KDKTRoomInfo mInfo;

  /**
   * Holds false until setIsNormal is called.
   */
  @Bindable
  protected boolean mIsNormal;

  /**
   * Stores the three views already resolved from the inflated hierarchy. The subclass keeps any
   * other bound views itself.
   */
  protected LivePreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout previewLayout, TextView previewTeacher, TextView previewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.previewLayout = previewLayout;
    this.previewTeacher = previewTeacher;
    this.previewTitle = previewTitle;
  }

  public abstract void setInfo(@Nullable KDKTRoomInfo info);

  @Nullable
  public KDKTRoomInfo getInfo() {
    return mInfo;
  }

  public abstract void setIsNormal(boolean isNormal);

  public boolean getIsNormal() {
    return mIsNormal;
  }

  @NonNull
  public static LivePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LivePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static LivePreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the preview layout into root, attaching it only when attachToRoot is true.
   */
  @Deprecated
  @NonNull
  public static LivePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LivePreviewBinding>inflateInternal(inflater, R.layout.kdkt_zb_preview_layout, root, attachToRoot, component);
  }

  /**
   * Inflates the preview layout with no parent and without attaching.
   */
  @Deprecated
  @NonNull
  public static LivePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LivePreviewBinding>inflateInternal(inflater, R.layout.kdkt_zb_preview_layout, null, false, component);
  }

  /**
   * Attaches a binding to a view inflated from the preview layout and casts the result.
   */
  @Deprecated
  public static LivePreviewBinding bind(@NonNull View view, @Nullable Object component) {
    return (LivePreviewBinding)bind(component, view, R.layout.kdkt_zb_preview_layout);
  }
}
