/*
 * Base screen for parent guide pages, made of a header with a back action, a description text, a
 * link text and a container that subclasses fill. onCreate sets the layout, binds the views, then
 * calls addViews, so subclasses may use mLlBase and the setters there. Tapping the link only shows
 * a toast.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

public abstract class ParentGuideBaseActivity extends BaseActivity implements View.OnClickListener {

    public LinearLayout mLlBase;

    private HeadView mHeadView;

    private TextView mTvDescription;

    private TextView mTvLink;

    /**
     * Called at the end of onCreate, after the views are bound; subclasses add their content to
     * mLlBase here.
     */
    abstract public void addViews();

    private void initViews() {
        mTvDescription = (TextView) findViewById(R.id.tv_description);
        mTvLink = (TextView) findViewById(R.id.tv_vip_link);
        mTvLink.setText("查看详细介绍 >>");
        mTvLink.setOnClickListener(this);
        mLlBase = (LinearLayout) findViewById(R.id.ll_base);
        mHeadView = (HeadView) findViewById(R.id.head_view);
        mHeadView.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View v, View anchorView) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_vip_link:
                ToastUtils.showToast(this, "暂不支持此功能", Toast.LENGTH_SHORT);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_exam_parent_guide_base);
        // Must run before addViews and before any setter, since the setters use the fields bound
        // here.
        initViews();
        addViews();
    }

    /**
     * Usable only after onCreate has bound the views; called earlier, the view field is still
     * null.
     */
    public void setDescription(String description) {
        mTvDescription.setText(description);
    }

    public void setLinkVisibility(boolean visibility) {
        mTvLink.setVisibility((visibility) ? View.VISIBLE : View.GONE);
    }

    public void setTitle(String title) {
        mHeadView.setHeadTitle(title);
    }
}
