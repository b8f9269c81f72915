/*
 * Shows an exam's answer sheet and/or original paper as up to two fragment tabs, with an export
 * button for the original paper. onCreateActivity takes a WholeExamInfo from the "examInfo" intent
 * extra, or fetches it by exam id through getExamDetail. Either path reaches initialize, which
 * binds the views and then asks the server for a per-user menu config. parseData turns that config
 * into mPaperMenuList, and initTab builds one tab per entry. Clicks on the two header TextViews
 * drive setTabStyle. The export button reads the subject selected in the visible fragment and
 * builds the download URL from the first menu entry.
 */
package com.iflytek.elpmobile.paper.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.utils.OSUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.DataCache;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.ui.exam.fragment.ExamPaperFragment;
import com.iflytek.elpmobile.paper.ui.exam.fragment.ExamSheetFragment;
import com.iflytek.elpmobile.paper.ui.exam.widget.MaskExamPaperDialog;
import com.iflytek.elpmobile.paper.ui.exam.widget.PaperExportDialog;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.utils.SubjectType;
import com.iflytek.elpmobile.paper.utils.ExamJsonUtils;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamPaperActivity extends BaseFragmentActivity implements View.OnClickListener, ExceptionalSituationPromptView.OnPromptClickListener {

    /**
     * Module value in the menu config that maps an entry to ExamSheetFragment; tabs with this
     * module also get the export button.
     */
    private final String MODULE_FOR_EXAM_SHEET = "zxb_paper_answersheet";

    /**
     * Module value in the menu config that maps an entry to ExamPaperFragment.
     */
    private final String MODULE_FOR_EXAM_PAPER = "zxb_paper_all";

    /**
     * Bundle key under which initTab passes each menu entry's url to its tab fragment.
     */
    public static final String KEY_URL = "KEY_URL";

    public static final String KEY_ANALYSIS_URL = "KEY_ANALYSIS_URL";

    private static final String KEY_VALUE_SUBJECTCODE = "key_subject_code";

    private static final String KEY_VALUE_EXAM_ID = "key_exam_id";

    private static final String KEY_VALUE_PAPER_ID = "key_paper_id";

    /**
     * Tag sent to getTagByUser for the menu config and used as the cache key prefix;
     * onCreateActivity replaces it with the channel-specific value below on the BengBu channel, so
     * it is not final.
     */
    private String TAG_FOR_STU_EXAM_PAPER = "STU_ZXB_PAPER";
    private String TAG_FOR_STU_EXAM_PAPER_BENGBU = "EDU_STU_ZXB_PAPER";

    private RelativeLayout mRightRl;

    private LinearLayout mLayoutTabContainer;

    private TextView mLeftTab;

    private TextView mRightTab;

    private FragmentTabHost mTabHost;

    private ExceptionalSituationPromptView mPromptView;

    /**
     * Exam data handed to every tab fragment; it comes from the intent extra or from
     * getExamDetail, where it already includes the all-subjects entry.
     */
    protected WholeExamInfo mExamInfo;

    /**
     * Set only when the activity was started without an examInfo extra; it is forwarded to each
     * tab as selectedSubjectId, so it stays null otherwise.
     */
    private String mSubjectCode;

    private String mExamId;

    private String mPaperId;

    /**
     * Menu entries in tab order; parseData caps the list at two, with index 0 driving the left tab
     * and index 1 the right tab.
     */
    private List<ExamPaperMenu> mPaperMenuList = new ArrayList<>();

    private MaskExamPaperDialog maskDialogView;

    /**
     * Inserts a synthetic all-subjects entry with code "00" at the front of the list, in place.
     * This happens only for a final exam with more than one subject, and not for a new-type exam
     * without a report. For example, three subjects become four, with the combined entry at index
     * 0. A null argument is ignored.
     */
    private void addAllSubject(WholeExamInfo wholeExamInfo) {
        if (wholeExamInfo != null && wholeExamInfo.getSubjectScores().size() > 1 && wholeExamInfo.isFinal()) {
            if (wholeExamInfo.isNewType() && !wholeExamInfo.isHasExamReport()) {
                return;
            }

            SingleSubjectExamInfo allSubject = new SingleSubjectExamInfo();
            allSubject.setSubjectCode("00");
            allSubject.setSubjectName("全科");
            allSubject.setSubjectType(SubjectType.ALL);
            allSubject.setExamId(wholeExamInfo.getExamId());
            allSubject.setExamName(wholeExamInfo.getExamName());
            wholeExamInfo.getSubjectScores().add(0, allSubject);
        }
    }

    /**
     * Does nothing when no subject is selected in the visible tab. When the exam's forbid flags
     * block the original paper, it shows a toast instead of opening the export dialog.
     */
    private void exportPaper() {
        SingleSubjectExamInfo sei = getCurrentExamInfo();
        if(sei != null) {
            boolean flag = false;
            if(mExamInfo.getForbidFlags() != null){
                flag = mExamInfo.getForbidFlags().isForbid_Origin_Paper();
            }
            if(flag){
                ToastUtils.showToast(this, "该科目原卷暂未收集完全，请耐心等待哦~", 2000);
            }else {
                String subjectName = sei.getSubjectName();
                String title = sei.getExamName() + "考试原卷-" + subjectName;
                String userId;
                try {
                    userId = CommonUserInfo.getInstance().getUserId();
                }catch (CommonUserInfo.UserInfoException e){
                    e.printStackTrace();
                    // Without a user id, files go into a fixed "paper" folder instead of a
                    // per-user one.
                    userId = "paper";
                }

                // The save path is per user, then per exam: APP_PATH/<userId>/<examId>.
                String savePath = AppInfo.APP_PATH + File.separator + userId + File.separator + sei.getExamId();
                PaperExportDialog dialog = new PaperExportDialog(this);
                dialog.export(getPaperUrl(), savePath, title);
            }
        }
    }

    /**
     * Both success and failure end in initTab, so the loading prompt is always resolved. On
     * failure, the JSON cached by an earlier success, if any, is parsed instead.
     */
    private void fetchCheckPaperPermission() {
        EngineManager.getInstance().getNetworkManager().getTagByUser(this, TAG_FOR_STU_EXAM_PAPER, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int i, String s) {
                // fall back to the cached menu list when the request fails
                String jsonStr = DataCache.get(ExamPaperActivity.this).getString(getCacheKey());
                if (!TextUtils.isEmpty(jsonStr)) {
                    parseData(jsonStr);
                }
                initTab();
            }

            @Override
            public void onSuccess(Object o) {
                // Only a non-empty string is cached and parsed; otherwise initTab runs with the
                // list as it stands, which leads to the single-title empty view when nothing was
                // parsed before.
                if (o instanceof String && !TextUtils.isEmpty(o.toString())) {
                    // cache the menu list for one day
                    DataCache.get(ExamPaperActivity.this).put(getCacheKey(), o.toString(), 86400);
                    parseData(o.toString());
                }
                initTab();
            }

            @Override
            public void onErrorWithData(int i, String s, Object o) {
                CallbackUtils.notifyCallback(this, i, s, o);
            }
        });
    }

    /**
     * The key joins the tag with the student id for users with an organisation, or else with the
     * parent id. Because the tag differs per channel, cached menus are also kept apart per
     * channel.
     */
    private String getCacheKey() {
        if (UserManager.getInstance().isHasOrg()) {
            return TAG_FOR_STU_EXAM_PAPER + UserManager.getInstance().getStudentUserId();
        }
        if (UserManager.getInstance().getParentInfo() != null) {
            return TAG_FOR_STU_EXAM_PAPER + UserManager.getInstance().getParentInfo().getId();
        }
        return "";
    }

    /**
     * Asks whichever fragment is shown for its selected subject. It returns null when there is no
     * tab host, no fragment under the current tag, or a fragment of another type.
     */
    private SingleSubjectExamInfo getCurrentExamInfo() {
        SingleSubjectExamInfo sei = null;
        Fragment fragment = getCurrentSelectedFragment();
        if(fragment == null){
            return sei;
        }
        if(fragment instanceof ExamSheetFragment){
            sei = ((ExamSheetFragment)fragment).getCurrentSelectSubjectExamInfo();
        }else if(fragment instanceof ExamPaperFragment){
            sei = ((ExamPaperFragment)fragment).getCurrentSelectSubjectExamInfo();
        }
        return sei;
    }

    /**
     * Tabs are added with their menu module as tag, so the current tab tag finds that tab's
     * fragment.
     */
    private Fragment getCurrentSelectedFragment(){
        if(mTabHost == null){
            return null;
        }
        String tag = mTabHost.getCurrentTabTag();
        return getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Students send an empty child id; every other role sends the parent's current child id. On
     * success, the all-subjects entry is added and the normal initialize path runs. On failure,
     * the views are bound and the retry prompt is shown.
     */
    private void getExamDetail(String examId) {
        mLoadingDialog.show("请求数据…");
        EngineManager.getInstance().getNetworkManager().getExamInformationByChild(this,
                UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT ? "" : UserManager.getInstance().getParentInfo().getCurrChildId(),
                examId,
                new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onFailed(int i, String s) {
                        if (!isDestroyed() && mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        if (!isDestroyed()) {
                            // initView has not run yet on this path, and showEmptyView needs the
                            // mPromptView it binds.
                            initView();
                            showEmptyView();
                        }
                    }

                    @Override
                    public void onSuccess(Object o) {
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        // addAllSubject tolerates a null result, so a response that does not parse
                        // still reaches initialize with mExamInfo set to whatever was returned.
                        WholeExamInfo examInfo = ExamJsonUtils.parseWholeExamInfo(o.toString());
                        addAllSubject(examInfo);
                        mExamInfo = examInfo;
                        initialize();
                    }

                    @Override
                    public void onErrorWithData(int i, String s, Object o) {
                        CallbackUtils.notifyCallback(this, i, s, o);
                    }
                });
    }

    /**
     * The base URL is always the first menu entry's url, whichever tab is shown. paperId is the
     * subject's topic set id. For example, base B with user 7, exam e1 and topic set t2 gives
     * B?userId=7&examId=e1&paperId=t2. Returns null when no subject is selected.
     */
    private String getPaperUrl() {
        String url = null;
        SingleSubjectExamInfo subject = getCurrentExamInfo();
        if (subject != null) {
            String paperId = subject.getTopicSetId();
            String examId = subject.getExamId();
            String paperUrl = this.mPaperMenuList.get(0).url;

            url = paperUrl += "?userId=" + UserManager.getInstance().getStudentInfo().getId();

            url += "&examId=" + examId;
            url += "&paperId=" + paperId;
        }


        return url;
    }

    /**
     * Used by initialize and by the retry path in promptClick whenever exam data is present.
     */
    private void initData() {
        mPromptView.showType(ExceptionalSituationPromptView.ExceptionType.LOADING);
        fetchCheckPaperPermission();
    }

    /**
     * Shows the intro mask once per user: the preference key includes the user id and is set to
     * true right after the dialog is shown. If the user id lookup throws, no dialog is shown.
     */
    private void initMaskDialog() {
        try {
            String userId = CommonUserInfo.getInstance().getUserId();
            if (!PreferenceUtils.getBoolean2("PAPER_MASK_EXAM_PAPER" + userId, false)) {
                maskDialogView = new MaskExamPaperDialog(this);
                maskDialogView.show();
                PreferenceUtils.putBoolean2("PAPER_MASK_EXAM_PAPER" + userId, true);
            }
        }catch (CommonUserInfo.UserInfoException e){
            e.printStackTrace();
        }

    }

    /**
     * Hides the loading prompt and adds one tab per menu entry. Any throwable here closes the
     * activity rather than leaving a half-built screen.
     */
    private void initTab() {
        try {
            if (mPromptView != null && mPromptView.isAnimating()) {
                mPromptView.setPromptViewTop(false);
                mPromptView.hidePrompt();
            }

            mLayoutTabContainer.setVisibility(View.VISIBLE);
            if (!CollectionUtils2.isEmpty(mPaperMenuList)) {
                for (int i = 0; i < mPaperMenuList.size(); i++) {
                    // Each tab fragment receives the selected subject, the whole exam info, and
                    // its own entry's url and analysis url.
                    Bundle bundle = new Bundle();
                    bundle.putString("selectedSubjectId", mSubjectCode);
                    bundle.putSerializable("examInfo", mExamInfo);
                    bundle.putString(KEY_URL, mPaperMenuList.get(i).url);
                    bundle.putString(KEY_ANALYSIS_URL, mPaperMenuList.get(i).analysisUrl);

                    mTabHost.addTab(mTabHost.newTabSpec(mPaperMenuList.get(i).module).setIndicator(mPaperMenuList.get(i).module), (Class<?>) mPaperMenuList.get(i).tabFragmentClass, bundle);
                    // The first two entries label the left and right TextViews; an empty title
                    // falls back to the string resources.
                    if (i == 0) {
                        mLeftTab.setText(!TextUtils.isEmpty(mPaperMenuList.get(i).title) ? mPaperMenuList.get(i).title : getString(R.string.paper_exam_check_sheet_title_str));
                    } else if (i == 1) {
                        mRightTab.setText(!TextUtils.isEmpty(mPaperMenuList.get(i).title) ? mPaperMenuList.get(i).title : getString(R.string.paper_exam_check_paper_title_str));
                    } else {
                        break;
                    }
                }

                // Right after the tabs are added the current tab is already 0. setTabStyle(0)
                // therefore only updates the export button, undoes any single-tab style and
                // returns early.
                if (mPaperMenuList.size() > 1) {
                    mLayoutTabContainer.setBackgroundResource(R.drawable.bg_error_tab_sel_left);
                    mRightTab.setVisibility(View.VISIBLE);
                    setTabStyle(0);
                } else {
                    // With a single entry no tab click will ever happen, so the view of that
                    // module is logged here.
                    OperateRecord.logZxbReportV3Type(mPaperMenuList.get(0).module);
                    setSingleTabStyle("");
                }
            } else {
                // With no usable entry, the header shows a fixed title and the retry prompt is
                // displayed.
                setSingleTabStyle("考试原卷");
                showEmptyView();
            }
        } catch (Throwable t) {
            finish();
        }
    }

    /**
     * The FragmentTabHost's own tab widget is hidden, so the two header TextViews act as the tab
     * switch. The mask dialog is skipped on the BengBu channel.
     */
    private void initView() {
        findViewById(R.id.head_left_view).setOnClickListener(this);
        mRightRl = (RelativeLayout) findViewById(R.id.head_right_view);
        mRightRl.setOnClickListener(this);

        mLayoutTabContainer = (LinearLayout) findViewById(R.id.layout_tab_container);
        mLeftTab = (TextView) findViewById(R.id.btn_exam_sheet);
        mLeftTab.setOnClickListener(this);

        mRightTab = (TextView) findViewById(R.id.btn_exam_paper);
        mRightTab.setOnClickListener(this);

        mTabHost = (FragmentTabHost) findViewById(R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.tab_content_layout);
        mTabHost.getTabWidget().setVisibility(View.GONE);
        mTabHost.getTabWidget().setDividerDrawable(null);

        mPromptView = (ExceptionalSituationPromptView) findViewById(R.id.prompt_view);
        mPromptView.setPromptViewTop(true);
        mPromptView.setOnClickRefreshListener(this);

        if (!AppInfo.isBengBuChannel()) {
            initMaskDialog();
        }
    }

    /**
     * Order matters: views must be bound before initData touches mPromptView and before initTab
     * adds tabs.
     */
    private void initialize() {
        initView();
        initData();
    }

    /**
     * Starts the activity only when all three ids are non-empty. No examInfo extra is set here, so
     * the activity fetches the exam itself by the given exam id.
     */
    public static void launch(Context context, String subjectCode, String examId, String paperId) {
        if (TextUtils.isEmpty(subjectCode) || TextUtils.isEmpty(examId) || TextUtils.isEmpty(paperId)) {
            return;
        }

        Intent intent = new Intent();
        intent.setClass(context, ExamPaperActivity.class);
        intent.putExtra(KEY_VALUE_SUBJECTCODE, subjectCode);
        intent.putExtra(KEY_VALUE_EXAM_ID, examId);
        intent.putExtra(KEY_VALUE_PAPER_ID, paperId);
        context.startActivity(intent);
    }

    /**
     * Each item must carry an otherInfo JSON string with a productParams object whose module is
     * one of the two known values; other items are skipped. A parse exception stops the loop but
     * keeps the entries already added.
     */
    private void parseData(String jsonStr) {
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            if (jsonArray.length() > 0) {

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject url = jsonArray.optJSONObject(i);
                    if (url != null) {
                        ExamPaperMenu focusMenu = new ExamPaperMenu();

                        focusMenu.id = url.optString("id");
                        focusMenu.title = url.optString("title");
                        focusMenu.otherInfo = url.optString("otherInfo");
                        if (TextUtils.isEmpty(focusMenu.otherInfo)) {
                            continue;
                        }

                        JSONObject otherObj = new JSONObject(focusMenu.otherInfo);

                        JSONObject productParamsObj = otherObj.optJSONObject("productParams");

                        if (productParamsObj == null) {
                            continue;
                        }

                        focusMenu.url = productParamsObj.optString("url");
                        focusMenu.analysisUrl = productParamsObj.optString("analysisUrl");

                        String module = productParamsObj.optString("module");

                        if (TextUtils.equals(MODULE_FOR_EXAM_SHEET, module)) {
                            focusMenu.module = MODULE_FOR_EXAM_SHEET;
                            focusMenu.tabFragmentClass = ExamSheetFragment.class;
                        } else if (TextUtils.equals(MODULE_FOR_EXAM_PAPER, module)) {
                            focusMenu.module = MODULE_FOR_EXAM_PAPER;
                            focusMenu.tabFragmentClass = ExamPaperFragment.class;
                        } else {
                            continue;
                        }

                        // contains relies on ExamPaperMenu.equals, which compares only module. A
                        // second item with the same module is therefore dropped, and parsing stops
                        // once both modules are held.
                        if (!mPaperMenuList.contains(focusMenu)) {
                            mPaperMenuList.add(focusMenu);

                            if (mPaperMenuList.size() == 2) {
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Styles the left TextView as a bold page title and hides the right one; a non-empty title
     * replaces the label. The export button appears only when the single entry is the answer sheet
     * and the SDK level is KitKat or newer.
     */
    private void setSingleTabStyle(String title){
        if(!TextUtils.isEmpty(title)){
            mLeftTab.setText(title);
        }

        mLeftTab.setTextColor(getResources().getColor(R.color.black));
        mLeftTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.px32));
        mLeftTab.getPaint().setFakeBoldText(true);
        mRightTab.setVisibility(View.GONE);

        mLayoutTabContainer.setBackgroundColor(getResources().getColor(R.color.white));

        if (mPaperMenuList != null && mPaperMenuList.size() > 0 && TextUtils.equals(mPaperMenuList.get(0).module, MODULE_FOR_EXAM_SHEET) && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            mRightRl.setVisibility(View.VISIBLE);
        } else {
            mRightRl.setVisibility(View.GONE);
        }
    }

    /**
     * An out-of-range index returns without change. The export visibility and the reset of the
     * single-tab bold look are applied even when the tab is already current; only the colour swap
     * and the tab switch are skipped then.
     */
    private void setTabStyle(int tabIndex) {
        if (mPaperMenuList == null || mPaperMenuList.size() == 0||mPaperMenuList.size() <= tabIndex) {
            return;
        }

        // the export button is only shown on the answer sheet tab
        mRightRl.setVisibility(TextUtils.equals(mPaperMenuList.get(tabIndex).module, MODULE_FOR_EXAM_SHEET) ? View.VISIBLE : View.GONE);

        if (mPaperMenuList.size() > 1) {
            // The bold flag marks the single-tab look, so the two-tab size and colour are restored
            // only once.
            if(mLeftTab.getPaint().isFakeBoldText()) {
                mLeftTab.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.px28));
                mLeftTab.getPaint().setFakeBoldText(false);
                mLeftTab.setTextColor(getResources().getColor(R.color.white));
            }
        }

        if (tabIndex == mTabHost.getCurrentTab()) {
            return;
        }

        int bgResId = R.drawable.bg_error_tab_sel_left;
        int normalTabColorResId = R.color.white;
        int selTabColorResId = R.color.txt_paper_errorbook_tab_sel_color;

        // For tab 1 the background and the colour pair swap, so the selected tab always gets the
        // selected colour. For example, tab 0 uses the left background with a white left label.
        if (tabIndex == 1) {
            bgResId = R.drawable.bg_error_tab_sel_right;
            normalTabColorResId = R.color.txt_paper_errorbook_tab_sel_color;
            selTabColorResId = R.color.white;
        }

        mLayoutTabContainer.setBackgroundResource(bgResId);
        mLeftTab.setTextColor(getResources().getColor(normalTabColorResId));
        mRightTab.setTextColor(getResources().getColor(selTabColorResId));
        // The switch comes last; the getCurrentTab check above must see the previous tab.
        mTabHost.setCurrentTab(tabIndex);
    }

    /**
     * The image and retry button are the same in both cases; only the message depends on network
     * availability. The button calls back into promptClick.
     */
    private void showEmptyView() {
        mPromptView.setPromptViewTop(true);
        if (OSUtils.isNetworkAvailable(this)) {
            mPromptView.showTextWithImageAndButton(getResources().getString(R.string.tip_all_error),
                    R.drawable.excepion_network_error, "重新加载", this);
        } else {
            mPromptView.showTextWithImageAndButton(getResources().getString(R.string.exception_network_error),
                    R.drawable.excepion_network_error, "重新加载", this);
        }
    }

    /**
     * The two tab buttons log the module before switching, and the right header button starts the
     * export.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.head_left_view) {
            finish();
        } else if (vId == R.id.btn_exam_sheet) {
            OperateRecord.logZxbReportV3Type(MODULE_FOR_EXAM_SHEET);
            setTabStyle(0);
        } else if (vId == R.id.btn_exam_paper) {
            OperateRecord.logZxbReportV3Type(MODULE_FOR_EXAM_PAPER);
            setTabStyle(1);
        } else if (vId == R.id.head_right_view) {
            exportPaper();
        }
    }


    /**
     * The tag swap comes first because every later menu request and cache key reads it. Without an
     * examInfo extra and with an empty exam id, no request is made and only the layout is shown.
     */
    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        if (AppInfo.isBengBuChannel()) {
            TAG_FOR_STU_EXAM_PAPER = TAG_FOR_STU_EXAM_PAPER_BENGBU;
        }

        setContentView(R.layout.paper_activity_exam_paper);

        mExamInfo = (WholeExamInfo) getIntent().getSerializableExtra("examInfo");
        if (mExamInfo == null) {
            Intent intent = getIntent();
            mSubjectCode = intent.getStringExtra(KEY_VALUE_SUBJECTCODE);
            mExamId = intent.getStringExtra(KEY_VALUE_EXAM_ID);
            mPaperId = intent.getStringExtra(KEY_VALUE_PAPER_ID);
            if(!TextUtils.isEmpty(mExamId)) {
                getExamDetail(mExamId);
            }
        } else {
            initialize();
        }
    }

    @Override
    public void onDestroyActivity() {
        // Cancels network requests registered under this activity's hash code as tag.
        EngineManager.getInstance().getNetworkManager().cancelTag(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void onFragmentMessage(int msgType, Object... params) {
    }

    @Override
    public boolean onMessage(Message msg) {
        return false;
    }

    @Override
    public void onPauseActivity() {
    }

    @Override
    public void onResumeActivity() {
    }

    /**
     * Without a network only a toast is shown. With exam data present, the menu is reloaded;
     * otherwise the exam itself is fetched again by id.
     */
    @Override
    public void promptClick() {
        if (!OSUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, "网络不可用", Toast.LENGTH_SHORT);
            return;
        }

        if (mExamInfo != null) {
            initData();
        } else if (!TextUtils.isEmpty(mExamId)) {
            mPromptView.hidePrompt();
            getExamDetail(mExamId);
        }
    }

    /**
     * One tab entry from the menu config, holding its module, urls, title and the fragment Class
     * passed to addTab. Two entries are equal when their modules match, regardless of the other
     * fields.
     */
    private class ExamPaperMenu {
        public String id;
        public String title;
        public String url;
        public String module;
        public String analysisUrl;
        public String otherInfo;
        public Object tabFragmentClass;

        @Override
        public boolean equals(Object o) {
            if (o instanceof ExamPaperMenu) {
                return ((ExamPaperMenu) o).module.equals(module);
            } else {
                return false;
            }
        }

        @Override
        public int hashCode() {
            return super.hashCode();
        }
    }
}
