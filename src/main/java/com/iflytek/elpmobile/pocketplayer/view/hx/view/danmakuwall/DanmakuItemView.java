/*
 * Shows one message card on the danmaku wall: an avatar with a frame image, a bold nickname and
 * the message text, loaded with Glide. Positions arrive as strings holding fractions of the wall
 * size. They are turned into pixels through static wall and item sizes that every instance shares,
 * and the wall view sets those sizes while it measures. The first updateInfo call fixes the card's
 * start point and fills in its content. Each later call with a new position cancels any move still
 * running and animates the card there, with a translation measured from that start point.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.danmakuwall;

import android.content.Context;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.bumptech.glide.Glide;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.util.ViewUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.DanmakuWallItemInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.utils.HxChartUtils;
import com.iflytek.elpmobile.pocketplayer.view.roundimageview.RoundedImageView;

public class DanmakuItemView extends FrameLayout {
    /**
     * Static, so one value serves every item view. All four stay 0 until setItemSize and
     * setWallSize run, and any translation computed while the wall size is 0 is 0.
     */
    public static int DANMAKU_ITEM_HEIGHT;
    public static int DANMAKU_ITEM_WIDTH;
    public static int DANMAKU_WALL_HEIGHT;
    public static int DANMAKU_WALL_WIDTH;

    private RoundedImageView ivAvatar;
    private ImageView ivAvatarBorder;

    private FrameLayout flAvatar;
    private FrameLayout flRoot;

    private ImageView iv666;
    private ImageView ivRightNum;

    private TextView tvNickName;
    private TextView tvMsg;

    private ViewPropertyAnimatorCompat viewPropertyAnimatorCompat;

    /**
     * Position from the first updateInfo call. The wall places the card with layout margins at
     * this same point, so a translation of 0 keeps it there.
     */
    private float startX = 0;
    private float startY = 0;

    /**
     * Last position the card reached. It changes only when an animation ends, so after a cancel it
     * still holds the earlier target, and those same coordinates will start a new move.
     */
    private float mX = 0;
    private float mY = 0;

    private boolean mPlaced = false;

    public DanmakuItemView(@NonNull Context context) {
        this(context, null);
    }

    public DanmakuItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * The translation is an absolute offset from the layout position, not a step from the current
     * one. Example: startX 0.2, x 0.5 and a wall 1280 wide give translationX (0.5 - 0.2) * 1280 =
     * 384 px. Cancelling first lets the new 500 ms animation start from wherever the card is now.
     */
    private void doTranslation(final float x, final float y) {
        if (viewPropertyAnimatorCompat != null) {
            viewPropertyAnimatorCompat.cancel();
        }

        float nextX = (x - startX) * DANMAKU_WALL_WIDTH;
        float nextY = (y - startY) * DANMAKU_WALL_HEIGHT;

        viewPropertyAnimatorCompat = ViewCompat
                .animate(this)
                .setDuration(500)
                //相对移动
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .translationX(nextX)
                .translationY(nextY);

        viewPropertyAnimatorCompat.setListener(new ViewPropertyAnimatorListener() {
            @Override
            public void onAnimationStart(View view) {

            }

            @Override
            public void onAnimationEnd(View view) {
                mX = x;
                mY = y;
            }

            @Override
            public void onAnimationCancel(View view) {

            }
        });

        viewPropertyAnimatorCompat.start();
    }

    private void initViews(Context context) {
        // With attachToRoot true, inflate returns this view, so the lookups below search the
        // inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.kdkt_zb_danmaku_wall_item_view, this, true);

        flAvatar = view.findViewById(R.id.fl_avatar);
        flRoot = view.findViewById(R.id.wall_item_root);

        iv666 = view.findViewById(R.id.iv_666);
        // Lets children draw outside this view's bounds.
        setClipChildren(false);

        tvNickName = view.findViewById(R.id.tv_nickname);
        ivRightNum = view.findViewById(R.id.tv_right_num);
        tvMsg = view.findViewById(R.id.tv_msg);

        ivAvatar = view.findViewById(R.id.iv_avatar);
        ivAvatarBorder = view.findViewById(R.id.iv_avatar_border);

        TextPaint tp = tvNickName.getPaint();
        tp.setFakeBoldText(true);

        ViewUtils.setViewBackground(flRoot, R.drawable.kdkt_zb_bg_danmaku_wall_item);
    }

    public static void setItemSize(int width, int height) {
        DANMAKU_ITEM_WIDTH = width;
        DANMAKU_ITEM_HEIGHT = height;
    }

    public static void setWallSize(int width, int height) {
        DANMAKU_WALL_WIDTH = width;
        DANMAKU_WALL_HEIGHT = height;
    }

    /**
     * Fills in the text and images. The avatar shows a placeholder while it loads. A null ext
     * passes 0 as rightNum to HxChartUtils, which gets both the message view and the ivRightNum
     * image.
     */
    private void updateView(DanmakuWallItemInfo info) {
        if (info == null) return;

        tvNickName.setText(info.nickName);
        tvMsg.setText(info.msg);

        Glide.with(ivAvatar)
                .load(info.userAva)
                .placeholder(R.drawable.kdkt_ax_head_defaul)
                .into(ivAvatar);

        Glide.with(ivAvatarBorder)
                .load(info.userAvaFrame)
                .into(ivAvatarBorder);

        HxChartUtils.setChartMessage(tvMsg, ivRightNum, info.msg, info.ext == null ? 0 : info.ext.rightNum, -1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void updateInfo(DanmakuWallItemInfo info) {
        if (info == null) return;

        // xPos and yPos must parse as floats, or parseFloat throws. zIndex is applied on every
        // call, but only on API 21 and later.
        float x = Float.parseFloat(info.xPos);
        float y = Float.parseFloat(info.yPos);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setZ(info.zIndex);
        }

        // mPlaced false means the item has not been placed yet. The first call fixes the start point
        // that later translations are measured from, and fills in the text and images. Later calls
        // only move the item and do not refresh its content.
        if (!mPlaced) {
            mPlaced = true;
            mX = x;
            mY = y;

            startX = x;
            startY = y;
            updateView(info);
        } else {
            // Exact float comparison: an unchanged position starts no animation and leaves a
            // running one alone.
            if (mX != x || mY != y) {
                doTranslation(x, y);
            }
        }
    }
}
