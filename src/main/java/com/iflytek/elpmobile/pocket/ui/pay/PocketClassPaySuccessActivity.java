/*
 * Shows the result screen after a course purchase or free sign-up, using the course, order and
 * source details passed in by launch(). onCreate reads the extras, then initView builds and hides
 * the optional sections, and only then does initData ask the server for order extras. The response
 * reveals a teacher WeChat card or a QQ group entry, vouchers, a banner and a mini-program entry.
 * onClick routes taps on the banner, the mini program and "my course". onPause records which
 * course was shared, and onMessage later uses that to grant a share coin once.
 */
package com.iflytek.elpmobile.pocket.ui.pay;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.wechat.WechatUtils;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.manager.TrolleyManager;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.PocketApi;
import com.iflytek.elpmobile.pocket.ui.adapter.PaySuccessVoucherAdapter;
import com.iflytek.elpmobile.pocket.ui.model.Banner;
import com.iflytek.elpmobile.pocket.ui.model.MiniProgramInfo;
import com.iflytek.elpmobile.pocket.ui.model.PayCourseInfo;
import com.iflytek.elpmobile.pocket.ui.model.PaySucceedInfo;
import com.iflytek.elpmobile.pocket.ui.model.PaySuccessVoucher;
import com.iflytek.elpmobile.pocket.ui.model.QQInfo;
import com.iflytek.elpmobile.pocket.ui.model.WxInfo;
import com.iflytek.elpmobile.pocket.ui.utils.CoinUtils;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.EmbedPointReporter;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils2;
import com.iflytek.elpmobile.pocket.ui.widget.JoinQQGroupDialog;

import java.util.ArrayList;
import java.util.List;

/**
 *	口袋-购买成功页面
 */

public class PocketClassPaySuccessActivity extends BaseActivity implements View.OnClickListener {

    private HeadView headView;					//头部
    private TextView joinQqView;                //加入qq群

    /**
     * Only the first element is displayed and used on click.
     */
    private List<Banner> banners;               //购买成功页面banner
    private ImageView bannerView;           //banner展示图

    private ArrayList<PayCourseInfo> courses; // 课程列表
    /**
     * Compared with "trolley", "web_trolley" and "detail" to tell where the purchase started.
     */
    private String from,url;  // 来自哪里
    /**
     * Passed through as one string to the trolley, the server query and the reports, and also
     * compared whole against the shared course id.
     */
    private String courseIds;   // 课程id
    private String orderId;   // 订单id
    private boolean shareEnabled = true;  // 是否支持分享
    private boolean hasMergeCourse;  // 是否有合班课
    /**
     * Becomes true only after the coin request succeeds, and that stops later share messages from
     * granting again.
     */
    private boolean shareCoinGranted = false;
    private boolean fromTrolley;    // 是否来自购物车
    private boolean freeCourse;     // 是否免费课程
    private TextView miniProgramView;
    private TextView successPromptView;
    private MiniProgramInfo miniProgramInfo;

    private RecyclerView voucherRecyclerView;
    private PaySuccessVoucherAdapter voucherAdapter;

    private LinearLayout teacherWxLayout;
    private TextView wxInfoView;
    private TextView copyView;
    private LinearLayout voucherContainer;

    /**
     * Created on first use and reused after that, so repeat taps show the same dialog again.
     */
    private JoinQQGroupDialog qqGroupDialog;
    /**
     * Set in onPause when the purchase came from "detail", and read by grantShareCoin.
     */
    private String shareCourseId;

    /**
     * Grants the share-course coin when the shared course id equals the id carried by the share
     * message, and both must match as whole strings. The flag is set only in the async success
     * callback, and a failure sets it false, so a later share message can try again.
     */
    private void grantShareCoin(String courseIds) {
        if (shareCoinGranted){
            return;
        }
        // 判断当前分享课程和购买课程是否是同一课程
        if (TextUtils.equals(PocketClassPaySuccessActivity.this.shareCourseId,courseIds)) {
            CoinUtils.addCoinWithCallback(CoinUtils.AddCoinType.SHARE_COURSE, new CoinUtils.CoinCallback() {
                @Override
                public void onSuccess() {
                    shareCoinGranted = true;
                }

                @Override
                public void onFailure() {
                    shareCoinGranted = false;
                }
            });
        }
    }

