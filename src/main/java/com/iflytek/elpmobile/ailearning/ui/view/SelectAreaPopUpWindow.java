/*
 * Shows a bottom popup where the user picks a province and then, where it has any, a city.
 * Province and city lists are read first from a disk cache of JSON and otherwise requested from
 * the network, and each non-empty response is cached for about six months. City lists are cached
 * under their parent province code. The constructor inflates the views, binds listeners and starts
 * loading provinces, so showAt only has to display the window. Item clicks update the selected
 * indices, the inner adapter reads them to highlight rows, and the save button reads them to build
 * the area name and ids it sends.
 */
package com.iflytek.elpmobile.ailearning.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.CacheDiskUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.manager.NetworkManager;
import com.iflytek.elpmobile.ailearning.model.AreaInfo;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.ailearning.ui.PersonInfoActivity;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.SevenAbovePopupWindow;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择弹窗
 */
public class SelectAreaPopUpWindow implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * 24 * 60 * 60 = 86,400 seconds.
     */
    public static final int ONE_DAY_SECONDS = 24 * 60 * 60;
    /**
     * 6 * 30 * 86,400 = 15,552,000 seconds, passed to CacheDiskUtils.put as the expiry time of
     * each cached list.
     */
    public static final int SIX_MONTHS_SECODNS = 6 * 30 * ONE_DAY_SECONDS;
    /**
     * Province codes checked by loadCities; a province with one of these codes never gets a city
     * request.
     */
    public static final String HONG_KONG_CODE = "810000";
    public static final String TAIWAN_CODE = "710000";
    public static final String MACAU_CODE = "820000";

    private Context context;
    private SevenAbovePopupWindow popupWindow;
    private ListView provinceListView;
    private ListView cityListView;
    private TextView cancelButton;
    private TextView saveButton;

    /**
     * Name of the CacheDiskUtils instance that holds both the province list and every city list.
     */
    private final String areaCacheKey = "area_cache";
    /**
     * Key of the province JSON; city lists are stored under their parent province code instead.
     */
    private final String provinceCacheKey = "province_cache";
    private LoadingDialog loadingDialog;

    private NetworkManager networkManager;
    private ExceptionalSituationPromptView outerPromptView;
    private ExceptionalSituationPromptView innerPromptView;
    private AreaAdapter provinceAdapter;
    private AreaAdapter cityAdapter;

    /**
     * Filled by Gson parsing; stays null if parsing throws, and an empty or null list makes save
     * do nothing.
     */
    private ArrayList<AreaInfo> provinces;
    /**
     * Null or empty means the chosen province has no cities, so save stores the province alone.
     */
    private ArrayList<AreaInfo> cities;
    /**
     * Indices into provinces and cities, read by AreaAdapter.getView for highlighting and by
     * onClick when saving; the city index resets to 0 whenever cities reload.
     */
    private int selectedProvinceIndex = 0;
    private int selectedCityIndex = 0;
    private WindowAlphaListener windowAlphaListener;

    public SelectAreaPopUpWindow(Context context, WindowAlphaListener windowAlphaListener) {
        this.context = context;
        this.windowAlphaListener = windowAlphaListener;
        initPopup(context);
    }

    /**
     * Order matters: views must be bound before the cache or network branch, because both update
     * the list and prompt views.
     */
    private void initPopup(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.select_area_popupwindow, null, false);

        // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT, so the window spans the full
        // width and wraps its content height.
        popupWindow = new SevenAbovePopupWindow(view, -1, -2);
        popupWindow.setAnimationStyle(R.style.BottomPopAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable lets outside touches reach the popup so setOutsideTouchable can
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (windowAlphaListener != null) {
                    windowAlphaListener.setWindowAlph(false);
                }
            }
        });

        bindViews(view);

        networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        //先去获取本地缓存
        String provinceListJson = CacheDiskUtils.getInstance(areaCacheKey).getString(provinceCacheKey);
        // Cached path: the JSON is parsed without a network call; if parsing throws, the exception
        // is only printed and the lists stay empty.
        if (!TextUtils.isEmpty(provinceListJson)) {
            //如果有缓存顺序加载
            try {
                Gson gson = new Gson();
                provinces = gson.fromJson(provinceListJson, new TypeToken<List<AreaInfo>>() {
                }.getType());
                updateProvinceList();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //如果没有缓存直接访问网络
            loadProvinces();
        }
    }

    /**
     * Shows a loading prompt in the outer area, then requests the province list through
     * networkManager.getUserNotice and parses the response string as a list of AreaInfo.
     */
    private void loadProvinces() {
        outerPromptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在获取区域信息");
        networkManager.getUserNotice(context, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onErrorWithData(int i, String s, Object o) {
                CallbackUtils.notifyCallback(this, i, s, o);
            }

            @Override
            public void onSuccess(Object o) {
                outerPromptView.hidePrompt();
                Gson gson = new Gson();
                String result = (String) o;
                try {
                    provinces = gson.fromJson(result, new TypeToken<List<AreaInfo>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The raw response is cached only when it parses into a non-empty list; an empty
                // or malformed response shows the retry prompt, whose button calls loadProvinces
                // again.
                if (!CollectionUtils2.isEmpty(provinces)) {
                    //缓存区域信息
                    CacheDiskUtils.getInstance(areaCacheKey).put(provinceCacheKey, result, SIX_MONTHS_SECODNS);
                    updateProvinceList();
                } else {
                    outerPromptView.showTextWithImageAndButton("区域信息获取失败，请重试",
                            0, "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
                                @Override
                                public void promptClick() {
                                    loadProvinces();
                                }
                            });
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                outerPromptView.showTextWithImageAndButton("区域信息获取失败，请重试",
                        0, "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
                            @Override
                            public void promptClick() {
                                loadProvinces();
                            }
                        });
            }
        });
    }

    /**
     * One listener instance serves both lists; onItemClick tells them apart by the parent view id.
     */
    private void bindViews(View view) {
        provinceListView = view.findViewById(R.id.list_province);
        cityListView = view.findViewById(R.id.list_city);
        cancelButton = view.findViewById(R.id.btn_cancel);
        saveButton = view.findViewById(R.id.btn_save);
        outerPromptView = view.findViewById(R.id.prompt_view_out);
        innerPromptView = view.findViewById(R.id.prompt_view_in);


        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        provinceListView.setOnItemClickListener(this);
        cityListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_save:
                //保存
                String areaName, code, provinceId = "", cityId = "";
                if (CollectionUtils2.isEmpty(provinces)) {
                    return;
                }
                // Example: with province "A" and no cities, code and provinceId are A's id and
                // cityId stays ""; with city "B", the name is "AB", provinceId is A's id, and code
                // and cityId are B's id.
                if (CollectionUtils2.isEmpty(cities)) {
                    areaName = provinces.get(selectedProvinceIndex).getAreaName();
                    code = provinces.get(selectedProvinceIndex).getAreaId();
                    provinceId = code;
                } else {
                    areaName = provinces.get(selectedProvinceIndex).getAreaName() + cities.get(selectedCityIndex).getAreaName();
                    provinceId = provinces.get(selectedProvinceIndex).getAreaId();
                    code = cities.get(selectedCityIndex).getAreaId();
                    cityId = code;
                }
                // Nothing is written locally before the request succeeds.
                saveArea(code, areaName, provinceId, cityId);
                break;
            case R.id.btn_cancel:
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * The loading dialog is created on first save and reused afterwards.
     */
    private void saveArea(String code, String name, String provinceId, String cityId) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show("正在保存区域信息");
        networkManager.getSchoolsByArea(context, code, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onErrorWithData(int i, String s, Object o) {
                CallbackUtils.notifyCallback(this, i, s, o);
            }

            @Override
            public void onSuccess(Object o) {
                loadingDialog.dismiss();
                // Tag info is updated only if it exists; cityId is written only when non-empty, so
                // a province-only save leaves any earlier cityId in place.
                if (UserManager.getInstance().getTagInfo() != null) {
                    UserManager.getInstance().getTagInfo().setAreaName(name);
                    UserManager.getInstance().getTagInfo().setProvinceId(provinceId);
                    if (!TextUtils.isEmpty(cityId)) {
                        UserManager.getInstance().getTagInfo().setCityId(cityId);
                    }
                }
                // The same message, with what set to 10003, goes to both MainActivity and
                // PersonInfoActivity through the framework manager.
                Message msg = Message.obtain();
                msg.what = 10003;
                AppEngine.getInstance().getFrameworkManager().dispatchMessage(MainActivity.class, msg);
                AppEngine.getInstance().getFrameworkManager().dispatchMessage(PersonInfoActivity.class, msg);
                // The popup closes only on success; on failure the server message is toasted and
                // the popup stays open so the user can try again.
                popupWindow.dismiss();
            }

            @Override
            public void onFailed(int code, String msg) {
                loadingDialog.dismiss();
                ToastUtils.showToast(context, msg, Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int parentId = parent.getId();
        // Choosing a province resets the city selection before its cities load, so the city index
        // never points past the new list.
        if (parentId == R.id.list_province) {
            selectedProvinceIndex = position;
            selectedCityIndex = 0;
            provinceAdapter.notifyDataSetChanged();
            // Cities are fetched by the province's area code, while saving uses its area id.
            loadCities(provinces.get(selectedProvinceIndex).getAreaCode());
        } else if (parentId == R.id.list_city) {
            selectedCityIndex = position;
            cityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The adapter is created on the first call only. Cities load for the first province to match
     * selectedProvinceIndex starting at 0. The list must be non-empty for get(0); the network path
     * caches only non-empty lists, so cached JSON also holds at least one entry.
     */
    private void updateProvinceList() {
        if (provinceAdapter == null) {
            provinceAdapter = new AreaAdapter(context, true);
            provinceListView.setAdapter(provinceAdapter);
        }
        provinceAdapter.setAreas(provinces);
        loadCities(provinces.get(0).getAreaCode());
    }

    private void loadCities(String parentCode) {
        // Hiding and clearing come before every branch, so the previous province's cities
        // disappear even when the new one has none or its request fails. clear() empties the same
        // list object the city adapter holds.
        cityListView.setVisibility(View.GONE);
        if (cities != null) {
            cities.clear();
        }
        selectedCityIndex = 0;
        //港澳台地区没有市
        if (TAIWAN_CODE.equals(parentCode)
                || HONG_KONG_CODE.equals(parentCode)
                || MACAU_CODE.equals(parentCode)) {
            return;
        }
        //先读取市区缓存
        String cityListJson = CacheDiskUtils.getInstance(areaCacheKey).getString(parentCode);
        // Cached branch: a hit returns without any request; the list becomes visible only when the
        // parsed result is non-empty.
        if (!TextUtils.isEmpty(cityListJson)) {
            try {
                Gson gson = new Gson();
                cities = gson.fromJson(cityListJson, new TypeToken<List<AreaInfo>>() {
                }.getType());
                updateCityList();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!CollectionUtils2.isEmpty(cities)) {
                cityListView.setVisibility(View.VISIBLE);
                updateCityList();
            }

            return;
        }
        //显示加载信息
        innerPromptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在获取区域信息");
        networkManager.getAreaList(context, parentCode, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onErrorWithData(int i, String s, Object o) {
                CallbackUtils.notifyCallback(this, i, s, o);
            }

            @Override
            public void onSuccess(Object o) {
                innerPromptView.hidePrompt();
                Gson gson = new Gson();
                String result = (String) o;
                try {
                    cities = gson.fromJson(result, new TypeToken<List<AreaInfo>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty result leaves the list hidden and uncached, so saving then records the
                // province alone.
                if (!CollectionUtils2.isEmpty(cities)) {
                    cityListView.setVisibility(View.VISIBLE);
                    CacheDiskUtils.getInstance(areaCacheKey).put(parentCode, result, SIX_MONTHS_SECODNS);
                    updateCityList();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                innerPromptView.showTextWithImageAndButton("区域信息获取失败，请重试",
                        0, "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
                            @Override
                            public void promptClick() {
                                // Retry repeats the request for the same province code.
                                loadCities(parentCode);
                            }
                        });
            }
        });
    }

    /**
     * Lazily creates the city adapter once and points it at the current cities list.
     */
    private void updateCityList() {
        if (cityAdapter == null) {
            cityAdapter = new AreaAdapter(context, false);
            cityListView.setAdapter(cityAdapter);
        }
        cityAdapter.setAreas(cities);
    }

    /**
     * The listener gets true here and false from the dismiss listener, so each show is paired with
     * one reset.
     */
    public void showAt(View parent) {
        if (windowAlphaListener != null) {
            windowAlphaListener.setWindowAlph(true);
        }
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    /**
     * Serves both lists; isProvince picks which selected index is compared against each row's
     * position.
     */
    private class AreaAdapter extends BaseAdapter {
        private List<AreaInfo> areas;
        private LayoutInflater inflater;
        private boolean isProvince;

        public AreaAdapter(Context context, boolean isProvince) {
            inflater = LayoutInflater.from(context);
            this.isProvince = isProvince;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so getView is never asked for rows before setAreas
            // runs.
            return areas == null ? 0 : areas.size();
        }

        @Override
        public AreaInfo getItem(int position) {
            return areas == null ? null : areas.get(position);
        }

        /**
         * Keeps the caller's list reference rather than a copy, so later in-place changes to that
         * list are seen on the next redraw.
         */
        public void setAreas(List<AreaInfo> areas) {
            this.areas = areas;
            this.notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder;
            // Recycled rows reuse the holder stored in their tag, which avoids repeating
            // findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_area_spinner_item, null);
                holder = new ViewHolder2();
                holder.nameView = convertView.findViewById(R.id.tv_area_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }

            AreaInfo area = areas.get(position);
            holder.nameView.setText(area.getAreaName());

            // Only the row at the selected index gets the highlight colour and pressed background;
            // the rest are reset, because recycled views may still carry the highlight.
            if (isProvince) {
                if (position == selectedProvinceIndex) {
                    holder.nameView.setTextColor(Color.parseColor("#3fc1c6"));
                    holder.nameView.setBackgroundResource(R.drawable.text_choose_pre);
                } else {
                    holder.nameView.setTextColor(Color.parseColor("#212426"));
                    holder.nameView.setBackgroundResource(R.drawable.text_choose_nor);
                }
            } else {
                if (position == selectedCityIndex) {
                    holder.nameView.setTextColor(Color.parseColor("#3fc1c6"));
                    holder.nameView.setBackgroundResource(R.drawable.text_choose_pre);
                } else {
                    holder.nameView.setTextColor(Color.parseColor("#212426"));
                    holder.nameView.setBackgroundResource(R.drawable.text_choose_nor);
                }
            }
            return convertView;
        }
    }

    /**
     * Holds the name TextView of one row.
     */
    private class ViewHolder2 {
        TextView nameView;
    }

    /**
     * Callback to the host, told true when the popup is shown and false when it is dismissed.
     */
    public interface WindowAlphaListener {
        void setWindowAlph(boolean flag);
    }
}
