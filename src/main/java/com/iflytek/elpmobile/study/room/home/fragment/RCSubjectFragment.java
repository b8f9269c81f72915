/*
 * Displays one subject's module cards in a three-column grid and launches the module behind a
 * tapped card. onCreateFragmentView restores the SubjectInfo from the arguments or the saved
 * state, inflates the view once and calls getData. getData asks HomeDataManager for the
 * resource-center config for this subject and grade. DataCallback then parses the returned JSON
 * into NormalSubjectParams and either fills the adapter or shows an empty or failure prompt. A tap
 * parses the card's internal link into a ModuleCardInfo; launchModule builds extras from its
 * transParams, swapping marker strings for grade and subject values, and launchActivity starts the
 * target by explicit package and class name. Message 10004 and the retry button both run getData
 * again.
 */
package com.iflytek.elpmobile.study.room.home.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.study.room.home.HomeDataManager;
import com.iflytek.elpmobile.study.room.home.R;
import com.iflytek.elpmobile.study.room.home.adapter.RCModuleCardAdapter;
import com.iflytek.elpmobile.study.room.home.base.BaseFragment;
import com.iflytek.elpmobile.study.room.home.modle.GradeStageIdType;
import com.iflytek.elpmobile.study.room.home.modle.GradeStageType;
import com.iflytek.elpmobile.study.room.home.modle.GradeType;
import com.iflytek.elpmobile.study.room.home.modle.ModuleCardInfo;
import com.iflytek.elpmobile.study.room.home.modle.NormalSubjectParams;
import com.iflytek.elpmobile.study.room.home.modle.ParamsInfo;
import com.iflytek.elpmobile.study.room.home.modle.SubjectInfo;
import com.iflytek.elpmobile.study.room.home.modle.SubjectType;
import com.iflytek.elpmobile.study.room.home.utils.GsonUtils2;
import com.iflytek.elpmobile.study.room.home.utils.ToastHelper;
import com.iflytek.elpmobile.study.room.home.utils.ListUtils2;
import com.iflytek.elpmobile.study.room.home.view.ExceptionalSituationPromptView;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows one subject's resource cards in a three-column grid. The card list is loaded from the
 * config for this subject and the current grade. A tapped card starts its module through launchModule.
 */
