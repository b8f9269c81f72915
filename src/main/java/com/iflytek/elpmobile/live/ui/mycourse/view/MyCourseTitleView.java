/*
 * A title strip that inflates a search icon and label into a vertical LinearLayout and shows
 * whether a search filter is active. setState switches the icon between the searched and plain
 * drawables and the label between two colors. It uses the same pair as
 * MyCourseListPage.updateSearchState, so both indicators look alike for the same flag.
 */
package com.iflytek.elpmobile.live.ui.mycourse.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.elpmobile.pocket.R;

public class MyCourseTitleView extends LinearLayout {
    private ImageView searchIcon;
    private TextView searchText;
    private LinearLayout searchLayout;

    public MyCourseTitleView(Context context) {
        this(context, null);
    }

    public MyCourseTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.item_pocket_my_course_search_title, this);
        searchIcon = (ImageView) findViewById(R.id.img_my_course_sticky_search);
        searchText = (TextView) findViewById(R.id.tv_my_course_sticky_search);
        searchLayout = (LinearLayout) findViewById(R.id.my_course_sticky_search_layout);
    }

    /**
     * true selects the searched drawable and color 11C7B1; false selects the plain drawable and
     * color 444444.
     */
    public void setState(boolean checked) {
        searchIcon.setBackgroundResource(checked ? R.drawable.ic_my_course_searched : R.drawable.ic_my_course_search);
        searchText.setTextColor(checked ? getContext().getResources().getColor(R.color.color_11C7B1) :
                getContext().getResources().getColor(R.color.color_444444));
    }
}
