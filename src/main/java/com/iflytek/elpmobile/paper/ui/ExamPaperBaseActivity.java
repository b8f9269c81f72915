/*
 * Shows an exam paper one subject at a time. onCreate binds the views and then reads the
 * WholeExamInfo from the "examInfo" extra. It copies the subject list without the entry coded
 * "00", picks the starting subject from the "selectedSubjectId" extra and calls the abstract
 * loadSubjectData. The subject menu builds its popup on the first tap. Picking a different subject
 * updates selectedSubjectIndex and the subject label, then calls loadSubjectData again, which
 * subclasses implement using examInfo, subjectExams and selectedSubjectIndex.
 */
package com.iflytek.elpmobile.paper.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.tabscroll.TabScrollView;
import com.iflytek.elpmobile.framework.ui.widget.webview.WebViewEx;
import com.iflytek.elpmobile.framework.utils.DensityUtils2;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.ui.exam.tableview.adapter.ExamnationMenuListAdapter;
import com.tencent.smtt.sdk.WebSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ExamPaperBaseActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout leftHeadView;
    protected TextView titleView;
    private TextView subjectNameView;
    private LinearLayout subjectMenuLayout;
    protected TabScrollView tabScrollView;
    protected WebViewEx webView;
    protected LinearLayout noDataLayout;
    protected TextView noDataText;
    protected ImageView noDataImage;

    private PopupWindow subjectPopup;
    protected WholeExamInfo examInfo;
    protected List<SingleSubjectExamInfo> subjectExams;
    /**
     * Index into subjectExams. It is 0 when no subject id is passed or the id matches nothing.
     */
    protected int selectedSubjectIndex;

    protected abstract void loadSubjectData();

    protected void initViews() {

        leftHeadView = (RelativeLayout) findViewById(R.id.head_left_view);
        titleView = (TextView) findViewById(R.id.subj_title);
        subjectNameView = (TextView) findViewById(R.id.tv_now_subject);
        subjectMenuLayout = (LinearLayout) findViewById(R.id.subject_menu_layout);
        tabScrollView = (TabScrollView) findViewById(R.id.tab_scrollview);
        webView = (WebViewEx) findViewById(R.id.webViewEx);

        // 去除WebView原生放大缩小控件显示
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webView.setHorizontalScrollbarOverlay(false);
        webView.setVerticalScrollbarOverlay(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setZoomControlGone();
        webView.setLongClickable(false);

        noDataLayout = (LinearLayout) findViewById(R.id.exam_paper_no_data);
        noDataText = (TextView) findViewById(R.id.exam_paper_no_data_text);
        noDataImage = (ImageView) findViewById(R.id.exam_paper_no_data_img);

        leftHeadView.setOnClickListener(this);
        subjectMenuLayout.setOnClickListener(this);
    }

    private void initData() {

        // When the extra is missing, examInfo and subjectExams are null, but loadSubjectData is
        // still called below.
        examInfo = (WholeExamInfo) getIntent().getSerializableExtra("examInfo");
        subjectExams = removeAllSubjectAndCopy();
        if (subjectExams != null && getIntent().hasExtra("selectedSubjectId")) {
            selectedSubjectIndex = getSubjectIndexById(getIntent().getStringExtra("selectedSubjectId"));
        } else {
            selectedSubjectIndex = 0;
        }

        // This check keeps get(selectedSubjectIndex) from running on a null or empty list.
        if (subjectExams!=null && subjectExams.size() != 0) {
            subjectNameView.setText(subjectExams.get(selectedSubjectIndex).getSubjectName());
        }

        loadSubjectData();

    }

    /**
     * Linear search by subject code. An unmatched code falls back to the first subject rather than
     * failing.
     */
    private int getSubjectIndexById(String subjectCode) {
        for (int i = 0; i < subjectExams.size(); i++) {
            if (subjectExams.get(i).getSubjectCode().equals(subjectCode))
                return i;
        }

        return 0;
    }

    /**
     * Copies the subjects into a new list so that removing an entry leaves examInfo's own list as
     * it was. Only the first entry coded "00" is removed, so codes ["00","01","02"] become
     * ["01","02"]. Returns null when examInfo is null.
     */
    private ArrayList<SingleSubjectExamInfo> removeAllSubjectAndCopy(){

        ArrayList<SingleSubjectExamInfo> subjectExamInfo;
        if (examInfo != null){
            subjectExamInfo = new ArrayList();
            subjectExamInfo.addAll(examInfo.getSubjectScores());
        }else {
            return null;
        }
        boolean isContainAll = false;
        for (SingleSubjectExamInfo subjectExamInfo1 : subjectExamInfo) {
            if (subjectExamInfo1.getSubjectCode().equals("00")) {
                isContainAll = true;
                break;
            }
        }
        if (isContainAll) {
            Iterator<SingleSubjectExamInfo> it;
            for (it = subjectExamInfo.iterator(); it.hasNext(); ) {
                SingleSubjectExamInfo subject = it.next();
                if (subject.getSubjectCode().equals("00")) {
                    it.remove();
                    break;
                }
            }
        }

        return subjectExamInfo;
    }

    /**
     * The popup is wrap-content and focusable, and it dismisses on outside touches. Its list gets
     * an adapter and a click handler only when subjectExams is non-null.
     */
    protected void initPopuptWindow() {
        final View popContentView = LayoutInflater.from(this).inflate(R.layout.paper_pop_subject_menu,
                null, false);
        subjectPopup = new PopupWindow(popContentView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);

        ListView subjectList = (ListView) popContentView.findViewById(R.id.subject_list);

        if (subjectExams != null) {
            ExamnationMenuListAdapter examnationMenuListAdapter = new ExamnationMenuListAdapter(
                    ExamPaperBaseActivity.this, subjectExams);
            subjectList.setAdapter(examnationMenuListAdapter);
            subjectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The list position indexes subjectExams directly, because the adapter is
                    // built from that same list. Choosing the current subject only dismisses the
                    // popup without reloading.
                    if (position != selectedSubjectIndex) {
                        selectedSubjectIndex = position;
                        subjectNameView.setText(subjectExams.get(selectedSubjectIndex).getSubjectName());
                        loadSubjectData();
                    }
                    subjectPopup.dismiss();
                }
            });
        }

        subjectPopup.setOutsideTouchable(true);

    }

    @Override
    public void onClick(View v) {
        // The popup is created on the first menu tap and reused afterwards. It is shown below the
        // menu, shifted 45dp to the left after converting to pixels.
        if (v == leftHeadView) {
            onBackPressed();
        } else if (v == subjectMenuLayout){
            if (subjectPopup == null) {
                initPopuptWindow();
            }

            if (!subjectPopup.isShowing()){
                subjectPopup.showAsDropDown(subjectMenuLayout, -DensityUtils2.dip2px(ExamPaperBaseActivity.this, 45.0F), 0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_activity_exam_paper);

        // initViews must run first, because initData writes to subjectNameView.
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after super.onDestroy.
        webView.destroy();
    }
}
