/*
 * Abstract LinearLayout base that serves as its own MVP view and delegate callback, so a subclass
 * only supplies createPresenter. Window attach and detach are forwarded, after the LinearLayout's
 * own handling, to a lazily created ViewMvpDelegate. That delegate creates a presenter on each
 * attach and stores it in the presenter field through setPresenter. On window detach it detaches
 * and destroys that presenter.
 */
package com.iflytek.elpmobile.framework.mvp.layout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.iflytek.elpmobile.framework.mvp.MvpPresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;
import com.iflytek.elpmobile.framework.mvp.delegate.MvpDelegate;
import com.iflytek.elpmobile.framework.mvp.delegate.MvpDelegateCallback;
import com.iflytek.elpmobile.framework.mvp.delegate.ViewMvpDelegate;

/**
 * @param <V> the type of the view
 * @param <P> the type of the presenter
 */
public abstract class MvpLinearLayout<V extends MvpView, P extends MvpPresenter<V>> extends LinearLayout
        implements MvpView, MvpDelegateCallback<V, P> {

    protected P presenter;
    protected MvpDelegate<V, P> mvpDelegate;

    public MvpLinearLayout(Context context) {
        super(context);
    }

    public MvpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MvpLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MvpLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (this.isInEditMode()) {
            return;
        }
    }

    @Override
    public abstract P createPresenter();

    @Override
    public V getMvpView() {
        // Unchecked cast that holds only if the subclass itself implements V. Because of erasure,
        // a mismatch does not throw here but later, where the presenter uses the view as V.
        return (V) this;
    }

    @NonNull
    protected MvpDelegate<V, P> getMvpDelegate() {
        // Built on first use, normally at the first window attach, with this layout passed as both
        // the checked view and the callback.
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
        // Each attach fills the presenter field with a newly created presenter through the
        // delegate's call to setPresenter.
        getMvpDelegate().onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getMvpDelegate().onDetachedFromWindow();
    }

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }
}
