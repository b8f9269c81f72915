/*
 * Shows one subject's home page: fixed tiles for the error book, AI learning, AI exam, study plan
 * and AI question, and a horizontal tools list with its own scroll indicator. onCreateFragmentView
 * resolves subjectCode, inflates the layout the first time only, and then calls initView for
 * listeners and default visibility and loadData to request config for three tags. The config
 * callback runs parseData, which fills questionParams, toolsParams and examParams and then
 * refreshes the question tile, the exam tile and the tools list, in that order. Clicks reach the
 * dispatcher as nested JSON, and for most targets they first pass a user-active check.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.study.room.home.HomeDataManager;
import com.iflytek.elpmobile.study.room.home.HomeModule;
import com.iflytek.elpmobile.study.room.home.R;
import com.iflytek.elpmobile.study.room.home.adapter.NormalSubjectAdapter;
import com.iflytek.elpmobile.study.room.home.base.BaseFragment;
import com.iflytek.elpmobile.study.room.home.modle.ApiUrls;
import com.iflytek.elpmobile.study.room.home.modle.BaseModuleParamInfo;
import com.iflytek.elpmobile.study.room.home.modle.ModuleCooperationParams;
import com.iflytek.elpmobile.study.room.home.modle.NormalSubjectParams;
import com.iflytek.elpmobile.study.room.home.modle.ProductTag;
import com.iflytek.elpmobile.study.room.home.modle.SubjectType;
import com.iflytek.elpmobile.study.room.home.utils.GsonUtils2;
import com.iflytek.elpmobile.study.room.home.utils.ImageUtils;
import com.iflytek.elpmobile.study.room.home.utils.ListUtils2;
import com.iflytek.elpmobile.study.room.home.utils.ToastHelper;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * Keeps one inflated rootView across view recreation, so the view fields below stay bound to that
 * single tree.
 */
