/*
 * Builds the home header by creating child views through HomeViewFactory, keyed by ViewTag values,
 * and adding them to one HomeHeadView; every builder method returns this so calls can be chained.
 * The hot thread head, popular, brushing practices and secret paper views are added only when no
 * child with the same tag exists, and an existing one is made visible again instead. The app menu,
 * banner and popular banner are added on every call with no such check. removeView and hideView
 * scan the children by tag, and hidden views stay in place so a later add call can show them
 * again.
 */
package com.iflytek.elpmobile.ailearning.ui.navigation.builder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.app.zxcorelib.widget.homeview.HomeHeaderBaseView;
import com.iflytek.elpmobile.ailearning.ui.navigation.HomeHeadView;
import com.iflytek.elpmobile.ailearning.ui.navigation.homeView.HomeViewFactory;
import com.iflytek.elpmobile.framework.ui.homeview.ViewTag;

/**
 * des：首页的具体建造者
 */
public class ConcreteBuilder extends HomeHeadBuilder {

    /**
     * Passed to every factory call, so each created view is built with the same context.
     */
    private Context context;
    /**
     * Created once in the constructor; every add, remove and hide call works on this same view.
     */
    private HomeHeadView headView;

    public ConcreteBuilder(Context context) {
        this.context = context;
        headView = new HomeHeadView(context);
    }

    @Override
    public HomeHeadView getHeadView() {
        return headView;
    }

    @Override
    public HomeHeadBuilder addAppMenu() {
        headView.addHeaderView(HomeViewFactory.createHomeView(context, ViewTag.APP_MENU.getValues()));
        return this;
    }

    @Override
    public HomeHeadBuilder addBanner() {
        headView.addHeaderView(HomeViewFactory.createHomeView(context, ViewTag.BANNER.getValues()));
        return this;
    }

    @Override
    public HomeHeadBuilder addHotThreadHead() {
        // Only true when no child carries this tag, so a view hidden earlier is re-shown rather
        // than duplicated.
        if (showExistingView(ViewTag.HOT_THREAD_HEAD.getValues())) {
            headView.addHeaderView(HomeViewFactory.createHomeView(context, ViewTag.HOT_THREAD_HEAD.getValues()));
        }
        return this;
    }

    @Override
    public HomeHeadBuilder addPopular() {
        if (showExistingView(ViewTag.POPULAR.getValues())) {
            headView.addHeaderView(HomeViewFactory.createHomeView(context, ViewTag.POPULAR.getValues()));
        }
        return this;
    }

    @Override
    public HomeHeadBuilder addPopularBanner() {
        headView.addHeaderView(HomeViewFactory.createHomeView(context, ViewTag.POPULAR_BANNER.getValues()));
        return this;
    }

    @Override
    public HomeHeadBuilder addBrushingPractices(String memberId) {
        // When the view already exists it is only made visible, so the memberId from this call
        // never reaches it.
        if (showExistingView(ViewTag.BRUSHING_PRACTICES.getValues())) {
            headView.addHeaderViewForMember(HomeViewFactory.createHomeView(context, ViewTag.BRUSHING_PRACTICES.getValues()), memberId);
        }
        return this;
    }

    @Override
    public HomeHeadBuilder addSecretPaper(String memberId) {
        if (showExistingView(ViewTag.SECRET_PAPER.getValues())) {
            headView.addHeaderViewForMember(HomeViewFactory.createHomeView(context, ViewTag.SECRET_PAPER.getValues()), memberId);
        }
        return this;
    }

    @Override
    public HomeHeadBuilder removeView(String viewTag) {
        // Checks only HomeHeaderBaseView children and removes every one whose tag matches, not
        // just the first.
        for (int i = 0; i < headView.getChildCount(); i++) {
            if (headView.getChildAt(i) instanceof HomeHeaderBaseView) {
                HomeHeaderBaseView childView = (HomeHeaderBaseView) headView.getChildAt(i);
                if (TextUtils.equals(childView.getmViewTag(), viewTag)) {
                    headView.removeViewAt(i);
                    // Removing shifts later children down by one, so the index is stepped back to
                    // recheck that slot: with children [A, B(tag), C(tag)], B is removed at 1, C
                    // moves to 1, and i-- then i++ checks 1 again, catching C.
                    i--;
                }
            }
        }
        return this;
    }

    @Override
    public HomeHeadBuilder hideView(String viewTag) {
        for (int i = 0; i < headView.getChildCount(); i++) {
            if (headView.getChildAt(i) instanceof HomeHeaderBaseView) {
                HomeHeaderBaseView childView = (HomeHeaderBaseView) headView.getChildAt(i);
                if (TextUtils.equals(childView.getmViewTag(), viewTag)) {
                    // GONE keeps the view attached, so showExistingView can still find it by tag
                    // and set it back to VISIBLE.
                    childView.setVisibility(View.GONE);
                }
            }
        }
        return this;
    }

    /**
     * 判断要添加的View是否不存在；已存在时将其显示并返回false
     */
    private boolean showExistingView(String viewTag) {
        for (int i = 0; i < headView.getChildCount(); i++) {
            if (headView.getChildAt(i) instanceof HomeHeaderBaseView) {
                HomeHeaderBaseView childView = (HomeHeaderBaseView) headView.getChildAt(i);
                // Stops at the first match, so if several children share a tag only that first one
                // is made visible.
                if (TextUtils.equals(childView.getmViewTag(), viewTag)) {
                    childView.setVisibility(View.VISIBLE);
                    return false;
                }
            }
        }
        return true;
    }
}
