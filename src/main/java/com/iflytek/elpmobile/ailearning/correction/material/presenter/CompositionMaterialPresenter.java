/*
 * Fetches composition materials for the view and turns each JSON string reply into model objects
 * with Gson. loadInitData chains two requests: the filter options first, then the first page of
 * materials for the first type and a chosen grade, both delivered together through showInitData.
 * Refresh and load-more each issue one paged request of 10 items keyed by last id, type and grade
 * code. MaterialResponseHandler funnels success, parse failure and request failure into one
 * onMaterialsLoaded hook that the anonymous subclasses override.
 */
package com.iflytek.elpmobile.ailearning.correction.material.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.correction.material.mode.MaterialGrade;
import com.iflytek.elpmobile.ailearning.correction.material.mode.MaterialInfo;
import com.iflytek.elpmobile.ailearning.correction.material.mode.MaterialInitInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

public class CompositionMaterialPresenter extends MaterialContract.MaterialPresenter {
    /**
     * A parse error or a request failure reaches onMaterialsLoaded as null, so overriding classes
     * handle a single null case.
     */
    public static class MaterialResponseHandler implements NetworkCallbacks.TypedCallback{
        @Override
        public void onSuccess(Object result) {
            MaterialInfo info = null;

            try {
                info = new Gson().fromJson((String)result, MaterialInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            onMaterialsLoaded(info);
        }

        @Override
        public void onFailed(int code, String msg) {
            onMaterialsLoaded(null);
        }

        @Override
        public void onErrorWithData(int errorCode, String msg, Object data) {
            CallbackUtils.notifyCallback(this, errorCode, msg, data);
        }

        public void onMaterialsLoaded(MaterialInfo info){}
    }


    @Override
    public void loadInitData() {

	AppEngine.getInstance().getNetworkManager().getTypeList(new NetworkCallbacks.TypedCallback() {

	    @Override
	    public void onSuccess(Object result) {
		MaterialInitInfo initInfo = null;
		try {
		    initInfo = new Gson().fromJson((String)result, MaterialInitInfo.class);
		} catch (Exception e) {
		    e.printStackTrace();
		}

		if(null == initInfo){
		    if(null != getView()){
		        getView().showInitData(null, null, "", null);
		    }
		    return;
		}

		// The grade defaults to the first option and is replaced by the option matching the user's
		// grade tag when one exists; a tag that matches no option keeps the first grade.
		MaterialGrade grade = null == initInfo ? null : initInfo.getFirstCode();
		if(null != UserManager.getInstance().getTagInfo()){
		    String gradeTag = UserManager.getInstance().getTagInfo().getGradeCode();

		    if(null != initInfo && !TextUtils.isEmpty(gradeTag)){
			MaterialGrade matchGrade = initInfo.getMatchGrade(gradeTag);
			if(null != matchGrade){
			    grade = matchGrade;
			}
		    }
		}

		String type = null == initInfo ? "" : initInfo.getFirstType();

		//拉取第一页的数据
		MaterialInitInfo finalInitInfo = initInfo;
		String finalType = type;
		MaterialGrade finalGrade1 = grade;
		// First page: empty last id and a page size of 10.
		AppEngine.getInstance().getNetworkManager().getPagedListByType("", type, null == grade ? "" : grade.code, 10, new MaterialResponseHandler(){

		    @Override
		    public void onMaterialsLoaded(MaterialInfo info) {
			super.onMaterialsLoaded(info);
			if(null != getView()){
			    getView().showInitData(finalInitInfo, info, finalType, finalGrade1);
			}
		    }
		});
	    }

	    @Override
	    public void onFailed(int code, String failedDetail) {
		// A request failure ends in the same all-null call as a parse failure, which the view
		// shows as load failed.
		if(null != getView()){
		    getView().showInitData(null, null, "", null);
		}
	    }

	    @Override
	    public void onErrorWithData(int errorCode, String detail, Object errorData) {
		CallbackUtils.notifyCallback(this, errorCode, detail, errorData);
	    }
	});
    }

    @Override
    public void loadFilteredMaterials(String lastId, String type, String grade) {
	AppEngine.getInstance().getNetworkManager().getPagedListByType(lastId, type, grade, 10, new MaterialResponseHandler(){
	    @Override
	    public void onMaterialsLoaded(MaterialInfo info) {
		super.onMaterialsLoaded(info);
		// A null result is not forwarded, so showMaterials only receives parsed pages.
		if(null != getView() && null != info){
		    getView().showMaterials(info);
		}
	    }
	});
    }

    @Override
    public void loadMoreMaterials(String lastId, String type, String grade) {
	AppEngine.getInstance().getNetworkManager().getPagedListByType(lastId, type, grade, 10, new MaterialResponseHandler(){
	    @Override
	    public void onMaterialsLoaded(MaterialInfo info) {
	        super.onMaterialsLoaded(info);
	        // Unlike the refresh path, null is forwarded here, so the view can still stop its
	        // load-more footer.
	        if(null != getView()){
	            getView().showMoreMaterials(info);
	        }
	    }
	});
    }
}
