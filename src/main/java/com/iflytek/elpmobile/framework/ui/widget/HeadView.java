/*
 * A header bar of fixed height. It inflates a layout with a left slot, a title in the middle and a
 * right slot, and its setters switch each side between an image and text. On construction it
 * inflates the layout, finds the child views, routes clicks on the two slots to its own onClick,
 * then applies any XML attributes. Clicks go to one OnHeadClickListener; with no listener, a left
 * click finishes the host Activity while the left image is visible. A red dot on the right slot is
 * hidden on every right click.
 */
package com.iflytek.elpmobile.framework.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.iflytek.elpmobile.framework.R;

public class HeadView extends FrameLayout implements View.OnClickListener {

    private View headLayout = null;

    private View leftView = null;

    private View rightView = null;

    private View middleView = null;

    private ImageView leftImage = null;

    private ImageView rightImage = null;

    private ImageView rightRedPoint;

    private TextView titleView = null;

    private TextView leftText = null;

    private TextView rightText = null;

    private RelativeLayout headRoot;

    private View bottomLine;

    public HeadView(Context context) {
        this(context, null);
    }

    /**
     * The layout is inflated with a null root and added with match-parent width and wrap-content
     * height. Each findViewById below searches that added tree, so the lookups only work after
     * addView.
     */
    @SuppressLint("InflateParams")
    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        headLayout = inflater.inflate(R.layout.head_view_layout2, null);
        addView(headLayout, layoutParams);

        headRoot = (RelativeLayout) findViewById(R.id.head_root);

        leftView = findViewById(R.id.head_left_view);
        leftImage = (ImageView) findViewById(R.id.head_left_img);
        rightView = findViewById(R.id.head_right_view);
        rightImage = (ImageView) findViewById(R.id.head_right_img);
        rightRedPoint = (ImageView) findViewById(R.id.head_right_red_point);

