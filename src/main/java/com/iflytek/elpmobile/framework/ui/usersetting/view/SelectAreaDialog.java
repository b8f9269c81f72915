/*
 * Bottom dialog wrapping an AreaContainerView for picking a province, a city and a third
 * SchoolInfo value. Callers register a listener, then open the dialog with initial ids. When the
 * area view reports a complete choice, the dialog dismisses itself and passes the three values on.
 */
package com.iflytek.elpmobile.framework.ui.usersetting.view;

import android.content.Context;
import android.view.View;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaContainerView;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaInfo;
import com.iflytek.elpmobile.framework.ui.usersetting.view.area.AreaSelectListener;
import com.iflytek.elpmobile.framework.ui.widget.CommonBottomDialog;

public class SelectAreaDialog extends CommonBottomDialog implements View.OnClickListener {

    private boolean fullHeight;
    private AreaContainerView areaView;
    private AreaSelectedListener areaListener;

    public SelectAreaDialog(Context context) {
        super(context);
        // Looked up right after super(context), so the layout must already be set by the base
        // constructor.
        areaView = (AreaContainerView) findViewById(R.id.area_view);
        setTitleColorAndSize(R.color.pocket_color_777777, R.dimen.px24, false);
    }

    public SelectAreaDialog(Context context, boolean fullHeight) {
        super(context);
        // Assigned only after super returns, so any call to getHeight made during the base
        // constructor still sees false.
        this.fullHeight = fullHeight;
        areaView = (AreaContainerView) findViewById(R.id.area_view);
        setTitleColorAndSize(R.color.pocket_color_777777, R.dimen.px24, false);
    }

    public void setAreaSelectedListener(AreaSelectedListener listener) {
        this.areaListener = listener;
        // Only this call wires the area view to the dialog; without it a complete selection
        // neither dismisses nor reports. areaListener is read when the event fires, so a later
        // call replaces it.
        areaView.setOnAreaSelectListener(new AreaSelectListener() {
            @Override
            public void onAllAreaSelected(AreaInfo provinceInfo, AreaInfo cityInfo, SchoolInfo districtInfo) {
                SelectAreaDialog.this.dismiss();
                if (areaListener != null) {
                    areaListener.onSelectedArea(provinceInfo, cityInfo, districtInfo);
                }
            }
        });
    }

    public void showAreas(String provinceId, String cityId, String districtId) {
        showAreasWithFlag(provinceId, cityId, districtId, false);
    }

    public void showAreasWithFlag(String provinceId, String cityId, String districtId, boolean showSchool) {
        show();
        areaView.setInitialSelectionWithSearch(provinceId, cityId, districtId, showSchool);
    }

    @Override
    protected int getHeight() {
        // fullHeight true uses the px650 dimension. False, which is the default from the
        // one-argument constructor, uses px1000.
        return (int) (fullHeight ? getContext().getResources().getDimension(R.dimen.px650)
                : getContext().getResources().getDimension(R.dimen.px1000));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ai_learning_area_dialog;
    }

    @Override
    protected String getTitle() {
        return getContext().getResources().getString(R.string.str_select_area_title);
    }

    public interface AreaSelectedListener {
        void onSelectedArea(AreaInfo provinceInfo, AreaInfo cityInfo, SchoolInfo districtInfo);
    }
}
