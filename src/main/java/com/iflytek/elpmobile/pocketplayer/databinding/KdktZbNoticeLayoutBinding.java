/*
 * Binding for the notice layout that holds typed references to two LinearLayout groups and four
 * TextViews, a teacher and detail text in each group. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the overloads that take a component. Those overloads
 * hand R.layout.kdkt_zb_notice_layout to ViewDataBinding's bind or inflateInternal and cast the
 * result to this type. A subclass supplies the six views through the protected constructor, and
 * after that they stay fixed.
 */
package com.iflytek.elpmobile.pocketplayer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.elpmobile.pocketplayer.R;

public abstract class KdktZbNoticeLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final LinearLayout nextLayout;

  @NonNull
  public final TextView noticeDetail;

  @NonNull
  public final TextView noticeDetailNew;

  @NonNull
  public final TextView noticeTeacher;

  @NonNull
  public final TextView noticeTeacherNew;

  /**
   * The views are stored exactly as passed, so a subclass must keep this argument order.
   * _localFieldCount goes straight to ViewDataBinding.
   */
  protected KdktZbNoticeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout firstLayout, LinearLayout nextLayout, TextView noticeDetail,
      TextView noticeDetailNew, TextView noticeTeacher, TextView noticeTeacherNew) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstLayout = firstLayout;
    this.nextLayout = nextLayout;
    this.noticeDetail = noticeDetail;
    this.noticeDetailNew = noticeDetailNew;
    this.noticeTeacher = noticeTeacher;
    this.noticeTeacherNew = noticeTeacherNew;
  }

  public static KdktZbNoticeLayoutBinding bind(@NonNull View view) {
    // Using the default component keeps this overload the same as calling the component version
    // with DataBindingUtil.getDefaultComponent().
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static KdktZbNoticeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static KdktZbNoticeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static KdktZbNoticeLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the data binding lookup which binding class to build for the view, and
    // the cast relies on that class being a subtype of this one.
    return (KdktZbNoticeLayoutBinding)bind(component, view, R.layout.kdkt_zb_notice_layout);
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static KdktZbNoticeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (KdktZbNoticeLayoutBinding)inflateInternal(inflater, R.layout.kdkt_zb_notice_layout, root, attachToRoot, component);
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static KdktZbNoticeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated root is not attached anywhere, so
    // the caller must add binding.getRoot() to a hierarchy itself.
    return (KdktZbNoticeLayoutBinding)inflateInternal(inflater, R.layout.kdkt_zb_notice_layout, null, false, component);
  }
}
