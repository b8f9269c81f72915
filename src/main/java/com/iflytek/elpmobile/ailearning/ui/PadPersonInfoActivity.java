/*
 * Shows and edits the signed-in user's profile on a tablet screen. Every value shown is read from
 * the UserManager singleton: mobile number, nickname, avatar and frame URLs, and the tag info that
 * holds grade, area and school. initView fills the views once, and onMessage redraws parts of them
 * when app-wide messages arrive. Area, school and grade edits are kept in the pending fields and
 * sent by submitInfo. On success it writes them back into the tag info and posts message 10020,
 * the same code onMessage answers by redrawing grade and area. A cropped image is uploaded and
 * saved as the avatar through changeUserAvatar and saveUserAvatar, and logout clears the session
 * and returns to the login screens.
 */
package com.iflytek.elpmobile.ailearning.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxcorelib.model.RequestHeadInfo;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.ToastHelper;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.cropImage.CropImageHelper;
import com.iflytek.elpmobile.ailearning.user.utils.UserImagePaths;
import com.iflytek.elpmobile.ailearning.network.ApiUrls;
import com.iflytek.elpmobile.ailearning.ui.login.OneKeyLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.login.PadLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.login.PadSmsLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.login.SmsLoginActivity;
import com.iflytek.elpmobile.ailearning.ui.usercenter.view.UCenterFragmentGuideView;
import com.iflytek.elpmobile.ailearning.ui.view.RoleSelectPopup;
import com.iflytek.elpmobile.ailearning.ui.view.SelectAreaPopUpWindow;
import com.iflytek.elpmobile.ailearning.utils.CommonUtils2;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.noviceguide.guideview.GuideBuilder;
import com.iflytek.elpmobile.framework.noviceguide.guideview.GuideController;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.personInfo.EditUserClassActivity;
import com.iflytek.elpmobile.framework.ui.skin.SkinManager;
import com.iflytek.elpmobile.framework.ui.usersetting.model.City;
import com.iflytek.elpmobile.framework.ui.usersetting.model.Province;
import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.SelectAreaDialog;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeSelectListener;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeSelectView;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.PhotoChooseDialog;
import com.iflytek.elpmobile.framework.utils.BitmapUtils2;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.ToastUtils2;
import com.iflytek.elpmobile.framework.vip.VipManager;
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.view.PocketCommentBuilder;
import com.iflytek.elpmobile.upload.interfaces.UploaderListener;
import com.iflytek.elpmobile.upload.model.UploadResult;

/**
 * The activity is its own click listener for every row, the crop callback target for avatar
 * images, and the alpha listener that dims the window behind the area popup.
 */
public class PadPersonInfoActivity extends BaseActivity implements View.OnClickListener, CropImageHelper.CropCallback, SelectAreaPopUpWindow.WindowAlphaListener {
    private static final String KEY_LANDSCAPE = "key_landscape";
    private RelativeLayout mLayoutAvatar;
    private RelativeLayout mLayoutNickname;
    private RelativeLayout mLayoutArea;
    private RelativeLayout mLayoutRole;
    private RelativeLayout mLayoutSex;
    private RelativeLayout mLayoutBirthday;
    private TextView mTxtNickName, mTxtGrade, mTxtArea, mTxtSex, mTxtBirthday;
    private TextView mTxtRole;

    //头像
    private ImageView mAvatar;
    private ImageView mAvatarBorder;
    private FrameLayout mFrAvatar;

    /**
     * Copies of the area and grade text as last drawn by setArea and setGrade, kept so they can be
     * compared with the tag info later.
     */
    private String mAreaName;
    private String mGradeName;
    private LinearLayout mLayoutAreaGrade;
    private PhotoChooseDialog mPhotoChooseDialog;
    /**
     * Pending selections read by submitInfo; each one stays null until the user picks it in the
     * grade selector or the area dialog.
     */
    private GradeInfo mGrade;
    private Province mProvince;
    private City mCity;
    private SchoolInfo mSchool;

    private TextView mTvSchool;
    private TextView mTvClass;
    private TextView mTvAccountMobile;
    private ImageView mShowMobileImg;
    private RelativeLayout mShowMobileLayout;
    private RelativeLayout mLayoutSchool;
    private GradeSelectView gradeSelectView;
    private RelativeLayout mLayoutClass;

