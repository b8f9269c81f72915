/*
 * Screen with a tabbed ViewPager holding one template fragment per category. On creation it shows
 * a loading prompt and asks the presenter for the category types. showTypes hides the prompt,
 * fills the pager adapter and binds the tab strip, or shows a failure prompt whose click reloads.
 * The type button opens or closes a TemplateSelectView over the same category list. Picking a
 * category there switches the pager page and reports an analytics event.
 */
package com.iflytek.elpmobile.ailearning.correction.template;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.correction.template.presenter.CompositionTemplateContract;
import com.iflytek.elpmobile.ailearning.correction.template.presenter.CompositionTemplatePresenter;
import com.iflytek.elpmobile.ailearning.correction.template.view.TemplateSelectView;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;

import java.util.HashMap;
import java.util.List;

public class EnglishCompositionTemplateActivity extends MvpActivity<CompositionTemplateContract.View2, CompositionTemplateContract.Presenter> implements View.OnClickListener, CompositionTemplateContract.View2 , ExceptionalSituationPromptView.OnPromptClickListener {

    private FrameLayout typeButton;
    private ImageView typeIcon;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private TemplateSelectView templateSelectView;
    private ExceptionalSituationPromptView promptView;
    private CompositionTemplatePagerAdapter pagerAdapter;

    public static void start(final Context context) {
        // A null context is ignored rather than throwing.
        if (context == null) return;
        final Intent intent = new Intent(context, EnglishCompositionTemplateActivity.class);
        context.startActivity(intent);
    }

    private void initData() {
        // Shows the loading prompt; the presenter answers through showTypes.
        promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        getPresenter().loadTypes();
    }

    @NonNull
    @Override
    public CompositionTemplateContract.Presenter createPresenter() {
        return new CompositionTemplatePresenter();
    }

    @Override
    public void showTypes(List<String> types) {
        // null signals a failed load and shows the retry prompt, while an empty list counts as
        // success and leaves zero pages.
        if (types == null) {
            promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
        } else {
            promptView.hidePrompt();
            if (pagerAdapter != null) {
                pagerAdapter.setCategories(types);
            }
            // Bound after setCategories, so the strip is attached once the adapter holds the new
            // pages.
            tabStrip.setViewPager(viewPager);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == typeButton.getId()) {
            // With no categories loaded the button does nothing, so the selector is never opened
            // on an empty list.
            if (pagerAdapter == null || pagerAdapter.getCategories() == null || pagerAdapter.getCategories().size() == 0)
                return;
            // The icon's selected state serves as the selector's open flag: selected shows it with
            // the current page position, unselected hides it.
            typeIcon.setSelected(!typeIcon.isSelected());
            if (typeIcon.isSelected()) {
                templateSelectView.showItems(pagerAdapter.getCategories(), viewPager.getCurrentItem());
            } else {
                templateSelectView.hide();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_learning_english_composition_template);
        typeButton = findViewById(R.id.fl_type);
        typeButton.setOnClickListener(this);
        typeIcon = findViewById(R.id.iv_type);
        tabStrip = findViewById(R.id.pager_tab_strip);
        templateSelectView = findViewById(R.id.template_select_view);
        templateSelectView.setOnTemplateSelectCallback(new TemplateSelectView.OnTemplateSelectCallback() {
            @Override
            public void onTemplateSelected(String type, int position) {
                // The selected position maps straight to a pager page, since the selector was
                // filled from the adapter's own category list.
                viewPager.setCurrentItem(position);
                HashMap<String, String> params = new HashMap<>();
                params.put("name", type);
                // Reports the chosen category name under the template-select event.
                LogInfoClient.getInstance().report("ax_engComp_compTemplate_select", "1001", params);
            }

            @Override
            public void onDismiss() {
                // Clears the icon when the selector closes, keeping the toggle in onClick in step
                // with what is shown.
                typeIcon.setSelected(false);
            }
        });
        viewPager = findViewById(R.id.vp_template);
        // The adapter starts with zero pages; pages appear once showTypes supplies categories.
        pagerAdapter = new CompositionTemplatePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        promptView = findViewById(R.id.prompt_view);
        promptView.setOnClickRefreshListener(this);
        // Called after promptView is found, since it shows the loading prompt at once.
        initData();
        LogInfoClient.getInstance().report("ax_engComp_compTemplate_appear", "1001", null);
    }

    @Override
    public void promptClick() {
        initData();
    }
}
