/*
 * Shows the "mine" page sections as a single row of icon menu items and routes each tap. setData
 * stores the list, sizes the grid so that every section gets its own column, and then calls
 * bindAdapter. The first bindAdapter call creates the adapter and its click listener, and later
 * calls only hand the adapter the stored list. On a tap, an analytics event with the section title
 * is reported. The tap then goes to a web page or to a plugin dispatch, based on the section's
 * internal link (read as JSON) and its external link.
 */
package com.iflytek.elpmobile.ailearning.ui.mine.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.mine.MineIconMenusViewMvpContract;
import com.iflytek.elpmobile.ailearning.ui.mine.model.MineIconMenuRecyclerAdapter;
import com.iflytek.elpmobile.ailearning.ui.mine.model.MineSectionModelInfo;
import com.iflytek.elpmobile.ailearning.ui.mine.presenter.MineIconMenusViewPresenterImpl;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.mvp.layout.MvpLinearLayout;
import com.iflytek.elpmobile.framework.ui.widget.banner.WebDetailActivity;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MineIconMenusView extends MvpLinearLayout<MineIconMenusViewMvpContract.MineIconMenusView, MineIconMenusViewMvpContract.MineIconMenusViewPresenter> {

    private Context context;
    private RecyclerView recyclerView;
    /**
     * The latest list passed to setData; bindAdapter reads it instead of taking a parameter.
     */
    private List<MineSectionModelInfo> sectionList;
    private MineIconMenuRecyclerAdapter adapter;

    public MineIconMenusView(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    public MineIconMenusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    public MineIconMenusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_mine_icon_menu_view, this);
        recyclerView = findViewById(R.id.app_recycelerview);
        // Fixed size means changes to the adapter's content do not make the RecyclerView measure
        // itself again.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public MineIconMenusViewMvpContract.MineIconMenusViewPresenter createPresenter() {
        return new MineIconMenusViewPresenterImpl();
    }

    public void bindAdapter() {
        // Only the first call builds the adapter and attaches the listener. The stored list may
        // still be null if bindAdapter runs before setData.
        if(adapter == null){
            adapter = new com.iflytek.elpmobile.ailearning.ui.mine.model.MineIconMenuRecyclerAdapter(getContext(), sectionList);
            recyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new MineIconMenuRecyclerAdapter.OnItemClickListener2() {
                @Override
                public void onItemClick(View view, int postion, MineSectionModelInfo sectionInfo) {
                    // A null item is ignored, and no analytics event is sent for it.
                    if(sectionInfo == null) {
                        return;
                    }
                    Map<String, String> map = new HashMap<>();
                    map.put("tagName", sectionInfo.getTitle());
                    LogInfoClient.getInstance().report(LogModule.Module.APPMINE.moduleName, "1004", map);
                    // A non-empty internal link must be JSON. It carries "openMode" and
                    // "productParams", and optString turns missing keys into empty strings.
                    if (!TextUtils.isEmpty(sectionInfo.getInternalLink())) { //native or h5 can go
                        try {
                            JSONObject targetObj = new JSONObject(sectionInfo.getInternalLink());
                            String params = targetObj.optString("productParams");
                            // "web" is matched case-insensitively. If the external link is empty,
                            // the tap falls through to the plugin dispatch below instead of
                            // opening a page.
                            if ("web".equalsIgnoreCase(targetObj.optString("openMode"))) { //h5 link
                                if (!TextUtils.isEmpty(sectionInfo.getExternalLink())) {
                                    WebDetailActivity.launch(getContext(), sectionInfo.getExternalLink(), sectionInfo.getTitle());
                                    return;
                                }
                            }
                            // The section name picks the plugin target, and productParams is
                            // passed along. Any result other than "failed" counts as handled, and
                            // "failed" shows a not-supported toast.
                            String result = PlugManager.getInstance().dispatchByTagSimple(getContext(), sectionInfo.getName(), params);
                            if (result.equals("failed")) {
                                ToastUtils.showToastRes(getContext(), R.string.no_support, 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (!TextUtils.isEmpty(sectionInfo.getExternalLink())) {
                        WebDetailActivity.launch(getContext(), sectionInfo.getExternalLink(), sectionInfo.getTitle());
                    }
                }
            });
        } else {
            adapter.setSections(sectionList);
        }
    }

    public void setData(List<MineSectionModelInfo> sectionList) {
        this.sectionList = sectionList;
        // GridLayoutManager needs a span count of at least one, so a null or empty list keeps the
        // previous layout manager. With four sections the span count is four, which puts them all
        // in one row.
        if(!CollectionUtils2.isEmpty(sectionList)) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), this.sectionList.size()));
        }

        bindAdapter();
    }
}