    private GuideController mAvatarGuide;
    private SelectAreaDialog selectAreaDialog;
    private HeadView mHeadView;
    private ExceptionalSituationPromptView mPromptView;
    private RoleSelectPopup mRolePop;
    /**
     * Constant string used only as the monitor for showPhotoChooseDialog, so that replacing the
     * dialog happens under one lock.
     */
    private final String DIALOG_LOCKER = "dialog_locker";
    /**
     * Last birthday and gender label that changeStuInfo applied after a successful update.
     */
    private String mBirthday;
    private String mSex;

    @Override
    protected void setNoForceSettingScreen() {
        // Sets the inherited flag to true for this screen; the base class decides what the flag
        // changes.
        mIsForceNoSetting = true;
    }

    /**
     * Starts the screen with a plain intent and adds no new-task flag, so the context is expected
     * to be an Activity.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, PadPersonInfoActivity.class);
        context.startActivity(intent);
    }

    /**
     * Toggles between the full and the masked mobile number, using the eye icon's selected state
     * as the flag. The selected state means the full number is shown. When no mobile number is
     * stored, the icon state is not touched either.
     */
    private void setShowMobile() {
        String mobile = UserManager.getInstance().getMobile();
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        mShowMobileImg.setSelected(!mShowMobileImg.isSelected());
        if (mShowMobileImg.isSelected()) {
            mTvAccountMobile.setText(mobile);
        } else {
            // Keeps the first three and the last four characters and masks the rest. For example,
            // 13812345678 becomes 138****5678. A seven-character value gets four stars inserted,
            // and anything shorter does not match, so it is shown unchanged.
            mTvAccountMobile.setText(mobile.replaceAll("(\\w{3})\\w*(\\w{4})", "$1****$2"));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pad_person_info);
        initView();
    }

    /**
     * Looks up all views first, because the setters called at the end write into them. Only the
     * rows that get a listener here react to taps through onClick.
     */
    private void initView() {
        mHeadView = findViewById(R.id.head_view);
        mFrAvatar = (FrameLayout) findViewById(R.id.user_info_top_bar_avatar_layout);
        //头像
        mAvatar = (ImageView) findViewById(R.id.img_avatar);
        mAvatarBorder = findViewById(R.id.avatar_border);
        mLayoutAvatar = (RelativeLayout) findViewById(R.id.layout_avatar);
        mLayoutAvatar.setOnClickListener(this);
        mLayoutNickname = (RelativeLayout) findViewById(R.id.btn_nickname);
        mLayoutNickname.setOnClickListener(this);
        //账号手机
        mTvAccountMobile = findViewById(R.id.account_mobile);
        mShowMobileImg = findViewById(R.id.show_mobile);
        mShowMobileLayout = findViewById(R.id.mobile_eye_layout);
        mShowMobileLayout.setOnClickListener(this);

        //学校
        mTvSchool = findViewById(R.id.tv_school);
        mLayoutSchool = findViewById(R.id.btn_school);
        mLayoutSchool.setOnClickListener(this);
        //班级
        mTvClass = findViewById(R.id.txt_class);
        mLayoutClass = (RelativeLayout) findViewById(R.id.btn_class);
        mLayoutArea = (RelativeLayout) findViewById(R.id.btn_area);
        gradeSelectView = findViewById(R.id.btn_grade);
        mTxtNickName = (TextView) findViewById(R.id.txt_nickname);
        mTxtGrade = (TextView) findViewById(R.id.txt_grade);
        mTxtArea = (TextView) findViewById(R.id.txt_area);
        mLayoutAreaGrade = (LinearLayout) findViewById(R.id.layout_area_grade);
        mPromptView = findViewById(R.id.prompt_view);

        //角色标签
        mLayoutRole = findViewById(R.id.btn_role_tag);
        mTxtRole = findViewById(R.id.txt_roletag);

        //性别
        mLayoutSex = findViewById(R.id.btn_sex);
        //生日
        mLayoutBirthday = findViewById(R.id.btn_birthday);
        //性别
        mTxtSex = findViewById(R.id.txt_sex);
        //生日
        mTxtBirthday = findViewById(R.id.txt_birthday);

        // White background for the prompt view.
        mPromptView.setBGColor(Color.WHITE);

        mLayoutArea.setOnClickListener(this);
        gradeSelectView.setOnClickListener(this);
        findViewById(R.id.btn_user_exit).setOnClickListener(this);

        // Fills each row from UserManager. The mobile number starts masked, which matches the eye
        // icon starting unselected in setShowMobile.
        setAcountMobile();
        setArea();
        setGrade();
        setSchool();
        mLayoutAreaGrade.setVisibility(View.VISIBLE);
        setAvatar();
        setAvatarBorder();
        setNickName();
    }

