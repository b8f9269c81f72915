/*
 * Fills a BaseAdapter list with UCenterMenuInfo rows and recycles row views by storing a holder in
 * each view's tag. getView creates or reuses that holder, and its bind writes the title with an
 * optional summary, the icon, the prompt and a bottom separator into the row. The loggedIn flag,
 * fixed at construction, picks which of each entry's two icons is shown. The registration
 * overrides count observers so refresh can either notify normally or call the last observer
 * directly.
 */
package com.iflytek.elpmobile.ailearning.ui.usercenter.adapter;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.app.zxcorelib.imageloader.ImageLoader;
import com.iflytek.elpmobile.ailearning.R;
import com.iflytek.elpmobile.ailearning.ui.usercenter.model.UCenterMenuInfo;

import java.util.List;

/**
 * 个人中心列表项数据适配器
 *
 */
public class UCenterMenuAdapter extends BaseAdapter {

    /**
     * 当前列表项布局填充类
     */
    private UCenterMenuItemHolder holder;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 列表项布局器
     */
    private LayoutInflater inflater;

    /**
     * 菜单列表
     */
    private List<UCenterMenuInfo> menuList;


    /**
     * 数据观察者
     */
    private DataSetObserver dataObserver;

    /**
     * 是否已注册数据观察者
     */
    private boolean observerRegistered = false;

    /**
     * 已注册数据观察者数量
     */
    private int observerCount = 0;

    /**
     * 是否已登录
     */
    private boolean loggedIn = false;

    /**
     * 构造函数
     *
     * @param context
     * @param menuList
     */
    public UCenterMenuAdapter(Context context, List<UCenterMenuInfo> menuList, boolean loggedIn) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The list is kept by reference, and getCount and getItem read it on every call, so it
        // must not be null.
        this.menuList = menuList;
        this.loggedIn = loggedIn;
    }

    /**
     * 刷新数据
     */
    public void refresh() {

        // If every observer has unregistered but one was recorded earlier, its onChanged is called
        // directly. Otherwise notifyDataSetChanged reaches the registered observers through
        // BaseAdapter.
        if (!observerRegistered && dataObserver != null) {
            dataObserver.onChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return menuList.size();
    }

    @Override
    public UCenterMenuInfo getItem(int position) {
        return menuList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means there is no row to reuse. The row is inflated with no parent,
        // and its child views are cached in a new holder stored as the tag. A reused view gives
        // back its holder from the tag, so the holder field always points at the most recently
        // handled row.
        if (convertView == null) {
            holder = new UCenterMenuItemHolder();
            convertView = View.inflate(context, R.layout.ucenter_menu_list_item_view, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.img_menu_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.txt_menu_title);
            holder.promptView = (TextView) convertView.findViewById(R.id.txt_menu_prompt);
            holder.bottomSpace = convertView.findViewById(R.id.menu_listview_item_bottom_space);
            holder.bottomLine = convertView.findViewById(R.id.menu_listview_item_bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (UCenterMenuItemHolder) convertView.getTag();
        }
        UCenterMenuInfo menuItem = getItem(position);
        holder.bind(menuItem);
        return convertView;
    }

    /**
     * 个人中心列表项布局填充类
     *
     */
    private class UCenterMenuItemHolder {
        /**
         * 图标
         */
        ImageView iconView;

        /**
         * 标题
         */
        TextView titleView;

        /**
         * 提示内容
         */
        TextView promptView;

        /**
         * 底部空间
         */
        View bottomSpace;

        /**
         * 底部分割线
         */
        View bottomLine;

        /**
         * Each view below is set in both branches because recycled rows keep the previous entry's
         * state; a null entry returns early and leaves the row unchanged.
         */
        public void bind(UCenterMenuInfo menuItem) {
            if (menuItem == null) {
                return;
            }
            //填充标题
            if (!TextUtils.isEmpty(menuItem.getTitle())) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                String title = menuItem.getTitle() != null ? menuItem.getTitle() : "";
                SpannableString titleText = new SpannableString(title);
                TextAppearanceSpan titleSpan = new TextAppearanceSpan(context, R.style.ucenter_menu_item_title_style);
                titleText.setSpan(titleSpan, 0, titleText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(titleText);
                //填充摘要内容
                if (menuItem.getSummary() != null) {
                    // The summary is shown only when the title is non-empty. It follows the title
                    // after three spaces with its own style, so title A and summary B give "A
                    // B", with one span over A and the other over B.
                    builder.append("   ");
                    SpannableString summaryText = new SpannableString(menuItem.getSummary());
                    TextAppearanceSpan summarySpan = new TextAppearanceSpan(context, R.style.ucenter_menu_item_summary_style);
                    summaryText.setSpan(summarySpan, 0, summaryText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    builder.append(summaryText);
                }
                titleView.setText(builder);
            } else {
                titleView.setText("");
            }

            //填充图标
            if (loggedIn) {
                ImageLoader.INSTANCE.loadImage(menuItem.getIcon(), R.drawable.ic_mine_placeholder, R.drawable.rq_ucenter_defult_icon, iconView);
            } else {
                ImageLoader.INSTANCE.loadImage(menuItem.getUnloginIcon(), R.drawable.rq_ucenter_defult_icon, R.drawable.rq_ucenter_defult_icon, iconView);
            }

            //填充提示内容
            if (menuItem.getPrompt() != null) {
                promptView.setText(menuItem.getPrompt());
                promptView.setVisibility(View.VISIBLE);
            } else {
                promptView.setVisibility(View.GONE);
            }
            // The space and the line exclude each other, so exactly one of them is visible in each
            // row.
            if (menuItem.isShowSpaceSeparator()) {
                bottomSpace.setVisibility(View.VISIBLE);
                bottomLine.setVisibility(View.GONE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
                bottomSpace.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
        this.dataObserver = observer;
        // The count goes up with each registration, and the newest observer is kept for refresh.
        observerCount++;
        observerRegistered = true;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
        observerCount--;
        // observerRegistered turns false once the count reaches zero. dataObserver is not cleared,
        // so refresh then calls it directly.
        observerRegistered = observerCount > 0;
    }
}
