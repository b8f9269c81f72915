/*
 * Keeps one shared list of learning partners and the selected partner. It turns partner task
 * status reports into numbered UI messages and loads a partner's skin package from a download
 * folder. setPartnerList parses each partner's URL-encoded JSON extra and picks the partner
 * flagged as selected. changePartner and applySkin pass a partner to the quit listener that
 * matches KDKTManager's class type and register this object as its callback. The reports come back
 * through onSetPartnerStatus and onSetSkinStatus, which act only for the current partner's skin
 * id.
 */
package com.iflytek.elpmobile.pocketplayer.manager;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PathUtils;
import com.iflytek.elpmobile.pocketplayer.animation.SimpleAnimationListener;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.message.UiMessageUtils;
import com.iflytek.elpmobile.pocketplayer.model.ClassType;
import com.iflytek.elpmobile.pocketplayer.partner.DownloadStatus;
import com.iflytek.elpmobile.pocketplayer.partner.DownloadStatusReason;
import com.iflytek.elpmobile.pocketplayer.partner.ExChangeSkinInfo;
import com.iflytek.elpmobile.pocketplayer.partner.LeaningPartnerInfo;
import com.iflytek.elpmobile.pocketplayer.partner.OnSetPartnerSkinListener;
import com.iflytek.elpmobile.pocketplayer.partner.PartnerTaskInfo;
import com.iflytek.elpmobile.pocketplayer.skin.SkinImp;
import com.iflytek.elpmobile.pocketplayer.skin.SkinLoaderListener;
import com.iflytek.elpmobile.pocketplayer.util.CollectionUtils;
import com.iflytek.elpmobile.pocketplayer.util.GifUtils;
import com.iflytek.elpmobile.pocketplayer.util.KDKTCommonToast;

import java.net.URLDecoder;
import java.util.List;

import org.json.JSONObject;

public class KDKTPartnerSkinManager implements OnSetPartnerSkinListener {
    /**
     * Folder for skin packages under the app's external download path; getSkinZipName builds file
     * names inside it.
     */
    private static final String PARTNER_PATH = PathUtils.getExternalAppDownloadPath() + "/partner/";
    /**
     * Written only by applyPartnerRes, so it is still null when setPartnerList or loadGif reach
     * SkinImp.getInstance before any package has been applied.
     */
    public static String PARTNER_SKIN_PATH;
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile KDKTPartnerSkinManager instance;
    private LeaningPartnerInfo currentPartner;
    private List<LeaningPartnerInfo> mPartnerList;
    /**
     * Set by changePartner and cleared by applySkin; while it is true, onSetSkinStatus ignores
     * every report.
     */
    private boolean isDisturbe = false;

    public int userCredit;

    /**
     * 设置换肤状态
     */
    @Override
    public void onSetSkinStatus(PartnerTaskInfo partnerTaskInfo) {
        // Drops null reports, reports that arrive before a current partner exists, and reports
        // whose result is not the current partner's skin id.
        if (partnerTaskInfo == null || currentPartner == null || !TextUtils.equals(currentPartner.getSkinId(), partnerTaskInfo.getResult())) {
            return;
        }
        if (isDisturbe) {
            return;
        }

        int process = partnerTaskInfo.getProcess();

        DownloadStatus downloadStatus = partnerTaskInfo.getStatus();
        // Init and Process both forward the progress value as message 204.
        if (downloadStatus == DownloadStatus.Init || downloadStatus == DownloadStatus.Process) {
            UiMessageUtils.getInstance().send(204, process);
        } else if (downloadStatus == DownloadStatus.Success) {
            // On success the current partner is marked as owned, then messages 201 and 205 are
            // sent.
            getCurrentPartner().setHave(true);
            UiMessageUtils.getInstance().send(201);
            UiMessageUtils.getInstance().send(205);
        } else if (downloadStatus == DownloadStatus.Fail) {
            // A credit shortage sends only 205 with no toast; any other failure sends 208 and
            // shows the retry toast.
            if (partnerTaskInfo.getReason() == DownloadStatusReason.CreditLack) {
                UiMessageUtils.getInstance().send(205);

            } else {
                UiMessageUtils.getInstance().send(208);
                KDKTCommonToast.showShort("哎呀失败啦，可点击下方按钮重试，或者点右上角直接学哦~");
            }
        }
    }