        titleView = (TextView) findViewById(R.id.head_title);
        middleView = findViewById(R.id.head_midle_view);
        leftText = (TextView) findViewById(R.id.head_left_tx);
        rightText = (TextView) findViewById(R.id.head_right_tx);
        bottomLine = findViewById(R.id.bottom_line);

        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);

        // Runs last because it writes to the views found above. The one-argument constructor
        // passes a null AttributeSet, and then nothing is applied.
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs == null)
            return;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HeadView);
        String headTitle = ta.getString(R.styleable.HeadView_headTitle);
        // A missing headTitle reads as null, which leaves the title empty.
        titleView.setText(headTitle);
        boolean goneBottomLine = ta.getBoolean(R.styleable.HeadView_goneBottomLine, false);
        bottomLine.setVisibility(goneBottomLine ? View.GONE : View.VISIBLE);
        String rightTitle = ta.getString(R.styleable.HeadView_rightTitle);
        // Falls back to a default color resource when rightTitleColor is absent. Reading it as a
        // ColorStateList lets the attribute name a selector whose color follows the text's enabled
        // state.
        int titleColor = ta.getResourceId(R.styleable.HeadView_rightTitleColor, R.color.color_111111);
        rightText.setTextColor(getResources().getColorStateList(titleColor));
        // A non-empty rightTitle wins over rightImage: the text is shown, the image is GONE, and
        // the rightImage attribute is never read.
        if (!TextUtils.isEmpty(rightTitle)) {
            rightText.setText(rightTitle);
            rightText.setVisibility(VISIBLE);
            rightImage.setVisibility(GONE);
        } else {
            Drawable drawable = ta.getDrawable(R.styleable.HeadView_rightImage);
            if (drawable != null)
                rightImage.setImageDrawable(drawable);
        }
        Drawable leftImg = ta.getDrawable(R.styleable.HeadView_leftImage);
        if (leftImg != null) {
            leftImage.setImageDrawable(leftImg);
        }
        Drawable bg = ta.getDrawable(R.styleable.HeadView_headBackground);
        if (bg != null){
            headRoot.setBackgroundDrawable(bg);
        }
        // Returns the TypedArray to the system, so it must come after the last read.
        ta.recycle();
    }

    public interface OnHeadClickListener {
        void onLeftViewClick();

        void onRightViewClick(View rightView, View rightTextView);
    }

    /**
     * Holds only one listener; setHeadListener replaces it, and null brings back the default
     * left-click behavior.
     */
    private OnHeadClickListener listener = null;

    /**
     * Enables or disables both the text and the whole right slot. A disabled slot gets no clicks.
     * The image is INVISIBLE, so it still takes its space.
     */
    public void showRightText(String text, boolean isEnable) {
        rightText.setVisibility(VISIBLE);
        rightText.setText(text);
        rightText.setEnabled(isEnable);
        setRightViewEnable(isEnable);
        rightImage.setVisibility(INVISIBLE);
    }

    public View getHeadLayout() {
        return headLayout;
    }

    public View getLeftView() {
        return leftView;
    }

    public ImageView getRightImageView() {
        return rightImage;
    }

    public View getRightView() {
        return rightView;
    }

    @Override
    public void onClick(View v) {
        // Only the two slots registered in initViews use this listener, so only their ids are
        // matched.
        int id = v.getId();
        if (id == R.id.head_left_view) {
            if (listener != null) {
                listener.onLeftViewClick();
            } else if (leftImage.getVisibility() == View.VISIBLE) {// 没有监听器时默认finish
                ((Activity) getContext()).finish();
            }
        } else if (id == R.id.head_right_view) {
            // Hides the red dot on every right click, whether or not a listener is set.
            rightRedPoint.setVisibility(GONE);
            if (listener != null) {
                listener.onRightViewClick(rightView, rightText);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height to exactly the px88 dimension whatever the parent offers; the width
        // spec passes through unchanged. For example, a layout height of 200px still measures to
        // that dimension.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.px88), MeasureSpec.EXACTLY));
    }

    public void setHeadListener(OnHeadClickListener headListener) {
        this.listener = headListener;
    }

    public void setHeadTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setHeadTextSize(float size) {
        // The size is in raw pixels, not sp, so callers pass values they have already scaled.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setHeadTitle(String title) {
        titleView.setText(title);
    }
    public void setHeadTitle(int title) {
        titleView.setText(title);
    }

    public void setLayoutBackgroundColor(int color) {
        // Colors the inflated layout view, while the headBackground attribute sets the drawable on
        // the view found as head_root.
        headLayout.setBackgroundColor(color);
    }

    /**
     * Left image and left text exclude each other. The hidden one is INVISIBLE rather than GONE,
     * so it keeps its space.
     */
    public void setLeftImageRes(int res) {
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setImageResource(res);
        leftText.setVisibility(INVISIBLE);
    }

    public void setLeftText(String text) {
        leftText.setVisibility(View.VISIBLE);
        leftText.setText(text);
        leftImage.setVisibility(INVISIBLE);
    }

    public void setLeftTextColor(int color) {
        leftText.setTextColor(color);
    }

    public void setLeftTextSize(float size) {
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setLeftViewAlpha(float alpha) {
        leftView.setAlpha(alpha);
    }

    /**
     * Expects View.VISIBLE, INVISIBLE or GONE.
     */
    public void setLeftViewStatus(int visibility) {
        leftView.setVisibility(visibility);
    }

    public void setMidleViewStatus(int visibility) {
        middleView.setVisibility(visibility);
    }

    /**
     * Works like setLeftImageRes for the right side: the image shows and the text keeps its space
     * while hidden.
     */
    public void setRightImageRes(int res) {
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(res);
        rightText.setVisibility(INVISIBLE);
    }

    public void setRightImageStatus(int visibility) {
        rightImage.setVisibility(visibility);
    }

    /**
     * The dot shows only when set here, and the next right click hides it again in onClick.
     */
    public void setRightRedPointViewStatus(int visibility) {
        rightRedPoint.setVisibility(visibility);
    }

    public void setRightText(String text) {
        showRightText(text, true);
    }

    public void setRightTextEnabled(String text, boolean isEnable) {
        showRightText(text, isEnable);
    }

    public void setRightTextColor(int res) {
        // The int goes to setTextColor as a color value.
        rightText.setTextColor(res);
    }

    /**
     * 设置显示文本按钮图标，显示在文本右侧
     */
    public void setRightTextImageRes(@DrawableRes int res) {
        // Shows the text with the drawable at its intrinsic size on its right side, but leaves
        // rightImage as it is. The drawable is loaded with no theme.
        rightText.setVisibility(View.VISIBLE);
        rightText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(res, null), null);
    }

    public void setRightTextSize(float size) {
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setRightViewAlpha(float alpha) {
        rightView.setAlpha(alpha);
    }

    public void setRightViewEnable(boolean isEnable) {
        // Changes only clickability; the listener and the red dot are left untouched.
        rightView.setEnabled(isEnable);
    }

    public void setRightViewStatus(int visibility) {
        rightView.setVisibility(visibility);
    }

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors end here, so the children exist and the setters can be called right
        // after construction.
        initViews(context, attrs);
    }
}
