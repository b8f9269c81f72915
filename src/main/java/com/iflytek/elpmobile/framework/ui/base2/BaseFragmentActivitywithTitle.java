/*
 * Base activity that wraps subclass content in a shared layout, with a HeadView header above a
 * content area. onCreateActivity calls prepareData and then initViews, which sets the layout and
 * adds the view from createContentView. The remaining lifecycle and message hooks are left empty.
 */
package com.iflytek.elpmobile.framework.ui.base2;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

public abstract class BaseFragmentActivitywithTitle extends BaseFragmentActivity
{
    // 页眉
    protected HeadView headView;
    // 页身
    private RelativeLayout contentLayout;

    private void initViews()
    {
        setContentView(R.layout.base_with_title_activity);
        headView = (HeadView) findViewById(R.id.base_header);
        contentLayout = (RelativeLayout) findViewById(R.id.base_content);

        // A null view leaves the content area empty; otherwise the view fills it.
        View view = createContentView();
        if (view != null)
        {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            contentLayout.addView(view, lp);
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState)
    {
        // Data is prepared first so createContentView can use it.
        prepareData();
        initViews();
    }

    @Override
    public void onDestroyActivity()
    {

    }

    @Override
    public void onFragmentMessage(int what, Object... object)
    {

    }

    @Override
    public void onPauseActivity()
    {

    }

    @Override
    public void onResumeActivity()
    {

    }

    @Override
    public boolean onMessage(Message msg)
    {
        // Always returns false; subclasses override it to handle messages.
        return false;
    }

    protected abstract void prepareData();

    protected abstract View createContentView();
}
