/*
 * Guide step whose placement (anchor, fit position and offsets) is read on each call from a shared
 * PocketCommentBuilder. getView inflates the guide layout and fills in the builder's alert title.
 * onDestroy sets the builder to null, so the getters and getView must not be called afterwards,
 * because they dereference it.
 */
package com.iflytek.elpmobile.pocket.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.noviceguide.guideview.GuideComponent;
import com.iflytek.elpmobile.pocket.R;

public class SelfLearningGuideView implements GuideComponent {

    private PocketCommentBuilder builder;
    private RelativeLayout containerView;
    private ImageView xyIconImage;
    private TextView alertText;
    private ImageView lineView;

    public SelfLearningGuideView(PocketCommentBuilder builder) {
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
        // Inflated with no parent, so each call builds a new view, overwrites the cached fields,
        // and leaves attaching to the caller.
        containerView = (RelativeLayout) layoutInflater.inflate(R.layout.self_learning_common_guide, null);
        xyIconImage = containerView.findViewById(R.id.self_learn_common_guide_image);
        alertText = containerView.findViewById(R.id.self_learn_common_guide_title);
        // The title is read from the builder at inflate time, so later changes to the builder
        // don't show on a view that already exists.
        alertText.setText(builder.getAlertTitle());
        lineView = containerView.findViewById(R.id.self_learn_common_guide_line);
        return containerView;
    }
}