    /**
     * Dispatches on the app message code and redraws only the affected rows. The nickname row uses
     * getNickName here, while initView uses getAXName through setNickName.
     */
    @Override
    public boolean onMessage(Message message) {
        switch (message.what) {
            case 7009:
                setSchool();
                break;
            // 修改用户信息
            case 10001:
                mTxtNickName.setText(UserManager.getInstance().getNickName());
                break;
            case 10041:
                setAvatar();
                setAvatarBorder();
                break;
            case 7010:
                setClassName();
                break;
            case 10020:
            // Code 10020 is also the code submitInfo posts after a successful save, so grade and
            // area are redrawn from the updated tag info.
            case 10046:
                setGrade();
                setArea();
                break;
        }
        // Returns true for every message code, whether or not it was handled above.
        return true;
    }

    private void setClassName() {
    }

    /**
     * Draws the school name only when the tag info has a name and the school id is not "-1".
     * Otherwise the row keeps its current text, so an earlier school name is not cleared.
     */
    private void setSchool() {
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        if (tagInfo != null && !TextUtils.isEmpty(tagInfo.getSchoolName()) && !TextUtils.equals("-1", tagInfo.getSchoolId())) {
            mTvSchool.setText(tagInfo.getSchoolName());
        }
    }

    /**
     * Shows the masked number with the same pattern as setShowMobile. Leaves the view empty when
     * no mobile number is stored.
     */
    private void setAcountMobile() {
        String mobile = UserManager.getInstance().getMobile();
        if (TextUtils.isEmpty(mobile)) {
            return;
        }
        mTvAccountMobile.setText(mobile.replaceAll("(\\w{3})\\w*(\\w{4})", "$1****$2"));
    }

    /**
     * An empty string replaces the grade when the tag info is missing or has no grade name.
     */
    private void setGrade() {
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        if ((tagInfo != null) && (!TextUtils.isEmpty(tagInfo.getGradeName()))) {
            mTxtGrade.setText(tagInfo.getGradeName());
        } else {
            mTxtGrade.setText("");
        }
        // Caches the text that was just drawn, so the cache always equals the visible grade.
        mGradeName = mTxtGrade.getText().toString();
    }

    /**
     * Builds the area label from province, city and district, joined by single spaces. Empty parts
     * are skipped. For example, province "A", no city and district "C" give "A C". Without a
     * province the label is empty, even if a city exists.
     */
    private void setArea() {
        String text = "";
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        if ((tagInfo != null) && (!TextUtils.isEmpty(tagInfo.getProvinceName()))) {
            text = tagInfo.getProvinceName() +
                    ((!TextUtils.isEmpty(tagInfo.getCityName())) ? " " + tagInfo.getCityName() : "") +
                    ((!TextUtils.isEmpty(tagInfo.getDistrictName())) ? " " + tagInfo.getDistrictName() : "");
        } else {
            text = "";
        }
        mTxtArea.setText(text);
        mAreaName = mTxtArea.getText().toString();
    }

    private void setNickName() {
        mTxtNickName.setText(UserManager.getInstance().getAXName());
    }

    /**
     * An empty avatar URL shows the bundled default head. Otherwise the image loader uses that
     * same drawable as its placeholder and its error image.
     */
    private void setAvatar() {
        String userAvatar = UserManager.getInstance().getUserAvatar();
        if (TextUtils.isEmpty(userAvatar)) {
            mAvatar.setImageResource(R.drawable.ax_user_head);
        } else {
            ImageLoader.INSTANCE.loadImage(userAvatar, R.drawable.ax_user_head, R.drawable.ax_user_head, mAvatar);
        }
    }

