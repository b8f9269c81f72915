/*
 * Builds the bullet-comment feed for the AI class screens. initData fetches four typed lists one
 * after another, and loadData(type, json) parses each one on an IO thread into one shared
 * DanmakuDTO. The last success runs self sign-in, merges everything into mDanmakuInfos and
 * notifies the listener. The merge puts sign-in entries before achievement entries, splices energy
 * entries into each block of 60, tags every entry, and then gives each subject its own slice of
 * 60. Later calls read those slices, send likes through the presenter and post the user's own new
 * entries as "ADD_SELF_DANMAKU" events; reset clears all state before a fresh load.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.app.Activity;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTAIClassActivity;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTStoryBoardActivity;
import com.iflytek.elpmobile.pocketplayer.entity.ConfigEntity;
import com.iflytek.elpmobile.pocketplayer.interfaces.OnGetBulletListListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KDKTIMManager;
import com.iflytek.elpmobile.pocketplayer.model.AILoginInfo;
import com.iflytek.elpmobile.pocketplayer.model.AIResource;
import com.iflytek.elpmobile.pocketplayer.model.DanmakuAddType;
import com.iflytek.elpmobile.pocketplayer.model.danmaku.DanmakuDTO;
import com.iflytek.elpmobile.pocketplayer.model.danmaku.DanmakuInfo;
import com.iflytek.elpmobile.pocketplayer.model.danmaku.DanmakuType;
import com.iflytek.elpmobile.pocketplayer.network.host.HostManger;
import com.iflytek.elpmobile.pocketplayer.presenter.danmaku.DanmakuPresenter;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Holds the merged list, the per-subject slices and the parsed DTO; none of these is cleared
 * unless reset is called, so a second initData without reset appends duplicates.
 */
public class DanmakuHelper {

    //存放所有弹幕信息
    private Vector<DanmakuInfo> mDanmakuInfos = new Vector<>();
    //接口返回的弹幕数据
    private DanmakuDTO mDanmakuDTO;

    //按学科分配的弹幕信息
    private HashMap<String, Vector<DanmakuInfo>> subjectDanmakusMap = new HashMap<>();
    
    /**
     * Each request goes through this presenter and answers through a ResponseHandler.CommonHandler
     * callback.
     */
    private DanmakuPresenter mPresenter = new DanmakuPresenter();

    /**
     * May be null; initData and addSelfDanmaku both check it before use.
     */
    private DanmakuListener mListener;

    public void setDanmakuInterval(DanmakuInfo danmakuInfo) {
        // The position inside the current 60-entry block sets the delay. Index 79, for example,
        // becomes 19 and gets a 60 s gap; index 99 becomes 39 and gets 120 s. An entry not in the
        // list gives -1, which falls through to the 3000 ms default.
        int index = mDanmakuInfos.indexOf(danmakuInfo) % 60;
        if (index >= 0 && index <= 18) {
            danmakuInfo.nextInterval = 3000;
        } else if (index == 19) {
            danmakuInfo.nextInterval = 60000;
        } else if (index >= 20 && index < 38) {
            danmakuInfo.nextInterval = 3000;
        } else if (index == 39) {
            danmakuInfo.nextInterval = 120000;
        } else {
            danmakuInfo.nextInterval = 3000;
        }
    }

    /**
     * The listener is called only once the whole four-step chain in initData has succeeded.
     */
    public void setListenr(DanmakuListener listener) {
        this.mListener = listener;
    }

