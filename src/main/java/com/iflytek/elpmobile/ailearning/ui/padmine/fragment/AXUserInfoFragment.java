/*
 * Builds a read-only account list for a user page: rows for nickname, masked phone login, province
 * and city, school and grade, filled from UserManager and shown in a RecyclerView through
 * AXMineMenuListAdapter. The root view is inflated and filled once, then reused on later view
 * creations. initialize runs initView, initData and getData in that order, because the adapter can
 * only be attached after the RecyclerView is found. getData asks the server whether the nickname
 * may be changed and stores the answer in isCanModify. A handler message with what 10001 rewrites
 * the nickname row from UserManager and clears that flag.
 */
package com.iflytek.elpmobile.ailearning.ui.padmine.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxcorelib.model.menu.MenuInfo;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.padmine.adapter.AXMineMenuListAdapter;
import com.iflytek.elpmobile.ailearning.ui.usercenter.model.PersonMenuIfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.pocket.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AXUserInfoFragment extends BaseFragment {
    private RecyclerView mRecycleView;
    private View mRootView;
    /**
     * Rows in display order. The list is cleared and refilled in place, and this same instance is
     * the one handed to the adapter.
     */
    private final List<PersonMenuIfo> mMenuList = new ArrayList<>();

    private AXMineMenuListAdapter mAdapter;

    private static final String APP_RC4_PWD_PHONE = "YOUR_RC4_PASSWORD";

    /**
     * Holds the server's answer from getData. It is false until that reply arrives and is set
     * false again after refreshNickName.
     */
    private boolean isCanModify = false;

    @Nullable
    @Override
    public View onCreateFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and setup happen only on the first call; later calls return the cached view
        // with its rows and adapter intact.
        if(mRootView == null){
            mRootView = inflater.inflate(R.layout.fragment_ax_user_info, container, false);
            initialize();
        }
        // A cached root may still be attached to the container from an earlier creation. Detaching
        // it first lets it be returned and added again without an already-has-a-parent error.
        ViewGroup mViewGroup = (ViewGroup) mRootView.getParent();
        if (mViewGroup != null) {
            mViewGroup.removeView(mRootView);
        }

        return mRootView;
    }

    @Override
    public boolean onMessage(Message message) {
        // Only what 10001 is handled, and every message returns false.
        switch (message.what) {
            case 10001:
                refreshNickName();
                break;
        }
        return false;
    }

    protected void refreshNickName() {
        // Nothing to update before the rows have been built.
        if(CollectionUtils2.isEmpty(mMenuList)){
            return;
        }
        // The nickname row is found by module, not by position, and the loop stops at the first
        // match, so only one row changes. The row is first filled from getAXName in
        // createMenuDataList but refreshed here from getNickName.
        String nickName = UserManager.getInstance().getNickName();
        for (MenuInfo mMenu : mMenuList) {
            if(mMenu instanceof PersonMenuIfo){
                if(StringUtils.equalsSafe(mMenu.getModule(),"modify_nickname")){
                    ((PersonMenuIfo)mMenu).setPrompt(nickName);
                    mAdapter.notifyDataSetChanged();
                    isCanModify = false;
                    break;
                }
            }
        }
    }

    /**
     * initView must come before initData, because refreshMenuList sets the adapter on
     * mRecycleView. getData runs last, and its reply arrives later on its own callback.
     */
    private void initialize(){
        initView();
        initData();
        getData();
    }

    private void createMenuDataList(){
        // Clearing first keeps a rebuild from appending a second copy of every row.
        mMenuList.clear();

        PersonMenuIfo account_nickname = new PersonMenuIfo();
        account_nickname.setLocalImage(R.drawable.xx_mine_account_nickname);
        account_nickname.setTitle(mContext.getResources().getString(R.string.str_mine_nickname));
        account_nickname.setHasArrow(false);
        account_nickname.setPrompt(UserManager.getInstance().getAXName());
        // The module names set in these links are the same strings that refreshNickName and
        // clickListMenu compare getModule() against.
        account_nickname.setInternalLink("{\"module\":\"modify_nickname\"}");
        account_nickname.setSpaceSeparatorEnum(PersonMenuIfo.SpaceSeparatorEnum.TOP);
        mMenuList.add(account_nickname);

        PersonMenuIfo current_account = new PersonMenuIfo();
        current_account.setLocalImage(R.drawable.xx_mine_account_phone);
        current_account.setTitle(mContext.getResources().getString(R.string.str_mine_current_loginname));
        current_account.setProductId("rq");
        String aixueAccount = UserManager.getInstance().getMobile();
        // A null or empty mobile gives an empty prompt. Otherwise the regex keeps the first three
        // and the last four word characters and puts a fixed four asterisks in between, so
        // "12345678901" becomes "123****8901". A value shorter than seven word characters does not
        // match and is shown unchanged.
        if (TextUtils.isEmpty(aixueAccount)) {
            current_account.setPrompt("");
        } else {
            // Mask the middle part of the phone number
            current_account.setPrompt(aixueAccount.replaceAll("(\\w{3})\\w*(\\w{4})", "$1****$2"));
        }
        current_account.setInternalLink("{\"module\":\"current_account\"}");
        current_account.setSpaceSeparatorEnum(PersonMenuIfo.SpaceSeparatorEnum.BOTTOM);
        mMenuList.add(current_account);

        PersonMenuIfo account_area = new PersonMenuIfo();
        account_area.setHasArrow(false);
        account_area.setLocalImage(R.drawable.xx_mine_account_area);
        account_area.setTitle(mContext.getResources().getString(R.string.str_mine_current_are));

        String area = "";
        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();

        // The area is the province alone, or the province plus a space and the city when a city
        // name exists. With no tag info or no province it stays empty, even if a city is set.
        if (tagInfo != null && !TextUtils.isEmpty(tagInfo.getProvinceName())) {
            area = tagInfo.getProvinceName() + (!TextUtils.isEmpty(tagInfo.getCityName()) ? " " + tagInfo.getCityName() : "");
        }

        account_area.setPrompt(area);
        account_area.setSpaceSeparatorEnum(PersonMenuIfo.SpaceSeparatorEnum.TOP);
        mMenuList.add(account_area);

        PersonMenuIfo account_school = new PersonMenuIfo();
        account_school.setLocalImage(R.drawable.xx_mine_account_school);
        account_school.setHasArrow(false);
        account_school.setTitle(mContext.getResources().getString(R.string.str_mine_current_school));
        // The school shows only when its name is non-empty and its id is not "-1"; otherwise the
        // prompt is blank.
        if (tagInfo != null && !TextUtils.isEmpty(tagInfo.getSchoolName()) && !TextUtils.equals("-1", tagInfo.getSchoolId())) {
            account_school.setPrompt(tagInfo.getSchoolName());
        } else {
            account_school.setPrompt("");
        }
        account_school.setSpaceSeparatorEnum(PersonMenuIfo.SpaceSeparatorEnum.MIDDLE);
        mMenuList.add(account_school);

        PersonMenuIfo account_grade = new PersonMenuIfo();
        account_grade.setLocalImage(R.drawable.xx_mine_account_grade);
        account_grade.setHasArrow(false);
        account_grade.setTitle(mContext.getResources().getString(R.string.str_mine_current_grade));
        account_grade.setInternalLink("{\"module\":\"app_account_grade\"}");

        if (tagInfo != null && !TextUtils.isEmpty(tagInfo.getGradeName())) {
            account_grade.setPrompt(tagInfo.getGradeName());
        } else {
            account_grade.setPrompt("");
        }
        account_grade.setSpaceSeparatorEnum(PersonMenuIfo.SpaceSeparatorEnum.BOTTOM);
        mMenuList.add(account_grade);

    }

    private void getData(){
        // The call is asynchronous, and the fragment only records the reply; it does not rebuild
        // the rows or touch the adapter.
        AppEngine.getInstance().getNetworkManager().getNicknameModifyStatus(mContext, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object o) {
                try {
                    // The reply is parsed as JSON from its string form, and a missing isCanModify
                    // key counts as false. A parse failure is printed and leaves the flag as it
                    // was.
                    JSONObject jsonObject = new JSONObject(String.valueOf(o.toString()));
                    boolean isCanModify = jsonObject.optBoolean("isCanModify", false);
                    if(isCanModify) {
                        AXUserInfoFragment.this.isCanModify = true;
                    }else{
                        AXUserInfoFragment.this.isCanModify = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Failures are ignored, so isCanModify keeps its previous value.
            @Override
            public void onFailed(int statusCode, String message) {

            }

            @Override
            public void onErrorWithData(int statusCode, String message, Object data) {
                // Errors that come with data are passed to CallbackUtils.notifyCallback together
                // with this callback.
                CallbackUtils.notifyCallback(this, statusCode, message, data);
            }
        });
    }

    private void initView() {
        mRecycleView = (RecyclerView) mRootView.findViewById(R.id.recycle_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecycleView.setLayoutManager(layoutManager);
        // Nested scrolling is turned off, so the list takes no part in nested scrolling with a
        // scrolling parent.
        mRecycleView.setNestedScrollingEnabled(false);
    }

    private void initData() {
        createMenuDataList();

        refreshMenuList();
    }

    private void refreshMenuList() {
        // The first call creates the adapter with the shared list and attaches it; later calls
        // only notify it that the rows changed.
        if (mAdapter == null) {
            mAdapter = new AXMineMenuListAdapter(getContext(), mMenuList, new AXMineMenuListAdapter.OnMenuClickListener() {
                @Override
                public void onClickMenu(PersonMenuIfo item) {
                    clickListMenu(item);
                }
            });
            mRecycleView.setAdapter(mAdapter);
        }else{
            mAdapter.notifyDataSetChanged();
        }
    }

    protected void clickListMenu(PersonMenuIfo item) {
        // Dispatch is by the clicked row's module string.
        String module = item.getModule();
        if(TextUtils.equals(module, "modify_nickname")){
        }else if(TextUtils.equals(module, "current_account")){

        }
    }

}
