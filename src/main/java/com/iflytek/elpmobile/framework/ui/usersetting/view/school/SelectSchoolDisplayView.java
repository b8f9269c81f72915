/*
 * Displays one area's schools in a RecyclerView, highlights one by school id, can preselect it,
 * and filters the list by name. loadSchools stores the exclusion flag and the id to preselect, and
 * requestSchools then fetches the list through UpdateSchoolNetHelper. The JSON reply is parsed
 * with Gson, and displaySchools is rebuilt from schools, with a placeholder entry of id "-1"
 * appended unless exclusion is on. filterSchools and showSchools rebuild displaySchools from the
 * same schools list, so both show only what the last successful load returned. Results, matches,
 * taps and failures go to the SchoolSelectListener set with setOperateListener.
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

public class SelectSchoolDisplayView extends LinearLayout {

    private RecyclerView schoolRecyclerView;
    private SchoolDisplayAdapter schoolAdapter;
    private Context context;
    /**
     * Full list from the last successful load; every rebuild of displaySchools starts from it.
     */
    private ArrayList<SchoolInfo> schools = new ArrayList<>();
    /**
     * What the adapter shows: all or part of schools, plus the placeholder when exclusion is off.
     */
    private ArrayList<SchoolInfo> displaySchools = new ArrayList<>();
    /**
     * Read only to decide whether and where to scroll after a load; -1 means no scroll.
     */
    private int selectedPosition = -1;
    private SelectSchoolView.SchoolSelectListener operateListener;
    /**
     * Id to preselect after a load and to highlight in the rows. It is set by loadSchools or by a
     * tap and reset by clear.
     */
    private String selectedSchoolId;


    private UpdateSchoolNetHelper netHelper;

    private SchoolInfo otherSchool;

    private String currentArea;

    private boolean excludeOther = false;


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
     * Created once on first use and then reused, so every rebuild appends the same placeholder
     * instance.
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
                    // Reset so that a scroll target from an earlier load is not reused.
                    selectedPosition = -1;
                    currentArea = area;
                    // schools is emptied in place first. If the reply is null or empty, it keeps
                    // the cleared list rather than the previous area's entries.
                    schools.clear();
                    String jsonStr = data.toString();
                    Gson gson = new Gson();
                    // Null data or a reply that is not a JSON array throws here. The catch then
                    // reports a load failure for this area.
                    ArrayList<SchoolInfo> resultList = gson.fromJson(jsonStr, new TypeToken<ArrayList<SchoolInfo>>(){}.getType());
                    if(!CollectionUtils2.isEmpty(resultList)){
                        schools = resultList;
                    }
                    displaySchools.clear();
                    displaySchools.addAll(schools);
                    if(!excludeOther){
                        displaySchools.add(getOtherSchool());
                    }else{
                        // With exclusion on, an empty reply and a listener set, the listener is
                        // told the area has no schools. The method returns before setData and
                        // onLoadFinished; without a listener it goes on and shows an empty list.
                        if(operateListener!=null&&CollectionUtils2.isEmpty(resultList)){
                            operateListener.onNoSchoolForArea(area);
                            return;
                        }
                    }
                    // The loop stops at the first entry whose id equals selectedSchoolId and
                    // reports it through onSchoolMatched. For example, with ids "7", "9" and the
                    // placeholder, and selectedSchoolId "9", selectedPosition becomes 1. If
                    // nothing matches, it stays -1 and no scroll happens.
                    for(int i = 0;i<displaySchools.size();i++){
                        // -2: no school id to preselect
                        if(selectedSchoolId==null){
                            selectedPosition = -2;
                            break;
                        }
                        SchoolInfo schoolInfo = displaySchools.get(i);
                        if(TextUtils.equals(schoolInfo.getSchoolId(),selectedSchoolId)){
                            selectedPosition = i;
                            schoolAdapter.notifyDataSetChanged();
                            operateListener.onSchoolMatched(schoolInfo);
                            break;
                        }

                    }

                    schoolAdapter.setData(displaySchools);
                    if(selectedPosition!=-1){
                        schoolRecyclerView.scrollToPosition(selectedPosition);
                    }
                    if(operateListener!=null){
                        operateListener.onLoadFinished();
                    }
                } catch (Exception e) {
                    // Any exception raised in the try block, from parsing or from the listener
                    // calls in it, is reported as onLoadFailed with the same area.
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
        schoolAdapter = new SchoolDisplayAdapter(context);
        schoolRecyclerView.setAdapter(schoolAdapter);
    }


    /**
     * Dropping selectedSchoolId removes the highlight and any preselection for the next load.
     * schools is left untouched, so showSchools or filterSchools can bring the old entries back.
     */
    public void clear(){
        selectedSchoolId = null;
        displaySchools.clear();
        schoolAdapter.notifyDataSetChanged();
    }

    /**
     * Both fields must be set before the request, because the success callback reads them when the
     * reply arrives.
     */
    public void loadSchools(String area,String schoolId, boolean excludeOther){
        this.excludeOther = excludeOther;
        this.selectedSchoolId = schoolId;

        requestSchools(area);
    }

    public void refreshAdapter(){
        if(schoolAdapter!=null){
            schoolAdapter.notifyDataSetChanged();
        }
    }


    public void setOperateListener(SelectSchoolView.SchoolSelectListener listener){
        operateListener = listener;
    }


    class SchoolDisplayAdapter extends CommonAdapter<SchoolInfo> {

        public SchoolDisplayAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.adapter_school_spinner_display_item;
        }

        @Override
        protected void convert(ViewHolder holder, final SchoolInfo info, final int position) {
            holder.setText(R.id.tv_school_name, info.getSchoolName());
            // The highlight follows the selected school id, so it stays on the same school after filtering.
            final boolean isSelected = selectedSchoolId!=null&&TextUtils.equals(selectedSchoolId,info.getSchoolId());
            holder.getView(R.id.tv_school_name).setSelected(isSelected);
            holder.getView(R.id.iv_icon).setVisibility(!isSelected?View.GONE:View.VISIBLE);

            // A tap that ClickFilter reports as rapid within the 500 window is ignored. Otherwise
            // the position and id are recorded; the listener is told and the rows are redrawn so
            // the highlight moves, but only when a listener is set.
            holder.getView(R.id.ll_school_name).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickFilter.isRapidKeyClick(500)) {
                        return;
                    }
                    selectedPosition = position;
                    selectedSchoolId = info.getSchoolId();
                    if(operateListener!=null){
                        operateListener.onSchoolSelected(info);
                        notifyDataSetChanged();

                    }
                }
            });
        }

    }



    public interface SchoolDisplayListener{
        void onSchoolSelected(SchoolInfo info);
        void onLoadFailed(String area);
        void onLoadFinished();
    }

    /**
     * Matches a case-sensitive substring of the school name, skipping null entries and null names;
     * an empty or null query restores the whole list. For example, with "North High" and "South
     * Middle", the query "High" leaves "North High" plus the placeholder when exclusion is off.
     * The placeholder is never filtered out.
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
        if(!excludeOther){
            displaySchools.add(getOtherSchool());
        }
        schoolAdapter.setData(displaySchools);


    }

    /**
     * Does the same rebuild as an empty filter, but refreshes with notifyDataSetChanged instead of
     * setData.
     */
    public void showSchools(){
        displaySchools.clear();
        displaySchools.addAll(schools);
        if(!excludeOther){
            displaySchools.add(getOtherSchool());
        }
        schoolAdapter.notifyDataSetChanged();
    }
}
