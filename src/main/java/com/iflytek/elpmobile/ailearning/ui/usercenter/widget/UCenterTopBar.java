/*
 * Builds the user-center header as a FrameLayout: it holds the avatar and its border, the
 * nickname, an area, school and grade line with separators, and a horizontal list of VIP subjects.
 * initView inflates the layout into the bar, wires the shared click listener and sets up the
 * recycler with an empty adapter. Callers then fill it through the setters. setVipSubjectInfo
 * stores the info object that each subject item reads at click time to get its redirect URL. A tap
 * on the avatar goes to the registered listener if there is one; otherwise it opens the
 * person-info screen and reports the tap.
 */
package com.iflytek.elpmobile.ailearning.ui.usercenter.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.modle.UrlParamInfo;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.PersonInfoActivity;
import com.iflytek.elpmobile.ailearning.ui.usercenter.model.VipSubjectInfo;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.ViewUtils2;
import com.iflytek.elpmobile.pocket.ui.widget.HorizontalInnerRecyclerView;
import com.iflytek.elpmobile.pocketplayer.util.SkinUtils;

public class UCenterTopBar extends FrameLayout {

    private ViewGroup contentView;

    private FrameLayout avatarLayout;
    private ImageView avatarView;
    private ImageView avatarBorderView;
    private TextView nameView;
    private TextView areaView;
    private TextView schoolView;
    private TextView gradeView;
    private View areaLine;
    private View gradeLine;
    private RelativeLayout userInfoLayout;

    private HorizontalInnerRecyclerView subjectRecyclerView;

    private Context context;
    private VipSubjectAdapter subjectAdapter;

    /**
     * Only stored by setIsLogin and returned by isLogin; nothing in this class acts on it.
     */
    private boolean loggedIn = false;

    /**
     * Last value passed to setVipSubjectInfo, even when null. Item clicks read it when the tap
     * happens, so a later call changes where items that are already bound will redirect.
     */
    private VipSubjectInfo vipSubjectInfo;

    private UCenterTopBarListener listener;

    public UCenterTopBar(Context context) {
        super(context);
        initView(context);
    }

    public UCenterTopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors call this. Because attachToRoot is true, inflate returns the parent
     * itself, so contentView is this bar, and contentView.findViewById and findViewById search the
     * same tree.
     */
    private void initView(Context context) {
        this.context = context;
        contentView = (ViewGroup) LayoutInflater.from(context)
                .inflate(R.layout.layout_ucenter_top_bar, this, true);

        avatarLayout = (FrameLayout) contentView.findViewById(R.id.user_info_top_bar_avatar_layout);
        avatarBorderView = (ImageView) contentView.findViewById(R.id.user_info_top_bar_avatar_border);
        avatarView = (ImageView) contentView.findViewById(R.id.user_info_top_bar_avatar);
        nameView = (TextView) contentView.findViewById(R.id.user_info_top_bar_name);
        areaView = (TextView) contentView.findViewById(R.id.txt_user_area);
        schoolView = (TextView) contentView.findViewById(R.id.txt_user_school);

        areaLine = contentView.findViewById(R.id.area_line);
        gradeLine = contentView.findViewById(R.id.grade_line);
        gradeView = (TextView) contentView.findViewById(R.id.txt_user_grade);

        // This layout and the avatar share the click listener. The handler dispatches on the
        // clicked view's id.
        userInfoLayout = (RelativeLayout) findViewById(R.id.user_info_cnm);
        userInfoLayout.setOnClickListener(userInfoClickListener);
        avatarView.setOnClickListener(userInfoClickListener);

        subjectRecyclerView = (HorizontalInnerRecyclerView) findViewById(R.id.subject_recyclerview);
        subjectRecyclerView.setHasFixedSize(true);

        final LinearLayoutManager eLayoutManager = new LinearLayoutManager(subjectRecyclerView.getContext());
        eLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        subjectRecyclerView.setLayoutManager(eLayoutManager);
        subjectRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter starts empty and only gets rows through setVipSubjectInfo.
        subjectAdapter = new VipSubjectAdapter(context);
        subjectRecyclerView.setAdapter(subjectAdapter);
    }

