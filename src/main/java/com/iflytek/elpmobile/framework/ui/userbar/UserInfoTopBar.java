/*
 * Compound header view showing a user's avatar, name, school and class, level and VIP state, with
 * back, menu and avatar controls. The layout is inflated into the bar itself and each child view
 * is looked up once. All three controls share one click handler that routes by view id to a single
 * optional listener. Callers push data through the setters, and the bar keeps no user data of its
 * own.
 */
package com.iflytek.elpmobile.framework.ui.userbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.utils.ImageLoadUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

public class UserInfoTopBar extends FrameLayout {

    /**
     * Receives the bar's click events; which method fires depends on the id of the tapped view.
     */
    public interface UserInfoTopBarListener {
        void onMenuButtonClicked();

        void onAvatarClicked();

        void onBackButtonClicked();
    }

    private ImageView mAvatar;
    private TextView mName;
    private TextView mUserLevel;
    private TextView mTxtSchoolInfo;
    private TextView mTxtClassInfo;
    private TextView mVipDays;
    private ImageView mVipLogo;
    private RelativeLayout mMenuButton;
    private ImageView mMenuButtonRedPoint;
    private ViewGroup mBackButton;
    private ViewGroup mContainer;
    private UserInfoTopBarListener mListener;

    public UserInfoTopBar(Context context) {
        super(context);
        init(context);
    }

    public UserInfoTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * With attachToRoot true, inflate returns the bar itself, so mContainer and this search the
     * same tree. The inflate must come first or every lookup returns null. mOnClickListener is
     * already set here because field initializers run before the constructor body calls init.
     */
    private void init(Context context) {
        mContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_user_top_bar, this, true);
        mAvatar = (ImageView) mContainer.findViewById(R.id.user_info_top_bar_avatar);
        mName = (TextView) mContainer.findViewById(R.id.user_info_top_bar_name);
        mTxtSchoolInfo = (TextView) mContainer.findViewById(R.id.txt_user_school);
        mTxtClassInfo = (TextView) mContainer.findViewById(R.id.txt_user_cls_info);
        mUserLevel = (TextView) mContainer.findViewById(R.id.user_info_top_bar_level);
        mVipDays = (TextView) mContainer.findViewById(R.id.user_info_top_bar_vip_days);
        mMenuButton = (RelativeLayout) findViewById(R.id.user_info_top_bar_menu);
        mMenuButtonRedPoint = (ImageView) findViewById(R.id.user_info_top_bar_menu_red_point);
        mBackButton = (ViewGroup) findViewById(R.id.user_info_top_bar_back);
        mVipLogo = (ImageView) findViewById(R.id.usr_info_vip_logo);
        mBackButton.setOnClickListener(mOnClickListener);
        mMenuButton.setOnClickListener(mOnClickListener);
        mAvatar.setOnClickListener(mOnClickListener);
    }

    /**
     * Shared by back, menu and avatar. Taps are ignored while no listener is set, and ids other
     * than these three do nothing.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mListener == null) {
                return;
            }
            int id = v.getId();
            if (id == R.id.user_info_top_bar_menu) {
                mListener.onMenuButtonClicked();
            } else if (id == R.id.user_info_top_bar_avatar) {
                mListener.onAvatarClicked();
            } else if (id == R.id.user_info_top_bar_back) {
                mListener.onBackButtonClicked();
            }
        }
    };

    public void setUserInfoTopBarListener(UserInfoTopBarListener listener) {
        mListener = listener;
    }

    public View getMenuButton() {
        return mMenuButton;
    }

    public void showMenuRedPoint() {
        Logger.log("UserInfoTopBar", "showMenuRedPoint run");
        // Shown with VISIBLE here and hidden with INVISIBLE below, so the dot keeps its layout
        // space either way.
        mMenuButtonRedPoint.setVisibility(View.VISIBLE);
    }

    public void hideMenuRedPoint() {
        Logger.log("UserInfoTopBar", "hideMenuRedPoint run");
        mMenuButtonRedPoint.setVisibility(View.INVISIBLE);
    }

    public void loadAvatar(String path) {
        // Delegates loading to ImageLoadUtils with display options built around the
        // R.drawable.user resource. The setAvatar overloads instead set the image directly.
        ImageLoadUtils.displayImage3(path, mAvatar, ImageLoadUtils.createDisplayOptions(R.drawable.user, true, true));
    }

    public void setAvatar(Bitmap bitmap) {
        mAvatar.setImageBitmap(bitmap);
    }

    public void setBaseInfo(String path, String name, String account) {
        loadAvatar(path);
        setName(name);
    }

    public void setName(CharSequence userName) {
        mName.setText(userName);
    }

    public void setSchoolAndClass(String schoolName, String classInfo, String classCode) {
        mTxtSchoolInfo.setText(schoolName);
        // Builds the class line from class and code: classInfo "Class 3" and classCode "12" give
        // "Class 3 学号:12".
        mTxtClassInfo.setText(classInfo + " " + "学号:" + classCode);
    }

    public void setUserLevel(int level) {
        // No clamping happens here: level 5 shows as LV.5, and -1 would show as LV.-1.
        mUserLevel.setText("LV." + level);
    }

    public void setVipDasys(int dasys) {
        // 30 shows as (VIP剩余:30天). This only sets text, so after setVipDasysGone the view stays
        // hidden.
        mVipDays.setText("(VIP剩余:" + dasys + "天)");
    }

    public void setVipDasysGone() {
        // GONE removes the view from layout, and no method here makes it visible again.
        mVipDays.setVisibility(GONE);
    }

    public void setVipState(boolean isVip) {
        if (isVip) {
            mVipLogo.setVisibility(View.VISIBLE);
        } else {
            mVipLogo.setVisibility(View.GONE);
        }
    }

    public void setAvatar(int resId) {
        mAvatar.setImageResource(resId);
    }
}
