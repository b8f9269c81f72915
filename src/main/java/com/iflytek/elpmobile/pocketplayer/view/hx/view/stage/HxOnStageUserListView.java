/*
 * Vertical list of the users currently on stage, backed by an auto-height RecyclerView and a stage
 * user adapter that holds the data. addUser filters entries: the teacher is never listed, and
 * nothing is added while KDKTManager has no aiRecord. Each accepted user is marked mic open, and
 * the user matching aiRecord goes to the top. updateUsers rebuilds the whole list without
 * animation and refreshes it once.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.stage;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.model.AIRecord;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.LiveUserInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;
import com.iflytek.elpmobile.pocketplayer.view.hx.view.HxAutoHeightRecyclerView;

import java.util.List;

/**
 * 上台人员列表
 */
public class HxOnStageUserListView extends AxObserverFramelayout {

    public HxOnStageUserListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private HxAutoHeightRecyclerView rvList;
    private HxStageUserAdapter mAdapter;

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_hx_live_stage_user_list_view;
    }

    @Override
    protected void initViews(View contentView) {
        rvList = contentView.findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        mAdapter = new HxStageUserAdapter();
        rvList.setAdapter(mAdapter);
    }


    /**
     * Single additions animate; bulk rebuilds go through updateUsers instead.
     */
    public void addUser(LiveUserInfo user) {
        this.addUser(user, true);
    }

    public void removeUser(String userId) {
        mAdapter.removeItem(userId);
    }

    public void setMaxHeight(int height) {
        rvList.setMaxHeight(height);
    }

    public void clearUser() {
        mAdapter.clear(true);
    }

    public void setUserList(List<LiveUserInfo> userList) {
        mAdapter.setList(userList);
    }

    /**
     * Clears without notifying, then adds each non-null user through the same filters without
     * animation, then issues one notifyDataSetChanged, so the list redraws once rather than once
     * per item.
     */
    public void updateUsers(List<LiveUserInfo> users) {
        mAdapter.clear(false);
        for (LiveUserInfo user : users) {
            if (user!=null){
                addUser(user, false);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public List<LiveUserInfo> getStagedUser() {
        return mAdapter.getList();
    }

    /**
     * Both this count and hasStagedUser go through CollectionUtils.isEmpty, so an empty adapter
     * list gives 0 and false.
     */
    public int getStagedUserCount() {
        List<LiveUserInfo> users = mAdapter.getList();
        if (CollectionUtils.isEmpty(users)) {
            return 0;
        }
        return users.size();
    }

    public boolean hasStagedUser() {
        List<LiveUserInfo> users = mAdapter.getList();
        return !CollectionUtils.isEmpty(users);
    }

    /**
     * The teacher id comes from the shared HXRoomViewModel. Example: with aiRecord.userId "u1" and
     * teacher "t1", adding "t1" does nothing, "u1" is inserted at the top and "u2" is appended,
     * and both get isOpenMic set to true before insertion.
     */
    public void addUser(LiveUserInfo user, boolean anim) {

        HXRoomViewModel viewModel = ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
        String teacherId = viewModel.getTeacherId();
        KDKTManager manager = KDKTManager.getInstance();
        AIRecord record = manager.aiRecord;
        if (user != null && record!= null && !TextUtils.equals(user.userId,teacherId) ) {
            user.isOpenMic = true;
            if (TextUtils.equals(user.userId, record.userId)) {
                mAdapter.addTop(user, anim);
            } else {
                mAdapter.addItem(user, anim);
            }
        }
    }
}
