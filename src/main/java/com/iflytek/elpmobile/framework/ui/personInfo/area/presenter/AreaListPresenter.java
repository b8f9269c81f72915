/*
 * Drives the area list: list and save requests go to an AreaListModel that this presenter creates,
 * and the model reports back through the OnAreaListModelCallback methods, which update the
 * attached view. Top-level and sub-level results are stored in separate fields, so loading a sub
 * level does not replace the top level. Each callback checks isViewAttached before it touches the
 * view, so results that arrive after the view detaches are dropped. The one exception is the
 * app-wide message sent after a successful save.
 */
package com.iflytek.elpmobile.framework.ui.personInfo.area.presenter;

import android.content.Context;
import android.os.Message;

import com.iflytek.app.zxcorelib.utils.AppFlavor;
import com.iflytek.elpmobile.framework.core.AppCore;
import com.iflytek.elpmobile.framework.ui.personInfo.area.AreaListModel;
import com.iflytek.elpmobile.framework.ui.personInfo.area.contract.AreaListContract;
import com.iflytek.elpmobile.framework.ui.personInfo.area.model.AreaEnum;
import com.iflytek.elpmobile.framework.ui.personInfo.area.model.AreaInfo;
import com.iflytek.elpmobile.framework.ui.personInfo.area.model.GroupAreaInfo;

import java.util.ArrayList;
import java.util.List;

public class AreaListPresenter extends AreaListContract.AreaListPresenterBase implements AreaListModel.OnAreaListModelCallback {

    /**
     * Top-level groups, replaced by setAreaGroups or by a successful non-empty top-level load;
     * selectArea searches only this list.
     */
    private ArrayList<GroupAreaInfo> areaGroups = new ArrayList<>();
    /**
     * Groups from the latest successful non-empty sub-level load, returned by getSubAreaGroups.
     */
    private ArrayList<GroupAreaInfo> subAreaGroups = new ArrayList<>();
    private AreaListModel areaListModel;

    public AreaListPresenter() {
        // Passes itself as the callback, so every model result comes back through this presenter.
        areaListModel = new AreaListModel(this);
    }

    /**
     * Walks every entry of every non-null group and sets the selection flag true only at the given
     * position, so at most one entry stays selected. For example, (1, 2) selects and returns the
     * third area of the second group. An out-of-range position clears all flags and returns null.
     */
    @Override
    public AreaInfo selectArea(int groupPosition, int childPosition) {
        AreaInfo areaInfo = null;
        if (areaGroups != null) {
            for (int i = 0; i < areaGroups.size(); i++) {
                if (areaGroups.get(i) != null) {
                    for (int j = 0; j < areaGroups.get(i).getAreaInfos().size(); j++) {
                        if (i == groupPosition && j == childPosition) {
                            areaInfo = areaGroups.get(i).getAreaInfos().get(j);
                        }
                        (areaGroups.get(i).getAreaInfos().get(j)).setSelect(i == groupPosition && j == childPosition);
                    }
                }
            }
        }
        return areaInfo;
    }

    @Override
    public void setAreaGroups(ArrayList<GroupAreaInfo> mAreaGroups) {
        this.areaGroups = mAreaGroups;
    }

    public ArrayList<GroupAreaInfo> getAreaGroups() {
        return areaGroups;
    }

    @Override
    public void requestAreaListFail(boolean isNetWorkException) {
        if (isViewAttached()) {
            if (isNetWorkException) {
                getView().showNetworkError();
            } else {
                getView().showLoadError();
            }
        }
    }

    @Override
    public void requestAreaSuccess(boolean isSubArea, ArrayList<GroupAreaInfo> groupAreaInfos) {
        if (isViewAttached()) {
            // Both loading indicators are hidden before any branch, so they also go away when the
            // result is empty.
            getView().dismissLoadingView();
            getView().onDismissLoading();

            // The empty check comes first. An empty sub-level result shows the empty-area tip, and
            // an empty top-level result shows the empty view. Both return before a stored list is
            // replaced, so earlier groups survive.
            boolean isEmpty = AppFlavor.isEmpty(groupAreaInfos);
            // null空数据处理 此处要先判
            if (isSubArea && isEmpty) {
                getView().showEmptyAreaTip();
                return;
            } else if (isEmpty) {
                getView().showEmptyView();
                return;
            }

            if (isSubArea) {
                subAreaGroups = groupAreaInfos;
                getView().showSubAreaGroups(subAreaGroups);
            } else {
                areaGroups = groupAreaInfos;
                getView().showAreaGroups(areaGroups);
            }
        }
    }

    @Override
    public void saveAreaInfoFail(String errorMessage) {
        if (isViewAttached()) {
            getView().onDismissLoading();
            getView().showSaveError(errorMessage);
        }
    }

    @Override
    public void saveAreaInfoSuccess(String areaCode) {
        // The message with what set to 10003 goes to the AppCore handler before the attachment
        // check, so it is sent even when no view is attached.
        Message message = Message.obtain();
        message.what = 10003;
        AppCore.getInstance().getMessageHandler().sendMessage(message);

        if (isViewAttached()) {
            getView().onDismissLoading();
            getView().onSaveSuccess();
        }
    }

    @Override
    public List<GroupAreaInfo> getSubAreaGroups() {
        return subAreaGroups;
    }

    @Override
    public void requestAreaList2(Context context, boolean isSubArea, AreaEnum areaEnum, String areaId, boolean isNetError) {
        areaListModel.requestAreaList(context, isSubArea, areaEnum, areaId, isNetError);
    }

    @Override
    public void saveAreaInfo(Context context, AreaInfo provinceAreaInfo, AreaInfo cityAreaInfo, AreaInfo countyAreaInfo) {
        // Without an attached view nothing is shown and nothing reaches the model, so the save is
        // skipped entirely.
        if (isViewAttached()) {
            getView().onShowLoading("正在保存信息");

            // Names are joined without separators and null levels are skipped; for example, a
            // province and a city with no county give just those two names run together.
            StringBuilder areaName = new StringBuilder();
            areaName.append(provinceAreaInfo == null ? "" : provinceAreaInfo.getAreaName());
            areaName.append(cityAreaInfo == null ? "" : cityAreaInfo.getAreaName());
            areaName.append(countyAreaInfo == null ? "" : countyAreaInfo.getAreaName());

            // The most specific non-null level supplies the main code: county, else city, else
            // province. If all three are null the code stays empty.
            String useAreaCode = "";
            if (countyAreaInfo != null) {
                useAreaCode = countyAreaInfo.getAreaId();
            } else if (cityAreaInfo != null) {
                useAreaCode = cityAreaInfo.getAreaId();
            } else if (provinceAreaInfo != null) {
                useAreaCode = provinceAreaInfo.getAreaId();
            }

            // Each level's own id is also sent separately, with an empty string for a missing
            // level.
            String areaCode = countyAreaInfo == null ? "" : countyAreaInfo.getAreaId();
            String cityCode = cityAreaInfo == null ? "" : cityAreaInfo.getAreaId();
            String provinceCode = provinceAreaInfo == null ? "" : provinceAreaInfo.getAreaId();

            areaListModel.saveAreaInfo(context, useAreaCode, areaName.toString(), provinceCode, cityCode, areaCode);
        }
    }
}
