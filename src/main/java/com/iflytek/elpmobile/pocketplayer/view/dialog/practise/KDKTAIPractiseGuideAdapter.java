/*
 * Supplies the pages of a guide pager, each inflated from one item layout and given its own
 * background image, with an extra prompt image on the last two pages. Each page is added to the
 * container when created and removed when destroyed, and the inflated view itself serves as the
 * page key.
 */
package com.iflytek.elpmobile.pocketplayer.view.dialog.practise;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.iflytek.elpmobile.pocketplayer.R;

/**
 * ai练习引导
 **/
public class KDKTAIPractiseGuideAdapter extends PagerAdapter {

    /**
     * Backgrounds for the pages in order; the length of this array sets the page count.
     */
    private int[] guideResId = {
            R.drawable.kdkt_zb_ai_guide_1,
            R.drawable.kdkt_zb_ai_guide_2,
            R.drawable.kdkt_zb_ai_guide_3,
            R.drawable.kdkt_zb_ai_guide_4
    };

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return guideResId == null ? 0 : guideResId.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.kdkt_zb_ai_practise_item_guide, container, false);
        ImageView ivGuide = view.findViewById(R.id.iv_guide);
        ImageView ivGuidePrompt = view.findViewById(R.id.iv_guide_prompt);
        // With four pages, positions 2 and 3 qualify: position 2 (count - 2) gets prompt_0 and
        // position 3 gets prompt_24, while positions 0 and 1 hide the prompt.
        if (position == getCount() - 1 || position == getCount() - 2) {
            ivGuidePrompt.setVisibility(View.VISIBLE);
            ivGuidePrompt.setBackgroundResource((position == getCount() - 2) ?
                    R.drawable.kdkt_zb_ai_guide_prompt_0 : R.drawable.kdkt_zb_ai_guide_prompt_24);
        } else {
            ivGuidePrompt.setVisibility(View.GONE);
        }
        ivGuide.setBackgroundResource(guideResId[position]);
        // The view must be attached here because destroyItem removes this same object, and
        // returning it lets isViewFromObject match pages by identity.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
