/*
 * Shows the current user's downloaded papers in two tabs, one sorted by time and one by subject,
 * with an edit mode for selecting and deleting them. onFragmentCreate loads paperList from the
 * DownloadFacade store, and onCreateFragmentView then builds the views and, only if that list is
 * non-empty, the two list fragments, so loading must come first. Selection lives on each
 * SeparatePaperDTO's select flag: the select-all button, incoming messages and edit-mode changes
 * read or reset those flags, update the delete button, and push MODE_REFRESH to the child
 * fragments. Confirmed deletion removes the selected tasks from the store, reloads paperList,
 * pushes MODE_RELOAD so each child re-sorts, and notifies two activities and the host app.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxuilib.widget.CommonDialog;
import com.iflytek.app.zxuilib.widget.dialog.CommandCallback;
import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.download.DownloadFacade;
import com.iflytek.elpmobile.engine.EngineManager;
import com.iflytek.elpmobile.framework.manager.ActivityStack;
import com.iflytek.elpmobile.framework.ui.base2.BaseFragment;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.framework.ui.widget.PagerSlidingTabStrip;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.modules.filedownload.SeparatePaperDTO;
import com.iflytek.elpmobile.paper.ui.learningresource.NewSecretPaperActivity;
import com.iflytek.elpmobile.paper.ui.learningresource.SecretPaperSearchActivity;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *增强卷缓存
 *
 */

public class EnhanceVolumeDownloadFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Bundle keys that EnhanceVolumeDownloadListFragment reads in its onFragmentCreate to pick its
     * sort order and initial list.
     */
    public static final String SORT_BY_TIME_KEY = "KEY_IS_SORT_BY_TIME";
    public static final String DOWNLOAD_LIST_KEY = "KEY_IS_DOWNLOAD_LIST";
    /**
     * Message codes passed to the child fragments: MODE_REFRESH only redraws their adapters, while
     * MODE_RELOAD replaces their lists with msg.obj and re-sorts them.
     */
    public static final int MODE_REFRESH = 1;
    public static final int MODE_RELOAD = 2;

    private View rootView;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private HeadView headView;
    private TextView checkAllView;
    private TextView deleteView;
    private LinearLayout bottomLayout;

    private TabFragmentAdapter tabAdapter;
    private ExceptionalSituationPromptView promptView;
    /**
     * Filled by setupTabs in tab order; it stays empty when there were no papers at creation, so
     * notifyFragments and setEditMode then reach no child.
     */
    private List<EnhanceVolumeDownloadListFragment> listFragments = new ArrayList<>();
    /**
     * The same list object is kept for the fragment's lifetime; initData clears and refills it
     * rather than replacing it.
     */
    private List<SeparatePaperDTO> paperList = new ArrayList<>();
    private DownloadFacade dbHelper;

    /**
     * deleteSelected must run before initData because it reads the select flags of the currently
     * loaded list, which initData clears away.
     */
    private void deleteSelectedAndRefresh() {
        deleteSelected();
        initData();
        setEditMode(false);
        notifyFragments(MODE_RELOAD);
        sendMessageToHome();
        // Once the last paper is deleted, the tabs and header button are hidden and the
        // empty-state prompt is shown in their place.
        if (CollectionUtils2.isEmpty(paperList)) {
            headView.setRightViewStatus(View.GONE);
            tabStrip.setVisibility(View.GONE);
            promptView.showTextWithImage("没有下载的文档", R.drawable.zxb_icon_nodata);
        }
    }

    /**
     * Both list fragments get the same paper list and differ only in the sort flag; they are kept
     * in listFragments so this fragment can message them directly.
     */
    private void setupTabs() {
        List<TabInfo2> tabs = new ArrayList<>();
        Fragment sortByTimeFragment = new EnhanceVolumeDownloadListFragment();
        Bundle b1 = new Bundle();
        b1.putBoolean(SORT_BY_TIME_KEY, true);
        // The cast succeeds because paperList is created as an ArrayList.
        b1.putParcelableArrayList(DOWNLOAD_LIST_KEY, (ArrayList<? extends Parcelable>) paperList);
        sortByTimeFragment.setArguments(b1);
        tabs.add(new TabInfo2(sortByTimeFragment, "按时间排序"));
        listFragments.add((EnhanceVolumeDownloadListFragment) sortByTimeFragment);

        Fragment sortByNameFragment = new EnhanceVolumeDownloadListFragment();
        Bundle b2 = new Bundle();
        b2.putParcelableArrayList(DOWNLOAD_LIST_KEY, (ArrayList<? extends Parcelable>) paperList);
        b2.putBoolean(SORT_BY_TIME_KEY, false);
        sortByNameFragment.setArguments(b2);
        tabs.add(new TabInfo2(sortByNameFragment, "按科目排序"));
        listFragments.add((EnhanceVolumeDownloadListFragment) sortByNameFragment);

        // The child fragment manager is used so that the page fragments are nested under this
        // fragment.
        tabAdapter = new TabFragmentAdapter(this.getChildFragmentManager(), tabs);
        viewPager.setAdapter(tabAdapter);
        tabStrip.setViewPager(viewPager);
    }

    /**
     * 向home发消息
     */
    private void sendMessageToHome() {
        // The same message, with code 555, goes to both paper activities through ActivityStack and
        // to the host app through PlugManager's sendMsgToHome call.
        Message msg = new Message();
        msg.what = 555;

        ((ActivityStack) EngineManager.getInstance().getManager((byte) 0)).dispatchMessage(NewSecretPaperActivity.class, msg);
        ((ActivityStack) EngineManager.getInstance().getManager((byte) 0)).dispatchMessage(SecretPaperSearchActivity.class, msg);
        Bundle bundle = new Bundle();
        bundle.putParcelable("message", msg);
        PlugManager.getInstance().callFunction(mContext, ProductTag.ZXB.getValue(), ProductTag.APP.getValue(), "sendMsgToHome", null, bundle, null);
    }

    /**
     * 通知两个fragment刷新页面
     *
     * @param mode
     */
    private void notifyFragments(int mode) {
        // Each child gets its own Message; obj is paperList itself, so a MODE_RELOAD child copies
        // whatever this list holds at that moment.
        for (EnhanceVolumeDownloadListFragment listFragment : listFragments) {
            Message msg = new Message();
            msg.what = mode;
            msg.obj = paperList;
            listFragment.onMessageMsg(msg);
        }
    }

    private void initData() {
        // Clearing first keeps repeated calls, such as the one after deletion, from duplicating
        // entries.
        paperList.clear();
        String userId = "";
        // If the user id lookup throws, the error is only printed and the filter below runs with
        // the initial value of userId.
        try {
            userId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            e.printStackTrace();
        }
        // The facade is created once and reused by deleteSelected, which therefore relies on
        // initData having run first in onFragmentCreate.
        if (dbHelper == null) {
            dbHelper = new DownloadFacade(getActivity(), SeparatePaperDTO.class);
        }
        List<Object> list = dbHelper.getAllTasks();
        for (Object task : list) {
            // The cast assumes every stored task is a SeparatePaperDTO, matching the class the
            // facade was created with.
            SeparatePaperDTO dto = (SeparatePaperDTO) task;
            if (userId.equals(dto.getUserId())) {//避免不同账号下载混乱
                paperList.add(dto);
            }
        }
    }

    private void initViews() {
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pager_tab_strip);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(this);

        headView = (HeadView) rootView.findViewById(R.id.head_back_view);
        headView.setHeadTitle("下载列表");
        headView.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftViewClick() {
                getActivity().finish();
            }

            @Override
            public void onRightViewClick(View leftView, View rightView) {
                // Edit mode is toggled by the right view's visibility: anything other than VISIBLE
                // turns it on, and VISIBLE turns it off.
                if (rightView.getVisibility() != View.VISIBLE) {
                    setEditMode(true);
                } else {
                    setEditMode(false);
                }
            }
        });

        promptView = (ExceptionalSituationPromptView) rootView.findViewById(R.id.prompt_view);
        checkAllView = (TextView) rootView.findViewById(R.id.check_all);
        checkAllView.setOnClickListener(this);

        deleteView = (TextView) rootView.findViewById(R.id.delete);
        deleteView.setOnClickListener(this);

        bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_layout);
    }

    private void initialize() {
        initViews();

        // Tabs are built only when papers exist at creation; otherwise only the empty prompt is
        // shown and no list fragment exists.
        if (!CollectionUtils2.isEmpty(paperList)) {
            setupTabs();
            setEditMode(false);
        } else {
            headView.setRightViewStatus(View.GONE);
            promptView.showTextWithImage("没有下载的文档", R.drawable.zxb_icon_nodata);
        }
    }

    /**
     * 设置是否进入编辑模式
     *
     * @param isEditMode
     */
    private void setEditMode(boolean isEditMode) {
        // Entering edit mode shows a coloured "取消" label on the header's right side; leaving it
        // shows the delete icon again.
        if (isEditMode) {
            headView.setRightTextColor(Color.parseColor("#0592FF"));
            headView.setRightText("取消");
        } else {
            headView.setRightImageRes(R.drawable.paper_download_delete_icon);
        }

        // Leaving edit mode clears every selection and disables the delete button, so selections
        // do not carry over into the next edit session.
        if (!isEditMode && !CollectionUtils2.isEmpty(paperList)) {
            for (SeparatePaperDTO dto : paperList) {
                dto.setSelect(false);
            }
            deleteView.setEnabled(false);
            deleteView.setTextColor(Color.parseColor("#A5A9AF"));
        }

        // The bottom bar holding the select-all and delete buttons is visible only in edit mode.
        bottomLayout.setVisibility(isEditMode ? View.VISIBLE : View.GONE);

        for (EnhanceVolumeDownloadListFragment fragment : listFragments) {
            fragment.setEditMode(isEditMode);
        }
    }

    /**
     * If any paper is unselected, all are selected; if all are already selected, all are cleared.
     * For example, with 2 of 3 selected, selectedAll becomes false, all 3 are set selected and
     * delete is enabled. An empty list leaves delete disabled.
     */
    private void toggleSelectAll() {
        boolean selectedAll = true;
        if (!CollectionUtils2.isEmpty(paperList)) {
            for (SeparatePaperDTO dto : paperList) {
                if (!dto.isSelect()) {
                    selectedAll = false;
                    break;
                }
            }
            for (SeparatePaperDTO dto : paperList) {
                dto.setSelect(!selectedAll);
            }
        } else {
            selectedAll = true;
        }

        deleteView.setEnabled(!selectedAll);
        deleteView.setTextColor(Color.parseColor(selectedAll ? "#A5A9AF" : "#FFFFFF"));

        notifyFragments(MODE_REFRESH);
    }


    /**
     * Each selected task is removed from the store by id; an exception on one task is caught, and
     * the loop goes on to the next.
     */
    private void deleteSelected() {
        for (SeparatePaperDTO dto : paperList) {
            if (dto.isSelect()) {
                try {
                    dbHelper.deleteTask(dto.getId());
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.check_all) {
            toggleSelectAll();
        } else if (id == R.id.delete) {
            String title = "提示信息";
            String content = "您确认要删除吗？";
            // Deletion runs only from the dialog's confirm callback, after the user has confirmed.
            CommonDialog.showConfirmDialog(getContext(), title, "取消", "确定", content, null, new CommandCallback() {
                @Override
                public void commandHandler() {
                    deleteSelectedAndRefresh();
                }
            });
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and initialized only once; a reused view is detached from its old
        // parent first, because a view that still has a parent cannot be added again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_study_secret_paper_download, container, false);

            initialize();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onFragmentCreate(Bundle savedInstanceState) {
        // Data is loaded here, before onCreateFragmentView, so that initialize can decide whether
        // to build the tabs.
        initData();
    }

    @Override
    public void onFragmentResume() {

    }

    @Override
    public void onFragmentPause() {

    }

    @Override
    public void onFragmentDestroy() {

    }

    @Override
    public View onFragmentDestroyView() {
        return null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onMessageMsg(Message msg) {
        // Codes 49 to 51 only redraw the children; 20003 re-checks whether any paper is selected,
        // sets the delete button to match, then redraws.
        switch (msg.what) {
            case 49:
            case 50:
            case 51:
                notifyFragments(MODE_REFRESH);
                break;
            case 20003:
                boolean isSelected = false;
                for (SeparatePaperDTO dto : paperList) {
                    if (dto.isSelect()) {
                        isSelected = true;
                        break;
                    }
                }
                deleteView.setEnabled(isSelected);
                deleteView.setTextColor(Color.parseColor(isSelected ? "#FFFFFF" : "#A5A9AF"));

                notifyFragments(MODE_REFRESH);
                break;
            default:
                break;
        }
    }

    /**
     * Pairs a page fragment with its tab title for TabFragmentAdapter.
     */
    private class TabInfo2 {
        public Fragment fragment;
        public String title;

        public TabInfo2(Fragment fragment, String title) {
            this.fragment = fragment;
            this.title = title;
        }
    }

    /**
     * Fragment适配器
     */
    private class TabFragmentAdapter extends FragmentStatePagerAdapter {

        private List<TabInfo2> tabs = new ArrayList<>();

        FragmentManager fragmentManager;

        public TabFragmentAdapter(FragmentManager fm, List<TabInfo2> tabs) {
            super(fm);
            this.tabs = tabs;
            this.fragmentManager = fm;
        }


        @Override
        public void finishUpdate(ViewGroup container) {
            // A NullPointerException from the base finishUpdate is caught and logged instead of
            // propagating.
            try {
                super.finishUpdate(container);
            } catch (NullPointerException nullPointerException) {
                Logger.log("RecommendPracticeFragment", "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Fragment getItem(int position) {
            return tabs.get(position).fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).title;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever the adapter is
            // notified, so it rebuilds the pages.
            return POSITION_NONE;
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no page state.
            return null;
        }
    }
}
