/*
 * Supplies area lists and saves the user's chosen area. A list is read first from a disk cache,
 * keyed by a fixed key for provinces or by the parent code for lower levels. On a cache miss it is
 * fetched over the network, and the raw JSON is cached for HALF_YEAR seconds. Each list is split
 * into letter groups and optionally marked with the user's stored selection. All results and
 * failures go to the OnAreaListModelCallback given at construction. Saving sends the area code
 * and, on success, copies the chosen names and ids into the user's tag info.
 */
package com.iflytek.elpmobile.framework.ui.personInfo.area;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.personInfo.area.contract.AreaListContract;
import com.iflytek.elpmobile.framework.ui.personInfo.area.model.AreaEnum;
import com.iflytek.elpmobile.framework.ui.personInfo.area.model.AreaInfo;
import com.iflytek.elpmobile.framework.ui.personInfo.area.model.GroupAreaInfo;
import com.blankj.utilcode.util.CacheDiskUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AreaListModel implements AreaListContract.IAreaListModel {
    private static final String ADDRESS_CACHE = "address_cache";
    private static final String ADDRESS_PROVINCE_CACHE = "address_province_cache";
    /**
     * Cache lifetime in seconds: 180 days of 86400 seconds each, that is 15552000.
     */
    public static final int HALF_YEAR = 15552000;

    public static final int ONE_DAY = 86400;
    /**
     * Receives every success and failure from both the list requests and the save.
     */
    private OnAreaListModelCallback mOnAreaListModelCallback;

    public interface OnAreaListModelCallback {
        void requestAreaSuccess(boolean isGetChild, ArrayList<GroupAreaInfo> groups);

        void requestAreaListFail(boolean isGetChild);

        void saveAreaInfoSuccess(String name);

        void saveAreaInfoFail(String msg);
    }

    public AreaListModel(OnAreaListModelCallback onAreaListModelCallback) {
        mOnAreaListModelCallback = onAreaListModelCallback;
    }

    /**
     * Groups consecutive areas by the first character of their initial, so the input is expected
     * to be ordered by initial. For example, the initials AH, BJ, BT, CQ give the groups A(1),
     * B(2), C(1). The same letter appearing again later would start a second group. A null or
     * empty list yields an empty group list. Every initial must be at least one character long, or
     * substring throws.
     */
    private ArrayList<GroupAreaInfo> getGroupList(List<AreaInfo> areaList, AreaEnum areaEnum, boolean isFromUcenter) {
        ArrayList<GroupAreaInfo> groups = new ArrayList<>();
        if (areaList != null && areaList.size() > 0) {
            GroupAreaInfo groupAreaInfo = new GroupAreaInfo();
            List<AreaInfo> itemAreaInfos = new ArrayList<>();
            // Placeholder only; position 0 always overwrites it before any comparison.
            String preFirstShortName = "null";
            for (int position = 0; position < areaList.size(); position++) {
                String firstShortName = areaList.get(position).getAreaInitial().substring(0, 1);
                if (position == 0) {
                    groupAreaInfo.setGroupHeadTitle(firstShortName);
                    preFirstShortName = firstShortName;
                } else if (!TextUtils.equals(firstShortName, preFirstShortName)) {
                    groupAreaInfo.setAreaInfos(itemAreaInfos);
                    groups.add(groupAreaInfo);
                    groupAreaInfo = new GroupAreaInfo();
                    itemAreaInfos = new ArrayList<>();
                    groupAreaInfo.setGroupHeadTitle(firstShortName);
                    preFirstShortName = firstShortName;
                }

                // 设置地址选中回显
                if (UserManager.getInstance().getTagInfo() != null && isFromUcenter) {

                    // Each level compares its own stored id against the area id, so only matching
                    // entries at the requested level get marked.
                    if (areaEnum == AreaEnum.PROVINCE) {
                        if (TextUtils.equals(UserManager.getInstance().getTagInfo().getProvinceId(), areaList.get(position).getAreaId())) {
                            areaList.get(position).setSelect(true);
                        }
                    } else if (areaEnum == AreaEnum.CITY) {
                        if (TextUtils.equals(UserManager.getInstance().getTagInfo().getCityId(), areaList.get(position).getAreaId())) {
                            areaList.get(position).setSelect(true);
                        }
                    } else if (areaEnum == AreaEnum.COUNTY) {
                        if (TextUtils.equals(UserManager.getInstance().getTagInfo().getDistrictId(), areaList.get(position).getAreaId())) {
                            areaList.get(position).setSelect(true);
                        }
                    }
                }

                itemAreaInfos.add(areaList.get(position));
                // The last item closes the final group, since no later letter change would do it.
                if (position == areaList.size() - 1) {
                    groupAreaInfo.setAreaInfos(itemAreaInfos);
                    groups.add(groupAreaInfo);
                }
            }
        }
        return groups;
    }

    @Override
    public void requestAreaList(Context context, final boolean isGetchild, final AreaEnum areaEnum, String parentCode, final boolean isFromUcenter) {
        try {

            String value = "";
            // Provinces have no parent, so their list is stored under a fixed key; every other
            // level is stored under its parent code.
            if (areaEnum == AreaEnum.PROVINCE) {
                value = CacheDiskUtils.getInstance(ADDRESS_CACHE).getString(ADDRESS_PROVINCE_CACHE);
            } else {
                value = CacheDiskUtils.getInstance(ADDRESS_CACHE).getString(parentCode);
            }
            List<AreaInfo> cacheList = null;
            // On a cache hit, a parse failure leaves cacheList null, so success is still reported,
            // with an empty group list.
            if (!TextUtils.isEmpty(value)) {
                try {
                    Gson gson = new Gson();
                    Type typeOfT = new TypeToken<List<AreaInfo>>() {
                    }.getType();
                    cacheList = gson.fromJson(value, typeOfT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mOnAreaListModelCallback.requestAreaSuccess(isGetchild, getGroupList(cacheList, areaEnum, isFromUcenter));
            } else {
                // Cache miss: the request goes to the network, which fills the cache.
                getAreaListNet(context, isGetchild, areaEnum, parentCode, isFromUcenter);
            }
        }catch (Exception e){
            // Any exception from the cache lookup or the success callback is reported as a list
            // failure.
            mOnAreaListModelCallback.requestAreaListFail(isGetchild);
        }
    }

    /**
     * 获取地址列表
     *
     * @param areaEnum   当前列表级别
     * @param isGetchild 是否获取下一级地址
     * @param parentCode 父级地址的code
     */

    private void getAreaListNet(final Context context, final boolean isGetchild, final AreaEnum areaEnum, String parentCode, final boolean isFromUcenter) {
        AppCore.getInstance().getNetworkManager().fetchAreas(context,areaEnum, parentCode, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object result) {
                // A null response skips straight to the failure report below.
                if (result != null) {
                    List<AreaInfo> areaInfos;
                    try {
                        Gson gson = new Gson();
                        Type typeOfT = new TypeToken<List<AreaInfo>>() {
                        }.getType();
                        areaInfos = gson.fromJson(result.toString(), typeOfT);
                        if (areaEnum == AreaEnum.PROVINCE) {
                            // The raw response is cached only after it parsed, since fromJson
                            // throws first on bad input.
                            CacheDiskUtils.getInstance(ADDRESS_CACHE).put(ADDRESS_PROVINCE_CACHE, result.toString(), HALF_YEAR );
                        } else {
                            CacheDiskUtils.getInstance(ADDRESS_CACHE).put(parentCode, result.toString(), HALF_YEAR );
                        }

                        mOnAreaListModelCallback.requestAreaSuccess(isGetchild, getGroupList(areaInfos, areaEnum, isFromUcenter));
                        // Returns so that the failure report below runs only for a null result or
                        // an exception.
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mOnAreaListModelCallback.requestAreaListFail(isGetchild);
            }

            @Override
            public void onFailed(int code, String message) {
                mOnAreaListModelCallback.requestAreaListFail(isGetchild);
            }

            @Override
            public void onErrorWithData(int initType, String errorType, Object data) {
                // Error responses that carry data are handed to the shared callback helper.
                CallbackUtils.notifyCallback(this, initType, errorType, data);
            }
        });

    }

    /**
     * 保存地址
     */

    public void saveAreaInfo(final Context context, final String areaCode, final String areaName, final String provinceId, final String cityId, final String countyId) {
        // Only the area code is sent to the server; the names and ids are kept locally once the
        // call succeeds.
        AppCore.getInstance().getNetworkManager().addOrUpdateUserTag(context,null, areaCode, null, null, null, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object result) {
                try {
                    // Creates a tag object for users who have none yet, so the ids below have
                    // somewhere to go.
                    if (UserManager.getInstance().getTagInfo() == null) {
                        UserManager.getInstance().setTagInfo(new VirtualTagInfo());
                    }
                    if (UserManager.getInstance().getTagInfo() != null) {
                        UserManager.getInstance().getTagInfo().setDistrictName(areaName);
                        // Stored ids are what getGroupList later compares against to mark the
                        // current selection.
                        UserManager.getInstance().getTagInfo().setProvinceId(provinceId);
                        UserManager.getInstance().getTagInfo().setCityId(cityId);
                        UserManager.getInstance().getTagInfo().setDistrictId(countyId);
                    }
                    mOnAreaListModelCallback.saveAreaInfoSuccess(areaName);
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailed(int code, String message) {
                mOnAreaListModelCallback.saveAreaInfoFail(message);
            }

            @Override
            public void onErrorWithData(int initType, String errorType, Object data) {
                CallbackUtils.notifyCallback(this, initType, errorType, data);
            }
        });
    }
}
