/*
 * Shows a filterable, paged list of English composition materials and drives a presenter that
 * fetches them. On startup it shows a loading prompt and asks the presenter for initial data;
 * showInitData then stores the filter options, the chosen type and grade, and fills the list.
 * Tapping the type or grade label toggles a selection panel, and a pick there reloads the first
 * page with the new filters. Pull-to-refresh reloads with the current filters, while load-more
 * sends the id of the last listed item so the next page follows it. typeName and grade are shared
 * by all these paths and are the filters every request sends.
 */
package com.iflytek.elpmobile.ailearning.correction.material;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.correction.material.presenter.CompositionMaterialPresenter;
import com.iflytek.elpmobile.ailearning.correction.material.presenter.MaterialContract;
import com.iflytek.elpmobile.ailearning.correction.material.mode.CompositionMaterial;
import com.iflytek.elpmobile.ailearning.correction.material.mode.MaterialGrade;
import com.iflytek.elpmobile.ailearning.correction.material.mode.MaterialInfo;
import com.iflytek.elpmobile.ailearning.correction.material.mode.MaterialInitInfo;
import com.iflytek.elpmobile.ailearning.correction.material.view.MaterialSelectView;
import com.iflytek.elpmobile.ailearning.correction.view.composition.CompositionViewHolder;
import com.iflytek.elpmobile.ailearning.correction.view.composition.EnglishCompositionAdapter;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.mvp.MvpActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.pocket.ui.widget.pagelist.dropfresh.PocketRefreshFooter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;

public class EnglishCompositionMaterialActivity extends MvpActivity<MaterialContract.MaterialView, MaterialContract.MaterialPresenter> implements View.OnClickListener , MaterialContract.MaterialView, ExceptionalSituationPromptView.OnPromptClickListener {

    /**
     * Current material type, set by showInitData and by the select panel, and sent as the type
     * filter in every request.
     */
    private String typeName;
    /**
     * Current grade; may be null, in which case requests send an empty grade code and the label
     * shows empty text.
     */
    private MaterialGrade grade;
    /**
     * Filter options from the first load; stays null until showInitData succeeds, and until then
     * taps on the filter labels are ignored.
     */
    private MaterialInitInfo initInfo;

    private TextView typeView;
    private TextView gradeView;
    private RecyclerView materialList;
    private LinearLayoutManager layoutManager;
    private EnglishCompositionAdapter<CompositionMaterial> adapter;
    private MaterialSelectView selectView;
    private SmartRefreshLayout refreshLayout;
    private ExceptionalSituationPromptView promptView;

    public static void start(Context context){
	// A null context returns quietly instead of throwing.
	if (null == context){return;}
	context.startActivity(new Intent(context, EnglishCompositionMaterialActivity.class));
    }

    /**
     * Puts the prompt into its loading state before the request; called at startup and again when
     * the prompt is tapped to retry.
     */
    private void initData(){
	promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
	getPresenter().loadInitData();
    }

    @NonNull
    @Override
    public MaterialContract.MaterialPresenter createPresenter() {
	return new CompositionMaterialPresenter();
    }


    @Override
    public void showMoreMaterials(MaterialInfo info) {
	// Stops the footer first, so it ends even when info is null, which the presenter sends when
	// load-more fails.
	refreshLayout.finishLoadMore();

	EnglishCompositionAdapter<CompositionMaterial> currentAdapter = adapter;

	if (null != currentAdapter && null != info) {
	    currentAdapter.addItems(info.materialPage);
	}
    }

    @Override
    public void showMaterials(MaterialInfo info) {
	// Replaces the whole list after a refresh or filter change; a null or empty page shows the
	// no-data prompt instead.
	refreshLayout.finishRefresh();

	if(null == info || null == info.materialPage || info.materialPage.size() == 0){
	    promptView.showTextWithImage("暂无数据", R.drawable.zxb_icon_nodata);
	}else{
	    promptView.hidePrompt();
	}

	EnglishCompositionAdapter<CompositionMaterial> currentAdapter = adapter;

	if (null != currentAdapter) {
	    currentAdapter.setList(null == info ? null : info.materialPage);
	}
    }

    @Override
    public void showInitData(MaterialInitInfo initInfo, MaterialInfo materialInfo, String type, MaterialGrade grade) {
	// A null initInfo or materialInfo, which the presenter sends on any failure, shows the
	// load-failed prompt and leaves the stored filters untouched; tapping the prompt retries
	// through promptClick.
	if(null == initInfo || null == materialInfo){
	    promptView.showType(ExceptionalSituationPromptView.ExceptionType.LOAD_FAILED);
	    return;
	}

	this.initInfo = initInfo;
	this.typeName = type;
	this.grade = grade;
	typeView.setText(typeName);
	gradeView.setText(null == this.grade ? "" : this.grade.name);

	if(null == materialInfo.materialPage || materialInfo.materialPage.size() == 0){
	    promptView.showTextWithImage("暂无数据", R.drawable.zxb_icon_nodata);
	}else{
	    promptView.hidePrompt();
	}

	EnglishCompositionAdapter<CompositionMaterial> currentAdapter = adapter;
	if(null != currentAdapter){
	    currentAdapter.setList(materialInfo.materialPage);
	}
    }

    @Override
    public void promptClick() {
	initData();
    }