    /**
     * The frame image is loaded with Glide.
     */
    private void setAvatarBorder() {
        String userAvatarBoard = UserManager.getInstance().getUserAvatarBoard();
        if (!TextUtils.isEmpty(userAvatarBoard)) {
            Glide.with(mAvatarBorder).load(userAvatarBoard).into(mAvatarBorder);
        } else {
            // A transparent drawable replaces any frame drawn before, so removing the frame also
            // clears the old image.
            mAvatarBorder.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    protected String getUserAvatar() {
        return UserManager.getInstance().getUserAvatar();
    }

    protected String getUserAvatarBoard() {
        return UserManager.getInstance().getUserAvatarBoard();
    }

    /**
     * Only the three image request codes are handled, and only with RESULT_OK. A cancelled pick or
     * capture is ignored. Any other request code is not handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //头像
        switch (requestCode) {
            case 2000:
            case 2001:
            case 2002:
                if (resultCode == RESULT_OK) {
                    CropImageHelper helper = new CropImageHelper(this, this);
                    // The helper processes the returned image and calls onImageCroped on this
                    // activity when the crop is done; the last argument is passed through as
                    // given.
                    helper.handleResult(requestCode, resultCode, data, 1000);
                }
                break;
        }
    }

    /**
     * Filters repeated taps per view id. A second tap on the same view within 1000 ms is dropped
     * before any action runs.
     */
    @Override
    public void onClick(View v) {
        // The filter is keyed by view id, so taps on two different rows in quick succession are
        // both handled.
        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 1000L)) {
            return;
        }
        switch (v.getId()) {
            case R.id.layout_avatar:
                changeAvatar();
                break;
            case R.id.btn_nickname:
                LogInfoClient.getInstance().report(LogModule.Module.MINE.moduleName, "1019", null);
                SetNicknameActivity.launch(this);
                break;
            case R.id.btn_area:
                selectArea();
                break;
            case R.id.btn_school:
                searchSchool();
                break;
            case R.id.btn_grade:
                selectGrade();
                break;
            //退出
            case R.id.btn_user_exit:
                logout();
                break;

            //手机号隐藏与显示
            case R.id.mobile_eye_layout:
                setShowMobile();
                break;
            case R.id.btn_class:
                selectClass();
                break;
            case R.id.btn_role_tag:
                showRolePop();
                break;
        }


    }


    /**
     * Creates the role popup once and reuses it. The callback dims the whole window to alpha 0.5
     * while the popup is open and restores alpha 1 when it closes. The popup is shown over the
     * root layout.
     */
    private void showRolePop() {

        if (mRolePop == null) {
            mRolePop = new RoleSelectPopup(this, new RoleSelectPopup.RoleWindowCallback() {
                @Override
                public void setWindowAlph(boolean alpha) {
                    // Window alpha only takes effect once the changed attributes are set back on
                    // the window.
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    if (alpha) {
                        lp.alpha = 0.5f;
                    } else {
                        lp.alpha = 1f;
                    }
                    getWindow().setAttributes(lp);

                }
            });
        }
        mRolePop.show(findViewById(R.id.root_layout));

    }


