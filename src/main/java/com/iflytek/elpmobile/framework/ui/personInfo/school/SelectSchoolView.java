/*
 * Fetches the school list for an area and grade, shows it in a RecyclerView, and reports taps and
 * load results to a single OperateListener. It keeps two lists: schools holds the last fetched
 * result, and displaySchools holds what the adapter shows. displaySchools is rebuilt from schools
 * by showAllSchools, by filterSchools and by each successful fetch. Every rebuild appends one
 * shared manual-entry row with id "-1" at the end, so the shown list is never empty. If no
 * listener is set when a fetch finishes, the list is still updated, but nothing is notified.
 */
package com.iflytek.elpmobile.framework.ui.personInfo.school;

import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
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
import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.ArrayList;

public class SelectSchoolView extends LinearLayout {

    /**
     * Full result of the last successful fetch. It is replaced or cleared, never filtered in
     * place.
     */
    private ArrayList<SchoolInfo> schools = new ArrayList<>();
    /**
     * Rows the adapter shows. After every rebuild the last row is the manual-entry row.
     */
    private ArrayList<SchoolInfo> displaySchools = new ArrayList<>();
    private int selectedIndex = -1;
    private String selectedSchoolId;
    private String lastAreaId;

    private OperateListener listener;

    private Context context;
    private RecyclerView recyclerView;
    private SchoolAdapter adapter;
    private SchoolInfo otherSchool;


    private UpdateSchoolNetHelper netHelper;

    /**
     * Callbacks to the hosting screen for a tapped row, a failed load (with the area it was for)
     * and a successful load.
     */
    public interface OperateListener {
        void onSchoolSelected(SchoolInfo schoolInfo);

        void onLoadFailed(String areaCode);

        void onLoadSuccess();
    }

    /**
     * The one- and two-argument constructors both chain into the three-argument form, which
     * inflates the layout and builds the list.
     */
    public SelectSchoolView(Context context) {
        this(context, null);
    }

    public SelectSchoolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectSchoolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initViews();
    }

    // Entry with id "-1" that lets the user enter a school name manually
    private SchoolInfo getOtherSchool() {
        // Built once and reused, so every rebuild appends the same instance.
        if (otherSchool == null) {
            otherSchool = new SchoolInfo();
            otherSchool.setSchoolId("-1");
            otherSchool.setSchoolName("其他");
        }
        return otherSchool;
    }

    private void initViews() {
        inflate(context, R.layout.select_school_popupwindow, this);
        initRecyclerView();
        netHelper = new UpdateSchoolNetHelper();
    }

    private void requestSchools(final String areaId, String gradeCode) {
        netHelper.querySchools(context, areaId, gradeCode, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                if (listener != null) {
                    listener.onLoadFailed(areaId);
                }
            }

            @Override
            public void onSuccess(Object o) {
                try {
                    // The state reset and the parsing sit inside try, so a parse failure is
                    // reported through onLoadFailed just like a network failure.
                    selectedIndex = -1;
                    lastAreaId = areaId;

                    schools.clear();
                    ArrayList<SchoolInfo> temp = new Gson().fromJson(o.toString(), new TypeToken<ArrayList<SchoolInfo>>() {
                    }.getType());
                    // A null or empty parse leaves schools as the list just cleared, so only the
                    // manual-entry row shows. For example, three parsed schools give four
                    // displayed rows.
                    if (!CollectionUtils2.isEmpty(temp))
                        schools = temp;

                    displaySchools.clear();
                    displaySchools.addAll(schools);
                    displaySchools.add(getOtherSchool());
                    adapter.setData(displaySchools);

                    if (listener != null) {
                        listener.onLoadSuccess();
                    }
                } catch (Exception ex) {
                    if (listener != null) {
                        listener.onLoadFailed(areaId);
                    }
                }
            }

            @Override
            public void onErrorWithData(int errorCode, String errorMsg, Object data) {
                // Results that carry error data are handed to CallbackUtils.notifyCallback with
                // this callback instead of being handled here.
                CallbackUtils.notifyCallback(this, errorCode, errorMsg, data);
            }
        });
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.list_school);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new SchoolAdapter(context);
        recyclerView.setAdapter(adapter);
    }

    public void fetchSchools(String areaCode, String gradeCode) {
        requestSchools(areaCode, gradeCode);
    }

    public void refreshAdapter() {
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void showAllSchools() {
        displaySchools.clear();
        displaySchools.addAll(schools);
        displaySchools.add(getOtherSchool());
        adapter.notifyDataSetChanged();
    }

    public void filterSchools(String key) {
        displaySchools.clear();

        // An empty key restores every fetched school before the manual-entry row is appended.
        if (TextUtils.isEmpty(key)) {
            displaySchools.addAll(schools);
        } else {
            for (SchoolInfo info : schools) {
                // The match is a case-sensitive substring test anywhere in the name. Key "A" keeps
                // "A High" and "Big A" but not "a high". Null entries and null names are skipped.
                if (info != null && info.getSchoolName() != null && info.getSchoolName().contains(key))
                    displaySchools.add(info);
            }
        }

        displaySchools.add(getOtherSchool());
        adapter.setData(displaySchools);
    }

    public void setOperateListener(OperateListener listener) {
        this.listener = listener;
    }

    class SchoolAdapter extends CommonAdapter<SchoolInfo> {

        public SchoolAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.adapter_school_spinner_item;
        }

        @Override
        protected void convert(final ViewHolder holder, final SchoolInfo schoolInfo, final int position) {
            holder.setText(R.id.tv_school_name, schoolInfo.getSchoolName());
            holder.getView(R.id.tv_school_name).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns early when ClickFilter.isRapidKeyClick(500) is true, so a quick
                    // repeat tap is not reported twice.
                    if (ClickFilter.isRapidKeyClick(500)) {
                        return;
                    }
                    selectedIndex = position;
                    selectedSchoolId = schoolInfo.getSchoolId();
                    if (listener != null) {
                        // The row's own SchoolInfo is passed on unchanged, including the
                        // manual-entry row with id "-1".
                        listener.onSchoolSelected(schoolInfo);
                    }


                }
            });
        }
    }
}
