package com.iflytek.elpmobile.framework.noviceguide.guideview;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a guide's target, mask look and components, then builds the GuideController that shows
 * it. Each builder builds one guide.
 */
public class GuideBuilder {

    public enum SlideState {
        UP, DOWN
    }

    /**
     * Told when the guide shows and when it goes away: onTargetClicked when a tap on the target
     * closed it with click consuming on, onDismiss otherwise.
     */
    public interface OnShowListener {
        void onShown();

        void onDismiss();

        default void onTargetClicked() {
            onDismiss();
        }
    }

    public interface OnVisibilityChangedListener extends OnShowListener {
        @Override
        default void onShown() {
        }

        @Override
        default void onDismiss() {
        }

        @Override
        default void onTargetClicked() {
            onGuideClick();
        }

        default void onGuideClick() {
        }

        default void onClosed() {
        }

        default void removeView() {
        }
    }

    /**
     * A guide listener that is also told when the user skips the guide.
     */
    public interface GuideListener extends OnShowListener {
        void onSkip();

        void removeView();
    }

    public interface OnSlideListener {
        void onSlide(SlideState state);
    }

    private final Configuration config = new Configuration();
    private final List<Component> components = new ArrayList<>();
    private OnShowListener listener;
    private boolean built = false;

    public GuideBuilder setTargetView(View view) {
        config.mTargetView = view;
        return this;
    }

    public GuideBuilder setTargetIndex(int index) {
        config.mTargetIndex = index;
        return this;
    }

    /**
     * Mask alpha, 0 (clear) to 255 (opaque).
     */
    public GuideBuilder setAlpha(int alpha) {
        config.mAlpha = alpha;
        return this;
    }

    public GuideBuilder setGraphStyle(int style) {
        config.mGraphStyle = style;
        return this;
    }

    public GuideBuilder setHighTargetGraphStyle(int style) {
        return setGraphStyle(style);
    }

    public GuideBuilder setCorner(int corner) {
        config.mCorner = corner;
        return this;
    }

    public GuideBuilder setHighTargetCorner(int corner) {
        return setCorner(corner);
    }

    public GuideBuilder setPadding(int padding) {
        config.mPadding = padding;
        return this;
    }

    public GuideBuilder setHighTargetPadding(int padding) {
        return setPadding(padding);
    }

    public GuideBuilder setPaddingLeft(int padding) {
        config.mPaddingLeft = padding;
        return this;
    }

    public GuideBuilder setPaddingTop(int padding) {
        config.mPaddingTop = padding;
        return this;
    }

    public GuideBuilder setPaddingRight(int padding) {
        config.mPaddingRight = padding;
        return this;
    }

    public GuideBuilder setPaddingBottom(int padding) {
        config.mPaddingBottom = padding;
        return this;
    }

    /**
     * Moves the highlighted target rectangle right by {@code offset} pixels.
     */
    public GuideBuilder setOffsetX(int offset) {
        config.mOffsetX = offset;
        return this;
    }

    public GuideBuilder setOffsetLeft(int offset) {
        return setOffsetX(offset);
    }

    /**
     * Moves the highlighted target rectangle down by {@code offset} pixels.
     */
    public GuideBuilder setOffsetY(int offset) {
        config.mOffsetY = offset;
        return this;
    }

    public GuideBuilder setOffsetTop(int offset) {
        return setOffsetY(offset);
    }

    /**
     * The guide's position in its series; kept with the settings.
     */
    public GuideBuilder setSkipPosition(int position) {
        config.mSkipPosition = position;
        return this;
    }

    /**
     * The progress ("1/4") shown as the mask's corner mark.
     */
    public GuideBuilder setProgressText(String text) {
        config.mCornerMarkStr = text;
        return this;
    }

    public GuideBuilder setListener(GuideListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    public GuideController createGuide() {
        if (built) {
            throw new IllegalStateException("Already created, rebuild a new one.");
        }
        built = true;
        GuidePage[] pages = new GuidePage[components.size()];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = new GuidePage(components.get(i));
        }
        GuideController controller = new GuideController();
        controller.setPages(pages);
        controller.setConfig(config);
        controller.setListener(listener);
        return controller;
    }
}
