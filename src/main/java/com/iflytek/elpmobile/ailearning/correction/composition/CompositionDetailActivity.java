/*
 * Shows one English writing material or template in detail. start packs the type (material when
 * the object is a CompositionMaterial, template otherwise), the id and an entry source into the
 * Intent, and onCreate reads them back, sets up the views and asks the presenter to load by id.
 * The presenter answers through showComposition, where null means failure and switches the prompt
 * view to its failed state. Tapping that prompt calls initData again. onDestroy reports how long
 * the page stayed open, tagged with the entry source.
 */
package com.iflytek.elpmobile.ailearning.correction.composition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.EncodeUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.correction.composition.mvp.CompositionContract;
import com.iflytek.elpmobile.ailearning.correction.composition.mvp.CompositionPresenter;
import com.iflytek.elpmobile.ailearning.correction.material.mode.CompositionMaterial;
import com.iflytek.elpmobile.ailearning.correction.view.composition.EnglishComposition;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

import java.util.HashMap;

/**
 * 写作素材/模版详情
 */
public class CompositionDetailActivity extends MvpActivity<CompositionContract.View, CompositionContract.Presenter> implements
        CompositionContract.View,
        ExceptionalSituationPromptView.OnPromptClickListener {
    /**
     * Intent extra keys shared by start and onCreate; both must use the same names or onCreate
     * falls back to its defaults.
     */
    private final static String KEY_INFO_TYPE = "composition_info_type";
    private final static String KEY_INFO_ID = "composition_info_id";
    private final static String KEY_FROM_TYPE = "composition_from_type";

    /**
     * 素材
     */
    public final static int TYPE_MATERIAL = 0;
    /**
     * 模版
     */
    public final static int TYPE_TEMPLATE = 1;


    private HeadView headView;
    private ExceptionalSituationPromptView promptView;
    private TextView titleView, typeView, contentView;

    private int compositionType;
    /**
     * Set at the end of onCreate; onDestroy treats a value of 0 as never started and reports zero
     * seconds.
     */
    private long startTime;
    private String compositionId, fromType;

    /**
     * 跳转至写作素材/模版详情页面
     */
    public static void start(Context context, EnglishComposition composition, String fromType) {
        if (context == null || composition == null) {
            return;
        }
        Intent starter = new Intent(context, CompositionDetailActivity.class);
        // Any composition that is not a CompositionMaterial is sent as TYPE_TEMPLATE, so every
        // other EnglishComposition type opens as a template.
        starter.putExtra(KEY_INFO_TYPE, composition instanceof CompositionMaterial ? TYPE_MATERIAL : TYPE_TEMPLATE);
        starter.putExtra(KEY_INFO_ID, composition.getCompositionId());
        starter.putExtra(KEY_FROM_TYPE, fromType);
        context.startActivity(starter);
    }


    private void initData() {
        // Show the loading state first; showComposition later hides it or replaces it with the
        // failure state.
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        getPresenter().loadComposition(compositionId, compositionType == TYPE_MATERIAL);
    }

    private void initView() {
        headView = findViewById(R.id.head_view);
        headView.setHeadTitle(compositionType == TYPE_MATERIAL ? "英语写作素材" : "英语万能模版");

        promptView = findViewById(R.id.prompt_view);
        promptView.setOnClickRefreshListener(this);

        titleView = findViewById(R.id.tv_title);
        typeView = findViewById(R.id.tv_type);
        contentView = findViewById(R.id.tv_content);
    }

    @NonNull
    @Override
    public CompositionContract.Presenter createPresenter() {
        return new CompositionPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_learning_composition_detail);

        // A missing type extra defaults to TYPE_MATERIAL. A missing id or source reads as null
        // from a present Intent, and as an empty string only when there is no Intent at all.
        compositionType = getIntent() != null ? getIntent().getIntExtra(KEY_INFO_TYPE, TYPE_MATERIAL) : TYPE_MATERIAL;
        compositionId = getIntent() != null ? getIntent().getStringExtra(KEY_INFO_ID) : "";
        fromType = getIntent() != null ? getIntent().getStringExtra(KEY_FROM_TYPE) : "";
        // initView must run before initData, because initData uses promptView, which is only
        // looked up in initView.
        initView();
        initData();
        startTime = System.currentTimeMillis();
    }


    @Override
    protected void onDestroy() {
        HashMap<String, String> params = new HashMap<>();
        // Elapsed whole seconds, truncated by integer division: closing 95,400 ms after onCreate
        // reports "95".
        params.put("time", String.valueOf(startTime > 0 ? (int) ((System.currentTimeMillis() - startTime) / 1000) : 0));
        params.put("enterType", fromType);
        // The event name depends on the page type, and the report is sent before super.onDestroy.
        LogInfoClient.getInstance().report(compositionType == TYPE_MATERIAL ? "ax_engComp_compSource_disappear" : "ax_engComp_compTemplate_disappear", "1001", params);
        super.onDestroy();
    }

    /**
     * 界面点击刷新的回调.刷新
     */
    @Override
    public void promptClick() {
        initData();
    }


    /**
     * 展示写作素材/模版
     */
    @Override
    public void showComposition(EnglishComposition composition) {
        if (composition == null) {
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
            return;
        }
        promptView.hidePrompt();
        titleView.setText(composition.title);
        typeView.setText(composition.type);
        // The text is HTML-entity-decoded first and then parsed as HTML, so an escaped value such
        // as &lt;b&gt;Hi&lt;/b&gt; becomes <b>Hi</b> and renders as a bold Hi. Empty or null text
        // shows as blank.
        contentView.setText(!TextUtils.isEmpty(composition.text) ? Html.fromHtml(EncodeUtils.htmlDecode(composition.text).toString()) : "");
    }
}
