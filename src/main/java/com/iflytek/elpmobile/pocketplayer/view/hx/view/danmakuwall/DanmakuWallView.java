/*
 * Shows the danmaku wall as a container of DanmakuItemView cards keyed by bizId. A card is shown
 * only when one of its class ids is the current small class id, "all" or "default". Events
 * registered in setObserver drive the wall: entering the room, or a wall update that brings new
 * ids, asks HxPresenter.findBarrageWall for records, and onGetDanmakuFinish builds a card for each
 * displayable record, replacing any card with the same bizId. A wall update also drops cards
 * missing from the new list and moves the cards that remain. onMeasure derives the shared card
 * size from the measured width, and a positive credit in a result opens a reward dialog.
 */
package com.iflytek.elpmobile.pocketplayer.view.hx.view.danmakuwall;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.pocketplayer.R;
import com.iflytek.elpmobile.pocketplayer.event.view.AxObserverFramelayout;
import com.iflytek.elpmobile.pocketplayer.presenter.aiRecord.HxPresenter;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.ViewModelUtils;
import com.iflytek.elpmobile.pocketplayer.view.hx.dialog.HxDanmakuWallRewardDialog;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.BarrageWallsDTO;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.DanmakuWallItemInfo;
import com.iflytek.elpmobile.pocketplayer.view.hx.model.viewmodel.HXRoomViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import tv.danmaku.ijk.media.example.widget.media.MeasureHelper;

public class DanmakuWallView extends AxObserverFramelayout implements HxPresenter.OnBarrageWallListener {

    private FrameLayout flContainer;
    private MeasureHelper mMeasureHelper;
    private HxPresenter mHxPresenter;
    /**
     * Maps bizId to its card in flContainer, so later updates can move or remove that card.
     */
    private HashMap<String, DanmakuItemView> mDanmakuMap = new HashMap<>();
    private HxDanmakuWallRewardDialog rewardDialog;

    public DanmakuWallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Places the card with margins taken from its fractional position, rounded up: xPos 0.25 on a
     * wall 1280 wide gives leftMargin 320. The size and wall dimensions come from the static
     * fields set in onMeasure, so they are 0 until the wall has been measured.
     */
    private DanmakuItemView addItemView(DanmakuWallItemInfo info) {
        final DanmakuItemView danmakuItemView = new DanmakuItemView(getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setZ(info.zIndex);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DanmakuItemView.DANMAKU_ITEM_WIDTH, DanmakuItemView.DANMAKU_ITEM_HEIGHT);
        layoutParams.gravity = Gravity.TOP | Gravity.START;

        int marginLeft = (int) Math.ceil(Float.parseFloat(info.xPos) * DanmakuItemView.DANMAKU_WALL_WIDTH);
        int marginTop = (int) Math.ceil(Float.parseFloat(info.yPos) * DanmakuItemView.DANMAKU_WALL_HEIGHT);

        layoutParams.leftMargin = marginLeft;
        layoutParams.topMargin = marginTop;

        flContainer.addView(danmakuItemView, layoutParams);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(0);
            setTranslationZ(0);
        }

        // This is the new card's first updateInfo call, so the card records this same position as
        // the start point for later translations.
        danmakuItemView.updateInfo(info);

