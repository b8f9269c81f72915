/*
 * Shows the pad account page: a header with avatar and nickname, a left menu of three entries, and
 * a content area that holds one fragment at a time. onCreate builds the menu in initView and then
 * shows the first entry; menu clicks reach onItemSelected through the adapter listener, which
 * updates the shared selection flags and calls showModule. showModule creates each fragment lazily
 * on first use and afterwards only hides and shows it, so each fragment keeps its state while the
 * activity lives. currentItem records which entry is visible and decides how messages and activity
 * results are routed.
 */
package com.iflytek.elpmobile.ailearning.ui.padmine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.padmine.adapter.AXMineAdapter;
import com.iflytek.elpmobile.ailearning.ui.padmine.fragment.AXFeedBackFragment;
import com.iflytek.elpmobile.ailearning.ui.padmine.fragment.AXSettingFragment;
import com.iflytek.elpmobile.ailearning.ui.padmine.fragment.AXUserInfoFragment;
import com.iflytek.elpmobile.ailearning.ui.padmine.module.AXMineModel;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragmentActivity;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;

import java.util.ArrayList;

/**
 * pad端 我的页面：账号信息、意见反馈、设置
 */
public class PadMineActivity extends BaseFragmentActivity implements AXMineAdapter.MineItemListener {
    private TextView nameView;
    private ImageView avatarView;
    private HeadView headView;

    private RecyclerView menuRecycler;
    private AXMineAdapter menuAdapter;
    /**
     * Shared with AXMineAdapter by reference, so flag changes made here are drawn after
     * notifyDataSetChanged.
     */
    private ArrayList<AXMineModel> menuItems;

    private FragmentManager fragmentManager;
    private AXUserInfoFragment userInfoFragment; // 账号信息
    private AXFeedBackFragment feedBackFragment; // 意见反馈
    private AXSettingFragment settingFragment; // 设置
    /**
     * Null until the first showModule call; compared by reference to skip reselecting the visible
     * entry.
     */
    private AXMineModel currentItem;

    protected boolean showHead = true;

    private int initialIndex = 0;

    private String getAvatarUrl() {
        return UserManager.getInstance().getUserAvatar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initView because initView appends the menu entries to it.
        menuItems = new ArrayList<>();
        setContentView(R.layout.activity_padmine);
        fragmentManager = getSupportFragmentManager();
        initView();
        // Opens the account info entry; this relies on initView having added it at index 0, and it
        // proceeds because currentItem is still null.
        showModule(menuItems.get(0));
    }

    private void hideFragments(FragmentTransaction transaction) {
        // Each fragment is created only on its first selection, so any of them may still be null
        // here.
        if (userInfoFragment != null) {
            transaction.hide(userInfoFragment);
        }
        if (feedBackFragment != null) {
            transaction.hide(feedBackFragment);
        }
        if (settingFragment != null) {
            transaction.hide(settingFragment);
        }
    }

    @Override
    public boolean onMessage(Message msg) {

        switch (msg.what) {
            // Lights the header red point only while feedback is the visible entry; in any other
            // entry this message is ignored.
            case 10041:
                if (TextUtils.equals(currentItem.getModule(), "xx_mine_user_feedback")) {
                    headView.setRightRedPointViewStatus(View.VISIBLE);
                }
                break;
            case 10001:
                // Refreshes the header nickname from UserManager.
                nameView.setText(UserManager.getInstance().getNickName());
                break;
            default:
                break;
        }

        // Returns false for every message, handled or not.
        return false;
    }

