/*
 * Shows a role picker popup that slides up from the bottom with two fixed choices, parent and
 * student, preselects the user's current role, and on save sends the role tag to the server. After
 * a successful save it stores the tag in the user's tag info, dispatches one message to two
 * screens and closes. The rows are added in the constructor, so the popup is usable as soon as it
 * is built. selectedIndex is shared by the adapter, which colours the highlighted row, by the item
 * click handler, and by the save path, which maps index 0 to "parent" and any other index to
 * "student". Both cancel and save also send an analytics event.
 */
package com.iflytek.elpmobile.ailearning.ui.view;

import android.content.Context;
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

import com.iflytek.app.zxuilib.widget.ToastUtils;
import com.iflytek.elpmobile.ailearning.AppEngine;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.manager.NetworkManager;
import com.iflytek.elpmobile.ailearning.ui.MainActivity;
import com.iflytek.elpmobile.ailearning.ui.PersonInfoActivity;
import com.iflytek.elpmobile.framework.analytics.LogInfoClient;
import com.iflytek.elpmobile.framework.analytics.LogModule;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.entities.user.VirtualTagInfo;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.LoadingDialog;
import com.iflytek.elpmobile.framework.ui.widget.SevenAbovePopupWindow;
import com.iflytek.elpmobile.framework.utils.CollectionUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleSelectPopup implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;

    private RoleWindowCallback callback;

    private NetworkManager networkManager;

    private List<String> roles = new ArrayList<>();

    private RoleAdapter roleAdapter;

    private int selectedIndex = 0;

    private ListView listView;

    private TextView cancelButton;

    private TextView saveButton;

    private LoadingDialog loadingDialog;

    private SevenAbovePopupWindow popupWindow;

    public RoleSelectPopup(Context context, RoleWindowCallback callback) {
        this.context = context;
        this.callback = callback;
        initPopup(context);
    }

    private void initPopup(Context context) {
        // It reuses the grade popup layout, so the view ids bound below are those of the grade
        // list and its buttons.
        View rootView = LayoutInflater.from(context).inflate(R.layout.select_grade_popupwindow, null, false);

        popupWindow = new SevenAbovePopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.BottomPopAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (callback != null) {
                    callback.setWindowAlph(false);
                }
            }
        });

        bindViews(rootView);
        // The order is relied on elsewhere: index 0 is parent and index 1 is student, matching
        // both the preselection and the tag chosen on save.
        roles.add("我是家长");
        roles.add("我是学生");

        // Preselect the current role: tag info first, otherwise the account type
        if (UserManager.getInstance().getTagInfo()!=null && !TextUtils.isEmpty(UserManager.getInstance().getTagInfo().getRoleTag())){

            // Only a tag equal to the student role value selects index 1; any other non-empty tag
            // selects 0.
            if (UserManager.RoleType.STUDENT.getValue().equals(UserManager.getInstance().getTagInfo().getRoleTag())) {
                selectedIndex = 1;
            } else
                selectedIndex = 0;
        } else {

            // With no tag info or an empty role tag, the account type decides instead.
            if (UserManager.getInstance().isStudent())
                selectedIndex = 1;
            else
                selectedIndex = 0;
        }
        roleAdapter = new RoleAdapter(context);
        listView.setAdapter(roleAdapter);
        // Items are set after the adapter is attached, and the scroll to selectedIndex comes after
        // that, so the rows already exist.
        roleAdapter.setItems(roles);
        listView.setSelection(selectedIndex);

        networkManager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);

    }


    private void bindViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.list_grade);
        cancelButton = (TextView) rootView.findViewById(R.id.btn_cancel);
        saveButton = (TextView) rootView.findViewById(R.id.btn_save);

        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    private void saveRole(final String roleTag) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        // The dialog is created on the first save and reused by later ones.
        loadingDialog.show("正在设置身份~");
        AppEngine.getInstance().getNetworkManager().setUserRole(context, roleTag, new NetworkCallbacks.TypedCallback() {
            @Override
            public void onSuccess(Object data) {
                loadingDialog.dismiss();
                ToastUtils.show(context,"设置成功",Toast.LENGTH_LONG);
                // If tag info exists only its role tag is changed; otherwise a new VirtualTagInfo
                // carrying just the role is installed, so later reads of the role tag see the
                // saved value.
                if (UserManager.getInstance().getTagInfo()!=null)
                    UserManager.getInstance().getTagInfo().setRoleTag(roleTag);
                else {
                    VirtualTagInfo tagInfo = new VirtualTagInfo();
                    tagInfo.setRoleTag(roleTag);
                    UserManager.getInstance().setTagInfo(tagInfo);
                }

                // One pooled Message object with what set to 10004 is handed to the framework
                // manager for both activity classes.
                Message message = Message.obtain();
                message.what = 10004;
                AppEngine.getInstance().getFrameworkManager().dispatchMessage(MainActivity.class,message);
                AppEngine.getInstance().getFrameworkManager().dispatchMessage(PersonInfoActivity.class,message);
                // Dismissing fires the dismiss listener, which calls the callback with false.
                popupWindow.dismiss();
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                loadingDialog.dismiss();
                ToastUtils.show(context,errorMsg,Toast.LENGTH_LONG);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            // The popup closes first, then an event with the single pair cancel=cancel is reported
            // under the MINE module with id "1023".
            popupWindow.dismiss();
            Map<String, String> ele = new HashMap<>();
            ele.put("cancel","cancel");
            LogInfoClient.getInstance().report(LogModule.Module.MINE.moduleName, "1023",ele);
        } else if (id == R.id.btn_save) {
            if (!CollectionUtils2.isEmpty(roles)) {
                // The tag comes from the index: selectedIndex 1 gives "student". The analytics
                // event below logs that tag under the key save and is sent as soon as the request
                // starts, not after it succeeds.
                String roleTag = selectedIndex == 0?"parent":"student";
                saveRole(roleTag);
                Map<String, String> map = new HashMap<>();
                map.put("save",roleTag);
                LogInfoClient.getInstance().report(LogModule.Module.MINE.moduleName, "1023",map);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the row that is already highlighted does nothing; any other row moves the
        // highlight and redraws so the colours follow.
        if (selectedIndex != position) {
            selectedIndex = position;
            roleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Adapter whose rows show the role labels, coloured by comparing each position with the outer
     * selectedIndex.
     */
    private class RoleAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private List<String> items;

        public RoleAdapter(Context context) {

            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public String getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setItems(List<String> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RoleViewHolder holder;
            if (convertView == null) {
                // Each row view is inflated once and its label is cached in a holder in the view's
                // tag, so recycled rows skip the lookup.
                convertView = this.inflater.inflate(R.layout.adapter_area_spinner_item, null);
                holder = new RoleViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.tv_area_name);
                convertView.setTag(holder);
            } else {
                holder = (RoleViewHolder) convertView.getTag();
            }
            String item = items.get(position);
            holder.label.setText(item);
            if (position == selectedIndex) {
                holder.label.setTextColor(context.getResources().getColor(R.color.color_111111));
            } else {
                holder.label.setTextColor(context.getResources().getColor(R.color.color_888888));
            }
            return convertView;
        }

    }

    private class RoleViewHolder {
        TextView label;
    }

    /**
     * The callback is told first, then the popup is anchored at the bottom centre of the parent's
     * window.
     */
    public void show(View parent) {
        if (callback != null) {
            callback.setWindowAlph(true);
        }
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Receives true when the popup is shown and false when it is dismissed.
     */
    public interface RoleWindowCallback {
        void setWindowAlph(boolean acceptable);
    }
}