    /**
     * Sends the gender, birthday and grade values with changeType naming which field changed. Only
     * "gender" and "birthday" update the screen on success. A loading dialog stays up until either
     * callback dismisses it.
     */
    public void changeStuInfo(int gender, String birthday, String grade, final String changeType) {
        showLoading("正在修改数据……");
        AppEngine.getInstance().getNetworkManager().updateUserProfile(this, gender, birthday, grade, changeType, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onErrorWithData(int code, String msg, Object tag) {
                CallbackUtils.notifyCallback(this, code, msg, tag);
            }

            @Override
            public void onFailed(int code, String desc) {
                // Callbacks can arrive after the screen closed, so the dialog and toast are only
                // touched while the activity is alive.
                if (!isFinishing() && !isDestroyed()) {
                    if (mLoadingDialog != null)
                        mLoadingDialog.dismiss();
                    ToastUtils2.showErrorToast(getApplicationContext(), code, desc, 2000);
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (!isFinishing() && !isDestroyed()) {
                    if (mLoadingDialog != null)
                        mLoadingDialog.dismiss();
                    ToastHelper.show(getApplicationContext(), "修改成功", 1);
                    // Gender 0 shows the female label, and any other value shows the male label.
                    if (changeType.equals("gender")) {
                        if (gender == 0) {
                            mSex = "女";
                        } else {
                            mSex = "男";
                        }
                        mTxtSex.setText(mSex);
                    } else if (changeType.equals("birthday")) {
                        mBirthday = birthday;
                        // The split expects three dash-separated parts. Too few parts or a null
                        // birthday throws, and the catch then shows the raw birthday string
                        // instead.
                        try {
                            String[] bir = mBirthday.split("-");
                            // Leading zeros are stripped from each part. For example, 2010-03-05
                            // becomes 2010年3月5日.
                            mTxtBirthday.setText(bir[0].replaceAll("^(0+)", "") + "年" + bir[1].replaceAll("^(0+)", "") + "月" + bir[2].replaceAll("^(0+)", "") + "日");
                        } catch (Exception e) {
                            e.printStackTrace();
                            mTxtBirthday.setText(mBirthday);
                        }
                    }

                }
            }
        });

    }

    /**
     * Reads the head-portrait file written by the crop step and uploads it. A loading dialog stays
     * up until the upload or the save step dismisses it.
     */
    private void changeUserAvatar() {
        // Decodes the file before the upload starts, so the bitmap reflects the file as it was
        // when the upload began.
        final Bitmap bmp = BitmapUtils2.decodeFileDefault(UserImagePaths.getHeadPortraitPath());
        showLoading("正在上传图片……");
        CommonUtils2.uploadJsonFlagged(UserImagePaths.getHeadPortraitPath(), new UploaderListener() {
            @Override
            public void onUploaderResult(UploadResult uploadResult) {
                // A null result or any non-zero error code counts as failure. The loading dialog
                // is closed, and the avatar is not saved.
                if (uploadResult == null || uploadResult.getErrorCode() != 0) {
                    mLoadingDialog.dismiss();
                    ToastUtils2.showToast(PadPersonInfoActivity.this, "修改头像失败", 2000);
                    return;
                }
                saveUserAvatar(uploadResult.getAbsoluteUrl(), bmp);
            }
        });

    }

    /**
     * Registers the uploaded image URL as the new avatar on the server. The avatar shown on screen
     * is not changed here; it is only redrawn when message 10041 arrives.
     */
    private void saveUserAvatar(String avatarUrl, final Bitmap bmp) {
        AppEngine.getInstance().getNetworkManager().updateAvatar(this, avatarUrl, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onErrorWithData(int code, String msg, Object tag) {
                CallbackUtils.notifyCallback(this, code, msg, tag);

            }

            @Override
            public void onFailed(int code, String desc) {
                if (!isFinishing() && !isDestroyed()) {
                    if (mLoadingDialog != null)
                        mLoadingDialog.dismiss();
                    ToastUtils2.showErrorToast(PadPersonInfoActivity.this, code, desc, 2000);
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (!isFinishing() && !isDestroyed()) {
                    if (mLoadingDialog != null)
                        mLoadingDialog.dismiss();
                    // A non-empty server result is shown as text in an alert with a single confirm
                    // button. An empty result only gives the upload-success toast, which says the
                    // image is under review.
                    if (result != null && !TextUtils.isEmpty(result.toString())) {
                        CommonDialog.showAlertDialog(PadPersonInfoActivity.this, null, result.toString(), "知道了", new CommandCallback() {
                            @Override
                            public void commandHandler() {
                                super.commandHandler();

                            }
                        });
                    } else {
                        ToastHelper.show(PadPersonInfoActivity.this, "头像上传成功，正在审核", 1000);
                    }


                }
            }
        });
    }

    private void updateAvatar(String avatarUrl) {
        if (UserManager.getInstance().isParent()) {
            UserManager.getInstance().getParentInfo().getUserInfo().setAvatar(avatarUrl);
        } else {
            UserManager.getInstance().getStudentInfo().getUserInfo().setAvatar(avatarUrl);
        }
    }