@SuppressLint("ValidFragment")
public class RCSubjectFragment extends BaseFragment
        implements RCModuleCardAdapter.OnItemClickListener2,
        ExceptionalSituationPromptView.PromptClickListener
{

    /**
     * Cached across view recreation: onCreateFragmentView reuses it and only inflates and loads
     * again after onFragmentDestroyView has cleared it.
     */
    private View rootView;
    private RecyclerView recyclerView;
    private RCModuleCardAdapter adapter;
    /**
     * Read from the "subjectInfo" argument or the saved state. getData dereferences it without a
     * check, so it must be set before any load.
     */
    private SubjectInfo subjectInfo;
    private ExceptionalSituationPromptView promptView;
    private static final String TAG = "RCSubjectFragment";
    /**
     * Fallback grade code, used by launchModule only when HomeDataManager reports a null or empty
     * grade code.
     */
    private static final String DEFAULT_GRADE_CODE = "07";
    /**
     * Serves both as the config key passed to loadMenus and as the JSON field name that
     * onMenuLoaded reads the card list from.
     */
    private static final String CONFIG_KEY = "XX_RESOURCE_CENTER_CONFIG";

    @SuppressLint("ValidFragment")
    public RCSubjectFragment() {
    }

    // 获取参数值
    private Object getParamValue(ModuleCardInfo warp, String key) {
        // Resolves the key to a public no-arg getter on ModuleCardInfo by reflection; for example,
        // key "pkgName" becomes getPkgName(). Any failure, such as no matching getter or an
        // exception inside it, yields null, and putIntentExtra then skips that key.
        Object value = null;
        try {
            // Only the first character is upper-cased, so a key must equal the getter name minus
            // "get" with its first letter lowered.
            String capitalized = capitalize(key);
            java.lang.reflect.Method getter = ModuleCardInfo.class
                    .getMethod("get" + capitalized);
            value = getter.invoke(warp);
        } catch (Exception e) {
            String errorMessage = "Error getting parameter value: " + e.getMessage();
        }
        return value;
    }
    // 启动Activity
    private void launchActivity(String packageName, String className, List<ParamsInfo> params) {
        Intent intent = new Intent();
        // The NEW_TASK flag lets startActivity work even when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The target is explicit, so it can only start if that package and class exist on the
        // device. If starting fails, the catch below shows a toast instead of crashing.
        intent.setClassName(packageName, className);
        // 添加参数
        for (ParamsInfo param : params) {
            // Each ParamsInfo becomes one extra under its own key. Null values add nothing.
            putIntentExtra(intent, param.getKey(), param.getValue());
        }
        try {
            // With no context the launch is skipped silently, with no toast.
            if (context != null) context.startActivity(intent);
        } catch (Exception e) {
            String errorMessage = "Error starting activity: " + e.getMessage();
            ToastHelper.showShortToast("启动应用失败，请稍后重试");
        }
    }
    // 按值的类型放入Intent
    private void putIntentExtra(Intent intent, String key, Object value) {
        // A null value leaves the key absent from the Intent instead of storing a null extra.
        if (value == null) {
            return;
        }
        // Order matters: String is checked before CharSequence and Serializable, and boxed
        // primitives before Serializable, so each value reaches its typed putExtra overload. Any
        // type not matched is stored as its toString text.
        if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (Boolean) value);
        } else if (value instanceof Double) {
            intent.putExtra(key, (Double) value);
        } else if (value instanceof Float) {
            intent.putExtra(key, (Float) value);
        } else if (value instanceof Long) {
            intent.putExtra(key, (Long) value);
        } else if (value instanceof Character) {
            intent.putExtra(key, (Character) value);
        } else if (value instanceof Short) {
            intent.putExtra(key, (Short) value);
        } else if (value instanceof Byte) {
            intent.putExtra(key, (Byte) value);
        } else if (value instanceof CharSequence) {
            intent.putExtra(key, (CharSequence) value);
        } else if (value instanceof Parcelable) {
            intent.putExtra(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            intent.putExtra(key, (Serializable) value);
        } else {
            intent.putExtra(key, value.toString());
        }
    }

    //跳转到对应的模块
    private void launchModule(ModuleCardInfo warp, String subjectCode) {

        // 获取年级信息
        String grade = HomeDataManager.getInstance().getGradeCode();
        // Both null and empty grade codes fall back to DEFAULT_GRADE_CODE, so the marker
        // substitutions below always get a grade.
        if (grade == null || grade.isEmpty()) {
            grade = DEFAULT_GRADE_CODE;
        }

        // 构建参数列表
        List<ParamsInfo> params = new ArrayList<>();
        // transParams names ModuleCardInfo properties to forward. Each name is used both as the
        // extra key and as the getter looked up by getParamValue.
        List<String> transParams = warp.getTransParams();
        if (transParams != null && !transParams.isEmpty()) {
            for (String key : transParams) {
                ParamsInfo param = new ParamsInfo();
                param.setKey(key);

                Object value = getParamValue(warp, key);
                // A String value equal to one of four markers is replaced. "###" becomes the grade
                // name, "$$$" the stage derived from that name, "@@@" the stage id derived from
                // that stage, and "&&&" the subject name for subjectCode. Any other value is
                // passed unchanged. Example: transParams ["className"] with getClassName()
                // returning "###" sends extra "className" holding GradeType.getNameByGrade(grade).
                if (value != null && value instanceof String) {
                    String strValue = (String) value;
                    switch (strValue) {
                        case "###": // 年级名称
                            value = GradeType.getNameByGrade(grade);
                            break;

                        case "$$$": // 年级阶段
                            value = GradeStageType.getStageByGrade(GradeType.getNameByGrade(grade));
                            break;

                        case "@@@": // 学习阶段ID
                            value = GradeStageIdType.getStageId(
                                    GradeStageType.getStageByGrade(
                                            GradeType.getNameByGrade(grade)));
                            break;

                        case "&&&": // 学科名称
                            value = SubjectType.getSubjectName(subjectCode);
                            break;
                    }
                }

                param.setValue(value);
                params.add(param);
            }

            launchActivity(warp.getPkgName(), warp.getClassName(), params);
        }else {

            // With no transParams the target is still launched, just with no extras.
            launchActivity(warp.getPkgName(), warp.getClassName(), params);

        }
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public boolean onMessage(Message message) {
        // 10004 is the code ResourceCenterFragment.requestRefresh dispatches through
        // MessageCenter; here it reloads the card list.
        if(message.what == 10004){
            getData();
        }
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
        // Empties the cached root and clears it, so the next onCreateFragmentView inflates a fresh
        // layout and calls getData again.
        if(rootView != null)
        {
            ((ViewGroup)rootView).removeAllViews();
            rootView = null;
        }
        return null;
    }

    private void getData()
    {
        // Guards against loads requested while detached, such as a 10004 message arriving after
        // the fragment was removed.
        if (!isAdded()) {
            return;
        }

        // The loading prompt stays visible until DataCallback hides it or replaces it with an
        // empty or failure prompt.
        promptView.showExceptionWithText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在获取资源");

        // Passed as is. Unlike launchModule, no default grade is substituted here.
        String gradeCode = HomeDataManager.getInstance().getGradeCode();

        HomeDataManager.getInstance().loadMenus(
                CONFIG_KEY, subjectInfo.getSubjectCode(), gradeCode,
                new DataCallback(this));
    }

    /**
     * Static, with only a weak reference, so a pending request does not keep the fragment alive.
     * Each callback checks that the fragment still exists and is added before touching its views.
     */
    private static class DataCallback implements HomeDataManager.MenuListener {
        private final WeakReference<RCSubjectFragment> fragmentRef;

        public DataCallback(RCSubjectFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onMenuLoaded(String jsonStr) {
            RCSubjectFragment fragment = fragmentRef.get();

            if (fragment == null) {
                return;
            }

            if (!fragment.isAdded()) {
                return;
            }

            try {
                // The response is a JSON object whose CONFIG_KEY field holds the card list as a
                // JSON string, which Gson then turns into NormalSubjectParams.
                JSONObject jsonObj = new JSONObject(jsonStr);
                String configStr = jsonObj.optString(CONFIG_KEY);
                Type listType = new TypeToken<List<NormalSubjectParams>>() {}.getType();
                List<NormalSubjectParams> dataList = (List<NormalSubjectParams>) GsonUtils2.fromJsonByType(
                        configStr, listType);

                // A non-empty list hides the prompt and replaces the adapter's items. A null or
                // empty list shows the empty-state image prompt instead.
                if (!ListUtils2.isEmpty(dataList)) {
                    fragment.promptView.hidePrompt();
                    fragment.adapter.setItems(dataList);
                } else {
                    fragment.promptView.showPromptWithImage("敬请期待", R.drawable.zxs_rc_ic_prompt_empty);
                }
            } catch (Exception e) {
                // Any parsing error shows the failure prompt with a retry button, whose tap comes
                // back to promptClick.
                String errorMessage = "Error parsing JSON: " + e.getMessage();

                if (fragment.promptView != null) {
                    fragment.promptView.showExceptionWithButton(
                            ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED,
                            "获取资源失败，请稍后再试", "点击重试", fragment);
                }
            }
        }

        @Override
        public void onMenuError(String errorNo, String errorMsg) {
            RCSubjectFragment fragment = fragmentRef.get();

            if (fragment == null) {
                return;
            }

            if (!fragment.isAdded()) {
                return;
            }

            // A load error shows the same retry prompt, with network-failure text.
            fragment.promptView.showExceptionWithButton(
                    ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED,
                    "网络异常，请稍后重试", "点击重试", fragment);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments take priority; the saved state is consulted only when they gave no
        // SubjectInfo. onSaveInstanceState writes the same key.
        if (getArguments() != null) {
            subjectInfo = (SubjectInfo) getArguments().getSerializable("subjectInfo");
        }

        if (subjectInfo == null && savedInstanceState != null) {
            subjectInfo = (SubjectInfo) savedInstanceState.getSerializable("subjectInfo");
        }

        // Inflation, view setup and the first load happen only while no cached root exists.
        if(rootView == null)
        {
            rootView = inflater.inflate(R.layout.zxs_fragment_rc_subject, container, false);
            initView();
            getData();
        }
        // A View can have only one parent, so the cached root is detached from its old container
        // before being returned for the new one.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if(parent != null)
        {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        promptView = rootView.findViewById(R.id.prompt_view);
        promptView.setBGColor(Color.TRANSPARENT);
        promptView.setOnClickRefreshListener(this);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The fragment itself is the click listener, so taps arrive in onItemClick.
        adapter = new RCModuleCardAdapter(getContext(),this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("subjectInfo", subjectInfo);
    }

    private static String capitalize(String str) {
        // Null and empty input are returned unchanged; otherwise, for example, "grade" becomes
        // "Grade".
        if (str == null || str.isEmpty()) {
            return str;
        }
        return str.substring(0, 1).toUpperCase() + str.substring(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClick(View view, int position, NormalSubjectParams item) {
        // The card's internal link is JSON for a ModuleCardInfo. Parse or launch-building errors
        // become a toast, and a tap does nothing while subjectInfo is null.
        if(item != null)
        {
            try {
                ModuleCardInfo warp = GsonUtils2.fromJson(item.getInternalLink(), ModuleCardInfo.class);
                if(warp != null &&  subjectInfo != null)
                {
                    launchModule(warp, subjectInfo.getSubjectCode());
                }
            } catch (Exception e) {
                String errorMessage = "Error in onItemClick: " + e.getMessage();
                ToastHelper.showShortToast("数据异常，请稍后重试");
            }
        }
    }

    @Override
    public void promptClick() {
        // A retry from the prompt reloads only while the fragment is attached.
        if(isAdded())
        {
            getData();
        }
    }
}
