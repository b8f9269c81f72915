/*
 * A RelativeLayout that is its own MVP view and serves as the callback for its delegate. The
 * subclass supplies createPresenter, setPresenter stores the result, and getMvpView returns this
 * layout. Window attach and detach are forwarded to a ViewMvpDelegate that is built on first use.
 * That delegate receives this object both as the view and as the callback.
 */
package com.iflytek.elpmobile.framework.mvp.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.mvp.delegate.MvpDelegate;
import com.iflytek.elpmobile.framework.mvp.delegate.MvpDelegateCallback;
import com.iflytek.elpmobile.framework.mvp.delegate.ViewMvpDelegate;

/**
 * MvpLinearLayout's RelativeLayout counterpart: the presenter is created and bound when the view
 * is attached to its window and unbound when it is detached.
 *
 * @param <V> the type of the view
 * @param <P> the type of the presenter
 */
public abstract class MvpRelativeLayout<V extends MvpView, P extends MvpPresenter<V>> extends RelativeLayout
        implements MvpView, MvpDelegateCallback<V, P> {

    /**
     * Null until setPresenter is called, so getPresenter can return null before then.
     */
    protected P presenter;
    protected MvpDelegate<V, P> mvpDelegate;

    public MvpRelativeLayout(Context context) {
        super(context);
    }

    public MvpRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MvpRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public abstract P createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    public V getMvpView() {
        // The cast is unchecked. It holds only when the subclass implements V; otherwise a
        // ClassCastException appears where the result is used as V.
        return (V) this;
    }

    @NonNull
    protected MvpDelegate<V, P> getMvpDelegate() {
        // Built lazily, so whichever window callback comes first, attach or detach, finds a
        // delegate.
        if (mvpDelegate == null) {
            mvpDelegate = new ViewMvpDelegate<>(this, this);
        }
        return mvpDelegate;
    }

    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Super runs first, then the delegate receives the attach.
        getMvpDelegate().onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Super runs first here too, then the delegate receives the detach.
        getMvpDelegate().onDetachedFromWindow();
    }

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }
}