    /**
     * Records the change-avatar tracking event, then opens the avatar-frame web page. Tapping the
     * avatar row does not pick a new photo.
     */
    private void changeAvatar() {
        EmbeddingPointReporter.reportChangeAvatarDone();
        PocketWebDetailActivity.launch(this, ApiUrls.avatarPendantListUrl, null, false, false, true, false);
    }

    /**
     * The guide is shown only until the stored flag becomes true; createGuide sets that flag when
     * the guide is dismissed.
     */
    private void showAvatarGuide() {
        if (!PreferenceUtils.getBoolean2("key_ucenter_avatar_guide", false)) {
            createGuide(mLayoutAvatar, getComponent());
        }
    }

    private UCenterFragmentGuideView getComponent() {
        return new UCenterFragmentGuideView(new PocketCommentBuilder().setAnchor(4)
                .setFitPosition(64).setGuideLineRate(1.0).setYOffset(10)
                .setAlertTitle("点击头像，更换头像框～"));
    }

    /**
     * Returns early when the target view is null or not visible, so the highlight never points at
     * a hidden row.
     */
    private void createGuide(View view, UCenterFragmentGuideView component) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        GuideBuilder builder = new GuideBuilder();
        builder.setTargetView(view).setAlpha(150).setCorner(0).setPadding(40)
                .setOffsetTop(-20).setOffsetLeft(-20);
        // Closing the guide opens the avatar-frame page at once. It also stores the flag, so
        // showAvatarGuide never shows the guide again.
        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
            @Override
            public void onDismiss() {
                // 引导关闭后直接进入头像框页面，且不再显示引导
                changeAvatar();
                PreferenceUtils.putBoolean2("key_ucenter_avatar_guide", true);
            }

            @Override
            public void onShown() {
            }