    /**
     * 初始化弹幕信息
     */
    public void initData() {
        if (!isActivityAlive()){
            return;
        }

        // The four requests are chained, so each type is parsed before the next one starts. A
        // failure or a failed guard at any step ends the chain, and onDanmakuDataLoaded is then
        // never called.
        getBulletList(DanmakuType.ACHIVEMENT, new OnGetBulletListListener() {
            @Override
            public void onSucc() {

                getBulletList(DanmakuType.SIGN, new OnGetBulletListListener() {
                    @Override
                    public void onSucc() {

                        getBulletList(DanmakuType.CATCH_ENERGE, new OnGetBulletListListener() {
                            @Override
                            public void onSucc() {

                                getBulletList(DanmakuType.ENERGY_CATCHED, new OnGetBulletListListener() {
                                    @Override
                                    public void onSucc() {
                                        // The screen may have closed during the four network round
                                        // trips, so this is checked again before merging.
                                        if (!isActivityAlive()){
                                            return;
                                        }
                                        bulletSign();
                                        loadData();
                                        if (mListener != null) {
                                            mListener.onDanmakuDataLoaded();
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    //加载指定类型的弹幕数据
    public void loadData(DanmakuType danmakuType, String json) {
        // An empty or unparsable response leaves the DTO as it was, and the later merge then
        // simply has fewer entries.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        DanmakuDTO danmakuDTO = GsonUtils.fromJson(json, DanmakuDTO.class);
        if (danmakuDTO == null) {
            return;
        }
        // The DTO is created lazily so that the four per-type calls fill one shared object. The
        // user, class and school ids are overwritten by each response.
        if (mDanmakuDTO == null) {
            mDanmakuDTO = new DanmakuDTO();
        }
        mDanmakuDTO.userId = danmakuDTO.userId;
        mDanmakuDTO.classId = danmakuDTO.classId;
        mDanmakuDTO.schoolId = danmakuDTO.schoolId;
        // Each type copies only its own list; the CATCH_ENERGE response also carries the user's
        // icon, which getUserIcon returns later.
        switch (danmakuType) {
            case ACHIVEMENT:
                mDanmakuDTO.achievementBullets = danmakuDTO.achievementBullets;
                break;
            case SIGN:
                mDanmakuDTO.signInBullets = danmakuDTO.signInBullets;
                break;
            case ENERGY_CATCHED:
                mDanmakuDTO.receivedEnergyBullets = danmakuDTO.receivedEnergyBullets;
                break;
            case CATCH_ENERGE:
                mDanmakuDTO.generateEnergyBullets = danmakuDTO.generateEnergyBullets;
                mDanmakuDTO.userIcon = danmakuDTO.userIcon;
                break;
        }
    }

    /**
     * 加载弹幕信息
     */
    public void loadData() {

        // No successful parse means nothing is merged, and the subject map stays empty.
        if (mDanmakuDTO == null) {
            return;
        }
        // Sign-in entries come first and achievement entries after them; the later splice
        // positions depend on this order.
        if (mDanmakuDTO.signInBullets != null && mDanmakuDTO.signInBullets.size() > 0) {
            mDanmakuInfos.addAll(mDanmakuDTO.signInBullets);
        }
        if (mDanmakuDTO.achievementBullets != null && mDanmakuDTO.achievementBullets.size() > 0) {
            mDanmakuInfos.addAll(mDanmakuDTO.achievementBullets);
        }

        // 每60条一组，在每组第25条处插入能量弹幕
        for (int i = 25; i <= 65 * 5; i += 60) {
            // The loop runs with i = 25, 85, 145, 205, 265 and 325 (six blocks). A splice happens
            // only when the list already reaches past index i. Because every splice grows the
            // list, the later positions are measured against the enlarged list.
            if (mDanmakuInfos.size() >= i + 1) {

                List<DanmakuInfo> list = new ArrayList<>();
                //第一步 添加能量弹幕
                if (mDanmakuDTO.generateEnergyBullets != null && mDanmakuDTO.generateEnergyBullets.size() > i / 60) {
                    // Block n (n = i / 60) takes the n-th generated-energy entry, if one exists.
                    list.add(mDanmakuDTO.generateEnergyBullets.get(i / 60));
                }

                //第二步 添加分配弹幕，最多6条
                int start = (i / 60) * 6;
                // For block n, at most six received-energy entries are taken from [6n, 6n+6),
                // clamped to the list size. For example, with 9 entries, block 1 takes entries 6
                // to 8.
                int end = start + 6;
                if (mDanmakuDTO.receivedEnergyBullets != null && mDanmakuDTO.receivedEnergyBullets.size() > start) {
                    end = mDanmakuDTO.receivedEnergyBullets.size() < end ? mDanmakuDTO.receivedEnergyBullets.size() : end;

                    List<DanmakuInfo> randomData = mDanmakuDTO.receivedEnergyBullets.subList(start, end);
                    list.addAll(randomData);
                }
                // addAll(i, list) shifts the entry at i and all later entries to the right, so the
                // energy entries take position 25 of each block.
                mDanmakuInfos.addAll(i, list);
            }
        }

        // This runs after the splicing, so the intervals are worked out from final positions, and
        // the spliced entries get the flags too.
        for (DanmakuInfo danmakuInfo : mDanmakuInfos) {
            if (TextUtils.equals(danmakuInfo.userId, mDanmakuDTO.userId)) {
                danmakuInfo.isSelf = true;
            }
            setDanmakuInterval(danmakuInfo);
            setSchoolClassTag(danmakuInfo);
            // The raw type value from the server is mapped to the enum that the like and display
            // code compares against.
            danmakuInfo.danmakuType = DanmakuType.getTypeByValue(danmakuInfo.type);
        }

        // Subject slices need the login's user resource list; if any link is missing, the merged
        // list is kept but no subject gets an entry.
        AILoginInfo aiLoginInfo = KDKTManager.getInstance().aiLoginInfo;
        if (aiLoginInfo == null) {
            return;
        }
        AIResource resource = aiLoginInfo.aiResource;
        if (resource == null) {
            return;
        }
        List<AIResource.UserResource> userResourceList = resource.userResourceList;
        if (userResourceList == null || userResourceList.size() == 0) {
            return;
        }


        for (int i = 0; i < userResourceList.size(); i++) {
            AIResource.UserResource userResource = userResourceList.get(i);
            // Subject i gets [60i, 60i+60), clamped to the list size. For example, 130 entries
            // give subjects 0, 1 and 2 the ranges 0–59, 60–119 and 120–129.
            int start = i * 60;
            int end = start + 60;
            // When the size equals start exactly, the subject still gets an entry, but its vector
            // is empty. Once start is past the end, the remaining subjects get no entry at all.
            if (mDanmakuInfos.size() >= start) {
                if (mDanmakuInfos.size() < end) {
                    end = mDanmakuInfos.size();
                }
                // The slice is copied into a new Vector, so later changes to mDanmakuInfos do not
                // touch the stored slice.
                subjectDanmakusMap.put(userResource.subjectId, new Vector<>(mDanmakuInfos.subList(start, end)));
            } else {
                return;
            }
        }
    }

    /**
     * 设置同校/同班标识
     */
    public void setSchoolClassTag(DanmakuInfo danmakuInfo) {
        //判断是不是同校同班，仅对PK模式有效
        if (danmakuInfo == null) {
            return;
        }
        // Entries without a school or class id are never marked as same school or same class.
        if (TextUtils.isEmpty(danmakuInfo.schoolId)) {
            return;
        } else if (TextUtils.isEmpty(danmakuInfo.classId)) {
            return;
        }
        // The PK setting is read again from SharedPreferences on every call, so each entry parses
        // the stored JSON once.
        ConfigEntity configEntity = GsonUtils.fromJson(SPUtils.getInstance().getString("newConfigEntity", ""), ConfigEntity.class);
        if (configEntity == null || !configEntity.hasPK) {
            return;
        }
        // The user's own entries are skipped, so isSelf must already be set, as the loop in
        // loadData does.
        if (danmakuInfo.isSelf) {
            return;
        }
        if (TextUtils.equals(mDanmakuDTO.schoolId, danmakuInfo.schoolId)) {
            danmakuInfo.isSameSchool = true;
        }
        // Same class counts only together with same school, so a matching class id at another
        // school leaves isSameClass false.
        if (TextUtils.equals(mDanmakuDTO.classId, danmakuInfo.classId) && danmakuInfo.isSameSchool) {
            danmakuInfo.isSameClass = true;
        }
    }

    //签到并添加自己的签到弹幕
    private void bulletSign() {
        // Sign-in is skipped unless the user is in the AI learning module and the host is not ZXS;
        // these are the same guards as getBulletList.
        if (!isActivityAlive()){
            return;
        }
        if (!KDKTManager.getInstance().isAILearningModule()) {
            return;
        }
        if (mPresenter == null) {
            return;
        }
        if (HostManger.getInstance().isZXS()){
            return;
        }
        mPresenter.bulletSignIn(new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String data) {
                if (!isActivityAlive()){
                    return;
                }
                // The server reply becomes the user's own sign-in entry and goes to subscribers as
                // an event; it is not added to mDanmakuInfos.
                DanmakuInfo danmakuInfo = GsonUtils.fromJson(data, DanmakuInfo.class);
                if (danmakuInfo == null) {
                    return;
                }
                //标记此弹幕的类型
                danmakuInfo.danmakuType = DanmakuType.SIGN;
                KDKTIMManager.getInstance().postEvent("ADD_SELF_DANMAKU", danmakuInfo);
            }

            @Override
            public void onFailed(int errorNo, String errorMsg) {

            }
        });
    }

    /**
     * 获取指定类型弹幕列表
     *
     * @param type 弹幕类型
     */
    private void getBulletList(DanmakuType type, OnGetBulletListListener listener) {
        // If any guard fails, the listener is never called, which stops the initData chain without
        // an error.
        if (!isActivityAlive()){
            return;
        }
        if (!KDKTManager.getInstance().isAILearningModule()) {
            return;
        }
        if (mPresenter == null) {
            return;
        }
        if (HostManger.getInstance().isZXS()){
            return;
        }

        // The JSON is parsed off the main thread; ThreadUtils delivers the SimpleTask's onSuccess
        // back to the main thread, which calls the next step.
        mPresenter.getBulletList(type, new ResponseHandler.CommonHandler() {

            @Override
            public void onSuccess(final String data) {
                if (!isActivityAlive()){
                    return;
                }

                ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<Object>() {
                    @Override
                    public Object doInBackground() {
                        loadData(type, data);
                        return null;
                    }

                    @Override
                    public void onSuccess(Object result) {
                        if (listener != null) {
                            listener.onSucc();
                        }
                    }
                });
            }

            @Override
            public void onFailed(int errorNo, String errorMsg) {
                // On failure the helper still tries the sign-in, even though later list fetches
                // and the merge are skipped.
                bulletSign();
            }
        });
    }

    //弹幕点赞
    public void danmakuAddScore(BaseDanmaku item, int score) {
        if (!isActivityAlive()){
            return;
        }
        if (!KDKTManager.getInstance().isAILearningModule()) {
            return;
        }
        // A like needs a danmaku whose tag carries a DanmakuInfo. likeFlag then blocks a second
        // like of the same entry.
        if (mPresenter == null || item == null || item.tag == null) {
            return;
        }
        Object tag = item.tag;
        final DanmakuInfo danmakuInfo = DanmakuInfo.fromDanmakuTag(tag);

        if (danmakuInfo.likeFlag) {
            return;
        }

        // Energy entries must get a non-zero score. Other types pass any score, including 0,
        // straight to the server.
        if (danmakuInfo.danmakuType == DanmakuType.CATCH_ENERGE) {
            if (score == 0) {//能量弹幕不接受0分
                return;
            }
        }

        mPresenter.bulletLike(danmakuInfo.id, score, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String data) {
                if (!isActivityAlive()){
                    return;
                }
                OperateRecordUtils.danmakuLike(danmakuInfo.danmakuType);
                // Frame 0 restarts the entry's animation. The updated tag is posted with
                // "UPDATE_DANMAKU" so the view redraws the liked state.
                danmakuInfo.likeFlag = true;
                danmakuInfo.animationInfo.frameIndex = 0;
                item.tag = danmakuInfo;
                KDKTIMManager.getInstance().postEvent("UPDATE_DANMAKU", item);

                // For an energy entry, the like response also describes the energy the user
                // collected. It is posted as a new ENERGY_CATCHED entry for the user.
                if (danmakuInfo.danmakuType == DanmakuType.CATCH_ENERGE) {//添加一条自己领取能量的弹幕
                    DanmakuInfo info = GsonUtils.fromJson(data, DanmakuInfo.class);
                    info.danmakuType = DanmakuType.ENERGY_CATCHED;
                    KDKTIMManager.getInstance().postEvent("ADD_SELF_DANMAKU", info);
                }
            }

            @Override
            public void onFailed(int errorNo, String errorMsg) {
                // Failures show a toast only for energy entries; failed likes on other types are
                // silent.
                if (danmakuInfo.danmakuType == DanmakuType.CATCH_ENERGE) {
                    KDKTCommonToast.showShort(errorMsg);
                }
            }
        });
    }

    /**
     * 手动添加自己的弹幕
     */
    public void addSelfDanmaku(DanmakuAddType addType) {
        // Unlike the other network methods, this one does not check whether the activity is alive
        // before the request, only when the reply arrives.
        if (!KDKTManager.getInstance().isAILearningModule()) {
            return;
        }
        mPresenter.bulletAdd(addType, new ResponseHandler.CommonHandler() {
            @Override
            public void onSuccess(String data) {

                if (!isActivityAlive()){
                    return;
                }
                // Without a listener, the reply is dropped, even though the event goes through
                // KDKTIMManager and not through the listener.
                if (mListener == null) {
                    return;
                }
                DanmakuInfo info = GsonUtils.fromJson(data, DanmakuInfo.class);
                if (info == null) {
                    return;
                }
                info.danmakuType = DanmakuType.getTypeByValue(info.type);
                KDKTIMManager.getInstance().postEvent("ADD_SELF_DANMAKU", info);
            }

            @Override
            public void onFailed(int errorNo, String errorMsg) {

            }
        });
    }

    /**
     * 分配额外学科弹幕
     *
     * @param subjectId 学科ID
     */
    public Vector<DanmakuInfo> distributeExtraSubject(String subjectId) {

        Vector<DanmakuInfo> vector = new Vector<>();

        // The next free block is chosen by how many subjects already have one. For example, with 2
        // subjects mapped, the new subject gets entries 120–179.
        int start = 60 * subjectDanmakusMap.size();
        int end = 60 * (subjectDanmakusMap.size() + 1);
        // 需要做越界保护
        if (mDanmakuInfos.size() >= end) {
            vector = new Vector<>(mDanmakuInfos.subList(start, end));
            subjectDanmakusMap.put(subjectId, vector);
        }
        return vector;
    }

    /**
     * 是否分配弹幕
     */
    public boolean isDistributed(String subjectId) {
        if (subjectDanmakusMap == null) {
            return false;
        }
        // This is true even for a subject whose stored slice is empty.
        return subjectDanmakusMap.containsKey(subjectId);
    }

    /**
     * 更新弹幕动画
     */
    public static void updateAnimationFrame(DanmakuInfo danmakuInfo, BaseDanmaku danmaku) {
        // The frame advances at most once every 50 ms and cycles through frames 0 to 71 (72
        // frames). Calls that come more often than that leave the state unchanged.
        if (System.currentTimeMillis() - danmakuInfo.animationInfo.updateTime >= 50) {
            if (danmakuInfo.animationInfo.frameIndex == 71) {
                danmakuInfo.animationInfo.frameIndex = 0;
            } else {
                danmakuInfo.animationInfo.frameIndex++;
            }
            danmakuInfo.animationInfo.updateTime = System.currentTimeMillis();
            // The tag is set again so the danmaku view reads the updated frame index.
            danmaku.tag = danmakuInfo;
        }
    }

    /**
     * 获取指定学科弹幕
     *
     * @param subjectId 学科ID
     */
    public Vector<DanmakuInfo> getSubjectDanmakus(String subjectId) {
        // Returns null for an unmapped subject. A mapped subject may still return an empty vector.
        if (!subjectDanmakusMap.containsKey(subjectId)) {
            return null;
        }
        return subjectDanmakusMap.get(subjectId);
    }

    /**
     * 获取学生头像
     */
    public String getUserIcon() {
        // The icon comes only from the CATCH_ENERGE response, so it stays null until that request
        // has been parsed.
        if (mDanmakuDTO == null) {
            return null;
        }
        return mDanmakuDTO.userIcon;
    }

    /**
     * 重置弹幕信息
     */
    public void reset() {
        // All three must be cleared together, because loadData appends to mDanmakuInfos and
        // distributeExtraSubject counts map entries.
        mDanmakuInfos.clear();
        subjectDanmakusMap.clear();
        mDanmakuDTO = null;
    }

    public interface DanmakuListener {


        void onDanmakuDataLoaded();
    }

    private boolean isActivityAlive() {
        // The helper counts as alive only while the foreground activity is one of the two class
        // screens and is not finishing or destroyed. Replies that arrive after the user leaves are
        // therefore ignored.
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            return false;
        }
        if (!(activity instanceof KDKTAIClassActivity || activity instanceof KDKTStoryBoardActivity)) {
            return false;
        }

        return ActivityUtils.isActivityAlive(activity);
    }
}
