/*
 * Logged-in home screen. It inflates a header with the user's photo, name and grade, a few fixed
 * entry buttons, and a horizontal row of app icons, and turns each tap into a module-open request.
 * Every request is built the same way: a BaseModuleParamInfo is serialized to JSON, wrapped in a
 * ModuleCooperationParams with a product tag, serialized again, and passed to the dispatcher held
 * by HomeModule. refreshUserInfo fills the header and builds the icon list, some of whose entries
 * depend on UserCallback flags. While attached, the view listens on the message bus for
 * "key_refresh_bottom_tabs" to replace that list.
 */
package com.iflytek.elpmobile.study.room.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.simple.module.c.MessageBus;
import com.iflytek.elpmobile.simple.module.listener.BundleListener;
import com.iflytek.elpmobile.study.room.home.adapter.AppsIconAdapter;
import com.iflytek.elpmobile.study.room.home.modle.ApiUrls;
import com.iflytek.elpmobile.study.room.home.modle.AppConfig;
import com.iflytek.elpmobile.study.room.home.modle.BaseModuleParamInfo;
import com.iflytek.elpmobile.study.room.home.modle.ModuleCooperationParams;
import com.iflytek.elpmobile.study.room.home.modle.ProductTag;
import com.iflytek.elpmobile.study.room.home.utils.ClickDebouncer;
import com.iflytek.elpmobile.study.room.home.utils.GsonUtils2;
import com.iflytek.elpmobile.study.room.home.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class HomeView extends FrameLayout implements View.OnClickListener, BundleListener {

    private ImageView headPhoto;
    private TextView userName, userGrade;
    private RecyclerView iconRecycler;
    /**
     * Null until refreshUserInfo runs. A refresh bundle that arrives before then fails inside
     * onBundle's try and is dropped.
     */
    private AppsIconAdapter adapter;
    RelativeLayout aiQuestionLayout;
    ImageView aiQuestionIcon;
    TextView aiQuestionText;

    public HomeView(@NonNull Context context) {
        this(context, null);
    }

    public HomeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must come before initViews, because initViews finds the children of the inflated
     * layout.
     */
    public HomeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.zxs_home_logined_layout, this);
        initViews();
    }

    /**
     * Builds the icon row in display order. Three entries are always present (language partner,
     * composition correction, plan center) and three are optional (double-teacher live, pocket
     * course, task center), so the list holds 3 to 6 items. The user callback is read on each
     * call, so it must be set on HomeModule first.
     */
    private List<ModuleCooperationParams> buildModuleList() {
        List<ModuleCooperationParams> result = new ArrayList<>();

        // 「小鹰语伴」
        BaseModuleParamInfo info = new BaseModuleParamInfo();
        // The web module name is shared with the task-center entry, so only the URL tells the two
        // apart.
        info.setModule("ax_common_web");
        info.setUrl(ApiUrls.ENGLISH_CHAT_TOPIC_URL);
        ModuleCooperationParams englishChatTopic = new ModuleCooperationParams(ProductTag.KDKT.getValue(), R.drawable.zxs_home_ic_yuban, "小鹰语伴", GsonUtils2.toJson(info));
        result.add(englishChatTopic);

        // 「作文批改」
        BaseModuleParamInfo info2 = new BaseModuleParamInfo();
        info2.setModule("ai_learning_correction");
        ModuleCooperationParams compositionCorrection = new ModuleCooperationParams(ProductTag.APP.getValue(), R.drawable.zxs_home_ic_composition, "作文批改", GsonUtils2.toJson(info2));
        result.add(compositionCorrection);

        // 「双师伴学直播间」
        if (HomeModule.getInstance().getUserCallback().isDoubleTeacherEnabled()) {
            BaseModuleParamInfo info3 = new BaseModuleParamInfo();
            info3.setModule("zxs_double_teacher_learn");
            info3.setTitle(getContext().getString(R.string.str_dt_live_main_home_title));
            ModuleCooperationParams doubleTeacherLive = new ModuleCooperationParams(ProductTag.KDKT.getValue(),R.drawable.zxs_home_ic_dt_live, "双师伴学", GsonUtils2.toJson(info3));
            result.add(doubleTeacherLive);
        }

        // 口袋课
        if (HomeModule.getInstance().getUserCallback().isPocketCourseEnabled()) {
            BaseModuleParamInfo info4 = new BaseModuleParamInfo();
            info4.setModule("ax_living_course");
            info4.setTitle(getContext().getString(R.string.str_pocket_course_main_home_title));
            ModuleCooperationParams pocketCourse = new ModuleCooperationParams(ProductTag.KDKT.getValue(), R.drawable.zxs_home_ic_pocket, "青苗素养", GsonUtils2.toJson(info4));
            result.add(pocketCourse);
        }
        // 任务中心
        if (HomeModule.getInstance().getUserCallback().isTaskCenterEnabled()) {
            BaseModuleParamInfo info5 = new BaseModuleParamInfo();
            info5.setModule("ax_common_web");
            info5.setUrl(ApiUrls.TASK_CENTER_URL);
            ModuleCooperationParams taskCenter = new ModuleCooperationParams(ProductTag.KDKT.getValue(), R.drawable.zxs_home_ic_task_center, "任务中心", GsonUtils2.toJson(info5));
            result.add(taskCenter);
        }

        // 计划中心
        BaseModuleParamInfo info6 = new BaseModuleParamInfo();
        info6.setModule("rq_plan_center");
        ModuleCooperationParams moduleCooperationParams = new ModuleCooperationParams(ProductTag.APP.getValue(), R.drawable.zxs_home_ic_plan_center, "计划中心", GsonUtils2.toJson(info6));
        result.add(moduleCooperationParams);

        return result;
    }

    /**
     * Uses the two-argument params constructor, so this request has no icon or label, only the ZXB
     * tag and the JSON with the error-book URL. Any exception while building or dispatching is
     * printed, and the tap has no other effect.
     */
    private void openErrorBook() {
        try {
            BaseModuleParamInfo Moduleinfo = new BaseModuleParamInfo();
            Moduleinfo.setModule("zxb_errorbook_web");
            Moduleinfo.setUrl(ApiUrls.ERROR_BOOK_URL);
            ModuleCooperationParams params = new ModuleCooperationParams(ProductTag.ZXB.getValue(), GsonUtils2.toJson(Moduleinfo));
            HomeModule.getInstance().getDispatcher().openModule(getContext(), GsonUtils2.toJson(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openModule(String productTag, String module) {
        openModuleWithTitle(productTag, module, null);
    }

    /**
     * A null or empty title is not set on the info, so openModule(tag, module) sends only the
     * module name.
     */
    private void openModuleWithTitle(String productTag, String module, String title) {
        try {
            BaseModuleParamInfo ModuleInfo = new BaseModuleParamInfo();
            ModuleInfo.setModule(module);
            if (!TextUtils.isEmpty(title)) {
                ModuleInfo.setTitle(title);
            }

            ModuleCooperationParams params = new ModuleCooperationParams(productTag, GsonUtils2.toJson(ModuleInfo));
            HomeModule.getInstance().getDispatcher().openModule(getContext(), GsonUtils2.toJson(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called once from the constructor. The icon list scrolls horizontally, and the four buttons
     * and the AI question row all share onClick.
     */
    private void initViews() {
        headPhoto = findViewById(R.id.iv_head_photo);
        userName = findViewById(R.id.tv_user_name);
        userGrade = findViewById(R.id.tv_user_grade);
        aiQuestionLayout = findViewById(R.id.rl_ai_question);
        aiQuestionIcon = findViewById(R.id.iv_ai_question);
        aiQuestionText = findViewById(R.id.tv_ai_question);

        iconRecycler = findViewById(R.id.recyclerview_icon);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        iconRecycler.setLayoutManager(layoutManager);
        iconRecycler.setHasFixedSize(true);

        headPhoto.setOnClickListener(this);
        findViewById(R.id.rl_plan_learn).setOnClickListener(this);
        findViewById(R.id.btn_error_book).setOnClickListener(this);
        findViewById(R.id.btn_self_learn).setOnClickListener(this);
        aiQuestionLayout.setOnClickListener(this);

        // The default background is replaced only when AppConfig reports the study-room app.
        if (AppConfig.isStudyRoomApp(getContext())) {
            setRootViewBackground(R.drawable.zxs_home_bg_main_page);
        }

    }

    /**
     * A null or empty name or grade is shown as an empty string. A new adapter is created on every
     * call, so icons replaced earlier by onBundle are rebuilt from buildModuleList.
     */
    public void refreshUserInfo() {
        loadUserHead(HomeModule.getInstance().getUserCallback().getUserHeadUrl(), R.drawable.zxs_home_user_head, headPhoto);
        String name = HomeModule.getInstance().getUserCallback().getUserName();
        String grade = HomeModule.getInstance().getUserCallback().getUserGrade();
        userName.setText(TextUtils.isEmpty(name) ? "" : name);
        userGrade.setText(TextUtils.isEmpty(grade) ? "" : grade);

        adapter = new AppsIconAdapter(getContext(), buildModuleList());
        iconRecycler.setAdapter(adapter);
        // Items with no data are ignored. This debounce is separate from the per-view-id check in
        // onClick. The whole item is serialized as the module request.
        adapter.setOnItemClickListener((view, position, data) -> {
            if (data == null) return;

            if (ClickDebouncer.checkFastClick(100, 1000L)) {
                return;
            }
            HomeModule.getInstance().getDispatcher().openModule(getContext(), GsonUtils2.toJson(data));
        });
    }

    /**
     * Replaces the app icons with the list stored in the bundle under the given key.
     */
    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onBundle(@NotNull String s, @NotNull Bundle bundle) {
        // The topic key s is also used as the key of the list inside the bundle. A null or empty
        // list leaves the current icons unchanged, and any exception, including a missing adapter,
        // is swallowed.
        try {
            List<ModuleCooperationParams> bottomTabs = bundle.getParcelableArrayList(s);
            if (bottomTabs != null && !bottomTabs.isEmpty()) {
                adapter.setItems(bottomTabs);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Loads the user's head photo into the view, with the default resource.
     */
    public void loadUserHead(String url, int defaultRes, ImageView view) {
        // defaultRes is passed to the image loader as the placeholder for the head photo.
        HomeModule.getInstance().getImageLoader().loadImageWithPlaceholder(url, defaultRes, view);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unsubscribe in onDetachedFromWindow, so onBundle is only called while
        // the view is attached.
        MessageBus.subscribe("key_refresh_bottom_tabs", this);
    }

    @Override
    public void onClick(View v) {
        // Debounced per view id, so rapid repeat taps on the same button are ignored.
        if (ClickDebouncer.isFastClickForKey(v.getId())) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_head_photo) { // 点击头像
            openModule(ProductTag.APP.getValue(), "rq_mine");
        } else if (id == R.id.rl_plan_learn) { // 点击计划学习
            openModule(ProductTag.KDKT.getValue(), "plan_learn");
        } else if (id == R.id.btn_error_book) {   // 点击常错本
            openErrorBook();
        } else if (id == R.id.btn_self_learn) { // 点击自学本
            openModule(ProductTag.KDKT.getValue(), "self_learn");
        } else if (id == R.id.rl_ai_question) { // 点击AI问答
            openModule(ProductTag.APP.getValue(), "ai_question");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        MessageBus.unsubscribe("key_refresh_bottom_tabs", this);
        super.onDetachedFromWindow();
    }

    public void setRootViewBackground(@DrawableRes int drawable) {
        // The background is applied to the inflated cl_root child, not to this FrameLayout.
        ImageUtils.setBackgroundRes(findViewById(R.id.cl_root), drawable);
    }
}