    /**
     * The extra keys here must match the ones onCreate reads. For example, "isFreeCourse" decides
     * the title, and "courses" must hold a Serializable list.
     */
    public static void launch(Activity activity, String courseId, String orderId, ArrayList<PayCourseInfo> courses,
                              String from, String url, boolean share, boolean hasMergeCourse, boolean freeCourse) {
        Intent intent = new Intent(activity, PocketClassPaySuccessActivity.class);
        intent.putExtra("courseIDs", courseId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("from", from);
        intent.putExtra("courses", courses);
        intent.putExtra("url", url);
        intent.putExtra("share", share);
        intent.putExtra("hasMergeCourse", hasMergeCourse);
        intent.putExtra("isFreeCourse", freeCourse);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pocket_paysuccess);

        // A bad extra, such as a "courses" value of another type, is caught and printed. The
        // fields read before it keep their values and the rest keep their defaults, so the page
        // still builds.
        try {
            Intent intent = getIntent();
            courses = (ArrayList<PayCourseInfo>) intent.getSerializableExtra("courses");
            from = intent.getStringExtra("from");
            courseIds = intent.getStringExtra("courseIDs");
            orderId = intent.getStringExtra("orderId");
            freeCourse = intent.getBooleanExtra("isFreeCourse", false);
            // Purchases from either trolley source hand the bought ids to TrolleyManager, and the
            // flag goes into the order-cart report below.
            if ("trolley".equals(from) || "web_trolley".equals(from)) {
                TrolleyManager.getInstance().selectCourses(courseIds);
                fromTrolley = true;
            } else {
                fromTrolley = false;
            }
            url = intent.getStringExtra("url");
            shareEnabled = intent.getBooleanExtra("share", true);
            hasMergeCourse = intent.getBooleanExtra("hasMergeCourse", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initView must run first, because initData's response callback writes into the views it
        // looks up.
        initView();
        initData();

        EmbedPointReporter.reportPayOrderCart(courseIds, orderId, fromTrolley);
    }

    /**
     * If showJoinQQGroupDialog returns null, the field stays null, so the next call tries to
     * create the dialog again instead of calling show().
     */
    private void showJoinQqGroupDialog(QQInfo qqInfo){
        if (qqGroupDialog == null){
            qqGroupDialog = JoinQQGroupDialog.showJoinQQGroupDialog(PocketClassPaySuccessActivity.this, qqInfo);
            if (qqGroupDialog != null){
                // The listener is attached only to a newly created dialog, which is enough because
                // later calls reuse that same instance.
                qqGroupDialog.setOnJoinQQGroupDialogListener(new JoinQQGroupDialog.OnJoinQQGroupDialogListener() {
                    @Override
                    public void onJoin() {
                        EmbedPointReporter.reportJoinQqGroup(courseIds);
                    }
                });
            }
        }else{
            qqGroupDialog.show();
        }
    }

    /**
     * Fetches the order extras for courseIds and orderId. On failure, or when the body does not
     * parse, the page keeps the state initView gave it: the optional sections stay hidden.
     */
    private void initData() {
        PocketApi.getCourseOrderInfo(courseIds, orderId,
                PocketClassPaySuccessActivity.this,
                new BaseRequest.RequestListener2() {
                    @Override
                    public void onRequestSuccess(BaseRequest request, String result) {
                        // The response can arrive after the user has left, so nothing is touched
                        // on a finishing activity.
                        if (isFinishing()){
                            return;
                        }
                        Gson gson = new Gson();
                        PaySucceedInfo info = null;
                        try{
                            info = gson.fromJson(result, PaySucceedInfo.class);
                        }catch (Exception e){
                        }
                        // A parse exception is swallowed and leaves info null, so a malformed body
                        // and an empty one are treated the same.
                        if (info == null){
                            return;
                        }

                        List<PaySuccessVoucher> vouchers = info.getUserVouchers();
                        WxInfo wxInfo = info.getWeChatInfo();
                        final QQInfo qqInfo = info.getQqInfo();
                        // The teacher card needs both a WeChat code and a teacher name. The format
                        // string takes the name first and the code second.
                        if (wxInfo != null && !TextUtils.isEmpty(wxInfo.getCode()) && !TextUtils.isEmpty(wxInfo.getTeacherName())){
                            teacherWxLayout.setVisibility(View.VISIBLE);
                            String wxInfoText = String.format(getResources().getString(R.string.teacher_wx_info),
                                    wxInfo.getTeacherName(), wxInfo.getCode());
                            wxInfoView.setText(wxInfoText);
                            copyView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 微信复制
                                    EmbedPointReporter.reportCopyWechat(orderId);
                                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                    // Only the WeChat code goes onto the clipboard, not the full
                                    // displayed text.
                                    ClipData clip = ClipData.newPlainText("text", wxInfo.getCode());
                                    // getSystemService may return null. In that case nothing is
                                    // copied and no toast is shown.
                                    if (clipboard != null){
                                        clipboard.setPrimaryClip(clip);
                                        ToastUtils.showToast(PocketClassPaySuccessActivity.this,
                                                getResources().getString(R.string.copy_success), 2000);
                                    }
                                }
                            });
                        }else{
                            teacherWxLayout.setVisibility(View.GONE);
                        }
                        // qq群信息
                        if (qqInfo != null && !TextUtils.isEmpty(qqInfo.getAdKey()) && !TextUtils.isEmpty(qqInfo.getCode())
                                && teacherWxLayout.getVisibility() != View.VISIBLE){
                            joinQqView.setVisibility(View.VISIBLE);
                            joinQqView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EmbedPointReporter.reportJoinQqClick(courseIds);
                                    showJoinQqGroupDialog(qqInfo);
                                }
                            });
                            // 自动弹出qq群弹框
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        try {
                                            showJoinQqGroupDialog(qqInfo);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }else{
                            joinQqView.setVisibility(View.GONE);
                        }
                        // 优惠券信息
                        if (!ListUtils2.isEmpty(vouchers)){
                            voucherContainer.setVisibility(View.VISIBLE);
                            if (voucherAdapter != null){
                                voucherAdapter.setVouchers(vouchers);
                            }
                        }else{
                            voucherContainer.setVisibility(View.GONE);
                        }
                        // 广告banner
                        try{
                            // Only the first banner's image is loaded, with a default image on
                            // load error. With no banners the view keeps the visibility initView
                            // gave it.
                            if (!ListUtils2.isEmpty(info.getBanners())){
                                banners = info.getBanners();
                                bannerView.setVisibility(View.VISIBLE);
                                Glide.with(bannerView.getContext()).load(banners.get(0).getImage())
                                        .error(R.drawable.img_blank_default)
                                        .into(bannerView);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // 拼团
                        miniProgramInfo = info.mpInfo;
                        // The entry needs an mpCode to be shown. groupText only replaces the label
                        // when non-empty, so otherwise the layout's text stays.
                        miniProgramView.setVisibility(miniProgramInfo != null && !TextUtils.isEmpty(miniProgramInfo.mpCode) ? View.VISIBLE : View.GONE);
                        if (miniProgramInfo != null && !TextUtils.isEmpty(miniProgramInfo.groupText)) {
                            miniProgramView.setText(miniProgramInfo.groupText);
                        }
                    }

                    @Override
                    public void onRequestFailure(BaseRequest request, int reason, String message) {

                    }
                });
    }

    /**
     * Looks up the views, hides every optional section until data arrives, and sets the title from
     * freeCourse, so it needs onCreate to have read the extras first. The voucher adapter starts
     * with a null list and is filled later by initData.
     */
    public void initView(){
        headView = (HeadView)findViewById(R.id.head_view);
        joinQqView = (TextView) findViewById(R.id.tv_join_qq);
        joinQqView.setVisibility(View.GONE);
        miniProgramView = findViewById(R.id.tv_mini_program);
        miniProgramView.setOnClickListener(this);
        miniProgramView.setVisibility(View.GONE);

        if(freeCourse) {
            headView.setHeadTitle("报名结果");
        } else {
            headView.setHeadTitle("支付结果");
        }

        headView.setRightViewStatus(View.GONE);
        headView.setHeadListener(new HeadView.OnHeadClickListener(){
            @Override
            public void onLeftViewClick(){
                finish();
            }

            @Override
            public void onRightViewClick(View v, View shareBtn){
            }
        });

        findViewById(R.id.txt_my_course).setOnClickListener(this);

        voucherContainer = findViewById(R.id.ll_voucher_container);
        voucherContainer.setVisibility(View.GONE);

        voucherRecyclerView = findViewById(R.id.rv_course_vouchers);
        LinearLayoutManager layoutManager = new LinearLayoutManager(voucherRecyclerView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        voucherRecyclerView.setLayoutManager(layoutManager);
        // Each use of a voucher is reported with this order's id and the voucher's backgroundPlug
        // value.
        voucherAdapter = new PaySuccessVoucherAdapter(this, null);
        voucherAdapter.setOnVoucherUseListener(new PaySuccessVoucherAdapter.OnVoucherUseListener() {
            @Override
            public void onVoucherUse(String backgroundPlug) {
                EmbedPointReporter.reportPayTicket(orderId, backgroundPlug);
            }
        });
        voucherRecyclerView.setAdapter(voucherAdapter);

        teacherWxLayout = findViewById(R.id.ll_teacher_wx_info);
        teacherWxLayout.setVisibility(View.GONE);
        wxInfoView = findViewById(R.id.tv_wx_info);
        copyView = findViewById(R.id.tv_copy);
        successPromptView = findViewById(R.id.tv_success_prompt);
        // The success prompt text depends on which app is running this module.
        if (CommonUtils.isPocketApp()){
            successPromptView.setText(getResources().getString(R.string.str_pocket_app_pay_success_prompt));
        }else{
            successPromptView.setText(getResources().getString(R.string.str_pocket_pay_success_prompt));
        }

        bannerView = (ImageView) findViewById(R.id.iv_banner);
        bannerView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        int id = v.getId();
        // btn_back is handled here, but this activity sets itself as click listener only on the
        // my-course text, the banner and the mini-program view.
        if (id == R.id.btn_back) {
            finish();
            return;
        }
        if (id == R.id.txt_my_course) {
            EmbedPointReporter.reportMyCourseClick();
            // 我的课程
            if (!ListUtils2.isEmpty(courses) && courses.size() == 1 && !hasMergeCourse) {
                PayCourseInfo course = courses.get(0);
                if (course != null) {
                }
            }
            return;
        } else if (id == bannerView.getId()){
            // banner
            if (!ListUtils2.isEmpty(banners)){
                Banner banner = banners.get(0);
                CommonUtils.onBannerClick(PocketClassPaySuccessActivity.this, banner);
                EmbedPointReporter.reportYuekeBanner5(banner != null ? banner.getId() : "");
            }
            return;
        }else if (id == miniProgramView.getId()){
            // 组队激励，拼团入口
            if (miniProgramInfo != null){
                // A false isRelease passes an empty environment string to WechatUtils rather than
                // a named one.
                String env = miniProgramInfo.isRelease ? "release" : "";
                String startPath = miniProgramInfo.mpPath == null ? "" : miniProgramInfo.mpPath;
                // Parameters are added only when mpPath is non-empty, and sourceId, userId and
                // mpCode are each skipped when empty. sourceType is always appended because it is
                // turned into a string. With no mpPath, the mini program opens with an empty path
                // and none of these parameters.
                if (!TextUtils.isEmpty(startPath)) {
                    if (!TextUtils.isEmpty(miniProgramInfo.sourceId)) {
                        startPath = CommonUtils.appendUrlParam(startPath, "sourceId", miniProgramInfo.sourceId);
                    }
                    if (!TextUtils.isEmpty(miniProgramInfo.userId)) {
                        startPath = CommonUtils.appendUrlParam(startPath, "userId", miniProgramInfo.userId);
                    }
                    if (!TextUtils.isEmpty(miniProgramInfo.mpCode)) {
                        startPath = CommonUtils.appendUrlParam(startPath, "mpCode", miniProgramInfo.mpCode);
                    }
                    startPath = CommonUtils.appendUrlParam(startPath, "sourceType", "" + miniProgramInfo.sourceType);
                }
                WechatUtils.launchMiniProgram(PocketClassPaySuccessActivity.this, miniProgramInfo.mpClientId, startPath, env);
                EmbedPointReporter.reportYlxcxType(courseIds, miniProgramInfo.groupType);
            }
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a showing dialog here keeps its window from outliving the activity.
        if (qqGroupDialog != null && qqGroupDialog.isShowing()) {
            qqGroupDialog.dismiss();
        }
    }

    @Override
    public boolean onMessage(Message message) {
        if (message == null) {
            return false;
        }

        switch (message.what) {
            case 8000:  // 分享成功
                grantShareCoin(message.obj.toString());
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Intent startIntent = getIntent();
        Message shareSuccessMsg = Message.obtain();
        // Reads "from" from the intent again rather than the field. Only purchases from "detail"
        // with at least one course record the first course's id as the shared course.
        if ("detail".equals(startIntent.getStringExtra("from")) && !ListUtils2.isEmpty(courses)){
            shareSuccessMsg.obj = courses.get(0).getCourseId();
            shareCourseId = courses.get(0).getCourseId();
        }
    }

}
