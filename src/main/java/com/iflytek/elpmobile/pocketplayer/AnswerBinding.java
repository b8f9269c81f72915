/*
 * Defines the binding for the answer-score dialog layout. It holds final references to eight views
 * from that layout, the bindable IntegralInfo in mInfo, and static factories that inflate the
 * layout or attach to it. Subclasses implement setInfo so that a new value reaches the views on
 * the next rebind. The short inflate and bind overloads pass the default binding component to the
 * deprecated overloads, and all of those overloads name the same layout resource.
 */
package com.iflytek.elpmobile.pocketplayer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.elpmobile.pocketplayer.view.KDKTStarView;
import com.iflytek.elpmobile.pocketplayer.view.recordclass.integral.IntegralInfo;

public abstract class AnswerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView answerResultBg;

  @NonNull
  public final TextView answerResultScore;

  @NonNull
  public final TextView answerResultScoreFull;

  @NonNull
  public final LinearLayout answerResultScoreLayout;

  @NonNull
  public final KDKTStarView answerResultStarView;

  @NonNull
  public final TextView answerResultTitle;

  @NonNull
  public final FrameLayout flAnswerScore;

  @NonNull
  public final ImageView pkResultStatusBg;

  /**
   * Backing field for the info variable. getInfo returns it directly, and the subclass's setInfo
   * assigns it before requesting a rebind.
   */
  @Bindable
  protected IntegralInfo mInfo;

  /**
   * Each view argument must already be resolved from the inflated hierarchy, because the
   * constructor only stores them. _localFieldCount tells the base class how many observable fields
   * the subclass will register.
   */
  protected AnswerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView answerResultBg, TextView answerResultScore, TextView answerResultScoreFull,
      LinearLayout answerResultScoreLayout, KDKTStarView answerResultStarView,
      TextView answerResultTitle, FrameLayout flAnswerScore, ImageView pkResultStatusBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.answerResultBg = answerResultBg;
    this.answerResultScore = answerResultScore;
    this.answerResultScoreFull = answerResultScoreFull;
    this.answerResultScoreLayout = answerResultScoreLayout;
    this.answerResultStarView = answerResultStarView;
    this.answerResultTitle = answerResultTitle;
    this.flAnswerScore = flAnswerScore;
    this.pkResultStatusBg = pkResultStatusBg;
  }

  /**
   * Implementations must store the value in mInfo, because getInfo reads it from there.
   */
  public abstract void setInfo(@Nullable IntegralInfo info);

  @Nullable
  public IntegralInfo getInfo() {
    return mInfo;
  }

  @NonNull
  public static AnswerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static AnswerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the answer-score layout into root, attaching it only when attachToRoot is true, and
   * returns the binding created for its root view.
   */
  @Deprecated
  @NonNull
  public static AnswerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AnswerBinding>inflateInternal(inflater, R.layout.kdkt_zb_dialog_answer_score, root, attachToRoot, component);
  }

  /**
   * Inflates the same layout with no parent and without attaching, so the caller must add the root
   * view itself.
   */
  @Deprecated
  @NonNull
  public static AnswerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AnswerBinding>inflateInternal(inflater, R.layout.kdkt_zb_dialog_answer_score, null, false, component);
  }

  /**
   * Attaches a binding to a view that was already inflated from this layout and casts the result
   * to AnswerBinding.
   */
  @Deprecated
  public static AnswerBinding bind(@NonNull View view, @Nullable Object component) {
    return (AnswerBinding)bind(component, view, R.layout.kdkt_zb_dialog_answer_score);
  }
}
