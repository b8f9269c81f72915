/*
 * Shows the result screen after a course change: it fetches the change details for the course id,
 * then fills in the new course and any contact channels. initView must run before initData,
 * because the network callback writes into the views it looks up. The teacher's WeChat row and the
 * QQ group entry exclude each other; when the QQ entry shows, its join dialog is also opened once
 * right away. The mini program entry is shown when the response has a code, and a click launches
 * it with parameters from the stored info.
 */
package com.iflytek.elpmobile.pocket.ui.order.chengecourse;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.wechat.WechatUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.ui.model.MiniProgramInfo;
import com.iflytek.elpmobile.pocket.ui.model.QQInfo;
import com.iflytek.elpmobile.pocket.ui.model.WxInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.ChangeCourseSucceedInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.model.ChangeSpecialCourseInfo;
import com.iflytek.elpmobile.pocket.ui.order.chengecourse.view.CourseView;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.widget.JoinQQGroupDialog;

public class PocketChangeCourseSuccessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Its visibility, set from the response, decides whether the QQ group entry appears.
     */
    private TextView teacherWechatCopyView;
    private TextView joinQqText;
    /**
     * Built on first use and shown again on later calls; dismissed in onDestroy.
     */
    private JoinQQGroupDialog joinQqDialog;
    private TextView miniProgramView;
    /**
     * Filled from the response, so it stays null until a successful load; onClick reads it.
     */
    private MiniProgramInfo miniProgramInfo;


    private CourseView courseView;
    private TextView submitView;
    private String courseId;

    /**
     * If the helper returns null, the field stays null and the next call tries to build the dialog
     * again.
     */
    private void showJoinQqDialog(QQInfo qqInfo){
        if (joinQqDialog == null) {
            joinQqDialog = JoinQQGroupDialog.showJoinQQGroupDialog(this, qqInfo);
            if (joinQqDialog != null) {
                joinQqDialog.setOnJoinQQGroupDialogListener(new JoinQQGroupDialog.OnJoinQQGroupDialogListener() {
                    @Override
                    public void onJoin() {

                    }
                });
            }
        } else {
            joinQqDialog.show();
        }
    }

    private void initData(){
        // Errors that carry data are passed to CallbackUtils, while onFailed does nothing, so the
        // screen keeps its initial state on failure.
        AppEngine.getInstance().getNetworkManager().requestChangeCourseSucceedInfo(this,courseId,new NetworkCallbacks.TypedCallback() {
            @Override
            public void onErrorWithData(int code, String message, Object result) {
                CallbackUtils.notifyCallback(this,code,message,result);
            }

            @Override
            public void onSuccess(Object data) {
                // A closing activity skips every view update.
                if (isFinishing()) {
                    return;
                }
                if (data == null) {
                    return;
                }
                ChangeCourseSucceedInfo changeCourseSucceedInfo = null;
                try {
                    // The payload is parsed from its string form; a parse error leaves the info
                    // null and the method returns without changing the screen.
                    changeCourseSucceedInfo = new Gson().fromJson(data.toString(),ChangeCourseSucceedInfo.class);
                }catch (Exception e) {

                }
                if (changeCourseSucceedInfo == null) {
                    return;
                }
                if (changeCourseSucceedInfo.getCourse() != null) {
                    courseView.bindData(changeCourseSucceedInfo.getCourse(),false,false);
                }
                WxInfo wxInfo = changeCourseSucceedInfo.getWeChatInfo();
                QQInfo qqInfo = changeCourseSucceedInfo.getQqInfo();
                // Both the code and the teacher name are required. A click copies only the code to
                // the clipboard and shows a 2000 ms toast.
                if (wxInfo != null && !TextUtils.isEmpty(wxInfo.getCode()) && !TextUtils.isEmpty(wxInfo.getTeacherName())) {
                    teacherWechatCopyView.setVisibility(View.VISIBLE);
                    String wxTip = String.format(getResources().getString(R.string.teacher_wx_info),wxInfo.getTeacherName(),wxInfo.getCode());
                    teacherWechatCopyView.setText(wxTip);
                    teacherWechatCopyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager cm = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
                            ClipData mClipData = ClipData.newPlainText("text",wxInfo.getCode());
                            if (cm != null) {
                                cm.setPrimaryClip(mClipData);
                                ToastUtils.showToast(PocketChangeCourseSuccessActivity.this,getResources().getString(R.string.copy_success),2000);
                            }
                        }
                    });
                } else {
                    teacherWechatCopyView.setVisibility(View.GONE);
                }
                // The QQ group entry is only offered when the teacher's WeChat is not shown
                if (qqInfo != null && !TextUtils.isEmpty(qqInfo.getAdKey()) && !TextUtils.isEmpty(qqInfo.getCode())) {
                    if (teacherWechatCopyView.getVisibility() == View.VISIBLE) {
                        joinQqText.setVisibility(View.GONE);
                    } else {
                        joinQqText.setVisibility(View.VISIBLE);
                        joinQqText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EmbedPointReporter.reportPayCancel(courseId);
                                showJoinQqDialog(qqInfo);
                            }
                        });
                        // Posting defers the automatic dialog until this callback has returned,
                        // and isFinishing is checked again because the activity may be closing by
                        // then.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (isFinishing()){
                                    return;
                                }
                                try {
                                    showJoinQqDialog(qqInfo);
                                }catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else {
                    joinQqText.setVisibility(View.GONE);
                }

                miniProgramInfo = changeCourseSucceedInfo.getMpInfo();
                // The entry is hidden when the info is missing or its mpCode is empty.
                miniProgramView.setVisibility((miniProgramInfo == null || TextUtils.isEmpty(miniProgramInfo.mpCode)) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {

            }
        });
    }

    public static void launch(Context context, String courseId){
        // An empty course id starts nothing, since the screen needs it for the request.
        if (!TextUtils.isEmpty(courseId)) {
            Intent intent = new Intent(context,PocketChangeCourseSuccessActivity.class);
            intent.putExtra("courseId",courseId);
            context.startActivity(intent);
        }
    }

    /**
     * The QQ and mini program entries start hidden until data arrives; the WeChat row is set only
     * by the response.
     */
    public void initView(){
        joinQqText = findViewById(R.id.tv_join_qq);
        joinQqText.setVisibility(View.GONE);

        miniProgramView = findViewById(R.id.tv_mini_program);
        miniProgramView.setOnClickListener(this);
        miniProgramView.setVisibility(View.GONE);

        courseView = findViewById(R.id.new_course);
        submitView = findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);
        findViewById(R.id.txt_my_course).setOnClickListener(this);
        teacherWechatCopyView = findViewById(R.id.tv_teacher_wechat_copy);
    }

    @Override
    public void onClick(View v) {
        // Both the submit button and the my-course link only close the screen.
        if (v.getId() == R.id.tv_submit) {
            finish();
        } else if (v.getId() == R.id.txt_my_course) {
            finish();
        } else if (v.getId() == miniProgramView.getId()) {
            if (miniProgramInfo != null) {
                // "release" when isRelease is set, otherwise an empty string.
                String profType = miniProgramInfo.isRelease ? "release" : "";
                String path = miniProgramInfo.mpPath;
                if (path == null) {
                    path = "";
                }
                // Parameters are added only to a non-empty path, in the order sourceId, userId,
                // mpCode, then sourceType, which is always added. The mini program is still
                // launched with an empty path.
                if (!TextUtils.isEmpty(path)) {
                    if (!TextUtils.isEmpty(miniProgramInfo.sourceId)) {
                        path = CommonUtils.appendUrlParam(path,"sourceId",miniProgramInfo.sourceId);
                    }
                    if (!TextUtils.isEmpty(miniProgramInfo.userId)) {
                        path = CommonUtils.appendUrlParam(path,"userId",miniProgramInfo.userId);
                    }
                    if (!TextUtils.isEmpty(miniProgramInfo.mpCode)) {
                        path = CommonUtils.appendUrlParam(path,"mpCode",miniProgramInfo.mpCode);
                    }
                    path = CommonUtils.appendUrlParam(path,"sourceType", miniProgramInfo.sourceType + "");
                }
                WechatUtils.launchMiniProgram(this,miniProgramInfo.mpClientId,path,profType);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_change_course_success);
        courseId = getIntent().getStringExtra("courseId");
        // The event is reported before the views are set up or data is requested.
        EmbedPointReporter.reportRoleCourseSix(courseId);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed so it does not outlive its activity window.
        if (joinQqDialog != null && joinQqDialog.isShowing()) {
            joinQqDialog.dismiss();
        }
    }
}
