/*
 * Defines the two sides of the material screen: a presenter with three loads and a view with a
 * display method for each. In the implementation here, loadInitData answers through showInitData,
 * loadFilteredMaterials through showMaterials and loadMoreMaterials through showMoreMaterials,
 * with lastId anchoring the page and an empty id meaning the first page.
 */
package com.iflytek.elpmobile.ailearning.correction.material.presenter;

import com.iflytek.elpmobile.ailearning.correction.material.mode.MaterialGrade;
import com.iflytek.elpmobile.ailearning.correction.material.mode.MaterialInfo;
import com.iflytek.elpmobile.ailearning.correction.material.mode.MaterialInitInfo;
import com.iflytek.elpmobile.framework.mvp.MvpBasePresenter;
import com.iflytek.elpmobile.framework.mvp.MvpView;

public interface MaterialContract {
    public static abstract class MaterialPresenter extends MvpBasePresenter<MaterialView> {
	/**
	 * 拉取初始化信息
	 */
	public abstract void loadInitData();

	/**
	 * 加载更多
	 */
	public abstract void loadMoreMaterials(String lastId, String type, String grade);

	/**
	 * 筛选/刷新
	 */
	public abstract void loadFilteredMaterials(String lastId, String type, String grade);
    }

    public interface MaterialView extends MvpView {

	/**
	 * 加载更多之后显示
	 */
	void showMoreMaterials(MaterialInfo info);

	/**
	 * 筛选/刷新请求成功之后显示信息
	 */
	void showMaterials(MaterialInfo info);

	/**
	 * 初始化显示界面
	 */
	void showInitData(MaterialInitInfo initInfo, MaterialInfo materialInfo, String type, MaterialGrade grade);
    }
}
