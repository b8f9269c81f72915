/*
 * Wraps a paged HTTP request for the MVP paging screens. startRequest asks the subclass-made
 * PagedRequest for a page. A successful body goes through the subclass's parseData, and the list,
 * or null when parsing threw, reaches the listener's onParseFinish. Request failures are passed to
 * onRequestFailure unchanged. A listener is optional, and without one results are dropped.
 */
package com.iflytek.elpmobile.pocket.ui.base.mvppaging;

import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.PagedRequest;

import java.util.List;

import org.json.JSONException;

public abstract class MvpBasePagingModel<E> implements BaseRequest.RequestListener2 {

    interface OnMvpBasePagingModelListener<E> {

        void onParseFinish(List<E> list);

        void onRequestFailure(BaseRequest request, int errorCode, String desc);
    }

    private OnMvpBasePagingModelListener mListener;
    /**
     * This initialiser runs before the constructor body and before subclass fields are set, so
     * initHttpHelper must not depend on subclass instance state.
     */
    private PagedRequest mHttpHelper = initHttpHelper();

    public MvpBasePagingModel() {
        mHttpHelper.setListener(this);
    }

    protected abstract PagedRequest initHttpHelper();

    protected abstract List<E> parseData(String result) throws JsonSyntaxException, JSONException;

    private void parseJson(final String result) {
        // Stays null if parseData throws, so the finally block reports null as the parse-failure
        // signal.
        List<E> infoList = null;
        try {
            infoList = parseData(result);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in every case, so each successful response yields exactly one onParseFinish.
            parseFinish(infoList);
        }
    }

    @Override
    public void onRequestFailure(BaseRequest request, int errorCode, String desc) {
        // Without a listener the failure is silently ignored.
        if (mListener != null) mListener.onRequestFailure(request, errorCode, desc);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, String result) {
        parseJson(result);
    }

    protected void parseFinish(List<E> list) {
        if (mListener != null) mListener.onParseFinish(list);
    }

    public void setOnMvpBasePagingModelListener(OnMvpBasePagingModelListener listener) {
        this.mListener = listener;
    }

    /**
     * The page index is passed straight to the request, and results return asynchronously through
     * the listener methods.
     */
    public void startRequest(int pindex) {
        mHttpHelper.loadPage(pindex);
    }
}
