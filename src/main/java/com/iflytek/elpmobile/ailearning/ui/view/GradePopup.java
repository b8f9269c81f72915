/*
 * Shows a full-width popup, anchored at the bottom or dropped below a view, that lists grades
 * fetched from the network and saves the one the user picks. Building it inflates the layout,
 * wires the buttons and row clicks, and starts the fetch right away, so rows can appear after
 * construction. The fetched sections are flattened into gradeList. selectedIndex marks the
 * highlighted row and is shared by the adapter, the click handlers and the save. Showing and every
 * dismissal toggle the host's window dimming through WindowAlphaListener.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.model.SectionGradeInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.ExceptionalSituationPromptView;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.SevenAbovePopupWindow;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.List;

public class GradePopup implements View.OnClickListener,AdapterView.OnItemClickListener {

    private Context context;
    private ExceptionalSituationPromptView promptView;

    private SevenAbovePopupWindow popupWindow;
    private GradeAdapter2 adapter;
    private LoadingDialog loadingDialog;

    private WindowAlphaListener listener;
    /**
     * Flattened grades from all sections, filled only by appending in loadGrades. The adapter is
     * given this same list instance, so rows and saves read the same entries.
     */
    private ArrayList<SectionGradeInfo.GradeDataBean> gradeList=new ArrayList<>();
    private ListView listView;
    /**
     * Index into gradeList of the highlighted row. It starts at 0, so the first grade is
     * preselected when the user's current grade is not found.
     */
    private int selectedIndex=0;

    public GradePopup(Context context, WindowAlphaListener listener) {
        this.context = context;
        this.listener = listener;
        setupPopup(context);
    }

    /**
     * Shows a loading prompt, then requests the grade records. On success it parses, flattens,
     * attaches the adapter and preselects the user's grade. On failure it shows the error with a
     * refresh button that reruns this whole method.
     */
    private void loadGrades() {
        promptView.showTypeAndText(ExceptionalSituationPromptView.ExceptionType.LOADING, "正在获取年级信息");
        AppEngine.getInstance().getNetworkManager().getRecords(context, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                promptView.hidePrompt();
                Gson gson = new Gson();
                // A TypeToken is needed because a plain class literal cannot carry the generic
                // ArrayList element type through Gson.
                final ArrayList<SectionGradeInfo> dateList = gson.fromJson(data.toString(), new TypeToken<ArrayList<SectionGradeInfo>>() {}.getType());
                if(!CollectionUtils2.isEmpty(dateList)) {
                    // Sections whose grade data is null are skipped. For example, sections [A: g1,
                    // g2], [B: null], [C: g3] flatten to [g1, g2, g3].
                    for(SectionGradeInfo gradeInfo : dateList){
                        if (gradeInfo.getGradeData() != null) {
                            gradeList.addAll(gradeInfo.getGradeData());
                        }
                    }
                }

                adapter = new GradeAdapter2(context);
                listView.setAdapter(adapter);
                // 定位到用户当前所在的年级
                if(!CollectionUtils2.isEmpty(gradeList)) {
                    // The loop does not break, so if several entries carry the user's grade code
                    // the last one wins. With no tag info, an empty code or no match,
                    // selectedIndex keeps its value.
                    for(int i=0; i<gradeList.size(); i++){
                        if(UserManager.getInstance().getTagInfo()!=null&&!TextUtils.isEmpty(UserManager.getInstance().getTagInfo().getGradeCode())&&UserManager.getInstance().getTagInfo().getGradeCode().equals(gradeList.get(i).getGradeCode())){
                            selectedIndex = i;
                        }
                    }
                }
                adapter.setItems(gradeList);
                // Scrolls the list so the preselected row is visible.
                listView.setSelection(selectedIndex);

            }

            @Override
            public void onFailed(int code, String error) {
                // The retry button calls loadGrades again, which shows the loading prompt again
                // before the new request.
                promptView.showTextWithImageAndButton(error, 0, "刷新", new ExceptionalSituationPromptView.OnPromptClickListener() {
                    @Override
                    public void promptClick() {
                        loadGrades();
                    }
                });
            }
        });
    }

    private void setupPopup(Context context) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.select_school_popupwindow_landscape, null, false);

        // Width matches the parent and height wraps the list content.
        popupWindow = new SevenAbovePopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.BottomPopAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Together with focusable and outside-touchable, a non-null background lets taps outside
        // and the back key dismiss the PopupWindow on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether from cancel, a successful save or an outside
                // tap, so the dimming is always undone.
                if (listener != null) {
                    listener.setWindowAlph(false);
                }
            }
        });

        // Views must be bound before loadGrades, because loadGrades uses promptView and listView
        // at once.
        bindViews(popupView);

        loadGrades();
    }

    private void bindViews(View contentView) {
        listView = (ListView)contentView.findViewById(R.id.list_grade);
        promptView = (ExceptionalSituationPromptView) contentView.findViewById(R.id.prompt_view);
        listView.setOnItemClickListener(this);
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
        contentView.findViewById(R.id.btn_save).setOnClickListener(this);
    }

    private void saveGrade(String gradeCode,String gradeName) {
        // The loading dialog is created on first save and reused for later saves.
        if(loadingDialog == null){
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show("正在设置年级");

        AppEngine.getInstance().getNetworkManager().updateGrade(context, gradeCode, gradeName, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                // On success the cached user tag gets the new code and name, so reopening the
                // popup preselects it. The popup is dismissed even when no tag info exists.
                loadingDialog.dismiss();
                ToastUtils.showToast(context, "设置成功", Toast.LENGTH_LONG);
                if (UserManager.getInstance().getTagInfo() != null){
                    UserManager.getInstance().getTagInfo().setGradeCode(gradeCode);
                    UserManager.getInstance().getTagInfo().setGradeName(gradeName);
                    Message msg = Message.obtain();
                }
                popupWindow.dismiss();
            }

            @Override
            public void onFailed(int code, String error) {
                // On failure the popup stays open with the error shown, so the user can pick again
                // or retry.
                loadingDialog.dismiss();
                ToastUtils.showToast(context, error, Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            popupWindow.dismiss();
            return;
        }
        if (id == R.id.btn_save) {
            // Save does nothing while the list is empty, either before loading finishes or when
            // the server returned no grades. This avoids indexing an empty list.
            if(CollectionUtils2.isEmpty(gradeList))
                return;
            saveGrade(gradeList.get(selectedIndex).getGradeCode(),gradeList.get(selectedIndex).getGradeName());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Tapping the already highlighted row is ignored. Otherwise all rows are redrawn so the
        // old highlight is cleared.
        if (selectedIndex != i) {
            selectedIndex = i;
            adapter.notifyDataSetChanged();
        }
    }

    public void showPopup(View v, boolean isCenter) {
        // Dismissing first fires the dismiss listener (dimming off) before dimming is switched
        // back on below.
        if (popupWindow.isShowing()){
            popupWindow.dismiss();
        }

        if(listener != null){
            listener.setWindowAlph(true);
        }

        // With isCenter true the popup sits at the bottom centre of v's window. Otherwise it drops
        // below v.
        if (isCenter){
            popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }else {
            popupWindow.showAsDropDown(v);
        }
    }

    /**
     * Non-static inner adapter, so getView reads the outer selectedIndex directly to style each
     * row.
     */
    private class GradeAdapter2 extends BaseAdapter{

        private List<SectionGradeInfo.GradeDataBean> items;
        private LayoutInflater inflater;

        public GradeAdapter2(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public SectionGradeInfo.GradeDataBean getItem(int i) {
            // Returns null before setItems has been called.
            return items == null ? null : items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public void setItems(List<SectionGradeInfo.GradeDataBean> items) {
            this.items = items;
            this.notifyDataSetChanged();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            GradeViewHolder holder;
            // View-holder reuse: a recycled row keeps its TextView in the tag, so findViewById
            // runs only when a row is first inflated.
            if (view == null) {
                view = inflater.inflate(R.layout.adapter_area_spinner_item, null);
                holder = new GradeViewHolder();
                holder.textView = (TextView) view.findViewById(R.id.tv_area_name);
                view.setTag(holder);
            } else {
                holder = (GradeViewHolder) view.getTag();
            }

            SectionGradeInfo.GradeDataBean gradeInfo = items.get(i);
            holder.textView.setText(gradeInfo.getGradeName());

            // Every row's colour and background are set on each bind, so recycled rows never keep
            // a stale highlight.
            if(i==selectedIndex){
                holder.textView.setTextColor(Color.parseColor("#3fc1c6"));
                holder.textView.setBackgroundResource(R.drawable.text_choose_pre);
            }else{
                holder.textView.setTextColor(Color.parseColor("#212426"));
                holder.textView.setBackgroundResource(R.drawable.text_choose_nor);
            }

            return view;
        }
    }

    private class GradeViewHolder {
        TextView textView;
    }

    /**
     * Receives true just before the popup shows and false on each dismissal.
     */
    public interface WindowAlphaListener {
        void setWindowAlph(boolean isShowing);
    }

}