    @Override
    public void onFragmentMessage(int requestCode, Object... args) {
    }


    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

    }

    @Override
    public void onPauseActivity() {

    }

    @Override
    public void onDestroyActivity() {

    }

    @Override
    public void onResumeActivity() {

    }

    private void loadAvatar() {
        // An empty or null avatar URL shows the bundled ax_user_head2 image; otherwise the URL is
        // loaded as a circle with ax_user_head as placeholder and error image.
        if (TextUtils.isEmpty(getAvatarUrl())) {
            avatarView.setImageResource(R.drawable.ax_user_head2);
        } else {
            ImageLoader.INSTANCE.loadCircleImage(this.getAvatarUrl(),
                    R.drawable.ax_user_head, R.drawable.ax_user_head, avatarView);
        }
    }

    private void clearRightText() {
        headView.setRightText("");
    }

    private void initView() {
        nameView = (TextView) findViewById(R.id.tv_head_user_name);
        avatarView = (ImageView) findViewById(R.id.iv_head_user_icon);
        loadAvatar();
        nameView.setText(UserManager.getInstance().getNickName());
        headView = (HeadView) findViewById(R.id.head_view);
        headView.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftViewClick() {
                finish();
            }

            @Override
            public void onRightViewClick(View leftView, View rightView) {
                onRightClick();
            }
        });

        // Entry order defines the menu: 0 account info, preselected, 1 feedback, 2 settings; the
        // module strings must match the ones showModule compares.
        AXMineModel item = new AXMineModel();
        item.setNameText(this.getResources().getString(R.string.str_mine_accountinfo));
        item.setHasSelect(true);
        item.setModule("xx_mine_user_info");
        menuItems.add(item);

        AXMineModel item2 = new AXMineModel();
        item2.setNameText(this.getResources().getString(R.string.str_mine_feedback));
        item2.setModule("xx_mine_user_feedback");
        menuItems.add(item2);

        AXMineModel item3 = new AXMineModel();
        item3.setNameText(this.getResources().getString(R.string.str_mine_settting));
        item3.setModule("xx_mine_user_setting");
        menuItems.add(item3);

        menuAdapter = new AXMineAdapter(this, menuItems);
        menuAdapter.setListener(this);

        menuRecycler = (RecyclerView) findViewById(R.id.left_Menu);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        menuRecycler.setLayoutManager(mLayoutManager);
        menuRecycler.setAdapter(menuAdapter);


    }


    public static void launch(Context context) {
        // A null context starts nothing.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PadMineActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onItemSelected(AXMineModel item) {
        // Clears every flag first so exactly one entry stays selected, then redraws the whole
        // list.
        for (int i = 0; i < menuItems.size(); i++) {
            AXMineModel mineModel = menuItems.get(i);
            mineModel.setHasSelect(false);
        }
        item.setHasSelect(true);
        menuAdapter.notifyDataSetChanged();
        showModule(item);
    }

    public void showModule(AXMineModel item) {
        // Reselecting the visible entry does nothing, so no duplicate fragment is added and the
        // header text is not cleared.
        if (item == currentItem) {
            return;
        }
        currentItem = item;
        clearRightText();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Hides every existing fragment first, so only the chosen one is visible after commit.
        hideFragments(transaction);
        // Reset on each switch; only the feedback branch turns it off.
        showHead = true;
        if (TextUtils.equals(item.getModule(), "xx_mine_user_info")) {
            if (null == userInfoFragment) {
                userInfoFragment = new AXUserInfoFragment();
                // The first visit adds the fragment to the content container, which also shows it;
                // later visits only show the existing instance.
                transaction.add(R.id.fragment_content, userInfoFragment);
            } else {
                transaction.show(userInfoFragment);
            }

        } else if (TextUtils.equals(item.getModule(), "xx_mine_user_feedback")) {
            showHead = false;
            if (null == feedBackFragment) {
                feedBackFragment = new AXFeedBackFragment();
                transaction.add(R.id.fragment_content, feedBackFragment);
            } else {
                transaction.show(feedBackFragment);
            }
        } else if (TextUtils.equals(item.getModule(), "xx_mine_user_setting")) {
            if (null == settingFragment) {
                settingFragment = new AXSettingFragment();
                transaction.add(R.id.fragment_content, settingFragment);
            } else {
                transaction.show(settingFragment);
            }
        }

        // A module string matching no branch leaves every fragment hidden. commitAllowingStateLoss
        // commits even after state is saved, and this change can then be lost when the activity is
        // restored.
        transaction.commitAllowingStateLoss();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the feedback fragment only while it is the visible entry; other
        // entries do not receive them here.
        if (TextUtils.equals(currentItem.getModule(), "xx_mine_user_feedback")) {
            if (feedBackFragment != null)
                feedBackFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void onRightClick() {

    }
}
