/*
 * Provides a novice-guide bubble whose layout, title and placement come from a
 * PocketCommentBuilder. getView inflates the layout and sets the builder's alert title, and the
 * anchor, fit position and offsets are read straight from the builder. getView has to run before
 * setTitle, because titleView is only assigned there. onDestroy drops the builder, so the position
 * getters and getView cannot be used after it.
 */
package com.iflytek.elpmobile.ailearning.ui.usercenter.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.framework.noviceguide.guideview.GuideComponent;
import com.iflytek.elpmobile.pocket.ui.view.PocketCommentBuilder;

public class UCenterFragmentGuideView implements GuideComponent {
    private PocketCommentBuilder commentBuilder;

    private ImageView logoImage;
    private TextView titleView;
    private TextView subtitleView;
    private ImageView iconImage;
    private RelativeLayout rootLayout;

    public UCenterFragmentGuideView(PocketCommentBuilder builder) {
        commentBuilder = builder;
    }

    /**
     * An empty or null value leaves the current title unchanged. Calling this before getView
     * throws NullPointerException, because titleView is still null then.
     */
    public void setTitle(String value) {
        if (!TextUtils.isEmpty(value)) {
            titleView.setText(value);
        }
    }

    @Override
    public int getAnchor() {
        return commentBuilder.getAnchor();
    }

    @Override
    public int getFitPosition() {
        return commentBuilder.getFitPosition();
    }

    @Override
    public int getXOffset() {
        return commentBuilder.getxOffset();
    }

    @Override
    public int getYOffset() {
        return commentBuilder.getyOffset();
    }

    @Override
    public View getView(LayoutInflater inflater) {
        // The layout is inflated with a null parent, so any layout params on its root element are
        // not applied; the guide framework places the returned view using the anchor and offsets.
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.ucenter_fragment_guide, null);

        titleView = (TextView) rootLayout.findViewById(R.id.common_guide_title);
        titleView.setText(commentBuilder.getAlertTitle());

        return rootLayout;
    }

    @Override
    public void onDestroy() {
        try {
            // After this the builder is gone, and any later getter call fails with
            // NullPointerException.
            commentBuilder = null;

        } catch (Exception e) {
            // ignored
        }
    }

}
