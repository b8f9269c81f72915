/*
 * Drives the home screen: it builds its view tree once, keeps the root so later view creations
 * reuse it, and hands the card area to HomeViewManager, whose HeadCallback reports tag updates,
 * loaded products and loaded menus back here. A tap on the scan button goes through the camera
 * permission request to a QR scan. The scan result comes back in onActivityResult, goes to
 * ScanResultHandler, and returns through onVideoScanned or onScanError. A tap on the grade/area
 * view opens the selector, and a full choice is saved through the manager. Messages reaching
 * onMessageMsg re-run the same refresh helpers by their what code, while lifecycle hooks pause or
 * re-notify the manager's head and clear delayed work on the shared main-thread handler.
 */
package com.iflytek.elpmobile.ailearning.ui.navigation.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.iflytek.app.zxcorelib.QRCode.CaptureActivity;
import com.iflytek.app.zxcorelib.QRCode.ScanStyle;
import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxcorelib.utils.permission.CustomPermission;
import com.iflytek.app.zxcorelib.utils.permission.PermissionCallback;
import com.iflytek.app.zxcorelib.utils.permission.PermissionConstants;
import com.iflytek.app.zxcorelib.utils.permission.PermissionRequester;
import com.iflytek.app.zxuilib.utils.StatusBarUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.navigation.homeView.HomeLiveRecommendView;
import com.iflytek.elpmobile.ailearning.ui.navigation.homeView.HomeViewManager;
import com.iflytek.elpmobile.ailearning.ui.navigation.homeView.RemindContentListener;
import com.iflytek.elpmobile.ailearning.ui.navigation.homeView.RemindPopWindows;
import com.iflytek.elpmobile.ailearning.ui.usercenter.model.PersonMenuIfo;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.entities.user.ChildInfo;
import com.iflytek.elpmobile.framework.entities.user.ParentInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.manager.CreditsManager;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragment;
import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.GradeAreaSelectView;
import com.iflytek.elpmobile.framework.ui.usersetting.view.SelectGradeAndAreaDialog;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;
import com.iflytek.elpmobile.framework.ui.widget.CCircleImageView;
import com.iflytek.elpmobile.framework.ui.widget.CreditBrandView;
import com.iflytek.elpmobile.framework.ui.widget.DropdownFreshView;
import com.iflytek.elpmobile.framework.ui.widget.FixedNestedScrollview;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocket.helper.ScanResultHandler;
import com.iflytek.elpmobile.pocket.manager.HandlerRegistry;
import com.iflytek.elpmobile.pocket.ui.model.LinkType;
import com.iflytek.elpmobile.pocket.ui.model.ScanResultInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ScanInfoUtils;
import com.iflytek.elpmobile.pocketplayer.util.soundpool.HXSound;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 类描述：首页 Fragment
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, ScanResultHandler.ScanResultListener, HomeLiveRecommendView.HomeLiveListener {
    private final static String TAG = "HomeFragment";
    /**
     * Set from the "tag" argument on every onCreateFragmentView.
     */
    private String fragmentTag;
    /**
     * Created on the first scan result and reused afterwards; its listener is set again before
     * each query.
     */
    private ScanResultHandler scanHelper;
    private ImageView headBgView;
    private FixedNestedScrollview scrollView;
    private GradeAreaSelectView gradeAreaSelectView;

    private ImageView avatarBorder, scanButton;
    private LinearLayout contentContainer;
    private LinearLayout rootLayout;
    private CCircleImageView avatarView;
    private CreditBrandView creditBrandView;
    private TextView gradeText, areaText;

    /**
     * Created on the first call to showRemindPopup and kept, so that its isShowing check can stop
     * a second popup from opening.
     */
    private RemindPopWindows remindPopWindow;

    /**
     * Main-looper handler shared by the delayed avatar load and the delayed remind popup;
     * onFragmentDestroy removes everything still pending on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null until initView runs. onMessageMsg's head branch, refreshLiveList and refreshHomeModules
     * use it without a null check, so they rely on the view having been created first.
     */
    private HomeViewManager homeCardManager;
    /**
     * One-shot flag: only the first onFragmentResume schedules the remind popup. onHiddenChanged
     * shows the popup without checking this flag.
     */
    private boolean pendingRemind = true;

    /**
     * Supplied by the host through setRefreshListener and may stay null; pull-to-refresh forwards
     * to it through refreshHomeData.
     */
    private RefreshListener refreshListener;
    private SmartRefreshLayout refreshLayout;
    /**
     * Sign menu from the most recent onMenuLoaded.
     */
    private PersonMenuIfo personMenuInfo;
    private HomeLiveRecommendView liveRecommendView;

    /**
     * Kept across view creations; a non-null value means initialize has already run, so the views,
     * listeners and head view are not built twice.
     */
    private View rootView = null;

    /**
     * Stores the tag under the key "tag", which onCreateFragmentView reads back through
     * getArguments() without a null check, so instances should be created here rather than with
     * the bare constructor.
     */
    public static final HomeFragment newInstance(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("tag", tag);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must run once, after rootView is inflated: it binds every view field, wires refresh and
     * click listeners, creates homeCardManager, adds its head view to contentContainer and starts
     * the head load. Running it twice would add the head view a second time.
     */
    private void initView() {
        headBgView = rootView.findViewById(R.id.img_head_bg);
        ViewUtils2.setBackgroundResource(mContext, headBgView, R.drawable.ax_bg_gradient_white);
        scrollView = rootView.findViewById(R.id.home_fragemt_scrollview);
        gradeAreaSelectView = rootView.findViewById(R.id.layout_grade_area);
        avatarView = rootView.findViewById(R.id.iv_avatar);
        gradeText = rootView.findViewById(R.id.txt_grade);
        areaText = rootView.findViewById(R.id.txt_area);
        gradeAreaSelectView.setOnClickListener(this);

        rootLayout = rootView.findViewById(R.id.ll_home);
        contentContainer = rootView.findViewById(R.id.home_container);
        avatarBorder = rootView.findViewById(R.id.avatar_border);
        scanButton = rootView.findViewById(R.id.iv_scan);
        scanButton.setOnClickListener(this);

        creditBrandView = rootView.findViewById(R.id.tv_sign);

        refreshLayout = rootView.findViewById(R.id.smart_layout);

        // A pull-down notifies the host and reloads the manager's head; the refresh animation is
        // ended later by finishRefreshing when onProductsLoaded arrives.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                refreshHomeData();
                refreshHomeModules();
            }
        });
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);

        liveRecommendView = rootView.findViewById(R.id.home_live_view);
        liveRecommendView.setHomeLiveListener(this);

        // Needs refreshLayout already bound because setRefreshMode dereferences it; HEAD enables
        // pull-down refresh and disables load-more.
        setRefreshMode(DropdownFreshView.DropMode.HEAD);
        homeCardManager = new HomeViewManager(mContext, new HomeViewManager.HeadCallback() {
            @Override
            public void onTagInfoUpdated() {
                refreshGradeAreaText();
                ToastUtils.show(mContext, "设置成功", 2 * 1000);
                dismissLoading();
            }

            @Override
            public void onTagInfoUpdateFailed() {
                ToastUtils.show(mContext, "设置失败", 2 * 1000);
                dismissLoading();
            }


            @Override
            public void onProductsLoaded() {
                refreshLiveList();
                finishRefreshing();
            }

            @Override
            public void onMenuLoaded(PersonMenuIfo scanMenuInfo, PersonMenuIfo signMenuInfo) {
                if (scanMenuInfo == null) {
                    scanButton.setVisibility(View.GONE);
                } else {
                    scanButton.setVisibility(View.VISIBLE);
                    loadScanIcon(scanMenuInfo.getIcon());
                }

                personMenuInfo = signMenuInfo;
                CreditsManager.getInstance().setMenuInfo(signMenuInfo);
                refreshSignBrand();

                Message msg = new Message();
                msg.what = 10042;
                HandlerRegistry.getInstance().dispatchMessage(msg);
            }
        });
        homeCardManager.setFragmentManager2(getChildFragmentManager());
        contentContainer.addView(homeCardManager.getHeadView());
        // Results of this load arrive through the HeadCallback methods above.
        homeCardManager.startLoadHead();
        refreshGradeAreaText();
        loadUserAvatar();


        refreshAvatarBoard();
    }


    private void initialize() {
        // Reports home event "1001" each time the root view is inflated, before the views are
        // built.
        EmbeddingPointReporter.reportHomeEvent("1001");
        initView();
    }

    /**
     * A null or empty URL sets the default head image immediately. Otherwise the load is posted
     * 500 ms later on the shared handler and the URL is read again when it runs, with the default
     * head drawable passed for both drawable arguments. onFragmentDestroy cancels a load that is
     * still pending.
     */
    private void loadUserAvatar() {
        if (TextUtils.isEmpty(getUserAvatarUrl())) {
            avatarView.setImageResource(R.drawable.ax_user_head);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ImageLoader.INSTANCE.loadImage(getUserAvatarUrl()
                            , R.drawable.ax_user_head
                            , R.drawable.ax_user_head
                            , avatarView);
                }
            }, 500);
        }
    }

    /**
     * 获取用户头像url
     */
    private String getUserAvatarUrl() {
        // Student role reads the student's user info, and any other role reads the parent's. The
        // result is null when either info object is missing, which loadUserAvatar treats as empty.
        String avatar = null;
        if (UserManager.getInstance().getRole() == UserManager.RoleType.STUDENT) {
            ChildInfo studentInfo = UserManager.getInstance().getStudentInfo();
            if (studentInfo != null) {
                if (studentInfo.getUserInfo() != null) {
                    avatar = studentInfo.getUserInfo().getAvatar();
                }
            }
        } else {
            ParentInfo parentInfo = UserManager.getInstance().getParentInfo();
            if (parentInfo != null) {
                if (parentInfo.getUserInfo() != null) {
                    avatar = parentInfo.getUserInfo().getAvatar();
                }
            }
        }

        return avatar;
    }

    private void scan() {
        // Logs scan event "1001" and then asks for the camera permission group with an explanatory
        // dialog. The cast requires mContext to be an Activity.
        LogInfoClient.getInstance().report(LogModule.Module.AX_AI_QR_SCAN.moduleName, "1001", null);
        PermissionRequester.with((Activity) mContext).setPermissionGroup(PermissionConstants.PermissionGroups.CAMERA_PERMISSIONS)
                .requestWithDialog(CustomPermission.PERMISS_CAMERA.getKey(),
                        CustomPermission.PERMISS_CAMERA.getValue(), getResources().getString(R.string.permission_camera_dialog_content), new PermissionCallback() {

                            @Override
                            public void hasPermission(List<String> grantedPermission, boolean isAll) {
                                // Exceptions from starting the scan are printed and swallowed, so
                                // they do not propagate out of the permission callback.
                                try {
                                    startQrScan();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void noPermission(List<String> deniedPermission, boolean checkDontNotAskHint, boolean isAll) {
                                // When isAll is false, the user is shown the system-settings
                                // dialog for the camera permission; otherwise nothing happens.
                                if (!isAll) {
                                    PermissionRequester.showSettingDialog((Activity) mContext, CustomPermission.PERMISS_CAMERA.getValue(),
                                            getResources().getString(R.string.permission_camera_dialog_content), false);
                                }
                            }

                        });
    }

    /**
     * isAdded guards against the permission callback arriving after the fragment is detached.
     * forSupportFragment routes the result to this fragment's onActivityResult, and the tip text
     * and white-border style are passed as extras.
     */
    private void startQrScan() {
        if (isAdded()) {
            LogInfoClient.getInstance().report(LogModule.Module.AX_AI_QR_SCAN.moduleName, "1002", null);
            IntentIntegrator.forSupportFragment(this).setCaptureActivity(CaptureActivity.class)
                    .addExtra(CaptureActivity.EXTRA_TIPS, mContext.getResources().getString(R.string.scan_qrcode_tip))
                    .addExtra(CaptureActivity.EXTRA_SCAN_STYLE, ScanStyle.WHITE_BORDER.type).initiateScan();
        }
    }

    private void showRemindPopup() {
        // Exits early when the stored tag has both a grade code and a school id, or when the
        // per-user preference flag is true. Exceptions anywhere in the method are printed and
        // swallowed.
        try {
            VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();

            if (tagInfo != null && !TextUtils.isEmpty(tagInfo.getGradeCode()) && !TextUtils.isEmpty(tagInfo.getSchoolId())) {
                return;
            }
            //是否第一次显示在当前用户
            boolean isFirstRemind = PreferenceUtils.getBoolean2("key_first_area_or_school_empty" + UserManager.getInstance().getUserId(), false);
            if (isFirstRemind) return;

            // The popup's click handler does nothing.
            if (remindPopWindow == null) {
                remindPopWindow = new RemindPopWindows(mContext, RemindPopWindows.RemindType.AREA, new RemindContentListener() {
                    @Override
                    public void clickRemindContent() {

                    }
                });
            }
            if (remindPopWindow.isShowing()) return;

            String content = mContext.getResources().getString(R.string.str_remind_area);

            // Picks the text: a tag with grade code "g1" and province id "p1" but no school id
            // gets the school prompt, and any other incomplete tag gets the area prompt.
            if (tagInfo != null && !TextUtils.isEmpty(tagInfo.getGradeCode()) && !TextUtils.isEmpty(tagInfo.getProvinceId())) {

                content = mContext.getResources().getString(R.string.str_remind_school);

            }


            // The popup is anchored on areaText and given the negated px40 dimension as its
            // offset.
            int offsetPix = -(int) mContext.getResources().getDimension(R.dimen.px40);
            remindPopWindow.show(areaText, content, offsetPix);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void handleScanContent(String content) {
        // The loading dialog shown here stays up until onVideoScanned or onScanError dismisses it.
        // The listener is set again each time because the handler is reused.
        showLoading("正在加载");
        if (scanHelper == null) {
            scanHelper = new ScanResultHandler(getContext(), LinkType.SHORT);
        }
        scanHelper.setListener(this);
        scanHelper.queryScanResult(content);
    }


    /**
     * Does nothing when no host listener has been set.
     */
    public void refreshHomeData() {
        if (refreshListener != null) {
            refreshListener.onRefresh2();
        }
    }

    /**
     * Ends both the refresh and the load-more states; does nothing before refreshLayout is bound.
     */
    public void finishRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();

        }

    }

    @Override
    public void onLiveVisibilityChanged(boolean display) {
        if (display) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentContainer.getLayoutParams();
            lp.bottomMargin = (int) getResources().getDimension(R.dimen.px120);
            contentContainer.setLayoutParams(lp);
        } else {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) contentContainer.getLayoutParams();
            lp.bottomMargin = (int) getResources().getDimension(R.dimen.px1);
            contentContainer.setLayoutParams(lp);
        }
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * ALL enables refresh and load-more, HEAD enables refresh only, and any other mode enables
     * load-more only. refreshLayout must already be bound.
     */
    public void setRefreshMode(DropdownFreshView.DropMode dropMode) {
        if (dropMode == DropdownFreshView.DropMode.ALL) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(true);
        } else if (dropMode == DropdownFreshView.DropMode.HEAD) {
            refreshLayout.setEnableRefresh(true);
            refreshLayout.setEnableLoadMore(false);
        } else {
            refreshLayout.setEnableRefresh(false);
            refreshLayout.setEnableLoadMore(true);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // parseActivityResult returns null for request codes that did not come from the
        // integrator, and a cancelled scan has empty contents. Both cases are ignored; only real
        // content plays the end sound and is queried.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && !TextUtils.isEmpty(result.getContents())) {
            HXSound.sound().load(R.raw.scan_end_sound).play(getContext());
            handleScanContent(result.getContents());
        }
    }


    @Override
    public void onClick(View v) {
        // Only the scan button and the grade/area view register this listener, and any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.iv_scan:
                scan();
                break;
            case R.id.layout_grade_area:
                showGradeAreaDialog();
                break;
            default:
                break;

        }
    }


    /**
     * Turns the grade arrow up, registers the selection callback, and then seeds the selector with
     * the current tag's grade, province, city, school id and school name, passing null for each
     * when no tag is stored.
     */
    private void showGradeAreaDialog() {
        updateGradeArrow(false);
        gradeAreaSelectView.setOnGradeAreaCallback(new SelectGradeAndAreaDialog.OnGradeAreaSelectedListener() {
            @Override
            public void onDismiss() {
                // getResources would throw on a detached fragment, so the arrow is restored only
                // while the fragment is still added.
                if (!isAdded()) return;
                updateGradeArrow(true);
            }

            @Override
            public void onSelectedGradeArea(GradeInfo gradeInfo, AreaInfo provinceInfo, AreaInfo cityInfo, SchoolInfo schoolInfo) {

                // Only a complete selection is saved. For example, a grade with a null school gets
                // the "choose area and school" toast, while a missing grade gets the "choose
                // grade" toast first.
                if (gradeInfo != null && provinceInfo != null && cityInfo != null && schoolInfo != null) {
                    showLoading("正在设置");
                    homeCardManager.updateUserSchool(gradeInfo, provinceInfo, cityInfo, schoolInfo);
                } else if (gradeInfo == null) {
                    ToastUtils.show(mContext, "请选择年级", 1);
                } else if (provinceInfo == null || cityInfo == null || schoolInfo == null) {
                    ToastUtils.show(mContext, "请选择区域和学校", 1);
                }
            }
        });

        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        gradeAreaSelectView.setDefaultAreas(tagInfo != null ? tagInfo.getGradeCode() : null, tagInfo != null ? tagInfo.getProvinceId() : null, tagInfo != null ? tagInfo.getCityId() : null, tagInfo != null ? tagInfo.getSchoolId() : null, tagInfo != null ? tagInfo.getSchoolName() : null);
    }

    private void refreshGradeAreaText() {
        // With no stored tag, both labels use string resources. Otherwise the grade falls back to
        // a placeholder, and the area uses the school name unless the school id is "-1", then the
        // city, then the province, then a placeholder. For example, school "A" with id "-1" and
        // city "B" shows "B".
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        if (tagInfo != null) {
            String grade;
            String area;
            if (!TextUtils.isEmpty(tagInfo.getGradeName())) {
                grade = tagInfo.getGradeName();
            } else {
                grade = "选年级";
            }
            gradeText.setText(grade);

            if (!TextUtils.isEmpty(tagInfo.getSchoolName()) && !TextUtils.equals("-1", tagInfo.getSchoolId())) {
                area = tagInfo.getSchoolName();
            } else if (!TextUtils.isEmpty(tagInfo.getCityName())) {
                area = tagInfo.getCityName();
            } else if (!TextUtils.isEmpty(tagInfo.getProvinceName())) {
                area = tagInfo.getProvinceName();
            } else {
                area = "选区域";
            }
            areaText.setText(area);

        } else {
            gradeText.setText(getResources().getString(R.string.str_ax_home_select_grade));
            areaText.setText(getResources().getString(R.string.str_ax_home_select_area));
        }
    }


    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and initializes only on the first call; later calls reuse rootView. The
        // status-bar tint is applied on every call. A view can have only one parent, so rootView
        // is removed from the container it was left in before being returned again.
        fragmentTag = getArguments().getString("tag");
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_layout, container, false);
            initialize();
        }
        StatusBarUtils.setStatusBarTint(getActivity(), rootLayout);
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (null != homeCardManager) {
            homeCardManager.pauseHead();
        }
        super.onDestroyView();
    }

    @Override
    public void onFragmentDestroy() {
        if (null != homeCardManager) {
            homeCardManager.pauseHead();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        AppEngine.getInstance().getNetworkManager().cancelWithLegacyCode(false, 0);
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {

    }

    @Override
    public void onFragmentPause() {
        if (null != homeCardManager) {
            homeCardManager.resumeHead();
        }
        MobclickAgent.onPageEnd("ParentMainEnterFragment");
    }

    @Override
    public void onFragmentResume() {
        MobclickAgent.onPageStart("ParentMainEnterFragment");
        if (null != homeCardManager) {
            homeCardManager.notifyHeadLoaded();
        }
        if (!pendingRemind || handler == null) {
            return;
        }
        pendingRemind = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showRemindPopup();
            }
        }, 300);
    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (null != homeCardManager) {
            if (hidden) {
                homeCardManager.resumeHead();
            } else {
                homeCardManager.notifyHeadLoaded();
            }
        }
        if (!hidden) {
            showRemindPopup();
        }
    }

    @Override
    public void onMessageMsg(Message msg) {
        switch (msg.what) {
            case 34:
            case 10028:
            case 20000:
            case 20002:
            case 60001:
            case 60002:
                homeCardManager.handleHeadMessage(msg);
                break;
            case 10004:
            case 10020:
            case 10046:
            case 60004:
                refreshLiveList();
                resumeHomeCards();
                refreshGradeAreaText();
                break;
            case 10025:
            case 20038:
                resetHomeCards();
                break;
            case 10041:
                loadUserAvatar();
                refreshAvatarBoard();
                break;
            case 10043:
                refreshSignBrand();
                break;
            case 20034:
                refreshLiveList();
                break;
            default:
                break;
        }


    }

    /**
     * Fetches the live list only when the manager reports live recommendation.
     */
    private void refreshLiveList() {
        if (homeCardManager.isRecommendLive()) {
            liveRecommendView.getLiveList();
        }
    }

    private void resetHomeCards() {

        if (null != homeCardManager) {
            homeCardManager.refreshHead();
        }

    }

    /**
     * Restarts the head load; onProductsLoaded then ends the pull-to-refresh.
     */
    private void refreshHomeModules() {
        homeCardManager.getHeadView();
        homeCardManager.startLoadHead();
    }

    /**
     * Calls the manager's destroyHead when the manager exists.
     */
    private void resumeHomeCards() {
        if (null != homeCardManager) {
            homeCardManager.destroyHead();
        }
    }

    private void refreshAvatarBoard() {
        // A non-empty border URL is loaded with Glide; otherwise a transparent drawable replaces
        // any border loaded earlier.
        String board = UserManager.getInstance().getUserAvatarBoard();
        if (!TextUtils.isEmpty(board)) {
            Glide.with(avatarBorder).load(board).into(avatarBorder);
        } else {
            avatarBorder.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void refreshSignBrand() {
        // Shows the brand only while CreditsManager holds menu info, then updates its credits;
        // does nothing before the view is bound.
        if (creditBrandView != null) {
            creditBrandView.setVisibility(CreditsManager.getInstance().hasMenuInfo() ? View.VISIBLE : View.GONE);
            creditBrandView.updateCredits();
        }
    }

    @Override
    public void onVideoScanned(ScanResultInfo info) {
        dismissLoading();
        ScanInfoUtils.dealScanInfo(getContext(), info);
    }

    @Override
    public void onScanError(int errorType, String msg) {
        dismissLoading();
        ScanInfoUtils.dealScanError(getContext(), errorType, msg);
    }

    public void scrollToTop() {
        // Does nothing before the scroll view is bound.
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);

        }
    }

    /**
     * Implemented by the host; onRefresh2 is called on every pull-to-refresh.
     */
    public interface RefreshListener {
        public void onRefresh2();
    }

    private void loadScanIcon(String url) {
        // Passes a placeholder drawable and the default black scan icon as the two drawable
        // arguments.
        ImageLoader.INSTANCE.loadImage(
                url
                , R.drawable.ic_mine_placeholder
                , R.drawable.ic_black_scan
                , scanButton);
    }

    /**
     * true shows the down arrow and false the up arrow. Bounds must be set because
     * setCompoundDrawables, unlike the WithIntrinsicBounds variant, draws nothing for a drawable
     * without bounds.
     */
    private void updateGradeArrow(boolean hold) {
        Drawable drawable = getResources().getDrawable(R.drawable.ic_home_down_arrow);
        if (!hold) {
            drawable = getResources().getDrawable(R.drawable.ic_home_up_arrow);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        gradeText.setCompoundDrawables(null, null, drawable, null);
    }
}
