/*
 * Builds and drives the home page header. It fetches the header menu entries and the list of home
 * modules from the network, turns each module into a header view through PlugManager, and reports
 * progress through HeadCallback. Calling getHeadView starts the module load, and both its success
 * and its failure rebuild the HomeViewProductInfo list and then the children of the single
 * HomeHeadView created in the constructor. startLoadHead separately fetches the QR code and
 * sign-in entries. The other public methods forward lifecycle and message events to the head view,
 * while updateUserSchool sends grade and area changes to the server and mirrors them into the
 * cached VirtualTagInfo.
 */
package com.iflytek.elpmobile.ailearning.ui.navigation.homeView;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ActivityUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.model.menu.MenuInfo;
import com.iflytek.app.zxcorelib.plugactivator.ProductTag;
import com.iflytek.app.zxcorelib.plugactivator.ResultCallback;
import com.iflytek.app.zxcorelib.plugactivator.Result2;
import com.iflytek.app.zxcorelib.plugactivator.PlugManager;
import com.iflytek.app.zxcorelib.widget.homeview.HomeHeaderBaseView;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.ui.homeview.ResourceAreaView;
import com.iflytek.elpmobile.ailearning.ui.navigation.HomeHeadView;
import com.iflytek.elpmobile.ailearning.ui.usercenter.model.PersonMenuIfo;
import com.iflytek.elpmobile.framework.codes.EmbeddingPointReporter;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.noviceguide.NoviceGuide;
import com.iflytek.elpmobile.framework.ui.homeview.HomeViewProductInfo;
import com.iflytek.elpmobile.framework.ui.homeview.ViewTag;
import com.iflytek.elpmobile.framework.ui.usersetting.model.City;
import com.iflytek.elpmobile.framework.ui.usersetting.model.Province;
import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.grade.GradeInfo;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeViewManager {
    private final HeadCallback listener;
    private final String sectionKey = "APP_HOME_SECTION";
    private Context context;
    private HomeHeadView headView;
    private HomeHeaderBaseView currentView;
    /**
     * Ordered list of modules to show. Each load response rebuilds it in full, and
     * refreshHeadViews requests one view per entry in this order.
     */
    private List<HomeViewProductInfo> productInfos = new ArrayList<>();
    /**
     * Set when the module list reaches the recommend-live module.
     */
    private boolean hasRecommendLive = false;
    /**
     * Handed to each ResourceAreaView built in refreshHeadViews, read at callback time, so it
     * should be set before the head is loaded.
     */
    private FragmentManager fragmentManager;

    /**
     * onMenuLoaded gets the QR code and sign-in entries, either of which may be null.
     * onProductsLoaded fires after each module load attempt, failures included. The last two
     * report the outcome of updateUserSchool.
     */
    public interface HeadCallback {
        void onMenuLoaded(PersonMenuIfo info, PersonMenuIfo info2);

        void onProductsLoaded();

        void onTagInfoUpdated();

        void onTagInfoUpdateFailed();
    }

    /**
     * The head view is created once here and reused, and later loads only remove and re-add its
     * children.
     */
    public HomeViewManager(Context context, HeadCallback qrCodeStatusListener) {
        this.context = context;
        this.listener = qrCodeStatusListener;
        headView = new HomeHeadView(this.context);
    }

    public void setFragmentManager2(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    private void showStudyGuide() {
        if (currentView != null) {
            NoviceGuide.getInstance().showGuide("home_study_resource_guide", currentView);
        }
    }

    public HomeHeaderBaseView getCurrentView() {
        return currentView;
    }

    /**
     * Each call starts a new module request, so the returned head view is filled in asynchronously
     * and rebuilt again on every later call.
     */
    public HomeHeadView getHeadView() {
        ensureProductList();
        return headView;
    }

    public void startLoadHead() {
        loadHeadMenu();
    }

    /**
     * Requests the tagged items under AIXUE_APP_HOME_HEAD. The response is a JSON object whose
     * value under that key is itself a JSON array string of menu entries. A failed request is
     * ignored and the listener is not called.
     */
    private void loadHeadMenu() {
        AppEngine.getInstance().getNetworkManager().getTaggedItems(context,"[\"AIXUE_APP_HOME_HEAD\"]", new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    PersonMenuIfo qrCodeEntry = null;
                    PersonMenuIfo signEntry = null;
                    JSONObject json = new JSONObject(data.toString());
                    String headString = json.optString("AIXUE_APP_HOME_HEAD");
                    Gson gson = new Gson();
                    List<PersonMenuIfo> list = gson.fromJson(headString, new TypeToken<List<PersonMenuIfo>>() {
                    }.getType());
                    if (!CollectionUtils2.isEmpty(list)) {
                        for (PersonMenuIfo info :
                                list) {
                            if (info != null) {
                                // Entries are picked by uuid. If a uuid appears twice the later
                                // entry wins, and unknown uuids are ignored.
                                if (TextUtils.equals(info.getUuid(), "AXQRCODE_ENTRY")) {
                                    qrCodeEntry = info;
                                } else if (TextUtils.equals(info.getUuid(), "AXSIGN_ENTRY")) {
                                    signEntry = info;
                                }
                            }
                        }
                    }

                    // The listener runs only while the context is a live activity, so a response
                    // that arrives after the screen has closed is dropped. Any entry that was not
                    // found is passed as null.
                    if (ActivityUtils.isActivityAlive(context) && listener != null) {
                        listener.onMenuLoaded(qrCodeEntry, signEntry);
                    }
                } catch (Exception e) {
                    // A parse error also ends without notifying the listener.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int resultCode, String content) {

            }
        });

    }

    private void ensureProductList() {
        if (productInfos == null) {
            productInfos = new ArrayList<>();
        }
        loadProducts();
    }

    /**
     * Rebuilds the module list from the home menu response. A normal response gives BANNER and
     * APP_MENU first and SOULFUL_COPY_WRITING last, all under the app product tag, with server
     * modules in response order between them. For example, menu A with module x, menu B with an
     * empty link and menu C with the recommend-live module give BANNER, APP_MENU, x,
     * SOULFUL_COPY_WRITING, with hasRecommendLive true.
     */
    private void loadProducts() {
        AppEngine.getInstance().getNetworkManager().getHomeMenus(context, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                try {
                    // Clearing first makes a repeated load replace the previous list instead of
                    // appending to it.
                    productInfos.clear();
                    hasRecommendLive = false;
                    productInfos.add(new HomeViewProductInfo(ProductTag.APP.getValue(), ViewTag.BANNER
                            .getValues(), ""));
                    productInfos.add(new HomeViewProductInfo(ProductTag.APP.getValue(), ViewTag.APP_MENU
                            .getValues(), ""));
                    Gson gson = new Gson();
                    ArrayList<MenuInfo> list = gson.fromJson(data.toString(),
                            new TypeToken<ArrayList<MenuInfo>>() {
                            }.getType());
                    if (!CollectionUtils2.isEmpty(list)) {
                        for (MenuInfo info :
                                list) {
                            // The internal link is a JSON object string. Its module field becomes
                            // the view tag, and the whole string is stored with the entry.
                            String cocosJsonStr = info.getInternalLink();
                            if (TextUtils.isEmpty(cocosJsonStr)) {
                                continue;
                            }
                            // Menu items with malformed link JSON are skipped as well.
                            JSONObject object;
                            try {
                                object = new JSONObject(cocosJsonStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                                continue;
                            }
                            String viewTag = object.optString("module");
                            if (TextUtils.isEmpty(viewTag)) {
                                continue;
                            }

                            // Reaching the recommend-live module stops the loop: it and every item
                            // after it are left out. The flag is reset on each successful
                            // load.
                            if (TextUtils.equals(viewTag, ViewTag.HOME_RECOMMEND_LIVE.getValues())) {
                                hasRecommendLive = true;
                                break;

                            }
                            productInfos.add(new HomeViewProductInfo(info.getProductId(), viewTag, cocosJsonStr));
                        }
                    }
                    productInfos.add(new HomeViewProductInfo(ProductTag.APP.getValue(),
                            ViewTag.SOULFUL_COPY_WRITING.getValues(), ""));
                    refreshHeadViews();
                    if (listener != null) listener.onProductsLoaded();
                } catch (Exception e) {
                    // If parsing throws partway, the list keeps only what was added so far and the
                    // views are not rebuilt, but the listener is still told the load finished.
                    e.printStackTrace();
                    if (listener != null) listener.onProductsLoaded();
                }
            }

            @Override
            public void onFailed(int resultCode, String content) {
                // On a network failure the header falls back to the three built-in modules, and
                // hasRecommendLive keeps its earlier value.
                productInfos.clear();
                productInfos.add(new HomeViewProductInfo(ProductTag.APP.getValue(), ViewTag.BANNER.getValues
                        (), ""));
                productInfos.add(new HomeViewProductInfo(ProductTag.APP.getValue(), ViewTag.APP_MENU.getValues
                        (), ""));
                productInfos.add(new HomeViewProductInfo(ProductTag.APP.getValue(),
                        ViewTag.SOULFUL_COPY_WRITING.getValues(), ""));
                refreshHeadViews();
                if (listener != null) listener.onProductsLoaded();
            }
        });
    }

    /**
     * Pauses and clears the current header views, then asks PlugManager for one view per product
     * entry, keyed by product tag and view tag, passing the entry's extra info. Each view is added
     * from its own callback as that callback arrives.
     */
    private void refreshHeadViews() {
        if (headView != null) {
            headView.pauseViews();
            headView.removeAllViews();
            for (final HomeViewProductInfo productInfo : productInfos) {
                PlugManager.getInstance().requestWithCallback(context, productInfo
                        .getProductTag(), productInfo.getViewTag(), productInfo.getOtherInfo(),
                        new ResultCallback() {
                            @Override
                            public <T> void onResult(Result2<T> rSlt) {
                                // A null result is skipped, so a module that PlugManager cannot
                                // build leaves no view behind.
                                HomeHeaderBaseView view = (HomeHeaderBaseView) rSlt.getValue();
                                if (view != null) {
                                    headView.addHeaderView(view, productInfo.getViewTag());
                                    // ResourceAreaView gets the fragment manager from the field as
                                    // it stands when the callback runs.
                                    if (view instanceof ResourceAreaView) {
                                        ((ResourceAreaView) view).setFragmentManager(fragmentManager);
                                    }
                                }

                            }
                        });
            }
        }
        // Called right after the requests are issued, within this same call.
        notifyHeadLoaded();
    }

    /**
     * Reflects the latest successful load. Failed loads do not change it.
     */
    public boolean isRecommendLive() {
        return hasRecommendLive;
    }

    /**
     * This method and the handler, resume, notify, destroy and refresh methods below only forward
     * to the head view. destroyHead keeps productInfos and the head view, so a later getHeadView
     * reloads into the same head view.
     */
    public void pauseHead() {
        if (headView != null) {
            headView.pauseViews();
        }
    }

    public void handleHeadMessage(Message msg) {
        if (headView != null) {
            headView.handleMessage(msg);
        }
    }

    public void resumeHead() {
        if (headView != null) {
            headView.resumeViews();
        }
    }

    public void notifyHeadLoaded() {
        if (headView != null) {
            headView.notifyLoaded();
        }
    }

    public void destroyHead() {
        if (headView != null) {
            headView.destroyViews();
        }
    }

    public void refreshHead() {
        if (headView != null) {
            headView.refreshViews();
        }
    }

    /**
     * Reports the grade and area as they were before the change, then sends the new grade,
     * province, city and school to the server with null as the fourth argument. When mProvinceInfo
     * is null, province, city and school are all sent as null, even if mCityInfo or schoolInfo was
     * given.
     */
    public void updateUserSchool(final GradeInfo gradeInfo, AreaInfo mProvinceInfo, AreaInfo
            mCityInfo, SchoolInfo schoolInfo) {

        VirtualTagInfo virtualTagInfo = UserManager.getInstance().getTagInfo();
        if (virtualTagInfo != null)
            EmbeddingPointReporter.reportHomeGrade(virtualTagInfo.getGradeCode(), virtualTagInfo
                    .getProvinceId(), virtualTagInfo.getCityId(), false);
        final Province province;
        final City city;
        final SchoolInfo school;
        if (mProvinceInfo != null) {
            province = new Province();
            city = new City();
            // With a province, a missing school becomes a new SchoolInfo, and city is a new City
            // holding only the fields copied from mCityInfo, if any.
            school = (schoolInfo == null ? new SchoolInfo() : schoolInfo);
            province.provinceId = mProvinceInfo.areaId;
            province.provinceName = mProvinceInfo.areaName;

            if (mCityInfo != null) {
                city.cityId = mCityInfo.areaId;
                city.cityName = mCityInfo.areaName;
            }

        } else {
            province = null;
            city = null;
            school = null;
        }

        AppEngine.getInstance().getNetworkManager().updateUserBasicInfo(gradeInfo, province, city, null, school,
                new NetworkCallbacks.TypedCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // The cache is created if absent and updated from the values just sent,
                        // not from the server response.
                        VirtualTagInfo tagInfo = UserManager.getInstance().getTagInfo();
                        if (tagInfo == null) {
                            tagInfo = new VirtualTagInfo();
                            UserManager.getInstance().setTagInfo(tagInfo);
                        }

                        // Grade is updated only when a non-empty grade name was sent, and its code
                        // is copied along with it.
                        if (gradeInfo != null && !TextUtils.isEmpty(gradeInfo.gradeName)) {
                            tagInfo.setGradeName(gradeInfo.gradeName);
                            tagInfo.setGradeCode(gradeInfo.gradeCode);
                        }

                        // Order matters here: a new province clears city and school before the
                        // next two blocks run, so a province change without a named city or school
                        // leaves those cleared instead of keeping the old ones.
                        if (province != null && !TextUtils.isEmpty(province.provinceName)) {
                            tagInfo.setProvinceId(province.provinceId);
                            tagInfo.setProvinceName(province.provinceName);
                            tagInfo.setCityName(null);
                            tagInfo.setCityId(null);
                            tagInfo.setSchoolId(null);
                            tagInfo.setSchoolName(null);

                        }

                        if (city != null && !TextUtils.isEmpty(city.cityName)) {
                            tagInfo.setCityName(city.cityName);
                            tagInfo.setCityId(city.cityId);
                        }

                        if (school != null && !TextUtils.isEmpty(school.getSchoolName())) {
                            tagInfo.setSchoolName(school.getSchoolName());
                            tagInfo.setSchoolId(school.getSchoolId());

                        }

                        UserManager.getInstance().reloadHXUserInfo();

                        // Sends message 10020 on the core handler once the cache is updated, then
                        // tells the listener. The second grade report carries the new values with
                        // true.
                        Message msg = Message.obtain();
                        msg.what = 10020;
                        AppCore.getInstance().getMessageHandler().sendMessage(msg);
                        if (listener != null) {
                            listener.onTagInfoUpdated();
                        }
                        if (tagInfo != null)
                            EmbeddingPointReporter.reportHomeGrade(tagInfo.getGradeCode(), tagInfo
                                    .getProvinceId(), tagInfo.getCityId(), true);
                    }

                    @Override
                    public void onFailed(int resultCode, String content) {
                        // On failure the server's message is shown as a toast and the cached tag
                        // info is left unchanged.
                        ToastUtils.showToast(context, content, 2000);
                        if (listener != null) {
                            listener.onTagInfoUpdateFailed();
                        }
                    }
                });
    }

}