        return danmakuItemView;
    }

    /**
     * Adds no views itself. It joins the ids with a trailing comma (ids a and b give "a,b,"), and
     * the fetched records come back through onGetDanmakuFinish.
     */
    private void addItemViews(List<DanmakuWallItemInfo> infoList) {
        if (CollectionUtils.isEmpty(infoList)) return;

        String bizIds = "";
        for (DanmakuWallItemInfo info : infoList) {
            bizIds += info.bizId + ",";
        }
        mHxPresenter.findBarrageWall(bizIds, this);
    }

    @Override
    protected int bindLayout() {
        return R.layout.kdkt_zb_danmaku_wall_view;
    }

    @Override
    protected void initData() {
        mMeasureHelper = new MeasureHelper(this);
        mHxPresenter = new HxPresenter();
    }

    @Override
    protected void initViews(View view) {
        flContainer = view.findViewById(R.id.fl_container);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Dismisses an open reward dialog and drops the reference once the view leaves its window.
        closeReward();
        rewardDialog = null;
    }

    @Override
    public void onGetDanmakuFinish(BarrageWallsDTO barrageWallsDTO) {
        // A bad record, such as a non-numeric position, is logged here instead of thrown.
        try {
            if (barrageWallsDTO == null || CollectionUtils.isEmpty(barrageWallsDTO.barrageWalls)) {
                return;
            }

            // Stops before adding views or opening the dialog when the hosting activity is no
            // longer alive.
            if (!ActivityUtils.isActivityAlive(getContext())) {
                return;
            }

            List<DanmakuWallItemInfo> infoList = CollectionUtils.selectList(barrageWallsDTO.barrageWalls, this::isDisplayable);

            // From this point the DTO keeps only the displayable records.
            barrageWallsDTO.barrageWalls = infoList;

            for (DanmakuWallItemInfo info : infoList) {
                // put returns the card stored before for this bizId, and that card is taken out of
                // the container, so one card stays per id. With a duplicate bizId in one result,
                // only the last record's card is kept.
                DanmakuItemView oldView = mDanmakuMap.put(info.bizId, addItemView(info));
                if (oldView != null) {
                    flContainer.removeView(oldView);
                }
            }

            // Any credit above 0 opens the reward dialog after the cards are added.
            if (barrageWallsDTO.credit > 0) {
                showReward(barrageWallsDTO.credit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mMeasureHelper.doMeasure(widthMeasureSpec, heightMeasureSpec);

        // Card width scales with the measured width, and the height keeps the 392 to 181 ratio: a
        // width of 1920 gives w = ceil(588.0) = 588 and h = ceil(271.5) = 272.
        int w = (int) Math.ceil(mMeasureHelper.getMeasuredWidth() * 392f / 1280);
        int h = (int) Math.ceil(w * 181f / 392);

        DanmakuItemView.setItemSize(w, h);
        // Both sizes are static, so this measure sets them for every card. Cards already added
        // keep the layout params they were created with.
        DanmakuItemView.setWallSize(mMeasureHelper.getMeasuredWidth(), mMeasureHelper.getMeasuredHeight());
    }

    private void closeReward() {
        if (rewardDialog != null && rewardDialog.isShowing()) {
            rewardDialog.dismiss();
        }
    }

    /**
     * Filters server results. Returns false for null or for a record whose class ids do not match.
     */
    public boolean isDisplayable(DanmakuWallItemInfo info) {
        return info != null && filterSmallClass(info);
    }

    public boolean isInSmallClass(DanmakuWallItemInfo info) {
        return info != null && filterSmallClass(info);
    }

    private boolean filterSmallClass(DanmakuWallItemInfo info) {
        // Ids come from classId, or from ext.classId when classId is empty. An item with no ids
        // in either place is not shown.
        List<String> classIdList = info.classId;
        if (CollectionUtils.isEmpty(classIdList)) {
            if (info.ext == null || CollectionUtils.isEmpty(info.ext.classId)) {
                return false;
            }
            classIdList = info.ext.classId;
        }

        HXRoomViewModel roomViewModel =
                ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
        //小班id
        String smallClassId = roomViewModel.getSamllClassId();
        TextUtils.isEmpty(smallClassId);

        // A listed id matches when it equals the small class id, "all" or "default".
        // TextUtils.equals treats two nulls as equal, so a null id matches when the small class id
        // is also null.
        for (String filterId : classIdList) {
            if (TextUtils.equals(filterId, smallClassId)
                    || TextUtils.equals("all", filterId)
                    || TextUtils.equals("default", filterId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Any open dialog is dismissed first, so rewardDialog holds at most the one just shown.
     */
    private void showReward(int reward) {
        closeReward();
        rewardDialog = HxDanmakuWallRewardDialog.showDialog(getContext(), reward);
    }

    /**
     * Brings the shown cards in line with a full list of records: missing ids are removed, ids
     * already shown are moved, and new ids are fetched.
     */
    private void updateDanmakuWall(List<DanmakuWallItemInfo> infoList) {
        List<DanmakuWallItemInfo> sourceList = CollectionUtils.selectList(infoList, this::isInSmallClass);

        if (CollectionUtils.isEmpty(sourceList)) {
            // No matching records: every card is removed and the map is cleared.
            Iterator<String> iterator = mDanmakuMap.keySet().iterator();
            while (iterator.hasNext()) {
                flContainer.removeView(mDanmakuMap.get(iterator.next()));
            }
            mDanmakuMap.clear();
            return;
        }

        // Removing through the iterator keeps the key-set iteration valid. Calling map.remove
        // inside this loop can make the iterator throw ConcurrentModificationException.
        Iterator<String> iterator = mDanmakuMap.keySet().iterator();
        while (iterator.hasNext()) {
            String bizId = iterator.next();
            DanmakuWallItemInfo info = CollectionUtils.find(sourceList, item -> TextUtils.equals(item.bizId, bizId));
            if (info == null) {
                //说明不在新的数据中，需要移除
                flContainer.removeView(mDanmakuMap.get(bizId));
                iterator.remove();
            }
        }

        // Records for cards already shown go to updateInfo, and the rest are collected for one
        // fetch.
        List<DanmakuWallItemInfo> addItems = new ArrayList<>();
        for (DanmakuWallItemInfo source :
                sourceList) {
            if (mDanmakuMap.containsKey(source.bizId)) {
                DanmakuItemView itemView = mDanmakuMap.get(source.bizId);
                if (itemView != null) {
                    itemView.updateInfo(source);
                }
            } else {
                addItems.add(source);
            }
        }

        addItemViews(addItems);
    }

    @Override
    protected void setObserver() {
        // The payload must be a String holding a JSON list of item records; anything else is
        // ignored.
        addEventHandler("HX_LIVE_WANMAKU_WALL_UPDATE", arg -> {
            if (!(arg instanceof String)) {
                return;
            }
            List<DanmakuWallItemInfo> infoList = GsonUtils.fromJson(((String) arg), new TypeToken<List<DanmakuWallItemInfo>>() {

            }.getType());
            updateDanmakuWall(infoList);
        });

        addEventHandler("HX_LIVE_ENTER_ROOM_SUCCESS", arg -> {
            HXRoomViewModel roomViewModel =
                    ViewModelUtils.getViewModelNonNull(HXRoomViewModel.class, new HXRoomViewModel());
            if (roomViewModel.hasDanmakuWallItems()) {
                // Fetches only when the room view model reports wall items, and the result arrives
                // in onGetDanmakuFinish.
                mHxPresenter.findBarrageWall("", this);
            }
        });

        addEventHandler("HX_LIVE_SHOW_DANMAKU_WALL", arg -> {
            if (!(arg instanceof Boolean)) {
                return;
            }
            boolean isShow = (boolean) arg;
            // GONE hides the wall without touching the cards or the map, so showing it again
            // brings them back as they were.
            setVisibility(isShow ? VISIBLE : GONE);
        });
    }
}
