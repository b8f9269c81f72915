/*
 * Shows the graded analysis of one subject's exam paper in a local HTML page inside the WebView,
 * with a subject drop-down and a strip of numbered topic tabs. The whole exam comes either from
 * the "examInfo" intent extra or from a fetch by exam id. initData then picks the starting
 * subject, and getPaperDataForHttp fetches that subject's paper JSON. onQueryPaperDataSuccess
 * builds the tabs, stores mPaperJson and loads the page, and pageDoneLoading pushes the paper into
 * JavaScript through loadAnalysis. The page answers through dispatch with "command&&payload"
 * strings that open the appeal dialog, fetch best answers, videos or uploaded answer images, or
 * show a full-size picture. mSubjectInfos, mCurSubjectIndex, mPaperJson and mTabSelIndex are
 * shared by nearly every step, so mSubjectInfos must be filled before any paper request or
 * parameter build.
 */
package com.iflytek.elpmobile.paper.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.cache.MemoryCache;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.PhotoViewActivity;
import com.iflytek.elpmobile.framework.ui.widget.tabscroll.IndexInfo;
import com.iflytek.elpmobile.framework.ui.widget.tabscroll.TabScrollView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.DensityUtils2;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.modules.webshadow.baseactivity.WebBaseActivity;
import com.iflytek.elpmobile.modules.webshadow.modules.Appeal;
import com.iflytek.elpmobile.modules.webshadow.modules.TeacherComment;
import com.iflytek.elpmobile.paper.db.ExamInfoManager;
import com.iflytek.elpmobile.paper.engine.manager.DBManager;
import com.iflytek.elpmobile.paper.engine.network.JsonToInfo;
import com.iflytek.elpmobile.paper.grade.SubjItemInfo;
import com.iflytek.elpmobile.paper.grade.SubjTypeInfo;
import com.iflytek.elpmobile.paper.grade.SubjectScoreDetailInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.SingleSubjectExamInfo;
import com.iflytek.elpmobile.paper.grade.http.bean.WholeExamInfo;
import com.iflytek.elpmobile.paper.model.ApplyInfo;
import com.iflytek.elpmobile.paper.model.TopicParseParams;
import com.iflytek.elpmobile.paper.ui.exam.model.NBStudentAnswer;
import com.iflytek.elpmobile.paper.ui.exam.tableview.adapter.ExamnationMenuListAdapter;
import com.iflytek.elpmobile.paper.utils.ExamJsonUtils;
import com.iflytek.elpmobile.paper.utils.SubjectType;
import com.iflytek.elpmobile.paper.widget.ApplyDialog;
import com.iflytek.elpmobile.utils.CommonUserInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicParseActivity extends WebBaseActivity implements View.OnClickListener, ApplyDialog.ApplyListener {

    /**
     * Millisecond durations: 86400000 is 24 × 3600000, and HOUR is 60 × MINUTE.
     */
    private static final long DAY = 86400000L;
    public static final int HOUR = 3600000;
    public static final int MINUTE = 60000;

    /**
     * Intent extra that launch fills with 1 when the user is VIP at launch time and with 2
     * otherwise.
     */
    public static final String ENTER_FROM = "enter_from";
    public static final int ENTER_SINGLE_VIP_EXAM = 1;
    public static final int ENTER_FREE_VIP_EXAM = 2;

    /**
     * Bundled analysis page. onQueryPaperDataSuccess loads it again for every new paper, and each
     * finished load runs callJsInit.
     */
    private static final String mUrl = "file:///android_asset/zxb/H5Project/project/ZXB/PaperAnalysis/Html/index.html";

    /**
     * Intent extra keys written by launch; onCreate reads them only when the "examInfo" extra is
     * absent.
     */
    private static final String KEY_VALUE_SUBJECTCODE = "key_subject_code";

    private static final String KEY_VALUE_EXAM_ID = "key_exam_id";

    private static final String KEY_VALUE_PAPER_ID = "key_paper_id";

    /**
     * When set, initData uses mSubjectCode to choose the starting subject; without it the first
     * subject is chosen.
     */
    private String mSubjectCode;
    private String mExamId;
    private String mPaperId;

    /**
     * Set by the "teacherComment" command in dispatch and read later by getBestAnswer and
     * getVideoData, so it must be assigned before either runs.
     */
    private TeacherComment teacherComment;

    /**
     * Created once by showApplyDialog; this activity is its apply listener, so a finished appeal
     * comes back through onApplySucceed.
     */
    private ApplyDialog mApplyDialog;

    private LinearLayout mChooseSubjectLayout;

    private RelativeLayout mNoData;
    private TextView mCurSubjectName;

    //subject menu popupWindow
    private PopupWindow mPopupWindow;
    /**
     * Copy of the exam's subject list without the "00" entry. Menu positions in the popup are
     * indexes into this list.
     */
    private List<SingleSubjectExamInfo> mSubjectInfos;

    //话题解析索引
    private ArrayList<IndexInfo> mIndexInfos = new ArrayList<>();
    /**
     * Raw JSON of the paper currently shown, "[]" until the first successful fetch. Parsing "[]"
     * as a JSONObject throws, so lookups made before a paper arrives find nothing.
     */
    private String mPaperJson = "[]";
    /**
     * Index into mSubjectInfos for the subject whose paper is requested and shown.
     */
    private int mCurSubjectIndex;

    /**
     * Selected topic tab. controllParams sends it as the page index, changeTopic updates it, and
     * initTab resets it to 0 for each new paper.
     */
    private int mTabSelIndex = 0;
    private TabScrollView mTabScrollView;

    /**
     * Whole exam, read for its exam type, its homework flags and its exam id. Both callJsInit and
     * changeTopic dereference it.
     */
    private WholeExamInfo mExamInfo;

    /**
     * Both flags are copied from each paper response and passed to the page through
     * controllParams.
     */
    private boolean forbidAnalysis;//禁止解析
    private boolean forbidEA;//是否禁止学情

    private RelativeLayout mBack;

    /**
     * Lets a 40800 paper failure close the screen only once per instance.
     */
    private boolean alert = true;

    /**
     * Does nothing unless subjectCode and examId are non-empty and paperId is non-null; an empty
     * paperId is still accepted. No "examInfo" extra is added, so onCreate will fetch the exam by
     * id.
     */
    public static void launch(Context context, String subjectCode, String examId, String paperId) {
        if (!TextUtils.isEmpty(subjectCode) && !TextUtils.isEmpty(examId) && null != paperId) {
            Intent intent = new Intent();
            intent.setClass(context, TopicParseActivity.class);
            intent.putExtra(KEY_VALUE_SUBJECTCODE, subjectCode);
            intent.putExtra(KEY_VALUE_EXAM_ID, examId);
            intent.putExtra(KEY_VALUE_PAPER_ID, paperId);
            intent.putExtra(ENTER_FROM, UserConfig.getInstance().getVipInfo().isVIP() ? ENTER_SINGLE_VIP_EXAM : ENTER_FREE_VIP_EXAM);
            context.startActivity(intent);
        }
    }

    /**
     * Builds the header from paper_view_topic_parse_head inside mUpperContainer. It wires the back
     * button and the subject selector to onClick, sends tab reselection to changeTopic, and ends
     * by building the no-data view.
     */
    @Override
    protected void initUpperContainer() {
        mRoot.setBackgroundColor(Color.parseColor("#f2f1ee"));
        LinearLayout head = (LinearLayout) View.inflate(this, R.layout.paper_view_topic_parse_head, null);
        mUpperContainer.addView(head);

        mBack = (RelativeLayout) head.findViewById(R.id.head_left_view);
        TextView title = (TextView) head.findViewById(R.id.subj_title);
        title.setText("试卷解析");

        mTabScrollView = (TabScrollView) head.findViewById(R.id.tab_scrollview);

        mTabScrollView.setOnTabReselectedListener(new TabScrollView.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int index) {
                changeTopic(index);
            }
        });

        mCurSubjectName = (TextView) head.findViewById(R.id.tv_now_subject);

        mChooseSubjectLayout = (LinearLayout) head.findViewById(R.id.subject_menu_layout);

        mBack.setOnClickListener(this);
        mChooseSubjectLayout.setOnClickListener(this);

        initNoDataView();
    }

    /**
     * Builds the hidden placeholder inside rl_no_data in code: a full-width strip 20px tall, an
     * image, and a tip text placed below the image. showNoData makes it visible.
     */
    private void initNoDataView() {
        mNoData = (RelativeLayout) mRoot.findViewById(R.id.rl_no_data);
        mNoData.setVisibility(View.GONE);

        RelativeLayout.LayoutParams parame = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.px20));
        View view = new View(this);
        view.setBackgroundColor(Color.parseColor("#F4F5F7"));
        view.setLayoutParams(parame);
        mNoData.addView(view);

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.paper_score_no_report);
        RelativeLayout.LayoutParams parame2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        parame2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        parame2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        parame2.setMargins(0, getResources().getDimensionPixelSize(R.dimen.px254), 0, 0);
        // The RelativeLayout BELOW rule on the tip text needs a view id to refer to, and setting 1
        // here gives the image that id.
        imageView.setId(1);
        imageView.setLayoutParams(parame2);
        mNoData.addView(imageView);

        RelativeLayout.LayoutParams pa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        pa.setMargins(getResources().getDimensionPixelSize(R.dimen.px80), getResources().getDimensionPixelSize(R.dimen.px8), getResources().getDimensionPixelSize(R.dimen.px80), 0);

        TextView textView = new TextView(this);
        textView.setText(getResources().getString(R.string.tip_topic_parse_no_data));
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#AFA9AF"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.px28));

        pa.addRule(RelativeLayout.BELOW, imageView.getId());
        textView.setLayoutParams(pa);
        mNoData.addView(textView);
    }

    /**
     * Asks getRecentTasks for only the most recent task and reports true when that task's base
     * intent, as a string, contains this package name. A null manager, a null list or any thrown
     * error gives false.
     */
    public static boolean isAppOnForeground(Context context) {
        // Checks whether the most recent task belongs to this application
        boolean isOnForeground = false;
        try {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = context.getPackageName();

            List<ActivityManager.RecentTaskInfo> appProcesses = null;
            if (activityManager != null) {
                //最新运行任务
                appProcesses = activityManager.getRecentTasks(Integer.MAX_VALUE, 1);
            }
            if (appProcesses == null) {
                return false;
            }


            // An empty task list throws at get(0), and the catch below turns that into false as
            // well.
            String infoStr = appProcesses.get(0).baseIntent.toString();
            if (infoStr.contains(packageName)) {
                isOnForeground = true;
            } else {
                isOnForeground = false;
            }
        } catch (Throwable t) {
            return false;
        }
        return isOnForeground;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With an exam in the intent, initData runs at once with mSubjectCode unset, so the first
        // subject is shown. Without it, the three extras are read, and nothing loads when the exam
        // id is empty.
        mExamInfo = (WholeExamInfo) getIntent().getSerializableExtra("examInfo");
        if (null == mExamInfo) {
            mSubjectCode = getIntent().getStringExtra(KEY_VALUE_SUBJECTCODE);
            mExamId = getIntent().getStringExtra(KEY_VALUE_EXAM_ID);
            mPaperId = getIntent().getStringExtra(KEY_VALUE_PAPER_ID);
            if (!TextUtils.isEmpty(mExamId)) {
                getExamDetail(mExamId);
            }
        } else {
            initData();
        }
    }

    /**
     * Shows the loading dialog and fetches the whole exam. Students send an empty child id, and
     * any other role sends the parent's current child id.
     */
    private void getExamDetail(String examId) {
        mLoadingDialog.show("正在加载数据…");
        String childId = UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT
                ? "" : UserManager.getInstance().getParentInfo().getCurrChildId();
        EngineManager.getInstance().getNetworkManager().getExamInformationByChild(this, childId, examId, new NetworkCallbacks.TypedCallback() {

            @Override
            public void onSuccess(Object obj) {
                // addAllSubject may insert a "00" all-subjects entry at the head of the list.
                // initData's copy drops it again, so the menu never lists it. mExamInfo has to be
                // assigned before initData, because initData reads it.
                WholeExamInfo wholeExamInfo = ExamJsonUtils.parseWholeExamInfo(obj.toString());
                addAllSubject(wholeExamInfo);
                mExamInfo = wholeExamInfo;
                initData();
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                // Failure only closes the dialog, leaving the screen without content.
                if (!isDestroyed()) {
                    if (null != mLoadingDialog) {
                        mLoadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onErrorWithData(int errorCode, String errorDesc, Object errorObj) {
                CallbackUtils.notifyCallback(this, errorCode, errorDesc, errorObj);
            }
        });
    }

    /**
     * Takes the subject list without "00" and selects the subject matching mSubjectCode, falling
     * back to index 0. A non-empty list then triggers the paper request; an empty one toasts and
     * closes the activity.
     */
    private void initData() {
        mSubjectInfos = removeAllSubjectAndCopy();
        if (!TextUtils.isEmpty(mSubjectCode)) {
            mCurSubjectIndex = getSubjectIndexById(mSubjectCode);
        } else {
            mCurSubjectIndex = 0;
        }
        if (null != mSubjectInfos
                && mSubjectInfos.size() != 0) {
            mCurSubjectName.setText(mSubjectInfos.get(mCurSubjectIndex).getSubjectName());
            getPaperDataForHttp();
        } else {
            if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
            ToastUtils.show(this, "暂无试题解析信息", 2000);
            finish();
        }
    }

    /**
     * Built lazily on the first tap of the subject selector. The popup is focusable, and
     * dismissing it restores the content alpha through changeAlpha(false).
     */
    protected void initPopuptWindow() {

        View subjectMenu = LayoutInflater.from(this)
                .inflate(R.layout.paper_pop_subject_menu, null, false);
        mPopupWindow = new PopupWindow(subjectMenu,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ListView subjectList = (ListView) subjectMenu.findViewById(R.id.subject_list);

        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                changeAlpha(false);
            }
        });
        if (null != mSubjectInfos) {
            subjectList.setAdapter(new ExamnationMenuListAdapter(this, mSubjectInfos));
            subjectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping the subject already shown only closes the menu; a different subject
                    // updates the label and fetches its paper.
                    if (position != mCurSubjectIndex) {
                        mCurSubjectIndex = position;
                        mCurSubjectName.setText(mSubjectInfos.get(mCurSubjectIndex).getSubjectName());
                        getPaperDataForHttp();
                    }
                    mPopupWindow.dismiss();
                }
            });
        }
        // A non-null background is what lets outside touches and Back dismiss a PopupWindow on
        // older platform versions.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Fades the content view between alpha 1.0 and 0.9 over the short animation time: show=true
     * dims it to 0.9, and false brings it back to 1.0. If the animation is cancelled, alpha is
     * forced back to 1.0.
     */
    private void changeAlpha(boolean show) {
        getWindow().getAttributes();
        final View content = getWindow().getDecorView().findViewById(android.R.id.content);
        if(content == null){
            return;
        }

        ValueAnimator va;

        if (show) {
            va = ValueAnimator.ofFloat(1.0F, 0.9F);
        } else {
            va = ValueAnimator.ofFloat(0.9F, 1.0F);
        }
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float alpha = ((Float) animation.getAnimatedValue()).floatValue();
                content.setAlpha(alpha);
            }
        });

        va.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                content.setAlpha(1.0F);
            }
        });

        va.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        va.start();
    }

    /**
     * Message what 34 rebuilds the same loadAnalysis call that callJsInit makes. Any other message
     * goes to the base class.
     */
    @Override
    public boolean onMessage(Message msg) {
        switch (msg.what) {
            case 34:
                // load the paper into the page, as callJsInit does
                TopicParseParams params = controllParams();
                Gson gson = new Gson();

                String paramsJson;
                String finishUrl;
                // The third script argument is the string 'true' only for exam type
                // "homework_no_scoring".
                String isQianHandCorrect = "homework_no_scoring".equals(mExamInfo.getExamType()) ? "true" : "false";
                // From KitKat on, the paper is sent as a Base64 string inside quotes with
                // high=true, so quotes and backslashes in the JSON cannot end the argument. On
                // older releases the paper is inlined as a compact JSON literal and high=false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    params.setHigh(true);
                    paramsJson = gson.toJson(params);
                    String json = Base64.encodeToString(mPaperJson.trim().getBytes(), Base64.DEFAULT);
                    finishUrl = String.format("javascript:loadAnalysis('%s', %s , '%s');", json, paramsJson, isQianHandCorrect);
                } else {
                    params.setHigh(false);
                    paramsJson = gson.toJson(params);
                    finishUrl = String.format("javascript:loadAnalysis(%s, %s, '%s');", toJsonLiteral(mPaperJson), paramsJson, isQianHandCorrect);
                }

                mWebView.loadUrl(finishUrl);

                return true;
            default:
                return super.onMessage(msg);
        }
    }

    /**
     * The selector tap creates the popup on first use. The popup shows only when it is not already
     * open, shifted 45dp to the left of the selector, and the content is dimmed at the same
     * moment.
     */
    @Override
    public void onClick(View view) {
        if (view == mBack) {
            this.onBackPressed();
        } else if (view == mChooseSubjectLayout) {
            if (mPopupWindow == null) {
                initPopuptWindow();
            }
            if (!mPopupWindow.isShowing()) {
                mPopupWindow.showAsDropDown(mChooseSubjectLayout, -DensityUtils2.dip2px(this, 45.0F), 0);
                changeAlpha(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still pending under this activity's hash code, the tag passed to
        // cancelTag.
        EngineManager.getInstance().getNetworkManager().cancelTag(String.valueOf(hashCode()), false, CancelReason.CANCEL_REASON_USER);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Analytics page timing: onPageEnd here pairs with onPageStart in onResume under the same
        // page name.
        MobclickAgent.onPageEnd("TopicParseActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TopicParseActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * Runs after every finished page load, including the reload for a new subject, so the page
     * always gets the current mPaperJson.
     */
    @Override
    protected void pageDoneLoading(WebView webview, String url) {
        super.pageDoneLoading(webview, url);
        callJsInit();

    }

    /**
     * Needs mExamInfo and mSubjectInfos in place, because controllParams and the exam-type check
     * read them. The encoding matches onMessage: Base64 in quotes from KitKat on, a compact JSON
     * literal before that.
     */
    private void callJsInit() {
        if (null == mWebView) {
            return;
        }
        TopicParseParams params = controllParams();
        Gson gson = new Gson();
        String finishUrl;
        String json;
        String paramsJson;
        String isQianHandCorrect = "homework_no_scoring".equals(mExamInfo.getExamType()) ? "true" : "false";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            params.setHigh(true);
            paramsJson = gson.toJson(params);
            json = Base64.encodeToString(mPaperJson.trim().getBytes(), Base64.DEFAULT);
            finishUrl = String.format("javascript:loadAnalysis('%s', %s, '%s');", json, paramsJson, isQianHandCorrect);
        } else {
            params.setHigh(false);
            paramsJson = gson.toJson(params);
            finishUrl = String.format("javascript:loadAnalysis(%s, %s, '%s');", toJsonLiteral(mPaperJson), paramsJson, isQianHandCorrect);
        }

        mWebView.loadUrl(finishUrl);
    }

    /**
     * Parses raw with Gson and serialises it again, which yields compact JSON usable as a script
     * expression; for example { "a" : 1 } becomes {"a":1}. Malformed input throws
     * JsonParseException.
     */
    private static String toJsonLiteral(String raw) {
        return new JsonParser().parse(raw).toString();
    }

    /**
     * Collects the page settings: the selected tab, the quoted trace prefix, the current subject's
     * publish time and the two forbid flags. needShowCover is always 1. needShowAnalysis is 1 only
     * for homework whose analysis is to be shown, and 0 for exams and for other homework.
     */
    private TopicParseParams controllParams() {
        TopicParseParams params = new TopicParseParams();
        String prefix = PreferenceUtils.getString2("key_marking_trace_prefix", "");
        params.setPageIndex(mTabSelIndex);
        // The preference value is trimmed and wrapped in double quotes, so "  abc " becomes
        // "\"abc\"", and an unset value becomes "\"\"".
        params.setPrefix("\"" + prefix.trim() + "\"");
        params.setPublicTime(mSubjectInfos.get(mCurSubjectIndex).getExamPublishTime());
        params.setForbidAnalysis(forbidAnalysis);
        params.setForbidEA(forbidEA);
        params.setNeedShowCover(1);
        if (!mExamInfo.isHomeWork()) {
            params.setNeedShowAnalysis(0);
        } else if (mExamInfo.isShowHomeWorkAnalysis()) {
            params.setNeedShowAnalysis(1);
        } else {
            params.setNeedShowAnalysis(0);
        }
        return params;
    }

    /**
     * The first call creates the dialog, registers this activity as its listener and sets the
     * info. Later calls replace the info only while the dialog is not showing.
     */
    private void showApplyDialog(ApplyInfo info) {
        if (null == mApplyDialog) {
            mApplyDialog = new ApplyDialog(this);
            mApplyDialog.setApplyListener(this);
            mApplyDialog.setApplyInfo(info);
        } else if (!mApplyDialog.isShowing()) {
            mApplyDialog.setApplyInfo(info);
        }
    }


    /**
     * Splits at the first "&&" only, so "appeal&&{...}" gives the command "appeal" and the JSON
     * payload, while any later "&&" stays inside the payload. A command with a missing or empty
     * payload does nothing.
     */
    @Override
    public void dispatch(String data) {
        String[] dataS = data.split("&&", 2);
        int result = dataS.length;
        if (dataS != null && result > 0) {
            // Builds an appeal from the current subject. If the payload marks the topic as already
            // under appeal, only a notice dialog is shown.
            if (dataS[0].equals("appeal")) {
                ApplyInfo applyInfo = new ApplyInfo();
                applyInfo.setTopicSetId(mSubjectInfos.get(mCurSubjectIndex).getTopicSetId());
                applyInfo.setSubjectCode(mSubjectInfos.get(mCurSubjectIndex).getSubjectCode());
                if (result > 1 && !"".equals(dataS[1])) {
                    Gson gson = new Gson();
                    Appeal appeal = gson.fromJson(dataS[1], Appeal.class);
                    if (appeal.isAppealing()) {
                        CommonDialog.showTipDialog(this, "温馨提示", "成绩申诉后显示“申诉中”，无法进行修改和撤回。\n请及时联系老师处理，重新生成报告后成绩才会更新。\n如果是误提交成绩申诉，请反馈老师忽略此条申诉。", "知道了", new CommandCallback() {
                            @Override
                            public void commandHandler() {

                            }
                        });
                    } else {
                        // Score fields come from the page. handleJson then adds data from the
                        // paper JSON, and the topic id and sub-topic scores come from the item
                        // whose display title number matches.
                        applyInfo.setTopicNumber(appeal.getTopicNumber());
                        applyInfo.setScore(appeal.getScore());
                        applyInfo.setDispTitle(appeal.getDispTitle());
                        applyInfo.setStandardScore(appeal.getStandardScore());
                        handleJson(applyInfo);
                        SubjItemInfo item = getSubjectItemByTitleNumber(applyInfo.getDispTitle());
                        applyInfo.setTopicId(item.getTopicId());
                        applyInfo.setTopicScoreDTOs(item.getTopicScoreDTOs());
                        applyInfo.setExamId(mSubjectInfos.get(mCurSubjectIndex).getExamId());
                        applyInfo.setComplain(mSubjectInfos.get(mCurSubjectIndex).isComplain());
                        showApplyDialog(applyInfo);
                    }
                }
            } else if (dataS[0].equals("pay")) {

                if (result > 1 && !"".equals(dataS[1])) {
                    // The payload selects one of three guide methods; any other value is ignored.
                    if ("analysis".equals(dataS[1])) {
                        showTopicParseVipGuide();
                    } else if ("xueba".equals(dataS[1])) {
                        showErrorBookVipGuide();
                    } else if ("myanswer".equals(dataS[1])) {
                        showVolumeStorageVipGuide();
                    }

                }
            } else if (dataS[0].equals("teacherComment")) {
                if (result > 1 && !"".equals(dataS[1])) {
                    Gson gson = new Gson();
                    teacherComment = gson.fromJson(dataS[1], TeacherComment.class);
                    // A topic id triggers both the best-answer and the video requests. Uploaded
                    // answer images trigger a separate request to turn them into viewable urls.
                    if (teacherComment != null && !TextUtils.isEmpty(teacherComment.getTopicId())) {
                        getBestAnswer();
                        getVideoData();
                    }
                    if (teacherComment != null && !CollectionUtils2.isEmpty(teacherComment.getImageAnswers())) {
                        getMyAnswer(teacherComment.getImageAnswers(), teacherComment.getTopicId(), teacherComment.getTopicNumber());
                    }
                }
            } else if (dataS[0].equals("seeBigPicture")) {
                // The payload is an image url handed to showPhoto.
                if (result > 1 && !"".equals(dataS[1])) {
                    showPhoto(dataS[1]);
                }
            }
        }
    }


    private void showTopicParseVipGuide() {
    }

    private void showErrorBookVipGuide() {
    }

    private void showVolumeStorageVipGuide() {
    }

    /**
     * Parses mPaperJson and lets JsonToInfo fill applyInfo. Any exception is logged and leaves
     * applyInfo as it was.
     */
    private void handleJson(ApplyInfo applyInfo) {
        try {
            JSONObject json = new JSONObject(mPaperJson);
            JsonToInfo.handleJson(applyInfo, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches detail for the commented topic and passes the response, compacted by toJsonLiteral,
     * to loadPaperParseVideo. Both failure callbacks and parse errors end silently.
     */
    private void getVideoData() {
        String topicId = teacherComment.getTopicId();
        EngineManager.getInstance().getNetworkManager().getTopicDetail(this, topicId, new NetworkCallbacks.TypedCallback() {

            @Override
            public void onSuccess(Object obj) {
                try {
                    if (mWebView != null) {
                        mWebView.loadUrl(String.format("javascript:loadPaperParseVideo(%s)", toJsonLiteral(obj.toString())));
                    }
                } catch (Exception e) {
                    // the video is optional, a failure here is ignored
                }
            }

            @Override
            public void onErrorWithData(int errorCode, String errorDesc, Object errorObj) {
                CallbackUtils.notifyCallback(this, errorCode, errorDesc, errorObj);
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
            }
        });
    }

    /**
     * Sends the answer image list through submitUrls and expects a JSON array of strings back.
     * Results are used only while the activity is neither finishing nor destroyed.
     */
    private void getMyAnswer(List<String> imageList, final String topicId, final int topicNumber) {
        EngineManager.getInstance().getNetworkManager().submitUrls(imageList, new NetworkCallbacks.TypedCallback() {

            @Override
            public void onSuccess(Object obj) {
                if (getBaseContext() != null && !TopicParseActivity.this.isDestroyed() && !TopicParseActivity.this.isFinishing()) {
                    if (null == obj) {
                        return;
                    }
                    Gson gson = new Gson();
                    List<String> sds = gson.fromJson(obj.toString(), new TypeToken<List<String>>() {
                    }.getType());
                    if (!CollectionUtils2.isEmpty(sds)) {
                        List<String> tmp = new ArrayList<String>(sds.size());
                        for (String s : sds) {
                            // Each returned url is Base64-encoded before it goes into the script
                            // call.
                            tmp.add(Base64.encodeToString(s.getBytes(), Base64.DEFAULT));
                        }
                        if (mWebView != null) {
                            // gson.toJson(topicId) gives a quoted script string, and the topic
                            // number is passed as a quoted string, so 7 becomes '7'.
                            mWebView.loadUrl(String.format("javascript:updateMyAnswer(%s,%s,'%s')", gson.toJson(tmp), gson.toJson(topicId), topicNumber + ""));
                        }
                    }
                }
            }

            @Override
            public void onErrorWithData(int errorCode, String errorDesc, Object errorObj) {
                CallbackUtils.notifyCallback(this, errorCode, errorDesc, errorObj);
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
            }
        });
    }

    /**
     * Requests best answers for the commented topic. topicNumbers holds the item's sub-topic
     * numbers as a JSON array string such as [3,4], or null when the topic id matches no item or
     * the item has no sub-topic scores.
     */
    public void getBestAnswer() {
        String topicSetId = teacherComment.getTopicSetId();
        int topicNumber = teacherComment.getTopicNumber();
        final String topicId = teacherComment.getTopicId();
        if (UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT) {
            UserManager.getInstance().getStudentInfo().getId();
        } else {
            UserManager.getInstance().getParentInfo().getId();
        }
        if (UserManager.getInstance().getRole() != UserManager.RoleType.STUDENT) {
            UserManager.getInstance().getParentInfo().getCurrChildId();
        }
        String topicNumbers = null;

        SubjItemInfo item = getSubjectItemByTopicId(topicId);

        if (item != null && !CollectionUtils2.isEmpty(item.getTopicScoreDTOs())) {
            JSONArray jsonArray = new JSONArray();
            for (ApplyInfo.TopicScoreDTO dto : item.getTopicScoreDTOs()) {
                jsonArray.put(dto.getTopicNumber());
            }
            topicNumbers = jsonArray.toString();
        }

        EngineManager.getInstance().getNetworkManager().getTopicAnalysis(this, topicSetId, mExamInfo.getExamId(), topicId, topicNumbers, new NetworkCallbacks.TypedCallback() {

            @Override
            public void onSuccess(Object obj) {
                // Only String responses are handled. Every best-answer url is Base64-encoded and
                // the object is serialised again. If that throws, the raw response is compacted
                // instead, and if that also fails nothing reaches the page. topicNumber goes in
                // unquoted, as a number.
                if (obj instanceof String) {
                    String s = null;
                    try {
                        NBStudentAnswer best = new Gson().fromJson(obj.toString(), NBStudentAnswer.class);
                        if (best != null && !CollectionUtils2.isEmpty(best.getBestAnswers())) {
                            for (NBStudentAnswer.BestAnswer b : best.getBestAnswers()) {
                                b.setUrl(Base64.encodeToString(b.getUrl().getBytes(), Base64.DEFAULT));
                            }
                        }
                        s = new Gson().toJson(best);
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            s = toJsonLiteral(obj.toString());
                        } catch (JsonParseException ex) {
                            ex.printStackTrace();
                            return;
                        }
                    }

                    mWebView.loadUrl(String.format("javascript:updateDto(%s, %s);", s, topicNumber));
                }
            }

            @Override
            public void onErrorWithData(int errorCode, String errorDesc, Object errorObj) {
                CallbackUtils.notifyCallback(this, errorCode, errorDesc, errorObj);
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
            }
        });
    }

    /**
     * Parses mPaperJson again on every call and returns the first item, in type order, whose topic
     * id matches. An empty id, no match or unparseable JSON gives null.
     */
    private SubjItemInfo getSubjectItemByTopicId(String topicId) {
        if (TextUtils.isEmpty(topicId)) {
            return null;
        }
        SubjectScoreDetailInfo info;
        try {
            JSONObject json = new JSONObject(mPaperJson);
            info = JsonToInfo.getSubjInfoByJson(json);
            for (SubjTypeInfo infoItem : info.getItemInfos()) {
                ArrayList<SubjItemInfo> subjInfos = infoItem.getItemInfos();
                for (SubjItemInfo subjItemInfo : subjInfos) {
                    if (topicId.equals(subjItemInfo.getTopicId())) {
                        return subjItemInfo;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses mPaperJson again on every call. The break only leaves the inner loop. An empty title
     * number or unparseable JSON gives null.
     */
    private SubjItemInfo getSubjectItemByTitleNumber(String titleNumber) {
        if (TextUtils.isEmpty(titleNumber)) {
            return null;
        }
        SubjectScoreDetailInfo info;
        SubjItemInfo found = null;
        try {
            JSONObject json = new JSONObject(mPaperJson);
            info = JsonToInfo.getSubjInfoByJson(json);
            // the last type containing the title number wins
            for (SubjTypeInfo infoItem : info.getItemInfos()) {
                ArrayList<SubjItemInfo> subjInfos = infoItem.getItemInfos();
                for (SubjItemInfo subjItemInfo : subjInfos) {
                    if (titleNumber.equals(subjItemInfo.getMyDisTitleNumber())) {
                        found = subjItemInfo;
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return found;
    }

    /**
     * Runs after an appeal is submitted. It clears the cached paper entry and tells the page the
     * appeal state is now 1.
     */
    @Override
    public void onApplySucceed(String subjectCode) {
        String studentId = UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT
                ? UserManager.getInstance().getStudentInfo().getId()
                : UserManager.getInstance().getParentInfo().getCurrChildId();
        // Key format is getPaperDataForHttp&<studentId>&<topicSetId>. A student s1 viewing topic
        // set t9 clears getPaperDataForHttp&s1&t9. Students use their own id, and any other role
        // uses the current child id.
        String testKey = "getPaperDataForHttp&" + studentId + "&" + mSubjectInfos.get(mCurSubjectIndex).getTopicSetId();
        MemoryCache.getInstance().remove(testKey);
        WebView web = mWebView;
        if (web != null) {
            // The update is posted to the WebView's message queue instead of run inline.
            web.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(String.format("javascript:updateAppealState(%d);", 1));
                }
            });
        }
    }

    /**
     * 请求试卷的题目
     */
    private void getPaperDataForHttp() {
        // Opens the loading dialog unless it is already showing. parentId is filled from
        // getChildId and stays empty if that throws.
        if (null != mLoadingDialog && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show("正在加载数据……");
        }

        String parentId = "";
        try {
            parentId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }

        String topicSetId = mSubjectInfos.get(mCurSubjectIndex).getTopicSetId();

        EngineManager.getInstance().getNetworkManager().getPaperInfo(this, parentId, topicSetId, new NetworkCallbacks.TypedCallback() {

            @Override
            public void onSuccess(Object obj) {
                // The response is cast to String; onQueryPaperDataSuccess parses it and closes the
                // dialog.
                onQueryPaperDataSuccess((String) obj);
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                // Callbacks that arrive after the activity is closing are ignored.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                mLoadingDialog.dismiss();
                boolean isTop = isAppOnForeground(TopicParseActivity.this);
                //活动当前在前台
                if (errorCode == 40800 && isTop && alert) {
                    // Clearing alert first means a later 40800 failure on this instance falls
                    // through to showNoData.
                    alert = false;
                    finish();
                } else {
                    showNoData();
                }
            }

            @Override
            public void onErrorWithData(int errorCode, String errorDesc, Object errorObj) {
                CallbackUtils.notifyCallback(this, errorCode, errorDesc, errorObj);
            }
        });
    }

    /**
     * Linear search returning the first subject whose code equals subjectCode; no match, or an
     * empty list, gives 0.
     */
    private int getSubjectIndexById(String subjectCode) {
        int size = mSubjectInfos.size();
        for (int index = 0; index < size; ++index) {
            if (mSubjectInfos.get(index).getSubjectCode().equals(subjectCode)) {
                return index;
            }
        }
        return 0;
    }

    /**
     * An empty type list or a JSONException shows the placeholder. Otherwise the tabs are rebuilt,
     * the paper is stored and the page is reloaded. The dialog closes on both paths.
     */
    private void onQueryPaperDataSuccess(String data) {
        try {
            JSONObject json = new JSONObject(data);
            SubjectScoreDetailInfo info = JsonToInfo.getSubjInfoByJson(json);
            forbidAnalysis = info.isForbidAnalysis();
            forbidEA = info.isForbidEA();
            if (info.getItemInfos().size() == 0) {
                showNoData();
            } else {
                getIndexInfo(info);
                initTab();
                // mPaperJson has to be stored before loadUrl, because the load's completion runs
                // callJsInit, which sends mPaperJson to the page.
                mPaperJson = data;
                mNoData.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                mWebView.loadUrl(mUrl);
                mTabScrollView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            showNoData();
        }
        mLoadingDialog.dismiss();
    }

    /**
     * Swaps the WebView and the tab strip for the placeholder, which is the only content left
     * visible.
     */
    private void showNoData() {
        mWebView.setVisibility(View.GONE);
        mTabScrollView.setVisibility(View.GONE);
        mNoData.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds mIndexInfos from every item of every type, sorted by topic number. Each entry is
     * labelled with its display title number and keeps its sorted position.
     */
    private void getIndexInfo(SubjectScoreDetailInfo info) {
        mIndexInfos.clear();
        ArrayList<SubjItemInfo> subjInfos = soildByNum(info);
        if (null != subjInfos) {
            for (int i = 0; i < subjInfos.size(); i++) {
                IndexInfo indexInfo = new IndexInfo();
                indexInfo.setIndex(subjInfos.get(i).getMyDisTitleNumber());
                try {
                    // A score rate of exactly 1 maps to 1, exactly 0 or empty maps to -1, and
                    // anything else maps to 0. For example "0.5" gives 0 and "" gives -1. A rate
                    // that will not parse leaves the result at its default.
                    indexInfo.setResult(Float.parseFloat(TextUtils.isEmpty(subjInfos.get(i).getUserScoreRate()) ? "0" : subjInfos.get(i).getUserScoreRate()) == 1 ? 1
                            : Float.parseFloat(TextUtils.isEmpty(subjInfos.get(i).getUserScoreRate()) ? "0" : subjInfos.get(i).getUserScoreRate()) == 0 ? -1
                            : 0);
                } catch (Exception e) {
                    // an unreadable score rate leaves the result unset
                }
                indexInfo.setPostion(i);
                mIndexInfos.add(indexInfo);
            }
        }
    }

    /**
     * Each new paper starts on the first tab.
     */
    private void initTab() {
        mTabSelIndex = 0;
        mTabScrollView.setVisibility(View.VISIBLE);
        mTabScrollView.setTabList(mIndexInfos, mTabSelIndex);
    }

    /**
     * Looks up the examInfoTable manager through the DB manager and stores mTabSelIndex for the
     * current student code and the current subject's topic set.
     */
    private void saveTopicIndex(int topicIndex) {
        String topicSetId = mSubjectInfos.get(mCurSubjectIndex).getTopicSetId();
        DBManager dbManager = (DBManager) EngineManager.getInstance().getManager((byte) 5);
        ExamInfoManager examInfoManager = (ExamInfoManager) dbManager.getTableManager("examInfoTable");
        String studentCode = UserManager.getInstance().getStudentCode();
        examInfoManager.updateTopicIndex(studentCode, topicSetId, mTabSelIndex);
    }

    /**
     * Flattens the items of all types into one list and sorts it by numeric topic number. A null
     * type list gives an empty list.
     */
    private ArrayList<SubjItemInfo> soildByNum(SubjectScoreDetailInfo info) {
        ArrayList<SubjItemInfo> subjInfos = new ArrayList<>();
        ArrayList<SubjTypeInfo> typeInfos = info.getItemInfos();
        if (null != typeInfos) {
            for (int i = 0; i < typeInfos.size(); i++) {
                subjInfos.addAll(typeInfos.get(i).getItemInfos());
            }
            Collections.sort(subjInfos, new TopicNumberComparator());
        }
        return subjInfos;
    }

    /**
     * mTabSelIndex is recorded before the WebView check, so later parameter builds see the choice
     * even when no page exists yet.
     */
    public void changeTopic(int index) {
        mTabSelIndex = index;
        if (null == mWebView) {
            return;
        }
        boolean isQianHandCorrect = "homework_no_scoring".equals(mExamInfo.getExamType());
        // Index 3 on an ordinary exam gives javascript:buildPageAtIndex(3,'false');, and the page
        // is then scrolled back to the top.
        String finishUrl = String.format("javascript:buildPageAtIndex(%d,'%s');", index, isQianHandCorrect ? "true" : "false");
        mWebView.loadUrl(finishUrl);
        mWebView.scrollTo(0, 0);
    }


    /**
     * Copies the exam's subject list and removes the first entry with code "00", leaving
     * mExamInfo's own list unchanged. Returns null when no exam is loaded.
     */
    private ArrayList<SingleSubjectExamInfo> removeAllSubjectAndCopy() {
        if (null != mExamInfo) {
            ArrayList<SingleSubjectExamInfo> tmp = new ArrayList<>();
            tmp.addAll(mExamInfo.getSubjectScores());
            Iterator<SingleSubjectExamInfo> iterator = tmp.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getSubjectCode().equals("00")) {
                    iterator.remove();
                    break;
                }
            }
            return tmp;
        } else {
            return null;
        }
    }

    /**
     * Inserts a "00" all-subjects entry at the head of the exam's list only when the exam has more
     * than one subject, is final, and, for the new type, has an exam report. A single-subject exam
     * is left unchanged.
     */
    private void addAllSubject(WholeExamInfo wholeExamInfo) {
        if (wholeExamInfo == null || wholeExamInfo.getSubjectScores().size() <= 1) {
            return;
        }

        if (!wholeExamInfo.isFinal()) {
            return;
        }

        if (wholeExamInfo.isNewType()) {
            if (!wholeExamInfo.isHasExamReport()) {
                return;
            }
        }

        SingleSubjectExamInfo info = new SingleSubjectExamInfo();
        info.setSubjectCode("00");
        info.setSubjectName("全科");
        info.setSubjectType(SubjectType.ALL);
        info.setExamId(wholeExamInfo.getExamId());
        info.setExamName(wholeExamInfo.getExamName());
        wholeExamInfo.getSubjectScores().add(0, info);
    }

    /**
     * 大图显示图片
     *
     * @param url 图片原图url
     */
    public void showPhoto(String url) {

        // An empty url returns before the loading dialog appears. Otherwise the single url goes
        // through submitUrls, and the first returned string opens in PhotoViewActivity under the
        // "img" extra with a zoom-in transition.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        ArrayList<String> imageList = new ArrayList<String>(1);
        imageList.add(url);

        if (null != mLoadingDialog && !mLoadingDialog.isShowing()) {
            mLoadingDialog.show("正在加载数据……");
        }


        EngineManager.getInstance().getNetworkManager().submitUrls(imageList, new NetworkCallbacks.TypedCallback() {

            @Override
            public void onSuccess(Object obj) {
                if (getBaseContext() != null && !TopicParseActivity.this.isDestroyed() && !TopicParseActivity.this.isFinishing()) {
                    if (null == obj) {
                        return;
                    }
                    mLoadingDialog.dismiss();
                    Gson gson = new Gson();
                    List<String> sds = gson.fromJson(obj.toString(), new TypeToken<List<String>>() {
                    }.getType());
                    if (!CollectionUtils2.isEmpty(sds)) {
                        Intent intent = new Intent(TopicParseActivity.this, PhotoViewActivity.class);
                        intent.putExtra("img", sds.get(0));
                        startActivity(intent);
                        overridePendingTransition(R.anim.zoomin, 0);
                    }
                }
            }

            @Override
            public void onErrorWithData(int errorCode, String errorDesc, Object errorObj) {
                CallbackUtils.notifyCallback(this, errorCode, errorDesc, errorObj);
            }

            @Override
            public void onFailed(int errorCode, String errorDesc) {
                // On failure the dialog closes and an error toast shows, but only while the
                // activity is still alive.
                if (getBaseContext() != null && !TopicParseActivity.this.isDestroyed() && !TopicParseActivity.this.isFinishing()) {
                    mLoadingDialog.dismiss();
                    ToastUtils.show(getBaseContext(), "网络错误，请稍后重试", 2000);
                }
            }
        });
    }

    /**
     * Orders items by topic number read as an integer, so "2" sorts before "10", unlike plain
     * string order. A non-numeric topic number throws NumberFormatException out of the sort.
     */
    private class TopicNumberComparator implements Comparator<SubjItemInfo> {

        @Override
        public int compare(SubjItemInfo lhs, SubjItemInfo rhs) {
            // When either topic number is null the result is always -1, whichever side the null is
            // on.
            if (rhs.getTopicNumber() != null && lhs.getTopicNumber() != null) {
                if (Integer.parseInt(lhs.getTopicNumber()) - Integer.parseInt(rhs.getTopicNumber()) < 0) {
                    return -1;
                } else if (Integer.parseInt(lhs.getTopicNumber()) - Integer.parseInt(rhs.getTopicNumber()) > 0) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return -1;
            }
        }
    }
}
