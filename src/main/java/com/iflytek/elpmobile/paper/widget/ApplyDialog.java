/*
 * Runs a score-appeal dialog for one exam question: setApplyInfo stores the question data and
 * calls checkComplainAuth, which reads the exam's complainAuth flag and picks one of three screens
 * (appeal rules, expired notice, no-permission notice). Each screen calls the overridden show(),
 * which holds the dialog back until appeal reasons exist, loading them from the network or a
 * per-user cache and re-entering show() through messageHandler. From the rules screen the next
 * button reveals the form, which refreshScoreView fills for the selected topic. Confirm shows a
 * loading overlay and runs submitScore, which validates the input, sends the review and reports
 * success to the ApplyListener.
 */
package com.iflytek.elpmobile.paper.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.ailearning.ui.component.NoScrollGridView;
import com.iflytek.elpmobile.framework.utils.DataCache;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.paper.engine.manager.NetworkManager;
import com.iflytek.elpmobile.paper.model.ApplyInfo;
import com.iflytek.elpmobile.paper.model.ApplySubject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyDialog extends Dialog implements View.OnClickListener, ApplySelTopicPopWindow.OnTopicSelectListener, LoadingDialog.DismissListener {

    /**
     * Message codes for messageHandler: msgToast carries its text in obj, and msgShowDialog makes
     * the dialog call show() again once reasons have been parsed.
     */
    final private int msgToast = 1001;
    final private int msgShowDialog = 1002;
    private View contentView;
    private TextView btnConfirm;
    private TextView btnCancel;
    private EditText scoreInput;
    private TextView userScoreText;
    private TextView standScoreText;
    private LoadingDialog loadingDialog;
    private ApplyInfo applyInfo;
    private LinearLayout applyLayout;

    private ArrayList<String> reasons;
    private RecyclerView reasonRecycler;
    private AppealReasonAdapter reasonAdapter;
    /**
     * A Handler built without a Looper binds to the Looper of the thread that constructs the
     * dialog, so queued toasts and show() calls run on that thread.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case msgToast:
                    ToastUtils.showToast(context,(String)msg.obj, 2000);
                    break;
                case msgShowDialog:
                    show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private SelView topicSelView;
    /**
     * Index into applyInfo.getTopicScoreDTOs() picked in the topic selector; setApplyInfo resets
     * it to 0 for each new question.
     */
    private int topicIndex=0;
    /**
     * Full score of the topic currently shown, set by refreshScoreView; submitScore uses it as the
     * upper bound for the entered score.
     */
    private float standardScore=0;
    private LinearLayout promptLayout;
    private TextView extraText;
    private Button confirmButton;
    private LinearLayout bottomLayout;
    private LinearLayout bottomOneLayout;
    private LinearLayout subjectArea;
    private NoScrollGridView subjectGrid;
    private SubjectAdapter2 subjectAdapter;
    /**
     * Used both as the tag name sent to getTagByUser and as the prefix of the per-user cache key
     * built in getComplainCacheKey.
     */
    private final String complainCacheKey = "ZXB_ALS_COMPLAIN";
    private Context context;
    private ApplyDialog.ApplyListener applyListener;
    /**
     * Selector labels, built at most once per ApplyInfo; setApplyInfo clears the list so
     * refreshScoreView rebuilds it for the next question.
     */
    private ArrayList<String> topicLabels = new ArrayList<>();
    private ArrayList<ApplySubject> subjects = new ArrayList<>();


    public ApplyDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
        // requestWindowFeature must run before content is added to the window, so it has to stay
        // ahead of initViews, which calls setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
    }

    private void initViews() {

        contentView = LayoutInflater.from(context).inflate(R.layout.paper_apply_dialog_new, null);
        this.setContentView(contentView);
        // Taps outside do not close the dialog, so the user leaves through the cancel, confirm or
        // notice buttons.
        this.setCanceledOnTouchOutside(false);


        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        scoreInput = (EditText) contentView.findViewById(R.id.input_score);
        btnConfirm = (TextView) contentView.findViewById(R.id.btn_confirm);
        btnCancel = (TextView) contentView.findViewById(R.id.btn_cancel);
        userScoreText = (TextView) contentView.findViewById(R.id.txt_user_score);
        standScoreText = (TextView) contentView.findViewById(R.id.txt_standscore);
        reasonRecycler = (RecyclerView) contentView.findViewById(R.id.recycler_view_appeal_reason);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setDismissListener(this);
        // Dialog.findViewById searches the content set above, so these lookups only work after
        // setContentView.
        topicSelView = (SelView) findViewById(R.id.sel_topic_view);
        topicSelView.setOnDataChangeListener(this);
        subjectGrid = (NoScrollGridView) findViewById(R.id.choice_subject_gridview);
        subjectArea = (LinearLayout) findViewById(R.id.subject_area);
        promptLayout = (LinearLayout)findViewById(R.id.ll_prompt_content);
        extraText = (TextView)findViewById(R.id.extra_text);
        applyLayout = (LinearLayout)findViewById(R.id.ll_apply);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        bottomOneLayout = (LinearLayout) findViewById(R.id.layout_bottom_one);
        confirmButton = (Button)findViewById(R.id.dialog_button_one);
    }

    /**
     * Resets the input to "0" on every call, so switching topics discards a typed score. With
     * several topics the selector becomes editable and shows "第X题" labels built from each DTO's
     * display title. For example, with three DTOs and index 2 selected, the full score comes from
     * the third DTO. Otherwise the selector is fixed to the question's own title and score. The
     * subject grid appears only when subjects is non-empty.
     */
    private void refreshScoreView(){
        scoreInput.setText("0");


        //多题情况
        if (applyInfo.getTopicScoreDTOs() != null && applyInfo.getTopicScoreDTOs().size() > 1){
            topicSelView.setEditable(true);
            // Labels are added only when the list is empty, so repeated refreshes on topic change
            // do not duplicate entries.
            if (topicLabels.size() == 0){
                for (ApplyInfo.TopicScoreDTO dto:applyInfo.getTopicScoreDTOs()){
                    topicLabels.add("第"+dto.getDispTitle()+"题");

                }
                topicSelView.setDataArray(topicLabels);
            }
            standardScore=applyInfo.getTopicScoreDTOs().get(topicIndex).getStandScore();
            standScoreText.setText(""+standardScore);
        }else {
            topicSelView.setEditable(false);
            topicSelView.setDefaultText("第"+applyInfo.getDispTitle()+"题");
            standardScore = applyInfo.getStandardScore();
            standScoreText.setText("" + standardScore);
        }

        if (!CollectionUtils2.isEmpty(subjects)){
            subjectArea.setVisibility(View.VISIBLE);
            // A fresh adapter is created on each refresh, built on the same subjects list.
            subjectAdapter = new SubjectAdapter2(this.context, subjects);
            subjectGrid.setAdapter(subjectAdapter);
        }else {
            subjectArea.setVisibility(View.GONE);
        }
    }


    /**
     * Hides the score form and the two-button bar, then shows the prompt text with one button. The
     * rules paragraph is colored dark grey and the disclaimer light grey. Pressing the button
     * swaps back to the form and fills it, which is the only way the form first becomes visible.
     */
    private void showComplainRules(){

        applyLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        bottomOneLayout.setVisibility(View.VISIBLE);
        promptLayout.setVisibility(View.VISIBLE);
        SpannableStringBuilder spannableStringBuilder = buildColoredText("如果发现成绩有误，成绩申诉需满足以下条件：\n" +
                "①报告是7天以内的或学校设置的允许申诉时间内的；\n" +
                "②非满分的主观题（客观题不支持申诉）；\n" +
                "③学校开放成绩申诉权限。","#444444");
        SpannableStringBuilder spannableStringBuilder1 = buildColoredText("\n说明：本系统仅提供成绩分析与展示，没有修改成绩权限。\n" +
                "成绩申诉后，请及时联系老师处理，重新生成报告后成绩才会更新。","#C5C9CE");

        // Appending one SpannableStringBuilder to another carries its color span over, so each
        // part keeps its own color.
        extraText.setText(spannableStringBuilder.append(spannableStringBuilder1));
        confirmButton.setText("下一步");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
                bottomOneLayout.setVisibility(View.GONE);
                promptLayout.setVisibility(View.GONE);

                refreshScoreView();
            }
        });
        // Goes through the overridden show(), which may first fetch the reasons and display the
        // dialog later.
        this.show();
    }

    /**
     * No-permission screen: the same single-button layout with an explanatory text, and a button
     * that closes both this dialog and the loading overlay.
     */
    private void showNoModifyNotice(){
        applyLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        bottomOneLayout.setVisibility(View.VISIBLE);
        promptLayout.setVisibility(View.VISIBLE);
        extraText.setText("本系统仅提供成绩分析与展示，没有修改成绩权限。\n" +
                "如需修改成绩，请联系老师或考试管理员修改分数，重新生成报告后成绩才会更新。");
        confirmButton.setText("我知道了");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        this.show();
    }

    /**
     * Expired-appeal screen, laid out like showNoModifyNotice but stating that the appeal period
     * has passed.
     */
    private void showComplainExpired(){
        applyLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        bottomOneLayout.setVisibility(View.VISIBLE);
        promptLayout.setVisibility(View.VISIBLE);
        extraText.setText("成绩申诉时间已过，本系统仅提供成绩分析与展示，没有修改成绩权限。\n" +
                "如需修改成绩，请联系老师或考试管理员修改分数，重新生成报告后成绩才会更新。");
        confirmButton.setText("我知道了");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        this.show();
    }


    /**
     * Posts the text to messageHandler so the toast is shown on the handler's thread.
     */
    private void showToast(String str){
        Message msg = Message.obtain();
        msg.what = msgToast;
        msg.obj = str;
        messageHandler.sendMessage(msg);
    }

    /**
     * Starts from the question-level score, number and full score, and takes them from the DTO at
     * topicIndex when that index exists. Every early exit shows a toast and dismisses the loading
     * overlay that onClick opened. The local standardScore shadows the field: the bound check
     * names this.standardScore explicitly, while the request sends the local value.
     */
    private void submitScore(){
        float myScore = applyInfo.getScore();
        float standardScore = applyInfo.getStandardScore();
        int topicNo = applyInfo.getTopicNumber();
        if (!CollectionUtils2.isEmpty(applyInfo.getTopicScoreDTOs()) && applyInfo.getTopicScoreDTOs().size()>topicIndex){
            myScore = applyInfo.getTopicScoreDTOs().get(topicIndex).getScore();
            topicNo = applyInfo.getTopicScoreDTOs().get(topicIndex).getTopicNumber();
            standardScore = applyInfo.getTopicScoreDTOs().get(topicIndex).getStandScore();
        }
            if (scoreInput.getText().toString().trim().length() > 0) {
                double preciseScore = 0;
                try {
                    // Truncates the entry to three decimals. For example, "7.6789" gives 7678.9,
                    // floor gives 7678, and dividing by 1000 gives about 7.678. Non-numeric text
                    // throws and takes the error path.
                    preciseScore = Math.floor(Float.parseFloat(scoreInput.getText().toString().trim()) * 1000);
                } catch (Exception e) {
                    showToast("请输入正确的得分");
                    loadingDialog.dismiss();
                    return;
                }
                final float score = (float) preciseScore / 1000;
                // the upper bound is the full score shown for the selected topic
                if (score < 0 || score > this.standardScore) {
                    showToast("请输入正确的得分");
                    loadingDialog.dismiss();
                    return;
                }

                //多学科情况
                if (!CollectionUtils2.isEmpty(subjects)){
                    boolean flag = false;
                    // Every selected subject writes its code, so if more than one is selected the
                    // last one in list order is sent.
                    for(ApplySubject subject:subjects){
                        if (subject.isSelected()){
                            flag = true;
                            applyInfo.setSubjectCode(subject.getCode());
                        }
                    }
                    if (!flag){
                        showToast("请选择学科");
                        loadingDialog.dismiss();
                        return;
                    }
                }

                String reason = ((AppealReasonAdapter) reasonRecycler.getAdapter()).getSelectedReasons();
                // An empty selection is sent as "无", the same literal that setReasons puts first
                // in the list.
                if (reason.length() == 0) {
                    reason = "无";
                }

                // 请求提交的函数
                final String topicNumberText = "" + topicNo;

                // Students send an empty child id; other roles send the parent's current child id,
                // which assumes getParentInfo() is available for them.
                String cchildId = "";
                if (UserManager.getInstance().getRole()!= UserManager.RoleType.STUDENT){
                    cchildId = UserManager.getInstance().getParentInfo().getCurrChildId();
                }
                EngineManager.getInstance().getNetworkManager().submitScoreReview(context, cchildId,myScore,
                        score, reason, topicNo, applyInfo.getTopicId(), applyInfo.getTopicSetId(),
                        applyInfo.getSubjectCode(), standardScore, new NetworkCallbacks.TypedCallback() {
                            @Override
                            public void onSuccess(Object result) {
                                // The listener is told first, then the overlay is closed, the
                                // success toast shown and the dialog dismissed.
                                if (applyListener != null) {
                                    applyListener.onApplySucceed(topicNumberText);
                                }
                                loadingDialog.dismiss();
                                ToastUtils.showToast(context,"提交成功", 2000);
                                dismissDialog();
                            }

                            @Override
                            public void onErrorWithData(int error, String msg, Object data) {
                                // Passes error-with-data responses to CallbackUtils.notifyCallback
                                // together with this callback.
                                CallbackUtils.notifyCallback(this, error, msg, data);
                            }

                            @Override
                            public void onFailed(int arg0, String msg) {
                                // Both dialogs are closed before the tip dialog shows the server
                                // message, so the tip is not stacked under them.
                                loadingDialog.dismiss();
                                dismissDialog();
                            CommonDialog.showTipDialog(context, "温馨提示",msg, "我知道了", null);
                            }
                        });

        } else {
            showToast("请输入正确的得分");
            loadingDialog.dismiss();
            return;
        }
    }


    /**
     * Holder for one entry of the reason-tag JSON; parseReasonsJson only fills otherInfo, and
     * equals compares entries by key alone.
     */
    private class ApplyReasonOtherInfo {
        public String key;
        public String name;
        public String type;
        public String otherInfo;

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ApplyReasonOtherInfo) {
                ApplyReasonOtherInfo info = (ApplyReasonOtherInfo) obj;

                if (info.key.equals(key)) {
                    return true;
                }
            }

            return false;
        }

        public int hashCode() {
            return super.hashCode();
        }
    }

    /**
     * Closes this dialog and the loading overlay together; used wherever a flow ends.
     */
    private void dismissDialog() {
        dismiss();
        loadingDialog.dismiss();
    }

    /**
     * Appends the student user id when the user has an organization, otherwise the parent id when
     * parent info exists. With neither, it returns an empty key.
     */
    private String getComplainCacheKey() {
        String key = "";
        if (UserManager.getInstance().isHasOrg()) {
            key = complainCacheKey + UserManager.getInstance().getStudentUserId();
        } else if (UserManager.getInstance().getParentInfo() != null) {
            key = complainCacheKey + UserManager.getInstance().getParentInfo().getId();
        }

        return key;
    }

    /**
     * With null input it uses the four default reason strings. In both cases "无" is inserted at
     * index 0, so the list handed to the adapter is never empty and the given list itself is
     * modified.
     */
    private void setReasons(ArrayList<String> r) {
        if (r == null) {
            reasons = new ArrayList<String>();
            reasons.add(context.getString(R.string.appeal_default_reason_1));
            reasons.add(context.getString(R.string.appeal_default_reason_2));
            reasons.add(context.getString(R.string.appeal_default_reason_3));
            reasons.add(context.getString(R.string.appeal_default_reason_4));
        } else {
            reasons = r;
        }

        reasons.add(0, "无");
        reasonAdapter = new AppealReasonAdapter(context, reasons);
        reasonRecycler.setAdapter(reasonAdapter);
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        // The grid has two columns, and a reason longer than 9 characters takes both. For example,
        // a 12-character reason fills a row while "无" takes half a row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(reasons.get(position).length() > 9){
                    return 2;
                }
                return 1;
            }
        });

        reasonRecycler.setLayoutManager(manager);
    }

    /**
     * Expects a JSON array of objects, each with an otherInfo string that is itself JSON whose
     * "category" holds comma-separated reasons. For example, {"category":"A,B"} adds "A" and "B".
     * An empty array, or any parse error such as a missing category, leaves reasons unset, and the
     * dialog is not shown.
     */
    private void parseReasonsJson(String json) {
        try {
            JSONArray array = new JSONArray(json);
            if (array.length() > 0) {
                ArrayList<String> l = new ArrayList<String>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject infoObject = array.optJSONObject(i);
                    if (infoObject != null) {
                        ApplyReasonOtherInfo info = new ApplyReasonOtherInfo();
                        info.otherInfo = infoObject.optString("otherInfo");
                        if (!TextUtils.isEmpty(info.otherInfo)) {
                            JSONObject otherInfoObject = new JSONObject(info.otherInfo);
                            String otherInfoArray = otherInfoObject.getString("category");
                            for (String detailInfo: otherInfoArray.split(",")) {
                                l.add(detailInfo);
                            }
                        }
                    }
                }
                setReasons(l);
                // Triggers show() again through the handler; reasons now holds at least "无", so
                // show() goes on to display.
                messageHandler.sendEmptyMessage(msgShowDialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-empty string result is cached under the per-user key with lifetime 24*60*60 = 86400
     * and then parsed. On failure the cached copy is parsed instead, and if there is none a toast
     * shows the error or a default failure text.
     */
    private void loadComplainInfo() {
        EngineManager.getInstance().getNetworkManager().getTagByUser(context, complainCacheKey, new NetworkCallbacks.TypedCallback() {

            @Override
            public void onSuccess(Object result) {
                if (result instanceof String) {
                    if (!TextUtils.isEmpty(result.toString())) {
                        DataCache.getInstance(context).put(getComplainCacheKey(), result.toString(), 24 * 60 * 60);
                        parseReasonsJson(result.toString());
                    }
                }

            }

            @Override
            public void onErrorWithData(int error, String msg, Object data) {
                CallbackUtils.notifyCallback(this, error, msg, data);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                String value = DataCache.getInstance(context).getString(getComplainCacheKey());
                if (!TextUtils.isEmpty(value)) {
                    parseReasonsJson(value);
                } else {
                    if (TextUtils.isEmpty(errorMsg)){
                        errorMsg = "获取数据失败";
                    }
                    ToastUtils.showToast(context, errorMsg, 2000);
                }
            }
        });
    }



    /**
     * Reads complainAuth from the exam score response. If it is true, isComplain picks the rules
     * screen or the expired screen; if it is false, the no-permission screen appears. A missing
     * flag throws JSONException, so no screen is shown.
     */
    public void checkComplainAuth(){
        EngineManager.getInstance().getNetworkManager().getExamScore(context, applyInfo.getExamId(), new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object o) {
                try {
                    JSONObject obj = new JSONObject(o.toString());
                    boolean complainAuth = obj.getBoolean("complainAuth");
                    if (complainAuth){
                        //学校开通申述权限
                        if (applyInfo.isComplain()) {
                            //未超时
                            showComplainRules();
                        } else {
                            //超时
                            showComplainExpired();
                        }
                    }else {
                        //未开通
                        showNoModifyNotice();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorWithData(int i, String s, Object o) {
                CallbackUtils.notifyCallback(this, i, s, o);
            }

            @Override
            public void onFailed(int i, String s) {

            }
        });


    }



    public void setApplyListener(ApplyListener listener) {
        this.applyListener = listener;
    }

    /**
     * Clears the old labels and stores the subjects, index and info before checkComplainAuth,
     * because its callbacks and the form refresh read these fields. The reasons list is not reset,
     * so it is loaded once per dialog instance.
     */
    public void setApplyInfo(ApplyInfo applyInfo){

        topicLabels.clear();
        subjects = applyInfo.getSubjectDtos();
        this.topicIndex = 0;
        this.applyInfo = applyInfo;
        checkComplainAuth();
    }

    /**
     * Selector callback; refreshing the view also resets the entered score to "0".
     */
    @Override
    public void onTopicSelected(int index, String content) {
        this.topicIndex = index;
        refreshScoreView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The overlay opens before submitScore, which dismisses it on every validation failure and
        // on both network outcomes.
        if (id == R.id.btn_confirm) {
            loadingDialog.show("正在提交...");
            submitScore();
        } else if (id == R.id.btn_cancel) {
            dismiss();
        }
    }

    /**
     * Called by loadingDialog with a type code; codes other than 1 and 2 cancel nothing.
     */
    @Override
    public void onDismiss(int code) {
        // cancel pending requests of the two loading types
        if(code == 2 || code == 1){
            ((NetworkManager)EngineManager.getInstance().getManager((byte) 1)).cancelByType(code);
        }
    }

    @Override
    public void show() {

        // While no reasons exist the dialog is not shown; loading them ends in a msgShowDialog
        // message that calls this method again.
        if(reasons == null || reasons.size() <= 0){
            loadComplainInfo();
            return;
        }
        // The adapter's onNoneChosen is called before each display.
        reasonAdapter.onNoneChosen();
        super.show();
    }




    /**
     * Receives the submitted topic number, as text, after a successful review submission.
     */
    public static interface ApplyListener {

        public abstract void onApplySucceed(String topicNo);

    }



    /**
     * Returns a builder whose whole text takes the given color, with null or empty input giving an
     * empty builder. Color.parseColor throws IllegalArgumentException for an unparseable color.
     * With INCLUSIVE_EXCLUSIVE, text inserted at the start picks up the color and text appended at
     * the end does not.
     */
    public static SpannableStringBuilder buildColoredText(String m, String color){

        String msg = TextUtils.isEmpty(m)?"":m;
        SpannableStringBuilder builder = new SpannableStringBuilder(msg);
        int start = 0;
        int end = builder.length();
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor(color));
        builder.setSpan(fcs, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return builder;
    }


}
