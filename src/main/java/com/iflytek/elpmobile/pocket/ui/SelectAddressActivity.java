/*
 * Lets the user drill down through province, city and district lists, then broadcasts the chosen
 * area as a DeliveryInfo and closes. The province list comes from the "province_info" preference
 * or, when that is empty, from the network. Each deeper list is read from a preference keyed by
 * the parent's area code, or fetched from the network and then saved under that code. One
 * AreaInfoListAdapter is reused for all levels, and currentArea records which list it shows, so
 * clicks and back presses index the matching list. pendingCode ties a network reply to the latest
 * request so that stale replies are dropped.
 */
package com.iflytek.elpmobile.pocket.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.HeadView;
import com.iflytek.elpmobile.pocket.R;
import com.iflytek.elpmobile.pocket.engine.AppEngine;
import com.iflytek.elpmobile.pocket.manager.NetworkManager;
import com.iflytek.elpmobile.pocket.ui.adapter.AreaInfoListAdapter;
import com.iflytek.elpmobile.pocket.ui.base.BaseLoadingActivity;
import com.iflytek.elpmobile.pocket.ui.edit.address.MyAddressEditActivity;
import com.iflytek.elpmobile.pocket.ui.model.AreaInfo;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.utils.UserPrefs;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseLoadingActivity {

    // 地区定义
    private static enum Area {
        PROVINCE,
        CITY,
        DISTRICT
    }

    private HeadView headView;
    private ListView listView;
    private NetworkManager networkManager;

    /**
     * Each level's list is kept so a back press can restore it without a reload. A list is
     * replaced whenever its level is loaded again.
     */
    private ArrayList<AreaInfo> provinceList;
    private ArrayList<AreaInfo> cityList;
    private ArrayList<AreaInfo> districtList;
    private AreaInfoListAdapter areaAdapter;
    private String provinceName;
    private String cityName;
    private String districtName;

    /**
     * Filled in across the three clicks. A new instance is created on each province click, so
     * picks from an earlier path are not carried into a new one.
     */
    private DeliveryInfo deliveryInfo;
    private Area currentArea;

    // 最近一次网络请求的区域代码
    private String pendingCode;

    // 区域代码
    public static final String HONG_KONG_CODE = "810000";
    /**
     * Picking a province with one of these three codes ends the selection at the province level,
     * with no city list loaded.
     */
    public static final String TAIWAN_CODE = "710000";
    public static final String MACAU_CODE = "820000";

    /**
     * Time in milliseconds of the last accepted list click, used to drop repeated taps.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pocket_activity_select_address);
        deliveryInfo = new DeliveryInfo();
        initView();
        // A non-empty cached province list is shown at once with no loading page. Otherwise the
        // page loader stays up until loadProvinceList answers.
        String provinceData = UserPrefs.getString("province_info");
        if (!TextUtils.isEmpty(provinceData)) {
            try {
                Gson gson = new Gson();
                provinceList = gson.fromJson(provinceData, new TypeToken<List<AreaInfo>>() {
                }.getType());
                areaAdapter = new AreaInfoListAdapter(SelectAddressActivity.this, provinceList);
                listView.setAdapter(areaAdapter);
                listView.setSelection(0);
                currentArea = Area.PROVINCE;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            showPageLoading();
            loadProvinceList();
        }

    }

    private void initView() {
        headView = (HeadView) findViewById(R.id.head_view);
        listView = (ListView) findViewById(R.id.lv_list);

        headView.setHeadTitle("选择地区");
        headView.setRightViewStatus(View.GONE);
        headView.setHeadListener(new HeadView.OnHeadClickListener() {
            @Override
            public void onLeftViewClick() {
                onBackPressed();
            }

            @Override
            public void onRightViewClick(View leftView, View rightView) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps within 1000 ms of the last accepted one are ignored. For example, with
                // lastClickTime at 5000, a tap at 5800 is dropped (800 ≤ 1000) and a tap at 6100
                // is accepted. Only accepted taps update lastClickTime.
                if(System.currentTimeMillis() - lastClickTime  <= 1000l/* 快速连续点击的时间间隔 */)
                {
                    return;
                }
                lastClickTime  = System.currentTimeMillis();
                if (currentArea == Area.PROVINCE) {
                    AreaInfo areaInfo = provinceList.get(position);
                    // Starting again from the province level discards any city and district picked
                    // on an earlier path.
                    deliveryInfo = new DeliveryInfo();
                    deliveryInfo.setProvinceName(areaInfo.getAreaName());
                    deliveryInfo.setProvinceId(areaInfo.getAreaId());
                    provinceName = areaInfo.getAreaName();
                    // For these three codes no city list is loaded, and the address is sent with
                    // only the province filled in.
                    if (areaInfo.getAreaCode().equals(TAIWAN_CODE) || areaInfo.getAreaCode().equals(HONG_KONG_CODE)
                            || areaInfo.getAreaCode().equals(MACAU_CODE)) {
                        sendSelectedAddress();
                        finish();
                    } else {
                        // currentArea becomes CITY only when the list is actually shown: at once
                        // from the cache, or when the network reply arrives.
                        loadAreaList(areaInfo.getAreaCode(), Area.CITY);
                    }
                } else if (currentArea == Area.CITY) {
                    AreaInfo areaInfo = cityList.get(position);
                    deliveryInfo.setCityId(areaInfo.getAreaId());
                    deliveryInfo.setCityName(areaInfo.getAreaName());
                    cityName = areaInfo.getAreaName();
                    // If the chosen city has no districts, loadAreaList or the network reply sends
                    // the address with only province and city set and finishes.
                    loadAreaList(areaInfo.getAreaCode(), Area.DISTRICT);
                } else if (currentArea == Area.DISTRICT) {
                    AreaInfo areaInfo = districtList.get(position);
                    deliveryInfo.setDistrictName(areaInfo.getAreaName());
                    deliveryInfo.setDistrictId(areaInfo.getAreaId());
                    districtName = areaInfo.getAreaName();
                    String address = provinceName + " " + cityName + " " + districtName;
                    sendSelectedAddress();
                    finish();
                }
            }
        });
    }

    /**
     * Starts the screen with no extras. The picked area is delivered through sendSelectedAddress
     * messages, not through an activity result.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SelectAddressActivity.class);
        context.startActivity(intent);
    }

    /**
     * Fetches the child list of the area with this code and shows it one level below the current
     * one. The list that receives the reply is chosen from the currentArea field at reply time:
     * PROVINCE fills cityList and CITY fills districtList. An empty or null district list instead
     * sends the address and finishes.
     */
    private void loadCityList(final String code) {
        networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        // Recorded so that a reply for an older code, or one arriving after a back press has
        // cleared this field, is ignored.
        pendingCode = code;
        showLocalLoading(null);
        networkManager.getRegionInfo(this, code, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int errCode, String errMsg) {
                stopLocalLoading();
                ToastUtils.show(SelectAddressActivity.this, errMsg, Toast.LENGTH_LONG);
            }

            @Override
            public void onSuccess(Object result) {
                stopLocalLoading();
                // The loader is stopped before this check, so an ignored reply still clears it.
                if (!code.equals(pendingCode)) {
                    return;
                }
                Gson gson = new Gson();
                String areas = (String) result;
                try {
                    if (currentArea == Area.PROVINCE) {
                        cityList = gson.fromJson(areas, new TypeToken<List<AreaInfo>>() {
                        }.getType());
                        areaAdapter.setData(cityList);
                        currentArea = Area.CITY;
                    } else if (currentArea == Area.CITY) {
                        districtList = gson.fromJson(areas, new TypeToken<List<AreaInfo>>() {
                        }.getType());
                        if (districtList != null && districtList.size() > 0) {
                            areaAdapter.setData(districtList);
                            currentArea = Area.DISTRICT;
                        } else {
                            String address = provinceName + " " + cityName;
                            sendSelectedAddress();
                            finish();
                        }
                    }
                    areaAdapter.notifyDataSetChanged();
                    listView.setSelection(0);
                    // The raw JSON is saved under the area code, which is the key loadAreaList
                    // reads first next time. Only replies that parsed reach this line.
                    UserPrefs.putInt(code, areas, 15552000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorWithData(int code, String errMsg, Object errData) {
                CallbackUtils.notifyCallback(this, code, errMsg, errData);
            }
        });
    }

    /**
     * The currentArea parameter is the level being opened and shadows the field. The field is
     * updated only after a cached list has been shown; with no cache this defers to loadCityList,
     * which sets the field when the reply arrives. Example: tapping a province with code X when
     * nothing is stored under X calls loadCityList(X). The reply is parsed as cities because the
     * field is still PROVINCE, then shown and cached under X.
     */
    private void loadAreaList(final String code, final Area currentArea) {
        String areaData = UserPrefs.getString(code);
        if (!TextUtils.isEmpty(areaData)) {
            try {
                Gson gson = new Gson();
                if (currentArea == Area.CITY) {
                    cityList = gson.fromJson(areaData, new TypeToken<List<AreaInfo>>() {
                    }.getType());
                    areaAdapter.setData(cityList);
                } else {
                    districtList = gson.fromJson(areaData, new TypeToken<List<AreaInfo>>() {
                    }.getType());
                    // An empty cached district list means the city is the last level, so the
                    // address is sent without a district.
                    if (districtList != null && districtList.size() > 0) {
                        areaAdapter.setData(districtList);
                    } else {
                        sendSelectedAddress();
                        finish();
                    }
                }
                areaAdapter.notifyDataSetChanged();
                listView.setSelection(0);
                this.currentArea = currentArea;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            loadCityList(code);
        }

    }

    /**
     * Always goes to the network, then shows the provinces in a new adapter and caches the JSON
     * under "province_info", the key onCreate reads.
     */
    private void loadProvinceList() {
        networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        networkManager.getHomeConfig(this, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int errCode, String errMsg) {
                stopPageLoading();
                ToastUtils.show(SelectAddressActivity.this, errMsg, Toast.LENGTH_LONG);
            }

            @Override
            public void onSuccess(Object result) {
                stopPageLoading();
                Gson gson = new Gson();
                String provinces = (String) result;
                try {
                    provinceList = gson.fromJson(provinces, new TypeToken<List<AreaInfo>>() {
                    }.getType());
                    // On the network path the shared adapter is created here. The later loaders
                    // only swap its data and expect it to exist already.
                    areaAdapter = new AreaInfoListAdapter(SelectAddressActivity.this, provinceList);
                    listView.setAdapter(areaAdapter);
                    listView.setSelection(0);
                    currentArea = Area.PROVINCE;
                    UserPrefs.putInt("province_info", provinces, 15552000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorWithData(int code, String errMsg, Object errData) {
                CallbackUtils.notifyCallback(this, code, errMsg, errData);
            }
        });
    }

    // 发送选择的地址信息
    private void sendSelectedAddress() {
        // Message 20007 carries the DeliveryInfo built so far and is dispatched to both
        // AddressActivity and MyAddressEditActivity through the core manager.
        Message message = new Message();
        message.what = 20007;
        message.obj = deliveryInfo;
        AppEngine.getInstance().getCoreManager().dispatchMessage(AddressActivity.class, message);
        AppEngine.getInstance().getCoreManager().dispatchMessage(MyAddressEditActivity.class, message);
    }

    @Override
    public void onBackPressed() {
        // Clearing pendingCode drops any reply still in flight, so it cannot replace the list
        // after the user has moved up a level.
        pendingCode = null;
        if (currentArea == null) {
            super.onBackPressed();
        }
        // Deeper levels step up one level by reusing the stored lists, with no reload. Only the
        // province level, or no level at all, leaves the screen.
        if (currentArea == Area.PROVINCE) {
            super.onBackPressed();
        } else if (currentArea == Area.CITY) {
            areaAdapter.setData(provinceList);
            areaAdapter.notifyDataSetChanged();
            listView.setSelection(0);
            currentArea = Area.PROVINCE;
        } else if (currentArea == Area.DISTRICT) {
            currentArea = Area.CITY;
            areaAdapter.setData(cityList);
            areaAdapter.notifyDataSetChanged();
            listView.setSelection(0);
        }
    }

    @Override
    public void onTryRefreshAgain() {
        // Retries from the network only; the "province_info" cache is not read here.
        loadProvinceList();
    }
}
