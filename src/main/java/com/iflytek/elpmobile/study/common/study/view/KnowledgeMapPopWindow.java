/*
 * Shows a full-screen popup with a knowledge map chart drawn by a local HTML page in a WebView, a
 * list of course units and like/dislike buttons. The constructor inflates the views and starts
 * loading the chart page with a JavaScript bridge attached. setKnowledgeMapData2 parses a JSON
 * payload, fills the unit list and builds a javascript: call that passes the map data and the
 * matched anchor point id to the page. That call is loaded at once and also kept as pending, so
 * pageFinished can send it again once the page has loaded. Dismissing collapses the practice range
 * panel, and showAnchored positions the popup just below the anchor view.
 */
package com.iflytek.elpmobile.study.common.study.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.study.common.study.adapter.KnowledgeMapSectionListAdapter;
import com.iflytek.elpmobile.study.common.study.model.ChaptersInfo;
import com.iflytek.elpmobile.study.common.study.model.CourseInfo;
import com.iflytek.elpmobile.study.common.study.model.KnowledgeMapInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KnowledgeMapPopWindow extends PopupWindow implements View.OnClickListener, WebViewEx.OnLoadPageListener {

    private View contentView;

    private Context context;
    private View anchorView;
    private String anchorPointId;
    private TextView likeButton;
    private TextView dislikeButton;

    private TextView rangeButton;
    private RelativeLayout rangeLayout;

    private WebViewEx webView;
    private ListView listView;
    private KnowledgeMapSectionListAdapter adapter;
    private ArrayList<KnowledgeMapInfo> knowledgePoints;

    /**
     * Set by setKnowledgeMapData2 and never reset in this class, so every later page finish
     * re-sends the most recent script.
     */
    private boolean loadScriptPending = false;
    private String pendingScript = "";

    /**
     * Filled only from the first chapter in the payload. It keeps its previous value when a new
     * payload has no chapters.
     */
    private ArrayList<CourseInfo> units;

    public KnowledgeMapPopWindow(Context context, View anchor) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.assignment_knowledgemap_pop, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.anchorView = anchor;
        this.context = context;
        initViews();
        initWebView();
    }

    private void initWebView() {
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // JavaScript is needed for the chart page script and for the bridge registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        webView.setZoomControlGone();
        webView.getSettings().setSupportZoom(false);
        // Exposes the bridge to page scripts under the name API. Its only method, a, shows its
        // argument as a toast.
        webView.addJavascriptInterface(new JsApiBridge(), "API");
        webView.setOnLoadPageListener(this);
        webView.loadUrl("file:///android_asset/echart/echarts.html");
    }

    private void initViews() {
        likeButton = (TextView) contentView.findViewById(R.id.txt_like);
        dislikeButton = (TextView) contentView.findViewById(R.id.txt_dislike);
        rangeButton = (TextView) contentView.findViewById(R.id.btn_homework_range);

        rangeLayout = (RelativeLayout) contentView.findViewById(R.id.layout_homework_range);
        webView = (WebViewEx) contentView.findViewById(R.id.webview);
        listView = (ListView) contentView.findViewById(R.id.list_view);
        likeButton.setOnClickListener(this);
        dislikeButton.setOnClickListener(this);
        rangeButton.setOnClickListener(this);
    }

    private void setRangeExpanded(boolean expanded) {
        if (expanded) {
            rangeLayout.setVisibility(View.VISIBLE);
            rangeButton.setText("收起练习范围");
        } else {
            rangeLayout.setVisibility(View.GONE);
            rangeButton.setText("查看练习范围");
        }
    }

    /**
     * Expects a JSON object whose studentAnchorData holds anchorPointDatas and bookChapters.
     * anchorPointDatas is parsed into knowledgePoints and also passed to the page as raw text. If
     * parsing fails or studentAnchorData is absent, mapData stays empty and knowledgePoints and
     * units keep the values from any earlier call.
     */
    public void setKnowledgeMapData2(String historyList, String topicId) {
        String mapData = "";
        try {
            JSONObject jsonObject = new JSONObject(historyList);
            if (jsonObject.has("studentAnchorData")) {
                JSONObject studentAnchorData = jsonObject.getJSONObject("studentAnchorData");
                Gson gson = new Gson();
                knowledgePoints = gson.fromJson(studentAnchorData.getString("anchorPointDatas"), new TypeToken<List<KnowledgeMapInfo>>() {
                }.getType());
                mapData = studentAnchorData.getString("anchorPointDatas");
                ArrayList<ChaptersInfo> chapters = gson.fromJson(studentAnchorData.getString("bookChapters"), new TypeToken<List<ChaptersInfo>>() {
                }.getType());
                if (!CollectionUtils2.isEmpty(chapters)) {
                    units = chapters.get(0).getUnits();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter is created on the first call only and reused afterwards. It may receive null
        // units when no chapters were ever parsed.
        if (adapter == null) {
            adapter = new KnowledgeMapSectionListAdapter(context);
            listView.setAdapter(adapter);
        }
        adapter.setCourses(units);

        // Script arguments are passed as quoted JS string literals
        if (!CollectionUtils2.isEmpty(knowledgePoints)) {
            // The first point whose anchorTopicId equals topicId wins. For example, an id of p1
            // produces javascript:setKnowledgeMapData("<map json>","p1");, and JSONObject.quote
            // escapes quotes inside both arguments.
            for (int i = 0; i < knowledgePoints.size(); i++) {
                if (!TextUtils.isEmpty(topicId) && topicId.equals(knowledgePoints.get(i).getAnchorTopicId())) {
                    anchorPointId = knowledgePoints.get(i).getAnchorPointId();
                    pendingScript = String.format("javascript:setKnowledgeMapData(%s,%s);", JSONObject.quote(mapData), JSONObject.quote(anchorPointId));
                    loadScriptPending = true;
                    webView.loadUrl(pendingScript);
                    return;
                }
            }
        }
        // Runs when there are no points, topicId is empty or nothing matches. The chart is still
        // loaded, with an empty anchor id.
        pendingScript = String.format("javascript:setKnowledgeMapData(%s,%s);", JSONObject.quote(mapData), JSONObject.quote(""));
        loadScriptPending = true;
        webView.loadUrl(pendingScript);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Collapsing after the dismiss makes the next show start with the range panel hidden and
        // the button showing its collapsed label.
        setRangeExpanded(false);
    }

    public void showAnchored() {
        // On Android N and later, the popup is placed at the left screen edge directly under the
        // anchor using its on-screen position. Older versions use showAsDropDown instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            int x0 = location[0];
            int y0 = location[1] + anchorView.getHeight();
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, y0);
        } else {
            super.showAsDropDown(anchorView);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Like and dislike swap filled and outlined styles so only one looks selected. Each tap
        // reports its own event code, and repeated taps report again.
        if (id == R.id.txt_like) {
            likeButton.setBackgroundResource(R.drawable.bg_green_conner_6px);
            dislikeButton.setBackgroundResource(R.drawable.bg_green_line_transparent_6px);
            likeButton.setTextColor(context.getResources().getColor(R.color.white));
            dislikeButton.setTextColor(context.getResources().getColor(R.color.color_05c1ae));
            LogInfoClient.getInstance().report("zyzx_homework", "1057", null);
        } else if (id == R.id.txt_dislike) {
            likeButton.setBackgroundResource(R.drawable.bg_green_line_transparent_6px);
            dislikeButton.setBackgroundResource(R.drawable.bg_green_conner_6px);
            likeButton.setTextColor(context.getResources().getColor(R.color.color_05c1ae));
            dislikeButton.setTextColor(context.getResources().getColor(R.color.white));
            LogInfoClient.getInstance().report("zyzx_homework", "1058", null);
        } else if (id == R.id.btn_homework_range) {
            // Toggles the practice range panel based on its current visibility.
            if (rangeLayout.getVisibility() == View.VISIBLE) {
                setRangeExpanded(false);
            } else {
                setRangeExpanded(true);
            }
        }
    }

    @Override
    public void pageStarted(WebViewEx view, String url) {

    }

    @Override
    public void pageFinished(WebViewEx view, String url) {
        // Re-send the data once the chart page has loaded
        if (loadScriptPending) {
            webView.loadUrl(pendingScript);
        }
    }

    public static class JsApiBridge {
        // Called by name from the page script
        @JavascriptInterface
        public void a(String value) {
            // Uses the application context so the toast does not depend on this popup's context.
            ToastUtils.showToast(AppCore.getInstance().getContext().getApplicationContext(), value, 1);
        }
    }
}
