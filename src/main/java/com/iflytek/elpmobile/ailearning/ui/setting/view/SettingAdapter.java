/*
 * Adapts a list of PersonMenuIfo to menu rows: a styled title, an optional prompt and a bottom
 * divider. The list reference comes from SettingActivity, so prompts the activity writes show on
 * the next redraw. On each bind, the prompts of four known modules are recomputed from
 * preferences, protect-eye state or the user's mode and written back into the item. Any prompt set
 * elsewhere for those modules is therefore replaced by the derived value. The adapter remembers
 * the last registered observer so that notifyMenuChanged can reach it.
 */
package com.iflytek.elpmobile.ailearning.ui.setting.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.usercenter.model.PersonMenuIfo;
import com.iflytek.elpmobile.ailearning.ui.usercenter.protecteyes.ProtectEyeHelper;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.framework.utils.StringUtils;

import java.util.List;

public class SettingAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<PersonMenuIfo> menuList;
    private ItemHolder holder;
    /**
     * observerRegistered tracks whether an observer is currently registered. dataSetObserver keeps
     * the last observer passed in, and that observer is kept even after it is unregistered.
     */
    private boolean observerRegistered = false;
    private DataSetObserver dataSetObserver = null;

    public SettingAdapter(Context context, List<PersonMenuIfo> list){
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.menuList = list;
    }

    /**
     * While registered, this notifies the normal way. After unregistering, it calls onChanged
     * directly on the last observer. If no observer was ever registered, it falls back to
     * notifyDataSetChanged.
     */
    public void notifyMenuChanged() {
        if (!observerRegistered && dataSetObserver != null) {
            dataSetObserver.onChanged();
        } else {
            notifyDataSetChanged();
        }
    }
    @Override
    public PersonMenuIfo getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows have no distinct ids.
        return 0;
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no view to recycle. A recycled row reuses the
        // holder stored in its tag, and the holder field just points at the row being bound.
        if(convertView == null) {
            holder = new ItemHolder();
            convertView = View.inflate(context, R.layout.rq_setting_menu_list_item_view, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.txt_menu_title);
            holder.promptView = (TextView) convertView.findViewById(R.id.txt_menu_prompt);
            holder.bottomSpace = convertView.findViewById(R.id.menu_listview_item_bottom_space);
            holder.bottomLine = convertView.findViewById(R.id.menu_listview_item_bottom_line);
            convertView.setTag(holder);
        }else {
            holder = (ItemHolder) convertView.getTag();
        }
        // Binding runs for new and recycled rows alike, so bind must reset every view it sets.
        holder.bind(this.getItem(position));
        return convertView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The base class keeps the observer; the copy kept here is what notifyMenuChanged uses.
        super.registerDataSetObserver(observer);
        dataSetObserver = observer;
        observerRegistered = true;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        observerRegistered = false;
    }
    private class ItemHolder{
        TextView titleView;
        TextView promptView;
        View bottomLine;
        View bottomSpace;
        /**
         * A null item returns early and leaves a recycled row showing its previous content.
         */
        public void bind(PersonMenuIfo info){
            if (info == null) {
                return;
            }
            if(!TextUtils.isEmpty(info.getTitle())){
                SpannableStringBuilder holdBuilder = new SpannableStringBuilder();
                SpannableString titltSpan = new SpannableString(info.getTitle());
                // The text appearance style covers the whole title. An empty or null title sets ""
                // so a recycled row does not keep an old title.
                titltSpan.setSpan(new TextAppearanceSpan(context, R.style.ucenter_menu_item_title_style), 0, titltSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holdBuilder.append(titltSpan);
                titleView.setText(holdBuilder);
            } else {
                titleView.setText("");
            }
            // Example: when "key_is_onpre" is false, the blue_green row reads "当前是关". For
            // close_pad_notify, a stored true reads "当前是关", because that key records that notices
            // are closed.
            if (info.getModule() != null && StringUtils.equalsSafe(info.getModule(), "blue_green")) {
                info.setPrompt(!PreferenceUtils.getBoolean2("key_is_onpre",false) ? "当前是关" : "当前是开");
            }else if (info.getModule() != null && StringUtils.equalsSafe(info.getModule(), "close_pad_notify")) {
                info.setPrompt(PreferenceUtils.getBoolean2("key_close_pad_notify", false) ? "当前是关" : "当前是开");
            }else if (info.getModule() != null && StringUtils.equalsSafe(info.getModule(), "protect_eye")) {
                info.setPrompt(ProtectEyeHelper.remainingText(context));
            } else if (info.getModule() != null && StringUtils.equalsSafe(info.getModule(), "ax_parent_auth")) {
                info.setPrompt(UserManager.getInstance().isParentModel() ? "家长模式" : "学生模式");
            }
            CharSequence prompt = info.getPrompt();
            // A null prompt hides the prompt view, which also clears a prompt left over from
            // recycling.
            if (prompt != null) {
                promptView.setText(prompt);
                promptView.setVisibility(View.VISIBLE);
            } else {
                promptView.setVisibility(View.GONE);
            }
           // Every row shows the divider and hides the bottom space, whatever its position.
           bottomLine.setVisibility(View.VISIBLE);
           bottomSpace.setVisibility(View.GONE);
        }

    }
}
