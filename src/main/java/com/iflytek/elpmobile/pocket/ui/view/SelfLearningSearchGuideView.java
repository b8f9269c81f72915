/*
 * Guide step that takes its placement (anchor, fit position and offsets) from a shared
 * PocketCommentBuilder on each call. Its view is a fixed layout, and no builder text is applied.
 * After onDestroy sets the builder to null, the getters must not be called, because they
 * dereference it.
 */
package com.iflytek.elpmobile.pocket.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.noviceguide.guideview.GuideComponent;
import com.iflytek.elpmobile.pocket.R;

public class SelfLearningSearchGuideView implements GuideComponent {

    private PocketCommentBuilder builder;
    private RelativeLayout containerView;
    private ImageView xyIconImage;
    private TextView alertText;
    private ImageView lineView;

    public SelfLearningSearchGuideView(PocketCommentBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onDestroy() {
        try {
            builder = null;
        } catch (Exception e) {
        }
    }

    @Override
    public int getAnchor() {
        return builder.getAnchor();
    }

    @Override
    public int getFitPosition() {
        return builder.getFitPosition();
    }

    @Override
    public int getXOffset() {
        return builder.getxOffset();
    }

    @Override
    public int getYOffset() {
        return builder.getyOffset();
    }

    @Override
    public View getView(LayoutInflater layoutInflater) {
        // Inflated with no parent and returned as is. The icon, text and line fields are never
        // filled in this class.
        containerView = (RelativeLayout) layoutInflater.inflate(R.layout.self_learning_search_guide, null);
        return containerView;
    }
}
