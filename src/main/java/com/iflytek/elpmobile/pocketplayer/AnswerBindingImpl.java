/*
 * Pushes an IntegralInfo into the answer-score views. setInfo and property callbacks from the
 * observed info set bits in mDirtyFlags: 0x1 for the whole info, 0x2 for integralScene, 0x4 for
 * integralMsg, 0x8 for integral, 0x10 for integralReachLimitMsg and 0x20 for full invalidation.
 * executeBindings later takes and clears those bits, recomputes only the values whose mask matched
 * and writes only the matching views. Bits from 0x40 up are added only to its local copy, to
 * record which branch ran.
 */
package com.iflytek.elpmobile.pocketplayer;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.iflytek.elpmobile.pocketplayer.view.recordclass.integral.IntegralInfo;

public class AnswerBindingImpl extends AnswerBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * These two views are located by resource id rather than by binding tag and are mapped to slots
   * 6 and 7 of the bindings array. The other six slots are filled from tags.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.answer_result_bg, 6);
    sViewsWithIds.put(R.id.answer_result_star_view, 7);
  }
  /**
   * Starts with every bit set, so the first pass refreshes every view. invalidateAll later uses
   * 0x20, which every mask in executeBindings includes.
   */
  private long mDirtyFlags = -1L;

  public AnswerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private AnswerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes 1 as the local field count because only the info object is observed, as local field
    // 0. Slot 0 of the bindings array is the root FrameLayout.
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[6]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.LinearLayout) bindings[3]
        , (com.iflytek.elpmobile.pocketplayer.view.KDKTStarView) bindings[7]
        , (android.widget.TextView) bindings[2]
        , (android.widget.FrameLayout) bindings[0]
        , (android.widget.ImageView) bindings[1]
        );
    this.answerResultScore.setTag(null);
    this.answerResultScoreFull.setTag(null);
    this.answerResultScoreLayout.setTag(null);
    this.answerResultTitle.setTag(null);
    this.flAnswerScore.setTag(null);
    this.pkResultStatusBg.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 32L;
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

  /**
   * Returns false for any id other than BR.info and leaves the variable unset. A value for BR.info
   * that is not an IntegralInfo fails the cast.
   */
  public boolean setVariable(int variableId, @Nullable Object variable)   {
    boolean variableSet = true;
      if (BR.info == variableId) {
        setInfo((IntegralInfo) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  public void setInfo(@Nullable IntegralInfo Info) {
    // Moves the property listener from the previous info to the new one under local field 0, so
    // later changes inside the object reach onFieldChange.
    updateRegistration(0, Info);
    this.mInfo = Info;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.info);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeInfo((IntegralInfo) object, fieldId);
    }
    return false;
  }
  /**
   * Maps a property id from the observed info to its dirty bit. Returning true tells the base
   * class that a rebind is needed; any id not listed returns false and changes no bits.
   */
  private boolean onChangeInfo(IntegralInfo Info, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.integralScene) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.integralMsg) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == BR.integral) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == BR.integralReachLimitMsg) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Takes and clears the flags under the lock. Any change made while the views are updating
      // sets fresh bits, and the next pass handles it.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    IntegralInfo Info = mInfo;
    int infoIntegral = 0;
    boolean infoIntegralGtZero = false;
    String stringValueOfInfoIntegral = null;
    int scoreLayoutVisibility = 0;
    String infoIntegralMsg = null;
    String infoIntegralReachLimitMsg = null;
    int infoStatus = 0;
    boolean infoStatusIsOne = false;
    String infoIntegralScene = null;
    boolean infoIntegralScene010OrStatusOne = false;
    boolean showStatusBg = false;
    int statusBgVisibility = 0;

    if ((dirtyFlags & 0x3fL) != 0) {
      // Mask 0x29 covers integral, the whole info, or full invalidation. With info null, integral
      // stays 0, so the text becomes "0" and the layout is hidden; an integral of 15 gives "15"
      // and VISIBLE.
      if ((dirtyFlags & 0x29L) != 0) {
        if(Info != null) {
          // read info.integral
          infoIntegral = Info.getIntegral();
        }
        // read info.integral > 0
        infoIntegralGtZero = infoIntegral > 0;
        // read String.valueOf(info.integral)
        stringValueOfInfoIntegral = String.valueOf(infoIntegral);

        if(infoIntegralGtZero) {
          dirtyFlags |= 0x800L;
        }
        else {
          dirtyFlags |= 0x400L;
        }
        // read (info.integral) > (0) ? View.VISIBLE : View.GONE
        scoreLayoutVisibility = infoIntegralGtZero ? View.VISIBLE : View.GONE;
      }
      if ((dirtyFlags & 0x25L) != 0) {
          if(Info != null) {
            // read info.integralMsg
            infoIntegralMsg = Info.getIntegralMsg();
          }
      }
      if ((dirtyFlags & 0x31L) != 0) {
          if(Info != null) {
            // read info.integralReachLimitMsg
            infoIntegralReachLimitMsg = Info.getIntegralReachLimitMsg();
          }
      }
      // Status has no bit of its own, so it is reread here whenever the scene, the whole info or
      // full invalidation is dirty.
      if ((dirtyFlags & 0x23L) != 0) {
          if(Info != null) {
            // read info.status
            infoStatus = Info.status;
          }
        // read (info.status) == (1)
        infoStatusIsOne = infoStatus == 1;
        if(infoStatusIsOne) {
          dirtyFlags |= 0x200L;
        }
        else {
          dirtyFlags |= 0x100L;
        }
      }
    }

    // Bit 0x100 was set just above only when status is not 1, so the scene is compared with "010"
    // only in that case.
    if ((dirtyFlags & 0x100L) != 0) {
        if(Info != null) {
          // read info.integralScene
          infoIntegralScene = Info.integralScene;
        }
      // read TextUtils.equals("010", info.integralScene)
      infoIntegralScene010OrStatusOne = TextUtils.equals("010", infoIntegralScene);
    }

    // Status 1 overrides the scene check. Bit 0x40 then marks the case where neither status 1 nor
    // scene "010" holds.
    if ((dirtyFlags & 0x23L) != 0) {
      if(infoStatusIsOne) {
        infoIntegralScene010OrStatusOne = true;
      }
      if(infoIntegralScene010OrStatusOne) {
        dirtyFlags |= 0x80L;
      }
      else {
        dirtyFlags |= 0x40L;
      }
    }
    // Only in that remaining case is the scene compared with "004". Status 0 with scene "004"
    // makes showStatusBg true; status 0 with a null scene fails all three tests, so the background
    // is GONE.
    if ((dirtyFlags & 0x40L) != 0) {
        if(Info != null) {
          // read info.integralScene
          infoIntegralScene = Info.integralScene;
        }
      // read TextUtils.equals("004", info.integralScene)
      showStatusBg = TextUtils.equals("004", infoIntegralScene);
    }

    if ((dirtyFlags & 0x23L) != 0) {
      // status 1, scene "010" or scene "004" shows the status background
      if(infoIntegralScene010OrStatusOne) {
        showStatusBg = true;
      }
      if(showStatusBg) {
        dirtyFlags |= 0x2000L;
      }
      else {
        dirtyFlags |= 0x1000L;
      }
      statusBgVisibility = showStatusBg ? View.VISIBLE : View.GONE;
    }
    if ((dirtyFlags & 0x29L) != 0) {
      TextViewBindingAdapter.setText(this.answerResultScore, stringValueOfInfoIntegral);
      this.answerResultScoreLayout.setVisibility(scoreLayoutVisibility);
    }
    if ((dirtyFlags & 0x31L) != 0) {
      TextViewBindingAdapter.setText(this.answerResultScoreFull, infoIntegralReachLimitMsg);
    }
    if ((dirtyFlags & 0x25L) != 0) {
      TextViewBindingAdapter.setText(this.answerResultTitle, infoIntegralMsg);
    }
    if ((dirtyFlags & 0x23L) != 0) {
      this.pkResultStatusBg.setVisibility(statusBgVisibility);
    }
  }
}