            @Override
            public void removeView() {
            }
        });
        builder.addComponent(component);
        mAvatarGuide = builder.createGuide();
        mAvatarGuide.show(this);
    }

    /**
     * Replaces any open photo dialog with a fresh one that writes to the temporary head-portrait
     * path. Tapping outside the dialog closes it, and closing it clears the field.
     */
    private void showPhotoChooseDialog() {
        // Holding the lock means dismissing the old dialog and creating the new one finish before
        // any other code takes the same lock.
        synchronized (DIALOG_LOCKER) {
            if (mPhotoChooseDialog != null) {
                mPhotoChooseDialog.dismiss();
                mPhotoChooseDialog = null;
            }
            // The dialog is given the temporary path, while changeUserAvatar reads a different
            // path; the crop step sits between the two.
            mPhotoChooseDialog = new PhotoChooseDialog(this, UserImagePaths.getTempHeadPortraitPath());
            mPhotoChooseDialog.setCanceledOnTouchOutside(true);
            mPhotoChooseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mPhotoChooseDialog = null;
                }
            });
            mPhotoChooseDialog.show();
        }
    }

    /**
     * Builds the area dialog once and reuses it. Each time it opens, it preselects the stored
     * province, city and school ids, or null when there is no tag info.
     */
    private void selectArea() {
        if (selectAreaDialog == null) {
            selectAreaDialog = new SelectAreaDialog(this);
            selectAreaDialog.setAreaSelectedListener(new SelectAreaDialog.AreaSelectedListener() {
                @Override
                public void onSelectedArea(AreaInfo province, AreaInfo city, SchoolInfo school) {

                    // Clears the earlier selection first, so a choice without city or school sends
                    // null for those fields instead of stale values.
                    mProvince = null;
                    mCity = null;
                    mSchool = null;

                    String area = "";
                    String schoolText = "";
                    if (province != null) {
                        mProvince = new Province();
                        mProvince.provinceId = province.areaId;
                        mProvince.provinceName = province.areaName;
                        area = province.areaName;
                        if (city != null) {
                            area += " " + city.areaName;
                            mCity = new City();
                            mCity.cityId = city.areaId;
                            mCity.cityName = city.areaName;
                        }

                        if (school != null) {
                            mSchool = school;
                            // A school is still sent when its id is "-1", but its name is not
                            // shown; this follows the same rule as setSchool.
                            if (!TextUtils.equals("-1", school.getSchoolId())) {
                                schoolText = school.getSchoolName();
                            }
                        }
                    }
                    mTxtArea.setText(area);
                    mTvSchool.setText(schoolText);

                    // Saves at once. mGrade is not reset here, so any grade picked earlier on this
                    // screen is sent again with the new area.
                    submitInfo();
                }
            });
        }
        // The ids come from the stored tag info, not from the pending fields, so the dialog
        // reopens at the last saved area.
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        selectAreaDialog.showAreas(
                (tagInfo != null) ? tagInfo.getProvinceId() : null,
                (tagInfo != null) ? tagInfo.getCityId() : null,
                (tagInfo != null) ? tagInfo.getSchoolId() : null
        );
    }

    private void selectClass() {
        EditUserClassActivity.start(this, mTvClass.getText().toString());
    }


    /**
     * A school can only be chosen after an area is set. The check reads the visible area text, and
     * the school picker is the same dialog as the area picker.
     */
    private void searchSchool() {
        if (TextUtils.isEmpty(mTxtArea.getText().toString())) {
            ToastHelper.show(this, "请选择所属区域", 2000);
            return;
        }
        selectArea();
    }

    /**
     * Opens the grade selector with the current grade code preselected. The listener is set again
     * on every call and replaces the previous one.
     */
    private void selectGrade() {
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        gradeSelectView.showGradeSelector((tagInfo != null) ? tagInfo.getGradeCode() : null, true);
        // A null selection is ignored, so closing the selector without a choice neither changes
        // the text nor saves.
        gradeSelectView.setOnSelectGradeListener(new GradeSelectListener() {
            @Override
            public void onSelectGrade(GradeInfo info) {
                if (info != null) {
                    mTxtGrade.setText(info.gradeName);
                    mGrade = info;
                    submitInfo();
                }
            }


        });
    }

    /**
     * Uses the inherited loading dialog in its special style; callers rely on the network
     * callbacks to dismiss it.
     */
    private void showLoading(String msg) {

        mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        mLoadingDialog.show(msg);
    }

    /**
     * Sends all pending selections in one request. The fourth field is always null. Null fields
     * are the ones the user did not pick.
     */
    private void submitInfo() {
        showLoading("正在设置");
        AppEngine.getInstance().getNetworkManager().updateUserBasicInfo(
                mGrade,
                mProvince,
                mCity,
                null,
                mSchool,
                new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onErrorWithData(int code, String msg, Object tag) {
                        CallbackUtils.notifyCallback(this, code, msg, tag);

                    }

                    @Override
                    public void onFailed(int code, String desc) {
                        if (!isFinishing() && !isDestroyed()) {
                            if (mLoadingDialog != null)
                                mLoadingDialog.dismiss();
                            ToastHelper.show(PadPersonInfoActivity.this, desc, 2000);
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        if (!isFinishing() && !isDestroyed()) {
                            if (mLoadingDialog != null)
                                mLoadingDialog.dismiss();
                            ToastHelper.show(PadPersonInfoActivity.this, "设置成功", 2000);
                            // Updates the cached tag info in place, so the redraw triggered by
                            // message 10020 reads the new values.
                            VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
                            if (tagInfo != null) {
                                if ((mGrade != null) && (!TextUtils.isEmpty(mGrade.gradeName))) {
                                    tagInfo.setGradeName(mGrade.gradeName);
                                    tagInfo.setGradeCode(mGrade.gradeCode);
                                }
                                // A new province clears city and district first. For example,
                                // choosing a province with no city leaves both city and district
                                // null, not the old values.
                                if (mProvince != null && !TextUtils.isEmpty(mProvince.provinceName)) {
                                    tagInfo.setProvinceId(mProvince.provinceId);
                                    tagInfo.setProvinceName(mProvince.provinceName);
                                    tagInfo.setCityName(null);
                                    tagInfo.setCityId(null);
                                    tagInfo.setDistrictId(null);
                                    tagInfo.setDistrictName(null);
                                }

                                // This runs after the province block, so a chosen city is restored
                                // after the clearing above.
                                if (mCity != null && !TextUtils.isEmpty(mCity.cityName)) {
                                    tagInfo.setCityName(mCity.cityName);
                                    tagInfo.setCityId(mCity.cityId);
                                }
                                if (mSchool != null && !TextUtils.isEmpty(mSchool.getSchoolName())) {
                                    tagInfo.setSchoolName(mSchool.getSchoolName());
                                    tagInfo.setSchoolId(mSchool.getSchoolId());
                                }

                            }

                            // Reloads user info, then posts code 10020. onMessage answers that
                            // code by redrawing grade and area.
                            UserManager.getInstance().reloadHXUserInfo();
                            Message message = Message.obtain();
                            message.what = 10020;
                            AppCore.getInstance().getMessageHandler().sendMessage(message);
                        }
                    }
                });
    }

    /**
     * Called by CropImageHelper once the cropped image is ready; the upload starts right away.
     */
    @Override
    public void onImageCroped() {
        changeUserAvatar();
    }

    /**
     * Dims the window to alpha 0.5 while the area popup is open and restores alpha 1 afterwards.
     * The same values are used for the role popup.
     */
    @Override
    public void setWindowAlph(boolean alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (alpha) {
            lp.alpha = 0.5f;
        } else {
            lp.alpha = 1f;
        }
        getWindow().setAttributes(lp);
    }

    private void clearSchool() {
        if (UserManager.getInstance().getTagInfo() != null) {
            if (!TextUtils.equals(mAreaName, UserManager.getInstance().getTagInfo().getAreaName())) {
                UserManager.getInstance().getTagInfo().setSchoolId("");
                UserManager.getInstance().getTagInfo().setSchoolName("");
                mTvSchool.setText("");
            }
        }
        if (UserManager.getInstance().getTagInfo() != null) {
            if (!TextUtils.equals(mGradeName, UserManager.getInstance().getTagInfo().getGradeName())) {
                UserManager.getInstance().getTagInfo().setSchoolId("");
                UserManager.getInstance().getTagInfo().setSchoolName("");
                mTvSchool.setText("");
            }
        }
    }

    /**
     * Dismisses the guide overlay, which is tied to this activity's window. It then cancels
     * pending requests made with this activity as context before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        if (mAvatarGuide != null) {
            mAvatarGuide.dismiss();
        }
        // Cancels network requests registered under this activity, marked as user cancellation.
        AppEngine.getInstance().getNetworkManager().cancelContextRequests(PadPersonInfoActivity.this, false, CancelReason.CANCEL_REASON_USER);
        super.onDestroy();
    }

    /**
     * Logs out only after the confirm dialog. The cancel button's callback does nothing.
     */
    private void logout() {
        CommandCallback comFirmCallback = new CommandCallback() {
            @Override
            public void commandHandler() {
                // Clears skin, VIP state, the request token, the two stored SharedPreferences keys
                // and all user info. It then sets the logout-click flag. Any exception is printed
                // and the remaining steps are skipped.
                try {
                    SkinManager.getInstance().applySkin(null);
                    VipManager.getInstance().clear();
                    RequestHeadInfo.USER_TOKEN = "";
                    SPUtils.getInstance().put("ai_accessToken_key", "",true);
                    SPUtils.getInstance().put("ai_randomCode_key", "",true);
                    UserManager.getInstance().clearAllUserInfo();
                    UserConfig.getInstance().getVipInfo().restPaperVipConfig();
                    PreferenceUtils.putBoolean2("key_click_logout_state", true);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs in the finally block, so the login screen opens even if clearing the
                    // session throws.
                    OneKeyLoginActivity.launch(PadPersonInfoActivity.this);
                    // Finishes every activity on the stack except the four login screens, then
                    // finishes this one. The user cannot go back into the signed-in screens.
                    AppCore.getInstance().getActivityStack().finishExcept(OneKeyLoginActivity.class, SmsLoginActivity.class, PadSmsLoginActivity.class, PadLoginActivity.class);
                    finish();
                }
            }
        };
        CommandCallback commandCallback = new CommandCallback() {
            @Override
            public void commandHandler() {

            }
        };
        // The argument order here puts the cancel callback before the confirm callback.
        CommonDialog.showConfirmDialog(this, "提示", "取消", "确定", "您真的确定退出吗？", commandCallback, comFirmCallback);
    }

}
