/*
 * Draws one node of a category tree and, on demand, its sub-tree. A node shows the category name,
 * a level indicator, a star rating and a study button whose icon depends on whether the category
 * has a card. Expanding creates a CategoryView for each child category once, and keeps those views
 * in a container that is shown or hidden. Collapsing hides the container and collapses every child
 * in turn. bindData must run before expand, collapse or click handling, because they all read the
 * bound category. A study-button click sends a JSON analytics event through PlugManager and then
 * calls the registered listener.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.model.CategoryInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Works as its own click listener, so one onClick picks the action by the clicked view's id.
 */
public class CategoryView extends RelativeLayout implements View.OnClickListener {
    public interface CategoryClickListener {
        void onCategoryClick(CategoryInfo categoryInfo);
    }

    /**
     * Set from getContext() during inflation, and used later to build the child views.
     */
    private Context context;

    private LinearLayout categoryContainer;
    private TextView categoryNameText;
    private TreeLevelIndicator treeIndicator;

    private LinearLayout layoutCategory;
    private LinearLayout layoutStarts;
    private LinearLayout btnCategoryExpand;
    private LinearLayout btnCategoryStudy;

    private View divideView;
    private View topDivide;
    private View bottomDivide;
    private CategoryInfo categoryInfo;
    /**
     * Tracks whether the child container is shown; toggleExpand only acts when this flag and the
     * container's visibility agree.
     */
    private boolean expanded = false;
    private boolean isLastSibling = false;
    /**
     * Keeps addChildViews from building the children twice, so they are not duplicated after a
     * collapse and a second expand.
     */
    private boolean childrenLoaded = false;

    private CategoryClickListener clickListener;

    public CategoryView(Context context) {
        super(context);
        initViews();
    }

    public CategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Picks Expand or Fold for categories that have children and Normal for leaves, and passes the
     * category level on to the indicator.
     */
    private void updateIndicator(boolean isExpand) {
        if (categoryInfo.getHasChild() && isExpand) {
            treeIndicator.setIndicator(TreeLevelIndicator.IndicatorType.Expand, categoryInfo.getCategoryLevel());
        } else if (categoryInfo.getHasChild() && !isExpand) {
            treeIndicator.setIndicator(TreeLevelIndicator.IndicatorType.Fold, categoryInfo.getCategoryLevel());
        } else {
            treeIndicator.setIndicator(TreeLevelIndicator.IndicatorType.Normal, categoryInfo.getCategoryLevel());
        }
    }

    private void addChildViews() {
        if (!categoryInfo.getHasChild() || childrenLoaded) {
            return;
        }
        // Each child is told whether it is the last of its siblings; with 3 children, only index 2
        // gets true, which drives its divider layout.
        int childCount = categoryInfo.getCategories().size();
        for (int i = 0; i < childCount; i++) {
            CategoryInfo item = categoryInfo.getCategories().get(i);
            CategoryView categoryView = new CategoryView(context);
            categoryView.bindData(item, i + 1 == childCount);
            categoryContainer.addView(categoryView);
        }
        childrenLoaded = true;
    }

    private void initViews() {
        // The assignment inside the call stores the context before inflation, and the layout is
        // attached to this view.
        View.inflate(context = getContext(), R.layout.knowledge_category_view, this);

        categoryContainer = (LinearLayout) findViewById(R.id.category_container);
        btnCategoryStudy = (LinearLayout) findViewById(R.id.btn_category_study);
        treeIndicator = (TreeLevelIndicator) findViewById(R.id.tree_indicator_view);
        layoutCategory = (LinearLayout) findViewById(R.id.layout_category);
        divideView = findViewById(R.id.divide_view);
        categoryNameText = (TextView) findViewById(R.id.txt_category_name);
        topDivide = findViewById(R.id.top_divide);
        bottomDivide = findViewById(R.id.bottom_divide);

        // Starts hidden so that the first toggleExpand takes the expand branch, which requires
        // GONE.
        categoryContainer.setVisibility(View.GONE);
        btnCategoryStudy.setOnClickListener(this);

        layoutStarts = (LinearLayout) findViewById(R.id.layout_starts);
        btnCategoryExpand = (LinearLayout) findViewById(R.id.btn_category_expand);
    }

    private void updateStudyButtonIcon() {
        int resId = categoryInfo.isHasCard() ? R.drawable.btn_category_card_seletor : R.drawable.btn_category_study_seletor;
        // Expects the study button's first child to be an ImageView.
        ImageView imageView = (ImageView) btnCategoryStudy.getChildAt(0);
        imageView.setImageResource(resId);
    }

    @SuppressLint("NewApi")
    private void updateDayNightMode() {
        // Day mode is assumed when the preference is missing; night mode dims the buttons and
        // stars to half alpha and uses the night divider color.
        boolean isDayMode = PreferenceUtils.getBoolean2("key_current_question_mode_is_day_mode", true);
        float alpha = isDayMode ? 1.0f : 0.5f;
        btnCategoryExpand.setAlpha(alpha);
        layoutStarts.setAlpha(alpha);
        btnCategoryStudy.setAlpha(alpha);

        int dividerColor = isDayMode ? 0xffd1d1d1 : getResources().getColor(R.color.night_mode_divider);
        divideView.setBackgroundColor(dividerColor);
    }

