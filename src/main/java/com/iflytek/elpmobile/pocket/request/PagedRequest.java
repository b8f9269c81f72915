/*
 * Pages requests without a loading dialog: loadPage sends pageIndex and a fixed pageSize of 10,
 * lets subclasses add parameters through buildParams, then executes in mode 1.
 */
package com.iflytek.elpmobile.pocket.request;

import android.app.Activity;

import com.iflytek.app.zxcorelib.network.RequestParams;

public abstract class PagedRequest extends BaseRequest {
	public PagedRequest(Activity activity) {
		super(activity);
		setShowLoading(false);
	}

	public PagedRequest(Activity activity, boolean bindContext) {
		this(activity);
		setContext(bindContext, activity);
	}

	public void loadPage(int page) {
		RequestParams params = new RequestParams();
		params.put("pageIndex", page);
		params.put("pageSize", 10);
		buildParams(params);
		execute(params);
	}

	protected void buildParams(RequestParams params) {
	}
}
