/*
 * Shows a fixed usage-guide page for the special-practice feature. On first creation the root is
 * inflated, the header is hidden, a description is set, and two guide items (subtitle plus image)
 * are appended to baseLayout. Later calls return the same root. Tapping the link text only shows a
 * toast.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragment;

/**
 * 使用指南：专项练习
 */
public class GuideSpecialPraticeFragment extends BaseFragment implements View.OnClickListener {
    private View rootView = null;
    private TextView descriptionView;
    private TextView vipLinkView;
    /**
     * Receives the guide items, which appear in the order they are added.
     */
    public LinearLayout baseLayout;

    private void initViews() {
        descriptionView = (TextView) rootView.findViewById(R.id.tv_description);
        vipLinkView = (TextView) rootView.findViewById(R.id.tv_vip_link);
        vipLinkView.setText("查看详细介绍 >>");
        vipLinkView.setOnClickListener(this);
        baseLayout = (LinearLayout) rootView.findViewById(R.id.ll_base);
        rootView.findViewById(R.id.head_view).setVisibility(View.GONE);
        descriptionView.setText(
                "专项练习属于学生专用功能，只有学生账号可以使用呦~\n" +
                        "在这里学生可以根据学习进度进行自主刷题、自我检验，及时巩固所学知识点。");

        // Each item inflates the same row layout with no parent; addView on the LinearLayout then
        // supplies default layout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.paper_exam_parent_guide_item, null);
        TextView textView = view.findViewById(R.id.tv_subtitle);
        textView.setText("1.自选教材版本，因材施教");
        ImageView mipmapView = view.findViewById(R.id.iv_content);
        mipmapView.setImageResource(R.drawable.exam_parent_guide_special_1);
        baseLayout.addView(view);
        View view2 = LayoutInflater.from(getContext()).inflate(R.layout.paper_exam_parent_guide_item, null);
        TextView textView2 = view2.findViewById(R.id.tv_subtitle);
        textView2.setText("2.紧跟学习进度，巩固练习");
        ImageView mipmapView2 = view2.findViewById(R.id.iv_content);
        mipmapView2.setImageResource(R.drawable.exam_parent_guide_special_2);
        baseLayout.addView(view2);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Build only once; later calls detach the cached root from any previous parent before
        // returning it, because a view can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.paper_exam_parent_guide_base, container, false);
            initViews();
            initData();
        }
        ViewGroup group = (ViewGroup) rootView.getParent();
        if (group != null) {
            group.removeView(rootView);
        }
        return rootView;
    }

    private void initData() {
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // Only the link view has this listener, and tapping it only shows a "not supported" toast.
        switch (view.getId()) {
            case R.id.tv_vip_link:
                ToastUtils.show(getContext(), "暂不支持此功能", 0);
                break;
        }
    }
}
