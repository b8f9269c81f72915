/*
 * Guide overlay component that draws one arrow image, taking its anchor, fit position, offsets and
 * arrow drawable from a GuideOptions object. The guide framework reads the placement getters and
 * calls getView to obtain the arrow view.
 */
package com.iflytek.elpmobile.ailearning.ui.main.view.guide;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.noviceguide.guideview.Component;

public class ArrowGuideComponent implements Component {

    private GuideOptions guideInfo;

    public ArrowGuideComponent(GuideOptions guideInfo) {
        this.guideInfo = guideInfo;
    }

    @Override
    public int getAnchor() {
        return guideInfo.getAnchor();
    }

    @Override
    public int getFitPosition() {
        return guideInfo.getFitPosition();
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflates a new arrow view on each call, without a parent; guideInfo must be non-null and
        // its arrowRes must be a valid drawable id.
        RelativeLayout holderView = (RelativeLayout) inflater.inflate(R.layout.layout_bottom_arrow, null);
        ImageView imgArrow = (ImageView) holderView.findViewById(R.id.img_arrow);
        imgArrow.setImageResource(guideInfo.getArrowRes());
        return holderView;
    }

    @Override
    public int getXOffset() {
        return guideInfo.getXOffset();
    }

    @Override
    public int getYOffset() {
        return guideInfo.getYOffset();
    }

    /**
     * Holds no player or other resources, so there is nothing to release.
     */
    @Override
    public void onDestroy() {

    }
}
