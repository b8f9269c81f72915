/*
 * A bottom navigation tab made of a title, a small icon, a large icon and a corner mark badge.
 * Every icon setter writes both image views, and setTxtHit chooses which of them shows when
 * hintTabName is set. setTopImage(String) uses holderImage as its placeholder, so setHolderImage
 * must come first. The badge text, background and visibility are set separately, and showNewMark
 * turns it into a red dot.
 */
package com.iflytek.elpmobile.ailearning.ui.navigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.elpmobile.ailearning.R;

public class BottomTabItemView extends LinearLayout {
    /**
     * Only showNewMark sets this flag, and nothing in this class clears it.
     */
    private boolean newMarkShown = false;
    private TextView titleText;
    private ImageView topImage;
    private ImageView bigTopImage;
    private TextView cornerMarkText;
    private boolean hintTabName = false;
    private LinearLayout contentLayout;
    private int holderImage;

    public BottomTabItemView(Context context) {
        super(context);

        initViews();
    }

    public BottomTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.main_bottom_tab_item, this);

        contentLayout = findViewById(R.id.main_tab);
        titleText = findViewById(R.id.tab_item_text);
        topImage = findViewById(R.id.tab_item_top_img);
        cornerMarkText = findViewById(R.id.txt_corner_mark);
        bigTopImage = findViewById(R.id.tab_item_big_img);
    }

    public boolean isHintTabName() {
        return hintTabName;
    }

    public boolean isNewMarkShown() {
        return newMarkShown;
    }

    public void setCornerMark(String text, int bgResId) {
        cornerMarkText.setText(text);
        cornerMarkText.setBackgroundResource(bgResId);
    }

    /**
     * Only the text and background change here. Whether the dot shows depends on
     * setImgNewVisibility.
     */
    public void showNewMark() {
        newMarkShown = true;
        cornerMarkText.setText("");
        cornerMarkText.setBackgroundResource(R.drawable.bg_red_point);
    }

    public TextView getImgNewText() {
        return cornerMarkText;
    }

    public boolean getImgNewVisibility() {
        return cornerMarkText.getVisibility() == VISIBLE;
    }

    public LinearLayout getLlContent() {
        return contentLayout;
    }

    public String getText() {
        return titleText.getText().toString();
    }

    public ImageView getmImgIcon() {
        return topImage;
    }

    public void setHintTabName(boolean hintTabName) {
        this.hintTabName = hintTabName;
    }

    /**
     * Read only by setTopImage(String); 0 means no placeholder resource.
     */
    public void setHolderImage(int holderImage) {
        this.holderImage = holderImage;
    }

    public void setImgNewVisibility(int visibility) {
        cornerMarkText.setVisibility(visibility);
    }

    public void setText(String text) {
        titleText.setText(text);
    }

    public void setTextColor(int textColor) {
        titleText.setTextColor(textColor);
    }

    public void setTopImage(int topImage) {
        this.topImage.setImageResource(topImage);
        bigTopImage.setImageResource(topImage);
    }

    public void setTopImage(Drawable top) {
        // A null drawable is ignored, and both images keep what they showed before.
        if (top != null) {
            this.topImage.setImageDrawable(top);
            bigTopImage.setImageDrawable(top);
        }
    }

    public void setTopImage(String topImageUrl) {
        if (!TextUtils.isEmpty(topImageUrl)) {
            //获取图片类型(后辍)
            String tag = topImageUrl.substring(topImageUrl.lastIndexOf(".") + 1, topImageUrl.length()).toLowerCase().trim();
            //gif图片循环指定次数
            if (TextUtils.equals(tag, "gif")) {
                ImageLoader.INSTANCE.loadLimitNumGifImage(topImageUrl, holderImage, holderImage, topImage, 1);
                ImageLoader.INSTANCE.loadLimitNumGifImage(topImageUrl, holderImage, holderImage, bigTopImage, 1);
            } else {
                // A placeholder is passed only when one was set, because 0 is not a resource.
                if (0 != holderImage) {
                    ImageLoader.INSTANCE.loadImage(topImageUrl, holderImage, holderImage, topImage);
                    ImageLoader.INSTANCE.loadImage(topImageUrl, holderImage, holderImage, bigTopImage);
                } else {
                    ImageLoader.INSTANCE.loadImage(topImageUrl, topImage);
                    ImageLoader.INSTANCE.loadImage(topImageUrl, bigTopImage);
                }
            }
        }
    }

    public void setTxtHit(boolean selected) {
        // When hintTabName is false, this call changes nothing.
        if (hintTabName) {

            // For example, selected=true hides the title and the small icon and shows only the big
            // image, and selected=false does the reverse.
            titleText.setVisibility(selected ? GONE : VISIBLE);
            topImage.setVisibility(selected ? GONE : VISIBLE);
            bigTopImage.setVisibility(selected ? VISIBLE : GONE);
        }
    }

    /**
     * Later setTopImage and setTxtHit calls then act on the given view. The inflated small icon
     * and bigTopImage are left as they are.
     */
    public void setmImgIcon(ImageView mImgIcon) {
        this.topImage = mImgIcon;
    }
}
