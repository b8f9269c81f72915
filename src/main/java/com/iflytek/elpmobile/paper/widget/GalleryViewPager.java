/*
 * A two-page guide gallery with page-indicator dots. The constructor inflates the outer layout and
 * the two guide pages, but the pager gets its adapter only when setGalleryType runs. That method
 * styles the second page's labels and icons for a "VIP" or "TRIAL" tag and then calls setupPager.
 * setupPager adds both pages, attaches the adapter, and builds the dots. Page changes move the
 * highlighted dot.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.elpmobile.R;

import java.util.ArrayList;

public class GalleryViewPager extends LinearLayout implements ViewPager.OnPageChangeListener{

    private Context context;
    private ViewPager viewPager;
    /**
     * Filled by setupPager and shared by reference with the adapter.
     */
    private ArrayList<View> pages;
    private ViewPagerAdapter pagerAdapter;

    //引导圆点相关
    private ImageView[] dots; //引导点图片
    /**
     * Index of the dot currently highlighted, kept in step with the selected page.
     */
    private int currentDot;    //引导点位置

    // 图库说明文字与图标
    private TextView saveText;
    private TextView spaceText;
    private ImageView saveIcon;
    private ImageView spaceIcon;


    public GalleryViewPager(Context context) {
        super(context);
        this.context = context;
        inflate(getContext(), R.layout.paper_gallery_layout, this);
        initViews();
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(getContext(), R.layout.paper_gallery_layout, this);
        initViews();
    }

    private void setupPager(){
        // This view listens for page changes so that onPageSelected can update the dots.
        viewPager.setOnPageChangeListener(this);
        pages.add(guide1);
        pages.add(guide2);

        pagerAdapter = new ViewPagerAdapter(pages);
        viewPager.setAdapter(pagerAdapter);
        // The dot count follows the page count, two here.
        initDots(pages.size());
    }


    /**
     * Takes the first pageCount children of the point layout as dots, so that layout must hold at
     * least that many ImageView children.
     */
    private void initDots(int pageCount){
        LinearLayout pointLayout = findViewById(R.id.point);
        dots = new ImageView[pageCount];

        for(int i = 0; i < pageCount; i++){
            dots[i] = (ImageView) pointLayout.getChildAt(i);
            dots[i].setEnabled(true);
            dots[i].setTag(i);
        }

        currentDot = 0;
        // The first page starts selected, so its dot alone is disabled.
        dots[currentDot].setEnabled(false);
    }

    private View guide1;
    private View guide2;

    /**
     * The guide pages are inflated without a parent so the adapter can later add them to the
     * pager.
     */
    private void initViews(){
        LayoutInflater inflater = LayoutInflater.from(context);
        guide1 = inflater.inflate(R.layout.paper_gallery_guide_1, null);
        guide2 = inflater.inflate(R.layout.paper_gallery_guide_2, null);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pages = new ArrayList<View>();
    }

    //当滑动状态改变时调用
    @Override
    public void onPageScrollStateChanged(int state){

    }

    //当当前页面被滑动时调用
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels){

    }

    private void setCurDot(int position){
        // Positions below 0 or above 3, or a repeat of the current dot, leave the dots unchanged.
        if(position < 0 || position > 3 || currentDot == position){
            return;
        }

        // The new dot gets one background and the previous dot the other before currentDot moves.
        dots[position].setBackgroundResource(R.drawable.icon_guidepoint_2);
        dots[currentDot].setBackgroundResource(R.drawable.icon_guidepoint_1);
        currentDot = position;
    }

    //当新的页面被选中时调用
    @Override
    public void onPageSelected(int position){
        setCurDot(position);
    }


    /**
     * [实现pagerAdapter]
     *
     */
    public class ViewPagerAdapter extends PagerAdapter {

        private ArrayList<View> views;

        public ViewPagerAdapter(ArrayList<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(views.get(arg1));
        }

        @Override
        public int getCount() {
            if (views != null) {
                return views.size();
            }
            return 0;
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(views.get(arg1), 0);
            return views.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Matches by reference because instantiateItem returns the page view as its key.
            return arg0 == arg1;
        }
    }

    public void setGalleryType(String tag){
        // The labels and icons live in the second guide page, so they are looked up there rather
        // than in this view.
        saveText = (TextView)guide2.findViewById(R.id.tv_gallery_save);
        spaceText = (TextView)guide2.findViewById(R.id.tv_gallery_space);
        saveIcon = (ImageView)guide2.findViewById(R.id.iv_gallery_save);
        spaceIcon = (ImageView)guide2.findViewById(R.id.iv_gallery_space);
        if(tag.equals("VIP")){   //付费
            // Opaque ARGB colour values for the "VIP" style.
            saveText.setTextColor(0xFFEFB187);
            spaceText.setTextColor(0xFF7CB543);
            saveIcon.setBackgroundResource(R.drawable.icon_save_active);
            spaceIcon.setBackgroundResource(R.drawable.icon_space_active);
        }
        // Any tag other than "VIP" or "TRIAL" leaves the inflated defaults.
        if(tag.equals("TRIAL")){ //免费使用
            saveText.setTextColor(0xFFBCBCBC);
            spaceText.setTextColor(0xFFBCBCBC);
            saveIcon.setBackgroundResource(R.drawable.icon_save);
            spaceIcon.setBackgroundResource(R.drawable.icon_space);
        }
        // The pager gets its adapter only here, so the gallery shows no pages until this runs.
        setupPager();
    }

}
