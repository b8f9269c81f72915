/*
 * Drives MvpLinearLayout's presenter lifecycle under Robolectric. CardLayout creates a
 * CardPresenter that records its destroy call. Two tests add the layout to an activity's content
 * root and remove it again, checking that attaching binds the view and detaching clears it and
 * destroys the presenter, including after a second attach. A third test feeds MvpTraceAspect
 * hand-built JoinPoints named onCreate and onDestroy and checks the same binding and release on
 * that path.
 */
package com.iflytek.elpmobile.framework.mvp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.iflytek.elpmobile.framework.mvp.aspect.MvpTraceAspect;
import com.iflytek.elpmobile.framework.mvp.layout.MvpLinearLayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

/** A view-bound presenter lives from window attach to window detach. */
@RunWith(RobolectricTestRunner.class)
public class MvpLinearLayoutTest {

    /**
     * Overrides destroy only to set a flag, which the tests read after detach to prove the
     * presenter was released.
     */
    static class CardPresenter extends BasePresenter<CardLayout> {
        boolean destroyed;

        @Override
        public void destroy() {
            destroyed = true;
        }
    }

    static class CardLayout extends MvpLinearLayout<CardLayout, CardPresenter> {
        CardLayout(Context context) {
            super(context);
        }

        @Override
        public CardPresenter createPresenter() {
            return new CardPresenter();
        }
    }

    @Test
    public void presenterFollowsWindowAttachAndDetach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        CardLayout card = new CardLayout(activity);

        // The root is already the activity's content view, so adding the card attaches it to a
        // window; the assertions that follow depend on that attach.
        root.addView(card);
        CardPresenter presenter = card.getPresenter();
        assertSame(card, presenter.getView());
        assertTrue(presenter.isViewAttached());

        root.removeView(card);
        assertNull(presenter.getView());
        assertTrue(presenter.destroyed);
    }

    @Test
    public void aViewAttachedAgainGetsANewPresenterThatIsReleasedOnDetachToo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        CardLayout card = new CardLayout(activity);
        root.addView(card);
        root.removeView(card);

        // Reattaching the same card after a detach; the presenter returned now must be bound to
        // the card and destroyed again on the next removal.
        root.addView(card);
        CardPresenter second = card.getPresenter();
        assertSame(card, second.getView());

        root.removeView(card);
        assertNull(second.getView());
        assertTrue(second.destroyed);
    }

    @Test
    public void theAspectsPresenterFromOnCreateIsDestroyedOnDestroy() {
        CardLayout card = new CardLayout(Robolectric.buildActivity(Activity.class).setup().get());
        // The card is never added to a window here, so any presenter it holds comes from the
        // aspect's handling of the onCreate call.
        MvpTraceAspect.getAspect().afterMethodCall(lifecycleCall(card, "onCreate"));
        CardPresenter presenter = card.getPresenter();
        assertNotNull(presenter);

        MvpTraceAspect.getAspect().afterMethodCall(lifecycleCall(card, "onDestroy"));
        assertNull(presenter.getView());
        assertTrue(presenter.destroyed);
    }

    /**
     * Both objects are dynamic proxies. Every signature method returns the given name, and every
     * JoinPoint method except getSignature returns the target, so whichever accessor the aspect
     * reads yields the card.
     */
    private static JoinPoint lifecycleCall(Object target, String name) {
        ClassLoader loader = MvpLinearLayoutTest.class.getClassLoader();
        Object signature = Proxy.newProxyInstance(loader, new Class<?>[]{MethodSignature.class}, (p, m, a) -> name);
        return (JoinPoint) Proxy.newProxyInstance(loader, new Class<?>[]{JoinPoint.class},
                (p, m, a) -> m.getName().equals("getSignature") ? signature : target);
    }
}
