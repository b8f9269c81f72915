/*
 * Shows a RecyclerView of schools for one area: the full parsed result is kept in allSchools and
 * the visible subset in displaySchools, which is handed to the adapter. showSchools stores the
 * "其他"-row option and the id to preselect, then requestSchools fetches and parses the list,
 * rebuilds the rows, picks the matching school and reports loaded, failed or empty to the
 * SchoolSelectListener. filterSchools narrows the cached list by name, and row highlight follows
 * selectedSchoolId, which taps, showSchools and clearSchools change.
 */
package com.iflytek.elpmobile.pocket.ui.selflearning.usersetting.view.school;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxcorelib.network.CallbackUtils;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;
import com.iflytek.elpmobile.pocket.R;

import java.util.ArrayList;

public class SelectSchoolDisplayView extends LinearLayout {

    private Context context;

    private RecyclerView schoolList;

    private SelectSchoolView.SchoolSelectListener operateListener;

    private SchoolSpinnerAdapter adapter;

    /**
     * Replaced by the parsed list on a non-empty response and left empty otherwise; the filters
     * and showAllSchools read it without any network call.
     */
    private ArrayList<SchoolInfo> allSchools = new ArrayList<>();

    /**
     * The list given to the adapter; each rebuild clears and refills it in place.
     */
    private ArrayList<SchoolInfo> displaySchools = new ArrayList<>();

    /**
     * Built on first use and then reused, so every rebuild appends the same instance.
     */
    private SchoolInfo otherSchool;

    /**
     * -1 means no match was found, -2 means there was no id to preselect, and any other value is
     * an index into displaySchools.
     */
    private int selectedPosition = -1;

    private String selectedSchoolId;

    private String requestedArea;

    /**
     * When false, every rebuild ends with the "其他" row; when true, that row is left out and an
     * empty response is reported as no school found.
     */
    private boolean allowOtherSchool = false;

    private UpdateSchoolNetHelper netHelper;

    public SelectSchoolDisplayView(Context context) {
        this(context, null);
    }

