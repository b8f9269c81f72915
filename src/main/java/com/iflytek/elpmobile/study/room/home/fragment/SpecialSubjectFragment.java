/*
 * Shows a special-subject page with three entries, plan learning, error book and task center, each
 * opening another module through HomeModule's dispatcher. The subject code comes from the
 * arguments or the saved state and sets the title and, for geography, the plan-learning
 * background. Every click first requires an active user. Each open builds a BaseModuleParamInfo
 * carrying the subject code, serialises it to JSON, wraps it with a product tag in
 * ModuleCooperationParams and passes that JSON to openModule.
 */
package com.iflytek.elpmobile.study.room.home.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.study.room.home.HomeModule;
import com.iflytek.elpmobile.study.room.home.R;
import com.iflytek.elpmobile.study.room.home.base.BaseFragment;
import com.iflytek.elpmobile.study.room.home.modle.ApiUrls;
import com.iflytek.elpmobile.study.room.home.modle.BaseModuleParamInfo;
import com.iflytek.elpmobile.study.room.home.modle.ModuleCooperationParams;
import com.iflytek.elpmobile.study.room.home.modle.ProductTag;
import com.iflytek.elpmobile.study.room.home.modle.SubjectType;
import com.iflytek.elpmobile.study.room.home.utils.GsonUtils2;
import com.iflytek.elpmobile.study.room.home.utils.ToastHelper;
import com.iflytek.elpmobile.study.room.home.utils.ImageUtils;

import org.jetbrains.annotations.NotNull;

@SuppressLint("ValidFragment")
public class SpecialSubjectFragment extends BaseFragment
        implements View.OnClickListener {

    private View rootView;
    /**
     * Read from the "subjectCode" argument, otherwise from the saved state, and written back by
     * onSaveInstanceState. It stays null if neither source has it.
     */
    private String subjectCode;
    private RelativeLayout planLearnLayout;
    private TextView describeText;
    private TextView startLearnText;
    private ImageView productImage;
    private LinearLayout errorBookLayout;
    private LinearLayout taskCenterLayout;

    @SuppressLint("ValidFragment")
    public SpecialSubjectFragment() {
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
    }

    @Override
    public boolean onMessage(@NotNull Message message) {
        return false;
    }

    @Override
    public void onFragmentPause() {
    }

    @Override
    public void onFragmentResume() {
    }

    @Override
    public void onFragmentDestroy() {
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            subjectCode = getArguments().getString("subjectCode");
        }

        // The saved state is consulted only when the arguments gave an empty code.
        if (TextUtils.isEmpty(subjectCode) && savedInstanceState != null) {
            subjectCode = savedInstanceState.getString("subjectCode");
        }

        // Inflated once per instance; later calls reuse the cached root.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.zxs_fragment_special_subject, container, false);
            initView();
        }

        // A View can have only one parent, so the cached root is detached from its old container
        // first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void initView() {
        planLearnLayout = rootView.findViewById(R.id.rl_plan_learn);
        TextView subjectNameText = rootView.findViewById(R.id.tv_subject_name);
        // Set only at inflation, so the title does not follow later changes to subjectCode.
        subjectNameText.setText(SubjectType.getSubjectName(subjectCode));

        productImage = rootView.findViewById(R.id.img_product_name);
        describeText = rootView.findViewById(R.id.tv_describe);
        startLearnText = rootView.findViewById(R.id.tv_start_learn);

        errorBookLayout = rootView.findViewById(R.id.simple_error_book);
        taskCenterLayout = rootView.findViewById(R.id.simple_task_center);

        planLearnLayout.setOnClickListener(this);
        errorBookLayout.setOnClickListener(this);
        taskCenterLayout.setOnClickListener(this);

        // 设置背景图片
        ImageUtils.setBackgroundRes(errorBookLayout, R.drawable.zxs_home_bg_launch_special_subject_error_book);
        ImageUtils.setBackgroundRes(taskCenterLayout, R.drawable.zxs_home_bg_launch_special_subject_task_center);

        // Geography gets its own plan-learning background; every other code, including null, gets
        // the other drawable.
        if (TextUtils.equals(subjectCode, SubjectType.GEOGRAPHY.getSubjectCode())) {
            ImageUtils.setBackgroundRes(
                    planLearnLayout,
                    R.drawable.zxs_bg_special_subject_geography_plan_learning);
        } else {
            ImageUtils.setBackgroundRes(
                    planLearnLayout,
                    R.drawable.zxs_bg_special_subject_creature_plan_learning);
        }
    }

    /**
     * The error book always uses module "zxb_errorbook_web", ERROR_BOOK_URL and the ZXB product
     * tag. Failures are only printed, with no message to the user.
     */
    private void openErrorBook() {
        try {
            BaseModuleParamInfo moduleInfo = new BaseModuleParamInfo();
            moduleInfo.setModule("zxb_errorbook_web");

            moduleInfo.setSubjectCode(subjectCode);

            moduleInfo.setUrl(ApiUrls.ERROR_BOOK_URL);

            ModuleCooperationParams params = new ModuleCooperationParams(
                    ProductTag.ZXB.getValue(),
                    GsonUtils2.toJson(moduleInfo));

            HomeModule.getInstance().getDispatcher()
                    .openModule(getContext(), GsonUtils2.toJson(params));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openModule(String product, String module) {
        // Passes a null title, so openModuleWithTitle sets no title.
        openModuleWithTitle(product, module, null);
    }

    private void openModuleWithTitle(
            String product,
            String module,
            String title) {
        try {
            BaseModuleParamInfo moduleInfo = new BaseModuleParamInfo();
            moduleInfo.setModule(module);
            moduleInfo.setSubjectCode(subjectCode);

            // A title is added only when non-empty; otherwise the module info carries none.
            if (!TextUtils.isEmpty(title)) {
                moduleInfo.setTitle(title);
            }

            ModuleCooperationParams params = new ModuleCooperationParams(
                    product,
                    GsonUtils2.toJson(moduleInfo));

            HomeModule.getInstance().getDispatcher()
                    .openModule(getContext(), GsonUtils2.toJson(params));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openTaskCenter() {
        try {
            BaseModuleParamInfo moduleInfo = new BaseModuleParamInfo();
            moduleInfo.setModule("ax_common_web");

            moduleInfo.setSubjectCode(subjectCode);

            moduleInfo.setUrl(ApiUrls.TASK_CENTER_URL);

            // Unlike the other opens, this uses the four-argument constructor, adding an icon and
            // a title text next to the KDKT tag.
            ModuleCooperationParams params = new ModuleCooperationParams(
                    ProductTag.KDKT.getValue(),
                    R.drawable.zxs_home_ic_task_center,
                    "任务中心",
                    GsonUtils2.toJson(moduleInfo));

            HomeModule.getInstance().getDispatcher()
                    .openModule(getContext(), GsonUtils2.toJson(params));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // 检查用户权限
        if (!HomeModule.getInstance().getUserCallback().isActive()) {
            ToastHelper.showResToast(R.string.zxs_home_user_not_active_hint);
            return;
        }

        if (id == R.id.rl_plan_learn) {
            // Plan learning opens "self_learn" under KDKT with no URL or title.
            openModule(ProductTag.KDKT.getValue(), "self_learn");
        } else if (id == R.id.simple_error_book) {
            openErrorBook();
        } else if (id == R.id.simple_task_center) {
            openTaskCenter();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so the code can be restored when the arguments lack it.
        outState.putString("subjectCode", subjectCode);
    }
}
