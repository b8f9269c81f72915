/*
 * Shows and edits the signed-in user's profile: avatar, avatar border, nickname, masked mobile
 * number, area, grade, school and class. initView binds every row to onClick, fills each row from
 * the tag info held by UserManager, and schedules an avatar guide that keeps appearing until a
 * dismissal is stored in preferences. Area and grade choices are collected in the mGrade,
 * mProvince, mCity and mSchool fields and sent together by submitInfo. On success, submitInfo
 * writes them back into the shared tag info and posts message 10020, one of the codes onMessage
 * answers by refreshing grade and area. A new photo goes through the photo picker, the crop helper
 * (via onActivityResult and onImageCroped), an upload, and then saveUserAvatar; the success and
 * failure callbacks return early once the activity is finishing or destroyed.
 */
package com.iflytek.elpmobile.ailearning.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

import com.bumptech.glide.Glide;
import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxcorelib.network.CancelReason;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.cropImage.CropImageHelper;
import com.iflytek.elpmobile.ailearning.user.utils.UserImagePaths;
import com.iflytek.elpmobile.ailearning.network.ApiUrls;
import com.iflytek.elpmobile.ailearning.ui.usercenter.view.UCenterFragmentGuideView;
import com.iflytek.elpmobile.ailearning.ui.view.RoleSelectPopup;
import com.iflytek.elpmobile.ailearning.ui.view.SelectAreaPopUpWindow;
import com.iflytek.elpmobile.ailearning.utils.CommonUtils2;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.noviceguide.guideview.GuideBuilder;
import com.iflytek.elpmobile.framework.noviceguide.guideview.GuideController;
import com.iflytek.elpmobile.framework.noviceguide.guideview.GuideHelper;
import com.iflytek.elpmobile.framework.ui.base2.BaseActivity;
import com.iflytek.elpmobile.framework.ui.personInfo.EditUserClassActivity;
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
import com.iflytek.elpmobile.pocket.ui.PocketWebDetailActivity;
import com.iflytek.elpmobile.pocket.ui.view.PocketCommentBuilder;
import com.iflytek.elpmobile.upload.interfaces.UploaderListener;
import com.iflytek.elpmobile.upload.model.UploadResult;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener, CropImageHelper.CropCallback,
        SelectAreaPopUpWindow.WindowAlphaListener {
    /**
     * Intent extra read in onCreate. When it is true, the activity asks for landscape orientation
     * before it inflates its layout.
     */
    private static final String KEY_LANDSCAPE = "key_landscape";
    private HeadView mHeadView;

    private FrameLayout mFrAvatar;
    private ImageView mAvatar;
    private ImageView mAvatarBorder;
    private RelativeLayout mLayoutAvatar;
    private RelativeLayout mLayoutNickname;
    private RelativeLayout mLayoutArea;
    private LinearLayout mLayoutAreaGrade;
    private GradeSelectView gradeSelectView; // 年级选择
    private TextView mTxtNickName;
    private TextView mTxtGrade;
    private TextView mTxtArea;
    private ExceptionalSituationPromptView mPromptView;

    private RelativeLayout mLayoutRole;
    private TextView mTxtRole;
    private RoleSelectPopup mRolePop;
    private RelativeLayout mLayoutSex;
    private RelativeLayout mLayoutBirthday;
    private TextView mTxtSex;
    private TextView mTxtBirthday;
    private RelativeLayout mLayoutSchool;
    private RelativeLayout mLayoutClass;
    private TextView mTvSchool;
    private TextView mTvClass;

    /**
     * Pending choices that submitInfo sends. selectArea resets province, city and school to null
     * before filling them again. selectGrade sets mGrade only for a non-null choice, so a grade
     * picked earlier stays pending across area submits.
     */
    private SchoolInfo mSchool;
    private GradeInfo mGrade;
    private Province mProvince;
    private City mCity;

    /**
     * Area and grade text captured by setArea and setGrade. clearSchool compares these to the tag
     * info to decide whether the stored school must be blanked.
     */
    private String mAreaName;
    private String mGradeName;

    private RelativeLayout mShowMobileLayout;
    private ImageView mShowMobileImg;
    private TextView mTvAccountMobile;

    /**
     * Last values confirmed by changeStuInfo. They only feed the sex and birthday text views.
     */
    private String mSex;
    private String mBirthday;
    private SelectAreaDialog selectAreaDialog;

    /**
     * Monitor object that showPhotoChooseDialog holds while it replaces and shows the picker
     * dialog.
     */
    private final String DIALOG_LOCKER = "dialog_locker";

    /**
     * Set by createGuide and dismissed in onDestroy, so an open guide overlay is closed when the
     * activity is torn down.
     */
    private GuideController mAvatarGuide;

    /**
     * Current photo picker. It is set to null by the dialog's own dismiss listener.
     */
    private PhotoChooseDialog mPhotoChooseDialog;

    /**
     * Starts this screen with the landscape extra set to true. launch below starts it without the
     * extra.
     */
    public static void landscapeLaunch(Context context) {
        Intent intent = new Intent(context, PersonInfoActivity.class);
        intent.putExtra(KEY_LANDSCAPE, true);
        context.startActivity(intent);
    }


    public static void launch(Context context) {
        context.startActivity(new Intent(context, PersonInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra defaults to false, so a plain launch leaves the orientation unchanged.
        if (getIntent().getBooleanExtra(KEY_LANDSCAPE, false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setContentView(R.layout.activity_person_info);
        // initView needs the content view already set, because it looks up every view by id.
        initView();
    }

    /**
     * Reports an analytics point, then opens the avatar pendant list page in the web detail
     * activity. Both the avatar row click and the avatar guide's dismissal end up here.
     */
    private void changeAvatar() {
        EmbeddingPointReporter.reportChangeAvatarDone();
        PocketWebDetailActivity.launch(this,
                ApiUrls.avatarPendantListUrl,
                null,
                false,
                false,
                true,
                false);
    }

    /**
     * Uploads the cropped head portrait file and, on success, passes the returned absolute URL to
     * saveUserAvatar. The loading dialog opened here is closed in this method on failure, or later
     * by saveUserAvatar's callbacks.
     */
    private void changeUserAvatar() {
        final Bitmap bmp = BitmapUtils2.decodeFileDefault(UserImagePaths.getHeadPortraitPath());

        showLoading("正在上传图片……");
        CommonUtils2.uploadJsonFlagged(UserImagePaths.getHeadPortraitPath(), new UploaderListener() {

            @Override
            public void onUploaderResult(UploadResult upRes) {

                // A null result counts as a failure, the same as any non-zero error code. Both
                // close the loading dialog and show a failure toast for 2000 ms.
                if (upRes != null && upRes.getErrorCode() == 0) {
                    saveUserAvatar(upRes.getAbsoluteUrl(), bmp);
                } else {
                    mLoadingDialog.dismiss();
                    ToastUtils2.showToast(PersonInfoActivity.this, "修改头像失败", 2000);
                }

            }
        });
    }

    /**
     * Blanks the stored school id, school name and school text when the area or grade captured at
     * load time no longer matches the tag info. The two checks are independent, so a change to
     * either one is enough. Without tag info, nothing changes.
     */
    private void clearSchool() {
        if (UserManager.getInstance().getTagInfo() != null
                && !TextUtils.equals(mAreaName, UserManager.getInstance().getTagInfo()
                .getAreaName())) {
            UserManager.getInstance().getTagInfo().setSchoolId("");
            UserManager.getInstance().getTagInfo().setSchoolName("");
            mTvSchool.setText("");
        }
        if (UserManager.getInstance().getTagInfo() != null &&
                !TextUtils.equals(mGradeName, UserManager.getInstance().getTagInfo().getGradeName())) {
            UserManager.getInstance().getTagInfo().setSchoolId("");
            UserManager.getInstance().getTagInfo().setSchoolName("");
            mTvSchool.setText("");
        }
    }

    /**
     * Builds the highlight over targetView with the given bubble component and shows it. A missing
     * or non-visible target returns with no guide created, and mAvatarGuide keeps its previous
     * value.
     */
    private void createGuide(View targetView, UCenterFragmentGuideView component) {

        if (targetView == null || targetView.getVisibility() != View.VISIBLE) {
            return;
        }

        GuideBuilder guideBuilder = new GuideBuilder();
        guideBuilder.setTargetView(targetView)
                .setAlpha(150)
                .setOffsetX(0)
                .setOffsetY(40)
                .setPaddingRight(-20)
                .setPaddingBottom(-20);
        // Dismissing the guide opens the pendant page and stores true under the preference key
        // that showAvatarGuide checks. After that, the guide is not created again.
        guideBuilder.setListener(new GuideBuilder.GuideListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {
                changeAvatar();
                PreferenceUtils.putBoolean2("key_ucenter_avatar_guide", true);
            }

            @Override
            public void onSkip() {
                // Skipping hands the listener itself, not the activity, to GuideHelper. No
                // preference is written on this path.
                GuideHelper.onSkip(this);
            }

            @Override
            public void removeView() {

            }
        });

        guideBuilder.addComponent(component);
        mAvatarGuide = guideBuilder.createGuide();
        mAvatarGuide.show(this);
    }

    /**
     * Creates a new bubble each time it is called, carrying the prompt title shown next to the
     * avatar row.
     */
    private UCenterFragmentGuideView getComponent() {

        return new UCenterFragmentGuideView(new PocketCommentBuilder()
                .setAnchor(4)
                .setFitPosition(64)
                .setGuideLineRate(1.0)
                .setYOffset(10)
                .setAlertTitle("点击头像，更换头像框～"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three request codes take the same path. This activity is passed as the
        // CropCallback, so a finished crop reaches onImageCroped and starts the upload.
        switch (requestCode) {
            case 2000:
                // Any result other than RESULT_OK, such as a cancelled pick, is ignored, so no
                // crop and no upload start.
                if (resultCode == RESULT_OK) {
                    CropImageHelper commonOperationDialog = new CropImageHelper(this, this);
                    commonOperationDialog.handleResult(requestCode, resultCode, data, 1000);
                }
                break;
            case 2001:
                if (resultCode == RESULT_OK) {
                    CropImageHelper commonOperationDialog = new CropImageHelper(this, this);
                    commonOperationDialog.handleResult(requestCode, resultCode, data, 1000);
                }
                break;
            case 2002:
                if (resultCode == RESULT_OK) {
                    CropImageHelper commonOperationDialog = new CropImageHelper(this, this);
                    commonOperationDialog.handleResult(requestCode, resultCode, data, 1000);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Binds the views and click handlers, then fills each row from UserManager. setArea and
     * setGrade run here because they also capture the mAreaName and mGradeName baselines. The
     * avatar guide is posted 200 ms later on the avatar frame's queue instead of running during
     * onCreate.
     */
    private void initView() {
        mHeadView = findViewById(R.id.head_view);
        mFrAvatar = findViewById(R.id.user_info_top_bar_avatar_layout);
        mAvatar = findViewById(R.id.img_avatar);
        mAvatarBorder = findViewById(R.id.avatar_border);
        mLayoutAvatar = findViewById(R.id.layout_avatar);
        mLayoutNickname = findViewById(R.id.btn_nickname);
        mTvAccountMobile = findViewById(R.id.account_mobile);
        mShowMobileImg = findViewById(R.id.show_mobile);
        mShowMobileLayout = findViewById(R.id.mobile_eye_layout);
        mShowMobileLayout.setOnClickListener(this);

        mLayoutArea = findViewById(R.id.btn_area);
        gradeSelectView = findViewById(R.id.btn_grade);
        mTxtNickName = findViewById(R.id.txt_nickname);
        mTxtGrade = findViewById(R.id.txt_grade);
        mTxtArea = findViewById(R.id.txt_area);
        mLayoutAreaGrade = findViewById(R.id.layout_area_grade);
        mPromptView = findViewById(R.id.prompt_view);

        mLayoutRole = findViewById(R.id.btn_role_tag);
        mTxtRole = findViewById(R.id.txt_roletag);
        mLayoutSex = findViewById(R.id.btn_sex);
        mLayoutBirthday = findViewById(R.id.btn_birthday);
        mTxtSex = findViewById(R.id.txt_sex);
        mTxtBirthday = findViewById(R.id.txt_birthday);
        mLayoutSchool = findViewById(R.id.btn_school);
        mPromptView.setBGColor(Color.WHITE);
        mTvSchool = findViewById(R.id.tv_school);
        mLayoutSchool = findViewById(R.id.btn_school);
        mLayoutSchool.setOnClickListener(this);
        mTvClass = findViewById(R.id.txt_class);
        mLayoutClass = findViewById(R.id.btn_class);
        mLayoutClass.setOnClickListener(this);

        mLayoutNickname.setOnClickListener(this);
        mLayoutAvatar.setOnClickListener(this);
        mFrAvatar.setOnClickListener(this);
        mLayoutArea.setOnClickListener(this);
        gradeSelectView.setOnClickListener(this);
        mLayoutRole.setOnClickListener(this);
        mLayoutSex.setOnClickListener(this);
        mLayoutBirthday.setOnClickListener(this);
        // The root layout also reports to onClick. Its id falls through to the default case, so
        // the click only passes through the rapid-click filter.
        findViewById(R.id.root_layout).setOnClickListener(this);

        setAcountMobile();
        setArea();
        setGrade();
        setSchool();
        setClassName();
        // The area and grade block is made visible whatever values were loaded.
        mLayoutAreaGrade.setVisibility(View.VISIBLE);

        setAvatar();
        setAvatarBorder();
        setNickName();

        mFrAvatar.postDelayed(() -> showAvatarGuide(), 200);
    }

    /**
     * Sends the uploaded URL to the server as the new avatar. A non-empty response body is shown
     * in a dialog with a single button; an empty body gives a short toast saying the upload
     * succeeded and is under review. The local avatar image is not changed here; setAvatar
     * refreshes it only on message 10041.
     */
    private void saveUserAvatar(String avatarPath, Bitmap bmp) {

        AppEngine.getInstance().getNetworkManager().updateAvatar(this, avatarPath, new NetworkCallbacks.TypedCallback() {

            @Override
            public void onSuccess(Object data) {

                // Once the activity is going away, no dialog or toast is shown on its window.
                if (isFinishing() || isDestroyed()) {

                    return;
                }

                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }

                if (data != null && !TextUtils.isEmpty(data.toString())) {
                    CommonDialog.show(PersonInfoActivity.this, null, data.toString(), "知道了", new CommandCallback() {

                        @Override
                        public void commandHandler() {
                            super.commandHandler();
                        }

                    });
                } else {

                    com.iflytek.app.zxuilib.widget.ToastHelper.showToast(PersonInfoActivity.this, "头像上传成功，正在审核", 1000);
                }

            }

            @Override
            public void onFailed(int errorCode, String message) {

                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
                ToastUtils2.showErrorToast(PersonInfoActivity.this, errorCode, message, 2000);

            }

            @Override
            public void onErrorWithData(int stateCode, String description, Object data) {

                // Other error states are passed to CallbackUtils with this callback. This path
                // neither checks the activity state nor closes the loading dialog itself.
                CallbackUtils.notifyCallback(this, stateCode, description, data);
            }
        });
    }

    /**
     * The stored flag defaults to false, so the guide is created on every visit until a dismissal
     * writes true.
     */
    private void showAvatarGuide() {

        Boolean isShow = PreferenceUtils.getBoolean2("key_ucenter_avatar_guide", false);

        if (!isShow) {
            createGuide(mLayoutAvatar, getComponent());

        }

    }

    @Override
    public void onImageCroped() {

        // 上传头像
        changeUserAvatar();
    }

    /**
     * 查找学校
     */
    private void searchSchool() {
        // The school row needs an area first. With empty area text it only shows a toast;
        // otherwise it opens the same area dialog, which also returns the school.
        if (TextUtils.isEmpty(mTxtArea.getText().toString())) {
            com.iflytek.app.zxuilib.widget.ToastHelper.showToast(this, "请选择所属区域", 2000);
        } else {
            selectArea();
        }

    }

    /**
     * The dialog is built once and reused. Each call reopens it preset with the stored province,
     * city and school ids, or with nulls when there is no tag info. The listener rebuilds the
     * three pending area fields from the choice and submits at once, together with any pending
     * mGrade.
     */
    private void selectArea() {
        if (selectAreaDialog == null) {
            selectAreaDialog = new SelectAreaDialog(this);
            selectAreaDialog.setAreaSelectedListener(new SelectAreaDialog.AreaSelectedListener() {
                @Override
                public void onSelectedArea(AreaInfo province, AreaInfo city, SchoolInfo schoolInfo) {
                    // The fields are reset first, so a choice with no province, city or school
                    // submits null for that part instead of an earlier pick.
                    mProvince = null;
                    mCity = null;
                    mSchool = null;
                    String area = "";
                    String school = "";
                    if (province != null) {
                        mProvince = new Province();
                        mProvince.provinceId = province.areaId;
                        mProvince.provinceName = province.areaName;
                        area = province.areaName;
                        if (city != null) {
                            // For province "A" and city "B" the text becomes "A B". Without a
                            // city, mCity stays null and the text is just "A". City and school are
                            // only read when a province was chosen.
                            area = area + " " + city.areaName;
                            mCity = new City();
                            mCity.cityId = city.areaId;
                            mCity.cityName = city.areaName;
                        }
                        if (schoolInfo != null) {
                            mSchool = schoolInfo;
                            // A school id of "-1" is kept in mSchool but shown as empty text,
                            // matching how setSchool hides that id.
                            if (!TextUtils.equals("-1", schoolInfo.getSchoolId())) {
                                school = schoolInfo.getSchoolName();
                            }
                        }
                    }
                    mTxtArea.setText(area);
                    mTvSchool.setText(school);
                    // Submits right away, together with whatever mGrade already holds from an
                    // earlier grade pick.
                    submitInfo();
                }
            });
        }
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        selectAreaDialog.showAreas(tagInfo != null ? tagInfo.getProvinceId() : null,
                tagInfo != null ? tagInfo.getCityId() : null,
                tagInfo != null ? tagInfo.getSchoolId() : null);
    }

    /**
     * 选班级，跳转到班级列表页
     */
    private void selectClass() {
        // Passes the current class text, or an empty string, to the class list page.
        EditUserClassActivity.start(this, mTvClass.getText().toString());
    }

    /**
     * 选择年级
     */
    private void selectGrade() {
        // The selector opens on the stored grade code, or on null without tag info. The listener
        // is set after the selector is shown and is set again on every call.
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        gradeSelectView.showGradeSelector(tagInfo != null ? tagInfo.getGradeCode() : null, true);
        gradeSelectView.setOnSelectGradeListener(new GradeSelectListener() {
            @Override
            public void onSelectGrade(GradeInfo gradeInfo) {
                // A null choice is ignored. A real one updates the text and mGrade and submits
                // together with any pending area fields.
                if (gradeInfo != null) {
                    mTxtGrade.setText(gradeInfo.gradeName);
                    mGrade = gradeInfo;
                    submitInfo();
                }
            }
        });

    }

    /**
     * Toggles the eye icon's selected state, then shows the full number when it is selected and
     * the masked form when it is not. With no mobile number, the icon state is left unchanged.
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
            // Keeps the first three and last four word characters and replaces the middle with
            // four asterisks, so 13812345678 becomes 138****5678. A run of fewer than seven word
            // characters does not match and stays as it is.
            mTvAccountMobile.setText(mobile.replaceAll("(\\w{3})\\w*(\\w{4})", "$1****$2"));
        }
    }

    /**
     * Starts in the masked form, which matches the eye icon's initial unselected state.
     */
    private void setAcountMobile() {
        String mobile = UserManager.getInstance().getMobile();
        if (!TextUtils.isEmpty(mobile)) {
            mTvAccountMobile.setText(mobile.replaceAll("(\\w{3})\\w*(\\w{4})", "$1****$2"));
        }
    }

    /**
     * 设置所属区域
     */
    private void setArea() {
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        String area = "";
        // Joins province, city and district with single spaces and skips empty parts; for example,
        // province P, an empty city and district D give "P D". Without a province name the text
        // stays empty, even when a city is stored.
        if (tagInfo != null && !TextUtils.isEmpty(tagInfo.getProvinceName())) {
            area = tagInfo.getProvinceName() + (TextUtils.isEmpty(tagInfo.getCityName()) ? "" : (" " + tagInfo.getCityName()));
            area = area + (TextUtils.isEmpty(tagInfo.getDistrictName()) ? "" : (" " + tagInfo.getDistrictName()));
        }
        mTxtArea.setText(area);
        // Captured as the area baseline that clearSchool compares against.
        mAreaName = mTxtArea.getText().toString();
    }

    /**
     * 设置班级
     */
    private void setClassName() {
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        mTvClass.setText(tagInfo != null && !TextUtils.isEmpty(tagInfo.getClazzName()) ? tagInfo.getClazzName() : "");
    }

    private void setSchool() {
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        // With no valid school stored, the text is left untouched, so any value shown earlier
        // stays on screen.
        if (tagInfo != null && !TextUtils.isEmpty(tagInfo.getSchoolName()) && !TextUtils.equals("-1", tagInfo.getSchoolId())) {
            mTvSchool.setText(tagInfo.getSchoolName());
        }
    }

    private void setGrade() {
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
        // Unlike setSchool, this clears the text when no grade is stored. The final text becomes
        // the mGradeName baseline.
        if (tagInfo != null && !TextUtils.isEmpty(tagInfo.getGradeName())) {
            mTxtGrade.setText(tagInfo.getGradeName());
        } else {
            mTxtGrade.setText("");
        }
        mGradeName = mTxtGrade.getText().toString();
    }

    /**
     * Sends grade, province, city, a null fourth value and school in one request, whichever of
     * them the user has set so far. The success path patches the local tag info, so the screen and
     * other readers see the change without a new fetch.
     */
    private void submitInfo() {
        showLoading("正在设置");
        AppEngine.getInstance().getNetworkManager().updateUserBasicInfo(mGrade, mProvince, mCity, null, mSchool,
                new NetworkCallbacks.TypedCallback() {

                    @Override
                    public void onSuccess(Object data) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }

                        com.iflytek.app.zxuilib.widget.ToastHelper.showToast(PersonInfoActivity.this, "设置成功", 2000);

                        VirtualTagInfo virtualTagInfo = UserManager.getInstance().getTagInfo();
                        if (virtualTagInfo != null) {
                            // Each part is written only when it is non-null and has a non-empty
                            // name, so parts not chosen keep their stored values.
                            if (mGrade != null && !TextUtils.isEmpty(mGrade.gradeName)) {
                                virtualTagInfo.setGradeName(mGrade.gradeName);
                                virtualTagInfo.setGradeCode(mGrade.gradeCode);
                            }
                            // A new province first clears the stored city and district. A province
                            // chosen without a city therefore leaves no stale city, and the city
                            // block below fills the city back in when one was chosen.
                            if (mProvince != null && !TextUtils.isEmpty(mProvince.provinceName)) {
                                virtualTagInfo.setProvinceId(mProvince.provinceId);
                                virtualTagInfo.setProvinceName(mProvince.provinceName);
                                virtualTagInfo.setCityName(null);
                                virtualTagInfo.setCityId(null);
                                virtualTagInfo.setDistrictId(null);
                                virtualTagInfo.setDistrictName(null);
                            }

                            if (mCity != null && !TextUtils.isEmpty(mCity.cityName)) {
                                virtualTagInfo.setCityName(mCity.cityName);
                                virtualTagInfo.setCityId(mCity.cityId);
                            }

                            // The school is written only when it has a non-empty name. A choice
                            // without a school keeps the stored school id and name.
                            if (mSchool != null && !TextUtils.isEmpty(mSchool.getSchoolName())) {
                                virtualTagInfo.setSchoolName(mSchool.getSchoolName());
                                virtualTagInfo.setSchoolId(mSchool.getSchoolId());
                            }
                        }

                        // After the local copy is patched, reloadHXUserInfo is called and message
                        // 10020 is posted through the app message handler. onMessage answers that
                        // code by refreshing grade and area along with their baselines.
                        UserManager.getInstance().reloadHXUserInfo();
                        Message msg = Message.obtain();
                        msg.what = 10020;
                        AppCore.getInstance().getMessageHandler().sendMessage(msg);

                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        if (mLoadingDialog != null) {
                            mLoadingDialog.dismiss();
                        }
                        // Failure shows the server message as it is. The pending fields stay set,
                        // so the next submit sends them again.
                        com.iflytek.app.zxuilib.widget.ToastHelper.showToast(PersonInfoActivity.this, message, 2000);
                    }

                    @Override
                    public void onErrorWithData(int stateCode, String description, Object data) {
                        CallbackUtils.notifyCallback(this, stateCode, description, data);
                    }
                });


    }

    /**
     * Writes the avatar into the parent's or the student's user info, depending on whether the
     * signed-in user is a parent.
     */
    private void updateAvatar(String avatar) {
        if (UserManager.getInstance().isParent()) {
            UserManager.getInstance().getParentInfo().getUserInfo().setAvatar(avatar);
        } else {
            UserManager.getInstance().getStudentInfo().getUserInfo().setAvatar(avatar);
        }
    }

    private void setNickName() {
        mTxtNickName.setText(UserManager.getInstance().getAXName());
    }


    @Override
    public void onClick(View v) {
        // Repeated clicks on the same view id within 1000 ms are dropped before the dispatch
        // below.
        if (ClickFilter.isRapidKeyClickWithin(v.getId(), 1000)) {
            return;
        }
        switch (v.getId()) {
            // The avatar row opens the pendant web page; the photo in it opens the photo picker
            // (crop, then upload).
            case R.id.layout_avatar:
                changeAvatar();
                break;
            case R.id.user_info_top_bar_avatar_layout:
                showPhotoChooseDialog();
                break;
            case R.id.btn_nickname:
                LogInfoClient.getInstance().report(LogModule.Module.MINE.moduleName, "1019", null);
                SetNicknameActivity.launch(this);
                break;
            case R.id.btn_area:
                selectArea();
                break;

            case R.id.btn_grade:
                selectGrade();
                break;
            case R.id.btn_role_tag:
                showRolePop();
                break;
            case R.id.btn_school:
                searchSchool();
                break;
            case R.id.btn_class:
                selectClass();
                break;
            case R.id.mobile_eye_layout:
                setShowMobile();
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onMessage(android.os.Message msg) {
        // Refreshes only the rows tied to each message code. The method returns true for every
        // code, including those it does not handle.
        switch (msg.what) {
            case 10020:
            case 10046:
                // Grade is refreshed before area. Both calls also reset the mGradeName and
                // mAreaName baselines.
                setGrade();
                setArea();
                break;
            case 7009:
                setSchool();
                break;
            case 7010:
                setClassName();
                break;
            case 10001:
                mTxtNickName.setText(UserManager.getInstance().getNickName());
                break;
            case 10041:
                setAvatar();
                setAvatarBorder();
                break;
        }
        return true;
    }

    /**
     * With no avatar URL stored, the default head drawable is shown directly. Otherwise the image
     * loader fetches the URL, with the default drawable passed for both of its fallback drawables.
     */
    private void setAvatar() {

        String avatar = UserManager.getInstance().getUserAvatar();

        if (TextUtils.isEmpty(avatar)) {
            mAvatar.setImageResource(R.drawable.ax_user_head);
            return;
        }
        ImageLoader.INSTANCE.loadImage(avatar, R.drawable.ax_user_head, R.drawable.ax_user_head, mAvatar);
    }

    /**
     * Loads the border with Glide when a URL is stored. Otherwise it sets a transparent drawable,
     * so a border shown earlier does not remain after a refresh on message 10041.
     */
    private void setAvatarBorder() {
        String avatarBorder = UserManager.getInstance().getUserAvatarBoard();

        if (!TextUtils.isEmpty(avatarBorder)) {
            Glide.with(mAvatarBorder)
                    .load(avatarBorder)
                    .into(mAvatarBorder);
            return;
        }
        mAvatarBorder.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    /**
     * Accessors for subclasses. They read UserManager directly, not the views.
     */
    protected String getUserAvatar() {

        return UserManager.getInstance().getUserAvatar();
    }

    protected String getUserAvatarBoard() {

        return UserManager.getInstance().getUserAvatarBoard();
    }


    /**
     * Dims the whole window to half opacity while a popup is active and restores full opacity
     * afterwards. The params must be written back with setAttributes for the change to take
     * effect.
     */
    @Override
    public void setWindowAlph(boolean isActive) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (isActive) {
            params.alpha = 0.5f;
        } else {
            params.alpha = 1.0f;
        }
        getWindow().setAttributes(params);

    }

    private void showPhotoChooseDialog() {
        // Any dialog still showing is dismissed before a new one is made, so a second tap replaces
        // the picker instead of stacking another. The temp head portrait path is handed to the new
        // dialog.
        synchronized (DIALOG_LOCKER) {
            if (mPhotoChooseDialog != null) {
                mPhotoChooseDialog.dismiss();
                mPhotoChooseDialog = null;
            }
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
     * Creates the role popup once and reuses it, anchored to the root layout. Its callback dims
     * the window the same way setWindowAlph does.
     */
    private void showRolePop() {
        if (mRolePop == null) {
            mRolePop = new RoleSelectPopup(this, new RoleSelectPopup.RoleWindowCallback() {
                @Override
                public void setWindowAlph(boolean isActive) {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    if (isActive) {
                        //当PopupWindow显示的时候，设置背景色窗口透明度为0.5
                        params.alpha = 0.5f;
                    } else {
                        //否则设置背景色窗口透明度为1
                        params.alpha = 1.0f;
                    }
                    getWindow().setAttributes(params);
                }
            });
        }

        mRolePop.show(findViewById(R.id.root_layout));


    }

    @Override
    protected void onDestroy() {
        if (mAvatarGuide != null) mAvatarGuide.dismiss();
        AppEngine.getInstance().getNetworkManager().cancelContextRequests(this, false, CancelReason.CANCEL_REASON_USER);
        super.onDestroy();
    }

    /**
     * Updates sex or birthday on the server. On success, changeType chooses which text is updated:
     * "gender" updates the sex text, "birthday" updates the birthday text, and any other type only
     * shows the success toast.
     */
    public void changeStuInfo(final int sex, final String birthday, final String province, final String changeType) {
        showLoading("正在修改数据……");
        AppEngine.getInstance().getNetworkManager().updateUserProfile(this, sex, birthday, province, changeType, new NetworkCallbacks.TypedCallback() {

            @Override
            public void onSuccess(Object data) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }

                com.iflytek.app.zxuilib.widget.ToastHelper.showToast(getApplicationContext(), "修改成功", 1);

                if (changeType.equals("gender")) {
                    // Zero maps to the female label, and any other value maps to the male label.
                    if (sex == 0) {
                        mSex = "女";
                    } else {
                        mSex = "男";
                    }
                    mTxtSex.setText(mSex);

                } else if (changeType.equals("birthday")) {

                    mBirthday = birthday;

                    try {
                        // Strips leading zeros from each dash-separated part, so "2008-03-09" is
                        // shown as 2008年3月9日. With fewer than three parts, or a null birthday, an
                        // exception is thrown and the raw string is shown instead.
                        String[] res = mBirthday.split("-");
                        String b2 = res[0].replaceAll("^(0+)", "");
                        String b3 = res[1].replaceAll("^(0+)", "");
                        String b4 = res[2].replaceAll("^(0+)", "");
                        mTxtBirthday.setText(b2 + "年" + b3 + "月" + b4 + "日");
                    } catch (Exception e) {
                        e.printStackTrace();
                        mTxtBirthday.setText(mBirthday);
                    }
                }

            }

            @Override
            public void onFailed(int errorCode, String message) {

                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }

                ToastUtils2.showErrorToast(getApplicationContext(), errorCode, message, 2000);

            }

            @Override
            public void onErrorWithData(int stateCode, String description, Object data) {
                CallbackUtils.notifyCallback(this, stateCode, description, data);
            }
        });
    }


    /**
     * Switches the shared loading dialog to its special style, then shows the message. Each
     * request in this activity that shows a loading message goes through this method.
     */
    private void showLoading(String msg) {
        mLoadingDialog.setStyle(LoadingDialog.LoadingDialogStyle.SPECIALSTYLE);
        mLoadingDialog.show(msg);
    }
}
