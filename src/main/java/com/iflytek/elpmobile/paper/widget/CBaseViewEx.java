/*
 * Extends BaseViewEx so the view itself acts as the click listener, with helpers that attach it
 * to, or detach it from, child views.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class CBaseViewEx extends BaseViewEx implements View.OnClickListener {
    public CBaseViewEx(Context context) {
        super(context);
    }

    public CBaseViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CBaseViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void clearOnClick(View view){
        if(view != null){
            view.setOnClickListener(null);
        }
    }

    /**
     * Null views are ignored, so optional children can be passed without checks.
     */
    protected void setOnClick(View view){
        if(view != null){
            view.setOnClickListener(this);
        }
    }

    /**
     * No null check here: the id must exist in the inflated layout, or findViewById returns null
     * and the call throws.
     */
    protected void setOnClick(int id){
        findViewById(id).setOnClickListener(this);
    }

    @Override
    protected abstract int getLayoutId();
}
