/*
 * Horizontal row with an icon, a title and a description, inflated from
 * item_pocket_my_pocket_item_view. MyPocketItemViewType supplies the icon and title, and the
 * description is set separately in either of two forms.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocket.R;

public class MyPocketItemView extends LinearLayout {

    /**
     * Each constant pairs an icon drawable with a title string resource.
     */
    public enum MyPocketItemViewType {
        COURSE(R.drawable.p_my_course_icon, R.string.str_pocket_my_course_title),
        ORDERS(R.drawable.p_my_order_icon, R.string.str_pocket_course_order_record),
        ADDRESS(R.drawable.p_address_icon, R.string.str_p_my_delivery_address);

        int imgResId;
        int titleId;

        MyPocketItemViewType(int imgId, int titleIdParam) {
            imgResId = imgId;
            titleId = titleIdParam;
        }
    }

    public MyPocketItemView(Context context) {
        this(context, null);
    }

    public MyPocketItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);

        // attachToRoot is true, so the layout's children are placed inside this row and can be
        // found below.
        LayoutInflater.from(context).inflate(R.layout.item_pocket_my_pocket_item_view, this, true);

        mImg = (ImageView) findViewById(R.id.img_item);
        mTxtTile = (TextView) findViewById(R.id.txt_title);
        mTxtDes = (TextView) findViewById(R.id.txt_des);
    }

    public void setType(MyPocketItemViewType type) {
        // The icon is loaded through ViewUtils2.loadImageResource, while the title is set directly
        // from its resource id.
        ViewUtils2.loadImageResource(getContext(), mImg, type.imgResId);
        mTxtTile.setText(type.titleId);
    }

    public void setDesText(String text) {
        mTxtDes.setText(text);
    }

    /**
     * An int here is treated as a string resource id, so a number to be displayed must go through
     * the String overload instead.
     */
    public void setDesText(int resId) {
        mTxtDes.setText(resId);
    }

    private ImageView mImg;
    private TextView mTxtTile;
    private TextView mTxtDes;
}