    public SelectSchoolDisplayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectSchoolDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Builds the "其他" row lazily with id "-1" so it can be told apart from real school ids.
     */
    private SchoolInfo getOtherSchool() {
        if (otherSchool == null) {
            otherSchool = new SchoolInfo();
            otherSchool.setSchoolId("-1");
            otherSchool.setSchoolName("其他");
        }
        return otherSchool;
    }
    /**
     * Runs on the network callback: on success it parses, rebuilds and reports; on failure it
     * reports onLoadFailed with the same area so the caller can retry it.
     */
    private void requestSchools(final String area) {
        netHelper.fetchSchools(context, area, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object o) {
                try {
                    // Reset first so a match from a previous response cannot carry over to this
                    // one.
                    selectedPosition = -1;
                    requestedArea = area;
                    allSchools.clear();
                    Gson gson = new Gson();
                    // The response text is parsed as a JSON array; a malformed payload throws and
                    // ends in the catch below as a load failure.
                    ArrayList<SchoolInfo> schools = gson.fromJson(o.toString(), new TypeToken<ArrayList<SchoolInfo>>() {}.getType());
                    if (!CollectionUtils2.isEmpty(schools)) {
                        allSchools = schools;
                    }
                    displaySchools.clear();
                    displaySchools.addAll(allSchools);
                    // Example: three schools with this flag false give four rows, "其他" last; with
                    // the flag true and an empty response, onNoSchoolFound fires and the return
                    // skips setData and onSchoolsLoaded.
                    if (!allowOtherSchool) {
                        displaySchools.add(getOtherSchool());
                    } else {
                        if (operateListener != null && CollectionUtils2.isEmpty(schools)) {
                            operateListener.onNoSchoolFound(area);
                            return;
                        }
                    }
                    // The null check fires on the first pass, so a missing id gives -2 without
                    // scanning; otherwise the first row whose id equals selectedSchoolId is
                    // picked, e.g. a match at row 2 sets 2 and reports it as auto-selected.
                    for (int i = 0; i < displaySchools.size(); i++) {
                        if (selectedSchoolId == null) {
                            // -2: no school to preselect
                            selectedPosition = -2;
                            break;
                        }
                        SchoolInfo info = displaySchools.get(i);
                        if (TextUtils.equals(info.getSchoolId(), selectedSchoolId)) {
                            selectedPosition = i;
                            adapter.notifyDataSetChanged();
                            operateListener.onSchoolAutoSelected(info);
                            break;
                        }
                    }
                    adapter.setData(displaySchools);
                    if (selectedPosition != -1) {
                        schoolList.scrollToPosition(selectedPosition);
                    }
                    if (operateListener != null) {
                        operateListener.onSchoolsLoaded();
                    }
                } catch (Exception e) {
                    if (operateListener != null) {
                        operateListener.onLoadFailed(area);
                    }
                }
            }
            @Override
            public void onFailed(int i, String s) {
                if (operateListener != null) {
                    operateListener.onLoadFailed(area);
                }
            }
            @Override
            public void onErrorWithData(int responseCode, String errorMessage, Object errorRoot) {
                // Error data is routed through CallbackUtils with this callback as the target.
                CallbackUtils.notifyCallback(this, responseCode, errorMessage, errorRoot);
            }
        });
    }
    private void initView() {
        inflate(context, R.layout.select_school_popupwindow_landscape, this);
        initRecyclerView();
        netHelper = new UpdateSchoolNetHelper();
    }
    private void initRecyclerView() {
        schoolList = findViewById(R.id.list_school);
        schoolList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SchoolSpinnerAdapter(context);
        schoolList.setAdapter(adapter);
    }
    /**
     * Only the shown rows and the selected id are cleared; allSchools keeps the previous area's
     * schools, so a later filter or showAllSchools brings them back.
     */
    public void clearSchools() {
        selectedSchoolId = null;
        displaySchools.clear();
        adapter.notifyDataSetChanged();
    }
    /**
     * The fields must be set before the request because the success callback reads both of them.
     */
    public void showSchools(String area, String schoolId, boolean showOtherSchool) {
        allowOtherSchool = showOtherSchool;
        selectedSchoolId = schoolId;
        requestSchools(area);
    }

    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOperateListener(SelectSchoolView.SchoolSelectListener listener) {
        operateListener = listener;
    }

    /**
     * Rebuilds the rows from the cache, with the same "其他" rule as a fresh load, and does no
     * network call.
     */
    public void showAllSchools() {
        displaySchools.clear();
        displaySchools.addAll(allSchools);
        if (!allowOtherSchool) {
            displaySchools.add(getOtherSchool());
        }
        adapter.notifyDataSetChanged();
    }
    /**
     * Matching is a case-sensitive substring test on the name, and null entries or names are
     * skipped; e.g. "一中" over ["市一中", "二中"] leaves ["市一中", "其他"] when the "其他" row is not left
     * out.
     */
    public void filterSchools(String keyword) {
        displaySchools.clear();
        boolean isEmpty = TextUtils.isEmpty(keyword);
        if (isEmpty) {
            displaySchools.addAll(allSchools);
        } else {
            for (SchoolInfo schoolInfo : allSchools) {
                if (schoolInfo != null &&
                        schoolInfo.getSchoolName() != null &&
                        schoolInfo.getSchoolName().contains(keyword)) {
                    displaySchools.add(schoolInfo);
                }
            }
        }
        // The "其他" row is appended after filtering, so it stays even when no school matches.
        if (!allowOtherSchool) {
            displaySchools.add(getOtherSchool());
        }
        adapter.setData(displaySchools);
    }

    /**
     * Binds each row's name, highlight and check icon, and turns a tap into a selection.
     */
    class SchoolSpinnerAdapter extends CommonAdapter<SchoolInfo> {
        public SchoolSpinnerAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.adapter_school_spinner_display_item;
        }

        @Override
        protected void convert(final ViewHolder holder, final SchoolInfo data, final int position) {
            holder.setText(R.id.tv_school_name, data.getSchoolName());
            // Highlight is keyed on the school id, so it stays on the same school after filtering.
            final boolean isSelected = selectedSchoolId != null && TextUtils.equals(selectedSchoolId, data.getSchoolId());
            holder.getView(R.id.tv_school_name).setSelected(isSelected);
            holder.getView(R.id.iv_icon).setVisibility(isSelected ? View.VISIBLE : View.GONE);
            holder.getView(R.id.ll_school_name).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap is ignored when ClickFilter.isRapidKeyClick(500) reports a repeat, so
                    // quick double taps are not reported twice.
                    if (ClickFilter.isRapidKeyClick(500)) {
                        return;
                    }
                    // position is the index in displaySchools when the row was bound.
                    selectedPosition = position;
                    selectedSchoolId = data.getSchoolId();
                    if (operateListener != null) {
                        operateListener.onSchoolSelected(data);
                        // The redraw happens only when a listener is set, so without one the new
                        // highlight does not show until the rows are next rebound.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public interface SchoolDisplayListener {
        void onSchoolsLoaded();
        void onLoadFailed(String area);
        void onSchoolSelected(SchoolInfo info);
    }

}