@SuppressLint("ValidFragment")
public class NormalSubjectFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Filled from the XX_HOME_AI_QUESTION tag by parseData; only its first entry is shown or
     * opened.
     */
    List<NormalSubjectParams> questionParams;
    /**
     * Filled from the XX_HOME_AI_TOOLS tag and handed to the adapter in initToolsList.
     */
    List<NormalSubjectParams> toolsParams;
    /**
     * Filled from the XX_HOME_AI_ACCURATE_EXAM tag; only its first entry's image is used.
     */
    List<NormalSubjectParams> examParams;
    RecyclerView recyclerView;
    ImageView errorBookImage, aiQuestionImage, aiLearningImage, aiExamImage;
    LinearLayout aiQuestionLayout;
    RelativeLayout planLayout;
    View aiExamSpace;
    private LinearLayout iconLayout;
    private View rootView, scrollLine, scrollBg, scrollLayout;
    /**
     * Read from arguments or saved state, written back in onSaveInstanceState, and inserted into
     * every link and module parameter this fragment opens.
     */
    private String subjectCode;

    @SuppressLint("ValidFragment")
    public NormalSubjectFragment() {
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

    /**
     * Asks for all three tags in one request, with the subject code, by passing the keys as a JSON
     * array string.
     */
    private void loadData() {
        HomeDataManager.getInstance().loadTagsBySubject("[\"XX_HOME_AI_TOOLS\",\"XX_HOME_AI_QUESTION\"," +
                "\"XX_HOME_AI_ACCURATE_EXAM\"]", subjectCode, new HomeDataManager.ConfigListener() {
            @Override
            public void onConfigLoaded(String resp) {
                // A response can arrive after the fragment is removed, so parsing and view updates
                // happen only while it is still added.
                if (isAdded()) {
                    parseData(resp);
                }
            }
        });

    }

    /**
     * Quietly does nothing when the product id or the internal link is empty; otherwise it
     * dispatches the product id with the link, after the subject code is put in.
     */
    private void openSubject(NormalSubjectParams param) {
        String innerLink = param.getInternalLink();
        if (StringUtils.isEmpty(param.getProductId())) return;
        if (StringUtils.isEmpty(innerLink)) return;
        // Fills the literal placeholder "subjectCode":"%s" with the real code; for example, with
        // subjectCode "02" it becomes "subjectCode":"02". The result is stored back on param, so a
        // later click finds no placeholder and sends the same link again.
        if (innerLink.contains("\"subjectCode\":\"%s\"")) {
            innerLink = innerLink.replace("\"subjectCode\":\"%s\"", String.format("\"subjectCode\":\"%s\"", subjectCode));
            param.setInternalLink(innerLink);
        }
        ModuleCooperationParams params = new ModuleCooperationParams(param.getProductId(), param.getInternalLink());
        HomeModule.getInstance().getDispatcher().openModule(getContext(), GsonUtils2.toJson(params));
    }


    /**
     * Opens the error-book web module for this subject under the ZXB product tag; failures are
     * printed and ignored.
     */
    private void openErrorBook() {
        try {
            BaseModuleParamInfo paramInfo = new BaseModuleParamInfo();
            paramInfo.setModule("zxb_errorbook_web");
            paramInfo.setSubjectCode(subjectCode);
            paramInfo.setUrl(ApiUrls.ERROR_BOOK_URL);
            // The module info is serialized first and carried as a string inside the outer params,
            // which are then serialized again for the dispatcher.
            ModuleCooperationParams param3 = new ModuleCooperationParams(ProductTag.ZXB.getValue(), GsonUtils2.toJson(paramInfo));
            HomeModule.getInstance().getDispatcher().openModule(getContext(), GsonUtils2.toJson(param3));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as openModuleWithTitle with no title, so the title field stays unset.
     */
    private void openModule(String productId, String module) {
        openModuleWithTitle(productId, module, null);
    }

    /**
     * Builds the same nested JSON as openErrorBook but with a caller-chosen product and module
     * name; the title is set only when it is non-empty.
     */
    private void openModuleWithTitle(String productId, String module, String title) {
        try {
            BaseModuleParamInfo paramInfo = new BaseModuleParamInfo();
            paramInfo.setSubjectCode(subjectCode);
            paramInfo.setModule(module);
            if (!TextUtils.isEmpty(title)) {
                paramInfo.setTitle(title);
            }
            ModuleCooperationParams params = new ModuleCooperationParams(productId, GsonUtils2.toJson(paramInfo));
            HomeModule.getInstance().getDispatcher().openModule(getContext(), GsonUtils2.toJson(params));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * optString gives an empty string for a missing key, so an absent tag reaches GsonUtils2 as
     * "". If any step throws, the exception is printed and the view updates after it are skipped,
     * so the views keep the defaults from initView.
     */
    private void parseData(String resp) {
        try {
            JSONObject jsonObject = new JSONObject(resp);
            String questionResp = jsonObject.optString("XX_HOME_AI_QUESTION");
            questionParams = GsonUtils2.fromJson(questionResp, new TypeToken<List<NormalSubjectParams>>() {
            }.getType());

            String toolResp = jsonObject.optString("XX_HOME_AI_TOOLS");
            toolsParams = GsonUtils2.fromJson(toolResp, new TypeToken<List<NormalSubjectParams>>() {
            }.getType());

            String examResp = jsonObject.optString("XX_HOME_AI_ACCURATE_EXAM");
            examParams = GsonUtils2.fromJson(examResp, new TypeToken<List<NormalSubjectParams>>() {
            }.getType());
            updateAiQuestionView();
            updateExamView();
            initToolsList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds views and listeners from rootView, so it must run after inflation; it sets up the
     * layout shown before any config arrives.
     */
    private void initView() {
        errorBookImage = rootView.findViewById(R.id.rl_home_subject_error_book);
        aiQuestionLayout = rootView.findViewById(R.id.rl_home_subject_ai_question);
        aiQuestionImage = rootView.findViewById(R.id.rl_home_subject_ai_question_image);
        aiLearningImage = rootView.findViewById(R.id.rl_home_subject_ai_learning_image);
        aiExamImage = rootView.findViewById(R.id.zxs_home_subject_ai_exam_image);
        planLayout = rootView.findViewById(R.id.rl_home_subject_plan);
        aiExamSpace = rootView.findViewById(R.id.zxs_home_subject_aiexam_space);
        iconLayout = rootView.findViewById(R.id.ll_icon);
        scrollLayout = rootView.findViewById(R.id.fl_scroll);
        scrollLine = rootView.findViewById(R.id.scroll_line);
        scrollBg = rootView.findViewById(R.id.scroll_bg);

        errorBookImage.setOnClickListener(this);
        aiQuestionLayout.setOnClickListener(this);
        aiLearningImage.setOnClickListener(this);
        aiExamImage.setOnClickListener(this);
        planLayout.setOnClickListener(this);

        // Picks the plan tile background from the subject code; a code that matches none of these
        // keeps the layout's own background.
        if (TextUtils.equals(subjectCode, SubjectType.CHINESE.getSubjectCode())) {
            ImageUtils.setBackgroundImage(planLayout, R.drawable.zxs_home_diagnosis_yuwen);
        } else if (TextUtils.equals(subjectCode, SubjectType.MATH.getSubjectCode())) {
            ImageUtils.setBackgroundImage(planLayout, R.drawable.zxs_home_diagnosis_shuxue);
        } else if (TextUtils.equals(subjectCode, SubjectType.ENGLISH.getSubjectCode())) {
            ImageUtils.setBackgroundImage(planLayout, R.drawable.zxs_home_diagnosis_yingyu);
        } else if (TextUtils.equals(subjectCode, SubjectType.PHYSICAL.getSubjectCode())) {
            ImageUtils.setBackgroundImage(planLayout, R.drawable.zxs_home_diagnosis_wuli);
        } else if (TextUtils.equals(subjectCode, SubjectType.CHEMICAL.getSubjectCode())) {
            ImageUtils.setBackgroundImage(planLayout, R.drawable.zxs_home_home_diagnosis_huaxue);
        } else if (TextUtils.equals(subjectCode, SubjectType.SCIENCE.getSubjectCode())) {
            ImageUtils.setBackgroundImage(planLayout, R.drawable.zxs_home_diagnosis_kexue);
        }
        // These defaults hide the question tile, the exam tile and the scroll indicator and use
        // the large backgrounds, until parseData decides what to show.
        aiQuestionLayout.setVisibility(View.GONE);
        errorBookImage.setBackgroundResource(R.drawable.zxs_home_subject_error_book_big);
        aiLearningImage.setBackgroundResource(R.drawable.zxs_home_subject_ai_learning_big);
        aiExamSpace.setVisibility(View.GONE);
        aiExamImage.setVisibility(View.GONE);
        scrollLayout.setVisibility(View.GONE);
        recyclerView = rootView.findViewById(R.id.recycle_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Accumulated horizontal scroll offset of the tools list
        final float[] scrollD = {0};
        // The offset lives in a one-element array so this anonymous listener can change it across
        // calls.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The scrollable distance is the full content width minus the width of iconLayout;
                // when the content fits, nothing can scroll and the indicator is hidden.
                float maxDistance = recyclerView.computeHorizontalScrollRange() - iconLayout.getWidth();

                if (maxDistance <= 0) {
                    scrollLayout.setVisibility(View.GONE);
                    return;
                } else {
                    scrollLayout.setVisibility(View.VISIBLE);
                }

                // Adds up dx and clamps it to [0, maxDistance], so the ratio below stays in [0,
                // 1].
                scrollD[0] += dx;
                if (scrollD[0] >= maxDistance) {
                    scrollD[0] = maxDistance;
                }
                if (scrollD[0] <= 0) {
                    scrollD[0] = 0;
                }
                // Example: range 1000 and iconLayout width 600 give maxDistance 400; after dx adds
                // up to 200 the rate is 0.5, and with a track of 100 and a line of 40 the line
                // moves 60 × 0.5 = 30.
                float distanceRate = scrollD[0] / maxDistance;
                // The line can travel the track width less its own width, so at rate 1 its right
                // edge lines up with the track's end; the value is applied as an X translation.
                int translateY = scrollBg.getWidth() - scrollLine.getWidth();
                scrollLine.setTranslationX(translateY * distanceRate);
            }
        });
        // Posted so the reset to the first item runs after the list has been laid out.
        recyclerView.post(() -> recyclerView.scrollToPosition(0));
    }

    /**
     * The exam tile is hidden only when there is no exam config and the user is active; an
     * inactive user always sees it, because onClick lets this tile through the active check.
     */
    private void updateExamView() {

        if (ListUtils2.isEmpty(examParams) && HomeModule.getInstance().getUserCallback().isActive()) {

            aiExamImage.setVisibility(View.GONE);
            errorBookImage.setBackgroundResource(R.drawable.zxs_home_subject_error_book_big);
            aiLearningImage.setBackgroundResource(R.drawable.zxs_home_subject_ai_learning_big);
        } else {

            aiExamImage.setVisibility(View.VISIBLE);
            errorBookImage.setBackgroundResource(R.drawable.zxs_home_subject_error_book);
            aiLearningImage.setBackgroundResource(R.drawable.zxs_home_subject_ai_learning);
            // With no config entry or no image URL, the bundled icon is loaded; in every case that
            // icon is also the placeholder and the error image.
            NormalSubjectParams param = null;
            if (!ListUtils2.isEmpty(examParams)) {
                param = examParams.get(0);
            }
            int localIcon = R.drawable.zxs_home_subject_ai_exam;
            if (param == null || TextUtils.isEmpty(param.getImage())) {
                HomeModule.getInstance().getImageLoader().loadResourceWithError(localIcon, localIcon, aiExamImage, localIcon);
            } else {
                HomeModule.getInstance().getImageLoader().loadImageWithError(param.getImage(), localIcon, aiExamImage, localIcon);
            }
        }

    }

    /**
     * The spacer beside the exam tile is shown and hidden together with the question tile.
     */
    private void updateAiQuestionView() {
        if (ListUtils2.isEmpty(questionParams)) {
            aiExamSpace.setVisibility(View.GONE);
            aiQuestionLayout.setVisibility(View.GONE);

        } else {
            aiExamSpace.setVisibility(View.VISIBLE);
            aiQuestionLayout.setVisibility(View.VISIBLE);
            NormalSubjectParams param = questionParams.get(0);
            int localIcon = R.drawable.zxs_home_subject_ai_question;
            if (TextUtils.isEmpty(param.getImage())) {
                HomeModule.getInstance().getImageLoader().loadResourceWithError(localIcon, localIcon, aiQuestionImage, localIcon);
            } else {
                HomeModule.getInstance().getImageLoader().loadImageWithError(param.getImage(), localIcon, aiQuestionImage, localIcon);
            }
        }

    }

    /**
     * Creates and sets a new adapter on each config load, even when the list is empty, so the old
     * items are replaced.
     */
    private void initToolsList() {
        if (ListUtils2.isEmpty(toolsParams)) {
            scrollLayout.setVisibility(View.GONE);
        } else {
            // Posted so the indicator returns to the start after the new layout pass.
            scrollLine.post(() -> scrollLine.setTranslationX(0));
            scrollLayout.setVisibility(View.VISIBLE);
        }

        NormalSubjectAdapter adapter = new NormalSubjectAdapter(getContext(), toolsParams);
        adapter.setOnItemClickListener(new NormalSubjectAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position, NormalSubjectParams params) {
                // Inactive users get a hint toast instead of the tool opening.
                if (!HomeModule.getInstance().getUserCallback().isActive()) {
                    ToastHelper.showResToast(R.string.zxs_home_user_not_active_hint);
                } else {

                    openSubject(params);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Every tile shows the not-active toast for an inactive user, except the AI exam tile, which
     * goes straight to the ai_diagnosis module.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (!HomeModule.getInstance().getUserCallback().isActive() && id != R.id.zxs_home_subject_ai_exam_image) {
            ToastHelper.showResToast(R.string.zxs_home_user_not_active_hint);
            return;
        }
        if (id == R.id.rl_home_subject_error_book) {
            openErrorBook();
        } else if (id == R.id.rl_home_subject_ai_question) {
            // The question tile becomes visible only when questionParams is non-empty, so its
            // first entry is the one opened.
            openSubject(questionParams.get(0));
        } else if (id == R.id.rl_home_subject_ai_learning_image) {
            // The learning, exam and plan tiles all open KDKT modules and differ only in the
            // module name.
            openModule(ProductTag.KDKT.getValue(), "self_learn");
        } else if (id == R.id.zxs_home_subject_ai_exam_image) {
            openModule(ProductTag.KDKT.getValue(), "ai_diagnosis");
        } else if (id == R.id.rl_home_subject_plan) {
            openModule(ProductTag.KDKT.getValue(), "plan_learn");
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments take priority; saved state is read only when the arguments give no code.
        if (getArguments() != null) {
            subjectCode = getArguments().getString("subjectCode");
        }
        if (TextUtils.isEmpty(subjectCode)) {
            if (savedInstanceState != null) {
                subjectCode = savedInstanceState.getString("subjectCode");
            }
        }
        // Inflation, view setup and the first data load happen once per instance; later calls
        // return the same rootView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.zxs_fragment_normal_subjuct, container, false);
            initView();
            loadData();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        //如果不进行下面的移除操作,就会发生已有parent异常
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onFragmentDestroy() {
        super.onDestroyView();
    }

    /**
     * Detaches the kept rootView from its container so onCreateFragmentView can attach it again.
     */
    @Override
    public View onFragmentDestroyView() {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return null;
    }

    @Override
    public boolean onMessage(@NotNull Message msg) {
        // Message code 10001 starts a new config load, which repeats the whole parse and refresh;
        // false is returned for every message.
        if (msg.what == 10001) {
            loadData();
        }
        return false;
    }

    /**
     * Stores subjectCode so onCreateFragmentView can restore it when no arguments carry it.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("subjectCode", subjectCode);
    }
}
