package com.iflytek.elpmobile.framework.noviceguide.guideview;

/**
 * A guide component of a screen's own novice guide.
 */
public interface GuideComponent extends Component {
}
