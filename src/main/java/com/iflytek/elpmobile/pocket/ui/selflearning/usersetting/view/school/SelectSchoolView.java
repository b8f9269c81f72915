/*
 * Fetches the schools of an area, shows them in a RecyclerView with a "其他" row always last,
 * filters them by name and reports taps. It also defines SchoolSelectListener, the callback
 * contract that SearchSchoolDisplayView implements and SelectSchoolDisplayView drives. loadSchools
 * starts a fetch, and the result replaces the cache in allSchools and the rows in displaySchools.
 * Unlike SelectSchoolDisplayView, this view has no preselection or highlight, and it only ever
 * calls onSchoolsLoaded, onLoadFailed and onSchoolSelected.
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

public class SelectSchoolView extends LinearLayout {

    private Context context;

    private RecyclerView schoolList;

    private SchoolSelectListener operateListener;

    private SchoolListAdapter adapter;

    private ArrayList<SchoolInfo> allSchools = new ArrayList<>();

    private ArrayList<SchoolInfo> displaySchools = new ArrayList<>();

    private SchoolInfo otherSchool;

    private int selectedPosition = -1;

    private String selectedSchoolId;

    private String requestedArea;

    private UpdateSchoolNetHelper netHelper;

    public SelectSchoolView(Context context) {
        this(context, null);
    }

    public SelectSchoolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectSchoolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Builds the "其他" row lazily with id "-1" and reuses the same instance in every rebuild.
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
     * On success the cache and rows are rebuilt; an empty response leaves only the "其他" row, and a
     * parse or listener exception is reported as onLoadFailed for the area.
     */
    private void requestSchools(final String area) {
        netHelper.fetchSchools(context, area, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object o) {
                try {
                    selectedPosition = -1;
                    requestedArea = area;
                    allSchools.clear();
                    Gson gson = new Gson();
                    ArrayList<SchoolInfo> schools = gson.fromJson(o.toString(), new TypeToken<ArrayList<SchoolInfo>>() {}.getType());
                    if (!CollectionUtils2.isEmpty(schools)) {
                        allSchools = schools;
                    }
                    displaySchools.clear();
                    displaySchools.addAll(allSchools);
                    // Appended on every load, with no option to leave it out.
                    displaySchools.add(getOtherSchool());
                    adapter.setData(displaySchools);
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
        adapter = new SchoolListAdapter(context);
        schoolList.setAdapter(adapter);
    }
    /**
     * Each call starts a new request, and whichever response arrives replaces the current rows.
     */
    public void loadSchools(String area) {
        requestSchools(area);
    }
    public void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Restores every cached school plus "其他" without a network call.
     */
    public void showAllSchools() {
        displaySchools.clear();
        displaySchools.addAll(allSchools);
        displaySchools.add(getOtherSchool());
        adapter.notifyDataSetChanged();
    }
    /**
     * Uses a case-sensitive substring match on the name and skips null entries or names; e.g. "二"
     * over ["一中", "二中"] gives ["二中", "其他"].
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
        displaySchools.add(getOtherSchool());
        adapter.setData(displaySchools);
    }
    public void setOperateListener(SchoolSelectListener listener) {
        operateListener = listener;
    }
    class SchoolListAdapter extends CommonAdapter<SchoolInfo> {
        public SchoolListAdapter(Context context) {
            super(context);
        }
        @Override
        public int getItemLayoutId() {
            return R.layout.adapter_school_spinner_item;
        }
        @Override
        protected void convert(final ViewHolder holder, final SchoolInfo data, final int position) {
            holder.setText(R.id.tv_school_name, data.getSchoolName());
            // Only the name text view takes taps.
            holder.getView(R.id.tv_school_name).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap is dropped when ClickFilter.isRapidKeyClick(500) reports it as a rapid
                    // repeat.
                    if (ClickFilter.isRapidKeyClick(500)) {
                        return;
                    }
                    selectedPosition = position;
                    selectedSchoolId = data.getSchoolId();
                    if (operateListener != null) {
                        operateListener.onSchoolSelected(data);
                    }
                }
            });
        }
    }

    /**
     * The contract between the school lists and their host: load results, failures, taps,
     * automatic preselection and an area with no schools.
     */
    public interface SchoolSelectListener {
        void onSchoolsLoaded();
        void onLoadFailed(String area);
        void onSchoolSelected(SchoolInfo info);
        /**
         * Called by SelectSchoolDisplayView when a loaded school's id equals the id it was asked
         * to preselect.
         */
        void onSchoolAutoSelected(SchoolInfo info);
        /**
         * Called by SelectSchoolDisplayView only when the "其他" row is left out and the response is
         * empty.
         */
        void onNoSchoolFound(String selectArea);
    }

}