    private View.OnClickListener userInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_info_top_bar_avatar:
                    // When a listener is set, an avatar tap goes only to it, with no screen launch
                    // and no reports.
                    if (listener != null) {
                        listener.onAvatarClicked();
                        break;
                    }
                    // Without a listener the avatar opens the person info, as the layout around
                    // it does.
                case R.id.user_info_cnm:
                    // Taps on the info layout, and avatar taps without a listener, open the person
                    // info screen and send both analytics reports.
                    PersonInfoActivity.launch(context);
                    LogInfoClient.getInstance().report(LogModule.Module.APPMINE.moduleName, "1003", null);
                    EmbeddingPointReporter.reportChangeAvatar();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The order of the checks matters, because the third one can undo the first one's GONE.
     * Example: area "A", school empty, grade "G". The first check hides areaLine and the second
     * hides gradeLine, but the third shows areaLine again, so one separator sits between area and
     * grade. With all three set, both lines show; with only area and school, only areaLine shows.
     */
    private void updateLineVisibility(String areaStr, String schoolStr, String gradeStr) {
        //只显示 区&学校
        if (!TextUtils.isEmpty(areaStr) && !TextUtils.isEmpty(schoolStr)) {
            areaLine.setVisibility(VISIBLE);
        } else {
            areaLine.setVisibility(GONE);
        }
        //只显示 年级&学校
        if (!TextUtils.isEmpty(gradeStr) && !TextUtils.isEmpty(schoolStr)) {
            gradeLine.setVisibility(VISIBLE);
        } else {
            gradeLine.setVisibility(GONE);
        }
        //只显示 区域 和 年级
        if (!TextUtils.isEmpty(areaStr) && !TextUtils.isEmpty(gradeStr)) {
            areaLine.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns the first UTF-16 char, so "数学" gives "数". Null or empty gives "" and avoids the
     * substring exception on an empty string.
     */
    private String getFirstChar(String subjectName) {
        if (!TextUtils.isEmpty(subjectName)) {
            return subjectName.substring(0, 1);
        } else {
            return "";
        }

    }

    public boolean isLogin() {
        return loggedIn;
    }

    public TextView getNameTv() {
        return nameView;
    }

    /**
     * A null or empty value hides its own text view instead of showing a blank slot. The
     * separators are then worked out from the same three strings.
     */
    public void setUserInfo(String areaStr, String schoolStr, String gradeStr) {
        if (TextUtils.isEmpty(areaStr)) {
            areaView.setVisibility(GONE);
        } else {
            areaView.setVisibility(VISIBLE);
            areaView.setText(areaStr);
        }
        if (TextUtils.isEmpty(schoolStr)) {
            schoolView.setVisibility(GONE);
        } else {
            schoolView.setVisibility(VISIBLE);
            schoolView.setText(schoolStr);
        }
        if (TextUtils.isEmpty(gradeStr)) {
            gradeView.setVisibility(GONE);
        } else {
            gradeView.setVisibility(VISIBLE);
            gradeView.setText(gradeStr);
        }
        updateLineVisibility(areaStr, schoolStr, gradeStr);
    }

    public void setNormalBorder() {
        SkinUtils.setImageViewSrc(avatarBorderView, R.drawable.ax_normal_head_border_bg);
    }

    public void setVipBorder() {
        SkinUtils.setImageViewSrc(avatarBorderView, R.drawable.ax_vip_head_border_bg);
    }


    public void setAvatar(Bitmap bitmap) {
        avatarView.setImageBitmap(bitmap);
    }

    /**
     * The same default head drawable is passed for both drawable arguments of the loader.
     */
    public void setAvatar(String url) {
        ImageLoader.INSTANCE.loadImage(url, R.drawable.ax_user_head, R.drawable.ax_user_head,
                avatarView);
    }

    public void setAvatar(int resId) {
        avatarView.setImageResource(resId);
    }

    /**
     * An empty or null URL sets a transparent drawable, which clears any border shown before
     * instead of leaving it in place.
     */
    public void setHeadBorder(String headBorderUrl) {
        if (!TextUtils.isEmpty(headBorderUrl)) {
            Glide.with(avatarBorderView).load(headBorderUrl).into(avatarBorderView);
        } else {
            avatarBorderView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setIsLogin(boolean isLogin) {
        this.loggedIn = isLogin;
    }

    public void setUCenterTopBarListener(UCenterTopBarListener l) {
        this.listener = l;
    }

    /**
     * Returns the user-info layout rather than the top of the window hierarchy, so code that calls
     * getRootView on this bar gets that inner layout.
     */
    @Override
    public ViewGroup getRootView() {
        return userInfoLayout;
    }

    /**
     * The report sits in its own try, so a null name (toString throws) or a reporting failure
     * still lets the text be set.
     */
    public void setUserName(CharSequence name) {
        try {
            EmbeddingPointReporter.reportHomeNickName(name.toString());
        } catch (Exception e) {
            // ignored
        }
        nameView.setText(name);

    }

    /**
     * The list is shown only when the info and its VIP list are non-null and the list has at least
     * one entry; in every other case it is hidden. The info is stored even when null, and the item
     * clicks then do nothing.
     */
    public void setVipSubjectInfo(VipSubjectInfo info) {
        this.vipSubjectInfo = info;
        if (subjectAdapter != null && info != null && info.getUserVipContains() != null && info.getUserVipContains().size() > 0) {

            subjectAdapter.setData(info.getUserVipContains());
            subjectRecyclerView.setVisibility(VISIBLE);
        } else {
            subjectRecyclerView.setVisibility(GONE);
        }

    }

    /**
     * Sets visibility directly, whatever data the adapter holds.
     */
    public void setVipSubjectVieVisible(boolean isSHow) {
        subjectRecyclerView.setVisibility(isSHow ? VISIBLE : GONE);
    }

    /**
     * Inner, non-static class, so the rows use the bar's getFirstChar and read its current
     * vipSubjectInfo.
     */
    public class VipSubjectAdapter extends CommonAdapter<VipSubjectInfo.SubjectInfo> {


        public VipSubjectAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.layout_vip_subject_list_item;
        }

        @Override
        protected void convert(ViewHolder holder, final VipSubjectInfo.SubjectInfo item, int position) {
            // Each row shows only the first char of the subject name. A userVipType above zero
            // enables the label and picks the VIP background; zero or below gives the non-VIP one.
            holder.setText(R.id.subject_name, getFirstChar(item.getSubjectName()));
            holder.getView(R.id.subject_name).setEnabled(item.getUserVipType() > 0);
            ViewUtils2.setBackgroundResource(mContext, holder.getView(R.id.subject_name), item.getUserVipType() > 0 ? R.drawable.ax_ic_subject_vip : R.drawable.ax_ic_subject_no_vip);
            holder.getView(R.id.subject_root).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns early when ClickFilter.isRapidKeyClick(1000) is true, so a quick
                    // repeat tap does not dispatch again.
                    if (ClickFilter.isRapidKeyClick(1000)) {
                        return;
                    }

                    // Every subject row goes to the same card redirect URL, whichever subject was
                    // tapped. The URL and module name are wrapped in a UrlParamInfo and turned
                    // into JSON with Gson for the plug dispatcher. Any exception is printed and
                    // not rethrown, so the tap simply does nothing.
                    if (vipSubjectInfo != null && !TextUtils.isEmpty(vipSubjectInfo.getUserCardRedirectUrl())) {
                        try {
                            UrlParamInfo urlParamInfo = new UrlParamInfo();
                            urlParamInfo.setUrl(vipSubjectInfo.getUserCardRedirectUrl());
                            urlParamInfo.setModule("ax_common_web");
                            PlugManager.getInstance().dispatchByTagSimple(VipSubjectAdapter.this.mContext,
                                    ProductTag.KDKT.getValue(), GsonUtils.toJson(urlParamInfo));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            });

        }
    }

    /**
     * When registered, it receives avatar taps in place of the default person-info launch; taps on
     * the info layout still open that screen.
     */
    public interface UCenterTopBarListener {

        void onAvatarClicked();
    }
}
