/*
 * Lists an area's schools for picking. loadSchools fetches the list through UpdateSchoolNetHelper,
 * the JSON reply is parsed with Gson into SchoolInfo entries, and the RecyclerView shows them
 * followed by a placeholder entry with id "-1". filterSchools narrows the shown list by name and
 * showSchools restores it, and both rebuild displaySchools from the last loaded schools. Load
 * results and taps go to a SchoolSelectListener, an interface this file also declares. Unlike
 * SelectSchoolDisplayView, this view has no preselection, no highlighting and no way to leave out
 * the placeholder.
 */
package com.iflytek.elpmobile.framework.ui.usersetting.view.school;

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
import com.iflytek.elpmobile.framework.ui.usersetting.model.SchoolInfo;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.CommonAdapter;
import com.iflytek.elpmobile.framework.ui.widget.recyclerview.base.ViewHolder;
import com.iflytek.elpmobile.framework.utils.ClickFilter;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.ArrayList;

public class SelectSchoolView extends LinearLayout {

    private RecyclerView schoolRecyclerView;
    private SchoolAdapter schoolAdapter;
    private Context context;
    /**
     * List from the last successful load; every rebuild of displaySchools starts from it.
     */
    private ArrayList<SchoolInfo> schools = new ArrayList<>();
    /**
     * What the adapter shows; it always ends with the placeholder.
     */
    private ArrayList<SchoolInfo> displaySchools = new ArrayList<>();
    private int selectedPosition = -1;
    private SchoolSelectListener operateListener;
    private String selectedSchoolId;

    private UpdateSchoolNetHelper netHelper;

    private SchoolInfo otherSchool;

    private String currentArea;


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
     * Created once on first use and reused, so every rebuild appends the same instance.
     */
    private SchoolInfo getOtherSchool(){
        if(otherSchool==null){
            otherSchool = new SchoolInfo();
            otherSchool.setSchoolId("-1");
            otherSchool.setSchoolName("其他");
        }
        return otherSchool;
    }

    private void requestSchools(final String area){

        netHelper.querySchool(context,area, new NetworkCallbacks.TypedCallback() {



            @Override
            public void onSuccess(Object data) {
                try {
                    selectedPosition = -1;
                    currentArea = area;
                    // schools is emptied in place, so a null or empty reply leaves it empty rather
                    // than holding the previous area's entries.
                    schools.clear();
                    String jsonStr = data.toString();
                    Gson gson = new Gson();
                    // Null data or a reply that is not a JSON array throws here and is reported as
                    // onLoadFailed for this area.
                    ArrayList<SchoolInfo> resultList = gson.fromJson(jsonStr, new TypeToken<ArrayList<SchoolInfo>>(){}.getType());
                    if(!CollectionUtils2.isEmpty(resultList)){
                        schools = resultList;
                    }
                    displaySchools.clear();
                    displaySchools.addAll(schools);
                    // The placeholder is appended even for an empty area, so a successful load
                    // always shows at least one row. For example, 3 schools give 4 rows and 0
                    // schools give 1.
                    displaySchools.add(getOtherSchool());
                    // The adapter is filled before onLoadFinished, so the listener runs with the
                    // list already in place.
                    schoolAdapter.setData(displaySchools);

                    if(operateListener!=null){
                        operateListener.onLoadFinished();
                    }
                } catch (Exception e) {
                    if(operateListener!=null){
                        operateListener.onLoadFailed(area);
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                if(operateListener!=null){
                    operateListener.onLoadFailed(area);
                }

            }

            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                // Error replies that carry data are handed to CallbackUtils along with this
                // callback.
                CallbackUtils.notifyCallback(this, code, msg, data);
            }
        });

    }


    private void initView() {

        View.inflate(context, R.layout.select_school_popupwindow, this);
        initRecycler();


        netHelper = new UpdateSchoolNetHelper();

    }


    private void initRecycler() {
        schoolRecyclerView = (RecyclerView) findViewById(R.id.list_school);
        schoolRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        schoolAdapter = new SchoolAdapter(context);
        schoolRecyclerView.setAdapter(schoolAdapter);
    }


    /**
     * Nothing is stored here and every call issues a new request. If requests overlap, the reply
     * handled last overwrites the lists.
     */
    public void loadSchools(String area){
        requestSchools(area);
    }

    public void refreshAdapter(){
        if(schoolAdapter!=null){
            schoolAdapter.notifyDataSetChanged();
        }
    }


    public void setOperateListener(SchoolSelectListener listener){
        operateListener = listener;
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
        protected void convert(ViewHolder holder, final SchoolInfo info, final int position) {
            holder.setText(R.id.tv_school_name, info.getSchoolName());

            // A tap that ClickFilter reports as rapid within the 500 window is ignored. Otherwise
            // the position and id are recorded and the listener, if set, gets the school; rows are
            // not redrawn because they carry no highlight.
            holder.getView(R.id.tv_school_name).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickFilter.isRapidKeyClick(500)) {
                        return;
                    }
                    selectedPosition = position;
                    selectedSchoolId = info.getSchoolId();
                    if(operateListener!=null){
                        operateListener.onSchoolSelected(info);
                    }

                }
            });
        }

    }


    /**
     * onSchoolSelected is for user taps and onSchoolMatched for an automatic preselect match.
     * Among the views here, onSchoolMatched and onNoSchoolForArea are called only by
     * SelectSchoolDisplayView.
     */
    public interface SchoolSelectListener{
        void onLoadFailed(String area);
        void onSchoolSelected(SchoolInfo info);
        void onLoadFinished();
        void onSchoolMatched(SchoolInfo matchedSchool);
        void onNoSchoolForArea(String area);
    }

    /**
     * Keeps the schools whose non-null name contains the query, case-sensitively, and an empty or
     * null query keeps them all. The placeholder is always appended, so "xyz" with no match still
     * shows one row.
     */
    public void filterSchools(String name){
        displaySchools.clear();

        if(TextUtils.isEmpty(name)){
            displaySchools.addAll(schools);
        }else{
            for(SchoolInfo info:schools){
                if (info!=null&&info.getSchoolName()!=null&&info.getSchoolName().contains(name)) {
                    displaySchools.add(info);
                }
            }
        }
        displaySchools.add(getOtherSchool());
        schoolAdapter.setData(displaySchools);


    }

    /**
     * Restores the full list plus the placeholder, refreshing with notifyDataSetChanged instead of
     * setData.
     */
    public void showSchools(){
        displaySchools.clear();
        displaySchools.addAll(schools);
        displaySchools.add(getOtherSchool());
        schoolAdapter.notifyDataSetChanged();
    }
}