    /**
     * Resets every star to hollow, then fills ceil(ratio*100/20) stars; for example, a ratio of
     * 0.45 gives 45/20 = 2.25, so 3 solid stars.
     */
    private void updateStarRating() {
        // 星级总数
        int starCount = layoutStarts.getChildCount();

        // 重置是不全部暗灰
        for (int i = 0; i < starCount; i++) {
            ImageView imageView = (ImageView) layoutStarts.getChildAt(i);
            imageView.setImageResource(R.drawable.ic_star_hollow);
        }

        // 0-20每中情况使用几个实心星
        double correctRatio = categoryInfo.getCorrectRatio() * 100.0;
        int solidStarCount = (int) Math.ceil(correctRatio / 20.0);
        // A ratio of 0 fills none, and a count above the number of star views leaves all of them
        // hollow.
        if (solidStarCount > starCount || solidStarCount == 0) {
            return;
        }
        for (int i = 0; i < solidStarCount; i++) {
            ImageView imageView = (ImageView) layoutStarts.getChildAt(i);
            imageView.setImageResource(R.drawable.ic_star_solid);
        }

    }

    /**
     * Does nothing when already collapsed; otherwise collapses the whole sub-tree, casting each
     * container child to CategoryView.
     */
    public void collapse() {
        if (!expanded) {
            return;
        }
        categoryContainer.setVisibility(GONE);
        updateIndicator(false);
        setIndicatorDivideDisplay(false);
        for (int i = 0, count = categoryContainer.getChildCount(); i < count; i++) {
            View view = categoryContainer.getChildAt(i);
            ((CategoryView) view).collapse();
        }
        expanded = false;
    }

    /**
     * categoryInfo is stored before the update calls, because each of them reads it; the expanded
     * flag comes from the model's isExpand.
     */
    public void bindData(CategoryInfo categoryInfo, boolean isLastSibling) {
        expanded = categoryInfo.getIsExpand();
        this.isLastSibling = isLastSibling;
        this.categoryInfo = categoryInfo;
        categoryNameText.setText(categoryInfo.getCategoryName());
        updateIndicator(expanded);
        setIndicatorDivideDisplay(expanded);
        updateStarRating();
        updateStudyButtonIcon();
        updateDayNightMode();
    }

    /**
     * Expands only when the flag says collapsed and the container is GONE, and collapses only when
     * both say expanded; any mismatch leaves the view unchanged.
     */
    public void toggleExpand() {
        if (!expanded && categoryContainer.getVisibility() == GONE) {
            addChildViews();
            categoryContainer.setVisibility(VISIBLE);
            updateIndicator(true);
            setIndicatorDivideDisplay(true);
            expanded = true;
        } else if (expanded && categoryContainer.getVisibility() == VISIBLE) {
            collapse();
            expanded = false;
        }
    }

    /**
     * When expanded, the bottom connector shows and the full-width divider hides. A root (level 0)
     * keeps its top connector INVISIBLE, so it keeps its space. When collapsed, a root shows only
     * the divider, a nested last sibling shows the divider and the top connector, and any other
     * nested node shows both connectors and no divider.
     */
    private void setIndicatorDivideDisplay(boolean isExpand) {
        int level = categoryInfo.getCategoryLevel();
        if (isExpand) {
            divideView.setVisibility(GONE);
            topDivide.setVisibility(level == 0 ? View.INVISIBLE : VISIBLE);
            bottomDivide.setVisibility(VISIBLE);
        } else {
            if (level == 0) {
                divideView.setVisibility(VISIBLE);
                topDivide.setVisibility(View.INVISIBLE);
                bottomDivide.setVisibility(View.INVISIBLE);
            } else {
                if (isLastSibling) {
                    divideView.setVisibility(VISIBLE);
                    topDivide.setVisibility(View.VISIBLE);
                    bottomDivide.setVisibility(View.INVISIBLE);
                } else {
                    divideView.setVisibility(GONE);
                    topDivide.setVisibility(View.VISIBLE);
                    bottomDivide.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Builds the event map and serializes it with Gson, then dispatches it under the ZXB product
     * tag.
     */
    private void reportStudyClick() {
        boolean has_p_category_card = categoryInfo.isHasCard();
        Map<String, Object> data = new HashMap<>();
        data.put("module", "zxb_consolidation_study");
        data.put("isHasCard", has_p_category_card);
        data.put("topicSetName", categoryInfo.getCategoryName());
        //subjectId 科目id
        data.put("subjectId", categoryInfo.getSubjectId());
        //bookOrKonwLedgeId 知识点id
        data.put("bookOrKonwLedgeId", categoryInfo.getCategoryId());
        PlugManager.getInstance().dispatchByTagSimple(this.getContext(), ProductTag.ZXB.getValue(), new Gson().toJson(data));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.layout_category) {
            toggleExpand();
        } else if (id == R.id.btn_category_study) {
            reportStudyClick();
            // The listener is used without a null check, so setOnCategoryClickListener must be
            // called before the study button can be clicked.
            clickListener.onCategoryClick(categoryInfo);
        }
    }

    public void setOnCategoryClickListener(CategoryClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
