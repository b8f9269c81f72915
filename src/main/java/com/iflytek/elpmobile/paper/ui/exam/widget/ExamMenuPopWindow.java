/*
 * A focusable, outside-touchable popup whose whole content is a vertical RecyclerView menu with
 * ExamMenuDivider decorations, on a transparent background. Every overridden show variant and
 * dismiss fade the host activity's content view from alpha 1 to 0.9 and back, over the platform's
 * short animation duration, so the screen behind dims while the menu is open. The dimming happens
 * only when the popup was built with an Activity context; with any other context the popup shows
 * without it. Callers supply the menu items through setAdapter.
 */
package com.iflytek.elpmobile.paper.ui.exam.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.paper.ui.exam.utils.ExamMenuDivider;

public class ExamMenuPopWindow extends PopupWindow {

    private Context mContext;
    private RecyclerView mRecyclerView;

    public ExamMenuPopWindow(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {

        // The layout's root must be a RecyclerView, or this cast throws.
        mRecyclerView = (RecyclerView) View
                .inflate(mContext, R.layout.popwindow_exam_menu, null);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Together these let a tap outside or the back key close the popup, and that goes through
        // dismiss, which restores the alpha.
        setOutsideTouchable(true);
        setFocusable(true);
        // A fully transparent background, so only the list's own drawing is visible.
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        setBackgroundDrawable(dw);
        setContentView(mRecyclerView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new ExamMenuDivider(mContext));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        changeAlpha(true);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        changeAlpha(true);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        changeAlpha(true);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        changeAlpha(true);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The fade back to full opacity starts after the popup is gone.
        changeAlpha(false);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mRecyclerView != null) {
            mRecyclerView.setAdapter(adapter);
            // Forces a full bind of the new adapter's items right after attaching it.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 半透化
     */
    private void changeAlpha(final boolean isShow) {
        // The dimming is applied to the activity's content view alpha; the window attributes are
        // left unchanged.
        if (mContext == null) {
            return;
        }
        if (mContext instanceof Activity) {
            final Activity mActivity = (Activity) mContext;
            WindowManager.LayoutParams lp = mActivity.getWindow()
                    .getAttributes();
            final View contentView = mActivity.getWindow().getDecorView()
                    .findViewById(android.R.id.content);
            if (contentView == null) {
                return;
            }
            ValueAnimator mAlphaAnim;
            if (isShow) {
                mAlphaAnim = ValueAnimator.ofFloat(1, 0.9f);
            } else {
                mAlphaAnim = ValueAnimator.ofFloat(0.9f, 1);
            }
            mAlphaAnim
                    .addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (Float) animation.getAnimatedValue();
                            contentView.setAlpha(value);
                        }
                    });
            mAlphaAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    // A cancelled fade resets full opacity so the screen is not left dimmed.
                    contentView.setAlpha(1.0f);
                }
            });
            // Duration comes from the platform's short animation time resource.
            mAlphaAnim
                    .setDuration(mActivity.getResources().getInteger(
                            android.R.integer.config_shortAnimTime));
            mAlphaAnim.start();
        }
    }
}
