/*
 * Shows the novice-guide overlay for the home study resource area. It inflates its own layout as
 * the guide view and forwards the anchor, fit position and x/y offsets to the GuideOptions given
 * at construction. The four position getters need that GuideOptions, so they must be called before
 * onDestroy, which clears it.
 */
package com.iflytek.elpmobile.ailearning.ui.navigation.homeView;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.main.view.guide.GuideOptions;
import com.iflytek.elpmobile.framework.noviceguide.guideview.GuideComponent;

public class HomeStudyResourceGuide implements GuideComponent {
    @Override
    public int getAnchor() {
        return manager.getAnchor();
    }

    @Override
    public int getFitPosition() {
        return manager.getFitPosition();
    }

    @Override
    public int getXOffset() {
        return manager.getXOffset();
    }

    @Override
    public int getYOffset() {
        return manager.getYOffset();
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // Inflating with a null root means no parent layout params are applied, and each call
        // builds a new view that replaces the stored one.
        guideView = (RelativeLayout) inflater.inflate(R.layout.home_study_resource_guide_layout, null);
        return guideView;
    }

    private RelativeLayout guideView;
    private GuideOptions manager;

    public HomeStudyResourceGuide(GuideOptions manager) {
        this.manager = manager;
    }

    @Override
    public void onDestroy() {
        try {
            manager = null;
        } catch (Exception e) {
            // 忽略
        }
    }
}