    @Override
    public void onClick(View v) {
	// Type and grade labels act as mutually exclusive toggles: selecting one clears the other, and
	// the shared select panel shows the options of whichever is selected or hides when the tapped
	// label is deselected.
	if(v.getId() == gradeView.getId()){
	    if(null == initInfo){return;}
	    gradeView.setSelected(!gradeView.isSelected());
	    typeView.setSelected(false);

	    if(gradeView.isSelected()) {
		selectView.setGrades(initInfo.grades, this.grade);
	    }else{
		selectView.hide();
	    }

	} else if(v.getId() == typeView.getId()){
	    if(null == initInfo){return;}
	    typeView.setSelected(!typeView.isSelected());
	    gradeView.setSelected(false);

	    if(typeView.isSelected()) {
		selectView.setTypes(initInfo.types, this.typeName);
	    }else{
		selectView.hide();
	    }
	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_learning_english_composition_material);

	typeView = (TextView) findViewById(R.id.tv_type);
	typeView.setOnClickListener(this);

	gradeView = (TextView)findViewById(R.id.tv_grade);
	gradeView.setOnClickListener(this);

	materialList = (RecyclerView) findViewById(R.id.rv_material);
	layoutManager = new LinearLayoutManager(this);
	layoutManager.setOrientation(RecyclerView.VERTICAL);
	materialList.setLayoutManager(layoutManager);

	// The adapter subclass adds an English writing icon and shows the grade label only when the
	// item has a non-empty grade name.
	adapter = new EnglishCompositionAdapter<CompositionMaterial>(){
	    @Override
	    public void onBindItem(CompositionMaterial material, CompositionViewHolder holder, int position) {
	        super.onBindItem(material, holder, position);
	        holder.typeIconView.setImageResource(R.drawable.ai_learning_correction_home_en_write);
	        holder.gradeView.setVisibility(null != material && !TextUtils.isEmpty(material.gradeName) ? View.VISIBLE : View.GONE);
	        holder.gradeView.setText(null == material ? "" : material.gradeName);
	    }
	};
	materialList.setAdapter(adapter);

	promptView = (ExceptionalSituationPromptView)findViewById(R.id.exception_view);
	promptView.setOnClickRefreshListener(this);

	selectView = (MaterialSelectView)findViewById(R.id.material_select_view);
	// Either argument may be absent. A type counts as changed only when it is non-empty and
	// differs from the current one, and a grade only when it is non-null and not the same object
	// as the current one; each change is reported to analytics. Labels are refreshed and both
	// toggles cleared in every case, but a reload is requested only when something changed.
	selectView.setOnMaterialSelectCallback((type, gradeInfo) -> {
	    boolean isChange = false;
	    boolean typeChange = !TextUtils.isEmpty(type) && !TextUtils.equals(type, typeName);
	    if(typeChange){
	        typeName = type;
	        isChange = true;

                HashMap<String, String> typeMap = new HashMap<>();
                typeMap.put("name", typeName);
                LogInfoClient.getInstance().report("ax_engComp_compSource_select", "1001", typeMap);
            }
	     if(null != gradeInfo && gradeInfo != grade){
		 grade = gradeInfo;
		 isChange = true;


                 HashMap<String, String> gradeMap = new HashMap<>();
                 gradeMap.put("name", grade.name);
                 gradeMap.put("code", grade.code);
                 LogInfoClient.getInstance().report("ax_engComp_compSource_select", "1002", gradeMap);
	    }
	     gradeView.setText(null == grade ? "" : grade.name);
	     typeView.setText(typeName);
	     gradeView.setSelected(false);
	     typeView.setSelected(false);
	    if(isChange){
		// An empty last id restarts from the first page.
		getPresenter().loadFilteredMaterials("", typeName, null == grade ? "" : grade.code);
	    }
        });

	refreshLayout = (SmartRefreshLayout)findViewById(R.id.refresh_layout);
	// Refresh reuses the filtered request with the current filters, so its result lands in
	// showMaterials.
	refreshLayout.setOnRefreshListener(refreshLayout1 -> getPresenter().loadFilteredMaterials("", typeName, null == grade ? "" : grade.code));
	refreshLayout.setOnLoadMoreListener(refreshLayout1 -> {
	    //上一页最后一项的id
	    CompositionMaterial material = null;
	    EnglishCompositionAdapter<CompositionMaterial> currentAdapter = adapter;
	    if(null != currentAdapter){
		// Uses the last item as the paging anchor: with 10 items the index is 9, and with no items
		// it is clamped to 0.
		int index = Math.max(currentAdapter.getItemCount() - 1, 0);
		material = currentAdapter.getItem(index);
	    }
	    // Sends an empty id when no item is found.
	    getPresenter().loadMoreMaterials(null == material ? "" : material.id, typeName, null == grade ? "" : grade.code);
	});
	// Load-more runs only on an explicit pull, and is still allowed when the list does not fill
	// the screen.
	refreshLayout.setEnableAutoLoadMore(false);
	refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
	refreshLayout.setRefreshFooter(new PocketRefreshFooter(this));

	// Runs after every view and listener is set up, because the callbacks it leads to use them.
	initData();

	LogInfoClient.getInstance().report("ax_engComp_compSource_appear", "1001", null);

    }
}
