/*
 * Fetches the library's filter conditions and pages of quality papers through the shared
 * NetworkManager. It parses the JSON replies with Gson and reports each result to the one listener
 * given at construction. The paper list keeps a one-based page counter: a FOOTER request advances
 * it, any other mode resets it to 1, and a failed FOOTER request steps it back. Each paper search
 * first cancels pending requests under its tag, then sends the buried-point source stored through
 * the setter.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments.mvp;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.paper.engine.manager.NetworkManager;
import com.iflytek.elpmobile.paper.ui.learningresource.model.LibraryFilterConditions;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperBean;
import com.iflytek.elpmobile.paper.ui.learningresource.model.PaperInfos;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.engine.EngineManager;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.List;

public class NewTabLibraryModel implements NewTabLibraryMvpContract.INewTabLibraryModel {
    private NewTabLibraryMvpContract.NewTabLibraryListener listener;
    /**
     * Page asked for by the latest paper search, starting at 1.
     */
    private int pageIndex = 1;
    /**
     * Every search asks for 10 papers per page.
     */
    private final int PAGESIZE = 10;
    private String fromForBuriedPoint;

    public NewTabLibraryModel(NewTabLibraryMvpContract.NewTabLibraryListener listener) {
        this.listener = listener;
    }

    @Override
    public void getFilterConditions(String tag) {
        EngineManager.getInstance().getNetworkManager().fetchDefaultList(new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object o) {
                LibraryFilterConditions libraryFilterConditions = null;
                // A null reply reaches the listener as null conditions, the same result a parse
                // failure gives below.
                if (o == null) {
                    if (listener != null) {
                        listener.onFilterConditionsLoaded(null);
                    }
                    return;
                }
                try {
                    Gson gson = new Gson();
                    Type typeOfT = new TypeToken<LibraryFilterConditions>() {
                    }.getType();
                    // The reply is parsed from o.toString(), so any object whose text form is the
                    // JSON works here.
                    libraryFilterConditions = gson.fromJson(o.toString(), typeOfT);
                } catch (Exception e) {
                    // unparsable data: the listener receives null
                }
                if (null != listener) {
                    listener.onFilterConditionsLoaded(libraryFilterConditions);
                }
            }

            @Override
            public void onFailed(int i, String s) {
                if (null != listener) {
                    listener.onError(i, s);
                }
            }
        }, tag);
    }

    @Override
    public void getQualityPaperList(final DropdownFreshView.DropMode type, String subjectCode, String grade, String provice, String city, String country, String year, String tag) {
        NetworkManager networkManager = EngineManager.getInstance().getNetworkManager();
        // Cancels pending requests under this tag before the page counter changes.
        networkManager.cancelTag(tag, false, CancelReason.CANCEL_REASON_USER);
        // Example: a refresh sends page 1, two FOOTER calls then send pages 2 and 3, and any
        // non-FOOTER call sends page 1 again.
        if (type == DropdownFreshView.DropMode.FOOTER) {
            pageIndex++;
        } else {
            pageIndex = 1;
        }
        // Captures the page this request asked for, so onFailed can tell whether a later call has
        // moved pageIndex since.
        final int requestedPage = pageIndex;
        networkManager.searchPapers(subjectCode, grade, provice, city, country, year, pageIndex, PAGESIZE,
                new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // A null or non-String reply reaches the listener as a null result for
                        // this drop mode.
                        if ((o == null || !(o instanceof String)) && listener != null) {
                            listener.onPaperListLoaded(type, null);
                            return;
                        }
                        try {
                            // Fields marked final, transient or static are left out when the JSON
                            // is mapped onto PaperInfos.
                            Gson gson = new GsonBuilder()
                                    .excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC)
                                    .serializeNulls()
                                    .create();

                            PaperInfos paperInfos = gson.fromJson(o.toString(), PaperInfos.class);
                            // Each secret paper in a non-empty list is logged as its own JSON
                            // string, and a null entry is logged as null.
                            if (paperInfos != null && paperInfos.getSecretPapers() != null && paperInfos.getSecretPapers().getList() != null && paperInfos.getSecretPapers().getList().size() > 0) {
                                List<PaperBean> list = paperInfos.getSecretPapers().getList();
                                for (PaperBean bean : list) {
                                    String paperStr = null;
                                    if (null != bean) {
                                        paperStr = GsonUtils.toJson(bean);
                                    }
                                    OperateRecord.logSecretPaperListResult(paperStr);
                                }
                            }
                            if (listener != null)
                                listener.onPaperListLoaded(type, paperInfos);
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                            if (listener != null)
                                listener.onPaperListLoaded(type, null);
                        }
                    }

                    @Override
                    public void onFailed(int i, String s) {
                        // Steps back only if no newer call moved the counter. If page 3 fails
                        // while pageIndex is still 3, it becomes 2 and the next FOOTER asks for
                        // page 3 again. If a refresh has already reset it to 1, it is left alone.
                        if (type == DropdownFreshView.DropMode.FOOTER && pageIndex == requestedPage) {
                            pageIndex = requestedPage - 1;
                        }
                        if (null != listener) {
                            listener.onPaperListFailed(type, i, s);
                        }
                    }
                }
                , tag, fromForBuriedPoint);

    }

    public void setFromForBuriedPoint(String fromForBuriedPoint) {
        this.fromForBuriedPoint = fromForBuriedPoint;
    }

    public String getFromForBuriedPoint() {
        return fromForBuriedPoint;
    }
}