    public static KDKTPartnerSkinManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (KDKTPartnerSkinManager.class) {
                if (instance == null) {
                    instance = new KDKTPartnerSkinManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onSetPartnerStatus(PartnerTaskInfo partnerTaskInfo) {
        // Applies the same filter as onSetSkinStatus but does not check isDisturbe, so partner
        // reports still pass while a change is in progress.
        if (partnerTaskInfo == null || currentPartner == null || !TextUtils.equals(currentPartner.getSkinId(), partnerTaskInfo.getResult())) {
            return;
        }
        int process = partnerTaskInfo.getProcess();

        DownloadStatus downloadStatus = partnerTaskInfo.getStatus();
        // Success applies the package named by the result id, Process sends 207 with progress, and
        // every other status is ignored.
        if (downloadStatus == DownloadStatus.Success) {
            applyPartnerRes(partnerTaskInfo.getResult());
        } else if (downloadStatus == DownloadStatus.Process) {
            UiMessageUtils.getInstance().send(207, process);
        }
    }

    /**
     * 应用本地资源包
     */
    private void applyPartnerRes(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            // If the id is not in the list, getPartnerInfo returns null and getSkinZipName returns
            // an empty string.
            String skinZipName = getSkinZipName(getPartnerInfo(result));
            // Assigned before loading so the callbacks below and later loadGif calls all use the
            // same path.
            PARTNER_SKIN_PATH = skinZipName;

            SkinImp.getInstance(skinZipName).loadSkin(PARTNER_SKIN_PATH, true, new SkinLoaderListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String skinZip) {
                    // Clears the default-skin flag on the SkinImp for this path, then sends 203.
                    SkinImp.getInstance(PARTNER_SKIN_PATH).setDefaultSkin(false);
                    UiMessageUtils.getInstance().send(203);
                }

                @Override
                public void onFailed(String errMsg) {
                    UiMessageUtils.getInstance().send(208);
                    // Deletes the package file at this path; an error during deletion is only
                    // printed.
                    try {
                        FileUtils.delete(PARTNER_SKIN_PATH);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while the package is resolved or the load is started also send
            // 208.
            UiMessageUtils.getInstance().send(208);
            e.printStackTrace();
        }
    }

    /**
     * 获取本地资源包的路径（文件名 + 版本号 + 扩展名）
     *
     * @return 资源包路径，info为空时返回空串
     */
    private String getSkinZipName(LeaningPartnerInfo info) {
        if (info == null) {
            return "";
        }
        // The version is appended with no separator, e.g. resourceUrl ending "cat.zip" with
        // version "3" gives PARTNER_PATH + "cat3.zip".
        return PARTNER_PATH + FileUtils.getFileNameNoExtension(info.getResourceUrl()) + info.getVersion() + "." + FileUtils.getFileExtension(info.getResourceUrl());
    }

    public LeaningPartnerInfo getCurrentPartner() {
        return currentPartner;
    }

    public List<LeaningPartnerInfo> getPartnerList() {
        return mPartnerList;
    }

    /**
     * Linear search by skin id; returns null when the list is null or empty, or when no entry
     * matches.
     */
    public LeaningPartnerInfo getPartnerInfo(String partnerId) {
        if (CollectionUtils.isEmpty(mPartnerList)) {
            return null;
        }
        for (LeaningPartnerInfo obj : mPartnerList) {
            if (TextUtils.equals(partnerId, obj.getSkinId())) {
                return obj;
            }
        }

        return null;
    }

    public boolean isPartnerAvaliable() {
        return !CollectionUtils.isEmpty(mPartnerList);
    }

    /**
     * Both mPartnerList and the argument must be non-null. Every list entry is unflagged before
     * the argument is flagged, so the argument ends up the only flagged object.
     */
    public void setCurrentPartner(LeaningPartnerInfo currentPartner) {
        this.currentPartner = currentPartner;
        for (LeaningPartnerInfo leaningPartnerInfo : mPartnerList) {
            leaningPartnerInfo.setCurrentSelect(false);
        }
        //标记当前Partner为选中
        this.currentPartner.setCurrentSelect(true);
    }

    public void setPartnerList(List<LeaningPartnerInfo> partnerList) {
        this.mPartnerList = partnerList;
        parsePartnerList(partnerList);
        // parsePartnerList has already reset currentPartner, so this runs whenever no entry is
        // flagged as selected, including for an empty list.
        if (currentPartner == null) {
            SkinImp.getInstance(PARTNER_SKIN_PATH).setDefaultSkin(true);
        }
    }

    private void parsePartnerList(List<LeaningPartnerInfo> partnerList) {
        // Reset first so a new list with no selected entry leaves no stale current partner behind.
        currentPartner = null;
        if (CollectionUtils.isEmpty(partnerList)) {
            return;
        }

        for (LeaningPartnerInfo obj : partnerList) {
            if (obj == null) {
                continue;
            }
            String extra = obj.getExtra();
            if (TextUtils.isEmpty(extra)) {
                continue;
            }
            try {
                // The extra is URL-decoded as UTF-8 before parsing; optString yields an empty
                // string for missing keys. On a parse error the fields stay unchanged, but the
                // selection check below still runs.
                JSONObject json = new JSONObject(URLDecoder.decode(extra, "utf-8"));
                obj.setCredit(json.optString("credit"));
                obj.setSkinIntroduce(json.optString("skinIntroduce"));
                obj.setSkinCover(json.optString("skinCover"));
                obj.setVersion(json.optString("version"));
                obj.setResourceUrl(json.optString("resourceUrl"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            //取标记为选中的Partner作为当前Partner
            if (obj.isCurrentSelect()) {
                // If several entries are flagged, the last one wins.
                currentPartner = obj;
            }
        }
    }

    /**
     * 更换Partner
     */
    public void changePartner(LeaningPartnerInfo partner) {
        // Set before handing off, so skin status reports stay muted until applySkin clears the
        // flag.
        isDisturbe = true;
        // Only AIRECORD and REPOSITORY are handled; for other class types, or when the listener is
        // null, only the flag changes.
        if (KDKTManager.getInstance().classType == ClassType.AIRECORD) {
            if (KDKTManager.getInstance().mIQuitAIRecordListener != null) {
                KDKTManager.getInstance().mIQuitAIRecordListener.setOnSetPartnerSkinListener(this);
                KDKTManager.getInstance().mIQuitAIRecordListener.selectPartner(partner);
            }
        } else if (KDKTManager.getInstance().classType == ClassType.REPOSITORY) {
            if (KDKTManager.getInstance().mIQuitRepositoryListener != null) {
                KDKTManager.getInstance().mIQuitRepositoryListener.setOnSetPartnerSkinListener(this);
                KDKTManager.getInstance().mIQuitRepositoryListener.selectPartner(partner);
            }
        }
    }

    /**
     * 更换主题
     */
    public void applySkin(LeaningPartnerInfo partner) {
        isDisturbe = false;
        // Carries the skin id and ownership state, serialised with Gson into onEnterSubModule.
        ExChangeSkinInfo skinInfo = new ExChangeSkinInfo();
        skinInfo.productParams.skinId = partner.getSkinId();
        skinInfo.productParams.have = partner.isHave();
        if (KDKTManager.getInstance().classType == ClassType.AIRECORD) {
            if (KDKTManager.getInstance().mIQuitAIRecordListener != null) {
                KDKTManager.getInstance().mIQuitAIRecordListener.setOnSetPartnerSkinListener(this);
                KDKTManager.getInstance().mIQuitAIRecordListener.onEnterSubModule(GsonUtils.toJson(skinInfo));
            }
        } else if (KDKTManager.getInstance().classType == ClassType.REPOSITORY) {
            if (KDKTManager.getInstance().mIQuitRepositoryListener != null) {
                KDKTManager.getInstance().mIQuitRepositoryListener.setOnSetPartnerSkinListener(this);
                KDKTManager.getInstance().mIQuitRepositoryListener.onEnterSubModule(GsonUtils.toJson(skinInfo));
            }
        }
    }

    public void refreshPartner() {
        // Re-sends the current partner through changePartner via the singleton, which also sets
        // isDisturbe.
        LeaningPartnerInfo partnerInfo = getInstance().getCurrentPartner();
        if (partnerInfo != null) {
            getInstance().changePartner(partnerInfo);
        }
    }

    public void loadGif(int id, int loopCount, ImageView imageView, int width, Rect rect) {
        // Does nothing without a view or rect. The gif is the current skin's raw file for this id
        // with extension "gif", and width is passed for both size arguments.
        if (imageView == null || rect == null) {
            return;
        }
        GifUtils.loadGif(SkinImp.getInstance(PARTNER_SKIN_PATH).getRawFilePath(id, "gif"), loopCount, imageView, rect, width, width, true, false, new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    public void loadGifOnline(String url, int loopCount, ImageView imageView, int width, Rect rect) {
        // Same as loadGif but takes a URL, and the second of the two trailing booleans is true
        // here instead of false.
        if (imageView == null || rect == null) {
            return;
        }
        GifUtils.loadGif(url, loopCount, imageView, rect, width, width, true, true, new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
    }
}
